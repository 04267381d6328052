/*
 * Runs the app's four-tab main screen: a ViewPager that cannot be swiped, holding Home,
 * PracticeNew, Skin and Mine fragments, which a custom bottom bar and an animated floating button
 * control. onCreate builds the fragments and the bar first, then posts the startup work (login
 * redirect, permission request, storing device ids, loading user data, RxBus subscriptions) to run
 * a few milliseconds later. Bottom-bar clicks and RxBus tab events both end in the ViewPager
 * position, the `tag` field and updateTabSelection. On each click, trackAndSelectTab shifts the
 * two AliyunLogBean fields so the log links the previous page to the next. Red dots on the second
 * and third tabs come from a repeating version check and a server fetch on every resume, both
 * compared with values stored in SpUtils, while the App.isMainActive and isMainPending flags are
 * updated on creation, on a new intent, on back-exit and on destroy.
 */
package cn.zaldemex.p.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductCommentActivity;
import cn.zaldemex.p.activity.mine.LoginActivity;
import cn.zaldemex.app.adapter.MainPagerAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseActivity;
import cn.zaldemex.p.bean.CompleteInfoBean;
import cn.zaldemex.p.bean.VcodeValid;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.databinding.ActivityMainBinding;
import cn.zaldemex.p.fragment.home.Home;
import cn.zaldemex.p.fragment.mine.Mine;
import cn.zaldemex.p.fragment.practice.PracticeNew;
import cn.zaldemex.p.fragment.skin.Skin;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.callback.HomeScrollListener;
import cn.zaldemex.p.callback.home.HomeInitCallback;
import cn.zaldemex.p.network.ApiConfig;
import cn.zaldemex.p.network.AppVersionUtils;
import cn.zaldemex.p.popu.PromoterPopup;
import cn.zaldemex.p.request.HomeInitRequest;
import cn.zaldemex.app.utils.AnalyticsUtils.AliyunLogger;
import cn.zaldemex.app.utils.AnalyticsUtils.CarrierUtils;
import cn.zaldemex.app.utils.AnalyticsUtils.PageTracker;
import cn.zaldemex.app.utils.ArticleSender;
import cn.zaldemex.app.utils.DeviceUtils;
import cn.zaldemex.app.utils.HashUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.view.CustomViewPager;
import cn.zaldemex.p.view.bottombutton.AnimButtonClickListener;
import cn.zaldemex.p.view.dialog.LoadingDialog;

