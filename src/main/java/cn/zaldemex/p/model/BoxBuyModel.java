/*
 * Places a box purchase for a project id and source, and reports through a DataCallback: the
 * subscription at once, then onSuccess for ret 0 or onError with a message.
 */
package cn.zaldemex.p.model;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.callback.DataCallback;
import cn.zaldemex.p.http.api.ApiClient;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 按项目 id 下单购买盒子，source 是下单来源
 */
public class BoxBuyModel {

    public void buy(long projectId, String source, final DataCallback<BaseResultBean> callback) {
        callback.onSubscribe(ApiClient.getApiService().buyBoxFrom(projectId, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures pass a fixed network-error text instead of the
                        // exception's message.
                        callback.onError("网络错误");
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {
                        if (bean != null && bean.getRet() == 0) {
                            callback.onSuccess(bean);
                        } else {
                            // A server-side refusal passes the server's msg; a null body passes a
                            // fixed purchase-failed text.
                            callback.onError(bean == null ? "购买失败" : bean.getMsg());
                        }
                    }
                }));
    }
}
