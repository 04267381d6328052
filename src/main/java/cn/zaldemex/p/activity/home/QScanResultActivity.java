/*
 * Shows the result of a barcode scan. The screen reads the scanned code and a log bean, checks the
 * network, and fetches matching goods on an IO thread, handling the response on the main thread.
 * The response decides between a full goods list, a list of goods that still need extra
 * information, or an empty state. recordId from the response is shared by every button that opens
 * ComplementActivity. An RxBus event with code 4 closes the screen, and onResume/onPause report
 * page start and end to two analytics SDKs.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityQscanResultBinding;
import cn.zaldemex.p.activity.all.CaptureImportActivity;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.GoodsScanBean;
import cn.zaldemex.core.adapter.search.GoodsListAdapter;
import cn.zaldemex.app.adapter.CodeGoodsAdapter;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.SafeClickListener;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import rx.schedulers.Schedulers;

public class QScanResultActivity extends BaseLoadActivity<ActivityQscanResultBinding> {

    private String code;
    private GoodsListAdapter goodsAdapter;
    private CodeGoodsAdapter ingredientAdapter;
    /**
     * It stays 0 until a scan response returns a result, so the complement button sends 0 if it is
     * pressed before the load finishes.
     */
    private Integer recordId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qscan_result);
        setImmersionBar();
        showContent();
        setTitle("扫描结果");

        // The order matters: readIntent fills code and the page id before the views and the
        // request use them.
        readIntent();
        initViews();
        // With no connection, no request is made and the network-error state is shown instead. Its
        // retry button calls loadData later.
        if(NetworkUtils.isNetworkConnected(this)){
           loadData();
        }else{
            showErrorState(false);
        }

        subscribeFinishEvent();
    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(manager);

        contentBinding.complementButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Type 3 is the plain complement entry for the whole barcode, with no goods id or
                // property type.
                ComplementActivity.startWithRecordId(v.getContext(), "","", code, "", 3,recordId,secondLogBean);
            }
        });
    }

    /**
     * 显示扫描异常或者网络异常状态
     *
     * @param result true 为无扫描结果，false 为网络异常
     */
    public void showErrorState(boolean result) {
        contentBinding.recyclerView.setVisibility(View.GONE);
        contentBinding.resultHeader.setVisibility(View.GONE);
        contentBinding.emptyLayout.setVisibility(View.VISIBLE);
        // Each call replaces the empty button's listener, so the button always does what the last
        // state shown asks. The result path offers complement entry and the network path offers a
        // retry.
        if (result) {
            contentBinding.emptyImage.setImageResource(R.drawable.icon_scan_no_result);
            contentBinding.emptyText.setText("啊哦～没找到你想要的？Σ( ° △ °|||)︴…");
            contentBinding.emptyButton.setText("去补录");
            //使用统一补录页面补录
            contentBinding.emptyButton.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    ComplementActivity.startWithRecordId(QScanResultActivity.this, "", "", code, "", 3,recordId, secondLogBean);
                }
            });
        } else {
            contentBinding.emptyImage.setImageResource(R.drawable.ic_default_net);
            contentBinding.emptyText.setText("你的网络狗带啦Σ( ° △ °|||)︴…");
            contentBinding.emptyButton.setText("立即刷新");
            contentBinding.emptyButton.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Each retry adds one more subscription through addSubscription.
                    loadData();
                }
            });
        }
    }

    private void loadData() {
        showLoading();
        // The request runs on Schedulers.io and delivers to the Android main thread, so the
        // callbacks below may change views directly.
        addSubscription(ApiClient.getApiService().scanGoods(code).subscribeOn(Schedulers.io()).
                observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<GoodsScanBean>() {

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Any request error is shown as a network problem, with a retry, and not as an
                // empty scan.
                hideLoading();
                showErrorState(false);
            }

            @Override
            public void onNext(GoodsScanBean goodsResponse) {
                // The page view is logged for every response, even one that leads to the empty
                // state.
                AnalyticsUtils.AliyunLogger.logPageView(secondLogBean,logBean);
                // recordId is taken before the list check, so the empty-state complement button
                // also sends it.
                if(goodsResponse!=null && goodsResponse.getResult()!=null)
                    recordId=goodsResponse.getResult().getRecordId();
                if (goodsResponse != null && goodsResponse.getResult() != null
                        && goodsResponse.getResult().getGoodsInfo() != null
                        && goodsResponse.getResult().getGoodsInfo().size() > 0) {
                    contentBinding.recyclerView.setVisibility(View.VISIBLE);
                    contentBinding.resultHeader.setVisibility(View.VISIBLE);
                    contentBinding.emptyLayout.setVisibility(View.GONE);
                    //展示商品列表,设置adapter
                    if (goodsResponse.getResult().getSource()==1) {
                        contentBinding.resultTitle.setText("为您找到" + goodsResponse.getResult().getTotal() + "款产品");
                        goodsAdapter = new GoodsListAdapter();
                        goodsAdapter.setLogBean(secondLogBean);
                        contentBinding.recyclerView.setAdapter(goodsAdapter);
                        goodsAdapter.addAll(goodsResponse.getResult().getGoodsInfo());
                        goodsAdapter.notifyDataSetChanged();
                    } else {//商品部分信息，需要补录
                        contentBinding.resultTitle.setText("以下产品悦颜正在补录中部分信息可能无法展示");
                        ingredientAdapter = new CodeGoodsAdapter(code);
                        contentBinding.recyclerView.setAdapter(ingredientAdapter);
                        ingredientAdapter.addAll(goodsResponse.getResult().getGoodsInfo());
                        ingredientAdapter.notifyDataSetChanged();
                        // Type 2 opens complement entry for one goods item, passing its id and the
                        // chosen property type together with the scanned code.
                        ingredientAdapter.setOnComplementListener((goods, propertyType)->{
                            ComplementActivity.startWithRecordId(QScanResultActivity.this, "", propertyType, code, String.valueOf(goods.getId()), 2,recordId,secondLogBean);
                        });
                    }

                } else {
                    // A null result or an empty goods list both count as "no result" and offer
                    // complement entry.
                    showErrorState(true);
                }
            }
        }));
    }

    private void readIntent() {
        // The page id is set even without an intent, so the later page view always carries it.
        secondLogBean.setPage_id("scan_code_result");
        if (getIntent() != null) {
            code = getIntent().getStringExtra("code");
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        // The barcode label is filled only for a non-empty code and otherwise keeps its layout
        // text.
        if(!TextUtils.isEmpty(code)){
            contentBinding.barcodeText.setText("商品条码："+ code);
        }
    }

    @Override
    protected void setupBackButton(LinearLayout backButton) {
        super.setupBackButton(backButton);
        // The right-hand text button is set up with a label and a click that opens
        // CaptureImportActivity, but it is set to GONE.
        TextView textView = (TextView) backButton.findViewById(R.id.tv_base_right_one);
        textView.setVisibility(View.GONE);
        textView.setText("输入条码");
        textView.setOnClickListener(view -> {
            CaptureImportActivity.start(view.getContext());
        });
    }


    /**
     * 订阅finishEvent
     */
    private void subscribeFinishEvent() {
        // The subscription is registered through addSubscription, as the request is. Any RxBus
        // message with code 4 finishes this screen.
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
                .subscribe(m -> finish()));
    }

    public static void start(Context context, String code, AliyunLogBean logBean) {
        Intent intent = new Intent(context, QScanResultActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Start and end calls use the same page name in onResume and onPause, so each SDK pairs
        // them into one visit.
        MobclickAgent.onPageStart("扫码结果页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "扫码结果页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("扫码结果页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "扫码结果页");
    }
}
