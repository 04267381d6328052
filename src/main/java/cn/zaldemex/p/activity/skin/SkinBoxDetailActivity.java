/*
 * Shows one box's detail page. BoxPresenter loads the box by tag name or by project id and calls
 * back showBoxInfo, which fills three list headers (image banner with task countdown, price and
 * info rows, HTML description in a WebView) and the bottom buy bar. Two numbers steer the page:
 * type, taken from the box info and forced to 8 when the countdown runs out, drives the banner
 * task button; statue, taken from the button info, drives the footer button. Each click handler
 * logs an event before it navigates or asks the presenter to buy, share or restart. Bus events and
 * retry reload the same data, and the title bar fades in as the list scrolls.
 */
package cn.zaldemex.p.activity.skin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityBoxDetailBinding;
import cn.zaldemex.p.databinding.HeadviewSkinBoxBannerBinding;
import cn.zaldemex.p.databinding.HeadviewSkinBoxContentBinding;
import cn.zaldemex.p.databinding.HeaderviewTopicLineBinding;
import cn.zaldemex.p.activity.mine.OrderDetailActivity;
import cn.zaldemex.app.adapter.BannerPagerAdapter;
import cn.zaldemex.app.adapter.BoxAdapter;
import cn.zaldemex.p.contract.view.BoxDetailView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.BoxProjectBean;
import cn.zaldemex.p.bean.OrderBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.presenter.BoxPresenter;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.network.ApiConfig;
import cn.zaldemex.p.popu.BoxPopup;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.p.popu.PriceTipPopup;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.ShareHelper;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.p.view.SlideViewGroup;
import cn.zaldemex.p.view.web.BoxFragmentListener;
import cn.zaldemex.p.view.web.BoxWebChromeClient;
import cn.zaldemex.p.view.web.BoxWebViewClient;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.p.view.webview.WebViewActivity;
import cn.zaldemex.p.view.webview.WebViewHelper;
import cn.zaldemex.p.view.webview.YouZanWebViewActivity;
import cn.zaldemex.p.view.webview.config.FullscreenHolder;
import cn.zaldemex.p.view.webview.config.JsBridge;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 盒子详情
 */
