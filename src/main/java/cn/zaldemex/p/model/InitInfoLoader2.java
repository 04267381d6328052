/*
 * Returns init info from UserUtils when it is cached; otherwise it requests the info for platform
 * android, then saves and returns a valid result. A cache hit calls onSuccess synchronously and
 * never calls onSubscribe. The success, subscription and failure calls each have a default chain
 * that ends in an empty method: onInitInfoLoaded, handleSubscription and onError(). A page
 * overrides any one name in a chain.
 */
package cn.zaldemex.p.model;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 取初始化信息（热词、分类、分享文案等）：有缓存时直接用缓存，没有时请求服务器并存下。
 */
public class InitInfoLoader2 {

    /**
     * 首页各处给这三步起了不同的名字；loader 调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface InitInfoCallback {
        default void onSuccess(InitInfo initInfo) {
            onInfoLoaded(initInfo);
        }

        default void onInfoLoaded(InitInfo initInfo) {
            onLoaded(initInfo);
        }

        default void onLoaded(InitInfo initInfo) {
            onInitInfo(initInfo);
        }

        default void onInitInfo(InitInfo initInfo) {
            onInitInfoLoaded(initInfo);
        }

        default void onInitInfoLoaded(InitInfo initInfo) {
        }

        /**
         * This chain passes through onInfoFailed and onError(Subscription), but they only carry
         * the subscription; real failures go through onFailure below.
         */
        default void onSubscribe(Subscription subscription) {
            onSubscription(subscription);
        }

        default void onSubscription(Subscription subscription) {
            onSubscribed(subscription);
        }

        default void onSubscribed(Subscription subscription) {
            onInfoFailed(subscription);
        }

        default void onInfoFailed(Subscription subscription) {
            onError(subscription);
        }

        default void onError(Subscription subscription) {
            handleSubscription(subscription);
        }

        default void handleSubscription(Subscription subscription) {
        }

        //请求失败或没有数据
        default void onFailure() {
            // Falls through onFailed, onFinish, onComplete, onCompleted, onEmpty and onLoadStart
            // to the no-argument onError(), which is distinct from onError(Subscription) above.
            onFailed();
        }

        default void onFailed() {
            onFinish();
        }

        default void onFinish() {
            onComplete();
        }

        default void onComplete() {
            onCompleted();
        }

        default void onCompleted() {
            onEmpty();
        }

        default void onEmpty() {
            onLoadStart();
        }

        default void onLoadStart() {
            onError();
        }

        default void onError() {
        }
    }

    public void load(final InitInfoCallback callback) {
        InitInfo cached = UserUtils.getInitInfo();
        // Any cached value wins, so once info is saved, this method never fetches from the server
        // again.
        if (cached != null) {
            // Synchronous: the callback runs before load returns, and no subscription is handed
            // over.
            callback.onSuccess(cached);
            return;
        }
        callback.onSubscribe(ApiClient.getApiService().getInitInfo("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<InitInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors and invalid bodies both end in onFailure, so the page
                        // can't tell them apart.
                        callback.onFailure();
                    }

                    @Override
                    public void onNext(BaseResultBean<InitInfo> bean) {
                        // A null result counts as failure and is not cached, so the next load
                        // tries the server again.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            // Saved before the callback, so a load started from inside onSuccess
                            // hits the cache.
                            UserUtils.saveInitInfo(bean.getResult());
                            callback.onSuccess(bean.getResult());
                        } else {
                            callback.onFailure();
                        }
                    }
                }));
    }
}
