/*
 * Shows a paged list of user posts for a search text that is read from shared preferences under
 * "keywords" on each load, not passed in the intent. Each load asks for 20 items of the current
 * page; page 1 replaces the list or hides it when empty, while later pages append or end load-more
 * when empty. Refresh resets to page 1 and load-more raises the page, which a failed request steps
 * back.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.MyUserPartBinding;
import cn.zaldemex.core.adapter.search.UserpartAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.SearchUserpartIndexBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.SpUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 功能描述：用户心得搜索
 */
public class SearchUserpartActivity extends BaseLoadActivity<MyUserPartBinding> {

    private UserpartAdapter userpartAdapter;
    /**
     * 1-based page of the next request.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_user_part);
        setImmersionBar();
        // 设置标题
        setTitle("用户心得");
        // The adapter is created in setupRecyclerView, so it must come before loadData, whose
        // callbacks use it.
        setupRecyclerView();
        loadData();
    }

    private void setupRecyclerView() {

        userpartAdapter = new UserpartAdapter();
        contentBinding.xrvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page += 1;
                loadData();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.xrvList.setLayoutManager(linearLayoutManager);
        contentBinding.xrvList.setAdapter(userpartAdapter);

    }

    private void loadData() {
        // Read on every load, so a changed stored value takes effect from the next page or
        // refresh.
        String keywords = SpUtils.getString("keywords","");
        addSubscription(ApiClient.getApiService().searchUserparts(keywords,page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the load-more increment so the same page is asked for again next
                        // time.
                        if (page > 1) {
                            page -= 1;
                        }
                        hideLoading();
                        contentBinding.xrvList.refreshComplete();
                        // The error view appears only when nothing is shown; a failed later page
                        // keeps earlier items on screen.
                        if (userpartAdapter.getItemCount() == 0) {
                            showErrorView();
                        }
                    }

                    @Override
                    public void onNext(Object data) {
                        applyItems((SearchUserpartIndexBean)data);
                    }

                    public void applyItems(SearchUserpartIndexBean bean) {

                        if (page == 1) {
                            // An empty first page hides the list and ends the refresh without
                            // clearing the adapter's old items.
                            if (bean == null || bean.getData() == null || bean.getData().getItems() == null || bean.getData().getItems().size() <= 0) {
                                contentBinding.xrvList.setVisibility(View.GONE);
                                contentBinding.xrvList.refreshComplete();
                                return;
                            } else {
                                contentBinding.xrvList.setVisibility(View.VISIBLE);
                            }
                            // Clearing only after a non-empty first page arrives means a refresh
                            // keeps the old items until new ones replace them.
                            userpartAdapter.clear();
                        } else {
                            if (bean == null || bean.getData() == null || bean.getData().getItems() == null || bean.getData().getItems().size() == 0) {
                                contentBinding.xrvList.noMoreLoading();
                                return;
                            }
                        }
                        userpartAdapter.addAll(bean.getData().getItems());
                        userpartAdapter.notifyDataSetChanged();
                        contentBinding.xrvList.refreshComplete();
                    }

                }));
    }



    /**
     * No extras are passed; the search text comes from preferences.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchUserpartActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed in onPause, so start and end pair up in both analytics
        // services.
        MobclickAgent.onPageStart("心得列表页--搜索");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "心得列表页--搜索");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("心得列表页--搜索");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "心得列表页--搜索");
    }
}
