/*
 * Hosts a web page in a WebView screen, building the page URL from the launch extras and then
 * loading it with stored cookies attached. Before loading, the URL gets a uuid query parameter. PK
 * pages also get device and session parameters, and the "setting_other_question" page gets the
 * user's phone and account. The WebView reports progress, fullscreen video, URL changes and
 * file-chooser needs back through the WebViewCallback methods. Page scripts call into the activity
 * through a bridge object named "android" to close the page, open the skin box, log in or log out.
 * After a login event, cookies are synced again and the URL is rebuilt and reloaded.
 */
package cn.zaldemex.p.view.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.WebViewBinding;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.mine.LoginActivity;
import cn.zaldemex.p.activity.skin.SkinBoxDetailActivity;
import cn.zaldemex.p.callback.DataCallback;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.request.SkinBoxRequest;
import cn.zaldemex.p.model.ShareApi;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.network.AppVersionUtils;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.p.view.dialog.LoadingDialog;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.p.view.image.ImageCompressor;
import cn.zaldemex.p.view.webview.config.FullscreenHolder;
import cn.zaldemex.p.view.webview.config.CustomChromeClient;
import cn.zaldemex.p.view.webview.config.CustomWebViewClient;
import cn.zaldemex.p.view.webview.config.JsBridge;
import cn.zaldemex.p.view.webview.config.WebViewCallback;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.FileUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import rx.Subscription;

public class WebViewActivity extends BaseLoadActivity<WebViewBinding> implements WebViewCallback {
    private CustomChromeClient chromeClient;
    private String mUrl;
    private String pageLog;
    private String title;
    private boolean isAlpha;
    private boolean isNoTitle;
    private LinearLayout titleBar;
    /**
     * True when pageLog is "pk_content_page" or "pk_list_page". It enables the device parameters,
     * the share button, share-id tracking from URL changes and WebView history navigation on back
     * press.
     */
    private boolean isPkPage = false;
    /**
     * Report id sent to the share API. It starts from the launch extra, and on PK pages it is
     * replaced by the id parsed from each new URL.
     */
    private int shareId;
    /**
     * Guards subscribeLoginEvent so that repeated login requests from the page register only one
     * login-event subscription.
     */
    private boolean isAdd = false;
    private int questionMode = 0;//普通模式，1投诉和建议
    /**
     * URL captured on the first appendContactParams call. Later calls start from it again, so
     * contact parameters are not appended a second time.
     */
    private String contactBaseUrl;

    /**
     * Starts as the layout's video container, and fullViewAddView replaces it with a new holder
     * attached to the decor view.
     */
    FrameLayout fullscreenContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // The order of the steps below matters. Reading the intent must come first because
        // isNoTitle, isAlpha, isPkPage and mUrl drive the bar and share setup. Cookies and
        // settings must be in place before loadUrl so the first request carries the cookies and
        // the clients and bridge are already attached.
        showContent();

        fullscreenContainer = contentBinding.videoFullView;

        // 读取Intent参数
        readIntentExtras();

        // 状态栏配置
        if (!isNoTitle) {
            setupStatusBar();
        } else {
            setupNoTitleBar();
        }

        // 分享按钮
        setupShareButton();

        // 同步Cookie
        syncCookies(this, mUrl);

        // 配置WebView
        initWebSettings();

