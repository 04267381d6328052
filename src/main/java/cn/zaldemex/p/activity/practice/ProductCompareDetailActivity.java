/*
 * Shows a side-by-side comparison of the two products named by the "mids" extra. It loads the
 * comparison from the API and binds it into the collapsing header and three header views. Those
 * header views sit above a paged comment list, and the screen lets the user vote for one product,
 * comment, reply, share and open purchase channels. onCreate reads the extras, builds the views
 * and header bindings, then calls loadData. The comparison observer binds every section and, when
 * the result carries a non-empty sid, sets up the comment list and requests page 1; that request
 * ends the loading state. The fields action and entity hold the vote state that
 * likeCompare1/likeCompare2 change locally and onDestroy posts on the bus, while page, sid,
 * replyToId and scrollAfterSend coordinate comment paging and sending.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityProductCompareDetailBinding;
import cn.zaldemex.p.databinding.HeaderviewCompareItemoneNewBinding;
import cn.zaldemex.p.databinding.HeaderviewCompareItemthreeNewBinding;
import cn.zaldemex.p.databinding.HeaderviewCompareItemtwoNewBinding;
import cn.zaldemex.p.databinding.ItemCompareCompositionBinding;
import cn.zaldemex.p.activity.home.AllEffectListActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.skin.JubaoActivity;
import cn.zaldemex.app.adapter.CompareCompositionAdapter;
import cn.zaldemex.app.adapter.CompareCommentAdapter;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AllEffectListBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.CompareCommentListBean;
import cn.zaldemex.p.bean.newbean.CompareCommentSendBean;
import cn.zaldemex.p.bean.newbean.CompareCompositionBean;
import cn.zaldemex.p.bean.newbean.CompareGoodsBean;
import cn.zaldemex.p.bean.newbean.CpsChannelBean;
import cn.zaldemex.p.bean.newbean.EntityProductDetailBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.bean.newbean.RxLikeBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.helper.CompareCommentHelper;
import cn.zaldemex.p.model.CompositionSaver;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.http.HttpClient;
import cn.zaldemex.p.http.cache.CacheManager;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.ReplyOptionsPopup;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.app.utils.CpsLogUtils;
import cn.zaldemex.app.utils.CpsUtil;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.CommentActionListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.view.webview.WebViewActivity;

import com.example.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

public class ProductCompareDetailActivity extends BaseLoadActivity<ActivityProductCompareDetailBinding> implements View.OnClickListener {
    /**
     * Vote state from the last comparison result; clikeId holds the id of the product the user
     * voted for, and the like handlers set it to 0 when the vote is withdrawn.
     */
    private CompareGoodsBean.ResultBean.ActionBean action;
    /**
     * Product identifiers taken from the launching intent; they are sent with the detail request,
     * the share request and several analytics events.
     */
    private String mids = "";
    /**
     * One-based page index for the comment request; load-more increments it before requesting, and
     * the error handler steps it back.
     */
    private int page = 1;
    private CompareCommentHelper commentHelper;
    /**
     * Comment thread id taken from the loaded entity; it stays empty until the comparison arrives,
     * and the comment list is only built when it is non-empty.
     */
    private String sid = "";
    private CompareCommentAdapter commentAdapter;
    private HeaderviewCompareItemoneNewBinding itemOneBinding;
    private HeaderviewCompareItemtwoNewBinding itemTwoBinding;
    private HeaderviewCompareItemthreeNewBinding itemThreeBinding;
    private LinearLayoutManager layoutManager;
    /**
     * Safety ring angles in degrees, derived as percent × 360 in bindEntityData and applied only
     * once the app bar is fully collapsed.
     */
    private int ring1Angle;
    private int ring2Angle;
    private CompareGoodsBean.ResultBean.EntityBean entity;
    /**
     * Product ids of the left and right goods, used in share ids and in the all-compositions
     * screen.
     */
    private int productId1;
    private int productId2;
    /**
     * True when launched through startAnalyze; cleared after the first successful load so a later
     * reload does not report the analytics again.
     */
    private boolean isAnalyze;
    /**
     * Comment id being replied to; null means the next sent comment is top-level, and the send
     * path resets it to null after success.
     */
    private Integer replyToId = null;
    private boolean isFirst = true;
    //    是否需要在发送评论后滑动到第一条
    private boolean scrollAfterSend = false;
    /**
     * Starts as an empty bean so loadData can read its fields even when the screen was not opened
     * through startAnalyze.
     */
    private AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: extras must be read before loadData uses mids and analyzeDetail, and the
        // header bindings must exist before any result is bound into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_compare_detail);
        showContent();
        setImmersionBarDarkFont();
        toggleLoading(true);
        readIntentExtras();
        initView();
        initBindings();
        loadData();
        registerRxBus();
    }

    /**
     * Pulls mids, the analyze flag and the incoming log bean from the intent, and tags
     * secondLogBean with this page id and the compared mids; every later event log here passes
     * secondLogBean.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            mids = getIntent().getStringExtra("mids");
            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
            if (isAnalyze) {
                // Only the analyze launch path fetches the pending analytics detail; otherwise the
                // empty default bean stays in place.
                analyzeDetail = AnalyticsHelper.getAnalyzeDetail();
            }
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            secondLogBean.setPage_id("compare_goods_detail").setPage_par(new AliParBean().setCompareMids(mids));

        }
        // Creates the comment helper once; the share and like paths also create it on demand, so
        // those paths can run regardless of call order.
        if (commentHelper == null) {
            commentHelper = new CompareCommentHelper(this);
        }
    }

    /**
     * Inflates the three header views with no parent so XRecyclerView can attach them as headers
     * later in initCommentList.
     */
    private void initBindings() {
        itemOneBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.headerview_compare_itemone_new, null, false);
        // Header roots and the two nested effect lists are made non-focusable so they do not take
        // focus inside the scrolling comment list; onResume repeats this for rvEffectMore.
        disableFocus(itemOneBinding.getRoot());
        itemTwoBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.headerview_compare_itemtwo_new, null, false);
        disableFocus(itemTwoBinding.getRoot());
        itemThreeBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.headerview_compare_itemthree_new, null, false);
        disableFocus(itemThreeBinding.getRoot());
        disableFocus(itemThreeBinding.rvEffectFirst);
        disableFocus(itemThreeBinding.rvEffectMore);
    }

    private void initView() {
        contentBinding.collapsingToolbar.setContentScrimColor(ResourceUtils.getColor(R.color.colorWhite));
        // A fully transparent expanded title means the toolbar title only shows once the bar
        // collapses.
        contentBinding.collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00ffffff"));
        contentBinding.collapsingToolbar.setCollapsedTitleTextColor(ResourceUtils.getColor(R.color.hole_text));
        //AppBar完全折叠时设置圆形进度条的角度
        contentBinding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset grows negative as the bar collapses; its absolute value reaching
                // the total scroll range means fully collapsed, and only then are the ring angles
                // applied.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    itemThreeBinding.ringGoods1Safety.setAngle(ring1Angle);
                    itemThreeBinding.ringGoods2Safety.setAngle(ring2Angle);
                }
            }
        });

        // Both vote buttons route to onClick, which checks login before voting.
        contentBinding.tvCompareDetailGoods1Like.setOnClickListener(this);
        contentBinding.tvCompareDetailGoods2Like.setOnClickListener(this);
        refreshUserAvatar();
        contentBinding.ivBack.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                finishSelf();
            }
        });
        contentBinding.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new share popup; the share info is only requested after the
                // user picks a share type, using that type and the compared mids.
                SharePopup2 sharePopup = new SharePopup2(ProductCompareDetailActivity.this);
                sharePopup.setShareTypeListener(new SharePopup2.ShareTypeListener() {
                    @Override
                    public void onShareTypeSelected(int shareType) {
                        if (commentHelper == null) {
                            commentHelper = new CompareCommentHelper(ProductCompareDetailActivity.this);
                        }
                        commentHelper.getShareInfo(mids, shareType, new CompareCommentHelper.ShareCallback() {
                            @Override
                            public void onSuccess(ShareInfoBean bean) {
                                // The share id joins both product ids, e.g. products 12 and 34
                                // give "12_34".
                                sharePopup.share(bean, "Share_Compare", 0, productId1 + "_" + productId2, -1);
                            }

                            @Override
                            public void onFailure() {
                                ToastUtils.showShortToast("抱歉，拉取分享信息失败~");
                            }

                            @Override
                            public void onSubscribe(rx.Subscription subscription) {
                                // Registering the request's subscription ties it to the activity's
                                // subscription set managed by the base class.
                                addSubscription(subscription);
                            }
                        });
                    }
                });
                sharePopup.show();
            }
        });


        // Captured before any reply changes the hint, so the original hint can be restored after a
        // comment is sent.
        final CharSequence defaultHint = contentBinding.etComment.getHint();
        contentBinding.tvSend.setOnClickListener(new SafeClickListener() {

            @Override
            protected void onSafeClick(View baseView) {
                // Stops here when the user is not logged in.
                if (!UserUtils.checkLogin(ProductCompareDetailActivity.this)) {
                    return;
                }
                // Trimming makes a whitespace-only entry count as empty and get rejected with a
                // toast.
                String userContent = contentBinding.etComment.getText().toString().trim();
                if (TextUtils.isEmpty(userContent)) {
                    ToastUtils.showToastWithDuration(ProductCompareDetailActivity.this, "您的评论不能为空~", 1000, 0);
                    return;
                }
                // Sends to the current thread; replyToId decides whether this is a reply (an id)
                // or a top-level comment (null).
                commentHelper.sendComment(sid, replyToId, userContent, new CompareCommentHelper.SendCommentListener() {
                    @Override
                    public void onSuccess(CompareCommentSendBean bean) {
                        AliyunLogger.logEventAndPage(secondLogBean, logBean, "20190610|153",
                                new AliParBean().setE_key("compare_goods_comedit"), "compare_goods_detail",
                                new AliParBean().setMids(mids));
                        //重置下拉刷新的视图
                        contentBinding.xrvComment.reset();
                        //初始化评论请求的页码
                        page = 1;
                        // After a send the list is rebuilt from page 1 and this flag makes the
                        // observer jump to the first comment once the new page arrives.
                        scrollAfterSend = true;
                        loadComments(sid);
                        //清空输入框内容
                        contentBinding.etComment.setText("");
                        // Clears reply mode so the next comment is top-level again unless the user
                        // taps reply.
                        replyToId = null;
                        contentBinding.etComment.setHint(defaultHint);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showToastWithDuration(ProductCompareDetailActivity.this, "评论失败", 1000, 0);
                    }

                });
            }
        });
    }

    /**
     * Called at setup and whenever the avatar-refresh bus message arrives; nothing is loaded when
     * no user info is stored.
     */
    private void refreshUserAvatar() {
        UserInfo info = UserUtils.getUserInfo();
        if (info != null) {
            // The avatar URL gets the app's image style suffix appended before loading.
            ImageLoader.displayImage(contentBinding.ivAvatar, info.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
        }
    }

    /**
     * Drives both the base class loading state and the layout's own loading overlay together, so
     * the two never disagree.
     */
    private void toggleLoading(boolean loading) {
        if (loading) {
            showLoading();
            contentBinding.layoutLoading.setVisibility(View.VISIBLE);
        } else {
            hideLoading();
            contentBinding.layoutLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both vote buttons require a logged-in user; without login nothing changes locally or on
        // the server.
        switch (v.getId()) {
            case R.id.tv_compare_detail_goods1_like:
                if (UserUtils.checkLogin(ProductCompareDetailActivity.this)) {
                    likeCompare1();
                }
                break;
            case R.id.tv_compare_detail_goods2_like:
                if (UserUtils.checkLogin(ProductCompareDetailActivity.this)) {
                    likeCompare2();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs only after a non-empty sid is known, because the adapter and every comment request are
     * bound to that thread id.
     */
    private void initCommentList() {
        commentAdapter = new CompareCommentAdapter(this, sid);
        contentBinding.xrvComment.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1, while load-more advances the page first; a failed
                // request is rolled back in the observer's onError.
                page = 1;
                loadComments(sid);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadComments(sid);
            }
        });
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Auto-measure lets the list size itself while sitting under the collapsing app bar.
        layoutManager.setAutoMeasureEnabled(true);
        contentBinding.xrvComment.setLayoutManager(layoutManager);
        // Pull-to-refresh is off; further pages are fetched through load-more.
        contentBinding.xrvComment.setPullRefreshEnabled(false);
        // Headers are added in this order (products, comments, safety/effects) and sit before the
        // comment items, which the post-send scroll index relies on.
        contentBinding.xrvComment.addHeaderView(itemOneBinding.getRoot());
        contentBinding.xrvComment.addHeaderView(itemTwoBinding.getRoot());
        contentBinding.xrvComment.addHeaderView(itemThreeBinding.getRoot());
        contentBinding.xrvComment.setAdapter(commentAdapter);
        commentAdapter.setLogBean(secondLogBean);
        // The adapter hands comment ids over as Object; they are cast to Integer, and the helper
        // methods below only log analytics, skipping null ids.
        commentAdapter.setCommentActionListener(new CommentActionListener() {
            @Override
            public void onReport(Object s, int pos, String type) {
                reportComment((Integer) s, pos, type);
            }

            @Override
            public void onLike(Object s, int pos, int selectType) {
                likeComment((Integer) s, pos, selectType);
            }

            @Override
            public void onReply(Object s, int pos) {
                replyComment((Integer) s, pos);
            }

            //点赞评论
            public void likeComment(Integer commentId, int pos, int selectType) {
                if (commentId == null) {
                    return;
                }
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|150", new AliParBean().setE_key("compare_goods_comlike").setE_id(commentId).setE_index(pos).setSelect_type(selectType));
            }

            //回复评论
            public void replyComment(Integer commentId, int pos) {
                if (commentId == null) {
                    return;
                }
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|151", new AliParBean().setE_key("compare_goods_comreply").setE_id(commentId).setE_index(pos));

            }

            //举报评论
            public void reportComment(Integer commentId, int pos, String from) {
                if (commentId == null) {
                    return;
                }
                AliyunLogger.logEventAndPage(secondLogBean, logBean, "20190610|152", new AliParBean().setE_key("compare_goods_comreport").setE_id(commentId).setE_index(pos), "comment_report_page", new AliParBean().setCommentid(commentId));
            }
        });
        commentAdapter.setLogListener(new ApplyItemClickListener() {
            @Override
            public void onItemClick(String querySecondPageId, AliParBean secondPar, String queryEventId, AliParBean eventPar) {
                // With no event id only an event is logged; otherwise the event and a page view
                // are logged together.
                if (TextUtils.isEmpty(queryEventId)) {
                    AliyunLogger.logEvent(secondLogBean, logBean, querySecondPageId, secondPar);
                } else {
                    AliyunLogger.logEventAndPage(secondLogBean, logBean, querySecondPageId, secondPar, queryEventId, eventPar);
                }
            }
        });
    }


    /**
     * Re-installed on every page-1 load, replacing any earlier listener; it switches the input box
     * into reply mode for the tapped comment.
     */
    private void setReplyClickListener() {
        commentAdapter.setOnReplyListener((item, position, replyTheReply) -> {
            if (!UserUtils.checkLogin(ProductCompareDetailActivity.this)) {
                return;
            }
            // Replies to a reply get an extra analytics event; top-level replies do not.
            if (replyTheReply) {
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|279", new AliParBean().setE_key("compare_goods_comreply2").setCommentid(item.getId()).setE_index(position));
            }
            int targetId = 0;
            String userName = "";

            if (item != null) {
                targetId = item.getId();
                if (item.getUserInfo() != null) {
                    userName = item.getUserInfo().getNickname();
                }
            }

            // A missing item or an id of 0 leaves the input untouched; otherwise the input gets
            // focus, the keyboard opens and the hint shows "reply to <nickname>".
            if (targetId == 0) {
                return;
            } else {
                contentBinding.etComment.setFocusable(true);
                contentBinding.etComment.setFocusableInTouchMode(true);
                contentBinding.etComment.requestFocus();
            }
            KeyboardUtils.showSoftInput(ProductCompareDetailActivity.this);
            contentBinding.etComment.setHint("回复" + userName);
            replyToId = targetId;
        });

    }

    /**
     * Offers reply and report choices for a comment: reply puts the input into reply mode for
     * target, and report opens the report screen with the comment id and review type.
     */
    private void showReplyPopup(final int target, final String userName, final String id, final int reviewType) {

        final ReplyOptionsPopup popup = new ReplyOptionsPopup(this, "2");
        popup.setListener(new ReplyOptionsPopup.ReplyOptionsListener() {
            @Override
            public void onReply() {
                contentBinding.etComment.setFocusable(true);
                contentBinding.etComment.setFocusableInTouchMode(true);
                contentBinding.etComment.requestFocus();
                KeyboardUtils.showSoftInput(ProductCompareDetailActivity.this);
                contentBinding.etComment.setHint("回复" + userName);
                replyToId = target;
            }

            @Override
            public void onReport() {
                JubaoActivity.startLegacy(ProductCompareDetailActivity.this, "discuss_compare_goods", 3, id, reviewType);
            }
        });
        popup.show();

    }

    /**
     * Requests the current page field with a page size of 10 for the given thread; callers must
     * set page first. The request runs on the IO scheduler and results arrive on the main thread.
     */
    private void loadComments(String sid) {
        addSubscription(HttpClient.ApiClient.getApiService().getCompareCommentList(sid, null, page, 10).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(commentListObserver()));
    }

    /**
     * All analytics arguments come from analyzeDetail, so a normal launch sends the empty bean's
     * values and only mids varies.
     */
    private void loadData() {
        addSubscription(HttpClient.ApiClient.getApiService().getCompareGoodsDetail("compare_goods_detail", analyzeDetail.getE_key(), analyzeDetail.getTname(), analyzeDetail.getE_tag(), analyzeDetail.getE_mtag(), analyzeDetail.getE_id(), analyzeDetail.getE_index(), analyzeDetail.getE_time(), analyzeDetail.getPage(), analyzeDetail.getAdid(), mids).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(compareObserver()));
    }

    private Subscriber<CompareCommentListBean> commentListObserver() {
        return new Subscriber<CompareCommentListBean>() {
            @Override
            public void onCompleted() {
                // Completing the comment request is what ends the initial loading state when
                // comments exist.
                toggleLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                toggleLoading(false);
                contentBinding.xrvComment.refreshComplete();
                // Undoes the failed load-more step, e.g. a failure on page 3 resets page to 2 so
                // the next load-more asks for 3 again.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onNext(CompareCommentListBean bean) {
                // On page 1 a null body changes nothing, and an empty result marks the list as
                // fully loaded. Otherwise the total is recorded, the reply listener is reattached,
                // and old comments are cleared before the new page is added.
                if (page == 1) {
                    if (bean == null) {
                        return;
                    } else if (bean.getResult() == null || bean.getResult().size() <= 0) {
                        contentBinding.xrvComment.noMoreLoading();
                        return;
                    } else {
                        commentAdapter.setTotal(bean.getTotal(), page);
                        setReplyClickListener();
                        commentAdapter.clear();
                    }
                } else if (bean == null || bean.getResult() == null || bean.getResult().size() == 0) {
                    contentBinding.xrvComment.noMoreLoading();
                    return;
                }
                if (page == 1) {
                    // Page 1 goes through the adapter's buildFirstPage before being added, while
                    // later pages are appended unchanged.
                    commentAdapter.addAll(commentAdapter.buildFirstPage
                            (bean.getResult()));
                } else {
                    commentAdapter.addAll(bean.getResult());
                }
                commentAdapter.notifyDataSetChanged();
                contentBinding.xrvComment.refreshComplete();
                // The flag is cleared before scrolling so only the reload triggered by a send
                // jumps to the top.
                if (scrollAfterSend) {
                    scrollAfterSend = false;
                    //让列表定位到头部之后的第一条评论
                    layoutManager.scrollToPositionWithOffset(4, 0);
                }

            }
        };
    }

    private Subscriber<CompareGoodsBean> compareObserver() {
        return new Subscriber<CompareGoodsBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                toggleLoading(false);
                // The error view's retry path calls onRetry, which reruns loadData.
                showErrorView();
            }

            @Override
            public void onNext(CompareGoodsBean bean) {
                handleCompareData(bean);
            }

            public void handleCompareData(CompareGoodsBean bean) {
                // A missing result ends loading without binding anything.
                if (bean == null || bean.getResult() == null) {
                    toggleLoading(false);
                    return;
                }
                //首页点击进来的才有analyze等参数
                if (isAnalyze) {
                    // Reported once per screen, since the flag is cleared right after.
                    AnalyticsHelper.reportAnalyze(analyzeDetail, "compare_goods_detail");
                    isAnalyze = false;
                }
                AliyunLogger.logPage(secondLogBean, logBean);
                // Binding runs even when the entity is missing; only the comment section depends
                // on the entity.
                bindCompareData(bean.getResult());
                if (bean.getResult().getEntity() == null) {
                    toggleLoading(false);
                    return;
                }
                CompareGoodsBean.ResultBean.EntityBean entity = bean.getResult().getEntity();
                sid = entity.getSid();
                // With a thread id the comment list is built and page 1 requested, and that
                // request ends loading; without one, loading ends here and no comment list is
                // shown.
                if (!TextUtils.isEmpty(sid)) {
                    initCommentList();
                    loadComments(sid);
                } else {
                    toggleLoading(false);
                }
            }
        };
    }

    /**
     * Binding order: entity data first, which also stores action and entity and computes the ring
     * angles, then the comment summary, then the composition and effect rows.
     */
    private void bindCompareData(CompareGoodsBean.ResultBean result) {
        bindEntityData(result);
        bindCommentData(result);
        bindCompositionData(result);
    }

    /**
     * Builds one comparison row per safety category that appears in both products, matching by id;
     * each product must have at least two safety entries or no rows are made.
     */
    private void bindCompositionData(CompareGoodsBean.ResultBean result) {
        ArrayList<CompareCompositionBean> datas = new ArrayList<>();
        List<GoodsInfoResultBean> goodsInfo = result.getEntityInfo();
        if (goodsInfo != null && goodsInfo.size() > 1) {
            GoodsInfoResultBean goodsInfoOne = goodsInfo.get(0);
            GoodsInfoResultBean goodsInfoTwo = goodsInfo.get(1);
            List<GoodsInfoResultBean.SafetyBean> scoreInfoOne = null;
            if (goodsInfoOne != null) {
                scoreInfoOne = goodsInfoOne.getSafety();
            }
            List<GoodsInfoResultBean.SafetyBean> scoreInfoTwo = null;
            if (goodsInfoTwo != null) {
                scoreInfoTwo = goodsInfoTwo.getSafety();
            }
            if (scoreInfoOne != null && scoreInfoTwo != null && scoreInfoOne.size() > 1 && scoreInfoTwo.size() > 1) {
                // Nested loop over both lists; for example, ids [1,2,3] and [1,3,4] give a single
                // row for id 3, because id 1 is always skipped. An id repeated in either list
                // produces repeated rows.
                for (GoodsInfoResultBean.SafetyBean oneBean : scoreInfoOne) {
                    int oneSafetyId = oneBean.getId();
                    for (GoodsInfoResultBean.SafetyBean twoBean : scoreInfoTwo) {
                        int twoSafetyId = twoBean.getId();
                        //对比相同的成分
                        if (oneSafetyId == twoSafetyId) {
                            if (oneSafetyId == 1) {
                                continue;
                            }
                            CompareCompositionBean bean = new CompareCompositionBean();
                            // Id and display name come from the second product's entry, and the
                            // counts and percents come from each side.
                            bean.setId(twoBean.getId());
                            bean.setDisplayName(twoBean.getDisplayName());
                            bean.setNumOne(oneBean.getNum());
                            bean.setNumTwo(twoBean.getNum());
                            bean.setPercentOne(oneBean.getPercent());
                            bean.setPercentTwo(twoBean.getPercent());
                            datas.add(bean);
                        }
                    }
                }
            }
        }

        // With no shared categories the previous rows are left as they are, since
        // addCompositionRows, which clears them, is not called.
        if (datas.size() > 0) {
            addCompositionRows(datas);
        }

        List<CompareGoodsBean.ResultBean.EffectCompareBean> effectCompareList = result.getEffectCompare();
        if (effectCompareList != null) {

            // The first list shows only the element at index 1; the element at index 0 is not
            // shown in either list.
            if (effectCompareList.size() > 1) {
                CompareCompositionAdapter adapter = new CompareCompositionAdapter();
                adapter.addAll(effectCompareList.subList(1, 2));
                itemThreeBinding.rvEffectFirst.setAdapter(adapter);
                itemThreeBinding.rvEffectFirst.setVisibility(View.VISIBLE);
            } else {
                itemThreeBinding.rvEffectFirst.setVisibility(View.GONE);
            }

            // Elements from index 2 onward go into a second list that starts hidden behind an
            // expand toggle; for 5 entries, index 1 goes in the first list and indexes 2 to 4 in
            // the hidden one.
            if (effectCompareList.size() > 2) {
                CompareCompositionAdapter adapter = new CompareCompositionAdapter();
                adapter.addAll(effectCompareList.subList(2, effectCompareList.size()));
                itemThreeBinding.rvEffectMore.setAdapter(adapter);
                itemThreeBinding.rvEffectMore.setVisibility(View.GONE);
                itemThreeBinding.layoutEffectExpand.setVisibility(View.VISIBLE);
                itemThreeBinding.layoutEffectExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle flips the list's visibility and swaps the label between
                        // "expand" and "collapse" and the arrow between down and up.
                        if (itemThreeBinding.rvEffectMore.getVisibility() == View.VISIBLE) {
                            itemThreeBinding.rvEffectMore.setVisibility(View.GONE);
                            itemThreeBinding.tvEffectExpand.setText("展开");
                            itemThreeBinding.ivEffectExpand.setImageResource(R.drawable.ic_arrow_down_new_ill_note);
                        } else {
                            itemThreeBinding.rvEffectMore.setVisibility(View.VISIBLE);
                            itemThreeBinding.tvEffectExpand.setText("收起");
                            itemThreeBinding.ivEffectExpand.setImageResource(R.drawable.ic_arrow_up_new_ill_note);
                        }
                    }
                });
            } else {
                itemThreeBinding.layoutEffectExpand.setVisibility(View.GONE);
            }

        } else {
            // Without effect data, both lists and the toggle are hidden.
            itemThreeBinding.rvEffectFirst.setVisibility(View.GONE);
            itemThreeBinding.rvEffectMore.setVisibility(View.GONE);
            itemThreeBinding.layoutEffectExpand.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the composition rows from scratch: existing rows are removed first, so binding
     * again replaces rather than appends.
     */
    private void addCompositionRows(ArrayList<CompareCompositionBean> datas) {

        itemThreeBinding.layoutComposition.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            ItemCompareCompositionBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                    R.layout.item_compare_composition, null, false);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemBinding.getRoot().setLayoutParams(param);
            itemBinding.tvCompositionName.setText(datas.get(i).getDisplayName());
            // Counts are shown with a measure-word suffix, e.g. "3种".
            itemBinding.tvNumOne.setText(datas.get(i).getNumOne() + "种");
            itemBinding.tvNumTwo.setText(datas.get(i).getNumTwo() + "种");
            itemThreeBinding.layoutComposition.addView(itemBinding.getRoot());
            // Percents default to 0.6 when missing; a parse failure in the first value leaves the
            // second at its default too, because the exception skips the rest of the try block.
            float percent1 = 0.6f;
            float percent2 = 0.6f;
            try {
                if (!TextUtils.isEmpty(datas.get(i).getPercentOne()))
                    percent1 = Float.valueOf(datas.get(i).getPercentOne());
                if (!TextUtils.isEmpty(datas.get(i).getPercentTwo()))
                    percent2 = Float.valueOf(datas.get(i).getPercentTwo());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Measures the name label with unconstrained specs to get its natural width, then adds
            // its horizontal padding.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            itemBinding.tvCompositionName.measure(w, h);
            int textWidth = itemBinding.tvCompositionName.getMeasuredWidth();
            int paddingLeft = itemBinding.tvCompositionName.getPaddingLeft();
            int paddingRight = itemBinding.tvCompositionName.getPaddingRight();
            int contentWidth = textWidth + paddingLeft + paddingRight;
            WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            // Each side's full bar length is half of what remains after 24dp of margin and the
            // name width. E.g. a 1080px screen with 24dp at 72px and a 200px name gives
            // (1080-72-200)/2 = 404, and a percent of 0.5 gives a 202px bar.
            int widthLine = (width - ScreenUtils.dip2px(this, 24) - contentWidth) / 2;
            int layoutParam1 = (int) (widthLine * percent1);
            int layoutParam2 = (int) (widthLine * percent2);
            ViewGroup.LayoutParams layout1Param = itemBinding.viewBarOne.getLayoutParams();
            layout1Param.width = layoutParam1;
            // Both bars are fixed at 8dp high, and only their widths vary.
            layout1Param.height = ScreenUtils.dip2px(this, 8);
            itemBinding.viewBarOne.setLayoutParams(layout1Param);
            ViewGroup.LayoutParams layout2Param = itemBinding.viewBarTwo.getLayoutParams();
            layout2Param.width = layoutParam2;
            layout2Param.height = ScreenUtils.dip2px(this, 8);
            itemBinding.viewBarTwo.setLayoutParams(layout2Param);
        }
    }

    /**
     * Index 0 of the comment summary list belongs to product one and index 1 to product two; each
     * side is bound on its own.
     */
    private void bindCommentData(CompareGoodsBean.ResultBean result) {
        List<CompareGoodsBean.ResultBean.CommentCompareBean> commentList = result.getCommentCompare();
        if (commentList != null && commentList.size() > 0) {
            CompareGoodsBean.ResultBean.CommentCompareBean goodsOneBean = commentList.get(0);
            if (goodsOneBean != null) {
                // A zero average shows the grey "no rating yet" label instead of a numeric score,
                // but the star bar is still set from that value.
                if (goodsOneBean.getAvgScore() == 0.0f) {
                    itemTwoBinding.tvGoods1Score.setText("暂无星级");
                    itemTwoBinding.tvGoods1Score.setTextColor(ResourceUtils.getColor(R.color.popup_list_line));
                } else {
                    itemTwoBinding.tvGoods1Score.setText(goodsOneBean.getAvgScore() + "分");
                }
                itemTwoBinding.starGoods1.setStarMark(goodsOneBean.getAvgScore());
                itemTwoBinding.tvGoods1CommentContent.setText(goodsOneBean.getContent());
                // Opens product one's detail with the scroll-to-bottom flag set, i.e. at its
                // comments.
                itemTwoBinding.tvGoods1ViewComments.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View baseView) {
                        openDetail(result, 0, true);
                    }
                });
            }
        } else {
            // Without a summary the score and link are greyed, the link's drawable is removed, and
            // no click listener is attached.
            itemTwoBinding.tvGoods1Score.setText("暂无星级");
            itemTwoBinding.tvGoods1Score.setTextColor(ResourceUtils.getColor(R.color.popup_list_line));
            itemTwoBinding.tvGoods1ViewComments.setTextColor(ResourceUtils.getColor(R.color.popup_list_line));
            itemTwoBinding.tvGoods1ViewComments.setCompoundDrawables(null, null, null, null);
        }

        if (commentList != null && commentList.size() > 1) {
            CompareGoodsBean.ResultBean.CommentCompareBean goodsTwoBean = commentList.get(1);
            if (goodsTwoBean != null) {
                if (goodsTwoBean.getAvgScore() == 0.0f) {
                    itemTwoBinding.tvGoods2Score.setText("暂无星级");
                    itemTwoBinding.tvGoods2Score.setTextColor(ResourceUtils.getColor(R.color.popup_list_line));
                } else {
                    itemTwoBinding.tvGoods2Score.setText(goodsTwoBean.getAvgScore() + "分");
                }
                itemTwoBinding.starGoods2.setStarMark(goodsTwoBean.getAvgScore());
                itemTwoBinding.tvGoods2CommentContent.setText(goodsTwoBean.getContent());
                itemTwoBinding.tvGoods2ViewComments.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View baseView) {
                        openDetail(result, 1, true);
                    }
                });

            }
        } else {
            itemTwoBinding.tvGoods2Score.setText("暂无星级");
            itemTwoBinding.tvGoods2Score.setTextColor(ResourceUtils.getColor(R.color.popup_list_line));
            itemTwoBinding.tvGoods2ViewComments.setTextColor(ResourceUtils.getColor(R.color.popup_list_line));
            itemTwoBinding.tvGoods2ViewComments.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Opens the product detail for side pos, but only when the entity info has at least two
     * entries and pos is in range, and the goods has a non-empty mid.
     */
    private void openDetail(CompareGoodsBean.ResultBean result, int pos, boolean isScrollToBottom) {
        List<GoodsInfoResultBean> goodsInfo = result.getEntityInfo();
        //商品和成分的信息
        GoodsInfoResultBean goodsInfoResultBean = null;
        if (goodsInfo != null && goodsInfo.size() > 1 && pos < goodsInfo.size()) {
            goodsInfoResultBean = goodsInfo.get(pos);
        }
        if (goodsInfoResultBean != null) {
            GoodsInfoResultBean.GoodsBean goods = goodsInfoResultBean.getGoods();
            if (goods != null && !TextUtils.isEmpty(goods.getMid())) {
                // The goods id is passed as a string along with the incoming log bean.
                ProductDetailActivity.startWithComment(ProductCompareDetailActivity.this, goods.getMid(), String.valueOf(goods.getId()), isScrollToBottom, logBean);
            }
        }
    }

    /**
     * Stores action and entity in the fields read by the vote handlers and onDestroy, binds CPS
     * and comment rate first, then fills each product's column.
     */
    private void bindEntityData(CompareGoodsBean.ResultBean result) {
        List<GoodsInfoResultBean> goodsInfo = result.getEntityInfo();
        CompareGoodsBean.ResultBean.EntityBean entity = result.getEntity();
        CompareGoodsBean.ResultBean.ActionBean action = result.getAction();
        this.action = action;
        this.entity = entity;

        //绑定CPS数据
        bindCpsData(goodsInfo);
        //评论好评率的进度
        bindCommentProgress(goodsInfo);
        if (goodsInfo != null && goodsInfo.size() > 0) {
            GoodsInfoResultBean goodsInfoResultBean = goodsInfo.get(0);
            if (goodsInfoResultBean != null) {
                if (goodsInfoResultBean.getGoods() != null) {
                    GoodsInfoResultBean.GoodsBean goodsBean1 = goodsInfoResultBean.getGoods();
                    // productId1 is kept for the all-compositions screen and for the share id.
                    productId1 = goodsBean1.getId();
                    ImageLoader.loadImageWithType(contentBinding.ivGoods1, goodsBean1.getImageLitimgSrc(), 3);
                    contentBinding.tvGoods1Title.setText(goodsBean1.getTitle());
                    // Tapping the image or the title opens the product detail without scrolling to
                    // its comments.
                    contentBinding.ivGoods1.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View baseView) {
                            openDetail(result, 0, false);
                        }
                    });
                    contentBinding.tvGoods1Title.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View baseView) {
                            openDetail(result, 0, false);
                        }
                    });
                    // Vote count label reads "<n>人支持", i.e. n supporters.
                    if (entity != null) {
                        contentBinding.tvGoods1LikeNum.setText(entity.getCid1LikeNum() + "人支持");
                    }
                    if (action != null) {
                        // The vote button shows selected when the user's current vote matches this
                        // product's id.
                        if (action.getClikeId() == action.getCid1()) {
                            contentBinding.tvCompareDetailGoods1Like.setSelected(true);
                        } else {
                            contentBinding.tvCompareDetailGoods1Like.setSelected(false);
                        }
                    }
                    itemOneBinding.tvGoods1Company.setText(goodsBean1.getCompany());
                    // Price is shown as "¥price/capacity", e.g. "¥99/50ml", and falls back to "-"
                    // when either value is empty.
                    if (TextUtils.isEmpty(goodsBean1.getCapacity()) || TextUtils.isEmpty(goodsBean1.getPrice())) {
                        itemOneBinding.tvGoods1Price.setText("-");
                    } else {
                        itemOneBinding.tvGoods1Price.setText(String.format("¥%s/%s", goodsBean1.getPrice(), goodsBean1.getCapacity()));
                    }

                    //查看全部成分
                    itemThreeBinding.tvGoods1AllComposition.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View baseView) {
                            //保存当前的浏览的分析结果
                            CompositionSaver compositionSaver = new CompositionSaver();
                            // Saves this product's analysis before opening the full list; the save
                            // happens even if the checks below then stop the click.
                            compositionSaver.save(goodsInfoResultBean, 2);
                            AllEffectListBean bean = new AllEffectListBean();
                            GoodsInfoResultBean.GoodsBean goodsInfoResList = goodsInfoResultBean.getGoods();
                            if (goodsInfoResList == null) {
                                return;
                            }
                            // Without goods data or a cps type the click does nothing further.
                            String cpsType = goodsInfoResList.getCpsType();
                            if (TextUtils.isEmpty(cpsType)) {
                                return;
                            }
                            InitInfoLoader2 infoLoader = new InitInfoLoader2();
                            infoLoader.load(new InitInfoLoader2.InitInfoCallback() {
                                @Override
                                public void onSuccess(InitInfo initInfo) {
                                    if (initInfo != null) {
                                        List<InitInfo.CompositionDescBean> compositionDesc = initInfo.getCompositionDesc();
                                        // The description is built from the first composition
                                        // entry of the loaded init info for this product's cps
                                        // type.
                                        String AllEffectDes = UserUtils.getCompositionText(compositionDesc.get(0), cpsType);
                                        bean.setAllEffectDes(AllEffectDes);
                                    }
                                    bean.setAllEffect(true);
                                    bean.setProductId(String.valueOf(productId1));
                                    bean.setProductMid(goodsBean1.getMid());
                                    AllEffectListActivity.startWithCompare(baseView.getContext(), bean, true, secondLogBean);
                                }

                                @Override
                                public void onFailure() {
                                    // On failure the list still opens, just without the effect
                                    // description.
                                    bean.setAllEffect(true);
                                    bean.setProductId(String.valueOf(productId1));
                                    bean.setProductMid(goodsBean1.getMid());
                                    AllEffectListActivity.startWithCompare(baseView.getContext(), bean, true, secondLogBean);
                                }

                                @Override
                                public void onSubscribe(rx.Subscription subscription) {
                                    addSubscription(subscription);
                                }
                            });
                        }
                    });
                }

                // Only the first safety entry drives the ring and score. A percent string of
                // "0.75" gives a 270 degree ring, and a num of "8" is shown as "8.0分" after float
                // parsing.
                List<GoodsInfoResultBean.SafetyBean> scoreList = goodsInfoResultBean.getSafety();
                if (scoreList != null && scoreList.size() > 0) {
                    GoodsInfoResultBean.SafetyBean goodsOneBean = scoreList.get(0);
                    String percent = goodsOneBean.getPercent();
                    if (!TextUtils.isEmpty(percent)) {
                        ring1Angle = (int) (Float.valueOf(percent) * 360);
                    }
                    String num = goodsOneBean.getNum();
                    if (!TextUtils.isEmpty(num)) {
                        Float score = Float.valueOf(num);
                        itemThreeBinding.tvGoods1SafetyScore.setText(score + "分");
                    } else {
                        // An empty score shows a grey "none" label instead.
                        itemThreeBinding.tvGoods1SafetyScore.setTextColor(ResourceUtils.getColor(R.color.hole_text_huise));
                        itemThreeBinding.tvGoods1SafetyScore.setText("暂无");
                    }
                }
            }
        }
        // Mirrors the block above for the second product, using index 1, productId2 and cid2.
        if (goodsInfo != null && goodsInfo.size() > 1) {
            GoodsInfoResultBean goodsInfoResultBean = goodsInfo.get(1);
            if (goodsInfoResultBean != null) {
                if (goodsInfoResultBean.getGoods() != null) {
                    GoodsInfoResultBean.GoodsBean goodsBean1 = goodsInfoResultBean.getGoods();
                    productId2 = goodsBean1.getId();
                    ImageLoader.loadImageWithType(contentBinding.ivGoods2, goodsBean1.getImageLitimgSrc(), 3);
                    contentBinding.tvGoods2Title.setText(goodsBean1.getTitle());
                    contentBinding.ivGoods2.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View baseView) {
                            openDetail(result, 1, false);
                        }
                    });
                    contentBinding.tvGoods2Title.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View baseView) {
                            openDetail(result, 1, false);
                        }
                    });
                    if (entity != null) {
                        contentBinding.tvGoods2LikeNum.setText(entity.getCid2LikeNum() + "人支持");
                    }
                    if (action != null) {
                        if (action.getClikeId() == action.getCid2()) {
                            contentBinding.tvCompareDetailGoods2Like.setSelected(true);
                        } else {
                            contentBinding.tvCompareDetailGoods2Like.setSelected(false);
                        }
                    }
                    itemOneBinding.tvGoods2Company.setText(goodsBean1.getCompany());
                    if (TextUtils.isEmpty(goodsBean1.getCapacity()) || TextUtils.isEmpty(goodsBean1.getPrice())) {
                        itemOneBinding.tvGoods2Price.setText("-");
                    } else {
                        itemOneBinding.tvGoods2Price.setText(String.format("¥%s/%s", goodsBean1.getPrice(), goodsBean1.getCapacity()));
                    }

                    // Same flow as product one's all-compositions button, but opens the list with
                    // productId2.
                    itemThreeBinding.tvGoods2AllComposition.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View baseView) {
                            CompositionSaver compositionSaver = new CompositionSaver();
                            compositionSaver.save(goodsInfoResultBean, 2);
                            AllEffectListBean bean = new AllEffectListBean();
                            GoodsInfoResultBean.GoodsBean goodsInfoResList = goodsInfoResultBean.getGoods();
                            if (goodsInfoResList == null) {
                                return;
                            }
                            String cpsType = goodsInfoResList.getCpsType();
                            if (TextUtils.isEmpty(cpsType)) {
                                return;
                            }
                            InitInfoLoader2 infoLoader2 = new InitInfoLoader2();
                            infoLoader2.load(new InitInfoLoader2.InitInfoCallback() {
                                @Override
                                public void onSuccess(InitInfo initInfo) {
                                    if (initInfo != null) {
                                        List<InitInfo.CompositionDescBean> compositionDesc = initInfo.getCompositionDesc();
                                        String AllEffectDes = UserUtils.getCompositionText(compositionDesc.get(0), cpsType);
                                        bean.setAllEffectDes(AllEffectDes);
                                    }
                                    bean.setAllEffect(true);
                                    bean.setProductId(String.valueOf(productId2));
                                    bean.setProductMid(goodsBean1.getMid());
                                    AllEffectListActivity.startWithCompare(baseView.getContext(), bean, true, secondLogBean);
                                }

                                @Override
                                public void onFailure() {
                                    bean.setAllEffect(true);
                                    bean.setProductId(String.valueOf(productId2));
                                    bean.setProductMid(goodsBean1.getMid());
                                    AllEffectListActivity.startWithCompare(baseView.getContext(), bean, true, secondLogBean);
                                }

                                @Override
                                public void onSubscribe(rx.Subscription subscription) {
                                    addSubscription(subscription);
                                }
                            });
                        }
                    });
                }
                // The second product's ring angle feeds ring2Angle, applied when the bar
                // collapses.
                List<GoodsInfoResultBean.SafetyBean> scoreList2 = goodsInfoResultBean.getSafety();
                if (scoreList2 != null && scoreList2.size() > 0) {
                    GoodsInfoResultBean.SafetyBean scores = scoreList2.get(0);
                    String percent = scores.getPercent();
                    if (!TextUtils.isEmpty(percent)) {
                        ring2Angle = (int) (Float.valueOf(percent) * 360);
                    }
                    String num = scores.getNum();
                    if (!TextUtils.isEmpty(num)) {
                        Float score = Float.valueOf(num);
                        itemThreeBinding.tvGoods2SafetyScore.setText(score + "分");
                    } else {
                        itemThreeBinding.tvGoods2SafetyScore.setTextColor(ResourceUtils.getColor(R.color.hole_text_huise));
                        itemThreeBinding.tvGoods2SafetyScore.setText("暂无");
                    }
                }
            }
        }

    }

    /**
     * Resets both bars to 0 first so a missing or unparsable rate shows an empty bar. The rate
     * text is shown as given, and the bar uses the number before "%" multiplied by 100 and
     * truncated, e.g. a prefix of 0.87 gives progress 87.
     */
    private void bindCommentProgress(List<GoodsInfoResultBean> goodsInfo) {
        itemTwoBinding.progressGoods1Comment.setProgress(0);
        itemTwoBinding.progressGoods2Comment.setProgress(0);
        if (goodsInfo != null && goodsInfo.size() > 0) {
            GoodsInfoResultBean goodsInfoResultBean = goodsInfo.get(0);
            String comment = goodsInfoResultBean.getComment();
            if (!TextUtils.isEmpty(comment)) {
                itemTwoBinding.tvGoods1CommentRate.setText(comment);
                if (comment.contains("%")) {
                    try {
                        float percent = Float.valueOf(comment.substring(0, comment.indexOf("%"))) * 100;
                        LogUtils.log(String.valueOf(percent));
                        itemTwoBinding.progressGoods1Comment.setProgress((int) percent);
                    } catch (Exception e) {
                        LogUtils.log(e.getMessage());
                        itemTwoBinding.progressGoods1Comment.setProgress(0);
                    }
                }
            } else {
                itemTwoBinding.tvGoods1CommentRate.setText("");
            }
        }
        // Same handling for the second product's rate.
        if (goodsInfo != null && goodsInfo.size() > 1) {
            GoodsInfoResultBean goodsInfoResultBean = goodsInfo.get(1);
            String comment = goodsInfoResultBean.getComment();
            if (!TextUtils.isEmpty(comment)) {
                itemTwoBinding.tvGoods2CommentRate.setText(comment);
                if (comment.contains("%")) {
                    try {
                        float percent = Float.valueOf(comment.substring(0, comment.indexOf("%"))) * 100;
                        LogUtils.log(String.valueOf(percent));
                        itemTwoBinding.progressGoods2Comment.setProgress((int) percent);
                    } catch (Exception e) {
                        LogUtils.log(e.getMessage());
                        itemTwoBinding.progressGoods2Comment.setProgress(0);
                    }
                }
            } else {
                itemTwoBinding.tvGoods2CommentRate.setText("");
            }
        }
    }

    /**
     * Shows a purchase-channel block per product when CPS data exists, otherwise a no-CPS block;
     * only the first channel in each list is used.
     */
    private void bindCpsData(List<GoodsInfoResultBean> goodsInfo) {
        if (goodsInfo != null && goodsInfo.size() > 0) {
            //商品一的CPS数据
            GoodsInfoResultBean goodsInfoResultBean = goodsInfo.get(0);
            EntityProductDetailBean.ResultBean.EntityAdCpsBean entityAdCps1 = goodsInfoResultBean.getEntityAdCps();
            final int goodsId;
            final long cpsId;
            if (entityAdCps1 != null) {
                goodsId = entityAdCps1.getGoodsId();
                cpsId = entityAdCps1.getId();
                itemOneBinding.layoutGoods1Cps.setVisibility(View.VISIBLE);
                itemOneBinding.layoutGoods1NoCps.setVisibility(View.GONE);
                List<CpsChannelBean> channelList = entityAdCps1.getEntityAdCpsChannel();
                if (channelList != null && channelList.size() > 0) {
                    final CpsChannelBean channelBean = channelList.get(0);
                    final int channelType = channelBean.getChannelType();
                    ImageLoader.loadImageWithType(itemOneBinding.ivGoods1Channel, channelBean.getImgSrc(), 3);
                    float reservePrice = channelBean.getReservePrice();
                    float discountPrice = channelBean.getDiscountPrice();
                    // Prices are formatted from floats, so 59.0 becomes "¥59.0" and then "¥59"
                    // once ".0" is removed; "¥59.5" is left as it is.
                    String priceReserve = String.format("¥%s", reservePrice);
                    String priceDiscount = String.format("¥%s", discountPrice);
                    if (priceReserve.endsWith(".0")) {
                        priceReserve = priceReserve.replace(".0", "");
                    }
                    if (priceDiscount.endsWith(".0")) {
                        priceDiscount = priceDiscount.replace(".0", "");
                    }
                    // Both prices zero switches to the no-CPS block; otherwise the discount price
                    // wins when non-zero and the reserve price is shown when it is zero.
                    if (reservePrice == 0 && discountPrice == 0) {
                        itemOneBinding.layoutGoods1Cps.setVisibility(View.GONE);
                        itemOneBinding.layoutGoods1NoCps.setVisibility(View.VISIBLE);
                    } else if (discountPrice != 0) {
                        itemOneBinding.tvGoods1CpsPrice.setText(priceDiscount);
                    } else {
                        itemOneBinding.tvGoods1CpsPrice.setText(priceReserve);
                    }
                    // Link and flag selection: by default the channel goods id is used with the
                    // given flag. A flag of 0 with an Android commission URL keeps 0 and uses that
                    // URL, while 0 without one becomes 1 and keeps the goods id.
                    String url = String.valueOf(channelBean.getChannelGoodsId());
                    int flag = channelBean.getIsCommission();
                    if (flag == 0) {
                        if (!TextUtils.isEmpty(channelBean.getAndroidCommissionUrl())) {
                            flag = 0;
                            url = channelBean.getAndroidCommissionUrl();
                        } else {
                            flag = 1;
                        }
                    }
                    final String commissionUrl = url;
                    final int commissionFlag = flag;
                    itemOneBinding.layoutGoods1Cps.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View baseView) {
                            //CPS跳转前发送通知
                            RxBus.getInstance().post(52, new Object());
                            // Channel type 1 and 3 go through the two CpsUtil openers, type 2
                            // opens the channel link in the web view when it is present, and any
                            // other type opens nothing.
                            switch (channelType) {
                                case 1:
                                    CpsUtil.openTaobao(ProductCompareDetailActivity.this, commissionUrl, commissionFlag, String.valueOf(goodsId));
                                    break;
                                case 2:
                                    String channelLink = channelBean.getChannelLink();
                                    if (!TextUtils.isEmpty(channelLink)) {
                                        WebViewActivity.startSimple(ProductCompareDetailActivity.this, channelLink, "加载中...", secondLogBean);
                                    }
                                    break;
                                case 3:
                                    CpsUtil.openTaobaoFirst(ProductCompareDetailActivity.this, commissionUrl, commissionFlag, String.valueOf(goodsId));
                                    break;
                                default:
                                    break;
                            }
                            //CPS的转化记录
                            CpsLogUtils.recordCpsClick(ProductCompareDetailActivity.this, cpsId, channelBean.getId());
                            //统计CPS点击事件
                            AnalyticsHelper.reportClick("compare_detail", "compare_cps", String.valueOf(channelType), channelBean.getId(), 0, System.currentTimeMillis());
                            EventTracker.onEvent(baseView.getContext(), "Compare_CPS", String.valueOf(goodsId) + "_" + mids);
                        }
                    });
                }
            } else {
                itemOneBinding.layoutGoods1Cps.setVisibility(View.GONE);
                itemOneBinding.layoutGoods1NoCps.setVisibility(View.VISIBLE);
            }
        }
        // Mirrors product one's CPS handling for the second product, using index 1 and the goods2
        // views.
        if (goodsInfo != null && goodsInfo.size() > 1) {
            //商品二的CPS数据
            GoodsInfoResultBean goodsInfoResultBean2 = goodsInfo.get(1);
            EntityProductDetailBean.ResultBean.EntityAdCpsBean entityAdCps2 = goodsInfoResultBean2.getEntityAdCps();
            final int goodsId;
            final long cpsId;
            if (entityAdCps2 != null) {
                goodsId = entityAdCps2.getGoodsId();
                cpsId = entityAdCps2.getId();
                itemOneBinding.layoutGoods2Cps.setVisibility(View.VISIBLE);
                itemOneBinding.layoutGoods2NoCps.setVisibility(View.GONE);
                List<CpsChannelBean> channelList = entityAdCps2.getEntityAdCpsChannel();
                if (channelList != null && channelList.size() > 0) {
                    final CpsChannelBean channelBean = channelList.get(0);
                    final int channelType = channelBean.getChannelType();
                    ImageLoader.loadImageWithType(itemOneBinding.ivGoods2Channel, channelBean.getImgSrc(), 3);
                    float reservePrice = channelBean.getReservePrice();
                    float discountPrice = channelBean.getDiscountPrice();
                    String priceReserve = String.format("¥%s", reservePrice);
                    String priceDiscount = String.format("¥%s", discountPrice);
                    if (priceReserve.endsWith(".0")) {
                        priceReserve = priceReserve.replace(".0", "");
                    }
                    if (priceDiscount.endsWith(".0")) {
                        priceDiscount = priceDiscount.replace(".0", "");
                    }
                    if (reservePrice == 0 && discountPrice == 0) {
                        itemOneBinding.layoutGoods2Cps.setVisibility(View.GONE);
                        itemOneBinding.layoutGoods2NoCps.setVisibility(View.VISIBLE);
                    } else if (discountPrice != 0) {
                        itemOneBinding.tvGoods2CpsPrice.setText(priceDiscount);
                    } else {
                        itemOneBinding.tvGoods2CpsPrice.setText(priceReserve);
                    }
                    String url = String.valueOf(channelBean.getChannelGoodsId());
                    int flag = channelBean.getIsCommission();
                    if (flag == 0) {
                        if (!TextUtils.isEmpty(channelBean.getAndroidCommissionUrl())) {
                            flag = 0;
                            url = channelBean.getAndroidCommissionUrl();
                        } else {
                            flag = 1;
                        }
                    }
                    final String commissionUrl = url;
                    final int commissionFlag = flag;
                    itemOneBinding.layoutGoods2Cps.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View baseView) {
                            //CPS跳转前发送通知
                            RxBus.getInstance().post(52, new Object());
                            switch (channelType) {
                                case 1:
                                    CpsUtil.openTaobao(ProductCompareDetailActivity.this, commissionUrl, commissionFlag, String.valueOf(goodsId));
                                    break;
                                case 2:
                                    String channelLink = channelBean.getChannelLink();
                                    if (!TextUtils.isEmpty(channelLink)) {
                                        WebViewActivity.startSimple(ProductCompareDetailActivity.this, channelLink, "加载中...", secondLogBean);
                                    }
                                    break;
                                case 3:
                                    CpsUtil.openTaobaoFirst(ProductCompareDetailActivity.this, commissionUrl, commissionFlag, String.valueOf(goodsId));
                                    break;
                                default:
                                    break;
                            }
                            //CPS的转化记录
                            CpsLogUtils.recordCpsClick(ProductCompareDetailActivity.this, cpsId, channelBean.getId());
                            //统计CPS点击事件
                            AnalyticsHelper.reportClick("compare_detail", "compare_cps", String.valueOf(channelType), channelBean.getId(), 0, System.currentTimeMillis());
                            EventTracker.onEvent(baseView.getContext(), "Compare_CPS", String.valueOf(goodsId) + "_" + mids);
                        }
                    });
                }
            } else {
                itemOneBinding.layoutGoods2Cps.setVisibility(View.GONE);
                itemOneBinding.layoutGoods2NoCps.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Toggles the user's vote for product one, updating counts and buttons locally before telling
     * the server. Nothing happens until a comparison has loaded action and entity.
     */
    private void likeCompare1() {
        if (action == null || entity == null) {
            return;
        }
        if (commentHelper == null) {
            commentHelper = new CompareCommentHelper(ProductCompareDetailActivity.this);
        }
        Integer likeId = null;
        int id1 = action.getCid1();
        int id2 = action.getCid2();
        int product1LikeNum = entity.getCid1LikeNum();
        int product2LikeNum = entity.getCid2LikeNum();
        int clickId = action.getClikeId();
        //点赞时传产品一的id，取消赞时传null
        if (clickId != id1) {
            likeId = id1;
        }
        // Example with counts 10/5 and a current vote for product two: tapping product one gives
        // 11/4, sets clikeId to cid1 and submits cid1. Tapping product one again gives 10/4, sets
        // clikeId to 0 and submits null.
        if (clickId != id1) {
            //如果当前点击的不是已赞的商品
            action.setClikeId(id1);
            contentBinding.tvCompareDetailGoods1Like.setSelected(true);
            contentBinding.tvCompareDetailGoods2Like.setSelected(false);
            if (clickId == id2) {
                //如果产品二点过赞，上报数量处则+1，-1
                entity.setCid1LikeNum(product1LikeNum + 1);
                entity.setCid2LikeNum(product2LikeNum - 1);
                contentBinding.tvGoods1LikeNum.setText((product1LikeNum + 1) + "人支持");
                contentBinding.tvGoods2LikeNum.setText((product2LikeNum - 1) + "人支持");
                // Select type 1 is logged for a new vote and 2 for a withdrawn one.
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|149", new AliParBean().setE_key("compare_goods_like").setE_id(action.getCid1()).setSelect_type(1));
            } else {
                entity.setCid1LikeNum(product1LikeNum + 1);
                contentBinding.tvGoods1LikeNum.setText((product1LikeNum + 1) + "人支持");
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|149", new AliParBean().setE_key("compare_goods_like").setE_id(action.getCid1()).setSelect_type(1));
            }
        } else {
            action.setClikeId(0);
            entity.setCid1LikeNum(product1LikeNum - 1);
            contentBinding.tvGoods1LikeNum.setText((product1LikeNum - 1) + "人支持");
            contentBinding.tvCompareDetailGoods1Like.setSelected(false);
            AliyunLogger.logEvent(secondLogBean, logBean, "20190610|149", new AliParBean().setE_key("compare_goods_like").setE_id(action.getCid1()).setSelect_type(2));
        }
        // The server only receives the new vote target, with null meaning withdraw. No result is
        // observed here, so the local counts stay as changed.
        commentHelper.submitLike(sid, likeId);
    }

    /**
     * Same toggle as likeCompare1 with the roles swapped: a vote moved from product one decrements
     * its count and increments product two's.
     */
    private void likeCompare2() {
        if (action == null || entity == null) {
            return;
        }
        if (commentHelper == null) {
            commentHelper = new CompareCommentHelper(ProductCompareDetailActivity.this);
        }
        Integer likeId = null;
        int id1 = action.getCid1();
        int id2 = action.getCid2();
        int product1LikeNum = entity.getCid1LikeNum();
        int product2LikeNum = entity.getCid2LikeNum();
        int clickId = action.getClikeId();
        //点赞时传产品二的id，取消赞时传null
        if (clickId != id2) {
            likeId = id2;
        }
        if (clickId != id2) {
            //如果当前点击的不是已赞的商品
            action.setClikeId(id2);
            contentBinding.tvCompareDetailGoods2Like.setSelected(true);
            contentBinding.tvCompareDetailGoods1Like.setSelected(false);

            if (clickId == id1) {
                //如果产品一点过赞，上报数量处则-1，+1
                entity.setCid1LikeNum(product1LikeNum - 1);
                entity.setCid2LikeNum(product2LikeNum + 1);
                contentBinding.tvGoods1LikeNum.setText((product1LikeNum - 1) + "人支持");
                contentBinding.tvGoods2LikeNum.setText((product2LikeNum + 1) + "人支持");
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|149", new AliParBean().setE_key("compare_goods_like").setE_id(action.getCid2()).setSelect_type(1));
            } else {
                entity.setCid2LikeNum(product2LikeNum + 1);
                contentBinding.tvGoods2LikeNum.setText((product2LikeNum + 1) + "人支持");
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|149", new AliParBean().setE_key("compare_goods_like").setE_id(action.getCid2()).setSelect_type(1));
            }
        } else {
            action.setClikeId(0);
            entity.setCid2LikeNum(product2LikeNum - 1);
            contentBinding.tvGoods2LikeNum.setText((product2LikeNum - 1) + "人支持");
            contentBinding.tvCompareDetailGoods2Like.setSelected(false);
            AliyunLogger.logEvent(secondLogBean, logBean, "20190610|149", new AliParBean().setE_key("compare_goods_like").setE_id(action.getCid2()).setSelect_type(2));
        }
        commentHelper.submitLike(sid, likeId);
    }

    /**
     * Removes both kinds of focusability so neither keyboard nor touch can focus the view.
     */
    private void disableFocus(View view) {
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    /**
     * Both bus subscriptions are registered with addSubscription, tying them to the activity's
     * subscription set. One message code closes the screen and the other reloads the avatar.
     */
    private void registerRxBus() {
        //收到消息后关闭页面
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage rxBusBaseMessage) {
                onFinishMessage(rxBusBaseMessage);
            }

            public void onFinishMessage(RxBusBaseMessage baseMessage) {
                finish();
            }
        }));
        //刷新用户头像
        addSubscription(RxBus.getInstance().toObservable(0, RxBusBaseMessage.class).subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage rxBusBaseMessage) {
                onRefreshMessage(rxBusBaseMessage);
            }

            public void onRefreshMessage(RxBusBaseMessage baseMessage) {
                refreshUserAvatar();
            }
        }));
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showContent();
        toggleLoading(true);
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //取消列表的焦点
        itemThreeBinding.rvEffectMore.setFocusable(false);
        itemThreeBinding.rvEffectMore.setFocusableInTouchMode(false);
    }

    @Override
    protected void setupBackButton(LinearLayout backButton) {
        super.setupBackButton(backButton);
        // The base class back button is hidden; the layout's own ivBack, wired in initView,
        // finishes the screen.
        backButton.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除缓存
        CacheManager.getInstance(ProductCompareDetailActivity.this).remove("ComGoodsInfoBeanJson");
        CacheManager.getInstance(ProductCompareDetailActivity.this).remove("ComSkinMatchBeanJson");
        CacheManager.getInstance(ProductCompareDetailActivity.this).remove("ComEffectBeanJson");
        // When data was loaded, the final vote state (both counts, the voted id and the thread id)
        // is posted so subscribers elsewhere can update their copies.
        if (action != null && entity != null) {
            RxLikeBean rxLikeBean = new RxLikeBean();
            rxLikeBean.setCid1LikeNum(entity.getCid1LikeNum());
            rxLikeBean.setCid2LikeNum(entity.getCid2LikeNum());
            rxLikeBean.setClikeId(action.getClikeId());
            rxLikeBean.setsId(action.getSid());
            RxBus.getInstance().post(20, rxLikeBean);
        }
    }

    /**
     * 打开对比详情页
     *
     * @param context
     * @param mids
     * @param logBean
     */
    public static void start(Context context, String mids, AliyunLogBean logBean) {
        // Normal entry point: readIntentExtras reads these extras, and isAnalyze stays false.
        Intent intent = new Intent(context, ProductCompareDetailActivity.class);
        intent.putExtra("mids", mids);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    /**
     * 打开对比详情页，并上报分析统计参数
     *
     * @param context
     * @param mids
     * @param logBean
     */
    public static void startAnalyze(Context context, String mids, AliyunLogBean logBean) {
        // Sets isAnalyze, so the pending analytics detail is loaded at start and reported once
        // after the first successful load.
        Intent intent = new Intent(context, ProductCompareDetailActivity.class);
        intent.putExtra("mids", mids);
        intent.putExtra("isAnalyze", true);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }
}
