/*
 * When the coupon list is empty, its get button opens the integral store, with null passed as the
 * second start argument.
 */
package cn.zaldemex.p.activity.mine;

import android.view.View;

/**
 * 列表为空时的“去领取”：进入积分商城兑换
 */
public class CouponEmptyViewGetListener implements View.OnClickListener {

    private final CouponActivity activity;

    public CouponEmptyViewGetListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntegralStoreActivity.start(activity, null);
    }
}
