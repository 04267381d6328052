/*
 * Dismisses the error dialog, then requests the correction again using the activity's stored
 * content, which the save action sets before its own request.
 */
package cn.zaldemex.p.activity.all;

import android.view.View;

import cn.zaldemex.p.popu.ErrorDialog;

/**
 * 编辑后仍没识别出成分时对话框的重试：关掉对话框，用同样的文字再识别一次
 */
public class ErrorDialogRetryListener implements View.OnClickListener {

    private final OCRInciEditActivity activity;
    private final ErrorDialog dialog;

    public ErrorDialogRetryListener(OCRInciEditActivity activity, ErrorDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.presenter.loadCorrection(activity.content, true);
    }
}
