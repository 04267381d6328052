/*
 * Shows an ingredient's detail page: a header with its title, CAS number, safety and acne-risk
 * tags and a tabbed list of matching goods, then a paged comment list, with favorite, comment and
 * share actions in the bottom bar. onCreate reads id, mid and the analysis flag from the intent,
 * asks CompositionPresenter for the goods tabs, and loads the entity detail, whose decrypted
 * payload fills the header and then starts the first comment page. The presenter answers through
 * onRuleOutGoodsLoaded and onGoodsLoaded, and each tab tap asks it for goods again. Event-bus
 * subscriptions let other screens refresh the comments, insert a just-posted comment, start a
 * share, open the comment editor or close this page. Subscriptions started here, and those handed
 * back by the presenter, comment sender and share API, go to addSubscription, while page,
 * canComment, likeNum and isFavorite are shared by the callbacks that reload or change them.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductListSingleNewActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.activity.skin.JubaoActivity;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.core.adapter.search.CommentAdapter;
import cn.zaldemex.core.adapter.search.GoodsListAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.CryptoUtil;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.RuleOutGoods;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.CompositionDetailBean;
import cn.zaldemex.p.bean.newbean.EntityCompositionDetailBean;
import cn.zaldemex.p.bean.newbean.EntityRelationBean;
import cn.zaldemex.p.bean.newbean.ProductCommentBean;
import cn.zaldemex.p.bean.newbean.RxSendCommentBean;
import cn.zaldemex.p.bean.newbean.ShareCommentOtherBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.bean.search.GoodsBean;
import cn.zaldemex.p.bean.search.ProductListBean;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.callback.TabSelectedListener;
import cn.zaldemex.p.callback.view.CompositionView;
import cn.zaldemex.p.databinding.HeaderviewCompositionDetailBinding;
import cn.zaldemex.p.databinding.HotlistDetailBinding;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.model.CommentSender;
import cn.zaldemex.p.model.ShareApi;
import cn.zaldemex.p.network.ApiConfig;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.p.presenter.CompositionPresenter;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.CommentActionListener;
import cn.zaldemex.app.utils.CommentLikeListener;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ShareHelper;
import cn.zaldemex.app.utils.ShareUtil;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.view.webview.WebViewActivity;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;

public class CompositionDetailActivity extends BaseLoadActivity<HotlistDetailBinding> implements CompositionView {
    /**
     * Ingredient id from the intent, -1 when the extra is missing; used for the comment list,
     * favorite toggle, goods lookups, reports and the update-comment screen.
     */
    private int id;
    private String mid;
    /**
     * True only when started through startAnalyze; cleared after the first good detail response so
     * the analysis report is sent once even if onRetry reloads.
     */
    private boolean isAnalyze;
    /**
     * Comment page number, starting at 1; reset to 1 on refresh and stepped back when a later page
     * fails.
     */
    private int page = 1;
    /**
     * Both copied from the decrypted detail; compositionId is sent with share requests and stays 0
     * until the detail arrives, and either one equal to 7285 changes how the safety tag is drawn.
     */
    private int pid;
    private CompositionPresenter presenter;
    private CompositionDetailBean.ResultBean detailResult;
    private CommentAdapter commentAdapter;
    private HeaderviewCompositionDetailBinding headerBinding;
    private boolean isFavorite;
    /**
     * Favorite count shown in the bottom bar; seeded from the server action, then moved by one per
     * confirmed toggle and never below 0.
     */
    private Integer likeNum = 0;
    private EntityRelationBean.ResultBean userAction;
    private LinearLayoutManager layoutManager;
    /**
     * False until the detail reports comment state 0; while false, the comment button asks whether
     * to update the existing comment instead of writing a new one.
     */
    private boolean canComment;
    private ArrayList<RuleOutGoods> ruleOutGoodsList;
    private int compositionId;
    /**
     * Set when a just-posted comment is added to the adapter, so the main-thread step reattaches
     * commentAdapter in case a placeholder adapter was showing.
     */
    private boolean adapterNeedsReset = false;
    /**
     * Starts as an empty bean so loadData can read its fields when no analysis context was passed
     * in.
     */
    private AnalyzeDetailBean analyzeBean = new AnalyzeDetailBean();
    /**
     * True while the recycler shows a placeholder adapter; the next page-1 result with data swaps
     * commentAdapter in and clears it, and an empty page 1 sets it again.
     */
    private boolean isFirst = true;
    /**
     * Name and id of the chosen goods tab, used in the "more goods" jump log and the goods click
     * event; the defaults match the "all" tab.
     */
    private String selectedCategoryName = "全部";
    private boolean tabUserSelected = false; // true when user manually taps a tab
    /**
     * "0" stands for the "all" tab, the same value logged when catId is empty.
     */
    private String selectedGoodsId = "0";

    /**
     * Order matters: extras must be read before the presenter and requests use id and mid, and the
     * header and comment adapter must exist before presenter or detail callbacks bind into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotlists_detail);
        // The layout is the hot-list page's: this page's bar is include_bottom, not bottom_bar.
        contentBinding.bottomBar.getRoot().setVisibility(View.GONE);
        contentBinding.includeBottom.getRoot().setVisibility(View.VISIBLE);
        setImmersionBar();
        setTitle("成分详情");
        readIntentExtras();
        presenter = new CompositionPresenter(this);
        initHeaderView();
        loadPresenterData();
        loadData();

        registerRxBus();
    }

    /**
     * Also picks the analysis bean when isAnalyze is set, and fills secondLogBean, this page's log
     * descriptor, which every later log call pairs with the caller's logBean.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            id = getIntent().getIntExtra("id", -1);
            mid = getIntent().getStringExtra("mid");
            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
            if (isAnalyze) {
                analyzeBean = AnalyticsHelper.getAnalyzeBean();
            }
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            secondLogBean.setPage_id("composition_detail").setPage_par(new AliParBean()
                    .setIngredientid(id)
                    .setIngredientmid(mid));
        }
    }

    /**
     * Builds the header once, detached from any parent, and hands it to initCommentList to be
     * added as the recycler header; it is kept unfocusable so it does not take focus.
     */
    private void initHeaderView() {
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_composition_detail, null, false);
        headerBinding.getRoot().setFocusable(false);
        headerBinding.getRoot().setFocusableInTouchMode(false);
        initCommentList();
    }

    /**
     * Only the goods tabs are requested here; the goods themselves follow from
     * onRuleOutGoodsLoaded.
     */
    private void loadPresenterData() {
        presenter.loadRuleOutGoods(id);
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept in loadingView and later
     * calls only make it visible again.
     */
    @Override
    protected void showLoadingView() {
        if (loadingView == null) {
            //加载loading
            ViewStub vs_loading = (ViewStub) findView(R.id.vs_loading);
            // Swaps in this page's own loading layout before the stub is inflated.
            vs_loading.setLayoutResource(R.layout.layout_loading_view_composition);
            loadingView = vs_loading.inflate();
        }
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Page tracking starts here and ends in onPause under the same page name, so each pair
     * matches.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("成分详情页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "成分详情页");
        // Hides any share spinner still showing when the user returns, for example from a share
        // target.
        hideLoading();
        // The header and its goods list are made unfocusable again on every resume, not only at
        // creation.
        if(headerBinding!=null){
            headerBinding.getRoot().setFocusable(false);
            headerBinding.getRoot().setFocusableInTouchMode(false);
            headerBinding.recyclerGoods.setFocusable(false);
        }
    }

    /**
     * Requests the entity detail with the analysis fields and mid; success binds the header and
     * then loads comments, and failure shows the error view that onRetry reloads from.
     */
    private void loadData() {
        addSubscription(ApiClient.getApiService()
                .getCompositionEntityDetail("composition_detail", analyzeBean.getE_key(), analyzeBean.getTname(), analyzeBean.getE_tag(), analyzeBean.getE_mtag(), analyzeBean.getE_id(), analyzeBean.getE_index(), analyzeBean.getE_time(), analyzeBean.getPage(), analyzeBean.getAdid(), "composition", null, mid)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EntityCompositionDetailBean>() {
                    // Only an empty entityInfo sets this, so onCompleted leaves the error view in
                    // place instead of showing content over it.
                    private boolean entityMissing;

                    @Override
                    public void onNext(EntityCompositionDetailBean entityCompositionDetailBean) {
                        if (entityCompositionDetailBean != null
                                && entityCompositionDetailBean.getResult() != null) {
                            // The page view is logged only once a result object arrived; a null
                            // body or result instead logs a separate event flagged with api 0.
                            AliyunLogger.logPageView(secondLogBean, logBean);
                            if (isAnalyze) {
                                AnalyticsHelper.reportAnalyze(analyzeBean, "composition_detail");
                                isAnalyze = false;
                            }
                            if (!TextUtils.isEmpty(entityCompositionDetailBean.getResult().getEntityInfo())) {
                                // The entity info comes back encrypted; CryptoUtil turns it into
                                // JSON that is parsed into the detail bean, and a null parse
                                // leaves the previous detail and header untouched.
                                String encode = CryptoUtil.decrypt(entityCompositionDetailBean.getResult().getEntityInfo());
                                CompositionDetailBean.ResultBean res = CryptoUtil.fromJson(encode, CompositionDetailBean.ResultBean.class);
                                if (res != null) {
                                    detailResult = res;
                                    pid = detailResult.getPid();
                                    compositionId = detailResult.getId();
                                    bindDetail(detailResult);
                                }

                                // The user's action block carries both the favorite count and
                                // whether this user has already favorited the ingredient; the
                                // icon's selected state mirrors isFavorite.
                                if (null != entityCompositionDetailBean.getResult().getAction()) {
                                    userAction = entityCompositionDetailBean.getResult().getAction();
                                    if (userAction != null) {
                                        if (userAction.getLikeNum() != null) {
                                            likeNum = userAction.getLikeNum();
                                        }
                                        refreshFavoriteCount();
                                        if (userAction.getLike() == 1) {
                                            isFavorite = true;
                                            contentBinding.includeBottom.ivCollect.setSelected(true);
                                        } else {
                                            isFavorite = false;
                                            contentBinding.includeBottom.ivCollect.setSelected(false);
                                        }
                                    }
                                }
                                // State 0 means the user can write a new comment, 1 means one
                                // exists and the button offers an update; any other value leaves
                                // canComment and the label as they were.
                                if (entityCompositionDetailBean.getResult().getStateComment() == 0) {
                                    canComment = true;
                                    contentBinding.includeBottom.tvComment.setText("去评论");
                                } else if (entityCompositionDetailBean.getResult().getStateComment() == 1) {
                                    canComment = false;
                                    contentBinding.includeBottom.tvComment.setText("更新评论");
                                }
                            } else {
                                entityMissing = true;
                                showErrorView();
                            }
                        } else {
                            AliyunLogBean entityErrorLogBean = new AliyunLogBean();
                            entityErrorLogBean.setPage_id("composition_detail").setPage_par(new AliParBean()
                                    .setIngredientid(id)
                                    .setIngredientmid(mid)
                                    .setApi(0));
                            AliyunLogger.logPageView(entityErrorLogBean, logBean);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (!entityMissing) {
                            showContent();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorView();
                    }
                })
        );
    }

    /**
     * Binds the header and the bottom-bar actions from the detail and always finishes by loading
     * the current comment page, so comments load only after a detail arrives.
     */
    private void bindDetail(CompositionDetailBean.ResultBean detail) {
        if (detail != null) {
            if (commentAdapter != null) {
                // Gives the comment adapter the ingredient's title and mid so its rows can refer
                // to it.
                commentAdapter.setEntityInfo("", detail.getTitle(), detail.getMid());
            }
            // The bottom-bar share uses share type 2 without the menu variant, unlike the
            // title-bar button, which uses 0 and the menu variant.
            contentBinding.includeBottom.llShare.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    showShareDialog(2, false);
                }
            });
            bindTags(detail);
            headerBinding.tvTitle.setText(detail.getTitle() + "(" + detail.getEnglish() + ")");
            // An empty CAS value or "0" is shown as a dash placeholder.
            if (!TextUtils.isEmpty(detail.getCas()) && !"0".equals(detail.getCas())) {
                headerBinding.tvCas.setText("CAS号：" + detail.getCas());
            } else {
                headerBinding.tvCas.setText("CAS号：---");
            }
            headerBinding.ratingSafety.setRating(StringUtils.parseSafetyRating(detail.getSafety()));
            // Acne risk is a flag: only "1" shows the risk icon, any other value shows the dash
            // placeholder.
            if ("1".equals(detail.getAcneRisk())) {
                headerBinding.tvAcneRisk.setText("致痘风险：");
                headerBinding.ivAcneRisk.setVisibility(View.VISIBLE);
            } else {
                headerBinding.tvAcneRisk.setText("致痘风险：---");
                headerBinding.ivAcneRisk.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(detail.getRemark())) {
                headerBinding.tvRemark.setText(detail.getRemark());
            } else {
                headerBinding.tvRemark.setText("---");
            }

            // Favoriting needs a logged-in user; the listener is attached only once the detail has
            // loaded, so taps before then do nothing.
            contentBinding.includeBottom.llCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserUtils.isLogin(CompositionDetailActivity.this)) {
                        toggleFavorite();
                    }
                }
            });

            contentBinding.includeBottom.goodsListButtomComment.setOnClickListener(commentClickListener);

        }
        loadComments();
    }

    /**
     * Set by a refresh event from the comment screens; the next comment page that reaches
     * scrollToCommentsIfNeeded scrolls to the comment list once and clears it.
     */
    private boolean scrollToCommentsPending = false;

    /**
     * Creates the comment adapter and configures the shared recycler, whose first row is the
     * header built in initHeaderView; the like, praise, reply and report callbacks only log
     * events.
     */
    private void initCommentList() {
        commentAdapter = new CommentAdapter(this, "composition");
        commentAdapter.setLogBean(secondLogBean);
        commentAdapter.setOnItemClickListener(new OnItemClickListener<CommentHotListBean>() {
            @Override
            public void onItemClick(CommentHotListBean data, int position) {
                // Indices are logged one lower than the adapter position handed to the listener.
                AliyunLogger.logJumpEvent(secondLogBean, logBean, "20190610|105", new AliParBean().setE_key("ingredient_comment_list").setE_index(position - 1).setCommentid(data.getId()), "reply_detail", new AliParBean().setCommentid(data.getId()).setCommenttype("composition"));
            }
        });
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadComments();
            }
        });
        // Pull-to-refresh stays off, and load-more stays off until page 1 returns comments.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingMoreEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        // A placeholder adapter is shown until the first page with comments arrives and isFirst
        // lets loadComments swap in commentAdapter.
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));

        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());

        commentAdapter.setOnLikeListener(new CommentLikeListener<Integer>() {
            @Override
            public void onCommentLike(Integer id, int position, int type) {
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610_321", new AliParBean().setE_key("ingredient_comment_good1").setE_id(id).setE_index(position - 1).setSelect_type(type));
            }
        });
        commentAdapter.setOnActionListener(new CommentActionListener() {
            @Override
            public void onCommentPraise(Integer id, int position, int type) {
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610_322", new AliParBean().setE_key("ingredient_comment_good2").setE_id(id).setE_index(position - 1).setSelect_type(type));
            }

            @Override
            public void onCommentReply(Integer id, int position) {
                AliyunLogger.logJumpEvent(secondLogBean, logBean, "20190610_323", new AliParBean().setE_key("ingredient_comment_reply").setE_id(id).setE_index(position - 1), "reply_detail", new AliParBean().setCommenttype("composition").setCommentid(id));
            }

            @Override
            public void onCommentReport(Integer id, int position, String type) {
                AliyunLogger.logJumpEvent(secondLogBean, logBean, "20190610_324", new AliParBean().setE_key("ingredient_comment_report").setE_id(id).setE_index(position - 1), "comment_report_page", new AliParBean().setCommentid(id));
            }
        });
    }

    /**
     * Loads 20 comments for the current page. Page 1 clears the adapter and adds the wrapped hot
     * list and the wrapped regular list; later pages append raw regular comments.
     */
    private void loadComments() {
        addSubscription(ApiClient.getApiService()
                .getCommentList("composition", String.valueOf(id), null, page, 20, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductCommentBean>() {

                    @Override
                    public void onNext(ProductCommentBean commentBean) {
                        // On page 1 load-more is enabled first, then disabled again if nothing
                        // came back.
                        if (page == 1) {
                            contentBinding.recyclerView.setLoadingMoreEnabled(true);
                            // Page 1 counts as empty only when both the hot list and the regular
                            // list are missing or empty; the header then shows a count of 0 and a
                            // placeholder adapter replaces the list.
                            if (commentBean == null || commentBean.getResult() == null
                                    || ((commentBean.getResult().getHotList() == null || commentBean.getResult().getHotList().size() <= 0) && (commentBean.getResult().getList() == null || commentBean.getResult().getList().size() <= 0))) {
                                headerBinding.tvCommentNum.setText("评论(0)");
                                contentBinding.recyclerView.setAdapter(EmptyAdapter.create(12));
                                isFirst = true;
                                contentBinding.recyclerView.setLoadingMoreEnabled(false);
                                return;
                            }
                            // The header count uses the server total, not the number of rows
                            // loaded.
                            headerBinding.tvCommentNum.setText("评论(" + commentBean.getResult().getTotal() + ")");
                            commentAdapter.clear();
                        } else if (commentBean == null || commentBean.getResult() == null
                                || commentBean.getResult().getList() == null || commentBean.getResult().getList().size() == 0) {
                            contentBinding.recyclerView.noMoreLoading();
                            return;
                        }

                        if (page == 1) {
                            // Hot comments appear only on page 1 and are wrapped with different
                            // flags from the regular list, so both groups keep their own row
                            // handling.
                            if (commentBean.getResult().getHotList() != null && commentBean.getResult().getHotList().size() > 0) {
                                commentAdapter.addAll(commentAdapter.wrapList(true, false, commentBean.getResult().getHotList()));
                            }
                        }
                        if (commentBean.getResult().getList() != null && commentBean.getResult().getList().size() > 0) {
                            if (page == 1) {
                                commentAdapter.addAll(commentAdapter.wrapList(false, true, commentBean.getResult().getList()));
                            } else {
                                // Later pages are appended unwrapped, after what earlier pages
                                // added.
                                commentAdapter.addAll(commentBean.getResult().getList());
                            }
                        }

                        // The first page with data attaches commentAdapter in place of the
                        // placeholder; later pages only notify it.
                        if (isFirst) {
                            contentBinding.recyclerView.setAdapter(commentAdapter);
                            isFirst = false;
                        }

                        commentAdapter.notifyDataSetChanged();

                        contentBinding.recyclerView.refreshComplete();


                        // Runs only after data was added, so a pending scroll set by an event
                        // waits through an empty page 1.
                        scrollToCommentsIfNeeded(commentBean);

                    }

                    @Override
                    public void onCompleted() {
                        showContent();
                        hideLoading();
                    }

                    // A failure still hides the spinner and ends the refresh; for page 2 or later
                    // the page is stepped back, so the next load-more asks for the same page
                    // again, e.g. a failed page 3 leaves page at 2.
                    @Override
                    public void onError(Throwable e) {
                        showContent();
                        hideLoading();
                        contentBinding.recyclerView.refreshComplete();
                        commentAdapter.getItemCount();
                        if (page > 1) {
                            page--;
                        }
                    }
                })
        );
    }

    /**
     * Scrolls once, after a comment refresh, to the start of the regular comments, counted past
     * the hot list.
     */
    private void scrollToCommentsIfNeeded(ProductCommentBean commentBean) {
        if (scrollToCommentsPending && layoutManager != null) {
            scrollToCommentsPending = false;

            int pos = 0;

            if (commentBean.getResult() != null && commentBean.getResult().getHotList() != null) {
                // With 3 hot comments pos becomes 4, and the scroll target below is 6; with no hot
                // list the target is 2.
                pos = commentBean.getResult().getHotList().size() + 1;
            }

            // Adds the same offset of 2 used when scrolling to a just-posted comment.
            layoutManager.scrollToPositionWithOffset(pos + 2, 0);
        }
    }

    /**
     * Sends the opposite of the current favorite state and changes the local state only when the
     * server confirms.
     */
    private void toggleFavorite() {
        // like is 1 to add the favorite, 0 to remove it.
        int like = !isFavorite ? 1 : 0;
        addSubscription(ApiClient.getApiService()
                .updateCollect("composition", String.valueOf(id), like)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Vcode3Bean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Vcode3Bean vcode3Bean) {
                        // The state flips only if ret is 0 and isFavorite still differs from what
                        // this request asked for, so with two quick taps that both sent like 1,
                        // the second confirmation finds isFavorite already true and changes
                        // nothing.
                        if (vcode3Bean != null && vcode3Bean.getRet() == 0 && isFavorite != (like == 1)) {
                            isFavorite = !isFavorite;

                            if (isFavorite) { //收藏
                                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|102", new AliParBean().setE_key("ingredient_colle").setSelect_type(1));
                                contentBinding.includeBottom.ivCollect.setSelected(true);
                                likeNum++;
                                refreshFavoriteCount();
                            } else { //取消收藏
                                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|102", new AliParBean().setE_key("ingredient_colle").setSelect_type(2));
                                contentBinding.includeBottom.ivCollect.setSelected(false);
                                // Keeps the count at 0 or above, e.g. 0 stays 0 instead of
                                // becoming -1.
                                likeNum = (likeNum - 1 < 0) ? 0 : likeNum - 1;
                                refreshFavoriteCount();
                            }
                        }
                    }
                }));
    }

    /**
     * When StringUtils.formatCount returns an empty string, only the word for favorite is shown,
     * without a number.
     */
    private void refreshFavoriteCount() {
        String likeNumStr = StringUtils.formatCount(likeNum);
        if (!TextUtils.isEmpty(likeNumStr)) {
            contentBinding.includeBottom.tvCollect.setText("收藏 " + likeNumStr);
        } else {
            contentBinding.includeBottom.tvCollect.setText("收藏");
        }

    }


    /**
     * Rebuilds the tag row: a safety tag, an acne tag and one tag per use listed in the detail.
     */
    private void bindTags(CompositionDetailBean.ResultBean detail) {
        List<CompositionDetailBean.ResultBean.UsedsBean> useds = detail.getUseds();
        // Clearing first keeps a second bind from adding a second set of tags.
        headerBinding.llTags.removeAllViews();


        //安全风险
        View safeView = View.inflate(this, R.layout.layout_composition_tag, null);
        TextView safeText = safeView.findViewById(R.id.tv_detail_com_acneRisk);
        safeText.setText("安全风险");
        TextView safeLevel = safeView.findViewById(R.id.tv_level);
        ImageView xiangjing = safeView.findViewById(R.id.iv_xiangjing);
        if (TextUtils.isEmpty(detail.getSafety())) {
            safeLevel.setText("无");
        } else {
            String safety = detail.getSafety();
            // A ranged value uses its first character as the level: "3-5" gives 3 and the warning
            // background, while "10" with no dash gives 10 and the danger background.
            int dash = safety.indexOf("-");
            int safetyLevel = dash == -1 ? Integer.valueOf(safety) : Integer.valueOf(safety.substring(0, 1));
            // Level 1 or 2 gets the safe background, 3 to 6 the warning one and 7 to 10 the danger
            // one; other levels keep the layout's default background, though the text still turns
            // white.
            if (safetyLevel == 1 || safetyLevel == 2) {
                safeLevel.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.compostion_tab_safe));
            } else if (safetyLevel > 2 && safetyLevel < 7) {
                safeLevel.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.compostion_tab_warn));
            } else if (safetyLevel > 6 & safetyLevel < 11) {
                safeLevel.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.compostion_tab_danger));
            }
            safeLevel.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.white));
            safeLevel.setText(detail.getSafety());
        }

        // For this one id, matched against either the composition id or pid, the level text is
        // hidden and an image is shown in its place.
        if (compositionId == 7285 || pid == 7285) {
            xiangjing.setVisibility(View.VISIBLE);
            safeLevel.setVisibility(View.GONE);
        } else {
            xiangjing.setVisibility(View.GONE);
            safeLevel.setVisibility(View.VISIBLE);
        }


        headerBinding.llTags.addView(safeView);
        safeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openExplainWebView();
            }
        });

        //致痘风险
        View acneView = View.inflate(this, R.layout.layout_composition_tag, null);
        TextView acneText = acneView.findViewById(R.id.tv_detail_com_acneRisk);
        acneText.setText("致痘风险:");
        ImageView acneImg = acneView.findViewById(R.id.iv_detail_com_acneRisk);
        TextView acneTextLevel = acneView.findViewById(R.id.tv_level);
        // Acne risk "1" shows the risk image; any other value shows the text for none instead.
        if ("1".equals(detail.getAcneRisk())) {
            acneImg.setVisibility(View.VISIBLE);
        } else {
            acneTextLevel.setText("无");
        }
        acneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openExplainWebView();
            }
        });

        headerBinding.llTags.addView(acneView);

        // Each use tag gets a fixed 35dp height and a 5dp right margin, converted to pixels for
        // the current screen.
        for (int i = 0; i < useds.size(); i++) {
            View tagView = View.inflate(this, R.layout.layout_composition_top_tag, null);
            TextView text = tagView.findViewById(R.id.tv_tag);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(getActivity(), 35));
            params.setMargins(0, 0, ScreenUtils.dip2px(headerBinding.llTags.getContext(), 5), 0);
            text.setLayoutParams(params);
            text.setText(useds.get(i).getTitle());
            text.setTextSize(14);
            text.setSelected(false);
            headerBinding.llTags.addView(tagView);
        }
    }

    /**
     * Both risk tags open the same explanation page, logged under this page's descriptor.
     */
    private void openExplainWebView() {
        WebViewActivity.startWithPageLog(CompositionDetailActivity.this, ApiConfig.getIngredientExplainUrl(), "玩转成分表", "ingredient_list_explain", secondLogBean);
    }

    /**
     * Shared by the bottom comment button; only clicks from that view id open the comment flow.
     */
    private SafeClickListener commentClickListener = new SafeClickListener() {

        @Override
        protected void onSafeClick(View v) {
            if (v.getId() == R.id.goods_list_buttom_comment) {
                onCommentClicked();
            }
        }
    };

    /**
     * Subscribes to bus events 9, 4, 23 and 18; the comment-related ones ignore events whose
     * fromType is not "composition", so other pages' comments do not land here.
     */
    private void registerRxBus() {
        addSubscription(
                RxBus.getInstance().toObservable(9, ShareCommentOtherBean.class)
                        .subscribe(new rx.functions.Action1<ShareCommentOtherBean>() {

                            @Override
                            public void call(ShareCommentOtherBean bean) {
                                if (bean != null) {
                                    if (!"composition".equals(bean.getFromType())) {
                                        return;
                                    }
                                    // A refresh means the user now has a comment: the button
                                    // switches to update mode and the list reloads from page 1,
                                    // scrolling to the comments once loaded.
                                    if (bean.isRefresh()) {
                                        canComment = false;
                                        contentBinding.includeBottom.tvComment.setText("更新评论");
                                        contentBinding.recyclerView.reset();
                                        page = 1;
                                        scrollToCommentsPending = true;
                                        loadComments();
                                    }
                                    // A share URL in the same event shares the comment directly;
                                    // share type 100 with onlyOne false takes the ShareUtil branch
                                    // of doShare and passes the event's share id along.
                                    if (!TextUtils.isEmpty(bean.getUrl())) {
                                        doShare(false, 2, 100, null, bean.getShareId());
                                    }
                                }
                            }
                        })
        );

        addSubscription(
                RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
                        .subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
                            @Override
                            public void call(RxBusBaseMessage msg) {
                                // Any message on event 4 closes this page.
                                finish();
                            }
                        })
        );
        addSubscription(
                RxBus.getInstance().toObservable(23, Integer.class)
                        .subscribe(new rx.functions.Action1<Integer>() {
                            @Override
                            public void call(Integer refreshData) {
                                // Only the payload 12 opens the comment flow; other values on
                                // event 23 are ignored.
                                if (12 == refreshData) {
                                    onCommentClicked();
                                }
                            }
                        })
        );

        addSubscription(
                RxBus.getInstance().toObservable(18, RxSendCommentBean.class)
                        .subscribe(new rx.functions.Action1<RxSendCommentBean>() {
                            @Override
                            public void call(final RxSendCommentBean commentBean) {
                                // Only a non-null event with another fromType is dropped; a null
                                // event goes on to the sender, and loadNewThread then adds
                                // nothing.
                                if (commentBean != null) {
                                    if (!"composition".equals(commentBean.getFromType())) {
                                        return;
                                    }
                                }
                                // CommentSender drives the two steps: loadNewThread changes the
                                // adapter data, loadMainThreadNext updates the views, and
                                // onSubscribed hands its subscription to addSubscription.
                                try {
                                    CommentSender sender = new CommentSender();
                                    sender.send(new CommentSender.CommentSendCallback() {
                                        @Override
                                        public void loadNewThread() {
                                            LogUtils.log("----loadNewThread");
                                            if (commentBean != null && commentBean.getCommentHotListBean() != null) {
                                                LogUtils.log("bean.toString:" + commentBean.toString());
                                                CommentHotListBean bean = commentBean.getCommentHotListBean();
                                                if (bean == null) {
                                                    bean = new CommentHotListBean();
                                                }
                                                // An edited comment replaces the user's earlier one.
                                                // The old entry with the same id is dropped from the
                                                // data list and through removeById before the new
                                                // one is added.
                                                if (bean.isUpdateComment()) {//更新评论
                                                    List<CommentHotListBean> commentHotListBeanList = commentAdapter.getData();
                                                    if (commentHotListBeanList != null && commentHotListBeanList.size() > 0) {
                                                        for (CommentHotListBean item : commentHotListBeanList) {
                                                            if (bean.getId() == item.getId()) {
                                                                commentHotListBeanList.remove(item);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    commentAdapter.removeById(bean.getId());
                                                }
                                                // The new comment is added only when wrapNewComment
                                                // returns exactly one row.
                                                List<CommentHotListBean> beanList = commentAdapter.wrapNewComment(bean);
                                                if (beanList != null && beanList.size() == 1) {
                                                    commentAdapter.addAll(beanList);
                                                    adapterNeedsReset = true;
                                                }
                                            }
                                        }

                                        @Override
                                        public void loadMainThreadNext() {
                                            LogUtils.log("----loadMainThreadNext");
                                            // Reattaching covers the case where the placeholder
                                            // adapter was showing because no comments had loaded
                                            // yet.
                                            if (adapterNeedsReset) {
                                                contentBinding.recyclerView.setAdapter(commentAdapter);
                                                adapterNeedsReset = false;
                                            }
                                            commentAdapter.notifyDataSetChanged();
                                            List<CommentHotListBean> commentHotListBeanList = commentAdapter.getData();
                                            int position = 0;
                                            if (commentHotListBeanList != null && commentHotListBeanList.size() > 0) {
                                                // The first row marked as cache data is the one just
                                                // posted; if none is found the scroll goes to
                                                // position 0 plus the offset.
                                                for (int i = 0; i < commentHotListBeanList.size(); i++) {
                                                    if (commentHotListBeanList.get(i).isCacheData()) {
                                                        position = i;
                                                        break;
                                                    }
                                                }
                                            }
                                            // With the new comment at index 4 the target is
                                            // position 6, the same offset of 2 used in
                                            // scrollToCommentsIfNeeded.
                                            layoutManager.scrollToPositionWithOffset(position + 2, 0);
                                        }

                                        @Override
                                        public void onSubscribed(rx.Subscription subscription) {
                                            addSubscription(subscription);
                                        }
                                    });
                                } catch (Exception e) {
                                    LogUtils.log(e.getMessage());
                                }
                            }
                        })
        );
    }

    /**
     * Needs a logged-in user. canComment opens the new-comment screen with the detail's id;
     * otherwise a confirm dialog opens the update screen with the intent id; both need the detail
     * to have loaded.
     */
    private void onCommentClicked() {
        if (UserUtils.isLogin(CompositionDetailActivity.this)) {
            if (canComment) {
                if (detailResult != null) {
                    AliyunLogger.logJumpEvent(secondLogBean, logBean, "20190610|103", new AliParBean().setE_key("ingredient_edit_comment"), "edit_ingredient_comment", new AliParBean().setIngredientid(id).setIngredientmid(mid));
                    AllCommentActivity.startCommentActivity(CompositionDetailActivity.this, detailResult.getId(), "composition", null, detailResult.getTitle(), null, null, false, mid, secondLogBean);
                }
            } else {
                DialogUtils.showConfirmDialog(contentBinding.includeBottom.goodsListButtomComment, "你已经评论过了哦～确定要更新评论吗？", "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (detailResult != null) {
                            AliyunLogger.logJumpEvent(secondLogBean, logBean, "20190610|103", new AliParBean()
                                    .setE_key("ingredient_edit_comment"), "edit_ingredient_comment", new AliParBean()
                                    .setIngredientid(id)
                                    .setIngredientmid(mid));
                            AllCommentActivity.startUpdateActivity(CompositionDetailActivity.this, String.valueOf(id), null, detailResult.getTitle(), "", "", "composition", secondLogBean);
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds the title-bar share button, which works only after the detail has loaded and opens the
     * menu variant of the share popup with share type 0.
     */
    @Override
    protected void setupBackButton(LinearLayout backLayout) {
        super.setupBackButton(backLayout);
        ImageView rightButton = backLayout.findViewById(R.id.iv_base_right_one);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (detailResult != null) {
                    showShareDialog(0, true);
                }
            }
        });
    }


    /**
     * Reporting from the popup needs a logged-in user and a loaded detail; picking a channel
     * shares through the popup itself because onlyOne is true.
     */
    private void showShareDialog(final int shareType, boolean isFromMenu) {
        final SharePopup2 popup = new SharePopup2(this, isFromMenu);
        popup.setReportListener(new SharePopup2.ReportListener() {

            @Override
            public void onReportClick() {
                if (UserUtils.isLogin(CompositionDetailActivity.this)) {
                    if (detailResult != null) {
                        AliyunLogger.logJumpEvent(secondLogBean, logBean, "20190610|98", new AliParBean().setE_key("ingredient_error"), "goods_error", null);
                        JubaoActivity.start(CompositionDetailActivity.this, "composition", 1, detailResult.getTitle(), id, secondLogBean);
                    }
                }
            }
        });
        popup.setShareTypeListener(new SharePopup2.ShareTypeListener() {

            @Override
            public void onShareTypeSelected(int type) {
                share(true, type, shareType, popup);
            }
        });

        popup.show();
    }

    /**
     * Shares from the popup never carry a comment share id, so 0 is passed.
     */
    private void share(boolean onlyOne, int type, int shareType, SharePopup2 popup) {
        doShare(onlyOne, type, shareType, popup, 0);
    }

    /**
     * 分享
     *
     * @param onlyOne   true交给分享弹窗处理,false直接分享到type
     * @param type      分享渠道
     * @param shareType 分享评论或者点击分享按钮
     */
    private void doShare(final boolean onlyOne, final int type, final int shareType, final SharePopup2 popup, final int shareId) {
        // Every path hides this spinner again: failure, success, and the early return when no
        // detail is loaded.
        showLoading();
        new ShareApi().getShareInfo(mid, type, compositionId, new ShareCallback<ShareInfoBean>() {

            @Override
            public void onSubscribe(rx.Subscription subscription) {
                addSubscription(subscription);
            }

            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(ShareInfoBean bean) {
                hideLoading();
                if (bean == null || detailResult == null) {
                    return;
                }
                // The event id and parameters both come from one map built from the share type and
                // channel.
                HashMap<String, AliParBean> map = AliLogMapBuilder.buildShareMap(shareType, type, 5);
                AliyunLogger.logJumpEvent(secondLogBean, logBean, AliyunLogParams.getEventId(map), AliyunLogParams.getEventParams(map), null, null);
                // The image returned by the share API is replaced with a fixed logo before any
                // share.
                bean.setImageSrc("https://img.app.example/public/images/logo.png");
                // The popup path needs the popup that started it; a null popup shares nothing.
                if (onlyOne) {
                    if (popup != null) {
                        popup.share(bean, "Share_Componest_Details", shareType, String.valueOf(id), -1);
                    }
                } else {
                    // Share type 100 comes only from the comment-share bus event and always goes
                    // out through ShareUtil with channel 2, whatever type was passed; other direct
                    // shares use the given channel through ShareHelper.
                    if (shareType == 100) {
                        ShareUtil.share(CompositionDetailActivity.this, bean, 2);
                        EventTracker.onEvent(
                                CompositionDetailActivity.this,
                                "Share_Comments",
                                "2_3_" + EventTracker.getTypeCode("6") + "_" + shareId);
                    } else {
                        ShareHelper share = new ShareHelper(CompositionDetailActivity.this);
                        share.share(type, bean, "Share_Componest_Details", shareType, String.valueOf(id), -1);
                    }
                }
            }
        });
    }

    /**
     * Retry reloads the detail only; its success reloads the comments through bindDetail.
     */
    @Override
    protected void onRetry() {
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page tracking begun in onResume under the same name.
        MobclickAgent.onPageEnd("成分详情页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "成分详情页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped after the base class has run its own teardown.
        commentAdapter = null;
    }

    /**
     * The presenter's generic load callbacks are left empty; this page shows its own loading and
     * error views from loadData and loadComments.
     */
    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onLoadFailed() {

    }

    /**
     * Lets the presenter's subscriptions share this activity's subscription handling.
     */
    @Override
    public void registerSubscription(rx.Subscription subscription) {
        addSubscription(subscription);
    }

    /**
     * Builds the goods tabs with an "all" tab first, attaches the tab listener and loads goods for
     * "all".
     */
    @Override
    public void onRuleOutGoodsLoaded(final ArrayList<RuleOutGoods> ruleOutGoodsList) {
        // The "all" entry has no id or type, so picking it sends neither a parent nor a category
        // id; it is inserted into the list that was passed in.
        if (ruleOutGoodsList != null) {
            RuleOutGoods one = new RuleOutGoods();
            one.setName("全部");
            ruleOutGoodsList.add(0, one);
        }
        this.ruleOutGoodsList = ruleOutGoodsList;

        // Only a null list returns here, since any non-null list now holds at least the "all"
        // entry; in that case no goods are loaded at all.
        if (UserUtils.isListEmpty(ruleOutGoodsList)) {
            return;
        }

        // Tabs are added before the listener, so TabLayout's automatic selection of the first
        // added tab fires no callback and tabUserSelected stays false for the initial load.
        for (int i = 0; i < this.ruleOutGoodsList.size(); i++) {
            TabLayout.Tab tab = headerBinding.tabLayout.newTab();
            tab.setText(this.ruleOutGoodsList.get(i).getName());
            headerBinding.tabLayout.addTab(tab);
        }
        headerBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            protected void onSelected(TabLayout.Tab tab) {
                tabUserSelected = true;
                String parentId = null;
                String catId;
                // A tab without an id is treated as "all", which resets the remembered goods id
                // and category name.
                if (TextUtils.isEmpty(ruleOutGoodsList.get(tab.getPosition()).getId())) {
                    selectedGoodsId = "0";
                    selectedCategoryName = "全部";
                    catId = null;
                } else {
                    catId = ruleOutGoodsList.get(tab.getPosition()).getId();
                    selectedGoodsId = catId;
                    selectedCategoryName = ruleOutGoodsList.get(tab.getPosition()).getName();
                }
                // Type "1" sends the id as the category, type "2" sends it as the parent with no
                // category, and any other type sends neither; a type "2" tab with id "15" leads to
                // loadGoods("15", null, id).
                if (!"1".equals(ruleOutGoodsList.get(tab.getPosition()).getType())) {
                    if ("2".equals(ruleOutGoodsList.get(tab.getPosition()).getType())) {
                        parentId = catId;
                        catId = null;
                    } else {
                        catId = null;
                    }
                }
                presenter.loadGoods(parentId, catId, id);
            }
        });
        // The initial load matches the "all" tab: no parent and no category.
        presenter.loadGoods(null, null, id);
    }

    /**
     * Fills the goods section for the chosen tab with at most three items; catId is the one the
     * presenter reports for this result and is also used by the "more goods" link.
     */
    @Override
    public void onGoodsLoaded(final ProductListBean bean, final String catId) {

        // The tab event is logged only after a user has tapped a tab at least once, with an empty
        // catId logged as "0".
        if (tabUserSelected) {
            AliyunLogger.logEvent(secondLogBean, logBean, "20190610|100", new AliParBean().setE_key("ingredient_tab").setE_id(TextUtils.isEmpty(catId) ? "0" : catId));
        }

        // An empty result returns before touching the views, so the goods section keeps whatever
        // it showed before, or stays hidden if nothing was shown yet.
        if (bean == null || bean.getData() == null || bean.getData().getItems() == null || bean.getData().getItems().size() <= 0) {
            return;
        }

        headerBinding.recyclerGoods.setVisibility(View.VISIBLE);
        headerBinding.llGoodsHeader.setVisibility(View.VISIBLE);

        // A new adapter and layout manager are built on every load, so tab switches replace the
        // list instead of appending to it.
        GoodsListAdapter goodsAdapter = new GoodsListAdapter(true);
        goodsAdapter.setLogBean(secondLogBean);
        goodsAdapter.setOnItemClickListener(new OnItemClickListener<GoodsBean.ItemsBean>() {

            @Override
            public void onItemClick(GoodsBean.ItemsBean object, int position) {
                AliyunLogger.logJumpEvent(secondLogBean, logBean, "20190610|101", new AliParBean().setE_key("composition_detail_goods").setE_index(position).setGoodsid(object.getId()).setGoodsmid(object.getMid()), "goods_detail", new AliParBean().setGoodsid(object.getId()).setGoodsmid(object.getMid()));
                // The event value joins the ingredient id, chosen goods id, row position and goods
                // id with underscores.
                EventTracker.onEvent(CompositionDetailActivity.this, "component_product_list", id + "_" + selectedGoodsId + "_" + position + "_" + object.getId());
            }
        });
        goodsAdapter.setType(2);
        goodsAdapter.setItemMargin(8);
        LinearLayoutManager emptyLayoutManager = new LinearLayoutManager(CompositionDetailActivity.this);
        emptyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        headerBinding.recyclerGoods.setLayoutManager(emptyLayoutManager);

        // The "more goods" link appears when there are three or more items: 2 items hide it, 3
        // show it with all three rows, 5 show it with only the first three rows.
        if (bean.getData().getItems().size() < 3) {
            headerBinding.tvMoreGoods.setVisibility(View.GONE);
        } else {
            headerBinding.tvMoreGoods.setVisibility(View.VISIBLE);
            headerBinding.tvMoreGoods.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View view) {

                    AliyunLogger.logJumpEvent(secondLogBean, logBean, "20190610|101", new AliParBean().setE_key("composition_detail_goods").setE_index(3), "composition_detail_goods_list", new AliParBean().setIngredientid(id).setCatid(selectedCategoryName));

                    // An empty catId opens the full list with an empty category, which is the
                    // "all" view.
                    if (!TextUtils.isEmpty(catId)) {
                        ProductListSingleNewActivity.start(view.getContext(), id, catId, secondLogBean);
                    } else {
                        ProductListSingleNewActivity.start(view.getContext(), id, "", secondLogBean);
                    }
                }
            });
        }


        // Only the first three goods are shown in the header.
        if (bean.getData().getItems().size() > 3) {
            goodsAdapter.addAll(bean.getData().getItems().subList(0, 3));
        } else {
            goodsAdapter.addAll(bean.getData().getItems());
        }
        headerBinding.recyclerGoods.setLoadingMoreEnabled(false);
        headerBinding.recyclerGoods.setPullRefreshEnabled(false);

        headerBinding.recyclerGoods.setAdapter(goodsAdapter);
        headerBinding.viewGoodsLine.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the page without analysis context; the extra keys match those read in
     * readIntentExtras.
     */
    public static void start(Context context, String mid, int id, AliyunLogBean bean) {
        Intent intent = new Intent(context, CompositionDetailActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("id", id);
        intent.putExtra("AliyunLogBean", bean);
        context.startActivity(intent);
    }

    /**
     * Same as start, but sets isAnalyze so the page picks up AnalyticsHelper's bean and reports it
     * once the detail loads.
     */
    public static void startAnalyze(Context context, String mid, int id, AliyunLogBean bean) {
        Intent intent = new Intent(context, CompositionDetailActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("id", id);
        intent.putExtra("isAnalyze", true);
        intent.putExtra("AliyunLogBean", bean);
        context.startActivity(intent);
    }
}
