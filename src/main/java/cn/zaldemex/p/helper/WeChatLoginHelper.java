/*
 * getWxUserInfo ignores the token and openid and calls onFailure at once on the caller's thread,
 * so onSuccess is never reached.
 */
package cn.zaldemex.p.helper;

import cn.zaldemex.p.bean.newbean.WxLoginBean;

/**
 * 用微信授权得到的 access_token 和 openid 取微信用户信息（含 unionid）。
 * 微信开放平台在这里不可用：与微信登录的替身一致，总是回调失败（未登录）。
 */
public class WeChatLoginHelper {

    public interface WeChatLoginCallback {
        void onSuccess(WxLoginBean bean);

        void onFailure();
    }

    public void getWxUserInfo(String accessToken, String openid, WeChatLoginCallback callback) {
        callback.onFailure();
    }
}
