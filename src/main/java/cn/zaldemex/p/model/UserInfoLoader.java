/*
 * Stores user data locally after login or registration and refreshes it from the server's user
 * info endpoint. load saves the login result first and then overwrites it with the fetched record.
 * loadUserInfo fetches and saves without a prior save and reports the record itself. Both
 * callbacks chain default methods so a screen overrides whichever name it uses; requests run on an
 * IO thread and report on the main thread.
 */
package cn.zaldemex.p.model;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录、注册成功后保存用户，并从服务器取完整的用户信息存到本地。
 */
public class UserInfoLoader {

    /**
     * 各页面给这几步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface LoginCallback {
        default void onSuccess() {
            onLoginSuccess();
        }

        default void onLoginSuccess() {
        }

        /**
         * 拉取失败时把这次请求交给调用方管理。
         */
        default void onFailure(Subscription subscription) {
            onSubscribe(subscription);
        }

        default void onSubscribe(Subscription subscription) {
            subscribe(subscription);
        }

        default void subscribe(Subscription subscription) {
        }
    }

    public interface UserInfoCallback {
        void onUserInfo(UserInfo userInfo);

        void onFinish();

        default void subscribe(Subscription subscription) {
            onSubscribe(subscription);
        }

        default void onSubscribe(Subscription subscription) {
        }
    }

    /**
     * 先存下登录结果，再用服务器上的完整信息覆盖；拉取失败时本地仍是登录结果。
     */
    public void load(UserInfo user, final LoginCallback callback) {
        UserUtils.saveUserInfo(user);
        // The one-element array lets the anonymous subscriber read the Subscription, which exists
        // only after subscribe returns; results arrive later on the main thread.
        final Subscription[] holder = new Subscription[1];
        holder[0] = ApiClient.getApiService().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(holder[0]);
                    }

                    @Override
                    public void onNext(BaseResultBean<UserInfo> bean) {
                        // ret is not checked: any non-null result replaces the stored user and
                        // counts as success.
                        if (bean != null && bean.getResult() != null) {
                            UserUtils.saveUserInfo(bean.getResult());
                            callback.onSuccess();
                        } else {
                            // Through the default chain the subscription reaches subscribe, which
                            // does nothing unless overridden.
                            callback.onFailure(holder[0]);
                        }
                    }
                });
    }

    /**
     * 读取当前登录用户的信息；未登录或请求失败时回调 null。
     */
    public void loadUserInfo(final UserInfoCallback callback) {
        callback.subscribe(ApiClient.getApiService().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                        // RxJava calls either onCompleted or onError, so onFinish runs once per
                        // request on both paths.
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onUserInfo(null);
                        callback.onFinish();
                    }

                    @Override
                    public void onNext(BaseResultBean<UserInfo> bean) {
                        // A missing body or result reports null and leaves the stored user
                        // untouched; onFinish then follows from onCompleted.
                        UserInfo userInfo = bean == null ? null : bean.getResult();
                        if (userInfo != null) {
                            UserUtils.saveUserInfo(userInfo);
                        }
                        callback.onUserInfo(userInfo);
                    }
                }));
    }
}
