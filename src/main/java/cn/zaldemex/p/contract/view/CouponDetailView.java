/*
 * Callbacks for one coupon's detail: the loaded detail, no-data and failure states, showing
 * content, and the subscription to keep.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.CouponDetailBean;
import rx.Subscription;

/**
 * CouponDetailActivity 的界面回调
 */
public interface CouponDetailView {
    void onSubscribe(Subscription subscription);

    void onNoData();

    void onDetailLoaded(CouponDetailBean data);

    void onLoadFailed();

    void showContent();
}
