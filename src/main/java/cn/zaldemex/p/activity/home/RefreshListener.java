/*
 * Pull-to-refresh on the chosen-content list reloads the current tab by passing its tab id, the
 * page id and a flag to the presenter.
 */
package cn.zaldemex.p.activity.home;

import me.jingbin.library.ByRecyclerView;

/**
 * 精选内容下拉刷新：当前标签从第一页重新取
 */
public class RefreshListener implements ByRecyclerView.OnRefreshListener {
    private final ProductWellChosenActivity activity;

    public RefreshListener(ProductWellChosenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The last argument is 0 for the first tab and 1 for any later tab.
        activity.presenter.refresh(activity.tabIds.get(activity.currentTab), activity.id, activity.currentTab > 0 ? 1 : 0);
    }
}
