/*
 * Shows a paged list of content matching the current user's skin tags, fetched from the find-list
 * API endpoint ten items at a time. onCreate first builds the comma-joined tag string, then wires
 * the XRecyclerView, then loads page 1. The refresh and load-more listeners only change the shared
 * `page` counter and call loadData. The response either replaces the list (page 1) or appends to
 * it, and a failed request rolls the counter back. Each request's Subscription is handed to the
 * base activity through addSubscription.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityMySkinSubjectBinding;
import cn.zaldemex.app.adapter.SkinFindListAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.SkinFindListBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.p.http.ApiClient;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

public class SkinFindListActivity extends BaseLoadActivity<ActivityMySkinSubjectBinding> {
    /**
     * One-based page number, shared by the loading listener, loadData and its subscriber; it is
     * read again when the response arrives to decide between replacing and appending.
     */
    private int page = 1;
    private SkinFindListAdapter adapter;
    /**
     * Stays null when there is no user info or the tag list is empty, and is then passed to
     * getFindList unchanged.
     */
    private String tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_skin_subject);
        setImmersionBar();
        setTitle("感兴趣的内容");
        initTags();
        initRecyclerView();
        loadData();
    }

    private void initTags() {
        UserInfo userInfo = UserUtils.getUserInfo();
        // Joins tag titles with commas and no spaces; for example titles "A", "B" and "C" give
        // "A,B,C", and a single tag gives just its title.
        if (userInfo != null && userInfo.getSkinTags() != null && userInfo.getSkinTags().size() > 0) {
            List<UserInfo.SkinTagsBean> skinTags = userInfo.getSkinTags();
            for (int i = 0; i < skinTags.size(); i++) {
                if (i == 0) {
                    tags = skinTags.get(i).getTitle();
                } else {
                    tags = tags + "," + skinTags.get(i).getTitle();
                }
            }
        }
    }

    private void initRecyclerView() {
        adapter = new SkinFindListAdapter();
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes showList clear the adapter before it adds the fresh
                // results.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request is made, so onError must undo it if the
                // request fails.
                page++;
                loadData();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setAdapter(adapter);
    }


    private void loadData() {
        LogUtils.log("---tags: " + tags);
        // Page size is fixed at 10; the response is consumed on the Android main thread because
        // showList touches views and the adapter.
        Subscription subscribe = ApiClient.getApiService()
                .getFindList(tags, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        SkinFindListBean bean = (SkinFindListBean) o;
                        showList(bean);
                    }

                    @Override
                    public void onCompleted() {
                        // Leaves the loading state once the stream finishes normally.
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the refresh spinner and steps the page back so the next load-more
                        // asks for the same page again; for example, a failed page 3 sets page to
                        // 2, and the next onLoadMore requests 3 again.
                        showContent();
                        contentBinding.recyclerView.refreshComplete();
                        if (page > 1) {
                            page--;
                        }
                        // The error view is shown only when nothing is on screen yet, so a failed
                        // load-more keeps the rows already loaded.
                        if (adapter.getItemCount() == 0) {
                            showErrorView();
                        }
                    }

                    public void showList(SkinFindListBean bean) {
                        // An empty first page hides the list and shows a toast, returning before
                        // adapter.clear, so the adapter keeps whatever it held before.
                        if (page == 1) {
                            if (bean == null || bean.getData() == null || (bean.getData().getItems() == null || bean.getData().getItems().size() <= 0)) {
                                contentBinding.recyclerView.setVisibility(View.GONE);
                                contentBinding.recyclerView.refreshComplete();
                                ToastUtils.showToastWithDuration(SkinFindListActivity.this, "数据为空", 1000, 0);
                                return;
                            } else {
                                contentBinding.recyclerView.setVisibility(View.VISIBLE);
                                adapter.clear();
                            }
                        } else {
                            // An empty later page marks the list as having no more items; `page`
                            // keeps its advanced value.
                            if (bean == null || (bean.getData() == null || bean.getData().getItems() == null) || bean.getData().getItems().size() == 0) {
                                contentBinding.recyclerView.noMoreLoading();
                                return;
                            }
                        }
                        // Appends the new items and redraws the whole adapter, then stops any
                        // refresh indicator.
                        adapter.addData(bean.getData().getItems());
                        adapter.notifyDataSetChanged();
                        contentBinding.recyclerView.refreshComplete();
                    }
                });
        addSubscription(subscribe);
    }


    /**
     * Starts the screen with no extras; all of its input comes from the cached user info.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SkinFindListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same label for both analytics SDKs, so
        // the two calls must be changed together.
        MobclickAgent.onPageStart("肤质结果--感兴趣的内容页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "肤质结果--感兴趣的内容页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("肤质结果--感兴趣的内容页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "肤质结果--感兴趣的内容页");
    }
}
