/*
 * Shows a product comparison hall: a scrolling list of comparison entries under a header that
 * holds a usage count and an optional grid of tag articles. onCreate reads the launch extras,
 * builds the list and header, creates a CompareSquarePresenter and asks it to load by tag. The
 * presenter reports back through the CompareSquareView callbacks, which fill the header and add
 * list pages. Paging state lives in the presenter, so the load-more listener and showCompareList
 * both read its page number. RxBus events update the compare badge in the title bar, patch like
 * counts in loaded rows, or close the screen, and a scroll listener fades in a back-to-top image.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ComparisonSquareBinding2;
import cn.zaldemex.p.databinding.HeaderviewEvaluatingBinding;
import cn.zaldemex.app.adapter.ComparisonSquareAdapter;
import cn.zaldemex.app.adapter.TagArticleAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.contract.view.CompareSquareView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.CompareListBean;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.bean.newbean.RxLikeBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.loader.DataLoader;
import cn.zaldemex.p.presenter.CompareSquarePresenter;
import cn.zaldemex.p.http.cache.CompareCache;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.SafeClickListener;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * desc:产品测评活动
 */
@SuppressWarnings("ALL")
public class EvaluatingOldActivity extends BaseLoadActivity<ComparisonSquareBinding2> implements CompareSquareView {

    private HeaderviewEvaluatingBinding headerBinding;
    private ComparisonSquareAdapter compareAdapter;
    /**
     * Guards the usage-count text so it is written only on the first showUsageCount call.
     */
    private boolean firstLoad = true;
    private CompareSquarePresenter presenter;
    /**
     * Set from the launch extra and cleared after the first recordAnalyze, so the analyze event is
     * sent at most once per screen instance.
     */
    private boolean isAnalyze;
    private int tagId;
    /**
     * Running sum of -dy from the scroll listener. It goes negative as the list scrolls down, so
     * updateHeaderAlpha works on its absolute value.
     */
    private int scrollOffset;
    /**
     * Count badge in the title bar. It stays null until setupBackButton runs, and
     * refreshCompareCount does nothing while it is null.
     */
    private TextView compareCountView;

    @Override
    public void onLoadFailed() {
        // Ends the list's refresh state after a failed load.
        contentBinding.compareList.refreshComplete();
    }

    @Override
    public void onLoadEmpty() {

    }

    @Override
    public void onLoadNoNetwork() {

    }

    /**
     * Opens the screen for one tag. initView reads the id back, and onCreate passes it to
     * presenter.loadByTag.
     */
    public static void startWithTagId(Context context, int tagId) {
        Intent i = new Intent(context, EvaluatingOldActivity.class);
        i.putExtra("tagId", tagId);
        context.startActivity(i);
    }

    /**
     * Opens the screen with no tag, so tagId falls back to 0. It also sets the flag for a single
     * analyze event, sent once the usage count arrives.
     */
    public static void startForAnalyze(Context context) {
        Intent i = new Intent(context, EvaluatingOldActivity.class);
        i.putExtra("isAnalyze", true);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView and initList work on contentBinding, so they run after the layout is set. The
        // list listeners only reach the presenter when they fire, so creating it after initList
        // works, and it exists before loadByTag.
        setContentView(R.layout.activity_comparison_square_new);
        setImmersionBar();
        setTitle("测评大厅");
        initView();
        initList();
        presenter = new CompareSquarePresenter(this);
        subscribeRxBus();
        presenter.loadByTag(tagId);
    }

    private void initView() {
        tagId = getIntent().getIntExtra("tagId", 0);
        isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
        // Records an analytics event with the current time each time the screen is created.
        AnalyticsHelper.recordEvent("compare_goods", "compare_goods_hot_tab", System.currentTimeMillis());
        // The top image acts as a back-to-top control once updateHeaderAlpha has made it visible.
        contentBinding.topImage.setOnClickListener(v -> {
            contentBinding.compareList.smoothScrollToPosition(0);
        });
    }

