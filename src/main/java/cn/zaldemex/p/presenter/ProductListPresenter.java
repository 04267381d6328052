/*
 * Loads one page of products containing an ingredient, optionally narrowed to a category. The
 * request runs on io, reports on the main thread and passes its Subscription to view.onSubscribe.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.search.ProductListBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.ProductListView2;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 含某成分的产品列表的一页（每页 20 个），可再按分类筛选。
 */
public class ProductListPresenter {
    private static final int PAGE_SIZE = 20;
    private ProductListView2 view;

    public ProductListPresenter(ProductListView2 view) {
        this.view = view;
    }

    /**
     * searchCategory narrows to one goods category; searchComposition, when set, replaces
     * compositionId as the ingredient the goods must contain.
     */
    public void loadProductList(int page, String searchComposition, String searchCategory, int compositionId) {
        // searchComposition wins whenever it is non-null, even when empty. Otherwise compositionId
        // is sent as a decimal string; for example, null and 35 give "35".
        String composition = searchComposition != null ? searchComposition : String.valueOf(compositionId);
        // The search type is "composition". A null category becomes "", and the other filter slots
        // are always empty strings.
        view.onSubscribe(ApiClient.getApiService().getProductList("composition", "", "", searchCategory == null ? "" : searchCategory,
                "", "", composition, "", page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onLoadFinished is called only on error. On success the bean goes to the
                        // view unchecked, after showListContent.
                        view.onLoadFinished();
                    }

                    @Override
                    public void onNext(ProductListBean bean) {
                        view.showListContent();
                        view.onProductListLoaded(bean);
                    }
                }));
    }
}
