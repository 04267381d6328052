/*
 * Finishes the coupon detail activity when its title-bar back button is clicked, which takes the
 * user back to the previous screen.
 */
package cn.zaldemex.p.activity.mine;

import android.view.View;

/**
 * 优惠券明细标题栏返回
 */
public class CouponDetailBackClickListener implements View.OnClickListener {

    private final CouponDetailActivity activity;

    public CouponDetailBackClickListener(CouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
