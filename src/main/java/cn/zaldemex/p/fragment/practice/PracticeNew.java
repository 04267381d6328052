/*
 * Shows a tab pager of tag-based child pages, with a synthetic follow entry put in front of the
 * server tags. loadData asks the presenter for cached tags when offline or network tags otherwise,
 * and the presenter answers through showTagList. showTagList builds or refreshes the pager
 * adapter, gives the locked tag a custom tab view, binds click handlers and moves to the default
 * tab. The flags mIsVisible, resumed and viewCreated are shared by setUserVisibleHint, onResume
 * and onPause and decide when page views and tab exposure are logged. Tabs whose tag has a type
 * act as jump links: a click opens the target, and selectTab moves the pager on to the nearest
 * plain tab.
 */
package cn.zaldemex.p.fragment.practice;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.home.SearchTagFindActivity;
import cn.zaldemex.p.activity.mine.PracticeTagEditActivity;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;
import cn.zaldemex.p.bean.newbean.RxKolBean;
import cn.zaldemex.p.bean.newbean.TagListBean;
import cn.zaldemex.p.databinding.PracticeNewBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.callback.TabSelectedListener;
import cn.zaldemex.p.interfaces.view.PracticeView2;
import cn.zaldemex.p.presenter.PracticePresenter;
import cn.zaldemex.app.utils.JumpUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.p.view.original.PracticePagerAdapter;

import com.baidu.mobstat.StatService;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscription;

/**
 * 修行社tab页fragment
 */
public class PracticeNew extends BaseLoadFragment<PracticeNewBinding> implements PracticeView2 {

    /**
     * Becomes true the first time showTagList logs a page view with an activity attached; after
     * that mainActivity.trackTab(1) is skipped, so the tab switch is counted once per fragment
     * instance.
     */
    private boolean pageReported;//页面是否已经计数

    /**
     * Holds the lock image from the most recent createTabView call; the unlock event hides it.
     */
    private ImageView lockIcon;//锁图标

    /**
     * Follows setUserVisibleHint, while resumed follows onResume and onPause; page-view and
     * exposure logging need both to be true.
     */
    protected boolean mIsVisible = false;//当前页面是否可见
    protected boolean resumed = false;

    private PracticePresenter presenter;

    private PracticePagerAdapter pagerAdapter;
    private MainActivity mainActivity;

    /**
     * Index 0 is the prepended follow entry, so list indexes match pager positions and tab
     * positions.
     */
    private List<TagListBean> tagList;//标签数据

    /**
     * Stays true until the first successful showTagList; while true, loadDataIfVisible may load,
     * and event 40 defers its tab switch.
     */
    private boolean isFirst = true;

    private ImmersionBar immersionBar;

    /**
     * Guards setUserVisibleHint and loadDataIfVisible, which can run before the binding exists.
     */
    private boolean viewCreated = false;//onActivityCreated后为true

    /**
     * Time in milliseconds of the last automatic load, used by the 5000 ms throttle in
     * loadDataIfVisible.
     */
    private long lastLoadTime = 0;//上次加载的时间

    /**
     * Set by event 40 when tags are not yet loaded; consumed once by showTagList.
     */
    private boolean shouldSelectDefault = false;//是否需要在加载成功后切换tab

    /**
     * -1 means no locked tag; otherwise it is the tag id of the last entry whose lock is "LOCK",
     * and it is handed to the adapter.
     */
    private long lockTagId = -1;//未解锁的标签ID

    /**
     * Last position that holds a plain (untyped) tag; selectTab searches from it, and onResume
     * reports its tag name.
     */
    private int currentTabIndex = 0;

    /**
     * 1 is the first server tag, right after the follow entry at 0.
     */
    private int defaultTabIndex = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other host makes this cast throw during attach.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created before registerRxBus because the bus handlers call loadData, which uses the
        // presenter.
        presenter = new PracticePresenter(this);
        registerRxBus();

