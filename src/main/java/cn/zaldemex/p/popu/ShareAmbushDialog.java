/*
 * Inflates a dialog that shows a share code set by showAmbush, plus a button whose text comes from
 * setButtonText. The button closes the dialog and then calls the listener. The close icon only
 * closes it.
 */
package cn.zaldemex.p.popu;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 分享口令已复制的提示框：显示口令，按钮去微信或 QQ 粘贴给好友
 */
public class ShareAmbushDialog extends Dialog {

    private final TextView tvAmbush;
    private final TextView tvButton;
    private Listener listener;

    public interface Listener {
        void onConfirm();
    }

    public ShareAmbushDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_ambush, null);
        setContentView(view);
        tvAmbush = view.findViewById(R.id.tv_ambush);
        tvButton = view.findViewById(R.id.tv_ambush_button);
        tvButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        view.findViewById(R.id.iv_ambush_close).setOnClickListener(v -> dismiss());
    }

    public void showAmbush(String ambush) {
        tvAmbush.setText(ambush);
    }

    /**
     * @param type 0 微信，1 QQ；按钮文字为空时隐藏按钮
     */
    public void setButtonText(String text, int type) {
        tvButton.setText(text);
        // The type is kept on the button as its tag. The listener itself receives no argument.
        tvButton.setTag(type);
        // Empty or null text hides the button with GONE, so it takes no space in the layout.
        tvButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
