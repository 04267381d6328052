/*
 * Opens the article detail page for the tapped row in the article recommendation list.
 */
package cn.zaldemex.p.activity.practice;

import android.view.View;

import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import me.jingbin.library.ByRecyclerView;

/**
 * 文章推荐列表条目里的点击：进入该文章详情
 */
public class ArticleItemChildClickListener implements ByRecyclerView.OnItemChildClickListener {

    private final ArticleRecommendActivity activity;

    public ArticleItemChildClickListener(ArticleRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(View view, int position) {
        Object item = activity.adapter.getItem(position);
        // The instanceof check skips rows that are not article items, and a null item fails it
        // too; the article's mid is passed on as a string.
        if (item instanceof TagArticleListItemBean) {
            ArticleDetailNewActivity.start(activity, String.valueOf(((TagArticleListItemBean) item).getMid()), null);
        }
    }
}
