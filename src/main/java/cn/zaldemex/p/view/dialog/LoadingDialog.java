/*
 * Routes login and phone-registration requests to their activities. The single instance holds no
 * state, and its init, dismiss and release methods do nothing.
 */
package cn.zaldemex.p.view.dialog;

import android.content.Context;
import android.content.Intent;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 登录入口：打开登录页或注册页。
 * 一键登录服务的替身：init / dismiss / release 不做事，登录一律走登录页。
 */
public class LoadingDialog {

    private static LoadingDialog instance;

    private LoadingDialog() {
    }

    /**
     * Every accessor returns the same lazily created instance; the context argument is not used
     * for it.
     */
    public static LoadingDialog getInstance(Context context) {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    public static LoadingDialog create(Context context) {
        return getInstance(context);
    }

    public static LoadingDialog with(Context context) {
        return getInstance(context);
    }

    public void init() {
    }

    public void dismiss() {
    }

    public void release() {
    }

    /**
     * show, showLoginDialog and startLogin all end in UserUtils.startLogin with the same log bean.
     */
    public static void show(Context context, AliyunLogBean logBean) {
        startLogin(context, logBean);
    }

    public static void showLoginDialog(Context context, AliyunLogBean logBean) {
        startLogin(context, logBean);
    }

    public static void startLogin(Context context, AliyunLogBean logBean) {
        UserUtils.startLogin(context, logBean);
    }

    /**
     * 手机号注册
     */
    public static void startRegister(Context context, AliyunLogBean logBean) {
        // The register screen is started by class name, passing type 0 and the log bean under the
        // key AliyunLogBean.
        Intent intent = new Intent().setClassName(context, "cn.zaldemex.p.activity.mine.QuickRegisterActivity");
        intent.putExtra("type", 0);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }
}