        // 加载URL
        contentBinding.webView.loadUrl(mUrl);
    }

    private void setupStatusBar() {
        // In the opaque mode, the status bar space is filled by the top_view spacer. In the
        // transparent mode, the page draws under the status bar, so a floating back button
        // replaces the title bar.
        if (!isAlpha) {
            ImmersionBar.with(this)
                    .statusBarView(findView(R.id.top_view))
                    .navigationBarEnable(true)
                    .navigationBarColor(R.color.colorWhite)
                    .navigationBarAlpha(0.9f)
                    .navigationBarDarkIcon(true).statusBarDarkFont(true, 0.2f)
                    .init();
        } else {
            ImmersionBar.with(this).transparentStatusBar().navigationBarEnable(true).navigationBarColor(R.color.colorWhite)
                    .navigationBarAlpha(0.9f).statusBarDarkFont(true, 0.2f)
                    .init();

            // Pushes the floating back button down by the status bar height so it does not sit
            // under the transparent bar.
            int statusHeight = StatusBarUtils.getStatusBarHeight(this);
            ScreenUtils.setMargins(contentBinding.ivBack, false, 0, 0, statusHeight, 0);
            contentBinding.ivBack.setVisibility(View.VISIBLE);
            contentBinding.ivBack.setOnClickListener(v -> WebViewActivity.this.finish());
            // titleBar is only assigned in setupBackButton, so this null check covers the case
            // where that hook has not run.
            if (null != titleBar) {
                titleBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used when the caller asks for no title. The status bar is left unconfigured here, and a
     * floating back button is the only way to close.
     */
    private void setupNoTitleBar() {
        contentBinding.ivBack.setVisibility(View.VISIBLE);
        contentBinding.ivBack.setOnClickListener(v -> WebViewActivity.this.finish());
        if (null != titleBar) {
            titleBar.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            pageLog = getIntent().getStringExtra("pageLog");
            title = getIntent().getStringExtra("title");
            mUrl = getIntent().getStringExtra("mUrl");
            // Set before the URL is built, because it decides whether device parameters are
            // appended.
            isPkPage = "pk_content_page".equals(pageLog) || "pk_list_page".equals(pageLog);
            // Chooses "&" or "?" for the uuid so it joins an existing query or starts one.
            // Example: "a.html?x=1" becomes "a.html?x=1&uuid=…", and "a.html" becomes
            // "a.html?uuid=…". In both branches a query string exists afterwards, so
            // appendDeviceParams can always start with "&".
            if (!TextUtils.isEmpty(mUrl) && mUrl.contains("?")) {
                mUrl = mUrl + "&uuid=" + AppVersionUtils.getUuid();
                if (isPkPage) {
                    appendDeviceParams();
                }
                LogUtils.logWithTag("dev", mUrl);
            } else {
                mUrl = mUrl + "?uuid=" + AppVersionUtils.getUuid();
                if (isPkPage) {
                    appendDeviceParams();
                }
            }
            //添加手机号和邮箱参数
            appendContactParams();

            isAlpha = getIntent().getBooleanExtra("isAlpha", false);
            isNoTitle = getIntent().getBooleanExtra("isNoTilte", false);
            shareId = getIntent().getIntExtra("shareId", 0);
            // logBean and secondLogBean are inherited from the base activity. They are also handed
            // to the JS bridge and to later screens.
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");

            // Pages opened without a pageLog are logged under the generic "url_page" id, with the
            // full built URL as their parameter.
            if (!TextUtils.isEmpty(pageLog)) {
                secondLogBean.setPage_id(pageLog);
            } else {
                secondLogBean.setPage_id("url_page").setPage_par(new AliParBean().setUrl(mUrl));
            }

            AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);
        }
        // Falls back to the title "详情" when no title extra is given.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("详情");
        }
    }

    /**
     * Only the "setting_other_question" page is affected, and it also switches back-key handling
     * to questionMode 1. Because it is called again after a login event, it first resets mUrl to
     * the saved base. That way the new tel/account values replace the old ones instead of being
     * appended twice.
     */
    private void appendContactParams(){
        if ("setting_other_question".equals(pageLog)) {
            questionMode = 1;
            if (null == contactBaseUrl) {
                contactBaseUrl = mUrl;
            } else {
                mUrl = contactBaseUrl;
            }
            UserInfo userInfo = UserUtils.getUserInfo();
            if (null != userInfo) {
                String tel = userInfo.getTel();
                String phone = userInfo.getPhone();
                // When the phone is empty, account falls back to the email.
                String contact = "tel=" + tel + "&account=" + (TextUtils.isEmpty(phone) ? userInfo.getEmail() : phone);
                if (!TextUtils.isEmpty(mUrl) && mUrl.contains("?")) {
                    mUrl = mUrl + "&" + contact;
                } else {
                    mUrl = mUrl + "?" + contact;
                }
            }
        }
    }

    /**
     * Appends the device, network, location and session fields only when an open time is stored.
     * With no open time the URL keeps just its uuid.
     */
    private void appendDeviceParams() {
        String opentime = AppVersionUtils.getOpenTime();
        if (!TextUtils.isEmpty(opentime)) {
            String timestamp = AppVersionUtils.getLocalOpenTime();
            long actTime = System.currentTimeMillis() / 1000;
            try {
                // Shifts the current time by the offset between the stored open time and the local
                // open time. Example: opentime 1000, local 900, now 950 gives actTime 1050. If
                // either value fails to parse, actTime stays as the current time in seconds.
                actTime = Long.parseLong(opentime) + actTime - Long.parseLong(timestamp);
            } catch (Exception e) {
                LogUtils.log(e.getMessage());
            }
            String uid = AppVersionUtils.getUid();
            String uuid = AppVersionUtils.getUuid();
            mUrl = mUrl + "&uid=" + uid + "&device_id=" + AppVersionUtils.getDeviceId()
                    + "&push_device_id=" + AnalyticsUtils.CarrierUtils.getPushDeviceId()
                    + "&model=" + AppVersionUtils.getModel()
                    + "&system_type=" + "android"
                    + "&system_version=" + AppVersionUtils.getSystemVersion()
                    + "&application_type=" + "C端"
                    + "&application_platform=" + "APP"
                    + "&application_version=" + AppVersionUtils.getVersion()
                    + "&channel=" + AppVersionUtils.getChannel()
                    + "&opentime=" + opentime
                    + "&session_id=" + AnalyticsUtils.CarrierUtils.getSessionId(uuid, uid, opentime)
                    + "&ip=" + AnalyticsUtils.CarrierUtils.getIp()
                    + "&ip_type=" + AnalyticsUtils.CarrierUtils.getIpType()
                    + "&carrier=" + AnalyticsUtils.CarrierUtils.getCarrier()
                    + "&network=" + AnalyticsUtils.CarrierUtils.getNetworkType()
                    + "&longitude=" + AnalyticsUtils.CarrierUtils.getLongitude()
                    + "&latitude=" + AnalyticsUtils.CarrierUtils.getLatitude()
                    + "&oauth_acct=" + (TextUtils.isEmpty(uid) ? "" : AnalyticsUtils.CarrierUtils.getOauthAccount())
                    + "&act_time=" + actTime;
        }
    }

    /**
     * 分享按钮
     */
    private void setupShareButton() {
        // Only PK pages get the share icon, and only when the base activity supplied a title bar.
        if (null != titleBar) {
            if (isPkPage) {
                ImageView imgShareSmall = (ImageView) titleBar.findViewById(R.id.iv_right_icon);
                Drawable drawableShare = ResourceUtils.getDrawable(R.drawable.icon_base_title_share);
                imgShareSmall.setImageDrawable(drawableShare);
                imgShareSmall.setVisibility(View.VISIBLE);
                imgShareSmall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharePopup2 popup = new SharePopup2(WebViewActivity.this);
                        // shareId is read from the field when a share type is picked, so it
                        // reflects the latest URL change rather than the value at launch.
                        popup.setShareTypeListener(shareType ->
                                requestShareInfo(shareType, 0, popup, shareId)
                        );
                        popup.show();
                    }
                });
            }
        }
    }

    /**
     * Shows the loading dialog, fetches share content for reportId, then passes it to the popup
     * with the chosen-type callback. Both success and failure hide the loading dialog. The
     * subscription is registered with the base activity through addSubscription.
     */
    private void requestShareInfo(int type, int goodsId, SharePopup2 pop, int reportId) {
        showLoading();
        new ShareApi().getShareInfo(reportId, 1, new ShareCallback<ShareInfoBean>() {

            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(ShareInfoBean bean) {
                hideLoading();
                if (pop != null) {
                    pop.share(bean, "", goodsId, String.valueOf(reportId), -1);
                }
            }

            @Override
            public void onSubscribe(Subscription s) {
                addSubscription(s);
            }
        });
    }

    /**
     * 配置WebView参数
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebSettings() {
        // Remote debugging of web contents is turned off on API 19 and above, where the call
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        contentBinding.pbProgress.setVisibility(View.VISIBLE);

        WebSettings webSettings = contentBinding.webView.getSettings();

        webSettings.setLoadWithOverviewMode(false);

        // 基本设置
        webSettings.setSaveFormData(true);                        // 支持保存数据
        webSettings.setSupportZoom(true);                         // 设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);                 // 设置是否支持缩放按钮
        webSettings.setDisplayZoomControls(false);                 // 设置是否显示缩放控件
        webSettings.setAppCacheEnabled(true);                     // 应用缓存api
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);       // 设置缓存模式
        webSettings.setUseWideViewPort(true);                     // 设置真实视图，支持viewport
        contentBinding.webView.setInitialScale(100);                  // 设置页面缩放百分比
        webSettings.setJavaScriptEnabled(true);                   // 支持JS脚本
        webSettings.setBlockNetworkImage(false);                  // 不阻止加载网络图片
        webSettings.setDomStorageEnabled(true);                   // 支持HTML5 DOMStorage（html5离线缓存，localStorage、sessionStorage）
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持重新布局
        webSettings.setLoadsImagesAutomatically(true);            // 支持自动加载图片
        // 5.0以上按兼容模式处理混合内容：http图片可加载，http脚本不加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load http images but not http scripts.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //设置文字缩放比例
        webSettings.setTextZoom(100);
        //处理加载进度、全屏视频和文件选择
        chromeClient = new CustomChromeClient(this);
        contentBinding.webView.setWebChromeClient(chromeClient);
        //java 与 js 交互的桥梁
        JsBridge jsBridge = new JsBridge(this, secondLogBean, logBean);
        registerJsCallbacks(jsBridge);
        // 以 "android" 名称注入JS接口
        contentBinding.webView.addJavascriptInterface(jsBridge, "android");
        CustomWebViewClient webViewClient = new CustomWebViewClient(this);
        contentBinding.webView.setWebViewClient(webViewClient);
        //设置长按图片保存功能
        contentBinding.webView.setLongClickable(true);
        // Handles long-presses for saving images. Only inline images given as data: URIs with a
        // comma-separated payload are decoded and saved. Any non-null hit result consumes the long
        // press, even when nothing is saved. A null result returns false so the default handling
        // runs.
        contentBinding.webView.setOnLongClickListener(v -> {
            WebView.HitTestResult mResult = contentBinding.webView.getHitTestResult();
            if (null != mResult) {
                if (WebView.HitTestResult.IMAGE_TYPE == mResult.getType()
                        && !TextUtils.isEmpty(mResult.getExtra())
                        && mResult.getExtra().startsWith("data:")
                        && mResult.getExtra().split(",").length > 1) {
                    // Takes the part after the first comma, which is the base64 data behind the
                    // "data:…;base64," header.
                    String imageBase64 = mResult.getExtra().split(",")[1];
                    byte[] decodedString = Base64.decode(imageBase64, Base64.DEFAULT);
                    Bitmap decodeByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    // Without write permission nothing is saved and the long press is still
                    // consumed. onRequestPermissionsResult handles the later denial toast.
                    if (!PermissionUtils.checkPermissions(WebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        return true;
                    }
                    try {
                        showLoading();
                        ImageCompressor.saveBitmap(decodeByte, System.currentTimeMillis() + ".jpg", new ImageCompressor.ImageSaveCallback() {
                            @Override
                            public void onSuccess(String file_path) {
                                hideLoading();
                                ToastUtils.showShortToast("保存成功");
                                // Broadcasts a media scan for the new file so gallery apps can
                                // list it.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(new File(file_path)));
                                sendBroadcast(intent);
                            }

                            @Override
                            public void onFailure(String file_path) {
                                hideLoading();
                                ToastUtils.showShortToast("保存图片失败");
                            }
                        });
                    } catch (Exception e) {
                        LogUtils.logWithTag("dev", e.getMessage());
                    }
                }
                return true;
            }
            return false;
        });
    }

    private void registerJsCallbacks(JsBridge jsBridge) {
        //注册关闭页面监听
        jsBridge.setFinishListener(new JsBridge.JsBridgeFinishListener() {
            @Override
            public void closePage() {
                // Posts bus event 56 on close, except on PK pages.
                if (!isPkPage) {
                    RxBus.getInstance().post(56, new Object());
                }
                WebViewActivity.this.finish();
            }
        });
        //注册打开皮肤盒监听
        jsBridge.setRefreshListener(new JsBridge.JsBridgeRefreshListener() {
            @Override
            public void goSkinBox() {
                // Bridge methods are called off the main thread, so the skin-box flow is moved to
                // the UI thread because it shows dialogs and starts an activity.
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openSkinBox();
                    }
                });
            }
        });
        //注册登录监听
        jsBridge.setLoginListener(new JsBridge.JsBridgeLoginListener() {
            @Override
            public void login() {
                LogUtils.printStack();
                // The subscription is made before LoginActivity starts, so the success event
                // posted on return is caught and the page reloads with fresh cookies.
                subscribeLoginEvent();
                LoginActivity.start(getActivity(), secondLogBean);
            }
        });
        //注册退出登录监听
        jsBridge.setLogoutListener(new JsBridge.JsBridgeLogoutListener() {
            @Override
            public void logout() {
                // Clears stored user data, the user info, the skin cache and login state. The
                // remaining work is then posted to the WebView with a 1 ms delay, so it runs later
                // on the main thread.
                try {
                    SpUtils.clearUserData();
                    UserUtils.clearUserInfo();
                    SkinCacheUtils.clearCache();
                    UserUtils.clearLoginState();
                    SpUtils.remove("userSkinResults");
                    contentBinding.webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.getInstance(WebViewActivity.this).dismiss();
                            // 取消微信授权
                            if (UMShareAPI.get(WebViewActivity.this).isAuthorize(WebViewActivity.this, SHARE_MEDIA.WEIXIN)) {
                                UMShareAPI.get(WebViewActivity.this).deleteOauth(WebViewActivity.this, SHARE_MEDIA.WEIXIN, null);
                            }
                            RxBus.getInstance().post(7, new RxBusBaseMessage());
                            MainActivity.start(WebViewActivity.this, secondLogBean);
                            RxBus.getInstance().post(3, 0);
                            WebViewActivity.this.finish();
                        }
                    }, 1);
                } catch (Exception e) {
                    LogUtils.log(e.getMessage());
                }
            }
        });
    }

    private void subscribeLoginEvent() {
        if (!isAdd) {
            isAdd = true;
            // Listens for bus code 0. Each event re-syncs cookies, rebuilds the contact parameters
            // from the saved base URL and reloads the page.
            addSubscription(RxBus.getInstance().toObservable(0, RxBusBaseMessage.class)
                    .subscribe(rxBusBaseMessage -> {
                        LogUtils.log("------Mine---登录成功");
                        // 登陆回来同步cookie
                        syncCookies(this, mUrl);
                        //添加手机号和邮箱参数
                        appendContactParams();
                        contentBinding.webView.loadUrl(mUrl);
                    })
            );
        }
    }

    @Override
    public void hideProgressBar() {
        //加载结束
        contentBinding.pbProgress.setVisibility(View.GONE);
    }

    @Override
    public void startProgress(int newProgress) {
        // The bar is shown on every update and hidden once progress reaches 100, so a new load
        // shows it again.
        contentBinding.pbProgress.setVisibility(View.VISIBLE);
        //加载进度
        contentBinding.pbProgress.setProgress(newProgress);
        if (newProgress == 100) {
            contentBinding.pbProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWebView() {
        contentBinding.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWebView() {
        contentBinding.webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void fullViewAddView(View view) {
        // Wraps the video view in a new FullscreenHolder attached to the window's decor view. The
        // new holder replaces the reference used by show/hide and by onDestroy.
        FrameLayout decorView = (FrameLayout) this.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view);
        decorView.addView(fullscreenContainer);
    }

    @Override
    public void showVideoFullView() {
        fullscreenContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVideoFullView() {
        fullscreenContainer.setVisibility(View.GONE);
    }

    @Override
    public void onUrlChanged(String url) {
        LogUtils.log("-----url:" + url);
        // On PK pages, each loaded URL updates the report id used by the share button.
        if (isPkPage) {
            shareId = FileUtils.parseIdFromUrl(url);
        }
    }

    /**
     * 打开皮肤盒
     */
    private void openSkinBox() {
        String caseMark = "";
        // The case mark is read only for logged-in users. A missing mark, or one shorter than two
        // characters, shows the toast asking the user to take the skin test first.
        if (UserUtils.isLogin()) {
            caseMark = SkinBoxRequest.getCaseMark();
        }
        if (!TextUtils.isEmpty(caseMark) && caseMark.length() >= 2) {
            showLoading();
            String boxId = caseMark;
            SkinBoxRequest skinBoxRequest = new SkinBoxRequest();
            skinBoxRequest.getBoxInfo(caseMark, new DataCallback<BoxInfoBean>() {
                @Override
                public void onSuccess(BoxInfoBean bean) {
                    hideLoading();
                    // 跳转到皮肤盒
                    SkinBoxDetailActivity.startByTagName(WebViewActivity.this, boxId, secondLogBean);
                }

                @Override
                public void onError(String errorText) {
                    hideLoading();
                    if (!TextUtils.isEmpty(errorText)) {
                        ToastUtils.showShortToast(errorText);
                    }
                }

                @Override
                public void onSubscribe(Subscription s) {
                    addSubscription(s);
                }
            });
        } else {
            ToastUtils.showShortToast("修修酱看不到你的肤质哦，请先完成肤质测试");
        }
    }

    /**
     * 全屏容器界面
     */
    public FrameLayout getFullscreenContainer() {
        return fullscreenContainer;
    }

    /**
     * 退出全屏
     */
    public void exitFullscreen() {
        // Hides the custom video view through the chrome client and then locks the screen back to
        // portrait.
        chromeClient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Routes file-chooser results back to the chrome client. Each API level has its own
        // request code and upload callback.
        if (requestCode == CustomChromeClient.FILECHOOSER_RESULTCODE) {
            chromeClient.mUploadMessage(intent, resultCode);
        } else if (requestCode == CustomChromeClient.FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            chromeClient.mUploadMessageForAndroid5(intent, resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Only PK pages step back through WebView history on the system back press. Other pages
        // close directly.
        if (isPkPage) {
            handleBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按的是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the question page, the back key closes the page at once and skips the history.
            // Other back presses return handleBack's result. Any other key returns false.
            if (questionMode == 1) {
                finish();
            } else {
                return handleBack();
            }
        }
        return false;
    }

    /**
     * Checks in a fixed order: leave fullscreen video, then go back in web history, then close the
     * activity. It returns true only when the press was consumed without finishing. On API 21 and
     * above, finishing runs the exit transition.
     */
    private boolean handleBack() {
        //如果全屏播放视频，则退出全屏
        if (chromeClient.inCustomView()) {
            exitFullscreen();
            return true;
        } else if (contentBinding.webView.canGoBack()) {
            contentBinding.webView.goBack();
            return true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        contentBinding.webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        contentBinding.webView.onResume();
        // Resumes JavaScript timers along with the view.
        contentBinding.webView.resumeTimers();
        // Forces portrait unless landscape was explicitly requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void setupBackButton(LinearLayout latBackFinish) {
        super.setupBackButton(latBackFinish);
        // Keeps the title bar layout that the base activity passes in. The status bar, no-title
        // and share setup read it later.
        titleBar = latBackFinish;
    }

    @Override
    protected void onBackClick() {
        KeyboardUtils.hideSoftInput(this);
        String key = pageLog;
        if (!TextUtils.isEmpty(key)) {
            // Only the "setting_qa" page logs an event (the cancel button key) when its back
            // button is pressed.
            switch (key) {
                case "setting_qa":
                    AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610|256", new AliParBean().setE_key("qa_cancel_btn"));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 回收各种资源
        fullscreenContainer.removeAllViews();
        if (contentBinding.webView != null) {
            ViewGroup parent = (ViewGroup) contentBinding.webView.getParent();
            if (parent != null) {
                parent.removeView(contentBinding.webView);
            }
            contentBinding.webView.removeAllViews();
            contentBinding.webView.loadUrl("about:blank");
            contentBinding.webView.stopLoading();
            contentBinding.webView.setWebChromeClient(null);
            contentBinding.webView.setWebViewClient(null);
            contentBinding.webView.destroy();
        }
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar by going fullscreen, and portrait restores it.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                //显示状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                //隐藏状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * 同步一下cookie
     */
    public void syncCookies(Context context, String url) {
        // Replaces every cookie in the WebView store with the ones saved under "cookie", splitting
        // on ";" and setting each one for the given URL. If nothing is saved, the store is left
        // empty. Changes are persisted with flush on API 21 and above, or with CookieSyncManager
        // below that. Any exception is logged and does not stop the page load.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            String cookie = SpUtils.getString("cookie", "");
            if (!TextUtils.isEmpty(cookie)) {
                String[] cookies = cookie.split(";");
                for (int i = 0; i < cookies.length; i++) {
                    cookieManager.setCookie(url, cookies[i]);
                }
            }
            cookieManager.getCookie(url);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            LogUtils.logWithTag("==异常==", e.toString());
        }
    }

    /**
     * 截屏
     */
    public Bitmap captureScreen() {
        // Allocates a full-screen ARGB_8888 bitmap at 4 bytes per pixel, for example 1080 × 1920 ×
        // 4 = 8,294,400 bytes. The content layout is then drawn into it.
        Bitmap bitmap = Bitmap.createBitmap(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight(),
                Bitmap.Config.ARGB_8888);
        contentBinding.contentLayout.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows the toast only for request code 10011, and only when the first permission was
        // denied and the system will not show a rationale again.
        if (10011 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtils.showShortToast("保存失败，请打开相册权限");
                }
            }
        }
    }

    /**
     * All the start variants pass through startWebView, supplying defaults: share id 0, and
     * opaque, titled bars unless given otherwise.
     */
    public static void startSimple(Context context, String url, String title, AliyunLogBean logBean) {
        startWebView(context, url, title, "", 0, false, false, logBean);
    }

    public static void startWithAlpha(Context context, String url, String title, boolean alpha, String pageLog, AliyunLogBean logBean) {
        startWebView(context, url, title, pageLog, 0, alpha, false, logBean);
    }

    public static void startWithAlphaNoTitle(Context context, String url, String title, boolean alpha, boolean noTitle, String pageLog, AliyunLogBean logBean) {
        startWebView(context, url, title, pageLog, 0, alpha, noTitle, logBean);
    }

    public static void startWithPageLog(Context context, String url, String title, String pageLog, AliyunLogBean logBean) {
        startWebView(context, url, title, pageLog, 0, false, false, logBean);
    }

    public static void startWithShareId(Context context, String url, String title, String pageLog, int shareId, AliyunLogBean logBean) {
        startWebView(context, url, title, pageLog, shareId, false, false, logBean);
    }

    public static void startWebView(Context context, String url, String title, String pageLog, int shareId, boolean alpha, boolean noTitle, AliyunLogBean logBean) {
        // Nothing is started when the network is down. A toast is shown instead. The extra keys
        // here, including "isNoTilte", must match the ones readIntentExtras reads.
        if (NetworkUtils.isNetworkConnected(context)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("mUrl", url);
            intent.putExtra("title", title);
            intent.putExtra("pageLog", pageLog);
            intent.putExtra("shareId", shareId);
            intent.putExtra("isAlpha", alpha);
            intent.putExtra("isNoTilte", noTitle);
            intent.putExtra("AliyunLogBean", logBean);
            context.startActivity(intent);
        } else {
            ToastUtils.showLongToast("当前网络不可用，请检查你的网络设置");
        }
    }
}
