/*
 * Shows the user's own articles in a paged list, requesting ten items per page with a plain page
 * number that starts at 0. Loading begins as soon as onActivityCreated has built the views;
 * pull-to-refresh, load-more, retry and an RxBus message with code 42 also go through loadData. A
 * first-page result posts an event with code 47, then either shows an empty-state adapter or
 * replaces the list, while later pages are appended. Row clicks reported by the adapter are passed
 * to AliyunLogger together with both log beans.
 */
package cn.zaldemex.p.fragment.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentMyCollectBinding;
import cn.zaldemex.p.activity.mine.MyWriteActivity;
import cn.zaldemex.app.adapter.MyUserPartAdapter;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MyUserPartBean;
import cn.zaldemex.p.bean.newbean.RxFragmentLoadedBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.AliyunLogger;

import com.example.xrecyclerview.XRecyclerView;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 我的/我写的/文章.
 */

public class MyWriteUserpartFragment extends BaseLoadFragment<FragmentMyCollectBinding> {

    /**
     * Host activity from onAttach; used for the layout manager and handed to the adapter.
     */
    private MyWriteActivity activity;
    private MyUserPartAdapter adapter;
    /**
     * Zero-based page number sent with each request; onLoadMore moves it forward and onError moves
     * it back.
     */
    private int page = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MyWriteActivity; any other host throws
        // ClassCastException here.
        activity = (MyWriteActivity) context;
    }

    /**
     * The log bean travels in the arguments and is read back in onActivityCreated.
     */
    public static MyWriteUserpartFragment newInstance(AliyunLogBean logBean) {
        MyWriteUserpartFragment fragment = new MyWriteUserpartFragment();
        Bundle b = new Bundle();
        b.putSerializable("AliyunLogBean", logBean);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            logBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
        }
        secondLogBean.setPage_id("my_write")
                .setPage_par(new AliParBean().setWritetype("我的文章"));
        // The adapter and list must exist before the first request because showResult writes to
        // them; this fragment loads at once and does not wait for visibility.
        initViews();
        showLoadingState();
        loadData();
        registerRxBus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_collect;
    }

    @Override
    protected void setupTitle(LinearLayout bambooTitleContainer) {
        bambooTitleContainer.setVisibility(View.GONE);
    }


    private void initViews() {
        adapter = new MyUserPartAdapter(this);
        // Each item click is logged with this screen's page-level bean and the bean passed in by
        // the caller.
        adapter.setApplyItemClickListener(new ApplyItemClickListener() {
            @Override
            public void onItemClick(String pageName, AliParBean lastParBean, String buttonName, AliParBean parBean) {
                AliyunLogger.log(secondLogBean, logBean, pageName, lastParBean, buttonName, parBean);
            }
        });
        adapter.setSecondLogBean(secondLogBean);
        adapter.setLogBean(logBean);
        adapter.setActivity(activity);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page number moves forward before the request, and onError undoes this if the
                // request fails.
                page++;
                loadData();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(manager);
        contentBinding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onRetry() {
        // Requests the same page that failed, because onError has already moved the page number
        // back.
        loadData();
    }

    private void loadData() {
        addSubscription(ApiClient.getApiService().getUserParts(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyUserPartBean>() {
                    @Override
                    public void onNext(MyUserPartBean myUserPartBean) {
                        showResult(myUserPartBean);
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
                        // Moving back keeps page on the last page that loaded. For example, a
                        // failed request for page 3 leaves page at 2, and the next onLoadMore asks
                        // for page 3 again.
                        if (page > 0) {
                            page--;
                        }
                        // The error view appears only when no rows are shown; otherwise the
                        // existing list stays.
                        if (adapter.getItemCount() == 0) {
                            showErrorView();
                        }
                    }


                    public void showResult(MyUserPartBean myUserPartBean) {
                        if (page == 0) {
                            // Posted for every first-page result, before the result is checked for
                            // being empty.
                            RxBus.getInstance().post(47, new RxFragmentLoadedBean().setLoadedOne(true));
                            if (myUserPartBean == null || myUserPartBean.getResult() == null || myUserPartBean.getResult().size() <= 0) {
                                contentBinding.recyclerView.setVisibility(View.VISIBLE);
                                // The empty-state adapter replaces the real one until a later
                                // non-empty first page puts it back.
                                contentBinding.recyclerView.setAdapter(EmptyAdapter.create(contentBinding.recyclerView, 3));
                                contentBinding.recyclerView.refreshComplete();
                                return;
                            } else {
                                contentBinding.recyclerView.setVisibility(View.VISIBLE);
                                contentBinding.recyclerView.setAdapter(adapter);
                                // Clearing and notifying before the append makes a refresh replace
                                // the old rows.
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A later page ends load-more if its result is missing or empty, and
                            // the existing rows stay.
                            if (myUserPartBean == null || myUserPartBean.getResult() == null) {
                                contentBinding.recyclerView.noMoreLoading();
                                return;
                            }
                            if (myUserPartBean.getResult().size() == 0) {
                                contentBinding.recyclerView.noMoreLoading();
                                return;
                            }
                        }
                        // The start position is read before addAll, while the count does not yet
                        // include the new rows.
                        int startPosition = adapter.getItemCount() + 1;
                        adapter.addAll(myUserPartBean.getResult());
                        adapter.notifyItemRangeInserted(startPosition, myUserPartBean.getResult().size());
                        contentBinding.recyclerView.refreshComplete();
                    }
                }));
    }

    private void registerRxBus() {
        addSubscription(RxBus.getInstance()
                .toObservable(42, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage o) {
                        refresh(o);
                    }

                    public void refresh(RxBusBaseMessage rxBusBaseMessage) {
                        // A message with code 42 reloads the list from page 0.
                        contentBinding.recyclerView.reset();
                        page = 0;
                        loadData();
                    }
                }));
    }
}
