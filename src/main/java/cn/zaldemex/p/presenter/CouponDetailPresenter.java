/*
 * Fetches the user's coupon detail in one request and passes it to the view, registering the
 * Subscription through onSubscribe.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.CouponDetailBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.contract.view.CouponDetailView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 优惠券明细：获取记录和使用记录
 */
public class CouponDetailPresenter {
    private final CouponDetailView view;

    public CouponDetailPresenter(CouponDetailView view) {
        this.view = view;
    }

    public void loadCouponDetail() {
        view.onSubscribe(ApiClient.getApiService().getCouponDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<CouponDetailBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(BaseResultBean<CouponDetailBean> bean) {
                        // A nonzero ret takes the same path as a network error.
                        if (bean == null || bean.getRet() != 0) {
                            view.onLoadFailed();
                            return;
                        }
                        view.showContent();
                        // A null result triggers onNoData but does not return, so onDetailLoaded
                        // is then called with null as well.
                        if (bean.getResult() == null) {
                            view.onNoData();
                        }
                        view.onDetailLoaded(bean.getResult());
                    }
                }));
    }
}
