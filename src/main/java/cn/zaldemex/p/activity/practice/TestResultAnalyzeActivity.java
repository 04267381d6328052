/*
 * Shows the answer analysis for the practice test in a vertical list. onCreate sets up the list
 * and adapter, reads the log bean passed to start, then requests the analysis. The success
 * callback logs the page view as beauty_test_answer and appends each returned entry to the
 * adapter. The request takes no test id, unlike the result request of the screen that opens this
 * one.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityTestResultAnalyzeBinding;
import cn.zaldemex.app.adapter.AnalyzeAdapter;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AnswerResultsAnalyzeBean;
import cn.zaldemex.p.http.TestResultApi;
import cn.zaldemex.app.utils.AliyunLogger;

import java.util.List;

import rx.Subscription;

public class TestResultAnalyzeActivity extends BaseLoadActivity<ActivityTestResultAnalyzeBinding> {
    /**
     * Created in initView, which runs before loadData so the callback can fill it.
     */
    private AnalyzeAdapter analyzeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result_analyze);
        setImmersionBar();
        setTitle("测试解析");

        initView();
        Intent intent = getIntent();
        // Read before loadData, whose callback logs the page with it.
        if (intent != null) {
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        loadData();
    }

    private void loadData() {

        TestResultApi testResultApi = new TestResultApi();
        testResultApi.getTestAnalyze(new ShareCallback<List<AnswerResultsAnalyzeBean.ResultBean>>() {
            @Override
            public void onSuccess(List<AnswerResultsAnalyzeBean.ResultBean> resultBeans) {
                onAnalyzeResult(resultBeans);
            }

            public void onAnalyzeResult(List<AnswerResultsAnalyzeBean.ResultBean> resultBean) {
                showContent();
                if (resultBean != null) {
                    // Sets the page id on secondLogBean and logs the page view in one expression,
                    // overwriting any page id the bean already held.
                    AliyunLogger.logPage(secondLogBean.setPage_id("beauty_test_answer"), logBean);

                    // Entries are appended without clearing first; a null list skips this block
                    // and leaves the list empty.
                    analyzeAdapter.addAll(resultBean);
                    analyzeAdapter.notifyDataSetChanged();
                    contentBinding.xrvTestResultAnalyze.refreshComplete();
                    // Marks the list as having no more items, in line with load-more being
                    // disabled in initView.
                    contentBinding.xrvTestResultAnalyze.noMoreLoading();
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

    private void initView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.xrvTestResultAnalyze.setLayoutManager(layoutManager);
        analyzeAdapter = new AnalyzeAdapter(this);
        contentBinding.xrvTestResultAnalyze.setPullRefreshEnabled(false);
        contentBinding.xrvTestResultAnalyze.setLoadingMoreEnabled(false);
        contentBinding.xrvTestResultAnalyze.setAdapter(analyzeAdapter);
    }

    /**
     * Only the log bean is passed, because the analysis request needs no other input.
     */
    public static void start(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, TestResultAnalyzeActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }
}
