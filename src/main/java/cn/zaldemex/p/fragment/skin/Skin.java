/*
 * Drives the skin tab inside MainActivity. It builds the list panels, the reward box card, the
 * text banner and the share entry points, then fills them from two sources: SkinPresenter pushes
 * server data through the SkinManagerView callbacks, and loadUserInfo reads the cached test result
 * from SkinCacheUtils to choose between the tested and untested layouts. Loading starts when the
 * tab becomes visible: setUserVisibleHint calls refreshOnVisible, which runs loadInitData,
 * loadUserInfo and initRxBus, and later RxBus events rerun loadUserInfo. The box fields (type,
 * statue, taskId, projectId, tagName) are written by showBoxInfo, loadUserInfo and onTaskTimeout
 * and read by doBoxTask. onActivityCreated must finish before any of this, because viewCreated
 * gates the visibility path.
 */
package cn.zaldemex.p.fragment.skin;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentSkinBinding;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.mine.OrderDetailActivity;
import cn.zaldemex.p.activity.practice.TestResultActivity;
import cn.zaldemex.p.activity.skin.CommentBoxActivity;
import cn.zaldemex.p.activity.skin.HelpFriendActivity;
import cn.zaldemex.p.activity.skin.MySkinReportNewActivity;
import cn.zaldemex.p.activity.skin.PracticeTestActivity;
import cn.zaldemex.p.activity.skin.ScroeDetailActivity;
import cn.zaldemex.p.activity.skin.SelectAgeSexActivity;
import cn.zaldemex.p.activity.skin.SelectSkinBrandActivity;
import cn.zaldemex.p.activity.skin.SkinBoxDetailActivity;
import cn.zaldemex.p.activity.skin.SkinDirectChoiceActivity;
import cn.zaldemex.p.activity.skin.SkinLoveActivity;
import cn.zaldemex.p.activity.skin.SkinManagerTestActivity;
import cn.zaldemex.p.activity.skin.SkinManagerActivity;
import cn.zaldemex.app.adapter.BannerPagerAdapter;
import cn.zaldemex.app.adapter.BoxAdapter;
import cn.zaldemex.app.adapter.BoxProductAdapter;
import cn.zaldemex.app.adapter.QuickApplyAdapter;
import cn.zaldemex.app.adapter.SkinGoodsAdapter2;
import cn.zaldemex.app.adapter.SkinListAdapter;
import cn.zaldemex.app.adapter.SkinListAdapter2;
import cn.zaldemex.app.adapter.SkinReportBlockAdapter;
import cn.zaldemex.app.adapter.SkinTestBlockAdapter;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.callback.view.SkinManagerView;
import cn.zaldemex.p.callback.CheckLockCallback;
import cn.zaldemex.p.callback.DataCallback;
import cn.zaldemex.p.callback.TabSelectedListener;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.BoxProjectBean;
import cn.zaldemex.p.bean.BoxWindowBean;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.OrderBean;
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
import cn.zaldemex.p.bean.newbean.QuestionBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.bean.newbean.SkinTestBlockCachesBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.bean.newbean.ZeroGoodsBean;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.model.SkinBoxRequest;
import cn.zaldemex.p.model.ShareApi;
import cn.zaldemex.p.presenter.SkinPresenter;
import cn.zaldemex.p.http.cache.CacheManager;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.network.ApiConfig;
import cn.zaldemex.p.popu.BoxWindowPopup;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.ItemClickListener;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ShareUtil;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.SkinGoodsLoader;
import cn.zaldemex.app.utils.SkinGoodsLoader.GoodsCallback;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.p.view.webview.WebViewActivity;
import cn.zaldemex.p.view.webview.YouZanWebViewActivity;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements SkinManagerView so that the SkinPresenter created in onActivityCreated can push
 * results into the overridden show and on callbacks below. The binding type parameter gives
 * contentBinding typed access to the views of fragment_skin.
 */
public class Skin extends BaseLoadFragment<FragmentSkinBinding> implements SkinManagerView {

    /**
     * Set in onAttach by casting the host context, so attaching this fragment to any other
     * activity throws ClassCastException. Every adapter, popup and activity start below uses it as
     * the context.
     */
    private MainActivity mainActivity;
    private SkinListAdapter2 skinListAdapter;
    private SkinTestBlockAdapter blockAdapter;
    private SkinReportBlockAdapter questionAdapter;
    private SkinGoodsAdapter2 goodsAdapter;
    private SkinListAdapter testBlockAdapter;
    private BoxAdapter skinTagAdapter;
    private BoxProductAdapter boxProductAdapter;
    private PopupMenu titleMenu;
    private TextView titleText;
    private ImageView titleRightImage;
    private BoxWindowPopup boxWindowDialog;
    private BoxWindowPopup wenjuanDialog;
    /**
     * Mirrors the user-visible hint. It gates page-time statistics, tag polling, tab-change
     * logging and the first trackTab call.
     */
    protected boolean mIsVisible = false;
    /**
     * Becomes true only after InitInfoLoader2 returns at least four skin lists. While it is false,
     * RxBus event 5 reloads the init data.
     */
    private boolean initDataLoaded = false;
    /**
     * Allows a single fallback to skinPresenter.requestSkinList when the init info is too short.
     * It is cleared on first use and never set back.
     */
    private boolean needInitRetry = true;
    /**
     * Index of the selected goods tab, written by the tab listener and read by the "more" button.
     */
    private int position = 0;
    private SkinPresenter skinPresenter;
    /**
     * False until loadUserInfo first reaches the tested path. That first pass may render goods
     * from UserUtils.getCachedSkinManager(), and every later pass asks the presenter for fresh
     * goods.
     */
    private boolean userSkinLoaded = false;
    /**
     * Set at the end of onActivityCreated. setUserVisibleHint and refreshOnVisible touch views
     * only after this is true.
     */
    private boolean viewCreated = false;
    /**
     * refreshOnVisible loads only while this is true, and loadUserInfo clears it at its end.
     */
    private boolean firstLoad = true;//页面第一次加载 loadUserInfo 方法会执行到。
    /**
     * Compared against the current time in onResume, so the delayed ad display is scheduled at
     * most once per 1000 ms.
     */
    private long lastResumeTime = 0;//最后一次页面恢复时间
    /**
     * Compared in refreshOnVisible, so a second visible call within 5000 ms does not queue another
     * load.
     */
    private long lastVisibleTime = 0;//最后一次页面可见时间
    /**
     * Makes onResume ask AdManager for the "skin_test" URL only once per fragment instance.
     */
    private boolean adUrlLoaded = false;

    private QuickApplyAdapter quickApplyAdapter;
    private ImmersionBar immersionBar;

    private BoxWindowBean boxWindow;//运营窗
    private String detailUrl;//使用这个链接，在有赞h5页面打开 (详情跳转链接）
    private String goBuyUrl;//购买链接，使用这个链接，在有赞h5页面打开
    private long userProjectId;//项目id （用户的项目id）
    private String tagName;//截取测试结果的名字 用做标签名字
    private long projectId;//项目id
    private BoxInfoBean boxInfo;
    private BoxProjectBean boxProject;
    /**
     * Running horizontal offset of the box product list, fed into the scroll-indicator
     * translation.
     */
    private int scrollOffset;
    /**
     * Horizontal distance the box list can scroll past its first three cards. It stays 0 for three
     * or fewer products, which stops the indicator from moving.
     */
    private int scrollRange;
    private String adUrl;
    private AdManager adManager;
    private String skinBanner;
    /**
     * True between onResume and onPause. Together with mIsVisible it decides whether page and tab
     * logs are sent.
     */
    private boolean resumed;

    //宝箱逻辑判断的元素；
    private int type;
    /**
     * False until showSkinLists first runs while the tab is visible and resumed. That first run
     * calls mainActivity.trackTab(2), and later runs skip it.
     */
    private boolean mainTabReady;
    /**
     * Id of the box's current task, passed to the comment, help-friend and submit calls.
     */
    private long taskId;
    /**
     * Status of the official box button. Values 6 and 7 hide the slide tip in showBoxInfo.
     */
    private int statue;
    /**
     * Id of the goods group on the selected tab, logged as e_id with each goods click.
     */
    private int typeId;
    /**
     * Posts bannerRunnable for banner auto-advance. It is nulled in onDestroy after its queue is
     * cleared.
     */
    private Handler handler;
    /**
     * The single live box countdown. showBoxInfo cancels the previous one before building a new
     * one, and onDestroy cancels it.
     */
    private CountDownTimer boxCountDown;
    /**
     * Inputs of reportRollPage. pageWidth starts at 1920 and is replaced by the screen width in
     * onActivityCreated, and both page indices start at -1 so the first computed page counts as a
     * change.
     */
    private int rollOffset = 0;
    private int pageWidth = 1920;
    private int pendingCount = 0;
    private int lastPageIndex = -1, currentPageIndex = -1;
    /**
     * Ensures the tab listener and the "more" click handler are attached only once. Later goods
     * loads only replace shownGoodsList, which both handlers read.
     */
    private boolean tabListenerAdded = false;
    /**
     * Goods list of the latest load, read by the tab listener and the "more" button.
     */
    private List<SkinGoods> shownGoodsList;
    /**
     * Test result (as JSON) whose doyen score has already been added to the saved user score.
     */
    private String doyenScoreResult;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fixes the host type. Every later use of mainActivity relies on it being
        // MainActivity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.log("create----skin");

