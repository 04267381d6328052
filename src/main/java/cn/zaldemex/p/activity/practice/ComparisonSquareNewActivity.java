/*
 * Shows the comparison square as a single paged list, loading pages from the compare-list API into
 * ComparisonSquareAdapter below a header that shows the visit count. loadData requests the page
 * held in page. Its callback replaces the list on page 1, appends on later pages, or marks the end
 * of the list when a later page comes back empty. Load-more advances page and a failed later page
 * steps it back. A scroll listener accumulates an offset that fades in the scroll-to-top button.
 * RxBus messages refresh the title-bar compare badge (code 19), close the screen (code 4) or patch
 * like counts in loaded items (code 20).
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.app.adapter.ComparisonSquareAdapter;
import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ComparisonSquareBinding2;
import cn.zaldemex.p.databinding.HeaderComparisonSquareBinding;
import cn.zaldemex.p.activity.home.CosmeticsCompareActivity;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.CompareListBean;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.bean.newbean.RxLikeBean;
import cn.zaldemex.p.loader.DataLoader;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.cache.CompareCache;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.LogUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 通过XRecyclerView加载对比广场数据。
 */
public class ComparisonSquareNewActivity extends BaseLoadActivity<ComparisonSquareBinding2> {

    private ComparisonSquareAdapter adapter;
    /**
     * Running sum of -dy from the scroll listener, so it turns negative once the list is scrolled
     * down; only its absolute value is used.
     */
    private int scrollY;

    private HeaderComparisonSquareBinding headerBinding;
    /**
     * Badge in the title bar, captured in setupBackButton; until it is set, refreshCompareCount
     * does nothing.
     */
    private TextView compareNumView;
    /**
     * From the isAnalyze extra; cleared after the first non-empty page 1, so the analyze event is
     * logged once.
     */
    private boolean isAnalyze;

    /**
     * 1-based page for the next request. onLoadMore increments it before loading, onRefresh resets
     * it, and onError steps back any page above 1 so a retry asks for the same page.
     */
    private int page = 1;

