/*
 * Loads the user's coupons and, separately, the coupon usage description text. Each call
 * subscribes on the io scheduler, observes on the main thread and hands its Subscription to
 * onSubscribe. Only loadDescription shows a loading indicator first.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.CouponBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.contract.view.CouponView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的优惠券：可用的优惠券列表和使用说明
 */
public class CouponPresenter {
    private final CouponView view;

    public CouponPresenter(CouponView view) {
        this.view = view;
    }

    public void loadCoupons() {
        view.onSubscribe(ApiClient.getApiService().getCoupons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<CouponBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(BaseResultBean<CouponBean> bean) {
                        // A network failure and a nonzero ret both end at onLoadFailed.
                        if (bean == null || bean.getRet() != 0) {
                            view.onLoadFailed();
                            return;
                        }
                        view.showContent();
                        // A null result shows the empty state; a non-null result's list is passed
                        // on without a null or empty check.
                        if (bean.getResult() == null) {
                            view.showEmpty();
                            return;
                        }
                        view.onCouponsLoaded(bean.getResult().getList());
                    }
                }));
    }

    public void loadDescription() {
        // Shown before the request; onError and a nonzero ret hide it here, but the success path
        // does not.
        view.showLoading();
        view.onSubscribe(ApiClient.getApiService().getCouponDescription()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(BaseResultBean<String> bean) {
                        if (bean == null || bean.getRet() != 0) {
                            view.hideLoading();
                            return;
                        }
                        // The description string is passed to the view unchecked.
                        view.onDescriptionLoaded(bean.getResult());
                    }
                }));
    }
}
