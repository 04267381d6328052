/*
 * Runs the home screen: it builds a two-column staggered list with five inflated header sections,
 * then loads either cached data through the presenter (offline) or an open-app request plus the
 * first page of home info (online). The open-app response drives most of the screen: it may show
 * an update dialog, stores the user, refreshes the skin header and message badge, and decides
 * whether init info must be reloaded or taken from cache. RxBus subscriptions react to login,
 * logout, skin-data refresh and scroll-to-top messages, all registered through addSubscription.
 * The header bindings, page counter and loading flags are shared by these paths. onCreate must
 * inflate the headers before listeners and the list touch them.
 */
package cn.zaldemex.p.activity.home;

import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityHomeBinding;
import cn.zaldemex.p.databinding.HeaderviewHomeBinding;
import cn.zaldemex.p.databinding.HeaderviewHomeCommentsBinding;
import cn.zaldemex.p.databinding.HeaderviewHomeOriginalBinding;
import cn.zaldemex.p.databinding.HeaderviewHomeSkinLoveBinding;
import cn.zaldemex.p.databinding.HeaderviewHomeToplistBinding;
import cn.zaldemex.p.activity.skin.SkinGuideActivity;
import cn.zaldemex.app.adapter.HomeListAdapter;
import cn.zaldemex.app.adapter.SkinGoodsAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.listener.TabSelectedListener;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.EssenceComment;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.SkinGoods;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.newbean.FindListBean;
import cn.zaldemex.p.bean.newbean.HomeInfoBean;
import cn.zaldemex.p.bean.newbean.OpenAppBean;
import cn.zaldemex.p.bean.newbean.OpenAppResultBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.dialog.MessageReadDialog;
import cn.zaldemex.p.presenter.HomePresenter;
import cn.zaldemex.p.fragment.home.HomeSkinFragment;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.network.AppVersionUtils;
import cn.zaldemex.p.update.AppUpdateDialog;
import cn.zaldemex.p.view.original.TabPagerAdapter;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ImageLoader;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.MessageFormat;
import java.util.List;

import rx.Subscription;

/**
 * 首页
 */

@Deprecated
public class HomeActivity extends BaseLoadActivity<ActivityHomeBinding> implements TabPagerAdapter.FragmentProvider {

    /**
     * One-based page index for the home list: reset to 1 on refresh, incremented on load-more, and
     * passed as is to presenter.requestHomeInfo.
     */
    private int page = 1;
    private HomePresenter presenter;
    /**
     * Created lazily in initRecyclerView and also read by the RxBus code 30 handler to find the
     * first visible item in each column.
     */
    private StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Header bindings are inflated once in initHeaderViews and stay null before that, which is why
     * onResume checks headerHomeBinding.
     */
    private HeaderviewHomeBinding headerHomeBinding;
    private HeaderviewHomeToplistBinding headerToplistBinding;
    private HeaderviewHomeOriginalBinding headerOriginalBinding;
    private HeaderviewHomeCommentsBinding headerCommentsBinding;
    private HeaderviewHomeSkinLoveBinding headerSkinLoveBinding;
    /**
     * Set in onCreate before initHeaderViews, because header inflation and the listeners use it as
     * their Context.
     */
    private HomeActivity activity;
    private HomeListAdapter homeAdapter;
    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares it against a 1000
     * ms window.
     */
    private long lastBackPressTime;
    /**
     * Becomes true only when an open-app response carried user info, and gates the badge refresh
     * in onResume.
     */
    private boolean userLoaded = false;
    /**
     * Set by applyInitInfo and handleOpenApp respectively, and read by tryFinishLoading.
     */
    private boolean initInfoLoaded = false;
    private boolean openAppLoaded = false;

    /**
     * 隐藏返回按钮
     */
    @Override
    protected void setupBackButton(LinearLayout iv_back) {
        // The home screen is the root page, so the inherited back button is hidden.
        iv_back.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // On KitKat and later the toolbar grows by the status bar height and is padded down by it.
        // For example, if dip2px gives 144 px for 48 dp and the status bar is 72 px, the toolbar
        // becomes 216 px tall with 72 px top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dip2px(this, 48.0F) + StatusBarUtils.getStatusBarHeight(this));
            contentBinding.toolbar.setLayoutParams(layoutParams);
            contentBinding.toolbar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            contentBinding.toolbar.setBackgroundResource(R.color.color_theme);
        }

