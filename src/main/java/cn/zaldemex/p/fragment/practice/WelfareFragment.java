/*
 * Lists welfare goods in one of two modes chosen by the type argument: TYPE_ALL pages the
 * apply-goods list by page number, and TYPE_SHENQING pages the user's own applications by an id
 * cursor. onActivityCreated reads the arguments, builds the mode's adapter and layout in
 * initRecyclerView, shows the loading state and calls loadData. loadData issues the mode's request
 * on an io thread and delivers it on the main thread to one of two Subscribers, which fill or
 * reset the adapter, post a loaded event on the first batch and end the loading state. Load-more
 * and retry move page or sizeOffset and call loadData again, and in TYPE_SHENQING mode an RxBus
 * message reloads from the start.
 */
package cn.zaldemex.p.fragment.practice;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentMyCollectBinding;
import cn.zaldemex.app.adapter.GoodsListAdapter;
import cn.zaldemex.app.adapter.MyApplyAdapter;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.p.base.BaseActivity;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.base.adapter.BaseListAdapter;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ApplyGoodsListBean;
import cn.zaldemex.p.bean.newbean.MyApplyListBean;
import cn.zaldemex.p.bean.newbean.RxFragmentLoadedBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.GoodsClickListener;
import cn.zaldemex.app.utils.LogUtils;

import com.example.xrecyclerview.XRecyclerView;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Action1;

