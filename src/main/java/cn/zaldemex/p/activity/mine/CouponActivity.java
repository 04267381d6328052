package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import support.binding.BindingInflater;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.CouponBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

import app.core.main.activity.mine.CouponBackClickListener;
import app.core.main.activity.mine.CouponDescriptionClickListener;
import app.core.main.activity.mine.CouponButtonClickListener;
import app.core.main.activity.mine.CouponItemChildClickListener;
import app.core.main.activity.mine.CouponEmptyGetListener;
import app.core.main.activity.mine.CouponEmptyViewGetListener;
import app.core.main.adapter.CouponAdapter;
import app.core.main.databinding.FooterCouponsBinding;
import app.core.main.databinding.CouponActivityBinding;
import app.core.main.contract.view.CouponView;
import app.core.main.dialog.CouponRuleDialog;
import app.core.main.presenter.CouponPresenter;
import app.core.main.statistics.aliyun.AliyunLogger;

import java.util.List;

import reactive.Disposable;

/**
 * Shows the user's coupons with a count and a footer. A null or empty result and showEmpty() both
 * lead to the same empty layout, differing only in the click listener on its get-coupon text.
 */
public class CouponActivity extends BaseLoadActivity<CouponActivityBinding> implements CouponView {
    public CouponRuleDialog ruleDialog;
    public CouponAdapter adapter;
    public CouponPresenter presenter;
    public String description;
    public FooterCouponsBinding footerBinding;

    public static void start(Context mContext, AliyunLogBean logBeforeBean) {
        Intent intent = new Intent(mContext, CouponActivity.class);
        intent.putExtra("logBefore",logBeforeBean);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        setTitle("优惠券");
        showWhiteImmersionBar();
        // The page id and logBeforeBean must be set before loadCoupons(), because onCouponsLoaded
        // logs the page view with both beans.
        logThisBean.setPage_id("coupon_page");
        logBeforeBean = (AliyunLogBean) getIntent().getSerializableExtra("logBefore");
        // initView() runs before the presenter starts, so the adapter and recyclerView exist when
        // a result arrives.
        initView();
        presenter = new CouponPresenter(this);
        presenter.loadCoupons();
    }

    private void initView() {

        bindingView.includeTitle.backView.setOnClickListener(new CouponBackClickListener(this));
        bindingView.includeTitle.titleView.setText("优惠券");

        bindingView.includeTitle.rightTextView.setText("明细");
        bindingView.includeTitle.rightTextView.setVisibility(View.VISIBLE);
        bindingView.includeTitle.rightTextView.setOnClickListener(new CouponDescriptionClickListener(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        bindingView.recyclerView.setLayoutManager(layoutManager);
        bindingView.recyclerView.setRefreshEnabled(false);
        bindingView.recyclerView.setLoadMoreEnabled(false);
        adapter = new CouponAdapter(this);
        bindingView.recyclerView.setAdapter(adapter);
        ViewGroup parent = (ViewGroup) bindingView.recyclerView.getParent();
        // Inflated against the list's parent only for layout params. It is not attached there,
        // because addFooterView adds it to the list instead.
        footerBinding = BindingInflater.inflate(LayoutInflater.from(this), R.layout.footer_coupons, parent, false);
        makeFocusable(footerBinding.getRoot());
        bindingView.recyclerView.addFooterView(footerBinding.getRoot());
        bindingView.couponButton.setOnClickListener(new CouponButtonClickListener(this));
        bindingView.recyclerView.setOnItemChildClickListener(new CouponItemChildClickListener(this));
    }

    /**
     * Focusable by keys but not in touch mode, so a tap does not first move focus to the view.
     */
    private void makeFocusable(View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(false);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadCoupons();
    }

    /**
     * The base title bar is hidden because this screen uses its own includeTitle bar, wired in
     * initView().
     */
    @Override
    public void setTitleBar(LinearLayout linearLayout) {
        super.setTitleBar(linearLayout);
        linearLayout.setVisibility(View.GONE);
    }


    /**
     * One dialog is created and reused. Title and content are set on every call, so a reused
     * dialog shows the latest description.
     */
    private void showRuleDialog() {
        if (ruleDialog == null) {
            ruleDialog = new CouponRuleDialog(this);
        }
        ruleDialog.show();
        ruleDialog.setDialogTitle("优惠券说明");
        ruleDialog.setDialogContent(description);
    }

    @Override
    public void onCouponsLoaded(List<CouponBean.CouponListBean> data) {
        AliyunLogger.logPageView(logThisBean, logBeforeBean);
        if (data != null && data.size() > 0) {
            // For example, 3 coupons give "3张".
            String mCoupons = data.size() + "张";
            bindingView.couponCountText.setText(mCoupons);
            adapter.addAll(data);
            adapter.notifyDataSetChanged();
            // The footer shows only when there are coupons; both empty paths turn it off.
            bindingView.recyclerView.setFootViewEnabled(true);
        } else {
            String mCoupons = 0 + "张";
            bindingView.couponCountText.setText(mCoupons);
            View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_coupon, bindingView.recyclerView, false);
            TextView textView = emptyView.findViewById(R.id.tv_get_coupon);
            textView.setOnClickListener(new CouponEmptyGetListener(this));
            bindingView.recyclerView.setEmptyView(emptyView);
            bindingView.recyclerView.setFootViewEnabled(false);

        }
    }

    @Override
    public void onNoData() {

    }

    @Override
    public void onSubscribe(Disposable disposable) {
        addSubscription(disposable);
    }

    @Override
    public void onLoadFailed() {
        showError();
    }

    @Override
    public void showContent() {
        showContentView();
    }

    @Override
    public void hideLoading() {
        stopProgressDialog();
    }

    @Override
    public void onDescriptionLoaded(String description) {
        progressDialog.dismiss();
        // Stored before showRuleDialog(), which reads this field rather than the argument.
        this.description = description;
        showRuleDialog();
    }

    @Override
    public void showEmpty() {
        bindingView.couponCountText.setText(0 + "张");
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_coupon, bindingView.recyclerView, false);
        TextView textView = emptyView.findViewById(R.id.tv_get_coupon);
        textView.setOnClickListener(new CouponEmptyViewGetListener(this));
        bindingView.recyclerView.setEmptyView(emptyView);
        bindingView.recyclerView.setFootViewEnabled(false);
    }


}
