/*
 * Shows a vertical list of trial reports for one item id, loaded page by page through
 * UserPartLoader. onCreate reads the id and log bean, prepares the page log, creates the loader
 * and list, then requests page 1. The loader calls back onSubscribe with its subscription, which
 * goes to addSubscription. It calls onSuccess with each page, which replaces the list on page 1
 * and appends on later pages, and onError, which rolls the shared page counter back. The page log
 * is sent from onSuccess for page 1 rather than at startup.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.HotListsBinding;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.app.adapter.PartListAdapter;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.welfareUserPartListBean;
import cn.zaldemex.p.model.UserPartLoader;

import com.example.xrecyclerview.XRecyclerView;

import rx.Subscription;

public class WelfarePartListActivity extends BaseLoadActivity<HotListsBinding> {

    /**
     * Item id from the intent, -1 when absent; passed to the loader and the page log.
     */
    private int id;
    private UserPartLoader partListLoader;
    /**
     * 1-based page number, raised by load-more and lowered again by onError.
     */
    private int page = 1;
    private PartListAdapter partAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_lists);
        setImmersionBar();
        setTitle("试用报告");
        initIntent();
        // The loader must exist before loadData runs.
        partListLoader = new UserPartLoader();
        initRecyclerView();
        loadData();
    }

    private void initIntent() {
        if (getIntent() != null) {
            id = getIntent().getIntExtra("id", -1);
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        // Runs even without an intent, and before initRecyclerView, because the adapter receives
        // secondLogBean there.
        secondLogBean.setPage_id("apply_article_list")
                .setPage_par(new AliParBean().setArticleid(id));
    }

    private void initRecyclerView() {
        partAdapter = new PartListAdapter();
        partAdapter.setLogBean(secondLogBean);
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so after the first request only load-more asks for pages.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setAdapter(partAdapter);
    }

    private void loadData() {
        // The page is read when the call is made, so onLoadMore's increment applies to this
        // request.
        partListLoader.loadPartList(id, page, new UserPartLoader.UserPartListCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(welfareUserPartListBean bean) {
                showContent();
                hideLoading();
                if (page == 1) {
                    // Sent on every successful page 1 response, so the page log goes out after the
                    // first page arrives, and again if page 1 is ever reloaded.
                    AnalyticsUtils.sendPageLog(secondLogBean, logBean);
                    // An empty first page swaps the list to an empty-state adapter and returns
                    // before refreshComplete.
                    if (bean == null || bean.getResult() == null || bean.getResult().size() <= 0) {
                        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(contentBinding.recyclerView, 102));
                        return;
                    }
                    // Page 1 drops any earlier rows before the new ones are added.
                    partAdapter.clear();
                } else {
                    // An empty later page marks the list as having no more to load.
                    if (bean == null || bean.getResult() == null || bean.getResult() == null || bean.getResult().size() == 0) {
                        contentBinding.recyclerView.noMoreLoading();
                        return;
                    }
                }
                partAdapter.addAll(bean.getResult());
                // Redraws the whole list instead of only the inserted range.
                partAdapter.notifyDataSetChanged();
                contentBinding.recyclerView.refreshComplete();
            }

            @Override
            public void onError() {
                showContent();
                hideLoading();
                contentBinding.recyclerView.refreshComplete();
                int itemCount = partAdapter.getItemCount();
                if (page > 1) {
                    // A failed load-more goes back one page, so the next scroll retries it; for
                    // example, page 4 fails, page becomes 3, and the next load-more asks for 4
                    // again.
                    page--;
                }
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                // Registers the request with the activity's subscription list, like its other
                // requests.
                addSubscription(subscription);
            }
        });
    }

    /**
     * Packs the extras under the keys that initIntent reads back.
     */
    public static void start(Context context, int id, AliyunLogBean logBean) {
        Intent intent = new Intent(context, WelfarePartListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }
}
