/*
 * Requests the next page for the selected tab, using that tab's id from tabIds. The last argument
 * is 0 for the first tab and 1 for any later tab.
 */
package cn.zaldemex.p.activity.home;

import me.jingbin.library.ByRecyclerView;

/**
 * 精选内容上拉加载：当前标签的下一页
 */
public class LoadMoreListener implements ByRecyclerView.OnLoadMoreListener {
    private final ProductWellChosenActivity activity;

    public LoadMoreListener(ProductWellChosenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.presenter.loadMore(activity.tabIds.get(activity.currentTab), activity.id, activity.currentTab > 0 ? 1 : 0);
    }
}
