/*
 * Callbacks for a comment list: loaded comments, failed, success and empty states, no more
 * comments, and subscriptions.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.newbean.MyCommentBean;
import java.util.List;
import rx.Subscription;

public interface KolCommentView {
    void showComments(List<MyCommentBean.ResultBean> list);

    void onLoadFailed();

    void onLoadSuccess();

    void onLoadEmpty();

    void onSubscribe(Subscription subscription);

    void showNoMoreComments();
}
