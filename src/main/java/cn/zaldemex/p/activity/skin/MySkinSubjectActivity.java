/*
 * Shows a paged list of skin topics for the category passed in the intent. onCreate reads the
 * "category" extra, wires the recycler's listeners, then fetches page 1. Refresh resets page to 1
 * and load-more increments it before each request, which asks for 10 items on the io scheduler and
 * delivers them on the main thread. The page counter is shared between the listener and the
 * request callbacks, and onError steps it back so the next load-more retries the same page.
 * onResume and onPause report page start and end to two analytics SDKs under the same page name.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityMySkinSubjectBinding;
import cn.zaldemex.app.adapter.SkinSubjectAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.search.SkinSubjectBean;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.http.api.ApiClient;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

public class MySkinSubjectActivity extends BaseLoadActivity<ActivityMySkinSubjectBinding> {
    /**
     * 1-based page number, changed by the listener before each request and read by the callbacks
     * to decide between replacing and appending.
     */
    private int page = 1;
    /**
     * May be null when the extra is absent; it is passed unchanged into each request.
     */
    private String category;
    private SkinSubjectAdapter skinSubjectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_skin_subject);
        setTitle("\u6211\u7684\u80a4\u8d28\u4e13\u9898");

        readCategory();
        initRecyclerView();
        loadData();
    }

    private void readCategory() {
        if (getIntent() != null) {
            category = getIntent().getStringExtra("category");
        }
    }

    private void initRecyclerView() {
        skinSubjectAdapter = new SkinSubjectAdapter();

        contentBinding.xrvSubject.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always fetches from the first page; bindSubjects then replaces the list
                // instead of appending.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request is sent; onError undoes it on failure.
                page++;
                loadData();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.xrvSubject.setLayoutManager(linearLayoutManager);
        contentBinding.xrvSubject.setAdapter(skinSubjectAdapter);
    }

    private void loadData() {
        // Page size is 10, and the two middle query arguments are sent as null.
        addSubscription(ApiClient.getApiService().getSkinSubjectList(category, null, null, page, 10)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SkinSubjectBean>() {

                    @Override
                    public void onNext(SkinSubjectBean result) {
                        bindSubjects(result);
                    }

                    @Override
                    public void onCompleted() {
                        // Reached only on success; a failed request ends in onError instead.
                        hideLoading();
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // For example, a load-more that moved page from 2 to 3 and failed resets
                        // it to 2, so the next load-more asks for 3 again. Page 1 is never
                        // lowered.
                        if (page > 1) {
                            page--;
                        }
                        contentBinding.xrvSubject.refreshComplete();
                        // The error view appears only when nothing was ever loaded; otherwise the
                        // loaded rows stay on screen.
                        if (skinSubjectAdapter.getItemCount() == 0) {
                            showErrorView();
                        }
                    }

                    public void bindSubjects(SkinSubjectBean result) {
                        if (page == 1) {
                            // An empty first page hides the list and shows a short toast.
                            // Returning before the clear leaves any earlier rows in the adapter,
                            // though hidden.
                            if (result == null || result.getData() == null || result.getData().getItems() == null || result.getData().getItems().size() <= 0) {
                                contentBinding.xrvSubject.setVisibility(View.GONE);
                                contentBinding.xrvSubject.refreshComplete();
                                ToastUtils.showToastWithDuration(MySkinSubjectActivity.this, "\u6570\u636e\u4e3a\u7a7a", 1000, 0);
                                return;
                            } else {
                                contentBinding.xrvSubject.setVisibility(View.VISIBLE);
                            }
                            skinSubjectAdapter.clear();
                        } else {
                            // An empty later page marks the end of the list, and page keeps its
                            // incremented value.
                            if (result == null || result.getData() == null || result.getData().getItems() == null || (result.getData().getItems().size() == 0)) {
                                contentBinding.xrvSubject.noMoreLoading();
                                return;
                            }
                        }
                        // Reached with non-empty items only: page 1 after the clear, or a later
                        // page appended.
                        skinSubjectAdapter.addAll(result.getData().getItems());
                        skinSubjectAdapter.notifyDataSetChanged();
                        contentBinding.xrvSubject.refreshComplete();
                    }
                }));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MySkinSubjectActivity.class);
        // The category is read from UserUtils at launch time, not when the page loads.
        intent.putExtra("category", UserUtils.getSkinCategory());
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the page-end calls in onPause under the same page name.
        MobclickAgent.onPageStart("\u80a4\u8d28\u7ed3\u679c--\u6211\u7684\u80a4\u8d28\u4e13\u9898\u9875");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "\u80a4\u8d28\u7ed3\u679c--\u6211\u7684\u80a4\u8d28\u4e13\u9898\u9875");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u80a4\u8d28\u7ed3\u679c--\u6211\u7684\u80a4\u8d28\u4e13\u9898\u9875");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "\u80a4\u8d28\u7ed3\u679c--\u6211\u7684\u80a4\u8d28\u4e13\u9898\u9875");
    }


}
