/*
 * Shows one topic's detail screen: a header with cover, title and a collapsible HTML description
 * sits above a two-column grid of the topic's articles, under a title bar that fades in as the
 * list scrolls. onCreate reads the intent, builds the views and then asks TopicDetailPresenter to
 * load the topic. The presenter calls back bindTopic, which fills the header, stores the topic's
 * parent id in tagId and requests the first article page, which arrives through showArticles. The
 * presenter keeps the paging state, while tagId, titleBarShown and scrollOffset are shared by the
 * binding, load-more, share and scroll code. Article clicks, joining and sharing each send a log
 * event built from logBean and secondLogBean.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.app.adapter.TagArticleAdapter;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.bean.newbean.TopListDetailBean;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.callback.view.TopicDetailView;
import cn.zaldemex.p.databinding.HeaderTopListBinding;
import cn.zaldemex.p.databinding.TopicDetailBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.model.ShareApi;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.p.presenter.TopicDetailPresenter;
import cn.zaldemex.app.utils.ArticleSender;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.view.ExpandTextView;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 话题详情
 */

public class TopicDetailNewActivity extends BaseLoadActivity<TopicDetailBinding> implements TopicDetailView {
    private TopicDetailPresenter presenter;
    private HeaderTopListBinding headerBinding;
    /**
     * Starts as an empty bean and is replaced by AnalyticsHelper's bean only when the screen was
     * opened through startForAnalyze.
     */
    private AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();
    /**
     * True only when the extra from startForAnalyze is present, and cleared in bindTopic after the
     * first report, so the analysis is reported once even if the topic is bound again on retry.
     */
    private boolean isAnalyze;
    private String mid;
    /**
     * Parent id of the bound topic. It stays 0 until bindTopic runs, and article paging, the join
     * action and the share call all use it.
     */
    private int tagId;
    private AdManager adHelper;
    private String adUrl;
    private GridLayoutManager layoutManager;
    private TagArticleAdapter articleAdapter;
    /**
     * True while the title bar is held fully opaque after the description collapses. In that state
     * onScrolled stops fading the bar until the first visible position returns to 1.
     */
    private boolean titleBarShown = false;


    private int firstVisiblePosition = -1;
    /**
     * Scroll distance summed from each dy and kept at 0 or above. It drives the title bar's alpha.
     */
    private int scrollOffset;

