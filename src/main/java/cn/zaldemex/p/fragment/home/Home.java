/*
 * Drives the app's home tab: a fragment that inflates six data-bound header sections above a paged
 * recommendation list, starts the startup and home-content requests through HomePresenter, and
 * renders each response in the HomeView callbacks the presenter invokes. Control runs from
 * onActivityCreated (inflate headers, build the list, send requests, subscribe to RxBus events) to
 * callbacks such as onOpenApp, showInitInfo and showHomeInfo. Those callbacks fill the banner,
 * icon grid, grid modules, comments, daily question, PK block and list. Boolean fields shared
 * across the callbacks gate work that needs two responses, such as the skin-guide request, which
 * needs both rendered home data and a logged-in user.
 */
package cn.zaldemex.p.fragment.home;

import android.Manifest;
import android.app.Activity;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.HomeBinding;
import cn.zaldemex.p.databinding.HomeAdPkHeaderBinding;
import cn.zaldemex.p.databinding.HeaderviewHomeBinding;
import cn.zaldemex.p.databinding.HeaderviewHomeCommentsBinding;
import cn.zaldemex.p.databinding.HomeFourLayoutHeaderBinding;
import cn.zaldemex.p.databinding.HomeLineHeaderBinding;
import cn.zaldemex.p.databinding.HomeSearchBinding;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.all.CaptureActivity;
import cn.zaldemex.p.activity.all.UpdateAppActivity;
import cn.zaldemex.p.activity.home.EssenceCommentActivity;
import cn.zaldemex.p.activity.home.MessageNewActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.home.SearchAllActivity;
import cn.zaldemex.p.activity.practice.ReplyDetailActivity;
import cn.zaldemex.p.activity.skin.SkinBoxDetailActivity;
import cn.zaldemex.app.adapter.EssenceCommentAdapter;
import cn.zaldemex.app.adapter.HomeListAdapter;
import cn.zaldemex.p.app.NetBroadcastReceiver;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.app.EventRecorder;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.callback.DataCallback;
import cn.zaldemex.p.callback.HomeScrollListener;
import cn.zaldemex.p.callback.home.HomeInitCallback;
import cn.zaldemex.p.callback.home.HomeView;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.EssenceComment;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.SkinGoods;
import cn.zaldemex.p.bean.SkinGuideBean;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.XxsBanners;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.HomeAppSearchKeysBean;
import cn.zaldemex.p.bean.newbean.HomeInfoBean;
import cn.zaldemex.p.bean.newbean.HomeLineFourBean;
import cn.zaldemex.p.bean.newbean.HomePkData;
import cn.zaldemex.p.bean.newbean.HomeSkinLoveHandleBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;
import cn.zaldemex.p.bean.newbean.MattsDataBean;
import cn.zaldemex.p.bean.newbean.MattsDataItemBean;
import cn.zaldemex.p.bean.newbean.MattsDataTempItemBean;
import cn.zaldemex.p.bean.newbean.OpenAdBannerBean;
import cn.zaldemex.p.bean.newbean.OpenAppBean;
import cn.zaldemex.p.bean.newbean.OpenAppResultBean;
import cn.zaldemex.p.bean.newbean.PkSupportBean;
import cn.zaldemex.p.bean.newbean.RecommendBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.request.PromoteRequest;
import cn.zaldemex.p.request.HomeInitRequest;
import cn.zaldemex.p.request.SkinBoxRequest;
import cn.zaldemex.p.request.AdBannerLoader;
import cn.zaldemex.p.loader.DataLoader;
import cn.zaldemex.p.presenter.HomePresenter;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.MattsDataAdapter;
import cn.zaldemex.p.popu.HomeIconAdapter;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.CarrierUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.AdUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.CleanUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.DeviceUtils;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.TagParser;
import cn.zaldemex.app.utils.SkinGoodsLoader;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.TextViewUtils;
import cn.zaldemex.app.utils.AccountUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.JumpBeanBuilder;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.JumpUtils;
import cn.zaldemex.p.view.MlxxLoadMoreView;
import cn.zaldemex.p.view.MlxxHomeRefreshView;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.p.view.webview.WebViewActivity;
import cn.zaldemex.p.network.AppVersionUtils;
import cn.zaldemex.p.http.rx.RxBus;

import com.baidu.mobstat.StatService;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jingbin.library.ByRecyclerView;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Extends BaseLoadFragment, which supplies contentBinding, secondLogBean, addSubscription and the
 * show/hide loading and error helpers used throughout; getLayoutId gives R.layout.home as the
 * layout behind contentBinding. Taps, scrolls and banner changes are logged through AliyunLogger
 * with secondLogBean and routed to other screens through jumpByType or JumpUtils.
 */
public class Home extends BaseLoadFragment<HomeBinding> implements HomeView {
    /**
     * Set in onAttach by casting the host activity; every navigation, receiver registration and
     * log call below uses it as the Context.
     */
    private MainActivity mainActivity;
    /**
     * Created in onActivityCreated with this fragment as its HomeView, so every request it sends
     * reports back through the overridden callbacks further down.
     */
    private HomePresenter homePresenter;
    private HomeListAdapter recommendAdapter;           //首页列表
    /**
     * Created lazily by showMattsData on the first non-empty grid data and reused afterwards; its
     * selected position, -1 when nothing is selected, gates skin-goods loading in showSkinManager
     * and showSkinLoveGoods.
     */
    private MattsDataAdapter mattsAdapter;
    /**
     * Created once by showIconGrid; later data replaces its items instead of creating a new
     * adapter.
     */
    private HomeIconAdapter iconAdapter;
    private EssenceCommentAdapter commentAdapter;      //評論
    /**
     * Built once in initRecyclerView and read by the scroll listener and the scroll-to-top handler
     * for the first visible position.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Six header bindings inflated in initInfo and added to the list in this order by
     * initRecyclerView; searchHeader repeats the controls of contentBinding.topBar, so badge, hint
     * and scan-button updates are applied to both.
     */
    private HomeLineHeaderBinding lineHeader;
    private HomeSearchBinding searchHeader;
    private HeaderviewHomeBinding homeHeader;
    private HomeFourLayoutHeaderBinding fourLayoutHeader;
    private HeaderviewHomeCommentsBinding commentsHeader;
    private HomeAdPkHeaderBinding pkHeader;

    /**
     * Mirrors getUserVisibleHint; onResume and onPause start and end page timing only while it is
     * true.
     */
    protected boolean mIsVisible = false;
    /**
     * Current list page, starting at 1. onLoadMore increments it before the request,
     * onRequestFailed rolls it back, and refresh, login and logout reset it to 1; several
     * callbacks treat page 1 as a header render.
     */
    private int pageNum = 1;
    /**
     * True once an open-app response carried a user or the login event fired, false after logout;
     * requestSkinGuide requires it and onResume refreshes the badge only when it is set.
     */
    private boolean loggedIn = false;
    /**
     * initInfoLoaded and openAppLoaded must both be true before applyInitInfoIfReady passes the
     * init info to AccountUtils.
     */
    private boolean initInfoLoaded = false;
    private boolean openAppLoaded = false;
    /**
     * Becomes true at the end of onActivityCreated; before that setUserVisibleHint does not call
     * onResume or onPause, whose work needs homePresenter and the header bindings.
     */
    private boolean created = false;
    private ImmersionBar immersionBar;
    /**
     * Last skin category seen; an RxBus category event equal to it is ignored, and it is passed to
     * TagParser and to handleSkinGoods.
     */
    private String skinCategory = "";

    /**
     * Id of the PK activity shown in pkHeader, used to re-query support counts when the user
     * returns from a PK page.
     */
    private int activityId;

    /**
     * False while the first page of home data is outstanding; showHomeInfo renders the headers
     * only while it is false and then sets it, and requestSkinGuide does nothing until it is true.
     */
    private boolean dataLoaded = false;
    /**
     * needSkinRefresh allows one skin-guide pass per refresh or login and is cleared by
     * requestSkinGuide; needMattsRefresh makes showHomeInfo rebuild the grid modules after login
     * or logout even when dataLoaded is already true.
     */
    private boolean needSkinRefresh = true;
    private boolean needMattsRefresh = false;
    /**
     * Keeps setAdapter from running again when a pull-to-refresh renders the first page a second
     * time.
     */
    private boolean adapterAttached = false;

    /**
     * Running negative sum of vertical scroll deltas; only its absolute value is used, as the
     * distance from where tracking started.
     */
    private int scrollOffset = 0;
    /**
     * Fallback until initRecyclerView reads the real screen height; it divides scroll distance
     * into screen-sized sections for logging.
     */
    private int screenHeight = 1920;
    /**
     * updateChecked records that a version check ran, so a reconnect does not request open-app
     * again; updateShown lets UpdateAppActivity start only once per fragment instance.
     */
    private boolean updateChecked = false;
    private boolean updateShown = false;
    /**
     * Set when initData ran offline; the network-change subscription then sends one
     * HomeInitRequest and clears it.
     */
    private boolean needInitLoad = false;
    /**
     * lastSection starts at -1 so the first scroll always logs a section, even when that section
     * is 0.
     */
    private int lastSection = -1;
    private int currentSection = -1;
    /**
     * Set by pull-to-refresh so the next skin-guide pass reads cached skin goods instead of the
     * network; every pass through the guarded block of requestSkinGuide leaves it false.
     */
    private boolean skipSkinRefresh = false;
    /**
     * Set by either PK click before the web page opens; onResume consumes it once to refresh the
     * support counts.
     */
    private boolean pendingPkReturn = false;

    private NetBroadcastReceiver netReceiver;
    /**
     * True after the first page was rendered with a host activity present; exposed by
     * isHomeLoaded.
     */
    private boolean homeInfoShown;

    private HomeScrollListener scrollCallback;
    /**
     * Tab index passed to MessageNewActivity, chosen by updateMessageBadge from the largest unread
     * count.
     */
    private int messageType = 0;

