/*
 * When the article list reaches its end, asks the presenter to load the next page for the
 * activity's goodsId.
 */
package cn.zaldemex.p.activity.practice;

import me.jingbin.library.ByRecyclerView;

/**
 * 文章推荐列表拉到底时取下一页
 */
public class ArticleLoadMoreListener implements ByRecyclerView.OnLoadMoreListener {

    private final ArticleRecommendActivity activity;

    public ArticleLoadMoreListener(ArticleRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.presenter.loadMore(activity.goodsId);
    }
}
