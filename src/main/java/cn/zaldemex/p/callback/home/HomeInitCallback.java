/*
 * One Subscription hand-off spread over six default methods, each passing the same object to the
 * next, with addSubscription as the empty end. Overriding a link without calling
 * HomeInitCallback.super stops the Subscription there, and if nothing is overridden it is dropped.
 */
package cn.zaldemex.p.callback.home;

import rx.Subscription;

/**
 * 请求方把订阅交给调用方：调用 onSubscribe；调用方重写 onSubscribe、onSubscription、onApiError、subscribe、manageSubscription
 * 或 addSubscription 之一
 */
public interface HomeInitCallback {

    default void onSubscribe(Subscription subscription) {
        onSubscription(subscription);
    }

    default void onSubscription(Subscription subscription) {
        onApiError(subscription);
    }

    default void onApiError(Subscription subscription) {
        subscribe(subscription);
    }

    default void subscribe(Subscription subscription) {
        manageSubscription(subscription);
    }

    default void manageSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    default void addSubscription(Subscription subscription) {
    }
}
