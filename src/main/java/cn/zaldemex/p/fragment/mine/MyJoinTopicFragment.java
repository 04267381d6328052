/*
 * Shows a paged list of the topics the user has joined, fetched ten at a time from the
 * joined-topics API into a TopicAdapter. The first request waits in tryLoadData until the view is
 * built and the page is visible. Pull-to-refresh is turned off. Instead, a bus message with code
 * 42 resets the list and reloads from the first page. Each first-page response posts a loaded
 * message with code 46. Item clicks and adapter log callbacks are reported through AliyunLogger,
 * using the log beans prepared in onActivityCreated.
 */
package cn.zaldemex.p.fragment.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.mine.MyJoinActivity;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.app.adapter.TopicAdapter;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MyTopicListBean;
import cn.zaldemex.p.bean.newbean.RxFragmentLoadedBean;
import cn.zaldemex.p.databinding.FragmentMyCollectBinding;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.GoodsClickListener;
import cn.zaldemex.app.utils.OnItemClickListener;

import com.example.xrecyclerview.XRecyclerView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

public class MyJoinTopicFragment extends BaseLoadFragment<FragmentMyCollectBinding> {

    protected boolean mIsVisible = false;
    private boolean isCreated = false;
    private boolean isFirstLoad = true;
    private TopicAdapter adapter;
    private int page = 0;
    // id of the last loaded item, used as the cursor for the next page
    private int size;
    private MyJoinActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MyJoinActivity) context;
    }

    /**
     * The log bean is passed as a Serializable argument and read back into logBean in
     * onActivityCreated, before any event is logged.
     */
    public static MyJoinTopicFragment newInstance(AliyunLogBean logBean) {
        MyJoinTopicFragment fragment = new MyJoinTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("AliyunLogBean", logBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_collect;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            logBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
        }
        initRecyclerView();
        subscribeRefreshEvent();
        isCreated = true;
        // secondLogBean is filled in before tryLoadData, so the click handlers set up in
        // initRecyclerView log with this page id and join type.
        secondLogBean.setPage_id("my_join").setPage_par(new AliParBean().setJointype("话题"));
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mIsVisible = true;
            tryLoadData();
        } else {
            mIsVisible = false;
        }
    }

    private void tryLoadData() {
        // isFirstLoad is cleared by any first-page response, even an empty one, so becoming
        // visible again after that never reloads; the bus message in subscribeRefreshEvent is the
        // way to reload.
        if (mIsVisible && isCreated && isFirstLoad) {
            showLoadingState();
            loadData();
        } else {
            return;
        }
    }

    private void initRecyclerView() {
        adapter = new TopicAdapter();
        adapter.setLogBean(secondLogBean);
        // Pull-to-refresh is disabled; first-page reloads are started by the bus message handled
        // in subscribeRefreshEvent.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Cursor paging: if the last topic loaded had id 712, load-more requests page 712.
                page = size;
                loadData();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayout.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(mLayoutManager);
        contentBinding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int index) {
                MyTopicListBean.ResultBean bean = (MyTopicListBean.ResultBean) obj;
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|277", new AliParBean().setE_key("my_join_list_article").setE_id(bean.getTagId()).setE_index(index), "topic_detail", new AliParBean().setTopicmid(bean.getTopicArticleMid()).setTopicid(bean.getTagId()));
            }
        });
        adapter.setLogListener(new GoodsClickListener() {
            @Override
            public void onClick(String id, String mid, int index, String event) {
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|225", new AliParBean().setE_key("my_join_list").setE_id(id).setE_index(index), "article_detail", new AliParBean().setArticleid(id).setArticlemid(mid));
            }
        });
    }

    private void loadData() {
        // Requests up to 10 topics from page on the io scheduler and handles the results on the
        // main thread.
        addSubscription(ApiClient.getApiService().getMyJoinTopics(page, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onNext(Object in) {
                MyTopicListBean myTopicListBean = (MyTopicListBean) in;
                if (page == 0) {
                    if (isFirstLoad) {
                        isFirstLoad = false;
                    }
                    // Posted for every first-page response, empty or not, before the result is
                    // checked; an error never reaches this line.
                    RxBus.getInstance().post(46, new RxFragmentLoadedBean().setLoadedTwo(true));
                    if (myTopicListBean == null || myTopicListBean.getResult() == null || myTopicListBean.getResult().size() <= 0) {
                        contentBinding.recyclerView.setVisibility(View.VISIBLE);
                        // An empty first page swaps in EmptyAdapter and returns before the cursor
                        // is updated.
                        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(contentBinding.recyclerView, 3));
                        return;
                    } else {
                        contentBinding.recyclerView.setVisibility(View.VISIBLE);
                        // The real adapter is set back on every non-empty first page, undoing an
                        // earlier empty state; clear makes this page replace the list rather than
                        // extend it.
                        contentBinding.recyclerView.setAdapter(adapter);
                        adapter.clear();
                    }
                } else {
                    // Later pages that come back null or empty stop load-more and leave the
                    // current rows in place.
                    if (myTopicListBean == null || myTopicListBean.getResult() == null) {
                        contentBinding.recyclerView.noMoreLoading();//没有更多数据
                        return;
                    } else if (myTopicListBean.getResult().size() == 0) {
                        contentBinding.recyclerView.noMoreLoading();//没有更多数据
                        return;
                    }
                }
                adapter.addAll(myTopicListBean.getResult());
                adapter.notifyDataSetChanged();
                contentBinding.recyclerView.refreshComplete();
                // The cursor is the id of the last topic in this page; the list is non-empty here
                // because the empty cases returned above.
                size = myTopicListBean.getResult().get(myTopicListBean.getResult().size() - 1).getId();
            }

            @Override
            public void onCompleted() {
                hideLoading();
                showContent();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                contentBinding.recyclerView.refreshComplete();
                if (adapter.getItemCount() == 0) {
                    showErrorView();
                }
            }
        }));
    }

    private void subscribeRefreshEvent() {
        addSubscription(RxBus.getInstance().toObservable(42, RxBusBaseMessage.class)
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        // The view is reset and the cursor returned to 0, so the next response is
                        // treated as a first page and replaces the list.
                        contentBinding.recyclerView.reset();
                        page = 0;
                        loadData();
                    }
                }));
    }

    @Override
    protected void onRetry() {
        loadData();
    }

    @Override
    protected void setupTitle(LinearLayout root) {
        root.setVisibility(View.GONE);
    }
}
