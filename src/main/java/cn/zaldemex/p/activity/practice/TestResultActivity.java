/*
 * Shows the result of one practice test, fetched by the tagId passed to start. initExtras reads
 * the launch extras and picks which bottom controls appear, initView builds a list with a header,
 * and loadData's success callback fills the header image, a radar chart built by showRadarChart,
 * and the suggestion list. The mid from that result is kept so the share action in the title bar
 * can request share info for it. Page and event logs use the inherited secondLogBean and logBean,
 * with the page id set to beauty_test_report before the result arrives.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityTestResultBinding;
import cn.zaldemex.p.databinding.HeaderviewTestResultBinding;
import cn.zaldemex.app.adapter.ContentAdapter;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.newbean.TestAnswerResultsBean;
import cn.zaldemex.p.http.TestResultApi;
import cn.zaldemex.p.model.ShareApi;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.p.view.radarchart.RadarChartData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

public class TestResultActivity extends BaseLoadActivity<ActivityTestResultBinding> {
    /**
     * Test id from the launch intent, 0 when the extra is missing; it is sent with the result
     * request and passed as a string to popup.share.
     */
    private int tagId;
    /**
     * Its contents are replaced only when the result carries a non-empty suggestion list.
     */
    private ContentAdapter suggestionAdapter;//适合你的产品
    /**
     * Header holding the head image and radar chart; created in initView, so the result callback
     * that writes into it must run after that.
     */
    private HeaderviewTestResultBinding headerBinding;
    /**
     * Id taken from the loaded result and sent with every share-info request; it stays null until
     * onResult runs.
     */
    private String mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);
        setImmersionBar();
        setTitle("测试结果");
        // initExtras and initView reach views through contentBinding, so they follow
        // setContentView; loadData comes last because its callback writes into headerBinding and
        // suggestionAdapter, which initView creates.
        initExtras();
        initView();
        loadData();
    }

    private void initExtras() {
        tagId = getIntent().getIntExtra("tagId", 0);
        boolean isSkinPageFrom = getIntent().getBooleanExtra("isSkinPageFrom", false);
        // The page id is set here, so every later page and event log from this screen carries it.
        secondLogBean.setPage_id("beauty_test_report");
        // Replaces the inherited logBean with the one passed to start; it is null if the extra is
        // absent.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        // A launch from the skin page shows a single button that logs an event and opens the
        // analysis; any other launch shows the bottom bar with answer and finish buttons. Both
        // cases use clickListener, which dispatches by view id.
        if (isSkinPageFrom) {
            contentBinding.llTestResultBottom.setVisibility(View.GONE);
            contentBinding.tvLookTestResult.setVisibility(View.VISIBLE);
            contentBinding.tvLookTestResult.setOnClickListener(clickListener);
        } else {
            contentBinding.llTestResultBottom.setVisibility(View.VISIBLE);
            contentBinding.tvLookTestResult.setVisibility(View.GONE);
            contentBinding.tvTestResultAnswer.setOnClickListener(clickListener);
            contentBinding.tvTestResultOver.setOnClickListener(clickListener);
        }
    }

    private void initView() {
        // Inflated with a null parent because addHeaderView below attaches its root to the list.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_test_result, null, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.xrvTestResult.setLayoutManager(layoutManager);
        suggestionAdapter = new ContentAdapter();
        // Pull-to-refresh and load-more are both off because the page shows the result of a single
        // fetch.
        contentBinding.xrvTestResult.setPullRefreshEnabled(false);
        contentBinding.xrvTestResult.setLoadingMoreEnabled(false);
        contentBinding.xrvTestResult.setAdapter(suggestionAdapter);
        contentBinding.xrvTestResult.addHeaderView(headerBinding.getRoot());
    }


    private void loadData() {
        TestResultApi testResultApi = new TestResultApi();
        testResultApi.getTestResult(tagId, new ShareCallback<TestAnswerResultsBean.ResultBean>() {
            @Override
            public void onSuccess(TestAnswerResultsBean.ResultBean resultBean) {
                onResult(resultBean);
            }

            // Shows the content first, then logs the page view and fills the header only when a
            // result exists; a null result leaves the header and list empty.
            public void onResult(TestAnswerResultsBean.ResultBean resultBean) {
                showContent();
                if (resultBean != null) {
                    AliyunLogger.logPage(secondLogBean, logBean);
                    // Saved for share(), which sends it with each share-info request.
                    mid = resultBean.getMid();
                    ImageLoader.displayImage(headerBinding.ivTestResultHead, resultBean.getHeadImageUrl());
                    showRadarChart(resultBean);
                    List<TestAnswerResultsBean.ContentBean> suggestions = resultBean.getSuggestion();
                    // Null or empty suggestions leave the adapter as it was; otherwise its
                    // contents are replaced, not appended.
                    if (suggestions != null && suggestions.size() > 0) {
                        suggestionAdapter.clear();
                        suggestionAdapter.addAll(suggestions);
                        suggestionAdapter.notifyDataSetChanged();
                        contentBinding.xrvTestResult.refreshComplete();
                    }
                }
            }

            @Override
            public void onComplete() {
                showErrorView();
            }

            @Override
            public void onFailure(Subscription subscription) {
                addSubscription(subscription);
            }

        });
    }

    /**
     * Builds the chart from the result's indicator list, rotated by one so that entry i of each
     * list comes from data[i+1] and the last entry from data[0]; with five entries the order is 1,
     * 2, 3, 4, 0. The chart plots the values adjusted by adjustPercent, while each label shows the
     * raw value padded with spaces on the left or right according to its position. An empty list
     * leaves every list empty and gives a chart with no vertices.
     */
    private void showRadarChart(TestAnswerResultsBean.ResultBean resultBean) {
        List<TestAnswerResultsBean.IndicatorBean> data = resultBean.getData();
        List<Float> maxValues = new ArrayList<>();
        List<String> vertexText = new ArrayList<>();
        List<Float> dataCount = new ArrayList<>();
        List<String> value2Lists = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            // The last index wraps around to data[0], and its label is always padded on the right.
            if ((i + 1) == data.size()) {
                maxValues.add(data.get(0).getMaxValue());
                dataCount.add(adjustPercent(data.get(0).getValue()));
                vertexText.add(data.get(0).getName());
                String formatValue = formatValue(data.get(0).getValue()) + "’           ";
                value2Lists.add(formatValue);
            } else {
                maxValues.add(data.get(i + 1).getMaxValue());
                dataCount.add(adjustPercent(data.get(i + 1).getValue()));
                float formatNum = data.get(i + 1).getValue();
                String formatValue = formatValue(data.get(i + 1).getValue());
                // Padding is chosen only for i from 0 to 3. At i 0 a value of 80 gives spaces
                // followed by 80’, and 90 gives 90’ followed by spaces; i 3 flips this around the
                // same 87.5 threshold.
                if (i == 0) {
                    if (formatNum < 87.5) {
                        String name = "              " + formatValue + "’";
                        value2Lists.add(name);
                    } else {
                        String name = formatValue + "’            ";
                        value2Lists.add(name);
                    }
                } else if (i == 1) {
                    String name = "              " + formatValue + "’";
                    value2Lists.add(name);
                } else if (i == 2) {
                    String name = formatValue + "’           ";
                    value2Lists.add(name);
                } else if (i == 3) {
                    if (formatNum < 87.5) {
                        String name = formatValue + "’           ";
                        value2Lists.add(name);
                    } else {
                        String name = "               " + formatValue + "’";
                        value2Lists.add(name);
                    }
                }
                if (i < 2) {
                    String name = data.get(i + 1).getName();
                    vertexText.add(name);
                } else {
                    String name = data.get(i + 1).getName();
                    vertexText.add(name);
                }
            }
        }

        //雷达指数
        headerBinding.radarTestResult.setMaxValues(maxValues);
        headerBinding.radarTestResult.setVertexText(vertexText);
        // Two grid layers are drawn, and rotation is turned off.
        headerBinding.radarTestResult.setLayer(2);
        headerBinding.radarTestResult.setRotationEnable(false);
        headerBinding.radarTestResult.setCenterTextSize(ScreenUtils.sp2px(12));
        headerBinding.radarTestResult.setCenterTextColor(ResourceUtils.getColor(R.color.color_safe_no));
        headerBinding.radarTestResult.setLayerLineColor(ResourceUtils.getColor(R.color.colorLineItem));
        headerBinding.radarTestResult.setVertexLineColor(ResourceUtils.getColor(R.color.colorLineItem));
        headerBinding.radarTestResult.setVertexTextColor(ResourceUtils.getColor(R.color.color_hitNum));
        headerBinding.radarTestResult.setVertexTextSize(ScreenUtils.sp2px(12));
        headerBinding.radarTestResult.setVertexTextOffset(ScreenUtils.sp2px(15));

        // The dataset takes the adjusted values, and the labels from value2Lists follow the same
        // rotated order.
        RadarChartData radarChartData = new RadarChartData(dataCount);
        radarChartData.setValueText(value2Lists);
        radarChartData.setLineWidth(ScreenUtils.dip2px(TestResultActivity.this, 1));
        radarChartData.setColor(ResourceUtils.getColor(R.color.search_btn_selected));
        radarChartData.setValueTextColor(ResourceUtils.getColor(R.color.color_theme));
        radarChartData.setValueTextEnable(true);
        radarChartData.setValueTextSize(ScreenUtils.sp2px(12));
        headerBinding.radarTestResult.addData(radarChartData);
    }

    /**
     * Drops a trailing .0 from the float's string form, so 80f gives 80 and 87.5f stays 87.5.
     */
    private String formatValue(float value) {
        String name = String.valueOf(value);
        if (!TextUtils.isEmpty(name)) {
            if (name.endsWith(".0")) {
                return name.substring(0, name.length() - 2);
            } else {
                return name;
            }
        } else {
            return name;
        }
    }


    /**
     * Used by the buttons set up in initExtras. Only the skin-page button logs an event before
     * opening the analysis; the answer button opens it without logging, and the finish button
     * closes this screen.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            int i = v.getId();
            if (i == R.id.tv_look_test_result) {
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610_350",
                        new AliParBean().setE_key("beauty_test_report_answer"), "beauty_test_answer", null);
                // Passes secondLogBean, which already carries this page's id, as the log bean of
                // the next screen.
                TestResultAnalyzeActivity.start(v.getContext(), secondLogBean);

            } else if (i == R.id.tv_test_result_over) {
                finish();

            } else if (i == R.id.tv_test_result_answer) {
                TestResultAnalyzeActivity.start(v.getContext(), secondLogBean);

            }
        }
    };

    /**
     * Adds a share icon at the right end of the title bar after the base setup; tapping it runs
     * share().
     */
    @Override
    protected void setupBackButton(LinearLayout bar_title) {
        super.setupBackButton(bar_title);
        ImageView iv_title_right_end = bar_title.findViewById(R.id.iv_title_right_end);
        iv_title_right_end.setVisibility(View.VISIBLE);
        iv_title_right_end.setImageResource(R.drawable.icon_base_title_share);
        iv_title_right_end.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                share();
            }
        });
    }


    /**
     * 分享测试
     */
    private void share() {
        // Opens the share popup. Picking a type requests share info for mid, the chosen type and
        // the fixed value 4, with a loading indicator shown until success or completion. On
        // success it logs a share event built from the type, then hands the info to popup.share,
        // tagged with tagId as a string.
        SharePopup2 popup = new SharePopup2(this);
        popup.setShareTypeListener(new SharePopup2.ShareTypeListener() {
            @Override
            public void onShareTypeSelected(int type) {
                showLoading();
                ShareApi shareApi = new ShareApi();
                // mid is still null if the share is picked before the result has loaded.
                shareApi.getShareInfo(mid, type, 4, new ShareCallback<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean shareInfoBean) {
                        onShareInfo(shareInfoBean);
                    }

                    public void onShareInfo(ShareInfoBean shareInfoBean) {
                        //点赞分享收藏页面埋点
                        HashMap<String, AliParBean> alipa = AliLogMapBuilder.buildShareMap(0, type, 11);
                        AliyunLogger.logEvent(secondLogBean, logBean, AliyunLogParams.getEventId(alipa), AliyunLogParams.getEventParams(alipa),
                                null, null);
                        hideLoading();
                        popup.share(shareInfoBean, "Share_Test_Result", 0, String.valueOf(tagId), -1);
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onFailure(Subscription subscription) {
                        addSubscription(subscription);
                    }

                });
            }
        });
        popup.show();
    }


    /**
     * The extra keys match the ones initExtras reads back.
     */
    public static void start(Context context, int tagId, boolean isSkinPageFrom, AliyunLogBean logBean) {
        Intent intent = new Intent(context, TestResultActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("isSkinPageFrom", isSkinPageFrom);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    /**
     * 调整百分比，令雷达图不过于小
     */
    private float adjustPercent(float rate) {
        // Raises low values by band. 0 becomes 25, and any other value below 25, negatives
        // included, gains 18.75, so 10 becomes 28.75. Exactly 25 becomes 37.5, values between 25
        // and 50 gain 6.25, so 40 becomes 46.25, and 50 or more pass through unchanged.
        float resultRate = rate;
        if (rate == 0f) {
            resultRate += 25f;
        } else if (rate < 25f) {
            resultRate += 12.5f;
            resultRate += 6.25f;
        } else if (rate == 25f) {
            resultRate += 12.5f;
        } else if (rate < 50f) {
            resultRate += 6.25f;
        }
        return resultRate;
    }
}
