/*
 * Shows one author's videos in a paged list and loads the first page lazily. A request goes out
 * only once the fragment is visible to the user and its views and presenter are set up.
 * setUserVisibleHint and onActivityCreated each record their half of that condition and then call
 * loadIfVisible, so whichever of the two runs last sends the request. KolVideoPresenter then
 * reports back through the KolVideoView methods here to fill, extend, empty or end the list.
 * bindRequest hands each request's subscription to the base class through addSubscription.
 */
package cn.zaldemex.p.fragment.practice;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.KolDetailActivity;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.VideoBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

import cn.zaldemex.app.adapter.KolVideoAdapter;
import cn.zaldemex.p.databinding.FragmentKolBinding;
import cn.zaldemex.p.contract.view.KolVideoView;
import cn.zaldemex.p.presenter.KolVideoPresenter;
import cn.zaldemex.p.view.RecyclerHelper;

import me.jingbin.library.ByRecyclerView;

import rx.Subscription;

/**
 * desc   : KOL视频
 */
public class KolVideoFragment extends BaseLoadFragment<FragmentKolBinding> implements KolVideoView {
    public static final String KOL_COMMENT = "kol_comment";
    /**
     * Argument key under which newInstance stores the author id and onActivityCreated reads it
     * back.
     */
    public static final String AUTHOR_ID = "authorId";
    public KolDetailActivity activity;
    public ByRecyclerView xRecyclerView;
    public KolVideoAdapter adapter;
    public KolVideoPresenter presenter;
    public int authorId;

    /**
     * fragment判断是否可见
     */
    public boolean mIsVisible = false;
    //判断adapter是否初始化完毕
    public boolean isViewCreated = false;
    /**
     * Starts true so the first visible moment triggers a load. It is cleared once a load starts
     * and again when results arrive, so returning to this page does not fetch again.
     */
    public boolean needsLoad = true;


    private void loadData() {
       presenter.requestVideos(authorId);
    }

    /**
     * All three flags must hold. needsLoad is cleared right after the request, so repeated
     * visibility hints send only one request.
     */
    private void loadIfVisible() {
        if (mIsVisible && isViewCreated && needsLoad) {
            showLoadingState();
            loadData();
            needsLoad = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a KolDetailActivity. The stored
        // activity is later used as the context for RecyclerHelper.setup.
        this.activity = (KolDetailActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mIsVisible = true;
            loadIfVisible();
        } else {
            mIsVisible = false;
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, authorId stays 0 and that id is the one requested.
            authorId = getArguments().getInt(AUTHOR_ID);
            logBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
        }
        xRecyclerView = contentBinding.mRecyclerView;

        initRecyclerView();
        // The presenter must exist before isViewCreated becomes true, because loadIfVisible below
        // may call loadData, which uses it.
        presenter = new KolVideoPresenter(this);
        isViewCreated = true;
        loadIfVisible();
    }

    private void initRecyclerView() {
        RecyclerHelper.setup(activity, contentBinding.mRecyclerView);
        adapter = new KolVideoAdapter();
        adapter.setLogBean(secondLogBean);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setOnLoadMoreListener(new KolVideoLoadMoreListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kol;
    }


    @Override
    public void showVideos(VideoBean bean) {
        if (bean.getAuthorInfo()!=null){
            adapter.setUserName(bean.getAuthorInfo().getNickname());
        }
        // Page 1 replaces the list contents. Any later page is appended, and the load-more footer
        // is told it finished.
        if (presenter.getPage() == 1) {
            adapter.setData(bean.getList());
        } else {
            adapter.addData(bean.getList());
            xRecyclerView.loadMoreComplete();
        }
        needsLoad = false;
    }

    @Override
    public void showContent() {
        super.showContent();
        contentBinding.mRecyclerView.setVisibility(View.VISIBLE);
        contentBinding.tvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showErrorState() {
        showErrorView();
    }

    @Override
    public void setupTitle(LinearLayout linearLayout) {
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindRequest(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void showEmptyState() {
        // This calls the base showContent rather than this class's override, so the content state
        // is shown with the list hidden and only the empty text visible.
        super.showContent();
        contentBinding.mRecyclerView.setVisibility(View.GONE);
        contentBinding.tvEmpty.setVisibility(View.VISIBLE);
        contentBinding.tvEmpty.setText("TA还没有发表过视频哦(⊙o⊙)");
    }

    @Override
    public void finishLoadMore() {
        // Marks load-more as ended on the list when the presenter reports there is nothing more to
        // fetch.
        xRecyclerView.loadMoreEnd();
    }

    /**
     * Arguments go into a Bundle so they survive recreation of the fragment. onActivityCreated
     * reads them back under the same keys.
     */
    public static KolVideoFragment newInstance(int userId,AliyunLogBean aliyunLogBean) {
        KolVideoFragment fragment = new KolVideoFragment();
        Bundle args = new Bundle();
        args.putInt(AUTHOR_ID, userId);
        args.putSerializable("AliyunLogBean", aliyunLogBean);
        fragment.setArguments(args);
        return fragment;
    }
}
