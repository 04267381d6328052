/*
 * A WebView client that loads every navigated URL inside the same WebView, whatever its scheme,
 * and reports each finished page to an optional PageFinishedListener.
 */
package cn.zaldemex.p.view.webclient;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内链接留在本 WebView 中打开，页面加载完成时通知监听者。
 */
public class BoxWebViewClient extends WebViewClient {
    private PageFinishedListener pageFinishedListener;

    public interface PageFinishedListener {
        void onPageFinished(WebView view, String url);
    }

    public void setPageFinishedListener(PageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl marks the navigation as handled here, so the link is not
        // passed to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageFinishedListener != null) {
            pageFinishedListener.onPageFinished(view, url);
        }
    }
}
