/*
 * Shows one article in a WebView that sits as the header of an XRecyclerView, with the article's
 * comments as the list items below it. onCreate reads the article id from the Intent, inflates the
 * header, installs a placeholder adapter and requests the entity detail. A successful detail
 * response configures the WebView, binds the author, the like count and the comment permission,
 * builds a stats JSON string and then requests the first page of comments. The content is shown
 * only after both the page and the first comment response have finished, through
 * checkReadyToScroll. RxBus subscriptions let other screens refresh the comments, insert a newly
 * sent comment, open the comment flow or close this screen.
 */
package cn.zaldemex.p.activity.practice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityFindDetailBinding;
import cn.zaldemex.p.databinding.HeaderFindDetailBinding;
import cn.zaldemex.p.activity.home.AuthorDetailActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.core.adapter.search.CommentAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.AuthorInfoBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.EntityDetailBean;
import cn.zaldemex.p.bean.newbean.EntityRelationBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.bean.newbean.ProductCommentBean;
import cn.zaldemex.p.bean.newbean.RxSendCommentBean;
import cn.zaldemex.p.bean.newbean.ShareCommentOtherBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.model.CommentSender;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.SharePopup;
import cn.zaldemex.app.utils.CpsUtil;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ShareUtils;
import cn.zaldemex.app.utils.ShareSender;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.p.view.webview.config.JsBridge;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 发现详情页面（已废弃）
 * <p>
 * 功能：
 * 1. 右上角分享文章
 * 2. 中间显示文章内容、作者信息和评论列表
 * 3. 底部显示收藏、评论、分享按钮
 */
@Deprecated
public class FindDetailActivity extends BaseLoadActivity<ActivityFindDetailBinding> {

    // ============ 页面标识 ============
    /**
     * 文章ID
     */
    private int id;

    /**
     * 文章页面所在域名
     */
    private static final String ARTICLE_HOST = "m.sample.example";

    // ============ UI组件 ============
    /**
     * 头部视图Binding
     */
    private HeaderFindDetailBinding headerBinding;

    // ============ 数据模型 ============
    /**
     * 评论列表适配器
     */
    private CommentAdapter commentAdapter;

    /**
     * 文章信息对象
     */
    private GoodsInfoResultBean entityInfo;

    /**
     * 互动行为关系对象（点赞、评论状态等）
     */
    private EntityRelationBean.ResultBean actionBean;

    /**
     * RecyclerView布局管理器
     */
    private LinearLayoutManager layoutManager;

    /**
     * 广告管理器
     */
    private AdManager adManager;

    /**
     * 页码（分页）
     */
    private int page = 1;

    // ============ 状态标识 ============
    /**
     * 是否需要滚动到评论区
     */
    private boolean needScrollToComments = false;

    /**
     * 是否可以评论的标识
     */
    private boolean isCommentEnabled;

    /**
     * 分析标识
     */
    private boolean isAnalyze;

    /**
     * 数据是否已加载
     */
    private boolean isDataLoaded = false;

    /**
     * 页面是否加载完成
     */
    private boolean isPageFinished = false;

    /**
     * 是否需要延迟显示内容（只执行一次）
     */
    private boolean needDelayedScroll = true;

    /**
     * 点赞状态标识
     */
    private boolean isLiked;

    /**
     * 点赞请求是否进行中
     */
    private boolean isLikeRequesting = false;

    /**
     * 点赞数量
     */
    private Integer likeNum = 0;

    /**
     * 评论更新标识（用于刷新RecyclerView）
     */
    private boolean hasCommentUpdate = false;

    /**
     * 广告链接
     */
    private String adUrl;

    /**
     * 是否第一次加载（用于初始化RecyclerView）
     */
    private boolean isFirst = true;

    // ============ 数据对象 ============
    /**
     * 分析详情对象
     */
    private AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();

    /**
     * 统计数据JSON字符串
     */
    private String statsJson = "";

    /**
     * 评论按钮点击监听器
     */
    private SafeClickListener commentClickListener = new SafeClickListener() {
        // Shared by the bottom bar's comment button. It acts only on the view id comment_button,
        // so any other view attached to it does nothing.
        @Override
        protected void onSafeClick(View view) {
            int i = view.getId();
            if (i == R.id.comment_button) {
                onCommentClicked();
            }
        }
    };

