/*
 * Shows a points store: a two-column product grid under a header with the user's point balance,
 * plus a title bar that fades in as the list scrolls. onCreate builds the views, then asks
 * IntegralPresenter for the first product page and the balance. The presenter answers through the
 * IntegralStoreView callbacks below. The page number lives in the presenter: load-more raises it
 * before each request, and showProductList clears the list only when it is 1. RxBus events with
 * codes 60 and 0 re-request the balance.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.HeaderIntegralBinding;
import cn.zaldemex.p.databinding.IntegralStoreBinding;
import cn.zaldemex.app.adapter.StoreProductAdapter;
import cn.zaldemex.p.mvp.view.IntegralStoreView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.StoreProductResultBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.presenter.IntegralPresenter;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.view.MlxxLoadMoreView;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

import me.jingbin.library.ByRecyclerView;

public class IntegralStoreActivity extends BaseLoadActivity<IntegralStoreBinding> implements IntegralStoreView {

    /**
     * Header view holding the balance text and the earn-points button; it is inflated in
     * setupRecyclerView, which runs before any request, so showIntegral can use it.
     */
    private HeaderIntegralBinding headerBinding;
    private StoreProductAdapter productAdapter;
    private IntegralPresenter presenter;
    /**
     * Running vertical scroll offset in pixels, updated by the scroll listener and used to set the
     * title bar alpha.
     */
    private int scrollDistance = 0;
    /**
     * Puts the caller's log bean under the key "AliyunLogBean", the same key initTrackData reads
     * it back with.
     */
    public static void start(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, IntegralStoreActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_store);
        setupStatusBar();
        // The presenter is created before setupRecyclerView, whose load-more listener reads and
        // sets its page.
        presenter = new IntegralPresenter(this);
        initTrackData();
        setupRecyclerView();
        subscribeEvents();
        // Products and balance are requested last, once the adapter and header that their
        // callbacks write to exist.
        presenter.loadProducts();
        presenter.loadIntegral();
    }

    private void setupStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite)
                .navigationBarAlpha(0.9f)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 初始化埋点信息
     */
    private void initTrackData() {
        if(getIntent() != null) {
            // logBean and secondLogBean are not declared in this class; the incoming bean is read
            // here and may be null if the extra was never put.
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        // The page id is set on secondLogBean before initPageLog combines it with the incoming
        // logBean.
        secondLogBean.setPage_id("credit_mall_page");
        AnalyticsUtils.AliyunLogger.initPageLog(secondLogBean, logBean);
    }


    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        // Inflated with no parent so its root can be handed to the list as a header view below.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_integral, null, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        contentBinding.recyclerView.setLayoutManager(gridLayoutManager);
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
        contentBinding.recyclerView.setLoadingMoreView(new MlxxLoadMoreView(this));
        productAdapter = new StoreProductAdapter();
        productAdapter.setOnProductClickListener(new StoreProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(int position, String goodsMallId) {
                AliParBean aliParBean = new AliParBean();
                aliParBean.setE_index(position)
                        .setE_id(goodsMallId)
                        .setE_key("mall_list_btn");
                // Logs the click with the item's position and goods id before the login check, so
                // it is recorded even when checkLogin returns false and the detail page is not
                // opened.
                AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610_390", aliParBean,
                        "mall_goods_page", new AliParBean().setGoodsmallid(goodsMallId));
                if (UserUtils.checkLogin(IntegralStoreActivity.this)) {
                    IntagralProductDetailActivity.start(IntegralStoreActivity.this, goodsMallId, secondLogBean);
                }
            }
        });
        contentBinding.recyclerView.setAdapter(productAdapter);
        // Pull-to-refresh is off; new data arrives only through the initial load, load-more and
        // onRetry.
        contentBinding.recyclerView.setRefreshEnabled(false);
        contentBinding.recyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //页码+1
                int page = presenter.getPage() + 1;
                // The page is raised before the request, so showProductList sees a page other than
                // 1 and appends instead of replacing.
                presenter.setPage(page);
                //重新请求数据
                presenter.loadProducts();
            }
        });

        contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds this event's dy to the absolute value of the previous total; for example
                // 100 followed by dy 30 gives 130.
                scrollDistance = Math.abs(scrollDistance) + dy;
                // The first test always holds, so only the upper bound chooses the branch: a total
                // within 200 dp gives the see-through style.
                if (Math.abs(scrollDistance) >= 0 && Math.abs(scrollDistance) <= p.jing.cn.frescohelper.util.DensityUtil.dip2px(IntegralStoreActivity.this,200.0f)) {
                    // Alpha grows linearly with the scroll; if 200 dp comes to 600 px, a total of
                    // 300 gives 0.5.
                    float alpha = Math.abs(scrollDistance) * 1.0f / p.jing.cn.frescohelper.util.DensityUtil.dip2px(IntegralStoreActivity.this,200.0f);
                    contentBinding.titleBackground.setAlpha(alpha);
                    // Inside the fade zone the bar uses a white back icon and a white "points
                    // record" button; the listener is set again on every scroll event so the
                    // action matches the label.
                    contentBinding.ivBack.setImageResource(R.drawable.icon_back_white);
                    contentBinding.tvRight.setText("积分记录");
                    contentBinding.tvRight.setTextColor(ContextCompat.getColor(IntegralStoreActivity.this,R.color.white));
                    contentBinding.tvRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //积分记录点击（进入积分记录页）
                            AnalyticsUtils.
                                    AliyunLogger.
                                    logEvent(secondLogBean,
                                            logBean,
                                            "20190610_388",
                                            new AliParBean().setE_key("mall_credit_btn"),
                                            "credit_notes_page",
                                            null);
                            if (UserUtils.checkLogin(IntegralStoreActivity.this)) {
                                IntegralRecordsActivity.start(view.getContext(), secondLogBean);
                            }
                        }
                    });
                } else {
                    // Past 200 dp the bar is fully opaque with a dark back icon, and the right
                    // button switches to "earn points", opening the task page.
                    contentBinding.titleBackground.setAlpha(1f);
                    contentBinding.ivBack.setImageResource(R.drawable.hole_back);
                    contentBinding.tvRight.setText("赚积分");
                    contentBinding.tvRight.setTextColor(ContextCompat.getColor(IntegralStoreActivity.this,R.color.color_home_txt));
                    contentBinding.tvRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //赚积分点击（进入任务页）
                            AnalyticsUtils.
                                    AliyunLogger.
                                    logEvent(secondLogBean,
                                            logBean,
                                            "20190610_389",
                                            new AliParBean().setE_key("mall_task_btn"),
                                            "task_page",
                                            null);
                            if (UserUtils.checkLogin(IntegralStoreActivity.this)) {
                                SignInActivity.start(view.getContext(), false, secondLogBean);
                            }
                        }
                    });
                }
            }
        });
        // Same event code, key and destination as the opaque title bar's "earn points" button, so
        // both entry points log alike.
        headerBinding.earnIntegralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //赚积分点击（进入任务页）
                AnalyticsUtils.
                        AliyunLogger.
                        logEvent(secondLogBean,
                                logBean,
                                "20190610_389",
                                new AliParBean().setE_key("mall_task_btn"),
                                "task_page",
                                null);
                if (UserUtils.checkLogin(IntegralStoreActivity.this)) {
                    SignInActivity.start(view.getContext(), false, secondLogBean);
                }
            }
        });

        initView();
    }

    private void initView(){
        // The status bar is transparent, so a spacer this tall and matching margins on the back
        // and right buttons keep the title row below it.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,statusBarHeight);
        layoutParams.topMargin = 1;
        contentBinding.statusBarView.setLayoutParams(layoutParams);
        ScreenUtils.setMargins(contentBinding.ivBack,false,0,0,statusBarHeight,0);
        ScreenUtils.setMargins(contentBinding.tvRight,false,0,0,statusBarHeight,0);
        // The bar starts fully transparent, matching the in-zone scroll state with scroll offset
        // 0.
        contentBinding.titleBackground.setAlpha(0f);
        contentBinding.tvTitle.setText("积分商城");
        contentBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Initial right button is "points record", the same action the scroll listener sets inside
        // the fade zone.
        contentBinding.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //积分记录点击（进入积分记录页）
                AnalyticsUtils.
                        AliyunLogger.
                        logEvent(secondLogBean,
                                logBean,
                                "20190610_388",
                                new AliParBean().setE_key("mall_credit_btn"),
                                "credit_notes_page",
                                null);
                if (UserUtils.checkLogin(IntegralStoreActivity.this)) {
                    IntegralRecordsActivity.start(view.getContext(), secondLogBean);
                }
            }
        });
    }

    private void subscribeEvents() {
        // Any object posted with code 60, or any RxBusBaseMessage posted with code 0, makes the
        // presenter reload the balance.
        addRxSubscription(RxBus.getInstance()
                .toObservable(60, Object.class)
                .subscribe(object -> presenter.loadIntegral()));
        addRxSubscription(RxBus.getInstance()
                .toObservable(0, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> presenter.loadIntegral()));

    }

    @Override
    protected void setupBackButton(LinearLayout llBack) {
        super.setupBackButton(llBack);
        // The base back button is hidden because the layout draws its own back arrow in ivBack.
        llBack.setVisibility(View.GONE);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        /*重新加载时，重新请求商品列表*/
        presenter.loadProducts();
    }

    @Override
    public void onLoadMoreFailed() {
        hideLoading();
        contentBinding.recyclerView.loadMoreEnd();
    }

    @Override
    public void showProductList(List<StoreProductResultBean.StoreProductBean> products) {
        hideLoading();
        showContent();
        contentBinding.recyclerView.loadMoreComplete();
        // Page 1 replaces the current items; later pages are appended to them.
        if (presenter.getPage() == 1) {
            productAdapter.clear();
        }
        productAdapter.addAll(products);
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNetworkError() {
        // The footer is reset instead of ended, so scrolling to the bottom again retries the same
        // page.
        hideLoading();
        contentBinding.recyclerView.loadMoreComplete();
    }

    @Override
    public void showIntegral(int integral) {
        // Concatenating with an empty string turns the int into its decimal text for the TextView.
        headerBinding.tvIntegral.setText(integral + "");
    }

    @Override
    public void onLoadError() {
        // Shows the base class error view rather than the list.
        showErrorView();
    }

    @Override
    public void showError() {
        hideLoading();
        showContent();
    }

    @Override
    public void showEmptyView() {
        hideLoading();
        showContent();
        contentBinding.recyclerView.setEmptyView(R.layout.view_empty_store);
        contentBinding.recyclerView.setRefreshEnabled(false);
        contentBinding.recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void addRxSubscription(rx.Subscription subscription) {
        addSubscription(subscription);
    }
}
