/*
 * WebViewClient that keeps http and https navigation inside the WebView and hands every other
 * scheme to the system through an ACTION_VIEW Intent. It also reports each page start's URL and
 * each page finish to a WebViewCallback.
 */
package cn.zaldemex.p.view.webview.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页内的链接：http(s) 在本页打开，其他协议（电话、应用链接等）交给系统
 */
public class CustomWebViewClient extends WebViewClient {

    private final WebViewCallback callback;

    public CustomWebViewClient(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets WebView load the page itself; the prefix check is case-sensitive,
        // so an upper-case scheme goes to the system instead.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Context context = view.getContext();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // 没有能打开此链接的应用
        }
        // Returns true even when no app opened the link, so WebView never tries to load a non-web
        // scheme.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Reported at every page start, including redirects, so the callback sees each URL the
        // WebView moves to.
        callback.onUrlChanged(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The progress bar is hidden when a page finishes, separately from the progress updates.
        callback.hideProgressBar();
    }
}
