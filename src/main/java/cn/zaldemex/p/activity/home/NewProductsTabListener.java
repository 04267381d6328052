/*
 * Logs a click each time a group tab on the new-products page is selected; unselecting or
 * reselecting a tab does nothing.
 */
package cn.zaldemex.p.activity.home;

import android.support.design.widget.TabLayout;

import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.app.utils.AliyunLogger;

/**
 * 新品首发榜切换分组：记下所选分组
 */
public class NewProductsTabListener implements TabLayout.OnTabSelectedListener {
    private final NewProductsActivity activity;

    public NewProductsTabListener(NewProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab's position indexes the activity's marks list, so that list must hold one entry
        // per tab in tab order; the event id comes from activity.id.
        AliyunLogger.logClick(NewProductsActivity.getLogThisBean(activity), NewProductsActivity.getLogBeforeBean(activity),
                "tab", new AliParBean().setE_id(activity.id), NewProductsActivity.getMarks(activity).get(tab.getPosition()));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
