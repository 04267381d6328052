/*
 * Fetches one product's detail by mid for an info page. The call runs on io, reports on the main
 * thread and passes its Subscription to view.subscribe. The reply is split three ways: error,
 * empty or content.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.EntityProductDetailBean;
import cn.zaldemex.p.contract.view.ProductInfoView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 产品信息页：按 mid 取产品详情（其中的产品信息、成分和参数）
 */
public class ProductInfoPresenter {
    private final ProductInfoView view;
    /**
     * Set through setMid after construction. loadEntityInfo sends whatever mid holds at call time,
     * which is null if setMid was never called.
     */
    private String mid;

    public ProductInfoPresenter(ProductInfoView view) {
        this.view = view;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void loadEntityInfo(AnalyzeDetailBean analyze, final boolean firstLoad) {
        // A null analyze becomes a default bean whose page and e_key/e_id values are sent.
        AnalyzeDetailBean bean = analyze == null ? new AnalyzeDetailBean() : analyze;
        view.subscribe(ApiClient.getApiService().getGoodsDetail(mid, bean.getPage(), bean.getE_key(), bean.getE_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EntityProductDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadError();
                    }

                    @Override
                    public void onNext(EntityProductDetailBean bean) {
                        // A null bean or a non-zero ret is an error. A ret of 0 with a null result
                        // is reported as onEmpty instead.
                        if (bean == null || bean.getRet() != 0) {
                            view.onLoadError();
                            return;
                        }
                        if (bean.getResult() == null) {
                            view.onEmpty();
                            return;
                        }
                        // The content state is shown before the result is bound.
                        view.onContentLoaded();
                        view.onEntityInfoLoaded(firstLoad, bean.getResult());
                    }
                }));
    }
}
