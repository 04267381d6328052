package cn.zaldemex.p.mvp.view;

/**
 * 手机号校验的回调：开始校验、手机号可用、手机号不可用。
 */
public interface BindPhoneView {
    void onPhoneCheckStart();

    void onPhoneVerified();

    void onPhoneCheckFailed();
}
