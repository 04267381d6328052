/*
 * Shows one tab of non-broadcast messages inside MessageNewActivity. Type 2 and type 3 get their
 * own log labels, and type 3 also puts the adapter into like mode. Loading is lazy: the first
 * request goes out only once the views and presenter are ready and the tab is visible, and pages
 * after that come from load more. An RxBus edit-mode event shows a delete bar. Its select-all
 * toggle marks rows, and its delete button sends the marked ids to the server and removes those
 * rows when the server succeeds. The first page that arrives also clears this type's badge in the
 * activity.
 */
package cn.zaldemex.p.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.MessageNewActivity;
import cn.zaldemex.app.adapter.OtherMessageAdapter;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MessageIndexBean;
import cn.zaldemex.p.bean.newbean.MessageOtherBean;
import cn.zaldemex.p.bean.newbean.RxFragmentLoadedBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.databinding.FragmentMessageOtherBinding;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.mvp.view.MessageView;
import cn.zaldemex.p.presenter.MessagePresenter;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;

import com.example.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OtherMessageFragment extends BaseLoadFragment<FragmentMessageOtherBinding> implements MessageView {

    private static final String TYPE_ID_KEY = "typeId";
    private int typeId;
    private OtherMessageAdapter adapter;
    private MessagePresenter presenter;
    private MessageNewActivity activity;
    /**
     * Set by setUserVisibleHint; lazyLoad needs it true before it requests anything.
     */
    protected boolean mIsVisible = false;
    /**
     * Becomes true only at the end of onActivityCreated, once the list, presenter and listeners
     * exist.
     */
    private boolean isPrepared = false;
    /**
     * Stays true until the first page arrives or the result is empty; while true, becoming visible
     * triggers a load, and it is reset in onDestroy.
     */
    private boolean isFirstLoad = true;

    public static OtherMessageFragment newInstance(int typeId, AliyunLogBean bean) {
        final OtherMessageFragment fragment = new OtherMessageFragment();
        final Bundle args = new Bundle();
        args.putInt(TYPE_ID_KEY, typeId);
        args.putSerializable("AliyunLogBean", bean);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not MessageNewActivity.
        activity=(MessageNewActivity) context;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            typeId = getArguments().getInt(TYPE_ID_KEY);
            logBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
        }
        //log类
        if (typeId ==2) {
            secondLogBean.setPage_id("message").setPage_par(new AliParBean().setMessagetype("收到的评论"));
        } else if (typeId ==3) {
            secondLogBean.setPage_id("message").setPage_par(new AliParBean().setMessagetype("赞和收藏"));
        }

        initRecyclerView();
        presenter = new MessagePresenter(this);
        // prepare runs for every type and prepareLikes runs only for type 3, both before lazyLoad
        // can issue the first loadMessages.
        presenter.prepare();
        if (typeId == 3) {
            presenter.prepareLikes();
        }
        initClickListeners();
        //订阅展开编辑模式
        subscribeEditMode();
        // If the pager has already called setUserVisibleHint(true), lazyLoad returned early then
        // because isPrepared was false, so this call makes that first load.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read after super so that it reflects the value just passed in.
        if (this.getUserVisibleHint()) {
            mIsVisible = true;
            lazyLoad();
        } else {
            mIsVisible = false;
        }
    }

    private void lazyLoad() {
        LogUtils.log(mIsVisible+"：mIsVisible");
        if (!mIsVisible || !isPrepared) {
            return;
        }
        // Once the first load has finished, becoming visible again does not request anything;
        // later pages come only from onLoadMore.
        if(isFirstLoad) {
            showLoadingState();
            presenter.loadMessages(typeId);
        }
    }

    private void initRecyclerView() {
        adapter = new OtherMessageAdapter();
        //log类
        adapter.setLogBeans(secondLogBean,logBean);
        // Like mode is set before the adapter is attached, so the first rows already show in that
        // mode.
        if (typeId == 3) {
            adapter.setLikeMode();
        }
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(llm);
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setFocusable(false);
        contentBinding.recyclerView.setFocusableInTouchMode(false);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMessages(typeId);
            }

            @Override
            public void onRefresh() {

            }
        });
    }

    @Override
    protected void setupTitle(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        isFirstLoad=true;
    }

    @Override
    public void onRefreshComplete() {
        contentBinding.recyclerView.refreshComplete();
    }

    @Override
    public void showMessages(List<MessageIndexBean.BroadcastMsgBean> broadcasts, List<MessageOtherBean> others) {
        // Only types 2 and 3 post a loaded event, each with its own flag, and the event goes out
        // even when others is null.
        if(typeId ==2){
            RxBus.getInstance().post(48,new RxFragmentLoadedBean().setLoadedTwo(true));//标志第二个tab已经加载完毕
        }
       else if(typeId ==3){
            RxBus.getInstance().post(48,new RxFragmentLoadedBean().setLoadedThree(true));//标志第三个tab已经加载完毕
        }

        if (others != null) {
            // On page 0 the previous rows are cleared and load more is enabled again before the
            // new page is appended.
            if (presenter.getPage() == 0) {
                //弹出数据，加载第一页
                adapter.clear();
                adapter.notifyDataSetChanged();
                contentBinding.recyclerView.setLoadingMoreEnabled(true);
            }
            // Taken before addAll, offset by one for the list header; with 4 rows present and 6
            // arriving, positions 5 to 10 are reported as inserted.
            int size = adapter.getItemCount() + 1;
            adapter.addAll(others);
            adapter.notifyItemRangeInserted(size, others.size());
            contentBinding.recyclerView.loadMoreComplete();
            // The badge is cleared only once, on the first non-null page, and only if the fragment
            // is still attached to the activity.
            if(isFirstLoad) {
                if (activity != null) {
                    activity.clearBadge(typeId);
                }
                isFirstLoad = false;
            }
        }
    }

    private void deleteMessages(String ids) {
        showLoading();
        // The request runs on the IO scheduler and the result is handled on the main thread. The
        // loading overlay is hidden on both completion and error.
        addSubscription(ApiClient.getApiService().deleteMessage(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        Vcode3Bean ack = (Vcode3Bean) o;
                        // Rows are removed only when the response has ret 0; any other reply or an
                        // error leaves the list as it was.
                        if (ack != null && ack.getRet() == 0) {
                            List<MessageOtherBean> beans = adapter.getData();
                            for (int i = 0; i < beans.size(); i++) {
                                if (beans.get(i).isDelete()) {
                                    beans.remove(i);
                                    // Steps back after each removal so the row that slid into the
                                    // freed index is checked too. With rows [a*, b*, c], a is
                                    // removed, i returns to 0, b is removed, and c remains.
                                    i--;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }
                }));
    }

    @Override
    public void showError() {
        showErrorView();
    }

    @Override
    public void showContentState() {
        showContent();
        contentBinding.recyclerView.setVisibility(View.VISIBLE);
        contentBinding.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // An empty result also ends the first load, so showing the tab again does not request
        // again, though the badge is not cleared here.
        isFirstLoad=false;
        showContent();
        contentBinding.recyclerView.setVisibility(View.GONE);
        contentBinding.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        presenter.loadMessages(typeId);
    }

    @Override
    public void attachSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    private void initClickListeners() {
        //全选点击
        contentBinding.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles select-all. Unselecting keeps every row's checkbox visible but unmarks
                // them all; selecting marks every row for deletion.
                if (contentBinding.ivDelete.isSelected()) {
                    contentBinding.ivDelete.setSelected(false);
                    List<MessageOtherBean> beans = adapter.getData();
                    for (int i = 0; i < beans.size(); i++) {
                        MessageOtherBean bean = beans.get(i);
                        bean.setShow(true);
                        bean.setDelete(false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    contentBinding.ivDelete.setSelected(true);
                    List<MessageOtherBean> beans = adapter.getData();
                    for (int i = 0; i < beans.size(); i++) {
                        MessageOtherBean bean = beans.get(i);
                        bean.setShow(true);
                        bean.setDelete(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //删除点击
        contentBinding.tvDelete.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Joins the ids of the marked rows with commas, for example "7,9" when the rows
                // with ids 7 and 9 are marked. With nothing marked, a toast is shown instead of a
                // request.
                String ids = "";
                List<MessageOtherBean> beans = adapter.getData();
                for (int i = 0; i < beans.size(); i++) {
                    MessageOtherBean bean = beans.get(i);
                    if (bean.isDelete()) {
                        if (TextUtils.isEmpty(ids)) {
                            ids = String.valueOf(bean.getId());
                        } else {
                            ids = ids + "," + bean.getId();
                        }
                    }
                }
                if (!TextUtils.isEmpty(ids)) {
                    deleteMessages(ids);
                } else {
                    ToastUtils.showShortToast("至少选择一个要删除项！");
                }
            }
        });
    }

    private void subscribeEditMode() {
        // Event 45 carries the edit flag as a Boolean. True shows the edit bar and every row's
        // checkbox; false hides both, unmarks every row and resets the select-all toggle.
        addSubscription(RxBus.getInstance().toObservable(45, Boolean.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                boolean edit = (Boolean) o;
                if (edit) {
                    contentBinding.editLayout.setVisibility(View.VISIBLE);
                    List<MessageOtherBean> beans = adapter.getData();
                    for (int i = 0; i < beans.size(); i++) {
                        MessageOtherBean bean = beans.get(i);
                        bean.setShow(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    contentBinding.editLayout.setVisibility(View.GONE);
                    List<MessageOtherBean> beans = adapter.getData();
                    for (int i = 0; i < beans.size(); i++) {
                        MessageOtherBean bean = beans.get(i);
                        bean.setShow(false);
                        bean.setDelete(false);
                    }
                    contentBinding.ivDelete.setSelected(false);
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_other;
    }

}
