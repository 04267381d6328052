/*
 * Shows one author's product comments in a tab that loads only once it is both visible and built.
 * Requests and paging live in KolPresenter, which reports back through the KolCommentView
 * callbacks. The visibility hint and onActivityCreated can arrive in either order, so both call
 * loadIfVisible, and the three flags together gate that first load. After the first page is shown,
 * needLoad stays false, and only load-more and retry request more.
 */
package cn.zaldemex.p.fragment.practice;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentKolBinding;
import cn.zaldemex.p.activity.practice.KolDetailActivity;
import cn.zaldemex.p.adapter.comment.CommentAdapter;
import cn.zaldemex.p.mvp.view.KolCommentView;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MyCommentBean;
import cn.zaldemex.p.presenter.KolPresenter;

import com.example.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.Subscription;

public class KolCommentFragment extends BaseLoadFragment<FragmentKolBinding> implements KolCommentView {
    public static final String AUTHOR_ID_KEY = "authorId";
    public static final String KOL_COMMENT = "kol_comment";
    /**
     * Cast in onAttach without a type check, so a host that is not a KolDetailActivity throws a
     * ClassCastException there.
     */
    private KolDetailActivity activity;
    private KolPresenter presenter;
    private int authorId;
    private XRecyclerView recyclerView;
    private CommentAdapter adapter;
    /*滑动到此界面在加载数据*/
    protected boolean mIsVisible = false;
    /**
     * Set only after the list and presenter exist, so a visibility hint that arrives earlier
     * cannot start a request.
     */
    private boolean isViewCreated = false;
    /**
     * Cleared by the first showComments, so later visibility changes do not reload or reset the
     * list.
     */
    private boolean needLoad = true;

    public KolCommentFragment() {
    }

    /**
     * The log bean travels as a Serializable argument and is read back in onActivityCreated.
     */
    public static KolCommentFragment newInstance(int authorId, AliyunLogBean aliyunLogBean) {

        KolCommentFragment fragment = new KolCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(AUTHOR_ID_KEY, authorId);
        bundle.putSerializable("AliyunLogBean",aliyunLogBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kol;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            authorId = getArguments().getInt(AUTHOR_ID_KEY);
            // logBean must be read before initRecyclerView, which hands it to the adapter.
            logBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
            // Tags the inherited secondLogBean with the "user" page and this author's id before
            // the adapter receives it.
            secondLogBean.setPage_id("user").setPage_par(new AliParBean().setUserid(authorId));
        }
        recyclerView = contentBinding.xrvList;
        initRecyclerView();
        // The presenter must exist before loadIfVisible, because loadData calls it.
        presenter = new KolPresenter(this);
        isViewCreated = true;
        loadIfVisible();
    }

    /**
     * 点击重试按钮
     */
    @Override
    protected void onRetry() {
        // Retries with the presenter's current paging, without showing the loading state again.
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (KolDetailActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it, and the load is tried only on the visible
        // branch.
        if (getUserVisibleHint()) {
            mIsVisible = true;
            //对用户可见时
            loadIfVisible();
        } else {
            mIsVisible = false;
            //对用户不可见时
        }
    }

    private void loadIfVisible() {
        // Example: the tab becomes visible before its views exist, so nothing loads;
        // onActivityCreated then finds all three true and loads.
        if (mIsVisible && isViewCreated && needLoad) {
            showLoadingState();
            loadData();
        }
    }

    @Override
    protected void setupTitle(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The KOL_COMMENT tag is passed to the shared comment adapter, and both log beans are set
        // before the adapter is attached.
        adapter = new CommentAdapter(this, KOL_COMMENT);
        adapter.setSecondLogBean(secondLogBean);
        adapter.setLogBean(logBean);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is not changed here; the presenter decides which page loadComments
                // fetches.
                loadData();
            }
        });

    }

    @Override
    public void showComments(List<MyCommentBean.ResultBean> list) {
        // Comment paging is read as starting at 0, so only the first page clears the old rows.
        if (presenter.getCommentPage() == 0) {
            adapter.clear();
        }
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
        // Once any page has been shown, loadIfVisible never fires again.
        needLoad = false;
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onLoadSuccess() {
        //请求成功，有数据显示 rv，隐藏 tv
        showContent();
        // The empty-text view and the list share the screen, so each result state sets both.
        contentBinding.xrvList.setVisibility(View.VISIBLE);
        contentBinding.tvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onLoadEmpty() {
        //请求成功，无数据显示提示文字
        showContent();
        contentBinding.xrvList.setVisibility(View.GONE);
        contentBinding.tvEmpty.setVisibility(View.VISIBLE);
        // Shown in place of the list when the author has no comments.
        contentBinding.tvEmpty.setText("TA还没有发表过产品评论哦(⊙o⊙)");

    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Subscriptions created by the presenter are handed back here so the base fragment tracks
        // them with its own.
        addSubscription(subscription);
    }

    private void loadData() {
        presenter.loadComments(authorId);
    }

    @Override
    public void showNoMoreComments() {
        // Tells the list there are no more pages, so load-more stops asking.
        contentBinding.xrvList.noMoreLoading();
    }
}
