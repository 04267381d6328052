/*
 * Generic result callback in which nothing is abstract, so a subclass that overrides nothing
 * ignores every result.
 */
package cn.zaldemex.p.callback;

import rx.Subscription;

/**
 * 请求结果回调：请求方调用 onSubscribe、onSuccess；调用方重写 onSuccess 或同义的 onData / onResult / handleLockResult
 */
public abstract class CheckLockCallback<T> {

    /**
     * Empty by default, so the Subscription is dropped unless a subclass overrides this.
     */
    public void onSubscribe(Subscription subscription) {
    }

    public void onSuccess(T result) {
        onData(result);
    }

    public void onData(T result) {
        onResult(result);
    }

    public void onResult(T result) {
        handleLockResult(result);
    }

    public void handleLockResult(T result) {
    }
}
