/*
 * Generic request callback made of three default chains, each ending in an empty method: onSuccess
 * goes straight to onShareResult, onSubscribe hands the Subscription through five more methods to
 * onError(Subscription), and the no-argument onFailure runs four more steps to onShareError.
 */
package cn.zaldemex.p.callback;

import rx.Subscription;

/**
 * 请求的回调：订阅时交出 Subscription（由页面统一取消），成功回调 onSuccess，失败回调 onFailure。
 * 各页面给这几步起了不同的名字；请求方调第一个名字，默认实现依次往下转，页面实现其中一个
 */
public abstract class ShareCallback<T> {

    public void onSuccess(T data) {
        onShareResult(data);
    }

    public void onShareResult(T data) {
    }

    public void onSubscribe(Subscription subscription) {
        onFailure(subscription);
    }

    public void onFailure(Subscription subscription) {
        onApiError(subscription);
    }

    public void onApiError(Subscription subscription) {
        trackSubscription(subscription);
    }

    public void trackSubscription(Subscription subscription) {
        showError(subscription);
    }

    public void showError(Subscription subscription) {
        onError(subscription);
    }

    public void onError(Subscription subscription) {
    }

    /**
     * onFailure and onError each exist with and without a Subscription parameter; only the
     * no-argument versions belong to the failure chain, so overriding onError() never sees a
     * Subscription.
     */
    public void onFailure() {
        onError();
    }

    public void onError() {
        onComplete();
    }

    public void onComplete() {
        onCompleted();
    }

    public void onCompleted() {
        onFinish();
    }

    public void onFinish() {
        onShareError();
    }

    public void onShareError() {
    }
}
