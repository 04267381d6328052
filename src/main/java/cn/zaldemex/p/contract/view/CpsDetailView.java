/*
 * Callbacks for a detail page with comments: the loaded detail and data, the start, finish and end
 * of comment loading, like count changes, and an error method that receives a subscription.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.newbean.ActicleEntityDetailBean;
import rx.Subscription;

public interface CpsDetailView {
    void onDetailLoaded(ActicleEntityDetailBean.ResultBean resultBean);

    void onDataLoaded();

    void onCommentLoadStart();

    void onCommentLoadFinish();

    void onCommentLoadEnd();

    void showError(Subscription subscription);

    void onLikeChanged(int likeNum);
}
