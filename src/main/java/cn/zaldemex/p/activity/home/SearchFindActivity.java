/*
 * Lists search results for a keyword stored under "keywords" through SpUtils and loads them into
 * FindAdapter 20 at a time. onCreate sets the title, wires the refresh and load-more listeners,
 * and requests page 1. Each response replaces the adapter's items on page 1 or appends them on
 * later pages. Page views are reported to two analytics services in onResume and onPause.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.MyUserPartBinding;
import cn.zaldemex.core.adapter.search.FindAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.SearchFindListBean;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.http.api.ApiClient;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 精选列表
 */

public class SearchFindActivity extends BaseLoadActivity<MyUserPartBinding> {

    /**
     * 1-based page: reset to 1 on refresh, incremented on load-more, and stepped back by one when
     * a later page fails.
     */
    private int page = 1;
    private FindAdapter findAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_user_part);
        setImmersionBar();
        setTitle("悦肤精选");
        setupRecyclerView();
        loadData();
    }

    private void setupRecyclerView() {
        findAdapter = new FindAdapter();

        contentBinding.xrvList.setLoadingListener(new XRecyclerView.LoadingListener() {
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.xrvList.setLayoutManager(linearLayoutManager);
        contentBinding.xrvList.setAdapter(findAdapter);
    }

    private void loadData() {
        // The keyword is read again on every load, so a stored value that changes between pages
        // affects the next request.
        String keywords= SpUtils.getString("keywords", "");
        addSubscription(ApiClient.getApiService().searchFind(keywords, page, 20)
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<SearchFindListBean>() {
            @Override
            public void onCompleted() {
                hideLoading();
                showContent();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                contentBinding.xrvList.refreshComplete();
                if (page > 1) {
                    page--;
                }
                // The error view appears only when nothing is displayed; a failed load-more keeps
                // the items already shown.
                if (findAdapter.getItemCount() == 0) {
                    showErrorView();
                }
            }

            @Override
            public void onNext(SearchFindListBean bean) {
                if (page == 1) {
                    // An empty first page hides the list and shows a toast for 1000 ms. The
                    // adapter is cleared only once a non-empty page 1 arrives.
                    if (bean == null || bean.getData() == null || bean.getData().getItems() == null || bean.getData().getItems().size()<=0) {
                        contentBinding.xrvList.refreshComplete();
                        contentBinding.xrvList.setVisibility(View.GONE);
                        ToastUtils.showToastWithDuration(SearchFindActivity.this, "数据为空", 1000, 0);
                        return;
                    }else{
                        contentBinding.xrvList.setVisibility(View.VISIBLE);
                        findAdapter.clear();
                    }
                } else {
                    // An empty later page ends load-more without changing the list.
                    if (bean == null || bean.getData() == null || bean.getData().getItems() == null || bean.getData().getItems().size() == 0) {
                        contentBinding.xrvList.noMoreLoading();
                        return;
                    }
                }
                findAdapter.addAll(bean.getData().getItems());
                findAdapter.notifyDataSetChanged();
                contentBinding.xrvList.refreshComplete();
            }
        }));
    }

    /**
     * No extras are needed because the keyword comes from SpUtils.
     */
    public static void start(Context context) {
        Intent intent=new Intent(context, SearchFindActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("悦肤原创列表页--搜索");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "悦肤原创列表页--搜索");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("悦肤原创列表页--搜索");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "悦肤原创列表页--搜索");
    }
}
