/*
 * Activity that shows one shop URL in a WebView. start() puts the URL and a log bean in the
 * Intent, but onCreate reads only the URL. onCreate enables JavaScript and DOM storage, and after
 * each page load it copies a non-empty page title into the header. When no shop user is logged in,
 * the header first shows a not-logged-in title. Back walks WebView history before closing, and
 * onDestroy destroys the WebView.
 */
package cn.zaldemex.p.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.youzan.androidsdk.YouzanSDK;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 有赞商城页（购买、兑换）：在 WebView 里打开商城地址。商城账号未登录时以游客身份浏览。
 */
public class YouZanWebViewActivity extends AppCompatActivity {

    private WebView webView;

    public static void start(Context context, String url, AliyunLogBean logBean) {
        Intent intent = new Intent(context, YouZanWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youzan_web);
        final TextView titleView = findViewById(R.id.tv_title);
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // An empty title leaves the header as it is, such as the not-logged-in label.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // An absent or empty URL leaves the WebView blank and the header unchanged.
        if (!TextUtils.isEmpty(url)) {
            // 商城账号未登录时不带登录信息，页面按游客显示
            if (!YouzanSDK.isUserLogin()) {
                titleView.setText("商城（未登录）");
            }
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first pops WebView history; the activity closes only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy; the null check covers a destroy before
        // onCreate assigned it.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
