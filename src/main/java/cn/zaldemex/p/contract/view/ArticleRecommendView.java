/*
 * Six abstract methods: articles as a list, success, empty and error states, a stop-load-more
 * signal, and the Subscription through onSubscribe.
 */
package cn.zaldemex.p.contract.view;

import java.util.List;

import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import rx.Subscription;

/**
 * ArticleRecommendActivity 的界面回调
 */
public interface ArticleRecommendView {
    void onLoadSuccess();

    void onEmpty();

    void showArticles(List<TagArticleListItemBean> items);

    void onLoadError();

    void stopLoadMore();

    void onSubscribe(Subscription subscription);
}
