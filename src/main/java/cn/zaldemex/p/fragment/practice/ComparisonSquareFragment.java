/*
 * Shows a paged list of comparisons for one sort value, fetched ten at a time and placed in the
 * host screen's list. onActivityCreated reads the arguments, builds the adapter and list, shows
 * the loading state and starts the first request. The shared page counter goes up on load-more and
 * back down on a failed request. One subscriber factory turns each response into a cleared first
 * page, an appended later page or an end-of-list mark. Scroll distance is summed and pushed to the
 * host for its alpha update, and like-count events from the bus patch matching rows in place.
 */
package cn.zaldemex.p.fragment.practice;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentOriginalBinding;
import cn.zaldemex.p.activity.practice.ComparisonSquareActivity;
import cn.zaldemex.app.adapter.ComparisonSquareAdapter;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.CompareListBean;
import cn.zaldemex.p.bean.newbean.RxLikeBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;

import com.example.xrecyclerview.XRecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ComparisonSquareFragment extends BaseLoadFragment<FragmentOriginalBinding> {
    public static final String SORT_KEY = "sort";
    public static final String ID = "id";
    /**
     * Set in onAttach only when the host is a ComparisonSquareActivity. List setup, every scroll
     * callback and the first-page visit count all call it, so the fragment expects that host.
     */
    private ComparisonSquareActivity activity;
    private XRecyclerView recyclerView;
    /**
     * Starts at 1 but is replaced from the arguments in initData; the same value goes to the
     * adapter and to every request.
     */
    private int sort = 1;
    /**
     * One-based page of the next or current request: 1 means the response replaces the list,
     * anything higher appends to it.
     */
    private int page = 1;
    /**
     * Makes the visit-count title get written only once, on the first non-empty first page.
     */
    private boolean isFirstLoad = true;
    private ComparisonSquareAdapter adapter;
    /**
     * Running sum of negative scroll deltas: scrolling down 30 then 10 pixels gives -40, and
     * scrolling back up 40 returns it to 0.
     */
    private int scrollY = 0;

    public ComparisonSquareFragment() {
    }

    /**
     * Both values go into the arguments bundle so initData can read them back when the fragment is
     * recreated.
     */
    public static ComparisonSquareFragment newInstance(int sort, int id) {

        ComparisonSquareFragment fragment = new ComparisonSquareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SORT_KEY, sort);
        bundle.putInt(ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_original;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list view must be taken from the binding before setupList and the loading listener
        // use it.
        recyclerView = contentBinding.recyclerView;
        initData();
        setupList();
        showLoadingState();
        loadData();
        subscribeLike();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ComparisonSquareActivity) {
            this.activity = (ComparisonSquareActivity) activity;
        }

    }

    private void initData() {
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without the sort key replaces
            // the default of 1 with 0.
            sort = getArguments().getInt(SORT_KEY);
            int id = getArguments().getInt(ID);
        }
    }

    @Override
    protected void setupTitle(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    private void setupList() {
        // onAttach runs before onActivityCreated, so the activity is already known when the
        // adapter and layout manager are built here.
        adapter = new ComparisonSquareAdapter(activity, sort);
        adapter.setSecondLogBean(secondLogBean);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the next response clear the adapter instead of
                // appending.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onError steps it back if that request
                // fails.
                page++;
                loadData();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With pull-to-refresh off, only load-more drives paging from the list itself.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);
        //添加滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when content scrolls up, so the sum turns more negative the
                // further the user scrolls down.
                scrollY -= dy;
                activity.updateScrollTopAlpha(scrollY);
            }
        });
    }


    private void loadData() {
        // The request runs on the IO scheduler, and results are delivered on the main thread
        // because the subscriber touches views. The subscription is registered through the base
        // class's addSubscription.
        addSubscription(ApiClient.getApiService().getCompareList(sort, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSubscriber()));
    }

    private Subscriber<CompareListBean> createSubscriber() {
        // Each request gets a new subscriber, so nothing from an earlier response leaks into the
        // next.
        return new Subscriber<CompareListBean>() {
            @Override
            public void onCompleted() {
                // On success onCompleted follows onNext, so the loading indicator is hidden only
                // after the rows are in place.
                hideLoading();
                showContent();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                recyclerView.refreshComplete();
                //显示错误页面
                if (adapter.getItemCount() == 0) {
                    showErrorView();
                }
                // For example, a failed page 3 sets the counter back to 2, so the next load-more
                // asks for page 3 again.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onNext(CompareListBean bean) {
                if (page == 1) {
                    if (bean == null ||
                            bean.getResult() == null ||
                            bean.getResult().getList() == null ||
                            bean.getResult().getList().size() <= 0) {
                        // An empty first page hides the list and returns before the adapter is
                        // touched or refreshComplete is called.
                        recyclerView.setVisibility(View.GONE);
                        return;
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    //第一次进入时,显示浏览总数
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        long compareGoodsVistNum = bean.getResult().getCompareGoodsVistNum();
                        // The ",###" pattern groups thousands with the default locale's separator,
                        // so 1234567 becomes "1,234,567" where the separator is a comma.
                        DecimalFormat df = new DecimalFormat(",###");
                        String str = "已有" + df.format(compareGoodsVistNum) + "人次";
                        activity.getAnalyzeTitleView().setText(str);
                    }
                    // Clearing before addAll makes page 1 replace the old rows rather than add to
                    // them.
                    adapter.clear();
                } else {
                    if (bean == null ||
                            bean.getResult() == null ||
                            bean.getResult().getList() == null ||
                            bean.getResult().getList().size() == 0) {
                        // An empty later page marks the end of the list. The counter stays
                        // advanced, so no further page is requested through load-more.
                        recyclerView.noMoreLoading();
                        return;
                    }
                }
                adapter.addAll(bean.getResult().getList());
                adapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
            }
        };
    }


    private void subscribeLike() {
        // Listens for bus events with code 20 carrying RxLikeBean and copies the new like counts
        // onto the row with the same sId.
        addSubscription(RxBus.getInstance().toObservable(20, RxLikeBean.class).subscribe(new Action1<RxLikeBean>() {
            @Override
            public void call(RxLikeBean rxLikeBean) {
                if (rxLikeBean != null) {
                    try {
                        int cid1LikeNum = rxLikeBean.getCid1LikeNum();
                        int cid2LikeNum = rxLikeBean.getCid2LikeNum();
                        int clikeId = rxLikeBean.getClikeId();
                        String sId = rxLikeBean.getsId();
                        if (adapter == null) {
                            return;
                        }
                        List<CompareListBean.ResultBean.ListBean> data = adapter.getData();
                        if (data == null) {
                            return;
                        }
                        for (CompareListBean.ResultBean.ListBean item : data) {
                            String id = item.getSid();
                            // sId is the same for every row, so an empty event id skips all rows
                            // and only the final notify runs.
                            if (TextUtils.isEmpty(sId)) {
                                continue;
                            }
                            // Calling equals on the event id accepts rows whose own id is null
                            // without throwing.
                            if (sId.equals(id)) {
                                item.setCid1LikeNum(cid1LikeNum);
                                item.setCid2LikeNum(cid2LikeNum);
                                item.setClikeId(clikeId);
                            }
                        }
                        // One notify for the whole list after the loop, whether or not any row
                        // matched.
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                    }
                }
            }
        }));
    }

    /**
     * Exposes the summed scroll offset described on the field.
     */
    public int getScrollY() {
        return scrollY;
    }

    /**
     * 点击重试按钮
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        // The content is shown first, then the loading indicator over it, and the same page is
        // requested again.
        showContent();
        showLoading();
        loadData();
    }
}
