/*
 * Abstract callback delivering a fetched comment bean, a detail-free failure, and the request's
 * Subscription through onSubscribe.
 */
package cn.zaldemex.p.callback;

import cn.zaldemex.p.bean.newbean.ObtainCommentBean;

import rx.Subscription;

/**
 * 取回一条已发表的评论（编辑评论时用）
 */
public interface ObtainCallback {

    void onSuccess(ObtainCommentBean obtainCommentBean);

    void onFailure();

    void onSubscribe(Subscription s);
}
