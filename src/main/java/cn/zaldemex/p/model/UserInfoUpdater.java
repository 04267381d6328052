/*
 * Sends profile changes to the server and, when the server accepts them, saves the returned user
 * as the local user. The subscription goes to the HomeInitCallback's onSubscribe as soon as the
 * request starts. The callback hears nothing about the outcome; failures show only as a toast.
 */
package cn.zaldemex.p.model;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.callback.home.HomeInitCallback;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提交用户资料的修改（为 null 的项不提交），成功后以服务器返回的资料更新本地用户。
 */
public class UserInfoUpdater {
    private final HomeInitCallback callback;

    public UserInfoUpdater(HomeInitCallback callback) {
        this.callback = callback;
    }

    public void update(String province, String city, String nickname, Integer sex, Integer age, String headimgurl) {
        callback.onSubscribe(ApiClient.getApiService().updateUserInfo(province, city, nickname, sex, age, headimgurl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppRegisterBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast("修改失败");
                    }

                    @Override
                    public void onNext(AppRegisterBean bean) {
                        // The user is saved only when ret is 0 and a result exists. A rejected
                        // update shows the server's msg, and a null body shows nothing.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            UserUtils.saveUserInfo(bean.getResult());
                        } else if (bean != null) {
                            ToastUtils.showShortToast(bean.getMsg());
                        }
                    }
                }));
    }
}
