/*
 * Hosts four child activities, home, practice, skin and mine, as tabs in a MyTabHost, and keeps
 * each tab indicator's selected state in step with the current tab. On creation it requests any
 * missing storage, camera and location permissions, stores a device uuid if none exists, builds
 * the tabs and selects home. Tabs change through user taps, handled by the tab-change listener, or
 * through RxBus code-3 Integer messages. Taps on home or practice, throttled to one per second,
 * post RxBus codes 30 and 31. Exiting takes two back presses within a second, and RxBus
 * subscriptions are collected and dropped in onDestroy.
 */
package cn.zaldemex.p.activity;

import android.Manifest;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityMenuBinding;
import cn.zaldemex.p.activity.home.HomeActivity;
import cn.zaldemex.p.activity.mine.MineActivity;
import cn.zaldemex.p.activity.practice.PracticeActivity;
import cn.zaldemex.p.activity.skin.SkinManagerActivity;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.DeviceUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.view.MyTabHost;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 底部导航栏Activity
 * 主要集成了底部导航栏与各模块底层页面
 */
@Deprecated
public class MenuActivity extends TabActivity {

    /**
     * Cast from getTabHost, so the layout's tab host must be a MyTabHost for the click listener to
     * exist.
     */
    private MyTabHost tabHost;
    /**
     * The four indicator layouts are assigned in initTabs; setCurrentTab and resetTabSelection
     * need them non-null, so initTabs must run before listeners or RxBus can switch tabs.
     */
    private LinearLayout homeTab;
    private LinearLayout mineTab;
    private LinearLayout skinTab;
    private LinearLayout practiceTab;

    //返回键点击上次时间
    private long lastBackPressTime = 0;
    /**
     * Records the tab index last chosen through RxBus.
     */
    private int tag = 0;

