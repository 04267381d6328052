/*
 * Moves the presenter's page on by one before loading, so each load-more asks for the next page;
 * for example, page 2 becomes 3 and page 3's comments are loaded.
 */
package cn.zaldemex.p.activity.video;

import me.jingbin.library.ByRecyclerView;

/**
 * 评论列表翻到底：取下一页
 */
public class LoadMoreListener implements ByRecyclerView.OnLoadMoreListener {

    private final VideoCommentListActivity activity;

    public LoadMoreListener(VideoCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.commentPresenter.setPage(activity.commentPresenter.getPage() + 1);
        activity.commentPresenter.loadComments(activity.id);
    }
}
