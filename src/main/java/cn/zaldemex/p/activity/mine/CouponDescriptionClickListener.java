/*
 * Opens the coupon detail page from the coupon page on each click, passing null as the second
 * start argument.
 */
package cn.zaldemex.p.activity.mine;

import android.view.View;

/**
 * 标题栏的“明细”：进入优惠券明细
 */
public class CouponDescriptionClickListener implements View.OnClickListener {

    private final CouponActivity activity;

    public CouponDescriptionClickListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CouponDetailActivity.start(activity, null);
    }
}
