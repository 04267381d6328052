/*
 * Shows one box project as a scrolling detail screen. A presenter loads the box by tag or by
 * project id, and showBoxInfo fills three header views (a topic line, an image banner with a
 * countdown and task button, and an HTML description in a WebView) plus a bottom price and button
 * bar. Two integer codes drive every click and tracking branch: type, read from the box and forced
 * to 8 when the countdown expires, and statue, read from the button info. onAttach stores the
 * host, onActivityCreated builds everything and starts the first load, and onDestroy stops the
 * timer and tears down the WebView.
 */
package cn.zaldemex.p.fragment.skin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityBoxDetailBinding;
import cn.zaldemex.p.databinding.HeadviewSkinBoxBannerBinding;
import cn.zaldemex.p.databinding.HeadviewSkinBoxContentBinding;
import cn.zaldemex.p.databinding.HeaderviewTopicLineBinding;
import cn.zaldemex.p.activity.mine.OrderDetailActivity;
import cn.zaldemex.p.activity.skin.CommentBoxActivity;
import cn.zaldemex.p.activity.skin.HelpFriendActivity;
import cn.zaldemex.p.activity.skin.SkinLoveProjectActivity;
import cn.zaldemex.app.adapter.BannerPagerAdapter;
import cn.zaldemex.app.adapter.BoxAdapter;
import cn.zaldemex.p.contract.view.BoxDetailView;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.BoxProjectBean;
import cn.zaldemex.p.bean.OrderBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.presenter.BoxPresenter;
import cn.zaldemex.p.popu.BoxPopup;
import cn.zaldemex.p.popu.PriceTipPopup;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.network.ApiConfig;
import cn.zaldemex.p.view.SlideViewGroup;
import cn.zaldemex.p.view.web.BoxFragmentListener;
import cn.zaldemex.p.view.web.BoxWebChromeClient;
import cn.zaldemex.p.view.web.BoxWebViewClient;
import cn.zaldemex.p.view.webview.WebViewActivity;
import cn.zaldemex.p.view.webview.WebViewHelper;
import cn.zaldemex.p.view.webview.YouZanWebViewActivity;
import cn.zaldemex.p.view.webview.config.FullscreenHolder;
import cn.zaldemex.p.view.webview.config.JsBridge;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The presenter reports results through the BoxDetailView methods (showBoxInfo, onLoadError,
 * resetInviteState, addRxSubscription). BoxWebChromeClient receives this fragment as its
 * BoxFragmentListener for progress, orientation and full-screen video. secondLogBean and logBean,
 * used throughout, are inherited fields; secondLogBean is filled from the arguments in
 * onActivityCreated.
 */
public class BoxFragment extends BaseLoadFragment<ActivityBoxDetailBinding> implements BoxDetailView,BoxFragmentListener {

