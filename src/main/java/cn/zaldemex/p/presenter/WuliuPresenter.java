/*
 * Fetches the logistics details of one order and drives the order detail view through subscribe,
 * result, idle and error callbacks. The view receives the subscription so it can cancel the
 * request.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.OrderWuliuBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.listener.view.OrderDetailView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单详情：按订单号读取物流轨迹、收货人和订单信息。
 */
public class WuliuPresenter {
    private final OrderDetailView view;

    public WuliuPresenter(OrderDetailView view) {
        this.view = view;
    }

    public void loadWuliu(String orderNo, long projectId) {
        view.onSubscribe(ApiClient.getApiService().getOrderLogistics(orderNo, projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<OrderWuliuBean>>() {
                    @Override
                    public void onCompleted() {
                        view.onIdle();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only showError is called; neither onLoadFinished nor onIdle
                        // follows.
                        view.showError();
                    }

                    @Override
                    public void onNext(BaseResultBean<OrderWuliuBean> bean) {
                        // ret is not checked here, so any reply reaches showWuliu; a null reply
                        // shows null.
                        view.onLoadFinished();
                        view.showWuliu(bean == null ? null : bean.getResult());
                    }
                }));
    }
}
