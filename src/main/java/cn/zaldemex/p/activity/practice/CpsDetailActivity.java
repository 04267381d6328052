/*
 * Shows an article detail screen with a cover, a price, a buy link, an HTML body and a paged
 * comment list. onCreate reads the launch extras, builds a RecyclerView whose header views hold a
 * topic line, the cover and a WebView for the body, subscribes to RxBus events, and asks
 * CpsDetailPresenter for the detail. The presenter answers through the CpsDetailView callbacks.
 * onDetailLoaded fills the headers, loads the HTML and requests the first comment page. The
 * loading view gives way to the content only after the WebView reports full progress and the first
 * comment response has arrived, which shared flags track.
 */
package cn.zaldemex.p.activity.practice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.core.adapter.search.CommentAdapter;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.ActicleEntityDetailBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.CommentTagsBean;
import cn.zaldemex.p.bean.newbean.EntityRelationBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;
import cn.zaldemex.p.bean.newbean.ProductCommentBean;
import cn.zaldemex.p.bean.newbean.RxSendCommentBean;
import cn.zaldemex.p.bean.newbean.ShareCommentOtherBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.contract.view.CpsDetailView;
import cn.zaldemex.p.databinding.CpsDetailBinding;
import cn.zaldemex.p.databinding.HeaderCpsDetailBinding;
import cn.zaldemex.p.databinding.HeaderCpsImageBinding;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.model.CommentSender;
import cn.zaldemex.p.model.ShareApi;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.p.presenter.CpsDetailPresenter;
import cn.zaldemex.app.utils.CpsUtil;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ShareHelper;
import cn.zaldemex.app.utils.ShareUtil;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.CommentActionListener;
import cn.zaldemex.app.utils.CommentLikeListener;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.p.view.webview.WebViewActivity;
import cn.zaldemex.p.view.webview.config.JsBridge;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Serves as the CpsDetailView for its presenter. contentBinding, logBean, secondLogBean,
 * loadingView and the loading, error, content and subscription helpers it uses are not declared
 * here and come from BaseLoadActivity.
 */
public class CpsDetailActivity extends BaseLoadActivity<CpsDetailBinding> implements CpsDetailView {

    private CpsDetailPresenter presenter;
    private JsBridge jsBridge;

    /**
     * The key sent to the presenter, the share API, the like call and the ad lookup. Every start
     * helper returns early when it is empty, so a screen opened through them always has one.
     */
    private String mid;
    /**
     * Null unless the intent holds a non-zero "id" extra, because readIntentArgs maps 0 to null
     * before the presenter sees it.
     */
    private Integer articleId;
    private boolean isAnalyze;
    /**
     * An empty bean by default; readIntentArgs replaces it only for analyze launches, and
     * onDetailLoaded reports it once and then clears isAnalyze.
     */
    private AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();
    private boolean isShare = false;

    private CommentAdapter commentAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Vertical scroll in pixels, summed from onScrolled deltas and clamped at 0; it drives the
     * title bar alpha and resets when the list rests at its top rows.
     */
    private int scrollY;
    /**
     * Set after a jump to the comments so the title bar stays fully opaque even though scrollY
     * never saw that distance; cleared when the list comes back to the top.
     */
    private boolean scrollSettled = false;
    private ActicleEntityDetailBean.ResultBean.EntityBean entity;
    /**
     * Entity id from the loaded detail. It is 0 until onDetailLoaded runs, and it keys the comment
     * query, the JS bridge and the analytics labels.
     */
    private int id;
    private boolean needScrollToComment = false; // 是否需要滚动到评论区域
    /**
     * commentLoaded and pageLoaded are the two conditions checkReadyThenLoad waits for;
     * readyToLoad becomes false once the content has been scheduled, so showContent is posted at
     * most once.
     */
    private boolean commentLoaded = false;
    private boolean pageLoaded = false;
    private boolean readyToLoad = true;
    /**
     * Like count on the button, seeded from the entity and then changed locally by onLikeChanged,
     * which never lets it go below 0.
     */
    private Integer likeNum = 0;
    /**
     * Carries from onSendSuccess to onSendFinish whether a sent comment was added to the adapter,
     * so the comment adapter can be reattached in place of a placeholder.
     */
    private boolean cacheUpdated = false;

    /**
     * Channel code from the entity. Codes 1 to 4 pick the buy route in openBuyLink and the channel
     * label in bindHeaderData.
     */
    private int goodsChannel;
    private String androidCommissionUrl;

    private HeaderCpsImageBinding imageBinding;
    private HeaderCpsDetailBinding detailBinding;
    /**
     * The user's action state from the detail response; only its like flag is read here, and
     * onDestroy drops the reference.
     */
    private EntityRelationBean.ResultBean actionBean;

    // 广告
    private String adUrl;
    /**
     * Created lazily in onResume the first time an ad URL is present, and released in onDestroy.
     */
    private AdManager adManager;

    /**
     * 1-based comment page. Refresh resets it to 1, load more increments it, and a failure on a
     * later page steps it back.
     */
    private int page = 1;

