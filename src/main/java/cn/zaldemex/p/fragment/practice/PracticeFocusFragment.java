/*
 * Shows the followed-content tab as a list of articles, or, when the presenter returns authors
 * instead, as a two-column grid of authors inside a header view. The first load is lazy:
 * loadFirstData runs from both onActivityCreated and setUserVisibleHint, and only the later of the
 * two, with the view ready and the tab visible, reaches the presenter. FocusPresenter then calls
 * back showArticleList or showKolList, which set the visible views and the adapters' contents. A
 * logged-out user gets the empty layout with a login button instead. The presenter's page number
 * is shared state: refresh and updateFollowState set it to 1, and load-more raises it.
 */
package cn.zaldemex.p.fragment.practice;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentPracticeFocusBinding;
import cn.zaldemex.p.databinding.HeaderviewPracticeFoucsKolBinding;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.home.FollowKoLActivity;
import cn.zaldemex.app.adapter.ArticleAdapter;
import cn.zaldemex.app.adapter.KolAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.callback.view.PracticeFocusView;
import cn.zaldemex.p.callback.OnFollowClickListener;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.FocusFindListBean;
import cn.zaldemex.p.bean.newbean.RxKolBean;
import cn.zaldemex.p.bean.newbean.TagArticleDataBean;
import cn.zaldemex.p.presenter.FocusPresenter;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.request.ConcernRequest;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.view.dialog.LoadingDialog;

import com.example.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * Description:发现页下关注的文章与KOL列表
 */

public class PracticeFocusFragment extends BaseLoadFragment<FragmentPracticeFocusBinding> implements PracticeFocusView {

    /**
     * Argument keys written by the factories and read back in onActivityCreated.
     */
    private static final String TAG_NAME = "tagName";
    private static final String TYPE = "type";
    private static final String LOCK_TAG_ID = "lockTagId";
    private static final String POSITION = "tabPosition";
    private static final String JUMP_TYPE = "jump_type";

    /**
     * Together with isPrepared and isLoadFirst, this flag gates loadFirstData. Loading starts only
     * when all three are true.
     */
    protected boolean mIsVisible = false;         // 当前Fragment是否可见
    private boolean isPrepared = false;         // 标志位，View已经初始化完成。
    private boolean isLoadFirst = true;             //标志位，是否需要首次加载
    private FocusPresenter presenter;
    private ArticleAdapter articleAdapter;
    private KolAdapter kolAdapter;
    private String tagName;
    private long pageType;
    private MainActivity mainActivity;
    /**
     * The -1 default does not survive onActivityCreated when arguments exist. Bundle.getLong
     * returns 0 for a missing key, so the one-argument factory leaves this at 0. pageType and
     * tabPosition also become 0, and jumpType becomes null.
     */
    private long lockTagId = -1L;
    private HeaderviewPracticeFoucsKolBinding headerBinding;
    private int tabPosition;

