/*
 * Callbacks for the sex and birth date step: success, failure, and the subscription.
 */
package cn.zaldemex.p.contract.view;

import rx.Subscription;

/**
 * 肤测：选择性别和出生日期
 */
public interface SkinAgeSexView {

    void attachSubscription(Subscription subscription);

    void onSubmitSuccess();

    void onRequestFailed();
}
