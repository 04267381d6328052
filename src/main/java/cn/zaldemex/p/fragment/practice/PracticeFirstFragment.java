/*
 * Shows one discovery tab: a pull-to-refresh, paged article list with four header rows above it.
 * The headers are hot topics, two short article lists and a horizontal row of recommended users
 * with follow buttons. A PracticePresenter3 built with this fragment as its view fetches the data
 * and reports back through the PracticeView3 callbacks, each of which fills one part of the page;
 * setArticleList hands back a list whose first ten ids are sent to loadArticleData. Loading starts
 * once the views exist and again whenever the page becomes visible, until the first article page
 * arrives. Follow toggles go through ConcernRequest, update the shared userList, may drop the user
 * from the row and broadcast the change on RxBus.
 */
package cn.zaldemex.p.fragment.practice;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentPracticeNewBinding;
import cn.zaldemex.p.databinding.HeaderPracticeRecommendBinding;
import cn.zaldemex.p.databinding.HeaderPracticeTwoBinding;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.home.FollowKoLActivity;
import cn.zaldemex.app.adapter.ArticleAdapter;
import cn.zaldemex.app.adapter.HotTopicAdapter;
import cn.zaldemex.app.adapter.KolAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.contract.view.PracticeView3;
import cn.zaldemex.p.callback.OnFollowClickListener;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.BannerAndKeyWorldBean;
import cn.zaldemex.p.bean.newbean.RxKolBean;
import cn.zaldemex.p.bean.newbean.TagArticleDataBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.request.ConcernRequest;
import cn.zaldemex.p.presenter.PracticePresenter3;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.LogUtils;

import com.example.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The content layout is reached through contentBinding, and the base class also supplies
 * secondLogBean and the loading, error and content states used below.
 */