    /**
     * One listener for the scan, message and search buttons in both the top bar and searchHeader,
     * dispatching on view id; each action goes ahead only when UserUtils.checkLogin passes.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View view) {
            switch (view.getId()) {
                case R.id.iv_home_scan: {
                    if (UserUtils.checkLogin(mainActivity)) {
                        String[] permiss = new String[2];
                        permiss[0] = Manifest.permission.CAMERA;
                        permiss[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        // When checkPermissions returns false for the camera and storage pair, the
                        // tap ends here without logging or opening the scanner.
                        if (!PermissionUtils.checkPermissions(mainActivity, permiss)) {
                            //无权限
                            return;
                        }
                        // Each action records a local event with the current time as well as the
                        // AliyunLogger click, and passes secondLogBean on to the next screen.
                        EventRecorder.trackAction("home", "scan_qr_code_btn", System.currentTimeMillis());
                        AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|20",
                                new AliParBean().setE_key("scan_qr_code_btn"), "scan_code", null);
                        CaptureActivity.start(view.getContext(), secondLogBean);
                    }
                }
                break;
                case R.id.iv_top_message:
                    if (UserUtils.checkLogin(mainActivity)) {
                        AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|18",
                                new AliParBean().setE_key("message_btn"), "message",
                                new AliParBean().setMessagetype("官方广播"));
                        EventRecorder.trackAction("home", "message_btn", System.currentTimeMillis());
                        // messageType, chosen in updateMessageBadge, selects which message tab
                        // opens.
                        MessageNewActivity.start(view.getContext(), messageType, secondLogBean);
                    }
                    break;
                case R.id.top_title_search:
                    if (UserUtils.checkLogin(mainActivity)) {
                        AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|3",
                                new AliParBean().setE_key("search_btn"), "search", null);
                        SearchAllActivity.start(view.getContext(), true, secondLogBean);
                        EventRecorder.trackAction("home", "search_btn", System.currentTimeMillis());
                        // Reports how far down the page the search was tapped; see
                        // reportSearchClick for the depth levels.
                        reportSearchClick();
                    }
                    break;
            }
        }
    };

    /**
     * Setup order matters: homePresenter must exist before initStartup uses it, initInfo must
     * inflate the headers and build the list before the responses to initData's requests fill
     * them, and created is set last so setUserVisibleHint only starts calling onResume once
     * everything is built.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContent();
        initStatusBar();
        // Page id home with flow 0 is the starting page context; reportSectionScroll later
        // overwrites the flow with the current scroll section.
        secondLogBean.setPage_id("home").setPage_par(new AliParBean().setFlow(0));
        homePresenter = new HomePresenter(mainActivity, this);
        initStartup();
        initInfo();
        initData();
        registerRxBus();
        LogUtils.log("create----home");
        created = true;
    }

    /**
     * Initialises carrier information, stores the current network state in the presenter, and
     * starts listening for connectivity broadcasts.
     */
    private void initStartup() {
        CarrierUtils.init(mainActivity);
        homePresenter.updateNetworkInfo();
        registerNetReceiver();
    }

    /**
     * The receiver is registered on the host activity for ethernet, connectivity and Wi-Fi state
     * changes, and onDestroy unregisters it.
     */
    private void registerNetReceiver() {
        netReceiver = new NetBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        intentFilter.addAction("android.net.ethernet.STATE_CHANGE");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mainActivity.registerReceiver(netReceiver, intentFilter);
    }

