/*
 * Callbacks for an article feed: loaded articles, failed, success and empty states, no more
 * articles, subscriptions, and an author's changed follow status.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.newbean.AuthorListBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import java.util.List;
import rx.Subscription;

public interface KolFindView {
    void showArticles(List<TagArticleListItemBean> list);

    void onLoadFailed();

    void onLoadSuccess();

    void onLoadEmpty();

    void onSubscribe(Subscription subscription);

    void showNoMoreArticles();

    void onConcernChanged(AuthorListBean.ResultBean.AuthorInfoBean starListBean, Integer status);
}
