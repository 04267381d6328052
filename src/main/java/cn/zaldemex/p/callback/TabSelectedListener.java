/*
 * Adapts TabLayout.OnTabSelectedListener so a subclass needs one method: unselect is ignored, and
 * a selection passes onSelected and onTabChanged to an empty onTabSelect.
 */
package cn.zaldemex.p.callback;

import android.support.design.widget.TabLayout;

/**
 * TabLayout 选中回调：只关心选中；调用方重写 onSelected 或同义的 onTabChanged / onTabSelect
 */
public abstract class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        onSelected(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Left empty, so tapping the already selected tab never reaches onSelected; override this to
     * react to a repeat tap.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    protected void onSelected(TabLayout.Tab tab) {
        onTabChanged(tab);
    }

    protected void onTabChanged(TabLayout.Tab tab) {
        onTabSelect(tab);
    }

    protected void onTabSelect(TabLayout.Tab tab) {
    }
}
