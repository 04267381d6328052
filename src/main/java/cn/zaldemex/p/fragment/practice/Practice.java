/*
 * A screen fragment that shows a header (banner, a row of buttons, and horizontally laid out hot
 * lists) above a paged vertical list of user parts. Loading starts in lazyLoad, and only once the
 * view exists and the page is visible. The presenter fetches data and calls back into showInfo,
 * which fills the header on page 1 and then adds the user parts. Load-more raises the presenter's
 * page and retry resets it to 1, so onInfoLoaded reads that shared page number to decide what to
 * redraw. Visibility changes and the lifecycle methods drive the page-analytics start and end
 * calls and the banner's autoplay.
 */
package cn.zaldemex.p.fragment.practice;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.practice.HotListsActivity;
import cn.zaldemex.p.activity.practice.HotlistDetailActivity;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.app.adapter.PracticeAdapter;
import cn.zaldemex.app.adapter.PracticeHeaderAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.PracticeInfoBean;
import cn.zaldemex.p.bean.UserPartDetails;
import cn.zaldemex.p.bean.XxsBanners;
import cn.zaldemex.p.bean.newbean.XxsButtonBean;
import cn.zaldemex.p.bean.search.SearchAllBean;
import cn.zaldemex.p.databinding.FragmentPracticeBinding;
import cn.zaldemex.p.databinding.HeaderViewPracticeBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.loader.FindDataLoader;
import cn.zaldemex.p.mvp.view.PracticeView;
import cn.zaldemex.p.presenter.PracticePresenter2;
import cn.zaldemex.app.utils.BannerHelper;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.StringUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

import rx.Subscription;

public class Practice extends BaseLoadFragment<FragmentPracticeBinding> implements PracticeView {

    /**
     * Inflated once with no parent and then added as the recycler's header. The banner, button
     * grid and hot-list sections are all filled into this single binding.
     */
    private HeaderViewPracticeBinding headerBinding;
    /**
     * Cast in onAttach, so attaching this fragment to any other host type throws
     * ClassCastException.
     */
    private MainActivity activity;
    private PracticePresenter2 presenter;
    private PracticeHeaderAdapter headerAdapter;
    /**
     * Created on first use in showHotLists and reused on later page-1 loads.
     */
    private FindDataLoader hotListAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Stays true until the first non-empty batch of user parts replaces the placeholder adapter.
     * lazyLoad also checks it, so once content has been shown, becoming visible again does not
     * reload.
     */
    private boolean isFirst = true;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (MainActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before the recycler listeners and lazyLoad call it.
        // initHeaderView must run before initRecyclerView because the latter adds the header's
        // root view. isViewCreated is set before lazyLoad so a fragment that is already visible
        // loads at once.
        presenter = new PracticePresenter2(this);
        initHeaderView();
        initRecyclerView();
        subscribeScrollToTop();
        isViewCreated = true;
        lazyLoad();

    }

