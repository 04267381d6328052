/*
 * Callbacks for the new products page: the loaded products, setup and load completion, a load
 * error, and the subscription to keep.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.NewProductsBean;
import rx.Subscription;

/**
 * NewProductsActivity 的界面回调
 */
public interface NewProductsView {
    void onProductsLoaded(NewProductsBean newProductsBean);

    void setupComplete();

    void onLoadFinished();

    void onLoadError();

    void subscribe(Subscription subscription);
}
