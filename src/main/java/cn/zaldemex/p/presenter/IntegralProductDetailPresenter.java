/*
 * Loads an integral product and the exchange rules, and exchanges a product by its goods number,
 * reporting to IntegralProductDetailView on the main thread. The detail and exchange requests call
 * onRequestFinished on both completion and error, so a loading state opened by the view always
 * closes. The rules request is silent when it fails.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.bean.RulesBean;
import cn.zaldemex.p.bean.StoreProductResultBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.IntegralProductDetailView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分商品详情：商品、兑换规则与兑换。
 */
public class IntegralProductDetailPresenter {
    private final IntegralProductDetailView view;

    public IntegralProductDetailPresenter(IntegralProductDetailView view) {
        this.view = view;
    }

    public void loadProductDetail(String goodsNo) {
        // The view shows no data when the result is null and success otherwise; ret is not checked
        // here.
        view.registerSubscription(ApiClient.getApiService().getStoreProductDetail(goodsNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<StoreProductResultBean.StoreProductBean>>() {
                    @Override
                    public void onCompleted() {
                        view.onRequestFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Called on the error path as well because RxJava does not follow onError
                        // with onCompleted.
                        view.onRequestFinished();
                        view.showLoadFailed();
                    }

                    @Override
                    public void onNext(BaseResultBean<StoreProductResultBean.StoreProductBean> bean) {
                        if (bean == null || bean.getResult() == null) {
                            view.showNoData();
                        } else {
                            view.showLoadSuccess();
                            view.showProductDetail(bean.getResult());
                        }
                    }
                }));
    }

    public void loadRules() {
        // Only a non-null result reaches the view; errors and empty responses are ignored.
        view.registerSubscription(ApiClient.getApiService().getIntegralRules()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<RulesBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<RulesBean> bean) {
                        if (bean != null && bean.getResult() != null) {
                            view.showRules(bean.getResult());
                        }
                    }
                }));
    }

    /**
     * 兑换成功后由界面刷新商品（库存与按钮状态）；失败时提示服务器信息。
     */
    public void exchangeProduct(String goodsNo) {
        // Only ret 0 counts as success. Any other ret shows the server message, a null bean shows
        // the generic failure text, and a network error shows that same text after
        // onRequestFinished.
        view.registerSubscription(ApiClient.getApiService().exchangeProduct(goodsNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<Object>>() {
                    @Override
                    public void onCompleted() {
                        view.onRequestFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRequestFinished();
                        ToastUtils.showShortToast("兑换失败");
                    }

                    @Override
                    public void onNext(BaseResultBean<Object> bean) {
                        if (bean != null && bean.getRet() == 0) {
                            view.onExchangeSuccess();
                        } else {
                            ToastUtils.showShortToast(bean == null ? "兑换失败" : bean.getMsg());
                        }
                    }
                }));
    }
}
