/*
 * Asks the coupon page's presenter to load the usage description on every click; this listener
 * keeps no copy of it.
 */
package cn.zaldemex.p.activity.mine;

import android.view.View;

/**
 * “使用说明”：从服务器取说明后弹出
 */
public class CouponButtonClickListener implements View.OnClickListener {

    private final CouponActivity activity;

    public CouponButtonClickListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.loadDescription();
    }
}
