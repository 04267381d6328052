/*
 * Callbacks for picking one test item's skin type directly: the saved result with its label, a
 * failure, and the subscription.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;

import rx.Subscription;

/**
 * 直接选择一个测试项的肤质类型
 */
public interface SelectSkinView {

    void attachSubscription(Subscription subscription);

    void onSkinTypeSaved(SkinManagerInterResultBean skinManagerInterResultBean, String skinLabel);

    void onRequestFailed();
}
