/*
 * Shows one author's articles in a tab, with requests and paging kept in KolPresenter and results
 * returned through the KolFindView callbacks. Unlike the visibility-gated path, onActivityCreated
 * requests articles directly as soon as the list and presenter exist. setUserVisibleHint can still
 * start a load through loadIfVisible while needLoad is true. The presenter's page starts each
 * screen at 1, which replaces the rows, and higher pages append. Follow-state changes are written
 * onto the author bean and broadcast on the bus.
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
import cn.zaldemex.app.adapter.KolFindAdapter;
import cn.zaldemex.p.mvp.view.KolFindView;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AuthorListBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.presenter.KolPresenter;

import com.example.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.Subscription;

public class KolFindFragment extends BaseLoadFragment<FragmentKolBinding> implements KolFindView {

    public static final String AUTHOR_ID_KEY = "authorId";
    /**
     * Cast in onAttach without a type check. initRecyclerView also reads the log bean from it, so
     * the host must be a KolDetailActivity.
     */
    private KolDetailActivity activity;
    private KolPresenter presenter;
    private int authorId;
    private XRecyclerView recyclerView;
    private KolFindAdapter adapter;

    /*滑动到此界面在加载数据*/
    protected boolean mIsVisible = false;
    private boolean isViewCreated = false;
    /**
     * Stays true until the first showArticles, so the visibility path can request again before the
     * first response arrives.
     */
    private boolean needLoad = true;

    public KolFindFragment() {
    }

    /**
     * Only the author id is passed as an argument; the log bean comes from the host activity
     * instead.
     */
    public static KolFindFragment newInstance(int authorId) {

        KolFindFragment fragment = new KolFindFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(AUTHOR_ID_KEY, authorId);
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
            // Tags the inherited secondLogBean with the "user" page and this author's id before
            // the adapter gets it.
            secondLogBean.setPage_id("user").setPage_par(new AliParBean().setUserid(authorId));
        }
        recyclerView = contentBinding.xrvList;
        initRecyclerView();
        // The presenter is created after initRecyclerView, so the load listener works only once it
        // exists, and it exists before the direct request.
        presenter = new KolPresenter(this);
        isViewCreated = true;
        // This first request does not wait for visibility and does not show the loading state.
        presenter.loadArticles(authorId);
    }

    /**
     * 点击重试按钮
     */
    @Override
    protected void onRetry() {
        // Retries with whatever page the presenter currently holds.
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
        // Here the gate can only add a request on top of the one started in onActivityCreated, and
        // only while no page has been shown.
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
        adapter = new KolFindAdapter();
        // Reads the host's log bean, so onAttach must already have stored the activity.
        adapter.setLogBeans(secondLogBean, activity.getAliyunLogBean());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Removing the item animator stops the default change animations when whole pages are
        // replaced or appended.
        recyclerView.setItemAnimator(null);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets the presenter to page 1 and calls the list's reset before reloading, so
                // the response replaces the rows.
                presenter.setPage(1);
                recyclerView.reset();
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Advances the presenter's page before the request; with pages of articles, the
                // second load-more asks for page 3.
                presenter.setPage(presenter.getPage() + 1);
                loadData();
            }
        });
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void showArticles(List<TagArticleListItemBean> list) {
        // Page 1 replaces the old rows, and any higher page appends.
        if (presenter.getPage() == 1) {
            adapter.clear();
        }
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
        // After the first shown page, visibility changes no longer trigger loads.
        needLoad = false;
    }

    @Override
    public void onLoadFailed() {
        //网络请求出错，显示错误控件
        showErrorView();
    }

    @Override
    public void onLoadSuccess() {
        //请求成功，有数据显示 rv，隐藏 tv
        showContent();
        // The list and the empty-text view share the screen, so each result state sets both.
        contentBinding.xrvList.setVisibility(View.VISIBLE);
        contentBinding.tvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onLoadEmpty() {
        //请求成功，无数据显示提示文字
        showContent();
        contentBinding.xrvList.setVisibility(View.GONE);
        contentBinding.tvEmpty.setVisibility(View.VISIBLE);
        // Shown in place of the list when the author has no articles.
        contentBinding.tvEmpty.setText("TA还没有发表过文章哦(⊙o⊙)");

    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Subscriptions created by the presenter are handed back so the base fragment tracks them.
        addSubscription(subscription);
    }

    private void loadData() {
        presenter.loadArticles( authorId);
    }

    @Override
    public void showNoMoreArticles() {
        // Stops load-more requests once the presenter reports there are no more pages.
        recyclerView.noMoreLoading();
    }

    @Override
    public void onConcernChanged(AuthorListBean.ResultBean.AuthorInfoBean starListBean, Integer status) {
        // A null bean is ignored. Otherwise the new follow status is set on the bean, and the bean
        // is posted on the bus with code 39 for other screens listening to that code.
        if (starListBean != null) {
            starListBean.setIsConcern(status);
            RxBus.getInstance().post(39, starListBean);
        }
    }
}
