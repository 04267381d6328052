/*
 * Shows a paged list of past trial applications in an endless-scroll recycler view, with the
 * presenter loading each page and reporting back through the view callbacks. Scrolling to the
 * bottom bumps the presenter's page and reloads, and showApplyList appends the results. When the
 * presenter reports page 1, the list is cleared and a log entry is sent. The log bean passed to
 * start travels in the intent and is read back while the list is being set up.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.app.adapter.ApplyGoodsAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ZeroGoodsBean;
import cn.zaldemex.p.databinding.HistoryApplyBinding;
import cn.zaldemex.p.mvp.view.HistoryApplyView;
import cn.zaldemex.p.presenter.HistoryApplyPresenter;
import cn.zaldemex.app.utils.AliyunLogger;

import com.example.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.Subscription;

public class HistoryApplyActivity extends BaseLoadActivity<HistoryApplyBinding> implements HistoryApplyView {

    private HistoryApplyPresenter presenter;
    private ApplyGoodsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_apply);
        setImmersionBar();
        setTitle("历史试用");
        initRecyclerView();
        // The presenter is built after the list is wired up. The loading listener only reaches it
        // when the user scrolls, by which time it is set.
        presenter = new HistoryApplyPresenter(this);
        presenter.loadData();
    }

    private void initRecyclerView() {
        secondLogBean.setPage_id("apply_goods_list");
        // Reads the bean that start stored under the same key.
        logBean = (AliyunLogBean)getIntent().getSerializableExtra("AliyunLogBean");
        adapter = new ApplyGoodsAdapter();
        adapter.setLogBean(secondLogBean);
        adapter.initData();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        contentBinding.recyclerView.setLayoutManager(manager);
        manager.setAutoMeasureEnabled(true);
        contentBinding.recyclerView.setHasFixedSize(true);
        contentBinding.recyclerView.setItemAnimator(null);
        // Pull-to-refresh is off, so the empty onRefresh is never needed.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // The page goes up before loading, so showApplyList sees a page other than 1 and
                // appends rather than clears.
                presenter.setPage(presenter.getPage() + 1);
                presenter.loadData();
            }

            @Override
            public void onRefresh() {}
        });
    }

    @Override
    public void onNoMoreData() {
        contentBinding.recyclerView.noMoreLoading();
    }

    @Override
    public void showApplyList(List<ZeroGoodsBean.EvaluaTrialListBean> evaluaTrial_list) {
        if(evaluaTrial_list != null) {
            // For page 1, stale rows are cleared and load-more is turned back on, since
            // onNoMoreData may have switched it off.
            if(presenter.getPage() == 1) {
                AliyunLogger.log(secondLogBean, logBean);
                adapter.clear();
                adapter.notifyDataSetChanged();
                contentBinding.recyclerView.setLoadingMoreEnabled(true);
            }
            // offset by the recycler view's header items
            int startIndex = adapter.getItemCount() + 2;
            // The start index is taken before adding. With 10 rows already shown, the 5 new rows
            // are announced as inserted at position 12.
            adapter.addData(evaluaTrial_list);
            adapter.notifyItemRangeInserted(startIndex, evaluaTrial_list.size());
            contentBinding.recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void showLoadError() {
        showErrorView();
    }

    @Override
    public void showLoadSuccess() {
        showContent();
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retrying reloads whatever page the presenter currently holds.
        presenter.loadData();
    }

    @Override
    public void addSubscription(Subscription subscription) {
        super.addSubscription(subscription);
    }

    public static void start(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, HistoryApplyActivity.class);
        intent.putExtra("AliyunLogBean",logBean);
        context.startActivity(intent);
    }
}
