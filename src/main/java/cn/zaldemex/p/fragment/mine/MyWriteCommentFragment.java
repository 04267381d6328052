/*
 * Lists the current user's own comments in six tabbed categories, fetching pages from the comments
 * API and showing them in an XRecyclerView. The first load waits until the fragment is both
 * visible and has built its views. After that, tab changes, pull-to-refresh, load-more, retry and
 * an RxBus message with code 28 each call loadData with the current tname, type and page cursor.
 * Each tab switch installs a fresh adapter, and a response is dropped if the adapter changed while
 * its request was in flight. Each first-page result posts an event with code 47 carrying the
 * selected tab's label.
 */
package cn.zaldemex.p.fragment.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.MyWriteCommentBinding;
import cn.zaldemex.p.activity.mine.MyWriteActivity;
import cn.zaldemex.p.adapter.comment.CommentAdapter;
import cn.zaldemex.p.adapter.comment.CommentTypeAdapter;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.p.listener.TabSelectedListener;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MyCommentBean;
import cn.zaldemex.p.bean.newbean.RxFragmentLoadedBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;

import com.example.xrecyclerview.XRecyclerView;

import java.util.Arrays;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 我的/我写的/评论.
 */

public class MyWriteCommentFragment extends BaseLoadFragment<MyWriteCommentBinding> {

    /**
     * Host activity, set in onAttach; used as the Context for inflating tag views and for the
     * layout manager.
     */
    private MyWriteActivity activity;
    /**
     * Tab labels indexed by tab position; showResult reads it to name the active tab in the loaded
     * event.
     */
    private List<String> tabNames = Arrays.asList("产品", "成分", "文章", "评论", "对比", "投票");
    private int position = 0;
    /**
     * Category key sent to the API and handed to each new adapter; "goods" matches the tab
     * selected at start.
     */
    private String tname = "goods";
    /**
     * Paging cursor: 0 requests the first page, and later values are the action id taken from the
     * last item of the previous page.
     */
    private int page = 0;
    private cn.zaldemex.p.base.adapter.BaseRecyclerAdapter adapter;
    /**
     * Action id of the last item of the most recent page that had one; onLoadMore copies it into
     * page.
     */
    private int size;
    protected boolean mIsVisible = false;
    /**
     * Extra filter sent with the request: 1 on the comment tab, 3 on the compare tab, null on the
     * others.
     */
    private Integer type;
    private LinearLayoutManager layoutManager;
    /**
     * Set only after the views are built, so a visibility hint that arrives earlier cannot start a
     * load against views that do not exist yet.
     */
    private boolean dataLoaded = false;
    /**
     * Cleared by the first page-0 result, so later visibility changes do not reload the list.
     */
    private boolean firstLoad = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MyWriteActivity; any other host throws
        // ClassCastException here.
        activity = (MyWriteActivity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_write_commet;
    }

    @Override
    protected void setupTitle(LinearLayout bambooTitleContainer) {
        bambooTitleContainer.setVisibility(View.GONE);
    }

    /**
     * The log bean is kept in the arguments and read back in onActivityCreated, which also covers
     * a fragment that the framework recreates.
     */
    public static MyWriteCommentFragment newInstance(AliyunLogBean logBean) {
        MyWriteCommentFragment fragment = new MyWriteCommentFragment();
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
        // Page-level log data for this screen; the adapters receive this same secondLogBean.
        secondLogBean.setPage_id("my_write")
                .setPage_par(new AliParBean().setWritetype("我的评论"));
        initViews();
        registerRxBus();
        // Marking the views ready and then checking visibility covers the case where the
        // visibility hint arrived before the views existed.
        dataLoaded = true;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible loads only through loadIfVisible, so a tab that becomes visible again
        // after its first load keeps its list.
        if (getUserVisibleHint()) {
            mIsVisible = true;
            loadIfVisible();
        } else {
            mIsVisible = false;
        }
    }

