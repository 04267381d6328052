/*
 * Shows a side-by-side comparison of two goods named by the "mids" extra, with a paged comment
 * thread for that comparison below it. onCreate reads the intent, wires the tab bar and send box,
 * inflates three header views and requests the comparison detail. When the detail returns,
 * bindResult fills the top area and the headers. A non-empty sid from the result's entity then
 * sets up the XRecyclerView (headers plus comment adapter) and loads comment page 1. The fields
 * action and entity hold like state: the two like toggles change it on screen,
 * CompareCommentHelper reports it, and onDestroy posts it on the RxBus.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityProductCompareBinding;
import cn.zaldemex.p.databinding.HeaderviewCompareItemoneBinding;
import cn.zaldemex.p.databinding.HeaderviewCompareItemthreeBinding;
import cn.zaldemex.p.databinding.HeaderviewCompareItemtwoBinding;
import cn.zaldemex.p.databinding.ItemCompareCompositionBinding;
import cn.zaldemex.p.activity.home.AllEffectListActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.skin.JubaoActivity;
import cn.zaldemex.app.adapter.CompareCompositionAdapter;
import cn.zaldemex.app.adapter.CompareCommentAdapter;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.app.AnalyzeHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.AllEffectListBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.CompareCommentListBean;
import cn.zaldemex.p.bean.newbean.CompareCommentSendBean;
import cn.zaldemex.p.bean.newbean.CompareCompositionBean;
import cn.zaldemex.p.bean.newbean.CompareGoodsBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.bean.newbean.RxLikeBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.helper.CompareCommentHelper;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.model.CompositionSaver;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.cache.CacheManager;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.ReplyOptionsPopup;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;

import com.example.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @function 产品对比详情页
 */
@Deprecated
public class ProductCompareActivity extends BaseLoadActivity<ActivityProductCompareBinding> implements View.OnClickListener {
    /**
     * Goods ids from the "mids" extra, passed unchanged as the last argument of
     * getCompareGoodsDetail; when the intent exists but lacks the extra, getStringExtra replaces
     * the empty default with null.
     */
    private String mids = "";

    /**
     * Comment page number, 1-based, 10 rows per request. onLoadMore raises it before the request
     * and the comment subscriber lowers it again on error, so a failed page is requested again on
     * the next load-more; a successful send puts it back to 1.
     */
    private int page = 1;
    /**
     * Comparison id taken from the result entity; it keys the comment list, the comment send, the
     * like calls and the comment adapter. It is empty until the detail request returns, and an
     * empty value stops the comment list from being built.
     */
    private String sid = "";
    /**
     * Sends comments and likes; created in initIntentData and created again lazily by the like
     * toggles if it is still null.
     */
    private CompareCommentHelper compareHelper;
    /**
     * True when started through startAnalyze; cleared after the first non-null detail response
     * uploads analytics, so a later reload does not upload twice.
     */
    private boolean isAnalyze;
    /**
     * Analytics parameters spread into the detail request; without isAnalyze it stays this fresh
     * bean, so its getters give whatever defaults the bean has.
     */
    private AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();

