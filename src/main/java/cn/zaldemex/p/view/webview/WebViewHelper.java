/*
 * Wraps server HTML in a minimal page that links the local stylesheet, and loads it with the rich
 * assets folder as the base URL.
 */
package cn.zaldemex.p.view.webview;

import android.text.TextUtils;
import android.webkit.WebView;

/**
 * 把服务器给的富文本 HTML 套上 assets/rich/page.css 显示
 */
public class WebViewHelper {

    private static final String STYLE = "<link rel=\"stylesheet\" href=\"file:///android_asset/rich/page.css\" type=\"text/css\">";

    public static void loadHtml(WebView webView, String html) {
        // Null or empty HTML gives an empty body; empty paragraphs of class add that hold only a
        // line break are removed.
        String content = "<html><head>" + STYLE + "</head><body>"
                + (TextUtils.isEmpty(html) ? "" : html.replaceAll("<p class=\"add\"><br></p>", ""))
                + "</body></html>";
        // The asset base URL lets relative paths in the HTML resolve against the rich folder.
        webView.loadDataWithBaseURL("file:///android_asset/rich/", content, "text/html", "UTF-8", null);
    }
}
