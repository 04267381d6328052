/*
 * Seven abstract methods: orders arrive as OrderDetailBean items, while onCommentAction takes the
 * separate OrderBean type, and the Subscription goes to onSubscribe.
 */
package cn.zaldemex.p.callback.view;

import cn.zaldemex.p.bean.OrderBean;
import cn.zaldemex.p.bean.OrderDetailBean;
import java.util.List;
import rx.Subscription;

/**
 * MyOrdersActivity 的界面回调
 */
public interface MyOrdersView {
    void showOrders(List<OrderDetailBean> orders);

    void onDetailRequestFinished();

    void onCommentAction(OrderBean order);

    void onRefreshDone();

    void onLoadError();

    void onLoadSuccess();

    void onSubscribe(Subscription subscription);
}
