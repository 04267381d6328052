/*
 * Lists official broadcast messages for one message type inside MessageNewActivity, one page at a
 * time. onActivityCreated reads typeId and the log bean from the arguments, builds the list, and
 * asks a MessagePresenter to load. The presenter answers through the MessageView callbacks, which
 * fill the adapter or switch between the loading, content and error states. Scrolling to the end
 * asks the presenter again, and onRetry repeats the same call after an error. Each showMessages
 * call posts event 48 on RxBus to mark the first tab as loaded.
 */
package cn.zaldemex.p.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.MessageNewActivity;
import cn.zaldemex.app.adapter.OfficialMessageAdapter;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MessageIndexBean;
import cn.zaldemex.p.bean.newbean.MessageOtherBean;
import cn.zaldemex.p.bean.newbean.RxFragmentLoadedBean;
import cn.zaldemex.p.databinding.FragmentMyCollectBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.mvp.view.MessageView;
import cn.zaldemex.p.presenter.MessagePresenter;

import com.example.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.Subscription;

public class OfficialFragment extends BaseLoadFragment<FragmentMyCollectBinding> implements MessageView {

    private static final String TYPE_ID_KEY = "typeId";
    private int typeId;
    private OfficialMessageAdapter adapter;
    private MessagePresenter presenter;
    private MessageNewActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not MessageNewActivity.
        activity=(MessageNewActivity) context;
    }

    /**
     * Keeps typeId and the log bean in the arguments so they are available again when the fragment
     * is recreated.
     */
    public static OfficialFragment newInstance(int typeId, AliyunLogBean bean) {
        final OfficialFragment fragment = new OfficialFragment();
        final Bundle args = new Bundle();
        args.putInt(TYPE_ID_KEY, typeId);
        args.putSerializable("AliyunLogBean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            typeId = getArguments().getInt(TYPE_ID_KEY);
            logBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
        }
        // Tags the secondary log bean with the message page and the broadcast type before
        // initRecyclerView hands it to the adapter.
        secondLogBean.setPage_id("message").setPage_par(new AliParBean().setMessagetype("官方广播"));
        initRecyclerView();
        //请求接口
        showLoadingState();
        // The presenter is created only after the adapter exists, because its callbacks write into
        // the adapter and the list view.
        presenter = new MessagePresenter(this);
        presenter.loadMessages(typeId);
    }


    private void initRecyclerView() {
        adapter = new OfficialMessageAdapter(activity);
        adapter.setLogBean(secondLogBean);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(llm);
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setFocusable(false);
        contentBinding.recyclerView.setFocusableInTouchMode(false);
        // Only load more is wired. onRefresh stays empty because pull refresh is disabled just
        // above.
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
        // Clears the adapter's rows and drops the reference when the fragment is destroyed.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    @Override
    public void onRefreshComplete() {
        contentBinding.recyclerView.refreshComplete();
    }

    @Override
    public void showMessages(List<MessageIndexBean.BroadcastMsgBean> broadcasts, List<MessageOtherBean> others) {
        // The loaded event is posted before the null check, so it fires even when no broadcast
        // list arrives.
        RxBus.getInstance().post(48,new RxFragmentLoadedBean().setLoadedOne(true));//标志第一个tab已经加载完毕
        if (broadcasts != null) {
            // When the presenter reports page 0, old rows are removed and load more is switched
            // back on before the new rows are added.
            if (presenter.getPage() == 0) {
                //弹出数据，加载第一页
                adapter.clear();
                adapter.notifyDataSetChanged();
                contentBinding.recyclerView.setLoadingMoreEnabled(true);
            }
            // Taken before addAll, so it marks where the new rows start, shifted by one for the
            // refresh header. With 10 rows shown and 5 arriving, positions 11 to 15 are reported as inserted.
            int size = adapter.getItemCount() + 1;
            adapter.addAll(broadcasts);
            adapter.notifyItemRangeInserted(size, broadcasts.size());
            // Ends XRecyclerView's load-more state so that reaching the bottom can trigger the
            // next page.
            contentBinding.recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void showError() {
        showErrorView();
    }

    @Override
    protected void onRetry() {
        presenter.loadMessages(typeId);
    }
    @Override
    public void showContentState() {
        showContent();
    }

    @Override
    public void showEmpty() {
        showContent();
    }

    @Override
    public void attachSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_collect;
    }
}
