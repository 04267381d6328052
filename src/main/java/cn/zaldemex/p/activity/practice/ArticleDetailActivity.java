/*
 * Shows one article as a scrolling page: a cover and title header, a WebView with the article's
 * rich HTML, and a paged comment list beneath it. onCreate reads the intent extras, builds the
 * header views and the comment adapter, subscribes to RxBus events, and asks
 * ArticleDetailPresenter for the detail. The presenter answers through bindDetail or onLoadError.
 * bindDetail stores the entity id, configures and loads the WebView, and starts the first comment
 * page. The loading view gives way to content only after both the WebView reports progress 100 and
 * the first comment response arrives, which checkLoadComplete coordinates through shared flags.
 * Like, share, report and comment actions all depend on the entity id set in bindDetail, and most
 * user actions also write AliyunLogger events using secondLogBean and the caller's logBean.
 */
package cn.zaldemex.p.activity.practice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.HeaderviewArticleImageBinding;
import cn.zaldemex.p.databinding.ActivityArticleDetailBinding;
import cn.zaldemex.p.databinding.HeaderFindDetailBinding;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.activity.skin.JubaoActivity;
import cn.zaldemex.p.activity.skin.SkinBoxDetailActivity;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.core.adapter.search.CommentAdapter;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.callback.view.ArticleDetailView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.BoxInfoBean;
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
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.bean.newbean.SkinTestBlockCachesBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.model.CommentSender;
import cn.zaldemex.p.model.ShareApi;
import cn.zaldemex.p.model.SkinBoxRequest;
import cn.zaldemex.p.presenter.ArticleDetailPresenter;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.CommentActionListener;
import cn.zaldemex.app.utils.CommentLikeListener;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ShareHelper;
import cn.zaldemex.app.utils.ShareUtil;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.callback.DataCallback;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.view.web.BoxFragmentListener;
import cn.zaldemex.p.view.web.BoxWebChromeClient;
import cn.zaldemex.p.view.web.BoxWebViewClient;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.p.view.webview.config.FullscreenHolder;
import cn.zaldemex.p.view.webview.config.JsBridge;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * Handed to ArticleDetailPresenter and to BoxWebChromeClient as their listener, so detail results,
 * load errors, web progress and fullscreen-video requests arrive through the overridden interface
 * methods below. The bound layout is contentBinding, and the article body lives in the
 * findDetailBinding header.
 */
@Deprecated
public class ArticleDetailActivity extends BaseLoadActivity<ActivityArticleDetailBinding> implements ArticleDetailView, BoxFragmentListener {

    /**
     * Article key taken from the intent. It is passed to the presenter, the ad lookup and the
     * share-info request, and the static starters skip launching when it is empty.
     */
    private String mid;
    /**
     * One-based comment page. onLoadMore increments it before requesting, and a failed request on
     * a page above 1 steps it back so the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Computed once from the intent. onResume shows an ad only when it is non-empty, on every
     * resume.
     */
    private String adUrl;
    private AdManager adManager;
    private CommentAdapter commentAdapter;
    private ArticleDetailPresenter presenter;
    /**
     * Set only by the RxBus refresh event, and consumed once by scrollToComments after the
     * reloaded first page is shown.
     */
    private boolean needScrollToComments = false;
    /**
     * Set on the first comment response, success or error. Together with webLoaded and firstLoad
     * it gates checkLoadComplete.
     */
    private boolean commentsLoaded = false;
    private boolean webLoaded = false;
    /**
     * Cleared the first time both load flags are true, so showContent is posted once even though
     * progress 100 and comment responses can repeat.
     */
    private boolean firstLoad = true;
    /**
     * Entity id, copied in bindDetail and 0 until then. Comment paging, like, report, share and
     * the comment editor all send this value, so bindDetail assigns it before calling setupWebView
     * and loadComments.
     */
    private int id;
    /**
     * Shown collect count. It is seeded from the entity when present, raised or lowered only after
     * a confirmed like toggle, and never goes below 0.
     */
    private Integer likeNum = 0;
    private ActicleEntityDetailBean.ResultBean.EntityBean entity;
    private EntityRelationBean.ResultBean actionBean;
    private boolean isLiked;
    private boolean isShare;
    /**
     * Null when the intent carried no "id" extra (getIntExtra yields 0), so the presenter receives
     * null rather than 0.
     */
    private Integer articleId;
    /**
     * Set when a sent comment was inserted into the adapter data. The follow-up callback reads it
     * to re-attach the adapter, then clears it.
     */
    private boolean cacheUpdated = false;
    private boolean isAnalyze;
    /**
     * Replaced with AnalyticsHelper.newAnalyzeDetail() when the intent asks for analysis.
     * bindDetail tracks it once.
     */
    private AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();
    /**
     * True when the detail's stateComment is 0. When false, the editor asks for confirmation and
     * opens the update screen instead of a new comment.
     */
    private boolean canComment;
    private BoxWebChromeClient webChromeClient;
    private LinearLayoutManager layoutManager;
    private HeaderFindDetailBinding findDetailBinding;
    private HeaderviewArticleImageBinding articleImageBinding;
    /**
     * Accumulated vertical scroll in pixels, clamped at 0. It drives the title-bar fade and is
     * reset whenever the list is back near the top.
     */
    private int scrollOffset;
    /**
     * Set before each scrollToPositionWithOffset so the title bar jumps to opaque instead of
     * fading with the jump. It is cleared once the first visible item is at position 1 or above.
     */
    private boolean isScrollingProgrammatically = false;

