/*
 * Callbacks for the points store: the product list, the user's integral balance, load-more,
 * network and load errors, error and empty views, and Rx subscriptions.
 */
package cn.zaldemex.p.mvp.view;

import java.util.List;

import cn.zaldemex.p.bean.StoreProductResultBean;
import rx.Subscription;

/**
 * IntegralStoreActivity 的界面回调
 */
public interface IntegralStoreView {
    void showProductList(List<StoreProductResultBean.StoreProductBean> products);

    void onLoadMoreFailed();

    void onNetworkError();

    void showIntegral(int integral);

    void onLoadError();

    void showError();

    void showEmptyView();

    void addRxSubscription(Subscription subscription);
}
