/*
 * Fetches one new-products list by id and passes its result to NewProductsView in a single call.
 * The request runs on the io scheduler and its callbacks on the main thread. A missing result or a
 * non-zero ret is reported through the same onLoadError as a network failure.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.NewProductsBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.contract.view.NewProductsView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新品首发榜：按 id 取标题、副标题和分组的产品
 */
public class NewProductsPresenter {
    private final NewProductsView view;

    public NewProductsPresenter(NewProductsView view) {
        this.view = view;
    }

    public void loadProducts(String id) {
        view.subscribe(ApiClient.getApiService().getNewProducts(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<NewProductsBean>>() {
                    @Override
                    public void onCompleted() {
                        // Runs after a delivered result, including one rejected by the check in
                        // onNext, but not after onError.
                        view.setupComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadError();
                    }

                    @Override
                    public void onNext(BaseResultBean<NewProductsBean> bean) {
                        if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                            view.onLoadError();
                            return;
                        }
                        // The view leaves its loading state before the products are bound.
                        view.onLoadFinished();
                        view.onProductsLoaded(bean.getResult());
                    }
                }));
    }
}