    /**
     * Treated as the tab-visibility signal: after creation, becoming visible reapplies the
     * status-bar style and runs onResume, while becoming hidden ends page timing and runs onPause.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mIsVisible = true;
            if (created) {
                initStatusBar();
                onResume();
            }
        } else {
            // mIsVisible is cleared before onPause runs, so onPause skips its own page-end calls
            // and the two analytics page ends here are the only ones sent.
            mIsVisible = false;
            if (created) {
                MobclickAgent.onPageEnd("首页");
                StatService.onPageEnd(getContext(), "首页");
                LogUtils.log("-------home--计数结束");
                onPause();
            }
        }
    }

    /**
     * Styles the navigation bar with dark icons on a 0.9-alpha white background without fitting
     * system windows, because initHeaderBackground sizes its own status-bar area.
     */
    private void initStatusBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.navigationBarDarkIcon(true)
                .navigationBarEnable(true)
                .fitsSystemWindows(false)
                .navigationBarColor(R.color.colorWhite)
                .navigationBarAlpha(0.9f)
                .init();
    }

    /**
     * The host must be MainActivity; any other activity makes this cast throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    /**
     * 初始化View
     */
    private void initInfo() {
        secondLogBean.setPage_id("home").setPage_par(new AliParBean().setFlow(0));
        // Each header is inflated with the list's parent only for layout parameters and is not
        // attached (false); initRecyclerView adds them as list headers.
        lineHeader = DataBindingUtil.inflate(LayoutInflater.from(mainActivity), R.layout.home_line_header, (ViewGroup) contentBinding.recyclerView.getParent(), false);
        searchHeader = DataBindingUtil.inflate(LayoutInflater.from(mainActivity), R.layout.home_search, (ViewGroup) contentBinding.recyclerView.getParent(), false);
        homeHeader = DataBindingUtil.inflate(LayoutInflater.from(mainActivity), R.layout.headerview_home, (ViewGroup) contentBinding.recyclerView.getParent(), false);
        fourLayoutHeader = DataBindingUtil.inflate(LayoutInflater.from(mainActivity), R.layout.home_four_layout_header, (ViewGroup) contentBinding.recyclerView.getParent(), false);
        commentsHeader = DataBindingUtil.inflate(LayoutInflater.from(mainActivity), R.layout.headerview_home_comments, (ViewGroup) contentBinding.recyclerView.getParent(), false);
        pkHeader = DataBindingUtil.inflate(LayoutInflater.from(mainActivity), R.layout.home_ad_pk_header, (ViewGroup) contentBinding.recyclerView.getParent(), false);
        //手动生成顶部状态栏背景
        initHeaderBackground();
        initRecyclerView();
        // AdManager reports its subscription through addSubscription so it is tracked with the
        // fragment's others, and onDestroy calls AdManager.release for this fragment.
        new AdManager().load(this::addSubscription);
    }

    /**
     * Runs ScreenUtils.resetView on every header root and on the three nested lists; onResume
     * calls it only after homeHeader has been inflated.
     */
    private void resetHeaderViews() {
        ScreenUtils.resetView(lineHeader.getRoot());
        ScreenUtils.resetView(searchHeader.getRoot());
        ScreenUtils.resetView(homeHeader.getRoot());
        ScreenUtils.resetView(fourLayoutHeader.getRoot());
        ScreenUtils.resetView(commentsHeader.getRoot());
        ScreenUtils.resetView(pkHeader.getRoot());
        ScreenUtils.resetView(homeHeader.recyclerIcons);
        ScreenUtils.resetView(fourLayoutHeader.recyclerMatts);
        ScreenUtils.resetView(commentsHeader.recyclerComments);
    }

    /**
     * 初始化头部状态栏图片
     */
    private void initHeaderBackground() {
        //首页背景图
        Bitmap headerBack = DeviceUtils.getHeaderBitmap(mainActivity);
        // Worked sizes, for a 60 px status bar at density 3: stBarHeight = 3 + 60 = 63,
        // titleHeight = 144, headerHeight = 207. The top bar uses 63 + 144 while searchHeader uses
        // 60 + 144, so the two title areas differ by the 1 dp.
        int pageWidth = getResources().getDisplayMetrics().widthPixels;
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mainActivity);
        int stBarHeight = ScreenUtils.dip2px(mainActivity, 1) + statusBarHeight;
        int titleHeight = ScreenUtils.dip2px(mainActivity, 48);
        int headerHeight = stBarHeight + titleHeight;

        contentBinding.topBar.ivTitleBackground.setVisibility(View.VISIBLE);
        contentBinding.topBar.titleBackgroundView.setVisibility(View.VISIBLE);

        //修改标题栏的背景的高度
        ScreenUtils.setSize(contentBinding.topBar.ivTitleBackground, headerHeight, 2);
        ScreenUtils.setSize(contentBinding.topBar.titleBackgroundView, headerHeight, 2);
        ScreenUtils.setSize(contentBinding.topBar.statusBarView, stBarHeight, 2);
        ScreenUtils.setSize(searchHeader.statusBarView, statusBarHeight, 2);
        ScreenUtils.setSize(searchHeader.ivTitleBackground, statusBarHeight + titleHeight, 2);
        ScreenUtils.setSize(searchHeader.titleBackgroundView, statusBarHeight + titleHeight, 2);

        // One source bitmap is cut three ways: all of it behind the page, its top headerHeight
        // rows behind the floating title bar, and the remaining rows behind homeHeader, so the
        // pieces line up while scrolling. createBitmap throws IllegalArgumentException if
        // pageWidth exceeds the bitmap width or headerHeight is not less than its height.
        if (headerBack != null) {
            int backHei = headerBack.getHeight();
            Bitmap topBp = Bitmap.createBitmap(headerBack, 0, 0, pageWidth, backHei);
            contentBinding.ivTopBackground.setImageBitmap(topBp);
            //让搜索栏和listview置顶的背景一样大
            Bitmap topSearchBp = Bitmap.createBitmap(headerBack, 0, 0, pageWidth, headerHeight);
            contentBinding.topBar.ivTitleBackground.setImageBitmap(topSearchBp);
            //指定区域截图（切图）
            Bitmap topAllBp = Bitmap.createBitmap(headerBack, 0, headerHeight, pageWidth, backHei - headerHeight);
            homeHeader.ivBackground.setImageBitmap(topAllBp);
        }
    }

    /**
     * 顶部显示内容
     */
    private void initData() {
        // Offline, only cached data is loaded and needInitLoad is set for the network-change
        // handler. Online, every startup request is sent at once and their results arrive
        // independently through the HomeView callbacks; dataLoaded is cleared so showHomeInfo does
        // a full first-page render.
        try {
            if (!NetworkUtils.isConnected(mainActivity)) {
                needInitLoad = true;
                homePresenter.loadOfflineData();
            } else {
                dataLoaded = false;
                homePresenter.requestStartupInfo();
                requestPromoteInfo();
                homePresenter.requestOpenApp(false, false);
                homePresenter.requestExtraData();
                homePresenter.requestHomeInfo(pageNum);
                homePresenter.requestConfig();
            }
        } catch (Exception e) {
            // An exception while starting the requests is only printed, so the page stays without
            // the data that was not requested.
            e.printStackTrace();
        }
    }

    private void requestPromoteInfo() {
        PromoteRequest promoteRequest = new PromoteRequest();
        promoteRequest.setCallback(new HomeInitCallback() {
            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }
        });
        // An empty stored promote_id is sent as null, and the extra key is always null.
        String pid = SpUtils.getString("promote_id", "");
        if (TextUtils.isEmpty(pid)) {
            pid = null;
        }
        String extKey = null;
        promoteRequest.request(pid, extKey);
    }

    /**
     * Called from handleOpenAppResult, so search and message taps do nothing until the first
     * open-app result, successful or not, has arrived.
     */
    private void bindSearchClicks() {
        contentBinding.topBar.topTitleSearch.setOnClickListener(clickListener);
        contentBinding.topBar.ivTopMessage.setOnClickListener(clickListener);
        searchHeader.topTitleSearch.setOnClickListener(clickListener);
        searchHeader.ivTopMessage.setOnClickListener(clickListener);
    }

    /**
     * Chooses between fetching init info and loading the cached copy. It fetches when the server's
     * initUpdate differs from the stored one or the app version changed; for example stored -1 and
     * server 5 fetches, and 5 is stored for next time. A null initUpdate with an unchanged version
     * loads the cache and keeps the stored value.
     */
    private void handleOpenApp(OpenAppBean bean) {
        Integer tempId = bean.getResult().getInitUpdate();
        int defaultId = -1;
        int lastId = SpUtils.getInt("initUpdate", defaultId);
        String cur_versionName = AppVersionUtils.getVersion();
        boolean showPopup = false;
        // With the default 1.0.0, a first run under any other version name also counts as a
        // change; the new version name is saved at once.
        if (!SpUtils.getString("init_version", "1.0.0").equals(cur_versionName)) {
            showPopup = true;
            SpUtils.putString("init_version", cur_versionName);
        }
        if ((tempId != null && tempId != lastId) || showPopup) {
            homePresenter.requestInitInfo();
        } else {
            homePresenter.loadCachedInitInfo();
        }
        if (tempId != null) {
            SpUtils.putInt("initUpdate", tempId);
        }
    }


    /**
     * Builds the list once: layout manager, header order, refresh and load-more views, and the
     * three listeners that drive paging and the top-bar switch.
     */
    private void initRecyclerView() {
        initRecommendAdapter();

        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(mainActivity);
            // 设置布局管理器
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        // Auto-measure is enabled on the manager whether it was just created or reused.
        linearLayoutManager.setAutoMeasureEnabled(true);
        contentBinding.recyclerView.setLayoutManager(linearLayoutManager);
        // 设置Item增加、移除动画
        contentBinding.recyclerView.setItemAnimator(null);
        contentBinding.recyclerView.setHasFixedSize(true);

        contentBinding.recyclerView.setRefreshHeaderView(new MlxxHomeRefreshView(mainActivity));
        contentBinding.recyclerView.setLoadingMoreView(new MlxxLoadMoreView(mainActivity));
        contentBinding.recyclerView.setLoadingMoreBottomHeight(55);

        // Header order fixes the list positions that the scroll thresholds of 2 and 4 and the
        // scroll-to-top jump to 5 depend on.
        contentBinding.recyclerView.addHeaderView(lineHeader.getRoot());
        contentBinding.recyclerView.addHeaderView(searchHeader.getRoot());
        contentBinding.recyclerView.addHeaderView(homeHeader.getRoot());
        contentBinding.recyclerView.addHeaderView(fourLayoutHeader.getRoot());
        contentBinding.recyclerView.addHeaderView(commentsHeader.getRoot());
        contentBinding.recyclerView.addHeaderView(pkHeader.getRoot());
        // Replaces the 1920 fallback before any scroll events can use it.
        screenHeight = ScreenUtils.getScreenHeight();

        contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // From position 2 on, the floating top bar and homeHeader's background are shown
                // and the page background hidden; above that, the in-list header and page
                // background are used instead.
                int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstPos >= 2) {
                    //显示顶栏的搜索
                    contentBinding.topBar.getRoot().setVisibility(View.VISIBLE);
                    homeHeader.ivBackground.setVisibility(View.VISIBLE);
                    contentBinding.ivTopBackground.setVisibility(View.GONE);
                } else {
                    contentBinding.topBar.getRoot().setVisibility(View.GONE);
                    homeHeader.ivBackground.setVisibility(View.INVISIBLE);
                    contentBinding.ivTopBackground.setVisibility(View.VISIBLE);
                }
                // From position 4 on, the back-to-top control is requested through scrollCallback,
                // otherwise hidden; nothing happens until setScrollListener has been called.
                if (firstPos >= 4) {
                    //隐藏菜单
                    if (scrollCallback != null) {
                        scrollCallback.onShowBackTop();
                    }
                } else {
                    //显示菜单
                    if (scrollCallback != null) {
                        scrollCallback.onHideBackTop();
                    }
                }
                // dy is positive when scrolling down, so scrollOffset becomes more negative with
                // depth and reportSectionScroll works on its absolute value.
                scrollOffset = scrollOffset - dy;
                reportSectionScroll();
            }
        });

        contentBinding.recyclerView.setOnRefreshListener(new ByRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 600 ms delay the first page is requested again, with pageNum 1 and
                // dataLoaded false for a full render. needSkinRefresh and skipSkinRefresh are set
                // so one skin-guide pass runs from cache, and init info is re-requested only when
                // getInitState returns 1.
                contentBinding.recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        needSkinRefresh = true;
                        skipSkinRefresh = true;
                        dataLoaded = false;
                        homePresenter.requestOpenApp(false, true);
                        homePresenter.requestExtraData();
                        homePresenter.requestHomeInfo(pageNum);
                        if (homePresenter.getInitState() == 1) {
                            homePresenter.requestInitInfo();
                        }
                    }
                }, 600);
            }
        });

        contentBinding.recyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more during a refresh is ended at once without touching pageNum.
                // Otherwise pageNum is incremented before the 100 ms delayed request, so page 2
                // calls requestWaterfall and each later page calls requestMoreWaterfall plus
                // requestExtraData; onRequestFailed undoes the increment.
                if (!contentBinding.recyclerView.isRefreshing()) {
                    pageNum++;
                    contentBinding.recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pageNum == 2) {
                                homePresenter.requestWaterfall();
                            } else {
                                homePresenter.requestMoreWaterfall();
                                homePresenter.requestExtraData();
                            }
                        }
                    }, 100);
                } else {
                    contentBinding.recyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Receives back-to-top show and hide calls from the scroll listener; until set, those calls
     * are skipped.
     */
    public void setScrollListener(HomeScrollListener scrollListener) {
        this.scrollCallback = scrollListener;
    }

    /**
     * Rounds scroll distance to the nearest whole screen and logs only when the section changes.
     * With screenHeight 1920 and scrollOffset -2900, section is 1 and the remainder 980 is above
     * 960, so currentSection becomes 2; a remainder of exactly half rounds down. The section is
     * also stored as the flow of secondLogBean, so later logs carry it.
     */
    private void reportSectionScroll() {
        int scrollDis = Math.abs(scrollOffset);
        int section = scrollDis / screenHeight;
        if (scrollDis % screenHeight <= screenHeight / 2) {
            currentSection = section;
        } else {
            currentSection = section + 1;
        }
        if (lastSection != currentSection) {
            lastSection = currentSection;
            AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|309",
                    new AliParBean().setE_key("home_all_roll").setE_index(currentSection));
            secondLogBean.setPage_id("home").setPage_par(new AliParBean().setFlow(currentSection));
            AliyunLogger.logPage(secondLogBean, mainActivity.getIntentLogBean());
        }
    }

    /**
     * Buckets scroll depth into half-screen steps 0 to 7 for the Home_Search event. With 2900 px
     * over 1920 the ratio is about 1.51, which falls in [1.5, 2) and gives level 3; 3.5 screens or
     * deeper gives 7. Any exception is only logged.
     */
    private void reportSearchClick() {
        try {
            float match = Math.abs(scrollOffset) / (float) screenHeight;
            int level = 0;
            if (match < 0.5) {
                level = 0;
            } else if (match < 1) {
                level = 1;
            } else if (match < 1.5) {
                level = 2;
            } else if (match < 2) {
                level = 3;
            } else if (match < 2.5) {
                level = 4;
            } else if (match < 3) {
                level = 5;
            } else if (match < 3.5) {
                level = 6;
            } else {
                level = 7;
            }
            EventTracker.onEvent(mainActivity, "Home_Search", String.valueOf(level));
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
    }

    /**
     * Besides the normal lifecycle, setUserVisibleHint calls this directly when the tab becomes
     * visible. Page timing and a home page log with compare 1 are sent only while visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsVisible) {
            LogUtils.log("-------home--计数开始");
            MobclickAgent.onPageStart("首页");
            StatService.onPageStart(getContext(), "首页");

            AliyunLogBean bean = new AliyunLogBean();
            bean.setPage_id("home").setPage_par(new AliParBean().setCompare(1));
            AliyunLogger.logPage(bean, null);
        }
        // The banner restarts on every resume once the headers exist, and onPause stops it.
        if (homeHeader != null) {
            resetHeaderViews();
            homeHeader.bannerView.startAutoPlay();
        }
        // When logged in, the badge is rebuilt from cached user info, picking up counts changed on
        // other screens.
        if (loggedIn) {
            updateMessageBadge(null);
        }
        // Consumed once, so the support counts are re-queried only on the first resume after a PK
        // page was opened.
        if (pendingPkReturn) {
            pendingPkReturn = false;
            homePresenter.requestPkSupport(activityId);
        }
    }

    /**
     * Also called directly when the tab is hidden. Page timing ends only if mIsVisible is still
     * true, and the banner stops in either case.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mIsVisible) {
            LogUtils.log("-------home--计数结束");
            MobclickAgent.onPageEnd("首页");
            StatService.onPageEnd(getContext(), "首页");
        }
        homeHeader.bannerView.stopAutoPlay();
    }


    /**
     * A null argument falls back to cached user info, and no user at all hides both badges; the
     * whole method is skipped when contentBinding is null. The badge shows the sum of three unread
     * counts, and messageType names the largest, with ties going to broadcast (0), then comment
     * count (1), otherwise 2. For example broadcast 2, like 5 and comment 5 give total 12 and type
     * 1.
     */
    private void updateMessageBadge(UserInfo info) {
        if (contentBinding != null) {
            if (info == null) {
                info = UserUtils.getUserInfo();
            }
            if (info != null) {
                int msgNum = info.getNewBroadCastMsgNum();
                int likeNum = info.getNewPriseAndColMsgNum();
                int commentNum = info.getNewCommentLikeMsgNum();
                if (msgNum > 0 || likeNum > 0 || commentNum > 0) {
                    int totalNum = msgNum + likeNum + commentNum;
                    if (msgNum >= likeNum && msgNum >= commentNum) {
                        messageType = 0;
                    } else if (commentNum >= msgNum && commentNum >= likeNum) {
                        messageType = 1;
                    } else {
                        messageType = 2;
                    }
                    contentBinding.topBar.tvMessageCount.setText(String.valueOf(totalNum));
                    searchHeader.tvMessageCount.setText(String.valueOf(totalNum));
                    searchHeader.tvMessageCount.setVisibility(View.VISIBLE);
                    contentBinding.topBar.tvMessageCount.setVisibility(View.VISIBLE);
                } else {
                    messageType = 0;
                    contentBinding.topBar.tvMessageCount.setVisibility(View.GONE);
                    searchHeader.tvMessageCount.setVisibility(View.GONE);
                }
            } else {
                messageType = 0;
                searchHeader.tvMessageCount.setVisibility(View.GONE);
                contentBinding.topBar.tvMessageCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the open-app response. A null response or result reports failure to the presenter
     * and removes any WEIXIN authorization, leaving openAppLoaded false.
     */
    private void handleOpenAppResult(OpenAppBean bean) {
        bindSearchClicks();
        if (bean == null || bean.getResult() == null) {
            homePresenter.onOpenAppFailed(1);
            UMShareAPI umShareAPI = UMShareAPI.get(mainActivity);
            if (umShareAPI.isAuthorize(mainActivity, SHARE_MEDIA.WEIXIN)) {
                umShareAPI.deleteOauth(mainActivity, SHARE_MEDIA.WEIXIN, null);
            }
            return;
        }
        // A returned user is cached, saved, set on AnalyticsHelper and shown in the badge; a
        // missing user clears the cached user and skin data.
        UserInfo userInfo = bean.getResult().getUserInfo();
        if (userInfo != null) {
            SkinCacheUtils.cacheUserInfo(userInfo);
            UserUtils.saveUserInfo(userInfo);
            AnalyticsHelper.setUser(UserUtils.getUserId(userInfo), userInfo.getNickname());
            updateMessageBadge(userInfo);
            loggedIn = true;
            // Has effect only once the first page of home data has rendered; otherwise the same
            // call in showHomeInfo does the work later.
            requestSkinGuide(userInfo);
        } else {
            SkinCacheUtils.clearCache();
            UserUtils.clearUserInfo();
        }
        // A version-check block in the result is passed to the presenter, which may call
        // showUpdate.
        if (bean.getResult().getCheckVersion() != null) {
            homePresenter.checkVersion(bean.getResult().getCheckVersion());
        }
        // Set before handleOpenApp so the init-info response it triggers finds openAppLoaded true
        // in applyInitInfoIfReady.
        openAppLoaded = true;
        handleOpenApp(bean);
    }

    /**
     * Uses only the user part of the result: it is saved and refreshes the badge, without changing
     * loggedIn or starting the skin guide.
     */
    @Override
    public void showUserInfo(OpenAppResultBean result) {
        //仅仅只用获取userInfo
        if (result != null) {
            UserInfo userInfo = result.getUserInfo();
            if (userInfo != null) {
                UserUtils.saveUserInfo(userInfo);
                updateMessageBadge(userInfo);
            }
        }
    }

    /**
     * Image suffixes are chosen first so later image loads use that format.
     */
    private void handleInitInfo(InitInfo bean) {
        applyImageSuffix(bean);
        HomeAppSearchKeysBean searchKeys = bean.getHomeAppSearchKeys();
        // The search hint in both search bars changes only when a non-empty text is supplied;
        // otherwise the earlier hint stays.
        if (searchKeys != null && !TextUtils.isEmpty(searchKeys.getProductDescp())) {
            searchHeader.tvSearchHint.setText(searchKeys.getProductDescp());
            contentBinding.topBar.tvSearchHint.setText(searchKeys.getProductDescp());
        }
        toggleScanButton(bean);
        initInfoLoaded = true;
        applyInitInfoIfReady(bean);
    }

    //热门搜索
    private void showHotSearch(List<HomeLineFourBean> datas) {
        // A null or empty list hides the hot-search section instead of clearing its tags.
        if (datas != null && datas.size() > 0) {
            homeHeader.hotSearchLayout.setVisibility(View.VISIBLE);
            addHotSearchTags(datas);
        } else {
            homeHeader.hotSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the tag row from scratch on each call, inflating one view per entry.
     */
    private void addHotSearchTags(final List<HomeLineFourBean> homeLineFourBeens) {
        homeHeader.hotSearchTags.removeAllViews();
        for (int i = 0; i < homeLineFourBeens.size(); i++) {
            LinearLayout inflate = (LinearLayout) View.inflate(mainActivity, R.layout.item_home_search, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            inflate.setLayoutParams(layoutParams);
            TextView tvSearchTag = (TextView) inflate.findViewById(R.id.tv_home_search_tag);
            tvSearchTag.setText(homeLineFourBeens.get(i).getTitle());
            // Only the last tag gets the extra margin of 12.
            if (i == homeLineFourBeens.size() - 1) {
                ScreenUtils.setMargins(inflate, true, 0, 12, 0, 0);
            }
            final int index = i;
            tvSearchTag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap looks up its entry by the captured index, adds the presenter's
                    // top-list ids to the jump, logs it and navigates through jumpByType; a null
                    // entry is ignored.
                    HomeLineFourBean homeLineFourBean = homeLineFourBeens.get(index);

                    if (homeLineFourBean != null) {
                        JumpAppBean jumpAppBean = JumpBeanBuilder.build(homeLineFourBean.getType(),
                                homeLineFourBean.getMid(),
                                homeLineFourBean.getMids(),
                                homeLineFourBean.getId(),
                                homeLineFourBean.getUrl(),
                                homeLineFourBean.getTitle(),
                                homeLineFourBean.getSearchTitle(),
                                0,
                                homePresenter.getTopListParams());
                        jumpAppBean.setSkinTopListId(homePresenter.getSkinTopListId());
                        jumpAppBean.setClassifyTopListId(homePresenter.getClassifyTopListId());
                        HashMap<String, AliParBean> paramMap = AliLogMapBuilder.buildJumpMap(jumpAppBean);
                        AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610_448",
                                new AliParBean().setE_key("home_hot_btn").setE_index(index)
                                        .setName(homeLineFourBean.getTitle())
                                        .setType_id(homeLineFourBean.getType()),
                                AliyunLogParams.getEventId(paramMap), AliyunLogParams.getEventParams(paramMap));
                        jumpByType(jumpAppBean);
                    }
                }
            });
            homeHeader.hotSearchTags.addView(inflate);
        }
    }


    /**
     * The scan button shows in both bars only when getSwitchOfScancode returns 1, and its click
     * listener is attached only then; hiding it does not remove a listener attached earlier.
     */
    private void toggleScanButton(InitInfo bean) {
        if (bean.getSwitchOfScancode() == 1) {
            contentBinding.topBar.ivHomeScan.setVisibility(View.VISIBLE);
            searchHeader.ivHomeScan.setVisibility(View.VISIBLE);
            contentBinding.topBar.ivHomeScan.setOnClickListener(clickListener);
            searchHeader.ivHomeScan.setOnClickListener(clickListener);
        } else {
            contentBinding.topBar.ivHomeScan.setVisibility(View.GONE);
            searchHeader.ivHomeScan.setVisibility(View.GONE);
        }
    }

    /**
     * Runs at most once per refresh or login, and only after the first page has rendered and a
     * user is known. A 4-character user result fetches skin goods, from cache when offline or just
     * after a pull-to-refresh and from the network otherwise; any other result posts RxBus event
     * 33. needSkinRefresh is cleared even when no request is made.
     */
    private void requestSkinGuide(UserInfo bean) {
        if (dataLoaded && loggedIn && needSkinRefresh) {
            needSkinRefresh = false;
            if (bean == null) {
                bean = UserUtils.getUserInfo();
            }
            if (bean != null) {
                String result = bean.getResult();
                if (!TextUtils.isEmpty(result) && result.length() == 4) {
                    if (!NetworkUtils.isConnected(mainActivity) || skipSkinRefresh) {
                        skipSkinRefresh = false;
                        homePresenter.loadCachedSkinGoods();
                    } else {
                        homePresenter.requestSkinGoods(result);
                    }
                } else {
                    skipSkinRefresh = false;
                    RxBus.getInstance().post(33, new RxBusBaseMessage());
                }
            } else {
                skipSkinRefresh = false;
            }
        }
    }

    /**
     * The presenter turns the raw data into row items. The first non-empty data creates a 2-column
     * grid, the adapter and three click handlers; later data clears the selection to -1 and
     * replaces the items. Empty data empties any existing adapter and hides the grid.
     */
    private void showMattsData(MattsDataBean bean) {
        ArrayList<MattsDataTempItemBean> datas = homePresenter.convertMattsData(bean);
        if (datas != null && datas.size() > 0) {
            fourLayoutHeader.recyclerMatts.setVisibility(View.VISIBLE);
            if (mattsAdapter == null) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, 2);
                fourLayoutHeader.recyclerMatts.setLayoutManager(gridLayoutManager);
                fourLayoutHeader.recyclerMatts.setHasFixedSize(true);
                fourLayoutHeader.recyclerMatts.setItemAnimator(null);

                mattsAdapter = new MattsDataAdapter(mainActivity, datas);
                mattsAdapter.setOnGoodsClickListener(new MattsDataAdapter.OnGoodsClickListener() {
                    @Override
                    public void onGoodsClick(View view, boolean isTop, int pos, MattsDataItemBean.InDatasBean bean) {
                        JumpAppBean jumpAppBean = JumpBeanBuilder.build(bean.getType2(),
                                bean.getMid2(),
                                bean.getMids2(),
                                String.valueOf(bean.getId2()),
                                bean.getUrl2(),
                                bean.getTitle2(),
                                bean.getSearchTitle2(),
                                bean.getSkinPosition(),
                                homePresenter.getTopListParams());
                        jumpAppBean.setSkinTopListId(homePresenter.getSkinTopListId());
                        jumpAppBean.setClassifyTopListId(homePresenter.getClassifyTopListId());
                        HashMap<String, AliParBean> paramMap = AliLogMapBuilder.buildJumpMap(jumpAppBean);
                        if (isTop) {
                            AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610_445",
                                    new AliParBean().setE_key("home_row1_goods").setE_index(pos)
                                            .setName(bean.getProductName())
                                            .setType_id(bean.getType2()),
                                    AliyunLogParams.getEventId(paramMap), AliyunLogParams.getEventParams(paramMap));
                        } else {
                            AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610_446",
                                    new AliParBean().setE_key("home_row2_goods").setE_index(pos)
                                            .setName(bean.getProductName())
                                            .setType_id(bean.getType2()),
                                    AliyunLogParams.getEventId(paramMap), AliyunLogParams.getEventParams(paramMap));
                        }
                        jumpByType(jumpAppBean);
                    }
                });
                mattsAdapter.setOnModuleClickListener(new MattsDataAdapter.OnModuleClickListener() {
                    @Override
                    public void onModuleClick(View view, boolean isTop, int pos, MattsDataItemBean bean) {
                        if (bean != null) {
                            JumpAppBean jumpAppBean = JumpBeanBuilder.build(bean.getType1(),
                                    bean.getMid1(),
                                    bean.getMids1(),
                                    String.valueOf(bean.getId1()),
                                    bean.getUrl1(),
                                    bean.getTitle1(),
                                    bean.getSearchTitle1(),
                                    0,
                                    homePresenter.getTopListParams());
                            jumpAppBean.setSkinTopListId(homePresenter.getSkinTopListId());
                            jumpAppBean.setClassifyTopListId(homePresenter.getClassifyTopListId());
                            HashMap<String, AliParBean> paramMap = AliLogMapBuilder.buildJumpMap(jumpAppBean);
                            if (isTop) {
                                AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610_432",
                                        new AliParBean().setE_key("home_row1").setE_index(pos)
                                                .setName(bean.getModuleTitle())
                                                .setType_id(bean.getType1()),
                                        AliyunLogParams.getEventId(paramMap), AliyunLogParams.getEventParams(paramMap));
                            } else {
                                AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610_433",
                                        new AliParBean().setE_key("home_row2").setE_index(pos)
                                                .setName(bean.getModuleTitle())
                                                .setType_id(bean.getType1()),
                                        AliyunLogParams.getEventId(paramMap), AliyunLogParams.getEventParams(paramMap));
                            }
                            jumpByType(jumpAppBean);
                        }
                    }
                });
                fourLayoutHeader.recyclerMatts.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // A tap on the row itself jumps to the first module of that row, only when
                        // its type is non-empty, and logs it as a top-row tap with mo 1; this path
                        // does not add the top-list ids.
                        MattsDataTempItemBean temp = mattsAdapter.getItemData(position);
                        if (temp != null && temp.getOneModule() != null && temp.getOneModule().size() > 0) {
                            MattsDataItemBean itemBean = temp.getOneModule().get(0);
                            if (itemBean != null && !TextUtils.isEmpty(itemBean.getType1())) {
                                JumpAppBean jumpAppBean = JumpBeanBuilder.build(itemBean.getType1(),
                                        itemBean.getMid1(),
                                        itemBean.getMids1(),
                                        String.valueOf(itemBean.getId1()),
                                        itemBean.getUrl1(),
                                        itemBean.getTitle1(),
                                        itemBean.getSearchTitle1(),
                                        0,
                                        homePresenter.getTopListParams());
                                HashMap<String, AliParBean> paramMap = AliLogMapBuilder.buildJumpMap(jumpAppBean);
                                AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610_432",
                                        new AliParBean().setE_key("home_row1").setE_index(position).setMo(1)
                                                .setName(itemBean.getModuleTitle())
                                                .setType_id(itemBean.getType1()),
                                        AliyunLogParams.getEventId(paramMap), AliyunLogParams.getEventParams(paramMap));
                                jumpByType(jumpAppBean);
                            }
                        }
                    }
                });
                fourLayoutHeader.recyclerMatts.setAdapter(mattsAdapter);
            } else {
                // Clearing the selection first means showSkinManager and showSkinLoveGoods skip
                // the new data until an item is selected again.
                mattsAdapter.setSelectedPosition(-1);
                mattsAdapter.setNewData(datas);
            }
        } else {
            if (mattsAdapter != null) {
                mattsAdapter.setNewData(null);
            }
            fourLayoutHeader.recyclerMatts.setVisibility(View.GONE);
        }
    }

    //处理跳转
    private void jumpByType(JumpAppBean jumpAppBean) {
        if ("25".equals(jumpAppBean.getType())) {
            openSkinBox();
        } else {
            JumpUtils.jump(mainActivity, jumpAppBean, secondLogBean);
        }
    }

    /**
     * The recommendation heading is set on every call.
     */
    private void showDailyQuestion(List<HomeLineFourBean> datas) {
        TextViewUtils.setText(pkHeader.tvRecommendTitle, "为你推荐");
        int centerWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(mainActivity, 20);
        // The daily image shows only when the first entry exists and is switched on with '1', and
        // its tag shows only when the entry's status is '1'.
        if (datas != null && datas.size() > 0 && datas.get(0) != null && "1".equals(datas.get(0).getOpenClose())) {
            final HomeLineFourBean daily = datas.get(0);
            if ("1".equals(daily.getStatus())) {
                pkHeader.dailyTag.setVisibility(View.VISIBLE);
            } else {
                pkHeader.dailyTag.setVisibility(View.GONE);
            }

            pkHeader.ivDailyQuestion.setVisibility(View.VISIBLE);
            TextViewUtils.setText(pkHeader.tvSectionTitle, "每日一问");
            int realWidth = centerWidth;
            // The height keeps a fixed aspect ratio: on a 1080 px screen at density 3 the width is
            // 1080 - 60 = 1020 and the height 1020 / 5.378788, about 189.
            int realHeight = (int) (centerWidth / 5.378788f);
            pkHeader.ivDailyQuestion.setImage(daily.getImg(), realWidth, realHeight, 5);
            pkHeader.ivDailyQuestion.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpAppBean jumpAppBean = JumpBeanBuilder.build(daily.getType(),
                            daily.getMid(), daily.getMids(), daily.getId(), daily.getUrl(),
                            daily.getTitle(), daily.getSearchTitle(), 0, homePresenter.getTopListParams());
                    jumpAppBean.setSkinTopListId(homePresenter.getSkinTopListId());
                    jumpAppBean.setClassifyTopListId(homePresenter.getClassifyTopListId());
                    HashMap<String, AliParBean> paramMap = AliLogMapBuilder.buildJumpMap(jumpAppBean);
                    AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610_434",
                            new AliParBean().setE_key("home_banner2").setType_id(daily.getType()),
                            AliyunLogParams.getEventId(paramMap), AliyunLogParams.getEventParams(paramMap));
                    jumpByType(jumpAppBean);
                }
            });

        } else {
            pkHeader.ivDailyQuestion.setVisibility(View.GONE);
        }
    }

    private void showPkBlock(final HomePkData pkData) {
        int centerWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(mainActivity, 20);
        // Shown only for a positive activity id, which is kept in activityId for the support
        // refresh in onResume; otherwise the whole PK layout is hidden.
        if (pkData != null && pkData.getActivityId() > 0) {
            activityId = pkData.getActivityId();
            pkHeader.pkLayout.setVisibility(View.VISIBLE);

            // The background is 24 dp narrower than the centre width, e.g. 1020 - 72 = 948 px with
            // height 948 / 3.31, about 286.
            int realWidth = centerWidth - ScreenUtils.dip2px(mainActivity, 24);
            ImageLoader.loadResource(pkHeader.ivPkBackground, R.drawable.bg_home_pk, realWidth, (int) (realWidth / 3.31f));

            TextViewUtils.setText(pkHeader.tvSectionTitle, pkData.getPkTitle());
            pkHeader.tvPkTitle.setText(pkData.getTitle());
            pkHeader.pkLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both PK clicks set pendingPkReturn before opening the web page, so the
                    // counts are refreshed on return.
                    pendingPkReturn = true;
                    AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610_436",
                            new AliParBean().setE_key("home_pk_btn").setE_id(pkData.getActivityId()),
                            "pk_content_page", null);
                    WebViewActivity.startWithShareId(mainActivity, pkData.getActivityUrl(), "加载中...",
                            "pk_content_page", pkData.getActivityId(), secondLogBean);
                }
            });
            pkHeader.tvPkMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingPkReturn = true;
                    AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610_435",
                            new AliParBean().setE_key("home_pk_more"), "pk_list_page", null);
                    WebViewActivity.startWithPageLog(mainActivity, pkData.getOldActivity(), "加载中...",
                            "pk_list_page", secondLogBean);
                }
            });

            // Counts are drawn from the home response here and replaced by showPkSupport after a
            // return.
            updatePkSupport(pkData.getPurpleSupportNum(), pkData.getBlueSupportNum(),
                    pkData.getSupport());

            // Side titles use 13 sp for goods PKs and 16 sp only when both titles are non-empty
            // and at most 3 characters; every other case uses 13 sp.
            if ("goods".equals(pkData.getTname())) {
                pkHeader.tvPurpleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                pkHeader.tvBlueTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                pkHeader.tvPurpleTitle.setText(pkData.getPurpleTitle());
                pkHeader.tvBlueTitle.setText(pkData.getBlueTitle());
            } else if (!TextUtils.isEmpty(pkData.getPurpleTitle()) && !TextUtils.isEmpty(pkData.getBlueTitle())
                    && pkData.getPurpleTitle().length() <= 3 && pkData.getBlueTitle().length() <= 3) {
                pkHeader.tvPurpleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                pkHeader.tvBlueTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                pkHeader.tvPurpleTitle.setText(pkData.getPurpleTitle());
                pkHeader.tvBlueTitle.setText(pkData.getBlueTitle());
            } else {
                pkHeader.tvPurpleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                pkHeader.tvBlueTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                pkHeader.tvPurpleTitle.setText(pkData.getPurpleTitle());
                pkHeader.tvBlueTitle.setText(pkData.getBlueTitle());
            }
        } else {
            pkHeader.pkLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Counts are placed into the texts as given. The side named by supportResult, 'purple' or
     * 'blue', reads as already supported, and any other value, null included, shows both as
     * unsupported.
     */
    private void updatePkSupport(String purpleSupportNum, String blueSupportNum, String supportResult) {
        pkHeader.tvPurpleSupportNum.setText("已有" + purpleSupportNum + "人支持");
        pkHeader.tvBlueSupportNum.setText("已有" + blueSupportNum + "人支持");
        if ("purple".equals(supportResult)) {
            pkHeader.tvPurpleSupport.setText("已支持");
            pkHeader.tvBlueSupport.setText("支持");
        } else if ("blue".equals(supportResult)) {
            pkHeader.tvPurpleSupport.setText("支持");
            pkHeader.tvBlueSupport.setText("已支持");
        } else {
            pkHeader.tvPurpleSupport.setText("支持");
            pkHeader.tvBlueSupport.setText("支持");
        }

    }

    /**
     * Builds a 4-column icon grid. The adapter and its click handler are created once; later calls
     * replace the items and redraw, and empty data hides the grid.
     */
    private void showIconGrid(List<HomeLineFourBean> datas) {
        if (datas != null && datas.size() > 0) {
            homeHeader.recyclerIcons.setVisibility(View.VISIBLE);
            if (iconAdapter == null) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, 4);
                homeHeader.recyclerIcons.setLayoutManager(gridLayoutManager);
                homeHeader.recyclerIcons.setHasFixedSize(true);
                homeHeader.recyclerIcons.setItemAnimator(null);

                //建立adapter
                iconAdapter = new HomeIconAdapter(mainActivity, datas);
                homeHeader.recyclerIcons.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Taps build a jump from the tapped item with the top-list ids, log it
                        // with the position and go through jumpByType.
                        HomeLineFourBean lineFour = iconAdapter.getItemData(position);
                        if (lineFour != null) {
                            JumpAppBean jumpAppBean = JumpBeanBuilder.build(lineFour.getType(),
                                    lineFour.getMid(),
                                    lineFour.getMids(),
                                    lineFour.getId(),
                                    lineFour.getUrl(),
                                    lineFour.getTitle(),
                                    lineFour.getSearchTitle(),
                                    0,
                                    homePresenter.getTopListParams());
                            jumpAppBean.setSkinTopListId(homePresenter.getSkinTopListId());
                            jumpAppBean.setClassifyTopListId(homePresenter.getClassifyTopListId());
                            HashMap<String, AliParBean> paramMap = AliLogMapBuilder.buildJumpMap(jumpAppBean);
                            AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610_447",
                                    new AliParBean().setE_key("home_icon_btn").setE_index(position)
                                            .setName(lineFour.getTitle())
                                            .setType_id(lineFour.getType()),
                                    AliyunLogParams.getEventId(paramMap), AliyunLogParams.getEventParams(paramMap));
                            jumpByType(jumpAppBean);
                        }
                    }
                });
                homeHeader.recyclerIcons.setAdapter(iconAdapter);
            } else {
                iconAdapter.clear();
                iconAdapter.addAll(datas);
                iconAdapter.notifyDataSetChanged();
            }
        } else {
            homeHeader.recyclerIcons.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOpenApp(OpenAppBean openAppBean, boolean update) {
        // The update flag is stored as updateChecked before the response is handled.
        updateChecked = update;
        handleOpenAppResult(openAppBean);
    }

    @Override
    public void showHomeInfo(HomeInfoBean homeInfoBean) {
        // A full header render happens only on page 1 while dataLoaded is false; a page view is
        // logged and homeInfoShown set only when the host is present.
        if (pageNum == 1 && homeInfoBean != null && !dataLoaded) {
            if (mainActivity != null) {
                AliyunLogger.logPage(secondLogBean, mainActivity.getIntentLogBean());
                homeInfoShown = true;
            }
            homePresenter.initBanner(homeHeader.bannerView, homeInfoBean.getNewBanners(), 2.36667f, "home");
            showContent();
            showHotSearch(homeInfoBean.getHomeHotSearch());
            showIconGrid(homeInfoBean.getHomeLineFour());
            showMattsData(homeInfoBean.getMattsData());
            showEssenceComments(homeInfoBean.getEssenceComment());
            showDailyQuestion(homeInfoBean.getNewCenterBanner());
            // The adapter is attached only once, even across pull-to-refresh renders.
            initRecommendAdapter();
            if (!adapterAttached) {
                contentBinding.recyclerView.setAdapter(recommendAdapter);
                adapterAttached = true;
            }
            if (!dataLoaded) {
                dataLoaded = true;
            }
        }

        // After login or logout the grid is rebuilt once even though the full render above was
        // skipped.
        if (pageNum == 1 && homeInfoBean != null && needMattsRefresh) {
            needMattsRefresh = false;
            showMattsData(homeInfoBean.getMattsData());
        }

        // Every first page refreshes the PK block and tries the skin guide, which now sees
        // dataLoaded true.
        if (pageNum == 1 && homeInfoBean != null) {
            showPkBlock(homeInfoBean.getPkData());
            requestSkinGuide((UserInfo) null);
        }
        if (homeInfoBean != null) {
            // The waterfall fills the list for any page; a null response leaves it as is.
            showRecommendList(homeInfoBean.getWaterfall());
        }

        // The refresh spinner stops 300 ms later even for a null response.
        contentBinding.recyclerView.postDelayed(() -> contentBinding.recyclerView.setRefreshing(false), 300);

    }

    @Override
    public void onLoadSuccess() {
        showContent();
    }

    @Override
    public void onLoadError() {
        showErrorView();
    }

    @Override
    public void showInitInfo(InitInfo bean) {
        handleInitInfo(bean);
    }

    /**
     * Rolls back the load-more increment so the next load-more asks for the same page again; page
     * 1 is never decremented.
     */
    @Override
    public void onRequestFailed() {
        if (pageNum > 1) {
            pageNum--;
        }
        contentBinding.recyclerView.loadMoreComplete();
        contentBinding.recyclerView.setRefreshing(false);
        hideLoading();
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    /**
     * Non-empty goods record the skin category and load goods only while a grid item is selected.
     */
    @Override
    public void showSkinManager(SkinManagerBean manager, boolean skinDataEmpty) {
        if (manager != null && manager.getGood() != null
                && manager.getGood().size() > 0) {
            SkinGuideBean sb = manager.getSkin();
            if (sb != null && !TextUtils.isEmpty(sb.getCategory())) {
                skinCategory = sb.getCategory();
            }
            if (mattsAdapter != null && mattsAdapter.getSelectedPosition() != -1) {
                loadSkinGoods(manager.getGood());
            }
        } else {
            // With no goods, skinDataEmpty fetches skin goods with an empty result; otherwise
            // RxBus event 6 is posted.
            if (skinDataEmpty) {
                homePresenter.requestSkinGoods("");
            } else {
                RxBus.getInstance().post(6, new RxBusBaseMessage());
            }
        }
    }

    /**
     * Page 1 replaces the list, and an empty page 1 ends loading at once.
     */
    @Override
    public void showRecommendList(List<RecommendBean> datas) {
        initRecommendAdapter();
        if (pageNum == 1) {
            pkHeader.tvRecommendTitle.setVisibility(View.VISIBLE);
            if (datas != null && datas.size() > 0) {
                recommendAdapter.setNewData(datas);
                contentBinding.recyclerView.loadMoreComplete();
            } else {
                recommendAdapter.setNewData(null);
                contentBinding.recyclerView.loadMoreEnd();
            }
        } else {
            // Later pages append and end loading when the presenter reports no more; an empty page
            // 2 on an empty list also hides the recommendation title.
            if (datas != null && datas.size() > 0) {
                recommendAdapter.addData(datas);
                if (homePresenter.hasMore()) {
                    contentBinding.recyclerView.loadMoreComplete();
                } else {
                    contentBinding.recyclerView.loadMoreEnd();
                }
            } else {
                if (pageNum == 2 && (recommendAdapter.getData() == null
                        || recommendAdapter.getData().size() == 0)) {
                    pkHeader.tvRecommendTitle.setVisibility(View.GONE);
                }
                contentBinding.recyclerView.loadMoreEnd();
            }
        }
    }

    /**
     * Needs a logged-in user with a skin result of at least 2 characters; otherwise only a toast
     * asking for the skin test is shown.
     */
    private void openSkinBox() {
        String boxName = !UserUtils.isLogin() ? "" : SkinBoxRequest.getSkinResult();
        if (TextUtils.isEmpty(boxName) || boxName.length() < 2) {
            ToastUtils.showShortToast("修修酱看不到你的肤质哦，请先完成肤质测试");
            return;
        }

        // Loading stays visible until the box request returns; success opens the box detail by
        // that name, and failure shows the message when it is non-empty.
        showLoading();
        new SkinBoxRequest().request(boxName, new DataCallback<BoxInfoBean>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }

            @Override
            public void onSuccess(BoxInfoBean result) {
                hideLoading();
                SkinBoxDetailActivity.startByTagName(mainActivity, boxName, secondLogBean);
            }

            @Override
            public void onFailure(String errMsg) {
                hideLoading();
                if (!TextUtils.isEmpty(errMsg))
                    ToastUtils.showShortToast(errMsg);
            }
        });
    }


    /**
     * Creates the adapter only once; showHomeInfo and showRecommendList call it first so the
     * adapter exists before data arrives. Its log and jump callbacks forward to AliyunLogger and
     * to the same type-25 rule as jumpByType.
     */
    private void initRecommendAdapter() {
        if (recommendAdapter == null) {
            recommendAdapter = new HomeListAdapter();
            recommendAdapter.setOnLogListener(new ApplyItemClickListener() {
                @Override
                public void onLog(String eKey, AliParBean eIndex, String pageName, AliParBean pageModule) {
                    AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), eKey, eIndex, pageName, pageModule);
                }
            });
            recommendAdapter.setOnJumpListener(new HomeListAdapter.OnJumpListener() {
                @Override
                public void onJump(JumpAppBean bean) {
                    if ("25".equals(bean.getType())) {
                        openSkinBox();
                    } else {
                        JumpUtils.jump(mainActivity, bean, secondLogBean);
                    }
                }
            });
            recommendAdapter.setLogBean(secondLogBean);
        }
    }

    /**
     * Logs the tap with the banner's id parsed as an integer.
     */
    @Override
    public void onBannerClick(JumpAppBean bean, int i) {
        HashMap<String, AliParBean> paramMap = AliLogMapBuilder.buildJumpMap(bean);
        AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|5",
                new AliParBean().setE_key("home_banner").setE_index(i)
                        .setE_id(Integer.valueOf(bean.getId())).setType_id(bean.getType()),
                AliyunLogParams.getEventId(paramMap), AliyunLogParams.getEventParams(paramMap));
        // A type 25 banner also sends an analytics event and opens the skin box; others jump with
        // the banner index.
        if ("25".equals(bean.getType())) {
            EventTracker.onEvent(mainActivity, "home_banner_click", i + "_" + EventTracker.getTypeName(bean.getType()));
            openSkinBox();
        } else {
            JumpUtils.jump(mainActivity, bean, i, secondLogBean);
        }
    }

    /**
     * Ignores positions outside the list and null entries; otherwise logs a roll event and a page
     * event carrying the banner position.
     */
    @Override
    public void onBannerSelected(List<XxsBanners> banners, int position) {
        if (banners != null && position >= 0 && position < banners.size() && banners.get(position) != null) {
            XxsBanners.ParamBeanX param = banners.get(position).getParam();
            if (param != null) {
                AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|307",
                        new AliParBean().setE_key("home_banner_roll").setE_index(position)
                                .setE_id(param.getId()).setType(param.getType())
                                .setE_mid(param.getMid()).setMids(param.getMids())
                                .setUrl(banners.get(position).getRedirectUrl()));
                AliyunLogBean pageBean = new AliyunLogBean();
                pageBean.setPage_id("home").setPage_par(new AliParBean().setBanner(position));
                AliyunLogger.logPage(pageBean, mainActivity.getIntentLogBean());
            }
        }
    }

    /**
     * Starts the update screen once per fragment instance; later calls only mark the check as
     * done.
     */
    @Override
    public void showUpdate(OpenAppResultBean.CheckVersionBean checkVersion) {
        updateChecked = true;
        if (!updateShown) {
            UpdateAppActivity.start(mainActivity, checkVersion);
            updateShown = true;
        }

    }

    /**
     * Replaces the content of the selected grid row with two goods built from the response;
     * nothing happens without a selection.
     */
    @Override
    public void showSkinLoveGoods(HomeSkinLoveHandleBean bean) {
        if (bean != null && mattsAdapter != null && mattsAdapter.getData() != null
                && mattsAdapter.getData().size() > 0 && mattsAdapter.getSelectedPosition() != -1) {
            int oldPos = mattsAdapter.getSelectedPosition();
            MattsDataTempItemBean currentBean = mattsAdapter.getItemData(oldPos);
            if (currentBean != null) {
                List<MattsDataItemBean> temp = currentBean.getOneModule();
                if (temp != null && temp.size() > 0 && temp.get(0) != null) {
                    MattsDataItemBean wodeTzg = temp.get(0);
                    // The row's tag name changes only when TagParser yields a non-empty name for
                    // skinCategory.
                    String tagName = TagParser.getTagName(skinCategory);
                    if (!TextUtils.isEmpty(tagName)) {
                        wodeTzg.setTagName(tagName);
                    }
                    MattsDataItemBean.InDatasBean first = new MattsDataItemBean.InDatasBean();
                    first.setType2("5");
                    first.setAdId2(bean.getAdId1());
                    first.setMid2(bean.getMid1());
                    // Both goods get type '5', and status 1 only when their ad id is positive, 0
                    // otherwise.
                    first.setStatus(bean.getAdId1() != null && bean.getAdId1() > 0 ? 1 : 0);
                    first.setImgSrc(bean.getGoodsImg1());
                    first.setProductName(bean.getGoodsTitle1());
                    first.setSkinPosition(bean.getTypePosition1());
                    first.setSkinTypeId(bean.getSkinTypeId1());

                    MattsDataItemBean.InDatasBean second = new MattsDataItemBean.InDatasBean();
                    second.setType2("5");
                    second.setMid2(bean.getMid2());
                    second.setAdId2(bean.getAdId2());
                    second.setStatus(bean.getAdId2() != null && bean.getAdId2() > 0 ? 1 : 0);
                    second.setImgSrc(bean.getGoodsImg2());
                    second.setProductName(bean.getGoodsTitle2());
                    second.setSkinPosition(bean.getTypePosition2());
                    second.setSkinTypeId(bean.getSkinTypeId2());

                    ArrayList<MattsDataItemBean.InDatasBean> modules = new ArrayList<>();
                    modules.add(first);
                    modules.add(second);
                    wodeTzg.setInDatas(modules);
                }
                // Only the selected item is redrawn, and it is redrawn even when its first module
                // was missing.
                mattsAdapter.refreshItem(oldPos);
            }
        }
    }

    @Override
    public void showPkSupport(PkSupportBean bean) {
        // Refreshes the counts after a return from a PK page using the same text rules as
        // showPkBlock.
        updatePkSupport(bean.getPurpleSupportNum(), bean.getBlueSupportNum(), bean.getSupport());
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }


    private void applyImageSuffix(InitInfo initInfo) {
        final boolean isWebp;
        if (initInfo != null && initInfo.getOptimize() != null) {
            String type = initInfo.getOptimize().getType();
            isWebp = TextUtils.isEmpty(type) || !"1".equals(type);
        } else {
            isWebp = true;
        }
        if (isWebp) {
            AppConstants.SUFFIX_POSTFIX = "/.webp";
            AppConstants.SUFFIX_HEIGHT_BETWEEN = "/.webp";
        } else {
            AppConstants.SUFFIX_POSTFIX = "@80p";
            AppConstants.SUFFIX_HEIGHT_BETWEEN = "@50p";
        }
    }

    /**
     * The adapter, its item handler and the more-link listener are created once; later calls only
     * replace the data. Empty data hides the title, the more link and the list.
     */
    private void showEssenceComments(List<EssenceComment> datas) {
        if (datas != null && datas.size() > 0) {
            commentsHeader.commentTitleLayout.setVisibility(View.VISIBLE);
            commentsHeader.tvMore.setVisibility(View.VISIBLE);
            commentsHeader.recyclerComments.setVisibility(View.VISIBLE);
            ScreenUtils.setMargins(commentsHeader.commentTitleLayout, true, 10, 10, 10, 0);
            if (commentAdapter == null) {
                //精华评论点击更多
                commentsHeader.tvMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|15",
                                new AliParBean().setE_id("0").setE_key("home_essence_comment_list"),
                                "essence_comment_list", null);
                        EventRecorder.trackSource("home", "home_essence_comment_btn", "comment_goods", System.currentTimeMillis());
                        EventRecorder.trackAction("home", "home_essence_comment_btn", "comment_goods", System.currentTimeMillis());
                        EventTracker.onEvent(v.getContext(),
                                "Home_Comments", "更多");
                        EssenceCommentActivity.start(v.getContext(), secondLogBean);
                    }
                });
                // 1 初始化布局管理器
                LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity);
                // 设置布局管理器
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                commentsHeader.recyclerComments.setLayoutManager(layoutManager);
                // 设置Item增加、移除动画
                commentsHeader.recyclerComments.setItemAnimator(null);
                commentAdapter = new EssenceCommentAdapter();
                commentAdapter.setOnItemClickListener(new EssenceCommentAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(EssenceComment model, int pos) {
                        // Every tap first reports an ad click for the comment's ad id. Type 2
                        // opens the reply detail for that comment; any other or null type opens
                        // the goods detail.
                        if (model != null) {
                            AdUtils.onAdClick(mainActivity, model.getAdId());
                            Integer typeFlag = model.getType();
                            if (typeFlag != null && typeFlag == 2) {
                                //跳转到评论回复详情页面
                                AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|15",
                                        new AliParBean()
                                                .setE_key("home_essence_comment_list")
                                                .setE_index(pos),
                                        "reply_detail", new AliParBean()
                                                .setCommentid(model.getNewTypeId())
                                                .setCommenttype("goods"));
                                ReplyDetailActivity.start(
                                        mainActivity,
                                        true,
                                        model.getGoodsImageSrc(),
                                        model.getGoodsTitle(),
                                        model.getGoodsMid(),
                                        model.getGoodsId().intValue(),
                                        model.getNewTypeId(),
                                        "goods",
                                        false, model.getGoodsAlias(),
                                        model.getGoodsSpecs(), secondLogBean);
                            } else {
                                //商品详情
                                AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|15",
                                        new AliParBean().setE_key("home_essence_comment_list")
                                                .setE_index(pos), "goods_detail",
                                        new AliParBean().setGoodsid(model.getGoodsId() + "")
                                                .setGoodsmid(model.getGoodsMid()));
                                EventRecorder.trackClick("home", "home_essence_comment_list",
                                        "comment_goods", model.getGoodsId(),
                                        pos, System.currentTimeMillis());
                                EventRecorder.trackSource("home", "home_essence_comment_list",
                                        "comment_goods", model.getGoodsId(),
                                        pos, System.currentTimeMillis());
                                ProductDetailActivity.startAnalyzeWithCommentAt(mainActivity,
                                        model.getGoodsMid(),
                                        String.valueOf(model.getGoodsId()), true, 1, secondLogBean);
                            }
                            EventTracker.onEvent(mainActivity, "Home_Comments",
                                    model.getGoodsId() + "_" + model.getNewTypeId());
                        }
                    }
                });
                // 设置适配器
                commentsHeader.recyclerComments.setAdapter(commentAdapter);
            }
            commentAdapter.clear();
            // Shows at most the first two comments; longer lists are cut with subList.
            if (datas.size() > 2) {
                commentAdapter.addAll(datas.subList(0, 2));
            } else {
                commentAdapter.addAll(datas);
            }
            commentAdapter.notifyDataSetChanged();
            // The nested list is made unfocusable after each fill.
            commentsHeader.recyclerComments.setFocusable(false);

        } else {
            // The title margins are reset before the section is hidden, so they are in a known
            // state if it shows again.
            ScreenUtils.setMargins(commentsHeader.commentTitleLayout, true, 10, 10, 0, 0);
            commentsHeader.commentTitleLayout.setVisibility(View.GONE);
            commentsHeader.tvMore.setVisibility(View.GONE);
            commentsHeader.recyclerComments.setVisibility(View.GONE);
        }
    }


    /**
     * Subscribes to RxBus events by integer code: 0 and 7 reload page 1 after the login state
     * changes, 8 carries a new skin category, 30 scrolls to the top, and 49 reacts to network
     * changes. Every subscription goes through addSubscription or onSubscribe.
     */
    private void registerRxBus() {
        //登录成功
        addSubscription(RxBus.getInstance().toObservable(0, RxBusBaseMessage.class).subscribe(res -> {
            LogUtils.log("----initRxBus-home----登录成功");
            // Acts only when cached user info exists; needMattsRefresh makes the next first page
            // rebuild the grid, and needSkinRefresh allows a new skin-guide pass.
            final UserInfo info = UserUtils.getUserInfo();
            if (info != null) {
                needSkinRefresh = true;
                needMattsRefresh = true;
                loggedIn = true;
                updateMessageBadge(info);
                pageNum = 1;
                homePresenter.requestExtraData();
                homePresenter.requestHomeInfo(pageNum);
                if (mainActivity != null) {
                    mainActivity.requestUserData();
                }
            }
        }));
        //退出登录
        addSubscription(RxBus.getInstance().toObservable(7, RxBusBaseMessage.class).subscribe(res -> {
            LogUtils.log("----initRxBus-home----退出登录");
            // Skin refresh is disabled and both badges hidden, then page 1 is reloaded with the
            // grid rebuilt and the host asked to refresh user data.
            needSkinRefresh = false;
            needMattsRefresh = true;
            loggedIn = false;
            contentBinding.topBar.tvMessageCount.setVisibility(View.GONE);
            searchHeader.tvMessageCount.setVisibility(View.GONE);
            pageNum = 1;
            homePresenter.requestExtraData();
            homePresenter.requestHomeInfo(pageNum);
            if (mainActivity != null) {
                mainActivity.requestUserData();
            }
        }));
        // 获取到新的肤质数据
        addSubscription(RxBus.getInstance().toObservable(8, String.class).subscribe(category -> {
            try {

                // Only a new, non-empty category triggers work: the cached skin manager is read in
                // the background and its goods loaded, and needSkinRefresh is set whatever the
                // result. Exceptions are only logged.
                if (!TextUtils.isEmpty(category) && !category.equals(skinCategory)) {
                    skinCategory = category;
                    LogUtils.log("----initRxBus-home----肤质页数据刷新:" + category);
                    new DataLoader<>().load(new Object(), new DataLoader.DataLoadCallback<SkinManagerBean, Object>() {
                        @Override
                        public void onResult(SkinManagerBean result) {
                            needSkinRefresh = true;
                            if (result != null && result.getGood() != null
                                    && result.getGood().size() > 0) {
                                loadSkinGoods(result.getGood());
                            }
                        }

                        @Override
                        public SkinManagerBean loadInBackground(Object par) {
                            return UserUtils.getCachedSkinManager();
                        }

                        @Override
                        public void onSubscribe(Subscription subscription) {
                            addSubscription(subscription);
                        }

                        @Override
                        public void onFailed() {
                        }
                    });

                }

            } catch (Exception e) {
                LogUtils.log(e.getMessage());
            }
        }));
        //点击首页滚动到顶部
        addSubscription(RxBus.getInstance().toObservable(30, RxBusBaseMessage.class).subscribe(result -> {
            // Acts only when the list is idle; a list scrolled more than five items down first
            // jumps to position 5 so the smooth scroll to 0 covers a short distance.
            if (contentBinding.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && linearLayoutManager != null) {
                //滚到第五个位置
                if (linearLayoutManager.findFirstVisibleItemPosition() > 5) {
                    contentBinding.recyclerView.scrollToPosition(5);
                }
                contentBinding.recyclerView.smoothScrollToPosition(0);
            }
        }));
        onSubscribe(RxBus.getInstance().toObservable(49, RxBusBaseMessage.class).subscribe(new Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage rxBusBaseMessage) {
                // Every connectivity change updates the presenter's network info; the remaining
                // steps run only while connected.
                homePresenter.updateNetworkInfo();
                if (NetworkUtils.isConnected(mainActivity)) {
                    // An offline start leads to exactly one HomeInitRequest on the next connected
                    // event.
                    if (needInitLoad) {
                        needInitLoad = false;
                        HomeInitRequest initRequest = new HomeInitRequest();
                        initRequest.setCallback(subscription -> addSubscription(subscription));
                        initRequest.request();
                    }
                    // Without a completed version check, open-app is requested again with its
                    // first flag set.
                    if (!updateChecked) {
                        homePresenter.requestOpenApp(true, false);
                    }
                    // The ad banner is loaded only while the ad cache is empty.
                    if (TextUtils.isEmpty(AppVersionUtils.getAdCache())) {
                        new AdBannerLoader().load(new AdBannerLoader.AdBannerCallback() {
                            @Override
                            public void onSuccess(OpenAdBannerBean bean) {
                                if (bean != null && bean.getResult() != null) {
                                    // A positive server time is stored together with the local
                                    // time in seconds; the register pop state is stored whenever a
                                    // result is present.
                                    long currentTime = bean.getResult().getCurrentTime();
                                    if (currentTime > 0) {
                                        SpUtils.putString("e_open_time",
                                                String.valueOf(currentTime));
                                        SpUtils.putString("e_open_time_sys",
                                                String.valueOf(
                                                        System.currentTimeMillis() / 1000));
                                    }
                                    int registerPopState = bean.getResult().getRegisterPopState();
                                    SpUtils.putInt("show_app_user_agreement",
                                            registerPopState);
                                }
                            }

                            @Override
                            public void onSubscribe(Subscription subscription) {
                                addSubscription(subscription);
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }
                }
            }
        }));
    }

    /**
     * Passes non-empty goods and the presenter's skin params to SkinGoodsLoader, and hands a
     * non-empty result with the current skinCategory to the presenter.
     */
    private void loadSkinGoods(List<SkinGoods> goods) {
        if (goods != null && goods.size() > 0) {
            new SkinGoodsLoader().load(goods, homePresenter.getSkinParams(), new SkinGoodsLoader.GoodsCallback() {
                @Override
                public void onGoodsLoaded(List<SkinGoods> goods) {
                    if (goods != null && goods.size() > 0) {
                        homePresenter.handleSkinGoods(goods, skinCategory);
                    }
                }

                @Override
                public void onSubscribe(Subscription subscription) {
                    addSubscription(subscription);
                }
            });
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        initData();
    }

    @Override
    protected void setupTitle(LinearLayout title_bg) {
        title_bg.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home;
    }

    /**
     * Passes the init info to AccountUtils only after both the init info and a successful open-app
     * response have arrived.
     */
    private void applyInitInfoIfReady(InitInfo initInfo) {
        if (initInfoLoaded && openAppLoaded) {
            AccountUtils.init(mainActivity, initInfo);
        }
    }


    /**
     * True once the first page has been rendered with a host activity.
     */
    public boolean isHomeLoaded() {
        return homeInfoShown;
    }

    /**
     * Returns the shared log bean, whose flow reflects the last scroll section.
     */
    public AliyunLogBean getPageBean() {
        return secondLogBean;
    }

    /**
     * PermissionUtils handles the result with the camera-denied message before the base handling
     * runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionUtils.handlePermissionResult("拍照权限被拒绝，请到设置中开启",
                requestCode, permissions, grantResults,
                null);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Removes several stored preference keys and clears both adapters before the banner stops.
     */
    @Override
    public void onDestroy() {
        CleanUtils.clear(mainActivity);
        LogUtils.log("---Home----onDestroy");
        SpUtils.remove("channel_umeng");
        SpUtils.remove("Sysv");
        SpUtils.remove("e_open_time");
        SpUtils.remove("userSkinResults");
        if (recommendAdapter != null) {
            recommendAdapter.clear();
            recommendAdapter = null;
        }
        if (mattsAdapter != null) {
            mattsAdapter.clear();
            mattsAdapter = null;
        }
        homeHeader.bannerView.stopAutoPlay();
        if (immersionBar != null) {
            immersionBar.destroy();
            immersionBar = null;
        }
        // The ad manager is released and the network receiver unregistered on the host;
        // updateChecked is reset before the base class tears down.
        AdManager.release(this);
        if (netReceiver != null) {
            mainActivity.unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        updateChecked = false;
        super.onDestroy();
    }

}
