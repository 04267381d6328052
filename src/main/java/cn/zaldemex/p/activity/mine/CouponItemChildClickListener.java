/*
 * Opens the integral store on any child click inside a coupon row; the row position and clicked
 * view are not used, so every coupon leads to the same page.
 */
package cn.zaldemex.p.activity.mine;

import android.view.View;

import me.jingbin.library.ByRecyclerView;

/**
 * 优惠券条目的“去使用”：进入积分商城
 */
public class CouponItemChildClickListener implements ByRecyclerView.OnItemChildClickListener {

    private final CouponActivity activity;

    public CouponItemChildClickListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(View view, int position) {
        IntegralStoreActivity.start(activity, null);
    }
}
