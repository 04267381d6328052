/*
 * Callbacks for a tag's article list: articles, a no-more-data signal, failed and success states,
 * load completion, and subscriptions.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import java.util.List;
import rx.Subscription;

public interface TagDetailView {
    void showArticleList(List<TagArticleListItemBean> tagArticleBeanList);

    void onNoMoreData();

    void onLoadFailed();

    void onLoadSuccess();

    void onSubscribe(Subscription m);

    void onLoadComplete();
}