    private void initList() {
        compareAdapter = new ComparisonSquareAdapter(EvaluatingOldActivity.this, 0);
        compareAdapter.setLogBean(secondLogBean);
        contentBinding.compareList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, which makes showCompareList clear the adapter
                // before adding rows.
                presenter.setPage(1);
                presenter.loadData();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks the presenter for the next page. showCompareList then appends the
                // rows and ends the load-more state.
                presenter.setPage(presenter.getPage() + 1);
                presenter.loadData();
            }
        });
        //线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        contentBinding.compareList.setLayoutManager(layoutManager);
        contentBinding.compareList.setPullRefreshEnabled(false);
        contentBinding.compareList.setAdapter(compareAdapter);
        contentBinding.compareList.setHasFixedSize(true);
        // With no item animator, inserted and changed rows appear without animation.
        contentBinding.compareList.setItemAnimator(null);

        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_evaluating, null, false);
        // The header is made non-focusable before it is added to the list as a header view.
        headerBinding.getRoot().setFocusable(false);
        headerBinding.getRoot().setFocusableInTouchMode(false);
        // 添加头部
        contentBinding.compareList.addHeaderView(headerBinding.getRoot());
        contentBinding.compareList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling toward later items, so scrolling down makes the
                // offset negative. For example, two scrolls of 1500 leave -3000, which
                // updateHeaderAlpha treats as 3000.
                scrollOffset = scrollOffset - dy;
                updateHeaderAlpha(scrollOffset);
            }
        });

        // 更多标签文章
        headerBinding.tagMoreButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {

            }
        });
    }

    @Override
    public void showUsageCount(long total) {
        // Each usage-count delivery shows the content and the list, even after the count text has
        // been set.
        showContent();
        contentBinding.compareList.setVisibility(View.VISIBLE);
        if (firstLoad) {
            firstLoad = false;
            // DecimalFormat(",###") puts a grouping separator every three digits, so 1234567
            // appears as 1,234,567 where the locale uses commas.
            String countString = "已有" + new DecimalFormat(",###").format(total) + "人次使用了悦颜社的对比功能";
            headerBinding.usageCountText.setText(countString);
        }
        if (isAnalyze) {
            AnalyticsHelper.recordAnalyze("compare_square");
            isAnalyze = false;
        }
    }

    @Override
    public void showLoadedContent() {
        showContent();
    }

    @Override
    public void showCompareList(List<CompareListBean.ResultBean.ListBean> list) {
        // Page 1 means a new list, so old rows are cleared before the new ones are added.
        if (presenter.getPage() == 1) {
            compareAdapter.clear();
        }
        // The start position is read before addData and offset by 2 from the adapter count. For
        // example, with 10 rows already shown and 5 new ones, notifyItemRangeInserted gets start
        // 12 and count 5.
        int position = 2 + compareAdapter.getItemCount();
        compareAdapter.addData(list);
        compareAdapter.notifyItemRangeInserted(position, list.size());
        // Ends the load-more state the list entered through onLoadMore.
        contentBinding.compareList.loadMoreComplete();
    }

    @Override
    public void resetHeaderAndReload() {
        // Hides the tag-article button and grid, then loads the compare list. showTagArticles ends
        // with the same loadData call, so the compare list loads whether the header grid is filled
        // or hidden.
        headerBinding.tagMoreButton.setVisibility(View.GONE);
        headerBinding.tagArticlesList.setVisibility(View.GONE);
        presenter.loadData();
    }

    @Override
    public void showTagArticles(List<TagArticleListItemBean> articleList) {
        // A new adapter and layout manager are built on every call, so a repeated call replaces
        // the grid contents rather than adding to them.
        TagArticleAdapter articleAdapter = new TagArticleAdapter();
        articleAdapter.setLogBean(secondLogBean);
        articleAdapter.configure(false, false);
        // Two vertical staggered columns for the tag articles inside the list header.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setAutoMeasureEnabled(true);
        headerBinding.tagArticlesList.setLayoutManager(gridLayoutManager);
        headerBinding.tagArticlesList.setHasFixedSize(true);
        articleAdapter.clear();
        articleAdapter.addData(articleList);
        headerBinding.tagArticlesList.setAdapter(articleAdapter);
        // The compare list is loaded only after the header grid has been set.
        presenter.loadData();
    }

    /**
     * 订阅rxBus
     */
    private void subscribeRxBus() {
        //刷新对比的数量
        addSubscription(RxBus.getInstance().toObservable(19, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> refreshCompareCount()));
        //关闭该页面
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> finish()));
        //点赞
        addSubscription(RxBus.getInstance()
                .toObservable(20, RxLikeBean.class)
                .subscribe(new Action1<RxLikeBean>() {
                    @Override
                    public void call(RxLikeBean rxLikeBean) {
                        handleLike(rxLikeBean);
                    }

                    // Copies the like counts and like id onto every loaded row whose sid equals
                    // the event's sId, and an empty sId matches nothing. The whole adapter is
                    // redrawn after the loop even when no row matched, and any exception is only
                    // logged.
                    public void handleLike(RxLikeBean returnData) {
                        if (returnData != null) {
                            try {
                                int cid1LikeNum = returnData.getCid1LikeNum();
                                int cid2LikeNum = returnData.getCid2LikeNum();
                                int clikeId = returnData.getClikeId();
                                String sId = returnData.getsId();
                                if (compareAdapter != null) {
                                    List<CompareListBean.ResultBean.ListBean> data = compareAdapter.getData();
                                    if (data != null) {
                                        for (CompareListBean.ResultBean.ListBean listBean : data) {
                                            String id = listBean.getSid();
                                            if (!TextUtils.isEmpty(sId) && sId.equals(id)) {
                                                listBean.setCid1LikeNum(cid1LikeNum);
                                                listBean.setCid2LikeNum(cid2LikeNum);
                                                listBean.setClikeId(clikeId);
                                            }
                                        }
                                        compareAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.logError(e.getMessage());
                            }
                        }
                    }
                }));
    }

    private void refreshCompareCount() {
        // Until setupBackButton has found the badge there is nothing to update, so count events
        // that arrive earlier are dropped.
        if (compareCountView == null) {
            return;
        }
        new DataLoader<>()
                .load(new Object(), new DataLoader.DataLoadCallback<List<ComparisonGoodsBean>, Object>() {
                    @Override
                    public List<ComparisonGoodsBean> doInBackground(Object o) {
                        return loadGoods(o);
                    }

                    @Override
                    public void onSubscribe(Subscription s) {
                        // The loader's subscription is added to the activity's subscription list.
                        addSubscription(s);
                    }

                    @Override
                    public void onSuccess(List<ComparisonGoodsBean> goods) {
                        showGoods(goods);
                    }

                    @Override
                    public void onError() {
                        // A failed read hides the badge rather than leaving an old number on it.
                        compareCountView.setVisibility(View.GONE);
                    }

                    public List<ComparisonGoodsBean> loadGoods(Object data) {
                        return CompareCache.getCompareGoods();
                    }

                    public void showGoods(List<ComparisonGoodsBean> goods) {
                        // The badge shows the number of cached goods, so 3 goods show "3". A null
                        // or empty list hides it.
                        if (goods != null && goods.size() > 0) {
                            compareCountView.setVisibility(View.VISIBLE);
                            compareCountView.setText(String.valueOf(goods.size()));
                        } else {
                            compareCountView.setVisibility(View.GONE);
                        }
                    }

                });
    }

    @Override
    protected void setupBackButton(LinearLayout backBtn) {
        super.setupBackButton(backBtn);
        // The compare button and its count badge are looked up inside the back-button container
        // passed in, and the badge is filled right away.
        RelativeLayout compareButton = (RelativeLayout) backBtn.findViewById(R.id.rl_base_title_compare);
        compareCountView = (TextView) backBtn.findViewById(R.id.tv_base_title_compare_num);
        compareButton.setVisibility(View.VISIBLE);
        refreshCompareCount();
        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comparison screen and passes on this screen's log bean.
                CosmeticsCompareActivity.start(v.getContext(), secondLogBean);
            }
        });
    }

    /**
     * Fades the back-to-top image in by scroll distance: hidden below 2850, linear between 2850
     * and 4850, and fully opaque above that. For example, a distance of 3850 gives (3850 - 2850) /
     * 2000 = 0.5, and the int cast of 127.5 makes alpha 127.
     */
    public void updateHeaderAlpha(int topMargin) {
        Drawable drawable = contentBinding.topImage.getDrawable();
        // Without a drawable there is nothing to fade, so visibility is left as it is.
        if (drawable == null) {
            return;
        }
        if (Math.abs(topMargin) < 2850) {
            contentBinding.topImage.setVisibility(View.GONE);
        } else if (Math.abs(topMargin) >= 2850 && Math.abs(topMargin) <= 4850) {//滚动距离在此区间内逐渐显示
            float alpha = (Math.abs(topMargin) - 2850) * 1.0f / 2000.0f;
            contentBinding.topImage.setVisibility(View.VISIBLE);
            // mutate() gives this drawable its own state, so changing its alpha does not change
            // other drawables loaded from the same resource.
            drawable.mutate().setAlpha((int) (alpha * 255));
            contentBinding.topImage.setImageDrawable(drawable);//设置顶部图片的透明的
        } else {
            contentBinding.topImage.setVisibility(View.VISIBLE);
            drawable.mutate().setAlpha(255);
            contentBinding.topImage.setImageDrawable(drawable);//设置顶部图片的透明
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry reloads the compare list with whatever page the presenter holds.
        presenter.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The same page name is ended in onPause, so each start call has a matching end.
        MobclickAgent.onPageStart("评测大厅");
        MobclickAgent.onResume(this);

        StatService.onPageStart(this, "评测大厅");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("评测大厅");
        MobclickAgent.onPause(this);

        StatService.onPageEnd(this, "评测大厅");
    }

}