    //为了保证当前计数只更新一次
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparison_square_new);
        setImmersionBar();
        setTitle("对比广场");
        initView();
        setupRecyclerView();
        registerRxBus();
        // initView and setupRecyclerView must run first, because the load callback writes into
        // adapter and headerBinding.
        loadData();
    }

    private void initView() {
        isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
        // 计算分析-对比广场最热tab
        AnalyticsHelper.logEvent("compare_goods", "compare_goods_hot_tab", System.currentTimeMillis());
        contentBinding.ivScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentBinding.recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    private void setupRecyclerView() {
        adapter = new ComparisonSquareAdapter(this,0);
        adapter.setSecondLogBean(this.secondLogBean);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the callback clear the adapter before adding the
                // fresh list.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onError undoes this if the request
                // fails.
                page++;
                loadData();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        // With pull-to-refresh off, new pages arrive through load-more and onRetry.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setAdapter(adapter);
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_comparison_square, null, false);
        // The header is made non-focusable so it does not take focus from the list rows.
        headerBinding.getRoot().setFocusable(false);
        headerBinding.getRoot().setFocusableInTouchMode(false);
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());


        contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive as the content moves up, so scrolling down drives scrollY
                // negative. Example: two scrolls of 1500 give -3000, which the fade maps to alpha
                // 19.
                scrollY -= dy;
                updateScrollTopAlpha(scrollY);
            }
        });

    }

    private void loadData() {
        // The request runs on the io scheduler and results are delivered on the main thread,
        // because the callback touches views.
        addSubscription(ApiClient.getApiService().getCompareList(0, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createCompareListCallback()));
    }

    private Subscriber<CompareListBean> createCompareListCallback() {
        return new Subscriber<CompareListBean>() {
            @Override
            public void onCompleted() {
                // Runs after onNext on success, ending the loading state and showing the content
                // container.
                hideLoading();
                showContent();
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                contentBinding.recyclerView.refreshComplete();
                // The error view replaces the screen only when nothing is loaded yet; if a later
                // page fails, the items already shown stay in place.
                if (adapter.getItemCount() == 0) {
                    showErrorView();
                }
                // Undoes the onLoadMore increment so the next attempt re-requests the failed page;
                // page 1 stays at 1.
                if(page > 1){
                    page--;
                }
            }

            @Override
            public void onNext(CompareListBean compareListBean) {
                handleCompareList(compareListBean);

            }

            public void handleCompareList(CompareListBean compareListBean) {
                // Page 1 is a full reload. A missing or empty list hides the whole list and stops.
                // Otherwise the header and analyze log are handled and old items are cleared
                // before the new ones are added.
                if (page == 1) {
                    // 重新加载，清除原有缓存
                    if (compareListBean == null
                            || compareListBean.getResult() == null
                            || compareListBean.getResult().getList() == null
                            || compareListBean.getResult().getList().size() <= 0) {
                        contentBinding.recyclerView.setVisibility(View.GONE);
                        return;
                    } else {
                        contentBinding.recyclerView.setVisibility(View.VISIBLE);
                    }
                    // Example: a visit count of 1234567 formats with ",###" to "1,234,567", and
                    // the header reads "已有1,234,567人次". firstLoad keeps later page 1 reloads from
                    // rewriting it.
                    if (firstLoad) {
                        firstLoad = false;
                        long compareGoodsVistNum = compareListBean.getResult().getCompareGoodsVistNum();
                        DecimalFormat df = new DecimalFormat(",###");
                        String format = df.format(compareGoodsVistNum);
                        String compareCountStr = "已有" + format + "人次";
                        headerBinding.tvVisitNum.setText(compareCountStr);
                    }
                    if (isAnalyze) {
                        AnalyticsHelper.logAnalyze("compare_square");
                        isAnalyze = false;
                    }
                    adapter.clear();
                } else {
                    if (compareListBean == null
                            || compareListBean.getResult() == null
                            || compareListBean.getResult().getList() == null
                            || compareListBean.getResult().getList().size() == 0) {
                        // A later page with no items tells the list there is nothing more to load,
                        // and the items already shown are kept.
                        contentBinding.recyclerView.noMoreLoading();// 没有更多了
                        return;
                    }
                }
                // Reached only with a non-empty list: on page 1 right after clear, or on a later
                // page as an append.
                adapter.addAll(compareListBean.getResult().getList());
                adapter.notifyDataSetChanged();
                // Ends the list's refresh and load-more indicator after the new items are in
                // place.
                contentBinding.recyclerView.refreshComplete();
            }
        };
    }

    /**
     * 监听添加对比产品
     */
    private void registerRxBus() {
        addSubscription(RxBus.getInstance().observe(19, RxBusBaseMessage.class).subscribe(baseMessage -> refreshCompareCount()));
        addSubscription(RxBus.getInstance().observe(4, RxBusBaseMessage.class)
                .subscribe(baseMessage -> finish()));

        // Code 20 carries an RxLikeBean; the raw Action1 receives an Object and casts it.
        addSubscription(RxBus.getInstance().observe(20, RxLikeBean.class).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onLikeUpdate((RxLikeBean) o);
            }

            public void onLikeUpdate(RxLikeBean obj) {
                if (obj == null) {
                    return;
                }
                // Any exception while reading the message or patching items is logged, and the
                // update is skipped.
                try {
                    int cid1LikeNum = obj.getCid1LikeNum();
                    int cid2LikeNum = obj.getCid2LikeNum();
                    int clikeId = obj.getClikeId();
                    String sId = obj.getsId();
                    if (adapter == null) {
                        return;
                    }
                    List<CompareListBean.ResultBean.ListBean> data = adapter.getData();
                    if (data == null) {
                        return;
                    }
                    for (CompareListBean.ResultBean.ListBean focusListBean : data) {
                        String sid = focusListBean.getSid();
                        // Items are matched by sid, and every matching item gets the new like
                        // counts and like id; an empty sid in the message matches nothing.
                        if (TextUtils.isEmpty(sId) || !sId.equals(sid)) {
                            continue;
                        }
                        focusListBean.setCid1LikeNum(cid1LikeNum);
                        focusListBean.setCid2LikeNum(cid2LikeNum);
                        focusListBean.setClikeId(clikeId);
                    }
                    // Redraws the whole list even when no item matched.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtils.logError(e.getMessage());
                }
            }
        }));
    }


    private void refreshCompareCount() {
        // The badge view is captured in setupBackButton, so a code 19 message that arrives before
        // then is ignored.
        if (compareNumView == null) {
            return;
        }
        // fetchData reads the compare cache and onLoaded sets the badge from the result. onEmpty
        // hides the badge, and onSubscribe hands the loader's subscription to the activity. The
        // Object passed to load is only forwarded to fetchData, which ignores it.
        new DataLoader<>().load(new Object(), new DataLoader.DataLoadCallback() {
            @Override
            public Object fetchData(Object o) {
                return queryCompareGoods(o);
            }

            @Override
            public void onLoaded(Object o) {
                updateCompareNum((List<ComparisonGoodsBean>) o);
            }

            public List<ComparisonGoodsBean> queryCompareGoods(Object o) {
                return CompareCache.getCompareGoods();
            }

            public void updateCompareNum(List<ComparisonGoodsBean> compareList) {
                // Non-empty lists show their size, e.g. two goods show "2"; null or empty hides
                // the badge with GONE.
                if (compareList != null && compareList.size() > 0) {
                    compareNumView.setVisibility(View.VISIBLE);
                    compareNumView.setText(String.valueOf(compareList.size()));
                } else {
                    compareNumView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onEmpty() {
                compareNumView.setVisibility(View.GONE);
            }

            @Override
            public void onSubscribe(rx.Subscription subscriber) {
                ComparisonSquareNewActivity.this.addSubscription(subscriber);
            }
        });

    }

    @Override
    protected void setupBackButton(LinearLayout mLlBack) {
        super.setupBackButton(mLlBack);
        // Makes the title bar's compare entry visible and captures its badge so
        // refreshCompareCount can write to it. It then fills the badge from the cache at once.
        RelativeLayout relativeLayout = (RelativeLayout) mLlBack.findViewById(R.id.rl_base_title_compare);
        compareNumView = (TextView) mLlBack.findViewById(R.id.tv_base_title_compare_num);
        relativeLayout.setVisibility(View.VISIBLE);
        refreshCompareCount();
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CosmeticsCompareActivity.start(v.getContext(), secondLogBean);
            }
        });
    }

    /**
     * 动态更新向上滚动的按钮的透明度
     */
    public void updateScrollTopAlpha(int scrollY) {
        Drawable drawable = contentBinding.ivScrollTop.getDrawable();
        if (drawable == null) {
            return;
        }
        // Below 2850 the button is hidden, from 2850 to 4850 alpha ramps from 0 to 255, and above
        // that it is opaque. Example: an offset of -4850 gives f = 1.0 and alpha 255.
        if (Math.abs(scrollY) < 2850) {
            contentBinding.ivScrollTop.setVisibility(View.GONE);
        } else if (Math.abs(scrollY) >= 2850 && Math.abs(scrollY) <= (2850 + 2000)) {
            float f = (Math.abs(scrollY) - 2850) * 1f / 2000f;
            contentBinding.ivScrollTop.setVisibility(View.VISIBLE);
            // mutate() keeps the alpha change from reaching other drawables that share this
            // resource's state.
            drawable.mutate().setAlpha((int) (f * 255));
            contentBinding.ivScrollTop.setImageDrawable(drawable);
        } else {
            contentBinding.ivScrollTop.setVisibility(View.VISIBLE);
            drawable.mutate().setAlpha(255);
            contentBinding.ivScrollTop.setImageDrawable(drawable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRetry() {
        // Shows the content container with a loading indicator, then re-requests the current page.
        // After a failed later page, onError has already stepped that page back.
        super.onRetry();
        showContent();
        showLoading();
        loadData();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ComparisonSquareNewActivity.class);
        context.startActivity(intent);
    }

    public static void startForAnalysis(Context context) {
        Intent intent = new Intent(context, ComparisonSquareNewActivity.class);
        // The flag makes the first non-empty page 1 log the analyze event.
        intent.putExtra("isAnalyze", true);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause so both analytics SDKs can pair start and
        // end.
        MobclickAgent.onPageStart("对比广场");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "对比广场");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("对比广场");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "对比广场");
    }
}
