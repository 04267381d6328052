/*
 * Callbacks for the coupon list: the loaded coupons and a description text, the no-data, empty and
 * failure states, loading shown and hidden, and the subscription to keep.
 */
package cn.zaldemex.p.contract.view;

import java.util.List;

import cn.zaldemex.p.bean.CouponBean;
import rx.Subscription;

/**
 * CouponActivity 的界面回调
 */
public interface CouponView {
    void onCouponsLoaded(List<CouponBean.CouponListBean> data);

    void onNoData();

    void onSubscribe(Subscription subscription);

    void onLoadFailed();

    void showContent();

    void showLoading();

    void hideLoading();

    void onDescriptionLoaded(String description);

    void showEmpty();
}
