/*
 * Requests the Android splash ad once and reports it to the caller. The caller gets the
 * subscription so it can cancel the request. The reply comes back through onSuccess, and a failed
 * request through onError.
 */
package cn.zaldemex.p.request;

import cn.zaldemex.p.bean.newbean.OpenAdBannerBean;
import cn.zaldemex.p.http.HttpClient;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 开屏广告和开屏时的服务器时间、key。
 */
public class AdBannerLoader {

    public interface AdBannerCallback {
        void onSubscribe(Subscription subscription);

        void onSuccess(OpenAdBannerBean openAdBannerBean);

        void onError();
    }

    public void load(final AdBannerCallback callback) {
        Subscription subscription = HttpClient.getService().getOpenAdBanner("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OpenAdBannerBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError();
                    }

                    @Override
                    public void onNext(OpenAdBannerBean bean) {
                        callback.onSuccess(bean);
                    }
                });
        // Reported after subscribing; because results are posted to the main thread, a caller on
        // the main thread gets onSubscribe before onSuccess or onError.
        callback.onSubscribe(subscription);
    }
}
