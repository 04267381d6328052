package cn.zaldemex.p.callback;

import rx.Subscription;

/**
 * 请求的回调：订阅时交出 Subscription（由页面统一取消），成功回调 onSuccess，失败回调 onFailure
 */
public abstract class ShareCallback<T> {

    public abstract void onSuccess(T data);

    public void onSubscribe(Subscription subscription) {
    }

    public void onFailure() {
    }
}
