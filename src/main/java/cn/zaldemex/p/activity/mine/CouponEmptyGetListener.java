/*
 * Opens the integral store from the coupon page when the empty state's get button is clicked,
 * passing null as the second start argument.
 */
package cn.zaldemex.p.activity.mine;

import android.view.View;

/**
 * 没有优惠券时的“去领取”：进入积分商城兑换
 */
public class CouponEmptyGetListener implements View.OnClickListener {

    private final CouponActivity activity;

    public CouponEmptyGetListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntegralStoreActivity.start(activity, null);
    }
}
