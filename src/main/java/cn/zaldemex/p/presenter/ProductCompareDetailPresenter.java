/*
 * Loads comparison data for the products listed in mids and toggles "want to use" for one product.
 * Both calls run on io, are observed on the main thread and pass their Subscription to
 * view.onSubscribe. The refresh flag picks which view callback receives a loaded result and a
 * thrown error, so a first entry and a later refresh are reported separately.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;
import cn.zaldemex.p.contract.view.ProductCompareDetailView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 产品对比详情：按两款产品的 mid 取对比数据，想用/取消想用其中一款
 */
public class ProductCompareDetailPresenter {
    private final ProductCompareDetailView view;

    public ProductCompareDetailPresenter(ProductCompareDetailView view) {
        this.view = view;
    }

    /**
     * @param refresh false 为首次进入（建 tab），true 为登录后等情况的刷新
     */
    public void requestDetail(String mids, final boolean refresh) {
        view.onSubscribe(ApiClient.getApiService().getCompareEntityDetail(mids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((EntityProductCompareDetailBean bean) -> {
                    // A null bean or a non-zero ret always becomes showLoadError, even on refresh.
                    // Only a thrown error is split by the refresh flag.
                    if (bean == null || bean.getRet() != 0) {
                        view.showLoadError();
                    } else if (refresh) {
                        // onResultLoaded and onDataLoaded receive the same result and differ only
                        // in the refresh flag.
                        view.onResultLoaded(bean.getResult());
                    } else {
                        view.onDataLoaded(bean.getResult());
                    }
                }, e -> {
                    if (refresh) {
                        view.onNetworkError();
                    } else {
                        view.showLoadError();
                    }
                }));
    }

    /**
     * 切换“想用”：服务器保存后回调 onUseGoodsClicked
     */
    public void requestUseGoods(String sid, final int goodsId) {
        view.onSubscribe(ApiClient.getApiService().useCompareGoods(sid, goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseResultBean<Integer> bean) -> {
                    // Progress is hidden on every outcome before anything else. A non-zero ret
                    // toasts the server message, while a null bean ends with no further view call.
                    view.hideProgress();
                    if (bean != null && bean.getRet() == 0) {
                        view.onUseGoodsClicked(goodsId);
                    } else if (bean != null) {
                        ToastUtils.showShortToast(bean.getMsg());
                    }
                }, e -> {
                    view.hideProgress();
                    view.onNetworkError();
                }));
    }
}
