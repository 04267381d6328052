/*
 * Shows a product collection that NewProductsPresenter loads for the id in the launching intent.
 * onCreate builds the presenter, reads the intent and sets up a vertical list, then starts the
 * load. The result arrives in onProductsLoaded, which puts a single group straight into the list,
 * or builds tabs over a pager for two or more groups, with the pages coming from getItem. The
 * activity is also the pager adapter's refresh listener, so a refresh reloads the same id and
 * rebuilds the views. newProductsBean and marks are shared state that getItem reads by position.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.NewProductsBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.fragment.home.NewProductsFragment;
import cn.zaldemex.p.view.MlxxLoadMoreView;

import cn.zaldemex.app.adapter.NewProductsAdapter;
import cn.zaldemex.p.databinding.NewProductsBinding;
import cn.zaldemex.p.contract.view.NewProductsView;
import cn.zaldemex.p.presenter.NewProductsPresenter;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.adapter.NewProductsPagerAdapter;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class NewProductsActivity extends BaseLoadActivity<NewProductsBinding> implements NewProductsView, NewProductsPagerAdapter.OnRefreshListener {

    public NewProductsPresenter presenter;
    public NewProductsAdapter adapter;

    public NewProductsBean newProductsBean;
    public String id;

    /**
     * One mark per group of the loaded rankMap, in the same order, so index i matches group i.
     */
    public List<String> marks;

    /**
     * Created and attached only once, so a reload that runs initTabs again does not add a second
     * tab listener.
     */
    private NewProductsTabListener tabListener;

    /**
     * getLogThisBean returns secondLogBean, and getLogBeforeBean returns logBean, the bean
     * received from the launching intent.
     */
    public static AliyunLogBean getLogThisBean(NewProductsActivity activity) {
        return activity.secondLogBean;
    }

    public static AliyunLogBean getLogBeforeBean(NewProductsActivity activity) {
        return activity.logBean;
    }

    public static List<String> getMarks(NewProductsActivity activity) {
        return activity.marks;
    }

    @Override
    public void setupBackButton(LinearLayout container) {
        super.setupBackButton(container);
        // The base back-button container is hidden; backView in the content layout gets its own
        // click listener in initView.
        container.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_productd);

        StatusBarUtils.setStatusBar(this, contentBinding.statusBar, true);

        presenter = new NewProductsPresenter(this);

        getIntentData();
        initView();

        // Loading starts after initView, so the adapter and list exist by the time
        // onProductsLoaded fills them.
        presenter.loadProducts(id);
    }

    private void getIntentData() {
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        id = getIntent().getStringExtra("id");
        // Tags the page log bean with this collection's id.
        secondLogBean.setPage_id("goods_together_page").setPage_par(new AliParBean().setE_id(id));
    }

    private void initView() {
        contentBinding.backView.setOnClickListener(new NewProductsClickListener(this));

        adapter = new NewProductsAdapter();

        adapter.setLogThisBean(secondLogBean);
        adapter.setLogBeforeBean(logBean);

        LinearLayoutManager llmForGoods = new LinearLayoutManager(this);
        llmForGoods.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.xRecyclerView.setLayoutManager(llmForGoods);
        contentBinding.xRecyclerView.setLoadingMoreView(new MlxxLoadMoreView(this));
        contentBinding.xRecyclerView.setAdapter(adapter);
        // Refresh and load-more are turned off, so the list shows only what onProductsLoaded puts
        // in it.
        contentBinding.xRecyclerView.setRefreshEnabled(false);
        contentBinding.xRecyclerView.setLoadMoreEnabled(false);
    }

    private void initTabs(List<NewProductsBean.NewProductsItemBean> rankMap) {
        marks = new ArrayList<>(rankMap.size());
        for (NewProductsBean.NewProductsItemBean itemBean : rankMap) {
            marks.add(itemBean.getMark());
        }

        // The pager adapter receives marks and this activity, which supplies pages through getItem
        // and handles refreshes.
        NewProductsPagerAdapter pagerAdapter = new NewProductsPagerAdapter(getSupportFragmentManager(), marks.size(), marks, this);
        pagerAdapter.setRefreshListener(this);
        contentBinding.viewPager.setAdapter(pagerAdapter);

        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
        // The pager opens on the first tab each time it is built, including after a refresh.
        contentBinding.viewPager.setCurrentItem(0);

        if (tabListener == null) {
            tabListener = new NewProductsTabListener(this);
            contentBinding.tabLayout.addOnTabSelectedListener(tabListener);
        }
    }

    private void showTransparentStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end of rankMap falls back to the first group and mark;
        // newProductsBean and marks are both set before initTabs attaches the pager adapter.
        if (position < newProductsBean.getRankMap().size()) {
            return NewProductsFragment.newInstance(newProductsBean.getRankMap().get(position), marks.get(position), secondLogBean, logBean);
        }
        return NewProductsFragment.newInstance(newProductsBean.getRankMap().get(0), marks.get(0), secondLogBean, logBean);
    }

    @Override
    public void onRefresh() {
        presenter.loadProducts(id);
    }

    @Override
    public void onProductsLoaded(NewProductsBean newProductsBean) {
        // Log beans are bound on every load result, refreshes included.
        AliyunLogger.bind(secondLogBean, logBean);
        this.newProductsBean = newProductsBean;

        // A null or empty rankMap leaves the list and pager as they were; only the heading texts
        // below are updated.
        if (newProductsBean.getRankMap() != null && newProductsBean.getRankMap().size() != 0) {
            List<NewProductsBean.NewProductsItemBean> rankMap = newProductsBean.getRankMap();
            // A single group goes straight into the list with the pager and tabs hidden, e.g. one
            // group of 10 goods replaces the list content with those 10 items.
            if (rankMap.size() == 1) {
                contentBinding.viewPager.setVisibility(View.GONE);
                contentBinding.tabContainer.setVisibility(View.GONE);

                contentBinding.xRecyclerView.setVisibility(View.VISIBLE);
                adapter.clear();
                adapter.addAll(rankMap.get(0).getGoodsList());
                adapter.notifyDataSetChanged();
            } else {
                contentBinding.viewPager.setVisibility(View.VISIBLE);
                contentBinding.tabContainer.setVisibility(View.VISIBLE);
                contentBinding.xRecyclerView.setVisibility(View.GONE);
                initTabs(rankMap);
            }
        }

        // An empty subheading hides the view and also clears its text, so no earlier value stays
        // behind.
        if (TextUtils.isEmpty(newProductsBean.getSubheading())) {
            contentBinding.subheadingView.setVisibility(View.GONE);
            contentBinding.subheadingView.setText("");
        } else {
            contentBinding.subheadingView.setVisibility(View.VISIBLE);
            contentBinding.subheadingView.setText(newProductsBean.getSubheading());
        }
        contentBinding.tvTitle.setText(newProductsBean.getHeadline());
    }

    @Override
    public void setupComplete() {

    }

    @Override
    public void onLoadFinished() {
        showContent();
        hideLoading();
    }

    @Override
    public void onLoadError() {
        showErrorView();
    }

    @Override
    public void subscribe(Subscription subscription) {
        // Subscriptions handed over by the presenter are tracked through addSubscription.
        addSubscription(subscription);
    }

    /**
     * The log bean is stored under "AliyunLogBean", the key getIntentData reads into logBean.
     */
    public static void start(Context context, String id, AliyunLogBean secondLogBean) {
        Intent intent = new Intent(context, NewProductsActivity.class);

        intent.putExtra("AliyunLogBean", secondLogBean);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
