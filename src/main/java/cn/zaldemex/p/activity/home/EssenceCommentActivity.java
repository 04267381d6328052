/*
 * Shows a paged list of hot comments, ten per request, fetched through ApiClient on an IO thread
 * and delivered on the main thread. initList reads the launch extras and wires load-more, loadData
 * requests the current page and showResult fills or extends the adapter, while onError steps the
 * page back and shows an error view only when nothing is loaded yet. listenFinishMessage closes
 * the page as soon as an RxBus message with code 4 arrives.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.HotListsBinding;
import cn.zaldemex.app.adapter.EssenceCommentAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.SelectionPointsBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ToastUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EssenceCommentActivity extends BaseLoadActivity<HotListsBinding> {
    /**
     * 1-based page number shared by load-more, refresh, the retry and the error rollback.
     */
    private int page = 1;
    private EssenceCommentAdapter commentAdapter;
    /**
     * Set only by startAnalyze; the first response then sends a page-enter event, and the flag is
     * cleared so later pages and reloads do not send it again.
     */
    private boolean isAnalyze;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_lists);
        setImmersionBar();
        setTitle("热门点评");
        initList();
        loadData();
        listenFinishMessage();
    }

    private void initList() {
        // start() omits this extra, so it defaults to false and no page-enter event is sent.
        isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("essence_comment_list");
        commentAdapter = new EssenceCommentAdapter();
        commentAdapter.setPageLogBean(secondLogBean);
        commentAdapter.setLogBean(logBean);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Back to page 1, so showResult replaces the list rather than appending.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and is stepped back when the request
                // fails.
                page++;
                loadData();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLayoutManager(linearLayoutManager);
        contentBinding.recyclerView.setAdapter(commentAdapter);
    }

    private void loadData() {
        // Requests the current page with a size of 10; callbacks run on the main thread, so they
        // may update views.
        Subscription result = ApiClient.getApiService().getEssenceComments(page, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SelectionPointsBean>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Example: a failed load of page 3 leaves page at 2, so the next load-more
                        // requests page 3 again.
                        if (page > 1) {
                            page--;
                        }
                        hideLoading();
                        contentBinding.recyclerView.refreshComplete();
                        // Items already shown are kept; the error view appears only when the list
                        // is empty.
                        if (commentAdapter.getItemCount() == 0) {
                            showErrorView();
                        }
                    }

                    @Override
                    public void onNext(SelectionPointsBean option) {
                        showResult(option);
                    }

                    public void showResult(SelectionPointsBean option) {
                        // The page view is logged on every response, empty or not.
                        AliyunLogger.logPage(secondLogBean, logBean);
                        if (isAnalyze) {
                            AnalyticsHelper.trackPageEnter("essence_comment_list");
                            isAnalyze = false;
                        }
                        if (page == 1) {
                            // On page one a non-empty result replaces the old items; an empty one
                            // hides the list, shows a toast and returns without clearing the
                            // adapter.
                            if (option != null && option.getResult() != null && option.getResult().size() > 0) {
                                contentBinding.recyclerView.setVisibility(View.VISIBLE);
                                commentAdapter.clear();
                            } else {
                                contentBinding.recyclerView.setVisibility(View.GONE);
                                ToastUtils.showToastWithDuration(EssenceCommentActivity.this, "数据为空", 1000, 0);
                                return;
                            }
                        } else {
                            // An empty later page marks the end of the list and adds nothing.
                            if (option == null || option.getResult() == null || option.getResult().size() == 0) {
                                contentBinding.recyclerView.noMoreLoading();
                                return;
                            }
                        }
                        commentAdapter.addAll(option.getResult());
                        commentAdapter.notifyDataSetChanged();
                        contentBinding.recyclerView.refreshComplete();
                    }
                });
        // The request's subscription is registered with the base activity.
        addSubscription(result);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Retries whatever page is current, which after a failure is the last page that loaded.
        loadData();
    }

    public static void start(Context context, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(context, EssenceCommentActivity.class);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(intent);
    }

    /**
     * Same as start, plus the isAnalyze flag that turns on the one-time page-enter event.
     */
    public static void startAnalyze(Context context, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(context, EssenceCommentActivity.class);
        intent.putExtra("isAnalyze", true);
        intent.putExtra("AliyunLogBean",aliyunLogBean);
        context.startActivity(intent);
    }

    /**
     * Umeng 、 BaiduMob 页面埋点
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页二级页--精选点评列表");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "首页二级页--精选点评列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页二级页--精选点评列表");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "首页二级页--精选点评列表");
    }

    /**
     * 监听RxBus消息，收到后关闭本页面
     */
    private void listenFinishMessage() {
        // Every RxBus message with code 4 finishes this activity; the subscription is registered
        // with the base activity like the data request.
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onMessage((RxBusBaseMessage) o);
                    }

                    public void onMessage(RxBusBaseMessage message) {
                        finish();
                    }
                }));
    }

}
