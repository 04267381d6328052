/*
 * On a tab change, stores the new position as the current tab and asks the presenter to refresh
 * with the same arguments that pull-to-refresh uses.
 */
package cn.zaldemex.p.activity.home;

import android.support.design.widget.TabLayout;

/**
 * 精选内容切换标签：记下所选标签，从第一页取它的文章
 */
public class TabSelectListener implements TabLayout.OnTabSelectedListener {
    private final ProductWellChosenActivity activity;

    public TabSelectListener(ProductWellChosenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // currentTab is set first because the refresh call below reads it to pick the tab id and
        // the flag.
        activity.currentTab = tab.getPosition();
        activity.presenter.refresh(activity.tabIds.get(activity.currentTab), activity.id, activity.currentTab > 0 ? 1 : 0);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
