/*
 * Lists users worth following, filtered by a row of tag tabs, with paging and follow toggles.
 * onCreate asks KolListPresenter for the tags. showTags builds the tabs, attaches the tab listener
 * and loads the list for the "全部" tag, and each later tab pick resets to page 1 and loads that
 * tag. showKolList replaces the rows on page 1 and appends on later pages. On page 1 it also
 * writes the page log and any tag-click log the tab listener stored. A follow tap sends a
 * ConcernRequest, updates the row and posts the new state on RxBus code 44, which this screen's
 * own subscription also receives.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FollowKolBinding;
import cn.zaldemex.p.contract.view.KolListView;
import cn.zaldemex.p.callback.OnFollowClickListener;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.HotTagKeyWords;
import cn.zaldemex.p.bean.newbean.KolRecommendBean;
import cn.zaldemex.p.bean.newbean.RxKolBean;
import cn.zaldemex.p.request.ConcernRequest;
import cn.zaldemex.p.presenter.KolListPresenter;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.app.adapter.KolListAdapter;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.UserUtils;

import com.example.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.Subscription;

/**
 * desc:kol列表
 */
@SuppressWarnings("ALL")
public class FollowKoLActivity extends BaseLoadActivity<FollowKolBinding> implements KolListView {

    /**
     * Tag for the unfiltered list. It is the starting currentTag and maps to tag id 0 in the tab
     * log.
     */
    private static String ALL_TAG = "全部";
    private KolListAdapter kolAdapter;
    private KolListPresenter kolPresenter;
    private LinearLayoutManager layoutManager;
    /**
     * Tag whose list is loaded; load-more and retry both reuse it.
     */
    private String currentTag;
    private String[] tagNames;
    /**
     * Tag items parallel to tagNames; a tab's position picks its item for the logged id.
     */
    private List<HotTagKeyWords> list;
    /**
     * Empty until a tab is picked, so the first load logs only the page view.
     */
    private String logEventId = "";//记录触发哪个日志
    private AliParBean logParam = new AliParBean();

