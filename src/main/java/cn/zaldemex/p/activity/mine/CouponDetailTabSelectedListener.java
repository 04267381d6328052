/*
 * Refills the coupon detail list from one of the activity's two stored lists whenever a tab is
 * picked.
 */
package cn.zaldemex.p.activity.mine;

import android.support.design.widget.TabLayout;

import java.util.List;

import cn.zaldemex.p.bean.CouponBean;

/**
 * 切换明细的两个标签：0 获取记录，1 使用记录
 */
public class CouponDetailTabSelectedListener implements TabLayout.OnTabSelectedListener {

    private final CouponDetailActivity activity;

    public CouponDetailTabSelectedListener(CouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 1 picks usedCouponList; any other position, including 0, picks couponList.
        boolean used = tab.getPosition() == 1;
        List<CouponBean.CouponListBean> list = used ? activity.usedCouponList : activity.couponList;
        // The list is cleared first so rows from the other tab do not mix in, and the used flag is
        // set before the rows are added and redrawn.
        activity.adapter.clear();
        activity.adapter.setUsedRecord(used);
        activity.adapter.addAll(list);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
