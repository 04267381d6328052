/*
 * Builds the server base address and the H5 page addresses from it, and opens the composition help
 * page in the web view activity. The base address is re-read on every call, so a changed system
 * property affects later addresses. Each page getter appends a fixed path to the base.
 */
package cn.zaldemex.p.network;

import android.content.Context;
import android.content.Intent;

import cn.zaldemex.p.app.App;

/**
 * 接口地址配置。服务器地址是一个设置：先读系统属性 api.base.url，没有时用本机地址，
 * 启动命令和测试把它指向 stubs/server。
 */
public class ApiConfig {

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    public static String getBaseUrl() {
        String url = System.getProperty("api.base.url");
        // An empty property counts as unset.
        if (url == null || url.length() == 0) {
            url = DEFAULT_BASE_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getYouzanClientId() {
        // A fixed value that does not depend on the base address.
        return "youzan_client";
    }

    //成分表说明
    public static String getCompositionHelpUrl() {
        return getBaseUrl() + "h5/composition_help";
    }

    public static String getExplainUrl() {
        return getBaseUrl() + "h5/ingredient_explain";
    }

    public static String getIngredientExplainUrl() {
        // Returns the same address as getExplainUrl.
        return getBaseUrl() + "h5/ingredient_explain";
    }

    //分享图里的二维码地址
    public static String getQrCodeUrl() {
        return getBaseUrl() + "h5/download";
    }

    public static String getQrUrl() {
        // Returns the same address as getQrCodeUrl.
        return getBaseUrl() + "h5/download";
    }

    //问卷地址，后面接 userProjectId
    public static String getQuestionnaireBaseUrl() {
        // The caller appends the id straight after "id=".
        return getBaseUrl() + "h5/questionnaire?id=";
    }

    public static String getQuestionnaireUrl() {
        // Returns the same address as getQuestionnaireBaseUrl.
        return getBaseUrl() + "h5/questionnaire?id=";
    }

    //打开成分表说明页
    public static void open() {
        Context context = App.getContext();
        // The activity is named by a class-name string and resolved at run time.
        Intent intent = new Intent().setClassName(context, "cn.zaldemex.p.view.webview.WebViewActivity");
        intent.putExtra("mUrl", getCompositionHelpUrl());
        intent.putExtra("title", "玩转成分表");
        // NEW_TASK lets startActivity work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