public class SkinBoxDetailActivity extends BaseLoadActivity<ActivityBoxDetailBinding> implements BoxDetailView, BoxFragmentListener {
    /**
     * Filled from the box info; passed to CommentBoxActivity and opened by openDetailPage when
     * non-empty.
     */
    private String detailUrl; // 详情链接
    /**
     * Replaced on every showBoxInfo call; the old one is cancelled first and the last one in
     * onDestroy, so no timer keeps ticking after its data is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read by the scroll listener to find the first visible position, and by the last banner slide
     * to jump the list to position 3.
     */
    private LinearLayoutManager layoutManager;
    private BoxPresenter presenter;
    private BoxAdapter adapter;
    /**
     * Values 0, 2, 4, 6, 7, 8 and 10 have task-button actions in handleTaskAction; any other value
     * logs the click and does nothing. onTaskTimeout overwrites it with 8.
     */
    private int type; // 盒子状态值 0-评论盒子 2-邀请盒子
    private String tagName; // 盒子标签的一种标识，继续做任务的时候需要此id
    /**
     * Starts as the intent extra, or -1 when absent, and is overwritten by the project's id in
     * showBoxInfo, so later reloads and shares by project id use the server's value.
     */
    private long projectId; // skinbox的projectId
    private long taskId; // skinbox的taskId
    /**
     * Appended to the questionnaire URL and passed to CommentBoxActivity.
     */
    private long userProjectId;
    private BoxProjectBean boxProject;
    private BoxInfoBean boxInfo;
    /**
     * Chooses the lookup key for both box loading and share loading: project id when true, tag
     * name otherwise.
     */
    private boolean isOrder = false;
    /**
     * Created only the first time a status-10 footer is bound and never cleared, so the tip pops
     * up at most once per activity instance.
     */
    private PriceTipPopup skinTipPopup; // 提示弹窗
    private BoxPopup boxPopup;
    /**
     * Used only by the type-10 task button, which does nothing while this is empty.
     */
    private String goBuyUrl; // youzanGoBuy
    /**
     * Running sum of scroll dy, clamped at 0; reset to 0 when the list settles with position 1
     * first.
     */
    private int scrollOffset; // 标题栏透明度 scrollY
    /**
     * Set when the user swipes past the last banner image; while true, onScrolled keeps the title
     * bar fully opaque.
     */
    private boolean headerShown = false; // true时标题栏保持不透明
    /**
     * Total for the "index/count" banner label.
     */
    private int goodImgCount; // 轮播图图片张数
    private HeadviewSkinBoxBannerBinding bannerBinding;
    private HeadviewSkinBoxContentBinding boxContentBinding;
    private HeaderviewTopicLineBinding topicBinding;
    // webview
    private FrameLayout fullscreenContainer;
    private BoxWebChromeClient webChromeClient;
    /**
     * Footer button status copied in bindButtonStatus; it stays 0 until button info arrives, and 0
     * sends the footer task button to goBuy.
     */
    private int statue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: readIntentExtras must fill the key fields and log beans before
        // initView hands the beans to the adapter, and the bus subscriptions exist before the
        // first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_detail);
        initStatusBar();
        presenter = new BoxPresenter(this);
        readIntentExtras();
        initView();
        observeTaskComplete();
        loadBoxData();
    }

    private void initStatusBar() {
        // The status bar is transparent, so content draws beneath it; initView shifts the title
        // buttons by the status bar height to keep them clear of it.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite)
                .navigationBarAlpha(0.9f)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * secondLogBean and logBean are inherited fields; the page id is always set, the page
     * parameter only when a tag name was passed. logBean stays null when the launcher put no log
     * bean extra.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            tagName = getIntent().getStringExtra("tagName");
            projectId = getIntent().getLongExtra("projectId", -1);
            isOrder = getIntent().getBooleanExtra("isOrder", false);
            secondLogBean.setPage_id("box_page");
            if (!TextUtils.isEmpty(tagName)) {
                secondLogBean.setPage_par(new AliParBean().setSkinid(tagName));
            }
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
    }

    /**
     * The three headers are added topic line, banner, content, in that order; the list positions
     * used later (1 in the scroll listener, 3 when the last banner slide jumps) count these
     * headers, so reordering them changes what those positions reach.
     */
    private void initView() {
        // headview-banner
        bannerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headview_skin_box_banner, null, false);
        //headview-content
        boxContentBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headview_skin_box_content, null, false);
        //headview-topicLine
        topicBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_topic_line, null, false);
        //titleBar
        contentBinding.titleBar.setAlpha(0f);

        // The adapter gets the log beans here, so readIntentExtras must have run.
        adapter = new BoxAdapter();
        adapter.setFromBoxPage(true);
        adapter.setSecondLogBean(secondLogBean);
        adapter.setLogBean(logBean);
        adapter.setPageType(1);
        layoutManager = new LinearLayoutManager(this);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.addHeaderView(topicBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(bannerBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(boxContentBinding.getRoot());
        // The page is one fetch; fresh data comes from bus events, retry and task restart, not
        // from pull or paging.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingMoreEnabled(false);

        contentBinding.layoutDirectBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the buy click before starting the purchase, so the event is recorded even
                // if buying fails.
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610_355", new AliParBean().setE_key("box_buy_button"), "buy_page", null); // 盒子购买按钮
                SkinBoxDetailActivity.this.goBuy();
            }
        });
        contentBinding.layoutTaskBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right half of the two-button footer; its action depends on type and statue,
                // not on a fixed target.
                SkinBoxDetailActivity.this.handleStatueClick();
            }
        });
        contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (layoutManager == null) {
                    return;
                }
                // When the list settles with position 1 first, the header state is cleared: title
                // transparent, offset 0 and headerShown false. This is the only place that undoes
                // the jump made by the last banner slide.
                if (layoutManager.findFirstVisibleItemPosition() == 1) {
                    contentBinding.titleBar.setAlpha(0f);
                    scrollOffset = 0;
                    headerShown = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Clamped so scrolling back past the top cannot go negative: dy +300 then -500
                // gives 300 and then 0, not -200.
                scrollOffset = Math.max(0, scrollOffset + dy);
                if (headerShown) {
                    contentBinding.titleBar.setAlpha(1.0f);
                } else {
                    if (Math.abs(scrollOffset) >= 0
                            && Math.abs(scrollOffset) <= 750) {//banner刚好滚动到tilebar下部的时候为满透明度
                        // Alpha grows linearly over 750 px: an offset of 375 gives 0.5, 750 gives
                        // 1.0, and anything beyond stays at 1.0.
                        float bottomH = Math.abs(scrollOffset) * 1.0f / 750;
                        contentBinding.titleBar.setAlpha(bottomH);
                    } else {
                        contentBinding.titleBar.setAlpha(1.0f);
                    }
                }
            }
        });

        bannerBinding.tvTaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner task button; handleTaskAction branches on type.
                handleTaskAction();
            }
        });

        // 按状态栏高度调整按钮边距
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Both title icons are found in the activity layout and moved by the status bar height
        // measured above.
        ImageView leftBtn = (ImageView) findViewById(R.id.iv_title_back);
        ImageView rightBtn = (ImageView) findViewById(R.id.iv_share);
        ScreenUtils.setMargins(leftBtn, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setMargins(rightBtn, false, 0, 0, statusBarHeight, 0);
        leftBtn.setOnClickListener(v -> this.finish());
        // Panel type 0 travels through requestShareTask and the presenter back into showShare.
        rightBtn.setOnClickListener(v -> showShareDialog(0));
    }

    /**
     * 添加订阅
     */
    private void observeTaskComplete() {
        // Four bus event codes share one reaction: show the loading state and reload. Each
        // subscription goes to addSubscription, the same holder that addRequestSubscription fills
        // for presenter requests.
        addSubscription(RxBus.getInstance().toObservable(54, Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object s) {
                SkinBoxDetailActivity.this.showLoading();
                loadBoxData();
            }
        }));
        addSubscription(RxBus.getInstance().toObservable(53, Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object s) {
                SkinBoxDetailActivity.this.showLoading();
                loadBoxData();
            }
        }));
        addSubscription(RxBus.getInstance().toObservable(56, Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object s) {
                SkinBoxDetailActivity.this.showLoading();
                loadBoxData();
            }
        }));
        addSubscription(RxBus.getInstance().toObservable(57, Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object s) {
                SkinBoxDetailActivity.this.showLoading();
                loadBoxData();
            }
        }));
    }

    /**
     * Uses the same key rule as requestShareTask and onRetry. The result arrives later in
     * showBoxInfo; because showBoxInfo updates projectId, a reload by project id uses the id from
     * the last response.
     */
    private void loadBoxData() {
        if (isOrder) {
            presenter.loadBoxByProjectId(projectId);
        } else {
            presenter.loadBoxByTagName(tagName);
        }
    }

    /**
     * header-第一个界面 任务按钮点击事件
     */
    private void handleTaskAction() {
        // Logging runs first, so every tap is recorded, including taps whose branch does nothing
        // (type 0 without button info, or an unhandled type).
        reportTaskClick();
        LogUtils.debug("boxlog", "dotask--type--" + type);
        if (type == 0) {
            // Type 0 needs the button info because its preferential price is passed to the comment
            // screen.
            if (boxInfo != null) {
                if (boxInfo.getBoxButtonOfficial() != null) {
                    CommentBoxActivity.start(this, taskId, projectId, userProjectId, tagName, detailUrl,
                            boxInfo.getBoxButtonOfficial().getPreferentialPrice(), secondLogBean);
                }
            }
        } else if (type == 2) {
            HelpFriendActivity.start(this, taskId, projectId, tagName, secondLogBean);
        } else if (type == 4) {
            // Type 4 buys straight away through the presenter.
            goBuy();
        } else if (type == 6) {
            // 发货提醒
            if (boxInfo != null && boxProject != null) {
                // Type 6 opens the order detail built from the box's order number and the project
                // id; both beans must be present.
                OrderBean post = new OrderBean();
                post.setOrderNo(boxInfo.getOrderNo());
                post.setProjectId(boxProject.getId());
                OrderDetailActivity.start(this, post, secondLogBean);
            }
        } else if (type == 7) {
            // 问卷调查~
            if (boxProject != null) {
                // The questionnaire address is the configured base with userProjectId appended: a
                // userProjectId of 42 adds "42" to the end of the base.
                WebViewActivity.startWithAlphaNoTitle(
                        this,
                        ApiConfig.getQuestionnaireUrl() + userProjectId,
                        "问卷调查",
                        true,
                        true,
                        "box_questionnaire_page",
                        secondLogBean);
            }
        } else if (type == 8) {
            // 重新开始\邀请
            presenter.restartTask(taskId, projectId);
        } else if (type == 10) {
            // Type 10 opens the buy link in YouZanWebViewActivity, but only when the response
            // supplied one.
            if (!TextUtils.isEmpty(goBuyUrl)) {
                YouZanWebViewActivity.start(this, goBuyUrl, secondLogBean);
            }
        }
    }

    private void reportTaskClick() {
        // Builds a map with at most one key naming the page the tap leads to; type 8 chooses by
        // task type, 1 for the comment page and 3 for the invitation page, and leaves the map
        // empty for any other task type or a missing project. AliyunLogParams turns the map into
        // the event id and parameters.
        Map<String, String> tempMap = new HashMap<String, String>();
        switch (type) {
            case 0:
                tempMap.put("box_comment_page", null);
                break;
            case 2:
                tempMap.put("Invitation_page", null);
                break;
            case 4:
                tempMap.put("buy_page", null);
                break;
            case 6:
                tempMap.put("box_order_logistics_page", null);
                break;
            case 7:
                tempMap.put("box_questionnaire_page", null);
                break;
            case 8:
                if (boxProject != null) {
                    if (boxProject.getTaskType() == 1) {
                        tempMap.put("box_comment_page", null);
                    } else if (boxProject.getTaskType() == 3) {
                        tempMap.put("Invitation_page", null);
                    }
                }
                break;
            case 10:
                tempMap.put("buy_page", null);
                break;
        }
        // The event carries the current type as a string, so timeout taps are logged as type 8.
        AliyunLogger.logEvent(secondLogBean, logBean, "20190610_354", new AliParBean().setE_key("box_Invitation_button").setType(String.valueOf(type)), AliyunLogParams.getEventId(tempMap), AliyunLogParams.getEventParams(tempMap));
    }

    private void handleStatueClick() {
        // Logged before branching, with the same type-8 override the branch uses.
        reportStatueClick();
        // Type 8 (set by timeout or sent by the server) overrides the footer status and restarts
        // the task; the presenter answers in onTaskRestarted.
        if (type == 8) {
            // 重新开始\邀请
            presenter.restartTask(taskId, projectId);
        } else {
            // Statuses 0, 8 and 10 buy, 1 opens the comment task, 3 opens the invitation task, 6
            // opens order detail; 7 and any unlisted status do nothing.
            switch (statue) {
                case 0:
                    goBuy();
                    break;
                case 1:
                    if (boxInfo != null) {
                        if (boxInfo.getBoxButtonOfficial() != null) {
                            CommentBoxActivity.start(this, taskId, projectId, userProjectId, tagName, detailUrl,
                                    boxInfo.getBoxButtonOfficial().getPreferentialPrice(), secondLogBean);
                        }
                    }
                    break;
                case 3:
                    HelpFriendActivity.start(this, taskId, projectId, tagName, secondLogBean);
                    break;
                case 6:
                    if (boxInfo != null && boxProject != null) {
                        OrderBean post = new OrderBean();
                        post.setOrderNo(boxInfo.getOrderNo());
                        post.setProjectId(boxProject.getId());
                        OrderDetailActivity.start(this, post, secondLogBean);
                    }
                    break;
                case 7:
                    break;
                case 8:
                case 10:
                    goBuy();
                    break;
            }
        }
    }

    /**
     * Mirrors handleStatueClick's page choice for the log. It also maps status 9 to the buy page,
     * because the single status-9 footer button calls this before goBuy.
     */
    private void reportStatueClick() {
        Map<String, String> tempMap = new HashMap<String, String>();
        if (type == 8) {
            if (boxProject != null) {
                if (boxProject.getTaskType() == 1) {
                    tempMap.put("box_comment_page", null);
                } else if (boxProject.getTaskType() == 3) {
                    tempMap.put("Invitation_page", null);
                }
            }
        } else {
            switch (statue) {
                case 0:
                    tempMap.put("buy_page", null);
                    break;
                case 1:
                    tempMap.put("box_comment_page", null);
                    break;
                case 3:
                    tempMap.put("Invitation_page", null);
                    break;
                case 6:
                    tempMap.put("box_order_logistics_page", null);
                    break;
                case 7:
                    tempMap.put("box_questionnaire_page", null);
                    break;
                case 8:
                case 9:
                case 10:
                    tempMap.put("buy_page", null);
                    break;
            }
        }
        // Type 8 logs the type; otherwise the event carries the footer status.
        AliParBean aliParBean = new AliParBean().setE_key("box_buy2_button");
        if (type == 8) {
            aliParBean.setType(String.valueOf(type));
        } else {
            aliParBean.setStatue(String.valueOf(statue));
        }
        AliyunLogger.logEvent(secondLogBean, logBean, "20190610_356", aliParBean, AliyunLogParams.getEventId(tempMap), AliyunLogParams.getEventParams(tempMap));
    }

    /**
     * 购买
     */
    private void goBuy() {
        // The loading state is shown before the request; dismissLoading is the view callback that
        // hides it.
        showLoading();
        presenter.buyBox(tagName, projectId);
    }

    /**
     * 分享
     */
    private void showShareDialog(int boxPanelType) {
        // The popup reports the chosen channel, which goes on with the panel type to the share
        // request.
        SharePopup2 sharePopup = new SharePopup2(this);
        sharePopup.setShareTypeListener(channel -> onSharePicked(true, channel, boxPanelType, sharePopup));
        sharePopup.show();
    }

    private void onSharePicked(boolean isDialog, int shareType, int boxPanelType, SharePopup2 sharePopup) {
        // Only the channel and panel type are forwarded.
        requestShareTask(shareType, boxPanelType);
    }

    /**
     * Same key rule as loadBoxData; the share data comes back through showShare.
     */
    private void requestShareTask(int shareType, int boxPanelType) {
        if (isOrder) {
            presenter.loadShareByProjectId(projectId, shareType, boxPanelType);
        } else {
            presenter.loadShareByTagName(tagName, shareType, boxPanelType);
        }
    }

    @Override
    public void showBoxInfo(BoxInfoBean boxInfo) {
        // Runs on every load and reload, so each refresh logs a page view and switches from
        // loading or error to content.
        AliyunLogger.logPageView(secondLogBean, logBean);
        showContent();
        // These fields are cached before any binding, because the click handlers and later
        // callbacks read them rather than the views.
        this.boxInfo = boxInfo;
        this.detailUrl = boxInfo.getDetailUrl();
        this.goBuyUrl = boxInfo.getGoBuyUrl();
        this.boxProject = boxInfo.getBoxProject();
        this.userProjectId = boxInfo.getUserProjectId();
        type = boxInfo.getType();

        type = boxInfo.getType();

        // Nothing here makes the tag visible again, so once a "white" response hides it, it stays
        // hidden across reloads.
        if ("white".equals(boxInfo.getBlack_white_model())) {
            contentBinding.blackTag.setVisibility(View.GONE);
        }

        // header-第一个界面
        bindBoxInfo(boxInfo);

        if (boxInfo.getShowTime() == -1) {
            // Hidden here for a show time of -1; the countdown block later can show it again for
            // type 10.
            bannerBinding.taskLayout.setVisibility(View.GONE);
        }

        // header-第二个界面
        BoxInfoBean.SixElementBean sixElement = this.boxInfo.getSixElement();
        if (sixElement != null) {
            if (TextUtils.isEmpty(sixElement.getName())) {
                bannerBinding.tvSixName.setVisibility(View.GONE);
            } else {
                bannerBinding.tvSixName.setVisibility(View.VISIBLE);
                bannerBinding.tvSixName.setText(sixElement.getName());
            }
            if (TextUtils.isEmpty(sixElement.getOrderNum())) {
                bannerBinding.tvOrderNum.setVisibility(View.GONE);
            } else {
                bannerBinding.tvOrderNum.setVisibility(View.VISIBLE);
                bannerBinding.tvOrderNum.setText(sixElement.getOrderNum());
            }
            if (TextUtils.isEmpty(sixElement.getAloneBuy()) && TextUtils.isEmpty(sixElement.getPrice())) {
                bannerBinding.tvAlonePrice.setVisibility(View.GONE);
            } else {
                bannerBinding.tvAlonePrice.setVisibility(View.VISIBLE);
                bannerBinding.tvAlonePrice.setText((TextUtils.isEmpty(sixElement.getAloneBuy()) ? "" : sixElement.getAloneBuy())
                        + (TextUtils.isEmpty(sixElement.getPrice()) ? "" : sixElement.getPrice()));
            }
            if (TextUtils.isEmpty(sixElement.getYhPrice()) && TextUtils.isEmpty(sixElement.getTaskPrice())) {
                bannerBinding.tvTaskPrice.setVisibility(View.GONE);
            } else {
                bannerBinding.tvTaskPrice.setVisibility(View.VISIBLE);
                final String str = (TextUtils.isEmpty(sixElement.getYhPrice()) ? "" : sixElement.getYhPrice())
                        + (TextUtils.isEmpty(sixElement.getTaskPrice()) ? "" : sixElement.getTaskPrice());
                // When yhPrice is present, it and 20f are passed to StringUtils.setTargetSize to
                // size that part of the joined text.
                if (TextUtils.isEmpty(sixElement.getYhPrice())) {
                    bannerBinding.tvTaskPrice.setText(str);
                } else {
                    bannerBinding.tvTaskPrice.setText(StringUtils.setTargetSize(str, sixElement.getYhPrice(), 20.0f));
                }
            }
        }

        // header-第三个界面
        if (boxProject != null) {
            // The server's id replaces the launch id, so later loads, shares and restarts use it.
            projectId = boxProject.getId();
            bannerBinding.tvProjectTitle.setText(boxProject.getProjectTitle());
            contentBinding.tvTitle.setText(boxProject.getProjectTitle());
            if (TextUtils.isEmpty(boxProject.getProjectSubtitle())) {
                bannerBinding.tvProjectSubtitle.setVisibility(View.GONE);
            } else {
                bannerBinding.tvProjectSubtitle.setVisibility(View.VISIBLE);
                bannerBinding.tvProjectSubtitle.setText(boxProject.getProjectSubtitle());
            }
            // The row stays visible if any of the three has a value; a zero price or zero count
            // counts as empty.
            if (TextUtils.isEmpty(boxProject.getApplySkin()) && boxProject.getMarketPrice() == 0 && boxProject.getContainProductNum() == 0) { // 盒子内-适用肤质、市场价、含产品数三个全部都为空的时候不显示
                bannerBinding.infoLayout.setVisibility(View.GONE);
            } else {
                bannerBinding.infoLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(boxProject.getApplySkin())) {
                    bannerBinding.tvApplySkin.setVisibility(View.GONE);
                } else {
                    bannerBinding.tvApplySkin.setVisibility(View.VISIBLE);
                    bannerBinding.tvApplySkin.setText(StringUtils.highlightText("适用肤质：" + boxProject.getApplySkin(), boxProject.getApplySkin()));
                }
                if (boxProject.getMarketPrice() == 0) {
                    bannerBinding.tvMarketPrice.setVisibility(View.GONE);
                } else {
                    bannerBinding.tvMarketPrice.setVisibility(View.VISIBLE);
                    bannerBinding.tvMarketPrice.setText("市场价：" + boxProject.getMarketPrice());
                }
                // The count goes on the shared row only when skin type and market price are both
                // shown; otherwise it uses its own line. Example: applySkin "干性", marketPrice 0,
                // count 3 shows "包含产品数：3" in tvProductNumAlone.
                if (!TextUtils.isEmpty(boxProject.getApplySkin()) && boxProject.getMarketPrice() != 0) {
                    bannerBinding.tvProductNumAlone.setVisibility(View.GONE);
                    if (boxProject.getContainProductNum() > 0) {
                        bannerBinding.tvProductNum.setVisibility(View.VISIBLE);
                        bannerBinding.tvProductNum.setText("包含产品数：" + boxProject.getContainProductNum());
                    } else {
                        bannerBinding.tvProductNum.setVisibility(View.GONE);
                    }
                } else {
                    bannerBinding.tvProductNum.setVisibility(View.GONE);
                    if (boxProject.getContainProductNum() > 0) {
                        bannerBinding.tvProductNumAlone.setVisibility(View.VISIBLE);
                        bannerBinding.tvProductNumAlone.setText("包含产品数：" + boxProject.getContainProductNum());
                    } else {
                        bannerBinding.tvProductNumAlone.setVisibility(View.GONE);
                    }
                }
            }
            // 第四个界面-内容
            initWebView(boxProject.getDescription());

            //轮播图
            List<String> goodImgsArr = boxProject.getGoodImgsArr();
            if (goodImgsArr != null && goodImgsArr.size() > 0) {
                goodImgCount = goodImgsArr.size();
                List<View> bannerlist = new ArrayList<>();
                bannerBinding.tvBannerIndex.setText("1/" + goodImgCount);
                ViewGroup.LayoutParams bannerParams = bannerBinding.bannerLayout.getLayoutParams();
                bannerParams.width = ScreenUtils.getScreenWidth();
                // Height keeps a 375:364 ratio to screen width: a 1080 px screen gives 1080 * 364
                // / 375 = 1048 px with integer division.
                bannerParams.height = ScreenUtils.getScreenWidth() * 364 / 375;
                bannerBinding.bannerLayout.setLayoutParams(bannerParams);
                // Every image but the last uses the plain page; the last uses a page holding a
                // SlideViewGroup. With a single image the loop runs zero times and only the last
                // page is built.
                for (int i = 0; i < goodImgsArr.size() - 1; i++) {
                    View bannerView = LayoutInflater.from(this).inflate(R.layout.view_box_banner, null);
                    SimpleDraweeView iv = (SimpleDraweeView) bannerView.findViewById(R.id.sdv_box_ad);
                    ImageUtils.loadImage(iv, goodImgsArr.get(i), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 364 / 375, 4);
                    bannerlist.add(bannerView);
                }
                View bannerView = LayoutInflater.from(this).inflate(R.layout.view_box_banner_last, null);
                SlideViewGroup slideViewGroup = (SlideViewGroup) bannerView.findViewById(R.id.slide_view);
                SimpleDraweeView iv = (SimpleDraweeView) bannerView.findViewById(R.id.sdv_box_ad);
                ImageUtils.loadImage(iv, goodImgsArr.get(goodImgsArr.size() - 1), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 364 / 375, 4);
                bannerlist.add(bannerView);
                BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(bannerlist);
                bannerBinding.viewPager.setAdapter(bannerPagerAdapter);
                // Swiping past the last image jumps the list to position 3, offset by the title
                // bar height, makes the title opaque and sets headerShown so onScrolled keeps it
                // opaque until position 1 is first again.
                slideViewGroup.setSlideLisgener(new SlideViewGroup.OnSlideListener() {
                    @Override
                    public boolean blockFirstEdge() {
                        Toast.makeText(SkinBoxDetailActivity.this, "左滑事件", Toast.LENGTH_LONG).show();
                        return true;
                    }

                    @Override
                    public boolean blockLastEdge() {
                        layoutManager.scrollToPositionWithOffset(3, StringUtils.getTitleBarHeight(SkinBoxDetailActivity.this));
                        contentBinding.titleBar.setAlpha(1.0f);
                        headerShown = true;
                        return false;
                    }
                });
                bannerBinding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int index) {
                        // The pager index is 0-based and the label 1-based: index 0 of 4 shows
                        // "1/4".
                        bannerBinding.tvBannerIndex.setText((index + 1) + "/" + goodImgCount);
                    }

                });
            }
        }

        // 任务定时器、提示语
        BoxInfoBean.TaskInfoBean taskInfo = boxInfo.getTaskInfo();
        if (taskInfo != null) {
            // With no task info the previous taskId is kept.
            taskId = taskInfo.getId();
        }

        // footer
        if (boxInfo.getBoxButtonOfficial() != null) {
            // Without button info the footer and statue keep their previous values.
            bindButtonStatus(boxInfo.getBoxButtonOfficial());
        }

        // 倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Time is in seconds with a tick every second; multiplying by 1000L makes the product a
        // long, so 3661 s becomes 3,661,000 ms. The timer is created even when it is not started
        // below.
        countDownTimer = new CountDownTimer(boxInfo.getTime() * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // taskInfo is captured when the timer is built; the timeout state applies only if
                // that task had fewer completions than required.
                if (taskInfo != null && taskInfo.getTaskCompleteNum() < taskInfo.getTaskNeedNum()) {
                    onTaskTimeout();
                }
            }
        };
        // This block needs statue from bindButtonStatus, which ran just above. It overrides the
        // task-area visibility set there: statuses 6 and 7 or type 9 hide it, otherwise it is
        // shown.
        if (this.boxInfo.getShowTime() != -1) {
            if (boxInfo.getTime() != 0) {
                countDownTimer.start();
            } else {
                // A zero time is not counted down; the digits simply show 00.
                resetCountdownText();
            }
            if (statue == 6 || statue == 7) {
                bannerBinding.taskLayout.setVisibility(View.GONE);
            } else {
                if (type != 9) {
                    bannerBinding.taskLayout.setVisibility(View.VISIBLE);
                } else {
                    bannerBinding.taskLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // With the countdown off, only type 10 keeps the task area; other types get static
            // digits from the time and hide it.
            if (type == 10) {
                bannerBinding.taskLayout.setVisibility(View.VISIBLE);
            } else {
                updateCountdown(boxInfo.getTime() * 1000L);
                bannerBinding.taskLayout.setVisibility(View.GONE);
            }
        }
    }

    // 倒计时归零
    private void resetCountdownText() {
        // Only the digits change; colors and button text are left alone.
        bannerBinding.tvHour.setText("00");
        bannerBinding.tvMinute.setText("00");
        bannerBinding.tvSecond.setText("00");
    }

    private void updateCountdown(long millisUntilFinished) {
        // DateUtils.splitCountdown must return at least three parts, read as hours, minutes,
        // seconds; a null or shorter result leaves the digits unchanged.
        List<String> earlyTime = DateUtils.splitCountdown(millisUntilFinished);
        if (earlyTime != null && earlyTime.size() > 2) {
            bannerBinding.tvHour.setText(earlyTime.get(0));
            bannerBinding.tvMinute.setText(earlyTime.get(1));
            bannerBinding.tvSecond.setText(earlyTime.get(2));
        }
    }

    /**
     * Setting type to 8 sends both the banner and the footer task buttons to restartTask from now
     * on, until a reload brings a new type.
     */
    private void onTaskTimeout() {
        // 任务倒计时结束后，提示“重新开始”“重新邀请”
        type = 8;
        bannerBinding.tvHour.setText("00");
        bannerBinding.tvMinute.setText("00");
        bannerBinding.tvSecond.setText("00");
        // The button text changes only for task types 1 and 3; any other keeps its old label.
        if (boxProject != null) {
            if (boxProject.getTaskType() == 1) {
                bannerBinding.tvTaskButton.setText("重新开始");
            } else if (boxProject.getTaskType() == 3) {
                bannerBinding.tvTaskButton.setText("重新邀请");
            }
        }
        bannerBinding.tvTaskInfo.setText("任务已超时");
        setButtonEnabled(false);
    }

    private void bindBoxInfo(BoxInfoBean boxInfo) {
        // Branches on the argument's type, not the field; the base look set first is enabled, with
        // type 5 greyed, type 8 dimmed, and type 9 hiding the area.
        bannerBinding.tvTaskInfo.setText(boxInfo.getInformation());
        bannerBinding.tvTaskButton.setText(boxInfo.getTypeTitle());
        bannerBinding.taskLayout.setVisibility(View.VISIBLE);
        bannerBinding.tvTaskButton.setBackgroundResource(R.drawable.radius_15_d2a4ff);
        bannerBinding.tvTaskButton.setTextColor(ContextCompat.getColor(this, R.color.practice_no_foucs_text));
        setButtonEnabled(true);

        if (boxInfo.getType() == 5) {
            bannerBinding.taskLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.order_item_bg_sel));
            bannerBinding.taskProgressLayout.setVisibility(View.GONE);
            bannerBinding.tvTaskInfo.setTextColor(ContextCompat.getColor(this, R.color.home_goods_comment_title));
            bannerBinding.tvTaskButton.setBackgroundResource(R.drawable.radius_15_cacaca);
            bannerBinding.tvTaskButton.setTextColor(ContextCompat.getColor(this, R.color.color_select_skin_tip));
            setButtonEnabled(false);
        } else if (boxInfo.getType() == 6 || boxInfo.getType() == 7) {
            // 发货提醒、问卷调查
            bannerBinding.tvTaskInfo.setTextColor(ContextCompat.getColor(this, R.color.practice_no_foucs_text));
            bannerBinding.taskProgressLayout.setVisibility(View.GONE);
        } else if (boxInfo.getType() == 4 || boxInfo.getType() == 10) {
            // 直接购买任务: 直接购买
            bannerBinding.tvTaskInfo.setTextColor(ContextCompat.getColor(this, R.color.practice_no_foucs_text));
            bannerBinding.taskProgressLayout.setVisibility(View.GONE);
        } else if (boxInfo.getType() == 9) {
            bannerBinding.taskLayout.setVisibility(View.GONE);
        } else if (boxInfo.getType() == 8) {
            setButtonEnabled(false);
            bannerBinding.tvTaskInfo.setTextColor(ContextCompat.getColor(this, R.color.home_goods_comment_title));
        } else {
            bannerBinding.tvTaskInfo.setTextColor(ContextCompat.getColor(this, R.color.practice_no_foucs_text));
            bannerBinding.taskProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes only colors and backgrounds; click listeners stay attached, and the handlers decide
     * by type.
     */
    private void setButtonEnabled(boolean boo) {
        if (boo) {
            bannerBinding.tvColonFirst.setTextColor(ContextCompat.getColor(this, R.color.practice_no_foucs_text));
            bannerBinding.tvColonSecond.setTextColor(ContextCompat.getColor(this, R.color.practice_no_foucs_text));
            bannerBinding.taskLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.skin_box_f9efff));
            bannerBinding.hourTopBg.setBackgroundResource(R.drawable.bg_skin_enable_top);
            bannerBinding.hourBottomBg.setBackgroundResource(R.drawable.bg_skin_enable_bottom);
            bannerBinding.minuteTopBg.setBackgroundResource(R.drawable.bg_skin_enable_top);
            bannerBinding.minuteBottomBg.setBackgroundResource(R.drawable.bg_skin_enable_bottom);
            bannerBinding.secondTopBg.setBackgroundResource(R.drawable.bg_skin_enable_top);
            bannerBinding.secondBottomBg.setBackgroundResource(R.drawable.bg_skin_enable_bottom);
        } else {
            bannerBinding.tvColonFirst.setTextColor(ContextCompat.getColor(this, R.color.gray_1));
            bannerBinding.tvColonSecond.setTextColor(ContextCompat.getColor(this, R.color.gray_1));
            bannerBinding.taskLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.order_item_bg_sel));
            bannerBinding.hourTopBg.setBackgroundResource(R.drawable.bg_skin_invalidate_top);
            bannerBinding.hourBottomBg.setBackgroundResource(R.drawable.bg_skin_invalidate_bottom);
            bannerBinding.minuteTopBg.setBackgroundResource(R.drawable.bg_skin_invalidate_top);
            bannerBinding.minuteBottomBg.setBackgroundResource(R.drawable.bg_skin_invalidate_bottom);
            bannerBinding.secondTopBg.setBackgroundResource(R.drawable.bg_skin_invalidate_top);
            bannerBinding.secondBottomBg.setBackgroundResource(R.drawable.bg_skin_invalidate_bottom);
        }
    }

    private void bindButtonStatus(final BoxInfoBean.BoxButtonInfo buttonInfo) {
        // Stored before any view changes so the click handlers see the new status.
        statue = buttonInfo.getStatus();
        // Reset each time because status 10 swaps this background; without the reset a later
        // status would keep the status-10 look.
        contentBinding.layoutTaskBuy.setBackgroundResource(R.drawable.purpue_gradient_right_corner);
        switch (buttonInfo.getStatus()) {
            case 0:
                // 直接购买
                contentBinding.layoutBuyButtons.setVisibility(View.GONE);
                bannerBinding.taskLayout.setVisibility(View.GONE);
                contentBinding.tvSingleButton.setBackgroundResource(R.drawable.purpue_radius_26);
                contentBinding.tvSingleButton.setVisibility(View.VISIBLE);
                contentBinding.tvSingleButton.setText(buttonInfo.getDirectBuy());
                contentBinding.tvSingleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportStatueClick();
                        goBuy();
                    }
                });
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                // Statuses 1 to 4 show both halves; the direct half is made visible again because
                // status 10 hides it.
                contentBinding.layoutBuyButtons.setVisibility(View.VISIBLE);
                contentBinding.layoutDirectBuy.setVisibility(View.VISIBLE);
                contentBinding.tvSingleButton.setVisibility(View.GONE);
                setPriceText(contentBinding.tvDirectPrice, buttonInfo.getYouzanPrice());
                contentBinding.tvDirectBuy.setText(buttonInfo.getDirectBuy());
                setPriceText(contentBinding.tvTaskBuyPrice, buttonInfo.getPreferentialPrice());

                contentBinding.tvTaskBuy.setText(buttonInfo.getDotaskBuy());
                break;

            // Status 5 shows a grey single button with its listener removed, so taps do nothing,
            // and leaves the banner task area visible.
            case 5: // 盒子置灰-直接购买
                contentBinding.layoutBuyButtons.setVisibility(View.GONE);
                bannerBinding.taskLayout.setVisibility(View.VISIBLE);
                contentBinding.tvSingleButton.setVisibility(View.VISIBLE);
                contentBinding.tvSingleButton.setText(buttonInfo.getDirectBuy());
                contentBinding.tvSingleButton.setBackgroundResource(R.drawable.gray_solid_radius_26);
                contentBinding.tvSingleButton.setOnClickListener(null);
                break;
            // Statuses 6 and 7 show the same inert grey button but also hide the task area.
            case 6:
            case 7:
                contentBinding.layoutBuyButtons.setVisibility(View.GONE);
                bannerBinding.taskLayout.setVisibility(View.GONE);
                contentBinding.tvSingleButton.setVisibility(View.VISIBLE);
                contentBinding.tvSingleButton.setText(buttonInfo.getDirectBuy());
                contentBinding.tvSingleButton.setBackgroundResource(R.drawable.gray_solid_radius_26);
                contentBinding.tvSingleButton.setOnClickListener(null);
                break;
            // Status 9 shows one active buy button and leaves the task area as it was.
            case 9:
                contentBinding.layoutBuyButtons.setVisibility(View.GONE);
                contentBinding.tvSingleButton.setVisibility(View.VISIBLE);
                contentBinding.tvSingleButton.setText(buttonInfo.getDirectBuy());
                contentBinding.tvSingleButton.setBackgroundResource(R.drawable.purpue_solid_gradient_180_corner_26);
                contentBinding.tvSingleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportStatueClick();
                        goBuy();
                    }
                });
                break;
            case 10:
                contentBinding.layoutBuyButtons.setVisibility(View.VISIBLE);
                contentBinding.tvSingleButton.setVisibility(View.GONE);
                // Status 10 keeps only the task half of the bar, so footer taps reach
                // handleStatueClick, which buys for this status.
                contentBinding.layoutDirectBuy.setVisibility(View.GONE);

                setPriceText(contentBinding.tvDirectPrice, buttonInfo.getYouzanPrice());
                contentBinding.tvDirectBuy.setText(buttonInfo.getDirectBuy());
                setPriceText(contentBinding.tvTaskBuyPrice, buttonInfo.getPreferentialPrice());
                contentBinding.tvTaskBuy.setText(buttonInfo.getDotaskBuy());

                contentBinding.layoutTaskBuy.setBackgroundResource(R.drawable.purpue_solid_gradient_180_corner_26);
                if (skinTipPopup == null) {
                    skinTipPopup = new PriceTipPopup(this);
                    if (!skinTipPopup.isShowing()) {
                        // The tip is anchored to the button bar and shifted 135 dp upward by the
                        // negative y offset, converted to px by ScreenUtils.dip2px.
                        skinTipPopup.showAsDropDown(contentBinding.layoutBuyButtons, 0, -ScreenUtils.dip2px(this, 135.0f));
                    }
                }
                break;


            // Any other status leaves the footer as the last bind left it.
            default:
                break;
        }
    }

    /**
     * An empty price leaves the view's previous text. With a "￥", the text before the first "￥"
     * and 13f go to StringUtils.setTargetSize: "到手价￥99" passes "到手价" as the part to size.
     */
    private void setPriceText(TextView textView, String origin) {
        if (!TextUtils.isEmpty(origin)) {
            if (origin.contains("￥")) {
                textView.setText(
                        StringUtils.setTargetSize(origin, origin.split("￥")[0], 13.0f)
                );
            } else {
                textView.setText(origin);
            }
        }
    }

    @Override
    protected void setupBackButton(LinearLayout backLayout) {
        super.setupBackButton(backLayout);
        // The base back row is hidden; the page uses its own back icon in the title bar.
        backLayout.setVisibility(View.GONE);
    }

    /**
     * webview
     *
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView(String content) {
        WebSettings wbSetting = boxContentBinding.webView.getSettings();
        // These settings are applied again on every call, since showBoxInfo can run more than
        // once.
        wbSetting.setLoadWithOverviewMode(true); // 打开后适配手机屏幕
        wbSetting.setSaveFormData(true);
        wbSetting.setDomStorageEnabled(true);
        wbSetting.setAppCacheEnabled(true);
        wbSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        wbSetting.setJavaScriptEnabled(true); // 设置js可用
        wbSetting.setBlockNetworkImage(false); // 设置网络图片加载不受限制
        wbSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wbSetting.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // http resources inside https content stay blocked.
            wbSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // A fixed 100% zoom keeps page text from following the system font scale.
        wbSetting.setTextZoom(100);

        // 关闭纵向、横向滚动条
        boxContentBinding.webView.setVerticalScrollBarEnabled(false);
        boxContentBinding.webView.setHorizontalScrollBarEnabled(false);
        // js交互
        JsBridge mJsBridge = new JsBridge(this, secondLogBean);
        // Page scripts reach the bridge through the name "AndroidInterface".
        boxContentBinding.webView.addJavascriptInterface(mJsBridge, "AndroidInterface");
        // web回调处理
        BoxWebViewClient mWebViewClient = new BoxWebViewClient();
        boxContentBinding.webView.setWebViewClient(mWebViewClient);
        // Kept in a field; it is given this activity, which implements BoxFragmentListener.
        webChromeClient = new BoxWebChromeClient(this);
        boxContentBinding.webView.setWebChromeClient(webChromeClient);

        // The description is HTML content loaded through WebViewHelper, not a URL.
        WebViewHelper.loadHtml(boxContentBinding.webView, content);
        // 页面加载完成
        mWebViewClient.setPageFinishedListener(new BoxWebViewClient.PageFinishedListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Once the page has loaded, images are scaled to fit and a stylesheet link
                // pointing at the app's assets is added to the head.
                SkinBoxDetailActivity.this.injectImageScaling();
                boxContentBinding.webView.loadUrl("javascript:(function(){var l=document.createElement('link');l.rel='stylesheet';l.type='text/css';l.href='file:///android_asset/rich/video.min.css';document.getElementsByTagName('head')[0].appendChild(l);})()");
            }
        });
    }

    private void injectImageScaling() {
        // Caps every image at the column width, with height auto so its aspect ratio holds.
        boxContentBinding.webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  "
                + "{"
                + "var img = objs[i];       "
                + "img.style.maxWidth = '100%'; img.style.height = 'auto';  "
                + "}"
                + "})()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded because the headers are inflated in onCreate. The header, web view and list are
        // made non-focusable so none of them takes focus when the page returns, and the web view's
        // rendering and timers are resumed.
        if (boxContentBinding != null) {
            boxContentBinding.getRoot().setFocusable(false);
            boxContentBinding.getRoot().setFocusableInTouchMode(false);
            boxContentBinding.webView.setFocusable(false);
            boxContentBinding.webView.setFocusableInTouchMode(false);
            contentBinding.recyclerView.setFocusable(false);
            contentBinding.recyclerView.setFocusableInTouchMode(false);
            boxContentBinding.webView.onResume();
            boxContentBinding.webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the web view is paused; its timers are resumed in onResume and not paused here.
        boxContentBinding.webView.onPause();
    }

    @Override
    protected void onRetry() {
        // Uses the same key choice as loadBoxData.
        super.onRetry();
        if (isOrder) {
            presenter.loadBoxByProjectId(projectId);
        } else {
            presenter.loadBoxByTagName(tagName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled first so onFinish cannot call onTaskTimeout on views being torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (boxContentBinding.webView != null) {
            // The web view is removed from its parent, emptied, stopped and stripped of its
            // clients before destroy, so no callback or loaded page outlives it.
            ViewParent parent = boxContentBinding.webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(boxContentBinding.webView);
            }
            boxContentBinding.webView.removeAllViews();
            boxContentBinding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            boxContentBinding.webView.stopLoading();
            boxContentBinding.webView.setWebChromeClient(null);
            boxContentBinding.webView.setWebViewClient(null);
            boxContentBinding.webView.destroy();
        }
    }

    @Override
    public void showShare(int shareType, ShareInfoBean shareInfo, int boxPanelType, String itemType) {
        // The project title, when present, replaces the server's share title.
        if (boxInfo != null && boxInfo.getBoxProject() != null) {
            if (!TextUtils.isEmpty(boxInfo.getBoxProject().getProjectTitle())) {
                shareInfo.setTitle(boxInfo.getBoxProject().getProjectTitle());
            }
        }
        // "Share_task" and -1 are passed to ShareHelper with the caller's channel and panel type.
        new ShareHelper(this).share(shareType, shareInfo, "Share_task", boxPanelType, itemType, -1);
    }

    @Override
    public void onTaskRestarted() {
        // Opens the task screen for task type 1 (comment) or 3 (invitation) before the page
        // reloads; other task types only reload.
        if (boxProject != null) {
            if (boxProject.getTaskType() == 1) {
                if (boxInfo != null && boxInfo.getBoxButtonOfficial() != null) {
                    CommentBoxActivity.start(this, taskId, projectId, userProjectId, tagName, detailUrl,
                            boxInfo.getBoxButtonOfficial().getPreferentialPrice(), secondLogBean);
                }
            } else if (boxProject.getTaskType() == 3) {
                HelpFriendActivity.start(this, taskId, projectId, tagName, secondLogBean);
            }
        }
        // After a restart the page reloads by the same key it was opened with.
        loadBoxData();
    }

    @Override
    public void hideError() {
        showContent();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void addRequestSubscription(Subscription subscription) {
        // Lets presenter requests join the same subscription holder as the bus listeners.
        addSubscription(subscription);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void openDetailPage() {
        if (!TextUtils.isEmpty(detailUrl)) {
            YouZanWebViewActivity.start(this, detailUrl, secondLogBean);
        }
    }

    @Override
    public void hideWebContent() {
        // INVISIBLE keeps the layout's space, so the list does not jump while the content is
        // hidden.
        contentBinding.contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void fullViewAddView(View view) {
        // Each call wraps the view in a new FullscreenHolder added to the decor view, so it covers
        // the whole window; the field keeps the newest holder.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(SkinBoxDetailActivity.this);
        fullscreenContainer.addView(view);
        decor.addView(fullscreenContainer);
    }

    @Override
    public void showVideoFullView() {
        if (fullscreenContainer != null)
            fullscreenContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public FrameLayout getVideoFullView() {
        // Null until fullViewAddView has run once.
        return fullscreenContainer;
    }

    @Override
    public void hideVideoFullView() {
        if (fullscreenContainer != null)
            fullscreenContainer.setVisibility(View.GONE);
    }

    @Override
    public void showWebContent() {
        contentBinding.contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // A new progress view is inflated on every call.
        return LayoutInflater.from(this).inflate(R.layout.video_loading_progress, null);
    }

    @Override
    public void setScreenOrientation(int requestedOrientation) {
        setRequestedOrientation(requestedOrientation);
    }

    /**
     * Sets no isOrder extra, so the page loads by tag name and projectId starts at -1.
     */
    public static void startByTagName(Context context, String tagName, AliyunLogBean logBean) {
        Intent toSkinBox = new Intent(context, SkinBoxDetailActivity.class);
        toSkinBox.putExtra("tagName", tagName);
        toSkinBox.putExtra("AliyunLogBean", logBean);
        context.startActivity(toSkinBox);
    }

    /**
     * With isOrderDetail true the page loads by project id; with false it loads by tag name, which
     * this launcher does not set.
     */
    public static void startByProjectId(Context context, long projectId, boolean isOrderDetail, AliyunLogBean logBean) {
        Intent toSkinBox = new Intent(context, SkinBoxDetailActivity.class);
        toSkinBox.putExtra("projectId", projectId);
        toSkinBox.putExtra("isOrder", isOrderDetail);
        toSkinBox.putExtra("AliyunLogBean", logBean);
        context.startActivity(toSkinBox);
    }

}