        // Set last, so that visibility callbacks touch the view only once setup is done.
        viewCreated = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.practice_new;
    }

    /**
     * The true flag is passed unchanged to both presenter calls; results come back through
     * showTagList or the view callbacks at the end of the class.
     */
    private void loadData() {
        LogUtils.e("加载----practiceNew");

        try {
            boolean isNetWorking = NetworkUtils.isNetworkConnected(mainActivity);

            if (!isNetWorking) {
                presenter.loadCachedTags(true);
            } else {
                presenter.loadTags(true);
            }

        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failed request leaves the current pager
            // as it is.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public AliyunLogBean getAliyunLogBean() {
        // secondLogBean is inherited; this class keeps its page id and current tag name up to date
        // before each report.
        return secondLogBean;
    }

    @Override
    public void showTagList(List<TagListBean> tagList) {
        // A null list is ignored entirely, so no tabs change and isFirst stays true.
        if (tagList != null) {
            try {
                TagListBean focusBean = new TagListBean();
                focusBean.setTagName("关注");
                focusBean.setFocus(true);
                // Mutates the caller's list: server tags [A, B] become [follow, A, B], so
                // defaultTabIndex 1 points at A.
                tagList.add(0, focusBean);

                this.tagList = tagList;

                // Needs at least defaultTabIndex + 1 entries, that is one real tag after the
                // follow entry, so the default tag name can be read.
                if (mIsVisible && resumed && this.tagList.size() > defaultTabIndex) {

                    secondLogBean
                            .setPage_id("discovery")
                            .setPage_par(new AliParBean().setDisname(this.tagList.get(defaultTabIndex).getTagName()));

                    if (mainActivity != null) {
                        if (!pageReported) {
                            mainActivity.trackTab(1);//切一次tab计数,页面只计数一次
                        }
                        // Logs the page view with the activity's current track bean as its source,
                        // then logs a second view with compare set to 1 and no source. After that
                        // the beans are shifted: the old track bean becomes the intent bean and
                        // secondLogBean becomes the track bean. setIntentLogBean must read
                        // getTrackBean before setTrackBean replaces it.
                        AliyunLogger.logPageView(secondLogBean, mainActivity.getTrackBean());
                        AliyunLogBean compareBean = new AliyunLogBean();
                        compareBean.setPage_id("discovery")
                                .setPage_par(new AliParBean()
                                        .setDisname(this.tagList.get(defaultTabIndex).getTagName())
                                        .setCompare(1));
                        AliyunLogger.logPageView(compareBean, null);
                        mainActivity.setIntentLogBean(mainActivity.getTrackBean());
                        mainActivity.setTrackBean(secondLogBean);
                        pageReported = true;
                    }
                }

                // Reset before the scan, so a list without a locked tag leaves -1 rather than an
                // earlier id.
                lockTagId = -1;

                List<String> tagStringList = new ArrayList<>();
                String lockName = "";
                int lockIndex = -1;

                // Builds the tab titles in list order; if several entries are "LOCK", the last one
                // wins both the id and the index.
                for (int i = 0; i < tagList.size(); i++) {

                    String tagName = tagList.get(i).getTagName();
                    tagStringList.add(tagName);

                    if ("LOCK".equals(tagList.get(i).getLock())) {
                        lockTagId = tagList.get(i).getTagId();
                        lockName = tagName;
                        lockIndex = i;
                    }
                }

                // The first load creates the adapter and wires the search, more and tab-selected
                // listeners; later loads only push new data, so these listeners are not added
                // twice.
                if (pagerAdapter == null) {

                    pagerAdapter = new PracticePagerAdapter(getChildFragmentManager(), tagList, lockTagId, tagStringList, mainActivity.getIntentLogBean());
                    contentBinding.viewPager.setAdapter(pagerAdapter);

                    // Records the default tab once, when the pager is first built.
                    if (tagStringList.size() > defaultTabIndex) {
                        EventTracker.onEvent(mainActivity, "Discovery_tab", defaultTabIndex + "_tab_" + tagStringList.get(defaultTabIndex));
                        AnalyticsHelper.trackEvent("Discovery", " Discovery_tab_" + this.tagList.get(defaultTabIndex).getTagId(), System.currentTimeMillis());
                    }

                    contentBinding.llSearch.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View view) {
                            // The bounds check only guards the click log; the search screen opens
                            // in every case.
                            if (contentBinding.viewPager.getCurrentItem() < PracticeNew.this.tagList.size()) {
                                secondLogBean
                                        .setPage_par(new AliParBean()
                                                .setDisname(PracticeNew.this.tagList.get(contentBinding.viewPager.getCurrentItem()).getTagName()));
                                AliyunLogger.logClickWithTarget(secondLogBean, mainActivity.getIntentLogBean(), "20190610|138", new AliParBean().setE_key("Discovery_search"), "article_search", null);
                            }

                            SearchTagFindActivity.startWithHitText(view.getContext(), "搜索感兴趣的文章", secondLogBean);
                            EventTracker.onEvent(view.getContext(), "Discovery_search", "发现搜索");
                            AnalyticsHelper.trackEvent("Discovery", "Discovery_search", System.currentTimeMillis());
                        }
                    });

                    contentBinding.ivTagMore.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View view) {
                            // Logging and opening the tag editor happen only when
                            // UserUtils.checkLogin returns true.
                            if (UserUtils.checkLogin(mainActivity)) {

                                if (contentBinding.viewPager.getCurrentItem() < PracticeNew.this.tagList.size()) {
                                    secondLogBean
                                            .setPage_par(new AliParBean()
                                                    .setDisname(PracticeNew.this.tagList.get(contentBinding.viewPager.getCurrentItem()).getTagName()));
                                    AliyunLogger.logClickWithTarget(secondLogBean, mainActivity.getIntentLogBean(), "20190610|143", new AliParBean().setE_key("Discovery_tab_more"), "discovery_add", null);
                                }

                                PracticeTagEditActivity.start(view.getContext(), secondLogBean);
                            }
                        }
                    });
                    // With autoRefresh set to true, TabLayout rebuilds its tabs whenever the
                    // adapter reports changed data, which is why the lock view and click handlers
                    // are reapplied after every load below.
                    contentBinding.tabLayout.addOnTabSelectedListener(tabListener);
                    contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager, true);
                } else {

                    pagerAdapter.setData(tagList, lockTagId, tagStringList, mainActivity.getIntentLogBean());
                }

                // The locked tab gets a custom view with a lock icon; createTabView also stores
                // that icon in lockIcon for the unlock event.
                if (lockIndex != -1) {
                    TabLayout.Tab at = contentBinding.tabLayout.getTabAt(lockIndex);
                    if (at != null) {
                        at.setCustomView(createTabView(lockName));
                    }
                }

                // Run on every load because the tab views may have been rebuilt; each handler
                // reads its position from the view tag.
                bindTabClickListeners(contentBinding.tabLayout);

                // Applies a default-tab request that arrived before data; 1 < size is the same
                // test as size > defaultTabIndex while the default is 1.
                if (shouldSelectDefault) {
                    //切换回首页tab
                    if (1 < tagStringList.size()) {
                        contentBinding.viewPager.setCurrentItem(defaultTabIndex);
                    }
                    shouldSelectDefault = false;
                }

                // Runs on every load, so a reload returns the user to the default tab; ViewPager
                // clamps the index when only the follow entry exists.
                contentBinding.viewPager.setCurrentItem(defaultTabIndex);

                // Clearing this stops further automatic loads and makes event 40 switch tabs at
                // once.
                if (isFirst) {
                    isFirst = false;
                }

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * A null entry or a plain tag simply becomes current. For a typed tag, the code searches away
     * from currentTabIndex toward the selection for the nearest plain tag and moves the pager
     * there. Example: tags [follow, A, link, B] with current 1; selecting 2 searches from 2, skips
     * the link and lands on B at 3. Going back from 3 to 2 finds A at 1. If no plain tag is found,
     * the pager returns to the old index.
     */
    private void selectTab(int position) {

        TagListBean tagListBean = tagList.get(position);
        if (tagListBean == null || TextUtils.isEmpty(tagListBean.getType())) {
            currentTabIndex = position;
        } else {
            //跳转类tab不停留，切到最近的普通tab
            if (currentTabIndex < position) {
                //正向
                for (int i = currentTabIndex + 1; i < tagList.size(); i++) {
                    TagListBean next = tagList.get(i);
                    if (next != null && TextUtils.isEmpty(next.getType())) {
                        currentTabIndex = i;
                        break;
                    }
                }
            } else {
                for (int i = currentTabIndex - 1; i >= 0; i--) {
                    TagListBean next = tagList.get(i);
                    if (next != null && TextUtils.isEmpty(next.getType())) {
                        currentTabIndex = i;
                        break;
                    }
                }
            }
            contentBinding.viewPager.setCurrentItem(currentTabIndex);
        }
    }

    /**
     * TabLayout.Tab has no public getter for its view, so its declared "view" field is read by
     * reflection. Each view is tagged with its index and given a click listener. The loop stops
     * completely at the first null tab or view, and reflection errors are printed per tab.
     */
    private void bindTabClickListeners(TabLayout tabLayout) {

        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab == null) {
                return;
            }

            Class<?> tabClass = tab.getClass();
            try {
                Field viewField = tabClass.getDeclaredField("view");
                viewField.setAccessible(true);

                View tabView = (View) viewField.get(tab);

                if (tabView == null) {
                    return;
                }

                // The index is stored on the view so the listener reads the position at click
                // time.
                tabView.setTag(i);
                tabView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogUtils.e("111111111111111");

                        int position = (int) tabView.getTag();

                        // Plain tabs return here; their selection is handled by tabListener
                        // instead.
                        if (tagList == null || position >= tagList.size() || tagList.get(position) == null || TextUtils.isEmpty(tagList.get(position).getType())) {
                            return;
                        }

                        TagListBean tagListBean = tagList.get(position);

                        String type = tagListBean.getType();

                        if (!TextUtils.isEmpty(type)) {

                            JumpAppBean jumpBean = new JumpAppBean();

                            jumpBean.setType(type);

                            // Type "1" passes the value as mid and "10" passes it as url; any
                            // other type sets only the type.
                            if ("1".equals(type)) {//图文
                                jumpBean.setMid(tagListBean.getValue());
                            } else if ("10".equals(type)) {//h5
                                jumpBean.setUrl(tagListBean.getValue());
                            }
                            // The jump is posted 150 ms later on the tab layout's handler rather
                            // than started inside the click.
                            contentBinding.tabLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    JumpUtils.jump(mainActivity, jumpBean, secondLogBean);
                                }
                            }, 150);

                            // Event labels combine position, the readable type name and the tag
                            // name, for example "3_" + type name + "_" + tag name.
                            EventTracker.onEvent(mainActivity, "Discovery_tab", position + "_" + EventTracker.getTypeName(type) + "_" + tagList.get(position).getTagName());

                            if ("1".equals(type)) {
                                AnalyticsHelper.trackEventWithType("Discovery", " Discovery_tab_0", "article", System.currentTimeMillis());
                            } else {
                                AnalyticsHelper.trackEventWithType("Discovery", " Discovery_tab_0", "webview", System.currentTimeMillis());
                            }
                        }

                    }
                });

            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * e_id is 0 for the follow entry, "URL" for type "10" and the tag id as text otherwise.
     * tagList must be non-null when this is called.
     */
    private void reportTabExposure() {
        if (contentBinding.viewPager.getCurrentItem() < tagList.size()) {

            TagListBean currentTagBean = tagList.get(contentBinding.viewPager.getCurrentItem());

            AliParBean parBean = new AliParBean().setE_key("Discovery_tab").setE_index(contentBinding.viewPager.getCurrentItem());

            if (currentTagBean.isFocus()) {
                parBean.setE_id(0);
            } else if ("10".equals(currentTagBean.getType())) {
                parBean.setE_id("URL");
            } else {
                parBean.setE_id(currentTagBean.getTagId() + "");
            }

            secondLogBean.setPage_par(new AliParBean().setDisname(tagList.get(contentBinding.viewPager.getCurrentItem()).getTagName()));
            AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|142", parBean);
        }
    }

    /**
     * The index comes from getSelectedTabPosition rather than the tab argument. For plain tags it
     * logs, reports exposure when visible and resumed, and records currentTabIndex. Every
     * selection then goes through selectTab, which bounces typed tags to a plain one.
     */
    private TabSelectedListener tabListener = new TabSelectedListener() {
        @Override
        protected void onSelected(TabLayout.Tab tab) {
            try {

                int tabIndex = contentBinding.tabLayout.getSelectedTabPosition();

                if (tabIndex < tagList.size() && tagList.get(tabIndex) != null) {
                    if (TextUtils.isEmpty(tagList.get(tabIndex).getType())) {
                        EventTracker.onEvent(mainActivity, "Discovery_tab", tabIndex + "_" + "tab" + "_" + tagList.get(tabIndex).getTagName());
                        AnalyticsHelper.trackEventWithType("Discovery", " Discovery_tab_" + tagList.get(tabIndex).getTagId(), "tag", System.currentTimeMillis());

                        if (mIsVisible && resumed) {
                            reportTabExposure();

                        }

                        currentTabIndex = tabIndex;
                    }
                    selectTab(tabIndex);
                }

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    };

    /**
     * Inflated with no parent, so TabLayout supplies the layout params when this becomes the
     * custom view.
     */
    public View createTabView(String name) {

        View view = LayoutInflater.from(mainActivity).inflate(R.layout.tab_practice_new, null);

        TextView tv_tab_text = (TextView) view.findViewById(R.id.tv_tab_text);
        lockIcon = (ImageView) view.findViewById(R.id.iv_lock);

        tv_tab_text.setText(name);

        return view;
    }

    /**
     * Inside a pager, visibility arrives here rather than through the lifecycle, so onResume and
     * onPause are called by hand once the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (this.getUserVisibleHint()) {

            mIsVisible = true;

            if (viewCreated) {
                initImmersionBar();
                onResume();//在onviewCreated 且 setUserVisibleHint（true）时调用
            }

            loadDataIfVisible();

        } else {
            // mIsVisible is cleared before onPause, so onPause skips its own page-end calls and
            // the page is ended once.
            mIsVisible = false;
            if (viewCreated) {
                LogUtils.e("---------practice---计数结束");
                MobclickAgent.onPageEnd("修行社首页");
                StatService.onPageEnd(getContext(), "修行社首页");
                onPause();
            }
        }
    }

    /**
     * Loads only while visible, after view creation and before the first successful display. Calls
     * within 5000 ms are dropped: with lastLoadTime 9000 and now 12000 the gap is 3000, so nothing
     * loads. The loading state shows first and loadData runs 100 ms later.
     */
    private void loadDataIfVisible() {
        if (!mIsVisible || !viewCreated || !isFirst) {
            return;
        } else {

            long now = Calendar.getInstance().getTimeInMillis();

            if (now - lastLoadTime > 5000) {//5秒内不重复加载
                lastLoadTime = now;
                showLoadingState();
                contentBinding.tabLayout.postDelayed(() -> loadData(), 100);
            }
        }
    }

    private void initImmersionBar() {
        // Pads the status bar through the top_view placeholder with dark status-bar font and a
        // white translucent navigation bar.
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .statusBarView(findView(R.id.top_view))
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite)
                .navigationBarAlpha(0.9f)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void setupTitle(LinearLayout titleBar_ll) {
        // This page draws its own header, so the base title bar is hidden.
        titleBar_ll.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the visibility check, so resumed is true even while hidden; page start and
        // the compare page view need mIsVisible as well.
        resumed = true;
        if (mIsVisible) {
            LogUtils.e("---------practice---计数开始");
            MobclickAgent.onPageStart("修行社首页");
            StatService.onPageStart(getContext(), "修行社首页");

            // Reports the last plain tab, not the pager's current item.
            if (tagList != null && tagList.size() != 0 && currentTabIndex < tagList.size()) {
                AliyunLogBean aliyunLogBean = new AliyunLogBean();
                aliyunLogBean.setPage_id("discovery")
                        .setPage_par(new AliParBean()
                                .setDisname(tagList.get(currentTabIndex).getTagName())
                                .setCompare(1));
                AliyunLogger.logPageView(aliyunLogBean, null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so tab exposure stops while paused.
        resumed = false;
        if (mIsVisible) {
            LogUtils.e("---------practice---计数结束");
            MobclickAgent.onPageEnd("修行社首页");
            StatService.onPageEnd(getContext(), "修行社首页");

        }
    }

    private void registerRxBus() {

        // Each subscription is handed to addSubscription. Events 43, 0 and 7 all reload tags
        // directly, without the isFirst check or the throttle.
        addSubscription(RxBus.getInstance().toObservable(43, RxBusBaseMessage.class)
                .subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage o) {
                        loadData();
                    }
                }));

        //切换到发现页的默认tab
        addSubscription(RxBus.getInstance().toObservable(40, RxBusBaseMessage.class)
                .subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBusBaseMessage) {
                        try {
                            if (mainActivity != null) {
                                // Switches the activity to position 1 first; the inner tab switch
                                // happens now if data exists, or after the next load otherwise.
                                mainActivity.setCurrentItem(1);
                            }

                            if (!isFirst) {
                                if (tagList != null && tagList.size() > 0) {
                                    contentBinding.viewPager.setCurrentItem(defaultTabIndex);
                                }
                                shouldSelectDefault = false;
                            } else {
                                //数据未加载，加载完成后再切换
                                shouldSelectDefault = true;
                            }

                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        }
                    }
                }));

        //登录成功
        addSubscription(RxBus.getInstance().toObservable(0, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> {
                    LogUtils.e("------Mine---登录成功");
                    loadData();
                }));

        //退出登录
        addSubscription(RxBus.getInstance().toObservable(7, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> {
                    LogUtils.e("------Mine---退出登录");
                    loadData();
                }));

        //解锁成功
        addSubscription(RxBus.getInstance().toObservable(41, Integer.class)
                .subscribe(position -> {
                    LogUtils.e("------解锁成功 PracticeNew");

                    if (lockIcon != null) {
                        lockIcon.setVisibility(View.GONE);
                    }

                    try {
                        // The payload is a pager position, and -1 skips the child update. A page
                        // that is not a PracticeOtherFragment makes the cast throw, which is
                        // caught and logged; lockTagId is still cleared below.
                        if (position != -1) {
                            PracticeOtherFragment item = (PracticeOtherFragment) pagerAdapter.getItem(position);
                            if (item != null) {
                                item.onUnlockSuccess();
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }

                    lockTagId = -1;
                }));

        //关注状态变化
        addSubscription(RxBus.getInstance().toObservable(44, RxKolBean.class)
                .subscribe(rxKolBean -> {
                    try {
                        if (rxKolBean != null) {
                            // isWhere 1 updates the default-tab page, 2 updates the follow page at
                            // position 0, and any other value updates both.
                            if (rxKolBean.getIsWhere() == 1) {
                                PracticeFirstFragment item = (PracticeFirstFragment) pagerAdapter.getItem(defaultTabIndex);
                                if (item != null) {
                                    item.updateConcernStatus(rxKolBean.getIsConcern(), rxKolBean.getAuthorId());
                                }
                            } else if (rxKolBean.getIsWhere() == 2) {
                                PracticeFocusFragment item = (PracticeFocusFragment) pagerAdapter.getItem(0);
                                if (item != null) {
                                    item.updateFollowState(rxKolBean.getIsConcern(), rxKolBean.getAuthorId());
                                }
                            } else {//全部更新
                                PracticeFirstFragment item = (PracticeFirstFragment) pagerAdapter.getItem(defaultTabIndex);
                                if (item != null) {
                                    item.updateConcernStatus(rxKolBean.getIsConcern(), rxKolBean.getAuthorId());
                                }

                                PracticeFocusFragment focusFragment = (PracticeFocusFragment) pagerAdapter.getItem(0);
                                if (focusFragment != null) {
                                    focusFragment.updateFollowState(rxKolBean.getIsConcern(), rxKolBean.getAuthorId());
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                }));
    }

    /**
     * Tells whether the one-time page-view report in showTagList has already run.
     */
    public boolean isPageReported() {
        return pageReported;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (immersionBar != null) {
            // Releases the status-bar settings and drops the reference so it is not reused after
            // destroy.
            immersionBar.destroy();
            immersionBar = null;
        }
    }

    /**
     * -1 when no tag is locked or after an unlock event.
     */
    public long getLockTagId() {
        return lockTagId;
    }


    @Override
    public void onLoadFirst() {
        // Presenter callback that shows the error view.
        showErrorView();
    }

    @Override
    public void onRefresh() {
        // Presenter callback that shows content and hides the loading state.
        showContent();
        hideLoading();
    }

    @Override
    public void onLoadMore() {
        hideLoading();
    }

    @Override
    public void bindSubscription(Subscription subscription) {
        // Lets the presenter tie its requests to this fragment's subscription list.
        addSubscription(subscription);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // A retry reloads directly, so it is not subject to the 5000 ms throttle or the isFirst
        // check.
        loadData();
    }
}
