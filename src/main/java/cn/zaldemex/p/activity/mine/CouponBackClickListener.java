/*
 * Closes the coupon page when its title-bar back button is clicked, by finishing the activity.
 */
package cn.zaldemex.p.activity.mine;

import android.view.View;

/**
 * 优惠券页标题栏返回
 */
public class CouponBackClickListener implements View.OnClickListener {

    private final CouponActivity activity;

    public CouponBackClickListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