    /**
     * Shows the loading state first. When there is no network, the presenter is told instead of
     * being asked for data, so no request is made.
     */
    private void loadData() {
        LogUtils.log("加载----practice");
        try {
            showLoadingState();
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                presenter.onNetworkUnavailable();
            } else {
                requestData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showInfo(PracticeInfoBean practiceInfoBean) {
        onInfoLoaded(practiceInfoBean);
    }

    @Override
    public void onError() {
        showErrorView();
    }

    @Override
    public void onContent() {
        showContent();
    }

    /**
     * Ends the recycler's refresh or load-more indicator once the presenter finishes a request.
     */
    @Override
    public void onLoadComplete() {
        contentBinding.recyclerView.refreshComplete();
    }

    @Override
    public void onSubscribed(Subscription subscription) {
        addSubscription(subscription);
    }

    private void initHeaderView() {
        // Focus is disabled on the header root and the button grid here, and onResume turns it off
        // again each time the page resumes.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headerview_practice, null, false);
        headerBinding.getRoot().setFocusable(false);
        headerBinding.getRoot().setFocusableInTouchMode(false);
        headerBinding.buttonGrid.setFocusable(false);
        //记录页面计数
        AnalyticsHelper.countPage("修行社首页");
    }

    /**
     * An empty or null banner list hides the banner. An empty button list leaves the buttons from
     * an earlier load in place.
     */
    private void showBannersAndButtons(List<XxsBanners> xxsBanners, List<XxsButtonBean> xxsButtons) {
        if (xxsBanners != null && xxsBanners.size() > 0) {
            headerBinding.bannerLayout.banner.setVisibility(View.VISIBLE);
            BannerHelper helper = new BannerHelper();
            helper.showBanner(headerBinding.bannerLayout.banner.getContext(), headerBinding.bannerLayout.banner,
                    xxsBanners, 3.125f, "practice", secondLogBean);
        } else {
            headerBinding.bannerLayout.banner.setVisibility(View.GONE);
        }

        if (xxsButtons != null && xxsButtons.size() > 0) {
            showButtons(xxsButtons);
        }
    }

    /**
     * The adapter is kept between loads and cleared before refilling. The column count equals the
     * button count, so 4 buttons give 4 columns in a single row.
     */
    private void showButtons(List<XxsButtonBean> xxsButtons) {
        if (headerAdapter == null) {
            headerAdapter = new PracticeHeaderAdapter();
            headerAdapter.setAliyunLog(secondLogBean);
        }
        headerAdapter.clear();

        headerAdapter.addAll(xxsButtons);

        if (xxsButtons.size() > 0) {
            headerBinding.buttonGrid.setNumColumns(xxsButtons.size());
            headerBinding.buttonGrid.setAdapter(headerAdapter);
        }
    }

    private PracticeAdapter userPartAdapter;

    private void initRecyclerView() {
        userPartAdapter = new PracticeAdapter();
        // onRefresh starts again from page 1. onLoadMore raises the page before requesting, so
        // page 2 becomes 3, and because it is above 1, onInfoLoaded then only appends user parts.
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新监听,重置页码
                presenter.setPage(1);
                requestData();

            }

            @Override
            public void onLoadMore() {
                //加载监听
                int p = presenter.getPage();
                p++;
                presenter.setPage(p);
                requestData();

            }
        });

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is turned off on the list.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        //位置就在footivew里面 控制 多一小段距离（基于recyclearview的最后一行
        contentBinding.recyclerView.setFooterMoreHeightEnabled(true);
        //使用adapter要先加载一个数据（哪怕是空的
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
    }

    private void requestData() {
        presenter.loadPracticeInfo();
    }

    /**
     * A null bean or a null result stops further loading. On page 1 the header sections are
     * rebuilt before the list; later pages touch only the list.
     */
    private void onInfoLoaded(PracticeInfoBean infoBean) {
        if (infoBean == null || infoBean.getResult() == null) {
            contentBinding.recyclerView.noMoreLoading();
            return;
        }

        if (presenter.getPage() == 1) {
            //如果是第一页 需要先加载头部
            showBannersAndButtons(infoBean.getResult().getXxsBanners(), infoBean.getResult().getXxsButton());
            showHotLists(infoBean.getResult().getHostLists());
        }
        showUserParts(infoBean.getResult().getUserParts());
    }

    /**
     * The hot lists are drawn at once from the received data, then FindDataLoader is run on the
     * same list and its result is drawn again. If it fails, the first drawing stays. Clicking the
     * title opens HotListsActivity.
     */
    private void showHotLists(List<SearchAllBean> hostLists) {
        if (hostLists != null && hostLists.size() > 0) {
            headerBinding.hotListTitle.setVisibility(View.VISIBLE);
            headerBinding.hotListTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //页面计数部分
                    AnalyticsHelper.logEvent("xxs",
                            "xxs_hot_topic_tab",
                            "topic",
                            System.currentTimeMillis());
                    HotListsActivity.start(v.getContext(),secondLogBean);
                }
            });
            //先显示 文章的标题
            fillHotLists(hostLists);
            if (hotListAdapter == null) {
                hotListAdapter = new FindDataLoader(activity, "lists");
            }
            hotListAdapter.load(hostLists, new FindDataLoader.FindDataCallback() {
                @Override
                public void onDataLoaded(List<?> resultData) {
                    // Unchecked cast: the loader's result list is treated as holding SearchAllBean
                    // items.
                    fillHotLists((List<SearchAllBean>) resultData);
                }

                @Override
                public void onLoadFailed() {

                }
            });
        } else {
            // With no hot lists, both the title and any items from an earlier load are removed.
            headerBinding.hotListTitle.setVisibility(View.GONE);
            headerBinding.hotListContainer.removeAllViews();
        }

    }

    /**
     * Rebuilds the container from scratch, with one item 153dp wide per entry. The first item gets
     * a margin of 4 in the first slot and the last item gets 4 in the second slot. For a single
     * item, i is both 0 and size-1, so both calls run.
     */
    private void fillHotLists(List<SearchAllBean> hostLists) {
        headerBinding.hotListContainer.removeAllViews();
        for (int i = 0; i < hostLists.size(); i++) {
            LinearLayout item = (LinearLayout) View.inflate(activity, R.layout.item_practice_hotlist, null);
            SimpleDraweeView iv = (SimpleDraweeView) item.findViewById(R.id.iv_hotlist);
            TextView title = (TextView) item.findViewById(R.id.tv_hotlist_title);
            TextView count = (TextView) item.findViewById(R.id.tv_hotlist_people);
            item.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dip2px(activity, 153f), ViewGroup.LayoutParams.WRAP_CONTENT));

            SearchAllBean searchAllBean = hostLists.get(i);
            // A null entry is still inflated and added, but it stays blank and has no click
            // listener.
            if (searchAllBean != null) {
                if (i == 0) {
                    ScreenUtils.setMargins(item, true, 4, 0, 0, 0);
                }
                if (i == hostLists.size() - 1) {
                    ScreenUtils.setMargins(item, true, 0, 4, 0, 0);
                }

                ImageUtils.ImageLoader.displayResizedImage(iv, searchAllBean.getImageSrc(), 137f, 80f, 4);
                title.setText(searchAllBean.getTitle());
                count.setText(StringUtils.formatCount(searchAllBean.getHit_num()));
                // The loop index is copied into a final local so the click handler can report the
                // item's position.
                final int position = i;
                item.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        //页面计数部分
                        AnalyticsHelper.logItemEvent("xxs",
                                "xxs_hot_topic_list",
                                "topic",
                                Integer.valueOf(searchAllBean.getId()),
                                position,
                                System.currentTimeMillis());
                        // Type "0" opens the detail screen for the item's id. Type "1" and all
                        // other types do nothing beyond logging the event.
                        if ("0".equals(searchAllBean.getType())) {
                            HotlistDetailActivity.start(v.getContext(), Integer.valueOf(searchAllBean.getId()));
                        } else if ("1".equals(searchAllBean.getType())) {

                        }
                    }
                });
            }

            headerBinding.hotListContainer.addView(item);
        }
    }

    /**
     * On page 1, empty data stops loading without clearing the adapter, so earlier items stay
     * visible. Non-empty data replaces the items. On later pages, data is appended, and an empty
     * page stops loading while the page number keeps its raised value (for example, 3).
     */
    private void showUserParts(List<UserPartDetails> userParts) {
        if (presenter.getPage() == 1) {
            if (userParts == null || userParts.size() <= 0) {
                contentBinding.recyclerView.noMoreLoading();
                return;
            } else {
                userPartAdapter.clear();
            }
        } else if (userParts == null || userParts.size() == 0) {
            contentBinding.recyclerView.noMoreLoading();
            return;
        }
        userPartAdapter.addAll(userParts);
        // The placeholder EmptyAdapter set in initRecyclerView is swapped for the real adapter
        // only once, on the first non-empty batch.
        if (isFirst) {
            contentBinding.recyclerView.setAdapter(userPartAdapter);
            isFirst = false;
        }

        userPartAdapter.notifyDataSetChanged();
        contentBinding.recyclerView.refreshComplete();

    }

    /**
     * A retry always starts again from page 1, so onInfoLoaded rebuilds the header as well as the
     * list.
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        presenter.setPage(1);
        requestData();
    }


    /**
     * Reacts to bus message code 31 only while the list is idle. If the first visible row is past
     * index 4, the list first jumps to row 4 so the smooth scroll to the top animates only a few
     * rows. For example, from row 30 it jumps to 4 and then scrolls to 0.
     */
    private void subscribeScrollToTop() {
        addSubscription(RxBus.getInstance().observe(31, RxBusBaseMessage.class)
                .subscribe(msg -> {
                    if (contentBinding.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        if (layoutManager.findFirstVisibleItemPosition() > 4) {
                            contentBinding.recyclerView.scrollToPosition(4);
                        }
                        contentBinding.recyclerView.smoothScrollToPosition(0);
                    }
                })
        );
    }

    /**
     * These two flags together gate lazyLoad. mIsVisible also decides whether onResume and onPause
     * send the page-analytics calls.
     */
    protected boolean mIsVisible = false;
    private boolean isViewCreated = false;

    /**
     * This can be called before the view exists; in that case only the flag changes and lazyLoad
     * returns early. On hide, mIsVisible is set to false before onPause is called, so onPause
     * skips its own page-end calls and the page is ended only once, here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mIsVisible = true;
            if (isViewCreated) {
                // 设置状态栏
                initImmersionBar();
                // Called directly so the page-start analytics and the banner autoplay in onResume
                // run when the page becomes visible.
                onResume();
            }
            lazyLoad();

        } else {
            mIsVisible = false;
            if (isViewCreated) {
                LogUtils.log("---------practice---计数结束");
                MobclickAgent.onPageEnd("修行社首页");
                StatService.onPageEnd(getContext(), "修行社首页");

                onPause();
            }

        }
    }

    private long lastLoadTime = 0;

    /**
     * Loads only when the page is visible, the view exists, and no content has been shown yet.
     * Loads closer than 5000 ms apart are skipped: becoming visible 3 s after a load does nothing.
     * The load is posted 100 ms later on the recycler.
     */
    private void lazyLoad() {
        if (!mIsVisible || !isViewCreated || !isFirst) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        long timeInMillis = cal.getTimeInMillis();

        // 5秒内不重复加载
        if (timeInMillis - lastLoadTime > 5000) {
            lastLoadTime = timeInMillis;
            contentBinding.recyclerView.postDelayed(() -> loadData(), 100);
        }
    }

    private ImmersionBar immersionBar;

    /**
     * The status bar follows the top_view element, and the navigation bar is white at 0.9 alpha.
     * Dark status-bar text is requested only when the device supports it.
     */
    private void initImmersionBar() {
        final boolean isDarkFont = ImmersionBar.isSupportStatusBarDarkFont();
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarView(findView(R.id.top_view)).navigationBarEnable(true).navigationBarColor(R.color.colorWhite)
                .navigationBarAlpha(0.9f).statusBarDarkFont(isDarkFont, 0.2f)
                .init();
    }

    /**
     * Shows the right-end title icon and sets the screen title.
     */
    @Override
    protected void setupTitle(final LinearLayout mTitleView) {
        LogUtils.log("creat----Practice");
        final ImageView ivRightEnd = (ImageView) mTitleView.findViewById(R.id.iv_title_right_end);
        final TextView title = (TextView) mTitleView.findViewById(R.id.tv_base_title);

        ivRightEnd.setVisibility(View.VISIBLE);
        title.setText("修行社");

    }


    /**
     * Page analytics start only while the page is visible. The banner's autoplay restarts on every
     * resume, and header focus is disabled again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 页面计数
        if (mIsVisible) {
            LogUtils.log("---------practice---计数开始");
            MobclickAgent.onPageStart("修行社首页");
            StatService.onPageStart(getContext(), "修行社首页");
        }
        if (headerBinding != null) {
            if (headerBinding.bannerLayout != null && headerBinding.bannerLayout.banner != null) {
                headerBinding.bannerLayout.banner.startAutoPlay();
            }
            headerBinding.getRoot().setFocusable(false);
            headerBinding.getRoot().setFocusableInTouchMode(false);
            headerBinding.bannerLayout.banner.setFocusable(false);
            headerBinding.buttonGrid.setFocusable(false);
        }

    }

    /**
     * Page end is logged only if the page is still marked visible. The banner's autoplay always
     * stops here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mIsVisible) {
            LogUtils.log("---------practice---计数结束");
            MobclickAgent.onPageEnd("修行社首页");
            StatService.onPageEnd(getContext(), "修行社首页");
        }
        if (headerBinding.bannerLayout.banner != null) {
            headerBinding.bannerLayout.banner.stopAutoPlay();
        }

    }

    /**
     * Stops the banner and releases the immersion bar. The bar field is set to null so it is not
     * released twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (headerBinding.bannerLayout != null && headerBinding.bannerLayout.banner != null) {
            headerBinding.bannerLayout.banner.stopAutoPlay();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
            immersionBar = null;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_practice;
    }
}