public class WelfareFragment extends BaseLoadFragment<FragmentMyCollectBinding> {
    private static final String TYPE_KEY = "type";
    public static final String TYPE_ALL = "ALL";
    public static final String TYPE_SHENQING = "shenqing";
    /**
     * page is sent only by TYPE_ALL requests and starts at 1; TYPE_SHENQING pages through
     * sizeOffset instead.
     */
    private int page = 1;
    private BaseListAdapter adapter;
    private String type;
    /**
     * size holds the id read from the last row of the latest TYPE_SHENQING batch and is copied
     * into sizeOffset on load-more.
     */
    private int size;
    /** 我的申请列表的偏移量（上一页最后一条的id） */
    private int sizeOffset = 0;
    private BaseActivity baseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; its reference builds the layout managers in
        // initRecyclerView.
        baseActivity = (BaseActivity) context;
    }

    public static WelfareFragment newInstance(String type, AliyunLogBean logBean) {
        WelfareFragment fragment = new WelfareFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, type);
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
            type = getArguments().getString(TYPE_KEY);
            logBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
        }
        // secondLogBean is tagged for the my_join page before initRecyclerView, because both
        // adapters take it there.
        secondLogBean.setPage_id("my_join").setPage_par(new AliParBean().setJointype("福利社"));
        initRecyclerView();
        showLoadingState();
        loadData();

        if (TYPE_SHENQING.equals(type)) {
            initRxBus();
        }
    }

    private void initRxBus() {
        // Each RxBusBaseMessage under code 0 resets the cursor to 0 and calls loadData, so
        // handleMyApply takes its first-batch path and replaces the list.
        addSubscription(RxBus.getInstance()
                .toObservable(0, RxBusBaseMessage.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onMessage((RxBusBaseMessage) o);
                    }

                    public void onMessage(RxBusBaseMessage messageBean) {
                        LogUtils.log("----initRxBus-WelfareFragment----登录成功");
                        sizeOffset = 0;
                        loadData();
                    }
                }));
    }

    private void initRecyclerView() {
        // Each mode gets its own adapter and vertical LinearLayoutManager; only TYPE_SHENQING also
        // records item clicks.
        switch (type) {
            case TYPE_ALL:
                adapter = new GoodsListAdapter();
                ((GoodsListAdapter) adapter).setLogBean(secondLogBean);
                LinearLayoutManager manager = new LinearLayoutManager(baseActivity);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                contentBinding.recyclerView.setItemAnimator(null);
                contentBinding.recyclerView.setLayoutManager(manager);
                break;
            case TYPE_SHENQING:
                adapter = new MyApplyAdapter();
                ((MyApplyAdapter) adapter).setLogBean(secondLogBean);
                LinearLayoutManager myApplyManager = new LinearLayoutManager(baseActivity);
                myApplyManager.setOrientation(LinearLayoutManager.VERTICAL);
                contentBinding.recyclerView.setItemAnimator(null);
                contentBinding.recyclerView.setLayoutManager(myApplyManager);
                // 福利申请
                ((MyApplyAdapter) adapter).setGoodsClickListener(new GoodsClickListener() {
                    @Override
                    public void onGoodsClick(String id, String mid, int index, String type) {
                        // 福利我的申请商品点击量
                        AliyunLogger.record(
                                secondLogBean,
                                logBean,
                                "20190610|225",
                                new AliParBean().setE_key("my_join_list").setE_id(id).setE_index(index),
                                "apply_goods_detail",
                                new AliParBean().setArticlemid(mid).setArticleid(id)
                        );
                    }
                });
                break;
        }
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts both cursors, so whichever mode is active takes its first-batch
                // path.
                page = 1;
                sizeOffset = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Load-more advances both cursors: page by one for TYPE_ALL, and sizeOffset to the
                // last seen id for TYPE_SHENQING; a batch ending at id 812 makes the next request
                // use offset 812.
                page++;
                sizeOffset = size;
                loadData();
            }
        });
    }

    private void loadData() {
        switch (type) {
            case TYPE_ALL:
                // Both requests ask for 10 rows, TYPE_ALL by page number and TYPE_SHENQING by
                // offset.
                addSubscription(ApiClient
                        .getApiService()
                        .getApplyGoodsList(page, 10)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createApplyGoodsObserver())
                );
                break;
            case TYPE_SHENQING:
                addSubscription(ApiClient
                        .getApiService()
                        .getMyApplyList(sizeOffset, 10)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createMyApplyObserver())
                );
                break;
        }
    }

    private Subscriber<ApplyGoodsListBean> createApplyGoodsObserver() {
        return new Subscriber<ApplyGoodsListBean>() {
            @Override
            public void onNext(ApplyGoodsListBean resultBean) {
                handleApplyGoods(resultBean);
            }

            @Override
            public void onCompleted() {
                // onCompleted ends loading and shows content whatever the batch held, so an empty
                // first page still ends on an empty list rather than the error view.
                hideLoading();
                showContent();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                contentBinding.recyclerView.refreshComplete();
                // The error view appears only when nothing is listed yet; rows already shown stay
                // after a failed load.
                if (adapter.getItemCount() == 0) {
                    showErrorView();
                }
                // A failed request steps the page back so the next load-more asks for the same
                // page again. For example, page 3 fails, page drops to 2, and the next load-more
                // requests 3. A failure on page 1 leaves page at 1.
                if (page > 1) {
                    page--;
                }
            }

            public void handleApplyGoods(ApplyGoodsListBean result) {
                if (page == 1) {
                    // Every first page posts an RxFragmentLoadedBean under code 46, empty or not,
                    // before the result is checked.
                    RxBus.getInstance().post(46, new RxFragmentLoadedBean().setLoadedOne(true));

                    // An empty first page turns off pull-refresh and load-more and returns without
                    // touching the adapter, so no later page is requested.
                    if (result == null || result.getResult().size() <= 0) {
                        contentBinding.recyclerView.setVisibility(View.VISIBLE);
                        contentBinding.recyclerView.refreshComplete();
                        contentBinding.recyclerView.setPullRefreshEnabled(false);
                        contentBinding.recyclerView.setLoadingMoreEnabled(false);
                        return;
                    } else {
                        contentBinding.recyclerView.setVisibility(View.VISIBLE);
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else if (result == null || result.getResult() == null || result.getResult().size() == 0) {
                    // After page 1, an empty or missing batch marks the end of the list instead of
                    // appending.
                    contentBinding.recyclerView.noMoreLoading();
                    return;
                }

                int oldCount = adapter.getItemCount();
                adapter.addAll(result.getResult());
                // Positions start one past the old count, as in the article list: 10 rows plus 10
                // new notifies positions 11 to 20.
                adapter.notifyItemRangeInserted(oldCount + 1, result.getResult().size());
                contentBinding.recyclerView.refreshComplete();
            }
        };
    }

    private Subscriber<MyApplyListBean> createMyApplyObserver() {
        return new Subscriber<MyApplyListBean>() {
            @Override
            public void onNext(MyApplyListBean resultBean) {
                handleMyApply(resultBean);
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
                // A failure leaves sizeOffset and size unchanged, so the next load-more asks from
                // the same id; the error view shows only for a failed first batch with nothing
                // listed.
                if (sizeOffset == 0 && adapter.getItemCount() == 0) {
                    showErrorView();
                }
            }

            public void handleMyApply(MyApplyListBean result) {
                // The first batch is recognised by a zero offset rather than by page, so refreshes
                // and RxBus reloads both land here.
                if (sizeOffset == 0) {
                    RxBus.getInstance().post(46, new RxFragmentLoadedBean().setLoadedOne(true));

                    if (result == null || result.getResult().size() <= 0) {
                        contentBinding.recyclerView.setVisibility(View.VISIBLE);
                        // An empty first batch swaps in an empty-state adapter; a later non-empty
                        // first batch puts the original adapter back.
                        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(contentBinding.recyclerView, 4));
                        return;
                    } else {
                        contentBinding.recyclerView.setVisibility(View.VISIBLE);
                        contentBinding.recyclerView.setAdapter(adapter);
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else if (result == null || result.getResult() == null || result.getResult().size() == 0) {
                    contentBinding.recyclerView.noMoreLoading();
                    return;
                }

                int oldCount = adapter.getItemCount();
                adapter.addAll(result.getResult());
                adapter.notifyItemRangeInserted(oldCount + 1, result.getResult().size());
                contentBinding.recyclerView.refreshComplete();
                // If reading the last row's id throws, the exception is swallowed and size keeps
                // the previous batch's id.
                try {
                    // 记录最后一条的id，作为下一页的偏移量
                    size = result.getResult().get(result.getResult().size() - 1).getAction().getId();
                } catch (Exception e) {
                }
            }
        };
    }

    @Override
    protected void onRetry() {
        // Retry repeats the current mode's request with the page or offset as they now stand.
        loadData();
    }

    @Override
    protected void setupTitle(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    public void setLogBean(AliyunLogBean logBean) {
    }
}
