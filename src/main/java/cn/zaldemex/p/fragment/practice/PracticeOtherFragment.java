/*
 * Shows one tag tab of the practice screen: either a lock panel that starts a beauty test, or a
 * paged article list loaded through TagArticlePresenter. onActivityCreated reads the arguments
 * written by newInstance, builds the presenter and list, then marks the view prepared. Both
 * onActivityCreated and setUserVisibleHint call loadFirstData, which starts the first load only
 * when the tab is visible, prepared, not yet loaded and not opened by a jump. initTagPage chooses
 * between the lock panel and an article load, and the presenter answers through the
 * PracticeListView callbacks, which fill the adapter and switch between loading, content and error
 * views.
 */
package cn.zaldemex.p.fragment.practice;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentPracticeNewBinding;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.skin.PracticeTestActivity;
import cn.zaldemex.app.adapter.ArticleAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.mvp.view.PracticeListView;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.BannerAndKeyWorldBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.presenter.TagArticlePresenter;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.UserUtils;

import com.example.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.Subscription;

/**
 * 答题系统，其他标签的fragment
 */
public class PracticeOtherFragment extends BaseLoadFragment<FragmentPracticeNewBinding> implements PracticeListView {
    private static final String TYPE_KEY = "type";
    private static final String POSITION = "tabPosition";
    private static final String TAG_NAME_KEY = "tagName";
    private static final String LOCK_TAG_ID_KEY = "lockTagId";
    private static final String JUMP_TYPE_KEY = "jump_type";
    private long typeId;// tagId 就是typeId
    private int tabPosition;// tabPosition
    private long lockTagId = -1;// 解锁id
    private String tagName;// 标签名字
    private String jumpType;
    private TagArticlePresenter presenter;
    private ArticleAdapter adapter;

    /* 标记视图是否初始化完成 */
    private boolean isPrepared = false;
    /* 标记初次加载的变量 */
    private boolean isLoadFirst = true;
    /* 标记fragment是不是可见（针对pager） */
    protected boolean mIsVisible = false;

