/*
 * Callbacks for the author detail screen: author info with a follow status, article count and
 * list, load states, the end of a refresh, and Rx subscription handover.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.newbean.AuthorListBean;
import cn.zaldemex.p.bean.newbean.FindListBean;
import java.util.List;
import rx.Subscription;

/**
 * AuthorDetailActivity 的界面回调
 */
public interface AuthorDetailView {
    void showLoadFailed();

    void showLoadSuccess();

    void showEmptyState();

    void addRxSubscription(Subscription subscription);

    void stopRefresh();

    /**
     * The follow status is a boxed Integer here and in updateFollowState.
     */
    void showAuthorInfo(AuthorListBean.ResultBean.AuthorInfoBean authorInfo, Integer followStatus);

    void showArticleCount(int articleCount);

    void showArticles(List<FindListBean.ListBean> list);

    void updateFollowState(final Integer followStatus);
}
