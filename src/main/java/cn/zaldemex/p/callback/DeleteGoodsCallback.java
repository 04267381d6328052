/*
 * All three methods are abstract, so implementers must handle success, a detail-free failure and
 * the Subscription.
 */
package cn.zaldemex.p.callback;

import rx.Subscription;

/**
 * 从护肤方案里删除商品的结果；onError 交出这次请求的 Subscription，由页面统一取消
 */
public interface DeleteGoodsCallback {
    void onSuccess();

    void onFailure();

    void onError(Subscription subscription);
}
