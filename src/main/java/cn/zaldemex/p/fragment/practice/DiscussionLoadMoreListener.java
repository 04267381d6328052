/*
 * Moves the presenter one page ahead and then loads comments for the fragment's sid and current
 * commentType.
 */
package cn.zaldemex.p.fragment.practice;

import me.jingbin.library.ByRecyclerView;

/**
 * 对比讨论加载更多：当前列表（最新或热门）的下一页
 */
public class DiscussionLoadMoreListener implements ByRecyclerView.OnLoadMoreListener {

    private final ProductCompareDiscussionFragment fragment;

    public DiscussionLoadMoreListener(ProductCompareDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // The page is raised before loadComments is called, so page 1 becomes 2 before the next
        // request.
        fragment.presenter.setPage(fragment.presenter.getPage() + 1);
        fragment.presenter.loadComments(fragment.sid, fragment.commentType);
    }
}
