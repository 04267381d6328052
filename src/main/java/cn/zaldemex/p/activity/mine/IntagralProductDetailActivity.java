/*
 * Shows one product from the points store and lets the user redeem it. The presenter loads the
 * rules and the product detail, then calls back into the view methods here: showRules stores the
 * rules and showProductDetail fills every view. The buttonStatus saved from the product decides
 * what the exchange button does: 0 opens a confirm dialog that asks the presenter to exchange, and
 * 1 opens the product's H5 page. The HTML description renders in a WebView whose images are
 * rescaled after each load. A floating title bar fades in with scrolling. RxBus event 57 reloads
 * the detail, and a successful exchange posts event 60.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.RulesBean;
import cn.zaldemex.p.bean.StoreProductResultBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.databinding.ActivityIntegralProductDetailBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.mvp.view.IntegralProductDetailView;
import cn.zaldemex.p.popu.ExchangeConfirmDialog;
import cn.zaldemex.p.popu.SignRuleDialog;
import cn.zaldemex.p.presenter.IntegralProductDetailPresenter;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.p.view.ObservableScrollView;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.p.view.web.BoxWebViewClient;
import cn.zaldemex.p.view.webview.WebViewHelper;
import cn.zaldemex.p.view.webview.YouZanWebViewActivity;
import cn.zaldemex.p.view.webview.config.JsBridge;

import com.gyf.barlibrary.ImmersionBar;

import p.jing.cn.frescohelper.util.DensityUtil;
import rx.Subscription;
import rx.functions.Action1;

public class IntagralProductDetailActivity extends BaseLoadActivity<ActivityIntegralProductDetailBinding> implements IntegralProductDetailView {

    private String goodsNo;
    private IntegralProductDetailPresenter presenter;
    private StoreProductResultBean.StoreProductBean storeProduct;
    private RulesBean rulesBean;
    private SignRuleDialog headerPopup;
    private String youzanH5;
    private ExchangeConfirmDialog exchangePopup;
    /**
     * Starts at 0 until the product arrives; before then a tap only logs, because storeProduct is
     * still null.
     */
    private int buttonStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_product_detail);
        //设置状态栏。
        initStatusBar();
        // The presenter is created first and the Intent is parsed before any load, because
        // loadProductDetail needs goodsNo.
        presenter = new IntegralProductDetailPresenter(this);
        parseIntent();

        presenter.loadRules();

        presenter.loadProductDetail(goodsNo);

        initView();

        subscribeRefresh();

    }

    private void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite)
                .navigationBarAlpha(0.9f)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    //解析数据
    private void parseIntent() {
        if (getIntent() != null) {
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            goodsNo = getIntent().getStringExtra("goodsNo");

            // Logs the page view once, tagged with the goods number and chained to the caller's
            // log bean from the Intent.
            secondLogBean.setPage_id("mall_goods_page")
                    .setPage_par(new AliParBean()
                            .setGoodsmallid(goodsNo));
            AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);
        }
    }

    private void initView() {

        contentBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contentBinding.tvRules.setOnClickListener(new View.OnClickListener() {//规则。
            @Override
            public void onClick(View view) {
                // Does nothing until showRules has stored the rules. The dialog is created once
                // and reused on later taps.
                if (rulesBean != null) {
                    if (headerPopup == null) {
                        headerPopup = new SignRuleDialog(IntagralProductDetailActivity.this);
                    }
                    headerPopup.show();
                    headerPopup.setHeader(rulesBean.getHeader());
                    headerPopup.setBody(rulesBean.getBody());
                    headerPopup.setBottom(rulesBean.getBottom());
                }
            }
        });
        // setFlags replaces the paint flags, so anti-aliasing is set again next to the
        // strike-through.
        contentBinding.tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        contentBinding.tvExchange.setOnClickListener(new View.OnClickListener() {//点击安钮。
            @Override
            public void onClick(View view) {
                // Only the two actionable statuses are logged, with the status itself as the event
                // index.
                if (buttonStatus == 0 || buttonStatus == 1) {
                    AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610_391",
                            new AliParBean()
                                    .setE_key("mall_goods_btn")
                                    .setE_index(buttonStatus)
                            , null, null);
                }
                switch (buttonStatus) {
                    case 0://可以兑换
                        if (storeProduct != null) {
                            // The dialog is reused. Its button text and exchange listener are set
                            // again on every tap so they show the current product's points and
                            // goodsNo.
                            if (exchangePopup == null) {
                                exchangePopup = new ExchangeConfirmDialog(IntagralProductDetailActivity.this);
                            }
                            exchangePopup.show();
                            exchangePopup.setButtonText(storeProduct.getIntegerNum() + "积分兑换");
                            exchangePopup.setOnExchangeListener(new ExchangeConfirmDialog.ExchangeListener() {
                                @Override
                                public void onExchange() {
                                    // The loading shown here is hidden by onRequestFinished when
                                    // the presenter's request completes.
                                    showLoading();
                                    presenter.exchangeProduct(goodsNo);
                                }
                            });
                        }
                        break;
                    case 1://去有赞兑换
                        if (!TextUtils.isEmpty(youzanH5)) {
                            YouZanWebViewActivity.start(IntagralProductDetailActivity.this, youzanH5, secondLogBean);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // A spacer as tall as the status bar keeps the title bar below it, since initStatusBar
        // made the status bar transparent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.topMargin = 1;
        contentBinding.viewStatusBar.setLayoutParams(layoutParams);

        ScreenUtils.setPadding(contentBinding.ivBack, false, 0, 0, statusBarHeight, 0);

        // The title bar starts fully transparent, and the scroll listener fades it in.
        contentBinding.llTitleBar.setAlpha(0);

        ViewGroup.LayoutParams coverParmas = contentBinding.flCover.getLayoutParams();
        // Uses the same 1.703 ratio as the resized main image in showProductDetail, so the cover
        // frame and the image match in height.
        coverParmas.height = ScreenUtils.getHeightByRatio(1.703f);
        contentBinding.flCover.setLayoutParams(coverParmas);

        contentBinding.scrollView.setScrollViewListener(new ObservableScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(ObservableScrollView view, int x, int y, int oldx, int oldy) {
                if (Math.abs(y) >= 0 && Math.abs(y) <= DensityUtil.dip2px(IntagralProductDetailActivity.this, 200)) {
                    // Opacity grows linearly over the first 200dp of scroll. On a 3x screen 200dp
                    // is 600px, so y = 300 gives alpha 0.5, and past 600px the else branch pins it
                    // at 1.
                    float alpha = Math.abs(y) * 1.0f / DensityUtil.dip2px(IntagralProductDetailActivity.this, 200);
                    contentBinding.llTitleBar.setAlpha(alpha);
                } else {
                    contentBinding.llTitleBar.setAlpha(1.0f);
                }
            }
        });

        initWebView();
    }

    private void initWebView() {
        WebSettings settings = contentBinding.webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);

        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadsImagesAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode is only available from API 21, so older devices keep the WebView
            // default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Fixed at 100% so the system font-size setting does not rescale the HTML text.
        settings.setTextZoom(100);
        contentBinding.webView.setVerticalScrollBarEnabled(false);
        contentBinding.webView.setHorizontalScrollBarEnabled(false);

        JsBridge jsBridge = new JsBridge(this, new AliyunLogBean());
        // Exposes the bridge to page scripts under the name AndroidInterface, with a fresh log
        // bean of its own.
        contentBinding.webView.addJavascriptInterface(jsBridge, "AndroidInterface");
        BoxWebViewClient webViewClient = new BoxWebViewClient();
        contentBinding.webView.setWebViewClient(webViewClient);
        WebChromeClient webViewChromeClient = new WebChromeClient();
        contentBinding.webView.setWebChromeClient(webViewChromeClient);


        // Images only exist in the DOM once the page has finished loading, so the style fix runs
        // from this callback on every load.
        webViewClient.setPageFinishedListener(new BoxWebViewClient.PageFinishedListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                injectImageStyle();
            }
        });

    }

    /**
     * Runs a script that caps each img at the page width and sets its height to auto, so wide
     * images shrink and keep their aspect ratio.
     */
    private void injectImageStyle() {
        contentBinding.webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    private void subscribeRefresh() {
        // Event 57 shows the loader and fetches the detail again. The subscription goes to
        // addSubscription with the others.
        addSubscription(RxBus.getInstance().toObservable(57, Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                showLoading();
                presenter.loadProductDetail(goodsNo);
            }
        }));
    }

    @Override
    public void onRequestFinished() {
        hideLoading();
    }

    @Override
    public void showProductDetail(StoreProductResultBean.StoreProductBean storeProduct) {
        this.storeProduct = storeProduct;

        ImageUtils.ImageLoader.displayResizedImage(contentBinding.ivMainImage, storeProduct.getMainImg(), ScreenUtils.getScreenWidth()
                , ScreenUtils.getHeightByRatio(1.703f), 4);

        contentBinding.tvProductTitle.setText(storeProduct.getTitle());
        contentBinding.tvTitle.setText(storeProduct.getTitle());

        // The + "" turns the number into text; passing a bare int to setText would be read as a
        // string resource id.
        contentBinding.tvIntegral.setText(storeProduct.getIntegerNum() + "");

        if (storeProduct.getMarketPrice() == 0) {
            contentBinding.tvMarketPrice.setVisibility(View.GONE);
        } else {
            contentBinding.tvMarketPrice.setVisibility(View.VISIBLE);
            // Prices arrive in cents, so 12345 shows as 123.45, and a price of 0 hides the view.
            contentBinding.tvMarketPrice.setText("市场价" + String.format("%.2f", storeProduct.getMarketPrice() / 100.0) + "元");
        }

        contentBinding.tvBefitSkin.setText(storeProduct.getBefitSkin());//适用肤质

        if (!TextUtils.isEmpty(storeProduct.getStandard())) {
            contentBinding.llStandard.setVisibility(View.VISIBLE);
            contentBinding.tvStandard.setText(storeProduct.getStandard());
        } else {
            contentBinding.llStandard.setVisibility(View.GONE);
        }

        contentBinding.tvSaleType.setText(storeProduct.getScaleType());
        contentBinding.tvTransportPrice.setText(String.format("%.2f", storeProduct.getTransportPrice() / 100.0) + "元");

        // Sale type 0 reads as repeatable exchange; any other value reads as one-time.
        contentBinding.tvSaleType.setText(storeProduct.getSaleType() == 0 ? "可重复兑换" : "一次兑换");

        // Remaining stock shows only for counts below 10 other than 0, and negatives are clamped.
        // So 5 gives "5 left", -3 gives "0 left", and 0 or 25 give the exchanged count.
        if (storeProduct.getStockNum() < 10 && storeProduct.getStockNum() != 0) {
            contentBinding.tvStock.setText("剩余" + (storeProduct.getStockNum() >= 0 ? storeProduct.getStockNum() : 0) + "件");
        } else {
            contentBinding.tvStock.setText("已兑换" + storeProduct.getSaleCount() + "件");
        }

        WebViewHelper.loadHtml(contentBinding.webView, storeProduct.getContent());

        buttonStatus = storeProduct.getButtonStatus();

        if (storeProduct.getButtonStatusReadme() != null &&
                storeProduct.getButtonStatusReadme().size() != 0) {
            // The label map is keyed by the status as a string, so status 1 looks up "1". If the
            // key is missing, the button keeps its current text.
            if (storeProduct.getButtonStatusReadme().containsKey(buttonStatus + "")) {
                contentBinding.tvExchange.setText(storeProduct.getButtonStatusReadme().get(buttonStatus + ""));
            }
        }

        // Purple marks the two actionable statuses and gray marks all the others.
        if (buttonStatus == 0 || buttonStatus == 1) {
            contentBinding.tvExchange.setBackground(ContextCompat.getDrawable(this, R.drawable.purple_d7_b5_solid_22));
        } else {
            contentBinding.tvExchange.setBackground(ContextCompat.getDrawable(this, R.drawable.gray_b5_solid_radius_22));
        }

        // Stored for both the status-1 tap and onExchangeSuccess.
        youzanH5 = storeProduct.getYouzanH5();

    }

    @Override
    public void showLoadFailed() {
        showErrorView();
    }

    @Override
    public void showLoadSuccess() {
        //正常
        hideLoading();
        showContent();
    }

    @Override
    protected void onRetry() {
        // Retry reloads only the product detail; the rules from the first load stay.
        super.onRetry();
        presenter.loadProductDetail(goodsNo);
    }

    @Override
    public void registerSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showRules(RulesBean rulesBean) {
        //规则。
        this.rulesBean = rulesBean;
    }

    @Override
    protected void setupBackButton(LinearLayout lay) {
        super.setupBackButton(lay);
        // Hides the inherited header row; this layout has its own back icon and fading title bar.
        lay.setVisibility(View.GONE);
    }
    /**
     * Opens the H5 page only when the product supplied one, then posts event 60 whether it did or
     * not.
     */
    @Override
    public void onExchangeSuccess() {
        //到有赞。
        if (!TextUtils.isEmpty(youzanH5)) {
            YouZanWebViewActivity.start(this, youzanH5, secondLogBean);
        }

        RxBus.getInstance().post(60, new Object());
    }


    /**
     * The extra keys must match the ones parseIntent() reads.
     */
    public static void start(Context context, String goodsNo, AliyunLogBean logBean) {
        Intent intent = new Intent(context, IntagralProductDetailActivity.class);
        intent.putExtra("goodsNo", goodsNo);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }
}
