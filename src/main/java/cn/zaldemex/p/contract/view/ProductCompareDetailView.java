/*
 * Callbacks for the product comparison detail page: the first load and a refresh each deliver the
 * result, a saved want-to-use toggle reports the product id, and there are progress, load error,
 * network error and empty states plus the subscription.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;

import rx.Subscription;

/**
 * 产品对比详情页：首次加载（onDataLoaded）与刷新（onResultLoaded）、想用的切换
 */
public interface ProductCompareDetailView {

    void onDataLoaded(EntityProductCompareDetailBean.ResultBean result);

    void onResultLoaded(EntityProductCompareDetailBean.ResultBean result);

    /** 想用/取消想用 id 这款产品已保存 */
    void onUseGoodsClicked(int id);

    void onSubscribe(Subscription subscription);

    void hideProgress();

    void showLoadError();

    void onNetworkError();

    void onEmpty();
}
