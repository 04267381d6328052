/*
 * Shows the detail page of a trial-goods campaign: a cover header, up to three report headers, a
 * WebView with the rich-text body, and a paged comment list below them in one XRecyclerView.
 * onCreate builds the views, then asks WelfareDetailPresenter2 for the detail; its callbacks
 * (onDetailLoaded, onActionLoaded, onCommentsLoaded, onUserPartListLoaded, onTaskListLoaded,
 * onApply*) fill the page and move the bottom apply button between states driven by activeState
 * and the server's button status. The body is revealed only after both the detail binding and the
 * WebView's full progress have happened, tracked by two shared flags. Share, comment and task
 * flows leave the page and come back through onResume or RxBus messages, which re-trigger the
 * apply request or reload comments.
 */
package cn.zaldemex.p.activity.practice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.app.adapter.CommentAdapter3;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.CommentActionListener;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ShareHelper;
import cn.zaldemex.app.utils.ShareUtil;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.HeaderWelfareDetailBinding2;
import cn.zaldemex.p.databinding.ItemWelfareContentBinding;
import cn.zaldemex.p.databinding.ItemWelfareHeaderBinding;
import cn.zaldemex.p.databinding.WelfareDetailBinding;
import cn.zaldemex.p.activity.home.ProductCommentActivity;
import cn.zaldemex.p.activity.mine.AddressEditActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.listener.TaskActionListener;
import cn.zaldemex.p.callback.view.WelfareDetailView2;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.itemtype.ItemTypeBaseBean;
import cn.zaldemex.p.bean.itemtype.UserEmptyBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.EntityWelfareDetailBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;
import cn.zaldemex.p.bean.newbean.ShareCommentOtherBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.newbean.TaskListBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.bean.newbean.welfareUserPartListBean;
import cn.zaldemex.p.model.ApplyAddressPresenter;
import cn.zaldemex.p.model.ShareApi;
import cn.zaldemex.p.presenter.WelfareDetailPresenter2;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.ApplyAddressDialog;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.p.popu.WelfareApplySuccessDialog;
import cn.zaldemex.p.popu.WelfareTaskDialog;
import cn.zaldemex.p.view.webview.config.JsBridge;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements the presenter's view callbacks and extends BaseLoadActivity, whose loading, error and
 * content states it switches between; contentBinding, logBean and secondLogBean come from the base
 * class.
 */
public class WelfareDetailWebActivity extends BaseLoadActivity<WelfareDetailBinding> implements WelfareDetailView2 {

    /**
     * Header bindings are inflated without a parent and added to the list as XRecyclerView
     * headers; they are held here so later callbacks can fill them.
     */
    private HeaderWelfareDetailBinding2 headerBinding;
    /**
     * The three report headers share one layout and start hidden; onUserPartListLoaded decides how
     * many become visible.
     */
    private ItemWelfareHeaderBinding firstHeaderBinding;
    private ItemWelfareHeaderBinding secondHeaderBinding;
    private ItemWelfareHeaderBinding thirdHeaderBinding;
    private ItemWelfareContentBinding welfareContentBinding;
    /**
     * Created in onCreate before any loading call; every data callback in this class is triggered
     * through it.
     */
    private WelfareDetailPresenter2 presenter;
    private CommentAdapter3 commentAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Runs only while activeState is 1 and is replaced on each bindDetail, so at most one
     * countdown updates timeText at a time.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds the task dialog so showTaskDialog can dismiss the previous one before showing a new
     * one.
     */
    private WelfareTaskDialog taskDialog;

    // 延迟显示内容标志
    private boolean contentLoaded = false;
    /**
     * Set by DetailWebChromeClient when progress reaches 100; showContentDelayed needs it together
     * with contentLoaded.
     */
    private boolean webPageLoaded = false;
    private boolean commentsLoaded = false;
    /**
     * Becomes true after a successful apply and then blocks both the apply button and the re-apply
     * done in onResume; onApplyReset clears it.
     */
    private boolean applySubmitted = false;
    private boolean isFirst = true;
    /**
     * Set when a task share or task comment starts; onResume reads and clears both flags to send
     * the apply request again on return.
     */
    private boolean returnFromShare;
    private boolean returnFromComment;
    /**
     * Set by the comment-refresh bus message so the next onCommentsLoaded scrolls to the newly
     * written comment once.
     */
    private boolean scrollToNewComment = false;
    /**
     * Guards onResume against starting a second apply while one is pending; cleared by
     * onApplyReset, onApplySuccess and onShareCancelled.
     */
    private boolean refreshing = false;

    /**
     * Replaced by AnalyticsHelper's stored value when the page is opened through startAnalyze;
     * otherwise this empty bean is sent with loadDetail.
     */
    private AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();

    private AdManager adBannerManager;
    private String adUrl;
    /**
     * The four remaining* fields are the countdown split into days, hours, minutes and seconds;
     * bindDetail sets them and computeTime decrements them one second per tick.
     */
    private long remainingSeconds;
    private long remainingMinutes;
    private long remainingHours;
    private long remainingDays;
    /**
     * Filled from the first argument of onCommentCountLoaded and added to the header offset in
     * scrollToNewComment.
     */
    private int size=0;
    
    /**
     * Null until onDetailLoaded; many branches test it to choose between entity and product apply,
     * and to decide whether comment and share actions can run.
     */
    private EntityWelfareDetailBean.ResultBean.EntityBean entityBean;
    /**
     * Holds the user's action state from onActionLoaded; getApply() == 1 means already applied,
     * and onApplySuccess sets it so checkApplyEligible refuses a second apply.
     */
    private EntityWelfareDetailBean.ResultBean.ActionBean actionBean;

