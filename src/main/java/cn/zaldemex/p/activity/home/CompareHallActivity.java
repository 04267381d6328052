/*
 * Shows a tabbed, paged list of product comparisons and reports views, clicks, likes and tab
 * changes to several tracking services. CompareHallPresenter loads the tab tags and the list pages
 * and calls back through CompareHallView. The tabs are shown from hotTags, and a tab's position
 * indexes that list. Tab selection, pull-to-refresh and load-more all set the page held by the
 * presenter and then call loadCompareList(categoryId). RxBus subscriptions update the
 * comparison-count badge in the title bar, close the screen, or patch like counts into the
 * adapter's rows.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.app.adapter.ComparisonSquareAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CompareListBean;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.bean.newbean.HotTagKeyWords;
import cn.zaldemex.p.bean.newbean.RxLikeBean;
import cn.zaldemex.p.callback.TabSelectedListener;
import cn.zaldemex.p.callback.view.CompareHallView;
import cn.zaldemex.p.databinding.ActivityCompareHallBinding;
import cn.zaldemex.p.http.cache.CompareCache;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.loader.DataLoader;
import cn.zaldemex.p.presenter.CompareHallPresenter;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.CommentLikeListener;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

//对比大厅
public class CompareHallActivity extends BaseLoadActivity<ActivityCompareHallBinding> implements CompareHallView {

    /**
     * The presenter owns the current page number, so paging here goes through getPage and setPage
     * rather than a field.
     */
    private CompareHallPresenter presenter;

    private ComparisonSquareAdapter compareAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Ordered like the tabs, so a selected tab position indexes it. It stays null until
     * onTabsLoaded receives a non-empty list, and every tab-dependent call checks for that.
     */
    private List<HotTagKeyWords> hotTags;

    /**
     * Starts at 0, so the first list request in onCreate is sent before any tab id is known. A tab
     * selection replaces it with that tag's id.
     */
    private int categoryId;
    /**
     * Built up as minus dy, so the sign is flipped; only its magnitude is used.
     */
    private int scrollY;//Recyclerview滚动的距离
    /**
     * Set to the newly selected position in onSelected and read by refreshTracking while
     * tabChanged is true.
     */
    private int lastTabPosition;
    /**
     * Assigned in setupBackButton. While it is null, refreshCompareCount does nothing.
     */
    private TextView compareCountView;
    /**
     * isFirst keeps the tab listener and first-tab tracking to a single setup even if onTabsLoaded
     * runs again. tabChanged tells refreshTracking to log one tab event.
     */
    private boolean isFirst = true, tabChanged = false;
    /**
     * When set by startAnalyze, the first list callback logs one entry event and clears the flag.
     */
    private boolean isAnalyze;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_hall);
        setImmersionBar();
        setTitle("对比大厅");

        // Both run before the presenter exists. Their listeners only call the presenter when they
        // fire, which is after onCreate returns.
        initView();
        setupList();

        presenter = new CompareHallPresenter(this);

        // Subscribes before the loads start, so bus messages that arrive during loading are
        // handled.
        registerRxBus();

        presenter.loadTabs();
        // Sent alongside the tab request with categoryId still 0.
        presenter.loadCompareList(categoryId);
    }

    private void initView() {
        isAnalyze = getIntent().getBooleanExtra("isAnalyze",false);
        // Launching through startAnalyze puts no such extra, so logBean can be null on that path.
        logBean=(AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        contentBinding.ivBackTop.setOnClickListener(v -> {
            contentBinding.recyclerView.smoothScrollToPosition(0);
        });
        // Set before setupList hands secondLogBean to the adapter.
        secondLogBean.setPage_id("compare_hall");
    }

    private void setupList() {
        compareAdapter = new ComparisonSquareAdapter(this, 0);
        compareAdapter.setLogBean(secondLogBean);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Going back to page 1 makes onCompareListLoaded or onLoadEmpty clear the old rows
                // before new ones arrive.
                presenter.setPage(1);
                contentBinding.recyclerView.reset();
                presenter.loadCompareList(categoryId);
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page, for example 2 becomes 3, and the result is appended to
                // the rows already shown.
                int page = presenter.getPage() + 1;
                presenter.setPage(page);
                presenter.loadCompareList(categoryId);
            }
        });

        // 设置布局管理器
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        contentBinding.recyclerView.setAdapter(compareAdapter);
        // 固定大小
        contentBinding.recyclerView.setHasFixedSize(true);
        // With no animator, the frequent notifyDataSetChanged calls from like updates redraw rows
        // without change animations.
        contentBinding.recyclerView.setItemAnimator(null);
        contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down gives a positive dy, so 300px down moves scrollY from 0 to -300.
                scrollY = scrollY - dy;
                updateTopImageAlpha(scrollY);
            }
        });
        compareAdapter.setOnLikeListener(new CommentLikeListener() {
            @Override
            public void onLike(Object object, int index, int feedback) {
                // The adapter must pass an Integer id as the object here, or the cast throws
                // ClassCastException.
                handleLike((Integer) object, index, feedback);
            }
            public void handleLike(Integer id,final int index,int feedback) {
                int tabPosition =contentBinding.tabLayout.getSelectedTabPosition();
                // Logs only after tags have loaded and the selected position is within the list,
                // with the tag id as the category parameter.
                if(hotTags!=null&&tabPosition<hotTags.size()){
                    secondLogBean.setPage_par(new AliParBean().setCatid(hotTags.get(tabPosition).getId()+""));
                    AliyunLogger.logEvent(secondLogBean,logBean, "20190610|148",new AliParBean().setE_key("compare_hall_tab_like")
                            .setE_id(id).setE_index(index)
                            .setSelect_type(feedback));
                }
            }
        });
        compareAdapter.setOnItemActionListener(new ComparisonSquareAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int position, int feedback, String comparisonIds) {
                if(hotTags!=null){
                    // Any exception from the tag lookup or the logging calls is swallowed, so a
                    // tracking failure never breaks a click.
                    try{

                        int tabPosition =contentBinding.tabLayout.getSelectedTabPosition();
                        EventTracker.onEvent(CompareHallActivity.this, "comparison_list", hotTags.get(tabPosition).getName()+"_"+position+"_"+feedback);
                        // The list id embeds the current category, for example 12 gives
                        // "compare_hall_12_tab_list".
                        AnalyticsHelper.logListClick("compare_hall", "compare_hall_"+ categoryId +"_tab_list","compare_goods",feedback,position,System.currentTimeMillis());

                        if(hotTags!=null&&tabPosition<hotTags.size()){
                            AliyunLogger.logJumpEvent(secondLogBean, logBean, "20190610|147", new AliParBean().setE_key("compare_hall_tab_list").setE_id(feedback).setE_index(position), "compare_goods_detail", new AliParBean().setCompareMids(comparisonIds));
                        }
                    }catch (Exception e){ }

                }

            }
        });
    }

    @Override
    public void onCompareListLoaded(List<CompareListBean.ResultBean.ListBean> compareList) {
        if(isAnalyze){
            AnalyticsHelper.logEntry("compare_square");
            isAnalyze =false;
        }
        // Page 1 replaces the contents, both after a refresh and after a tab change.
        if (presenter.getPage() == 1) {
            compareAdapter.clear();
            compareAdapter.notifyDataSetChanged();
        }

        // Taken before addAll: with 10 rows, the insert is reported from position 11 for
        // compareList.size() items.
        int startPosition = compareAdapter.getItemCount() + 1;
        compareAdapter.addAll(compareList);
        compareAdapter.notifyItemRangeInserted(startPosition, compareList.size());
        contentBinding.recyclerView.refreshComplete();
        if (presenter.getPage() == 1) {
            // Puts a newly loaded first page at its top item instead of keeping the old scroll
            // offset.
            layoutManager.scrollToPositionWithOffset(0, 0);
        }

    }

    @Override
    public void onTabsLoaded(List<HotTagKeyWords> tags) {
        // A null or empty result hides the tab bar and leaves hotTags null, so all tab tracking is
        // skipped.
        if(tags != null && tags.size() > 0) {
            this.hotTags = tags;
            for (int i = 0; i < tags.size(); i++) {
                TabLayout.Tab tab = contentBinding.tabLayout.newTab();
                tab.setText(tags.get(i).getName());
                contentBinding.tabLayout.addTab(tab);
            }

            // The listener is attached only after the tabs are added. Adding the first tab selects
            // it, and because no listener exists yet, that selection does not start a second load.
            if (isFirst) {
                setupTabs();
                isFirst = false;
            }
        } else {
            contentBinding.tabLayout.setVisibility(View.GONE);
        }
    }


    private void setupTabs() {
        if (hotTags != null && hotTags.size() > 0) {
            // The first tab gets no selection callback, so its tracking is logged here while
            // categoryId is still 0.
            EventTracker.onEvent(this, "Comparison_Tab", 0 + "_" + hotTags.get(0).getName());
            AnalyticsHelper.logTabClick("compare_hall", "compare_hall_"+ categoryId +"_tab","compare_goods",System.currentTimeMillis());
        }
        contentBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            protected void onSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Clicks are ignored when tags are missing or the position is beyond the list.
                if (hotTags != null && position < hotTags.size()) {
                    // Shows the loader, switches category, goes back to page 1, resets the list's
                    // load state, and then requests the list.
                    showLoading();
                    categoryId = hotTags.get(position).getId();
                    presenter.setPage(1);
                    contentBinding.recyclerView.reset();
                    presenter.loadCompareList(categoryId);
                    EventTracker.onEvent(CompareHallActivity.this, "Comparison_Tab", position + "_" + hotTags.get(position).getName());
                    AnalyticsHelper.logTabClick("compare_hall", "compare_hall_"+categoryId+"_tab","compare_goods",System.currentTimeMillis());
                    // Marks that the next refreshTracking call should log this tab.
                    tabChanged = true;
                    lastTabPosition = position;
                }
            }
        });
    }

    @Override
    public void onLoadComplete() {
        // Tells the list there are no further pages, which ends load-more.
        contentBinding.recyclerView.noMoreLoading();
    }

    private void registerRxBus() {
        // Code 19 refreshes the count badge, code 4 closes this screen, and code 20 carries
        // updated like counts.
        addSubscription(RxBus.getInstance().toObservable(19, RxBusBaseMessage.class).subscribe(message -> {
            refreshCompareCount();
        }));

        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(message -> {
            finish();
        }));
        //更新点赞数量
        addSubscription(RxBus.getInstance().toObservable(20, RxLikeBean.class).subscribe(new Action1<RxLikeBean>() {
            @Override
            public void call(RxLikeBean o) {
                if(o!=null){
                    try{
                        int cId1LikeNum=o.getCid1LikeNum();
                        int cId2LikeNum=o.getCid2LikeNum();
                        int cLikeId=o.getClikeId();

                        String sId=o.getsId();
                        if(compareAdapter!=null){
                            List<CompareListBean.ResultBean.ListBean> listBeans= compareAdapter.getData();
                            if(listBeans!=null){
                                // Rows are matched by sid, and every row with an equal sid is
                                // updated. An empty or null incoming sid matches nothing.
                                for(CompareListBean.ResultBean.ListBean listBean:listBeans){
                                    String targetSId=listBean.getSid();
                                    if(!TextUtils.isEmpty(sId)&&sId.equals(targetSId)){
                                        listBean.setCid1LikeNum(cId1LikeNum);
                                        listBean.setCid2LikeNum(cId2LikeNum);
                                        listBean.setClikeId(cLikeId);
                                    }
                                }

                                // Redraws the whole list even when no row matched.
                                compareAdapter.notifyDataSetChanged();
                            }
                        }
                    }catch (Exception e){
                        LogUtils.e(e.getMessage());
                    }
                }
            }
        }));
    }

    private void refreshCompareCount() {
        if (compareCountView != null) {
            // Reads the cached goods through DataLoader and passes its subscription to
            // addSubscription.
            new DataLoader<>().load(new Object(), new DataLoader.DataLoadCallback<List<ComparisonGoodsBean>, Object>() {
                @Override
                public void onSubscribe(Subscription subscription) {
                    addSubscription(subscription);
                }

                @Override
                public List<ComparisonGoodsBean> loadInBackground(Object params) {
                    return readCompareGoods(params);
                }

                @Override
                public void onSuccess(List<ComparisonGoodsBean> data) {
                    showCompareCount(data);
                }

                @Override
                public void onLoadError() {
                    // A failed read hides the badge rather than showing a stale count.
                    compareCountView.setVisibility(View.GONE);
                }

                private List<ComparisonGoodsBean> readCompareGoods(Object params) {
                    return CompareCache.getCompareGoods();
                }

                public void showCompareCount(List<ComparisonGoodsBean> goodsList) {
                    // Three cached goods show "3" on the badge, and a null or empty list hides it.
                    if (goodsList != null && goodsList.size() > 0) {
                        compareCountView.setVisibility(View.VISIBLE);
                        compareCountView.setText(String.valueOf(goodsList.size()));
                    } else {
                        compareCountView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    protected void setupBackButton(LinearLayout llBack) {
        super.setupBackButton(llBack);
        RelativeLayout rlBaseTitleCompare = llBack.findViewById(R.id.rl_base_title_compare);
        // Once this is assigned, refreshCompareCount can fill the badge, so it is called just
        // after.
        compareCountView = (TextView) llBack.findViewById(R.id.tv_base_title_compare_num);

        rlBaseTitleCompare.setVisibility(View.VISIBLE);
        refreshCompareCount();
        rlBaseTitleCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(v.getContext(), "Comparison_ComparisonBtn", "我的对比");


                int selectedTabPosition = contentBinding.tabLayout.getSelectedTabPosition();
                // The jump event is logged only when tags are loaded and the selected position is
                // in range. Navigation happens in every case.
                if(hotTags != null && selectedTabPosition < hotTags.size()) {
                    AliyunLogger.logJumpEvent(secondLogBean, logBean, "20190610|146",
                            new AliParBean().setE_key("compare_hall_btn"),"compare_column" , null);
                }

                CosmeticsCompareActivity.start(v.getContext(),secondLogBean);
            }
        });
    }

    /**
     * Fades in the back-to-top button from the scroll magnitude. Below 2850 it is hidden, between
     * 2850 and 4850 alpha rises linearly, and above that it is opaque. For example, 3850 gives
     * (3850-2850)/2000 = 0.5, so the alpha is 127.
     */
    public void updateTopImageAlpha(int scrollY) {
        Drawable background = contentBinding.ivBackTop.getDrawable();
        if (background == null) {
            return;
        }
        if (Math.abs(scrollY) < 2850) {
            contentBinding.ivBackTop.setVisibility(View.GONE);
        } else if (Math.abs(scrollY) >= 2850 && Math.abs(scrollY) <= 4850) {
            float alpha = (Math.abs(scrollY) - 2850) * 1f / 2000;
            contentBinding.ivBackTop.setVisibility(View.VISIBLE);
            // mutate() gives this view its own drawable state, so changing the alpha does not
            // alter other users of the same drawable.
            background.mutate().setAlpha((int) (alpha * 255));
            contentBinding.ivBackTop.setImageDrawable(background);
        } else {
            contentBinding.ivBackTop.setVisibility(View.VISIBLE);
            background.mutate().setAlpha(255);
            contentBinding.ivBackTop.setImageDrawable(background);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 重试加载数据
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        // Reloads the current category at whatever page the presenter holds.
        presenter.loadCompareList(categoryId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-start calls here are paired with the page-end calls in onPause under the same
        // page name.
        MobclickAgent.onPageStart("对比大厅");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "对比大厅");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("对比大厅");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "对比大厅");
    }

    @Override
    public void onShowLoading() {
        hideLoading();
        showErrorView();
    }

    @Override
    public void onLoadFailed() {
        hideLoading();
        showContent();
    }

    @Override
    public void onLoadEmpty() {
        // Stops the refresh spinner. An empty first page clears the rows, while an empty later
        // page keeps the rows already shown.
        contentBinding.recyclerView.refreshComplete();
        hideLoading();
        if (presenter.getPage()==1) {
            if(compareAdapter!=null){
                compareAdapter.clear();
                compareAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Subscriptions from the presenter are collected with the activity's own.
        addSubscription(subscription);
    }

    @Override
    public void refreshTracking() {
        // The page parameter takes the current category, and the updated bean is passed to the
        // adapter before the page view is logged.
        secondLogBean.setPage_par(new AliParBean().setCatid(categoryId+""));
        //当tabIndex切换走事件
        if(tabChanged) {
            // Logs the id of the tag at lastTabPosition once, then clears the flag and resyncs the
            // position with the tab bar.
            AliyunLogger.logEvent(secondLogBean, logBean, "20190610|145", new AliParBean().setE_key("compare_hall_tab").setE_id(hotTags.get(lastTabPosition).getId()));
            tabChanged = false;
            lastTabPosition = contentBinding.tabLayout.getSelectedTabPosition();
        }
        compareAdapter.setLogBean(secondLogBean);
        AliyunLogger.logPageView(secondLogBean,logBean);
    }

    /**
     * Passes the caller's log bean, which initView reads back under the same key.
     */
    public static void start(Context context,AliyunLogBean logBean) {
        Intent intent = new Intent(context, CompareHallActivity.class);
        intent.putExtra("AliyunLogBean",logBean);
        context.startActivity(intent);
    }

    /**
     * Sets isAnalyze and passes no log bean, so onCompareListLoaded logs the entry event on its
     * first call.
     */
    public static void startAnalyze(Context context) {
        Intent intent = new Intent(context, CompareHallActivity.class);
        intent.putExtra("isAnalyze",true);
        context.startActivity(intent);
    }
}
