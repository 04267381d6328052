/*
 * Reports the outcome of a comment submission: the sent comment on success, a bare failure, and
 * the Rx subscription.
 */
package cn.zaldemex.p.callback;

import cn.zaldemex.p.bean.newbean.SendCommentBean;

import rx.Subscription;

/**
 * 提交（更新）评论的回调
 */
public interface SubmitCallback {

    void onSuccess(SendCommentBean sendCommentBean);

    void onFailure();

    void onSubscribe(Subscription s);
}
