/*
 * Shows a coupon history screen with two tabs, one for coupons obtained and one for coupons used.
 * onCreate builds the title bar, the tabs and the list, reads the incoming log bean, then asks
 * CouponDetailPresenter to load. onDetailLoaded logs the page view, keeps both record lists in
 * fields and fills the adapter with the obtained records. A tab listener is attached to react to
 * tab changes. A null result or an empty obtained list shows the empty layout instead.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import android.support.v7.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.CouponBean;
import cn.zaldemex.p.bean.CouponDetailBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

import android.support.design.widget.TabLayout;

import cn.zaldemex.app.adapter.CouponDetailAdapter;
import cn.zaldemex.p.databinding.CouponDetailBinding;
import cn.zaldemex.p.contract.view.CouponDetailView;
import cn.zaldemex.p.presenter.CouponDetailPresenter;
import cn.zaldemex.app.utils.AliyunLogger;

import java.util.List;

import rx.Subscription;

public class CouponDetailActivity extends BaseLoadActivity<CouponDetailBinding> implements CouponDetailView {
    public CouponDetailAdapter adapter;
    public CouponDetailPresenter presenter;
    /**
     * Filled from the loaded detail, and both lists are kept so they stay available after
     * onDetailLoaded returns.
     */
    public List<CouponBean.CouponListBean> couponList, usedCouponList;

    public static void start(Context mContext, AliyunLogBean logBean) {
        Intent intent = new Intent(mContext, CouponDetailActivity.class);
        intent.putExtra("logBefore", logBean);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        setImmersionBarDarkFont();
        initView();
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("logBefore");
        // The page id and the log bean must be in place before the load starts, since
        // onDetailLoaded logs with both.
        secondLogBean.setPage_id("coupon_detail");
        presenter = new CouponDetailPresenter(this);
        presenter.loadCouponDetail();
    }

    private void initView() {
        contentBinding.includeTitle.backView.setOnClickListener(new CouponDetailBackClickListener(this));
        contentBinding.includeTitle.titleView.setText("优惠券明细");
        // Tabs are added in order, so the obtained tab is index 0 and the used tab is index 1. The
        // first tab added starts selected.
        TabLayout.Tab tabGet = contentBinding.tabLayout.newTab();
        tabGet.setText("获取记录");
        TabLayout.Tab tabUsed = contentBinding.tabLayout.newTab();
        tabUsed.setText("使用记录");
        contentBinding.tabLayout.addTab(tabGet);
        contentBinding.tabLayout.addTab(tabUsed);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contentBinding.recycleview.setLayoutManager(layoutManager);
        adapter = new CouponDetailAdapter();
        contentBinding.recycleview.setAdapter(adapter);
        contentBinding.tabLayout.addOnTabSelectedListener(new CouponDetailTabSelectedListener(this));
    }

    @Override
    public void onSubscribe(Subscription disposable) {
        addSubscription(disposable);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadCouponDetail();
    }

    @Override
    public void onNoData() {

    }

    @Override
    public void setupBackButton(LinearLayout linearLayout) {
        super.setupBackButton(linearLayout);
        // The base back button is hidden; the title bar's own back view handles going back.
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDetailLoaded(CouponDetailBean data) {
        AliyunLogger.logPageView(secondLogBean, logBean);
        if (data != null) {
            couponList = data.getGetMap();
            usedCouponList = data.getUsedMap();
            if (couponList != null && couponList.size() != 0) {
                // The first screen matches the initially selected obtained tab, so the adapter is
                // set to non-used mode before the obtained records are added.
                adapter.setUsedRecord(false);
                adapter.addAll(couponList);
                adapter.notifyDataSetChanged();
            } else {
                // A missing or empty obtained list shows the empty layout; the used list is still
                // stored above.
                contentBinding.recycleview.setEmptyView(R.layout.view_empty_coupon_detail);

            }
        } else {
            contentBinding.recycleview.setEmptyView(R.layout.view_empty_coupon_detail);
        }
    }

    @Override
    public void onLoadFailed() {
        showErrorView();
    }

    @Override
    public void showContent() {
        super.showContent();
    }
}
