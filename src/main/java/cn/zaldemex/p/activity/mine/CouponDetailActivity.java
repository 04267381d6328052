package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.CouponBean;
import cn.zaldemex.p.bean.CouponDetailBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

import com.google.android.material.tabs.TabLayout;

import app.core.main.activity.mine.CouponDetailBackClickListener;
import app.core.main.activity.mine.CouponDetailTabSelectedListener;
import app.core.main.adapter.CouponDetailAdapter;
import app.core.main.databinding.CouponDetailBinding;
import app.core.main.contract.view.CouponDetailView;
import app.core.main.presenter.CouponDetailPresenter;
import app.core.main.statistics.aliyun.AliyunLogger;

import java.util.List;

import reactive.Disposable;

/**
 * Has two tabs, index 0 for get records and index 1 for used records. Both lists are kept in
 * public fields, but this class fills the adapter only from couponList.
 */
public class CouponDetailActivity extends BaseLoadActivity<CouponDetailBinding> implements CouponDetailView {
    public CouponDetailAdapter adapter;
    public CouponDetailPresenter presenter;
    public List<CouponBean.CouponListBean> couponList, usedCouponList;

    public static void start(Context mContext, AliyunLogBean logBeforeBean) {
        Intent intent = new Intent(mContext, CouponDetailActivity.class);
        intent.putExtra("logBefore", logBeforeBean);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        showWhiteImmersionBar();
        initView();
        // Read after initView() but before loadCouponDetail(), since onDetailLoaded logs the page
        // view with this bean.
        logBeforeBean = (AliyunLogBean) getIntent().getSerializableExtra("logBefore");
        logThisBean.setPage_id("coupon_detail");
        presenter = new CouponDetailPresenter(this);
        presenter.loadCouponDetail();
    }

    private void initView() {
        bindingView.includeTitle.backView.setOnClickListener(new CouponDetailBackClickListener(this));
        bindingView.includeTitle.titleView.setText("优惠券明细");
        TabLayout.Tab tabGet = bindingView.tabLayout.newTab();
        tabGet.setText("获取记录");
        TabLayout.Tab tabUsed = bindingView.tabLayout.newTab();
        tabUsed.setText("使用记录");
        // The get tab is added first, so it sits at index 0 and used records at index 1. The
        // listener is only handed over after both tabs exist.
        bindingView.tabLayout.addTab(tabGet);
        bindingView.tabLayout.addTab(tabUsed);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        bindingView.recycleview.setLayoutManager(layoutManager);
        adapter = new CouponDetailAdapter();
        bindingView.recycleview.setAdapter(adapter);
        bindingView.tabLayout.addOnTabSelectedListener(new CouponDetailTabSelectedListener(this));
    }

    @Override
    public void onSubscribe(Disposable disposable) {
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
    public void setTitleBar(LinearLayout linearLayout) {
        super.setTitleBar(linearLayout);
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDetailLoaded(CouponDetailBean data) {
        // Logged on every load, including each refresh.
        AliyunLogger.logPageView(logThisBean, logBeforeBean);
        // A null result and an empty or null get list both show the same empty layout.
        if (data != null) {
            couponList = data.getGetMap();
            usedCouponList = data.getUsedMap();
            if (couponList != null && couponList.size() != 0) {
                // The adapter is put in get-record mode before the items are added.
                adapter.setUsedRecord(false);
                adapter.addAll(couponList);
                adapter.notifyDataSetChanged();
            } else {
                bindingView.recycleview.setEmptyView(R.layout.view_empty_coupon_detail);

            }
        } else {
            bindingView.recycleview.setEmptyView(R.layout.view_empty_coupon_detail);
        }
    }

    @Override
    public void onLoadFailed() {
        showError();
    }

    @Override
    public void showContent() {
        showContentView();
    }
}