        // The presenter receives this fragment as its view, so its results come back through the
        // callbacks of this class.
        skinPresenter = new SkinPresenter(this);
        handler = new Handler();
        pageWidth = ScreenUtils.getScreenWidth();
        // secondLogBean belongs to the base fragment. Tagging it with page id "skin" makes every
        // AliyunLogger call below report this screen.
        secondLogBean.setPage_id("skin");
        initSkinViews();
        // Set only after initSkinViews, so visibility-driven loading never finds the adapters
        // unset.
        viewCreated = true;
    }

    /**
     * Wires the top part of the screen: the two-column skin list, the untested tip text, the
     * beauty-test button and the start-test button. It then hands off to initSkinPanels for the
     * rest.
     */
    private void initSkinViews() {
        StaggeredGridLayoutManager skinLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Auto-measure lets the staggered grid report its full content height inside the scrolling
        // parent.
        skinLayoutManager.setAutoMeasureEnabled(true);
        contentBinding.rvSkinList.setLayoutManager(skinLayoutManager);
        skinListAdapter = new SkinListAdapter2(mainActivity);
        skinListAdapter.setApplyClickListener(new ApplyItemClickListener() {
            @Override
            public void onApply(String key, AliParBean aliParBean, String page, AliParBean pageBean) {
                AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(),
                        key, aliParBean, page, pageBean);
            }
        });
        contentBinding.rvSkinList.setAdapter(skinListAdapter);
        skinListAdapter.setPageLogBean(secondLogBean);

        // StringUtils.buildColoredText colours the second argument wherever it occurs inside the
        // first, using the given colour resource.
        contentBinding.tvSkinUntestTip.setText(StringUtils.buildColoredText("完成以下四项肤质测试，找到适合你自己的护肤品！", "四项肤质测试", R.color.color_skin_untest_tip));
        contentBinding.llBeautyTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.track("skin", "skin_bea_test", System.currentTimeMillis());
                // Nothing happens unless UserUtils.checkLogin returns true. The loading indicator
                // stays up until the lock check answers, and a null result only hides it.
                if (UserUtils.checkLogin(mainActivity)) {
                    showLoading();
                    skinPresenter.checkLock(new CheckLockCallback<CheckLockBean.CheckLockResultBean>() {
                        @Override
                        public void onData(CheckLockBean.CheckLockResultBean result) {
                            hideLoading();
                            if (result != null) {
                                // A locked tag opens the existing test result. An unlocked one
                                // logs the questionnaire entry and opens the practice test for the
                                // same tag id.
                                if (result.isLock()) {
                                    TestResultActivity.start(v.getContext(), result.getTagId(), true, secondLogBean);
                                } else {
                                    AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(),
                                            "20190610|262",
                                            new AliParBean().setE_key("skin_beauty_test_btn"),
                                            "beauty_test_questionnaire",
                                            new AliParBean().setBeautyid(result.getTagId()));
                                    PracticeTestActivity.start(v.getContext(), result.getTagId(), true, secondLogBean);
                                }
                            }
                        }
                    });
                }
            }
        });

        contentBinding.llStartSkinTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.checkLogin(mainActivity)) {
                    UserInfo userInfo = UserUtils.getUserInfo();
                    // The choice goes in three steps: without a birthday the user picks age and
                    // sex first, with userRequirement 1 they go straight to SkinManagerActivity,
                    // and otherwise they pick brands first. skinBanner is still null if
                    // showSkinConfig has not run yet.
                    if (TextUtils.isEmpty(userInfo.getBirthday())) {
                        SelectAgeSexActivity.startWithSkinBgUrl(v.getContext(), skinBanner, false, secondLogBean);
                    } else {
                        if (userInfo.getUserRequirement() == 1) {
                            SkinManagerActivity.start(mainActivity, false, secondLogBean);
                        } else {
                            SelectSkinBrandActivity.startWithBgUrl(v.getContext(), skinBanner, false, secondLogBean);
                        }
                    }
                }
            }
        });
        initSkinPanels();
    }

    /**
     * Wires the remaining panels: status-bar spacer, share buttons, test blocks, report entries,
     * goods list, question grid, box card, share and retest entries, and the quick-apply list.
     * Listeners set here read fields that the data callbacks fill later.
     */
    private void initSkinPanels() {
        ViewGroup.LayoutParams titleParams = contentBinding.statusBarView.getLayoutParams();
        // The spacer takes the real status-bar height because initImmersionBar makes the status
        // bar transparent and content would otherwise draw under it.
        titleParams.height = StatusBarUtils.getStatusBarHeight(mainActivity);
        contentBinding.statusBarView.setLayoutParams(titleParams);
        ImageLoader.loadResource(contentBinding.sdvSkinShareBottom, R.drawable.icon_skin_share_bottom);
        // Four share or help views and the bottom image share one listener. It checks the skin
        // parameters once, then branches on the clicked view id.
        contentBinding.sdvSkinShareBottom.setOnClickListener(shareClickListener);
        contentBinding.ivSkinShareVx.setOnClickListener(shareClickListener);
        contentBinding.ivSkinSharePyq.setOnClickListener(shareClickListener);
        contentBinding.ivSkinShareSina.setOnClickListener(shareClickListener);
        contentBinding.ivSkinHelp.setOnClickListener(shareClickListener);

        LinearLayoutManager blockLayoutManager = new LinearLayoutManager(mainActivity);
        blockLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.rvSkinTestBlocks.setLayoutManager(blockLayoutManager);
        blockAdapter = new SkinTestBlockAdapter(mainActivity);
        blockAdapter.setLogBean(secondLogBean);
        blockAdapter.setItemClickListener(new ItemClickListener<SkinTestBlockCachesBean>() {
            @Override
            public void onItemClick(SkinTestBlockCachesBean blockCachesBean) {
                // Maps the block id to the logged e_id: id 3 gives 2, id 4 gives 3, id 5 gives 4,
                // and any other id, including 2, stays 1. For example, tapping block 4 logs e_id 3
                // with skintestid "4".
                int eKeyNum = 1;
                switch (blockCachesBean.getId()) {
                    case 3:
                        eKeyNum = 2;
                        break;
                    case 4:
                        eKeyNum = 3;
                        break;
                    case 5:
                        eKeyNum = 4;
                        break;
                }
                AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(),
                        "20190610|286",
                        new AliParBean().setE_id(eKeyNum).setE_key("skin_sorttest"),
                        "skin_test_questionnaire",
                        new AliParBean().setSkintestid(blockCachesBean.getId() + "")
                                .setTesttypeid(SkinCacheUtils.getTestTypeId(blockCachesBean.getId())));
            }
        });
        contentBinding.rvSkinTestBlocks.setAdapter(blockAdapter);
        // With nested scrolling off and a fixed size, the block list scrolls as part of the outer
        // page instead of on its own.
        contentBinding.rvSkinTestBlocks.setNestedScrollingEnabled(false);
        contentBinding.rvSkinTestBlocks.setHasFixedSize(true);


        // The report entry and the "more" entry open the same MySkinReportNewActivity. They differ
        // only in the logged key, the target page name and the analytics label.
        contentBinding.skinReportEntry.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(),
                        "20190610|280",
                        new AliParBean().setE_key("skin_report"),
                        "skin_report", null);
                MySkinReportNewActivity.startWithLog(view.getContext(), secondLogBean);
                AnalyticsHelper.track("skin", "skin_report", System.currentTimeMillis());
            }
        });

        contentBinding.skinMoreEntry.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(),
                        "20190610|281",
                        new AliParBean().setE_key("skin_more"),
                        "skin_guide", null);
                MySkinReportNewActivity.startWithLog(view.getContext(), secondLogBean);
                AnalyticsHelper.track("skin", "skin_more", System.currentTimeMillis());
            }
        });

        // The guide title opens the same report screen but logs nothing.
        contentBinding.tvSkinGuideTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySkinReportNewActivity.startWithLog(v.getContext(), secondLogBean);
            }
        });

        LinearLayoutManager goodsLayoutManager = new LinearLayoutManager(mainActivity);
        contentBinding.rvSkinGoods.setLayoutManager(goodsLayoutManager);
        goodsAdapter = new SkinGoodsAdapter2();
        goodsAdapter.setAliyunLogBean(secondLogBean);
        // Each goods click logs the goods id, mid and row index, plus typeId, the id of the goods
        // group on the selected tab at click time.
        goodsAdapter.setItemClickListener(new OnItemClickListener<GoodsBean>() {
            @Override
            public void onItemClick(GoodsBean goodsBean, int i) {
                AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(),
                        "20190610|288",
                        new AliParBean().setE_key("skin_fav_goods").setGoodsid(goodsBean.getId()).setGoodsmid(goodsBean.getMid())
                                .setE_index(i).setE_id(typeId),
                        "goods_detail", new AliParBean().setGoodsid(goodsBean.getId()).setGoodsmid(goodsBean.getMid()));
            }
        });
        contentBinding.rvSkinGoods.setAdapter(goodsAdapter);
        contentBinding.rvSkinGoods.setNestedScrollingEnabled(false);
        contentBinding.rvSkinGoods.setHasFixedSize(true);

        // Four-column grid fed with the same block list as blockAdapter in loadUserInfo. Its
        // question clicks are ignored.
        StaggeredGridLayoutManager questionLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        questionLayoutManager.setAutoMeasureEnabled(true);
        contentBinding.rvSkinQuestions.setLayoutManager(questionLayoutManager);
        questionAdapter = new SkinReportBlockAdapter();
        questionAdapter.setQuestionClickListener(new SkinReportBlockAdapter.QuestionClickListener() {
            @Override
            public void onQuestionClick(QuestionBean question, int position) {

            }
        });
        contentBinding.rvSkinQuestions.setAdapter(questionAdapter);

        LinearLayoutManager boxLayoutManager = new LinearLayoutManager(mainActivity);
        boxLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        boxProductAdapter = new BoxProductAdapter(mainActivity);
        boxProductAdapter.setLogBean(secondLogBean);
        boxProductAdapter.setIntentLogBean(mainActivity.getIntentLogBean());
        // A tap on a box product ignores the log parameters passed in and opens box detail through
        // loadBoxDetail.
        boxProductAdapter.setBoxClickListener(new BoxAdapter.BoxClickListener() {
            @Override
            public void onBoxClick(String key, AliParBean params, String page, AliParBean pageParam) {
                loadBoxDetail();
            }
        });
        // Moves the custom scroll indicator by up to 18 dp in proportion to how far the list has
        // scrolled. For example, with scrollRange 1000, scrollOffset 500 and 18 dp equal to 54 px,
        // the indicator shifts 27 px.
        contentBinding.rvBoxProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A range of 0 means showBoxInfo found three or fewer products, and returning
                // early also avoids dividing by zero.
                if (scrollRange <= 0) {
                    return;
                }
                scrollOffset = Math.abs(scrollOffset) + dx;
                float translate = scrollOffset * ScreenUtils.dip2px(mainActivity, 18) / scrollRange;
                contentBinding.view.setTranslationX(translate);
            }
        });
        boxProductAdapter.setStartPosition(0);
        contentBinding.rvBoxProducts.setHasFixedSize(true);
        contentBinding.rvBoxProducts.setNestedScrollingEnabled(false);
        contentBinding.rvBoxProducts.setLayoutManager(boxLayoutManager);
        contentBinding.rvBoxProducts.setAdapter(boxProductAdapter);
        // The task button's action depends on the box type stored by showBoxInfo, or on type 8
        // after onTaskTimeout; see doBoxTask.
        contentBinding.tvBoxTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //宝箱发送任务；
                doBoxTask();
            }
        });

        contentBinding.boxDetailEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBoxDetail();
            }
        });
        // Opens the share popup only when both the skin code and the user's skin parameter are
        // non-empty. Otherwise the tap does nothing, unlike shareClickListener, which shows a
        // toast.
        contentBinding.skinShareEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = UserUtils.getUserInfo();
                final String skinParam = UserUtils.getSkinCode(userInfo);
                final String mySkinParam = UserUtils.getMySkinParam();
                if (!TextUtils.isEmpty(skinParam) && !TextUtils.isEmpty(mySkinParam)) {
                    SharePopup2 sharePopup2 = new SharePopup2(mainActivity);
                    sharePopup2.setShareTypeListener(new SharePopup2.ShareTypeListener() {
                        @Override
                        public void onShareTypeSelected(int shareType) {
                            // The share link is built only after a channel is picked. Source type
                            // 0 marks this entry in the share event sent by shareSkin.
                            String url = "https://m.app.example/skin_share/index.htm?skin=" + skinParam + "&mySkin=" + mySkinParam;
                            HashMap<String, AliParBean> hashMap = AliLogMapBuilder.buildShareMap(0, shareType, 7);
                            AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(), AliyunLogParams.getEventId(hashMap), AliyunLogParams.getEventParams(hashMap), null, null);
                            shareSkin(shareType, 0, String.valueOf(userInfo.getId()), url);
                        }
                    });
                    sharePopup2.show();
                }
            }
        });

        // Retest reuses SkinManagerActivity with the flag set to true, the same call as the title
        // menu's retest item.
        contentBinding.skinRetestEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkinManagerActivity.start(mainActivity, true, secondLogBean);
            }
        });


        // Quick-apply list shown in place of the box card whenever there is no box. Its rows come
        // from showQuickApply.
        quickApplyAdapter = new QuickApplyAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        contentBinding.rvQuickApply.setHasFixedSize(true);
        contentBinding.rvQuickApply.setNestedScrollingEnabled(false);
        contentBinding.rvQuickApply.setLayoutManager(linearLayoutManager);
        contentBinding.rvQuickApply.setAdapter(quickApplyAdapter);
    }

    /**
     * Rounds the absolute roll offset to the nearest page and logs only when the page changes. For
     * example, with pageWidth 1080 and rollOffset -1700, the offset is 1700, so page 1 with
     * remainder 620; 620 is more than 540, so the current page becomes 2.
     */
    private void reportRollPage() {
        int offset = Math.abs(rollOffset);
        int position = offset / pageWidth;
        int preOffset = offset % pageWidth;
        // A remainder of exactly half a page rounds down to the lower page.
        if (preOffset <= pageWidth / 2) {
            currentPageIndex = position;
        } else {
            currentPageIndex = (position = position + 1);
        }
        // Both a click-style event and a page event with the page index as flow are sent, and only
        // for a new index, so repeated calls for the same page stay silent.
        if (lastPageIndex != currentPageIndex) {
            lastPageIndex = currentPageIndex;
            AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(),
                    "20190610|342",
                    new AliParBean().setE_key("my_skin_roll").setE_index(currentPageIndex));
            AliyunLogBean logBean = new AliyunLogBean();
            logBean.setPage_id("skin")
                    .setPage_par(new AliParBean().setFlow(currentPageIndex));
            AliyunLogger.logPage(logBean, mainActivity.getIntentLogBean());

        }

    }

    /**
     * Loads the init info and accepts it only with at least four skin lists, rendering them
     * through showSkinLists. A shorter or null result triggers one presenter request, whose answer
     * also arrives in showSkinLists.
     */
    private void loadInitData() {
        LogUtils.log("加载----skin---initInitDataView");
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onSuccess(InitInfo initInfo) {
                if (initInfo != null && initInfo.getSkinlists() != null && initInfo.getSkinlists().size() >= 4) {
                    initDataLoaded = true;
                    showSkinLists(initInfo.getSkinlists());
                } else if (needInitRetry) {
                    // Cleared before the request, so later short results do not trigger further
                    // fallbacks for this fragment instance.
                    needInitRetry = false;
                    skinPresenter.requestSkinList();
                }
            }

            @Override
            public void onSubscribe(Subscription subscribGuide) {
                addSubscription(subscribGuide);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Subscriptions started by the presenter are registered through the base fragment's
     * addSubscription, like the fragment's own.
     */
    @Override
    public void onSubscribe(Subscription subscribGuide) {
        addSubscription(subscribGuide);
    }

    /**
     * Ignores lists shorter than four. When the tab is visible and resumed, it logs the page view
     * and shifts the track beans: the activity's previous track bean becomes its intent bean and
     * this page's bean becomes the new track bean.
     */
    @Override
    public void showSkinLists(List<SkinLists> list) {
        if (list == null || list.size() < 4) {
            return;
        }

        if (mIsVisible && resumed && mainActivity != null) {
            // trackTab(2) runs only before mainTabReady is first set, so only the first qualifying
            // render reports the tab.
            if (!mainTabReady) {
                mainActivity.trackTab(2);
            }
            AliyunLogger.logPage(secondLogBean, mainActivity.getTrackBean());
            mainActivity.setIntentLogBean(mainActivity.getTrackBean());
            mainActivity.setTrackBean(secondLogBean);
            mainTabReady = true;
        }

        showContent();
        skinListAdapter.clear();
        skinListAdapter.addAll(list);
        skinListAdapter.notifyDataSetChanged();

        // The cached test progress is overlaid after the list so items show the user's state.
        // Without a cache entry the items stay plain.
        SkinManagerInterResultBean interResultBean = SkinCacheUtils.getSkinManagerInterResult();
        if (interResultBean != null) {
            skinListAdapter.setInterResult(interResultBean);
            skinListAdapter.notifyDataSetChanged();
        }
    }

    public AliyunLogBean getAliyunLogBean() {
        return secondLogBean;
    }

    /**
     * Renders the skin and goods, then posts the skin category on RxBus event 8 when both the bean
     * and its skin are present.
     */
    @Override
    public void onSkinManagerLoaded(SkinManagerBean skinLastBean) {
        showSkinManager(skinLastBean);
        if (skinLastBean != null) {
            SkinGuideBean skin = skinLastBean.getSkin();
            if (skin != null) {
                RxBus.getInstance().post(8, skin.getCategory());
            }
        }
    }

    /**
     * The presenter reports no skin, so the untested layout is shown and tagName is cleared.
     */
    @Override
    public void onNoSkin() {
        setSkinVisible(false);
    }

    /**
     * Hides loading before the error view so the two do not show together.
     */
    @Override
    public void onLoadFail() {
        hideLoading();
        showErrorView();
    }

    /**
     * Renders the reward box and stores the URLs, ids and type that doBoxTask and loadBoxDetail
     * read later. A null bean swaps the card for the quick-apply list and calls
     * skinPresenter.showNoBox().
     */
    @Override
    public void showBoxInfo(BoxInfoBean bean) {
        if (bean != null) {
            contentBinding.boxLayout.setVisibility(View.VISIBLE);
            this.boxInfo = bean;
            this.detailUrl = bean.getDetailUrl();
            this.goBuyUrl = bean.getGoBuyUrl();
            this.userProjectId = bean.getUserProjectId();
            if (bean.getProductList() != null && bean.getProductList().size() != 0) {
                contentBinding.boxLayout.setVisibility(View.VISIBLE);
                contentBinding.quickApplyLayout.setVisibility(View.GONE);
                boxProductAdapter.clear();
                boxProductAdapter.setData(bean.getProductList());
                boxProductAdapter.notifyDataSetChanged();
                if (bean.getProductList().size() > 3) {
                    // Width of one product card is a third of the screen minus 14 dp margins on
                    // both sides, and the range covers the cards beyond the first three. For
                    // example, 1080 px width with 14 dp equal to 42 px gives (1080 - 84) / 3 = 332
                    // per card, and 5 products give 332 * 2 = 664.
                    scrollRange = (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(mainActivity, 14) * 2) / 3 * (bean.getProductList().size() - 3);
                    contentBinding.boxScrollBar.setVisibility(View.VISIBLE);
                } else {
                    contentBinding.boxScrollBar.setVisibility(View.GONE);
                }
            }
            // Without a box project the card is hidden and quick apply shown, but the method
            // carries on storing fields and building the countdown.
            if (bean.getBoxProject() != null) {
                contentBinding.tvBoxMainTitle.setText(bean.getBoxProject().getMainTitle());
                contentBinding.tvBoxSubTitle.setText(bean.getBoxProject().getSubTitle());
                contentBinding.tvBoxEntryButton.setText(bean.getBoxProject().getEntryButton());
                contentBinding.tvBoxEntryText.setText(bean.getBoxProject().getEntryButton());
            } else {
                contentBinding.boxLayout.setVisibility(View.GONE);
                contentBinding.quickApplyLayout.setVisibility(View.VISIBLE);
                skinPresenter.showNoBox();
            }

            this.boxProject = bean.getBoxProject();
            if (boxProject != null) {
                this.projectId = boxProject.getId();
            }
            // Applies the baseline enabled style first, then the type-specific overrides. The
            // visibility settings that follow can still change the slide tip.
            updateBoxView(bean);

            // showTime -1 switches the card to its end layout and hides the progress row.
            if (bean.getShowTime() == -1) {
                contentBinding.boxSlideTip.setVisibility(View.GONE);
                contentBinding.boxEndLayout.setVisibility(View.VISIBLE);
                contentBinding.boxProgressLayout.setVisibility(View.GONE);
            }
            // The previous timer is cancelled first so two timers never write the countdown text
            // at once.
            if (boxCountDown != null) {
                boxCountDown.cancel();
                boxCountDown = null;
            }
            BoxInfoBean.TaskInfoBean taskInfo = bean.getTaskInfo();
            if (taskInfo != null) {
                taskId = taskInfo.getId();
            }
            BoxInfoBean.BoxButtonInfo boxButtonOfficial = bean.getBoxButtonOfficial();
            if (boxButtonOfficial != null) {
                statue = boxButtonOfficial.getStatus();
            }
            type = bean.getType();
            // bean.getTime() is in seconds and the timer ticks every second. On finish, the task
            // times out only if its completed count is still below the needed count. The taskInfo
            // captured here is the one from this bean.
            boxCountDown = new CountDownTimer(bean.getTime() * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateCountDown(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    if (taskInfo != null && taskInfo.getTaskCompleteNum() < taskInfo.getTaskNeedNum()) {
                        onTaskTimeout();
                    }
                }
            };
            // While the box is showing, a nonzero time starts the countdown and zero shows
            // 00:00:00. The slide tip is hidden for statue 6 or 7 and for type 9, and shown
            // otherwise.
            if (bean.getShowTime() != -1) {
                if (bean.getTime() != 0) {
                    boxCountDown.start();
                } else {
                    resetCountDownText();
                }

                if (statue == 6 || statue == 7) {
                    contentBinding.boxSlideTip.setVisibility(View.GONE);
                } else {
                    if (type != 9) {
                        contentBinding.boxSlideTip.setVisibility(View.VISIBLE);
                    } else {
                        contentBinding.boxSlideTip.setVisibility(View.GONE);
                    }
                }
            } else {

                // When showTime is -1 the timer is not started: type 10 keeps the slide tip, and
                // other types show the remaining time once as static text.
                if (type == 10) {
                    contentBinding.boxSlideTip.setVisibility(View.VISIBLE);
                } else {
                    updateCountDown(bean.getTime() * 1000L);
                    contentBinding.boxSlideTip.setVisibility(View.GONE);
                }
            }
        } else {
            contentBinding.boxLayout.setVisibility(View.GONE);
            contentBinding.quickApplyLayout.setVisibility(View.VISIBLE);
            skinPresenter.showNoBox();
        }
    }

    /**
     * Routes the task button by the stored type: 0 opens comment box (needs the official button
     * for its price), 2 opens help-friend, 4 submits by tag name, 6 opens order detail, 7 opens
     * the questionnaire page, 8 submits by task id, and 10 opens the buy link. Other types do
     * nothing.
     */
    private void doBoxTask() {
        LogUtils.logWithTag("dev", "dotask--type--" + type);
        if (type == 0) {//发表点评
            if (boxInfo != null && boxInfo.getBoxButtonOfficial() != null) {
                CommentBoxActivity.start(mainActivity, taskId, projectId, userProjectId, tagName, detailUrl, boxInfo.getBoxButtonOfficial().getPreferentialPrice(), secondLogBean);
            }
        } else if (type == 2) {
            HelpFriendActivity.start(mainActivity, taskId, projectId, tagName, secondLogBean);
        } else if (type == 4) {//参与标签评测
            joinTagTask();
        } else if (type == 6) {//购买商品；
            if (boxInfo != null && boxProject != null) {
                OrderBean order = new OrderBean();
                order.setOrderNo(boxInfo.getOrderNo());
                order.setProjectId(boxProject.getId());
                OrderDetailActivity.start(mainActivity, order, secondLogBean);
            }
        } else if (type == 7) {//完成问卷测试
            if (boxProject != null) {
                String url = ApiConfig.getQuestionnaireBaseUrl() + userProjectId;
                WebViewActivity.startWithAlphaNoTitle(mainActivity, url, "问卷调查", true, true, "box_questionnaire_page", secondLogBean);
            }
        } else if (type == 8) {
            // Type 8 is also set by onTaskTimeout, so after a timeout the same button resubmits
            // the task.
            skinPresenter.submitTask(taskId, projectId);

        } else if (type == 10) {//跳转购买链接；
            if (!TextUtils.isEmpty(goBuyUrl)) {
                YouZanWebViewActivity.start(mainActivity, goBuyUrl, secondLogBean);
            }
        }
    }

    /**
     * Shows loading before submitting the tag task. onLoadingFinished and onLoadFail are the view
     * callbacks that hide it.
     */
    private void joinTagTask() {
        showLoading();
        skinPresenter.submitTask(tagName, projectId);

    }

    private void resetCountDownText() {
        contentBinding.tvCountdownHour.setText("00");
        contentBinding.tvCountdownMinute.setText("00");
        contentBinding.tvCountdownSecond.setText("00");
    }

    /**
     * Splits the remaining milliseconds into hour, minute and second texts. A null result or one
     * with fewer than three parts leaves the current digits as they are.
     */
    private void updateCountDown(long millisUntilFinished) {
        List<String> countDown = DateUtils.splitCountdown(millisUntilFinished);
        if (countDown != null && countDown.size() > 2) {
            contentBinding.tvCountdownHour.setText(countDown.get(0));
            contentBinding.tvCountdownMinute.setText(countDown.get(1));
            contentBinding.tvCountdownSecond.setText(countDown.get(2));
        }
    }

    /**
     * Turns the card into its expired state and sets type to 8 so the next tap resubmits. Task
     * type 1 relabels the button to restart and type 3 to re-invite; other task types keep the
     * previous label.
     */
    private void onTaskTimeout() {
        //只要任务超时
        type = 8;
        contentBinding.tvCountdownHour.setText("00");
        contentBinding.tvCountdownMinute.setText("00");
        contentBinding.tvCountdownSecond.setText("00");
        if (boxProject != null) {
            if (boxProject.getTaskType() == 1) {
                contentBinding.tvBoxTask.setText("重新开始");
            } else if (boxProject.getTaskType() == 3) {
                contentBinding.tvBoxTask.setText("重新邀请");
            }
        }
        contentBinding.tvBoxInformation.setText("任务已超时");
        setBoxButtonStyle(false);
    }

    /**
     * Resets every box view to the enabled default, then overrides by type: 5 greys the button and
     * disables the step styles, 6, 7, 4 and 10 hide the tip view, 9 shows the end layout, 8
     * disables the steps, and any other type shows the tip view.
     */
    private void updateBoxView(BoxInfoBean bean) {
        contentBinding.tvBoxInformation.setText(bean.getInformation());
        contentBinding.tvBoxTask.setText(bean.getTypeTitle());
        contentBinding.boxSlideTip.setVisibility(View.VISIBLE);
        contentBinding.tvBoxTask.setBackgroundResource(R.drawable.radius_15_d2a4ff);
        contentBinding.tvBoxTask.setTextColor(ContextCompat.getColor(mainActivity, R.color.practice_no_foucs_text));
        contentBinding.boxProgressLayout.setVisibility(View.VISIBLE);
        contentBinding.boxEndLayout.setVisibility(View.GONE);
        setBoxButtonStyle(true);
        //false 是失效，true 是可用的。
        if (bean.getType() == 5) {//按钮禁用状态
            contentBinding.boxTipView.setVisibility(View.GONE);
            contentBinding.tvBoxInformation.setTextColor(ContextCompat.getColor(mainActivity, R.color.home_goods_comment_title));
            contentBinding.tvBoxTask.setBackgroundResource(R.drawable.radius_15_cacaca);
            contentBinding.tvBoxTask.setTextColor(ContextCompat.getColor(mainActivity, R.color.color_select_skin_tip));
            setBoxButtonStyle(false);
        } else if (bean.getType() == 6 || bean.getType() == 7) {
            contentBinding.tvBoxInformation.setTextColor(ContextCompat.getColor(mainActivity, R.color.practice_no_foucs_text));
            contentBinding.boxTipView.setVisibility(View.GONE);
        } else if (bean.getType() == 4 || bean.getType() == 10) {
            contentBinding.tvBoxInformation.setTextColor(ContextCompat.getColor(mainActivity, R.color.practice_no_foucs_text));
            contentBinding.boxTipView.setVisibility(View.GONE);
        } else if (bean.getType() == 9) {
            contentBinding.boxSlideTip.setVisibility(View.GONE);
            contentBinding.boxProgressLayout.setVisibility(View.GONE);
            contentBinding.boxEndLayout.setVisibility(View.VISIBLE);
        } else if (bean.getType() == 8) {
            setBoxButtonStyle(false);
            contentBinding.tvBoxInformation.setTextColor(ContextCompat.getColor(mainActivity, R.color.home_goods_comment_title));
        } else {
            contentBinding.tvBoxInformation.setTextColor(ContextCompat.getColor(mainActivity, R.color.practice_no_foucs_text));
            contentBinding.boxTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the step dots, step texts, card halves and all three ticket halves between the
     * purple enabled drawables and the grey disabled ones as one set.
     */
    private void setBoxButtonStyle(boolean enable) {
        if (enable) {
            contentBinding.boxFirstStepDot.setBackgroundResource(R.drawable.purple_radius_3);
            contentBinding.boxSecondStepDot.setBackgroundResource(R.drawable.purple_radius_3);

            contentBinding.tvBoxFirstStep.setTextColor(ContextCompat.getColor(mainActivity, R.color.practice_no_foucs_text));
            contentBinding.tvBoxSecondStep.setTextColor(ContextCompat.getColor(mainActivity, R.color.practice_no_foucs_text));

            contentBinding.boxCardTop.setBackgroundResource(R.drawable.radius_8_top_dea9ff);
            contentBinding.boxCardBottom.setBackgroundResource(R.drawable.radius_8_bottom_f9efff);

            contentBinding.boxFirstTicketTop.setBackgroundResource(R.drawable.bg_skin_enable_top);
            contentBinding.boxFirstTicketBottom.setBackgroundResource(R.drawable.bg_skin_enable_bottom);

            contentBinding.boxSecondTicketTop.setBackgroundResource(R.drawable.bg_skin_enable_top);
            contentBinding.boxSecondTicketBottom.setBackgroundResource(R.drawable.bg_skin_enable_bottom);

            contentBinding.boxThirdTicketTop.setBackgroundResource(R.drawable.bg_skin_enable_top);
            contentBinding.boxThirdTicketBottom.setBackgroundResource(R.drawable.bg_skin_enable_bottom);
        } else {
            contentBinding.boxFirstStepDot.setBackgroundResource(R.drawable.gray_radius_3);
            contentBinding.boxSecondStepDot.setBackgroundResource(R.drawable.gray_radius_3);

            contentBinding.tvBoxFirstStep.setTextColor(ContextCompat.getColor(mainActivity, R.color.gray_1));
            contentBinding.tvBoxSecondStep.setTextColor(ContextCompat.getColor(mainActivity, R.color.gray_1));

            contentBinding.boxCardTop.setBackgroundResource(R.drawable.radius_8_top_d8d8d8);
            contentBinding.boxCardBottom.setBackgroundResource(R.drawable.radius_8_bottom_f0f0f0);

            contentBinding.boxFirstTicketTop.setBackgroundResource(R.drawable.bg_skin_invalidate_top);
            contentBinding.boxFirstTicketBottom.setBackgroundResource(R.drawable.bg_skin_invalidate_bottom);

            contentBinding.boxSecondTicketTop.setBackgroundResource(R.drawable.bg_skin_invalidate_top);
            contentBinding.boxSecondTicketBottom.setBackgroundResource(R.drawable.bg_skin_invalidate_bottom);

            contentBinding.boxThirdTicketTop.setBackgroundResource(R.drawable.bg_skin_invalidate_top);
            contentBinding.boxThirdTicketBottom.setBackgroundResource(R.drawable.bg_skin_invalidate_bottom);
        }
    }


    /**
     * Same fallback as a null bean in showBoxInfo: box card hidden, quick apply shown, presenter
     * told there is no box.
     */
    @Override
    public void onBoxEmpty() {
        contentBinding.boxLayout.setVisibility(View.GONE);
        contentBinding.quickApplyLayout.setVisibility(View.VISIBLE);
        skinPresenter.showNoBox();
    }

    /**
     * Shows the promo popup once per level. The level is compared with the stored
     * "box_window_version", which defaults to -1. For example, stored 3 and level 4 shows the
     * popup and stores 4, so a later call with level 4 is skipped.
     */
    @Override
    public void showBoxWindow(final BoxWindowBean bean) {
        this.boxWindow = bean;
        int boxVersion = SpUtils.getInt("box_window_version", -1);
        if (bean.getLevel() != boxVersion) {
            // The popup is created once and reused. Each call replaces its image and listener, so
            // a confirm acts on the newest bean.
            if (boxWindowDialog == null) {
                boxWindowDialog = new BoxWindowPopup(mainActivity);
            }
            if (!boxWindowDialog.isShowing()) {
                boxWindowDialog.show();
            }
            boxWindowDialog.setImageUrl(bean.getImageSrc());
            boxWindowDialog.setBoxWindowListener(new BoxWindowPopup.BoxWindowListener() {
                @Override
                public void onConfirm() {
                    if ("box".equals(bean.getBox())) {
                        loadBoxDetail();
                    }
                    boxWindowDialog.dismiss();
                }
            });
            // The level is stored as soon as the popup is shown, not on confirm, so dismissing it
            // without confirming still suppresses it for that level.
            SpUtils.putInt("box_window_version", bean.getLevel());
        }
    }

    /**
     * Acts only when popup is 1. The stored key is "userId-userProjectId", and the dialog is shown
     * when no key is stored or the key differs. For example, stored "12-5" and a new project 6
     * gives "12-6", so it is shown.
     */
    @Override
    public void showWenjuan(final WenjuanWindowBean wenjuan) {
        if (wenjuan.popup == 1) {
            String lastWenjuanVersion = SpUtils.getString("box_wenjuan_version", "");
            if (TextUtils.isEmpty(lastWenjuanVersion)) {
                showWenjuanDialog(wenjuan);
            } else {
                String currentWenjuanVersion = UserUtils.getUserInfo().getId() + "-" + wenjuan.getUserProjectId();
                if (!lastWenjuanVersion.equals(currentWenjuanVersion)) {
                    showWenjuanDialog(wenjuan);
                }
            }
        }
    }

    /**
     * Reuses one popup whose confirm opens the questionnaire web page for this user project, then
     * records the key so the same user and project are not prompted again.
     */
    private void showWenjuanDialog(final WenjuanWindowBean wenjuan) {
        if (wenjuanDialog == null) {
            wenjuanDialog = new BoxWindowPopup(mainActivity);
        }
        if (!wenjuanDialog.isShowing()) {
            wenjuanDialog.show();
        }
        wenjuanDialog.setImageUrl(wenjuan.getImg());
        wenjuanDialog.setBoxWindowListener(new BoxWindowPopup.BoxWindowListener() {
            @Override
            public void onConfirm() {
                String url = ApiConfig.getQuestionnaireBaseUrl() + wenjuan.getUserProjectId();
                WebViewActivity.startWithAlphaNoTitle(mainActivity, url, "问卷调查", true, true, "box_questionnaire_page", secondLogBean);
                wenjuanDialog.dismiss();
            }
        });
        // Without user info the key uses -1 as the user part.
        int userId = UserUtils.getUserInfo() != null ? UserUtils.getUserInfo().getId() : -1;
        String wenjuanVersion = userId + "-" + wenjuan.getUserProjectId();
        SpUtils.putString("box_wenjuan_version", wenjuanVersion);
    }


    /**
     * Shows the config card and banner image. For a non-empty banner list it builds one text page
     * and one dot per entry, with the first dot selected, then starts auto-advance. A null config
     * hides the whole card.
     */
    @Override
    public void showSkinConfig(SkinConfigBean config) {
        if (config != null) {
            contentBinding.cvSkinConfig.setVisibility(View.VISIBLE);
            skinBanner = config.getSkinBanner();
            ImageLoader.loadImageWithType(contentBinding.ivSkinBanner, skinBanner, 2);
            List<String> banner = config.getBanner();
            if (banner != null && banner.size() != 0) {//banner 信息存在和不存在的情况;
                final List<TextView> pageViews = new ArrayList<>();
                final List<View> pointViews = new ArrayList<>();
                // Old dots are removed so a repeated config call does not stack dots from earlier
                // lists.
                contentBinding.llBannerPoints.removeAllViews();
                for (int i = 0; i < banner.size(); i++) {
                    TextView textView = (TextView) View.inflate(mainActivity, R.layout.item_textview, null);
                    textView.setText(banner.get(i));
                    pageViews.add(textView);
                    View pointView = View.inflate(mainActivity, R.layout.item_view, null);
                    if (i == 0) {
                        pointView.setSelected(true);
                    }

                    pointViews.add(pointView);
                    contentBinding.llBannerPoints.addView(pointView);
                }
                // With two texts each gets a second page: a looping pager shows the pages on both
                // sides at once, and with two views both sides would need the same view.
                if (banner.size() == 2) {
                    for (int i = 0; i < banner.size(); i++) {
                        TextView textView = (TextView) View.inflate(mainActivity, R.layout.item_textview, null);
                        textView.setText(banner.get(i));
                        pageViews.add(textView);
                    }
                }

                BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(pageViews, contentBinding.vpSkinBanner);
                contentBinding.vpSkinBanner.setAdapter(bannerPagerAdapter);
                contentBinding.vpSkinBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Reduces the adapter position to a dot index. Example: position 7 with 3
                        // dots selects dot 1.
                        int index = position % pointViews.size();
                        for (int j = 0; j < pointViews.size(); j++) {
                            if (j == index) {
                                pointViews.get(index).setSelected(true);
                            } else {
                                pointViews.get(j).setSelected(false);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Schedules the first advance after 3000 ms. bannerRunnable clears the handler
                // queue each run, so repeated config calls still end in a single three-second
                // cycle.
                handler.postDelayed(bannerRunnable, 3000);
            }
        } else {
            contentBinding.cvSkinConfig.setVisibility(View.GONE);
        }
    }

    /**
     * Advances the banner one page and reschedules itself. removeCallbacksAndMessages(null) drops
     * every pending post first, so duplicate chains collapse into one.
     */
    private Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            int cur = contentBinding.vpSkinBanner.getCurrentItem();
            contentBinding.vpSkinBanner.setCurrentItem(cur + 1);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(bannerRunnable, 3000);
        }
    };

    /**
     * An empty or null list hides the quick-apply section; otherwise its rows are replaced.
     */
    @Override
    public void showQuickApply(List<ZeroGoodsBean.QuickApplyBean> infos) {
        if (infos == null || infos.size() == 0) {
            contentBinding.quickApplyLayout.setVisibility(View.GONE);
        } else {
            contentBinding.quickApplyLayout.setVisibility(View.VISIBLE);
            quickApplyAdapter.clear();
            quickApplyAdapter.setData(infos);
            quickApplyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadingFinished() {
        hideLoading();
    }

    /**
     * Opens the stored box detail link in the in-app shop web page. Nothing happens while the link
     * is empty.
     */
    @Override
    public void openDetailUrl() {
        if (!TextUtils.isEmpty(detailUrl)) {
            YouZanWebViewActivity.start(mainActivity, detailUrl, secondLogBean);
        }
    }

    /**
     * Reopens the task screen matching the box project's task type (1 for comment box, 3 for
     * help-friend), then reloads tag info for the current tagName.
     */
    @Override
    public void onTaskStateChanged() {
        if (boxProject != null) {
            if (boxProject.getTaskType() == 1) {
                if (boxInfo != null && boxInfo.getBoxButtonOfficial() != null) {
                    CommentBoxActivity.start(mainActivity, taskId,
                            projectId,
                            userProjectId,
                            tagName,
                            detailUrl,
                            boxInfo.getBoxButtonOfficial().getPreferentialPrice(), secondLogBean);
                }
            } else if (boxProject.getTaskType() == 3) {
                HelpFriendActivity.start(mainActivity, taskId, projectId, tagName, secondLogBean);
            }
        }
        skinPresenter.loadTagInfo(tagName);
    }

    /**
     * A null skin switches to the untested layout. Otherwise its tags go to the avatar view and
     * its goods groups to the tab row.
     */
    private void showSkinManager(SkinManagerBean skinManagerBean) {
        try {
            SkinGuideBean skin = skinManagerBean.getSkin();
            if (skin == null) {
                setSkinVisible(false);
            } else {
                this.contentBinding.skinAvatarView.setSkinTags(skin.getTags());
                setupGoodsTabs(skinManagerBean.getGood());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Toggles the tested and untested layouts and the title texts, which were set in setupTitle.
     * The untested branch also clears tagName, which stops onResume from loading or polling tag
     * info.
     */
    private void setSkinVisible(boolean visible) {
        if (visible) {
            contentBinding.skinTestedLayout.setVisibility(View.VISIBLE);
            contentBinding.rvSkinQuestions.setVisibility(View.VISIBLE);
            contentBinding.skinUntestedLayout.setVisibility(View.GONE);
            titleText.setText("我的肤质");
            titleRightImage.setVisibility(View.VISIBLE);
            contentBinding.llBeautyTest.setVisibility(View.VISIBLE);
        } else {
            contentBinding.llBeautyTest.setVisibility(View.GONE);
            tagName = "";
            contentBinding.skinUntestedLayout.setVisibility(View.VISIBLE);
            contentBinding.skinTestedLayout.setVisibility(View.GONE);
            contentBinding.rvSkinQuestions.setVisibility(View.GONE);

            titleText.setText("肤质测试");
            titleRightImage.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the cached result again. If any block is tested, it shows the block list with a fresh
     * adapter, wires direct-choice and continue entries, and fills the rows from the init info's
     * skin lists. Otherwise it shows the empty layout.
     */
    private void refreshTestBlocks() {
        final SkinManagerInterResultBean interResultBean = SkinCacheUtils.getSkinManagerInterResult();
        final List<SkinTestBlockCachesBean> blockList = interResultBean.getSkinTestBlockCaches();
        if (hasTestedBlock(blockList)) {
            contentBinding.testBlockEmptyLayout.setVisibility(View.GONE);
            contentBinding.testBlockListLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager rankLayoutManager = new LinearLayoutManager(mainActivity);
            contentBinding.rvTestBlockList.setLayoutManager(rankLayoutManager);
            testBlockAdapter = new SkinListAdapter(mainActivity);
            testBlockAdapter.setLogBean(secondLogBean);
            contentBinding.rvTestBlockList.setAdapter(testBlockAdapter);
            ImageLoader.loadImageWithType(contentBinding.ivSkinBanner, skinBanner, 2);

            contentBinding.directChoiceEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkinDirectChoiceActivity.start(mainActivity, true, secondLogBean);
                }
            });


            contentBinding.continueTestEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The continue entry opens the first untested block. When every block is
                    // tested the id is -1 and the tap does nothing.
                    int blockId = findUntestedBlockId(blockList);
                    if (blockId != -1) {
                        SkinManagerTestActivity.start(mainActivity, blockId, false, secondLogBean);
                    }
                }
            });

            List<SkinLists> list = UserUtils.getInitInfo().getSkinlists();
            testBlockAdapter.clear();
            testBlockAdapter.setData(list);
            testBlockAdapter.notifyDataSetChanged();
            SkinManagerInterResultBean managerInterResultBean = SkinCacheUtils.getSkinManagerInterResult();
            if (managerInterResultBean != null) {
                testBlockAdapter.setSkinResult(managerInterResultBean);
                testBlockAdapter.notifyDataSetChanged();
            }
            contentBinding.bannerDefaultView.setVisibility(View.GONE);
            contentBinding.ivSkinBanner.setVisibility(View.VISIBLE);
            contentBinding.continueTestEntry.setVisibility(View.VISIBLE);
        } else {
            contentBinding.testBlockEmptyLayout.setVisibility(View.VISIBLE);
            contentBinding.testBlockListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True as soon as any block has a nonzero state, false for null or empty lists. For example,
     * states [0, 2, 0, 0] return true.
     */
    private boolean hasTestedBlock(List<SkinTestBlockCachesBean> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        boolean hasTested = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getState() != 0) {
                hasTested = true;
                break;
            }
        }
        return hasTested;
    }

    /**
     * Returns the id of the first block with state 0, or -1 for an empty list or when none is
     * untested. For example, ids [2, 3, 4, 5] with states [1, 1, 0, 0] return 4.
     */
    private int findUntestedBlockId(List<SkinTestBlockCachesBean> list) {
        if (list == null || list.size() == 0) {
            return -1;
        }

        int id = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getState() == 0) {
                id = list.get(i).getId();
                break;
            }
        }
        return id;
    }

    /**
     * Saves the result message, then adds a nonzero doyen score to the locally saved user score
     * once per result and announces it on RxBus event 21. A null or zero score changes nothing.
     */
    private void handleDoyenScore(SkinManagerInterResultBean interResultBean) {
        if (interResultBean != null) {
            // The result message is saved on every call, even when the score step below is
            // skipped.
            UserUtils.saveSkinResMsg(interResultBean.getSkinResMsg());
        }
        // Comparing the JSON form means a result delivered again unchanged does not add its score
        // a second time. For example, score 100 and doyen score 5 are saved as 105 once.
        if (interResultBean != null && !new Gson().toJson(interResultBean).equals(doyenScoreResult)) {
            doyenScoreResult = new Gson().toJson(interResultBean);
            Integer doyenScore = interResultBean.getDoyenScore();
            if (doyenScore != null && doyenScore != 0) {
                UserInfo userInfo = UserUtils.getUserInfo();
                if (userInfo != null) {
                    int score = userInfo.getScore();
                    userInfo.setScore(score + doyenScore);
                    UserUtils.saveUserInfo(userInfo);
                    RxBus.getInstance().post(21, new RxBusBaseMessage());
                }

            }
        }
    }

    /**
     * Registers the RxBus listeners. Event 0 caches the user and reloads, 7 resets to untested and
     * refreshes, 5 shows the error view on 1 or loads missing init data otherwise, 6 and 33
     * reload, 32 reloads on true or reapplies the cached overlay on false, and 35 updates the
     * avatar.
     */
    private void initRxBus() {
        addSubscription(RxBus.getInstance().observe(0, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBusBaseMessage) {
                        LogUtils.log("----initRxBus-----登录成功");
                        SkinCacheUtils.cacheUserInfo(UserUtils.getUserInfo());
                        loadUserInfo();
                    }
                }));

        //退出登录监听
        addSubscription(RxBus.getInstance().observe(7, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBusBaseMessage) {
                        LogUtils.log("----initRxBus-----退出登录");
                        setSkinVisible(false);
                        skinListAdapter.setInterResult(null);
                        skinListAdapter.notifyDataSetChanged();
                        skinPresenter.refreshSkinData();
                    }
                }));
        addSubscription(RxBus.getInstance().observe(5, Integer.class)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (integer == 1) {
                            showErrorView();
                            return;
                        }
                        if (!initDataLoaded) {
                            loadInitData();
                        }
                    }
                }));
        addSubscription(RxBus.getInstance().observe(6, RxBusBaseMessage.class).subscribe(message -> {
            loadUserInfo();
        }));
        addSubscription(RxBus.getInstance().observe(33, RxBusBaseMessage.class).subscribe(message -> {
            loadUserInfo();
        }));
        addSubscription(RxBus.getInstance().observe(32, Boolean.class).subscribe(refresh -> {
            if (refresh) {
                loadUserInfo();
            } else {
                SkinManagerInterResultBean interResultBean = SkinCacheUtils.getSkinManagerInterResult();
                if (interResultBean != null) {
                    skinListAdapter.setInterResult(interResultBean);
                    skinListAdapter.notifyDataSetChanged();

                    if (testBlockAdapter != null) {
                        testBlockAdapter.setSkinResult(interResultBean);
                        testBlockAdapter.notifyDataSetChanged();
                    }
                }
            }
        }));
        addSubscription(RxBus.getInstance().observe(35, RxBusBaseMessage.class).subscribe(message -> {
            updateAvatar();
        }));
        registerRxRefresh();

    }

    /**
     * Four events (53, 54, 56, 57) each reload tag info for whatever tagName holds at that moment.
     */
    private void registerRxRefresh() {
        addSubscription(RxBus.getInstance().observe(54, Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                skinPresenter.loadTagInfo(tagName);
            }
        }));

        addSubscription(RxBus.getInstance().observe(53, Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                skinPresenter.loadTagInfo(tagName);
            }
        }));

        addSubscription(RxBus.getInstance().observe(56, Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                skinPresenter.loadTagInfo(tagName);
            }
        }));

        addSubscription(RxBus.getInstance().observe(57, Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                skinPresenter.loadTagInfo(tagName);
            }
        }));
    }

    /**
     * Main refresh. It sets the nickname, asks the presenter for skin data, then branches on the
     * cached result: none or state 0 gives the untested layout, anything else fills blocks, guide
     * title, goods and tagName. Exceptions are logged, and firstLoad is cleared at the end in
     * every case.
     */
    private void loadUserInfo() {
        LogUtils.log("加载----skin---loadUserInfo");
        try {
            if (UserUtils.isLogin()) {
                if (!TextUtils.isEmpty(UserUtils.getUserInfo().getNickname())) {
                    contentBinding.tvNickname.setText(UserUtils.getUserInfo().getNickname());
                } else {
                    contentBinding.tvNickname.setText("");
                }
            } else {
                contentBinding.tvNickname.setText("");
            }
            showContent();
            hideLoading();
            // The presenter refresh is requested before the cache is read, so the screen first
            // shows cached values and presenter callbacks update it later.
            skinPresenter.refreshSkinData();

            SkinManagerInterResultBean interResultBean = SkinCacheUtils.getSkinManagerInterResult();
            if (interResultBean != null) {
                skinListAdapter.setInterResult(interResultBean);
                skinListAdapter.notifyDataSetChanged();
                if (interResultBean.getState() == 0) {
                    setSkinVisible(false);
                    refreshTestBlocks();
                } else {
                    setSkinVisible(true);

                    updateAvatar();
                    handleDoyenScore(interResultBean);
                    List<SkinTestBlockCachesBean> blockList = interResultBean.getSkinTestBlockCaches();
                    // Both adapters receive the same block list. An empty list leaves their
                    // previous rows in place.
                    if (blockList != null && blockList.size() > 0) {
                        blockAdapter.clear();
                        blockAdapter.setData(blockList);
                        blockAdapter.notifyDataSetChanged();
                        questionAdapter.clear();
                        questionAdapter.setData(blockList);
                        questionAdapter.notifyDataSetChanged();
                    }
                    EntitySkinTestUnscrambleBean skinUnscramble = interResultBean.getEntitySkinTestUnscramble();
                    if (skinUnscramble != null) {
                        EntitySkinTestUnscrambleBean.SkinGuideBean skinGuide = skinUnscramble.getSkinGuide();
                        if (skinGuide != null) {
                            String content = skinGuide.getTitle();
                            if (!TextUtils.isEmpty(content)) {
                                contentBinding.tvSkinGuideTitle.setText(content);
                            }
                        }
                    }
                    if (!userSkinLoaded) {
                        userSkinLoaded = true;
                        SkinManagerBean skinManagerBean = UserUtils.getCachedSkinManager();
                        // The cached skin manager is used only when it has non-empty goods and a
                        // skin. Otherwise goods are requested from the presenter.
                        if (skinManagerBean != null && skinManagerBean.getGood() != null && skinManagerBean.getGood().size() != 0 && skinManagerBean.getSkin() != null) {
                            onSkinManagerLoaded(skinManagerBean);
                        } else {
                            skinPresenter.loadSkinGoods();
                        }
                    } else {
                        skinPresenter.loadSkinGoods();
                    }
                    // tagName is recomputed on each tested refresh. Polling and status refresh
                    // start only while the tab is visible; onResume starts them otherwise.
                    tagName = buildTagName(interResultBean);
                    if (!TextUtils.isEmpty(tagName)) {
                        skinPresenter.loadTagInfo(tagName);
                        if (mIsVisible) {
                            skinPresenter.startPolling(tagName);
                            skinPresenter.refreshSkinStatus();
                        }
                    }
                }
            } else {
                setSkinVisible(false);
            }
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        if (firstLoad) {
            firstLoad = false;
        }
    }

    /**
     * Derives the tag name. fullTag joins the first two block names. With a result string holding
     * at least two underscore parts, the first two parts are joined and a two-character part
     * contributes only its first character. For example, "ab_cde_f" gives "acde". With no result
     * string or no underscore, fullTag is used.
     */
    private String buildTagName(SkinManagerInterResultBean interResultBean) {
        if (interResultBean == null) {
            return "";
        }

        String fullTag = "";
        List<SkinTestBlockCachesBean> list = interResultBean.getSkinTestBlockCaches();
        if (list != null && list.size() >= 2) {
            fullTag = list.get(0).getName() + list.get(1).getName();
        }

        String skinResult = "";
        if (!TextUtils.isEmpty(interResultBean.getSkinResMsg())) {
            // The result message on the cached bean wins. The user's stored skinResults is the
            // fallback.
            skinResult = interResultBean.getSkinResMsg();
        } else {
            UserInfo userInfo = UserUtils.getUserInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getSkinResults())) {
                skinResult = userInfo.getSkinResults();
            }
        }

        if (TextUtils.isEmpty(skinResult)) {
            return fullTag;
        }

        String shortTag = "";
        if (skinResult.contains("_") && skinResult.split("_").length >= 2) {
            String[] skinArray = skinResult.split("_");
            for (int i = 0; i < 2; i++) {
                String item = skinArray[i];
                if (item.length() == 2) {
                    shortTag = shortTag + item.substring(0, 1);
                } else {
                    shortTag = shortTag + item;
                }
            }
        } else {
            shortTag = fullTag;
        }

        return shortTag;
    }

    /**
     * Uses the skin-specific sex only when both it and the birthday are set, and falls back to the
     * profile sex otherwise, then redraws the avatar.
     */
    private void updateAvatar() {
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {
            Integer skinSex = userInfo.getSkinSex();
            String skinBirth = userInfo.getBirthday();
            int sex;
            if (skinSex != null && !TextUtils.isEmpty(skinBirth)) {
                sex = skinSex;
            } else {
                sex = userInfo.getSex();
            }

            contentBinding.skinAvatarView.setAvatar(sex);
        }
    }

    /**
     * Clears the tabs, lets SkinGoodsLoader prepare the groups, adds one tab per group and shows
     * group 0. The tab listener and "more" handler are attached on the first non-empty load only.
     */
    private void setupGoodsTabs(final List<SkinGoods> list) {
        contentBinding.tabSkinGoods.removeAllTabs();
        new SkinGoodsLoader().load(list, new GoodsCallback() {
            @Override
            public void onGoodsLoaded(List<SkinGoods> goodsList) {
                if (goodsList != null && goodsList.size() > 0) {
                    for (SkinGoods goods : goodsList) {
                        TabLayout.Tab tab = contentBinding.tabSkinGoods.newTab();
                        tab.setText(goods.getName());
                        contentBinding.tabSkinGoods.addTab(tab);
                    }
                    shownGoodsList = goodsList;
                    showGoodsPage(goodsList, 0);

                    if (!tabListenerAdded) {
                        tabListenerAdded = true;
                        contentBinding.rvSkinGoods.setFocusable(false);
                        contentBinding.tabSkinGoods.addOnTabSelectedListener(new TabSelectedListener() {
                            @Override
                            protected void onSelected(TabLayout.Tab tab) {
                                // The selected index is stored in the field so the "more" button
                                // opens the same group. Logs are sent only while visible and
                                // resumed, and the page log takes the base fragment's logBean as
                                // its intent bean.
                                Skin.this.position = contentBinding.tabSkinGoods.getSelectedTabPosition();
                                if (Skin.this.position < shownGoodsList.size() && shownGoodsList.get(Skin.this.position) != null) {
                                    if (mIsVisible && resumed) {
                                        AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(),
                                                "20190610|287",
                                                new AliParBean().setE_key("skin_fav_tab").setE_id(shownGoodsList.get(Skin.this.position).getId()));
                                        AliyunLogBean logBean = new AliyunLogBean();
                                        logBean.setPage_id("skin")
                                                .setPage_par(new AliParBean().setFavoritetab(Skin.this.position).setFavoriteid(shownGoodsList.get(Skin.this.position).getId()));
                                        AliyunLogger.logPage(logBean, Skin.this.logBean);
                                    }
                                    showGoodsPage(shownGoodsList, Skin.this.position);
                                }
                            }
                        });

                        // Opens the favourites list at the selected group index. Out-of-range
                        // positions are ignored.
                        contentBinding.skinGoodsMore.setOnClickListener(v -> {
                            if (shownGoodsList.size() > 0 && position < shownGoodsList.size()) {
                                AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(),
                                        "20190610|289",
                                        new AliParBean().setE_key("skin_fav_goodsmore")
                                                .setE_id(shownGoodsList.get(position).getId()),
                                        "same_skin_favorite_list",
                                        new AliParBean().setCatid("" + shownGoodsList.get(position).getId()));
                                SkinLoveActivity.start(v.getContext(), position, secondLogBean);
                            }
                        });

                    }
                }
            }

            @Override
            public void onSubscribe(Subscription subscribGuide) {
                addSubscription(subscribGuide);
            }
        });

    }

    /**
     * Renders one goods group, capping the list at 10 rows. For example, 14 goods show the first
     * 10. A group without goods leaves the previous rows, though typeId and the state text still
     * change.
     */
    private void showGoodsPage(List<SkinGoods> list, int position) {
        SkinGoods goods = list.get(position);
        typeId = goods.getId();
        showGoodsState(goods);
        if (goods != null && goods.getGood() != null && goods.getGood().size() > 0) {
            List<GoodsBean> goodsList = goods.getGood();
            goodsAdapter.clear();
            if (goodsList.size() > 10) {
                goodsAdapter.setData(goodsList.subList(0, 10));
            } else {
                goodsAdapter.setData(goodsList);
            }
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Prefixes the content with a label by state: 1 gives optional, 2 gives suggested, and any
     * other non-null value gives required, with StringUtils.buildStateText styling it by state. A
     * null state shows the content alone.
     */
    private void showGoodsState(SkinGoods skinGoods) {
        if (skinGoods != null) {
            Integer state = skinGoods.getState();
            String content = skinGoods.getContent();
            if (state != null) {
                String stateText;
                if (state == 1) {
                    stateText = "可选项";
                } else if (state == 2) {
                    stateText = "建议项";
                } else {
                    stateText = "必选项";
                }
                stateText = stateText + content;
                contentBinding.tvGoodsState.setText(StringUtils.buildStateText(stateText, state));
            } else {
                contentBinding.tvGoodsState.setText(content);
            }
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry reloads both the init lists and the user section, the same pair refreshOnVisible
        // loads.
        loadInitData();
        loadUserInfo();
    }

    /**
     * Turns the pager's visibility hint into lifecycle calls. Becoming visible sets up the status
     * bar, runs onResume and triggers the first load. Becoming hidden ends the page timers and
     * runs onPause. Both steps wait for viewCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mIsVisible = true;
            if (viewCreated) {
                initImmersionBar();
                onResume();
            }
            refreshOnVisible();
        } else {
            mIsVisible = false;
            if (viewCreated) {
                LogUtils.log("---------skin---计时结束");
                MobclickAgent.onPageEnd("肤质测试首页");
                StatService.onPageEnd(getContext(), "肤质测试首页");
                onPause();
            }
        }
    }

    /**
     * Runs only while the tab is visible, the views exist and firstLoad is still set, at most once
     * per 5000 ms. The work is posted 100 ms later on a view, so it runs on the main thread after
     * the current pass.
     */
    private void refreshOnVisible() {
        if (mIsVisible && viewCreated && firstLoad) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastVisibleTime > 5000) {
                lastVisibleTime = currentTime;
                contentBinding.sdvSkinShareBottom.postDelayed(() -> {
                    showLoadingState();
                    loadInitData();
                    loadUserInfo();
                    // initRxBus runs in the same block whose loadUserInfo clears firstLoad, so
                    // later visibility changes do not register the listeners again.
                    initRxBus();
                }, 100);
            }
        } else {
            return;
        }
    }

    /**
     * Makes the status bar transparent with dark icons and sets a white, 0.9-alpha navigation bar.
     * The instance is kept so onDestroy can release it.
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar().navigationBarEnable(true).navigationBarColor(R.color.colorWhite).navigationBarAlpha(0.9f).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * Shared handler for the three channel buttons, the help icon and the bottom image. It checks
     * the skin parameters and user first and shows a toast when any is missing, so the help icon
     * also needs them. Source type 2 marks these shares; the buttons map to channel types 3, 1 and
     * 2.
     */
    private SafeClickListener shareClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View view) {
            UserInfo userInfo = UserUtils.getUserInfo();
            final String skinParam = UserUtils.getSkinCode(userInfo);
            final String mySkinParam = UserUtils.getMySkinParam();
            final String url = "https://m.app.example/skin_share/index.htm?skin=" + skinParam + "&mySkin=" + mySkinParam;
            if (TextUtils.isEmpty(skinParam) || TextUtils.isEmpty(mySkinParam) || userInfo == null) {
                ToastUtils.showShortToast("暂未获取到肤质信息");
                return;
            }
            switch (view.getId()) {
                case R.id.iv_skin_share_sina://新浪
                    HashMap<String, AliParBean> hashMap_sina = AliLogMapBuilder.buildShareMap(2, 3, 7);
                    AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(), AliyunLogParams.getEventId(hashMap_sina), AliyunLogParams.getEventParams(hashMap_sina), null, null);
                    shareSkin(3, 2, String.valueOf(userInfo.getId()), url);
                    break;
                case R.id.iv_skin_share_vx:// 微信
                    HashMap<String, AliParBean> hashMap_wx = AliLogMapBuilder.buildShareMap(2, 1, 7);
                    AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(), AliyunLogParams.getEventId(hashMap_wx), AliyunLogParams.getEventParams(hashMap_wx), null, null);
                    shareSkin(1, 2, String.valueOf(userInfo.getId()), url);
                    break;
                case R.id.iv_skin_share_pyq:// pyq
                    HashMap<String, AliParBean> hashMap_pyq = AliLogMapBuilder.buildShareMap(2, 2, 7);
                    AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(), AliyunLogParams.getEventId(hashMap_pyq), AliyunLogParams.getEventParams(hashMap_pyq), null, null);
                    shareSkin(2, 2, String.valueOf(userInfo.getId()), url);
                    break;
                case R.id.iv_skin_help:
                    AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(),
                            "20190610|282",
                            new AliParBean().setE_key("skin_rule_btn"),
                            "skin_score",
                            null);
                    ScroeDetailActivity.start(mainActivity, secondLogBean);
                    break;
                // The bottom image asks for the channel through SharePopup2 instead of a fixed
                // one.
                case R.id.sdv_skin_share_bottom:
                    SharePopup2 sharePopup2 = new SharePopup2(mainActivity);
                    sharePopup2.setShareTypeListener(new SharePopup2.ShareTypeListener() {
                        @Override
                        public void onShareTypeSelected(int shareType) {
                            HashMap<String, AliParBean> hashMap = AliLogMapBuilder.buildShareMap(2, shareType, 7);
                            AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(), AliyunLogParams.getEventId(hashMap), AliyunLogParams.getEventParams(hashMap), null, null);
                            shareSkin(shareType, 2, String.valueOf(userInfo.getId()), url);
                        }
                    });
                    sharePopup2.show();
                    break;
            }
        }
    };

    /**
     * Fetches title and description for share scene 6 and the chosen channel, fills a
     * ShareInfoBean with the given link and a fixed image, shares it, then records an event
     * labelled shareType_sourceType_userId, for example "1_2_42".
     */
    private void shareSkin(final int shareType, final int sourceType, final String userId, final String url) {
        final ShareApi shareApi = new ShareApi();
        shareApi.getShareInfo(6, shareType, "", new ShareApi.ShareInfoCallback() {
            @Override
            public void onShareInfo(String title, String content) {
                ShareInfoBean shareInfoBean = new ShareInfoBean();
                shareInfoBean.setTitle(title);
                shareInfoBean.setDescription(content);
                shareInfoBean.setUrl(url);
                shareInfoBean.setImageSrc("https://img0.app.example/wx/images/skin_share.jpg");
                ShareUtil.share(mainActivity, shareInfoBean, shareType);
                EventTracker.onEvent(mainActivity, "Share_SkinTest", shareType + "_" + sourceType + "_" + userId);
            }

            @Override
            public void onSubscribe(Subscription subscribGuide) {
                addSubscription(subscribGuide);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Hides the back button and stores the title text and right-side image that setSkinVisible
     * changes. The right image opens the title menu, and the whole title layout is hidden.
     */
    @Override
    protected void setupTitle(LinearLayout titleLayout) {
        titleLayout.findViewById(R.id.ib_base_back).setVisibility(View.GONE);

        titleRightImage = (ImageView) titleLayout.findViewById(R.id.iv_title_right_end);
        titleRightImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_base_title_more));
        titleText = (TextView) titleLayout.findViewById(R.id.tv_base_title);
        titleText.setText("肤质测试");
        titleRightImage.setOnClickListener((o) -> {
            showTitleMenu(titleRightImage);
        });
        titleLayout.setVisibility(View.GONE);
    }

    /**
     * The popup menu is built and inflated on first use and reused afterwards. Share follows the
     * same rule as skinShareEntry with source type 0, and retest logs before opening
     * SkinManagerActivity.
     */
    public void showTitleMenu(View v) {
        if (titleMenu == null) {
            titleMenu = new PopupMenu(getContext(), v);
            titleMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_share:
                            UserInfo userInfo = UserUtils.getUserInfo();
                            final String skinParam = UserUtils.getSkinCode(userInfo);
                            final String mySkinParam = UserUtils.getMySkinParam();
                            if (!TextUtils.isEmpty(skinParam) && !TextUtils.isEmpty(mySkinParam)) {
                                SharePopup2 sharePopup2 = new SharePopup2(mainActivity);
                                sharePopup2.setShareTypeListener(new SharePopup2.ShareTypeListener() {
                                    @Override
                                    public void onShareTypeSelected(int shareType) {

                                        String url = "https://m.app.example/skin_share/index.htm?skin=" + skinParam + "&mySkin=" + mySkinParam;
                                        HashMap<String, AliParBean> hashMap = AliLogMapBuilder.buildShareMap(0, shareType, 7);
                                        AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(), AliyunLogParams.getEventId(hashMap), AliyunLogParams.getEventParams(hashMap), null, null);
                                        shareSkin(shareType, 0, String.valueOf(userInfo.getId()), url);
                                    }
                                });
                                sharePopup2.show();
                            }
                            return true;
                        case R.id.menu_again:
                            AliyunLogger.log(secondLogBean, mainActivity.getIntentLogBean(),
                                    "20190610|283",
                                    new AliParBean().setE_key("skin_retest_btn"),
                                    "skin_retest_choose", null);
                            SkinManagerActivity.start(mainActivity, true, secondLogBean);
                            return true;
                    }
                    return false;
                }
            });
            titleMenu.inflate(R.menu.menu_skin);
        }
        titleMenu.show();
    }

    /**
     * Requests box info for the current tagName with loading shown. The returned data is not read;
     * success just opens the detail screen by tag name, and an error hides loading and shows a
     * toast with any non-empty message.
     */
    private void loadBoxDetail() {
        showLoading();
        new SkinBoxRequest().request(tagName, new DataCallback<BoxInfoBean>() {
            @Override
            public void onData(BoxInfoBean data) {
                hideLoading();
                SkinBoxDetailActivity.startByTagName(mainActivity, tagName, secondLogBean);
            }

            @Override
            public void onError(String error) {
                hideLoading();
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showShortToast(error);
                }
            }

            @Override
            public void onSubscribe(Subscription subscribGuide) {
                addSubscription(subscribGuide);
            }
        });
    }

    /**
     * Marks the fragment resumed. When visible, it starts page timers, logs the page with compare
     * 1, shows the ad at most once per 1000 ms after a 150 ms delay, and restarts tag polling when
     * a tagName exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (mIsVisible) {
            LogUtils.log("---------skin---计时开始");
            hideLoading();
            MobclickAgent.onPageStart("肤质测试首页");
            StatService.onPageStart(getContext(), "肤质测试首页");

            AliyunLogBean logBean = new AliyunLogBean();
            logBean.setPage_id("skin")
                    .setPage_par(new AliParBean().setCompare(1));
            AliyunLogger.logPage(logBean, null);

            if (!adUrlLoaded) {
                // AdManager.getAdUrl is called only on the first visible resume; later resumes
                // reuse the stored URL, even when it is empty.
                adUrl = AdManager.getAdUrl("skin_test");
                adUrlLoaded = true;
            }
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastResumeTime > 1000) {
                lastResumeTime = currentTime;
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

            if (!TextUtils.isEmpty(tagName)) {
                skinPresenter.loadTagInfo(tagName);
                skinPresenter.startPolling(tagName);
                skinPresenter.refreshSkinStatus();
            }
        }
    }

    /**
     * Lets the host check whether showSkinLists has already done its first visible page tracking.
     */
    public boolean isMainTabReady() {
        return mainTabReady;
    }

    /**
     * Clears resumed and ends page timers only while visible, matching the start in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (mIsVisible) {
            LogUtils.log("---------skin---计时结束");
            MobclickAgent.onPageEnd("肤质测试首页");
            StatService.onPageEnd(getContext(), "肤质测试首页");
        }
    }

    /**
     * Removes the cached score JSON and skin cache, clears and drops adapters, dismisses the menu,
     * and releases the presenter, status bar, ad manager and quick-apply adapter. Clearing the
     * handler stops the banner loop, and the box countdown is cancelled before the base class
     * runs.
     */
    @Override
    public void onDestroy() {
        CacheManager.getInstance(mainActivity).remove("UserSkinScoreJson");
        SkinCacheUtils.clearCache();
        if (skinListAdapter != null) {
            skinListAdapter.clear();
            skinListAdapter = null;
        }
        if (questionAdapter != null) {
            questionAdapter.clear();
            questionAdapter = null;
        }
        if (goodsAdapter != null) {
            goodsAdapter.clear();
            goodsAdapter = null;
        }
        if (blockAdapter != null) {
            blockAdapter.clear();
            blockAdapter = null;
        }
        if (titleMenu != null) {
            titleMenu.dismiss();
            titleMenu = null;
        }
        if (skinPresenter != null) {
            skinPresenter.onDestroy();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
            immersionBar = null;
        }

        if (adManager != null) {
            adManager.onDestroy();
            adManager = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (quickApplyAdapter != null) {
            quickApplyAdapter.release();
            quickApplyAdapter = null;
        }

        if (boxCountDown != null) {
            boxCountDown.cancel();
            boxCountDown = null;
        }
        super.onDestroy();
    }

    /**
     * Layout inflated into contentBinding, whose views all the wiring above refers to.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_skin;
    }
}