    /**
     * The log bean passed here is read back in initList as the screen's logBean.
     */
    public static void start(Context ctx, AliyunLogBean logBean) {
        Intent i = new Intent(ctx, FollowKoLActivity.class);
        i.putExtra("AliyunLogBean", logBean);
        ctx.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_kol);
        setImmersionBar();
        setTitle("值得关注");
        // The default tag is set before loadInitial, so loads that run before any tab pick use it.
        currentTag = ALL_TAG;
        kolPresenter = new KolListPresenter(this);
        initList();
        loadInitial();
        subscribeRxBus();
    }

    private void initList() {

        // secondLogBean gets this screen's page id before the adapter and the loggers use it.
        secondLogBean.setPage_id("user_list");
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        layoutManager = new LinearLayoutManager(this);
        contentBinding.kolList.setLayoutManager(layoutManager);
        contentBinding.kolList.setHasFixedSize(true);
        kolAdapter = new KolListAdapter();
        kolAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                KolRecommendBean.KolUserBean.KolItemBean.KolUserDetail bean = (KolRecommendBean.KolUserBean.KolItemBean.KolUserDetail) item;
                logItemClick(bean, position);

            }

            // Logs a row click with the user id and the row position the adapter reports.
            public void logItemClick(KolRecommendBean.KolUserBean.KolItemBean.KolUserDetail item, int position) {
                AliyunLogger.log(secondLogBean, logBean, "20190610|272",
                        new AliParBean().setE_key("user_list_clk")
                                .setUid(item.getId() + "").setE_index(position),"user",new AliParBean().setUserid(item.getId()));
            }
        });
        kolAdapter.setLogBean(secondLogBean);
        contentBinding.kolList.setAdapter(kolAdapter);
        contentBinding.kolList.setPullRefreshEnabled(false);
        contentBinding.kolList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Load-more moves to the next page of the current tag. showKolList appends because
                // the page is no longer 1.
                int page = kolPresenter.getPage();
                page++;
                kolPresenter.setPage(page);
                kolPresenter.loadKolList(currentTag);
            }
        });

        kolAdapter.setOnFollowClickListener(new OnFollowClickListener() {
            @Override
            public void onFollowClick(Object item, int position) {
                // If the user is not logged in, the tap does nothing here.
                KolRecommendBean.KolUserBean bean = (KolRecommendBean.KolUserBean) item;
                //看是否登录
                if (UserUtils.isLogin(FollowKoLActivity.this)) {
                    // A user already followed is sent type 2 and any other user type 1. In the
                    // reply, an isConcern of 1 marks the row followed and any other value
                    // unfollowed.
                    int typeIsConcern = bean.isFollow() ? 2 : 1;
                    showLoading();
                    new ConcernRequest().request(bean.getMap().getUserInfo().getId(), typeIsConcern, new ConcernRequest.ConcernCallback() {
                        @Override
                        public void onSuccess(Integer isConcern) {
                            AliyunLogger.log(secondLogBean, logBean, "20190610|271",
                                    new AliParBean().setE_key("user_list_follow")
                                            .setUid(bean.getMap().getUserInfo().getId() + "").setE_index(position));
                            // On success the loading view is hidden, the row is updated and the
                            // new state is posted on the bus. A failure only hides the loading
                            // view.
                            hideLoading();
                            updateFollowState(bean, isConcern, position);
                            sendFollowEvent(isConcern, bean.getMap().getUserInfo().getId());
                        }

                        @Override
                        public void onFail() {
                            hideLoading();
                        }

                        @Override
                        public void onSubscribe(Subscription s) {
                            addSubscription(s);
                        }
                    });
                }
            }
        });
    }

    private void loadInitial() {
        kolPresenter.loadTags();
    }

    /**
     * 订阅rxBus
     */
    private void subscribeRxBus() {

        // Event 44 carries an author id and a follow state. Every loaded row whose user id matches
        // is set followed when isConcern is 1 and unfollowed otherwise. sendFollowEvent posts this
        // same code, so a follow made here is applied again with the same value, and any exception
        // is only logged.
        addSubscription(RxBus.getInstance()
                .toObservable(44, RxKolBean.class)
                .subscribe(returnData -> {
                    if (returnData != null) {
                        try {
                            List<KolRecommendBean.KolUserBean> data = kolAdapter.getData();
                            if (data == null || data.size() == 0) {
                                return;
                            }
                            for (int i = 0; i < data.size(); i++) {
                                int authorId = returnData.getAuthorId();
                                if (authorId == data.get(i).getMap().getUserInfo().getId()) {
                                    int isColik = returnData.getIsConcern();
                                    if (isColik == 1) {
                                        data.get(i).setFollow(true);
                                    } else {
                                        data.get(i).setFollow(false);
                                    }
                                    // The notification is shifted by one from the data index, so
                                    // data index 3 redraws list position 4.
                                    kolAdapter.notifyItemChanged(i + 1);
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.logError(e.getMessage());
                        }
                    }
                }));
    }

    private void updateFollowState(KolRecommendBean.KolUserBean item, int isConcern, int position) {
        if (isConcern == 1) {
            item.setFollow(true);
        } else {
            item.setFollow(false);
        }
        // position is the adapter index from the click. The notification uses position + 1, the
        // same offset the bus handler applies.
        kolAdapter.notifyItemChanged(position + 1);
    }

    private void sendFollowEvent(int isConcern, int authorId) {
        RxKolBean bean = new RxKolBean();
        bean.setAuthorId(authorId);
        bean.setIsConcern(isConcern);
        RxBus.getInstance().post(44, bean);
    }

    @Override
    public void onLoadFailed() {
        // Hides the loading view so it is not left showing after a failed tab or page load.
        hideLoading();
        contentBinding.kolList.refreshComplete();
    }

    @Override
    public void showKolList(List<KolRecommendBean.KolUserBean> kolList) {
        hideLoading();
        contentBinding.kolList.loadMoreComplete();
        // Page 1 means a new tag or the first load. The stored tag log and the page log are
        // written, old rows are cleared and the list is scrolled to the top before the new rows
        // are added.
        if (kolPresenter.getPage() == 1) {
            //第一页日志
            if (!TextUtils.isEmpty(logEventId))
                AliyunLogger.log(secondLogBean, logBean, logEventId, logParam);

            AliyunLogger.logPage(secondLogBean, logBean);
            kolAdapter.clear();
            if (kolPresenter.getPage() == 1) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
        // Any returned rows bring the list back in place of the empty view.
        contentBinding.kolList.setVisibility(View.VISIBLE);
        contentBinding.emptyView.setVisibility(View.GONE);
        kolAdapter.addData(kolList);
        kolAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTags(String[] tagNames, List<HotTagKeyWords> list) {
        // Both are kept for the tab listener, which looks up a tag and its item by tab position.
        this.tagNames = tagNames;
        this.list = list;
        for (int i = 0; i < tagNames.length; i++) {
            TabLayout.Tab tab = contentBinding.tabLayout.newTab();
            contentBinding.tabLayout.addTab(tab.setCustomView(createTabView(tagNames[i])));
        }
        // The first tab's custom view is marked selected only when it exists. currentTag stays
        // "全部" either way.
        if (contentBinding.tabLayout.getTabAt(0) != null && contentBinding
                .tabLayout.getTabAt(0)
                .getCustomView() != null) {
            contentBinding.tabLayout.getTabAt(0)
                    .getCustomView()
                    .setSelected(true);
            currentTag = ALL_TAG;
        }
        // The listener is attached after the tabs are added, so building the tabs fires no
        // tab-selected load. loadCurrentTag makes the first load instead.
        setupTabListener();
        loadCurrentTag();
    }

    public View createTabView(String text) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_product_comment_tag, null);
        TextView tvTag = (TextView) view.findViewById(R.id.tv_comment_tag);
        tvTag.setText(text);
        return view;
    }

    private void setupTabListener() {
        contentBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // currentTag is taken from tagNames by tab position, so the tabs must be in
                // tagNames order.
                currentTag = tagNames[tab.getPosition()];
                showLoading();

                //重置
                contentBinding.kolList.reset();
                int finalId;
                // The logged id comes from the item at the tab's position, or is 0 for the "全部"
                // tag or when list has too few items. For example, position 2 with five items and
                // a tag other than "全部" logs list.get(2).getId().
                if (list != null && list.size() != 0 && list.size() > tab.getPosition() && !ALL_TAG.equals(currentTag))
                    finalId = list.get(tab.getPosition()).getId();
                else
                    finalId = 0;
                // The tag-click log is only stored here; showKolList writes it when page 1
                // arrives.
                logEventId = "20190610|270";
                logParam = new AliParBean().setE_key("user_list_tag")
                        .setE_id(finalId);
                kolPresenter.setPage(1);
                kolPresenter.loadKolList(currentTag);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void loadCurrentTag() {
        kolPresenter.loadKolList(currentTag);
    }

    @Override
    public void showLoadError() {
        showErrorView();
    }

    @Override
    public void showLoadedContent() {
        showContent();
    }

    @Override
    public void showEmptyView() {
        // An empty result clears the rows, so none from a previous tag remain, then hides the list
        // and shows the empty view.
        hideLoading();
        showContent();
        kolAdapter.clear();
        kolAdapter.notifyDataSetChanged();
        contentBinding.kolList.setVisibility(View.GONE);
        contentBinding.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        kolAdapter = null;
        if (kolPresenter != null) {
            kolPresenter.setPage(1);
        }
        tagNames = null;
    }

    @Override
    protected void onRetry() {
        // Retry reloads the current tag at whatever page the presenter holds.
        kolPresenter.loadKolList(currentTag);
    }
}