    private MainActivity mainActivity;
    private String keyWord;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_practice_new_list;
    }

    @Override
    protected void setupTitle(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The article click log and the test button use this reference, so the fragment must sit
        // in a MainActivity; any other host makes this cast throw ClassCastException.
        mainActivity = (MainActivity) context;
    }

    /**
     * Every value goes into the arguments Bundle under the keys that onActivityCreated reads back,
     * so they survive the fragment being re-created.
     */
    public static PracticeOtherFragment newInstance(long typeId, long lockTagId, String tagName, int tabPosition,
                                                    String jumpType, AliyunLogBean logBean) {
        PracticeOtherFragment fragment = new PracticeOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(TYPE_KEY, typeId);
        bundle.putLong(LOCK_TAG_ID_KEY, lockTagId);
        bundle.putString(TAG_NAME_KEY, tagName);
        bundle.putInt(POSITION, tabPosition);
        bundle.putString(JUMP_TYPE_KEY, jumpType);
        bundle.putSerializable("AliyunLogBean", logBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getLong returns 0 for a missing key, so once arguments exist lockTagId loses
            // its -1 default and becomes 0 when none was passed; initTagPage then shows the lock
            // only if typeId is also 0.
            typeId = getArguments().getLong(TYPE_KEY);
            lockTagId = getArguments().getLong(LOCK_TAG_ID_KEY);
            tagName = getArguments().getString(TAG_NAME_KEY);
            tabPosition = getArguments().getInt(POSITION);
            jumpType = getArguments().getString(JUMP_TYPE_KEY);
            logBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
            // secondLogBean is tagged with the discovery page and this tag's name here; the
            // adapter and every log record below reuse it.
            secondLogBean.setPage_id("discovery").setPage_par(new AliParBean().setDisname(tagName));
        }
        presenter = new TagArticlePresenter(this);
        initRecyclerView();
        // isPrepared is set only after the presenter and list exist, because loadFirstData can
        // reach presenter.loadArticles; a visibility call that arrives earlier does nothing and
        // this call catches up.
        isPrepared = true;
        loadFirstData();
        LogUtils.log(tagName + "-onActivityCreated");
    }

    private void initTagPage() {
        try {
            // Only a positive lock id is refreshed from the parent PracticeNew, so the tab
            // compares against the parent's current lock id rather than the one it was created
            // with.
            if (lockTagId > 0) {
                Fragment parentFragment = getParentFragment();
                if (parentFragment != null && parentFragment instanceof PracticeNew) {
                    PracticeNew practiceNew = (PracticeNew) parentFragment;
                    lockTagId = practiceNew.getLockTagId();
                }
            }
            // The lock panel appears only when the lock id equals this tab's own tag id; for
            // example typeId 7 with lock id 7 shows the test, while lock id 5 or -1 loads
            // articles.
            if (lockTagId == typeId) {
                showContent();
                contentBinding.lockLayout.setVisibility(View.VISIBLE);
                contentBinding.lockLayout.setOnClickListener(null);
                ImageLoader.loadResource(contentBinding.testBackground, R.drawable.icon_bg_tag_test);

                contentBinding.startTest.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        if (mainActivity == null) return;
                        if (!UserUtils.checkLogin(mainActivity)) {
                            return;
                        }
                        // The guide flag defaults to true, so the start event is recorded only
                        // after the flag has been stored as false; the test screen opens either
                        // way.
                        boolean isTestGuide = SpUtils.getBoolean("isTestGuide", true);
                        if (!isTestGuide) {
                            // 美力测试元启动
                            AliyunLogger.record(
                                    secondLogBean,
                                    logBean,
                                    "20190610|261",
                                    new AliParBean().setE_key("Discovery_beauty_test_btn"),
                                    "beauty_test_questionnaire",
                                    new AliParBean().setBeautyid((int) lockTagId)
                            );
                        }
                        PracticeTestActivity.start(v.getContext(), (int) lockTagId, false, tabPosition, secondLogBean);
                    }
                });
            } else {
                // The article load is posted on the list view's queue to run on the main thread
                // after 30 ms instead of being called straight away.
                contentBinding.recyclerView.postDelayed(() -> {
                    presenter.loadArticles(typeId);
                }, 30);
            }
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
            contentBinding.recyclerView.postDelayed(() -> {
                presenter.loadArticles(typeId);
            }, 30);
        }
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
            adapter = new ArticleAdapter();
            adapter.setLogBean(secondLogBean);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            // Load-more starts disabled; showArticleList switches it on when page 1 arrives, so
            // page 2 cannot be requested before page 1.
            linearLayoutManager.setAutoMeasureEnabled(true);
            contentBinding.recyclerView.setLayoutManager(linearLayoutManager);
            contentBinding.recyclerView.setHasFixedSize(true);
            contentBinding.recyclerView.setItemAnimator(null);
            contentBinding.recyclerView.setPullRefreshEnabled(true);
            contentBinding.recyclerView.setLoadingMoreEnabled(false);
            contentBinding.recyclerView.setFooterMoreHeightEnabled(true);
            contentBinding.recyclerView.setAdapter(adapter);
            adapter.setOnArticleClickListener(new ArticleAdapter.OnArticleClickListener() {
                @Override
                public void onItemClick(int position, int id) {
                    // Only positions 0 to 10 go to EventTracker and AnalyticsHelper; the
                    // AliyunLogger record below runs for every click, using the activity's intent
                    // log bean as its source.
                    if (position < 11) {
                        EventTracker.onEvent(mainActivity, "Discovery_Article", tagName + "_" + position + "_" + id);
                        AnalyticsHelper.trackItemClick("Discovery", " Discovery_Article_" + typeId, "article", id, position, System.currentTimeMillis());
                    }
                    // 文章点击统计
                    AliyunLogger.record(
                            secondLogBean,
                            mainActivity.getIntentLogBean(),
                            "20190610|139",
                            new AliParBean().setE_key("Discovery_Article").setE_index(position).setE_id(id),
                            "article_detail",
                            new AliParBean().setArticleid(id)
                    );
                }
            });

            contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Refresh rewinds the presenter to page 1 before loading, which makes
                    // showArticleList clear the adapter instead of appending.
                    presenter.setPage(1);
                    contentBinding.recyclerView.reset();
                    presenter.loadArticles(typeId);
                }

                @Override
                public void onLoadMore() {
                    // Load-more advances the presenter's page before loading; page 2 becomes 3 and
                    // the results are appended.
                    int page = presenter.getPage();
                    page += 1;
                    presenter.setPage(page);
                    presenter.loadArticles(typeId);
                }
            });
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before the view exists; loadFirstData then skips because
        // isPrepared is still false, and onActivityCreated runs it again later.
        if (getUserVisibleHint()) {
            mIsVisible = true;
            loadFirstData();
        } else {
            mIsVisible = false;
        }
    }

    private void loadFirstData() {
        LogUtils.log(tagName + "-loadFirstData");
        LogUtils.log(mIsVisible + "：mIsVisible");
        LogUtils.log(isPrepared + "：mIsPrepared");
        LogUtils.log(isLoadFirst + "：isLoadFirst");
        // isLoadFirst is cleared only in showArticleList, so while a tag stays locked or no list
        // has arrived, each return to visibility runs initTagPage again; a non-empty jumpType
        // skips the load entirely.
        if (mIsVisible && isPrepared && isLoadFirst) {  //初次加载
            // 跳转进来的不加载答题
            if (TextUtils.isEmpty(jumpType)) {
                showLoadingState();
                initTagPage();// Tag 答题
            }
        }
    }

    /**
     * 流文章
     */
    @Override
    public void showArticleList(List<TagArticleListItemBean> list) {
        // Page 1 covers the first load, a refresh and an unlock reload: the old rows are dropped
        // and load-more is enabled from then on.
        if (presenter.getPage() == 1) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            contentBinding.recyclerView.setLoadingMoreEnabled(true);
        }

        int oldCount = adapter.getItemCount();
        // Inserted positions start one past the adapter's own count; with 10 rows and 5 new ones
        // the notify covers positions 11 to 15.
        int insertStart = oldCount + 1;
        adapter.addAll(list);
        adapter.notifyItemRangeInserted(insertStart, list.size());
        // refreshComplete ends the pull or load-more indicator for both fresh and appended pages.
        contentBinding.recyclerView.refreshComplete();
        if (isLoadFirst) {
            isLoadFirst = false;
        }
    }


    @Override
    public void onNoMoreData() {
        contentBinding.recyclerView.noMoreLoading();
    }

    @Override
    public void onLoadFirst() {
        // The presenter's first-load failure shows the error view, from which onRetry reloads.
        showErrorView();
    }

    @Override
    public void onRefresh() {
        showContent();
    }

    @Override
    public void onLoadMore() {
        showContent();
    }

    @Override
    public void bindSubscription(Subscription subscription) {
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry reloads the presenter's current page without resetting it.
        presenter.loadArticles(typeId);
    }


    /**
     * Public entry for when this tag is unlocked: it hides the lock panel, detaches the test
     * button and reloads from page 1 through the loading state.
     */
    public void onUnlockSuccess() {
        LogUtils.log("------解锁成功");
        contentBinding.lockLayout.setVisibility(View.GONE);
        contentBinding.startTest.setOnClickListener(null);
        presenter.setPage(1);
        contentBinding.recyclerView.reset();
        showLoadingState();
        presenter.loadArticles(typeId);
    }


    @Override
    public void showBanner(BannerAndKeyWorldBean bannerBean) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log(tagName + "-onDestroy");
        // Resetting the flags and page means that if this instance goes through onActivityCreated
        // again, loadFirstData treats it as a fresh first load.
        isLoadFirst = true;
        isPrepared = false;
        if (presenter != null)
            presenter.setPage(1);
        contentBinding.recyclerView.setLoadingMoreEnabled(false);
    }
}