        // Must come before initHeaderViews, which inflates with LayoutInflater.from(activity).
        activity = this;
        // Order matters: headers are inflated first because initRecyclerView (called inside) and
        // bindClickListeners dereference the header bindings. initData then starts the requests.
        initHeaderViews();
        bindClickListeners();
        initData();
        initRxBus();
    }

    private void initHeaderViews() {
        // Inflated with a null parent and attachToRoot false, so each root stays detached until
        // initRecyclerView adds it as a list header.
        headerHomeBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headerview_home, null, false);
        headerToplistBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headerview_home_toplist, null, false);
        headerOriginalBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headerview_home_orginal, null, false);
        headerCommentsBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headerview_home_comments, null, false);
        headerSkinLoveBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headerview_home_skin_love, null, false);

        // Placeholder image shown in the skin section until a skin result fills it.
        ImageLoader.loadResource(headerSkinLoveBinding.skinImage, R.drawable.home_skin_untest);

        // Header roots are made non-focusable; onResume repeats this for the nested lists inside
        // them on every resume.
        headerHomeBinding.getRoot().setFocusable(false);
        headerHomeBinding.getRoot().setFocusableInTouchMode(false);
        headerSkinLoveBinding.getRoot().setFocusable(false);
        headerSkinLoveBinding.getRoot().setFocusableInTouchMode(false);
        headerCommentsBinding.getRoot().setFocusable(false);
        headerCommentsBinding.getRoot().setFocusableInTouchMode(false);
        headerOriginalBinding.getRoot().setFocusable(false);
        headerOriginalBinding.getRoot().setFocusableInTouchMode(false);
        headerToplistBinding.toplistView.setFocusable(false);

        // Relies on all five bindings above already existing, since it adds their roots as header
        // views.
        initRecyclerView();
        AnalyticsHelper.setPageName("首页");
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Any exception while starting the load is printed and swallowed, leaving the screen as it
        // is.
        try {
            // Offline reads cached data from the presenter. Online sends the open-app request and
            // the home-info request for the current page, both through the presenter.
            boolean networkConnected = NetworkUtils.isNetworkConnected(this);
            if (!networkConnected) {
                //本地缓存数据
                presenter.loadOfflineData();
            } else {
                requestHomeFromNetwork();
                loadHomeData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadHomeData() {
        // Uses the current page value: 1 on first load and after refresh, higher after load-more.
        presenter.requestHomeInfo(page);
    }

    private void loadInitInfo() {
        presenter.requestInitInfo();
    }

    private void requestHomeFromNetwork() {
        presenter.requestOpenApp(false, false);
    }


    /**
     * Single listener shared by the skin header buttons, the toolbar icons and the scan-code
     * button, dispatching on the clicked view id.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_home_scan:
                    // Without both camera and storage permission it returns early and the
                    // scan-guide flag is not written.
                    if (!PermissionUtils.hasPermissions(activity, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        return;
                    }
                    // Records in preferences, under "isScanGuide", that the scan entry has been
                    // used.
                    SpUtils.putBoolean("isScanGuide", true);

                    break;
                case R.id.iv_top_message:
                    // Messages open only for a logged-in user; other taps open sign-in.
                    if (UserUtils.isLogin(activity)) {
                        MessageNewActivity.start(v.getContext(), secondLogBean);
                    }

                    break;
                case R.id.top_title_search:
                    // Passes true and the screen's log bean on to the search page.
                    SearchAllActivity.start(v.getContext(), true, HomeActivity.this.secondLogBean);

                    break;
                case R.id.more_skin_button:
                    // Analytics event carries the click time in milliseconds as its value.
                    AnalyticsHelper.onEvent("home", "home_more_skin_content_btn", System.currentTimeMillis());
                    SkinGuideActivity.start(v.getContext());

                    break;
                case R.id.skin_untest_button:
                    // Posts code 3 with value 2 on RxBus only for a logged-in user; otherwise the
                    // tap does nothing here.
                    if (UserUtils.isLogin(activity)) {
                        RxBus.getInstance().post(3, 2);
                    }

            }
        }
    };


    /**
     * Called from onCreate and again from handleOpenApp. setOnClickListener replaces any earlier
     * listener, so repeated calls do not stack listeners.
     */
    private void bindClickListeners() {
        headerSkinLoveBinding.moreSkinButton.setOnClickListener(clickListener);
        headerSkinLoveBinding.skinUntestButton.setOnClickListener(clickListener);
        contentBinding.ivHomeScan.setOnClickListener(clickListener);
        contentBinding.ivTopMessage.setOnClickListener(clickListener);

    }

    /**
     * 判断初始化信息是否需要更换
     */
    private void checkInitInfo(OpenAppBean openAppBean) {
        // May be null, in which case only a version change can trigger a reload.
        Integer initUpdate = openAppBean.getResult().getInitUpdate();

        // Defaults to -1 when nothing has been stored yet, so on first run any non-null server
        // value other than -1 forces a reload.
        int currentInitUpdate = SpUtils.getInt("initUpdate", -1);
        //版本变了，初始化信息也需要更新
        boolean versionChanged = false;
        // The stored version (default "1.0.0") is overwritten right away, so versionChanged is
        // true only on the first check after the version changes.
        String currentVersion = AppVersionUtils.getVersion();
        String version = SpUtils.getString("init_version", "1.0.0");
        if (!version.equals(currentVersion)) {
            SpUtils.putString("init_version", currentVersion);
            versionChanged = true;
        }

        // Example: stored 3 and server 4 requests fresh init info through the presenter. Server 3
        // with the same version uses the cached InitInfo instead.
        if ((initUpdate != null && initUpdate != currentInitUpdate) || versionChanged) {
            //需要更新
            loadInitInfo();
        } else {
            // A cached InitInfo is applied and RxBus code 5 gets 2. Without a cache,
            // InitInfoLoader2 fetches it, posting 2 on success and 1 on failure.
            InitInfo initInfo = UserUtils.getInitInfo();
            if (initInfo != null) {
                //刷新ui
                applyInitInfo(initInfo);
                RxBus.getInstance().post(5, 2);
            } else {
                new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
                    @Override
                    public void onSuccess(InitInfo result) {
                        // A null result on success posts nothing and applies nothing.
                        if (result != null) {
                            applyInitInfo(result);
                            RxBus.getInstance().post(5, 2);
                        }
                    }

                    @Override
                    public void onFailure() {
                        RxBus.getInstance().post(5, 1);
                    }

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // The loader's subscription is registered with the base activity alongside
                        // the screen's other subscriptions.
                        addSubscription(subscription);
                    }
                });
            }
        }
        // Stored after the decision, so the next launch compares against the latest server value;
        // a null value keeps the previous one.
        if (initUpdate != null) {
            SpUtils.putInt("initUpdate", initUpdate);
        }

    }

    private void initRecyclerView() {
        homeAdapter = new HomeListAdapter();
        // Refresh resets page to 1. Load-more increments before requesting, so after two
        // load-mores from a fresh list the request is for page 3.
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadHomeData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadHomeData();
            }
        });


        // Created only once: two vertical columns. setOrientation repeats the orientation already
        // given to the constructor.
        if (staggeredLayoutManager == null) {
            staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            staggeredLayoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);

        }
        contentBinding.recyclerView.setLayoutManager(staggeredLayoutManager);
        contentBinding.recyclerView.setItemAnimator(new DefaultItemAnimator());

        //不使用默认刷新控件
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        // Footer height option enabled for the load-more footer of this XRecyclerView.
        contentBinding.recyclerView.setFooterMoreHeightEnabled(true);
        // Headers show in insertion order: home banner, top list, original, comments, then the
        // same-skin section.
        contentBinding.recyclerView.addHeaderView(headerHomeBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(headerToplistBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(headerOriginalBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(headerCommentsBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(headerSkinLoveBinding.getRoot());

    }


    @Override
    public void onResume() {
        super.onResume();
        // Page-start and resume calls pair with the page-end and pause calls in onPause, under the
        // same page name.
        MobclickAgent.onPageStart("首页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "首页");

        // Only headerHomeBinding is null-checked; the other bindings are inflated in the same
        // method, so they exist whenever it does.
        if (headerHomeBinding != null) {
            headerToplistBinding.toplistView.setFocusable(false);
            headerHomeBinding.bannerView.setFocusable(false);
            headerCommentsBinding.commentsView.setFocusable(false);
            headerSkinLoveBinding.skinGoodsRecycler.setFocusable(false);
            // Banner auto-play is restarted on every resume.
            headerHomeBinding.bannerView.startAutoPlay();
        }

        // The badge is refreshed only after an open-app response has supplied user info.
        if (userLoaded) {
            updateMessageBadge();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "首页");
    }


    /**
     * 更新消息铃铛角标
     */
    private void updateMessageBadge() {
        // A positive newMsgNum wins: its value is shown and the read dialog opens. Otherwise four
        // counts are summed; for example comment 2, system 1, like 0 and xxj 3 shows 6. No user or
        // a zero sum hides the badge.
        if (contentBinding != null) {
            UserInfo userInfo = UserUtils.getUserInfo();
            if (userInfo != null) {
                int numNew = userInfo.getNewMsgNum();
                if (numNew > 0) {
                    contentBinding.messageBadge.setText(String.valueOf(numNew));
                    contentBinding.messageBadge.setVisibility(View.VISIBLE);
                    // Runs on each badge update while newMsgNum stays positive, including each
                    // resume, until the dialog is confirmed.
                    confirmReadMessages();
                } else {
                    int commentNew = userInfo.getNewCommentMsgNum();
                    int systemNew = userInfo.getNewSysMsgNum();
                    int likeNew = userInfo.getNewCommentLikeMsgNum();
                    int xxjNew = userInfo.getNewXxjMsgNum();
                    numNew = commentNew + systemNew + likeNew + xxjNew;
                    if (numNew > 0) {
                        contentBinding.messageBadge.setText(String.valueOf(numNew));
                        contentBinding.messageBadge.setVisibility(View.VISIBLE);
                    } else {
                        contentBinding.messageBadge.setVisibility(View.GONE);
                    }
                }
            } else {
                contentBinding.messageBadge.setVisibility(View.GONE);
            }
        }
    }

    private void confirmReadMessages() {
        // Confirm zeroes newMsgNum and saves the user, so the badge stays hidden. Cancel only
        // hides the badge, and the stored count brings it back on the next update.
        new MessageReadDialog().show(this, new MessageReadDialog.MessageReadListener() {
            @Override
            public void onConfirm() {
                //清空角标
                UserInfo userInfo = UserUtils.getUserInfo();
                if (userInfo != null) {
                    userInfo.setNewMsgNum(0);
                    UserUtils.saveUserInfo(userInfo);
                }
                contentBinding.messageBadge.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                contentBinding.messageBadge.setVisibility(View.GONE);
            }
        });
    }


    private void handleOpenApp(OpenAppBean openAppBean) {
        // Listeners are attached again once the open-app response arrives, on both the failure and
        // success paths.
        bindClickListeners();

        // A missing response or result counts as logged out: the skin section shows its login
        // prompt and any WeChat authorization held by UMShareAPI is removed. No loading flag is
        // set and init info is not checked.
        if (openAppBean == null || openAppBean.getResult() == null) {
            setLoggedInState(false);
            //获取用户信息失败时退出微信授权
            if (UMShareAPI.get(activity).isAuthorize(activity, SHARE_MEDIA.WEIXIN)) {
                UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, null);
            }
        } else {
            // The update dialog appears only when the response includes version-check data.
            if (openAppBean.getResult().getCheckVersion() != null) {
                checkAppUpdate(openAppBean);
            }

            UserInfo userInfo = openAppBean.getResult().getUserInfo();
            if (userInfo != null) {
                // The user is cached and saved before analytics identity, the skin header and the
                // badge are updated from it.
                SkinCacheUtils.cacheUserInfo(userInfo);
                UserUtils.saveUserInfo(userInfo);
                // 更新统计身份标识
                AnalyticsHelper.setUser(UserUtils.getUserId(userInfo), userInfo.getNickname());
                handleUserInfo(userInfo);
                updateMessageBadge();
                userLoaded = true;
            }
            // Set even when the response had no user info. checkInitInfo runs after this, so it
            // always follows a successful response.
            openAppLoaded = true;
            tryFinishLoading();
            checkInitInfo(openAppBean);
        }
    }

    /**
     * Switches four views in the skin header: logged in shows content, category text and the
     * untested button and hides the login prompt; logged out does the reverse.
     */
    private void setLoggedInState(boolean isLoggedIn) {
        if (isLoggedIn) {
            headerSkinLoveBinding.skinContent.setVisibility(View.VISIBLE);
            headerSkinLoveBinding.skinCategoryText.setVisibility(View.VISIBLE);
            headerSkinLoveBinding.skinUntestButton.setVisibility(View.VISIBLE);
            headerSkinLoveBinding.loginPrompt.setVisibility(View.GONE);
        } else {
            headerSkinLoveBinding.loginPrompt.setVisibility(View.VISIBLE);
            headerSkinLoveBinding.skinContent.setVisibility(View.GONE);
            headerSkinLoveBinding.skinCategoryText.setVisibility(View.GONE);
            headerSkinLoveBinding.skinUntestButton.setVisibility(View.GONE);
        }
    }

    private void checkAppUpdate(OpenAppBean openAppBean) {
        OpenAppResultBean.CheckVersionBean checkVersionBean = openAppBean.getResult().getCheckVersion();
        Integer update = checkVersionBean.getUpdate();
        String updateCotent = checkVersionBean.getUpdateCotent();
        String version = checkVersionBean.getVersion();
        String updateUrl = checkVersionBean.getUrl();
        AppUpdateDialog appUpdateDialog = new AppUpdateDialog(activity);
        // Update flag, text, version and URL go to the dialog unchanged; how the flag is
        // interpreted is left to AppUpdateDialog.
        appUpdateDialog.setUpdateInfo(update, updateCotent, version, updateUrl);
        appUpdateDialog.show();
    }

    private void applyInitInfo(InitInfo initInfo) {
        applyImageSuffix(initInfo);
        // MessageFormat formats a numeric count with grouping, so an Integer 12345 reads "12,345"
        // under an English locale.
        contentBinding.searchHint.setText(MessageFormat.format("搜索{0}种化妆品的安全和功效", initInfo.getProductCount()));
        // A switch value of exactly 1 shows the scan button and attaches the shared listener; any
        // other value hides it.
        updateScanCodeVisibility(initInfo);
        initInfoLoaded = true;
        // Flag is set last, after the search hint and scan button reflect this InitInfo.
        tryFinishLoading();
    }

    private void updateScanCodeVisibility(InitInfo initInfo) {
        if (initInfo.getSwitchOfScancode() == 1) {
            contentBinding.scanCodeButton.setVisibility(View.VISIBLE);
            contentBinding.scanCodeButton.setOnClickListener(clickListener);
        } else {
            contentBinding.scanCodeButton.setVisibility(View.GONE);
        }
    }

    private void applyImageSuffix(InitInfo initInfo) {
        // Writes static suffixes in AppConstants that affect image URLs built anywhere after this.
        // Type "1" selects "@80p" and "@50p"; anything else, including null InitInfo or null
        // optimize, sets both to "/.webp".
        boolean optimizeEnabled = initInfo != null
                && initInfo.getOptimize() != null
                && !TextUtils.isEmpty(initInfo.getOptimize().getType())
                && "1".equals(initInfo.getOptimize().getType());

        if (optimizeEnabled) {
            AppConstants.imageSuffixLarge = "@80p";
            AppConstants.imageSuffixSmall = "@50p";
        } else {
            AppConstants.imageSuffixLarge = "/.webp";
            AppConstants.imageSuffixSmall = "/.webp";
        }
    }

    /**
     * @param userInfo 用户信息
     */
    public void handleUserInfo(UserInfo userInfo) {
        // Requires a result of exactly four characters. The substrings rebuild the same text, for
        // example "abcd" becomes "a" + "b" + "c" + "d" = "abcd".
        if (!TextUtils.isEmpty(userInfo.getResult()) && userInfo.getResult().length() == 4) {
            //得到用户的肤质信息
            setLoggedInState(true);
            String result = userInfo.getResult();
            String resultText = result.substring(0, 1) + result.substring(1, 2) + result.substring(2, 3) + result.substring(3, 4);
            headerSkinLoveBinding.skinCategoryText.setText(resultText);

            // Offline shows cached skin goods; online requests goods for this four-character
            // result.
            boolean networkConnected = NetworkUtils.isNetworkConnected(activity);

            if (!networkConnected) {
                //本地缓存数据
                presenter.loadCachedSkinGoods();
            } else {
                //拉取网络数据
                loadSkinResult(userInfo.getResult());
            }

        } else {
            // Any other result shows the logged-out layout and posts code 33 with an empty
            // message.
            setLoggedInState(false);
            RxBus.getInstance().post(33, new RxBusBaseMessage());
        }
    }

    private void loadSkinResult(String result) {
        presenter.requestSkinGoods(result);
    }

    private void initRxBus() {
        // Code 0 is handled as login success. It reads the stored user rather than the message,
        // and does nothing if none is stored.
        addSubscription(RxBus.getInstance().observe(0, RxBusBaseMessage.class).subscribe(message -> {
            LogUtils.debug("----initRxBus-home----登录成功");
            UserInfo userInfo = UserUtils.getUserInfo();
            if (userInfo != null) {
                handleUserInfo(userInfo);
                updateMessageBadge();
            }

        }));

        addSubscription(RxBus.getInstance().observe(7, RxBusBaseMessage.class).subscribe(message -> {
            LogUtils.debug("----initRxBus-home----退出登录");

            // Code 7 (logout) only resets the skin header and badge; stored user data is not
            // touched here.
            setLoggedInState(false);
            contentBinding.messageBadge.setVisibility(View.GONE);
        }));

        // Code 8 rebuilds the skin header from the cached skin manager rather than from the posted
        // string.
        addSubscription(RxBus.getInstance().observe(8, String.class).subscribe(message -> {
            try {
                LogUtils.debug("----initRxBus-home----肤质页数据刷新");
                String result = "";
                // Empty results are silently ignored and exceptions are printed. The category must be four
                // characters to be shown, and goods are shown only when the list is non-empty.
                SkinManagerBean skinManagerBean = UserUtils.getCachedSkinManager();
                // Category defaults to empty when there is no cached skin data.
                if (skinManagerBean != null && skinManagerBean.getSkin() != null) {
                    result = skinManagerBean.getSkin().getCategory();
                }
                if (!TextUtils.isEmpty(result) && result.length() == 4) {
                    String resultText = result.substring(0, 1) + result.substring(1, 2) + result.substring(2, 3) + result.substring(3, 4);
                    headerSkinLoveBinding.skinCategoryText.setText(resultText);
                }

                if (skinManagerBean != null) {
                    List<SkinGoods> skinGoodsList = skinManagerBean.getGood();
                    if (skinGoodsList != null && skinGoodsList.size() > 0) {
                        showSkinGoods(skinGoodsList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        addSubscription(RxBus.getInstance().observe(30, RxBusBaseMessage.class).subscribe(message -> {
            // Code 30 scrolls to top, but only while the list is idle. If the topmost
            // first-visible position is beyond 5, it jumps to 5 first so the smooth scroll stays
            // short; for example first positions {40, 41} give 40, jump to 5, then smooth-scroll
            // to 0.
            if (contentBinding.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && staggeredLayoutManager != null) {
                int[] currentFirstPos = new int[staggeredLayoutManager.getSpanCount()];
                staggeredLayoutManager.findFirstVisibleItemPositions(currentFirstPos);
                if (minPosition(currentFirstPos) > 5) {
                    contentBinding.recyclerView.scrollToPosition(5);
                }
                contentBinding.recyclerView.smoothScrollToPosition(0);
            }
        }));
    }

    /**
     * 获取各列中最小的位置
     */
    private int minPosition(int[] currentFirstPos) {
        // Reads index 0, so the array needs at least one element; here it has one slot per span,
        // two in all.
        int min = currentFirstPos[0];
        for (int cur : currentFirstPos) {
            if (cur < min)
                min = cur;
        }
        return min;
    }

    private void showFindList(List<FindListBean.ListBean> listBeans) {

    }

    private void showEssenceComments(List<EssenceComment> findComment) {

    }

    private void showHomeInfo(HomeInfoBean homeInfo) {

    }

    private void showFindPage(List<FindListBean.ListBean> listBeans, int currentPage, int totalPage) {

    }

    private void showSkinGoods(List<SkinGoods> goods) {
        // Null or empty lists are ignored. Otherwise the old tab listener, which holds the
        // previous list, is cleared before the tabs are rebuilt, so only the new listener remains.
        if (goods == null || goods.size() <= 0) {
            return;
        }
        setLoggedInState(true);
        headerSkinLoveBinding.skinTabLayout.clearOnTabSelectedListeners();
        headerSkinLoveBinding.skinTabLayout.removeAllTabs();
        bindSkinTabs(goods);

    }

    /**
     * One tab is added per SkinGoods entry in list order, so a tab's index matches its entry. The
     * listener is attached after the tabs, so selecting the first tab during setup fires no
     * analytics event.
     */
    private void bindSkinTabs(final List<SkinGoods> skinGoods) {
        headerSkinLoveBinding.skinGoodsRecycler.setVisibility(View.VISIBLE);
        for (SkinGoods skinGoods1 : skinGoods) {
            TabLayout.Tab tab = headerSkinLoveBinding.skinTabLayout.newTab();
            tab.setText(skinGoods1.getName());
            headerSkinLoveBinding.skinTabLayout.addTab(tab);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        headerSkinLoveBinding.skinGoodsRecycler.setLayoutManager(layoutManager);
        final SkinGoodsAdapter skinGoodsAdapter = new SkinGoodsAdapter();
        skinGoodsAdapter.setLogBean(secondLogBean);
        // The first category's goods are shown initially; their list is read without a null check.
        List<GoodsBean> goodsBeanList = skinGoods.get(0).getGood();
        skinGoodsAdapter.clear();

        // Capped at three items: five goods give subList(0, 3), items 0 to 2; two goods are added
        // whole.
        if (goodsBeanList.size() > 3) {
            skinGoodsAdapter.addGoods(goodsBeanList.subList(0, 3));
        } else {
            skinGoodsAdapter.addGoods(goodsBeanList);
        }

        skinGoodsAdapter.setCategoryId(skinGoods.get(0).getId());
        headerSkinLoveBinding.skinGoodsRecycler.setAdapter(skinGoodsAdapter);
        headerSkinLoveBinding.skinGoodsRecycler.setFocusable(false);

        headerSkinLoveBinding.skinTabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            protected void onSelected(TabLayout.Tab tab) {
                // The selected tab index doubles as the index into skinGoods because tabs were
                // added in list order.
                int position = headerSkinLoveBinding.skinTabLayout.getSelectedTabPosition();
                Integer categoryId = skinGoods.get(position).getId();
                skinGoodsAdapter.setCategoryId(categoryId);

                // The category id is embedded in the event name, so id 12 logs
                // "home_same_skin_favorite_12_tab".
                AnalyticsHelper.onEvent("home", "home_same_skin_favorite_" + categoryId + "_tab", "categroy", categoryId, position, System.currentTimeMillis());
                // A tab whose entry has no goods still updates the adapter's category id but keeps
                // the previous tab's items on screen.
                if (skinGoods.get(position) != null && skinGoods.get(position).getGood() != null && skinGoods.get(position).getGood().size() > 0) {
                    List<GoodsBean> goodsBeanList = skinGoods.get(position).getGood();
                    skinGoodsAdapter.clear();
                    if (goodsBeanList.size() > 3) {
                        skinGoodsAdapter.addGoods(goodsBeanList.subList(0, 3));
                    } else {
                        skinGoodsAdapter.addGoods(goodsBeanList);
                    }
                    // Needed after swapping the adapter's items so the nested list redraws with
                    // the new selection.
                    skinGoodsAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry reruns the whole initial load, online or offline.
        initData();
    }

    private void tryFinishLoading() {
        if (initInfoLoaded) {
            boolean loaded = openAppLoaded;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Denial is reported with the given message; handling is delegated to PermissionUtils
        // before the default handling runs.
        PermissionUtils.handlePermissionResult("拍照权限被拒绝，请到设置中开启", requestCode, permissions, grantResults, null);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 1000 ms exit through the default handling. For example, a
            // press at 0 ms shows the toast and consumes the event, a press at 700 ms exits, and a
            // press at 1500 ms shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime < 1000) {

                return super.onKeyDown(keyCode, event);
            } else {
                ToastUtils.showToastWithDuration(this, "再按一次退出美丽修行", 1000, 0);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public Fragment getFragment(int position) {
        // Creates a new HomeSkinFragment for each requested position.
        return HomeSkinFragment.newInstance(position);
    }

    /**
     * 保存页面被系统回收的标记
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always writes true, so any restore after the system reclaims the activity sees the flag.
        outState.putBoolean("isShutPosition", true);
    }


    /**
     * 页面被系统回收后重新启动时，根据标记还原状态
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // When the flag is set the skin header goes back to its logged-out layout; a later login
        // or skin message can switch it again.
        if (savedInstanceState != null) {
            boolean isShut = savedInstanceState.getBoolean("isShutPosition", false);
            LogUtils.debug("------isShut：" + isShut);
            if (isShut) {
                setLoggedInState(false);
            }
        }
    }
}