    /**
     * Order matters: initIntentData fills mid, articleId and the log beans before the adapter and
     * the presenter use them. The RxBus subscriptions are in place before any detail or comment
     * result can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        initStatusBar();
        setTitle("");
        initIntentData();
        initRecyclerView();
        registerRxBus();
        presenter = new ArticleDetailPresenter(this);
        // Asynchronous. The result comes back through bindDetail, or through onLoadError, which
        // shows the error view whose retry repeats this same call.
        presenter.loadDetail(mid, articleId, analyzeDetail);
    }

    /**
     * Lets content draw under a transparent status bar with dark icons. This is why the back and
     * share buttons and the status-bar spacer are later offset by the status bar height.
     */
    private void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite)
                .navigationBarAlpha(0.9F)
                .statusBarDarkFont(true, 0.2F)
                .init();
    }

    /**
     * Reads all launch extras. When getIntent() is null every field keeps its default, mid stays
     * null and adUrl stays unset.
     */
    private void initIntentData() {
        if (null != getIntent()) {
            mid = getIntent().getStringExtra("mid");
            isShare = getIntent().getBooleanExtra("isShare", false);
            articleId = getIntent().getIntExtra("id", 0);
            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);

            if (articleId == 0) {
                articleId = null;
            }
            if (isAnalyze) {
                analyzeDetail = AnalyticsHelper.newAnalyzeDetail();
            }
            // Ad address for this article's detail page. onResume shows the ad only when this is
            // non-empty.
            adUrl = AdManager.getAdUrl("find_details", mid);
            // Caller's log context, null if the launcher did not pass one. It is sent as the
            // parent bean with every event logged here.
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            // Identifies this page in logs, carrying the article id (possibly null) and mid.
            secondLogBean.setPage_id("article_detail")
                    .setPage_par(new AliParBean().
                            setArticleid(articleId)
                            .setArticlemid(mid));
        }
    }

    /**
     * Inflates the article-specific loading layout from its stub only the first time. Later calls
     * just make the same view visible again.
     */
    @Override
    protected void showLoadingView() {
        if (loadingView == null) {
            ViewStub vs_loading = (ViewStub) findView(R.id.vs_loading);
            vs_loading.setLayoutResource(R.layout.layout_loading_view_article);
            loadingView = vs_loading.inflate();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);

            // The loading layout is drawn under the transparent status bar, so its back and share
            // icons are pushed down by its height. The back icon lets the user leave before
            // anything loads.
            int statusBarHeightPlus = StatusBarUtils.getStatusBarHeight(this);
            View ivBack = loadingView.findViewById(R.id.iv_loading_back);
            View ivShare = loadingView.findViewById(R.id.iv_loading_share);
            ScreenUtils.setMargins(ivBack, false, 0, 0, statusBarHeightPlus, 0);
            ScreenUtils.setMargins(ivShare, false, 0, 0, statusBarHeightPlus, 0);

            ivBack.setOnClickListener(v -> finish());
        }
    }

    /**
     * Builds the three header rows that precede the comments: a divider line, the cover and title
     * block, and the detail block holding the WebView. The scroll helpers later add 4 to comment
     * positions to step past the rows ahead of the list.
     */
    private void initRecyclerView() {
        RelativeLayout relLine = (RelativeLayout) View.inflate(this, R.layout.headerview_topic_line, null);
        articleImageBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_article_image, null, false);
        findDetailBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_find_detail, null, false);
        // Keeps the detail header, which contains the WebView, from taking focus. onResume repeats
        // this for the header, the WebView and the list.
        findDetailBinding.getRoot().setFocusable(false);
        findDetailBinding.getRoot().setFocusableInTouchMode(false);
        commentAdapter = new CommentAdapter(this, "article");
        commentAdapter.setLogBean(secondLogBean);

        // Refresh restarts at page 1 and load-more asks for the next page. Both go through
        // loadComments, which reads the page field.
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                ArticleDetailActivity.this.page = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                ArticleDetailActivity.this.page++;
                loadComments();
            }
        });
        // Both gestures start disabled. handleComments enables load-more only after a first page
        // that actually contains comments.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingMoreEnabled(false);

        layoutManager = new LinearLayoutManager(this);
        //设置RecyclerView的样式
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        // Placeholder adapter shown until comments arrive. isFirst is still true, so the first
        // successful page swaps in commentAdapter.
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));

        contentBinding.recyclerView.addHeaderView(relLine);
        contentBinding.recyclerView.addHeaderView(articleImageBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(findDetailBinding.getRoot());

        // The adapter passes the clicked comment bean. This handler only logs a reply event whose
        // index is one less than the adapter position, e.g. position 3 logs index 2.
        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object t, int position) {
                reportReply((CommentHotListBean) t, position);
            }

            public void reportReply(CommentHotListBean t, int position) {
                AliyunLogger.logEventWithSub(secondLogBean, logBean,
                        "20190610_351", new AliParBean()
                                .setE_index(position - 1)
                                .setE_id(t.getId())
                                .setE_key("article_comment_btn"),
                        "reply_detail", new AliParBean()
                                .setCommentid(t.getId())
                                .setCommenttype("article"));
            }
        });

        // The adapter passes the comment id as an Integer, and any other type would throw
        // ClassCastException at the cast. type is logged unchanged as select_type.
        commentAdapter.setOnLikeListener(new CommentLikeListener() {
            @Override
            public void onLike(Object o, int position, int type) {
                reportLike((Integer) o, position, type);
            }

            public void reportLike(Integer t, int position, int type) {
                AliyunLogger.logEvent(secondLogBean, logBean,
                        "20190610_317",
                        new AliParBean()
                                .setE_key("article_comment_good1")
                                .setE_id(t)
                                .setE_index(position - 1)
                                .setSelect_type(type));
            }
        });

        // Each callback here only records a log event for report, good or reply. All use the
        // comment id as e_id and position minus one as e_index.
        commentAdapter.setOnActionListener(new CommentActionListener() {
            @Override
            public void onReport(Object o, int position, String title) {
                reportComment((Integer) o, position, title);
            }

            @Override
            public void onGood(Object o, int position, int type) {
                reportGood((Integer) o, position, type);
            }

            @Override
            public void onReply(Object o, int position) {
                reportReply((Integer) o, position);
            }

            public void reportGood(Integer t, int position, int type) {
                AliyunLogger.logEvent(secondLogBean, logBean,
                        "20190610_318",
                        new AliParBean()
                                .setE_key("article_comment_good2")
                                .setE_id(t)
                                .setE_index(position - 1)
                                .setSelect_type(type));
            }

            public void reportReply(Integer t, int position) {
                AliyunLogger.logEventWithSub(secondLogBean, logBean,
                        "20190610_319",
                        new AliParBean()
                                .setE_key("article_comment_reply")
                                .setE_id(t)
                                .setE_index(position - 1),
                        "reply_detail", new AliParBean()
                                .setCommenttype("article")
                                .setCommentid(t));
            }

            public void reportComment(Integer t, int position, String title) {
                AliyunLogger.logEventWithSub(secondLogBean, logBean,
                        "20190610_320",
                        new AliParBean()
                                .setE_key("article_comment_report")
                                .setE_id(t)
                                .setE_index(position - 1),
                        "comment_report_page", new AliParBean()
                                .setCommentid(t));
            }
        });

        // Runs after layoutManager is assigned, since the scroll listener added there reads it.
        initView();
    }

    /**
     * The title bar starts fully transparent over the cover image and becomes opaque as the list
     * scrolls, driven by the scroll listener set up below.
     */
    private void initView() {
        contentBinding.titleBar.setAlpha(0.f);

        contentBinding.ivBack.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                finish();
            }
        });
        contentBinding.ivShare.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                showShareDialog(0);
            }
        });

        // A spacer view as tall as the status bar sits in the title area, so the title bar content
        // starts below the system icons.
        int statusBarHeightPlus = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeightPlus);
        layoutParams.topMargin = 1;
        contentBinding.viewStatusBar.setLayoutParams(layoutParams);

        ScreenUtils.setMargins(contentBinding.ivBack, false, 0, 0, statusBarHeightPlus, 0);
        ScreenUtils.setMargins(contentBinding.ivShare, false, 0, 0, statusBarHeightPlus, 0);

        contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (null != layoutManager) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // Near the top (first visible adapter position 0 or 1) the accumulated offset
                    // is reset to 0. This removes drift from scrolls the sum did not capture, and
                    // ends any programmatic-scroll state.
                    if (firstVisibleItemPosition <= 1) {
                        contentBinding.titleBar.setAlpha(0.f);
                        scrollOffset = 0;
                        isScrollingProgrammatically = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adding each dy and flooring at 0 keeps a running offset without querying the
                // list. For example, scrolling down 300 then up 500 gives 0, not -200.
                scrollOffset = Math.max(0, scrollOffset + dy);
                // Within 0 to 750 px of user scrolling the bar fades linearly, e.g. offset 300
                // gives alpha 300/750 = 0.4 with the round icon variants. Past 750 px, or during a
                // programmatic jump, the bar is fully opaque with the plain icons.
                if (!isScrollingProgrammatically && Math.abs(scrollOffset) >= 0 && Math.abs(scrollOffset) <= 750) {
                    float alpha = Math.abs(scrollOffset) * 1.f / 750;
                    contentBinding.titleBar.setAlpha(alpha);
                    contentBinding.ivShare.setImageResource(R.drawable.icon_title_share_round);
                    contentBinding.ivBack.setImageResource(R.drawable.icon_title_back_round);
                } else {
                    contentBinding.titleBar.setAlpha(1.f);
                    contentBinding.ivShare.setImageResource(R.drawable.icon_base_title_share);
                    contentBinding.ivBack.setImageResource(R.drawable.hole_back);
                }
            }
        });
    }

    /**
     * Called from bindDetail once the entity is known. It configures the WebView, exposes the JS
     * bridge, loads the article HTML, wires the bottom bar and share buttons, and finally fills
     * the header text and author blocks.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView(String richContent, ActicleEntityDetailBean.ResultBean.EntityBean entityBean, ActicleEntityDetailBean.ResultBean.UserBaseInfoBean userBaseInfoBean, ArrayList<CommentTagsBean> tagsBeans) {
        final WebSettings webSettings = findDetailBinding.webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // JavaScript is needed both for the "AndroidInterface" bridge and for the style and
        // stylesheet scripts injected after each page finishes.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadsImagesAutomatically(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, http resources inside an https page are refused. Older versions
            // keep the WebView default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Fixed at 100 percent so the system font-size setting does not rescale the article text.
        webSettings.setTextZoom(100);
        findDetailBinding.webView.setVerticalScrollBarEnabled(false);
        findDetailBinding.webView.setHorizontalScrollBarEnabled(false);

        // WebView calls JavaScript interface methods on a background thread. The refresh callback
        // therefore hops to the UI thread before openSkinBox shows toasts, the loading view or a
        // new screen.
        JsBridge jsBridge = new JsBridge(this, secondLogBean);
        jsBridge.setRefreshListener(new JsBridge.JsBridgeRefreshListener() {
            @Override
            public void onRefresh() {
                ArticleDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openSkinBox();
                    }
                });
            }
        });
        // Only logs app-jump requests from the page. The type argument is not used.
        jsBridge.setJumpAppListener((result, type) -> reportJumpApp(result));
        findDetailBinding.webView.addJavascriptInterface(jsBridge, "AndroidInterface");

        BoxWebViewClient boxWebViewClient = new BoxWebViewClient();
        findDetailBinding.webView.setWebViewClient(boxWebViewClient);
        webChromeClient = new BoxWebChromeClient(this);
        findDetailBinding.webView.setWebChromeClient(webChromeClient);
        loadArticleHtml(findDetailBinding.webView, richContent);
        // Liking requires a logged-in user. checkLogin decides whether to proceed, and the log
        // event is written only when it does.
        contentBinding.bottomBar.llCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UserUtils.checkLogin(ArticleDetailActivity.this)) {
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610|128", new AliParBean().setE_key("article_detail_colle"));
                    toggleLike();
                }
            }
        });
        // These five views share one SafeClickListener that dispatches on the view id.
        contentBinding.bottomBar.llComment.setOnClickListener(clickListener);
        contentBinding.bottomBar.llShare.setOnClickListener(clickListener);
        findDetailBinding.ivDetailShareWeixin.setOnClickListener(clickListener);
        findDetailBinding.ivDetailShareCircle.setOnClickListener(clickListener);
        findDetailBinding.ivDetailShareSina.setOnClickListener(clickListener);
        // Runs after every page load. It first constrains image widths, then appends a link to the
        // bundled video.min.css asset into the document head.
        boxWebViewClient.setPageFinishedListener(new BoxWebViewClient.PageFinishedListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                injectImageStyle();//设置文章图片根据内容自适应宽度
                findDetailBinding.webView.loadUrl("javascript:(function(){var l=document.createElement('link');l.rel='stylesheet';l.type='text/css';l.href='file:///android_asset/rich/video.min.css';document.getElementsByTagName('head')[0].appendChild(l);})()");
            }
        });
        bindArticleInfo(entityBean, userBaseInfoBean, tagsBeans);
    }

    /**
     * Caps every img already in the DOM at the container width with auto height, keeping aspect
     * ratio. It only reaches images present when it runs, which is why it is called from
     * onPageFinished.
     */
    private void injectImageStyle() {
        findDetailBinding.webView.loadUrl(
                "javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  " +
                        "{var img = objs[i];       " +
                        "img.style.maxWidth = '100%';" +
                        " img.style.height = 'auto';" +
                        "  }" +
                        "})()");
    }

    /**
     * Reached from the page's JS bridge. A logged-out user, or a stored box id that is empty or a
     * single character, gets a toast asking them to finish the skin test. Otherwise the box is
     * requested and SkinBoxDetailActivity opens for that id.
     */
    private void openSkinBox() {
        String boxId = "";
        if (UserUtils.isLogin()) {
            boxId = SkinBoxRequest.getSkinBoxId();
        }
        if (TextUtils.isEmpty(boxId) || boxId.length() < 2) {
            ToastUtils.showShortToast("小颜酱看不到你的肤质哦，请先完成肤质测试");
            return;
        }
        showLoading();

        // boxId is reassigned above, so it is not effectively final. The anonymous callback needs
        // this final copy.
        final String boxIdCopy = boxId;
        new SkinBoxRequest().requestBox(boxId, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                handleBoxInfo((BoxInfoBean) data);
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShortToast(msg);
                }
            }

            @Override
            public void trackSubscription(rx.Subscription s) {
                addSubscription(s);
            }

            public void handleBoxInfo(BoxInfoBean data) {
                hideLoading();
                SkinBoxDetailActivity.startByTagName(ArticleDetailActivity.this, boxIdCopy, secondLogBean);
            }
        });
    }

    /**
     * Builds a short skin code. Without a skin type it returns the first two block names joined,
     * and both are empty when fewer than two blocks exist. The skin type comes from the result
     * message, falling back to the logged-in user's saved value.
     */
    public static String getSkinResultCode(SkinManagerInterResultBean data) {
        if (null == data) {
            return "";
        }
        List<SkinTestBlockCachesBean> skinBlocks = data.getSkinTestBlockCaches();
        String exp1 = "";
        String exp2 = "";
        if (null != skinBlocks && skinBlocks.size() >= 2) {
            exp1 = skinBlocks.get(0).getName();
            exp2 = skinBlocks.get(1).getName();
        }
        String expressions = exp1 + exp2;
        String skinType = "";
        if (!TextUtils.isEmpty(data.getSkinResMsg())) {
            skinType = data.getSkinResMsg();
        } else {
            UserInfo userInfo = UserUtils.getUserInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getSkinResults())) {
                skinType = userInfo.getSkinResults();
            }
        }
        if (TextUtils.isEmpty(skinType)) {
            return expressions;
        }
        String code = expressions;
        // With at least two underscore parts, the code becomes the first two parts, each
        // two-character part cut to its first letter. For example, "xy_zzz_q" gives "x" + "zzz" =
        // "xzzz". A skin type without "_" returns the joined block names.
        if (skinType.contains("_") && skinType.split("_").length >= 2) {
            String[] splits = skinType.split("_");
            code = "";
            for (int i = 0; i < 2; i++) {
                String str = splits[i];
                if (str.length() == 2) {
                    code += str.substring(0, 1);
                } else {
                    code += str;
                }
            }
        }
        return code;
    }

    /**
     * The map built with type 1 supplies the main event and the plain map supplies the sub-page
     * entry, both passed to one logEventWithSub call.
     */
    private void reportJumpApp(JumpAppBean bean) {
        HashMap<String, AliParBean> pv = AliLogMapBuilder.buildJumpMap(bean);
        HashMap<String, AliParBean> ev = AliLogMapBuilder.buildJumpMapWithType(bean, 1);
        AliyunLogger.logEventWithSub(secondLogBean, logBean,
                AliyunLogParams.getEventId(ev), AliyunLogParams.getEventParams(ev),
                AliyunLogParams.getEventId(pv), AliyunLogParams.getEventParams(pv));
    }

    /**
     * The base URL points at the bundled rich asset folder, so the page.css link and relative
     * asset paths resolve locally. Empty placeholder paragraphs are stripped, and null or empty
     * content yields a page with only the stylesheet link.
     */
    private void loadArticleHtml(WebView webView, String richContent) {
        String baseUrl = "file:///android_asset/rich/";
        String htmlContent = "<html><header><link rel=\"stylesheet\" href=\"file:///android_asset/rich/page.css\" " +
                "type=\"text/css\"></header>" +
                (TextUtils.isEmpty(richContent) ? "" : richContent.replaceAll("<p class=\"add\"><br></p>", "")) +
                "</body></html>";
        webView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "UTF-8", null);
    }

    /**
     * Fills the header from the detail. Every block tolerates a null argument: cover and title
     * need the entity, the tag row hides when there are no tags, and both author blocks hide
     * without user info.
     */
    private void bindArticleInfo(ActicleEntityDetailBean.ResultBean.EntityBean entityBean, ActicleEntityDetailBean.ResultBean.UserBaseInfoBean userBaseInfoBean, ArrayList<CommentTagsBean> tagsBeans) {
        if (entityBean != null) {
            ImageLoader.displayResizedImage(articleImageBinding.ivCover, entityBean.getImgSrc(), ScreenUtils.getScreenWidth(), ScreenUtils.getHeightByRatio(1.703F), 4);
            articleImageBinding.tvTitle.setText(entityBean.getTitle());
            contentBinding.tvTitle.setText(entityBean.getTitle());
            // Entries of this type hide the read and comment count line. All others show hit and
            // comment counts.
            if ("APPLY_GOODS_USER_PART_LIST".equals(entityBean.getType())) {
                articleImageBinding.tvReadInfo.setVisibility(View.GONE);
            } else {
                articleImageBinding.tvReadInfo.setVisibility(View.VISIBLE);
                articleImageBinding.tvReadInfo.setText(MessageFormat.format("{0}阅读 | {1}评论", entityBean.getHitNum(), entityBean.getCommentNum()));
            }
            findDetailBinding.tvPublishTime.setText(String.format("发布于：%s", DateUtils.formatDate(entityBean.getCreateStamp())));
            // Reporting requires login and sends the id field, which bindDetail assigns before
            // calling setupWebView, so it already holds this entity's id.
            findDetailBinding.tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserUtils.checkLogin(ArticleDetailActivity.this)) {
                        JubaoActivity.start(ArticleDetailActivity.this, "find", 3, entityBean.getTitle(), id, secondLogBean);
                    }
                }
            });
        }
        if (tagsBeans != null && tagsBeans.size() > 0) {
            bindTags(findDetailBinding.tagFlowLayout, tagsBeans);
        } else {
            findDetailBinding.llTags.setVisibility(View.GONE);
        }
        if (userBaseInfoBean != null) {
            articleImageBinding.llUser.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(articleImageBinding.ivAvatar, userBaseInfoBean.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
            articleImageBinding.tvNickname.setText(userBaseInfoBean.getNickname());
            // An empty personal description falls back to the author's formatted skin results.
            if (!TextUtils.isEmpty(userBaseInfoBean.getDescz())) {
                articleImageBinding.tvDesc.setText(userBaseInfoBean.getDescz());
            } else {
                articleImageBinding.tvDesc.setText(UserUtils.formatSkinResults(userBaseInfoBean.getSkinResults()));
            }
            //加v用户
            if (userBaseInfoBean.getLevel() != null && userBaseInfoBean.getLevel() == 2) {
                findDetailBinding.llKol.setVisibility(View.VISIBLE);
                articleImageBinding.ivVip.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(findDetailBinding.ivKolAvatar, userBaseInfoBean.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
                findDetailBinding.tvKolName.setText(userBaseInfoBean.getNickname());
                findDetailBinding.tvKolDesc.setText(userBaseInfoBean.getDescz());
                articleImageBinding.llUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AliyunLogger.logEventWithSub(secondLogBean, logBean,
                                "20190610|123",
                                new AliParBean().setE_key("article_detail_userpic").setUserid(userBaseInfoBean.getUserId()),
                                "user", new AliParBean().setUserid(userBaseInfoBean.getUserId()));
                        KolDetailActivity.start(view.getContext(), userBaseInfoBean.getUserId(), logBean);
                    }
                });
                findDetailBinding.tvKolDetail.setOnClickListener(v -> KolDetailActivity.start(v.getContext(), userBaseInfoBean.getUserId(),secondLogBean));
            } else {
                findDetailBinding.llKol.setVisibility(View.GONE);
            }
        } else {
            articleImageBinding.llUser.setVisibility(View.GONE);
            findDetailBinding.llKol.setVisibility(View.GONE);
        }
    }

    /**
     * Each tag renders as an inflated text view with its title. A tap opens the tag's detail
     * screen when the bean at that position is non-null, and returning true consumes the click.
     */
    private void bindTags(TagFlowLayout tagFlowLayout, final List<CommentTagsBean> tagList) {
        tagFlowLayout.setAdapter(new TagAdapter<CommentTagsBean>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, CommentTagsBean commentTagsBean) {
                TextView textView = (TextView) View.inflate(parent.getContext(), R.layout.layout_text_tag_article, null);
                textView.setText(commentTagsBean.getTitle());
                return textView;
            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                CommentTagsBean tagBean = tagList.get(position);
                if (tagBean != null) {
                    TagDetailActivity.start(view.getContext(), tagBean.getId(), tagBean.getTitle(), secondLogBean);
                }
                return true;
            }
        });
    }

    /**
     * Presenter callback with the article detail. The page view is logged even when data is null.
     * Without an entity neither the WebView nor the comment request starts.
     */
    @Override
    public void bindDetail(ActicleEntityDetailBean.ResultBean data) {
        AliyunLogger.logPageView(secondLogBean, logBean);
        if (data != null) {
            // The flag is cleared after tracking, so a later bindDetail (e.g. after onRetry) does
            // not track the analysis again.
            if (isAnalyze) {
                AnalyticsHelper.trackAnalyze(analyzeDetail, "find_detail");
                isAnalyze = false;
            }
            if (data.getEntity() != null) {
                entity = data.getEntity();
                id = entity.getId();
                if (entity.getLikeNum() != null) {
                    likeNum = entity.getLikeNum();
                }
                updateCollectCount();

                // A launch with isShare starts sharing straight away, with share type 2 and
                // from-type 3, before the page body loads.
                if (isShare) {
                    shareArticle(false, 2, 3, null);
                }
                setupWebView(data.getEntityInfo(), data.getEntity(), data.getUserBaseInfo(), data.getTags());
                if(null != commentAdapter){
                    commentAdapter.setEntityInfo("", entity.getTitle(), "");
                }
                // Must follow the id assignment above, since the comment request is keyed by id.
                loadComments();
            }

            // Like state from the server. Any value other than 1, including null, counts as not
            // liked.
            if (data.getAction() != null) {
                actionBean = data.getAction();
                if (actionBean.getLike() != null && actionBean.getLike() == 1) {
                    isLiked = true;
                    contentBinding.bottomBar.ivCollect.setSelected(true);
                } else {
                    isLiked = false;
                    contentBinding.bottomBar.ivCollect.setSelected(false);
                }
            }
            // A stateComment of 0 means no comment yet. Any other value switches the bottom bar to
            // updating the existing comment.
            if (data.getStateComment() == 0) {
                canComment = true;
                contentBinding.bottomBar.tvComment.setText("去评论");
            } else {
                canComment = false;
                contentBinding.bottomBar.tvComment.setText("更新评论");
            }
        }
    }


    /**
     * Logs a page view with a fresh page bean whose parameters carry api 0, separate from the
     * secondLogBean page view logged in bindDetail.
     */
    @Override
    public void reportPageInfo() {
        AliyunLogBean pageBean = new AliyunLogBean();
        pageBean.setPage_id("article_detail").setPage_par(new AliParBean()
                .setArticleid(articleId).setArticlemid(mid).setApi(0));
        AliyunLogger.logPageView(pageBean, logBean);
    }

    /**
     * Progress 100 can be reported more than once. firstLoad inside checkLoadComplete keeps the
     * reveal from repeating.
     */
    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (newProgress == 100) {
            webLoaded = true;
            checkLoadComplete();
        }
        LogUtils.log("-----newProgress:" + newProgress);
    }

    /**
     * Lets the chrome client switch orientation, e.g. to landscape for fullscreen video.
     */
    @Override
    public void setOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    @Override
    public void showVideoLoading() {
        contentBinding.videoProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates a new progress view on every call, without a parent.
     */
    @Override
    public View getVideoLoadingProgressView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        return inflater.inflate(R.layout.video_loading_progress, null);
    }

    @Override
    public void hideVideoLoading() {
        contentBinding.videoProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Holder for the web page's fullscreen view. It is created anew in each fullViewAddView call
     * and emptied in onDestroy.
     */
    private FrameLayout fullscreenView;

    /**
     * Wraps the supplied view in a FullscreenHolder and adds it to the window's decor view, so it
     * covers the whole screen above the activity content.
     */
    @Override
    public void fullViewAddView(View view) {
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenView = new FullscreenHolder(this);
        fullscreenView.addView(view);
        decor.addView(fullscreenView);
    }

    @Override
    public FrameLayout getFullscreenView() {
        return fullscreenView;
    }

    @Override
    public void showFullscreenView() {
        if (fullscreenView != null) {
            fullscreenView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFullscreenView() {
        if (fullscreenView != null) {
            fullscreenView.setVisibility(View.GONE);
        }
    }

    /**
     * Reveals content only once both the article page and the first comment response are in. The
     * 100 ms post lets the list lay out the new rows before showContent.
     */
    private void checkLoadComplete() {
        if (webLoaded && commentsLoaded && firstLoad) {
            firstLoad = false;
            contentBinding.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showContent();
                }
            }, 100);
        }
    }

    /**
     * Requests 20 comments of type "article" for the current page and entity id, on an io thread,
     * with the results delivered on the main thread. The subscription is registered through
     * addSubscription.
     */
    private void loadComments() {
        addSubscription(ApiClient.getApiService().getCommentList("article", id + "", null, page, 20, 0)
                //接收耗时操作在非ui线程
                .subscribeOn(rx.schedulers.Schedulers.io())
                //返回结果在ui线程
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object data) {
                        ProductCommentBean commentBean = (ProductCommentBean) data;
                        handleComments(commentBean);
                    }

                    @Override
                    public void onCompleted() {
                        contentBinding.recyclerView.setFocusable(false);
                        hideLoading();
                    }

                    // An error still counts as the first comment response, so the page can be
                    // revealed. On page 1 an empty-state adapter replaces the list and isFirst is
                    // set again. On later pages page is stepped back, e.g. a failed page 3 leaves
                    // page 2, so the next load-more retries page 3.
                    @Override
                    public void onError(Throwable e) {
                        commentsLoaded = true;
                        checkLoadComplete();
                        hideLoading();
                        contentBinding.recyclerView.setFocusable(false);
                        if (page == 1) {
                            contentBinding.recyclerView.setAdapter(EmptyAdapter.create(0));
                            isFirst = true;
                        }
                        contentBinding.recyclerView.setLoadingMoreEnabled(false);
                        contentBinding.recyclerView.refreshComplete();
                        if (page > 1) {
                            page--;
                        }
                    }

                    // Page 1 decides between the comment list and an empty state. Later pages stop
                    // with noMoreLoading on an empty result. The data null checks in this branch
                    // ensure data is non-null for the rest of the method.
                    public void handleComments(ProductCommentBean data) {
                        if (!commentsLoaded) {
                            commentsLoaded = true;
                            checkLoadComplete();
                        }

                        if (page == 1) {
                            contentBinding.recyclerView.setLoadingMoreEnabled(true);
                            if (data != null && data.getResult() != null) {
                                // Page 1 counts as having comments when either the hot list or the
                                // normal list is non-empty. The header then shows the server total
                                // and the adapter is cleared before the new rows are added.
                                if ((data.getResult().getHotList() != null && data.getResult().getHotList().size() > 0)
                                        || (data.getResult().getList() != null && data.getResult().getList().size() > 0)) {
                                    findDetailBinding.tvCommentCount.setText("评论(" + data.getResult().getTotal() + ")");
                                    commentAdapter.clear();
                                } else {
                                    findDetailBinding.tvCommentCount.setText("评论(0)");
                                    contentBinding.recyclerView.setAdapter(EmptyAdapter.create(10));
                                    isFirst = true;
                                    contentBinding.recyclerView.setLoadingMoreEnabled(false);
                                    return;
                                }
                            } else {
                                findDetailBinding.tvCommentCount.setText("评论(0)");
                                contentBinding.recyclerView.setAdapter(EmptyAdapter.create(10));
                                isFirst = true;
                                contentBinding.recyclerView.setLoadingMoreEnabled(false);
                                return;
                            }
                        } else {
                            if (data == null || data.getResult() == null || data.getResult().getList() == null || data.getResult().getList().size() == 0) {
                                contentBinding.recyclerView.noMoreLoading();
                                return;
                            }
                        }

                        // Hot comments are added only with page 1. The two flags passed to
                        // wrapList choose which heading row goes in front.
                        if (page == 1 && data.getResult() != null && data.getResult().getHotList() != null && data.getResult().getHotList().size() > 0) {
                            //拼接热门评论标题
                            List<CommentHotListBean> commentHotList = commentAdapter.wrapList(true, false, data.getResult().getHotList());
                            commentAdapter.addAll(commentHotList);
                        }
                        if (data.getResult() != null && data.getResult().getList() != null) {
                            if (page == 1) {
                                //拼接最新评论标题
                                List<CommentHotListBean> commentList = commentAdapter.wrapList(false, true, data.getResult().getList());
                                commentAdapter.addAll(commentList);
                            } else {
                                // Later pages are appended as-is, with no heading.
                                commentAdapter.addAll(data.getResult().getList());
                            }
                        }
                        // Replaces the placeholder adapter only when one is showing, so later
                        // pages reuse the attached adapter.
                        if (isFirst) {
                            contentBinding.recyclerView.setAdapter(commentAdapter);
                            isFirst = false;
                        }
                        commentAdapter.notifyDataSetChanged();
                        contentBinding.recyclerView.refreshComplete();

                        // Runs only when the refresh event asked for it, i.e. after the user's own
                        // comment triggered a reload.
                        scrollToComments(data);
                    }
                })
        );
    }

    /**
     * 滚动到评论部分
     */
    private void scrollToComments(ProductCommentBean data) {
        // Consumes the flag so only the first page after a refresh scrolls. The target is the
        // hot-comment count plus 1, plus 4 for the rows ahead of the list; e.g. 3 hot comments
        // scroll to position 8, offset by the title-bar height.
        if (needScrollToComments && null != layoutManager) {
            needScrollToComments = false;
            int position = 0;
            if (data.getResult() != null && data.getResult().getHotList() != null) {
                position = data.getResult().getHotList().size() + 1;
            }
            isScrollingProgrammatically = true;
            layoutManager.scrollToPositionWithOffset(position + 4, StringUtils.getTitleBarHeight(ArticleDetailActivity.this));
        }
    }

    /**
     * val is the target state: 1 to like, 0 to unlike. Failures and errors are ignored, leaving
     * the icon and count unchanged.
     */
    private void toggleLike() {
        int val;
        if (!isLiked) {
            val = 1;
        } else {
            val = 0;
        }

        addSubscription(ApiClient.getApiService().setLike("article", id + "", val)
                //接收耗时操作在非ui线程
                .subscribeOn(rx.schedulers.Schedulers.io())
                //返回结果在ui线程
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object data) {
                        Vcode3Bean vcode3BeanBase = (Vcode3Bean) data;
                        handleLike(vcode3BeanBase);
                    }

                    public void handleLike(Vcode3Bean vcode3BeanBase) {
                        // The flip happens only on ret 0, and only if isLiked still differs from
                        // the requested state. A second response for the same target therefore
                        // cannot toggle twice. Unliking clamps the count, e.g. 0 stays 0.
                        if (vcode3BeanBase != null && vcode3BeanBase.getRet() == 0 && isLiked != (val == 1)) {
                            isLiked = !isLiked;
                            if (isLiked) {
                                contentBinding.bottomBar.ivCollect.setSelected(true);
                                likeNum++;
                                updateCollectCount();
                            } else {
                                contentBinding.bottomBar.ivCollect.setSelected(false);
                                likeNum = likeNum - 1 >= 0 ? likeNum - 1 : 0;
                                updateCollectCount();
                            }
                        }
                    }
                })
        );
    }

    /**
     * An empty formatted count leaves the label without a number.
     */
    private void updateCollectCount() {
        String count = StringUtils.formatCount(likeNum);
        if (!TextUtils.isEmpty(count)) {
            contentBinding.bottomBar.tvCollect.setText("收藏 " + count);
        } else {
            contentBinding.bottomBar.tvCollect.setText("收藏");
        }
    }

    /**
     * Four bus subscriptions, each filtered by its numeric code and payload class. All are
     * registered with addSubscription so they live as long as the activity's other subscriptions.
     */
    private void registerRxBus() {
        addSubscription(RxBus.getInstance()
                .toObservable(9, ShareCommentOtherBean.class)
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        ShareCommentOtherBean bean = (ShareCommentOtherBean) o;
                        handleShareComment(bean);
                    }

                    public void handleShareComment(ShareCommentOtherBean bean) {
                        // Only events from the article, user_part_lists or find sources are
                        // handled here.
                        if (bean != null && ("article".equals(bean.getFromType()) || "user_part_lists".equals(bean.getFromType()) || "find".equals(bean.getFromType()))) {
                            // After the user comments, the bottom bar switches to update mode, the
                            // list resets to page 1 and reloads, and the reloaded first page
                            // scrolls down to the comments.
                            if (bean.isRefresh()) {
                                canComment = false;
                                contentBinding.bottomBar.tvComment.setText("更新评论");
                                contentBinding.recyclerView.reset();
                                page = 1;
                                needScrollToComments = true;
                                loadComments();
                            }
                            // A non-empty url means the event also asks to share the comment. It
                            // uses from-type 100 and passes the event's share id as the share
                            // flag.
                            if (!TextUtils.isEmpty(bean.getUrl())) {
                                //分享点评(行为日志)
                                shareArticleWithTag(false, 2, 100, null, bean.getShareId());
                            }
                        }
                    }
                }));

        addSubscription(RxBus.getInstance()
                .toObservable(4, RxBusBaseMessage.class)
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        RxBusBaseMessage rxBusBaseMessage = (RxBusBaseMessage) o;
                        onFinishEvent(rxBusBaseMessage);
                    }

                    // Any message on this code closes the screen. The payload is not read.
                    public void onFinishEvent(RxBusBaseMessage rxBusBaseMessage) {
                        finish();
                    }
                })
        );
        addSubscription(RxBus.getInstance()
                .toObservable(23, Integer.class)
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        Integer type = (Integer) o;
                        handleRefreshEvent(type);
                    }

                    public void handleRefreshEvent(Integer type) {
                        // Only type 10 opens the comment editor. Other values are ignored.
                        if (10 == type) {
                            showCommentEditor();
                        }
                    }
                }));
        addSubscription(RxBus.getInstance()
                .toObservable(18, RxSendCommentBean.class)
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        RxSendCommentBean sendBean = (RxSendCommentBean) o;
                        handleSendComment(sendBean);
                    }

                    // Inserts a freshly sent comment locally instead of reloading. The first
                    // callback edits the adapter data and the second redraws and scrolls. Events
                    // with a null bean or another source type are dropped.
                    public void handleSendComment(RxSendCommentBean sendBean) {
                        if (sendBean == null) {
                            return;
                        }
                        if (!("article".equals(sendBean.getFromType()) || "user_part_lists".equals(sendBean.getFromType()) || "find".equals(sendBean.getFromType()))) {
                            return;
                        }
                        try {
                            new CommentSender().send(new CommentSender.CommentSendCallback() {
                                @Override
                                public void onLoadNewThread() {
                                    LogUtils.log("----loadNewThread");
                                    if (sendBean != null && sendBean.getCommentHotListBean() != null) {
                                        LogUtils.log("bean.toString:" + sendBean.toString());
                                        CommentHotListBean commentHotListBean = sendBean.getCommentHotListBean();
                                        if (commentHotListBean == null) {
                                            commentHotListBean = new CommentHotListBean();
                                        }
                                        // An edited comment replaces its old entry: the matching
                                        // bean is removed from the data list and then by id
                                        // through the adapter. The break after remove avoids
                                        // continuing a for-each over a list it just modified.
                                        if (commentHotListBean.isUpdateComment()) {
                                            //移除数据列表中对应的bean
                                            List<CommentHotListBean> dataLists = commentAdapter.getData();
                                            if (dataLists != null && dataLists.size() > 0) {
                                                for (CommentHotListBean bean : dataLists) {
                                                    if (commentHotListBean.getId() == bean.getId()) {
                                                        dataLists.remove(bean);
                                                        break;
                                                    }
                                                }
                                            }
                                            //按id移除对应bean
                                            commentAdapter.removeById(commentHotListBean.getId());
                                        }
                                        // The wrapped result is added only when it holds exactly
                                        // one item. cacheUpdated then tells the next callback to
                                        // re-attach the adapter.
                                        List<CommentHotListBean> commentHotListBeans = commentAdapter.wrapNewComment(commentHotListBean);
                                        if (commentHotListBeans != null && commentHotListBeans.size() == 1) {
                                            commentAdapter.addAll(commentHotListBeans);
                                            cacheUpdated = true;
                                        }
                                    }
                                }

                                @Override
                                public void onLoadMainThreadNext() {
                                    LogUtils.log("----loadMainThreadNext");
                                    // Re-attaching replaces the empty-state adapter when the list
                                    // had no comments before this one.
                                    if (cacheUpdated) {
                                        contentBinding.recyclerView.setAdapter(commentAdapter);
                                        cacheUpdated = false;
                                    }
                                    commentAdapter.notifyDataSetChanged();
                                    //滚动到评论分界处
                                    List<CommentHotListBean> hotDataList = commentAdapter.getData();
                                    // Scrolls to the first row flagged as cache data, i.e. the
                                    // locally inserted comment, or to 0 if none is found. The same
                                    // +4 header offset and title-bar offset apply.
                                    int position = 0;
                                    if (hotDataList != null && hotDataList.size() > 0) {
                                        for (int j = 0; j < hotDataList.size(); j++) {
                                            if (hotDataList.get(j).isCacheData()) {
                                                position = j;
                                                break;
                                            }
                                        }
                                    }
                                    isScrollingProgrammatically = true;
                                    layoutManager.scrollToPositionWithOffset(position + 4, StringUtils.getTitleBarHeight(ArticleDetailActivity.this));
                                }

                                @Override
                                public void trackSubscription(rx.Subscription s) {
                                    addSubscription(s);
                                }
                            });
                        } catch (Exception e) {
                            LogUtils.log(e.getMessage());
                        }
                    }
                })
        );
    }

    /**
     * Needs login and a loaded entity. A first comment opens the comment screen directly. An
     * existing comment asks for confirmation and then opens the update screen with the entity id
     * as a string.
     */
    private void showCommentEditor() {
        if (UserUtils.checkLogin(ArticleDetailActivity.this)) {
            if (canComment) {
                if (entity != null) {
                    AliyunLogger.logEventWithSub(secondLogBean, logBean, "20190610|131",
                            new AliParBean().setE_key("article_detail_editcom"), "edit_article_comment", null);
                    AllCommentActivity.startCommentActivity(ArticleDetailActivity.this,
                            entity.getId(), "article", entity.getImgSrc(), entity.getTitle(), null, null,
                            false, null, secondLogBean);
                }
            } else {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (entity != null) {
                            AliyunLogger.logEventWithSub(secondLogBean, logBean, "20190610|131",
                                    new AliParBean().setE_key("article_detail_editcom"),
                                    "edit_article_comment", null);
                            AllCommentActivity.startUpdateActivity(ArticleDetailActivity.this, String.valueOf(id),
                                    entity.getImgSrc(), entity.getTitle(), "", "", "article", secondLogBean);
                        }
                    }
                };
                DialogUtils.showConfirmDialog(contentBinding.bottomBar.llComment, "你已经评论过了哦～确定要更新评论吗？", "确认", "取消", listener);
            }
        }
    }

    /**
     * True while a placeholder adapter is attached. The next successful comment fill attaches
     * commentAdapter and clears it.
     */
    private boolean isFirst = true;
    /**
     * Created with the activity instance, before onCreate. Inline share icons pass share types 2,
     * 1 and 3 with from-type 1, and the bottom-bar share opens the share popup with from-type 2.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_detail_share_circle:
                    shareArticle(false, 2, 1, null);
                    break;
                //分享到微信好友
                case R.id.iv_detail_share_weixin:
                    shareArticle(false, 1, 1, null);
                    break;
                //分享到微博
                case R.id.iv_detail_share_sina:
                    shareArticle(false, 3, 1, null);
                    break;
                case R.id.ll_share:
                    showShareDialog(2);
                    break;
                case R.id.ll_comment:
                case R.id.goods_list_buttom_comment:
                    showCommentEditor();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Detail load failed. The error view's retry goes to onRetry, which repeats the presenter
     * request.
     */
    @Override
    public void onLoadError() {
        showErrorView();
    }

    @Override
    public void trackSubscription(rx.Subscription s) {
        addSubscription(s);
    }

    @Override
    public void onLoadComplete() {
        contentBinding.recyclerView.noMoreLoading();
    }

    /**
     * Hides the base layout's back button, since this screen draws its own back icon over the
     * cover.
     */
    @Override
    protected void setupBackButton(LinearLayout viewById) {
        super.setupBackButton(viewById);
        viewById.setVisibility(View.GONE);
    }

    /**
     * fromType records where the dialog was opened: 0 from the title bar, 2 from the bottom bar.
     * The chosen share type is routed through the popup itself.
     */
    private void showShareDialog(int fromType) {
        SharePopup2 popup = new SharePopup2(this);
        popup.setShareTypeListener(shareType -> shareArticle(true, shareType, fromType, popup));
        popup.show();

    }

    private void shareArticle(boolean useCache, int shareType, int fromType, SharePopup2 popup) {
        shareArticleWithTag(useCache, shareType, fromType, popup, 0);
    }

    /**
     * Logs the share attempt, shows loading and fetches share info for mid. With useCache the
     * popup performs the share. From-type 100 shares a comment through ShareUtil and records an
     * event ending in shareFlag. Everything else goes through ShareHelper.
     */
    private void shareArticleWithTag(boolean useCache, int shareType, int fromType, SharePopup2 popup, int shareFlag) {
        reportShareLog(fromType, shareType);
        showLoading();
        new ShareApi().getShareInfo(mid, shareType, 1, new ShareCallback() {
            @Override
            public void onSuccess(Object data) {
                handleShareInfo((ShareInfoBean) data);
            }

            @Override
            public void trackSubscription(rx.Subscription s) {
                addSubscription(s);
            }

            public void handleShareInfo(ShareInfoBean shareInfoBean) {
                hideLoading();
                if (useCache) {
                    if (null != popup) {
                        popup.share(shareInfoBean, "Share_Articles", fromType, String.valueOf(id), -1);
                    }
                } else {
                    if (fromType == 100) {
                        ShareUtil.share(ArticleDetailActivity.this, shareInfoBean, 2);
                        EventTracker.onEvent(ArticleDetailActivity.this, "Share_Comments", "2_3_" + EventTracker.getChannelCode("1") + "_" + shareFlag);
                    } else {
                        new ShareHelper(ArticleDetailActivity.this).share(shareType, shareInfoBean, "Share_Articles", fromType, String.valueOf(id), -1);
                    }
                }
            }

            // Loading is hidden here as well, so a request that completes without a success
            // callback does not leave it showing.
            @Override
            public void onComplete() {
                hideLoading();
            }

        });
    }


    /**
     * The event id and its parameters are both derived from one map built from the from-type and
     * share type, with no sub-page entry.
     */
    private void reportShareLog(int fromType, int shareType) {
        HashMap<String, AliParBean> map = AliLogMapBuilder
                .buildShareMap(fromType, shareType, 1);
        AliyunLogger.logEventWithSub(secondLogBean, logBean,
                AliyunLogParams.getEventId(map),
                AliyunLogParams.getEventParams(map),
                null, null);
    }


    /**
     * Pairs with the page-start calls in onResume for both analytics services, and pauses the
     * article WebView.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("悦颜原创--文章详情页");
        MobclickAgent.onPause(ArticleDetailActivity.this);
        StatService.onPageEnd(ArticleDetailActivity.this, "悦颜原创--文章详情页");
        findDetailBinding.webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers affects every WebView in the process. It is called here so timers are
        // running for this page's scripts and video.
        findDetailBinding.webView.onResume();
        findDetailBinding.webView.resumeTimers();
        MobclickAgent.onPageStart("悦颜原创--文章详情页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "悦颜原创--文章详情页");

        if (findDetailBinding != null) {
            findDetailBinding.getRoot().setFocusable(false);
            findDetailBinding.getRoot().setFocusableInTouchMode(false);
            findDetailBinding.webView.setFocusable(false);
            findDetailBinding.webView.setFocusableInTouchMode(false);
            contentBinding.recyclerView.setFocusableInTouchMode(false);
            contentBinding.recyclerView.setFocusable(false);
            findDetailBinding.webView.onResume();
        }
        // Keeps landscape only when it was already requested, e.g. for fullscreen video. Any other
        // requested orientation is forced back to portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The ad is shown on every resume while a url exists. The AdManager is created once and
        // released in onDestroy.
        if (!TextUtils.isEmpty(adUrl)) {
            if (adManager == null) {
                adManager = new AdManager();
            }
            adManager.showAd(this, adUrl);
        }
        hideLoading();
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onDetailHidden() {

    }

    /**
     * Portrait drops the fullscreen window flag and landscape adds it, so landscape video covers
     * the status bar.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /*
     * 退出全屏
     */
    public void exitFullscreen() {
        if (webChromeClient != null) {
            webChromeClient.onHideCustomView();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Back first leaves fullscreen video and consumes the key. Otherwise the activity finishes.
     * Other keys return false and are not handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webChromeClient != null && webChromeClient.inCustomView()) {
                    exitFullscreen();
                    return true;
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The WebView is detached from its parent, blanked, stopped, stripped of its clients and
     * destroyed before super.onDestroy. The adapter and ad manager are released afterwards.
     */
    @Override
    public void onDestroy() {
        if (fullscreenView != null) {
            fullscreenView.removeAllViews();
        }
        if (findDetailBinding.webView != null) {
            ViewGroup parent = (ViewGroup) findDetailBinding.webView.getParent();
            if (null != parent) {
                parent.removeView(findDetailBinding.webView);
            }
            findDetailBinding.webView.removeAllViews();
            findDetailBinding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            findDetailBinding.webView.stopLoading();
            findDetailBinding.webView.setWebChromeClient(null);
            findDetailBinding.webView.setWebViewClient(null);
            findDetailBinding.webView.destroy();
        }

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

        ImmersionBar.with(this)
                .destroy();

        super.onDestroy();
    }

    @Override
    protected void onRetry() {
        presenter.loadDetail(mid, articleId, analyzeDetail);
    }

    /**
     * These starters launch ArticleDetailNewActivity with the same extra keys initIntentData
     * reads. An empty mid launches nothing.
     */
    public static void startArticleDetail(Context context, String mid, AliyunLogBean aliyunLogBean) {
        if (!TextUtils.isEmpty(mid)) {
            Intent intent = new Intent(context, ArticleDetailNewActivity.class);
            intent.putExtra("mid", mid);
            intent.putExtra("AliyunLogBean", aliyunLogBean);
            context.startActivity(intent);
        }
    }

    /**
     * Adds isShare, which makes bindDetail start sharing as soon as the entity loads.
     */
    public static void startArticleDetailShared(Context context, String mid, boolean isShare, AliyunLogBean aliyunLogBean) {
        if (!TextUtils.isEmpty(mid)) {
            Intent intent = new Intent(context, ArticleDetailNewActivity.class);
            intent.putExtra("mid", mid);
            intent.putExtra("isShare", isShare);
            intent.putExtra("AliyunLogBean", aliyunLogBean);
            context.startActivity(intent);
        }
    }

    /**
     * Sets isAnalyze, so initIntentData creates the analyze record and bindDetail tracks it once.
     */
    public static void startArticleDetailAnalyze(Context context, String mid, AliyunLogBean aliyunLogBean) {
        if (!TextUtils.isEmpty(mid)) {
            Intent intent = new Intent(context, ArticleDetailNewActivity.class);
            intent.putExtra("mid", mid);
            intent.putExtra("isAnalyze", true);
            intent.putExtra("AliyunLogBean", aliyunLogBean);
            context.startActivity(intent);
        }
    }

}
