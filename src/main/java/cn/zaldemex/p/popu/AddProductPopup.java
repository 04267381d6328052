/*
 * Wraps a full-width dialog with no title and one text field. Confirm trims the input and, if
 * anything remains, dismisses the dialog and then passes the name to the listener. Blank input
 * keeps the dialog open and shows a toast, and cancel only dismisses.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.R;

/**
 * 搜不到时自己填产品名：确定时名字为空则提示，不为空则关闭并把名字交给 listener。
 */
public class AddProductPopup {

    public interface OnConfirmListener {
        void onConfirm(String title);
    }

    private final Dialog dialog;
    private OnConfirmListener onConfirmListener;

    public AddProductPopup(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_product);
        if (dialog.getWindow() != null) {
            // Stretches the dialog across the screen width and keeps its height to the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final EditText titleEdit = (EditText) dialog.findViewById(R.id.et_title);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Trimming makes space-only input count as empty: "  " is rejected, and " Cream " is
            // delivered as "Cream".
            String title = titleEdit.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showShortToast("请输入产品名称");
                return;
            }
            dialog.dismiss();
            // The listener is read at click time, so setOnConfirmListener works whether it is
            // called before or after show.
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(title);
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