    /**
     * 为 true 时可直接发表评论，为 false 时需先确认是否更新已有评论
     */
    private boolean hasCommented;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent arguments are read before the presenter call, which needs mid, articleId and
        // analyzeDetail. The list and the RxBus subscriptions are in place before any response can
        // arrive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cps_detail);
        initStatusBar();
        setTitle("");
        readIntentArgs();
        initRecyclerView();
        registerRxBus();
        presenter = new CpsDetailPresenter(this);
        presenter.loadDetail(mid, articleId, analyzeDetail);
    }

    /**
     * 设置状态栏
     */
    private void initStatusBar() {
        // Status bar transparent with dark icons, navigation bar white at 0.9 alpha; onDestroy
        // releases this ImmersionBar instance.
        ImmersionBar.with(this).transparentStatusBar().navigationBarEnable(true).navigationBarColor(R.color.colorWhite).navigationBarAlpha(0.9f).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void showLoadingView() {
        // The stub is inflated with the article loading layout on the first call only; later calls
        // just make the existing view visible again.
        if (loadingView == null) {
            ViewStub viewStub = (ViewStub) findView(R.id.vs_loading);
            viewStub.setLayoutResource(R.layout.layout_loading_view_article);
            loadingView = viewStub.inflate();
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);

            // The status bar is transparent, so the loading back and share icons are pushed down
            // by its height to sit below it.
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);

            View loadingViewBack = loadingView.findViewById(R.id.iv_loading_back);
            View loadingViewShare = loadingView.findViewById(R.id.iv_loading_share);

            ScreenUtils.setMargins(loadingViewBack, false, 0, 0, statusBarHeight, 0);
            ScreenUtils.setMargins(loadingViewShare, false, 0, 0, statusBarHeight, 0);

            // While loading, the back icon finishes the activity directly, without the cancel
            // event the title bar back button logs.
            loadingViewBack.setOnClickListener(v -> finish());
        }
    }

    private void initRecyclerView() {
        RelativeLayout topicLayout = (RelativeLayout) View.inflate(this, R.layout.headerview_topic_line, null);
        imageBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_cps_image, null, false);
        // This header holds the WebView. Making its root non-focusable keeps it from taking focus,
        // and onResume repeats these settings.
        detailBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_cps_detail, null, false);
        detailBinding.getRoot().setFocusable(false);
        detailBinding.getRoot().setFocusableInTouchMode(false);

        // Created now but attached only after the first non-empty comment page; until then
        // EmptyAdapter placeholders fill the list.
        commentAdapter = new CommentAdapter(this, "cps_find");
        commentAdapter.setLogBean(logBean);
        // Refresh and load more share the page counter and both go through loadComments. Both
        // gestures start disabled, and the first comment page turns load more on.
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadComments();
            }
        });

        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingMoreEnabled(false);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        // Placeholder shown while the detail loads. loadComments later swaps in another
        // EmptyAdapter variant or the comment adapter.
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));
        // Header order fixes the list positions ahead of the comments: the topic line, then the
        // cover, then the detail header with the WebView.
        contentBinding.recyclerView.addHeaderView(topicLayout);
        contentBinding.recyclerView.addHeaderView(imageBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(detailBinding.getRoot());

        // The item, like and action callbacks only log analytics. Each logged index is position -
        // 1, so adapter position 3 logs as 2.
        commentAdapter.setOnItemClickListener(new OnItemClickListener<CommentHotListBean>() {
            @Override
            public void logItemClick(CommentHotListBean item, int position) {
                if (item != null) {
                    AliyunLogger.log(logBean, secondLogBean,
                            "20190610|306",
                            new AliParBean().setE_key("cps_find_comment_view")
                                    .setE_id(item.getId())
                                    .setE_index(position - 1),
                            "reply_detail",
                            new AliParBean().setCommentid(item.getId())
                                    .setCommenttype("cps_find"));
                }
            }
        });

        commentAdapter.setOnLikeListener(new CommentLikeListener<Integer>() {
            @Override
            public void logLike(Integer id, int position, int selectType) {
                AliyunLogger.logClick(logBean, secondLogBean,
                        "20190610|210",
                        new AliParBean().setE_key("cps_find_comment_like1")
                                .setE_id(id)
                                .setE_index(position - 1)
                                .setSelect_type(selectType));
            }
        });

        // Each action callback casts its Object argument to Integer, so the adapter has to pass
        // integer comment ids here.
        commentAdapter.setOnActionListener(new CommentActionListener() {
            @Override
            public void onLike(Object type, int position, int similarity) {
                AliyunLogger.logClick(logBean, secondLogBean,
                        "20190610|211",
                        new AliParBean().setE_key("cps_find_comment_like2")
                                .setE_id((Integer) type)
                                .setE_index(position - 1)
                                .setSelect_type(similarity));
            }

            @Override
            public void onReply(Object nameStr, int position) {
                AliyunLogger.log(logBean, secondLogBean,
                        "20190610|213",
                        new AliParBean().setE_key("cps_find_comment_reply")
                                .setE_id((Integer) nameStr)
                                .setE_index(position - 1),
                        "reply_detail",
                        new AliParBean().setCommentid((Integer) nameStr)
                                .setCommenttype("cps_find"));
            }

            @Override
            public void onReport(Object id, int position, String content) {
                AliyunLogger.log(logBean, secondLogBean,
                        "20190610|212",
                        new AliParBean().setE_key("cps_find_comment_report")
                                .setE_id((Integer) id)
                                .setE_index(position - 1),
                        "comment_report_page",
                        new AliParBean().setCommentid((Integer) id));
            }
        });

        initView();
    }

    private void initView() {
        // The title bar background starts transparent and fades in as the list scrolls.
        contentBinding.titleBarBackground.setAlpha(0f);

        contentBinding.backButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                // Logs the cancel event before finishing; onBackClick logs the same event for the
                // base class back path.
                AliyunLogger.logEvent(logBean, secondLogBean,
                        "20190610|207",
                        new AliParBean().setE_key("cps_find_cancel"));
                finish();
            }
        });

        contentBinding.shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                showShareDialog(0);
            }
        });

        // The status bar spacer gets the status bar height, and the back and share buttons move
        // down by the same amount so they sit below the transparent status bar.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        lp.topMargin = 1;
        contentBinding.statusBarView.setLayoutParams(lp);
        ScreenUtils.setMargins(contentBinding.backButton, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setMargins(contentBinding.shareButton, false, 0, 0, statusBarHeight, 0);

        contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with position 0 or 1 first visible, the summed offset
                // resets to 0. Because scrollY is only a running sum of deltas, this restarts the
                // fade from the top.
                if (layoutManager != null) {
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstItemPosition <= 1) {
                        contentBinding.titleBarBackground.setAlpha(0f);
                        scrollY = 0;
                        scrollSettled = false;
                    }
                }
            }

            /**
             * 根据滚动距离渐变标题栏透明度
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Negative sums are clamped: scrollY 300 with dy -500 gives 0, not -200.
                scrollY = Math.max(0, scrollY + dy);

                // Within 0 to 750 pixels the alpha is scrollY / 750, so 375 gives 0.5, and the
                // round icons show. Past 750, or after a jump to the comments, the bar is opaque
                // and the plain icons show.
                if (!scrollSettled && Math.abs(scrollY) >= 0 && Math.abs(scrollY) <= 750) {
                    float alpha = Math.abs(scrollY) * 1.0f / 750; //当前滚动距离占最大滚动距离的百分比
                    contentBinding.titleBarBackground.setAlpha(alpha);
                    contentBinding.shareButton.setImageResource(R.drawable.icon_title_share_round);
                    contentBinding.backButton.setImageResource(R.drawable.icon_title_back_round);
                } else {
                    contentBinding.titleBarBackground.setAlpha(1f);
                    contentBinding.shareButton.setImageResource(R.drawable.icon_base_title_share);
                    contentBinding.backButton.setImageResource(R.drawable.hole_back);
                }
            }
        });
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView(String html, ActicleEntityDetailBean.ResultBean.EntityBean entity, ActicleEntityDetailBean.ResultBean.UserBaseInfoBean userBaseInfo, ArrayList<CommentTagsBean> tags) {
        // 设置 WebView
        WebSettings webSettings = detailBinding.webView.getSettings();
        /** 以概览模式加载页面 */
        webSettings.setLoadWithOverviewMode(true);
        /** 保存表单数据 */
        webSettings.setSaveFormData(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        /** 设置 webview 的布局算法 */
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadsImagesAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21; http resources inside https content stay
            // blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        /** webView 文字大小不变*/
        webSettings.setTextZoom(100);

        detailBinding.webView.setVerticalScrollBarEnabled(false);
        detailBinding.webView.setHorizontalScrollBarEnabled(false);

        // The bridge receives the entity id, so this has to run after onDetailLoaded sets id. Its
        // jump callback logs through reportJumpApp, and bindHeaderData gives it the goods channel
        // afterwards.
        jsBridge = new JsBridge(this, id, logBean);
        jsBridge.setJumpAppListener((bean, index) -> reportJumpApp(bean));

        // Page scripts reach the bridge as AndroidInterface; JavaScript was enabled above so they
        // can call it.
        detailBinding.webView.addJavascriptInterface(jsBridge, "AndroidInterface");
        // ProgressWebChromeClient reports a full load to checkReadyThenLoad, and PageWebViewClient
        // keeps navigation out of this WebView.
        detailBinding.webView.setWebViewClient(new PageWebViewClient());
        detailBinding.webView.setWebChromeClient(new ProgressWebChromeClient());
        loadRichContent(detailBinding.webView, html);

        // The bottom bar in the content layout and its copies in the detail header share one
        // listener that switches on view id, so both copies of a button behave the same.
        contentBinding.tvCpsDetailComment.setOnClickListener(clickListener);
        contentBinding.tvCpsDetailLink.setOnClickListener(clickListener);
        contentBinding.tvCpsDetailZan.setOnClickListener(clickListener);
        detailBinding.tvCpsDetailComment.setOnClickListener(clickListener);
        detailBinding.tvCpsDetailLink.setOnClickListener(clickListener);
        detailBinding.tvCpsDetailZan.setOnClickListener(clickListener);
        bindHeaderData(entity, userBaseInfo, tags);
    }

    private void reportJumpApp(JumpAppBean jumpBean) {
        // Builds two log maps from the jump bean, one plain and one tagged with type 2, and sends
        // both in one call with the typed map as the primary event.
        HashMap<String, AliParBean> jumpPars = AliLogMapBuilder.buildJumpMap(jumpBean);
        HashMap<String, AliParBean> protocol = AliLogMapBuilder.buildJumpMapWithType(jumpBean, 2);
        AliyunLogger.log(logBean, secondLogBean,
                AliyunLogParams.getEventId(protocol),
                AliyunLogParams.getEventParams(protocol),
                AliyunLogParams.getEventId(jumpPars),
                AliyunLogParams.getEventParams(jumpPars));
    }

    public static void loadRichContent(WebView webView, String html) {
        // Wraps the HTML in a document that links the bundled stylesheet, with the asset folder as
        // base so relative references resolve there. A literal empty paragraph with class add is
        // stripped wherever it appears. A null or empty body still yields a page that holds only
        // the stylesheet link.
        webView.loadDataWithBaseURL("file:///android_asset/rich/", "<html><header>" + "<link " + "rel=\"stylesheet\" " + "href=\"file:///android_asset/" + "rich/page.css\" type=\"text/css\"></header>" + (TextUtils.isEmpty(html) ? "" : html.replaceAll("<p class=\"add\"><br></p>", "")) + "</body></html>", "text/html", "UTF-8", null);
    }

    private void bindHeaderData(ActicleEntityDetailBean.ResultBean.EntityBean entity, ActicleEntityDetailBean.ResultBean.UserBaseInfoBean userBaseInfo, ArrayList<CommentTagsBean> tags) {
        // A null entity skips the cover, title, time, price and channel; only the tags can still
        // bind.
        if (entity != null) {
            ImageLoader.displayResizedImage(
                    imageBinding.imageView,
                    entity.getImgSrc(),
                    ScreenUtils.getScreenWidth(),
                    ScreenUtils.getHeightByRatio(1.703f),
                    4);
            imageBinding.titleView.setText(entity.getTitle());
            contentBinding.titleText.setText(entity.getTitle());

            detailBinding.publishTimeText.setText(String.format("发布于：%s", DateUtils.formatDate(entity.getCreateStamp())));
            ImageLoader.displayResizedImage(imageBinding.channelImage, entity.getChannelImgSrc(), 30f, 30f, 3);
            // The channel and the buy URL are kept for openBuyLink. The bridge gets the channel as
            // well when it already exists, which it does when setupWebView calls this method.
            goodsChannel = entity.getGoodsChannel();
            if (jsBridge != null) {
                jsBridge.setGoodsChannel(goodsChannel);
            }
            androidCommissionUrl = entity.getAndroidCommissionUrl();

            imageBinding.rlPriceClick.setOnClickListener(clickListener);

            // A price of zero hides the label. overTime is compared in seconds,
            // currentTimeMillis() / 1000 being past it marks the price as expired with a prefix
            // and another color.
            if (entity.getPrice() != 0) {
                imageBinding.priceText.setVisibility(View.VISIBLE);
                long overTime = entity.getOverTime();
                if (System.currentTimeMillis() / 1000 > overTime) {
                    imageBinding.priceText.setTextColor(ResourceUtils.getColor(R.color.color_select_skin_tag_bg));
                    imageBinding.priceText.setText(String.format("过期 | ¥%s", StringUtils.formatPrice(entity.getPrice())));
                } else {
                    imageBinding.priceText.setTextColor(ResourceUtils.getColor(R.color.color_safe_danger));
                    imageBinding.priceText.setText(String.format("¥%s", StringUtils.formatPrice(entity.getPrice())));
                }
            } else {
                imageBinding.priceText.setVisibility(View.GONE);
            }

            // Codes outside 1 to 4 leave the channel label as laid out.
            switch (entity.getGoodsChannel()) {
                case 1:
                    imageBinding.channelName.setText("淘宝");
                    break;
                case 2:
                    imageBinding.channelName.setText("京东");
                    break;
                case 3:
                    imageBinding.channelName.setText("天猫精选");
                    break;
                case 4:
                    imageBinding.channelName.setText("亚马逊");
                    break;
            }
        }

        // Tags bind only when the list is non-empty, so an empty or null list leaves the tag
        // layout as it was.
        if (tags != null && tags.size() > 0) {
            bindTags(imageBinding.tagLayout, tags);
        }
    }

    private void bindTags(TagFlowLayout tagLayout, List<CommentTagsBean> result) {
        // Each tag inflates a new view from the tag layout and sets its title.
        tagLayout.setAdapter(new TagAdapter<CommentTagsBean>(result) {
            @Override
            public View getView(FlowLayout parent, int position, CommentTagsBean commentTagsBean) {
                LinearLayout tagView = (LinearLayout) View.inflate(parent.getContext(), R.layout.layout_text_tag_cps, null);
                ((TextView) tagView.findViewById(R.id.tv_tag)).setText(commentTagsBean.getTitle());
                return tagView;
            }
        });
    }

    private void openBuyLink() {
        // Records the buy event before routing, even for channel codes that then open nothing.
        EventTracker.trackEvent(this, "CPSArticle_buy", String.valueOf(id));
        AnalyticsHelper.recordEvent("cps_find_detail",
                "cps_find_detail_" + id + "_buy",
                System.currentTimeMillis());

        // Codes 1 and 3 go through CpsUtil with the stored URL even when it is empty. Codes 2 and
        // 4 open the in-app web page only for a non-empty URL. Any other code opens nothing.
        switch (goodsChannel) {
            case 1:
                CpsUtil.openTaobaoFirst(CpsDetailActivity.this, androidCommissionUrl, 0, "");
                break;
            case 2://京东
                if (!TextUtils.isEmpty(androidCommissionUrl)) {
                    WebViewActivity.startSimple(CpsDetailActivity.this, androidCommissionUrl, "加载中...", logBean);
                }
                break;
            case 3://天猫
                CpsUtil.openTaobaoFirst(CpsDetailActivity.this, androidCommissionUrl, 0, "");
                break;
            case 4://亚马逊
                if (!TextUtils.isEmpty(androidCommissionUrl)) {
                    WebViewActivity.startSimple(CpsDetailActivity.this, androidCommissionUrl, "加载中...", logBean);
                }
                break;
        }
    }

    @Override
    public void onDetailLoaded(ActicleEntityDetailBean.ResultBean resultBean) {
        // The page view is logged on every call, including calls with a null result.
        AliyunLogger.logPageView(logBean, secondLogBean);

        if (resultBean != null) {
            // The analyze report goes out at most once, because the flag is cleared right after
            // it.
            if (isAnalyze) {
                AnalyticsHelper.reportAnalyze(analyzeDetail, "cps_find_detail");
                isAnalyze = false;
            }

            // Everything that needs the entity, such as the id, the share, the WebView and the
            // comments, runs only when an entity is present. Without one the comment gate never
            // opens, so this path never shows the content.
            if (resultBean.getEntity() != null) {
                entity = resultBean.getEntity();
                id = entity.getId();
                if (entity.getLikeNum() != null) {
                    likeNum = entity.getLikeNum();
                }
                updateLikeText();

                // Launched through startShared with isShare true, a share of type 2 in scene 3
                // starts as soon as the entity arrives, before the body finishes loading.
                if (isShare) {
                    shareWithPopup(false, 2, 3, null);
                }

                setupWebView(resultBean.getEntityInfo(), resultBean.getEntity(), resultBean.getUserBaseInfo(), resultBean.getTags());

                if (commentAdapter != null) {
                    commentAdapter.setEntityInfo("", entity.getTitle(), "");
                }

                // First comment request. Its first response, success or error, opens the comment
                // gate of checkReadyThenLoad.
                loadComments();
            }

            if (resultBean.getAction() != null) {
                actionBean = resultBean.getAction();
                // The like button is selected only when action.like equals 1; a null or any other
                // value clears it.
                if (actionBean.getLike() != null && actionBean.getLike() == 1) {
                    contentBinding.tvCpsDetailZan.setSelected(true);
                } else {
                    contentBinding.tvCpsDetailZan.setSelected(false);
                }
            }

            // State 0 allows a new comment and state 1 marks an earlier comment. Any other value
            // keeps the current flag, which defaults to false.
            if (resultBean.getStateComment() == 0) {
                hasCommented = true;
            } else if (resultBean.getStateComment() == 1) {
                hasCommented = false;
            }
        }
    }

    @Override
    public void onDataLoaded() {
        // This callback shows the base class error view; onRetry sends the same detail request
        // again.
        showErrorView();
    }

    @Override
    public void onCommentLoadStart() {

    }

    @Override
    public void onCommentLoadFinish() {

    }

    @Override
    public void onCommentLoadEnd() {
        // Stops further load more on the comment list.
        contentBinding.recyclerView.noMoreLoading();
    }

    @Override
    public void showError(Subscription subscription) {
        // Hands the presenter's subscription to the base class so it is held with the others.
        addSubscription(subscription);
    }

    @Override
    public void onLikeChanged(int likeNum) {
        // A value of 1 means the article is now liked, so the event logs select type 1 and the
        // count goes up. Any other value logs type 2 and lowers the count with a floor of 0, so 0
        // stays 0.
        if (likeNum == 1) {
            AliyunLogger.logClick(logBean, secondLogBean, "20190610|208",
                    new AliParBean().setE_key("cps_find_like").setSelect_type(1));
            contentBinding.tvCpsDetailZan.setSelected(true);
            this.likeNum++;
            updateLikeText();
        } else {
            AliyunLogger.logClick(logBean, secondLogBean, "20190610|208",
                    new AliParBean().setE_key("cps_find_like").setSelect_type(2));
            contentBinding.tvCpsDetailZan.setSelected(false);
            this.likeNum = this.likeNum - 1 >= 0 ? this.likeNum - 1 : 0;
            updateLikeText();
        }
    }

    @SuppressWarnings("unchecked")
    private void loadComments() {
        addSubscription(ApiClient.getApiService()
                .getComments("article", String.valueOf(id), null, page, 20, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductCommentBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on success; it drops the list's focus and hides the
                        // loading view.
                        contentBinding.recyclerView.setFocusable(false);
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request still opens the comment gate, so the page can be shown
                        // even when comments fail.
                        commentLoaded = true;
                        checkReadyThenLoad();
                        hideLoading();
                        contentBinding.recyclerView.setFocusable(false);
                        // On page 1 the list falls back to EmptyAdapter.create(0), and isFirst is
                        // set so the next success reattaches the comment adapter.
                        if (page == 1) {
                            contentBinding.recyclerView.setAdapter(EmptyAdapter.create(0));
                            isFirst = true;
                            contentBinding.recyclerView.setLoadingMoreEnabled(false);
                        }
                        contentBinding.recyclerView.refreshComplete();
                        // Stepping back keeps the counter on the last loaded page: a failure on
                        // page 3 leaves 2, so the next load more asks for page 3 again.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onNext(ProductCommentBean bean) {

                        // Only the first response opens the gate; later pages skip this.
                        if (!commentLoaded) {
                            commentLoaded = true;
                            checkReadyThenLoad();
                        }

                        if (page == 1) { // 第一页
                            contentBinding.recyclerView.setLoadingMoreEnabled(true);
                            // Page 1 counts as empty when the result is missing or both the hot
                            // and regular lists are null or empty. The count then reads zero, the
                            // EmptyAdapter.create(10) placeholder goes in and load more turns off.
                            if (bean == null || bean.getResult() == null ||
                                    ((bean.getResult().getHotList() == null || bean.getResult().getHotList().size() <= 0)
                                            && (bean.getResult().getList() == null || bean.getResult().getList().size() <= 0))) {
                                detailBinding.commentCountText.setText("评论(0)");
                                contentBinding.recyclerView.setAdapter(EmptyAdapter.create(10));
                                isFirst = true;
                                contentBinding.recyclerView.setLoadingMoreEnabled(false);
                                return;
                            } else {
                                // The header shows the server's total, not the number of items
                                // received.
                                detailBinding.commentCountText.setText("评论(" + bean.getResult().getTotal() + ")");
                            }
                            // The adapter is cleared only after page 1 proves non-empty.
                            commentAdapter.clear();
                        } else if (bean == null || bean.getResult() == null ||
                                (bean.getResult().getList() == null || bean.getResult().getList().size() == 0)) {
                            // A later page with no regular comments ends load more; hot comments
                            // are read only on page 1.
                            contentBinding.recyclerView.noMoreLoading();
                            return;
                        }

                        // Hot comments are wrapped with the flags true, false and regular ones
                        // with false, true; later pages append without wrapping.
                        if (page == 1 && bean.getResult() != null && bean.getResult().getHotList() != null && bean.getResult().getHotList().size() > 0) {
                            commentAdapter.addAll(commentAdapter.wrapList(true, false, bean.getResult().getHotList()));
                        }

                        if (bean.getResult() != null && bean.getResult().getList() != null) {
                            if (page == 1) {
                                commentAdapter.addAll(commentAdapter.wrapList(false, true, bean.getResult().getList()));
                            } else {
                                commentAdapter.addAll(bean.getResult().getList());
                            }
                        }

                        // The first non-empty result replaces the placeholder adapter, and isFirst
                        // stays false until a fallback sets it again.
                        if (isFirst) {
                            contentBinding.recyclerView.setAdapter(commentAdapter);
                            isFirst = false;
                        }

                        commentAdapter.notifyDataSetChanged();
                        contentBinding.recyclerView.refreshComplete();
                        // Runs after every delivered page, but acts only when a refresh event
                        // asked for a scroll.
                        scrollToCommentIfNeeded(bean);
                    }
                }));
    }

    private void scrollToCommentIfNeeded(ProductCommentBean bean) {
        // Acts once per request: the index skips the hot list plus one, then 4 is added to step
        // past the rows ahead of the comments, offset by the title bar height. With 3 hot comments
        // the target is 3 + 1 + 4 = 8; with no hot list it is 4.
        if (needScrollToComment && layoutManager != null) {
            needScrollToComment = false;
            int commentIndex = 0;
            if (bean.getResult() != null && bean.getResult().getHotList() != null) {
                commentIndex = bean.getResult().getHotList().size() + 1;
            }
            layoutManager.scrollToPositionWithOffset(commentIndex + 4, StringUtils.getTitleBarHeight(CpsDetailActivity.this));
            // Keeps the title bar opaque, since this jump does not pass through onScrolled's
            // running sum in the usual way.
            scrollSettled = true;
        }
    }

    /**
     * One listener serves the price area, the link and like buttons, the comment buttons and the
     * share icons. The share icons call shareWithPopup with types 1, 2 and 3 in scene 1, while
     * fl_share opens the popup with scene 2.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.rl_price_click: //点击购买
                    AliyunLogger.log(logBean, secondLogBean,
                            "20190610|204",
                            new AliParBean().setE_key("cps_find_cps1"), null, null);
                    openBuyLink();
                    break;
                case R.id.tv_cps_detail_link: //点击购买
                    AliyunLogger.log(logBean, secondLogBean,
                            "20190610|214",
                            new AliParBean().setE_key("cps_find_cps2"), null, null);
                    openBuyLink();
                    break;
                case R.id.fl_share: //分享
                    showShareDialog(2);
                    break;
                case R.id.tv_cps_detail_zan: //点赞
                    // Liking requires login. The presenter's answer comes back through
                    // onLikeChanged.
                    if (UserUtils.isLogin(CpsDetailActivity.this)) {
                        presenter.likeArticle(mid);
                    }
                    break;
                case R.id.tv_cps_detail_comment:
                    openCommentEditor();
                    break;
                case R.id.iv_detail_share_weixin:
                    shareWithPopup(false, 1, 1, null);
                    break;
                case R.id.iv_detail_share_circle:
                    shareWithPopup(false, 2, 1, null);
                    break;
                case R.id.iv_detail_share_sina:
                    shareWithPopup(false, 3, 1, null);
                    break;
            }
        }
    };

    private void updateLikeText() {
        // An empty formatted count leaves only the bare label.
        final String likeText = StringUtils.formatCount(likeNum);
        if (!TextUtils.isEmpty(likeText)) {
            contentBinding.tvCpsDetailZan.setText(String.format("点赞 %s", likeText));
        } else {
            contentBinding.tvCpsDetailZan.setText("点赞");
        }
    }

    /**
     * Four subscriptions keyed by RxBus codes 9, 4, 23 and 18, all registered through
     * addSubscription.
     */
    private void registerRxBus() {
        addSubscription(RxBus.getInstance().observe(9, ShareCommentOtherBean.class)
                .subscribe(new Action1<ShareCommentOtherBean>() {
                    @Override
                    public void call(ShareCommentOtherBean item) {
                        if (item != null) {
                            // Only events from "article" apply here.
                            if (!"article".equals(item.getFromType())) {
                                return;
                            }
                            // A refresh sets hasCommented to false, so the next comment tap asks
                            // before updating. It also resets the list, reloads page 1 and asks
                            // the next response to scroll to the comments.
                            if (item.isRefresh()) {
                                hasCommented = false;
                                contentBinding.recyclerView.reset();
                                page = 1;
                                needScrollToComment = true;
                                loadComments();
                            }
                            // A non-empty URL triggers a direct share in scene 100 with the
                            // event's share id, which shareArticle treats as a comment share.
                            if (!TextUtils.isEmpty(item.getUrl())) {
                                shareArticle(false, 2, 100, null, item.getShareId());
                            }
                        }
                    }
                }));

        addSubscription(RxBus.getInstance().observe(4, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage item) {
                        // Any message on code 4 finishes this screen.
                        finish();
                    }
                }));

        addSubscription(RxBus.getInstance().observe(23, Integer.class)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer comment) {
                        // Only the value 10 opens the comment editor; other values are ignored.
                        if (10 == comment) {
                            openCommentEditor();
                        }
                    }
                }));

        addSubscription(RxBus.getInstance().observe(18, RxSendCommentBean.class)
                .subscribe(new Action1<RxSendCommentBean>() {
                    @Override
                    public void call(final RxSendCommentBean sendComment) {
                        // A non-article event is ignored, but a null event is not filtered and
                        // still sends.
                        if (sendComment != null) {
                            if (!"article".equals(sendComment.getFromType())) {
                                return;
                            }
                        }
                        try {
                            // CommentSender reports through the callback. onSendSuccess updates
                            // the adapter data, onSendFinish refreshes and scrolls, and exceptions
                            // thrown while starting the send are caught below.
                            new CommentSender().send(new CommentSender.CommentSendCallback() {
                                @Override
                                public void onSendSuccess() {
                                    if (sendComment != null && sendComment.getCommentHotListBean() != null) {
                                        CommentHotListBean commentHotListBean = sendComment.getCommentHotListBean();
                                        if (commentHotListBean == null) {
                                            commentHotListBean = new CommentHotListBean();
                                        }

                                        // An updated comment replaces its old entry. The old entry
                                        // is removed from the backing list and by id, and the
                                        // cached copy is added only when wrapNewComment returns
                                        // exactly one item.
                                        if (commentHotListBean.isUpdateComment()) {
                                            List<CommentHotListBean> adapterDatas = commentAdapter.getData();
                                            if (adapterDatas != null && adapterDatas.size() > 0) {
                                                for (CommentHotListBean commentHotListBean1 : adapterDatas) {
                                                    if (commentHotListBean.getId() == commentHotListBean1.getId()) {
                                                        adapterDatas.remove(commentHotListBean1);
                                                        break;
                                                    }
                                                }
                                            }
                                            commentAdapter.removeById(commentHotListBean.getId());
                                        }

                                        List<CommentHotListBean> cacheDatas = commentAdapter.wrapNewComment(commentHotListBean);
                                        if (cacheDatas != null && cacheDatas.size() == 1) {
                                            commentAdapter.addAll(cacheDatas);
                                            cacheUpdated = true;
                                        }
                                    }
                                }

                                @Override
                                public void onSendFinish() {
                                    if (cacheUpdated) {
                                        // Reattaching replaces a placeholder adapter when a
                                        // comment was added, and the flag is reset for the next
                                        // send.
                                        contentBinding.recyclerView.setAdapter(commentAdapter);
                                        cacheUpdated = false;
                                    }
                                    commentAdapter.notifyDataSetChanged();

                                    List<CommentHotListBean> adapterDatas = commentAdapter.getData();
                                    int index = 0;
                                    if (adapterDatas != null && adapterDatas.size() > 0) {
                                        // Finds the first item marked as cached data, or keeps
                                        // index 0 when none is found.
                                        for (int i = 0; i < adapterDatas.size(); i++) {
                                            CommentHotListBean hotListBean = adapterDatas.get(i);
                                            if (hotListBean.isCacheData()) {
                                                index = i;
                                                break;
                                            }
                                        }
                                    }
                                    // The same 4-row step as scrollToCommentIfNeeded: a cached
                                    // item at index 2 lands on position 6, and a list with no
                                    // cached item lands on 4.
                                    layoutManager.scrollToPositionWithOffset(index + 4, StringUtils.getTitleBarHeight(CpsDetailActivity.this));
                                    scrollSettled = true;
                                }

                                @Override
                                public void showError(Subscription subscription) {
                                    addSubscription(subscription);
                                }
                            });
                        } catch (Exception e) {
                            // Only the exception message is logged; the send is not retried.
                            LogUtils.logError(e.getMessage());
                        }
                    }
                }));
    }

    private void openCommentEditor() {
        // Returns with no action here when UserUtils.isLogin is false.
        if (!UserUtils.isLogin(CpsDetailActivity.this)) {
            return;
        }

        // Both paths need the entity: true opens the new-comment screen, false asks for
        // confirmation first, then opens the update screen with the id as a string.
        if (hasCommented) {
            if (null != entity) {
                AliyunLogger.log(logBean, secondLogBean, "20190610|209",
                        new AliParBean().setE_key("cps_find_comment"),
                        "edit_article_comment", null);
                AllCommentActivity.startCommentActivity(this,
                        entity.getId(),
                        "article",
                        entity.getImgSrc(),
                        entity.getTitle(),
                        null,
                        null,
                        false, null, logBean);
            }
        } else {
            DialogUtils.showConfirmDialog(contentBinding.tvCpsDetailComment, "你已经评论过了哦～确定要更新评论吗？", "确认", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != entity) {
                        AliyunLogger.log(logBean, secondLogBean, "20190610|209",
                                new AliParBean().setE_key("cps_find_comment"),
                                "edit_article_comment", null);
                        AllCommentActivity.startUpdateActivity(CpsDetailActivity.this, String.valueOf(id),
                                entity.getImgSrc(), entity.getTitle(), "", "", "article", logBean);
                    }
                }
            });
        }
    }

    /**
     * True while the list shows a placeholder instead of the comment adapter; loadComments and its
     * error path change it.
     */
    private boolean isFirst = true;

    private void checkReadyThenLoad() {
        // Called from the WebView progress callback and from both comment paths, so whichever
        // comes last triggers it. A comment reply before the page finishes waits, and the later
        // progress of 100 shows the content. readyToLoad ensures that happens once.
        if (pageLoaded && commentLoaded && readyToLoad) {
            readyToLoad = false;
            // Posting on the RecyclerView delays showContent by 100 ms after both loads finish.
            contentBinding.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showContent();
                }
            }, //延迟100毫秒显示内容
                    100);
        }
    }

    @Override
    protected void setupBackButton(LinearLayout llBack) {
        super.setupBackButton(llBack);
        // The base class back layout is hidden, because this screen draws its own back button in
        // the title bar.
        llBack.setVisibility(View.GONE);
    }

    private void showShareDialog(final int shareScene) {
        // Choosing a type in the popup calls shareWithPopup with that type and passes the popup so
        // the share runs through it.
        final SharePopup2 popup = new SharePopup2(CpsDetailActivity.this);
        popup.setShareTypeListener(type -> shareWithPopup(true, type, shareScene, popup));
        popup.show();
    }

    private void shareWithPopup(boolean sharePopup, int shareType, int shareScene, SharePopup2 popup) {
        // Popup and icon shares carry share id 0; only the RxBus comment share passes a real id.
        shareArticle(sharePopup, shareType, shareScene, popup, 0);
    }

    private void shareArticle(boolean sharePopup, int shareType, int shareScene, SharePopup2 popup, int shareId) {
        // Loading stays visible until share info arrives; onSuccess and onFinish both hide it.
        showLoading();
        new ShareApi().getShareInfo(mid, shareType, 1, new ShareCallback() {
            @Override
            public void onSuccess(Object object) {
                // The callback result is cast to ShareInfoBean, so the share API has to deliver
                // that type here.
                ShareInfoBean share = (ShareInfoBean) object;
                // Only popup shares log the share map, built with fixed arguments 0 and 9 around
                // the chosen type.
                if (sharePopup) {
                    HashMap<String, AliParBean> shareMap = AliLogMapBuilder.buildShareMap(0, shareType, 9);
                    AliyunLogger.log(logBean, secondLogBean,
                            AliyunLogParams.getEventId(shareMap),
                            AliyunLogParams.getEventParams(shareMap),
                            null, null);
                }
                AnalyticsHelper.recordEvent("cps_find_detail",
                        "cps_find_detail_" + id + "_share",
                        System.currentTimeMillis());

                hideLoading();

                if (sharePopup) {
                    // The popup path shares only when a popup was given; otherwise nothing is
                    // shared.
                    if (popup != null) {
                        popup.share(share, "Share_CPSArticle", shareScene, String.valueOf(id), -1);
                    }
                } else {
                    // Scene 100 comes from the code 9 RxBus handler and shares with ShareUtil plus
                    // a comment-share event; every other scene goes through ShareHelper with the
                    // type and scene.
                    if (shareScene == 100) {
                        ShareUtil.share(CpsDetailActivity.this, share, 2);
                        EventTracker.onEvent(CpsDetailActivity.this, "Share_Comments", "2_3_" + EventTracker.getLabel("1") + "_" + shareId);
                    } else {
                        new ShareHelper(CpsDetailActivity.this).share(shareType, share, "Share_CPSArticle", shareScene, String.valueOf(id), -1);
                    }
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void showError(Subscription subscription) {
                addSubscription(subscription);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page start calls of both analytics SDKs are paired with the page end calls in
        // onPause.
        MobclickAgent.onPageStart("CPS文章详情页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "CPS文章详情页");

        // The focus settings are applied again on every resume, and the WebView is resumed along
        // with the activity.
        if (detailBinding != null) {
            detailBinding.getRoot().setFocusable(false);
            detailBinding.getRoot().setFocusableInTouchMode(false);
            detailBinding.webView.setFocusable(false);
            detailBinding.webView.setFocusableInTouchMode(false);
            contentBinding.recyclerView.setFocusableInTouchMode(false);
            contentBinding.recyclerView.setFocusable(false);
            detailBinding.webView.onResume();
        }

        // 跳转广告
        if (!TextUtils.isEmpty(adUrl)) {
            if (adManager == null) {
                adManager = new AdManager();
            }
            adManager.show(this, adUrl);
        }

        hideLoading();
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("CPS文章详情页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "CPS文章详情页");
    }

    /**
     * 监听网页加载进度的 WebChromeClient
     */
    private class ProgressWebChromeClient extends WebChromeClient {
        /**
         * Progress may reach 100 more than once. pageLoaded simply stays true, and readyToLoad
         * prevents a second showContent.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                //网页加载完毕
                pageLoaded = true;
                checkReadyThenLoad();
            }
        }
    }

    /**
     * onPageFinished and onReceivedError only defer to the base class. shouldOverrideUrlLoading
     * returns true, so navigation requests from the page never load in this WebView.
     */
    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String s) {
            super.onPageFinished(view, s);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);

            // A jump of more than 7 in one change resets the initial scale to old/new as a
            // percent: 1.0 to 9.0 gives (int) 11.1, which is 11.
            if (newScale - oldScale > 7.0f) {
                view.setInitialScale((int) (oldScale / newScale * 100));
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent, blanked, stopped and stripped of its clients
        // before destroy runs, all before super.onDestroy.
        if (detailBinding.webView != null) {
            ViewGroup parent = (ViewGroup) detailBinding.webView.getParent();
            if (null != parent) {
                parent.removeView(detailBinding.webView);
            }
            detailBinding.webView.removeAllViews();
            detailBinding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            detailBinding.webView.stopLoading();
            detailBinding.webView.setWebChromeClient(null);
            detailBinding.webView.setWebViewClient(null);
            detailBinding.webView.destroy();
        }

        // The adapter is cleared and released, then the ad manager and the ImmersionBar instance
        // are released.
        if (commentAdapter != null) {
            commentAdapter.clear();
            commentAdapter = null;
        }

        if (actionBean != null) {
            actionBean = null;
        }

        if (adManager != null) {
            adManager.onDestroy();
            adManager = null;
        }

        ImmersionBar.with(this).destroy();

        super.onDestroy();
    }

    @Override
    protected void onRetry() {
        // Repeats the detail request with the stored mid, articleId and analyzeDetail.
        presenter.loadDetail(mid, articleId, analyzeDetail);
    }

    private void readIntentArgs() {
        if (getIntent() != null) {
            mid = getIntent().getStringExtra("mid");
            isShare = getIntent().getBooleanExtra("isShare", false);
            // getIntExtra defaults to 0, and none of the start helpers here puts an "id" extra, so
            // launches through them leave articleId null.
            articleId = getIntent().getIntExtra("id", 0);
            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
            if (articleId == 0) {
                articleId = null;
            }
            // Only analyze launches create a detail bean; others keep the empty default.
            if (isAnalyze) {
                analyzeDetail = AnalyticsHelper.createAnalyzeDetail();
            }
            // The ad URL is looked up once from mid; onResume shows it when it is non-empty.
            adUrl = AdManager.getAdUrl("find_details", mid);

            // The caller's log bean becomes secondLogBean for every log call, and logBean gets
            // this page's id and the article parameters.
            secondLogBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");

            logBean.setPage_id("cps_find_detail")
                    .setPage_par(new AliParBean().setArticleid(articleId).setArticlemid(mid));
        }
    }

    @Override
    protected void onBackClick() {
        // Logs the same cancel event as the title bar back button for the base class back path.
        AliyunLogger.logEvent(logBean, secondLogBean, "20190610|207",
                new AliParBean().setE_key("cps_find_cancel"));
    }

    public static void start(Context context, String mid, AliyunLogBean logBean2) {
        // An empty mid starts nothing. The caller's log bean travels as the "AliyunLogBean" extra.
        if (TextUtils.isEmpty(mid)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CpsDetailActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("AliyunLogBean", logBean2);
        context.startActivity(intent);
    }

    /**
     * Like start, plus the isShare flag that makes onDetailLoaded share as soon as the entity
     * loads.
     */
    public static void startShared(Context context, String mid, boolean isShare, AliyunLogBean logBean2) {
        if (TextUtils.isEmpty(mid)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CpsDetailActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("isShare", isShare);
        intent.putExtra("AliyunLogBean", logBean2);
        context.startActivity(intent);
    }

    /**
     * Like start, but sets isAnalyze so readIntentArgs creates an analyze bean and onDetailLoaded
     * reports it once.
     */
    public static void startAnalyze(Context context, String mid, AliyunLogBean logBean2) {
        if (TextUtils.isEmpty(mid)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CpsDetailActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("isAnalyze", true);
        intent.putExtra("AliyunLogBean", logBean2);
        context.startActivity(intent);
    }

}
