/*
 * Lists the user's points history. onCreate logs the page view, sets up the list, then asks the
 * presenter to load the records. showRecords replaces the adapter's contents with the result, and
 * after layout shows either the fixed bottom tip or an extra footer item with uiType 1.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.app.adapter.IntegralRecordAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.IntegralRecordBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.databinding.ActivityIntegralRecordsBinding;
import cn.zaldemex.p.mvp.view.IntegralRecordsView;
import cn.zaldemex.p.presenter.IntegralRecordsPresenter;
import cn.zaldemex.app.utils.AnalyticsUtils;

import java.util.List;

import p.jing.cn.frescohelper.util.DensityUtil;
import rx.Subscription;

public class IntegralRecordsActivity extends BaseLoadActivity<ActivityIntegralRecordsBinding> implements IntegralRecordsView {

    private IntegralRecordsPresenter presenter;
    private IntegralRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_records);

        setImmersionBar();

        setTitle("积分记录");

        parseIntent();

        initRecyclerView();

        presenter = new IntegralRecordsPresenter(this);
        presenter.loadRecords();

    }

    private void parseIntent() {
        if (getIntent() != null) {
            // The page is logged even without an Intent, with logBean left unset.
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }

        secondLogBean.setPage_id("credit_notes_page");
        AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);

    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        contentBinding.recyclerView.setLayoutManager(llm);
        // Pull-to-refresh is off, so the list only loads once from onCreate.
        contentBinding.recyclerView.setPullRefreshEnabled(false);

        // The adapter is set before the presenter is created, so showRecords always has one to
        // fill.
        adapter = new IntegralRecordAdapter();
        contentBinding.recyclerView.setAdapter(adapter);
    }

    public static void start(Context mContext, AliyunLogBean logBean) {
        Intent intent = new Intent(mContext, IntegralRecordsActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        mContext.startActivity(intent);
    }

    @Override
    public void registerSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void showRecords(List<IntegralRecordBean> data) {
        showContent();
        // Clearing first keeps a repeat call from appending duplicates.
        adapter.clear();
        adapter.addItems(data);
        adapter.notifyDataSetChanged();


        // Short lists show the fixed bottom tip; longer lists get a footer item instead
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The threshold is the screen height minus 70dp. On a 1920px screen at 3x density
                // that is 1920 - 210 = 1710px.
                if (contentBinding.recyclerView.getHeight() < DensityUtil.getScreenHeight(IntegralRecordsActivity.this) - DensityUtil.dip2px(IntegralRecordsActivity.this, 70)) {
                    contentBinding.bottomTip.setVisibility(View.VISIBLE);
                } else {
                    contentBinding.bottomTip.setVisibility(View.GONE);
                    IntegralRecordBean recordBean = new IntegralRecordBean();
                    recordBean.setUiType(1);
                    adapter.add(recordBean);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void showLoadFailed() {

    }

    @Override
    public void showLoadSuccess() {

    }

    @Override
    public void showNoData() {

    }
}
