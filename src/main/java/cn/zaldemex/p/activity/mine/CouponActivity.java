/*
 * Shows the user's coupon list with a count header, a footer and an explanation dialog, and
 * reloads it on refresh. onCreate wires the title bar, the list, the footer and the click
 * listeners, then asks CouponPresenter to load coupons. The CouponView callbacks onCouponsLoaded,
 * showEmpty, onLoadFailed and onDescriptionLoaded then update the screen. The non-empty and empty
 * paths both set the count text and toggle the footer. The description text is kept in a field so
 * the reused rule dialog can display it.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;

import android.databinding.DataBindingUtil;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.CouponBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

import cn.zaldemex.app.adapter.CouponAdapter;
import cn.zaldemex.p.databinding.FooterCouponsBinding;
import cn.zaldemex.p.databinding.CouponActivityBinding;
import cn.zaldemex.p.contract.view.CouponView;
import cn.zaldemex.p.popu.SignRuleDialog;
import cn.zaldemex.p.presenter.CouponPresenter;
import cn.zaldemex.app.utils.AliyunLogger;

import java.util.List;

import rx.Subscription;

public class CouponActivity extends BaseLoadActivity<CouponActivityBinding> implements CouponView {
    /**
     * Created on first use in showRuleDialog and reused on later calls.
     */
    public SignRuleDialog ruleDialog;
    public CouponAdapter adapter;
    public CouponPresenter presenter;
    /**
     * Null until onDescriptionLoaded stores it, which happens just before the rule dialog is
     * shown.
     */
    public String description;
    /**
     * Footer appended to the list; it is disabled whenever there are no coupons.
     */
    public FooterCouponsBinding footerBinding;

    /**
     * The log bean travels as a Serializable extra under the same key that onCreate reads back, so
     * the two keys must match.
     */
    public static void start(Context mContext, AliyunLogBean logBean) {
        Intent intent = new Intent(mContext, CouponActivity.class);
        intent.putExtra("logBefore",logBean);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        setTitle("优惠券");
        setImmersionBarDarkFont();
        // The page id and logBean must be set before loadCoupons(), because onCouponsLoaded
        // logs the page view with both beans.
        secondLogBean.setPage_id("coupon_page");
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("logBefore");
        initView();
        presenter = new CouponPresenter(this);
        presenter.loadCoupons();
    }

    private void initView() {

        // The page uses its own title bar, so its back view gets the listener while
        // setupBackButton hides the base class's back button.
        contentBinding.includeTitle.backView.setOnClickListener(new CouponBackClickListener(this));
        contentBinding.includeTitle.titleView.setText("优惠券");

        contentBinding.includeTitle.rightTextView.setText("明细");
        contentBinding.includeTitle.rightTextView.setVisibility(View.VISIBLE);
        contentBinding.includeTitle.rightTextView.setOnClickListener(new CouponDescriptionClickListener(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setRefreshEnabled(false);
        contentBinding.recyclerView.setLoadMoreEnabled(false);
        adapter = new CouponAdapter(this);
        contentBinding.recyclerView.setAdapter(adapter);
        // The footer is inflated against the list's parent with attachToRoot false, so it takes
        // that parent's layout params but is attached only through addFooterView.
        ViewGroup parent = (ViewGroup) contentBinding.recyclerView.getParent();
        footerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.footer_coupons, parent, false);
        makeFocusable(footerBinding.getRoot());
        contentBinding.recyclerView.addFooterView(footerBinding.getRoot());
        contentBinding.couponButton.setOnClickListener(new CouponButtonClickListener(this));
        contentBinding.recyclerView.setOnItemChildClickListener(new CouponItemChildClickListener(this));
    }

    private void makeFocusable(View v) {
        // The footer can take focus, but it does not grab focus when it is tapped.
        v.setFocusable(true);
        v.setFocusableInTouchMode(false);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Each refresh repeats the same load that onCreate starts.
        presenter.loadCoupons();
    }

    @Override
    public void setupBackButton(LinearLayout linearLayout) {
        super.setupBackButton(linearLayout);
        linearLayout.setVisibility(View.GONE);
    }


    private void showRuleDialog() {
        if (ruleDialog == null) {
            ruleDialog = new SignRuleDialog(this);
        }
        // The dialog is shown before its header and body are set. Both are set again on every
        // call, so a reused dialog shows the latest description.
        ruleDialog.show();
        ruleDialog.setHeader("优惠券说明");
        ruleDialog.setBody(description);
    }

    @Override
    public void onCouponsLoaded(List<CouponBean.CouponListBean> data) {
        // The page view is logged on every callback, so each reload after a refresh records
        // another page view.
        AliyunLogger.logPageView(secondLogBean, logBean);
        if (data != null && data.size() > 0) {
            // The count label is the list size followed by 张; for example, three coupons give
            // "3张".
            String mCoupons = data.size() + "张";
            contentBinding.couponCountText.setText(mCoupons);
            // Items are appended with addAll, then the whole list is redrawn.
            adapter.addAll(data);
            adapter.notifyDataSetChanged();
            contentBinding.recyclerView.setFootViewEnabled(true);
        } else {
            String mCoupons = 0 + "张";
            contentBinding.couponCountText.setText(mCoupons);
            View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_coupon, contentBinding.recyclerView, false);
            TextView textView = emptyView.findViewById(R.id.tv_get_coupon);
            textView.setOnClickListener(new CouponEmptyGetListener(this));
            contentBinding.recyclerView.setEmptyView(emptyView);
            contentBinding.recyclerView.setFootViewEnabled(false);

        }
    }

    @Override
    public void onNoData() {

    }

    @Override
    public void onSubscribe(Subscription disposable) {
        addSubscription(disposable);
    }

    @Override
    public void onLoadFailed() {
        showErrorView();
    }

    @Override
    public void showContent() {
        super.showContent();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onDescriptionLoaded(String description) {
        // Loading is hidden first, and the field is stored before showRuleDialog runs because the
        // dialog body is read from it.
        hideLoading();
        this.description = description;
        showRuleDialog();
    }

    @Override
    public void showEmpty() {
        // Uses the same empty layout as the empty branch of onCouponsLoaded, but with its own
        // listener class.
        contentBinding.couponCountText.setText(0 + "张");
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_coupon, contentBinding.recyclerView, false);
        TextView textView = emptyView.findViewById(R.id.tv_get_coupon);
        textView.setOnClickListener(new CouponEmptyViewGetListener(this));
        contentBinding.recyclerView.setEmptyView(emptyView);
        contentBinding.recyclerView.setFootViewEnabled(false);
    }


}