    /**
     * Goods ids of the first and second product, stored by bindGoods and passed on as the product
     * id from the all-composition links.
     */
    private int goods1Id, goods2Id;
    /**
     * Like state from the detail result: cid1 and cid2 identify the two goods, and clikeId is the
     * one currently liked, or 0 after a like is withdrawn. The toggles change it in place and
     * onDestroy posts it.
     */
    private CompareGoodsBean.ResultBean.ActionBean action;
    /**
     * Holds the two like counts shown under the products; the toggles update it together with
     * action so both stay consistent.
     */
    private CompareGoodsBean.ResultBean.EntityBean entity;
    /**
     * Safety chart angles in degrees, computed in bindGoods as percent × 360 and pushed to the
     * charts only when the app bar is fully collapsed.
     */
    private int goods1Angle, goods2Angle;
    /**
     * Created in initRecyclerView; first-page results pass through its prepareFirstPage before
     * being added, later pages are added as they come.
     */
    private CompareCommentAdapter commentAdapter;
    /**
     * Header views inflated once in initHeaderViews and added to the comment list in this order,
     * ahead of the comment rows; the bind methods write into them.
     */
    private HeaderviewCompareItemoneBinding headerOneBinding;
    private HeaderviewCompareItemtwoBinding headerTwoBinding;
    private HeaderviewCompareItemthreeBinding headerThreeBinding;
    /**
     * Null until initRecyclerView runs, which happens only after the detail response carries a
     * non-empty sid; the tab clicks check it, so they do nothing before then.
     */
    private LinearLayoutManager layoutManager;
    private boolean needsResume;
    /**
     * Id of the comment being answered, or null for a new top-level comment; set by the reply
     * callback or the reply popup and cleared after a successful send.
     */
    private Integer replyToId = null;
    private boolean isFirst = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_compare);

        // The loading state is switched on before any request, so the page stays in it until a
        // subscriber hides it.
        showContent();
        setLoadingVisible(true);

        // Intent data must be read before loadData, which sends mids and analyzeDetail.
        // initHeaderViews must run before the detail response arrives, because bindResult writes
        // into the header bindings and initRecyclerView adds their roots.
        initIntentData();
        initView();
        initHeaderViews();
        loadData();
        registerRxBus();
    }

    /**
     * Reads the two extras written by start and startAnalyze; getAnalyzeDetail replaces the
     * default bean only on the analytics path.
     */
    private void initIntentData() {
        if (getIntent() != null) {
            mids = getIntent().getStringExtra("mids");
            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
            if (isAnalyze) {
                analyzeDetail = AnalyzeHelper.getAnalyzeDetail();
            }
        }

        // Creates the helper used later by the send box and the like toggles.
        if (compareHelper == null) {
            compareHelper = new CompareCommentHelper(this);
        }
    }

    /**
     * 初始化三个固定头
     */
    private void initHeaderViews() {
        // Each header is inflated with no parent because the list receives its root through
        // addHeaderView; the roots are made unfocusable so they do not take focus inside the list.
        headerOneBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_compare_itemone, null, false);
        headerOneBinding.getRoot().setFocusable(false);
        headerOneBinding.getRoot().setFocusableInTouchMode(false);
        headerTwoBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_compare_itemtwo, null, false);
        headerTwoBinding.getRoot().setFocusable(false);
        headerTwoBinding.getRoot().setFocusableInTouchMode(false);
        headerThreeBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_compare_itemthree, null, false);
        headerThreeBinding.getRoot().setFocusable(false);
        headerThreeBinding.getRoot().setFocusableInTouchMode(false);
    }

    private void initView() {
        // The scrim colour fills the toolbar when collapsed; the expanded title uses an ARGB
        // colour with alpha 00, fully transparent, so only the collapsed title in hole_text is
        // seen.
        contentBinding.collapsingToolbar.setContentScrimColor(ResourceUtils.getColor(R.color.colorWhite));
        contentBinding.collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00ffffff"));
        contentBinding.collapsingToolbar.setCollapsedTitleTextColor(ResourceUtils.getColor(R.color.hole_text));
        contentBinding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and minus the total scroll range when
                // fully collapsed. Only that end state passes the stored angles to the two safety
                // charts, so the charts receive angles set by bindGoods once the bar collapses
                // after binding.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //折叠状态
                    headerThreeBinding.safetyChart1.setAngle(goods1Angle);
                    headerThreeBinding.safetyChart2.setAngle(goods2Angle);
                }
            }
        });

        // The four tab rows and the two like buttons share this activity's onClick, which branches
        // on the view id.
        contentBinding.rlTypeOne.setOnClickListener(this);
        contentBinding.rlTypeThree.setOnClickListener(this);
        contentBinding.rlTypeTwo.setOnClickListener(this);
        contentBinding.rlTypeFour.setOnClickListener(this);
        contentBinding.tvCompareDetailGoods1Like.setOnClickListener(this);
        contentBinding.tvCompareDetailGoods2Like.setOnClickListener(this);
        contentBinding.firstTabTitle.setSelected(true);

        // The avatar loads only when a user is stored; the RxBus code 0 subscription calls this
        // again.
        loadUserAvatar();

        // SafeClickListener forwards clicks to onNoDoubleClick; this back view ends the page with
        // finishSelf, while the base class's header back button is hidden in setupBackButton.
        contentBinding.back.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finishSelf();
            }
        });

        contentBinding.headerRight.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
            }
        });

        // The layout's hint is kept so it can be restored after a reply hint such as 回复 plus a
        // nickname has been shown.
        final CharSequence defaultHint = contentBinding.etComment.getHint();
        contentBinding.tvSend.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A false login result stops the send before the text is even read.
                if (!UserUtils.isLogin(ProductCompareActivity.this)) {
                    return;
                }
                // The text is trimmed, so input of only spaces counts as empty and shows the 1000
                // ms toast instead of sending.
                String content = contentBinding.etComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToastWithDuration(ProductCompareActivity.this, "您的评论不能为空~", 1000, 0);
                    return;
                }

                // replyToId is null for a top-level comment, or the id chosen through a reply
                // action.
                compareHelper.sendComment(sid, replyToId, content, new CompareCommentHelper.SendCommentListener() {
                    @Override
                    public void onSuccess(CompareCommentSendBean compareCommentSendBean) {
                        // After a successful send the list is reset and page 1 reloaded;
                        // scrollToCommentsAfterSend makes the comment subscriber jump to position
                        // 4 once the new page is bound. The input and reply target are cleared so
                        // the next send starts a new top-level comment.
                        contentBinding.xrvComment.reset();
                        page = 1;
                        scrollToCommentsAfterSend = true;
                        loadComments(sid);
                        contentBinding.etComment.setText("");
                        replyToId = null;
                        contentBinding.etComment.setHint(defaultHint);
                    }

                    @Override
                    public void onFailure() {
                        // On failure the text and reply target are kept, so the same comment can
                        // be sent again.
                        ToastUtils.showToastWithDuration(ProductCompareActivity.this, "评论失败", 1000, 0);
                    }
                });
            }
        });
    }

    /**
     * The image URL is the stored head image URL with IMAGE_STYLE_SUFFIX appended; with no user
     * info the avatar view is left as it is.
     */
    private void loadUserAvatar() {
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {
            //头像
            ImageUtils.ImageLoader.displayImage(contentBinding.ivAvatar, userInfo.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
        }
    }

    /**
     * Drives the base class loading state and the layout's own loadingLayout together, so the two
     * always show or hide as one.
     */
    private void setLoadingVisible(boolean loadingVisible) {
        if (loadingVisible) {
            showLoading();
            contentBinding.loadingLayout.setVisibility(View.VISIBLE);
        } else {
            hideLoading();
            contentBinding.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks scroll to positions 1 to 4 with offset 0, putting that row at the top;
        // onScrolled then selects the tab from the same positions, so a click and a scroll agree.
        // Like clicks reach the toggles only after a successful login check.
        switch (v.getId()) {
            //点赞产品一
            case R.id.tv_compare_detail_goods1_like:
                if (UserUtils.isLogin(this)) {
                    toggleLikeGoods1();
                }
                break;
            //点赞产品二
            case R.id.tv_compare_detail_goods2_like:
                if (UserUtils.isLogin(this)) {
                    toggleLikeGoods2();
                }
                break;
            //讨论区
            case R.id.rl_type_four:
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(4, 0);
                }
                break;
            //基本信息
            case R.id.rl_type_one:
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(1, 0);
                }
                break;
            //营养成分
            case R.id.rl_type_three:
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(3, 0);
                }
                break;
            //用户评分
            case R.id.rl_type_two:
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(2, 0);
                }
                break;
        }
    }

    /**
     * type is 1-based: selectTab(3) gives index 2, selects only the third child of llTab and
     * clears the others. Each child is cast to RelativeLayout, so llTab must contain only
     * RelativeLayouts.
     */
    private void selectTab(int type) {
        int index = type - 1;
        int childCount = contentBinding.llTab.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RelativeLayout child = (RelativeLayout) contentBinding.llTab.getChildAt(i);
            if (i == index) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
    }

    /**
     * Builds the comment list once sid is known: loading listener, layout manager, the three
     * headers in order, the adapter, and a scroll listener that keeps the tab bar in step with the
     * list.
     */
    private void initRecyclerView() {
        commentAdapter = new CompareCommentAdapter(this, sid);

        // onRefresh goes back to page 1; onLoadMore raises page before the request, and the
        // comment subscriber undoes that step on error.
        contentBinding.xrvComment.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;

                loadComments(sid);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadComments(sid);
            }
        });


        // The manager is kept in a field because the tab clicks and the scroll after a send use it
        // too.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        contentBinding.xrvComment.setLayoutManager(layoutManager);
        // Pull refresh is turned off; further pages come from load-more, and a send resets to page
        // 1 itself.
        contentBinding.xrvComment.setPullRefreshEnabled(false);
        // Headers are added before setAdapter in the order one, two, three; the fixed tab
        // positions 1, 2 and 3 assume this order.
        contentBinding.xrvComment.addHeaderView(headerOneBinding.getRoot());
        contentBinding.xrvComment.addHeaderView(headerTwoBinding.getRoot());
        contentBinding.xrvComment.addHeaderView(headerThreeBinding.getRoot());
        contentBinding.xrvComment.setAdapter(commentAdapter);

        contentBinding.xrvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //四个布局一个xrecyclerview布局  两个布局联动 根据滚动条
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition <= 1) {
                    selectTab(1);
                } else if (firstCompletelyVisibleItemPosition == 2) {
                    selectTab(2);
                } else if (firstCompletelyVisibleItemPosition == 3) {
                    selectTab(3);
                } else if (firstCompletelyVisibleItemPosition >= 4) {
                    selectTab(4);
                }
            }
        });
    }

    /**
     * Runs on each first page that has rows and replaces the adapter's reply callback. The
     * callback needs a login and ignores rows with id 0; otherwise it focuses the input, opens the
     * keyboard, shows 回复 plus the nickname (empty when the row has no user info) and stores the id
     * for the next send.
     */
    private void setReplyListener() {
        commentAdapter.setOnReplyClickListener((compareCommentListSubBean, pos, isChild) -> {
            if (!UserUtils.isLogin(ProductCompareActivity.this)) {
                return;
            }
            if (compareCommentListSubBean != null) {
                int replyId = compareCommentListSubBean.getId();
                String nickName = "";
                if (compareCommentListSubBean.getUserInfo() != null) {
                    nickName = compareCommentListSubBean.getUserInfo().getNickname();
                }
                if (replyId != 0) {
                    // Focusability is switched on before requestFocus, since a view that is not
                    // focusable cannot take focus.
                    contentBinding.etComment.setFocusable(true);
                    contentBinding.etComment.setFocusableInTouchMode(true);
                    contentBinding.etComment.requestFocus();
                    KeyboardUtils.showSoftInput(this);
                    contentBinding.etComment.setHint("回复" + nickName);
                    replyToId = replyId;
                }
            }
        });
    }

    /**
     * Offers reply or report for one comment. Reply sets up the input the same way as the
     * adapter's reply callback; report opens JubaoActivity.startLegacy with the fixed type string,
     * the value 3, the commenter's user id and the row index.
     */
    private void showReplyDialog(int commentId, String nickName, String commentUserId, int index) {
        ReplyOptionsPopup replyOptionsPopup = new ReplyOptionsPopup(ProductCompareActivity.this, "2");
        replyOptionsPopup.setListener(new ReplyOptionsPopup.ReplyOptionsListener() {
            @Override
            public void onReply() {
                contentBinding.etComment.setFocusable(true);
                contentBinding.etComment.setFocusableInTouchMode(true);
                contentBinding.etComment.requestFocus();
                KeyboardUtils.showSoftInput(ProductCompareActivity.this);
                contentBinding.etComment.setHint("回复" + nickName);
                replyToId = commentId;
            }

            @Override
            public void onReport() {
                JubaoActivity.startLegacy(ProductCompareActivity.this, "discuss_compare_goods", 3, commentUserId, index);
            }
        });
        replyOptionsPopup.show();
    }

    /**
     * 加载评论数据
     */
    private void loadComments(String compareId) {
        // Requests 10 comments for the current page on the io scheduler and delivers them on the
        // main thread; the subscription goes to the base class through addSubscription. A fresh
        // Subscriber is made for each request, since an RxJava 1 Subscriber is unsubscribed once
        // its stream ends.
        addSubscription(ApiClient.getApiService()
                .getCompareCommentList(compareId, null, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createCommentSubscriber()));
    }

    /**
     * 加载界面数据
     */
    private void loadData() {
        // Sends the fixed action name, the analytics fields and mids; called from onCreate and
        // onRetry, and the response drives the rest of the page through createGoodsSubscriber.
        addSubscription(ApiClient.getApiService()
                .getCompareGoodsDetail("compare_goods_detail",
                        analyzeDetail.getE_key(), analyzeDetail.getTname(), analyzeDetail.getE_tag(),
                        analyzeDetail.getE_mtag(), analyzeDetail.getE_id(), analyzeDetail.getE_index(),
                        analyzeDetail.getE_time(), analyzeDetail.getPage(), analyzeDetail.getAdid(), mids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createGoodsSubscriber()));
    }

    /**
     * 评论数据的订阅者
     */
    private Subscriber<CompareCommentListBean> createCommentSubscriber() {
        // Comment stream handler. Both onCompleted and onError hide the loading state, so the
        // first screen stays loading until the first comment page finishes.
        return new Subscriber<CompareCommentListBean>() {
            @Override
            public void onCompleted() {
                setLoadingVisible(false);
            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more lowers page by one: page 3 failing leaves page at 2, and the
                // next onLoadMore asks for 3 again. Page 1 is left as it is.
                setLoadingVisible(false);
                contentBinding.xrvComment.refreshComplete();
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onNext(CompareCommentListBean compareCommentListBean) {
                // Page 1 sets the discussion count and replaces the list; later pages append. A
                // null first page returns early, and onCompleted still hides the loader.
                if (page == 1) {
                    if (compareCommentListBean == null) {
                        return;
                    }
                    // Totals of 1000 or more drop their last three digits and add K, without
                    // rounding: 1234 shows 讨论(1K) and 25999 shows 讨论(25K). Lower totals are shown
                    // in full.
                    if (compareCommentListBean.getTotal() >= 1000) {
                        //1000及以上去掉末三位，以K显示
                        String count = String.valueOf(compareCommentListBean.getTotal());
                        String countDeleteThree = count.substring(0, count.length() - 3);
                        String countComplete = countDeleteThree + "K";

                        contentBinding.tvDiscussCount.setText("讨论(" + countComplete + ")");
                    } else {
                        contentBinding.tvDiscussCount.setText("讨论(" + compareCommentListBean.getTotal() + ")");
                    }

                    // An empty first page marks no more loading and returns before clear, so rows
                    // already in the adapter stay on screen.
                    if (compareCommentListBean != null && compareCommentListBean.getResult() != null && compareCommentListBean.getResult().size() > 0) {
                        commentAdapter.setTotal(compareCommentListBean.getTotal(), page);
                        setReplyListener();
                    } else {
                        contentBinding.xrvComment.noMoreLoading();
                        return;
                    }
                    // clear runs only once the new first page is known to have rows, right before
                    // they are added.
                    commentAdapter.clear();
                } else {
                    // An empty later page ends paging without touching the rows already shown.
                    if (compareCommentListBean == null || compareCommentListBean.getResult() == null || compareCommentListBean.getResult().size() == 0) {
                        contentBinding.xrvComment.noMoreLoading();
                        return;
                    }
                }

                if (page == 1) {
                    // Only the first page passes through prepareFirstPage before addAll.
                    commentAdapter.addAll(commentAdapter.prepareFirstPage(compareCommentListBean.getResult()));
                } else {
                    commentAdapter.addAll(compareCommentListBean.getResult());
                }
                commentAdapter.notifyDataSetChanged();
                contentBinding.xrvComment.refreshComplete();

                // The flag is consumed here, after the rows are bound, so the jump to position 4
                // lands on the refreshed comments. A first page with no rows returns earlier and
                // leaves the flag set for a later load.
                if (scrollToCommentsAfterSend) {
                    scrollToCommentsAfterSend = false;
                    layoutManager.scrollToPositionWithOffset(4, 0);
                }
            }
        };
    }

    /**
     * 主界面数据的订阅者
     */
    private Subscriber<CompareGoodsBean> createGoodsSubscriber() {
        // Detail stream handler. onCompleted does nothing: on the full path the comment subscriber
        // hides the loader later, and every early return below hides it here.
        return new Subscriber<CompareGoodsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Hides the loader and shows the base class error view; onRetry below shows the
                // content again and repeats the request.
                setLoadingVisible(false);
                showErrorView();
            }

            @Override
            public void onNext(CompareGoodsBean compareGoodsBean) {
                // A null result hides the loader and leaves the views with their layout defaults.
                if (compareGoodsBean == null || compareGoodsBean.getResult() == null) {
                    setLoadingVisible(false);
                    return;
                }
                // Analytics upload at most once per activity, on the first non-null result.
                if (isAnalyze) {
                    AnalyzeHelper.upload(analyzeDetail, "compare_goods_detail");
                    isAnalyze = false;//上报后false
                }

                // Binding runs before sid is checked, so goods, scores and compositions show even
                // when no comment list follows.
                bindResult(compareGoodsBean.getResult());
                if (compareGoodsBean.getResult().getEntity() != null) {
                    CompareGoodsBean.ResultBean.EntityBean entityBean = compareGoodsBean.getResult().getEntity();
                    sid = entityBean.getSid();
                    // An empty sid means no comment list: the loader is hidden and
                    // initRecyclerView is never called, which leaves layoutManager null and the
                    // tabs inert.
                    if (TextUtils.isEmpty(sid)) {
                        setLoadingVisible(false);
                        return;
                    }
                    // The list is built before the first comment request, so the subscriber can
                    // bind into commentAdapter and layoutManager.
                    initRecyclerView();
                    loadComments(sid);
                } else {
                    setLoadingVisible(false);
                }
            }
        };
    }

    /**
     * 设置界面所有数据
     */
    private void bindResult(CompareGoodsBean.ResultBean resultBean) {
        // bindGoods runs first and stores entity and action; the other two binders only read the
        // result.
        bindGoods(resultBean);
        bindComments(resultBean);
        bindCompositions(resultBean);
    }

    /**
     * Builds composition rows for header three from the safety lists of the first two entityInfo
     * entries, and the effect list from effectCompare.
     */
    private void bindCompositions(CompareGoodsBean.ResultBean resultBean) {
        //营养成分---》第三个头
        ArrayList<CompareCompositionBean> shows = new ArrayList<>();
        List<GoodsInfoResultBean> entityInfo = resultBean.getEntityInfo();
        // Composition rows are built only when there are at least two products and each safety
        // list has at least two entries.
        if (entityInfo != null && entityInfo.size() > 1) {
            GoodsInfoResultBean goodsInfoOne = entityInfo.get(0);
            GoodsInfoResultBean goodsInfoTwo = entityInfo.get(1);
            List<GoodsInfoResultBean.SafetyBean> safetyBeansOne = null;
            List<GoodsInfoResultBean.SafetyBean> safetyBeansTwo = null;
            if (goodsInfoOne != null) {
                safetyBeansOne = goodsInfoOne.getSafety();
            }
            if (goodsInfoTwo != null) {
                safetyBeansTwo = goodsInfoTwo.getSafety();
            }

            if (safetyBeansOne != null && safetyBeansTwo != null &&
                    safetyBeansOne.size() > 1 && safetyBeansTwo.size() > 1) {
                //每一项两个数字一个名字
                //只渲染美容成分相同的
                for (GoodsInfoResultBean.SafetyBean safetyBeanOne : safetyBeansOne) {
                    int idOne = safetyBeanOne.getId();
                    for (GoodsInfoResultBean.SafetyBean safetyBeanTwo : safetyBeansTwo) {
                        int idTwo = safetyBeanTwo.getId();
                        if (idOne == idTwo) {
                            //需要渲染
                            if (idOne == 1) {
                                continue;
                            }
                            CompareCompositionBean compositionBean = new CompareCompositionBean();
                            compositionBean.setId(safetyBeanTwo.getId());
                            compositionBean.setDisplayName(safetyBeanTwo.getDisplayName());
                            compositionBean.setNumOne(safetyBeanOne.getNum());
                            compositionBean.setNumTwo(safetyBeanTwo.getNum());
                            compositionBean.setPercentOne(safetyBeanOne.getPercent());
                            compositionBean.setPercentTwo(safetyBeanTwo.getPercent());
                            shows.add(compositionBean);
                        }
                    }
                }
            }
        }
        // With no matching rows, llComposition keeps the views it already has.
        if (shows.size() > 0) {
            renderCompositionRows(shows);
        }

        //第二个recycler
        List<CompareGoodsBean.ResultBean.EffectCompareBean> effectCompare = resultBean.getEffectCompare();
        // The first effectCompare entry is left out and entries 1 to the end are shown, so a list
        // of three gives two rows.
        if (effectCompare != null && effectCompare.size() > 1) {
            CompareCompositionAdapter compareCompositionAdapter = new CompareCompositionAdapter();
            compareCompositionAdapter.addAll(effectCompare.subList(1, effectCompare.size()));
            headerThreeBinding.rvEffect.setAdapter(compareCompositionAdapter);
        }

    }

    /**
     * Refills llComposition with one row per item, each with two bars whose widths share the space
     * left beside the name.
     */
    private void renderCompositionRows(ArrayList<CompareCompositionBean> shows) {
        //先动态添加
        headerThreeBinding.llComposition.removeAllViews();

        for (int i = 0; i < shows.size(); i++) {
            ItemCompareCompositionBinding viewBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_compare_composition, null, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewBinding.getRoot().setLayoutParams(layoutParams);
            viewBinding.tvName.setText(shows.get(i).getDisplayName());
            viewBinding.tvNumOne.setText(shows.get(i).getNumOne() + "种");
            viewBinding.tvNumTwo.setText(shows.get(i).getNumTwo() + "种");
            headerThreeBinding.llComposition.addView(viewBinding.getRoot());

            //百分比其实就是宽度比了
            Float percentOne = 0.6f, percentTwo = 0.6f;
            try {
                if (!TextUtils.isEmpty(shows.get(i).getPercentOne())) {
                    percentOne = Float.valueOf(shows.get(i).getPercentOne());
                }
                if (!TextUtils.isEmpty(shows.get(i).getPercentTwo())) {
                    percentTwo = Float.valueOf(shows.get(i).getPercentTwo());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //实时拿到TextView的宽度
            int widthI = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightI = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            viewBinding.tvName.measure(widthI, heightI);
            int displayNameWidth = viewBinding.tvName.getMeasuredWidth() + viewBinding.tvName.getPaddingLeft()
                    + viewBinding.tvName.getPaddingRight();

            // The display width read through the app context, minus 24 dp, is the space a row may
            // use.
            WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth() - ScreenUtils.dip2px(this, 24.0F);

            //处理占比数据
            int w = (int) ((screenWidth - displayNameWidth) / 2 * percentOne);
            int w2 = (int) ((screenWidth - displayNameWidth) / 2 * percentTwo);

            ViewGroup.LayoutParams lp = viewBinding.barOne.getLayoutParams();
            lp.width = w;
            // Each bar is 8 dp high, converted to pixels with dip2px.
            lp.height = ScreenUtils.dip2px(this, 8.0F);
            viewBinding.barOne.setLayoutParams(lp);

            ViewGroup.LayoutParams lp2 = viewBinding.barTwo.getLayoutParams();
            lp2.width = w2;
            lp2.height = ScreenUtils.dip2px(this, 8.0F);
            viewBinding.barTwo.setLayoutParams(lp2);
        }
    }

    /**
     * Fills header two from commentCompare, entry 0 for the first product and entry 1 for the
     * second. A score of 0 shows 暂无星级 in grey, any other score is followed by 分. A missing entry
     * greys the score and the more link, removes the link's drawables and sets no click handler.
     */
    private void bindComments(CompareGoodsBean.ResultBean resultBean) {
        List<CompareGoodsBean.ResultBean.CommentCompareBean> compareBeans = resultBean.getCommentCompare();
        if (compareBeans != null && compareBeans.size() > 0) {
            CompareGoodsBean.ResultBean.CommentCompareBean goodsOne = compareBeans.get(0);
            if (goodsOne != null) {
                if (goodsOne.getAvgScore() == 0) {
                    //文字灰色
                    headerTwoBinding.tvScore1.setText("暂无星级");
                    headerTwoBinding.tvScore1.setTextColor(ResourceUtils.getColor(R.color.popup_list_line));
                } else {
                    headerTwoBinding.tvScore1.setText(goodsOne.getAvgScore() + "分");
                }
                // The rating bar receives the score even when it is 0.
                headerTwoBinding.ratingBar1.setRating(goodsOne.getAvgScore());
                headerTwoBinding.tvComment1.setText(goodsOne.getContent());
                headerTwoBinding.tvMore1.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // This passes true; the image, title and alias clicks pass false. The flag
                        // goes to ProductDetailActivity.startWithComment as its openComment argument.
                        openGoodsDetail(resultBean, 0, true);
                    }
                });
            }
        } else {
            //文字灰色
            headerTwoBinding.tvScore1.setText("暂无星级");
            headerTwoBinding.tvScore1.setTextColor(ResourceUtils.getColor(R.color.popup_list_line));
            headerTwoBinding.tvMore1.setTextColor(ResourceUtils.getColor(R.color.popup_list_line));
            headerTwoBinding.tvMore1.setCompoundDrawables(null, null, null, null);
        }

        // The second product follows the same rules with index 1; a list with a single entry takes
        // the else branch.
        if (compareBeans != null && compareBeans.size() > 1) {
            CompareGoodsBean.ResultBean.CommentCompareBean goodsTwo = compareBeans.get(1);
            if (goodsTwo != null) {
                if (goodsTwo.getAvgScore() == 0) {
                    //文字灰色
                    headerTwoBinding.tvScore2.setText("暂无星级");
                    headerTwoBinding.tvScore2.setTextColor(ResourceUtils.getColor(R.color.popup_list_line));
                } else {
                    headerTwoBinding.tvScore2.setText(goodsTwo.getAvgScore() + "分");
                }
                headerTwoBinding.ratingBar2.setRating(goodsTwo.getAvgScore());
                headerTwoBinding.tvComment2.setText(goodsTwo.getContent());
                headerTwoBinding.tvMore2.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        openGoodsDetail(resultBean, 1, true);
                    }
                });
            }
        } else {
            //文字灰色
            headerTwoBinding.tvScore2.setText("暂无星级");
            headerTwoBinding.tvScore2.setTextColor(ResourceUtils.getColor(R.color.popup_list_line));
            headerTwoBinding.tvMore2.setTextColor(ResourceUtils.getColor(R.color.popup_list_line));
            headerTwoBinding.tvMore2.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 商品详情
     */
    private void openGoodsDetail(CompareGoodsBean.ResultBean resultBean, int index, boolean position) {
        // Opens the detail page of product index. entityInfo must hold at least two items, even
        // for index 0, and the goods must have a non-empty mid, otherwise nothing happens. The
        // goods id is passed as a string together with position and secondLogBean.
        List<GoodsInfoResultBean> entityInfo = resultBean.getEntityInfo();
        GoodsInfoResultBean goodsInfoResultBean = null;
        if (entityInfo != null && entityInfo.size() > 1) {
            if (index < entityInfo.size()) {
                goodsInfoResultBean = entityInfo.get(index);
            }
        }
        if (goodsInfoResultBean != null) {
            GoodsInfoResultBean.GoodsBean goodsBean = goodsInfoResultBean.getGoods();
            if (goodsBean != null && !TextUtils.isEmpty(goodsBean.getMid())) {
                ProductDetailActivity.startWithComment(ProductCompareActivity.this, goodsBean.getMid(), String.valueOf(goodsBean.getId()), position, secondLogBean);
            }
        }
    }

    /**
     * Fills the top area and headers one and three for each product and stores entity and action
     * for the like toggles. Product 1 reads entityInfo[0] when the list is non-empty; product 2
     * reads entityInfo[1] when it has more than one item.
     */
    private void bindGoods(CompareGoodsBean.ResultBean resultBean) {
        //action点赞的参数
        List<GoodsInfoResultBean> entityInfo = resultBean.getEntityInfo();
        entity = resultBean.getEntity();
        action = resultBean.getAction();
        if (entityInfo != null && entityInfo.size() > 0) {
            GoodsInfoResultBean one = entityInfo.get(0);
            if (one != null) {
                if (one.getGoods() != null) {
                    GoodsInfoResultBean.GoodsBean oneGoods = one.getGoods();
                    goods1Id = oneGoods.getId();
                    ImageUtils.ImageLoader.loadImageWithType(contentBinding.ivGoods1,
                            oneGoods.getImageSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
                    contentBinding.tvGoods1Title.setText(oneGoods.getTitle());
                    contentBinding.tvGoods1Alias.setText(oneGoods.getAlias());

                    // Image, title and alias each open the first product's detail with position
                    // false.
                    contentBinding.ivGoods1.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            openGoodsDetail(resultBean, 0, false);
                        }
                    });
                    contentBinding.tvGoods1Title.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            openGoodsDetail(resultBean, 0, false);
                        }
                    });
                    contentBinding.tvGoods1Alias.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            openGoodsDetail(resultBean, 0, false);
                        }
                    });

                    //点赞状态
                    if (entity != null) {
                        contentBinding.tvGoods1LikeNum.setText(entity.getCid1LikeNum() + "人支持");
                    }
                    if (action != null) {
                        if (action.getClikeId() == action.getCid1()) {
                            contentBinding.tvCompareDetailGoods1Like.setSelected(true);
                        } else {
                            contentBinding.tvCompareDetailGoods1Like.setSelected(false);
                        }
                    }
                    //基本信息
                    headerOneBinding.tvCompany1.setText(String.format("制造商：%s", oneGoods.getCompany()));
                    if (!TextUtils.isEmpty(oneGoods.getCapacity()) && !TextUtils.isEmpty(oneGoods.getPrice())) {
                        headerOneBinding.tvPrice1.setText(String.format("参考价：¥%s/%s", oneGoods.getPrice(), oneGoods.getCapacity()));
                    } else {
                        headerOneBinding.tvPrice1.setText("参考价：-");
                    }

                    //所有成分
                    headerThreeBinding.tvAllComposition1.setOnClickListener(new SafeClickListener() {
                        // Saves the product's compositions, then only with a non-empty cpsType
                        // loads init info and opens AllEffectListActivity with the text built from
                        // compositionDesc[0] and cpsType. If the load fails the page opens without
                        // that text; with an empty cpsType only the save happens.
                        @Override
                        protected void onNoDoubleClick(View v) {
                            new CompositionSaver().save(one, 2);
                            AllEffectListBean allEffectBean = new AllEffectListBean();
                            GoodsInfoResultBean.GoodsBean goods = one.getGoods();
                            if (goods != null) {
                                String cpsType = goods.getCpsType();
                                if (!TextUtils.isEmpty(cpsType)) {
                                    new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
                                        @Override
                                        public void onLoaded(InitInfo initInfo) {
                                            if (initInfo != null) {
                                                List<InitInfo.CompositionDescBean> compositionDesc = initInfo.getCompositionDesc();
                                                String s = UserUtils.getCompositionText(compositionDesc.get(0), cpsType);
                                                allEffectBean.setAllEffectDes(s);
                                            }
                                            allEffectBean.setAllEffect(true);
                                            allEffectBean.setProductId(String.valueOf(goods1Id));
                                            AllEffectListActivity.startWithCompare(v.getContext(), allEffectBean, true, secondLogBean);
                                        }

                                        @Override
                                        public void onError() {
                                            allEffectBean.setAllEffect(true);
                                            allEffectBean.setProductId(String.valueOf(goods1Id));
                                            AllEffectListActivity.startWithCompare(v.getContext(), allEffectBean, true, secondLogBean);
                                        }

                                        @Override
                                        public void onSubscribe(Subscription composite) {
                                            // The loader's subscription is handed to
                                            // addSubscription along with the others.
                                            addSubscription(composite);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }

                // Only the first safety entry is read. percent × 360 gives the chart angle, so
                // 0.25 gives 90; num goes through Float, so 8 shows as 8.0分. An empty num shows 暂无
                // in grey, and an empty percent keeps the previous angle.
                List<GoodsInfoResultBean.SafetyBean> safetyBeans = one.getSafety();
                if (safetyBeans != null) {
                    if (safetyBeans.size() > 0) {
                        GoodsInfoResultBean.SafetyBean safetyBean = safetyBeans.get(0);
                        String percent = safetyBean.getPercent();
                        if (!TextUtils.isEmpty(percent)) {
                            Float degree = Float.valueOf(percent);
                            goods1Angle = (int) (degree * 360);
                        }
                        String num = safetyBean.getNum();
                        if (!TextUtils.isEmpty(num)) {
                            Float score = Float.valueOf(num);
                            headerThreeBinding.tvSafetyScore1.setText(score + "分");
                        } else {
                            headerThreeBinding.tvSafetyScore1.setTextColor(ResourceUtils.getColor(R.color.hole_text_huise));
                            headerThreeBinding.tvSafetyScore1.setText("暂无");
                        }
                    }
                }
            }
        }
        // The second product repeats the same steps with entityInfo[1], cid2, goods2Id and the
        // views ending in 2.
        if (entityInfo != null && entityInfo.size() > 1) {
            GoodsInfoResultBean two = entityInfo.get(1);
            if (two != null) {
                if (two.getGoods() != null) {
                    GoodsInfoResultBean.GoodsBean twoGoods = two.getGoods();
                    goods2Id = twoGoods.getId();
                    ImageUtils.ImageLoader.loadImageWithType(contentBinding.ivGoods2,
                            twoGoods.getImageSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 3);

                    contentBinding.tvGoods2Title.setText(twoGoods.getTitle());
                    contentBinding.tvGoods2Alias.setText(twoGoods.getAlias());

                    contentBinding.ivGoods2.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            openGoodsDetail(resultBean, 1, false);
                        }
                    });
                    contentBinding.tvGoods2Title.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            openGoodsDetail(resultBean, 1, false);
                        }
                    });
                    contentBinding.tvGoods2Alias.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            openGoodsDetail(resultBean, 1, false);
                        }
                    });
                    //点赞状态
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

                    //基本信息
                    headerOneBinding.tvCompany2.setText(String.format("制造商：%s", twoGoods.getCompany()));
                    if (!TextUtils.isEmpty(twoGoods.getCapacity()) && !TextUtils.isEmpty(twoGoods.getPrice())) {
                        headerOneBinding.tvPrice2.setText(String.format("参考价：¥%s/%s", twoGoods.getPrice(), twoGoods.getCapacity()));
                    } else {
                        headerOneBinding.tvPrice2.setText("参考价：-");
                    }

                    //所有成分
                    headerThreeBinding.tvAllComposition2.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            new CompositionSaver().save(two, 2);
                            AllEffectListBean allEffectBean = new AllEffectListBean();
                            GoodsInfoResultBean.GoodsBean goods = two.getGoods();
                            if (goods != null) {
                                String cpsType = goods.getCpsType();
                                if (!TextUtils.isEmpty(cpsType)) {
                                    new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
                                        @Override
                                        public void onLoaded(InitInfo initInfo) {
                                            if (initInfo != null) {
                                                List<InitInfo.CompositionDescBean> compositionDesc = initInfo.getCompositionDesc();
                                                String s = UserUtils.getCompositionText(compositionDesc.get(0), cpsType);
                                                allEffectBean.setAllEffectDes(s);
                                            }
                                            allEffectBean.setAllEffect(true);
                                            allEffectBean.setProductId(String.valueOf(goods2Id));
                                            AllEffectListActivity.startWithCompare(v.getContext(), allEffectBean, true, secondLogBean);
                                        }

                                        @Override
                                        public void onError() {
                                            allEffectBean.setAllEffect(true);
                                            allEffectBean.setProductId(String.valueOf(goods2Id));
                                            AllEffectListActivity.startWithCompare(v.getContext(), allEffectBean, true, secondLogBean);
                                        }

                                        @Override
                                        public void onSubscribe(Subscription composite) {
                                            addSubscription(composite);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }

                List<GoodsInfoResultBean.SafetyBean> safetyBeans = two.getSafety();
                if (safetyBeans != null) {
                    if (safetyBeans.size() > 0) {
                        GoodsInfoResultBean.SafetyBean safetyBean = safetyBeans.get(0);
                        String percent = safetyBean.getPercent();
                        if (!TextUtils.isEmpty(percent)) {
                            Float degree = Float.valueOf(percent);
                            goods2Angle = (int) (degree * 360);
                        }
                        String num = safetyBean.getNum();
                        if (!TextUtils.isEmpty(num)) {
                            Float score = Float.valueOf(num);
                            headerThreeBinding.tvSafetyScore2.setText(score + "分");
                        } else {
                            headerThreeBinding.tvSafetyScore2.setTextColor(ResourceUtils.getColor(R.color.hole_text_huise));
                            headerThreeBinding.tvSafetyScore2.setText("暂无");
                        }
                    }
                }
            }
        }
    }

    /**
     * 点赞产品一
     */
    private void toggleLikeGoods1() {
        // Returns when bindGoods has not yet stored action and entity.
        if (action == null || entity == null) {
            return;
        }
        if (compareHelper == null) {
            compareHelper = new CompareCommentHelper(this);
        }
        // Changes state and counts on screen at once, then reports. Example: cid1 11, cid2 12,
        // clikeId 12 and counts 5 and 7; tapping product 1 makes clikeId 11 and the counts 6 and
        // 6, and sends id 11. Tapping again sets clikeId to 0, lowers count 1 to 5 and sends a
        // null id.
        Integer id = null;
        int cid1 = action.getCid1();
        int cid2 = action.getCid2();
        int cid1LikeNum = entity.getCid1LikeNum();
        int cid2LikeNum = entity.getCid2LikeNum();
        int clickId = action.getClikeId();
        // id stays null when product 1 is already the liked one, so sendLike receives null for the
        // withdrawal.
        if (clickId != cid1) {
            id = cid1;
        }
        if (clickId != cid1) {
            action.setClikeId(cid1);
            contentBinding.tvCompareDetailGoods1Like.setSelected(true);
            contentBinding.tvCompareDetailGoods2Like.setSelected(false);
            if (clickId == cid2) {
                entity.setCid1LikeNum(cid1LikeNum + 1);
                entity.setCid2LikeNum(cid2LikeNum - 1);
                contentBinding.tvGoods1LikeNum.setText((cid1LikeNum + 1) + "人支持");
                contentBinding.tvGoods2LikeNum.setText((cid2LikeNum - 1) + "人支持");
            } else {
                entity.setCid1LikeNum(cid1LikeNum + 1);
                contentBinding.tvGoods1LikeNum.setText((cid1LikeNum + 1) + "人支持");
            }

        } else {
            action.setClikeId(0);
            entity.setCid1LikeNum(cid1LikeNum - 1);
            contentBinding.tvGoods1LikeNum.setText((cid1LikeNum - 1) + "人支持");
            contentBinding.tvCompareDetailGoods1Like.setSelected(false);
        }
        // sid keys the like request, and id is the product now liked or null.
        compareHelper.sendLike(sid, id);
    }

    /**
     * 点赞产品二
     */
    private void toggleLikeGoods2() {
        if (action == null || entity == null) {
            return;
        }
        if (compareHelper == null) {
            compareHelper = new CompareCommentHelper(this);
        }

        // Same steps as toggleLikeGoods1 with the products swapped: liking 2 while 1 was liked
        // lowers count 1 and raises count 2, and tapping 2 again sets clikeId to 0 and sends null.
        Integer id = null;
        int cid1 = action.getCid1();
        int cid2 = action.getCid2();
        int cid1LikeNum = entity.getCid1LikeNum();
        int cid2LikeNum = entity.getCid2LikeNum();

        int clickId = action.getClikeId();
        if (clickId != cid2) {
            id = cid2;
        }
        if (clickId != cid2) {
            action.setClikeId(cid2);
            contentBinding.tvCompareDetailGoods2Like.setSelected(true);
            contentBinding.tvCompareDetailGoods1Like.setSelected(false);
            if (clickId == cid1) {
                entity.setCid1LikeNum(cid1LikeNum - 1);
                entity.setCid2LikeNum(cid2LikeNum + 1);
                contentBinding.tvGoods1LikeNum.setText((cid1LikeNum - 1) + "人支持");
                contentBinding.tvGoods2LikeNum.setText((cid2LikeNum + 1) + "人支持");
            } else {
                entity.setCid2LikeNum(cid2LikeNum + 1);
                contentBinding.tvGoods2LikeNum.setText((cid2LikeNum + 1) + "人支持");
            }
        } else {
            action.setClikeId(0);
            entity.setCid2LikeNum(cid2LikeNum - 1);
            contentBinding.tvGoods2LikeNum.setText((cid2LikeNum - 1) + "人支持");
            contentBinding.tvCompareDetailGoods2Like.setSelected(false);

        }
        compareHelper.sendLike(sid, id);
    }

    /**
     * Subscribes to two RxBus codes and hands both subscriptions to addSubscription. A message
     * with code 4 finishes this activity and code 0 reloads the avatar; the message content is not
     * read.
     */
    private void registerRxBus() {
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(new Action1() {
            @Override
            public void call(Object rxBusBaseMessage) {
                onMessage((RxBusBaseMessage) rxBusBaseMessage);
            }

            public void onMessage(RxBusBaseMessage message) {
                finish();
            }
        }));

        addSubscription(RxBus.getInstance().toObservable(0, RxBusBaseMessage.class).subscribe(new Action1() {
            @Override
            public void call(Object rxBusBaseMessage) {
                onMessage((RxBusBaseMessage) rxBusBaseMessage);
            }

            public void onMessage(RxBusBaseMessage message) {
                loadUserAvatar();
            }
        }));
    }


    /**
     * Shows the content with the loading state again and repeats the detail request; the binders
     * rebuild their views from the new result.
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        showContent();
        setLoadingVisible(true);
        loadData();
    }

    /**
     * The effect list is made unfocusable again on each resume, matching the headers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        headerThreeBinding.rvEffect.setFocusable(false);
        headerThreeBinding.rvEffect.setFocusableInTouchMode(false);
        if (needsResume) {
            hideLoading();
            needsResume = false;
        }
    }

    /**
     * Hides the base class's back button; the layout's own back view handles going back.
     */
    @Override
    protected void setupBackButton(LinearLayout ibHeaderLeft) {
        super.setupBackButton(ibHeaderLeft);
        ibHeaderLeft.setVisibility(View.GONE);
    }

    /**
     * Set after a successful send and cleared by the comment subscriber when it scrolls to
     * position 4.
     */
    private boolean scrollToCommentsAfterSend = false;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes three cached entries from CacheManager when the page is destroyed.
        CacheManager.get(this).remove("ComGoodsInfoBeanJson");
        CacheManager.get(this).remove("ComSkinMatchBeanJson");
        CacheManager.get(this).remove("ComEffectBeanJson");

        // Posts the final like state with code 20: both counts, clikeId and the sid from action.
        // Nothing is posted if the detail never loaded.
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
     * Opens the page for the given mids without analytics.
     */
    public static void start(Context context, String mids) {
        Intent intent = new Intent(context, ProductCompareActivity.class);
        intent.putExtra("mids", mids);
        context.startActivity(intent);
    }

    /**
     * Same as start but sets isAnalyze, so initIntentData takes AnalyzeHelper's detail and the
     * first result uploads analytics.
     */
    public static void startAnalyze(Context context, String mids) {
        Intent intent = new Intent(context, ProductCompareActivity.class);
        intent.putExtra("mids", mids);
        intent.putExtra("isAnalyze", true);
        context.startActivity(intent);
    }
}
