/*
 * Callbacks for choosing skin directly: one method that receives the subscription, the submitted
 * result with its formatted name, and a failure.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;

import rx.Subscription;

/**
 * 皮肤直接选择页面
 */
public interface SkinDirectChoiceView {

    void onRequestSuccess(Subscription subscription);

    void onSubmitSuccess(SkinManagerInterResultBean skinManagerInterResultBean, String formatName);

    void onRequestFailed();
}
