/*
 * Submits either a delivery address or a birthday and sex through one shared request path. Each
 * submit form builds an API observable and passes it to request. request runs it on io and reports
 * ret 0 to the current listener's onSuccess; otherwise it shows a toast with the server message or
 * a fixed text. The subscription goes to the listener's onSubscription, whose default falls
 * through onSubscribe to onApiError. A listener is set through either setter or through the
 * birthday overload.
 */
package cn.zaldemex.p.model;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscription;

/**
 * 福利中奖后提交收货地址，或提交生日和性别；成功回调 onSuccess，失败提示服务器返回的信息
 */
public class ApplyAddressPresenter {

    /**
     * 调用方重写 onSuccess 和取订阅的方法之一（onSubscription、onSubscribe、onApiError 同义）
     */
    public abstract static class ApplyRequestListener {
        public abstract void onSuccess();

        public void onSubscription(Subscription subscription) {
            onSubscribe(subscription);
        }

        public void onSubscribe(Subscription subscription) {
            onApiError(subscription);
        }

        public void onApiError(Subscription subscription) {
        }
    }

    /**
     * Read when the response arrives, not when the request starts, so replacing it mid-request
     * sends onSuccess to the new listener.
     */
    private ApplyRequestListener listener;

    public void setListener(ApplyRequestListener listener) {
        this.listener = listener;
    }

    public void setRequestListener(ApplyRequestListener listener) {
        this.listener = listener;
    }

    /**
     * 参数顺序同地址弹窗：收货人、手机号、省、市、区、详细地址
     */
    public void submit(String receiver, String phone, String province, String city, String district, String detail) {
        // The API takes the fields in a different order from this method: province, city,
        // district, detail, phone, receiver.
        request(ApiClient.getApiService().saveUserAddress(province, city, district, detail, phone, receiver));
    }

    public void submitAddress(String receiver, String phone, String province, String city, String district, String detail) {
        submit(receiver, phone, province, city, district, detail);
    }

    /**
     * @param birthday 生日（yyyy-MM-dd）
     * @param sex      性别
     */
    public void submitAddress(String birthday, int sex, ApplyRequestListener listener) {
        // There is a single listener field, so this listener receives every later response,
        // including one still pending from an address submission.
        this.listener = listener;
        request(ApiClient.getApiService().submitAgeSex(birthday, sex));
    }

    private void request(Observable<AppRegisterBean> observable) {
        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppRegisterBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors only show a toast; the listener gets no failure
                        // callback.
                        ToastUtils.showShortToast("提交失败，请稍后再试");
                    }

                    @Override
                    public void onNext(AppRegisterBean bean) {
                        if (bean != null && bean.getRet() == 0) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else {
                            // A non-zero ret shows the server's msg; a null body shows a fixed
                            // failure text.
                            ToastUtils.showShortToast(bean == null ? "提交失败" : bean.getMsg());
                        }
                    }
                });
        // With no listener, the request still runs, but its subscription is handed to no one.
        if (listener != null) {
            listener.onSubscription(subscription);
        }
    }
}
