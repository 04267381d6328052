/*
 * Builds a skin-test home screen. It shows a grid of skin tests, the user's cached test result and
 * score, test blocks, skin tags, recommended-goods tabs and box products, with share and retest
 * actions. Data comes three ways: InitInfoLoader2 supplies the test lists, loadUserSkinData reads
 * the result cached by SkinCacheUtils, and SkinPresenter calls back through the SkinManagerView
 * methods. Visibility drives the first load: setUserVisibleHint sets mIsVisible, and once
 * onActivityCreated has set viewCreated, refreshOnVisible loads both sources and registers the
 * RxBus listeners. Those listeners re-run parts of the load on login, logout, state and test
 * events, and clicks, tab changes and scroll sections are logged through AliyunLogger with
 * secondLogBean.
 */
package cn.zaldemex.p.fragment.skin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.practice.TestResultActivity;
import cn.zaldemex.p.activity.skin.MySkinReportActivity;
import cn.zaldemex.p.activity.skin.PracticeTestActivity;
import cn.zaldemex.p.activity.skin.ScroeDetailActivity;
import cn.zaldemex.p.activity.skin.SkinBoxDetailActivity;
import cn.zaldemex.p.activity.skin.SkinIndexActivity;
import cn.zaldemex.p.activity.skin.SkinLoveActivity;
import cn.zaldemex.p.activity.skin.SkinManagerActivity;
import cn.zaldemex.app.adapter.BoxAdapter;
import cn.zaldemex.app.adapter.SkinGoodsAdapter2;
import cn.zaldemex.app.adapter.SkinListAdapter2;
import cn.zaldemex.app.adapter.SkinReportBlockAdapter;
import cn.zaldemex.app.adapter.SkinTestBlockAdapter;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.BoxWindowBean;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.SkinConfigBean;
import cn.zaldemex.p.bean.SkinGoods;
import cn.zaldemex.p.bean.SkinGuideBean;
import cn.zaldemex.p.bean.SkinLists;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.WenjuanWindowBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CheckLockBean;
import cn.zaldemex.p.bean.newbean.EntitySkinTestUnscrambleBean;
import cn.zaldemex.p.bean.newbean.HotTagKeyWords;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.bean.newbean.SkinTestBlockCachesBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.bean.newbean.ZeroGoodsBean;
import cn.zaldemex.p.callback.CheckLockCallback;
import cn.zaldemex.p.callback.TabSelectedListener;
import cn.zaldemex.p.callback.view.SkinManagerView;
import cn.zaldemex.p.databinding.FragmentSkinNewBinding;
import cn.zaldemex.p.http.cache.CacheManager;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.model.ShareApi;
import cn.zaldemex.p.popu.BoxWindowPopup;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.p.presenter.SkinPresenter;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ShareUtil;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.SkinGoodsLoader;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.ItemClickListener;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.view.ObservableScrollView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@Deprecated
public class SkinNew extends BaseLoadFragment<FragmentSkinNewBinding> implements SkinManagerView {
    /**
     * Set only in setUserVisibleHint. Combined with resumed, it gates page timing in onResume and
     * onPause, the page log in showSkinLists and the goods-tab logging.
     */
    protected boolean mIsVisible;
    /**
     * Becomes true once init info with at least four skin lists has been shown. While it is false,
     * an RxBus state event of any type other than 1 loads init data again.
     */
    private boolean initDataLoaded;
    /**
     * Starts true and is cleared by the first init load that lacks enough lists, so
     * requestSkinList is asked at most once per fragment.
     */
    private boolean initRetryPending = true;
    /**
     * The first result load may use the cached SkinManagerBean; every later load goes to
     * skinPresenter.loadSkinGoods.
     */
    private boolean presenterDataRequested;
    /**
     * Set as the last step of onActivityCreated. Until then setUserVisibleHint skips the status
     * bar and the manual onResume/onPause calls, and refreshOnVisible does nothing, because
     * contentBinding may not be ready.
     */
    private boolean viewCreated;
    /**
     * refreshOnVisible acts only while this is true. loadUserSkinData clears it at its end,
     * outside its try block, so it is cleared even when loading throws. This keeps the RxBus
     * listeners from being registered again on later visits.
     */
    private boolean firstLoad = true;
    /**
     * Makes AdManager.getAdUrl run at most once, on the first resume while visible. An empty
     * result is kept and simply suppresses the ad.
     */
    private boolean adUrlFetched;
    /**
     * True between onResume and onPause, including the calls setUserVisibleHint makes itself.
     */
    private boolean resumed;
    /**
     * setupGoodsTabs runs on every skin-manager load, but the tab-selected listener and the "more"
     * click listener are added only on the first successful load. Without this flag each reload
     * would stack another listener, and one tab change would log and refresh several times.
     */
    private boolean tabListenerAttached;
    /**
     * Set the first time showSkinLists runs while visible and resumed with an activity attached.
     * mainActivity.trackTab(2) is called only before that moment.
     */
    private boolean skinShown;

    /**
     * Time of the last scheduled ad display. onResume calls within 1000 ms of it schedule nothing.
     */
    private long lastResumeTime;
    /**
     * Time of the last load scheduled by refreshOnVisible. Visibility changes within 5000 ms of it
     * do not schedule another load.
     */
    private long lastVisibleTime;

    private SkinListAdapter2 skinListAdapter;
    private TextView titleText;
    private ImageView rightTitleIcon;
    private PopupMenu popupMenu;
    private SkinPresenter skinPresenter;
    private SkinTestBlockAdapter testBlockAdapter;
    private SkinReportBlockAdapter skinTestMiniAdapter;
    private SkinGoodsAdapter2 goodsAdapter;
    /**
     * Ad address for the "skin_test" slot, fetched once in onResume and shown 150 ms later when
     * non-empty.
     */
    private String adUrl;
    private AdManager adManager;
    /**
     * Index of the selected goods tab. The tab listener writes it and the "more recommend" click
     * reads it. It stays 0 until a tab is selected.
     */
    private int position;
    /**
     * Last vertical offset reported by the scroll view. Its absolute value is used, so negative
     * offsets count like positive ones.
     */
    private int scrollOffset;
    /**
     * Starts at 1920 and is replaced in onActivityCreated by the real screen width.
     * updateScrollSection uses it as the height of one scroll section.
     */
    private int screenWidth = 1920;
    /**
     * Both start at -1, so the first scroll event, which lands in section 0 or higher, always
     * differs and gets logged.
     */
    private int lastScrollSection = -1;
    private int currentScrollSection = -1;
    /**
     * Tag built by buildTagName from the cached test result. It drives loadTagInfo, polling on
     * each visible switch and the box-detail link. setSkinResultVisible(false) resets it to empty,
     * which stops those requests.
     */
    private String tagName;
    private MainActivity mainActivity;
    private BoxAdapter boxProductAdapter;
    /**
     * Last box window passed to showBoxWindow, kept whether or not its popup was shown.
     */
    private BoxWindowBean boxWindow;
    private BoxWindowPopup boxWindowPopup;
    private ImmersionBar statusBarConfig;
    /**
     * Gson JSON of the last result whose doyenScore was added to the user. updateUserScore
     * compares against it so the same result does not add points twice. It lives only in memory,
     * so a new fragment instance starts empty.
     */
    private String scoredResult;
    /**
     * Latest goods categories. The tab listener reads this field rather than a captured list, so
     * it sees categories from later reloads.
     */
    private List<SkinGoods> skinGoodsList;

