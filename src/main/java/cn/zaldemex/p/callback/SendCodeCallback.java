/*
 * Offers only a success signal, with no failure or Subscription method, so implementers learn
 * nothing here when sending fails.
 */
package cn.zaldemex.p.callback;

/**
 * 验证码发送成功的回调
 */
public interface SendCodeCallback {
    void onSuccess();
}
