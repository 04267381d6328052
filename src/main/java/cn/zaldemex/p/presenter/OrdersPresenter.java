/*
 * Reads the user's orders for the list screen. Before a comment action it re-reads the same order
 * list to get the latest copy of one order. Both methods send the same getOrders request with the
 * "Android" argument and differ only in what they do with the answer. openDetail matches orders by
 * orderNo and falls back to the caller's order object when the server list lacks it. Each outcome
 * ends in a finished callback: onRefreshDone for the list and onDetailRequestFinished for the
 * detail.
 */
package cn.zaldemex.p.presenter;

import android.app.Activity;

import java.util.List;

import cn.zaldemex.p.bean.OrderBean;
import cn.zaldemex.p.bean.OrderDetailBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.callback.view.MyOrdersView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的订单：读取订单列表；点评一个订单前先重新读取订单，以服务器上的点评状态决定是新写还是更新点评。
 */
public class OrdersPresenter {
    private final MyOrdersView view;

    public OrdersPresenter(MyOrdersView view) {
        this.view = view;
    }

    public void loadOrders() {
        view.onSubscribe(ApiClient.getApiService().getOrders("Android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<OrderDetailBean>>>() {
                    @Override
                    public void onCompleted() {
                        view.onRefreshDone();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRefreshDone();
                        view.onLoadError();
                    }

                    @Override
                    public void onNext(BaseResultBean<List<OrderDetailBean>> bean) {
                        view.onLoadSuccess();
                        // A missing body is passed on as null, so showOrders must accept null.
                        view.showOrders(bean == null ? null : bean.getResult());
                    }
                }));
    }

    /**
     * type 为点评对象的类型（"goods"）。
     */
    public void openDetail(Activity activity, String type, final OrderBean order) {
        view.onSubscribe(ApiClient.getApiService().getOrders("Android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<OrderDetailBean>>>() {
                    @Override
                    public void onCompleted() {
                        view.onDetailRequestFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onDetailRequestFinished();
                        view.onLoadError();
                    }

                    @Override
                    public void onNext(BaseResultBean<List<OrderDetailBean>> bean) {
                        // Starts from the order the caller passed, so when no entry matches,
                        // onCommentAction still gets that order.
                        OrderBean latest = order;
                        if (bean != null && bean.getResult() != null) {
                            // Scans the whole list without stopping; if several entries share the
                            // orderNo, the last one wins.
                            for (OrderDetailBean detail : bean.getResult()) {
                                OrderBean o = detail.getOrderDetail();
                                // Entries with no order or no orderNo are skipped.
                                if (o != null && o.getOrderNo() != null && o.getOrderNo().equals(order.getOrderNo())) {
                                    latest = o;
                                }
                            }
                        }
                        // Reached only on a successful response; on error the view gets
                        // onLoadError and no comment action.
                        view.onCommentAction(latest);
                    }
                }));
    }
}