    /**
     * One listener serves the bottom share image, the three platform buttons and the help icon,
     * branching on the view id. Every branch, help included, runs only after the skin check below,
     * so without a skin code, a skin category or a user each button only shows the toast.
     */
    private SafeClickListener shareClickListener = new SafeClickListener() {
        /**
         * 处理按钮点击事件
         *
         * @param v 被点击的视图
         */
        @Override
        protected void onSafeClick(View v) {
            UserInfo user = UserUtils.getUserInfo();
            final String skin = UserUtils.getSkinCode(user);
            String mySkin = UserUtils.getSkinCategory();
            //分享的路径
            final String shareUrl = "https://m.skinapp.example/skin_share/index.htm?skin=" + skin + "&mySkin=" + mySkin;
            if (TextUtils.isEmpty(skin) || TextUtils.isEmpty(mySkin) || user == null) {
                ToastUtils.showShortToast("暂未获取到肤质信息");
                return;
            }
            HashMap<String, AliParBean> map;
            switch (v.getId()) {
                // The type picked in the popup serves both as the log map's share type and as the
                // platform passed to shareSkinResult. The shareTo value 2 marks this screen's
                // buttons, where the title menu passes 0.
                case R.id.sdv_skin_share_bottom://分享
                    SharePopup2 sharePopup = new SharePopup2(mainActivity);
                    sharePopup.setShareTypeListener(new SharePopup2.ShareTypeListener() {
                        @Override
                        public void onShareTypeSelected(int type) {
                            HashMap<String, AliParBean> map = AliLogMapBuilder.buildShareMap(2, type, 7);
                            AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), AliyunLogParams.getEventId(map), AliyunLogParams.getEventParams(map), null, null);

                            shareSkinResult(type, 2, String.valueOf(user.getId()), shareUrl);
                        }
                    });
                    sharePopup.show();
                    break;
                // The three direct buttons skip the popup and pass fixed platforms 1, 2 and 3.
                // Each builds its log map with the same numbers it shares with.
                case R.id.iv_skin_share_vx://微信分享
                    map = AliLogMapBuilder.buildShareMap(2, 1, 7);
                    AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), AliyunLogParams.getEventId(map), AliyunLogParams.getEventParams(map), null, null);

                    shareSkinResult(1, 2, String.valueOf(user.getId()), shareUrl);
                    break;
                case R.id.iv_skin_share_pyq://朋友圈
                    map = AliLogMapBuilder.buildShareMap(2, 2, 7);
                    AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), AliyunLogParams.getEventId(map), AliyunLogParams.getEventParams(map), null, null);

                    shareSkinResult(2, 2, String.valueOf(user.getId()), shareUrl);
                    break;
                case R.id.iv_skin_share_sina://微博
                    map = AliLogMapBuilder.buildShareMap(2, 3, 7);
                    AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), AliyunLogParams.getEventId(map), AliyunLogParams.getEventParams(map), null, null);

                    shareSkinResult(3, 2, String.valueOf(user.getId()), shareUrl);
                    break;
                // Reached only when skin info exists, because of the early return above. Without a
                // result the help icon shows the toast instead of opening the score detail page.
                case R.id.iv_skin_help://跳到肤质详情页
                    AliyunLogger.logEvent(secondLogBean,
                            mainActivity.getIntentLogBean(),
                            "20190610|282",
                            new AliParBean().setE_key("skin_rule_btn"),//埋点
                            "skin_score",
                            null);
                    ScroeDetailActivity.start(mainActivity, secondLogBean);
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity: the cast throws ClassCastException for any other host.
        // Many handlers later call its log-bean methods.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.debug("create----skin");

        // Created before initViews because the beauty-test click listener and later callbacks call
        // skinPresenter.
        skinPresenter = new SkinPresenter(this);

        // Replaces the 1920 default before the scroll listener starts computing sections.
        screenWidth = ScreenUtils.getScreenWidth();

        // The page id is set before initViews hands secondLogBean to the adapters, so their logs
        // carry "skin".
        secondLogBean.setPage_id("skin");
        initViews();

        // Set last, after every view and adapter exists, so setUserVisibleHint and
        // refreshOnVisible can safely touch contentBinding.
        viewCreated = true;
    }

    private void initViews() {
        //1.测试列表
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        contentBinding.rvSkinList.setLayoutManager(layoutManager);
        skinListAdapter = new SkinListAdapter2(mainActivity);
        skinListAdapter.setApplyClickListener(new ApplyItemClickListener() {
            @Override
            public void onApplyClick(String para_key, AliParBean bean, String ref, AliParBean path) {
                // Item clicks inside the list adapter are logged with the activity's intent bean
                // as referrer, like the fragment's own events.
                AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), para_key, bean, ref, path);
            }
        });
        contentBinding.rvSkinList.setAdapter(skinListAdapter);
        skinListAdapter.setPageLogBean(secondLogBean);

        // StringUtils.buildColoredText colors the "四项肤质测试" part of the tip text.
        contentBinding.tvUntestTip.setText(StringUtils.buildColoredText("完成以下四项肤质测试，找到适合你自己的护肤品！",
                "四项肤质测试", R.color.color_skin_untest_tip));
        contentBinding.llBeautyTest.setOnClickListener(new View.OnClickListener() {//开始美肤测试
            @Override
            public void onClick(final View view) {
                // The click is recorded before the login check, so taps by logged-out users are
                // counted too.
                AnalyticsHelper.recordEvent("skin", "skin_bea_test", System.currentTimeMillis());
                if (!UserUtils.isLogin(mainActivity)) {
                    return;
                }
                // Loading stays shown until checkLock answers. A null answer only hides it and
                // opens nothing.
                showLoading();
                skinPresenter.checkLock(new CheckLockCallback() {
                    @Override
                    public void onResult(Object resultBean) {
                        handleLockResult((CheckLockBean.CheckLockResultBean) resultBean);
                    }

                    public void handleLockResult(CheckLockBean.CheckLockResultBean res) {
                        hideLoading();
                        if (res != null) {
                            // A locked result opens the result page for that tag. Otherwise the
                            // tap is logged with the tag as beautyid and the practice test opens
                            // for it.
                            if (res.isLock()) {
                                TestResultActivity.start(view.getContext(), res.getTagId(), true, secondLogBean);
                            } else {
                                AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), "20190610|262", new AliParBean().setE_key("skin_beauty_test_btn"),//埋点
                                        "beauty_test_questionnaire",
                                        new AliParBean().setBeautyid(res.getTagId()));
                                PracticeTestActivity.start(view.getContext(), res.getTagId(), true, secondLogBean);
                            }
                        }
                    }
                });
            }
        });

        //2.肤质测试列表
        initAdapters();
    }

    private void initAdapters() {
        //2.1 分享
        ImageLoader.loadResource(contentBinding.sdvSkinShareBottom, R.drawable.icon_skin_share_bottom);//肤质结果分享按钮
        // All five share and help views use the same listener, which tells them apart by view id.
        contentBinding.sdvSkinShareBottom.setOnClickListener(shareClickListener);
        contentBinding.ivSkinShareVx.setOnClickListener(shareClickListener);
        contentBinding.ivSkinSharePyq.setOnClickListener(shareClickListener);
        contentBinding.ivSkinShareSina.setOnClickListener(shareClickListener);
        contentBinding.ivSkinHelp.setOnClickListener(shareClickListener);

        //2.2 肤质测试列表
        LinearLayoutManager manager = new LinearLayoutManager(mainActivity);
        // Vertical list of test blocks, filled later in loadUserSkinData from the cached result.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.rvSkinTest.setLayoutManager(manager);

        testBlockAdapter = new SkinTestBlockAdapter(mainActivity);
        testBlockAdapter.setLogBean(secondLogBean);
        testBlockAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(Object obj) {//跳到对应的测试
                onTestBlockClick((SkinTestBlockCachesBean) obj);
            }

            // Logs only and starts no activity. Example: a block with id 4 is logged with e_id 3,
            // skintestid "4" and the test type id that SkinCacheUtils gives for 4. A block with id
            // 2 keeps e_id 1.
            public void onTestBlockClick(SkinTestBlockCachesBean temp) {
                // 测试编号映射为埋点序号，其余编号按 1 处理
                int e_id = 1;
                switch (temp.getId()) {
                    case 1:
                        e_id = 1;
                        break;
                    case 3:
                        e_id = 2;
                        break;
                    case 4:
                        e_id = 3;
                        break;
                    case 5:
                        e_id = 4;
                        break;
                }
                //埋点代码
                AliyunLogger.logEvent(secondLogBean,
                        mainActivity.getIntentLogBean(),
                        "20190610|286",
                        new AliParBean().setE_id(e_id).setE_key("skin_sorttest"),
                        "skin_test_questionnaire",
                        new AliParBean()
                                .setSkintestid(temp.getId() + "")
                                .setTesttypeid(SkinCacheUtils.getTestTypeId(temp.getId())));
            }
        });
        contentBinding.rvSkinTest.setAdapter(testBlockAdapter);
        // Nested scrolling is off so the outer ObservableScrollView does all scrolling and keeps
        // reporting offsets to the section logic.
        contentBinding.rvSkinTest.setNestedScrollingEnabled(false);
        contentBinding.rvSkinTest.setHasFixedSize(true);

        contentBinding.tvSkinReport.setOnClickListener(new SafeClickListener() {//肤质报告跳转
            @Override
            protected void onSafeClick(View temp) {
                // The click is logged before the report page starts and before AnalyticsHelper
                // records it.
                add_skin_report();     // 埋点回调
                MySkinReportActivity.start(temp.getContext(), secondLogBean);
                AnalyticsHelper.recordEvent("skin", "skin_report", System.currentTimeMillis());
            }

            /**
             * skin 肤质测试  埋点
             */
            private void add_skin_report() {
                AliyunLogger.logEvent(secondLogBean,
                        mainActivity.getIntentLogBean(),
                        "20190610|280",
                        new AliParBean().setE_key("skin_report"),
                        "skin_report",
                        null);
            }
        });
        contentBinding.tvSkinMore.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                // Logs, opens the skin index page, then records the click with AnalyticsHelper.
                add_skin_more();      // 埋点回调
                SkinIndexActivity.start(view.getContext(), secondLogBean);

                AnalyticsHelper.recordEvent("skin", "skin_more", System.currentTimeMillis());
            }

            /**
             * skin 添加埋点方法
             */
            private void add_skin_more() {
                AliyunLogger.logEvent(secondLogBean,
                        mainActivity.getIntentLogBean(),
                        "20190610|281",
                        new AliParBean().setE_key("skin_more"),
                        "skin_guide",
                        null);
            }
        });

        //2.3 推荐护肤品
        StaggeredGridLayoutManager goodsLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // Three-column grid for the goods of the selected tab. showGoodsForTab fills it with at
        // most three items.
        goodsLayoutManager.setAutoMeasureEnabled(true);
        contentBinding.rvSkinGoods.setLayoutManager(goodsLayoutManager);
        goodsAdapter = new SkinGoodsAdapter2();
        goodsAdapter.setAliyunLogBean(secondLogBean);
        goodsAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object bean, int position) {//点击进入产品详情页
                GoodsBean temp = (GoodsBean) bean;
                onGoodsClick(temp, position);
            }

            // Logs the goods id, mid and adapter position as e_index, with goods_detail and the
            // same ids as the path. No detail page is started here.
            public void onGoodsClick(GoodsBean goodsBean, int position) {
                AliyunLogger.logEvent(secondLogBean,
                        mainActivity.getIntentLogBean(),
                        "20190610|288",
                        new AliParBean().setE_key("skin_fav_goods")
                                .setGoodsid(goodsBean.getId())
                                .setGoodsmid(goodsBean.getMid())
                                .setE_index(position), "goods_detail", new AliParBean().setGoodsid(goodsBean.getId()).setGoodsmid(goodsBean.getMid()));
            }
        });
        contentBinding.rvSkinGoods.setAdapter(goodsAdapter);
        contentBinding.rvSkinGoods.setNestedScrollingEnabled(false);//不让滚动
        contentBinding.rvSkinGoods.setHasFixedSize(true);

        //3.1 顶部标题链接
        StaggeredGridLayoutManager topTestLayoutManager = new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL);
        topTestLayoutManager.setAutoMeasureEnabled(true);
        contentBinding.rvTopTest.setLayoutManager(topTestLayoutManager);
        // Four-column strip at the top that mirrors the test blocks. The scroll listener fades it
        // in as a sticky summary.
        skinTestMiniAdapter = new SkinReportBlockAdapter();
        contentBinding.rvTopTest.setAdapter(skinTestMiniAdapter);

        //4.scrollview监听事件
        contentBinding.scrollView.setScrollViewListener(new ObservableScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(ObservableScrollView v, int x, int y, int oldx, int oldy) {
                // Storing the offset first lets updateScrollSection read the new value.
                scrollOffset = y;
                updateScrollSection();
                // 滚动 200~750 之间顶部列表逐渐显示
                if (Math.abs(y) < 200) {
                    contentBinding.rvTopTest.setVisibility(View.GONE);
                } else if (Math.abs(y) >= 200 && Math.abs(y) <= 750) {
                    // Worked example: y = 475 gives (475 - 200) / 550 = 0.5 alpha. Below 200 the
                    // strip is gone, and above 750 it is fully opaque.
                    float alpha = ((Math.abs(y) - 200) * 1.0f / (750 - 200));
                    contentBinding.rvTopTest.setVisibility(View.VISIBLE);
                    contentBinding.rvTopTest.setAlpha(alpha);
                } else {
                    contentBinding.rvTopTest.setVisibility(View.VISIBLE);
                    contentBinding.rvTopTest.setAlpha(1f);
                }
            }
        });

        //5.定制丨明星护肤产品
        contentBinding.rvBoxProducts.setLayoutManager(new LinearLayoutManager(mainActivity));
        // Vertical list of box products, shown by showBoxProducts.
        boxProductAdapter = new BoxAdapter();
        boxProductAdapter.setSecondLogBean(secondLogBean);
        contentBinding.rvBoxProducts.setAdapter(boxProductAdapter);
    }

    /**
     * 更新scroll的竖直方向标识
     */
    private void updateScrollSection() {
        //当前是第几屏
        int section = Math.abs(scrollOffset) / screenWidth;
        // Rounds the offset to the nearest section, with an exact half rounding down. With a width
        // of 1080, y = 1600 has remainder 520 ≤ 540 and gives section 1, while y = 1700 has
        // remainder 620 and gives section 2. Only a change of section is logged, so small scrolls
        // within a section send nothing.
        if (Math.abs(scrollOffset) % screenWidth <= screenWidth / 2) {
            currentScrollSection = section;
        } else {
            currentScrollSection = section + 1;
        }
        if (lastScrollSection != currentScrollSection) {
            lastScrollSection = currentScrollSection;

            scroll_log(currentScrollSection);
        }
    }

    /**
     * 页内滚动的埋点
     *
     * @param id 标识   0,1,2...
     */
    private void scroll_log(int id) {
        //滚动埋点

        AliyunLogger.logSimpleEvent(secondLogBean,
                mainActivity.getIntentLogBean(),
                "20190610|342",
                new AliParBean().setE_key("my_skin_roll")
                        .setE_index(id));

        // Besides the event, the section goes out as the flow parameter of a separate "skin" page
        // log, so every section change yields two log records.
        AliyunLogBean aliyunLogBean = new AliyunLogBean();
        aliyunLogBean.setPage_id("skin").setPage_par(new AliParBean().setFlow(id));
        AliyunLogger.logPage(aliyunLogBean, mainActivity.getIntentLogBean());
    }

    private void loadInitData() {
        LogUtils.debug("加载----skin---initInitDataView");
        // The loader reports its result through onInitInfoLoaded and hands its Subscription
        // through onError. onComplete does nothing.
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onInitInfoLoaded(InitInfo initInfo) {
                // Init info counts as loaded only with at least four skin lists. Otherwise the
                // presenter's requestSkinList is tried, but only once, because initRetryPending is
                // cleared here.
                if (initInfo != null && initInfo.getSkinlists() != null && initInfo.getSkinlists().size() >= 4) {
                    initDataLoaded = true;
                    showSkinLists(initInfo.getSkinlists());
                } else if (initRetryPending) {
                    initRetryPending = false;
                    // The presenter's answer comes back through showSkinLists, which applies the
                    // same four-list minimum.
                    skinPresenter.requestSkinList();
                }
            }

            @Override
            public void onError(Subscription throwable) {
                // The loader's Subscription goes to addSubscription, where the RxBus subscriptions
                // of this fragment also go.
                addSubscription(throwable);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_skin_new;
    }

    @Override
    public void onQuestionnaireShown() {

    }

    @Override
    public void showSkinLists(List<SkinLists> lists) {
        // Fewer than four lists, or null, are ignored, so the current grid stays. This is the same
        // threshold loadInitData uses.
        if (lists == null || lists.size() < 4) {
            return;
        }
        // While the page is really shown, the previous track bean becomes the referrer of this
        // page log and the next intent bean, and this page's bean becomes the new track bean.
        // trackTab(2) runs only before the first such call.
        if (mIsVisible && resumed && mainActivity != null) {
            if (!skinShown) {
                mainActivity.trackTab(2);
            }
            AliyunLogger.logPage(secondLogBean, mainActivity.getTrackBean());
            mainActivity.setIntentLogBean(mainActivity.getTrackBean());
            mainActivity.setTrackBean(secondLogBean);
            skinShown = true;
        }

        showContent();
        // The adapter's content is replaced, not appended, so repeated loads do not duplicate
        // items.
        skinListAdapter.clear();
        skinListAdapter.addAll(lists);
        skinListAdapter.notifyDataSetChanged();

        // The cached test result is applied again after the lists are replaced, so items show the
        // user's test state. When no result is cached, the earlier one set on the adapter stays.
        SkinManagerInterResultBean temp = SkinCacheUtils.getSkinManagerInterResult();
        if (temp != null) {
            skinListAdapter.setInterResult(temp);
            skinListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets other code read the bean this page logs with, whose page id is "skin".
     */
    public AliyunLogBean getPageLogBean() {
        return secondLogBean;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void showSkinConfig(SkinConfigBean skinConfig) {

    }

    @Override
    public void showWenjuanWindow(WenjuanWindowBean wenjuanWindow) {

    }

    @Override
    public void onQuickApplyLoaded(List<ZeroGoodsBean.QuickApplyBean> quickApply) {

    }

    @Override
    public void onSkinManagerLoaded(SkinManagerBean skinManager) {
        // A null skinManager makes applySkinGuide throw inside its own try, which only logs. The
        // RxBus post below is then skipped as well.
        applySkinGuide(skinManager);
        if (skinManager != null) {
            SkinGuideBean skin = skinManager.getSkin();
            if (skin != null) {
                // Other screens subscribed to code 8 receive the skin category as a plain value.
                RxBus.getInstance().post(8, skin.getCategory());
            }
        }
    }

    @Override
    public void onBoxLoaded() {

    }

    @Override
    public void resetState() {
        // The presenter asks for the no-result layout, which also clears tagName.
        setSkinResultVisible(false);
    }

    @Override
    public void showContentView() {
        // Hides the loading indicator and switches to the base fragment's error view.
        hideLoading();
        showErrorView();
    }

    @Override
    public void showBoxProducts(BoxInfoBean boxInfoBean) {
        if (boxInfoBean != null) {
            // Products replace the box list only when there is at least one. A non-null bean with
            // no products leaves the section's visibility and content as they were, while a null
            // bean hides it.
            if (boxInfoBean.getProductList() != null && boxInfoBean.getProductList().size() != 0) {
                contentBinding.llBoxProduct.setVisibility(View.VISIBLE);
                boxProductAdapter.clear();
                boxProductAdapter.setData(boxInfoBean.getProductList());
                boxProductAdapter.notifyDataSetChanged();
            }
            boxInfoBean.getBoxProject();
        } else {
            contentBinding.llBoxProduct.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBoxWindow(final BoxWindowBean box) {
        // box must not be null, since getLevel is called on it. The box is stored even when no
        // popup is shown.
        boxWindow = box;
        int version = SpUtils.getInt("box_window_version", -1);
        // 同一版本的弹窗只显示一次
        if (box.getLevel() != version) {
            // One popup is reused for every box window. Its image and click listener are replaced
            // on each show.
            if (boxWindowPopup == null) {
                boxWindowPopup = new BoxWindowPopup(mainActivity);
            }
            boxWindowPopup.show();
            boxWindowPopup.setImageUrl(box.getImageSrc());
            boxWindowPopup.setBoxWindowListener(new BoxWindowPopup.BoxWindowListener() {
                @Override
                public void onBoxClick() {
                    // A "box" target opens box detail for the current tagName, which may still be
                    // empty if no result was loaded.
                    if ("box".equals(box.getBox())) {
                        SkinBoxDetailActivity.startByTagName(getContext(), tagName, secondLogBean);
                    } else {
                        "skin".equals(box.getBox());
                    }
                }
            });
            // Stored after the popup shows. With "3" stored, a box of level 4 is shown and stores
            // 4, and a second level-4 box shows nothing. With nothing stored, any level other than
            // -1 shows the first time.
            SpUtils.putInt("box_window_version", box.getLevel());
        }
    }

    private void applySkinGuide(SkinManagerBean skinManager) {
        try {
            // skinManager may be null: the resulting exception is caught below and only logged,
            // leaving the screen unchanged.
            SkinGuideBean skinGuide = skinManager.getSkin();

            if (skinGuide != null) {
                String tags = skinGuide.getTags();
                // Exactly two comma-separated tags fill the two labels. "A,B" shows A and B, while
                // "A,B,C", "A" or an empty value clears both.
                if (!TextUtils.isEmpty(tags) && tags.contains(",")) {
                    String[] arr = tags.split(",");
                    if (arr.length == 2) {
                        contentBinding.tvSkinTag1.setText(arr[0]);
                        contentBinding.tvSkinTag2.setText(arr[1]);
                    } else {
                        contentBinding.tvSkinTag1.setText("");
                        contentBinding.tvSkinTag2.setText("");
                    }
                } else {
                    contentBinding.tvSkinTag1.setText("");
                    contentBinding.tvSkinTag2.setText("");
                }

                //4.goods
                setupGoodsTabs(skinManager.getGood());
            } else {
                // Without a skin guide the no-result layout is shown, which also clears tagName.
                setSkinResultVisible(false);
            }
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        }

    }

    /**
     * 是否已有肤质结果
     *
     * @param visible
     */
    private void setSkinResultVisible(boolean visible) {
        // Needs titleText and rightTitleIcon, which setupTitle assigns. The top strip is made
        // visible at alpha 0 so the scroll listener can fade it in from the current offset.
        if (visible) {
            contentBinding.llSkinResult.setVisibility(View.VISIBLE);
            contentBinding.rvTopTest.setVisibility(View.VISIBLE);
            contentBinding.llSkinUntest.setVisibility(View.GONE);
            contentBinding.rvTopTest.setAlpha(0f);
            titleText.setText("我的肤质");
            rightTitleIcon.setVisibility(View.VISIBLE);
        } else {
            // Clearing tagName stops setUserVisibleHint from requesting tag info or polling for a
            // user without a result.
            tagName = "";
            contentBinding.llSkinUntest.setVisibility(View.VISIBLE);
            contentBinding.llSkinResult.setVisibility(View.GONE);
            contentBinding.rvTopTest.setVisibility(View.GONE);
            titleText.setText("肤质测试");
            rightTitleIcon.setVisibility(View.GONE);
        }
    }

    private void updateUserScore(SkinManagerInterResultBean res) {//更新用户积分
        //更新缓存
        if (res != null) {
            // The result message is saved before scoring, so buildTagName can fall back to it
            // through the user info later.
            UserUtils.saveSkinResMsg(res.getSkinResMsg());
        }

        if (res != null) {
            Integer doyenScore = res.getDoyenScore();
            // Points are added once per distinct result, compared by Gson JSON. A user with 100
            // points and a doyenScore of 5 gets 105, and delivering the same result again adds
            // nothing. A null or zero doyenScore adds nothing either.
            if (doyenScore != null && doyenScore != 0 && !new Gson().toJson(res).equals(scoredResult)) {
                UserInfo user = UserUtils.getUserInfo();
                if (user != null) {
                    scoredResult = new Gson().toJson(res);
                    int currentScore = user.getScore();
                    user.setScore(doyenScore + currentScore);
                    UserUtils.saveUserInfo(user);

                    // Code 21 tells other subscribers the stored user score changed.
                    RxBus.getInstance().post(21, new RxBusBaseMessage());
                }
            }
        }
    }

    private void registerRxBus() {
        // Each subscription goes to addSubscription. This method runs only from refreshOnVisible's
        // delayed task, which is gated by firstLoad, so the listeners are registered once per
        // fragment in that path.
        addSubscription(RxBus.getInstance().toObservable(0, RxBusBaseMessage.class).subscribe(new Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage data) {
                onMessage(data);
            }

            public void onMessage(RxBusBaseMessage msg) {
                LogUtils.debug("----initRxBus-----登录成功");
                // After a login the fresh user info is cached for SkinCacheUtils before the user's
                // skin data is reloaded.
                SkinCacheUtils.cacheUserInfo(UserUtils.getUserInfo());
                loadUserSkinData();
            }

        }));
        addSubscription(RxBus.getInstance().toObservable(7, RxBusBaseMessage.class).subscribe(new Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage data) {
                onMessage(data);
            }

            public void onMessage(RxBusBaseMessage msg) {
                LogUtils.debug("----initRxBus-----退出登录");
                // On logout the result layout is hidden and the list adapter loses its test state,
                // while the cached data is left alone.
                setSkinResultVisible(false);
                skinListAdapter.setInterResult(null);
                skinListAdapter.notifyDataSetChanged();
            }

        }));
        addSubscription(RxBus.getInstance().toObservable(5, Integer.class).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer type) {
                handleStateEvent(type);
            }

            public void handleStateEvent(Integer type) {
                // Type 1 switches to the error view. Any other value loads init data, but only if
                // it has not loaded successfully yet.
                if (type == 1) {
                    showErrorView();
                } else {
                    if (!initDataLoaded) {
                        loadInitData();
                    }
                }
            }
        }));

        addSubscription(RxBus.getInstance().toObservable(6, RxBusBaseMessage.class).subscribe(new Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage data) {
                // Codes 6 and 33 both simply reload the user's skin data from the cache.
                loadUserSkinData();
            }
        }));

        addSubscription(RxBus.getInstance().toObservable(33, RxBusBaseMessage.class).subscribe(new Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage data) {
                loadUserSkinData();
            }
        }));

        addSubscription(RxBus.getInstance().toObservable(32, Boolean.class).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                // A successful test reloads everything. A failed one applies only the locally
                // cached result to the list, if one exists.
                if (success) {
                    loadUserSkinData();
                } else {
                    SkinManagerInterResultBean result = SkinCacheUtils.getSkinManagerInterResult();
                    if (result != null) {//带入本地的测试
                        skinListAdapter.setInterResult(result);
                        skinListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }));

        addSubscription(RxBus.getInstance().toObservable(35, RxBusBaseMessage.class).subscribe(new Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage data) {
                // Code 35 redraws the avatar from the stored user info.
                updateAvatar();
            }
        }));
    }

    /*
    * 加载用户的肤质测试相关数据
    * */
    private void loadUserSkinData() {
        // Everything is read from SkinCacheUtils' cached result, not from the network. Any
        // exception inside is caught and only logged, leaving the screen partly updated.
        LogUtils.debug("加载----skin---loadUserInfo");
        try {
            showContent();
            hideLoading();
            SkinManagerInterResultBean result = SkinCacheUtils.getSkinManagerInterResult();//得到用户的肤质结果
            if (result != null) {
                // The list adapter gets the result even when its state is 0, so list items reflect
                // it either way.
                skinListAdapter.setInterResult(result);
                skinListAdapter.notifyDataSetChanged();
                int state = result.getState();
                // State 0 means no finished result: only the untested layout is shown and nothing
                // else below runs.
                if (state == 0) {
                    setSkinResultVisible(false);

                } else {
                    setSkinResultVisible(true);
                    updateAvatar();
                    updateUserScore(result);

                    //更新测试
                    List<SkinTestBlockCachesBean> tests = result.getSkinTestBlockCaches();
                    // An empty or null block list leaves the previous blocks in both adapters
                    // untouched.
                    if (tests != null && tests.size() > 0) {
                        testBlockAdapter.clear();
                        testBlockAdapter.setData(tests);
                        testBlockAdapter.notifyDataSetChanged();

                        skinTestMiniAdapter.clear();
                        skinTestMiniAdapter.setData(tests);
                        skinTestMiniAdapter.notifyDataSetChanged();
                    }

                    //文案
                    EntitySkinTestUnscrambleBean entitySkinTestUnscramble = result.getEntitySkinTestUnscramble();
                    if (entitySkinTestUnscramble != null) {
                        EntitySkinTestUnscrambleBean.SkinGuideBean skinGuide = entitySkinTestUnscramble.getSkinGuide();
                        if (skinGuide != null) {
                            String title = skinGuide.getTitle();
                            // An empty title keeps the previous title text.
                            if (!TextUtils.isEmpty(title)) {
                                contentBinding.tvSkinGuideTitle.setText(title);
                            }
                        }
                    }

                    //肤质管家
                    if (!presenterDataRequested) {
                        presenterDataRequested = true;
                        //首次优先使用缓存
                        SkinManagerBean cache = UserUtils.getCachedSkinManager();
                        // The cached skin manager is used only on the first pass and only if it
                        // carries a skin guide. Otherwise, and on every later pass, the presenter
                        // loads fresh data, which arrives through onSkinManagerLoaded.
                        if (cache != null && cache.getSkin() != null) {
                            onSkinManagerLoaded(cache);
                        } else {
                            skinPresenter.loadSkinGoods();
                        }
                    } else {
                        skinPresenter.loadSkinGoods();
                    }

                    //组合标签
                    tagName = buildTagName(result);

                    LogUtils.logWithTag("dev", "tagName---" + tagName);
                    if (!TextUtils.isEmpty(tagName)) {
                        // Tag info is requested only when buildTagName produced something.
                        skinPresenter.loadTagInfo(tagName);
                    }
                }

            } else {//本地没有的话
                setSkinResultVisible(false);
            }
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        }

        if (firstLoad) {
            firstLoad = false;
        }
    }

    private String buildTagName(SkinManagerInterResultBean result) {
        // Defaults to the first two test names joined, for example "A" and "B" give "AB". This is
        // kept when no underscore-separated message is available.
        String outcome = "";
        List<SkinTestBlockCachesBean> tests = result.getSkinTestBlockCaches();
        if (tests != null && tests.size() >= 2) {
            outcome = tests.get(0).getName() + tests.get(1).getName();
        }

        // Source order: the result's own message, then the stored user's skin results, then empty.
        // When empty, the test-name default is returned.
        String tempSkinResMsg = result.getSkinResMsg();
        String pureNum;
        if (!TextUtils.isEmpty(tempSkinResMsg)) {
            pureNum = tempSkinResMsg;
        } else {
            UserInfo user = UserUtils.getUserInfo();
            if (user != null && !TextUtils.isEmpty(user.getSkinResults())) {
                pureNum = user.getSkinResults();
            } else {
                pureNum = "";
            }
        }
        if (TextUtils.isEmpty(pureNum)) {
            return outcome;
        }
        // 取前两段结果，两个字的只保留首字
        if (pureNum.contains("_") && pureNum.split("_").length >= 2) {
            String[] arr = pureNum.split("_");
            outcome = "";
            for (int i = 0; i < 2; i++) {
                if (arr[i].length() == 2) {
                    outcome += arr[i].substring(0, 1);
                } else {
                    outcome += arr[i];
                }
            }
        }
        return outcome;
    }

    private void buildSampleGoods() {
        contentBinding.llBoxProduct.setVisibility(View.VISIBLE);
        GoodsBean model = new GoodsBean();
        model.setTitle("兰蔻新精华肌底液");
        model.setCapacity("4ml");
        model.setPrice("45");
        model.setRemark("强韧肌肤，深入修护，从肌底解决肌肤衰老的根本问题，捍卫年轻底线。");
        model.setImage("55f91354df5bf.jpg");
        List<HotTagKeyWords> tags = new ArrayList<>();
        HotTagKeyWords tag = new HotTagKeyWords();
        tag.setName("修复");
        tags.add(tag);
        model.setEntityTag(tags);
        List<GoodsBean> list = new ArrayList<>();
        list.add(model);
        BoxAdapter adapter = new BoxAdapter();
    }

    private void updateAvatar() {

        UserInfo user = UserUtils.getUserInfo();
        if (user != null) {
            // The skin-test sex is used only when the user also has a birthday. Otherwise the
            // account's sex is used.
            Integer skinSex = user.getSkinSex();
            String birthdayFlag = user.getBirthday();
            int sex;
            if (skinSex != null && !TextUtils.isEmpty(birthdayFlag)) {
                sex = skinSex;
            } else {
                sex = user.getSex();
            }

            int px = ScreenUtils.dip2px(mainActivity, 82f);
            // Sex 1 gets the boy icon. Every other value, including 0, gets the girl icon, drawn
            // as an 82 dp circle.
            if (sex == 1) {//男
                ImageLoader.displayCircle(contentBinding.ivSkinAvatar, R.drawable.icon_skin_boy, px);
            } else {
                ImageLoader.displayCircle(contentBinding.ivSkinAvatar, R.drawable.icon_skin_girl, px);
            }
        }
    }

    private void setupGoodsTabs(final List<SkinGoods> goods) {
        // Old tabs are removed at once, before the loader answers. If the loader returns nothing,
        // the tab bar stays empty and the goods grid keeps its previous items.
        contentBinding.tabSkinGoods.removeAllTabs();
        new SkinGoodsLoader().load(goods, new SkinGoodsLoader.GoodsCallback() {
            @Override
            public void onGoodsLoaded(List<SkinGoods> goods) {
                if (goods != null && goods.size() > 0) {
                    skinGoodsList = goods;
                    for (SkinGoods category : goods) {
                        TabLayout.Tab tab = contentBinding.tabSkinGoods.newTab();
                        tab.setText(category.getName());
                        contentBinding.tabSkinGoods.addTab(tab);
                    }
                    // The first category is shown directly after the tabs are built.
                    showGoodsForTab(goods, 0);
                    // 监听只注册一次
                    if (!tabListenerAttached) {
                        tabListenerAttached = true;
                        contentBinding.rvSkinGoods.setFocusable(false);
                        contentBinding.tabSkinGoods.addOnTabSelectedListener(new TabSelectedListener() {
                            @Override
                            protected void onSelected(TabLayout.Tab tab) {
                                // The position is read from the TabLayout and checked against the
                                // current list size, so a stale index from an earlier reload is
                                // ignored.
                                position = contentBinding.tabSkinGoods.getSelectedTabPosition();
                                List<SkinGoods> goods = skinGoodsList;
                                if (position < goods.size() && goods.get(position) != null) {
                                    // Only a page the user is looking at logs the tab change. The
                                    // header and goods update either way.
                                    if (mIsVisible && resumed) {
                                        AliyunLogger.logSimpleEvent(secondLogBean,
                                                mainActivity.getIntentLogBean(),
                                                "20190610|287",
                                                new AliParBean().setE_key("skin_fav_tab")
                                                        .setE_id(goods.get(position).getId()));//埋点
                                        AliyunLogBean aliyunLogBean = new AliyunLogBean();
                                        aliyunLogBean.setPage_id("skin")
                                                .setPage_par(new AliParBean().setFavoritetab(position)
                                                        .setFavoriteid(goods.get(position).getId()));
                                        // This page log passes logBean as the referrer, where the
                                        // fragment's other page logs pass the activity's intent
                                        // bean.
                                        AliyunLogger.logPage(aliyunLogBean, logBean);
                                    }
                                    contentBinding.tvMoreRecommend.setText(MessageFormat.format("更多{0}推荐", goods.get(position).getName()));
                                    showGoodsForTab(goods, position);
                                }
                            }
                        });
                        contentBinding.tvMoreRecommend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                List<SkinGoods> goods = skinGoodsList;
                                // Uses the last selected position, which stays 0 until a tab is
                                // picked, and opens the favorites page at that index.
                                if (goods.size() > 0 && position < goods.size()) {
                                    AliyunLogger.logEvent(secondLogBean,
                                            mainActivity.getIntentLogBean(),
                                            "20190610|289",
                                            new AliParBean().setE_key("skin_fav_goodsmore")//埋点
                                                    .setE_id(goods.get(position).getId()),
                                            "same_skin_favorite_list",
                                            new AliParBean().setCatid(goods.get(position).getId() + ""));
                                    SkinLoveActivity.start(v.getContext(), position, secondLogBean);
                                }

                            }
                        });


                    }
                }
            }

            @Override
            public void onError(Subscription throwable) {
                // The loader's Subscription goes to addSubscription like the other loaders'.
                addSubscription(throwable);
            }

        });
    }

    private void showGoodsForTab(List<SkinGoods> goods, int position) {
        // position must be a valid index into goods. The category itself may be null: the header
        // then stays unchanged and the grid keeps its items.
        SkinGoods category = goods.get(position);
        updateGoodsHeader(category);
        // 最多显示三个产品
        if (category != null && category.getGood() != null && category.getGood().size() > 0) {
            List<GoodsBean> goodsData = category.getGood();
            goodsAdapter.clear();
            // For example, five goods show only the first three, through a subList view of the
            // category's list.
            if (goodsData.size() > 3) {
                goodsAdapter.setData(goodsData.subList(0, 3));
            } else {
                goodsAdapter.setData(goodsData);
            }
            goodsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onRetry() {
        // After the base retry, both init lists and the user's cached skin data reload.
        super.onRetry();
        loadInitData();
        loadUserSkinData();
    }

    private void updateGoodsHeader(SkinGoods category) {
        if (category != null) {
            Integer state = category.getState();
            String content = category.getContent();
            if (state != null) {
                String prefix;
                // State 1 gives "可选项", 2 gives "建议项", and any other value, such as 0 or 3, gives
                // "必选项". The prefix is joined to the content and styled by
                // StringUtils.buildStateText using the state.
                if (state == 1) {
                    prefix = "可选项";
                } else if (state == 2) {
                    prefix = "建议项";
                } else {
                    prefix = "必选项";
                }
                contentBinding.tvGoodsState.setText(StringUtils.buildStateText(prefix + content, state));
            } else {
                // With no state the content is shown as is, without a prefix or styling.
                contentBinding.tvGoodsState.setText(content);
            }
            contentBinding.tvMoreRecommend.setText(MessageFormat.format("更多{0}推荐", category.getName()));
        }
    }

    /**
     * fragment是否能看见用户
     *
     * @param isVisibleToUser isVisibleToUser=true时，fragment是可见的；
     *                        isVisibleToUser=false时，fragment是不可见的
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is tracked before onResume or onPause are called manually, so their timing
        // logic sees the new state. On hide, mIsVisible is already false when onPause runs, so the
        // page end is sent here instead, once.
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            mIsVisible = true;
            if (viewCreated) {
                initStatusBar();
                onResume();
            }
            // Runs even before viewCreated, but refreshOnVisible then does nothing.
            refreshOnVisible();
            if (!TextUtils.isEmpty(tagName)) {
                // With a known tag, each switch to this tab requests tag info and starts polling
                // for it.
                skinPresenter.loadTagInfo(tagName);
                skinPresenter.startPolling(tagName);
            }
        } else {
            mIsVisible = false;
            if (viewCreated) {
                LogUtils.debug("---------skin---计时结束");
                MobclickAgent.onPageEnd("肤质测试首页");
                StatService.onPageEnd(getContext(), "肤质测试首页");
                onPause();
            }
        }
    }

    /**
     * 切换时刷新页面
     */
    private void refreshOnVisible() {
        // Loads only while the fragment is shown, built and not yet loaded, and at most once per
        // 5000 ms.
        boolean visible = mIsVisible && viewCreated && firstLoad;
        if (visible) {
            long current = Calendar.getInstance().getTimeInMillis();
            if (current - lastVisibleTime > 5000) {
                lastVisibleTime = current;

                // The 100 ms delay is posted on a content view, so the loads run after the current
                // frame. registerRxBus runs inside the same task.
                contentBinding.sdvSkinShareBottom.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInitData();
                        loadUserSkinData();
                        registerRxBus();
                    }
                }, 100);
            }

        }
    }

    /**
     * 初始化顶部状态栏
     */
    private void initStatusBar() {
        // A new bar setup is built on each switch to this tab. Only the last one is kept for
        // destroy in onDestroy.
        statusBarConfig = ImmersionBar.with(this);
        statusBarConfig.statusBarView(findView(R.id.top_view))
                .navigationBarEnable(true).navigationBarColor(R.color.colorWhite).navigationBarAlpha(0.9f).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * 分享肤质结果
     *
     * @param platform
     * @param shareTo
     * @param openId
     * @param urlx
     */
    private void shareSkinResult(final int platform, final int shareTo, final String openId, final String urlx) {
        // Title and description come from ShareApi for share type 6 and the chosen platform. The
        // URL and a fixed image are then added, and the event records "platform_shareTo_openId",
        // for example "1_2_123".
        new ShareApi().getShareInfo(6, platform, "", new ShareApi.ShareInfoCallback() {
            @Override
            public void onShareInfo(String title, String description) {
                ShareInfoBean shareInfo = new ShareInfoBean();
                shareInfo.setTitle(title);
                shareInfo.setDescription(description);
                shareInfo.setUrl(urlx);
                shareInfo.setImageSrc("https://img0.skinapp.example/wx/images/skin_share.jpg");
                ShareUtil.share(mainActivity, shareInfo, platform);

                EventTracker.onEvent(mainActivity, "Share_SkinTest", platform + "_" + shareTo + "_" + openId);
            }

            @Override
            public void onError(Subscription throwable) {
                // The request's Subscription goes to addSubscription, and nothing is shared if no
                // info arrives.
                addSubscription(throwable);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    protected void setupTitle(LinearLayout titleView) {
        // The back button is hidden. Title and right icon are kept in fields because
        // setSkinResultVisible changes them, so this must run before any result is shown.
        titleView.findViewById(R.id.ib_base_back).setVisibility(View.GONE);
        rightTitleIcon = (ImageView) titleView.findViewById(R.id.iv_title_right_end);
        rightTitleIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_base_title_more));

        titleText = (TextView) titleView.findViewById(R.id.tv_base_title);
        titleText.setText("肤质测试");
        // The right icon opens the share/retest menu anchored to itself.
        rightTitleIcon.setOnClickListener(v -> showShareMenu(rightTitleIcon));
    }

    public void showShareMenu(View anchorView) {
        // The menu is created once, anchored to the first view passed in, and reused. onDestroy
        // dismisses it.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(getContext(), anchorView);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int itemId = item.getItemId();
                    if (itemId == R.id.menu_share) {//分享
                        final UserInfo user = UserUtils.getUserInfo();
                        String skin = UserUtils.getSkinCode(user);
                        final String mySkin = UserUtils.getSkinCategory();
                        // Unlike the share buttons, missing skin info here closes the menu
                        // silently with no toast.
                        if (TextUtils.isEmpty(skin) || TextUtils.isEmpty(mySkin)) {
                            return true;
                        }
                        SharePopup2 sharePopup = new SharePopup2(mainActivity);
                        sharePopup.setShareTypeListener(new SharePopup2.ShareTypeListener() {
                            @Override
                            public void onShareTypeSelected(int type) {
                                String urlx = "https://m.skinapp.example/skin_share/index.htm?skin=" + skin + "&mySkin=" + mySkin;
                                HashMap<String, AliParBean> map = AliLogMapBuilder.buildShareMap(0, type, 7);
                                AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), AliyunLogParams.getEventId(map), AliyunLogParams.getEventParams(map), null, null);

                                // Title-menu shares are logged and shared with shareTo 0, which
                                // tells them apart from the in-page buttons.
                                shareSkinResult(type, 0, String.valueOf(user.getId()), urlx);
                            }
                        });
                        sharePopup.show();
                    } else if (itemId == R.id.menu_again) {//重新测试
                        AliyunLogger.logEvent(secondLogBean,
                                mainActivity.getIntentLogBean(),
                                "20190610|283",
                                new AliParBean().setE_key("skin_retest_btn"),//埋点
                                "skin_retest_choose",
                                null);
                        // Retest logs the choice and opens SkinManagerActivity with true as its
                        // flag.
                        SkinManagerActivity.start(mainActivity, true, secondLogBean);

                    } else {
                        // Unknown items return false so the menu does not treat them as handled.
                        return false;
                    }
                    return true;
                }
            });
            popupMenu.inflate(R.menu.menu_skin);
        }
        popupMenu.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is set even while hidden, so showSkinLists can log later once visibility also
        // holds.
        resumed = true;
        if (mIsVisible) {
            LogUtils.debug("---------skin---计时开始");
            hideLoading();
            MobclickAgent.onPageStart("肤质测试首页");
            StatService.onPageStart(getContext(), "肤质测试首页");

            AliyunLogBean aliyunLogBean = new AliyunLogBean();
            aliyunLogBean.setPage_id("skin").setPage_par(new AliParBean().setCompare(1));
            // Each visible resume logs the "skin" page with compare 1 and no referrer bean.
            AliyunLogger.logPage(aliyunLogBean, null);
            if (!adUrlFetched) {
                adUrl = AdManager.getAdUrl("skin_test");
                adUrlFetched = true;
            }
            long current = Calendar.getInstance().getTimeInMillis();
            // The ad is shown 150 ms after resume, with resumes within 1000 ms of the last
            // scheduled one skipped. The AdManager is created only when there is an ad address.
            if (current - lastResumeTime > 1000) {
                lastResumeTime = current;
                contentBinding.sdvSkinShareBottom.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(adUrl)) {
                            if (adManager == null) {
                                adManager = new AdManager();
                            }
                            adManager.show(mainActivity, adUrl);
                        }

                    }
                }, 150);
            }
        }


    }

    /**
     * Tells callers whether the page has logged its first real display.
     */
    public boolean isSkinShown() {
        return skinShown;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page end is sent only while visible, matching the page start in onResume.
        resumed = false;
        if (mIsVisible) {
            LogUtils.debug("---------skin---计时结束");
            MobclickAgent.onPageEnd("肤质测试首页");
            StatService.onPageEnd(getContext(), "肤质测试首页");
        }
    }

    @Override
    public void onDestroy() {
        // Cached skin data is dropped so the next fragment starts from fresh results.
        CacheManager.getInstance(mainActivity).remove("UserSkinScoreJson");
        SkinCacheUtils.clearCache();
        if (skinListAdapter != null) {
            skinListAdapter.clear();
            skinListAdapter = null;
        }
        if (skinTestMiniAdapter != null) {
            skinTestMiniAdapter.clear();
            skinTestMiniAdapter = null;
        }
        if (goodsAdapter != null) {
            goodsAdapter.clear();
            goodsAdapter = null;
        }
        if (testBlockAdapter != null) {
            testBlockAdapter.clear();
            testBlockAdapter = null;
        }
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        // The presenter is told to shut down, while the field stays set.
        if (skinPresenter != null) {
            skinPresenter.onDestroy();
        }
        if (statusBarConfig != null) {
            statusBarConfig.destroy();
            statusBarConfig = null;
        }
        if (adManager != null) {
            adManager.onDestroy();
            adManager = null;
        }

        // The base class is destroyed last, after the adapters, the menu, the presenter, the
        // status bar and the ad are released.
        super.onDestroy();
    }

    @Override
    public void onTestStarted() {

    }
}