    private BoxPresenter presenter;
    /**
     * Last box passed to showBoxInfo; null until the first result, which is why the click handlers
     * check it before reading button info or the order number.
     */
    private BoxInfoBean boxInfo;
    /**
     * Can stay null after a load, in which case projectId, the banner and the description keep
     * their previous state.
     */
    private BoxProjectBean boxProject;
    /**
     * Set only from the arguments; it is the key for loadByTag, buyBox and the task screens opened
     * from the buttons.
     */
    private String tagName;
    /**
     * These three ids start at 0 and are forwarded to the comment, help-friend, order and
     * questionnaire screens; a reload without project or task info leaves the old value in place.
     */
    private long userProjectId;
    private long projectId;
    private long taskId;
    /**
     * Chooses the reload key in refreshData and onRetry: project id when true, tagName when false.
     */
    private boolean useProjectId = false;
    /**
     * Host activity cast in onAttach; every inflation, colour lookup and screen launch in this
     * class goes through it.
     */
    private SkinLoveProjectActivity activity;
    /**
     * Status of the bottom button as last saved by updateButton; handleStatusAction, trackBuyClick
     * and the countdown visibility check in showBoxInfo all read it.
     */
    private int statue;
    private BoxAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * At most one live timer: showBoxInfo cancels the old one before building a new one, and
     * onDestroy cancels it too.
     */
    private CountDownTimer countDownTimer;
    private String detailUrl;
    /**
     * Number of banner images, used as the denominator of the page indicator text.
     */
    private int imageCount;
    private HeadviewSkinBoxBannerBinding headBannerBinding;
    private HeadviewSkinBoxContentBinding headContentBinding;
    private HeaderviewTopicLineBinding topicLineBinding;
    private BoxWebChromeClient webChromeClient;
    private BoxPopup boxPopup;
    private FrameLayout fullscreenContainer;
    /**
     * type is the box type from the last load, but onTaskTimeout overwrites it with 8, which
     * reroutes both buttons and their tracking to the restart path until the next load.
     */
    private int counter,type;
    /**
     * Created at most once per fragment, the first time status 10 is shown.
     */
    private PriceTipPopup priceTipPopup;
    /**
     * Purchase page address used only by the type 10 branch of the banner button; refreshed on
     * every load.
     */
    private String goBuyUrl;
    /**
     * The three header bindings are inflated without a parent and added to the list in a fixed
     * order: topic line, banner, content. The slide listener in showBoxInfo scrolls to adapter
     * position 3, so reordering or adding headers changes where that scroll lands. Requires
     * activity, which onAttach sets.
     */
    private void initView() {
        headBannerBinding=DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headview_skin_box_banner, null, false);
        headContentBinding=DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headview_skin_box_content, null, false);
        topicLineBinding=DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headerview_topic_line, null, false);
        contentBinding.titleBackground.setAlpha(0f);
        contentBinding.titleDivider.setVisibility(View.GONE);
        contentBinding.titleBar.setVisibility(View.GONE);
        adapter = new BoxAdapter();
        adapter.setTrackEnabled(true);
        // The adapter gets secondLogBean here, so it must already be read from the arguments
        // before initView runs.
        adapter.setLogBean(secondLogBean);
        layoutManager = new LinearLayoutManager(activity);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.addHeaderView(topicLineBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(headBannerBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(headContentBinding.getRoot());
        // Pull-to-refresh and load-more are off; reloads come only from the RxBus events, onRetry
        // and resetInviteState.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingMoreEnabled(false);
        // Three click entry points: directBuyButton logs and buys at once, taskBuyButton routes by
        // statue through handleStatusAction, and the banner taskButton routes by type through
        // handleBoxAction.
        contentBinding.directBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610_355",new AliParBean().setE_key("box_buy_button"),"buy_page",null);
                startPurchase();
            }
        });
        contentBinding.taskBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleStatusAction();
            }
        });
        headBannerBinding.taskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBoxAction();
            }
        });
        headBannerBinding.tipView.setVisibility(View.GONE);
    }

    /**
     * Clears both keyboard and touch focusability; onResume applies it to the content header, the
     * WebView and the list so none of them can take focus.
     */
    private void disableFocus(View view) {
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    /**
     * Each of the four event codes is handled the same way: show the loading state and reload with
     * the same key as the first load. The subscriptions are handed to the base class through
     * addSubscription.
     */
    private void registerRxEvents() {
        //收到事件后刷新界面
        addSubscription(RxBus.getInstance().toObservable(54, Object.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        showLoading();
                        refreshData();
                    }
                }));
        addSubscription(RxBus.getInstance().toObservable(53, Object.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        showLoading();
                        refreshData();
                    }
                }));
        addSubscription(RxBus.getInstance().toObservable(56, Object.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        showLoading();
                        refreshData();
                    }
                }));
        addSubscription(RxBus.getInstance().toObservable(57, Object.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        showLoading();
                        refreshData();
                    }
                }));

    }

    /**
     * Needs the presenter built in onActivityCreated; uses projectId when useProjectId is set and
     * tagName otherwise, the same choice onRetry makes.
     */
    private void refreshData() {
        if (useProjectId) {
            presenter.loadByProjectId(projectId);
        } else {
            presenter.loadByTag(tagName);
        }
    }

    /**
     * Banner task button. The click is logged first, then type decides: 0 comment screen, 2
     * help-friend screen, 4 purchase, 6 order detail, 7 questionnaire, 8 restart, 10 purchase
     * page. Any other type, such as 5 or 9, only logs. Example: after the countdown runs out
     * onTaskTimeout sets type to 8, so this same button now calls restartTask instead of opening
     * the task screen.
     */
    private void handleBoxAction() {
        trackInvitationClick();
        if(type==0){
            //评论美键
            if(boxInfo!=null&&boxInfo.getBoxButtonOfficial()!=null){
                CommentBoxActivity.start(activity,taskId,projectId,userProjectId,tagName,detailUrl,boxInfo.getBoxButtonOfficial().getPreferentialPrice(),secondLogBean);
            }
        }else if(type==2){
            //邀请好友助力
            HelpFriendActivity.start(activity,taskId,projectId,tagName,secondLogBean);
        }else if(type==4){
            //生成订单
            startPurchase();
        }else if(type==6){
            //打开物流详情页
            if(boxInfo!=null&&boxProject!=null){
                // Builds a minimal OrderBean holding only the order number and the project id for
                // the order detail screen.
                OrderBean orderBean=new OrderBean();
                orderBean.setOrderNo(boxInfo.getOrderNo());
                orderBean.setProjectId(boxProject.getId());
                OrderDetailActivity.start(activity,orderBean,secondLogBean);
            }
        }else if(type==7){
            //打开问卷调查
            if(boxProject!=null){
                // The questionnaire address is the configured base with userProjectId appended as
                // text, so id 123 adds "123" to the end of the base.
                String url= ApiConfig.getQuestionnaireUrl()+userProjectId;
                WebViewActivity.startWithAlphaNoTitle(activity, url, "问卷调查", true, true, "box_questionnaire_page", secondLogBean);
            }
        }else if(type==8){
            presenter.restartTask(taskId,projectId);
        }else if (type == 10){
            //有赞购买 跳转详情页
            if (!TextUtils.isEmpty(goBuyUrl)){
                YouZanWebViewActivity.start(activity, goBuyUrl, secondLogBean);
            }
        }
    }

    /**
     * Bottom task button. A timed-out task (type 8) takes precedence over the button status and
     * restarts the task. Otherwise statue decides: 0, 8 and 10 buy, 1 opens the comment screen, 3
     * the help-friend screen, 6 the order detail; 4, 7 and unlisted values such as 2 or 5 only
     * log. The numbering differs from handleBoxAction, where comment is 0 and help is 2.
     */
    private void handleStatusAction() {
        trackBuyClick();
        if (type == 8) {
            presenter.restartTask(taskId, projectId);
        } else if (statue == 0) {
            startPurchase();//直接购买
        } else if (statue == 1) {
            //评论美键
            if (boxInfo != null && boxInfo.getBoxButtonOfficial() != null) {
                CommentBoxActivity.start(activity, taskId, projectId, userProjectId, tagName, detailUrl, boxInfo.getBoxButtonOfficial().getPreferentialPrice(),secondLogBean);
            }
        } else if (statue == 3) {
            //邀请好友助力
            HelpFriendActivity.start(activity, taskId, projectId, tagName,secondLogBean);
        } else if (statue == 4) {
            //此状态不处理
        } else if (statue == 6) {
            //打开物流详情页
            if (boxInfo != null && boxProject != null) {
                OrderBean orderBean = new OrderBean();
                orderBean.setOrderNo(boxInfo.getOrderNo());
                orderBean.setProjectId(boxProject.getId());
                OrderDetailActivity.start(activity, orderBean,secondLogBean);
            }
        } else if (statue == 7) {
            //此状态不处理
        } else if (statue == 8) {
            startPurchase();
        } else if (statue == 10) {
            startPurchase();
        }
    }

    /**
     * Shows loading before the buy request; buyBox gets tagName and the current projectId, which
     * is still 0 if no load has carried a box project yet.
     */
    private void startPurchase() {
        showLoading();
        presenter.buyBox(tagName, projectId);
    }

    /**
     * Hides the base class's title layout; the layout's own title bar is hidden separately in
     * initView.
     */
    @Override
    protected void setupTitle(LinearLayout titleLayout) {
        super.setupTitle(titleLayout);
        titleLayout.setVisibility(View.GONE);
    }

    /**
     * Called with each load result. The steps depend on their order: fields are copied,
     * applyBoxStyle resets the banner defaults, the six-element texts and project header are
     * filled, taskId is read, updateButton saves statue, and only then is the countdown rebuilt,
     * because its visibility check reads statue. The same header views are reused across reloads,
     * so most fields set their visibility in both branches instead of relying on layout defaults.
     */
    @Override
    public void showBoxInfo(BoxInfoBean boxInfo) {
        showContent();
        //初始化数据
        this.boxInfo = boxInfo;
        //介绍详情地址
        detailUrl = boxInfo.getDetailUrl();
        //有赞地址
        goBuyUrl=boxInfo.getGoBuyUrl();
        boxProject = boxInfo.getBoxProject();
        userProjectId = boxInfo.getUserProjectId();
        // Read before applyBoxStyle and the countdown checks, which both branch on it; this also
        // undoes a previous timeout's type 8.
        type = boxInfo.getType();

        if ("white".equals(boxInfo.getBlack_white_model())) {
            //此处为白色背景
            contentBinding.titleBar.setVisibility(View.GONE);
        }
        applyBoxStyle(boxInfo);
        //部分box没有显示时间
        if (boxInfo.getShowTime() == -1) {
            headBannerBinding.countdownLayout.setVisibility(View.GONE);
        }

        //六个元素
        BoxInfoBean.SixElementBean sixElement = this.boxInfo.getSixElement();
        // Without a six-element block, the name, order number and price texts keep whatever the
        // previous load put there.
        if (sixElement != null) {
            //名称
            if (TextUtils.isEmpty(sixElement.getName())) {
                headBannerBinding.nameText.setVisibility(View.GONE);
            } else {
                headBannerBinding.nameText.setVisibility(View.VISIBLE);
                headBannerBinding.nameText.setText(sixElement.getName());
            }

            //num
            if (TextUtils.isEmpty(sixElement.getOrderNum())) {
                headBannerBinding.orderNumText.setVisibility(View.GONE);
            } else {
                headBannerBinding.orderNumText.setVisibility(View.VISIBLE);
                headBannerBinding.orderNumText.setText(sixElement.getOrderNum());
            }

            //价格
            if (TextUtils.isEmpty(sixElement.getAloneBuy()) && TextUtils.isEmpty(sixElement.getPrice())) {
                headBannerBinding.priceText.setVisibility(View.GONE);
            } else {
                headBannerBinding.priceText.setVisibility(View.VISIBLE);
                headBannerBinding.priceText.setText(((TextUtils.isEmpty(sixElement.getAloneBuy())) ? "" : sixElement.getAloneBuy()) + ((TextUtils.isEmpty(sixElement.getPrice()) ? "" : sixElement.getPrice())));
            }
            //优惠价格
            if (TextUtils.isEmpty(sixElement.getYhPrice()) && TextUtils.isEmpty(sixElement.getTaskPrice())) {
                headBannerBinding.discountPriceText.setVisibility(View.GONE);
            } else {
                headBannerBinding.discountPriceText.setVisibility(View.VISIBLE);
                String content = ((TextUtils.isEmpty(sixElement.getYhPrice())) ? "" : sixElement.getYhPrice()) + (TextUtils.isEmpty(sixElement.getTaskPrice()) ? "" : sixElement.getTaskPrice());
                if (TextUtils.isEmpty(sixElement.getYhPrice())) {
                    headBannerBinding.discountPriceText.setText(content);
                } else {
                    headBannerBinding.discountPriceText.setText(StringUtils.setTargetSize(content, sixElement.getYhPrice(), 20f));
                }
            }
        }

        //box产品
        if (boxProject != null) {
            // projectId is updated only here, and buy, restart and the screens opened from the
            // buttons all read it.
            projectId = boxProject.getId();
            //盒子标题
            headBannerBinding.titleText.setText(boxProject.getProjectTitle());
            //盒子副标题
            if (TextUtils.isEmpty(boxProject.getProjectSubtitle())) {
                headBannerBinding.subtitleText.setVisibility(View.GONE);
            } else {
                headBannerBinding.subtitleText.setVisibility(View.VISIBLE);
                headBannerBinding.subtitleText.setText(boxProject.getProjectSubtitle());
            }
            //盒子简单信息
            if (TextUtils.isEmpty(boxProject.getApplySkin()) && boxProject.getMarketPrice() == 0.0 && boxProject.getContainProductNum() == 0) {
                headBannerBinding.infoLayout.setVisibility(View.GONE);
            } else {
                headBannerBinding.infoLayout.setVisibility(View.VISIBLE);
                //适用肤质
                if (TextUtils.isEmpty(boxProject.getApplySkin())) {
                    headBannerBinding.applySkinText.setVisibility(View.GONE);
                } else {
                    headBannerBinding.applySkinText.setVisibility(View.VISIBLE);
                    String skinType = "适用肤质：" + boxProject.getApplySkin();
                    headBannerBinding.applySkinText.setText(StringUtils.highlightText(skinType, boxProject.getApplySkin()));
                }
                //市场价
                if (boxProject.getMarketPrice() == 0.0) {
                    headBannerBinding.marketPriceText.setVisibility(View.GONE);
                } else {
                    headBannerBinding.marketPriceText.setVisibility(View.VISIBLE);
                    // The number is joined by string concatenation, so a price of 199.0 is shown
                    // with its trailing ".0".
                    headBannerBinding.marketPriceText.setText("市场价：" + boxProject.getMarketPrice());
                }
                //包含产品数
                if (TextUtils.isEmpty(boxProject.getApplySkin()) || boxProject.getMarketPrice() == 0.0) {
                    //只有包含
                    headBannerBinding.productNumInlineText.setVisibility(View.GONE);
                    if (boxProject.getContainProductNum() > 0) {
                        headBannerBinding.productNumText.setVisibility(View.VISIBLE);
                        headBannerBinding.productNumText.setText("包含产品数：" + boxProject.getContainProductNum());
                    } else {
                        headBannerBinding.productNumText.setVisibility(View.GONE);
                    }
                } else {
                    //第二行的：包含数量
                    headBannerBinding.productNumText.setVisibility(View.GONE);
                    if (boxProject.getContainProductNum() > 0) {
                        headBannerBinding.productNumInlineText.setVisibility(View.VISIBLE);
                        headBannerBinding.productNumInlineText.setText("包含产品数：" + boxProject.getContainProductNum());
                    } else {
                        headBannerBinding.productNumInlineText.setVisibility(View.GONE);
                    }
                }
            }
            //盒子详情
            loadDetailWeb(boxProject.getDescription());
            //轮播图
            List<String> goodImgsArr = boxProject.getGoodImgsArr();
            // A null or empty image list leaves the banner size, the indicator and the old pager
            // adapter untouched.
            if (goodImgsArr != null && goodImgsArr.size() > 0) {
                imageCount = goodImgsArr.size();
                List<View> viewList = new ArrayList<>();
                headBannerBinding.indicatorText.setText(1 + "/" + imageCount);
                // The banner is full screen width with a 375:364 width-to-height ratio in integer
                // math; a width of 1080 gives a height of 1080*364/375 = 1048.
                ViewGroup.LayoutParams layoutParams = headBannerBinding.bannerLayout.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth();
                layoutParams.height = ScreenUtils.getScreenWidth() * 364 / 375;
                headBannerBinding.bannerLayout.setLayoutParams(layoutParams);
                // Every image except the last uses the plain page layout, and the last one gets
                // the layout containing a SlideViewGroup. With 4 images pages 0 to 2 are plain and
                // page 3 is the slide page; with 1 image the loop runs zero times and the only
                // page is the slide page.
                for (int i = 0; i < goodImgsArr.size()-1; i++) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.view_box_banner, null);
                    SimpleDraweeView coverView = (SimpleDraweeView) view.findViewById(R.id.sdv_box_ad);
                    ImageLoader.displayResizedImage(coverView, goodImgsArr.get(i), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 364 / 375, 4);
                    viewList.add(view);
                }
                View view = LayoutInflater.from(activity).inflate(R.layout.view_box_banner_last, null);
                SlideViewGroup slidingLayout = (SlideViewGroup) view.findViewById(R.id.slide_view);
                SimpleDraweeView coverView = (SimpleDraweeView) view.findViewById(R.id.sdv_box_ad);
                ImageLoader.displayResizedImage(coverView, goodImgsArr.get(goodImgsArr.size()-1), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 364 / 375, 4);
                viewList.add(view);
                headBannerBinding.viewPager.setAdapter(new BannerPagerAdapter(viewList));
                // On the last page the first-edge callback always returns true, and the last-edge
                // callback scrolls the list to adapter position 3 with no offset, then returns
                // false.
                slidingLayout.setSlideLisgener(new SlideViewGroup.OnSlideListener() {
                    @Override
                    public boolean blockFirstEdge() {
                        return true;
                    }

                    @Override
                    public boolean blockLastEdge() {
                        // Which view sits at position 3 depends on how the list counts the three
                        // header views added in initView.
                        layoutManager.scrollToPositionWithOffset(3, 0);
                        return false;
                    }
                });

                headBannerBinding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // position is 0-based, so with four images the second page shows "2/4".
                        headBannerBinding.indicatorText.setText((position+1) + "/" + imageCount);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }

        // Without taskInfo, taskId keeps its value from the previous load.
        BoxInfoBean.TaskInfoBean taskInfo = boxInfo.getTaskInfo();
        if (taskInfo != null) {
            taskId = taskInfo.getId();
        }

        // Without button info, updateButton is skipped and statue keeps its previous value for the
        // countdown check below.
        if (boxInfo.getBoxButtonOfficial() != null) {
            updateButton(boxInfo.getBoxButtonOfficial());
        }

        // Cancelled before being replaced so an old timer never keeps writing into the reused
        // countdown fields.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // getTime is in seconds and is converted to milliseconds, so 3600 gives a one-hour timer
        // ticking once a second. The timer is built on every load but only started when showTime
        // is not -1 and the time is nonzero.
        countDownTimer = new CountDownTimer(boxInfo.getTime() * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Times out only while the task is still short of its goal: 2 of 3 completed calls
                // onTaskTimeout, 3 of 3 leaves the screen as it is.
                if (taskInfo != null && taskInfo.getTaskCompleteNum() < taskInfo.getTaskNeedNum()) {
                    onTaskTimeout();
                }
            }
        };
        // When showTime is not -1, a zero time shows 00:00:00 without starting the timer. The
        // block is then hidden for statue 6 or 7 and for type 9, and shown otherwise.
        if(this.boxInfo.getShowTime()!=-1){
            if (boxInfo.getTime() != 0) {
                countDownTimer.start();
            } else {
                resetCountdownText();
            }

            if(statue == 6 || statue == 7) {
                headBannerBinding.countdownLayout.setVisibility(View.GONE);
            }else{
                if (type!=9){
                    headBannerBinding.countdownLayout.setVisibility(View.VISIBLE);
                }else {
                    headBannerBinding.countdownLayout.setVisibility(View.GONE);
                }
            }
        }else{
            // With showTime -1 the block stays hidden unless type is 10. For type 10 it is shown
            // with its digits left as they were; for every other type the digits are filled from
            // getTime and the block stays hidden.
            if (type==10) {
                headBannerBinding.countdownLayout.setVisibility(View.VISIBLE);
            }else{
                updateCountdown(boxInfo.getTime() * 1000L);
                headBannerBinding.countdownLayout.setVisibility(View.GONE);
            }
        }

    }

    private void resetCountdownText() {
        headBannerBinding.hourText.setText("00");
        headBannerBinding.minuteText.setText("00");
        headBannerBinding.secondText.setText("00");
    }

    /**
     * Fills hours, minutes and seconds from DateUtils.splitCountdown only when it returns at least
     * three parts; otherwise the previous digits stay on screen.
     */
    private void updateCountdown(long millisUntilFinished) {
        List<String> stringList = DateUtils.splitCountdown(millisUntilFinished);
        if (stringList != null && stringList.size() > 2) {
            headBannerBinding.hourText.setText(stringList.get(0));
            headBannerBinding.minuteText.setText(stringList.get(1));
            headBannerBinding.secondText.setText(stringList.get(2));
        }
    }

    /**
     * Puts the screen into the timed-out state. Type 8 reroutes both buttons and their tracking to
     * the restart path, the digits go to zero, and the banner button is relabelled by task type (1
     * or 3; other task types keep the old label). The countdown takes the inactive look. The next
     * load overwrites type again.
     */
    private void onTaskTimeout() {
        type = 8;
        headBannerBinding.hourText.setText("00");
        headBannerBinding.minuteText.setText("00");
        headBannerBinding.secondText.setText("00");
        if (boxProject != null) {
            if (boxProject.getTaskType() == 1) {
                headBannerBinding.taskButton.setText(("重新开始"));
            } else if (boxProject.getTaskType() == 3) {
                headBannerBinding.taskButton.setText(("重新邀请"));
            }
        }
        headBannerBinding.informationText.setText("任务已超时");
        setEnableStyle(false);
    }

    /**
     * First resets every banner element it changes to the active default, then applies the
     * per-type look, so a reused header does not keep the previous load's style. Types 5 and 8 end
     * inactive, types 4, 6, 7 and 10 hide the arrow, type 9 hides the countdown, and any other
     * type shows the arrow.
     */
    private void applyBoxStyle(BoxInfoBean boxInfo) {
        headBannerBinding.informationText.setText(boxInfo.getInformation());//信息
        headBannerBinding.taskButton.setText(boxInfo.getTypeTitle());//按钮
        headBannerBinding.countdownLayout.setVisibility(View.VISIBLE);//显示时间
        headBannerBinding.taskButton.setBackgroundResource(R.drawable.radius_15_d2a4ff);//邀请按钮背景
        headBannerBinding.taskButton.setTextColor(ContextCompat.getColor(activity, R.color.practice_no_foucs_text));//邀请按钮文字颜色
        setEnableStyle(true);
        //大背景，价格中文字颜色，箭头显示
        if (boxInfo.getType() == 5) {
            headBannerBinding.countdownLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.order_item_bg_sel));
            headBannerBinding.arrowView.setVisibility(View.GONE);
            headBannerBinding.informationText.setTextColor(ContextCompat.getColor(activity, R.color.home_goods_comment_title));
            headBannerBinding.taskButton.setBackgroundResource(R.drawable.radius_15_cacaca);//邀请按钮背景
            headBannerBinding.taskButton.setTextColor(ContextCompat.getColor(activity, R.color.color_select_skin_tip));//邀请按钮文字颜色
            setEnableStyle(false);
        } else if (boxInfo.getType() == 6 || boxInfo.getType() == 7) {
            //物流和问卷调查
            headBannerBinding.informationText.setTextColor(ContextCompat.getColor(activity, R.color.practice_no_foucs_text));
            headBannerBinding.arrowView.setVisibility(View.GONE);
        } else if (boxInfo.getType() == 4||boxInfo.getType() == 10) {
            headBannerBinding.informationText.setTextColor(ContextCompat.getColor(activity, R.color.practice_no_foucs_text));
            headBannerBinding.arrowView.setVisibility(View.GONE);
        } else if (boxInfo.getType() == 8) {
            //任务超时
            setEnableStyle(false);
            headBannerBinding.informationText.setTextColor(ContextCompat.getColor(activity, R.color.home_goods_comment_title));
        } else if (boxInfo.getType() == 9){
            headBannerBinding.countdownLayout.setVisibility(View.GONE);
        } else {
            headBannerBinding.informationText.setTextColor(ContextCompat.getColor(activity, R.color.practice_no_foucs_text));
            headBannerBinding.arrowView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Switches the countdown block between its active and inactive look: separator colour, block
     * background, and the top and bottom backgrounds of the hour, minute and second digits.
     */
    private void setEnableStyle(boolean isEnable) {

        if (isEnable) {
            headBannerBinding.separatorText1.setTextColor(ContextCompat.getColor(activity, R.color.practice_no_foucs_text));
            headBannerBinding.separatorText2.setTextColor(ContextCompat.getColor(activity, R.color.practice_no_foucs_text));

            //大背景
            headBannerBinding.countdownLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.skin_box_f9efff));

            //数字背景
            headBannerBinding.hourTopBg.setBackgroundResource(R.drawable.bg_skin_enable_top);
            headBannerBinding.hourBottomBg.setBackgroundResource(R.drawable.bg_skin_enable_bottom);
            headBannerBinding.minuteTopBg.setBackgroundResource(R.drawable.bg_skin_enable_top);
            headBannerBinding.minuteBottomBg.setBackgroundResource(R.drawable.bg_skin_enable_bottom);
            headBannerBinding.secondTopBg.setBackgroundResource(R.drawable.bg_skin_enable_top);
            headBannerBinding.secondBottomBg.setBackgroundResource(R.drawable.bg_skin_enable_bottom);
        } else {
            headBannerBinding.separatorText1.setTextColor(ContextCompat.getColor(activity, R.color.gray_1));
            headBannerBinding.separatorText2.setTextColor(ContextCompat.getColor(activity, R.color.gray_1));

            //大背景
            headBannerBinding.countdownLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.order_item_bg_sel));

            //数字背景
            headBannerBinding.hourTopBg.setBackgroundResource(R.drawable.bg_skin_invalidate_top);
            headBannerBinding.hourBottomBg.setBackgroundResource(R.drawable.bg_skin_invalidate_bottom);
            headBannerBinding.minuteTopBg.setBackgroundResource(R.drawable.bg_skin_invalidate_top);
            headBannerBinding.minuteBottomBg.setBackgroundResource(R.drawable.bg_skin_invalidate_bottom);
            headBannerBinding.secondTopBg.setBackgroundResource(R.drawable.bg_skin_invalidate_top);
            headBannerBinding.secondBottomBg.setBackgroundResource(R.drawable.bg_skin_invalidate_bottom);
        }
    }

    /**
     * The parameter shadows the boxInfo field and holds only the button info. Its status is saved
     * into statue, then the bottom bar is laid out: 0 and 9 show one active buy button, 1 to 4
     * show the split price bar with both buttons, 5 to 7 show one grey button with no handler, and
     * 10 shows the split bar without the direct-buy button. Other statuses such as 8 change only
     * statue and the task button background.
     */
    private void updateButton(BoxInfoBean.BoxButtonInfo boxInfo) {
        statue = boxInfo.getStatus();
        // Reset on every call because status 10 gives taskBuyButton a different background that
        // would otherwise carry over to the next load.
        contentBinding.taskBuyButton.setBackgroundResource(R.drawable.purpue_gradient_right_corner);

        if (boxInfo.getStatus() == 0) {//直接购买
            contentBinding.priceLayout.setVisibility(View.GONE);
            headBannerBinding.countdownLayout.setVisibility(View.GONE);
            contentBinding.singleButton.setBackgroundResource(R.drawable.purpue_radius_26);
            contentBinding.singleButton.setVisibility(View.VISIBLE);
            contentBinding.singleButton.setText(boxInfo.getDirectBuy());
            contentBinding.singleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackBuyClick();
                    startPurchase();
                }
            });
        } else if (boxInfo.getStatus() == 1
                || boxInfo.getStatus() == 2
                || boxInfo.getStatus() == 3
                || boxInfo.getStatus() == 4) {//分上下价格
            contentBinding.priceLayout.setVisibility(View.VISIBLE);
            contentBinding.singleButton.setVisibility(View.GONE);
            contentBinding.directBuyButton.setVisibility(View.VISIBLE);
            setPriceText(contentBinding.directPriceText, boxInfo.getYouzanPrice());//有赞价格
            contentBinding.directBuyText.setText(boxInfo.getDirectBuy());
            setPriceText(contentBinding.taskPriceText, boxInfo.getPreferentialPrice());//任务价格
            contentBinding.taskBuyText.setText(boxInfo.getDotaskBuy());
        } else if (boxInfo.getStatus() == 5) {
            contentBinding.priceLayout.setVisibility(View.GONE);
            headBannerBinding.countdownLayout.setVisibility(View.VISIBLE);
            contentBinding.singleButton.setVisibility(View.VISIBLE);
            contentBinding.singleButton.setText(boxInfo.getDirectBuy());
            contentBinding.singleButton.setBackgroundResource(R.drawable.gray_solid_radius_26);
            // Removing the listener keeps a purchase handler set by an earlier load from firing on
            // the grey button.
            contentBinding.singleButton.setOnClickListener(null);
        } else if (boxInfo.getStatus() == 6 || boxInfo.getStatus() == 7) {
            contentBinding.priceLayout.setVisibility(View.GONE);
            headBannerBinding.countdownLayout.setVisibility(View.GONE);
            contentBinding.singleButton.setVisibility(View.VISIBLE);
            contentBinding.singleButton.setText(boxInfo.getDirectBuy());
            contentBinding.singleButton.setBackgroundResource(R.drawable.gray_solid_radius_26);
            contentBinding.singleButton.setOnClickListener(null);
        } else if (boxInfo.getStatus() == 9) {
            contentBinding.priceLayout.setVisibility(View.GONE);
            contentBinding.singleButton.setVisibility(View.VISIBLE);
            contentBinding.singleButton.setText(boxInfo.getDirectBuy());
            contentBinding.singleButton.setBackgroundResource(R.drawable.purpue_solid_gradient_180_corner_26);
            contentBinding.singleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackBuyClick();
                    startPurchase();
                }
            });
        } else if (boxInfo.getStatus() == 10) {//分上下价格
            contentBinding.priceLayout.setVisibility(View.VISIBLE);
            contentBinding.singleButton.setVisibility(View.GONE);
            contentBinding.directBuyButton.setVisibility(View.GONE);
            setPriceText(contentBinding.directPriceText, boxInfo.getYouzanPrice());//有赞价格
            contentBinding.directBuyText.setText(boxInfo.getDirectBuy());
            setPriceText(contentBinding.taskPriceText, boxInfo.getPreferentialPrice());//任务价格
            contentBinding.taskBuyText.setText(boxInfo.getDotaskBuy());
            contentBinding.taskBuyButton.setBackgroundResource(R.drawable.purpue_solid_gradient_180_corner_26);
            // The tip is created and shown only the first time status 10 appears, and later loads
            // with status 10 do not show it again. Because it was just created, the isShowing
            // check is false here. The negative 115dp y offset moves it up from the default
            // drop-down position under priceLayout.
            if (priceTipPopup==null){
                priceTipPopup = new PriceTipPopup(activity);
                if(!priceTipPopup.isShowing()){
                    priceTipPopup.showAsDropDown(contentBinding.priceLayout, 0, -ScreenUtils.dip2px(activity, 115f));
                }
            }
        }
    }

    /**
     * A null or empty price leaves the view's previous text. If the text contains "￥", the part
     * before the first "￥" is passed with the full string and 13f to StringUtils.setTargetSize, so
     * "Now￥99" passes "Now"; without "￥" the text is shown as is.
     */
    private void setPriceText(TextView tv,String price){
        if(!TextUtils.isEmpty(price)){
            if(price.contains("￥")){
                String p[] = price.split("￥");
                tv.setText(StringUtils.setTargetSize(price,p[0],13f));
            }else{
                tv.setText(price);
            }
        }
    }

    /**
     * The parameter receives the project description and is loaded through WebViewHelper.loadHtml.
     * JsBridge is exposed to page scripts as AndroidInterface, and new view and chrome clients are
     * installed. Each call creates a new bridge and new clients, replacing the previous clients on
     * the same WebView.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void loadDetailWeb(String url) {
        WebSettings settings = headContentBinding.webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadsImagesAutomatically(true);
        // Mixed-content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A fixed zoom of 100 keeps page text from following the system font scale.
        settings.setTextZoom(100);
        headContentBinding.webView.setVerticalScrollBarEnabled(false);
        headContentBinding.webView.setHorizontalScrollBarEnabled(false);
        JsBridge jsBridge = new JsBridge(activity, secondLogBean);
        headContentBinding.webView.addJavascriptInterface(jsBridge, "AndroidInterface");
        BoxWebViewClient webViewClient = new BoxWebViewClient();
        headContentBinding.webView.setWebViewClient(webViewClient);
        // The chrome client is kept in a field and given this fragment as its listener.
        webChromeClient = new BoxWebChromeClient(this);
        headContentBinding.webView.setWebChromeClient(webChromeClient);
        WebViewHelper.loadHtml(headContentBinding.webView, url);
        // After each page finish, injectImageStyle runs first, then a link element for the bundled
        // video.min.css asset is appended to the head, or to the root element when the page has no
        // head.
        webViewClient.setPageFinishedListener(new BoxWebViewClient.PageFinishedListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                injectImageStyle();
                headContentBinding.webView.loadUrl("javascript:(function(){"
                        + "var link = document.createElement('link'); "
                        + "link.rel = 'stylesheet'; "
                        + "link.href = 'file:///android_asset/rich/video.min.css'; "
                        + "(document.head || document.documentElement).appendChild(link);"
                        + "})()");
            }
        });
    }

    /**
     * Affects only the img elements present when it runs, giving each a maximum width of 100% and
     * an automatic height so images scale down without distortion.
     */
    private void injectImageStyle() {
        //限制图片宽度不超过屏幕
        headContentBinding.webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  " + "{" + "var img = objs[i];       "
                + "img.style.maxWidth = '100%'; "
                + "img.style.height = 'auto';  " + "}" + "})()");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The binding is null until initView runs, so a pause before that skips the WebView.
        if (headContentBinding != null) {
            headContentBinding.webView.onPause();
        }
    }

    @Override
    public void onLoadError() {
        showErrorView();
    }

    /**
     * Reopens the task screen matching the project's task type (1 comment, 3 help-friend), then
     * reloads by tagName regardless of useProjectId.
     */
    @Override
    public void resetInviteState() {
        if (boxProject != null) {
            if (boxProject.getTaskType() == 1) {
                //评论美键
                if (boxInfo != null && boxInfo.getBoxButtonOfficial() != null) {
                    CommentBoxActivity.start(activity, taskId, projectId, userProjectId, tagName, detailUrl, boxInfo.getBoxButtonOfficial().getPreferentialPrice(),secondLogBean);
                }
            } else if (boxProject.getTaskType() == 3) {
                //邀请好友
                HelpFriendActivity.start(activity, taskId, projectId, tagName,secondLogBean);
            }
        }

        presenter.loadByTag(tagName);
    }

    @Override
    public void onLoading() {
        hideLoading();
    }

    /**
     * Does nothing before the first load or when the box has no detail address.
     */
    @Override
    public void openDetailUrl() {
        if (!TextUtils.isEmpty(detailUrl)) {
            //打开活动详情页
            YouZanWebViewActivity.start(activity, detailUrl,secondLogBean);
        }
    }

    @Override
    public void addRxSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void onResume() {
        super.onResume();
        //去除html界面初始焦点
        if (headContentBinding != null) {
            disableFocus(headContentBinding.getRoot());
            disableFocus(headContentBinding.webView);
            disableFocus(contentBinding.recyclerView);
            headContentBinding.webView.onResume();
            headContentBinding.webView.resumeTimers();
        }
    }

    /**
     * The cast throws ClassCastException for any other host, so this fragment can only be attached
     * to a SkinLoveProjectActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SkinLoveProjectActivity) activity;
    }

    /**
     * The keys "tag" and "AliyunLogBean" must match the ones read back in onActivityCreated.
     */
    public static BoxFragment newInstance(String tagName, AliyunLogBean secondLogBean) {
        BoxFragment fragment = new BoxFragment();
        Bundle args = new Bundle();
        args.putString("tag", tagName);
        args.putSerializable("AliyunLogBean", secondLogBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Repeats the same key choice as refreshData after the base class handles the retry.
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        if (useProjectId) {
            presenter.loadByProjectId(projectId);
        } else {
            presenter.loadByTag(tagName);
        }
    }

    /**
     * The order matters. Arguments give tagName and secondLogBean before initView passes
     * secondLogBean to the adapter, and the presenter must exist before refreshData. The views are
     * built before the first load is requested. Without arguments, tagName stays null.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            secondLogBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
            tagName = getArguments().getString("tag");
        }
        presenter = new BoxPresenter(this);
        initView();
        registerRxEvents();
        showLoadingState();
        refreshData();

    }

    /**
     * The timer is cancelled first so no tick reaches destroyed views. The WebView is then torn
     * down: full-screen content is cleared, the view is detached from its parent, blanked and
     * stopped, both clients are dropped, and it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(headContentBinding !=null&&headContentBinding.webView!=null) {
            if(fullscreenContainer!=null) {
                fullscreenContainer.removeAllViews();
            }
            ViewGroup parentWebView = (ViewGroup) headContentBinding.webView.getParent();
            if(parentWebView!=null) {
                parentWebView.removeView(headContentBinding.webView);
            }
            headContentBinding.webView.removeAllViews();
            headContentBinding.webView.loadUrl("about:blank");
            headContentBinding.webView.stopLoading();
            headContentBinding.webView.setWebChromeClient(null);
            headContentBinding.webView.setWebViewClient(null);
            headContentBinding.webView.destroy();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_box_detail;
    }

    @Override
    public void onShare(int counter, ShareInfoBean shareInfoBean, int shareType, String copyUrl) {

    }

    @Override
    public void onClose() {

    }

    /**
     * INVISIBLE keeps the bar's space in the layout, unlike GONE.
     */
    @Override
    public void hideProgress() {
        contentBinding.progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Wraps the view in a new FullscreenHolder added directly to the activity's decor view, so it
     * is drawn above the fragment's layout. The field then points at the newest holder, which
     * showFullscreen, hideFullscreen and onDestroy act on. The cast assumes the decor view is a
     * FrameLayout.
     */
    @Override
    public void fullViewAddView(View view) {
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(activity);
        fullscreenContainer.addView(view);
        decor.addView(fullscreenContainer);
    }

    @Override
    public void showFullscreen() {
        if (fullscreenContainer != null) {
            fullscreenContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public FrameLayout getFullscreenContainer() {
        return fullscreenContainer;
    }

    @Override
    public void hideFullscreen() {
        if (fullscreenContainer != null) {
            fullscreenContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        contentBinding.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Inflates a new view with no parent on every call.
        return LayoutInflater.from(activity).inflate(R.layout.video_loading_progress, null);
    }

    @Override
    public void setOrientation(int orientation) {
        // Forwards the requested orientation to the host activity.
        activity.setRequestedOrientation(orientation);
    }

    /**
     * Builds a map holding one page key with a null value, naming where the bottom button leads,
     * then logs the click. Type 8 picks the key from the task type; otherwise statue picks it, and
     * statuses such as 2, 4 or 5 leave the map empty. The logged parameters carry type when it is
     * 8 and statue otherwise, so statue 3 logs "Invitation_page" with statue "3".
     */
    private void trackBuyClick(){
        HashMap<String,String> map=new HashMap<>();
        if(type==8){
            if(boxProject!=null){
                if(boxProject.getTaskType()==1){
                    map.put("box_comment_page",null);
                }else if(boxProject.getTaskType()==3){
                    map.put("Invitation_page",null);
                }
            }
        }else{
            switch (statue){
                case 0:
                case 8:
                case 9:
                case 10:
                    map.put("buy_page",null);
                    break;
                case 6:
                    map.put("box_order_logistics_page",null);
                    break;
                case 7:
                    map.put("box_questionnaire_page",null);
                    break;
                case 1:
                    map.put("box_comment_page",null);
                    break;
                case 3:
                    map.put("Invitation_page",null);
                    break;
            }
        }
        AliParBean aliParBean=new AliParBean().setE_key("box_buy2_button");
        if(type==8){
            aliParBean.setType(String.valueOf(type));
        }else{
            aliParBean.setStatue(String.valueOf(statue));
        }
        AliyunLogger.logEvent(secondLogBean,
                logBean,
                "20190610_356",
                aliParBean,
                AliyunLogParams.getEventId(map),
                AliyunLogParams.getEventParams(map));
    }

    /**
     * Same scheme for the banner button, keyed by type; unlisted types such as 5 or 9 log with an
     * empty map. The type is always attached as a parameter.
     */
    private void trackInvitationClick(){
        HashMap<String,String> map=new HashMap<>();
        switch (type){
            case 2:
                map.put("Invitation_page",null);
                break;
            case 6:
                map.put("box_order_logistics_page",null);
                break;
            case 7:
                map.put("box_questionnaire_page",null);
                break;
            case 4:
            case 10:
                map.put("buy_page",null);
                break;
            case 8:
                if(boxProject!=null){
                    if(boxProject.getTaskType()==1){
                        map.put("box_comment_page",null);
                    }else if(boxProject.getTaskType()==3){
                        map.put("Invitation_page",null);
                    }
                }
                break;
            case 0:
                map.put("box_comment_page",null);
                break;
        }

       AliyunLogger.logEvent(secondLogBean,
                logBean,
               "20190610_354",
               new AliParBean().setE_key("box_Invitation_button").setType(String.valueOf(type)),
               AliyunLogParams.getEventId(map),
               AliyunLogParams.getEventParams(map));
    }

}