    /**
     * The order matters. The id and analyze data must be read before loadData uses them, and
     * headerBinding must exist before any response handler touches it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_detail);
        setImmersionBar();
        setTitle("文章详情");
        readIntentExtras();
        initHeaderView();
        loadData();
        subscribeToEvents();
    }

    /**
     * 初始化头部视图
     */
    private void initHeaderView() {
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_find_detail, null, false);
        headerBinding.getRoot().setFocusable(true);
        headerBinding.getRoot().setFocusableInTouchMode(true);
        setupRecyclerView();
    }

    /**
     * 加载文章详情数据
     */
    private void loadData() {
        // The request passes the analyze fields plus the article id. Without analytics these come
        // from the blank default bean. On error the base error view is shown, and onRetry calls
        // this again.
        addSubscription(ApiClient.getApiService()
                .getEntityDetail("find_detail", analyzeDetail.getE_key(), analyzeDetail.getTname(), analyzeDetail
                                .getE_tag(),
                        analyzeDetail.getE_mtag(), analyzeDetail.getE_id(),
                        analyzeDetail.getE_index(), analyzeDetail.getE_time(), analyzeDetail
                                .getPage(), analyzeDetail.getAdid()
                        , "find", String.valueOf(id), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorView();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleEntityDetail((EntityDetailBean) o);
                    }

                    /**
                     * 处理实体详情数据
                     */
                    public void handleEntityDetail(EntityDetailBean detailBean) {
                        // A null result returns silently. No error view is shown and no comments
                        // are requested, so the screen stays in its loading state.
                        if (detailBean == null || detailBean.getResult() == null) {
                            return;
                        }

                        if (isAnalyze) {
                            AnalyticsHelper.report(analyzeDetail, "find_detail");
                            isAnalyze = false;
                        }

                        // The comments are requested only after entityInfo is stored. This is
                        // because the adapter needs the title and onCommentClicked needs the
                        // entity.
                        if (detailBean.getResult().getEntityInfo() != null) {
                            entityInfo = detailBean.getResult().getEntityInfo();
                            bindEntityInfo(detailBean.getResult().getEntityInfo(), detailBean.getResult().getEntity());
                            bindAuthorInfo(detailBean.getResult().getAuthorInfo());
                            if (commentAdapter != null) {
                                commentAdapter.setEntityInfo("", entityInfo.getTitle(), "");
                            }
                            loadComments();
                        }

                        if (detailBean.getResult().getAction() != null) {
                            actionBean = detailBean.getResult().getAction();
                            if (actionBean != null) {
                                if (actionBean.getLikeNum() != null) {
                                    likeNum = actionBean.getLikeNum();
                                }

                                updateFavoriteText();

                                // A like value of 1 means the user has already liked the article.
                                // Any other value shows it as not liked, which decides whether
                                // toggleLike sends like or unlike.
                                if (actionBean.getLike() == 1) {
                                    isLiked = true;
                                    contentBinding.bottomBar.likeIcon.setSelected(true);
                                } else {
                                    isLiked = false;
                                    contentBinding.bottomBar.likeIcon.setSelected(false);
                                }

                                if (detailBean.getResult().getStateComment() == 0) {
                                    isCommentEnabled = true;
                                } else if (detailBean.getResult().getStateComment() == 1) {
                                    isCommentEnabled = false;
                                }
                            }
                        }

                        // statsJson is assigned here, after bindEntityInfo has started the page
                        // load. The page finishes on a later main-thread turn, so injectStats sees
                        // these counts. For example, 12 comments and 340 hits serialize to
                        // commentNum "12" and hitNum "340".
                        if (detailBean.getResult().getEntity() != null) {
                            ArticleStats stats = new ArticleStats();
                            stats.commentNum = String.valueOf(detailBean.getResult().getEntity().getCommentNum());
                            stats.hitNum = String.valueOf(detailBean.getResult().getEntity().getHitNum());
                            Gson gson = new Gson();
                            statsJson = gson.toJson(stats);
                        }
                    }
                }));
    }

    /**
     * 绑定作者信息
     */
    private void bindAuthorInfo(final AuthorInfoBean authorInfo) {
        // An id of 0 counts the same as a missing author, and the whole author block is hidden.
        if (authorInfo == null || authorInfo.getId() == 0) {
            headerBinding.authorLayout.setVisibility(View.GONE);
            return;
        }

        headerBinding.authorLayout.setVisibility(View.VISIBLE);

        // The avatar URL is the head image URL with IMAGE_STYLE_SUFFIX appended.
        ImageLoader.displayImage(headerBinding.authorAvatar, authorInfo.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
        headerBinding.authorName.setText(authorInfo.getNickname());
        headerBinding.authorDesc.setText(authorInfo.getDescz());

        // The click opens that author's detail screen with the id captured from this response.
        headerBinding.authorClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthorDetailActivity.start(v.getContext(), authorInfo.getId());
            }
        });
    }

    /**
     * 绑定实体信息到WebView
     */
    @SuppressLint("AddJavascriptInterface")
    private void bindEntityInfo(final GoodsInfoResultBean entityInfo,
                                EntityDetailBean.ResultBean.EntityBean entityBean) {
        // JavaScript and DOM storage are enabled because the page script receives statsJson and
        // calls back through the "android" bridge.
        WebSettings webSettings = headerBinding.webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadsImagesAutomatically(true);

        // setMixedContentMode exists only from API 21, so older devices keep the WebView default
        // for mixed content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Fixing the text zoom at 100 percent makes the page ignore the system font scale.
        webSettings.setTextZoom(100);

        headerBinding.webView.setVerticalScrollBarEnabled(false);
        headerBinding.webView.addJavascriptInterface(new JsBridge(this, secondLogBean), "android");
        headerBinding.webView.setWebViewClient(new ContentWebViewClient());
        headerBinding.webView.setWebChromeClient(new ProgressWebChromeClient());

        // This local shadows the field. The share popup below uses the entity's own id, while
        // setupShareButtons and the like request use the field from the Intent.
        final int id = entityInfo.getId();
        String url = "https://m.sample.example/app/article/" + id;
        // The update stamp is appended only when it is positive. For example, id 42 with stamp 5
        // loads article/42?updateStamp=5, while a stamp of 0 loads just article/42.
        if (entityBean != null) {
            long updateStamp = entityBean.getUpdateStamp();
            if (updateStamp > 0) {
                url += "?updateStamp=" + updateStamp;
            }
        }
        headerBinding.webView.loadUrl(url);

        adUrl = AdManager.buildUrl("find_details", id);

        // toggleLike runs only when UserUtils.isLogin returns true for this activity.
        contentBinding.bottomBar.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLogin(FindDetailActivity.this)) {
                    toggleLike();
                }
            }
        });

        contentBinding.bottomBar.commentButton.setOnClickListener(commentClickListener);

        contentBinding.bottomBar.shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                SharePopup sharePopup = new SharePopup(FindDetailActivity.this, 3);
                sharePopup.setShareData(AppConstants.getFindShareUrl(id), entityInfo.getTitle(),
                        null, entityInfo.getImageSrc(), 4);
                sharePopup.setEventData("Share_Articles", 2, String.valueOf(id));
                sharePopup.show();
            }
        });

        setupShareButtons(entityInfo);
    }

    /**
     * 设置分享按钮
     */
    private void setupShareButtons(final GoodsInfoResultBean entityInfo) {
        if (entityInfo == null) return;

        headerBinding.wechatShare.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                showLoading();
                ShareSender sender = new ShareSender(FindDetailActivity.this);
                sender.share("weixin", AppConstants.getFindShareUrl(id),
                        entityInfo.getTitle(), null, entityInfo.getImageSrc(), 4,
                        "Share_Articles", 1, String.valueOf(id));
            }
        });

        headerBinding.wechatCircleShare.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                showLoading();
                ShareSender sender = new ShareSender(FindDetailActivity.this);
                sender.share("weixin_circle", AppConstants.getFindShareUrl(id),
                        entityInfo.getTitle(), null, entityInfo.getImageSrc(), 4,
                        "Share_Articles", 1, String.valueOf(id));
            }
        });

        headerBinding.sinaShare.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                showLoading();
                ShareSender sender = new ShareSender(FindDetailActivity.this);
                sender.share("sina", AppConstants.getFindShareUrl(id),
                        entityInfo.getTitle(), null, entityInfo.getImageSrc(), 4,
                        "Share_Articles", 1, String.valueOf(id));
            }
        });
    }

    /**
     * 网页与评论都加载完成后显示内容
     */
    private void checkReadyToScroll() {
        // This is called from both the WebView progress path and the comment path, so whichever
        // finishes last triggers the reveal. needDelayedScroll is cleared before posting, so later
        // progress events or comment pages do nothing. The 100 ms delay runs showContent after the
        // list has laid out.
        if (isPageFinished && isDataLoaded && needDelayedScroll) {
            needDelayedScroll = false;
            contentBinding.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showContent();
                }
            }, 100);
        }
    }

    /**
     * WebView进度监听
     */
    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Progress can reach 100 more than once, for example on redirects. Repeated calls are
            // absorbed by checkReadyToScroll.
            if (newProgress == 100) {
                isPageFinished = true;
                checkReadyToScroll();
            }
        }
    }

    /**
     * WebView客户端
     */
    private class ContentWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // There are three cases. An http(s) URL that contains ".apk" or is not an https
            // article-host page goes to openExternalLink. An https article-host URL returns false,
            // so the WebView loads it itself. Any other scheme goes external. For example, an http
            // URL on the article host still leaves the WebView because its scheme is not https.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                if (url.contains(".apk") || !isArticleUrl(url)) {
                    openExternalLink(FindDetailActivity.this, url);
                    return true;
                }
            } else {
                openExternalLink(FindDetailActivity.this, url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // statsJson is pushed to the page script on each finished page load, including in-page
            // navigations on the article host.
            injectStats();
            super.onPageFinished(view, url);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // This only reacts to a zoom jump of more than 7 and then sets the initial scale to
            // the old/new ratio in percent. For example, going from 1.0 to 9.0 gives (int)(1.0 /
            // 9.0 * 100) = 11.
            if (newScale - oldScale > 7) {
                view.setInitialScale((int) (oldScale / newScale * 100));
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    /**
     * 是否为文章域名下的https页面
     */
    private static boolean isArticleUrl(String url) {
        Uri uri = Uri.parse(url);
        // A URL without a scheme or host yields false, since equalsIgnoreCase returns false for
        // null.
        return "https".equalsIgnoreCase(uri.getScheme()) && ARTICLE_HOST.equalsIgnoreCase(uri.getHost());
    }

    /**
     * 打开外部链接
     */
    private void openExternalLink(Activity activity, String href) {
        String packageName = "";
        // Each of three markers in the URL maps to a fixed package name, and those URLs are opened
        // through CpsUtil only when that package is installed. Any other URL is opened through
        // CpsUtil straight away.
        if (href.contains("alipays")) {
            packageName = "com.eg.android.AlipayGphone";
        } else if (href.contains("weixin://wap/pay")) {
            packageName = "com.tencent.mm";
        } else if (href.contains("openapp.jdmobile")) {
            packageName = "com.jingdong.app.mall";
        } else {
            CpsUtil.openUrl(activity, href);
        }

        boolean isInstalled = KeyboardUtils.isAppInstalled(activity, packageName);
        if (isInstalled) {
            CpsUtil.openUrl(activity, href);
        }
    }

    /**
     * 注入统计数据到WebView
     */
    public void injectStats() {
        // The JSON is placed inside single quotes as the argument of the page's renderFindInfo
        // function. Before the detail arrives, this passes an empty string.
        headerBinding.webView.loadUrl("javascript:renderFindInfo('" + statsJson + "')");
    }

    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        commentAdapter = new CommentAdapter(this, "find");
        commentAdapter.setLogBean(secondLogBean);

        // Refresh and load-more both go through loadComments with the adjusted page. Both gestures
        // start disabled, and load-more is enabled only after page 1 returns comments.
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                page += 1;
                loadComments();
            }
        });

        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingMoreEnabled(false);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        // A placeholder adapter stays installed until the first non-empty page (see isFirst). The
        // WebView header is added after it, so it appears above the placeholder too.
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
    }

    // ============ 网络请求 ============

    /**
     * 加载评论列表
     */
    private void loadComments() {
        // Requests 20 comments per page for the current page. Its callbacks update the list, the
        // title count and the readiness gate.
        addSubscription(ApiClient.getApiService()
                .getCommentList("find", String.valueOf(id), null, page, 20, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        contentBinding.recyclerView.setFocusable(true);
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load still counts as loaded, so the article is revealed even
                        // without comments.
                        isDataLoaded = true;
                        checkReadyToScroll();
                        hideLoading();
                        contentBinding.recyclerView.setFocusable(true);
                        if (page == 1) {
                            contentBinding.recyclerView.setAdapter(EmptyAdapter.create(0));
                            isFirst = true;
                            contentBinding.recyclerView.setLoadingMoreEnabled(false);
                        }
                        contentBinding.recyclerView.refreshComplete();
                        commentAdapter.getItemCount();
                        // Stepping the page back means the next load-more asks for the failed page
                        // again. For example, if page 3 fails, page returns to 2 and the next
                        // onLoadMore requests 3.
                        if (page > 1) {
                            page -= 1;
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleComments((ProductCommentBean) o);
                    }

                    /**
                     * 处理评论数据
                     */
                    public void handleComments(ProductCommentBean commentBean) {
                        // Only the first response feeds the readiness gate. Later pages skip it.
                        if (!isDataLoaded) {
                            isDataLoaded = true;
                            checkReadyToScroll();
                        }

                        if (page == 1) {
                            contentBinding.recyclerView.setLoadingMoreEnabled(true);
                            // Page 1 counts as empty when the result is missing or when both the
                            // hot list and the normal list are null or empty. In that case the
                            // title shows zero, the placeholder returns and load-more is turned
                            // off.
                            if (commentBean == null ||
                                    commentBean.getResult() == null ||
                                    ((commentBean.getResult().getHotList() == null ||
                                            commentBean.getResult().getHotList().size() <= 0) &&
                                            (commentBean.getResult().getList() == null ||
                                                    commentBean.getResult().getList().size() <= 0))) {
                                headerBinding.commentTitle.setText("评论(0)");
                                contentBinding.recyclerView.setAdapter(EmptyAdapter.create(10));
                                isFirst = true;
                                contentBinding.recyclerView.setLoadingMoreEnabled(false);
                                return;
                            }
                            headerBinding.commentTitle.setText("评论(" + commentBean.getResult().getTotal() + ")");
                            // The adapter is cleared only on page 1, so refreshes replace the data
                            // while later pages append to it.
                            commentAdapter.clear();
                        } else {
                            if (commentBean == null ||
                                    commentBean.getResult() == null ||
                                    commentBean.getResult().getList() == null ||
                                    commentBean.getResult().getList().size() == 0) {
                                contentBinding.recyclerView.noMoreLoading();
                                return;
                            }
                        }

                        // Hot comments come only with page 1. Page 1 items go through wrapList
                        // with flags that differ for the hot list and the normal list, while later
                        // pages are appended unwrapped.
                        if (page == 1 && commentBean.getResult().getHotList() != null &&
                                commentBean.getResult().getHotList().size() > 0) {
                            commentAdapter.addAll(commentAdapter.wrapList(true, false, commentBean.getResult().getHotList()));
                        }

                        if (commentBean.getResult().getList() != null) {
                            if (page == 1) {
                                commentAdapter.addAll(commentAdapter.wrapList(false, true, commentBean.getResult().getList()));
                            } else {
                                commentAdapter.addAll(commentBean.getResult().getList());
                            }
                        }

                        if (isFirst) {
                            contentBinding.recyclerView.setAdapter(commentAdapter);
                            isFirst = false;
                        }

                        commentAdapter.notifyDataSetChanged();
                        contentBinding.recyclerView.refreshComplete();

                        scrollToCommentsIfNeeded(commentBean);
                    }
                }));
    }

    /**
     * 滚动到评论区
     */
    private void scrollToCommentsIfNeeded(ProductCommentBean commentBean) {
        // This runs once per request. The target is one more than the hot-list size (0 if there is
        // no hot list), plus 2 for the leading rows. For example, 3 hot comments give 3 + 1 + 2 =
        // position 6.
        if (needScrollToComments && layoutManager != null) {
            needScrollToComments = false;
            int hotListSize = 0;
            if (commentBean.getResult() != null && commentBean.getResult().getHotList() != null) {
                hotListSize = commentBean.getResult().getHotList().size() + 1;
            }
            layoutManager.scrollToPositionWithOffset(hotListSize + 2, 0);
        }
    }

    /**
     * 点赞/取消点赞
     */
    private void toggleLike() {
        // The in-flight flag drops taps until the request completes or fails. Without it, repeated
        // taps could flip the state twice.
        if (isLikeRequesting) {
            return;
        }
        isLikeRequesting = true;
        // The action is 1 (like) when currently not liked and 0 (unlike) when liked. The local
        // state changes only after the server answers.
        int action = 0;
        if (!isLiked) {
            action = 1;
        }
        addSubscription(ApiClient.getApiService()
                .likeEntity("find", String.valueOf(id), action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        isLikeRequesting = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLikeRequesting = false;
                    }

                    @Override
                    public void onNext(Object o) {
                        handleLikeResult((Vcode3Bean) o);
                    }

                    /**
                     * 处理点赞结果
                     */
                    public void handleLikeResult(Vcode3Bean bean) {
                        // Only ret 0 flips the state. Unliking at a count of 0 gives temp -1,
                        // which is clamped back to 0.
                        if (bean != null && bean.getRet() == 0) {
                            isLiked = !isLiked;
                            if (isLiked) {
                                contentBinding.bottomBar.likeIcon.setSelected(true);
                                likeNum = likeNum + 1;
                                updateFavoriteText();
                            } else {
                                contentBinding.bottomBar.likeIcon.setSelected(false);
                                int temp = likeNum - 1;
                                likeNum = temp >= 0 ? temp : 0;
                                updateFavoriteText();
                            }
                        }
                    }
                }));
    }

    /**
     * 更新收藏文本
     */
    private void updateFavoriteText() {
        // When formatCount returns an empty string, only the label is shown without a number.
        String likeNumStr = StringUtils.formatCount(likeNum);
        if (!TextUtils.isEmpty(likeNumStr)) {
            contentBinding.bottomBar.favoriteText.setText("收藏 " + likeNumStr);
        } else {
            contentBinding.bottomBar.favoriteText.setText("收藏");
        }
    }

    /**
     * 订阅RxBus事件
     */
    private void subscribeToEvents() {
        // 1. 监听分享评论事件
        addSubscription(RxBus.getInstance()
                .toObservable(9, ShareCommentOtherBean.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleShareMessage((ShareCommentOtherBean) o);
                    }

                    public void handleShareMessage(ShareCommentOtherBean shareBean) {
                        if (shareBean == null) return;

                        if (shareBean.isRefresh()) {
                            // Commenting is disabled here, so the next tap on the comment button
                            // offers the update dialog.
                            isCommentEnabled = false;
                            contentBinding.recyclerView.reset();
                            page = 1;
                            needScrollToComments = true;
                            loadComments();
                        }

                        if (!TextUtils.isEmpty(shareBean.getUrl())) {
                            ShareUtils.share(FindDetailActivity.this,
                                    shareBean.getTypeText(),
                                    shareBean.getThumb(), shareBean.getUrl(),
                                    shareBean.getCircleTitle(), "");
                            EventTracker.onEvent(FindDetailActivity.this,
                                    "Share_Comments", "2_3_"
                                            + EventTracker.formatSource("1") + "_" + shareBean.getShareId());
                        }
                    }
                }));

        // Any message on event code 4 closes this screen, whatever its content.
        addSubscription(RxBus.getInstance()
                .toObservable(4, RxBusBaseMessage.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onFinishMessage((RxBusBaseMessage) o);
                    }

                    public void onFinishMessage(RxBusBaseMessage message) {
                        finish();
                    }
                }));

        // Only the value 10 on event code 23 opens the comment flow, and other values are ignored.
        addSubscription(RxBus.getInstance()
                .toObservable(23, Integer.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCommentMessage((Integer) o);
                    }

                    public void handleCommentMessage(Integer integer) {
                        if (10 == integer) {
                            onCommentClicked();
                        }
                    }
                }));

        // Event code 18 delivers a newly sent comment. CommentSender drives the callbacks:
        // processData changes the adapter data, refreshView redraws and scrolls, and onSubscribe
        // ties its request to this activity's subscriptions.
        addSubscription(RxBus.getInstance()
                .toObservable(18, RxSendCommentBean.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleSendComment((RxSendCommentBean) o);
                    }

                    public void handleSendComment(final RxSendCommentBean sendBean) {
                        try {
                            CommentSender sender = new CommentSender();
                            sender.send(new CommentSender.CommentSendCallback() {
                                @Override
                                public void processData() {
                                    if (sendBean == null || sendBean.getCommentHotListBean() == null) return;

                                    CommentHotListBean bean = sendBean.getCommentHotListBean();
                                    if (bean == null) {
                                        bean = new CommentHotListBean();
                                    }

                                    // When an existing comment is updated, its old copy is removed
                                    // both from the list returned by getData and through
                                    // removeById, before the new version is added. The break stops
                                    // the loop right after the removal, so the list is not
                                    // iterated further after it changed.
                                    if (bean.isUpdateComment()) {
                                        List<CommentHotListBean> list = commentAdapter.getData();
                                        if (list != null && list.size() > 0) {
                                            for (CommentHotListBean hotBean : list) {
                                                if (bean.getId() == hotBean.getId()) {
                                                    list.remove(hotBean);
                                                    break;
                                                }
                                            }
                                        }
                                        commentAdapter.removeById(bean.getId());
                                    }

                                    List<CommentHotListBean> resultList = commentAdapter.wrapNewComment(bean);
                                    // The new comment is added only when wrapNewComment returns
                                    // exactly one item.
                                    if (resultList != null && resultList.size() == 1) {
                                        commentAdapter.addAll(resultList);
                                        hasCommentUpdate = true;
                                    }
                                }

                                @Override
                                public void refreshView() {
                                    if (hasCommentUpdate) {
                                        contentBinding.recyclerView.setAdapter(commentAdapter);
                                        hasCommentUpdate = false;
                                    }

                                    commentAdapter.notifyDataSetChanged();

                                    List<CommentHotListBean> list = commentAdapter.getData();
                                    // The scroll goes to the first item marked as cache data. If
                                    // there is none, index stays 0, giving position 2, which is
                                    // the same offset of 2 used by scrollToCommentsIfNeeded.
                                    int index = 0;
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).isCacheData()) {
                                                index = i;
                                                break;
                                            }
                                        }
                                    }
                                    layoutManager.scrollToPositionWithOffset(index + 2, 0);
                                }

                                @Override
                                public void onSubscribe(Subscription subscription) {
                                    addSubscription(subscription);
                                }
                            });
                        } catch (Exception e) {
                            LogUtils.error(e.getMessage());
                        }
                    }
                }));
    }

    /**
     * 评论按钮点击事件
     */
    private void onCommentClicked() {
        // Nothing happens for a logged-out user. A new comment also needs the entity to be loaded,
        // because its id, image and title are passed on.
        if (UserUtils.isLogin(this)) {
            if (isCommentEnabled) {
                if (entityInfo != null) {
                    AllCommentActivity.startCommentActivity(this, entityInfo.getId(),
                            "find",
                            entityInfo.getImageSrc(), entityInfo.getTitle(), null,
                            null, false, null, secondLogBean);
                }
            } else {
                // When commenting is disabled, confirming the dialog opens the update screen keyed
                // by the field id as a string, and cancelling does nothing.
                DialogUtils.showConfirmDialog(contentBinding.bottomBar.commentButton, "你已经评论过了哦～确定要更新评论吗？",
                        "确认", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (entityInfo != null) {
                                    AllCommentActivity.startUpdateActivity(FindDetailActivity.this,
                                            String.valueOf(id), entityInfo.getImageSrc(),
                                            entityInfo.getTitle(), "", "", "find", secondLogBean);
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void setupBackButton(LinearLayout baseLeft) {
        super.setupBackButton(baseLeft);
        // The share icon is looked up inside the left bar layout passed in and made visible. Its
        // popup runs in report mode and opens only once entityInfo has loaded.
        ImageView shareButton = (ImageView) baseLeft.findViewById(R.id.iv_base_right_one);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (entityInfo != null) {
                    SharePopup sharePopup = new SharePopup(FindDetailActivity.this, SharePopup.MODE_REPORT);
                    sharePopup.setShareData(AppConstants.getFindShareUrl(id), entityInfo.getTitle(),
                            null, entityInfo.getImageSrc(), 4);
                    sharePopup.setReportInfo(
                            "find", 3, entityInfo.getTitle(), id);
                    sharePopup.setEventData("Share_Articles", 0, String.valueOf(id));
                    sharePopup.show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 访问统计
        MobclickAgent.onPageStart("美修原创--文章详情页");
        MobclickAgent.onResume(FindDetailActivity.this);
        StatService.onPageStart(FindDetailActivity.this, "美修原创--文章详情页");

        // 取消头部与列表的焦点并恢复WebView
        if (headerBinding != null) {
            // Focus is turned off on the header, the WebView and the list. initHeaderView and the
            // comment completion turn it on.
            headerBinding.getRoot().setFocusable(false);
            headerBinding.getRoot().setFocusableInTouchMode(false);
            headerBinding.webView.setFocusable(false);
            headerBinding.webView.setFocusableInTouchMode(false);
            contentBinding.recyclerView.setFocusableInTouchMode(false);
            contentBinding.recyclerView.setFocusable(false);
            headerBinding.webView.onResume();
        }

        if (!TextUtils.isEmpty(adUrl)) {
            // The AdManager is created on the first resume that has an ad URL and is reused after
            // that. onDestroy releases it.
            if (adManager == null) {
                adManager = new AdManager();
            }
            adManager.load(this, adUrl);
        }
        hideLoading();
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent, blanked, stopped and its clients removed before
        // destroy(), so no late callbacks reach this activity.
        if (headerBinding.webView != null) {
            ViewGroup parent = (ViewGroup) headerBinding.webView.getParent();
            if (parent != null) {
                parent.removeView(headerBinding.webView);
            }
            headerBinding.webView.removeAllViews();
            headerBinding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            headerBinding.webView.stopLoading();
            headerBinding.webView.setWebChromeClient(null);
            headerBinding.webView.setWebViewClient(null);
            headerBinding.webView.destroy();
        }

        // The adapter, entity and action fields are cleared before the base teardown runs.
        if (commentAdapter != null) {
            commentAdapter.clear();
            commentAdapter = null;
        }

        if (actionBean != null) {
            actionBean = null;
        }

        if (entityInfo != null) {
            entityInfo = null;
        }

        if (adManager != null) {
            adManager.onDestroy();
            adManager = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onRetry() {
        // Only the detail request is repeated. Its success handler requests the comments again.
        loadData();
    }

    /**
     * 读取Intent参数
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            // A missing "id" extra leaves -1. When isAnalyze is set, the analyze data is taken
            // from AnalyticsHelper and replaces the default bean used by loadData.
            id = getIntent().getIntExtra("id", -1);
            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
            if (isAnalyze) {
                analyzeDetail = AnalyticsHelper.getAnalyzeDetail();
            }
        }
    }

    /**
     * 解析URI参数
     */
    private void parseUriParams() {
        // The id is taken from the first path segment of the Intent's data URI. A non-numeric
        // segment sets a fixed fallback id. A missing URI or an empty path is caught by the outer
        // handler and leaves id unchanged.
        Uri uri = getIntent().getData();
        try {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            List<String> paths = uri.getPathSegments();
            String params = paths.get(0);

            String info = "Scheme: " + scheme +
                    "\nhost: " + host +
                    "\nparams: " + params;

            try {
                id = Integer.valueOf(params);
            } catch (Exception e) {
                id = 520;
                LogUtils.error(e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动Activity（无分析）
     *
     * @param context 上下文
     * @param id      文章ID
     */
    public static void start(Context context, int id) {
        // Opens the screen without analytics, so isAnalyze defaults to false and the default
        // analyze bean is used.
        Intent starter = new Intent(context, FindDetailActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    /**
     * 启动Activity（带分析）
     *
     * @param context 上下文
     * @param id      文章ID
     */
    public static void startWithAnalyze(Context context, int id) {
        Intent starter = new Intent(context, FindDetailActivity.class);
        starter.putExtra("id", id);
        // The isAnalyze extra makes readIntentExtras load the analyze detail and
        // handleEntityDetail report it once.
        starter.putExtra("isAnalyze", true);
        context.startActivity(starter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 访问统计
        MobclickAgent.onPageEnd("美修原创--文章详情页");
        MobclickAgent.onPause(FindDetailActivity.this);
        StatService.onPageEnd(FindDetailActivity.this, "美修原创--文章详情页");
    }

    /**
     * 文章统计数据类
     */
    private class ArticleStats {
        /**
         * Both counts are stored as strings, so Gson writes them as quoted JSON values for
         * injectStats.
         */
        public String commentNum;
        public String hitNum;
    }
}
