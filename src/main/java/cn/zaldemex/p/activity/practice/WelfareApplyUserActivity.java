/*
 * Shows a three-column grid of users fetched page by page for one item id, under a tip that names
 * the deadline for their reports. onCreate reads the id, the deadline and the log bean from the
 * intent, builds the tip, sets up the grid and requests page 1. Each request asks getUserList for
 * 20 entries of the current page on an IO thread and delivers them to a main-thread subscriber.
 * The subscriber replaces the list on page 1 and appends on later pages. The shared page field
 * links the load-more listener, which raises it before fetching, to the error handler, which
 * lowers it again.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.WelfareApplyUserBinding;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.app.adapter.UserListAdapter;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.UserListBean;
import cn.zaldemex.p.http.ApiClient;

import com.example.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;

import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 *  待提交名单
 */
public class WelfareApplyUserActivity extends BaseLoadActivity<WelfareApplyUserBinding> {

    /**
     * Item id read from the intent, -1 when the extra is missing; used for the API request and the
     * page log.
     */
    private int id;
    /**
     * Deadline in seconds, as initView multiplies it by 1000 before formatting; 0 when the extra
     * is missing.
     */
    private long endTime;

    /**
     * 1-based page number shared by the loading listener and the subscriber.
     */
    private int page = 1;
    private UserListAdapter userAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIntent must run before initView, which formats endTime, and initRecyclerView must
        // run before loadData, because the subscriber writes into userAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_apply_user);
        setImmersionBar();
        setTitle("已中奖名单");
        initIntent();
        initView();
        initRecyclerView();
        loadData();
    }

    private void initView() {
        try {
            // endTime is in seconds and format() takes milliseconds, so a missing extra (0) still
            // formats to a timestamp rather than throwing.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = format.format(endTime * 1000);
            String hit = "请以下用户于" + date + "前提交试用报告";
            if (!TextUtils.isEmpty(date)) {
                // Only the date part of the sentence is highlighted.
                SpannableStringBuilder spannableStringBuilder = StringUtils.highlightText(hit, date);
                contentBinding.tvTip.setText(spannableStringBuilder);
            }
        } catch (Exception e) {
            // Reached only if formatting or highlighting throws; shows a tip without a deadline.
            contentBinding.tvTip.setText("请以下用户及时提交众测报告");
        }
    }

    private void initIntent() {
        if (getIntent() != null) {
            id = getIntent().getIntExtra("id", -1);
            endTime = getIntent().getLongExtra("endTime", 0);
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            // The page log is tagged with this screen's page id and the item id, and is sent once
            // per creation, only when an intent is present.
            secondLogBean.setPage_id("prize_users_page")
                    .setPage_par(new AliParBean().setArticleid(id));
            AnalyticsUtils.sendPageLog(secondLogBean, logBean);
        }
    }

    private void initRecyclerView() {
        userAdapter = new UserListAdapter();
        contentBinding.xrvUser.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; onError lowers it again if the request
                // fails.
                page++;
                loadData();

            }
        });
        // Three columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        contentBinding.xrvUser.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so only load-more drives new requests after the first one.
        contentBinding.xrvUser.setPullRefreshEnabled(false);
        contentBinding.xrvUser.setAdapter(userAdapter);
    }

    private void loadData() {
        // The request asks for 20 entries of the current page for this item id.
        addSubscription(ApiClient.getApiService().getUserList(id, 2, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createSubscriber()));
    }

    private Subscriber<UserListBean> createSubscriber() {
        return new Subscriber<UserListBean>() {
            @Override
            public void onCompleted() {
                // Success hides the loading state only after every onNext has bound its page.
                showContent();
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                showContent();
                hideLoading();
                // Ends the loading state of the list so that another load-more can fire.
                contentBinding.xrvUser.refreshComplete();

                int itemCount = userAdapter.getItemCount();
                if (page > 1) {
                    // Undoes the increment from onLoadMore, so the next load-more asks for the
                    // same page again. For example, a failed load of page 3 sets page back to 2,
                    // and the next scroll requests 3 again; page 1 is never lowered.
                    page--;
                }
            }

            @Override
            public void onNext(UserListBean userListBean) {
                bindUsers(userListBean);
            }

            public void bindUsers(UserListBean userListBean) {
                // Page 1 replaces the content. An empty first page swaps the grid to an
                // empty-state adapter and returns before refreshComplete.
                if (page == 1) {
                    if (userListBean == null || userListBean.getResult() == null || userListBean.getResult().size() <= 0) {
                        contentBinding.xrvUser.setAdapter(EmptyAdapter.create(contentBinding.xrvUser, 102));
                        return;
                    }
                    userAdapter.clear();
                    userAdapter.notifyDataSetChanged();
                } else {
                    // An empty later page tells the list that nothing more can be loaded, which
                    // stops further load-more calls.
                    if (userListBean == null || userListBean.getResult() == null || userListBean.getResult().size() == 0) {
                        contentBinding.xrvUser.noMoreLoading();
                        return;
                    }
                }
                // The insert position is one past the current count. For example, with 20 items
                // shown and 20 new ones, this calls notifyItemRangeInserted(21, 20).
                int size = userAdapter.getItemCount() + 1;
                userAdapter.addAll(userListBean.getResult());
                userAdapter.notifyItemRangeInserted(size, userListBean.getResult().size());
                contentBinding.xrvUser.refreshComplete();
            }
        };
    }

    /**
     * Packs the extras under the keys that initIntent reads back.
     */
    public static void start(Context context, int id, long endTime, AliyunLogBean logBean) {
        Intent intent = new Intent(context, WelfareApplyUserActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("endTime", endTime);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

}
