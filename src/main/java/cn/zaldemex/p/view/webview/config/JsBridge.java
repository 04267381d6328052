/*
 * Object exposed to page JavaScript, whose @JavascriptInterface methods turn page requests into
 * app actions. Those calls arrive off the UI thread, so each void request is posted through
 * activity.runOnUiThread, and a request whose listener is unset is dropped. jumpApp parses JSON
 * into a JumpAppBean and tags it with the content id when one is set. It then opens the target
 * through JumpUtils with this page's log bean and notifies the optional jump listener. The page
 * sets the listeners and the goods channel before the bridge is used.
 */
package cn.zaldemex.p.view.webview.config;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import cn.zaldemex.app.utils.JumpUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;

/**
 * 网页脚本调用的接口（以 "AndroidInterface" 注入）：
 * jumpApp(json) 按跳转信息打开应用内页面；openSkinBox() 让页面打开肤质盒子。
 */
public class JsBridge {

    /**
     * 各页面给这一步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface JsBridgeRefreshListener {
        /**
         * openSkinBox calls this head; a page that overrides only goSkinBox is still reached, and
         * one that overrides neither does nothing.
         */
        default void onRefresh() {
            goSkinBox();
        }

        default void goSkinBox() {
        }
    }

    public interface JumpAppListener {
        void onJumpApp(JumpAppBean bean, int status);
    }

    public interface JsBridgeFinishListener {
        void closePage();
    }

    public interface JsBridgeLoginListener {
        void login();
    }

    public interface JsBridgeLogoutListener {
        void logout();
    }

    private final Activity activity;
    /**
     * 0 means no content id, and jumpApp then leaves jumpFrom as it was parsed.
     */
    private final int id;
    private final AliyunLogBean logBean;
    private JsBridgeRefreshListener refreshListener;
    private JumpAppListener jumpAppListener;
    private JsBridgeFinishListener finishListener;
    private JsBridgeLoginListener loginListener;
    private JsBridgeLogoutListener logoutListener;
    /**
     * Read back by the page through getGoodsChannel; it stays 0 until set.
     */
    private int goodsChannel;

    public JsBridge(Activity activity, AliyunLogBean logBean) {
        this(activity, 0, logBean);
    }

    /**
     * id 为网页所属内容的 id，跳转时记在 jumpFrom 里
     */
    public JsBridge(Activity activity, int id, AliyunLogBean logBean) {
        this.activity = activity;
        this.id = id;
        this.logBean = logBean;
    }

    /**
     * 网页页面用：logBean 为本页的日志，跳转时带上；parentLogBean 为来源页的日志
     */
    public JsBridge(Activity activity, AliyunLogBean logBean, AliyunLogBean parentLogBean) {
        this(activity, 0, logBean);
    }

    public void setFinishListener(JsBridgeFinishListener listener) {
        this.finishListener = listener;
    }

    public void setLoginListener(JsBridgeLoginListener listener) {
        this.loginListener = listener;
    }

    public void setLogoutListener(JsBridgeLogoutListener listener) {
        this.logoutListener = listener;
    }

    /** 网页要求关闭页面 */
    @JavascriptInterface
    public void closePage() {
        if (finishListener != null) {
            // The method reference binds the listener that is set when the page calls, so a later
            // setFinishListener does not change a request already posted.
            activity.runOnUiThread(finishListener::closePage);
        }
    }

    /** 网页要求登录 */
    @JavascriptInterface
    public void login() {
        if (loginListener != null) {
            activity.runOnUiThread(loginListener::login);
        }
    }

    /** 网页要求退出登录 */
    @JavascriptInterface
    public void logout() {
        if (logoutListener != null) {
            activity.runOnUiThread(logoutListener::logout);
        }
    }

    public void setRefreshListener(JsBridgeRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setJumpAppListener(JumpAppListener listener) {
        this.jumpAppListener = listener;
    }

    /**
     * 文章的购买渠道，页面取渠道时用（getGoodsChannel）
     */
    public void setGoodsChannel(int goodsChannel) {
        this.goodsChannel = goodsChannel;
    }

    @JavascriptInterface
    public int getGoodsChannel() {
        // Answered directly on the calling thread, unlike the void requests, which are posted.
        return goodsChannel;
    }

    @JavascriptInterface
    public void jumpApp(String json) {
        final JumpAppBean bean;
        try {
            // Malformed JSON is logged and ignored, and nothing is posted.
            bean = new Gson().fromJson(json, JumpAppBean.class);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return;
        }
        // Gson returns null for null or empty input, which is also ignored.
        if (bean == null) {
            return;
        }
        // A jumpFrom already in the JSON is kept; only a missing one is filled, for example id 42
        // gives "42".
        if (id != 0 && bean.getJumpFrom() == null) {
            bean.setJumpFrom(String.valueOf(id));
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JumpUtils.jump(activity, bean, logBean);
                if (jumpAppListener != null) {
                    // Told after the jump has started, always with status 1.
                    jumpAppListener.onJumpApp(bean, 1);
                }
            }
        });
    }

    @JavascriptInterface
    public void openSkinBox() {
        if (refreshListener != null) {
            // Goes through onRefresh, so the default chain still reaches goSkinBox.
            activity.runOnUiThread(refreshListener::onRefresh);
        }
    }
}
