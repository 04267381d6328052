/*
 * Shows a full-width popup centred over the anchor's window, with a field for the invitation code.
 * The field is prefilled from the given code with the cursor at its end. Confirm hands the trimmed
 * text to the listener, even when it is empty, and then dismisses. Cancel only dismisses.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.zaldemex.p.R;

/**
 * 注册页填写邀请码的弹窗，确定后把输入（去掉首尾空格）交给监听者。
 */
public class InvitationPopup {
    private InvitationListener listener;

    public interface InvitationListener {
        void onCodeEntered(String inviteCode);
    }

    public void setListener(InvitationListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, String invitationCode) {
        Context context = anchor.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.popup_invitation, null);
        // The focusable flag lets the code field take keyboard input inside the popup.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background, so only the inflated layout is drawn.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        final EditText codeEdit = view.findViewById(R.id.et_invitation_code);
        if (invitationCode != null) {
            codeEdit.setText(invitationCode);
            // Places the cursor after the last character. For example, "AB12" puts it at index 4.
            codeEdit.setSelection(invitationCode.length());
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> popupWindow.dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                // Unlike the input dialog, there is no empty check here: "" is passed through when
                // the field is blank.
                listener.onCodeEntered(codeEdit.getText().toString().trim());
            }
            popupWindow.dismiss();
        });
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
