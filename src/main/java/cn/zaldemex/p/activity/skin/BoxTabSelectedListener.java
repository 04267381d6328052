/*
 * Skin-type tab listener: selecting a tab stores its position in the activity and asks the banner
 * presenter to load boxes for that tab's code. Unselect and reselect do nothing.
 */
package cn.zaldemex.p.activity.skin;

import android.support.design.widget.TabLayout;

/**
 * 切换肤质分类：记下选中的分类，取这个分类的盒子
 */
public class BoxTabSelectedListener implements TabLayout.OnTabSelectedListener {

    private final AllBoxNewActivity activity;

    public BoxTabSelectedListener(AllBoxNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.selectedTab = tab.getPosition();
        // activity.tabs needs an entry for every tab position, or get throws.
        activity.bannerPresenter.loadBoxList(activity.tabs.get(tab.getPosition()).getCode());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
