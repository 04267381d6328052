/*
 * Two abstract methods: setting promoter visibility with its url, and handing over the
 * Subscription.
 */
package cn.zaldemex.p.contract;

import rx.Subscription;

/**
 * SettingActivity 的界面回调
 */
public interface SettingView {
    void setPromoterVisible(boolean show, String url);

    void onSubscribe(Subscription subscription);
}