    // 可见、视图已初始化且尚未首次加载时才加载
    private void loadIfVisible() {
        if (!mIsVisible || !dataLoaded || !firstLoad) {
            return;
        } else {
            showLoadingState();
            loadData();
        }
    }

    public View createTagView(String text) {
        // Inflated without a parent because the TabLayout attaches it as the tab's custom view.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_writed_tag, null);
        TextView tvCommentTag = view.findViewById(R.id.tv_comment_tag);
        tvCommentTag.setText(text);
        return view;
    }

    private void initViews() {
        final List<String> tabNames = Arrays.asList("产品", "成分", "文章", "评论", "对比", "投票");
        for (int i = 0; i < tabNames.size(); i++) {
            TabLayout.Tab tab = contentBinding.tabLayout.newTab();
            contentBinding.tabLayout.addTab(tab.setCustomView(createTagView(tabNames.get(i))));
        }
        // The first tab's custom view is marked selected by hand so its tag looks active before
        // any selection event; position starts at 0 to match.
        if (contentBinding.tabLayout.getTabAt(0) != null && contentBinding.tabLayout.getTabAt(0).getCustomView() != null) {
            contentBinding.tabLayout.getTabAt(0).getCustomView().setSelected(true);
            position = 0;
        }
        contentBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            protected void onSelected(TabLayout.Tab tab) {
                // switchTab starts an asynchronous request whose result arrives later on the main
                // thread, so the position set on the next line is already in place when showResult
                // reads it.
                switchTab(tab.getPosition());
                position = tab.getPosition();
            }
        });
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // 以上一页最后一条的 action id 作为下一页的起点
                page = size;
                // For example, if the last loaded item's action id is 812, the next request is
                // sent with page 812 and a size of 20.
                loadData();
            }
        });
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        // The starting adapter matches the goods tab; both log beans are passed so its rows can
        // log with page context.
        adapter = new CommentAdapter(this, tname);
        ((CommentAdapter) adapter).setSecondLogBean(secondLogBean);
        ((CommentAdapter) adapter).setLogBean(logBean);
        contentBinding.recyclerView.setAdapter(adapter);
    }

    private void switchTab(int position) {
        // Each case sets the API key, the optional type and a new adapter: CommentAdapter for
        // goods and CommentTypeAdapter for the rest. A position outside 0 to 5 leaves all three
        // unchanged and only reloads.
        switch (position) {
            case 0:
                tname = "goods";
                type = null;
                adapter = new CommentAdapter(this, tname);
                ((CommentAdapter) adapter).setSecondLogBean(secondLogBean);
                ((CommentAdapter) adapter).setLogBean(logBean);
                break;
            case 1:
                tname = "composition";
                type = null;
                adapter = new CommentTypeAdapter(this, tname);
                ((CommentTypeAdapter) adapter).setSecondLogBean(secondLogBean);
                ((CommentTypeAdapter) adapter).setLogBean(logBean);
                break;
            case 2:
                tname = "article";
                type = null;
                adapter = new CommentTypeAdapter(this, tname);
                ((CommentTypeAdapter) adapter).setSecondLogBean(secondLogBean);
                ((CommentTypeAdapter) adapter).setLogBean(logBean);
                break;
            case 3:
                tname = "comment";
                type = 1;
                adapter = new CommentTypeAdapter(this, tname);
                ((CommentTypeAdapter) adapter).setSecondLogBean(secondLogBean);
                ((CommentTypeAdapter) adapter).setLogBean(logBean);
                break;
            case 4:
                tname = "compare";
                type = 3;
                adapter = new CommentTypeAdapter(this, tname);
                ((CommentTypeAdapter) adapter).setSecondLogBean(secondLogBean);
                ((CommentTypeAdapter) adapter).setLogBean(logBean);
                break;
            case 5:
                tname = "pk";
                type = null;
                adapter = new CommentTypeAdapter(this, tname);
                ((CommentTypeAdapter) adapter).setSecondLogBean(secondLogBean);
                ((CommentTypeAdapter) adapter).setLogBean(logBean);
                break;
        }
        // The new adapter empties the list at once, and any response still in flight for the old
        // tab now fails the identity check in loadData.
        contentBinding.recyclerView.setAdapter(adapter);
        // The new tab starts from its first page rather than from the previous tab's cursor.
        page = 0;
        contentBinding.recyclerView.reset();
        showLoading();
        loadData();
    }

    @Override
    protected void onRetry() {
        // Retries with the tab, type and cursor that were current when the load failed.
        loadData();
    }

    private void loadData() {
        // Records which adapter the request belongs to, so that onNext can drop results for a tab
        // that has since been left.
        final cn.zaldemex.p.base.adapter.BaseRecyclerAdapter requestAdapter = adapter;
        addSubscription(ApiClient.getApiService().getComments(tname, type, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyCommentBean>() {
                    @Override
                    public void onNext(MyCommentBean myCommentBean) {
                        if (requestAdapter != adapter) {
                            return;
                        }
                        showResult(myCommentBean);
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so the loading state clears even when
                        // showResult returned early for an empty page.
                        hideLoading();
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        contentBinding.recyclerView.refreshComplete();
                        // When a load-more fails, or rows are already shown, only the spinner
                        // stops and the list stays; the error view appears only when the first
                        // page fails with nothing on screen.
                        if (page == 0 && adapter.getItemCount() == 0) {
                            showErrorView();
                        }
                    }

                    public void showResult(MyCommentBean myCommentBean) {
                        contentBinding.recyclerView.setPullRefreshEnabled(true);
                        contentBinding.recyclerView.setLoadingMoreEnabled(true);
                        if (page == 0) {
                            if (firstLoad) {
                                firstLoad = false;
                            }
                            // Posted for every first-page result, empty or not, with the label of
                            // the selected tab.
                            RxBus.getInstance().post(47, new RxFragmentLoadedBean().setLoadedTwo(true).setCommenttype(tabNames.get(position)));
                            if (myCommentBean == null || myCommentBean.getResult() == null || myCommentBean.getResult().size() <= 0) {
                                // An empty first page swaps in an empty-state adapter; the next
                                // non-empty first page puts the real adapter back.
                                contentBinding.recyclerView.setAdapter(EmptyAdapter.create(contentBinding.recyclerView, 2));
                                contentBinding.recyclerView.refreshComplete();
                                return;
                            }
                            // Puts the real adapter back in case the empty-state adapter was
                            // showing, then clears the old rows so that a refresh replaces them
                            // instead of appending.
                            contentBinding.recyclerView.setAdapter(adapter);
                            adapter.clear();
                        } else {
                            if (myCommentBean == null || myCommentBean.getResult() == null || myCommentBean.getResult().size() == 0) {
                                // An empty later page marks the end of the list and leaves the
                                // existing rows in place.
                                contentBinding.recyclerView.noMoreLoading();
                                return;
                            }
                        }
                        adapter.addAll(myCommentBean.getResult());
                        adapter.notifyDataSetChanged();
                        contentBinding.recyclerView.refreshComplete();
                        if (page == 0) {
                            // A refresh or tab switch scrolls back to the top instead of staying
                            // in the middle of the list.
                            layoutManager.scrollToPositionWithOffset(0, 0);
                        }
                        // The cursor advances only when the last item has an action; otherwise
                        // size keeps its previous value and the next load-more sends the same
                        // cursor again.
                        if (myCommentBean.getResult().get(myCommentBean.getResult().size() - 1).getAction() != null) {
                            size = myCommentBean.getResult().get(myCommentBean.getResult().size() - 1).getAction().getId();
                        }
                    }
                }));
    }

    private void registerRxBus() {
        addSubscription(RxBus.getInstance()
                .toObservable(28, RxBusBaseMessage.class)
                .subscribe(message -> {
                    // Any message with code 28 reloads the current tab from its first page.
                    contentBinding.recyclerView.reset();
                    page = 0;
                    loadData();
                }));
    }
}
