/*
 * Generic request callback built as three forwarding chains, one each for the Subscription, data
 * and error message, each ending in an empty method; overriding a link without calling super cuts
 * off every method below it.
 */
package cn.zaldemex.p.callback;

import rx.Subscription;

/**
 * 请求回调。请求方调用 onSubscribe、onSuccess、onError；
 * 调用方重写其中之一，或同义的 trackSubscription / onSubscription、onData / onBoxInfo / onBoxInfoLoaded / openSkinBox、
 * onFailure / onFail。
 */
public abstract class DataCallback<T> {

    public void onSubscribe(Subscription subscription) {
        trackSubscription(subscription);
    }

    public void trackSubscription(Subscription subscription) {
        onSubscription(subscription);
    }

    public void onSubscription(Subscription subscription) {
    }

    /**
     * Example: a subclass overriding only onBoxInfo still gets data from onSuccess through onData,
     * and its own override decides whether onBoxInfoLoaded and openSkinBox run.
     */
    public void onSuccess(T data) {
        onData(data);
    }

    public void onData(T data) {
        onBoxInfo(data);
    }

    public void onBoxInfo(T data) {
        onBoxInfoLoaded(data);
    }

    public void onBoxInfoLoaded(T data) {
        openSkinBox(data);
    }

    public void openSkinBox(T data) {
    }

    public void onError(String msg) {
        onFailure(msg);
    }

    public void onFailure(String msg) {
        onFail(msg);
    }

    public void onFail(String msg) {
    }
}
