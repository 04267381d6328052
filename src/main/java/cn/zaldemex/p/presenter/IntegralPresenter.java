/*
 * Loads integral-store products one page at a time and the user's integral balance, reporting on
 * the main thread to IntegralStoreView. The page number lives here: the view moves it with
 * setPage, loadProducts asks for that page, and a failed later page steps the number back so it
 * can be asked for again. The balance request runs on its own and its failures are silent.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.StoreProductResultBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.IntegralStoreView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分商城：分页取商品（page 从 1 开始，每页 10 件）与当前用户的积分。
 */
public class IntegralPresenter {
    private final IntegralStoreView view;
    /**
     * The presenter only ever lowers this value, after a failure; moving forward or resetting is
     * left to the view through setPage.
     */
    private int page = 1;

    public IntegralPresenter(IntegralStoreView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    /**
     * The value is stored without checks; the page-1 branches in loadProducts depend on the view
     * resetting it to 1 for a fresh load.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void loadProducts() {
        // The current page is read when the call is built, with a fixed size of 10.
        view.addRxSubscription(ApiClient.getApiService().getStoreProducts(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<StoreProductResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onNetworkError is called for every page; only page 1 also gets
                        // onLoadError.
                        view.onNetworkError();
                        if (page == 1) {
                            view.onLoadError();
                        } else {
                            // The failed page is given back, so the next load-more asks for it again.
                            page--;
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<StoreProductResultBean> bean) {
                        // A missing result shows an error but, unlike a network failure, leaves
                        // page as it is.
                        if (bean == null || bean.getResult() == null) {
                            view.showError();
                            return;
                        }
                        List<StoreProductResultBean.StoreProductBean> records = bean.getResult().getRecords();
                        // An empty list means no data on page 1 and the end of the list on later
                        // pages; for example, page 3 coming back empty calls onLoadMoreFailed and
                        // page stays 3.
                        if (records == null || records.isEmpty()) {
                            if (page == 1) {
                                view.showEmptyView();
                            } else {
                                view.onLoadMoreFailed();
                            }
                        } else {
                            view.showProductList(records);
                        }
                    }
                }));
    }

    public void loadIntegral() {
        view.addRxSubscription(ApiClient.getApiService().getUserIntegral()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<Integer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<Integer> bean) {
                        // ret is not checked; any non-null result is shown as the balance.
                        if (bean != null && bean.getResult() != null) {
                            view.showIntegral(bean.getResult());
                        }
                    }
                }));
    }
}
