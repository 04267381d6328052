/*
 * Callbacks for the points product detail screen: the product, its rules, exchange success,
 * failed, success and no-data states, request end, and subscription registration.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.RulesBean;
import cn.zaldemex.p.bean.StoreProductResultBean;
import rx.Subscription;

/**
 * IntagralProductDetailActivity 的界面回调
 */
public interface IntegralProductDetailView {
    void onRequestFinished();

    void showProductDetail(StoreProductResultBean.StoreProductBean storeProduct);

    void showLoadFailed();

    void showLoadSuccess();

    void registerSubscription(Subscription subscription);

    void showNoData();

    void showRules(RulesBean rulesBean);

    void onExchangeSuccess();
}
