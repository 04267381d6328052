/*
 * Lists the user's collected items of one type, backed by MyCollectPresenter, with loading
 * listeners on the recycler view. onAttach keeps the MyCollectActivity host. onActivityCreated
 * then reads the type argument, creates the presenter, wires the adapter, shows the loading state,
 * requests the list and subscribes to RxBus code 66. The presenter reports back through the
 * MyCollectView callbacks: onSubscribe hands over its subscriptions, onCollectLoaded fills the
 * adapter page by page, and showPlaceholder swaps in an empty adapter.
 */
package cn.zaldemex.p.fragment.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;

import android.support.annotation.Nullable;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.mine.MyCollectActivity;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.MyCollectBean;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;

import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.app.adapter.MyCollectAdapter;
import cn.zaldemex.p.databinding.FragmentMyCollectBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.contract.view.MyCollectView;
import cn.zaldemex.p.presenter.MyCollectPresenter;

import rx.Subscription;

/**
 * 我收藏的视频fragment
 *
 */
@SuppressWarnings("Duplicates")
public class MyCollectVideoFragment extends BaseLoadFragment<FragmentMyCollectBinding> implements MyCollectView {

    public static final String ARG_TYPE = "type";
    public String type;
    /**
     * Set by onCollectLoaded to the action id of the last loaded entry, and otherwise keeps its
     * previous value.
     */
    public int size =0;//传id
    public MyCollectAdapter adapter;
    public MyCollectPresenter presenter;
    public MyCollectActivity activity;
    public int totalCount;

    public boolean mIsVisible = false;


    private void initRxBus() {
        // Listens only for messages of code 66, and the subscription is kept through
        // addSubscription in the same way as the presenter's own.
        addSubscription(RxBus.getDefault().toObservable(66, RxBusBaseMessage.class)
                .subscribe(new MyCollectRxSubscriber(this)));
    }

    public static MyCollectVideoFragment newInstance(String type) {
        MyCollectVideoFragment fragment = new MyCollectVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(OrientationHelper.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(manager);
        adapter = new MyCollectAdapter();
        // Only this page's log bean is handed to the adapter here, and no previous-page bean is
        // set.
        adapter.setLogThisBean(secondLogBean);
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.setLoadingListener(new MyCollectLoadingListener(this));
        adapter.setListener(new MyCollectAdapterCallback(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_collect;
    }

    private void loadData() {
        presenter.loadCollectList(type);
    }

    @Override
    public void setupTitle(LinearLayout viewsLayout) {
        viewsLayout.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        super.showContent();
    }

    public MyCollectAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(MyCollectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TYPE);
        }
        // Created before loadData, which uses it at once with the type read just above.
        presenter = new MyCollectPresenter(this);
        initRecyclerView();
        // The loading state stays until the presenter answers through one of the view callbacks.
        showLoadingState();
        loadData();

        initRxBus();

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MyCollectActivity) activity;
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void showPlaceholder() {
        showContent();
        // Replaces the real adapter with a placeholder, which is why onCollectLoaded sets the
        // adapter back on the recycler view for the first page.
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(contentBinding.recyclerView, 1));
    }

    @Override
    public void onRefreshComplete() {
        contentBinding.recyclerView.reset();
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onSubscribe(Subscription sa) {
        addSubscription(sa);
    }

    @Override
    public void onCollectLoaded(MyCollectBean bean) {
        // Page 0 is the first page. Old entries are dropped and the adapter is reattached in case
        // showPlaceholder had replaced it; later pages only append.
        if (presenter.getPage()==0){
            adapter.clear();
            contentBinding.recyclerView.setAdapter(adapter);
        }

        adapter.addAll(bean.getResult());
        adapter.notifyDataSetChanged();
        contentBinding.recyclerView.refreshComplete();
        // Expects at least one result. If the last entry carries an action, its id goes into size:
        // a last entry with action id 57 gives size 57.
        if (bean.getResult().get(bean.getResult().size()-1).getAction()!=null){
            size = bean.getResult().get(bean.getResult().size()-1).getAction().getId();
        }
    }

}
