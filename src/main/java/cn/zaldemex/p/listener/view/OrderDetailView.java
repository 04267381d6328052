/*
 * Order detail view callbacks: idle, logistics info, error, load finished, and the request's
 * subscription.
 */
package cn.zaldemex.p.listener.view;

import cn.zaldemex.p.bean.OrderWuliuBean;
import rx.Subscription;

/**
 * OrderDetailActivity 的界面回调
 */
public interface OrderDetailView {
    void onIdle();

    void showWuliu(OrderWuliuBean wuliuBean);

    void showError();

    void onLoadFinished();

    void onSubscribe(Subscription subscription);
}