public class PracticeFirstFragment extends BaseLoadFragment<FragmentPracticeNewBinding> implements PracticeView3 {
    /**
     * Header holding the horizontal hot-topic row filled by showHotTopics; added first, so it sits
     * at the top of the list.
     */
    private HeaderPracticeRecommendBinding firstRecommendHeaderBinding;
    /**
     * Header whose nested list shows the articles from showFirstTwoHeaderArticles; the second
     * header added.
     */
    private HeaderPracticeTwoBinding firstTwoHeaderBinding;
    /**
     * Same layout as firstTwoHeaderBinding, filled by showSecondTwoHeaderArticles; the third
     * header.
     */
    private HeaderPracticeTwoBinding secondTwoHeaderBinding;
    /**
     * Header with the horizontal user row driven by kolAdapter in showUserList; the last header,
     * just above the main articles.
     */
    private HeaderPracticeRecommendBinding secondRecommendHeaderBinding;
    /**
     * Articles last handed to setArticleList; their first ten ids are requested again each time
     * the page becomes visible.
     */
    private List<TagArticleListItemBean> articleList;
    /**
     * Created by the first showUserList call and set to null in onDestroy, so the next call builds
     * it and its listeners again.
     */
    private KolAdapter kolAdapter;
    /**
     * Host activity captured in onAttach; used for event logging, the intent log bean and starting
     * FollowKoLActivity.
     */
    private MainActivity mainActivity;
    private ArticleAdapter articleAdapter;
    /**
     * True while setUserVisibleHint last reported the page as visible.
     */
    protected boolean mIsVisible = false;
    private boolean isPrepared = false; // 视图初始化完成后才允许加载数据
    /**
     * Stays true until showArticles first runs, and is set back to true in onDestroy.
     */
    private boolean isLoadFirst = true;
    private static final String TAG_NAME_KEY = "tagName";
    private static final String TYPE_KEY = "type";
    /**
     * Read from the arguments in onActivityCreated; passed to every loadData call and into the
     * analytics keys.
     */
    private long typeId;
    private String tagName;
    private PracticePresenter3 presenter;
    /**
     * Full list of users behind the horizontal row, which shows at most its first 11 plus a
     * trailing more entry. Replaced on refresh, appended to otherwise, and shrunk by removeUser.
     */
    private List<TagArticleDataBean.ResultBean.UserListBean> userList = new ArrayList<>();
    /**
     * Set from the size of each showUserList batch and cleared by setNoMore. removeUser reads it
     * to choose between fetching more users and showing what is left.
     */
    private boolean hasMore = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to be MainActivity; any other host makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) context;
    }

    /**
     * Stores typeId and tagName in the fragment arguments, which Android keeps across recreation,
     * so onActivityCreated can read them back.
     */
    public static PracticeFirstFragment newInstance(long typeId, String tagName) {
        PracticeFirstFragment practiceFragment = new PracticeFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(TYPE_KEY, typeId);
        bundle.putString(TAG_NAME_KEY, tagName);
        practiceFragment.setArguments(bundle);
        return practiceFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments typeId stays 0, tagName stays null and the log bean keeps its earlier
        // page fields.
        if (getArguments() != null) {
            typeId = getArguments().getLong(TYPE_KEY);
            tagName = getArguments().getString(TAG_NAME_KEY);

            // Sets the shared log bean's page to discovery with the tag name before initViews
            // hands the same bean to the adapters.
            secondLogBean.setPage_id("discovery").setPage_par(new AliParBean().setDisname(tagName));
        }

        // Created before initViews, since the refresh and load-more listeners and the delayed load
        // below all call it.
        presenter = new PracticePresenter3(this);

        // The views are built before isPrepared is set, so loadFirstData cannot load into views
        // that do not exist yet.
        initViews();
        isPrepared = true;
        showLoadingState();
        // This load runs whatever the visibility. loadFirstData may post a second one until the
        // first articles arrive.
        contentBinding.recyclerView.postDelayed(() -> presenter.loadData(typeId), 30);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void setupTitle(LinearLayout h) {
        // Hides the title row supplied by the base class; this page shows none.
        h.setVisibility(View.GONE);

    }

    @Override
    public int getLayoutId() {
        // Layout behind contentBinding; it holds the XRecyclerView used throughout.
        return R.layout.fragment_practice_new_list;
    }

    /**
     * Banner data is ignored; this page draws no banner.
     */
    @Override
    public void onBannerLoaded(BannerAndKeyWorldBean bannerAndKeyWorldBean) {

    }

    @Override
    public void onEmptyLoaded() {

    }

    @Override
    public void onSubscribed(rx.Subscription subscription) {

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Resets the load flags and the presenter page to 1 and drops kolAdapter. A new view then
     * starts as on first creation: the first visible load runs again and showUserList builds a
     * fresh adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log(tagName + "-onDestroy");
        isLoadFirst = true;
        isPrepared = false;
        kolAdapter = null;
        // presenter is still null when onActivityCreated never ran.
        if (presenter != null) {
            presenter.setPage(1);
        }
    }

    /**
     * Inflates the four headers and wires the main list and its listeners. Any exception is only
     * logged, so a failure partway leaves the later steps, such as the adapter or listeners,
     * unset.
     */
    private void initViews() {
        try {
            // Each header is inflated with no parent; addHeaderView below attaches it to the list.
            firstTwoHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    R.layout.headerview_practice_first_two, null, false);
            firstRecommendHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    R.layout.headerview_practice_first_recommend, null, false);
            secondTwoHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    R.layout.headerview_practice_first_two, null, false);
            secondRecommendHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    R.layout.headerview_practice_first_recommend, null, false);

            // Headers and their nested lists are made unfocusable, and onResume repeats this.
            disableFocus(secondTwoHeaderBinding.getRoot());
            disableFocus(firstRecommendHeaderBinding.getRoot());
            disableFocus(firstTwoHeaderBinding.getRoot());
            disableFocus(secondRecommendHeaderBinding.getRoot());
            disableFocus(secondRecommendHeaderBinding.recyclerView);
            disableFocus(firstTwoHeaderBinding.recyclerView);
            disableFocus(secondTwoHeaderBinding.recyclerView);
            disableFocus(firstRecommendHeaderBinding.recyclerView);

            // Main article adapter; it shares secondLogBean with every other adapter here.
            articleAdapter = new ArticleAdapter();
            articleAdapter.setLogBean(secondLogBean);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setAutoMeasureEnabled(true);
            contentBinding.recyclerView.setLayoutManager(layoutManager);
            contentBinding.recyclerView.setHasFixedSize(true);
            // With no item animator, the clear-and-insert in showArticles redraws without
            // animation.
            contentBinding.recyclerView.setItemAnimator(null);
            contentBinding.recyclerView.setPullRefreshEnabled(true);
            contentBinding.recyclerView.setFooterMoreHeightEnabled(true);
            // The order of these calls sets the page order: hot topics, first articles, second
            // articles, users, then the main articles.
            contentBinding.recyclerView.addHeaderView(firstRecommendHeaderBinding.getRoot());
            contentBinding.recyclerView.addHeaderView(firstTwoHeaderBinding.getRoot());
            contentBinding.recyclerView.addHeaderView(secondTwoHeaderBinding.getRoot());
            contentBinding.recyclerView.addHeaderView(secondRecommendHeaderBinding.getRoot());

            contentBinding.recyclerView.setAdapter(articleAdapter);

            // Logged positions continue after the header lists: the first header logs from 0, the
            // second from position+4 and this list from position+8. With 10 or more articles only
            // positions 0 to 4 reach EventTracker and AnalyticsHelper: position 2 is logged as 10,
            // while position 5 (5+6 = 11) is skipped. With fewer articles the raw position is
            // used.
            articleAdapter.setOnArticleClickListener((position, id) -> {
                if (articleAdapter.getData().size() >= 10) {
                    if (position + 6 < 11) {
                        EventTracker.onEvent(mainActivity, "Discovery_Article", tagName + "_" + (position + 8) + "_" + id);
                        AnalyticsHelper.trackItemClick("Discovery"
                                , " Discovery_Article_" + typeId, "article", id, position + 8, System.currentTimeMillis());
                    }
                } else {
                    EventTracker.onEvent(mainActivity, "Discovery_Article", tagName + "_" + position + "_" + id);
                    AnalyticsHelper.trackItemClick("Discovery"
                            , " Discovery_Article_" + typeId, "article", id, position, System.currentTimeMillis());
                }
                // AliyunLogger runs for every click and always uses position+8, whatever the list
                // size.
                AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|139"
                        , new AliParBean().setE_key("Discovery_Article").setE_index(position + 8).setE_id(id), "article_detail"
                        , new AliParBean().setArticleid(id));
            });

            // Refresh puts the presenter back on page 1 before loading, so showArticles clears the
            // old items. Load more raises the page first, so loadData fetches the next one.
            contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    presenter.setPage(1);
                    contentBinding.recyclerView.reset();
                    presenter.loadData(typeId);

                }

                @Override
                public void onLoadMore() {
                    presenter.setPage(presenter.getPage() + 1);
                    presenter.loadData(typeId);
                }
            });
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
    }

    /**
     * Stops the view from taking focus by key navigation or by touch.
     */
    private void disableFocus(View view) {
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    @Override
    public void stopLoadMore() {
        contentBinding.recyclerView.noMoreLoading();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This may run before onActivityCreated, and isPrepared keeps loadFirstData from loading
        // then. Each time the page becomes visible, the cached article ids are requested again.
        if (getUserVisibleHint()) {
            mIsVisible = true;
            loadFirstData();
            // Requests again only if setArticleList already stored a non-empty list.
            if (articleList != null && articleList.size() != 0) {
                requestArticles();
            }
        } else {
            mIsVisible = false;
        }
    }

    /**
     * Joins the ids of at most the first ten cached articles with commas, so ids 3, 7 and 9 give
     * "3,7,9", and asks the presenter for those articles. Requires articleList to be non-null, and
     * both callers also check that it is non-empty.
     */
    private void requestArticles() {
        int size = articleList.size();
        List<TagArticleListItemBean> tagArticleListItemBeanList = null;
        if (size > 10) {
            // subList is a view of articleList and is only read here.
            tagArticleListItemBeanList = articleList.subList(0, 10);
        } else {
            tagArticleListItemBeanList = articleList;
        }

        String ids = "";
        for (int i = 0; i < tagArticleListItemBeanList.size(); i++) {
            // No comma follows the last id.
            if (i == tagArticleListItemBeanList.size() - 1) {
                ids = ids + tagArticleListItemBeanList.get(i).getId();
            } else {
                ids = ids + tagArticleListItemBeanList.get(i).getId() + ",";
            }
        }
        presenter.loadArticleData(ids);
    }

    /**
     * Starts the delayed load only when the page is visible, the views are built and no article
     * page has arrived yet; the log lines trace those three flags.
     */
    private void loadFirstData() {
        LogUtils.log(tagName + "-loadFirstData");
        LogUtils.log(mIsVisible + "：mIsVisible");
        LogUtils.log(isPrepared + "：mIsPrepared");
        LogUtils.log(isLoadFirst + "：isLoadFirst");
        if (mIsVisible && isPrepared && isLoadFirst) {
            LogUtils.log("------第一个fragment 加载 loadFirstData()");
            // postDelayed runs the load on the main thread 30 ms later, after the work already
            // queued there.
            contentBinding.recyclerView.postDelayed(() -> presenter.loadData(typeId), 30);
        }
    }

    @Override
    public void showArticles(List<TagArticleListItemBean> articles) {
        // Page 1 means a first load or a refresh, so the old articles are removed first.
        if (presenter.getPage() == 1) {
            articleAdapter.clear();
            articleAdapter.notifyDataSetChanged();
        }
        // Computed before addAll, this offset puts the new range after the rows the list shows
        // ahead of its articles, four of them the headers. With 10 articles already shown it is
        // 15, so 10 new ones are inserted at 15 to 24.
        final int positionStart = articleAdapter.getItemCount() + 5;

        articleAdapter.addAll(articles);
        articleAdapter.notifyItemRangeInserted(positionStart, articles.size());

        // Ends the list's pull-to-refresh or load-more state.
        contentBinding.recyclerView.refreshComplete();

        // Once any page of articles has been shown, loadFirstData no longer starts a load when
        // the page becomes visible.
        if (isLoadFirst) {
            isLoadFirst = false;
        }
    }

    @Override
    public void showFirstTwoHeaderArticles(List<TagArticleListItemBean> articles) {
        ArticleAdapter articleAdapter = new ArticleAdapter();
        articleAdapter.setLogBean(secondLogBean);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        firstTwoHeaderBinding.recyclerView.setLayoutManager(layoutManager);
        firstTwoHeaderBinding.recyclerView.setHasFixedSize(true);
        firstTwoHeaderBinding.recyclerView.setAdapter(articleAdapter);
        articleAdapter.addAll(articles);
        articleAdapter.notifyDataSetChanged();
        articleAdapter.setOnArticleClickListener((position, id) -> {
            EventTracker.onEvent(mainActivity, "Discovery_Article", tagName + "_" + position + "_" + id);
            AnalyticsHelper.trackItemClick("Discovery"
                    , " Discovery_Article_" + typeId, "article", id, position, System.currentTimeMillis());
            AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|139"
                    , new AliParBean().setE_key("Discovery_Article").setE_index(position).setE_id(id), "article_detail"
                    , new AliParBean().setArticleid(id));
        });
    }

    @Override
    public void showSecondTwoHeaderArticles(List<TagArticleListItemBean> articles) {
        ArticleAdapter articleAdapter = new ArticleAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        secondTwoHeaderBinding.recyclerView.setLayoutManager(layoutManager);
        secondTwoHeaderBinding.recyclerView.setHasFixedSize(true);
        secondTwoHeaderBinding.recyclerView.setAdapter(articleAdapter);
        articleAdapter.addAll(articles);
        articleAdapter.notifyDataSetChanged();
        articleAdapter.setOnArticleClickListener((position, id) -> {
            EventTracker.onEvent(mainActivity, "Discovery_Article", tagName + "_" + (position + 4) + "_" + id);
            AnalyticsHelper.trackItemClick("Discovery"
                    , " Discovery_Article_" + typeId, "article", id, position + 4, System.currentTimeMillis());
            AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|139"
                    , new AliParBean().setE_key("Discovery_Article").setE_index(position + 4).setE_id(id), "article_detail"
                    , new AliParBean().setArticleid(id));
        });
    }

    @Override
    public void showHotTopics(List<TagArticleDataBean.ResultBean.HotTopicListBean> topics) {
        HotTopicAdapter hotTopicAdapter = new HotTopicAdapter();
        hotTopicAdapter.setLogBean(secondLogBean);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        firstRecommendHeaderBinding.recyclerView.setLayoutManager(layoutManager);
        firstRecommendHeaderBinding.recyclerView.setAdapter(hotTopicAdapter);
        hotTopicAdapter.clear();

        if (topics != null) {
            TagArticleDataBean.ResultBean.HotTopicListBean hotTopicListBean = new TagArticleDataBean.ResultBean.HotTopicListBean();
            hotTopicListBean.setName("更多话题");
            topics.add(hotTopicListBean);
        }

        hotTopicAdapter.addAll(topics);
        hotTopicAdapter.notifyDataSetChanged();
        hotTopicAdapter.setOnItemClickListener((position, id) -> {
            // The last position is the appended entry, logged as the more button: with 5 topics
            // plus that entry, position 5 is the entry.
            if (position == hotTopicAdapter.getItemCount() - 1) {
                EventTracker.onEvent(mainActivity, "Discovery_topic", "更多");
                AnalyticsHelper.trackClick("Discovery"
                        , " Discovery_topic_button", System.currentTimeMillis());
            } else {
                EventTracker.onEvent(mainActivity, "Discovery_topic", position + "_话题_" + id);
                AnalyticsHelper.trackItemClick("Discovery"
                        , " Discovery_topic_" + typeId, "topic_list", id, position, System.currentTimeMillis());
            }
        });
        hotTopicAdapter.setOnTopicClickListener((clickId, clickMid, position, type) -> {
            // The appended entry logs index 100 and no page params; real topics log their
            // position, id and mid.
            if (position == hotTopicAdapter.getItemCount() - 1) {
                AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|141"
                        , new AliParBean().setE_key("Discovery_topic").setE_index(100), "topic_list"
                        , null);
            } else {
                AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|141"
                        , new AliParBean().setE_key("Discovery_topic").setE_index(position).setE_id(clickId), "topic_detail"
                        , new AliParBean().setTopicid(clickId).setTopicmid(clickMid));
            }
        });

    }

    @Override
    public void setArticleList(List<TagArticleListItemBean> data) {
        this.articleList = data;
        if (this.articleList != null && this.articleList.size() != 0) {
            requestArticles();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        disableFocus(secondTwoHeaderBinding.getRoot());
        disableFocus(firstRecommendHeaderBinding.getRoot());
        disableFocus(firstTwoHeaderBinding.getRoot());
        disableFocus(secondRecommendHeaderBinding.getRoot());
        disableFocus(secondRecommendHeaderBinding.recyclerView);
        disableFocus(firstTwoHeaderBinding.recyclerView);
        disableFocus(secondTwoHeaderBinding.recyclerView);
        disableFocus(firstRecommendHeaderBinding.recyclerView);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        presenter.loadData(typeId);
    }

    @Override
    public void setNoMore() {
        hasMore = false;
    }

    @Override
    public void onLoadFinished() {
        hideLoading();
    }

    @Override
    public void showLoadingError() {
        showErrorView();
    }

    @Override
    public void showEmptyView() {
        showContent();
    }

    /**
     * Applies a follow state changed elsewhere: it finds the first user whose author id matches,
     * stores the state, redraws that item and, for state 1, removes the user. Does nothing before
     * showUserList has created kolAdapter or when no author matches, and exceptions are only
     * logged.
     */
    public void updateConcernStatus(Integer is_concern, int author_id) {
        try {
            if (kolAdapter != null && kolAdapter.getData() != null) {
                List<TagArticleDataBean.ResultBean.UserListBean> userListBeans = this.kolAdapter.getData();
                if (userListBeans != null) {

                    int user_position = -1;
                    for (int i = 0; i < userListBeans.size(); i++) {
                        if (userListBeans.get(i).getAuthor() != null) {
                            int id = userListBeans.get(i).getAuthor().getId();
                            if (author_id == id) {
                                user_position = i;
                                break;
                            }
                        }
                    }

                    if (user_position != -1) {
                        userListBeans.get(user_position).setIsConcern(is_concern);
                        kolAdapter.notifyItemChanged(user_position);

                        if (is_concern == 1) {
                            removeUser(user_position, userListBeans.get(user_position));
                        }
                    }
                }

            }
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
    }

    @Override
    public void showUserList(List<TagArticleDataBean.ResultBean.UserListBean> userListBeans, boolean isRefresh) {

        if (isRefresh) {
            // On refresh the list object passed in becomes userList itself, so removeUser later
            // changes that same list.
            this.userList = userListBeans;
        } else {
            this.userList.addAll(userListBeans);
        }

        // Listeners are attached only here, when the adapter is created.
        if (kolAdapter == null) {
            kolAdapter = new KolAdapter();
            kolAdapter.setLogBean(secondLogBean);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            secondRecommendHeaderBinding.recyclerView.setLayoutManager(layoutManager);
            secondRecommendHeaderBinding.recyclerView.setHasFixedSize(true);
            secondRecommendHeaderBinding.recyclerView.setAdapter(kolAdapter);
            kolAdapter.setOnFollowClickListener(new OnFollowClickListener() {
                @Override
                public void onFollowClick(Object po, int position) {
                    TagArticleDataBean.ResultBean.UserListBean kolBean = (TagArticleDataBean.ResultBean.UserListBean) po;
                    if (kolBean != null) {
                        // isMore 0 marks a real user; the appended entry has isMore 1 and opens
                        // the full user list instead.
                        if (kolBean.getIsMore() == 0) {
                            // If the user is not logged in, the click opens sign-in.
                            if (UserUtils.isLogin(mainActivity)) {
                                Integer isConcern = kolBean.getIsConcern();
                                // Items without an author or a follow state are ignored.
                                if (kolBean.getAuthor() != null && isConcern != null) {
                                    // Flips between 1 and 2; any other value is sent unchanged.
                                    if (isConcern == 1) {
                                        isConcern = 2;
                                    } else if (isConcern == 2) {
                                        isConcern = 1;
                                    }

                                    showLoading();
                                    ConcernRequest concernRequest = new ConcernRequest();
                                    concernRequest.request(kolBean.getAuthor().getId(), isConcern, new ConcernRequest.ConcernCallback() {
                                        @Override
                                        public void onSubscribe(rx.Subscription subscription) {
                                        }

                                        @Override
                                        public void onSuccess(Integer is_concern) {
                                            // Stores the state the request returns rather than the
                                            // flipped one, and broadcasts it before a state of 1
                                            // removes the user.
                                            hideLoading();
                                            kolBean.setIsConcern(is_concern);
                                            kolAdapter.notifyItemChanged(position);
                                            postConcernEvent(kolBean, is_concern);
                                            if (is_concern == 1) {
                                                removeUser(position, kolBean);
                                            }
                                        }

                                        @Override
                                        public void onError() {
                                            hideLoading();
                                            // A failed request keeps the user in the preview,
                                            // leaving the follow state as it was.
                                            kolAdapter.notifyItemChanged(position);
                                        }
                                    });
                                }
                            }
                        } else {
                            AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|140"
                                    , new AliParBean().setE_key("Discovery_KOL").setE_index(100), "user_list"
                                    , null);
                            // Logged with index 100, like the more-topics entry.
                            FollowKoLActivity.start(mainActivity, secondLogBean);
                        }
                    }
                }
            });
            kolAdapter.setOnKolItemClickListener(new KolAdapter.KolItemClickListener() {
                @Override
                public void onItemClick(int position, int id) {
                    EventTracker.onEvent(mainActivity, "Discovery_KOL", position + "_KOL_" + id);
                    AnalyticsHelper.trackItemClick("Discovery"
                            , "  Discovery_KOL_" + typeId, "kol_detail", id, position, System.currentTimeMillis());

                    AliyunLogger.logClick(secondLogBean, mainActivity.getIntentLogBean(), "20190610|140"
                            , new AliParBean().setE_key("Discovery_KOL").setE_index(position).setKOLid(id + ""), "user"
                            , new AliParBean().setUserid(id));
                }
            });
        }

        // Cleared before redrawing, so the row never keeps entries from the previous call.
        kolAdapter.clear();

        // An empty list leaves the row empty and hasMore unchanged.
        if (this.userList == null || this.userList.size() == 0) {
            return;
        }
        // Shows at most 11 users: 15 users give the first 11 plus the more entry, 12 items in all.
        if (this.userList.size() > 11) {
            List<TagArticleDataBean.ResultBean.UserListBean> userListBeanList = this.userList.subList(0, 11);
            showKolPreview(userListBeanList);
        } else {
            showKolPreview(this.userList);
        }

        // hasMore follows the size of the batch just received, not of userList; a batch of 11 or
        // more counts as having more.
        if (userListBeans.size() >= 11) {
            hasMore = true;
        } else {
            hasMore = false;
        }

    }

    /**
     * Copies the users into a new list, so appending the more entry never changes userList or a
     * subList view of it.
     */
    private void showKolPreview(List<TagArticleDataBean.ResultBean.UserListBean> userListBeanList) {
        List<TagArticleDataBean.ResultBean.UserListBean> tempBeans = new ArrayList<>();
        tempBeans.addAll(userListBeanList);

        // 末尾追加“更多”入口
        TagArticleDataBean.ResultBean.UserListBean followMore = new TagArticleDataBean.ResultBean.UserListBean();
        followMore.setIsMore(1);

        tempBeans.add(followMore);
        kolAdapter.addAll(tempBeans);
        kolAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only when more than 3 users remain; with 3 or fewer the user stays. Removal is by
     * object, so the bean passed in is the one dropped.
     */
    private void removeUser(int user_position, TagArticleDataBean.ResultBean.UserListBean userListBean) {
        if (userList.size() > 3) {
            userList.remove(userListBean);
            // With more than 11 users still left, the row simply shows the next first 11.
            if (userList.size() > 11) {
                kolAdapter.clear();
                showKolPreview(userList.subList(0, 11));
            } else {
                // With 11 or fewer left and hasMore set, asks the presenter for users, passing the
                // ids still held, each followed by a comma, as in "5,8,".
                if (hasMore) {
                    String ids = "";
                    for (int i = 0; i < userList.size(); i++) {
                        if (userList.get(i) != null && userList.get(i).getAuthor() != null) {
                            ids = ids + userList.get(i).getAuthor().getId() + ",";
                        }
                    }
                    showLoading();
                    presenter.loadUserList(ids);
                } else {
                    kolAdapter.clear();
                    showKolPreview(userList);
                }
            }

        }
    }

    /**
     * Broadcasts the new state for this author on RxBus under code 44 with isWhere set to 2.
     * Requires kolBean to have an author, which the follow click has already checked.
     */
    private void postConcernEvent(TagArticleDataBean.ResultBean.UserListBean kolBean, Integer is_concern) {
        RxKolBean rxKolBean = new RxKolBean();
        rxKolBean.setAuthorId(kolBean.getAuthor().getId());
        rxKolBean.setIsConcern(is_concern);
        rxKolBean.setIsWhere(2);
        RxBus.getInstance().post(44, rxKolBean);
    }
}
