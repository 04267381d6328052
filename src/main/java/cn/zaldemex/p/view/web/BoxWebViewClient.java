/*
 * A default WebView client that, after the base handling of each finished page, passes the view
 * and URL to one optional PageFinishedListener; without a listener it behaves like WebViewClient.
 */
package cn.zaldemex.p.view.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页内容的 WebViewClient：页面加载完成时通知 PageFinishedListener（页面在这时注入脚本）
 */
public class BoxWebViewClient extends WebViewClient {

    public interface PageFinishedListener {
        void onPageFinished(WebView view, String url);
    }

    /**
     * Holds a single listener; setting it again replaces the previous one.
     */
    private PageFinishedListener pageFinishedListener;

    public void setPageFinishedListener(PageFinishedListener listener) {
        this.pageFinishedListener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageFinishedListener != null) {
            pageFinishedListener.onPageFinished(view, url);
        }
    }
}