    //tab cocurrency click prevention
    private long lastTabClickTime = 0;
    /**
     * Minimum gap in milliseconds between tab clicks that post RxBus events.
     */
    public static final int TAB_CLICK_INTERVAL = 1000;
    /**
     * These indexes match the order of addTab calls in initTabs.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_PRACTICE = 1;
    public static final int TAB_SKIN = 2;
    public static final int TAB_MINE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMenuBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_menu);

        StatusBarUtils.setStatusBar(this, 0, null);

        //判断是否已经登录
        UserUtils.isLogin();

        requestPermissions();

        // Written only when no uuid is stored, so it stays the same across launches.
        if (TextUtils.isEmpty(SpUtils.getString("uuid", ""))) {
            SpUtils.putString("uuid", DeviceUtils.getUuid(this));
        }
        tabHost = (MyTabHost) getTabHost();
        tabHost.getTabWidget().setDividerDrawable(null);
        initTabs();
        //设置底部导航tab
        tabHost.setCurrentTab(TAB_HOME);
        // The change listener is attached only later in setupListeners, so the home indicator is
        // selected by hand.
        homeTab.setSelected(true);
        setupListeners();

        //RxBus事件注册
        initRxBus();

        MobclickAgent.setDebugMode(false);
    }

    /**
     * 权限申请
     */
    private void requestPermissions() {
        // Only permissions not yet granted are requested. For example, if only the camera is
        // denied, the request array is just CAMERA.
        final int writeAllow = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int cameraAllow = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        final int locateAllow1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        final int locateAllow2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        ArrayList<String> permissions = new ArrayList<>();
        if (writeAllow != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (cameraAllow != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (locateAllow1 != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (locateAllow2 != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        //弹出授权框  PERMISSION_GRANTED
        if (permissions.size() > 0) {
            String[] permiss = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                permiss[i] = permissions.get(i);
            }
            // Request code 100 is the one onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(MenuActivity.this, permiss, 100);
        }
    }

    /**
     * 初始化底部导航tab
     */
    private void initTabs() {
        // HomeTab
        Intent intentHome = new Intent().setClass(this, HomeActivity.class);
        // Each tab pairs an inflated indicator view with an intent for its child activity; the
        // indicator's inner layout is kept for selection state.
        View viewHome = LayoutInflater.from(this).inflate(R.layout.menu_item_01, null);
        homeTab = (LinearLayout) viewHome.findViewById(R.id.ll_menu_one);
        TabHost.TabSpec specHome = tabHost.newTabSpec("HomeActivity")
                .setIndicator(viewHome).setContent(intentHome);
        tabHost.addTab(specHome);

        // PracticeTab
        Intent intentPractice = new Intent().setClass(this, PracticeActivity.class);
        View viewPractice = LayoutInflater.from(this).inflate(R.layout.menu_item_02, null);
        practiceTab = (LinearLayout) viewPractice.findViewById(R.id.ll_menu_two);
        TabHost.TabSpec specPractice = tabHost.newTabSpec("PracticeActivity")
                .setIndicator(viewPractice).setContent(intentPractice);
        tabHost.addTab(specPractice);

        // 皮肤Tab
        Intent intentSkin = new Intent().setClass(this, SkinManagerActivity.class);
        View viewSkin = LayoutInflater.from(this).inflate(R.layout.menu_item_03, null);
        skinTab = (LinearLayout) viewSkin.findViewById(R.id.ll_menu_three);
        TabHost.TabSpec specSKin = tabHost.newTabSpec("SkinManagerActivity")
                .setIndicator(viewSkin).setContent(intentSkin);
        tabHost.addTab(specSKin);

        // 我的Tab
        Intent intentMine = new Intent().setClass(this, MineActivity.class);
        View viewMine = LayoutInflater.from(this).inflate(R.layout.menu_item_04, null);
        mineTab = (LinearLayout) viewMine.findViewById(R.id.ll_menu_four);
        TabHost.TabSpec specMine = tabHost.newTabSpec("MineActivity")
                .setIndicator(viewMine).setContent(intentMine);
        tabHost.addTab(specMine);
    }


    /**
     * TabChange Listener
     */
    private void setupListeners() {
        // Reads the index from the host rather than the tag string and syncs the indicators.
        tabHost.setOnTabChangedListener(tabId -> {
            int index = tabHost.getCurrentTab();
            setCurrentTab(index);
        });

        tabHost.setTabClickListener(index -> {
            //prevent click interval less than 1000ms
            long currentClickTime = Calendar.getInstance().getTimeInMillis();
            // The window counts from the last accepted click: a click at 5000 ms after one
            // accepted at 4500 ms is ignored, and lastTabClickTime stays 4500.
            if (currentClickTime - lastTabClickTime > TAB_CLICK_INTERVAL) {
                lastTabClickTime = currentClickTime;
                if (index == TAB_HOME) { //切换到首页tab
                    RxBus.getInstance().post(30, new RxBusBaseMessage());
                } else if (index == TAB_PRACTICE) {
                    RxBus.getInstance().post(31, new RxBusBaseMessage());
                }
            }
        });

    }

    /**
     * 设置当前tab的状态
     */
    private void setCurrentTab(int index) {
        // Each case clears all four indicators before selecting one; any other index changes
        // nothing.
        switch (index) {
            case TAB_HOME:
                resetTabSelection();
                homeTab.setSelected(true);
                break;
            case TAB_PRACTICE:
                resetTabSelection();
                practiceTab.setSelected(true);
                break;
            case TAB_SKIN:
                resetTabSelection();
                skinTab.setSelected(true);
                break;
            case TAB_MINE:
                resetTabSelection();
                mineTab.setSelected(true);
                break;
        }
    }

    /**
     * 重置tab状态
     */
    public void resetTabSelection() {
        homeTab.setSelected(false);
        practiceTab.setSelected(false);
        skinTab.setSelected(false);
        mineTab.setSelected(false);
    }


    /**
     * 初始化RxBus类
     */
    private void initRxBus() {
        addSubscription(RxBus.getInstance()
                .toObservable(3, Integer.class)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Values of 4 or more are ignored. The indicators are also set directly
                        // here, so they match the tab even if the host raises no change event.
                        if (integer < 4) {
                            tabHost.setCurrentTab(integer);
                            setCurrentTab(integer);
                            tag = integer;//当前选中tab的位置
                        }
                    }
                }));
    }


    /**
     * 重写方法：按键双击返回功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断两次点击的时间差
            if ((System.currentTimeMillis() - lastBackPressTime) < 1000) {
                return super.onKeyDown(keyCode, event);
            } else {
                //返回键提示再按一次退出
                ToastUtils.showShortToast("再按一次退出晴川");
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // Both analytics libraries are told about resume and pause in matching lifecycle methods.
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Created on the first addSubscription, so it is null if nothing was ever added.
     */
    private CompositeSubscription subscriptions;
    public void addSubscription(Subscription subscription) {
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing ends the RxBus listener so it does not act on a destroyed activity.
        super.onDestroy();
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
        }
    }

    /**
     * 使用统一的进入页面方法
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MenuActivity.class);
        // Starts the tab screen with no extras.
        context.startActivity(intent);
    }
}
