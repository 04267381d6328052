/*
 * Fetches startup data and user info, and reads and changes the push notification switches. Reply
 * data is cached through UserUtils or handed to listeners. Every request's subscription goes into
 * one CompositeSubscription, so clearRequests can cancel them all together. Each subscription is
 * also reported to a listener: the SubscriptionListener if one is set, otherwise the Callback.
 * updateSwitches instead reports to its own ActionCallback.
 */
package cn.zaldemex.p.request;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.VcodeValid;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.UploadUmengTokenBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.callback.home.HomeInitCallback;
import cn.zaldemex.p.http.HttpClient;
import cn.zaldemex.p.http.rx.RxBus;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 启动时的初始化数据、用户信息，以及推送开关的读取和修改。
 */
public class HomeInitRequest {

    public interface SubscriptionListener {
        void onSubscribe(Subscription subscription);
    }

    public interface Callback {
        void onSuccess(UploadUmengTokenBean dataBean);

        void onSubscribe(Subscription subscription);
    }

    public interface ActionCallback {
        void onSuccess();

        void onFailure();

        void onSubscribe(Subscription subscription);
    }

    private SubscriptionListener subscriptionListener;
    private Callback callback;
    /**
     * Holds every request started here so that clearRequests can cancel them in one call.
     */
    private final CompositeSubscription requests = new CompositeSubscription();

    public void setCallback(HomeInitCallback homeInitCallback) {
        // Adapts a HomeInitCallback to a SubscriptionListener through a method reference,
        // replacing any listener set before.
        this.subscriptionListener = homeInitCallback::onSubscribe;
    }

    public void setCallback(SubscriptionListener listener) {
        this.subscriptionListener = listener;
    }

    /**
     * Takes a separate field from the listener: it receives the switch states, and the
     * subscriptions only when no SubscriptionListener is set.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSubscriptionListener(SubscriptionListener listener) {
        this.subscriptionListener = listener;
    }

    /**
     * Reports each subscription to one receiver only, preferring subscriptionListener; with
     * neither set the request is still tracked in requests.
     */
    private void add(Subscription subscription) {
        requests.add(subscription);
        if (subscriptionListener != null) {
            subscriptionListener.onSubscribe(subscription);
        } else if (callback != null) {
            callback.onSubscribe(subscription);
        }
    }

    //初始化数据（热词、分类等），成功后缓存
    public void request() {
        // Network errors are ignored, so a failed fetch leaves whatever init info was cached
        // before.
        add(HttpClient.getService().getInitInfo("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<InitInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<InitInfo> bean) {
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            UserUtils.saveInitInfo(bean.getResult());
                        }
                    }
                }));
    }

    //刷新登录用户的信息；登录失效时通过 RxBus 61 通知首页
    public void loadUserData() {
        // Without a login, no request is made and nothing is reported.
        if (!UserUtils.isLogin()) {
            return;
        }
        add(HttpClient.getService().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<UserInfo> bean) {
                        // A null reply and any network error are dropped without notice.
                        if (bean == null) {
                            return;
                        }
                        if (bean.getRet() == 0 && bean.getResult() != null) {
                            UserUtils.saveUserInfo(bean.getResult());
                        } else {
                            // Any non-zero ret, or ret 0 with no result, is copied into a
                            // VcodeValid and posted on the bus, so listeners see the server's code
                            // and message.
                            VcodeValid valid = new VcodeValid();
                            valid.setRet(bean.getRet());
                            valid.setMsg(bean.getMsg());
                            RxBus.getInstance().post(61, valid);
                        }
                    }
                }));
    }

    public void loadSwitchStates() {
        add(HttpClient.getService().getPushSwitches("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<UploadUmengTokenBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<UploadUmengTokenBean> bean) {
                        // callback is checked when the reply arrives, not when the request starts.
                        // A successful reply may still pass a null result, and failures stay
                        // silent.
                        if (callback != null && bean != null && bean.getRet() == 0) {
                            callback.onSuccess(bean.getResult());
                        }
                    }
                }));
    }

    public void updateSwitches(Integer collection, Integer comment, Integer expire, Integer like, Integer reply, final ActionCallback actionCallback) {
        // The switch values are sent exactly as given, nulls included.
        Subscription subscription = HttpClient.getService().updatePushSwitches(collection, comment, expire, like, reply)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<UploadUmengTokenBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        actionCallback.onFailure();
                    }

                    @Override
                    public void onNext(BaseResultBean<UploadUmengTokenBean> bean) {
                        if (bean != null && bean.getRet() == 0) {
                            actionCallback.onSuccess();
                        } else {
                            actionCallback.onFailure();
                        }
                    }
                });
        // Tracked in requests like the others but reported only to actionCallback, not to
        // subscriptionListener or callback.
        requests.add(subscription);
        actionCallback.onSubscribe(subscription);
    }

    public void clearRequests() {
        // clear unsubscribes every tracked request and leaves the composite usable, so new
        // requests can still be added afterwards.
        requests.clear();
    }
}
