/*
 * Checks whether a phone number can be used and requests a voice verification code, both sending
 * the type code set through setType. Every request's subscription goes into one
 * CompositeSubscription, and onDestory unsubscribes it, dropping callbacks that are still pending.
 * The check reports through BindPhoneView, while the voice-code request reports only through
 * toasts.
 */
package cn.zaldemex.p.presenter;

import android.content.Context;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.BindPhoneView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 注册、绑定手机号时校验手机号，并可请求语音验证码。type 与发送验证码时的 type 相同（0 注册，3 微信绑定，4 换绑）。
 */
public class BindPhonePresenter {
    private Context context;
    private BindPhoneView view;
    /**
     * Stays 0 until setType is called, and is sent unchanged with both requests.
     */
    private int type;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public BindPhonePresenter(Context context, BindPhoneView view) {
        this.context = context;
        this.view = view;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * ret 0 表示该手机号可以使用，其它为格式不对或已被注册。
     */
    public void checkPhone(String countryId, String phone) {
        // Tells the view a check has started before the request; both the error path and a bad
        // response end in onPhoneCheckFailed.
        view.onPhoneCheckStart();
        subscriptions.add(ApiClient.getApiService().checkAccount(countryId, phone, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Vcode3Bean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onPhoneCheckFailed();
                    }

                    @Override
                    public void onNext(Vcode3Bean bean) {
                        // A null body is treated the same as a nonzero ret.
                        if (bean != null && bean.getRet() == 0) {
                            view.onPhoneVerified();
                        } else {
                            view.onPhoneCheckFailed();
                        }
                    }
                }));
    }

    public void sendVoiceVcode(String phone, String countryId) {
        // Sends the same type plus a fixed trailing argument of 1. The parameter order here is
        // phone then countryId, the reverse of checkPhone.
        subscriptions.add(ApiClient.getApiService().getVerifyCode(countryId, phone, type, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Vcode3Bean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToastWithDuration(context, "语音验证码获取失败，请稍后重试", 2000, 0);
                    }

                    @Override
                    public void onNext(Vcode3Bean bean) {
                        // A null body shows nothing. Otherwise ret 0 shows the fixed prompt and
                        // any other ret shows the server's msg.
                        if (bean != null) {
                            ToastUtils.showToastWithDuration(context, bean.getRet() == 0 ? "请注意接听电话" : bean.getMsg(), 2000, 0);
                        }
                    }
                }));
    }

    public void onDestory() {
        // Once this runs, an RxJava CompositeSubscription unsubscribes anything added later right
        // away, so later checks on this presenter deliver no callbacks.
        subscriptions.unsubscribe();
    }
}