    /**
     * Read by incrementApplyCount: while it is 0 the displayed apply count may be bumped once,
     * after which it is set to 1.
     */
    private int flag;
    /**
     * Copied from the detail in bindDetail and read by the apply button's click handler; the
     * countdown's onFinish sets it to 4.
     */
    private int activeState;
    private String mid;
    private String express;
    private String expressNumber;
    /**
     * Campaign id from the loaded entity; used for product apply, comment loading, reports and
     * share statistics.
     */
    private int id;
    private int entityId;
    private boolean isAnalyze;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the presenter must exist before initIntentData and initViews, and the
        // views must exist before loadData, because the data callbacks write straight into the
        // bindings.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_detail);
        setImmersionBar();
        setTitle("");
        presenter = new WelfareDetailPresenter2(this);
        initIntentData();
        initViews();
        // 旋转或进程恢复后重建的任务弹窗没有监听，换成带监听的新弹窗
        taskDialog = (WelfareTaskDialog) getSupportFragmentManager().findFragmentByTag(WelfareTaskDialog.TAG);
        if (taskDialog != null) {
            // showTaskDialog dismisses the restored fragment and shows a fresh one built from the
            // same task list, so the user sees the dialog again with working buttons.
            showTaskDialog(taskDialog.getResult());
        }
        loadData();
        // Bus subscriptions are added last, after the presenter and views they act on are ready.
        subscribeRxBus();
    }


    @Override
    protected void onRetry() {
        // Resets the presenter's state before requesting the detail again; the comment-refresh bus
        // path passes true instead of false.
        presenter.refresh(false);
        loadData();
    }


    private void initIntentData() {
        if (getIntent() != null) {
            // mid identifies the campaign for the detail request, the ad URL and share info; id
            // and entityId are not known until the detail arrives.
            mid = getIntent().getStringExtra("mid");
            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
            if (isAnalyze) {
                analyzeDetail = AnalyticsHelper.getAnalyzeDetail();
            }
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        // Built after mid is read; onResume shows the ad only when this URL is non-empty.
        adUrl = AdManager.getAdUrl("apply_goods", mid);

    }

    private void initViews() {
        // 初始化ViewBinding
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_welfare_detail_web_first, null, false);
        // Views are added as headers in this order (cover, three reports, content), so the
        // comments start after them in the list.
        firstHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_welfare_header_web, null, false);
        secondHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_welfare_header_web, null, false);
        thirdHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_welfare_header_web, null, false);
        welfareContentBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_welfare_content_web, null, false);

        // 禁止获取焦点
        disableFocus(headerBinding.getRoot());
        disableFocus(welfareContentBinding.timeText);
        disableFocus(contentBinding.recyclerView);
        disableFocus(welfareContentBinding.webView);

        // 初始化适配器
        commentAdapter = new CommentAdapter3(this, "article");
        commentAdapter.setLogListener(new ApplyItemClickListener() {

            @Override
            public void onLogEvent(String action, AliParBean par, String extra, AliParBean extraPar) {
                // Adapter item events are forwarded to the same page log pair used elsewhere on
                // this page.
                AliyunLogger.log(secondLogBean, logBean, action, par,extra,extraPar);
            }
        });
        commentAdapter.setLogBean(secondLogBean);
        
        contentBinding.recyclerView.setBackgroundColor(
            ResourceUtils.getColor(R.color.colorWhite));
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes onCommentsLoaded clear the adapter before adding the new items.
                presenter.setPage(1);
                presenter.loadComments(id, entityId);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page; an empty answer on a page above 1 makes
                // onCommentsLoaded call noMoreLoading.
                int page = presenter.getPage() + 1;
                presenter.setPage(page);
                presenter.loadComments(id, entityId);
            }
        });
        // Pull-to-refresh stays off; page 1 is only reloaded from code, for example by the comment
        // bus message.
        contentBinding.recyclerView.setPullRefreshEnabled(false);

        // 使用类字段中的 layoutManager
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        // No item animator, so the range inserts in onCommentsLoaded appear without animation.
        contentBinding.recyclerView.setItemAnimator(null);

        // 添加头部视图
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(firstHeaderBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(secondHeaderBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(thirdHeaderBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(welfareContentBinding.getRoot());
        // Report headers stay hidden until onUserPartListLoaded shows the ones that have data.
        firstHeaderBinding.rootLayout.setVisibility(View.GONE);
        secondHeaderBinding.rootLayout.setVisibility(View.GONE);
        thirdHeaderBinding.rootLayout.setVisibility(View.GONE);

        contentBinding.recyclerView.setAdapter(commentAdapter);

        // Load-more is enabled only in onCommentsLoaded, so scrolling cannot request page 2 before
        // page 1 has arrived.
        contentBinding.recyclerView.setLoadingMoreEnabled(false);
        // 设置评论点赞监听
        commentAdapter.setLikeListener((info, position, action) -> {
            // The adapter passes the comment id as the info object; the logged index is position -
            // 1.
            Integer entityId = (Integer) info;
            // 点赞
            AliyunLogger.log(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_comment_like1").setE_id(entityId).setE_index(position - 1).setSelect_type(action));
        });

        // 设置评论举报、点赞和回复监听
        commentAdapter.setActionListener(new CommentActionListener() {
            @Override
            public void onReportClicked(Object info, int position, String TAG) {
                logReport(info, position, TAG);
            }

            @Override
            public void onLikeClicked(Object info, int position, int TAG) {
                logLike(info, position, TAG);
            }

            @Override
            public void onReplyClicked(Object info, int position) {
               logReply(info, position);
            }
            public void logReply(Object info, int position) {
                Integer entityId = (Integer) info;
                // 回复
                AliyunLogger.log(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_comment_reply").setE_id(entityId).setE_index(position - 1), "reply_detail", new AliParBean().setCommentid(entityId).setCommenttype("article"));
            }
            public void logLike(Object info, int position, int action) {
                Integer entityId = (Integer) info;
                // 点赞
                AliyunLogger.log(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_comment_like2").setE_id(entityId).setE_index(position - 1).setSelect_type(action));
            }

            public void logReport(Object info, int position, String TAG) {
                Integer entityId = (Integer) info;
                // 举报
                AliyunLogger.log(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_comment_report").setE_id(entityId).setE_index(position - 1), "comment_report_page", new AliParBean().setCommentid(entityId));

            }

        });

    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView(String richMedia) {
        // Called from onDetailLoaded only when the entity content is non-empty, so the share bar
        // listeners below are wired only in that case.
        WebSettings settings = welfareContentBinding.webView.getSettings();

        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true); // 开启DOM存储


        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Available from API 21; on that level and above, HTTP resources inside the HTTPS-free
            // local page are blocked rather than mixed in.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 设置默认字体大小
        settings.setTextZoom(100);

        welfareContentBinding.webView.setVerticalScrollBarEnabled(false);
        welfareContentBinding.webView.setHorizontalScrollBarEnabled(false);
        JsBridge bridge = new JsBridge(this, secondLogBean);
        bridge.setJumpAppListener(new JsBridge.JumpAppListener() {
            @Override
            public void onJumpApp(JumpAppBean object, int eid) {
                // 点击
                JumpAppBean item = object;
                HashMap<String, AliParBean> event = AliLogMapBuilder.buildJumpMap(item);
               // Each product click from the page script is logged with the product id and mid
               // plus the event id and parameters built from the same JumpAppBean.
               AliyunLogger.log(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_goodsclk").setGoodsid(item.getId()).setGoodsmid(item.getMid()), AliyunLogParams.getEventId(event), AliyunLogParams.getEventParams(event));
                
            }
        });
        // Page scripts reach the bridge under the name AndroidInterface; with JavaScript enabled
        // above, this is the only way the content can start app actions, since DetailWebViewClient
        // swallows plain link navigation.
        welfareContentBinding.webView.addJavascriptInterface(bridge, "AndroidInterface");
        welfareContentBinding.webView.setWebViewClient(new DetailWebViewClient());
        welfareContentBinding.webView.setWebChromeClient(new DetailWebChromeClient());

        // 加载HTML内容
        loadHtmlContent(welfareContentBinding.webView, richMedia);

        welfareContentBinding.shareBar.ivDetailShareCircle.setOnClickListener(clickListener);

        welfareContentBinding.shareBar.ivDetailShareSina.setOnClickListener(clickListener);

        welfareContentBinding.shareBar.ivDetailShareWeixin.setOnClickListener(clickListener);

    }

    /**
     * Wraps the rich text in a page linked to the bundled stylesheet; the asset base URL makes
     * relative references resolve inside the rich asset folder. Empty or null text yields just the
     * wrapper, and every empty paragraph with class add is removed, for example "<p>a</p><p
     * class=\"add\"><br></p>" becomes "<p>a</p>".
     */
    public static void loadHtmlContent(WebView webView, String richMedia) {
        webView.loadDataWithBaseURL("file:///android_asset/rich/",
                "<html><header><link rel=\"stylesheet\" href=\"file:///android_asset/rich/page.css\" type=\"text/css\"></header>" +
                        (TextUtils.isEmpty(richMedia) ? "" : richMedia.replaceAll("<p class=\"add\"><br></p>", "")) +
                        "</body></html>", "text/html", "UTF-8", null);
    }

    /**
     * Called both from bindDetail and from the WebView's progress callback; whichever of the two
     * finishes second passes the check and starts the reveal.
     */
    private void showContentDelayed() {
        // 只有当WebView和内容都加载完成后才显示
        if(webPageLoaded && contentLoaded) {
            // After 100 ms the base class shows the content; 400 ms later the share bar, comment
            // count and content layout become visible.
            contentBinding.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showContent();
                    contentBinding.recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 延迟显示分享栏和评论栏
                            welfareContentBinding.shareBar.getRoot().setVisibility(View.VISIBLE);
                            welfareContentBinding.commentCountText.setVisibility(View.VISIBLE);
                            welfareContentBinding.contentLayout.setVisibility(View.VISIBLE);
                        }
                    }, 400);
                }
            }, 100);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both analytics SDKs get the page start here and the matching page end in onPause.
        MobclickAgent.onPageStart("");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "");

        disableFocus(headerBinding.getRoot());
        disableFocus(contentBinding.recyclerView);

        // 显示广告
        if (!TextUtils.isEmpty(adUrl)) {
            if (adBannerManager == null) {
                adBannerManager = new AdManager();
            }
            adBannerManager.showAd(this, adUrl);
        }

        // Hides any loading state left from a flow that started before the page was left, such as
        // a share request.
        hideLoading();
        
        // 检查状态避免重复申请
        synchronized(this) {
            // A pending or finished apply leaves the return flags untouched, so nothing is sent
            // twice.
            if (applySubmitted || refreshing) {
                return;
            }
            
            if (returnFromShare || returnFromComment) {
                // Both flags are cleared before the request so a later resume does not resend it;
                // refreshing stays true until an apply callback or onShareCancelled clears it.
                refreshing = true;
                returnFromComment = false;
                returnFromShare = false;
                
                showLoading();
                
                // 根据类型选择申请方式
                if (entityBean != null) {
                    // With a loaded entity the entity apply is used, keyed by its id and mid;
                    // otherwise the product apply uses the id field.
                    presenter.applyEntity(entityBean.getId(), mid);
                } else {
                    presenter.applyProduct(id);
                }
            }
        }
    }

    private void disableFocus(View headerView) {
        // Clearing both focus flags keeps these views from taking focus.
        headerView.setFocusable(false);
        headerView.setFocusableInTouchMode(false);
    }

    private void loadData() {
        // analyzeDetail is either the stored analysis detail or the default empty bean set at
        // field initialisation.
        presenter.loadDetail(analyzeDetail, id, mid);
    }

    private void bindDetail(final EntityWelfareDetailBean.ResultBean result) {
        // With no entity the whole binding is skipped, so contentLoaded stays false and the
        // content is never revealed by showContentDelayed.
        if (result.getEntity() != null) {
            EntityWelfareDetailBean.ResultBean.EntityBean detail = result.getEntity();

            if (commentAdapter != null) {
                commentAdapter.setShareData("", detail.getTitle(), "");
            }

            String imgUrl = detail.getImgSrc();
            // The part from the first '@' on is cut off, so "cover.jpg@200w" is loaded as
            // "cover.jpg" at full screen width.
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("@")) {
                imgUrl = imgUrl.substring(0, imgUrl.indexOf("@"));
            }
            ImageLoader.displayResizedImage(headerBinding.coverImage,
                    imgUrl,
                    ScreenUtils.getScreenWidth(),
                    ScreenUtils.getHeightByRatio(1.703f),
                    4
            );

            headerBinding.titleText.setText(detail.getTitle());

            welfareContentBinding.doyenScoreText.setText(String.valueOf(detail.getDoyenScore()));

            welfareContentBinding.goodsNumText.setText(String.valueOf(detail.getGoodsNum()));

            welfareContentBinding.priceText.setText(MessageFormat.format("", detail.getPrice()));


            welfareContentBinding.applyNumText.setVisibility(View.VISIBLE);

            // flag and activeState are kept for later: flag gates incrementApplyCount and
            // activeState decides what the apply button does when clicked.
            flag = detail.getFlag();
            int total = detail.getApplyNum();
            Integer playerNum = detail.getPlayerNum();
            if (playerNum != null) {
                // A non-null player count replaces the apply count, so the text shows the player
                // count whenever the server sends one.
                total = playerNum;
            }
            welfareContentBinding.applyNumText.setText(String.valueOf(total));

            // The apply listener is set first; the state branches below remove it where the button
            // must not react.
            contentBinding.bottomBar.applyButton.setOnClickListener(clickListener);

            activeState = detail.getActiveState();
            switch (detail.getActiveState()) {
                case 1:
                    // Remaining time in seconds, with the end time taken as seconds. Example:
                    // 90061 s left gives days = 1, hours = (90061 - 86400) / 3600 = 1, minutes =
                    // (3661 - 3600) / 60 = 1, seconds = 1.
                    long time = detail.getApplyEndTime() - System.currentTimeMillis() / 1000;
                    remainingDays = time / 60 / 60 / 24;
                    remainingHours = (time - remainingDays * 24 * 60 * 60) / 60 / 60;
                    remainingMinutes = (time - remainingDays * 24 * 60 * 60 - remainingHours * 60 * 60) / 60;
                    remainingSeconds = time - remainingDays * 24 * 60 * 60 - remainingHours * 60 * 60 - remainingMinutes * 60;

                    // Stops a countdown from an earlier binding before starting the new one, so
                    // two timers never write the same text.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new ApplyCountDownTimer(time * 1000, 1000);
                    countDownTimer.start();
                    Integer applyButtenStatus = result.getApplyButtenStatus();
                    // Button status 3 disables the button while the countdown keeps running.
                    if (applyButtenStatus != null && applyButtenStatus == 3) {
                        contentBinding.bottomBar.applyButton.setSelected(false);
                        contentBinding.bottomBar.applyButton.setOnClickListener(null);
                        contentBinding.bottomBar.applyButtonText.setText("");
                    } else {
                        contentBinding.bottomBar.applyButton.setSelected(true);
                        Integer status = detail.getStatus();
                        if (status != null && status == 1) {
                            contentBinding.bottomBar.applyButtonText.setText("");
                        } else {
                            contentBinding.bottomBar.applyButtonText.setText("");
                        }
                    }
                    
                    break;

                case 2:
                    welfareContentBinding.applyNumText.setVisibility(View.GONE);
                    welfareContentBinding.activityStatusText.setText("活动尚未开始");

                    try {
                        long startTime = detail.getStartTime();
                        // The start time is in seconds and formatted with the device's default
                        // time zone; the five dash-separated parts are year, month, day, hour and
                        // minute, and only the last four are joined into the displayed text.
                        String timeString = new SimpleDateFormat("yyyy-MM-dd-HH-mm").format(startTime * 1000);
                        if (!TextUtils.isEmpty(timeString)) {
                            String[] split = timeString.split("-");
                            if (split.length == 5) {
                                String sb = "" +
                                        split[1] + "" +
                                        split[2] + "" +
                                        split[3] + "" +
                                        split[4] + "";
                                welfareContentBinding.timeText.setText(sb);
                            }
                        }
                    } catch (Exception e) {
                        welfareContentBinding.timeText.setText("活动即将开始");
                    }
                    contentBinding.bottomBar.applyButton.setSelected(false);
                    contentBinding.bottomBar.applyButton.setOnClickListener(null);
                    contentBinding.bottomBar.applyButtonText.setText("");
                    break;

                case 3:
                    welfareContentBinding.timeText.setVisibility(View.GONE);
                    welfareContentBinding.prizeLayout.setVisibility(View.VISIBLE);
                    welfareContentBinding.prizeNumText.setText(String.valueOf(detail.getPrizeNum()));
                    // Opens the winners list, passing the campaign id and the last participation
                    // time from this detail.
                    welfareContentBinding.prizeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AliyunLogger.log(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_userall"), "prize_users_page", new AliParBean().setArticleid(id));
                            WelfareApplyUserActivity.start(view.getContext(),id, detail.getLastUserPartTime(),secondLogBean);

                        }
                    });

                    contentBinding.bottomBar.applyButtonText.setText("");
                    contentBinding.bottomBar.applyButton.setSelected(false);
                    contentBinding.bottomBar.applyButtonText.setOnClickListener(null);

                    break;

                case 4:
                    welfareContentBinding.timeText.setText("申请已结束，名单筛选中...");
                    contentBinding.bottomBar.applyButton.setSelected(false);
                    contentBinding.bottomBar.applyButtonText.setText("");
                    contentBinding.bottomBar.applyButtonText.setOnClickListener(null);
                    break;

                case 5:
                case 6:
                case 7:


                    welfareContentBinding.timeText.setVisibility(View.GONE);
                    welfareContentBinding.prizeLayout.setVisibility(View.VISIBLE);
                    welfareContentBinding.prizeNumText.setText(String.valueOf(detail.getPrizeNum()));
                    welfareContentBinding.prizeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AliyunLogger.log(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_userall"), "prize_users_page", new AliParBean().setArticleid(id));
                            WelfareApplyUserActivity.start(view.getContext(), id,detail.getLastUserPartTime(),secondLogBean);

                        }
                    });

                    // Cases 5, 6 and 7 share the winners layout; the button text and whether it
                    // stays clickable then depend on the active state and the server button
                    // status.
                    int status = detail.getActiveState();
                    Integer btnState = result.getApplyButtenStatus();
                    if (status == 5) {
                        // In state 5 only button status 1 keeps the listener, so a click goes to
                        // the address editor through clickListener.
                        if (btnState != null && btnState == 1) {
                            contentBinding.bottomBar.applyButton.setSelected(true);
                            contentBinding.bottomBar.applyButtonText.setText("恭喜你申请成功");

                        } else if (btnState != null && btnState == 4) {
                            contentBinding.bottomBar.applyButton.setSelected(false);
                            contentBinding.bottomBar.applyButton.setOnClickListener(null);
                            contentBinding.bottomBar.applyButtonText.setText("");
                        } else {
                            contentBinding.bottomBar.applyButton.setSelected(false);
                            contentBinding.bottomBar.applyButton.setOnClickListener(null);
                            contentBinding.bottomBar.applyButtonText.setText("");
                        }
                    } else if (status == 6) {
                        if (btnState != null) {
                            // In state 6 only button status 1 keeps the button clickable for the
                            // report editor.
                            if (btnState == 1) {
                                contentBinding.bottomBar.applyButton.setSelected(true);
                                contentBinding.bottomBar.applyButtonText.setText("提交试用报告");

                            } else if (btnState == 2) {
                                contentBinding.bottomBar.applyButton.setSelected(false);
                                contentBinding.bottomBar.applyButton.setOnClickListener(null);
                                contentBinding.bottomBar.applyButtonText.setText("");

                            } else if (btnState == 3) {
                                contentBinding.bottomBar.applyButton.setSelected(false);
                                contentBinding.bottomBar.applyButton.setOnClickListener(null);
                                contentBinding.bottomBar.applyButtonText.setText("提交试用报告");

                            } else if (btnState == 4) {
                                contentBinding.bottomBar.applyButton.setSelected(false);
                                contentBinding.bottomBar.applyButton.setOnClickListener(null);
                                contentBinding.bottomBar.applyButtonText.setText("");

                            } else if (btnState == 5) {
                                contentBinding.bottomBar.applyButton.setSelected(false);
                                contentBinding.bottomBar.applyButton.setOnClickListener(null);
                                contentBinding.bottomBar.applyButtonText.setText("未按时提交地址，取消试用资格");

                            }

                        } else {
                            contentBinding.bottomBar.applyButton.setSelected(false);
                            contentBinding.bottomBar.applyButton.setOnClickListener(null);
                            contentBinding.bottomBar.applyButtonText.setText("提交试用报告");
                        }
                    } else {
                        // In state 7 button status 1 keeps the button active and stores the
                        // courier name and number that the click handler shows in
                        // showExpressDialog.
                        if (btnState != null && btnState == 1) {
                            contentBinding.bottomBar.applyButton.setSelected(true);
                            contentBinding.bottomBar.applyButtonText.setText("已发货，请注意查收");
                            express = result.getExpress();
                            expressNumber = result.getExpressNumber();
                        } else if (btnState != null && btnState == 4) {
                            contentBinding.bottomBar.applyButton.setSelected(false);
                            contentBinding.bottomBar.applyButton.setOnClickListener(null);
                            contentBinding.bottomBar.applyButtonText.setText("");
                        } else if (btnState != null && btnState == 5) {
                            contentBinding.bottomBar.applyButton.setSelected(false);
                            contentBinding.bottomBar.applyButton.setOnClickListener(null);
                            contentBinding.bottomBar.applyButtonText.setText("未按时提交地址，取消试用资格");

                        } else {
                            contentBinding.bottomBar.applyButton.setSelected(false);
                            contentBinding.bottomBar.applyButton.setOnClickListener(null);
                            contentBinding.bottomBar.applyButtonText.setText("");
                        }
                    }
                    break;

                default:
                    welfareContentBinding.timeText.setText("");
                    contentBinding.bottomBar.applyButton.setSelected(false);
                    contentBinding.bottomBar.applyButton.setOnClickListener(null);
                    contentBinding.bottomBar.applyButtonText.setText("");
                    break;
            }

            // The help button is wired for every active state, including the default branch.
            contentBinding.bottomBar.helpButton.setOnClickListener(clickListener);

            // Marks the data half of the reveal condition; the page only appears once the WebView
            // has also reported full progress.
            contentLoaded = true;
            showContentDelayed();
            EntityWelfareDetailBean.ResultBean.UserApplyStatusBean userApplyStatus = result.getUser_apply_status();
            // The user's apply status may open a follow-up dialog (address, shipment or report)
            // right after the page is bound.
            handleUserApplyStatus(userApplyStatus);

        }
    }

    @Override
    public void onEmptyAction() {
    }

    @Override
    public void onRequestStart() {
        showErrorView();
    }

    @Override
    public void onRequestFailed() {
        showContent();
    }

    @Override
    public void onRequestRetry() {
        showErrorView();
    }

    @Override
    public void onApiError(Subscription subscription) {
        addSubscription(subscription);
    }

    // 处理回调数据
    @Override
    public void onDetailLoaded(EntityWelfareDetailBean.ResultBean result) {
        // The analysis detail is saved once for the first load only; isAnalyze is cleared so
        // refreshes do not save it again.
        if (isAnalyze) {
            AnalyticsHelper.saveAnalyzeDetail(analyzeDetail, "apply_goods_detail");
            isAnalyze = false;
        }
        if (result != null) {
            entityBean = result.getEntity();

            if (entityBean != null) {
                // id and entityId are taken before the page log and before the web view and
                // binding, since those paths read them.
                entityId = entityBean.getEntityId();
                id = entityBean.getId();
                // Page id and parameters must be set on the log bean before trackPageView logs the
                // view.
                secondLogBean.setPage_id("apply_goods_detail").setPage_par(new AliParBean().setArticlemid(mid).setArticleid(id));
                trackPageView();
                String richMedia = entityBean.getContent();
                if (!TextUtils.isEmpty(richMedia)) {
                    setupWebView(richMedia);
                }
            }
            bindDetail(result);

        }
    }

    @Override
    public void onActionLoaded(EntityWelfareDetailBean.ResultBean.ActionBean action) {
        // 保存action数据
        this.actionBean = action;

        // 可以根据action数据更新UI
        if (actionBean != null) {
            // 检查当前活动状态
            int currentActiveState = entityBean != null ? entityBean.getActiveState() : 0;
            int applyAction = actionBean.getApply();
            
            // 如果活动状态为申请中(1)且用户已申请，更新按钮为已申请状态
            if (currentActiveState == 1 && applyAction == 1) {
                // 更新申请按钮UI
                contentBinding.bottomBar.applyButton.setSelected(false);
                contentBinding.bottomBar.applyButtonText.setOnClickListener(null);
               contentBinding.bottomBar.applyButtonText.setText("");
            }
        }
    }

    @Override
    public void onApplyReset() {
        // Clears both apply guards so the user can apply again and a later return from a task can
        // resend the request.
        hideLoading();
        applySubmitted = false;
        refreshing = false;
    }
    @Override
    public void onApplySuccess() {
        hideLoading();
        ToastUtils.showShortToast("");
        // From here on the button click shows the already-applied message and onResume sends no
        // further apply.
        applySubmitted = true;
        refreshing = false;
        
        // 更新内存中的状态
        if (actionBean != null) {
            actionBean.setApply(1);
        }
        
        // 无论当前activeState是什么，都直接设置为已申请状态
        contentBinding.bottomBar.applyButton.setSelected(false);
        contentBinding.bottomBar.applyButton.setOnClickListener(null);
        contentBinding.bottomBar.applyButtonText.setText("");
        
        // 更新申请人数（仅当 flag==0 时）
        incrementApplyCount();
        showApplySuccessDialog();
    }

    private void incrementApplyCount() {
        // Example: with flag 0 and the text "120" the text becomes "121" and flag becomes 1; a
        // second call changes nothing. The text was set from an int in bindDetail.
        if (flag == 0) {
            String numberText = welfareContentBinding.applyNumText.getText().toString();
            if (!TextUtils.isEmpty(numberText)) {
                Integer currentCount = Integer.valueOf(numberText);
                welfareContentBinding.applyNumText.setText(String.valueOf(currentCount + 1));
            }
            flag = 1;
        }
    }

    private void showApplySuccessDialog() {
        WelfareApplySuccessDialog fragment = WelfareApplySuccessDialog.newInstance();
        // The dialog's load action leads to the comment writer for the apply reason, only when the
        // entity has been loaded.
        fragment.setOnApplyListener(new WelfareApplySuccessDialog.OnApplyListener() {
            @Override
            public void load() {
                // 申请后跳转到写评论页面
                if (entityBean != null) {
                    AllCommentActivity.startCommentActivity(WelfareDetailWebActivity.this, entityId,
                           "apply_goods_reason", entityBean.getImgSrc(), entityBean.getTitle(), null, null, false, null,secondLogBean);
                }
            }
        });
        // 显示申请成功弹窗
        fragment.show(getSupportFragmentManager(),"WelfareApplySuccessDialog");
    }

    @Override
    public void onUserPartListLoaded(welfareUserPartListBean userPartListBean) {
        // Null, missing or empty results hide all three report headers.
        if (userPartListBean != null && userPartListBean.getResult() != null &&userPartListBean.getResult().size() > 0) {
            List<welfareUserPartListBean.ResultBean> result = userPartListBean.getResult();
            int total = userPartListBean.getTotal();
            // The total is put on the first item because only the top header shows the count.
            result.get(0).setTotal(total);
            switch (result.size()) {
                case 1:
                    result.get(0).setTotal(total);
                    setHeaderVisibilities(View.VISIBLE, View.GONE, View.GONE);
                    bindHeaderItem(firstHeaderBinding, true, false, result.get(0));
                    break;

                case 2:
                    setHeaderVisibilities(View.VISIBLE, View.VISIBLE, View.GONE);
                    bindHeaderItem(firstHeaderBinding, true, false, result.get(0));
                    bindHeaderItem(secondHeaderBinding, false, false, result.get(1));
                    break;

                case 3:
                    setHeaderVisibilities(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                    bindHeaderItem(firstHeaderBinding, true, false, result.get(0));
                    bindHeaderItem(secondHeaderBinding, false, false, result.get(1));
                    bindHeaderItem(thirdHeaderBinding, false, false, result.get(2));
                    break;

                default:
                    // 大于 3 条 ->显示“查看报告”
                    setHeaderVisibilities(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                    bindHeaderItem(firstHeaderBinding, true, true, result.get(0));
                    bindHeaderItem(secondHeaderBinding, false, false, result.get(1));
                    bindHeaderItem(thirdHeaderBinding, false, true, result.get(2));
                    break;
            }

        } else {
            setHeaderVisibilities(View.GONE, View.GONE, View.GONE);
        }

    }

    @Override
    public void onRequestComplete() {
        hideLoading();
    }

    @Override
    public void onTaskListLoaded(List<TaskListBean> taskListBeans) {
        if (taskListBeans != null && taskListBeans.size() > 0) {
            // A non-empty task list raises the shown apply count once (via flag) and opens the
            // task dialog; an empty or null list does nothing.
            incrementApplyCount();
            showTaskDialog(taskListBeans);
        }
    }

    @Override
    public void onCommentsLoaded(List<ItemTypeBaseBean> items) {
        // 恢复RecyclerView加载更多功能
        contentBinding.recyclerView.setLoadingMoreEnabled(true);

        if (isFirst) {
            isFirst = false;
        }

        // Page 1 replaces the list; a single UserEmptyBean means there are no comments, so
        // load-more is turned off again.
        if (presenter.getPage() == 1) {
            commentAdapter.clear();
            commentAdapter.notifyDataSetChanged();
            // 没有数据的提示状态
            if (items != null && items.size() == 1 && items.get(0) instanceof UserEmptyBean) {
                contentBinding.recyclerView.setLoadingMoreEnabled(false);
            }
        } else {
            // An empty later page ends paging and returns before refreshComplete and the scroll
            // step.
            if (items == null || items.size() == 0) {
                contentBinding.recyclerView.noMoreLoading();
                return;
            }
        }

        // 列表前有 6 个头部位置
        int positionStart = commentAdapter.getData().size() + 6;
        // Items are appended after the existing ones; the insert position is counted past the
        // header slots.
        commentAdapter.addData(items);
        commentAdapter.notifyItemRangeInserted(positionStart, items.size());

        contentBinding.recyclerView.refreshComplete();
        // Scrolls only when the comment-refresh bus message asked for it.
        scrollToNewComment(items);
        commentsLoaded = true;
    }

    @Override
    public void onCommentsLoadFailed() {
        hideLoading();
        // Clears the count text and ends the refresh spinner so the list is not left loading.
        welfareContentBinding.commentCountText.setText("");
        contentBinding.recyclerView.refreshComplete();
        commentsLoaded = true;
    }
    @Override
    public void onCommentCountLoaded(int activeState, Integer commentCount) {
        // The first argument is kept in size and later used as the extra scroll offset in
        // scrollToNewComment.
        size = activeState;
        if (commentCount != null && commentCount > 0) {
            // Positive counts are formatted into the count text; null or zero clears it.
            welfareContentBinding.commentCountText.setText(MessageFormat.format("", commentCount));
        } else {
            welfareContentBinding.commentCountText.setText("");
        }
    }

    @Override
    public void onRetryApply() {
        showLoading();
        // The retry always uses the product apply with id, not the entity path chosen in onResume.
        presenter.applyProduct(id);
    }

    @Override
    public void onShareCancelled() {
        hideLoading();
        // Lets the next resume run the return-from-task apply again.
        refreshing = false;
    }

    @Override
    public void resetShareState() {
        if (entityBean != null) {
            // Only the in-memory entity is changed; nothing is sent.
            entityBean.setShareState(0);
        }
    }

    @Override
    public void trackPageView() {
        AliyunLogger.logView(secondLogBean, logBean);
    }

    private void showTaskDialog(List<TaskListBean> taskListBeans) {
        // Dismisses any shown or restored dialog so only the new one, with current listeners,
        // remains.
        if (taskDialog != null) {
            taskDialog.dismiss();
            taskDialog = null;
        }
        taskDialog = WelfareTaskDialog.newInstance(taskListBeans);
        taskDialog.setListener(new TaskActionListener() {
            @Override
            public void onTaskShare(int taskId) {
                // Task sharing needs the app with this package to be installed; otherwise a toast
                // is shown and the dialog stays open.
                if (!KeyboardUtils.isAppInstalled(WelfareDetailWebActivity.this, "com.tencent.mm")) {
				   ToastUtils.showShortToast("");
				   return;
                }
                if (entityBean != null) {
                    // Set before leaving for the share, so onResume sends the apply again when the
                    // user returns.
                    returnFromShare = true;
                    AliyunLogger.log(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_task_share"));
                    presenter.completeShareTask(taskId);
                    // Uses share type 2 with stats type 3, which shareContentWithStats does not
                    // log as a share event.
                    shareContent(false, 2, null,3);
                    EventTracker.onEvent(WelfareDetailWebActivity.this, "Share_Samples", "2" + "_3" + "_" + EventTracker.getSourceCode("9") + "_" + id);

                }
                taskDialog.dismiss();
            }

            @Override
            public void onTaskComment() {
                // On return from the comment page onResume re-applies, as with sharing.
                returnFromComment = true;
                AliyunLogger.log(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_task_comment"), "edit_comment_search", null);

                ProductCommentActivity.start(WelfareDetailWebActivity.this, secondLogBean);
                taskDialog.dismiss();
            }
        });
        // Shows the dialog only when it is not already visible.
        if(!taskDialog.isVisible()) {
            taskDialog.show(getSupportFragmentManager(), "WelfareTaskDialog");
        }
    }

    private void setHeaderVisibilities(int first, int second, int third) {
        firstHeaderBinding.rootLayout.setVisibility(first);
        secondHeaderBinding.rootLayout.setVisibility(second);
        thirdHeaderBinding.rootLayout.setVisibility(third);
    }

    private void bindHeaderItem(ItemWelfareHeaderBinding item, boolean isTop, boolean showLook, welfareUserPartListBean.ResultBean resultBean) {
        if (isTop) {
            item.tagView.setVisibility(View.VISIBLE);
            // Only the top header shows the total, which onUserPartListLoaded stored on the first
            // item.
            item.countText.setText(MessageFormat.format("", resultBean.getTotal()));

            // "查看报告" 文本
            if (showLook) {
                item.tvWelfareLookReport.setVisibility(View.VISIBLE);
                item.tvWelfareLookReport.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        AliyunLogger.log(secondLogBean, logBean, "",new AliParBean().setE_index(3).setE_key("apply_goods_report").setArticleid(WelfareDetailWebActivity.this.id).setArticlemid(mid), "apply_article_list",new AliParBean().setArticleid(WelfareDetailWebActivity.this.id).setArticlemid(mid));
                        WelfarePartListActivity.start(v.getContext(), WelfareDetailWebActivity.this.id,secondLogBean);
                        }
                });
            } else {
                item.tvWelfareLookReport.setVisibility(View.GONE);
            }
        } else {
            item.tagView.setVisibility(View.GONE);
        }
        String src = resultBean.getImgSrc()+"";
        // The cover is sized to the screen width minus 24 dp, with its height from the same 1.703
        // ratio helper as the page cover.
        ImageLoader.displayResizedImage(item.coverImage,
                src,
                ScreenUtils.getScreenWidth()-ScreenUtils.dip2px(item.coverImage.getContext(),24),
                ScreenUtils.getHeightByRatio(1.703f),
                4
        );
        ImageLoader.displayImage(item.authorAvatar, resultBean.getAuthorHeaderImage());
        item.authorNameText.setText(resultBean.getAuthor());

        item.titleText.setText(resultBean.getTitle());
        item.itemLayout.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                    int e_index = 0;
                    // Identity comparison against the three header bindings gives the logged
                    // position 0, 1 or 2.
                    if (item == firstHeaderBinding) {
                        e_index = 0;
                    } else if (item == secondHeaderBinding) {
                        e_index = 1;
                    } else if (item == thirdHeaderBinding) {
                        e_index = 2;
                    }
                    AliyunLogger.log(secondLogBean, logBean, "",new AliParBean().setE_index(e_index).setE_key("apply_goods_report").setArticleid(WelfareDetailWebActivity.this.id).setArticlemid(mid), "article_detail",new AliParBean().setArticleid(WelfareDetailWebActivity.this.id).setArticlemid(resultBean.getMid()));
                    ArticleDetailNewActivity.start(v.getContext(), resultBean.getMid(),secondLogBean);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first so no tick writes to the views during or after teardown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 清理资源
        actionBean = null;
        entityBean = null;
        // The presenter is told to shut down before the adapter is cleared and the ad is released.
        presenter.onDestory();
        if (commentAdapter != null) {
            commentAdapter.clear();
            commentAdapter = null;
        }
        if (adBannerManager != null) {
            adBannerManager.onDestroy();
            adBannerManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "");
    }

    private void computeTime() {
        // One second is taken off per tick with borrowing. Example: 0 d 1 h 0 min 0 s becomes 0 d
        // 0 h 59 min 59 s. When minutes, hours and days are all 0, seconds stays negative.
        --remainingSeconds;
        if (remainingSeconds < 0) {
            if (remainingMinutes > 0) {
                --remainingMinutes;
                remainingSeconds = 59;
            } else if (remainingHours > 0) {
                remainingSeconds = 59;
                remainingMinutes = 59;
                --remainingHours;
            } else if (remainingDays > 0) {
                remainingSeconds = 59;
                remainingMinutes = 59;
                remainingHours = 23;
                --remainingDays;
            }
        }
    }

    private boolean checkApplyEligible() {
        UserInfo userInfo = UserUtils.getUserInfo();
      
        // 检查修行值是否足够
        boolean hasEnoughScore = userInfo != null && entityBean != null && userInfo.getScore() >= entityBean.getDoyenScore();
       

        if (!hasEnoughScore) {
            ToastUtils.showShortToast("抱歉，您的修行值不足~");
            return false;
        }

        // 检查申请状态
        int applyStatus = actionBean != null ? actionBean.getApply() : 0;
        if (applyStatus == 1) {
            ToastUtils.showShortToast("已经申请过产品");
            return false;
        }

        return true;
    }
    /**
     * Waits 250 ms so the inserted items are laid out before scrolling to the header count (6)
     * plus size; with size 2 the target is position 8. The flag is cleared first, so it scrolls
     * once per request.
     */
    private void scrollToNewComment(List<ItemTypeBaseBean> items) {
        if (scrollToNewComment && layoutManager != null) {
            scrollToNewComment = false;
            int position =6;
            if(items!=null){
              position+=size;
            }
            final int scrollPosition = position;
            contentBinding.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
                  
                }
            }, 250);
        }
    }

    private void subscribeRxBus() {
        // Each subscription is handed to addSubscription; handlers run on whatever thread RxBus
        // delivers on and touch views directly.
        addSubscription(RxBus.getInstance().observe(9, ShareCommentOtherBean.class)
            .subscribe(new Action1<ShareCommentOtherBean>() {
                @Override
                public void call(ShareCommentOtherBean shareCommentOtherBean) {
                    handleShareEvent(shareCommentOtherBean);
                }

                private void handleShareEvent(ShareCommentOtherBean shareCommentOtherBean) {
                    if (shareCommentOtherBean == null) {
                        return;
                    }
                    
                    // 检查来源类型
                    String fromType = shareCommentOtherBean.getFromType();
                    // Only messages whose source type is one of the two apply-goods values are
                    // handled; all others are ignored.
                    boolean isValidType = "apply_goods".equals(fromType) || 
                                         "apply_goods2".equals(fromType);
                    
                    if (!isValidType) {
                        return;
                    }
                    
                    // 处理刷新评论
                    if (shareCommentOtherBean.isRefresh() && entityBean != null) {
                        // Resets the list's paging state, then reloads page 1 and asks for a
                        // scroll to the new comment; skipped while the entity is not loaded.
                        contentBinding.recyclerView.reset();

                        presenter.setPage(1);
                        scrollToNewComment = true;
                        presenter.loadComments(id, entityId);

                    }
                    
                    // 处理分享
                    if (!TextUtils.isEmpty(shareCommentOtherBean.getUrl())) {
                        // A message with a URL starts a share of type 2 tagged with its share id,
                        // which selects the comment share branch in shareContentWithStats when the
                        // id is non-zero.
                        shareContentWithStats(false, 2, null, shareCommentOtherBean.getShareId(), 4);
                    }
                }
            }));

        // 关闭页面消息
        addSubscription(RxBus.getInstance().observe(4, RxBusBaseMessage.class)
            .subscribe(new Action1<RxBusBaseMessage>() {
                @Override
                public void call(RxBusBaseMessage rxBusBaseMessage) {
                    handleFinishEvent(rxBusBaseMessage);
                }

                private void handleFinishEvent(RxBusBaseMessage rxBusBaseMessage) {
                    // Any message on this channel closes the page.
                    finish();
                }

            }));

        // 刷新详情消息
        addSubscription(RxBus.getInstance().observe(42, RxBusBaseMessage.class)
            .subscribe(new Action1<RxBusBaseMessage>() {
                @Override
                public void call(RxBusBaseMessage rxBusBaseMessage) {
                    handleRefreshEvent(rxBusBaseMessage);
                }

                private void handleRefreshEvent(RxBusBaseMessage rxBusBaseMessage) {
                    // Unlike onRetry, this passes true to refresh before reloading the detail.
                    presenter.refresh(true);
                    loadData();
                }

            }));

        // 写评论消息
        addSubscription(RxBus.getInstance().observe(23, Integer.class)
            .subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    handleCommentEvent(integer);
                }

                private void handleCommentEvent(Integer integer) {
                    // Only the value 10 opens the comment editor; other values are ignored.
                    if (10 == integer.intValue()) {
                        openCommentEditor();
                     }
                }

            }));
    }

    private void openCommentEditor() {
        // Without a logged-in user nothing happens; with one the click is logged, but the editor
        // opens only when the entity is loaded.
        if (UserUtils.isLoggedIn(this)) {
            AliyunLogger.log(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_comment"), "edit_apply_goods_comment", new AliParBean().setCommentid(entityId));
            if (entityBean != null) {
                AllCommentActivity.startCommentActivity(this, entityId, "apply_goods", entityBean.getImgSrc(), entityBean.getTitle(), null, null, true, null,secondLogBean);
            }
        }
    }

    @Override
    protected void setupBackButton(LinearLayout loBack) {
        super.setupBackButton(loBack);
        // The base back bar's right icon is turned into a visible share button that opens the
        // share menu.
        ImageView ivShare = (ImageView) loBack.findViewById(R.id.iv_title_right_end);
        ivShare.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_base_title_share));
        ivShare.setVisibility(View.VISIBLE);


        ivShare.setOnClickListener(view -> showShareMenu());
    }

    private void showShareMenu() {
        SharePopup2 sharePopup = new SharePopup2(this);
        sharePopup.setShareTypeListener(new SharePopup2.ShareTypeListener() {
            @Override
            public void onShareTypeSelected(int shareType) {
                // Menu shares use stats type 0, which is logged as a share event, and let the
                // popup itself perform the share.
                shareContent(true, shareType, sharePopup,0);
            }
        });
        sharePopup.show();
    }

    private void shareContent(final boolean b, final int type, final SharePopup2 sharePopup,int statsType) {
        // Shares without a comment id (0), so the non-comment branches are used.
        shareContentWithStats(b, type, sharePopup, 0,statsType);
    }

    private void shareContentWithStats(final boolean b, final int type, final SharePopup2 sharePopup, int cid, int statsType) {
        showLoading();
        // Loading stays shown until the share info arrives or the request fails; the info is
        // requested for mid, the chosen share type and the constant 3.
        new ShareApi().getShareInfo(mid, type, 3, new ShareCallback() {
            @Override
            public void onShareResult(final Object result) {
                handleShareInfo((ShareInfoBean) result);
            }

            private void handleShareInfo(ShareInfoBean infoBean) {
                // Only menu shares (0) and bus-triggered shares (4) are logged here; share-bar (1)
                // and task (3) shares skip this log.
                if (statsType == 0||statsType == 4) {
                    HashMap<String, AliParBean> map = AliLogMapBuilder.buildShareMap(statsType, type, 8);
                    AliyunLogger.log(secondLogBean, logBean, AliyunLogParams.getEventId(map), AliyunLogParams.getEventParams(map),null,null);

                }
                hideLoading();
                // The share time is stored under a key built from the page and the campaign id,
                // for example apply_goods_detail_42_share for id 42.
                AnalyticsHelper.saveShareTime("apply_goods_detail", "apply_goods_detail" + "_" + id + "_share", System.currentTimeMillis());

                // b true means the popup performs the share; otherwise a non-zero comment id uses
                // ShareUtil and logs a comment share, and 0 uses ShareHelper with the chosen type.
                if (b) {
                    if (sharePopup != null) {
                        sharePopup.share(infoBean, "Share_Samples", 0, String.valueOf(id), -1);
                    }
                } else {
                    if (cid != 0) {
                        ShareUtil.share(WelfareDetailWebActivity.this, infoBean, 2);
                        EventTracker.onEvent(WelfareDetailWebActivity.this, "Share_Comments", "2" + "_3" + "_" + EventTracker.getSourceCode("9") + "_" + cid);
                    } else {
                        new ShareHelper(WelfareDetailWebActivity.this).share(type, infoBean, "Share_Samples", 1, String.valueOf(id), -1);
                    }
                }
            }

            @Override
            public void onShareError() {
                hideLoading();
            }

            @Override
            public void onApiError(Subscription subscription) {
                addSubscription(subscription);
            }
        });
    }

    @Override
    protected void onBackClick() {
        // Only logs the back action; whether the page then closes is left to the base class.
        AliyunLogger.logView(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_cancel"));
    }

    public static void start(Context context, String mid,AliyunLogBean aliyunLogBean) {
        // An empty or null mid starts nothing, since the detail request needs it.
        if(!TextUtils.isEmpty(mid)) {
            Intent intent = new Intent(context, WelfareDetailWebActivity.class);
            intent.putExtra("mid", mid);
            intent.putExtra("AliyunLogBean", aliyunLogBean);
            context.startActivity(intent);
        }
    }

    private class DetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 拦截所有链接跳转
            return true;
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // A jump of more than 7 in scale resets the initial scale to the ratio in percent;
            // from 1.0 to 9.0 it becomes (int)(1 / 9 * 100) = 11.
            if (newScale - oldScale > 7) {
                view.setInitialScale((int) (oldScale / newScale * 100));
            }
        }
        
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    private class DetailWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtils.logDebug("-----newProgress:" + newProgress);
            // Full progress sets the WebView half of the reveal condition and tries the reveal.
            if (newProgress == 100) {
                webPageLoaded = true;
                // 只有当内容数据也加载完成后才显示
                showContentDelayed();
            }
        }
    }

    public static void startWithId(Context context, int id, String mid,AliyunLogBean aliyunLogBean) {
            // Puts the id under an empty key; initIntentData reads only mid, isAnalyze and the log
            // bean.
            Intent intent = new Intent(context, WelfareDetailWebActivity.class);
            intent.putExtra("", id);
            intent.putExtra("mid", mid);
            intent.putExtra("AliyunLogBean", aliyunLogBean);
            context.startActivity(intent);
    }

    /**
     * 分析回调启动
     */
    public static void startAnalyze(Context context, String mid,AliyunLogBean aliyunLogBean) {

        // Same extras as start plus isAnalyze, which makes initIntentData load the stored analysis
        // detail and onDetailLoaded save it once.
        Intent intent = new Intent(context, WelfareDetailWebActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("isAnalyze", true);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(intent);
    }

    /**
     * 事件点击监听器：抽取处理方法
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View view) {
            // This local id is the clicked view's id and shadows the field, so the campaign id is
            // read as WelfareDetailWebActivity.this.id.
            int id = view.getId();
            if (id == R.id.goods_list_buttom_comment) {
                openCommentEditor();

            } else if (id == R.id.apply_button) {
                // After a successful apply every click on the button only shows the
                // already-applied message.
                if (applySubmitted) {
                    ToastUtils.showShortToast("已经申请过产品");
                    return;
                }
                
                // The action follows activeState from the last binding, or 4 after the countdown
                // ended, which falls into the default branch.
                switch (activeState) {
                    case 1: //福利申请中
                        if (UserUtils.isLoggedIn(WelfareDetailWebActivity.this)) {
                            // Login is checked first, then score and earlier apply; loading is
                            // shown only when all pass.
                            if (checkApplyEligible()) {
                                showLoading();

                                if (entityBean != null) {
                                    AliyunLogger.log(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_apply").setType(2+""));

                                    presenter.applyEntity(entityBean.getId(), mid);
                                }else{
                                    AliyunLogger.log(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_apply").setType(1+""));

                                    presenter.applyProduct(WelfareDetailWebActivity.this.id);
                                }
                            }
                        }
                        break;
                
                    case 5: //设置地址
                        AliyunLogger.log(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_apply").setType(3+""), "setting_address",null);
                        AddressEditActivity.start(WelfareDetailWebActivity.this,secondLogBean);
                        break;
                    case 6: //提交试用报告
                        if (UserUtils.isLoggedIn(WelfareDetailWebActivity.this)) {
                            AliyunLogger.log(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_apply").setType(5+""), "Trial_report_page",new AliParBean().setArticleid(WelfareDetailWebActivity.this.id));

                            ReportEditActivity.start(WelfareDetailWebActivity.this,WelfareDetailWebActivity.this.id,secondLogBean);
                        }
                        break;
                    case 7: //查看物流信息
                        AliyunLogger.log(secondLogBean, logBean, "", new AliParBean().setE_key("apply_goods_apply").setType(4+""));
                        // Uses the courier data stored by bindDetail in state 7 with button status
                        // 1; showExpressDialog shows nothing when the number is empty.
                        showExpressDialog(express,expressNumber);
                        break;
                    default:
                        break;
                
                }
            }
            else if (id == R.id.iv_detail_share_circle) {
                // 朋友圈分享
                shareContent(false, 2, null,1);
                
            }
            else if (id == R.id.iv_detail_share_sina) {
                // 分享到新浪微博
                shareContent(false, 3, null,1);
                
            }
            else if (id == R.id.iv_detail_share_weixin) {
                // 微信分享
                shareContent(false, 1, null,1);
            }
            else if (id == R.id.tv_welfare_look_report) {
                // 查看报告
                AliyunLogger.log(secondLogBean, logBean, "",new AliParBean().setE_index(3).setE_key("apply_goods_report").setArticleid(WelfareDetailWebActivity.this.id).setArticlemid(mid), "apply_article_list",new AliParBean().setArticleid(WelfareDetailWebActivity.this.id).setArticlemid(mid));
                WelfarePartListActivity.start(view.getContext(), WelfareDetailWebActivity.this.id,secondLogBean);
            }
        }


    };

    /**
     * Counts down to the apply end with one tick per second; the field values in the outer class
     * are what it displays.
     */
    private class ApplyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        ApplyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            welfareContentBinding.timeText.setText("申请已结束，名单筛选中...");
            contentBinding.bottomBar.applyButton.setSelected(false);
            contentBinding.bottomBar.applyButtonText.setOnClickListener(null);
            contentBinding.bottomBar.applyButtonText.setText("");
            // Switches the page to the closed state so later clicks on the apply button fall into
            // the default branch.
            activeState = 4;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The fields are decremented before display, so the first tick already shows one
            // second less than bindDetail computed.
            computeTime();
            welfareContentBinding.timeText.setText(
                    MessageFormat.format(
                            "距离申请结束{0}天{1}小时{2}分钟{3}秒",
                            remainingDays,
                            remainingHours,
                            remainingMinutes,
                            remainingSeconds
                    )
            );
        }
    }

    private void handleUserApplyStatus(EntityWelfareDetailBean.ResultBean.UserApplyStatusBean applyStatusBean) {

        // A null status bean opens nothing; statuses other than 1, 2 and 3 are ignored.
        if (applyStatusBean!=null) {
            switch (applyStatusBean.getStatus()) {
                case 1:// 需要填写地址
                    showApplyAddressDialog();
                    break;
                case 2:// 已发货，显示物流信息
                    showExpressDialog(applyStatusBean.getExpress(),applyStatusBean.getExpressNumber());
                    break;
                case 3:// 提交试用报告
                    DialogUtils.showConfirmDialog(contentBinding.recyclerView, "试用品使用感受如何呢？写份试用报告分享一下吧！", "提交试用报告", "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The confirm action opens the report editor for the current
                                    // campaign id.
                                    ReportEditActivity.start(WelfareDetailWebActivity.this,id,secondLogBean);
                                }
                            }
                    );
                    break;
                default:
                    break;
            }
        }
    }

    private void showExpressDialog( String express, String expressNumber) {
        // Without a tracking number no dialog is shown.
        if (!TextUtils.isEmpty(expressNumber)) {
            String reportMsg = "试用品已发货，物流公司：" + express + "" + expressNumber;
            DialogUtils.showConfirmDialog(contentBinding.recyclerView, reportMsg, "", "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming copies the tracking number to the clipboard.
                            KeyboardUtils.copyToClipboard(expressNumber);
                            ToastUtils.showShortToast("");
                        }
                    }
            );
        }
    }

    private void showApplyAddressDialog() {
        ApplyAddressDialog fragment = ApplyAddressDialog.newInstance();
        fragment.setListener(new ApplyAddressDialog.AddressSubmitListener() {

            @Override
            public void onAddressSubmit(String province, String city, String county, String address, String name, String cellPhone) {

                //提交数据
                ApplyAddressPresenter addressPresenter = new ApplyAddressPresenter();
                addressPresenter.setRequestListener(new ApplyAddressPresenter.ApplyRequestListener() {

                    @Override
                    public void onSuccess() {

                        fragment.dismiss();
                        KeyboardUtils.hideSoftInput(WelfareDetailWebActivity.this);
                    }


                    @Override
                    public void onApiError(Subscription subscription) {
                        // Error subscriptions go to the activity's onApiError, which adds them to
                        // its subscriptions like the presenter's own.
                        WelfareDetailWebActivity.this.onApiError(subscription);
                    }
                });

                addressPresenter.submit(province, city, county, address, name, cellPhone);

            }

            @Override
            public void onApiError(Subscription subscription) {
                WelfareDetailWebActivity.this.addSubscription(subscription);
            }
        });
        // The dialog is shown under a fixed tag, so a later lookup with that tag finds this
        // instance.
        fragment.show(getSupportFragmentManager(),"address_apply_dialog_fragment");
    }

}
