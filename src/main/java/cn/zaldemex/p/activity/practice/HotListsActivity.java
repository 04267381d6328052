/*
 * Shows topics fetched from the API 20 at a time in an XRecyclerView, adding pages as the user
 * scrolls and logging page views and item clicks. The start and startAnalyze launchers put the log
 * bean and an optional isAnalyze flag into the intent. onCreate reads these, builds the adapter
 * and paging listener in initList, loads page 1 and subscribes to the bus. The page field is
 * shared by the listener and loadData: load-more raises it before a request, and a failed request
 * lowers it again. onResume and onPause open and close the same analytics page label.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.HotListsBinding;
import cn.zaldemex.app.adapter.TopListAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.TopListNewBean;
import cn.zaldemex.p.loader.FindDataLoader;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.ToastUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.functions.Action1;

public class HotListsActivity extends BaseLoadActivity<HotListsBinding> {
    /**
     * 1-based page number passed to getTopicList; at least 1, because onError only lowers it while
     * it is above 1.
     */
    private int page = 1;

    private TopListAdapter topListAdapter;
    /**
     * One-shot flag read from the intent; cleared after the first response uploads the analyze
     * event, so later pages don't report again.
     */
    private boolean isAnalyze;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_lists);
        setImmersionBar();
        setTitle("全部话题");
        if (getIntent() != null) {
            logBean = (AliyunLogBean)getIntent().getSerializableExtra("AliyunLogBean");
        }
        secondLogBean.setPage_id("topic_list");
        initList();
        loadData();

        subscribeEvents();
    }

    private void initList() {
        // Defaults to false, so only startAnalyze turns the upload on.
        isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
        secondLogBean.setPage_id("topic_list");
        topListAdapter = new TopListAdapter(true);
        topListAdapter.setAliyunLog(secondLogBean);
        // Each gesture sets page before calling loadData, so loadData always requests the current
        // value of page.
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Pull-to-refresh is off, so the onRefresh branch is not reached by a pull gesture and
        // paging moves forward through onLoadMore.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setAdapter(topListAdapter);
        topListAdapter.setOnItemClickListener(new OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(Integer integer, int pos) {
                // Logs the tapped topic id and list position, and passes the topic id on for the
                // detail page.
                AliyunLogger.logClick(secondLogBean, logBean, "20190610|134",
                        new AliParBean().setE_key("topic_list_top").setE_id(integer).setE_index(pos),
                        "topic_detail", new AliParBean().setTopicid(integer));
            }
        });
    }

    private void loadData() {
        // Requests 20 topics for the current page on the IO scheduler and handles the results on
        // the main thread.
        addSubscription(ApiClient.getApiService().getTopicList(page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TopListNewBean>() {
                    @Override
                    public void onCompleted() {
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls the page back so the next load-more asks for the same page.
                        // Example: load-more raises 2 to 3, the request fails, page returns to 2,
                        // and the next load-more asks for 3 again.
                        if (page > 1) {
                            page--;
                        }
                        hideLoading();
                        contentBinding.recyclerView.refreshComplete();
                        // The error view replaces the screen only when nothing has been shown yet;
                        // otherwise the loaded topics stay visible.
                        if (topListAdapter.getItemCount() == 0) {
                            showErrorView();
                        }
                    }

                    @Override
                    public void onNext(TopListNewBean topListBean) {
                        // Runs on every response, including later pages.
                        AliyunLogger.logPageShow(secondLogBean, logBean);
                        //仅在带 isAnalyze 参数打开时上报一次
                        if (isAnalyze) {
                            AnalyticsHelper.uploadAnalyze("topic_list");
                            isAnalyze = false;
                        }
                        if (page == 1) {
                            // An empty first page hides the list, shows a one-second toast and
                            // returns before anything is added.
                            if (topListBean == null || topListBean.getResult().size() <= 0) {
                                contentBinding.recyclerView.setVisibility(View.GONE);
                                ToastUtils.showToastWithDuration(HotListsActivity.this, "数据为空", 1000, 0);
                                hideLoading();
                                return;
                            } else {
                                contentBinding.recyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An empty later page marks the end of the list, so no further
                            // load-more requests are started.
                            if (topListBean == null||topListBean.getResult() ==null||topListBean.getResult().size() == 0) {
                                contentBinding.recyclerView.noMoreLoading();
                                hideLoading();
                                return;
                            }
                        }
                        if (page == 1) {
                            // Page 1 replaces the list instead of appending to it.
                            topListAdapter.clear();
                        }
                        hideLoading();
                        topListAdapter.addAll(topListBean.getResult());
                        topListAdapter.notifyDataSetChanged();
                        contentBinding.recyclerView.refreshComplete();
                    }
                }));
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Reloads whatever page the field currently holds.
        loadData();
    }

    private FindDataLoader listHelper;

    private void subscribeEvents() {
        // A bus message with code 4 closes this screen.
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage message) {
                        finish();
                    }
                }));
    }

    public static void start(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, HotListsActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    /**
     * Same as start, but also sets isAnalyze so the first response uploads the analyze event.
     */
    public static void startAnalyze(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, HotListsActivity.class);
        intent.putExtra("isAnalyze", true);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opened here and closed in onPause under the same label, so each visit is tracked as one
        // page view.
        MobclickAgent.onPageStart("话题列表页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "话题列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("话题列表页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "话题列表页");
    }
}
