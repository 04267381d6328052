/*
 * Shows the comparison square as two tabs, each a ComparisonSquareFragment list, and ties shared
 * controls to whichever tab is current. getFragment builds the hot and new fragments lazily for
 * the pager adapter. updateScrollTopAlpha is part of the ComparisonSquareView contract and fades
 * the scroll-to-top button from a scroll offset. The activity also calls it on tab change with the
 * chosen fragment's getScrollY, and the button itself scrolls that fragment's list. A badge shows
 * the size of the cached compare list; it is filled at start and refreshed on RxBus code 19, while
 * code 4 closes the screen.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ComparisonSquareBinding;
import cn.zaldemex.p.activity.home.CosmeticsCompareActivity;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.contract.ComparisonSquareView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.fragment.practice.ComparisonSquareFragment;
import cn.zaldemex.p.http.cache.CompareCache;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.TabLayoutUtils;
import cn.zaldemex.p.view.original.TabPagerAdapter;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

public class ComparisonSquareActivity extends BaseLoadActivity<ComparisonSquareBinding> implements ComparisonSquareView, TabPagerAdapter.FragmentProvider {
    /**
     * Cached by getFragment; newFragment backs pager position 1 and hotFragment position 0. Either
     * stays null until the pager asks for it, so each use here checks for null first.
     */
    private ComparisonSquareFragment newFragment;
    private ComparisonSquareFragment hotFragment;

    /**
     * Set from the isAnalyze extra and cleared after the first analyze log, so getAnalyzeTitleView
     * logs that event at most once per instance.
     */
    private boolean isAnalyze;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparison_square);
        // Switches the base container to content at once, because this activity has no load of its
        // own before its tabs render.
        showContent();
        initView();
        registerRxBus();
    }

    private void initView() {
        isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
        contentBinding.collapsingToolbar.setContentScrimColor(ResourceUtils.getColor(R.color.colorWhite));
        // Alpha 00 makes the expanded title fully transparent, so only the collapsed title is
        // visible.
        contentBinding.collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00ffffff"));
        contentBinding.collapsingToolbar.setCollapsedTitleTextColor(ResourceUtils.getColor(R.color.hole_text));

        // Titles are hot then new, so getFragment must hand out the hot fragment at position 0 and
        // the new one at position 1.
        TabPagerAdapter mAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), 2, Arrays.asList("最热", "最新"), this);
        mAdapter.setFragmentProvider(this);
        contentBinding.viewPager.setAdapter(mAdapter);
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
        contentBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Deferred with post so the indicator padding is applied on a later UI pass, after the
        // tabs created by setupWithViewPager exist.
        contentBinding.tabLayout.post(() -> TabLayoutUtils.setIndicatorPadding(contentBinding.tabLayout, 35, 35));
        contentBinding.ivBack.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                ComparisonSquareActivity.this.onBackClick();
            }
        });

        contentBinding.layoutCompare.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // secondLogBean is inherited from the base activity and passed on to the compare
                // page.
                CosmeticsCompareActivity.start(v.getContext(),secondLogBean);
            }
        });

        refreshCompareCount();

        bindScrollToTopClick();

        contentBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 根据当前tab的滚动距离刷新返回顶部按钮
                if (contentBinding.viewPager.getCurrentItem() == 0) {
                    if (hotFragment != null) {
                        updateScrollTopAlpha(hotFragment.getScrollY());
                    }
                } else {
                    if (newFragment != null) {
                        updateScrollTopAlpha(newFragment.getScrollY());
                    }
                }

                // Analytics use the tab's own position, while the block above reads the pager's
                // current item; only positions 0 and 1 log an event.
                int position = tab.getPosition();
                if (position == 0) {
                    // 计算分析-对比广场最热tab点击
                    AnalyticsHelper.logEvent("compare_goods", "compare_goods_hot_tab", System.currentTimeMillis());
                } else if (position == 1) {
                    // 计算分析-对比广场最新tab点击
                    AnalyticsHelper.logEvent("compare_goods", "compare_goods_new_tab", System.currentTimeMillis());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Reaches into the current fragment's view for xrv_list, so a tap does nothing until that
     * fragment has created its view.
     */
    private void bindScrollToTopClick() {
        contentBinding.ivScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentBinding.viewPager.getCurrentItem() == 0) {
                    if (hotFragment != null && hotFragment.getView() != null) {
                        XRecyclerView mRecyclerView = hotFragment.getView().findViewById(R.id.xrv_list);
                        mRecyclerView.smoothScrollToPosition(0);
                    }
                } else {
                    if (newFragment != null && newFragment.getView() != null) {
                        XRecyclerView mRecyclerView = newFragment.getView().findViewById(R.id.xrv_list);
                        mRecyclerView.smoothScrollToPosition(0);
                    }
                }
            }
        });
    }

    /**
     * A non-empty cache shows its size, e.g. three cached goods show "3"; a null or empty list
     * hides the badge with GONE so it takes no space.
     */
    private void refreshCompareCount() {
        List<ComparisonGoodsBean> compareList = CompareCache.getCompareGoods();
        if (compareList != null && compareList.size() > 0) {
            contentBinding.tvCompareNum.setVisibility(View.VISIBLE);
            contentBinding.tvCompareNum.setText(String.valueOf(compareList.size()));
        } else {
            contentBinding.tvCompareNum.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the visit-count view. After startForAnalysis, the first call also logs the
     * compare_square analyze event and clears the flag, so later calls only return the view.
     */
    public TextView getAnalyzeTitleView() {
        if(isAnalyze){
            AnalyticsHelper.logAnalyze("compare_square");
            isAnalyze = false;
        }
        return contentBinding.tvVisitNum;
    }

    /**
     * 监听添加对比产品
     */
    private void registerRxBus(){
        // Code 19 re-reads the cache for the badge and code 4 finishes the screen; both
        // subscriptions are handed to the base class through addSubscription.
        addSubscription(RxBus.getInstance().observe(19, RxBusBaseMessage.class).subscribe(baseMessage -> refreshCompareCount()));
        addSubscription(RxBus.getInstance().observe(4, RxBusBaseMessage.class)
                .subscribe(baseMessage -> finish()));
    }

    @Override
    protected void setupBackButton(LinearLayout mLlBack) {
        super.setupBackButton(mLlBack);
        // The base back row is hidden because this layout has its own ivBack, which calls
        // onBackClick.
        mLlBack.setVisibility(View.GONE);
    }

    @Override
    public Fragment getFragment(int position) {
        // Any position other than 0 maps to newFragment.
        if (position == 0) {
            if (hotFragment == null) {
                // Both fragments get the same second argument; only the first differs, 0 for hot
                // and 1 for new.
                hotFragment = ComparisonSquareFragment.newInstance(0, 12);
            }
            return hotFragment;
        }
        if (newFragment == null) {
            newFragment = ComparisonSquareFragment.newInstance(1, 12);
        }
        return newFragment;
    }

    /**
     * 动态更新向上滚动的按钮的透明度
     */
    @Override
    public void updateScrollTopAlpha(int scrollY) {
        // Only the absolute offset counts. Below 2850 the button is hidden, from 2850 to 4850 the
        // alpha ramps linearly, and beyond that it is opaque. Example: 3850 gives f = (3850 -
        // 2850) / 2000 = 0.5, so alpha is 127.
        Drawable drawable = contentBinding.ivScrollTop.getDrawable();
        if (drawable == null) {
            return;
        }
        if (Math.abs(scrollY) < 2850) {
            contentBinding.ivScrollTop.setVisibility(View.GONE);
        } else if (Math.abs(scrollY) >= 2850 && Math.abs(scrollY) <= (2850 + 2000)) {
            float f = (Math.abs(scrollY) - 2850) * 1f / 2000f;
            contentBinding.ivScrollTop.setVisibility(View.VISIBLE);
            // mutate() gives this drawable its own state, so the alpha change does not carry over
            // to other drawables loaded from the same resource.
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
        // Drops the cached fragments before the base teardown runs.
        hotFragment = null;
        newFragment = null;
        super.onDestroy();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ComparisonSquareActivity.class);
        context.startActivity(intent);
    }

    public static void startForAnalysis(Context context) {
        Intent intent = new Intent(context, ComparisonSquareActivity.class);
        // initView reads this flag, and it makes the first getAnalyzeTitleView call log the
        // analyze event.
        intent.putExtra("isAnalyze", true);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to the end calls in onPause, so both analytics
        // SDKs can pair start and end.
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
