/*
 * Sets the activity's selected flag to true on every tab pick; nothing in this class clears it,
 * and unselecting or reselecting a tab leaves it unchanged.
 */
package cn.zaldemex.p.activity.mine;

import android.support.design.widget.TabLayout;

/**
 * 我的补录切换标签：记下这是一次点选，页面恢复时据此记一次点击日志
 */
public class CorrectionPageChangeListener implements TabLayout.OnTabSelectedListener {

    private final MyCorrectionActivity activity;

    public CorrectionPageChangeListener(MyCorrectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.setSelected(true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
