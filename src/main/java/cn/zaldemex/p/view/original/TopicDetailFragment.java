/*
 * Shows a two-column staggered grid fetched with getUserpartList by sort and id, ten per request,
 * inside either a ListDetailActivity or a TopicDetailActivity. Arguments set in newInstanceWithId
 * are read in onActivityCreated; sort 1 loads at once, other sorts wait until setUserVisibleHint
 * reports visibility. Responses go straight into the adapter through handleResult, sharing the
 * page counter with load-more and retry, while touches on the grid hide or show a view of the
 * host. The adapter is cleared and dropped in onDestroy.
 */
package cn.zaldemex.p.view.original;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ListDetailActivity;
import cn.zaldemex.p.activity.practice.TopicDetailActivity;
import cn.zaldemex.app.adapter.TopicDetailAdapter;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.UserpartListBean;
import cn.zaldemex.p.databinding.FragmentOriginalBinding;
import cn.zaldemex.p.http.HttpClient;
import cn.zaldemex.p.http.rx.RxBus;

import com.example.xrecyclerview.XRecyclerView;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class TopicDetailFragment extends BaseLoadFragment<FragmentOriginalBinding> {

    protected boolean mIsVisible = false;
    private XRecyclerView recyclerView;
    private TopicDetailAdapter adapter;

    /**
     * Defaults to 1, the value that loads on creation; initData replaces it with the argument.
     */
    private int sort = 1;
    public static final String  ID = "id";
    public static final String ARG_SORT = "sort";
    private int id;
    /**
     * 1-based page; load-more increments it before requesting and onError steps it back, so a
     * failed page 2 is requested again on the next load-more.
     */
    private int page = 1;
    private boolean showBanner = true;
    private boolean viewCreated = false;
    /**
     * Stops loadDataIfVisible from refetching once the first batch has been added.
     */
    private boolean firstLoad = true;
    /**
     * Only one of these two is set in onAttach, depending on the host type; the touch listener
     * checks both for null.
     */
    private TopicDetailActivity topicDetailActivity;
    private ListDetailActivity listDetailActivity;


    public static TopicDetailFragment newInstanceWithId(int sort, int id) {
        TopicDetailFragment mFragment = new TopicDetailFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt(ARG_SORT, sort);
        mBundle.putInt(ID, id);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = contentBinding.recyclerView;
        initData();
        setupRecyclerView();
        page = 1;
        firstLoad = true;
        viewCreated = true;
        if (sort == 1) {
            showLoadingState();
            loadData();
        } else {
            loadDataIfVisible();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mIsVisible = true;
            loadDataIfVisible();
        } else {
            mIsVisible = false;
        }
    }

    /**
     * 时机可以在viewpage的setUserVisibleHint中
     */
    private void loadDataIfVisible() {
        // Loads only when visible, the view exists and no batch has arrived yet; whichever of
        // onActivityCreated and setUserVisibleHint comes second triggers it.
        if(mIsVisible && viewCreated && firstLoad){
            loadData();
        }
    }

    private void loadData() {
        // Fetched on the io scheduler and delivered on the main thread so handleResult can change
        // views; addSubscription keeps the subscription with the fragment.
        addSubscription(
                HttpClient.ApiClient.RxServiceApiClient().getUserpartList(sort,id, page, 10)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createDataSubscriber())
        );
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host that is not a ListDetailActivity is cast to TopicDetailActivity, which throws
        // ClassCastException for another type.
        if(activity instanceof ListDetailActivity){
            listDetailActivity = (ListDetailActivity) activity;
        }else{
            topicDetailActivity = (TopicDetailActivity) activity;
        }
    }

    private void initData() {
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without the sort yields 0 and
            // the deferred load path.
            sort = getArguments().getInt(ARG_SORT);
            id = getArguments().getInt(ID);
        }
    }

    private void setupRecyclerView() {
        adapter = new TopicDetailAdapter();
        adapter.setSortAndId(sort,id);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override public void onLoadMore() {
                page++;
                loadData();
            }
        });
        // Two vertical columns; auto-measure lets the grid size itself to its content.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mStaggeredGridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);
        //按下或滑动时隐藏Activity的操作视图，其余情况显示
        contentBinding.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the event to the RecyclerView, so scrolling still works;
                // the host view is hidden during DOWN and MOVE and shown again on UP, CANCEL and
                // any other action.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE||motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    if (listDetailActivity!=null){
                        listDetailActivity.getFavoriteView().setVisibility(View.GONE);
                    }
                    if (topicDetailActivity!=null) {
                        topicDetailActivity.getActionView().setVisibility(View.GONE);
                    }
                }else {
                    if (listDetailActivity!=null){
                        listDetailActivity.getFavoriteView().setVisibility(View.VISIBLE);
                    }
                    if (topicDetailActivity!=null) {
                        topicDetailActivity.getActionView().setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
    }


    private Subscriber<UserpartListBean> createDataSubscriber() {
        return new Subscriber<UserpartListBean>() {
            @Override public void onNext(UserpartListBean findListBean) {
                handleResult(findListBean);
            }

            @Override public void onCompleted() {
                hideLoading();
                showContent();
            }

            @Override public void onError(Throwable e) {
                hideLoading();
                recyclerView.refreshComplete();
                // The error view appears only when nothing is shown yet; existing items stay on a
                // later failure.
                if(adapter.getItemCount() == 0){
                    showErrorView();
                }
                if(page >1) {
                  page--;
                }
            }

            public void handleResult(UserpartListBean userpartListBean) {
                if(page==1){
                    // An empty first page hides the grid; the total is posted on bus code 25 only
                    // on the first non-empty page 1.
                    if(userpartListBean == null || userpartListBean.getResult() == null||userpartListBean.getResult().size()<=0){
                        recyclerView.setVisibility(View.GONE);
                        return;
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    if(showBanner){
                        RxBus.getInstance().post(25,userpartListBean.getTotal());
                        showBanner = false;
                    }
                    // Page 1 replaces existing items, so reloading the first page does not
                    // duplicate rows.
                    adapter.clear();
                }else{
                    // An empty later page ends load-more instead of hiding the grid.
                    if(userpartListBean == null || userpartListBean.getResult() == null||userpartListBean.getResult().size()==0){
                        recyclerView.noMoreLoading();
                        return;
                    }

                }
                adapter.addData(userpartListBean.getResult());
                adapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
                if (firstLoad){
                    firstLoad = false;
                }

            }
        };
    }


    @Override
    protected void setupTitle(LinearLayout topView) {
        topView.setVisibility(View.GONE);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_original;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Clears the items and drops the adapter reference; the null check covers a destroy before
        // setupRecyclerView ran.
        if(adapter!=null) {
            adapter.clear();
            adapter = null;
        }
    }
}