    public static void start(Context context, String mid, AliyunLogBean logBean) {
        Intent intent = new Intent(context, TopicDetailNewActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    /**
     * Same as start, but it also sets isAnalyze, so readIntentExtras takes the pending analyze
     * detail and bindTopic reports it.
     */
    public static void startForAnalyze(Context context, String mid, AliyunLogBean logBean) {
        Intent intent = new Intent(context, TopicDetailNewActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("isAnalyze", true);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail_new);
        initStatusBar();
        // Extras are read before the list is built because the adapter is handed secondLogBean,
        // whose page id and topic mid are set during this step.
        readIntentExtras();
        initView();
        initRecyclerView();
        registerRxBus();
        // The presenter is created only after headerBinding exists, because its callback bindTopic
        // writes straight into the header views.
        presenter = new TopicDetailPresenter(this);
        presenter.loadTopicDetail(analyzeDetail, mid);
    }

    private void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite)
                .navigationBarAlpha(0.9f)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void readIntentExtras() {
        mid = getIntent().getStringExtra("mid");
        isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
        // The ad url is looked up for this topic's mid. If it comes back empty, onResume shows no
        // ad.
        adUrl = AdManager.getAdUrl("topic_details", mid);
        if (isAnalyze) {
            analyzeDetail = AnalyticsHelper.getAnalyzeDetail();
        }
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("topic_detail").setPage_par(new AliParBean().setTopicmid(mid));
    }

    private void initRecyclerView() {
        // Two header rows sit above the articles: a plain line layout first, then the bound topic
        // header that bindTopic fills.
        final RelativeLayout headerView = (RelativeLayout) View.inflate(this, R.layout.headerview_topic_line, null);
        headerBinding = (HeaderTopListBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_top_list, null, false);
        headerBinding.getRoot().setFocusable(false);
        headerBinding.getRoot().setFocusableInTouchMode(false);
        articleAdapter = new TagArticleAdapter();
        articleAdapter.setLogBean(secondLogBean);
        articleAdapter.configure(true, false);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page number lives in the presenter and is advanced before loading, so
                // showArticles sees a page above 1 and appends instead of clearing.
                int nextPage = presenter.getPage() + 1;
                presenter.setPage(nextPage);
                presenter.loadArticles(tagId);
            }
        });
        layoutManager = new GridLayoutManager(this, 2);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        contentBinding.recyclerView.setHasFixedSize(true);
        contentBinding.recyclerView.setItemAnimator(null);
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setAdapter(articleAdapter);
        contentBinding.recyclerView.addHeaderView(headerView);
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
        articleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object Id, int position) {
                handleItemClick((Integer) Id, position);
            }

            private void handleItemClick(Integer id, int position) {
                // Logs the click with the article id and grid position as event parameters, plus
                // "article_detail" with the article id as the second parameter set.
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|136", new AliParBean().setE_key("topic_detail_article").setE_id(id).setE_index(position), "article_detail", new AliParBean().setArticleid(id));
            }
        });
    }

    @Override
    public void showArticles(List<TagArticleListItemBean> beans) {
        // A null list changes nothing, including the load-more footer, which stays in its loading
        // state.
        if (beans != null) {
            // Page 1 replaces the content, so articles from an earlier load are cleared first.
            if (presenter.getPage() == 1) {
                articleAdapter.clear();
                articleAdapter.notifyDataSetChanged();
            }
            // The start index is taken before addAll. With 10 articles already shown, 5 new ones
            // are announced as inserted at positions 13 through 17.
            int startIndex = articleAdapter.getItemCount() + 3;
            articleAdapter.addAll(beans);
            articleAdapter.notifyItemRangeInserted(startIndex, beans.size());
            contentBinding.recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void bindTopic(final TopListDetailBean.ResultBean topic) {
        // Any exception while filling the header is only logged. The article load after the catch
        // still runs with whatever tagId holds at that point.
        try {
            AliyunLogger.logPageView(secondLogBean, logBean);
            if (isAnalyze) {
                AnalyticsHelper.reportAnalyze(analyzeDetail, "topic_detail");
                isAnalyze = false;
            }
            tagId = topic.getParentId();
            contentBinding.tvTitle.setText(topic.getTitle());
            headerBinding.tvTitle.setText(topic.getTitle());
            ImageLoader.loadRoundedImage(headerBinding.ivCover, topic.getImageSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 10, 10);
            //设置文本最大宽度
            int availableWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(TopicDetailNewActivity.this, 24);
            // The description width is the screen width minus 24dp. On a 1080px screen at density
            // 3 that is 1080 - 72 = 1008px.
            headerBinding.tvContent.setAvailableWidth(availableWidth);
            if (!TextUtils.isEmpty(topic.getContent())) {
                // A non-empty description starts collapsed to three lines and is rendered from
                // HTML. An empty one hides the view entirely.
                headerBinding.tvContent.setMaxLines(3);
                headerBinding.tvContent.setCloseText(Html.fromHtml(topic.getContent()));
            } else {
                headerBinding.tvContent.setVisibility(View.GONE);
            }


            headerBinding.tvContent.setListener(new ExpandTextView.OnChangeListener() {
                @Override
                public void onChange(boolean isExpand) {
                    // Collapsing forces the bar opaque with the plain icons and sets
                    // titleBarShown, which the scroll listener resets later.
                    if (!isExpand) {
                        titleBarShown = true;
                        contentBinding.titleBar.setAlpha(1.0f);
                        contentBinding.ivShare.setImageResource(R.drawable.icon_base_title_share);
                        contentBinding.ivBack.setImageResource(R.drawable.hole_back);

                    }
                }
            });
            contentBinding.joinLayout.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View view) {
                    // Join opens the article sender for this topic only after checkLogin passes,
                    // and it logs with its own event key.
                    if (UserUtils.checkLogin(TopicDetailNewActivity.this)) {
                        ArticleSender.send(TopicDetailNewActivity.this, tagId, secondLogBean, logBean, "20190610|137", new AliParBean().setE_key("topic_detail_join"));
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
        }
        presenter.loadArticles(tagId);
    }

    @Override
    protected void setupBackButton(LinearLayout backBtnLayout) {
        super.setupBackButton(backBtnLayout);
        // The base class back button is hidden because this screen draws its own back icon in the
        // overlay title bar.
        backBtnLayout.setVisibility(View.GONE);
    }

    private void initView() {
        // The title bar starts fully transparent, and scrolling fades it in.
        contentBinding.titleBar.setAlpha(0.0f);
        contentBinding.ivBack.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                finishSelf();
            }
        });
        contentBinding.ivShare.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                share();
            }
        });
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // The spacer view is exactly the status bar's height with a 1px top margin. The back and
        // share icons also get that height in their margins so they line up with the spacer.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        lp.topMargin = 1;
        contentBinding.statusBarView.setLayoutParams(lp);
        ScreenUtils.setMargins(contentBinding.ivBack, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setMargins(contentBinding.ivShare, false, 0, 0, statusBarHeight, 0);
        contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a scroll settles on position 1 while the bar is forced opaque, the same
                // reset as in onScrolled runs, so the bar clears even if no further onScrolled
                // call comes.
                if (layoutManager != null) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (titleBarShown) {
                        if (firstVisiblePosition == 1) {
                            contentBinding.titleBar.setAlpha(0.0f);
                            contentBinding.ivShare.setImageResource(R.drawable.icon_title_share_round);
                            contentBinding.ivBack.setImageResource(R.drawable.icon_title_back_round);
                            titleBarShown = false;
                            scrollOffset = 0;
                        }
                    }

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (null != layoutManager) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                }
                // Each dy is added and the sum is clamped at 0, so scrolling back past the top
                // never makes the offset negative.
                scrollOffset = Math.max(0, scrollOffset + dy);
                if (titleBarShown) {
                    if (firstVisiblePosition == 1) {
                        contentBinding.titleBar.setAlpha(0.0f);
                        contentBinding.ivShare.setImageResource(R.drawable.icon_title_share_round);
                        contentBinding.ivBack.setImageResource(R.drawable.icon_title_back_round);
                        titleBarShown = false;
                        scrollOffset = 0;
                    }
                } else {
                    // Alpha is offset / 750, so an offset of 375 gives 0.5. Past 750 the bar is
                    // fully opaque and the icons switch from the round set to the plain set.
                    int maxScrollHeight = 750;
                    if (Math.abs(scrollOffset) >= 0 && Math.abs(scrollOffset) <= maxScrollHeight) {
                        // 标题栏透明度随滑动距离变化
                        float alpha = 1.0f * Math.abs(scrollOffset) / maxScrollHeight;
                        contentBinding.titleBar.setAlpha(alpha);
                        contentBinding.ivShare.setImageResource(R.drawable.icon_title_share_round);
                        contentBinding.ivBack.setImageResource(R.drawable.icon_title_back_round);
                    } else {
                        contentBinding.titleBar.setAlpha(1.0f);
                        contentBinding.ivShare.setImageResource(R.drawable.icon_base_title_share);
                        contentBinding.ivBack.setImageResource(R.drawable.hole_back);
                    }

                }

            }
        });

    }

    /**
     * A share runs in steps: the user picks a type in the popup, a loading indicator shows, the
     * share info for this mid is fetched, the event is logged, and then the popup performs the
     * share.
     */
    private void share() {
        final SharePopup2 sharePopup = new SharePopup2(this);
        sharePopup.setShareTypeListener(new SharePopup2.ShareTypeListener() {

            @Override
            public void onShareTypeSelected(final int type) {
                showLoading();
                new ShareApi().getShareInfo(mid, type, 2, new ShareCallback<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean mode) {
                        handleShareInfo(mode);
                    }


                    private void handleShareInfo(ShareInfoBean mode) {
                        // The share log map is built from the chosen type with the same 0 and 2
                        // values used for the request. Its event id and parameters are read back
                        // out through AliyunLogParams.
                        HashMap<String, AliParBean> topicShare = AliLogMapBuilder.buildShareMap(0, type, 2);
                        AliyunLogger.logEvent(secondLogBean, logBean, AliyunLogParams.getEventId(topicShare), AliyunLogParams.getEventParams(topicShare), null, null);
                        hideLoading();
                        // Loading is hidden before the popup shares, so the indicator does not
                        // stay over the share flow.
                        sharePopup.share(mode, "Share_Topics", 0, String.valueOf(tagId), -1);
                    }

                    @Override
                    public void onFailure() {
                        // A failed request only hides the loading indicator, with no message to
                        // the user.
                        hideLoading();
                    }

                    @Override
                    public void onSubscribe(Subscription s) {
                        // The request's subscription is added to the activity's subscriptions
                        // together with the presenter's and the RxBus one.
                        addSubscription(s);
                    }
                });
            }
        });
        sharePopup.show();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // A retry reloads the whole topic, and a successful load calls bindTopic again, which
        // restarts articles from the presenter's current page.
        presenter.loadTopicDetail(analyzeDetail, mid);
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("话题详情页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "话题详情页");
        // Any loading indicator still showing is dismissed on every resume.
        hideLoading();

        if (!TextUtils.isEmpty(adUrl)) {
            // The AdManager is created once on the first resume that has an ad url, then reused,
            // so showAd runs again on every resume.
            if (null == adHelper) {
                adHelper = new AdManager();
            }
            adHelper.showAd(this, adUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("话题详情页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "话题详情页");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adHelper) {
            adHelper.onDestroy();
            adHelper = null;
            // adUrl is cleared together with the helper, so no later resume can show the ad again.
            adUrl = null;
        }
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void showLoadError() {
        showErrorView();
    }

    @Override
    public void showLoadSuccess() {
        showContent();
    }

    @Override
    public void onSubscriptionCreated(Subscription s) {
        addSubscription(s);
    }

    @Override
    public void onRefreshComplete() {
        contentBinding.recyclerView.refreshComplete();
    }

    private void registerRxBus() {
        // Any RxBus message posted with code 4 closes this screen. The subscription is tracked
        // with the activity's others.
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage message) {
                        handleMessage(message);
                    }

                    private void handleMessage(RxBusBaseMessage message) {
                        finish();
                    }
                }));
    }

}
