/*
 * Dismisses the error dialog and reloads ingredient goods using the ingredient ids and goods name
 * stored on the result screen.
 */
package cn.zaldemex.p.activity.all;

import android.view.View;

import cn.zaldemex.p.popu.ErrorDialog;

/**
 * 没解析出成分和产品时对话框的重试：关掉对话框再请求一次
 */
public class ResultErrorRetryListener implements View.OnClickListener {

    private final OCRIngreResultActivity activity;
    private final ErrorDialog dialog;

    public ResultErrorRetryListener(OCRIngreResultActivity activity, ErrorDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.presenter.loadIngredientGoods(activity.ingredientIds, activity.goodsName);
    }
}
