/*
 * Callbacks for the product info page: the entity info with a success flag, the empty, error and
 * loaded states, and the subscription.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.newbean.EntityProductDetailBean;
import rx.Subscription;

/**
 * ProductInfoActivity 的界面回调
 */
public interface ProductInfoView {
    void onEntityInfoLoaded(boolean success, EntityProductDetailBean.ResultBean bean);

    void subscribe(Subscription subscription);

    void onEmpty();

    void onLoadError();

    void onContentLoaded();
}
