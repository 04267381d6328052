package cn.zaldemex.p.callback.home;

import rx.Subscription;

/**
 * 请求方把订阅交给调用方：调用 onSubscribe；调用方重写 onSubscribe 或 addSubscription
 */
public interface HomeInitCallback {

    default void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    default void addSubscription(Subscription subscription) {
    }
}
