/*
 * Loads the signed-in user's info on each call and reports the outcome through a callback; the
 * request runs on the IO scheduler and results come back on the Android main thread.
 */
package cn.zaldemex.p.data;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 取当前登录用户的资料（含收货地址）
 */
public class UserInfoLoader {

    public interface UserInfoCallback {
        void onSuccess(UserInfo userInfo);

        void addSubscription(Subscription subscription);

        void onFailed();
    }

    public void loadUserInfo(final UserInfoCallback callback) {
        // The returned subscription goes to the callback, so its implementer is the one to
        // unsubscribe.
        callback.addSubscription(ApiClient.getApiService().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures land here, and RxJava 1 also routes an exception thrown
                        // from onNext here, so onFailed can follow onSuccess.
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(BaseResultBean<UserInfo> bean) {
                        // Success needs a non-null bean with ret 0; the result is passed on
                        // unchecked and may be null.
                        if (bean != null && bean.getRet() == 0) {
                            callback.onSuccess(bean.getResult());
                        } else {
                            callback.onFailed();
                        }
                    }
                }));
    }
}
