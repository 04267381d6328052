/*
 * Callbacks for a single product list fragment: the loaded list, load finish, content state, a
 * retry, and subscriptions.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.search.ProductListBean;
import rx.Subscription;

/**
 * ProductListSingleFragment 的界面回调
 */
public interface ProductListView2 {
    void onProductListLoaded(final ProductListBean productListBean);

    void onLoadFinished();

    void showListContent();

    void onSubscribe(Subscription subscription);

    void onRetry4();
}
