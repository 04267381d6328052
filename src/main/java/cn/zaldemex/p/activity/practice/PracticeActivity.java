/*
 * Shows a home list of user parts in an XRecyclerView, with a header that holds a banner, a button
 * grid and a horizontal hot-list strip. PracticePresenter2 owns the page number, fetches data and
 * reports back through the PracticeView callbacks. Page 1 rebuilds the header and replaces the
 * list, while later pages only append. The list starts on a placeholder EmptyAdapter and switches
 * to practiceAdapter when the first non-empty page arrives. An RxBus message on code 31 scrolls
 * back to the top, and the back key must be pressed twice within one second to leave.
 */
package cn.zaldemex.p.activity.practice;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.HeaderViewPracticeBinding;
import cn.zaldemex.p.databinding.PracticeBinding;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.app.adapter.PracticeAdapter;
import cn.zaldemex.app.adapter.PracticeHeaderAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.mvp.view.PracticeView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.PracticeInfoBean;
import cn.zaldemex.p.bean.UserPartDetails;
import cn.zaldemex.p.bean.XxsBanners;
import cn.zaldemex.p.bean.newbean.XxsButtonBean;
import cn.zaldemex.p.bean.search.SearchAllBean;
import cn.zaldemex.p.loader.FindDataLoader;
import cn.zaldemex.p.presenter.PracticePresenter2;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.BannerHelper;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ToastUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscription;

public class PracticeActivity extends BaseLoadActivity<PracticeBinding> implements PracticeView {

    /**
     * Holds this activity, used as the Context inside anonymous listeners.
     */
    private PracticeActivity self;
    private PracticeAdapter practiceAdapter;
    private LinearLayoutManager layoutManager;
    private PracticePresenter2 practicePresenter;
    /**
     * Once cleared, practiceAdapter stays attached to the list for the rest of the activity's
     * life.
     */
    private boolean isFirst = true;//是否是第一次请求数据
    private PracticeHeaderAdapter headerAdapter;
    private FindDataLoader hotListsLoader;
    /**
     * Starts at 0, so the first back press is always far more than 1000 ms later and only shows
     * the toast.
     */
    private long lastBackPressTime;//返回键按下的时间

