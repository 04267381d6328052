/*
 * Builds and shows AlertDialogs from a view's context. Three overloads route to the first, which
 * drops the title or a button when its text is empty, wires the confirm button to a
 * DialogInterface listener, and gives cancel no listener so it only dismisses. The ConfirmCallback
 * overload always adds both buttons and maps them to onConfirm and onCancel. Each method shows the
 * dialog before returning it, so callers must be on the main thread.
 */
package cn.zaldemex.app.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import cn.zaldemex.p.callback.ConfirmCallback;

/**
 * 确认对话框：view 只用来取 Context；按钮文字为空时不显示该按钮
 */
public class DialogUtils {

    /**
     * 带标题的确认框，点确认按钮回调 listener，点取消只关闭
     */
    public static AlertDialog showConfirmDialog(View view, String title, String message, String confirmText,
                                                String cancelText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (!TextUtils.isEmpty(confirmText)) {
            // A null listener still dismisses the dialog on click, as AlertDialog buttons do.
            builder.setPositiveButton(confirmText, listener);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog showConfirmDialog(View view, String message, String confirmText, String cancelText,
                                                DialogInterface.OnClickListener listener) {
        // Same as the full form, with no title.
        return showConfirmDialog(view, null, message, confirmText, cancelText, listener);
    }

    /**
     * 只有一个按钮的提示框
     */
    public static AlertDialog showConfirmDialog(View view, String message, String confirmText,
                                                DialogInterface.OnClickListener listener) {
        // Passing null as the cancel text hides the cancel button.
        return showConfirmDialog(view, null, message, confirmText, null, listener);
    }

    /**
     * 点确认按钮回调 onConfirm，点取消按钮回调 onCancel
     */
    public static AlertDialog showConfirmDialog(View view, String message, String confirmText, String cancelText,
                                                final ConfirmCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(message);
        builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null callback makes both buttons just close the dialog.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