import com.baidu.mobstat.StatService;
import com.gyf.barlibrary.ImmersionBar;
import com.meituan.android.walle.WalleChannelReader;
import com.microquation.linkedme.android.LinkedME;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements OnClickListener so that all four bottom-bar containers share one onClick, which
 * dispatches on the view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These indices match the order in which initFragments adds the fragments, so they double as
     * ViewPager positions; tabName, trackAndSelectTab and selectTab all switch on them.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_DISCOVER = 1;
    public static final int TAB_SKIN = 2;
    public static final int TAB_MINE = 3;

    // 双击间隔时间（毫秒）
    public static final int DOUBLE_TAP_INTERVAL = 1000;

    private ActivityMainBinding binding;
    /**
     * Starts at 0, so the first back press always differs from the current time by far more than
     * 1000 ms and only shows the exit toast.
     */
    private long lastBackPressTime = 0; // 记录上次按下返回键的时间
    /**
     * Mirrors the selected tab. selectTab does nothing when the requested index equals it, so it
     * must be updated wherever the ViewPager position changes.
     */
    private int tag = 0;  // 0首页、1发现、2肤质、3我的
    /**
     * Positions are fixed by insertion order. trackAndSelectTab casts entries by index and stops
     * early unless the list holds exactly four.
     */
    private ArrayList<Fragment> fragments;
    private MainPagerAdapter pagerAdapter;  // ViewPager适配器
    /**
     * Shared by the re-tap handling of the first two tabs. Example: the last refresh was at t=4500
     * and a re-tap comes at t=5000; 500 is not above 1000, so no event is posted and the field
     * stays 4500.
     */
    private long lastTabClickTime = 0; // 记录上次点击Tab的时间

    // 入口日志参数
    private AliyunLogBean intentLogBean;
    /**
     * Created on the first requestUserData call and reused afterwards, so its callback is set only
     * once.
     */
    private HomeInitRequest userPresenter;
    /**
     * Assigned near the end of onCreate and set to null in onDestroy, which is why the RxBus task
     * callback checks it for null.
     */
    private ActivityHandler handler; // 处理器
    // 上一次track日志的bean
    private AliyunLogBean trackBean = new AliyunLogBean();
    /**
     * Set by Home's scroll callbacks; updateTabSelection reads it to decide whether the first tab
     * shows the back-to-top icon and label.
     */
    private boolean homeAtTop = false; // 首页是否显示回到顶部按钮

    // 启动时权限请求码
    public static final int REQUEST_CODE_PERMISSIONS = 100;
    /**
     * Shows a success message on this activity once the filter manager reports that it has
     * finished initializing.
     */
    private FilterManager.FilterManagerDelegate filterManagerDelegate = new FilterManager.FilterManagerDelegate() {
        @Override
        public void onFilterManagerInited(FilterManager manager) {
            TuSdk.messageHub().showSuccess(MainActivity.this, R.string.lsq_inited);
        }
    };
    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later view access goes through this binding, so it must be set before anything
        // below runs.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        //设置沉浸式状态栏
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        // start() reads isMainPending to decide whether to launch, so clearing it here allows
        // later launches.
        App.isMainActive = true;
        App.isMainPending = false;
        // Until a logged tab click replaces it, the track bean names the home page.
        trackBean.setPage_id(PageTracker.getPageId(TAB_HOME));
        // Null when the launching intent carries no such extra; it is then passed unchanged to the
        // logger calls.
        intentLogBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        // 1. 先初始化核心UI
        initFragments();
        // Runs after initFragments, because the click handlers it attaches index into the
        // fragments list.
        initBottomBar();
        // 默认选中首页Tab
        updateTabSelection(binding.includeBottom.llMenuOne);

        // Posted 5 ms ahead, so it runs after onCreate returns. When no user is logged in, it
        // opens IndexActivity with page id "home" on top of the main screen.
        binding.viewPager.postDelayed(() -> {
            if (!UserUtils.isLogin()) {
                IndexActivity.start(MainActivity.this, new AliyunLogBean().setPage_id("home"));
            }
        }, 5);

        // 2. 延迟10ms执行后续任务
        binding.viewPager.postDelayed(() -> {
            // Posted at 10 ms, after the login check queued at 5 ms. The permission request, id
            // storage, user-data load and RxBus subscriptions therefore all start after onCreate
            // has returned.
            requestStartupPermissions();
            checkAndStoreUuid();
            checkAndStoreImei();
            requestUserData();
            subscribeRxBus();
            CarrierUtils.refresh(this);
        }, 10);
        // 页面有操作时延迟收起底部按钮
        binding.viewPager.setActionListener(new CustomViewPager.ActionListener() {
            @Override
            public void onAction() {
                // Each user action removes any pending message 100 and sends a new one, so the
                // floating button collapses only 300 ms after the last action.
                handler.removeMessages(100);
                Message message = Message.obtain();
                message.what = 100;
                handler.sendMessageDelayed(message, 300);
            }
        });
        initStatistics();
        initYouzanSdk();
        // The action listener reads this field when it fires, not when it is registered.
        handler = new ActivityHandler(this);
        // The interval's initial delay is zero, so the first version request is issued during
        // onCreate.
        scheduleVersionCheck();
    }

    /**
     * Starts the statistics service with debug logging on and tags it with the channel read from
     * the APK; a fixed default channel is used when none is found.
     */
    private void initStatistics(){
        StatService.start(this);
        // 设置打开debug模式，可在Logcat中查看sdk log
        StatService.setDebugOn(true);
        // 读取渠道号，为空时使用默认渠道
        String channel = WalleChannelReader.getChannel(getApplicationContext());
        if(TextUtils.isEmpty(channel)){
            channel="hyj";
        }
        // 设置自定义渠道id（可选）
        StatService.setAppChannel(this, channel, true);
    }

    private void initYouzanSdk() {
        // Initializes the store SDK with the client id from ApiConfig and the basic adapter.
        YouzanSDK.init(this, ApiConfig.getYouzanClientId(),new YouzanBasicSDKAdapter());
    }

    /**
     * Compares the stored app version with the current one. Nothing stored: show the dot and
     * store. Equal: hide it. Different: show it and store. Example: stored "2.1", current "2.2";
     * the dot shows and "2.2" is saved, so the next call finds them equal and hides it.
     */
    private void showVersionRedDot(){
        String oldVersion = SpUtils.getString("app_version_code", "");
        String newVersion = AppVersionUtils.getVersion();
        if(TextUtils.isEmpty(oldVersion)){
            binding.includeBottom.ivRedDotTwo.setVisibility(View.VISIBLE);
            SpUtils.putString("app_version_code", newVersion);
        } else {
            if(oldVersion.equals(newVersion)){
                binding.includeBottom.ivRedDotTwo.setVisibility(View.GONE);
            } else {
                binding.includeBottom.ivRedDotTwo.setVisibility(View.VISIBLE);
                SpUtils.putString("app_version_code", newVersion);
            }
        }
    }

    /**
     * 初始化用户信息
     */
    public void requestUserData() {
        // Lazy creation keeps one request object and one callback for the activity's lifetime.
        if (userPresenter == null) {
            userPresenter = new HomeInitRequest();
            userPresenter.setCallback(new HomeInitCallback() {
                @Override
                public void onSubscribe(Subscription msubscription) {
                    // The load's subscription goes to addSubscription, like the activity's other
                    // Rx work.
                    addSubscription(msubscription);
                }
            });
        }
        // Runs on every call, including the reload from onRequestPermissionsResult after an IMEI
        // is stored.
        userPresenter.loadUserData();
    }

    // 初始化所有Fragment
    private void initFragments() {
        // A previous list is emptied before a new one replaces it; an existing adapter receives
        // the new list through setFragments.
        if (fragments != null) {
            fragments.clear();
        }
        fragments = new ArrayList<>();
        // 创建并配置Home Fragment
        Home homeFragment = new Home();
        // The listener is bound before the fragment is added, so Home can report back-to-top
        // changes from its first scroll.
        bindHomeScrollListener(homeFragment);
        // 添加到集合
        fragments.add(homeFragment);
        fragments.add(new PracticeNew());
        fragments.add(new Skin());
        fragments.add(new Mine());
        // 禁用ViewPager滑动
        binding.viewPager.setScroll(false);
        // Three pages on each side of any position cover all four tabs, so every fragment stays
        // alive and trackAndSelectTab can query its loaded state.
        binding.viewPager.setOffscreenPageLimit(3); // 离屏保留3个页面
        // 创建或更新ViewPager适配器
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
            binding.viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragments(fragments);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    //绑定首页滑动监听
    private void bindHomeScrollListener(Home homeFragment) {
        homeFragment.setScrollListener(new HomeScrollListener() {
            @Override
            public void onShowBackTop() {
                // Switches the first tab to the back-to-top look; the flag lets updateTabSelection
                // restore that look when the user returns to home.
                homeAtTop = true;
                binding.includeBottom.ivMenuOne.setImageResource(R.drawable.icon_home_top);
                binding.includeBottom.tvMenuOne.setText("顶部");
            }

            @Override
            public void onHideBackTop() {
                // Restores the normal home icon and label, which the selector drawable can show in
                // either selected state.
                homeAtTop = false;
                binding.includeBottom.ivMenuOne.setImageResource(R.drawable.selector_home_bottom);
                binding.includeBottom.tvMenuOne.setText("首页");
            }
        });
    }

    // 初始化底部导航栏
    protected void initBottomBar() {
        // 清除中间按钮的点击监听
        binding.includeBottom.llMenuCenter.setOnClickListener(null);
        // 设置Tab点击监听
        binding.includeBottom.llMenuOne.setOnClickListener(this);
        binding.includeBottom.llMenuTwo.setOnClickListener(this);
        binding.includeBottom.llMenuThree.setOnClickListener(this);
        binding.includeBottom.llMenuFour.setOnClickListener(this);
        // Floating button. The main click toggles it only when UserUtils.checkLogin returns true.
        // Search logs a click and opens the product comment page. Publish logs tab events and
        // then, if logged in, starts the publish flow.
        binding.animButton.setClickListener(new AnimButtonClickListener() {
            @Override
            public void onMainClick() {
                if (UserUtils.checkLogin(MainActivity.this)) {
                    binding.animButton.toggle();
                }
            }

            @Override
            public void onSearchClick() {
                // The click is logged before navigating, so trackBean still describes the page the
                // user left.
                AliyunLogger.logClick(trackBean, intentLogBean,"20190610|19",new AliParBean().setTabbar("tab_com"),"edit_comment_search",null);
                ProductCommentActivity.start(MainActivity.this, trackBean);
            }

            @Override
            public void onPublishClick() {
                //统计后进入发布
                EventTracker.onEvent(MainActivity.this,"Tabbar",tabName(binding.viewPager.getCurrentItem())+ "_发布");
                // The label is the current tab name plus a publish suffix, for example "肤质_发布" on
                // the third tab. It is tracked even when the login check below fails.
                AnalyticsHelper.track("tab","tabbar",tabName(binding.viewPager.getCurrentItem())+ "_发布",System.currentTimeMillis());
                if (UserUtils.checkLogin(MainActivity.this)) {
                    ArticleSender.startPublish(MainActivity.this,trackBean, intentLogBean,"20190610|19",new AliParBean().setTabbar("tab_com"));
                }
            }
        });
    }

    /**
     * Checks seven permissions and requests all ungranted ones in one batch under
     * REQUEST_CODE_PERMISSIONS; when all are granted, no request is made.
     */
    private void requestStartupPermissions() {
        // 检查相关权限状态
        int readPhoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int readStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int fineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int callPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);

        // 收集需要请求的权限
        List<String> permissionsNeeded = new ArrayList<>();
        // Added first, so when it is missing it lands at index 0 of the result arrays, the only
        // index onRequestPermissionsResult inspects.
        if (readPhoneState != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (camera != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (fineLocation != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (coarseLocation != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (callPhonePermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }
        // 统一请求所有需要的权限
        if (permissionsNeeded.size() > 0) {
            // Copies the list into the array form that requestPermissions takes, keeping the same
            // order.
            String[] permissions = new String[permissionsNeeded.size()];
            for (int i = 0; i < permissionsNeeded.size(); i++) {
                permissions[i] = permissionsNeeded.get(i);
            }
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case reads the current position before any change and logs a "from_to" label. It
        // then either switches tabs or, for the first two tabs only, handles a re-tap.
        switch (view.getId()) {
            case R.id.ll_menu_one:  // 首页
                // Example: tapping the first tab while on the fourth logs "我的_首页".
                int checkTabOne=binding.viewPager.getCurrentItem();
                //添加友盟统计
                EventTracker.onEvent(MainActivity.this,"Tabbar",tabName(checkTabOne)+"_"+ tabName(TAB_HOME));
                AnalyticsHelper.track("tab","tabbar",tabName(checkTabOne)+"_"+ tabName(TAB_HOME),System.currentTimeMillis());
                // 记录日志
                trackAndSelectTab(TAB_HOME);
                // trackAndSelectTab has already run by now, whether or not the tab actually
                // changes.
                if(checkTabOne!=TAB_HOME) {
                    tag = TAB_HOME;
                    binding.viewPager.setCurrentItem(TAB_HOME);
                    updateTabSelection(binding.includeBottom.llMenuOne);
                } else{
                    // A re-tap on the current home tab posts event 30 at most once per
                    // DOUBLE_TAP_INTERVAL; closer taps are dropped.
                    long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                    if (currentTimeMillis - lastTabClickTime > DOUBLE_TAP_INTERVAL) {
                        lastTabClickTime = currentTimeMillis;
                        RxBus.getInstance().post(30, new RxBusBaseMessage());
                    }
                }
                break;
            case R.id.ll_menu_two:  //发现
                int checkTabTwo=binding.viewPager.getCurrentItem();
                // Tapping this tab always hides its red dot, whatever the version checks set.
                binding.includeBottom.ivRedDotTwo.setVisibility(View.GONE);
                EventTracker.onEvent(MainActivity.this,"Tabbar",tabName(checkTabTwo)+"_"+ tabName(TAB_DISCOVER));
                AnalyticsHelper.track("tab","tabbar",tabName(checkTabTwo)+"_"+ tabName(TAB_DISCOVER),System.currentTimeMillis());
                trackAndSelectTab(TAB_DISCOVER);
                if(checkTabTwo!=TAB_DISCOVER) {
                    tag = TAB_DISCOVER;
                    binding.viewPager.setCurrentItem(TAB_DISCOVER);
                    updateTabSelection(binding.includeBottom.llMenuTwo);
                } else {
                    long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                    if (currentTimeMillis - lastTabClickTime > DOUBLE_TAP_INTERVAL) {
                        lastTabClickTime = currentTimeMillis;
                        // Same throttle as the home tab, sharing lastTabClickTime, but it posts
                        // event 31.
                        RxBus.getInstance().post(31, new RxBusBaseMessage());
                    }
                }
                break;
            case R.id.ll_menu_three:  //肤质
                int checkTabThree=binding.viewPager.getCurrentItem();
                // This dot, set by fetchRedDotVersion, is hidden on any tap; re-tapping this tab
                // or the fourth only logs.
                binding.includeBottom.ivRedDotThree.setVisibility(View.GONE);
                EventTracker.onEvent(MainActivity.this,"Tabbar",tabName(checkTabThree)+"_"+ tabName(TAB_SKIN));
                AnalyticsHelper.track("tab","tabbar",tabName(checkTabThree)+"_"+ tabName(TAB_SKIN),System.currentTimeMillis());
                trackAndSelectTab(TAB_SKIN);
                if(checkTabThree!=TAB_SKIN) {
                    tag = TAB_SKIN;
                    binding.viewPager.setCurrentItem(TAB_SKIN);
                    updateTabSelection(binding.includeBottom.llMenuThree);
                }
                break;
            case R.id.ll_menu_four:  //我的
                int checkTabFour=binding.viewPager.getCurrentItem();
                EventTracker.onEvent(MainActivity.this,"Tabbar",tabName(checkTabFour)+"_"+ tabName(TAB_MINE));
                AnalyticsHelper.track("tab","tabbar",tabName(checkTabFour)+"_"+ tabName(TAB_MINE),System.currentTimeMillis());
                trackAndSelectTab(TAB_MINE);
                if(checkTabFour!=TAB_MINE) {
                    tag = TAB_MINE;
                    binding.viewPager.setCurrentItem(TAB_MINE);
                    updateTabSelection(binding.includeBottom.llMenuFour);
                }
                break;
        }
    }
    /**
     * 页面切换时记录日志并更新日志bean
     */
    private void trackAndSelectTab(int tabIndex) {
        // Exceptions from the casts or logger calls are caught and ignored, so the caller still
        // switches tabs.
        try {
            // 确保Fragment列表有效
            if (fragments == null || fragments.size() != 4) return;
            // Each case logs only when the target fragment reports it is ready. It then links the
            // fragment's bean after trackBean and moves trackBean into intentLogBean. Example: on
            // home with trackBean H, tapping the loaded fourth tab with bean M logs with H, links
            // M to H, and leaves intentLogBean=H and trackBean=M.
            switch (tabIndex) {
                case TAB_HOME:
                    Home homeFragment = (Home) fragments.get(tabIndex);
                    // When the fragment is not ready, both beans stay unchanged, so later logs
                    // still refer to the previous page.
                    if(homeFragment.isHomeLoaded()) {
                        AliyunLogger.logClick(trackBean, intentLogBean, "20190610|19", new AliParBean().setTabbar(PageTracker.getTabbar(tabIndex)), PageTracker.getPageId(tabIndex), null);
                        AliyunLogger.linkPage(homeFragment.getPageBean(), trackBean);
                        setIntentLogBean(trackBean);
                        setTrackBean(homeFragment.getPageBean());
                    }
                    break;
                case TAB_DISCOVER:
                    PracticeNew practiceFragment = (PracticeNew) fragments.get(tabIndex);
                    if(practiceFragment.isPageReported()) {
                        AliyunLogger.logClick(trackBean, intentLogBean, "20190610|19", new AliParBean().setTabbar(PageTracker.getTabbar(tabIndex)), PageTracker.getPageId(tabIndex), null);
                        AliyunLogger.linkPage(practiceFragment.getAliyunLogBean(), trackBean);
                        setIntentLogBean(trackBean);
                        setTrackBean(practiceFragment.getAliyunLogBean());
                    }
                    break;
                case TAB_SKIN:
                    Skin skinFragment = (Skin) fragments.get(tabIndex);
                    if(skinFragment.isMainTabReady()) {
                        AliyunLogger.logClick(trackBean, intentLogBean, "20190610|19", new AliParBean().setTabbar(PageTracker.getTabbar(tabIndex)), PageTracker.getPageId(tabIndex), null);
                        AliyunLogger.linkPage(skinFragment.getAliyunLogBean(), trackBean);
                        setIntentLogBean(trackBean);
                        setTrackBean(skinFragment.getAliyunLogBean());
                    }
                    break;
                case TAB_MINE:
                    Mine mineFragment = (Mine) fragments.get(tabIndex);
                    if(mineFragment.isDataLoaded()) {
                        AliyunLogger.logClick(trackBean, intentLogBean, "20190610|19", new AliParBean().setTabbar(PageTracker.getTabbar(tabIndex)), PageTracker.getPageId(tabIndex), null);
                        AliyunLogger.linkPage(mineFragment.getPageLogBean(), trackBean);
                        setIntentLogBean(trackBean);
                        setTrackBean(mineFragment.getPageLogBean());
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 单纯记录Tab切换日志
     */
    public void trackTab(int tabIndex) {
        // Logs a tab click with the current beans and leaves them unchanged, unlike
        // trackAndSelectTab.
        AliyunLogger.logClick(trackBean, intentLogBean, "20190610|19", new AliParBean().setTabbar(PageTracker.getTabbar(tabIndex)), PageTracker.getPageId(tabIndex), null);
    }

    private void updateTabSelection(View selectedView) {
        // The first tab's icon and label reset to normal unless it is the one selected; then
        // homeAtTop chooses between the normal and back-to-top look.
        if(binding.includeBottom.llMenuOne != selectedView){
            binding.includeBottom.ivMenuOne.setImageResource(R.drawable.selector_home_bottom);
            binding.includeBottom.tvMenuOne.setText("首页");
        } else {
            if(homeAtTop){
                binding.includeBottom.ivMenuOne.setImageResource(R.drawable.icon_home_top);
                binding.includeBottom.tvMenuOne.setText("顶部");
            } else {
                binding.includeBottom.ivMenuOne.setImageResource(R.drawable.selector_home_bottom);
                binding.includeBottom.tvMenuOne.setText("首页");
            }
        }
        // 重置所有Tab状态
        binding.includeBottom.llMenuOne.setSelected(false);
        binding.includeBottom.llMenuTwo.setSelected(false);
        binding.includeBottom.llMenuThree.setSelected(false);
        binding.includeBottom.llMenuFour.setSelected(false);

        // 设置当前选中Tab
        selectedView.setSelected(true);
    }

    /**
     * Does nothing when i equals tag. Otherwise it stores i and moves to the matching page. A
     * value matching none of the four constants is stored but moves no page.
     */
    private void selectTab(int i) {
        if (i != tag) {
            tag = i;
            if (tag == TAB_HOME) {
                binding.viewPager.setCurrentItem(TAB_HOME);
                updateTabSelection(binding.includeBottom.llMenuOne);
            } else if (tag == TAB_DISCOVER) {
                binding.viewPager.setCurrentItem(TAB_DISCOVER);
                updateTabSelection(binding.includeBottom.llMenuTwo);
            } else if (tag == TAB_SKIN) {
                binding.viewPager.setCurrentItem(TAB_SKIN);
                updateTabSelection(binding.includeBottom.llMenuThree);
            } else if (tag == TAB_MINE) {
                binding.viewPager.setCurrentItem(TAB_MINE);
                updateTabSelection(binding.includeBottom.llMenuFour);
            }
        }
    }

    // 设置当前Tab并更新UI
    public void setCurrentItem(int i) {
        // Only indices below 4 pass this check.
        if (i < 4) { // 确保不越界
            selectTab(i);
            tag = i;
        }
    }

    /**
     * 订阅RxBus事件
     */
    private void subscribeRxBus() {
        // 切换Tab
        addSubscription(RxBus.getInstance().toObservable(3, Integer.class).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Integer events with code 3 carry a tab index and go through setCurrentItem, so
                // the same bounds check applies.
                setCurrentItem(integer);
            }
        }));
        // 任务完成检查
        addSubscription(RxBus.getInstance().toObservable(55, Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The completion check runs 1000 ms after the event. Once onDestroy has set
                // handler to null, events are ignored.
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkTaskCompletion();
                        }
                    }, 1000);
                }
            }
        }));
        // 校验结果处理
        addSubscription(RxBus.getInstance().toObservable(61, VcodeValid.class).subscribe(new Action1<VcodeValid>() {
            @Override
            public void call(VcodeValid vcodeValid) {
                // A null payload is ignored.
                if(vcodeValid!=null) {
                    handleVcodeValid(vcodeValid);
                }
            }
        }));
    }

    /**
     * 处理校验失败结果
     */
    private void handleVcodeValid(VcodeValid vcodeValid) {
        // Codes -405 and -100000 both clear the stored login data; -405 also relaunches
        // MainActivity, returns to the first tab and opens login. -304 only shows the message, and
        // other codes do nothing. Example: ret=-100000 clears data, posts event 7 and shows the
        // message, but the tab stays where it is.
        int ret = vcodeValid.getRet();
        if(ret==-405 || ret==-100000) {
            // The work runs 20 ms later through the ViewPager's message queue on the main thread.
            binding.viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(ret==-405){
                        // start() launches only while App.isMainPending is false.
                        MainActivity.start(MainActivity.this, new AliyunLogBean());
                    }
                    LoadingDialog.getInstance(MainActivity.this).dismiss();
                    SpUtils.clearUserData();
                    UserUtils.clearUserInfo();
                    SkinCacheUtils.clearCache();
                    UserUtils.clearLoginState();
                    SpUtils.remove("userSkinResults");
                    // A stored WeChat authorization is revoked as well, so the next login starts
                    // fresh.
                    if (UMShareAPI.get(MainActivity.this).isAuthorize(MainActivity.this, SHARE_MEDIA.WEIXIN)) {
                        UMShareAPI.get(MainActivity.this).deleteOauth(MainActivity.this, SHARE_MEDIA.WEIXIN, null);
                    }
                    // Posted after all local data is cleared, so listeners see the logged-out
                    // state.
                    RxBus.getInstance().post(7, new RxBusBaseMessage());
                    // 显示消息后跳转登录
                    ToastUtils.showShortToast(vcodeValid.getMsg());
                    if(ret==-405){
                        MainActivity.this.setCurrentItem(0);
                        LoginActivity.start(MainActivity.this, trackBean);
                    }
                }
            }, 20);
        } else if(ret==-304){
            binding.viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(vcodeValid.getMsg());
                }
            }, 20);
        }
    }

    /**
     * 检查并保存UUID
     */
    private void checkAndStoreUuid() {
        // Generated only when nothing is stored, so the first value is kept from then on.
        if (TextUtils.isEmpty(SpUtils.getString("uuid", ""))) {
            String uuid = DeviceUtils.getUuid(this);
            SpUtils.putString("uuid", uuid);
        }
    }

    /**
     * 检查并保存IMEI
     */
    private void checkAndStoreImei() {
        // Only a hash of the IMEI is stored. An empty result stores nothing, which leaves the key
        // empty for the retry in onRequestPermissionsResult.
        if (TextUtils.isEmpty(SpUtils.getString("imei", ""))) {
            String imei = DeviceUtils.getIMEI(this);
            if (!TextUtils.isEmpty(imei)) {
                SpUtils.putString("imei", HashUtils.hash(imei));
            }
        }
    }

    /**
     * 获取肤质Tab红点版本
     */
    private void fetchRedDotVersion() {
        // Called on every resume. The request runs on the io scheduler, the result is handled on
        // the main thread, and errors are ignored.
        addSubscription(ApiClient.getApiService().getRedDotVersion("Android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<String> resultBean) {
                        // The dot shows only when ret is 0 and a non-empty version differs from
                        // "red_version". The new value is saved right away, so each server version
                        // shows the dot once. Example: stored "3", server "4"; the dot shows and
                        // "4" is saved, so the next resume with "4" changes nothing.
                        if (resultBean != null && resultBean.getRet() == 0) {
                            String version = resultBean.getResult();
                            if(!TextUtils.isEmpty(version)){
                                String oldVersion = SpUtils.getString("red_version", "");
                                if(!version.equals(oldVersion)){
                                    binding.includeBottom.ivRedDotThree.setVisibility(View.VISIBLE);
                                    SpUtils.putString("red_version", version);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * 定时检查发现Tab红点（每900秒）
     */
    private void scheduleVersionCheck() {
        // Ticks at once and then every 900 seconds. Each tick starts a new request whose
        // subscription is also added, so these subscriptions build up for the activity's lifetime.
        addSubscription(Observable.interval(0, 900, TimeUnit.SECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Subscription subscription = ApiClient.getApiService().checkNewVersion("Android")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<BaseResultBean<Integer>>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        showVersionRedDot();
                                    }

                                    @Override
                                    public void onNext(BaseResultBean<Integer> result) {
                                        // A result of 1 shows the dot directly. Any other outcome,
                                        // including a null body or the error path above, falls
                                        // back to the local version comparison.
                                        if (result != null && result.getResult() != null && result.getResult() == 1) {
                                            binding.includeBottom.ivRedDotTwo.setVisibility(View.VISIBLE);
                                        } else {
                                            showVersionRedDot();
                                        }
                                    }
                                });
                        addSubscription(subscription);
                    }
                }));
    }


    /**
     * 任务完成检查
     */
    private void checkTaskCompletion() {
        // Runs only when a task_id is stored. With ret 0 the id is removed whatever the status, so
        // each id is checked successfully only once. Status "1" shows the promoter popup.
        String task_id = SpUtils.getString("task_id", "");
        if (!TextUtils.isEmpty(task_id)) {
            addSubscription(ApiClient.getApiService().getTaskCompleteInfo(task_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResultBean<CompleteInfoBean>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(BaseResultBean<CompleteInfoBean> result) {
                            if (result.getRet() == 0) {
                                SpUtils.remove("task_id");
                                if (result.getResult() != null && result.getResult().getStatus().equals("1")) {
                                    // The promoter name is set after show() on the same popup
                                    // instance.
                                    PromoterPopup promoterPopup = new PromoterPopup(MainActivity.this);
                                    promoterPopup.show();
                                    promoterPopup.setPromoterName(result.getResult().getPromoterName());
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * 双击返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键：1秒内连按两次退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // A second press within 1000 ms exits through the default handling; otherwise the time
            // is recorded and true consumes the press. Example: presses at 10000 and 10600 give
            // 600 < 1000, so the app exits.
            if (currentTime - lastBackPressTime < 1 * 1000) {
                // Marked inactive and an exit event logged before the default back handling runs.
                App.isMainActive = false;
                // 退出应用的track日志
                AliyunLogger.logEvent(trackBean, intentLogBean, "20190610_316", new AliParBean().setE_key("exit_android_btn"));
                return super.onKeyDown(keyCode, event);
            } else {
                ToastUtils.showShortToast("再按一次退出花语集");
                lastBackPressTime = currentTime;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        // LinkedME 立即处理跳转
        LinkedME.getInstance().setImmediate(true);
        // The third tab's red dot is fetched again on every resume.
        fetchRedDotVersion();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 权限被拒绝时提示
        PermissionUtils.handlePermissionResult("拍照权限被拒绝，请到设置中开启", "相册权限被拒绝，请到设置中开启", requestCode, permissions, grantResults, null);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            try {
                // Only the first entry is checked. When phone state was missing it is first in the
                // request; when it was already granted, another permission sits at index 0 and
                // this block is skipped.
                if (grantResults.length > 0 && !TextUtils.isEmpty(permissions[0]) && permissions[0].equals(Manifest.permission.READ_PHONE_STATE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 获取IMEI
                    if(TextUtils.isEmpty(SpUtils.getString("imei", ""))){
                        String imei = DeviceUtils.getIMEI(this);
                        if (!TextUtils.isEmpty(imei)) {
                            SpUtils.putString("imei", HashUtils.hash(imei));
                            // User data is reloaded once an IMEI becomes available, and only when
                            // none was stored before.
                            requestUserData();
                        }
                    }
                    // The operator is saved only when CarrierUtils reports no carrier yet.
                    if(TextUtils.isEmpty(CarrierUtils.getCarrier())){
                        SpUtils.putString("ali_carrier", CarrierUtils.getOperator(this));
                    }
                    CarrierUtils.refresh(this);
                }
            } catch (Exception e) {

                LogUtils.log(e.getMessage());
            }
        }
    }

    /**
     * These accessors expose the two log beans; setTrackBean replaces the reference instead of
     * copying the bean.
     */
    public AliyunLogBean getIntentLogBean() {
        return intentLogBean;
    }

    public void setIntentLogBean(AliyunLogBean intentLogBean) {
        this.intentLogBean = intentLogBean;
    }

    public void setTrackBean(AliyunLogBean trackBean) {
        this.trackBean = trackBean;
    }

    public AliyunLogBean getTrackBean() {
        return trackBean;
    }

    /**
     * Returns the index last stored by a tab click or selectTab.
     */
    public int getTag() {
        return tag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放沉浸式状态栏
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        // 清理Handler防止内存泄漏
        if (handler != null) {
            // Removes the pending collapse message and any delayed task check; with the field set
            // to null, later RxBus events schedule nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        App.isMainActive = false;
    }

    /**
     * 重新打开时更新全局状态
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance receives a new intent, the same flags are restored as in
        // onCreate; the extra is not read again, so intentLogBean keeps its old value.
        App.isMainActive=true;
        App.isMainPending = false;
    }

    /**
     * 启动MainActivity
     */
    public static void start(Context context, AliyunLogBean aliyunLogBean) {
        // Does nothing while App.isMainPending is set. Otherwise isMainActive is marked true
        // before the activity is started.
        if (!App.isMainPending) {
            App.isMainActive = true;
            Intent intent = new Intent(context, MainActivity.class);
            // Carried as a Serializable extra under the key that onCreate reads back.
            intent.putExtra("AliyunLogBean", aliyunLogBean);
            context.startActivity(intent);
        }
    }

    /**
     * 根据Tab索引获取名称
     */
    private String tabName(int index) {
        // An index outside the four constants gives an empty string, so the logged label becomes,
        // for example, "_首页".
        String tab = "";
        switch (index) {
            case TAB_HOME:
                tab = "首页";
                break;
            case TAB_DISCOVER:
                tab = "发现";
                break;
            case TAB_SKIN:
                tab = "肤质";
                break;
            case TAB_MINE:
                tab = "我的";
                break;
        }
        return tab;
    }

    /**
     * 处理Handler消息的静态内部类（避免内存泄漏）
     */
    private static class ActivityHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a finished activity reachable.
         */
        WeakReference<MainActivity> activityRef;

        public ActivityHandler(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            // Only message 100 is handled, and nothing happens once the activity has been
            // collected.
            if (activity != null && msg.what == 100) {
                // Collapses only when the button is open, so repeated messages are harmless.
                if (!activity.binding.animButton.isClosed()) {
                    activity.binding.animButton.collapse();
                }
            }
        }
    }
}