    private HeaderViewPracticeBinding headerBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        self = this;
        // The header is built before the recycler view because initRecyclerView adds the header
        // root as a list header. Loading starts only after both exist.
        practicePresenter = new PracticePresenter2(this);
        initHeaderView();
        initRecyclerView();
        loadData();
        registerRxBus();
    }

    private void loadData() {
        // When offline, the presenter shows a network error instead of fetching. Any exception
        // thrown here is printed and swallowed.
        try {
            if (!NetworkUtils.isNetworkAvailable(self)) {
                practicePresenter.showNetworkError();
            } else {
                requestData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPracticeInfo(PracticeInfoBean practiceInfo) {
        showPracticeInfo(practiceInfo);
    }

    @Override
    public void onError() {
        showErrorView();
    }

    @Override
    public void onContent() {
        showContent();
    }

    @Override
    public void onLoadComplete() {
        // Ends the refresh or load-more indicator that the presenter's request left running.
        contentBinding.recyclerView.refreshComplete();
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes banner autoplay and reapplies the non-focusable flags set at inflation.
        if (headerBinding != null) {
            if (headerBinding.bannerLayout != null && headerBinding.bannerLayout.banner != null) {
                headerBinding.bannerLayout.banner.startAutoPlay();
            }
            headerBinding.getRoot().setFocusable(false);
            headerBinding.getRoot().setFocusableInTouchMode(false);
            headerBinding.bannerLayout.banner.setFocusable(false);
            headerBinding.buttonGrid.setFocusable(false);
        }
        MobclickAgent.onPageStart("修行社首页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "修行社首页");
    }

    private void initHeaderView() {
        // Inflated with no parent. It becomes visible only once initRecyclerView adds its root as
        // a list header.
        headerBinding =
                DataBindingUtil.inflate(LayoutInflater.from(self), R.layout.headerview_practice, null, false);
        headerBinding.getRoot().setFocusable(false);
        headerBinding.getRoot().setFocusableInTouchMode(false);
        headerBinding.buttonGrid.setFocusable(false);
        AnalyticsHelper.trackPage("修行社首页");
    }

    /**
     * An empty or null banner list hides the banner. A null or empty button list leaves the
     * current grid unchanged.
     */
    private void showBannersAndButtons(List<XxsBanners> xxsBanners, List<XxsButtonBean> xxsButtons) {
        if (xxsBanners != null && xxsBanners.size() > 0) {
            headerBinding.bannerLayout.banner.setVisibility(View.VISIBLE);
            new BannerHelper().setupBanner(headerBinding.bannerLayout.banner.getContext(), headerBinding.bannerLayout.banner, xxsBanners, 3.125F, "practice", secondLogBean);
        } else {
            headerBinding.bannerLayout.banner.setVisibility(View.GONE);
        }
        if (xxsButtons != null && xxsButtons.size() > 0) {
            showHeaderButtons(xxsButtons);
        }
    }

    /**
     * 顶部按钮区域
     */
    private void showHeaderButtons(List<XxsButtonBean> buttons) {
        // The adapter is created once and then cleared and refilled on each call. Because the
        // column count equals the button count, all buttons sit in one row: 4 buttons give 4
        // columns.
        if (headerAdapter == null) {
            headerAdapter = new PracticeHeaderAdapter();
            headerAdapter.setAliyunLog(secondLogBean);
        }
        headerAdapter.clear();
        headerAdapter.addAll(buttons);
        if (buttons.size() > 0) {
            headerBinding.buttonGrid.setNumColumns(buttons.size());
            headerBinding.buttonGrid.setAdapter(headerAdapter);
        }
    }

    private void initRecyclerView() {
        practiceAdapter = new PracticeAdapter();
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so showUserParts replaces the list instead of
                // appending to it.
                practicePresenter.setPage(1);
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Advances the presenter's page before fetching. For example, page 2 becomes 3,
                // and requestData then asks for page 3.
                int page = practicePresenter.getPage();
                practicePresenter.setPage(page + 1);
                requestData();
            }
        });
        layoutManager = new LinearLayoutManager(self);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is disabled, while load-more stays active.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setFooterMoreHeightEnabled(true);
        // Shows a placeholder adapter until showUserParts swaps in practiceAdapter.
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
    }

    private void requestData() {
        practicePresenter.fetchData();
    }

    /**
     * The banner, buttons and hot lists are refreshed only on page 1. A missing result ends paging
     * by marking no more data.
     */
    private void showPracticeInfo(PracticeInfoBean practiceInfo) {
        if (practiceInfo != null && practiceInfo.getResult() != null) {
            if (practicePresenter.getPage() == 1) {
                showBannersAndButtons(practiceInfo.getResult().getXxsBanners(), practiceInfo.getResult().getXxsButton());
                showHotLists(practiceInfo.getResult().getHostLists());
            }
            showUserParts(practiceInfo.getResult().getUserParts());
        } else {
            contentBinding.recyclerView.noMoreLoading();
        }
    }

    /**
     * The strip is drawn twice: once right away from the given list, then again from the loader's
     * result. addHotListItems clears the container first, so the second call replaces the first.
     */
    private void showHotLists(List<SearchAllBean> hostLists) {
        if (hostLists != null && hostLists.size() > 0) {
            headerBinding.hotListsLayout.setVisibility(View.VISIBLE);
            headerBinding.hotListsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.trackClick("xxs", "xxs_hot_topic_tab", "topic", System.currentTimeMillis());
                    HotListsActivity.start(view.getContext(), secondLogBean);
                }
            });
            addHotListItems(hostLists);

            // Created once with the "lists" type and reused on later page-1 loads.
            if (hotListsLoader == null) {
                hotListsLoader = new FindDataLoader(this, "lists");
            }
            // The loader's error is ignored, which leaves the first rendering in place.
            hotListsLoader.load(hostLists, new FindDataLoader.FindDataCallback() {
                @Override
                public void onSuccess(List<?> xxsBeans) {
                    addHotListItems((List<SearchAllBean>) xxsBeans);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            headerBinding.hotListsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the strip from scratch. The first and last items get edge margins, and a null entry
     * still adds an empty inflated item.
     */
    private void addHotListItems(List<SearchAllBean> hostLists) {
        headerBinding.hotListContainer.removeAllViews();
        for (int i = 0; i < hostLists.size(); i++) {
            LinearLayout hotList_item = (LinearLayout) View.inflate(this, R.layout.item_practice_hotlist, null);
            SimpleDraweeView iv_hotList = (SimpleDraweeView) hotList_item.findViewById(R.id.iv_hotlist);
            TextView tv_hotlist_title = (TextView) hotList_item.findViewById(R.id.tv_hotlist_title);
            TextView tv_hotlist_peole = (TextView) hotList_item.findViewById(R.id.tv_hotlist_people);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            hotList_item.setLayoutParams(layoutParams);
            SearchAllBean search_Lists = hostLists.get(i);
            if (search_Lists != null) {
                if (i == 0) {
                    ScreenUtils.setMargins(hotList_item, true, 4, 0, 0, 0);
                }
                if (i == hostLists.size() - 1) {
                    ScreenUtils.setMargins(hotList_item, true, 0, 4, 0, 0);
                }
                // The image URL is the item's source plus AppConstants.hotListImagePrefix. The
                // visitor count is formatted by StringUtils.formatCount.
                ImageUtils.ImageLoader.loadImageWithType(iv_hotList, search_Lists.getImageSrc() + AppConstants.hotListImagePrefix, 4);
                tv_hotlist_title.setText(search_Lists.getTitle());
                tv_hotlist_peole.setText(StringUtils.formatCount(search_Lists.getHit_num()));
                final int postion = i;
                hotList_item.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        // The click is logged with the item's id and its position in the strip.
                        // Only type "0" opens a detail screen, and type "1" does nothing.
                        AnalyticsHelper.trackEventDetail("xxs", "xxs_hot_topic_list", "topic", Integer.valueOf(search_Lists.getId()), postion, System.currentTimeMillis());
                        if ("0".equals(search_Lists.getType())) {
                            HotlistDetailActivity.start(v.getContext(), Integer.valueOf(search_Lists.getId()));
                        } else if ("1".equals(search_Lists.getType())) {
                        }
                    }
                });
            }
            headerBinding.hotListContainer.addView(hotList_item);
        }
    }

    private void showUserParts(List<UserPartDetails> userParts) {
        // Page 1 with data clears the adapter first, so the list is replaced. Page 1 with no data
        // only marks no-more and keeps the old items. Later pages append, and an empty later page
        // marks the end. For example, page 3 with 10 items adds those 10 below the existing ones.
        if (practicePresenter.getPage() == 1) {
            if (userParts != null && userParts.size() > 0) {
                practiceAdapter.clear();
            } else {
                //显示没有更多数据
                contentBinding.recyclerView.noMoreLoading();
                return;
            }
        } else {
            if (userParts == null || userParts.size() == 0) {
                //显示没有更多数据
                contentBinding.recyclerView.noMoreLoading();
                return;
            }
        }
        practiceAdapter.addAll(userParts);
        // The first non-empty page swaps out the placeholder adapter.
        if (isFirst) {
            contentBinding.recyclerView.setAdapter(practiceAdapter);
            isFirst = false;
        }
        practiceAdapter.notifyDataSetChanged();
        contentBinding.recyclerView.refreshComplete();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // A retry always restarts from page 1.
        practicePresenter.setPage(1);
        requestData();
    }

    @Override
    protected void setupBackButton(LinearLayout actionBack) {

    }

    private void registerRxBus() {
        // Scrolls to the top only when the list is not already moving. From item 50, it first
        // jumps to item 4 and then smooth-scrolls to 0, so the animation covers at most a few
        // rows.
        addSubscription(RxBus.getInstance().toObservable(31, RxBusBaseMessage.class).subscribe(rxBusBaseMessage -> {
            if (contentBinding.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition > 4) {
                    contentBinding.recyclerView.scrollToPosition(4);
                }
                contentBinding.recyclerView.smoothScrollToPosition(0);

            }
        }));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 1000 ms goes to the default handling. Any other press shows
        // the toast, records the time and consumes the key. For example, presses at 5000 and 5600
        // ms differ by 600, so the second exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime < 1000) {
                return super.onKeyDown(keyCode, event);
            }
            ToastUtils.showToastWithDuration(this, "再按一次退出示例应用", 1000, 0);
            lastBackPressTime = System.currentTimeMillis();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修行社首页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "修行社首页");
        // Banner autoplay is stopped while paused and restarted in onResume.
        if (headerBinding.bannerLayout.banner != null) {
            headerBinding.bannerLayout.banner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Autoplay is stopped again on destroy, guarded against a missing banner layout.
        if (headerBinding.bannerLayout != null && headerBinding.bannerLayout.banner != null) {
            headerBinding.bannerLayout.banner.stopAutoPlay();
        }
    }
}
