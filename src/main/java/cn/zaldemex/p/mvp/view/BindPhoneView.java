/*
 * Each of three default-method chains ends in an empty method. A page that overrides none of the
 * names ignores the event.
 */
package cn.zaldemex.p.mvp.view;

/**
 * 手机号校验的回调：开始校验、手机号可用、手机号不可用。
 * BindWXPhoneNumActivity、BindPhoneActivity、QuickRegisterActivity 给同一步起了不同的名字：
 * presenter 调 BindWXPhoneNumActivity 的名字，默认实现依次转给另外两个页面的名字。
 */
public interface BindPhoneView {
    /**
     * Overriding any link without calling the default stops forwarding at that link, so a page
     * should override just one name per chain.
     */
    default void onPhoneCheckStart() {
        onSendStart();
    }

    default void onSendStart() {
        onSendCodeStart();
    }

    default void onSendCodeStart() {
    }

    default void onPhoneVerified() {
        onVerifySuccess();
    }

    default void onVerifySuccess() {
        onCodeVerified();
    }

    default void onCodeVerified() {
    }

    default void onPhoneCheckFailed() {
        onVerifyError();
    }

    default void onVerifyError() {
        onPhoneError();
    }

    default void onPhoneError() {
    }
}
