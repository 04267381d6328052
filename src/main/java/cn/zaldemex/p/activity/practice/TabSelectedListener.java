/*
 * Tab listener for the comparison page. Selecting a tab restyles its custom view as selected and
 * logs an event tagged with that tab's title. Unselecting only restyles the view back, and
 * reselecting does nothing.
 */
package cn.zaldemex.p.activity.practice;

import android.support.design.widget.TabLayout;
import android.widget.LinearLayout;

import java.util.List;

import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.p.bean.newbean.AliParBean;

/**
 * 对比详情页的 tab：选中的加粗并显示下划线，记一次切换
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    private final ProductCompareDetailNewActivity activity;
    private final List<String> titles;

    public TabSelectedListener(ProductCompareDetailNewActivity activity, List<String> titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs whose custom view is not a LinearLayout skip the restyle, but their selection is
        // still logged.
        if (tab.getCustomView() instanceof LinearLayout) {
            activity.updateTabStyle((LinearLayout) tab.getCustomView(), true);
        }
        // A tab whose position is past the end of titles is not logged, so titles may be shorter
        // than the tab count without throwing.
        if (tab.getPosition() < titles.size()) {
            AliyunLogger.logEvent(activity.compareLogBean, null, "20190610_525",
                    new AliParBean().setE_key("compare_tab").setTag(titles.get(tab.getPosition())));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() instanceof LinearLayout) {
            activity.updateTabStyle((LinearLayout) tab.getCustomView(), false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
