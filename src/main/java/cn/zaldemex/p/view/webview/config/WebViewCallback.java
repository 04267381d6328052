/*
 * Operations a web page exposes so its Chrome and WebView clients can drive the progress bar, page
 * visibility, full-screen video and URL changes.
 */
package cn.zaldemex.p.view.webview.config;

import android.view.View;

/**
 * 网页页面供 CustomChromeClient / CustomWebViewClient 回调的操作
 */
public interface WebViewCallback {

    void hideProgressBar();

    void startProgress(int newProgress);

    void showWebView();

    void hideWebView();

    /** 全屏播放视频时，把视频的 View 放进全屏容器 */
    void fullViewAddView(View view);

    void showVideoFullView();

    void hideVideoFullView();

    void onUrlChanged(String url);
}
