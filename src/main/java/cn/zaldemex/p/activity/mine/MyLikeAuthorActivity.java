/*
 * Shows a paged list of followed authors, with the page number kept in AuthorListPresenter and the
 * results handed back through the MyLikeAuthorView callbacks. Pull-to-refresh resets the presenter
 * to page 1, load-more advances it by one, and both then call loadData. showSkeleton puts in a
 * five-row placeholder adapter and sets firstLoad, and the next showAuthors swaps in the real
 * FollowAuthorAdapter. Page 1 clears the list before adding rows, while later pages append. Bus
 * code 29 only marks the list as stale, and onResume does the reload, while code 4 closes the
 * screen.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.MyLikeAuthorBinding;
import cn.zaldemex.p.activity.home.FollowKoLActivity;
import cn.zaldemex.app.adapter.FollowAuthorAdapter;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.p.callback.view.MyLikeAuthorView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ConcernAuthorListBean;
import cn.zaldemex.p.presenter.AuthorListPresenter;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.AnalyticsUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class MyLikeAuthorActivity extends BaseLoadActivity<MyLikeAuthorBinding> implements MyLikeAuthorView {
    private AuthorListPresenter authorPresenter;
    private FollowAuthorAdapter followAdapter;
    /**
     * Set by a code-29 bus message and read in onResume, so the list reloads when the user comes
     * back to it instead of while it is hidden.
     */
    private boolean needRefresh = false;
    /**
     * When true, the next showAuthors must build the real adapter, because the recycler still
     * holds either nothing or the skeleton placeholder.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_like_author);
        setImmersionBar();
        setTitle("我的关注");
        authorPresenter = new AuthorListPresenter(this);
        initPagingListener();
        loadData();

        showContent();
        bindRxEvents();
    }

    private void initPagingListener() {
        secondLogBean.setPage_id("my_follow");
        // Reads the same extra key that start() writes.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                authorPresenter.setPage(1);
                // reset runs before the reload; the list's own state is restarted alongside the
                // presenter's page number.
                contentBinding.recyclerView.reset();
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Example: after page 2 has loaded, load-more sets page 3 and requests it, and
                // showAuthors then appends the rows.
                int nextPage = authorPresenter.getPage() + 1;
                authorPresenter.setPage(nextPage);
                loadData();
            }
        });
    }

    private void initAdapter() {
        followAdapter = new FollowAuthorAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(linearLayoutManager);
        contentBinding.recyclerView.setPullRefreshEnabled(true);
        contentBinding.recyclerView.setLoadingMoreEnabled(true);
        contentBinding.recyclerView.setAdapter(followAdapter);

        // Rows log with this page's bean, so clicks inside the adapter record this screen as their
        // page.
        followAdapter.setLogBean(secondLogBean);
        followAdapter.setOnItemClickListener(new cn.zaldemex.app.utils.OnItemClickListener<String>() {
            @Override
            public void onItemClick(String item, int position) {
                trackClick(item, position);
            }

            private void trackClick(String item, int position) {
                // The clicked item string serves as both KOLid and userid, and e_index is always
                // sent as 0 whatever the position.
                AnalyticsUtils.AliyunLogger.logClick(
                        secondLogBean, logBean, "20190610|222",
                        new AliParBean().setE_key("my_follow_list").setE_index(0).setKOLid(item), "user",
                        new AliParBean().setUserid("" + item));
            }
        });
    }

    private void loadData() {
        authorPresenter.loadAuthors();
    }


    @Override
    public void showAuthors(List<ConcernAuthorListBean.ResultBean> authors) {
        if (firstLoad) {
            // Replaces the skeleton adapter from showSkeleton; without it the rows below would go
            // to an adapter that is not on screen.
            initAdapter();
            firstLoad = false;
        }
        // Page 1 means a first load or a refresh, so the old rows are dropped and a page view is
        // logged. Any other page keeps them and appends.
        if (authorPresenter.getPage() == 1) {
            AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);
            followAdapter.clear();
        }
        followAdapter.addAll(authors);
        followAdapter.notifyDataSetChanged();
        // Ends the load-more footer for both first and later pages; refresh completion is handled
        // separately in hideLoadingMore.
        contentBinding.recyclerView.loadMoreComplete();
    }

    @Override
    public void onLoadFailed() {
        hideLoading();
        contentBinding.recyclerView.loadMoreComplete();
        // The error view is shown when no adapter exists yet or it holds no rows. A failure with
        // rows already on screen keeps them visible.
        if (followAdapter == null || followAdapter.getItemCount() == 0) {
            showErrorView();
        }
    }

    @Override
    public void onLoadRetry() {
        hideLoading();
        showContent();
    }

    @Override
    public void showSkeleton() {
        // Showing the placeholder detaches the real adapter, so firstLoad is raised to make the
        // next result rebuild it.
        firstLoad = true;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(linearLayoutManager);
        // Five empty rows stand in until showAuthors installs the real adapter.
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(contentBinding.recyclerView, 5));

        AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);
    }

    @Override
    public void hideLoadingMore() {
        // Stops the pull-to-refresh spinner, not the load-more footer.
        contentBinding.recyclerView.refreshComplete();
    }

    @Override
    public void showFollowCount(int number) {
        // A zero count clears the label. Otherwise MessageFormat fills {0} with the number
        // formatted for the locale, so 1200 shows with a grouping separator, such as 1,200.
        if (number != 0) {
            contentBinding.tvFollowCount.setText(MessageFormat.format("已关注{0}个达人", number));
        } else {
            contentBinding.tvFollowCount.setText("");
        }
    }

    private void bindRxEvents() {
        //通知关闭MyLikeAuthorActivity
        addSubscription(RxBus.getInstance()
                .observe(4, RxBusBaseMessage.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onFinish((RxBusBaseMessage) o);
                    }

                    public void onFinish(RxBusBaseMessage msg) {
                        finish();
                    }
                }));
        //通知刷新我的关注列表
        addSubscription(RxBus.getInstance()
                .observe(29, RxBusBaseMessage.class)
                .subscribe(message -> needRefresh = true));
    }

    public static void start(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, MyLikeAuthorActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的关注页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this,"我的关注页");
        if (needRefresh) {
            // 收到刷新通知后重新加载第一页
            needRefresh = false;
            // Same reset as pull-to-refresh, plus showLoading, since the user did not start this
            // reload and there is no spinner running.
            authorPresenter.setPage(1);
            contentBinding.recyclerView.reset();
            showLoading();
            loadData();
        }
    }

    @Override
    protected void setupBackButton(LinearLayout topBarBack) {
        super.setupBackButton(topBarBack);
        // The second right-hand text slot of the shared top bar becomes a link to recommended
        // authors.
        TextView navRight = (TextView) topBarBack.findViewById(R.id.tv_base_right_two);
        navRight.setText("推荐关注");
        navRight.setVisibility(View.VISIBLE);
        navRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this page's log bean so the opened screen records this list as its
                // source.
                FollowKoLActivity.start(v.getContext(), secondLogBean);
            }
        });
    }

    @Override
    protected void onBackClick() {
        AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610|223",
                new AliParBean().setE_key("my_follow_cancel"));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的关注页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this,"我的关注页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retries the page the presenter currently holds; the page number is not reset.
        loadData();
    }

    @Override
    public void attachSubscription(Subscription subscription) {
        // Subscriptions the presenter opens are handed to the activity's own subscription
        // tracking, next to the bus subscriptions.
        addSubscription(subscription);
    }
}
