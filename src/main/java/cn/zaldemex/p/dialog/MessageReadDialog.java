/*
 * Shows a new-message alert whose two buttons map to the listener's onConfirm and onCancel.
 */
package cn.zaldemex.p.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 有新消息时的提示框：“知道了”把新消息标为已读，“取消”只关闭提示。
 */
public class MessageReadDialog {

    public interface MessageReadListener {
        void onConfirm();

        void onCancel();
    }

    public void show(Activity activity, final MessageReadListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("你有新的消息，可在消息中心查看")
                .setPositiveButton("知道了", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .setCancelable(false)
                .show();
    }
}
