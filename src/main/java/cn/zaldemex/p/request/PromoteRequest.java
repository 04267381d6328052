/*
 * Reports a promoter id and key to the server with the device id from AppVersionUtils. The
 * server's reply and any error are ignored. The optional HomeInitCallback receives the
 * subscription so it can cancel the request.
 */
package cn.zaldemex.p.request;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.callback.home.HomeInitCallback;
import cn.zaldemex.p.http.HttpClient;
import cn.zaldemex.p.network.AppVersionUtils;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 推广记录：带推广人 id 打开应用时上报给服务器。
 */
public class PromoteRequest {

    private HomeInitCallback callback;

    public void setCallback(HomeInitCallback callback) {
        this.callback = callback;
    }

    public void request(String pid, String key) {
        // A null pid sends nothing and notifies no callback; key is not checked.
        if (pid == null) {
            return;
        }
        Subscription subscription = HttpClient.getService().recordPromote(pid, key, AppVersionUtils.getUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {
                    }
                });
        // The request runs even with no callback set; it just cannot be cancelled from outside
        // then.
        if (callback != null) {
            callback.onSubscribe(subscription);
        }
    }

    /**
     * Same as request.
     */
    public void requestPromote(String pid, String key) {
        request(pid, key);
    }
}