    private String jumpType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the host activity is not a MainActivity. Click
        // handlers and analytics calls use this reference later.
        mainActivity = (MainActivity) context;
    }

    /**
     * Stores only the tag name. A null jump type here lets the lazy load run.
     */
    public static PracticeFocusFragment newInstance(String tagName) {
        PracticeFocusFragment positionFragment = new PracticeFocusFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_NAME, tagName);
        positionFragment.setArguments(bundle);
        return positionFragment;
    }

    /**
     * A non-empty jump_type makes loadFirstData skip the automatic load for this instance.
     */
    public static PracticeFocusFragment newInstance(long type, long lockTagId, String tagName, int position, String jump_type) {
        PracticeFocusFragment positionFragment = new PracticeFocusFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(TYPE, type);
        bundle.putLong(LOCK_TAG_ID, lockTagId);
        bundle.putString(TAG_NAME, tagName);
        bundle.putInt(POSITION, position);
        bundle.putString(JUMP_TYPE, jump_type);

        positionFragment.setArguments(bundle);
        return positionFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getLong(TYPE);
            lockTagId = getArguments().getLong(LOCK_TAG_ID);
            tagName = getArguments().getString(TAG_NAME);
            tabPosition = getArguments().getInt(POSITION);

            jumpType = getArguments().getString(JUMP_TYPE);

            // secondLogBean is inherited. It is set before initRecyclerView because the adapters
            // and the login dialog receive this same bean.
            secondLogBean.setPage_id("discovery")
                    .setPage_par(new AliParBean().setDisname(tagName));
        }
        // The presenter must exist before the recycler view listeners and loadFirstData can call
        // it.
        presenter = new FocusPresenter(this);

        showContent();
        initRecyclerView();
        // isPrepared is set only after initRecyclerView has created headerBinding.
        // setViewsVisibility needs that binding on the logged-out path.
        isPrepared = true;
        loadFirstData();

        LogUtils.log(tagName + "-onActivityCreated");
    }


    /**
     * Logged out: the empty layout is shown and the header is hidden. Logged in: the load is
     * posted 30 ms later on the recycler view. If the login check throws, the load still goes
     * ahead.
     */
    private void loadDataIfLogin() {
        try {
            if (!UserUtils.isLogin()) {
                setViewsVisibility(View.VISIBLE, View.GONE, View.GONE);
            } else {
                contentBinding.recyclerView.postDelayed(() -> presenter.loadData(), 30);
            }
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
            contentBinding.recyclerView.postDelayed(() -> presenter.loadData(), 30);
        }
    }

    /**
     * The first argument sets the empty layout. The second sets the header root and its title, tip
     * and author grid. Each call also binds the login button so that it opens LoadingDialog with
     * the page's log bean.
     */
    private void setViewsVisibility(int viewState1, int viewState2, int viewState3) {
        contentBinding.emptyLayout.setVisibility(viewState1);
        headerBinding.getRoot().setVisibility(viewState2);
        headerBinding.titleView.setVisibility(viewState2);
        headerBinding.tipView.setVisibility(viewState2);
        headerBinding.kolRecyclerView.setVisibility(viewState2);
        contentBinding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(mainActivity,secondLogBean);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    private void initRecyclerView() {
        try {
            articleAdapter = new ArticleAdapter();
            articleAdapter.setLogBean(secondLogBean);
            final LinearLayoutManager manager = new LinearLayoutManager(getContext());
            // Pull-to-refresh and load-more start disabled. They are turned on only after a first
            // page of articles or authors arrives.
            manager.setAutoMeasureEnabled(true);
            headerBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.headerview_practice_foucs_kol, null, false);
            contentBinding.recyclerView.setLayoutManager(manager);
            contentBinding.recyclerView.setHasFixedSize(true);
            contentBinding.recyclerView.setItemAnimator(null);
            contentBinding.recyclerView.setPullRefreshEnabled(false);
            contentBinding.recyclerView.setLoadingMoreEnabled(false);
            contentBinding.recyclerView.setFooterMoreHeightEnabled(true);
            // The header must be added before setAdapter. It holds the author grid that
            // showKolList fills.
            contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
            contentBinding.recyclerView.setAdapter(articleAdapter);
            // The header root starts hidden. setViewsVisibility toggles it along with its child views.
            headerBinding.getRoot().setVisibility(View.GONE);

            // One article click is reported to three analytics sinks. Each report carries the row
            // position and article id.
            articleAdapter.setOnArticleClickListener(new ArticleAdapter.OnArticleClickListener() {
                @Override
                public void onItemClick(int position, int articleId) {
                    EventTracker.onEvent(mainActivity, "Discovery_Article", tagName + "_" + position + "_" + articleId);
                    AnalyticsHelper.logClick("Discovery", " Discovery_Article_" + pageType, "article", articleId, position, System.currentTimeMillis());

                    AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(),"20190610|139", new AliParBean().setE_key("Discovery_Article").setE_index(position)
                            .setE_id(articleId), "article_detail", new AliParBean().setArticleid(articleId));

                }
            });

            contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Refresh restarts from page 1 and resets the list's footer state. Page 1
                    // makes showArticleList clear both adapters before adding rows.
                    presenter.setPage(1);
                    contentBinding.recyclerView.reset();
                    presenter.loadData();
                }

                @Override
                public void onLoadMore() {
                    // The page is raised before loading, so the callback appends. Example: on page
                    // 3, the request asks for page 4.
                    presenter.setPage(presenter.getPage() + 1);
                    presenter.loadData();
                }
            });
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
    }

    /**
     * 判断当前Fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before the view exists. In that case articleAdapter is null and isPrepared
        // is false, so nothing is loaded or submitted.
        if (getUserVisibleHint()) {
            mIsVisible = true;

            loadFirstData();
            // Each time the tab becomes visible with articles already shown, their ids are sent
            // again.
            if (articleAdapter != null && articleAdapter.getData() != null && articleAdapter.getData().size() != 0) {
                submitArticleIds();
            }

        } else {
            mIsVisible = false;
        }
    }

    /**
     * Takes at most the first 10 articles. With 12 loaded, subList(0, 10) covers positions 0 to 9.
     */
    private void submitArticleIds() {
        List<FocusFindListBean> datas;
        if (articleAdapter.getData().size() > 10) {
            datas = articleAdapter.getData().subList(0, 10);
        } else {
            datas = articleAdapter.getData();
        }
        String ids = "";
        // Ids are joined with commas, with a comma before every id but the first. Entries that are null or
        // have no map are skipped. Example: ids 5, 8 and 13 give "5,8,13".
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) != null) {
                if (datas.get(i).getMap() != null) {
                    if (ids.isEmpty()) {
                        ids += datas.get(i).getMap().getId();
                    } else {
                        ids += ("," + datas.get(i).getMap().getId());
                    }
                }

            }
        }

        presenter.loadArticles(ids);
    }

    /**
     * 相应懒加载操作
     */
    private void loadFirstData() {
        LogUtils.log(tagName + "-loadFirstData");
        LogUtils.log(mIsVisible + "：mIsVisible");
        LogUtils.log(isPrepared + "：mIsPrepared");
        LogUtils.log(isLoadFirst + "：isLoadFirst");

        // Returns until the view is built, the tab is visible and no first page has yet arrived.
        // An instance made with a non-empty jump type never auto-loads.
        if (!mIsVisible || !isPrepared || !isLoadFirst) {
            return;
        } else {
            if (TextUtils.isEmpty(jumpType)) {
                loadDataIfLogin();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // headerBinding was created in onActivityCreated, which precedes onResume. The author grid
        // is made non-focusable again on each resume.
        disableFocus(headerBinding.kolRecyclerView);
    }

    @Override
    public void onLoadFailed() {
        // Marks the XRecyclerView footer as failed. Adapter contents stay as they were.
        contentBinding.recyclerView.loadFailed();
    }

    @Override
    public void showArticleList(List<FocusFindListBean> datas) {
        // Page 1 means a fresh list. The empty layout and author header are hidden, both adapters
        // are emptied, and refresh and load-more are enabled.
        if (presenter.getPage() == 1) {
            setViewsVisibility(View.GONE, View.GONE, View.VISIBLE);
            articleAdapter.clear();
            articleAdapter.notifyDataSetChanged();
            contentBinding.recyclerView.setPullRefreshEnabled(true);
            contentBinding.recyclerView.setLoadingMoreEnabled(true);
            if (kolAdapter != null) {
                kolAdapter.clear();
                kolAdapter.notifyDataSetChanged();
            }
        }
        // The insert notification starts two past the current item count. Example: with 20
        // articles already held, the new rows are announced from position 22.
        int position = articleAdapter.getItemCount() + 2;
        articleAdapter.addAll(datas);
        articleAdapter.notifyItemRangeInserted(position, datas.size());
        contentBinding.recyclerView.refreshComplete();
        // Once a page has arrived, later visibility changes no longer trigger the lazy load.
        if (isLoadFirst) {
            isLoadFirst = false;
        }
        // Each new page also resubmits the first ten ids of the whole list, not only of the new
        // rows.
        if (articleAdapter != null && articleAdapter.getData() != null && articleAdapter.getData().size() != 0) {
            submitArticleIds();
        }
    }


    private void disableFocus(View view) {
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    @Override
    public void showKolList(final List<TagArticleDataBean.ResultBean.UserListBean> datas) {
        // An author list replaces any articles. Load-more stays off because authors come as one
        // list, while pull-to-refresh remains on.
        if (articleAdapter != null) {
            articleAdapter.clear();
            articleAdapter.notifyDataSetChanged();
        }
        contentBinding.recyclerView.setPullRefreshEnabled(true);
        contentBinding.recyclerView.setLoadingMoreEnabled(false);
        setViewsVisibility(View.GONE, View.VISIBLE, View.GONE);
        // A new KolAdapter and grid manager are built on each call, replacing the previous ones in
        // the header.
        kolAdapter = new KolAdapter();
        kolAdapter.setLogBean(secondLogBean);

        final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        headerBinding.kolRecyclerView.setLayoutManager(manager);
        headerBinding.kolRecyclerView.setHasFixedSize(true);
        disableFocus(headerBinding.kolRecyclerView);
        headerBinding.kolRecyclerView.setAdapter(kolAdapter);
        kolAdapter.setOnFollowClickListener(new OnFollowClickListener<TagArticleDataBean.ResultBean.UserListBean>() {
            @Override
            public void onItemClick(TagArticleDataBean.ResultBean.UserListBean userBean, final int position) {
                if (userBean != null) {
                    // An isMore of 0 marks a real author, so the click toggles following. Any
                    // other value marks the trailing entry added below, which opens
                    // FollowKoLActivity.
                    if (userBean.getIsMore() == 0) {
                        //点击关注,检查登陆
                        if (UserUtils.checkLogin(mainActivity)) {
                            Integer state = userBean.getIsConcern();
                            if (userBean.getAuthor() != null && state != null) {
                                int followState = state;
                                // Flips 1 to 2 and 2 to 1, and sends any other value unchanged.
                                // Example: isConcern 1 sends 2.
                                if (followState == 1) {
                                    followState = 2;
                                } else if (followState == 2) {
                                    followState = 1;
                                }
                                showLoading();
                                ConcernRequest request = new ConcernRequest();
                                // Nothing is sent without an author and a current follow state.
                                // The loading dialog shown above is hidden on both success and
                                // error.
                                request.request(userBean.getAuthor().getId(), followState, new ConcernRequest.ConcernCallback() {
                                    @Override
                                    public void onSuccess(Integer isConcn) {
                                        // A toast appears only when the server reports the new
                                        // state as 1.
                                        if (isConcn != null && isConcn == 1) {
                                            ToastUtils.showShortToast("\u4e0b\u62c9\u5237\u65b0\u67e5\u770b\u6587\u7ae0\u6570\u636e");
                                        }
                                        hideLoading();
                                        // The server's returned state is stored, not the value
                                        // sent. That row is redrawn and the change is broadcast.
                                        userBean.setIsConcern(isConcn);
                                        kolAdapter.notifyItemChanged(position);
                                        postConcernEvent(userBean, isConcn);
                                    }

                                    @Override
                                    public void onError() {
                                        hideLoading();
                                    }

                                    @Override
                                    public void onSubscribe(rx.Subscription subscription) {

                                    }
                                });
                            }
                        }
                    } else {
                        AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(),"20190610|140", new AliParBean().setE_key("Discovery_KOL").setE_index(100)
                                , "user_list",null);
                        LogUtils.logTag("devlog","---"+secondLogBean.getPage_id());
                        FollowKoLActivity.start(mainActivity,secondLogBean);
                    }
                }
            }
        });
        kolAdapter.setOnKolItemClickListener(new KolAdapter.KolItemClickListener() {
            @Override
            public void onItemClick(int position, int authorId) {
                EventTracker.onEvent(mainActivity, "Discovery_KOL", position + "_KOL_" + authorId);
                AnalyticsHelper.logClick("Discovery", "  Discovery_KOL_" + pageType, "kol_detail", authorId, position, System.currentTimeMillis());

                AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, mainActivity.getIntentLogBean(), "20190610|140", new AliParBean().setE_key("Discovery_KOL").setE_index(position).setKOLid(authorId + "") , "user", new AliParBean().setUserid(authorId));

            }
        });
        // The adapter was just created empty, so this clear has no effect on first use.
        kolAdapter.clear();
        // A non-empty list gets one extra bean with isMore 1 appended to the caller's list, so it
        // appears as the last grid cell. A null or empty list gets no extra entry.
        if (datas != null && datas.size() != 0) {
            TagArticleDataBean.ResultBean.UserListBean bean = new TagArticleDataBean.ResultBean.UserListBean();
            bean.setIsMore(1);
            datas.add(bean);
        }
        kolAdapter.addAll(datas);
        kolAdapter.notifyDataSetChanged();


        // An author list also counts as the first load, stopping further lazy loads.
        if (isLoadFirst) {
            isLoadFirst = false;
        }

    }

    /**
     * Broadcasts the author id and new follow state on RxBus under event code 44, with isWhere set
     * to 1. Other RxBus subscribers receive it.
     */
    private void postConcernEvent(TagArticleDataBean.ResultBean.UserListBean userBean, Integer isconcn) {
        RxKolBean kolBean = new RxKolBean();
        kolBean.setAuthorId(userBean.getAuthor().getId());
        kolBean.setIsConcern(isconcn);
        kolBean.setIsWhere(1);
        RxBus.getInstance().post(44, kolBean);
    }

    /**
     * Applies a follow change made elsewhere. Following (state 1) while no articles are shown
     * reloads page 1 from scratch. Otherwise the change is applied to the matching author in the
     * grid, if one is found.
     */
    public void updateFollowState(Integer state, int authorId) {
        try {
            boolean isEmpty = true;
            boolean myconcern = false;
            if (state != null) {
                if (state == 1) {
                    myconcern = true;
                }
            }
            if (articleAdapter != null && articleAdapter.getData() != null && articleAdapter.getData().size() != 0) {
                isEmpty = false;
            }
            if (myconcern && isEmpty) {
                presenter.setPage(1);
                contentBinding.recyclerView.reset();
                presenter.loadData();
            } else if (kolAdapter != null && kolAdapter.getData() != null && kolAdapter.getData().size() > 0) {
                List<TagArticleDataBean.ResultBean.UserListBean> datas = kolAdapter.getData();
                if (datas == null) return;
                int index = -1;
                // Linear search by author id, which skips the appended entry because it has no
                // author. Example: authorId 7 at the third entry gives index 2, so
                // notifyItemChanged(2).
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getAuthor() != null) {
                        if (authorId == datas.get(i).getAuthor().getId()) {
                            index = i;
                            break;
                        }
                    }
                }
                // An id that is not in the grid leaves the adapter untouched.
                if (index != -1) {
                    datas.get(index).setIsConcern(state);
                    kolAdapter.notifyItemChanged(index);
                }
            }
        } catch (Exception e) {
            // Any exception, such as the view not yet built, is only logged.
            LogUtils.log(e.getMessage());
        }
    }

    @Override
    public void showErrorPage() {
        showErrorView();
    }

    @Override
    public void showContentPage() {
        showContent();
    }

    @Override
    public void showEmptyView() {
        // The empty callback shows the content page rather than an error view. Which rows appear
        // is left to setViewsVisibility.
        showContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log(tagName + "-onDestroy");
        // Restores the lazy-load flags and page 1, so that a new view for this instance would load
        // again from the first page.
        isLoadFirst = true;
        isPrepared = false;
        if (presenter != null) {
            presenter.setPage(1);
        }
        contentBinding.recyclerView.setLoadingMoreEnabled(false);

    }


    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry repeats the request for whatever page the presenter currently holds.
        presenter.loadData();
    }

    @Override
    protected void setupTitle(LinearLayout llBaseTitle) {
        // The base layout's title bar is hidden for this tab.
        llBaseTitle.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_practice_foucs;
    }

    @Override
    public void addSubscription(rx.Subscription subscription) {

    }

}
