/*
 * Seven abstract methods: the author list and follow count arrive separately, and the Subscription
 * goes to attachSubscription rather than to an onSubscribe.
 */
package cn.zaldemex.p.callback.view;

import cn.zaldemex.p.bean.newbean.ConcernAuthorListBean;
import java.util.List;
import rx.Subscription;

/**
 * MyLikeAuthorActivity 的界面回调
 */
public interface MyLikeAuthorView {
    void showAuthors(List<ConcernAuthorListBean.ResultBean> authors);

    void onLoadFailed();

    void onLoadRetry();

    void showSkeleton();

    void hideLoadingMore();

    void showFollowCount(int number);

    void attachSubscription(Subscription subscription);
}
