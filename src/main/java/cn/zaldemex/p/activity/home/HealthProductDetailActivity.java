/*
 * Shows a health-supplement product's detail screen as one XRecyclerView, with three inflated
 * header views for the product card, the ingredient and supplement data, and the comment heading,
 * followed by rows of comments. onCreate reads the intent extras, builds the presenter from mid,
 * inflates the headers behind a placeholder adapter and calls presenter.loadAnalyze. Detail data
 * comes back through onDetailLoaded, whose bindDetail fills the headers and then requests the
 * current comment page, which arrives in onCommentsLoaded. The fields page, isCommentNew, likeNum,
 * relationScore, healthProducts, isFirst and adapterReset are shared across these callbacks. RxBus
 * subscriptions made in onCreate respond to events from other screens, and most of them match on
 * mid or id plus enterTime so that only this instance reacts.
 */
package cn.zaldemex.p.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityHealthProductDetailBinding;
import cn.zaldemex.p.databinding.HeaderDetailHealthBinding;
import cn.zaldemex.p.databinding.HeaderHealthDetailBinding;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.core.adapter.search.CommentHotAdapter;
import cn.zaldemex.app.adapter.SupplementAdapter;
import cn.zaldemex.p.app.AnalyzeHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.contract.view.HealthProductDetailView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.StateBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.CommentShareBean;
import cn.zaldemex.p.bean.newbean.EntityRelationBean;
import cn.zaldemex.p.bean.newbean.HealthProductDetailBean;
import cn.zaldemex.p.bean.newbean.HotTagKeyWords;
import cn.zaldemex.p.bean.newbean.MySkinPlanListBean;
import cn.zaldemex.p.bean.newbean.NewProductCommentBean;
import cn.zaldemex.p.bean.newbean.ProductCommentIntentBean;
import cn.zaldemex.p.bean.newbean.ProductCommentTagBean;
import cn.zaldemex.p.bean.newbean.RxSendCommentBean;
import cn.zaldemex.p.bean.newbean.ShareCommentBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.model.CommentSender;
import cn.zaldemex.p.presenter.HealthProductDetailPresenter;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.ApprovalPopup;
import cn.zaldemex.p.popu.CommentInputPopup;
import cn.zaldemex.p.popu.CopyPopup;
import cn.zaldemex.p.popu.ShareCommentPopup;
import cn.zaldemex.p.popu.SkinPlanPopup;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.p.view.TableLayoutManager;
import cn.zaldemex.p.view.CollectFavPopup;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.p.view.viewbigimage.ViewBigImageActivity;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.JsonObject;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * A detail screen that implements the presenter's view callbacks. BaseLoadActivity supplies
 * contentBinding, the loading and error views, the log beans and addSubscription.
 */
public class HealthProductDetailActivity extends BaseLoadActivity<ActivityHealthProductDetailBinding> implements HealthProductDetailView {
    /**
     * Holds the 1-based comment page. onLoadMore increments it before requesting, onRefresh sets
     * it back to 1, and onLoadFailed steps it back when it is above 1, so a failed page is
     * requested again.
     */
    private int page = 1;
    /**
     * Comes from the "isComment" extra. When true, every first page of comments scrolls the list
     * to the first comment.
     */
    private boolean isCommentEntry = false;
    /**
     * When true, the next onCommentsLoaded scrolls to the first comment once and then clears the
     * flag in scrollToPendingComment.
     */
    private boolean pendingScroll = false;
    /**
     * Used for the count on the bottom favourite button. It is overwritten by relation data and by
     * the favourite popups, and the popups only write positive counts.
     */
    private Integer likeNum = 0;
    /**
     * Chooses between the new-comment flow and the update-comment flow in onCommentClick and
     * openCommentList. It becomes false when relation data reports a non-zero comment state, or
     * when a comment for this product is sent.
     */
    private boolean isCommentNew = true;
    /**
     * The score from relation data, passed on to the comment composer and to the comment list
     * screen. It keeps its last value when the server sends null.
     */
    private int relationScore = 0;
    /**
     * Stays true until the comment adapter replaces the placeholder on a refresh. It is set back
     * to true when the empty placeholder is shown, so a later refresh with data installs the real
     * adapter again.
     */
    private boolean isFirst = true;
    /**
     * Set in the comment-send success callback when insertComment returns exactly one item.
     * onFinish then installs productCommentAdapter in place of whatever adapter the list holds,
     * and clears the flag.
     */
    private boolean adapterReset = false;
    /**
     * Starts as an empty bean and is replaced from AnalyzeHelper when the screen opens with
     * isAnalyze. The same instance is passed to loadAnalyze and to onRetry.
     */
    private AnalyzeDetailBean analyzeBean = new AnalyzeDetailBean();
    /**
     * Set when a share target is clicked in the share popup. onResume then closes the popup once
     * the user comes back.
     */
    private boolean shareDismissed = false;
    /**
     * Accumulated vertical scroll in pixels, never below 0. It drives the alpha of the title bar.
     */
    private int scrollOffset;
    /**
     * Forces the title bar fully opaque after a programmatic jump to the comments. It is cleared
     * when the scroll state shows position 1 as the first visible item.
     */
    private boolean userScrolling = false;
    private String mid;
    private String id; // goodsId 产品id
    private int fromPageId;
    private boolean isAnalyze;
    private String adUrl;
    /**
     * Timestamp taken while the intent is read. RxBus events carry a time that must equal it, and
     * it is also handed to the placeholder adapters and the comment composer, which tie the round
     * trip back to this instance.
     */
    private long enterTime;
    private HeaderDetailHealthBinding headerDetailBinding;
    private HeaderHealthDetailBinding headerHealthBinding;
    /**
     * The comment total from the first non-empty page. It stays null until then, and
     * openCommentList converts it with String.valueOf.
     */
    private Integer total;
    /**
     * Shared by the bottom favourite and comment buttons. bindDetail attaches it only once detail
     * data exists, and any exception thrown in a handler is logged and swallowed.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.tv_bottom_comment: {
                        onCommentClick();
                        break;
                    }
                    case R.id.tv_bottom_like: {
                        // The event is logged on every tap, but the favourite popup opens only for
                        // a logged-in user.
                        EventTracker.onEvent(v.getContext(), "Merchandise_Fav", id);
                        if (UserUtils.isLoggedIn(HealthProductDetailActivity.this)) {
                            showLikePopup(v);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtils.logError(e.getMessage());
            }
        }
    };
    /**
     * Adapter
     */
    private CommentHotAdapter productCommentAdapter;
    /**
     * Bean
     */
    private HealthProductDetailBean.HealthProductsBean healthProducts;
    /**
     * Manager
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created in onCreate from mid. Every data request goes through it.
     */
    private HealthProductDetailPresenter presenter;
    /**
     * Copy popup for the product title, created on the first long press and reused afterwards.
     */
    private CopyPopup dropDownPopup;
    /**
     * The most recent share-comment popup. onResume checks it against shareDismissed.
     */
    private ShareCommentPopup sharePopup;
    /**
     * Created lazily in onResume, and only when adUrl is non-empty. It is released in onDestroy.
     */
    private AdManager adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is set up first, and initIntentData must run before the presenter is
        // built because the presenter needs mid.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_product_detail);

        initStatusBar();
        setTitle("保健品详情");
        initIntentData();
        presenter = new HealthProductDetailPresenter(mid, this);

        // The headers and the recycler must exist before any load starts, because the view
        // callbacks write straight into the header bindings and the adapter.
        initHeaderViews();
        // The initial load passes the current analyzeBean and true. onRetry repeats exactly this
        // call.
        presenter.loadAnalyze(analyzeBean, true);

        // Each bus subscription goes through addSubscription, so it is tied to the activity's
        // subscription handling.
        registerRxBus();
    }

    private void initStatusBar() {
        // Makes the status bar transparent with dark icons over the content. initView sizes a
        // spacer view and offsets the back and share buttons to make room for it.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite)
                .navigationBarAlpha(0.9f)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void initIntentData() {
        if (getIntent() != null) {
            mid = getIntent().getStringExtra("mid");
            id = getIntent().getStringExtra("id");
            isCommentEntry = getIntent().getBooleanExtra("isComment", false);
            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
            fromPageId = getIntent().getIntExtra("fromPageId", 0);
            // The ad address is looked up from the "goods_details" key and the product id.
            // onResume shows an ad only when it is non-empty.
            adUrl = AdManager.getAdUrl("goods_details", id);
            if (isAnalyze) {
                // Takes the stored analyze bean. onDetailLoaded saves it back once and clears
                // isAnalyze.
                analyzeBean = AnalyzeHelper.getAnalyzeBean();
            }
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            // secondLogBean records this page id together with both the product id and mid. The
            // comment adapter, composer and list screens reuse it.
            secondLogBean.setPage_id("goods_detail").setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid));
            // Set only when the intent is present; otherwise enterTime stays 0.
            enterTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void showLoadingView() {
        // The ViewStub is inflated once, with the product-specific loading layout. Later calls
        // only make the inflated view visible again.
        if (loadingView == null) {
            ViewStub vs = (ViewStub) findView(R.id.vs_loading);
            vs.setLayoutResource(R.layout.layout_loading_view_product);
            loadingView = vs.inflate();
        }
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void initHeaderViews() {
        AnalyticsHelper.trackPage("保健品详情页");
        // The plain line layout becomes the first header, and the two data-bound headers follow
        // it.
        RelativeLayout topicLineLayout = (RelativeLayout) View.inflate(this, R.layout.headerview_topic_line, null);
        headerDetailBinding = (HeaderDetailHealthBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_product_detail_health, null, false);
        headerHealthBinding = (HeaderHealthDetailBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_product_health_detail, null, false);
        // The headers and the nested supplement list are made non-focusable so they do not take
        // focus inside the outer list. onResume repeats this.
        disableFocus(headerDetailBinding.getRoot());
        disableFocus(headerHealthBinding.getRoot());
        disableFocus(headerHealthBinding.rvSupplement);
        // view
        contentBinding.includeBottom.tvBottomLike.setOnClickListener(null);
        contentBinding.includeBottom.tvBottomComment.setOnClickListener(null);
        // listener
        headerDetailBinding.tvDetailTitle.setOnLongClickListener(v -> {
            showTitlePopup();
            return false;
        });
        // Must run after the header bindings are inflated, because setupRecycler adds their root
        // views as list headers.
        setupRecycler(topicLineLayout);
        initView();
    }

    private void initView() {
        // The title bar starts invisible, and the scroll listener below fades it in.
        contentBinding.titleBar.setAlpha(0);
        contentBinding.ivBack.setOnClickListener(view -> finish());
        contentBinding.ivShare.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                showShareDialog();
            }
        });
        // The spacer view takes the status bar height, plus a 1px top margin, so the content
        // starts below the transparent status bar.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.topMargin = 1;
        contentBinding.viewStatusBar.setLayoutParams(layoutParams);

        // The back and share buttons are shifted by the status bar height so they clear the
        // transparent status bar.
        ScreenUtils.setMargins(contentBinding.ivBack, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setMargins(contentBinding.ivShare, false, 0, 0, statusBarHeight, 0);

        contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Position 1 as the first visible item counts as being back at the top. The bar is
                // hidden again, and both the offset and the forced-opaque flag are reset.
                if (linearLayoutManager != null && linearLayoutManager.findFirstVisibleItemPosition() == 1) {
                    contentBinding.titleBar.setAlpha(0);
                    scrollOffset = 0;
                    userScrolling = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds dy and clamps the result at 0. For example, scrolling down 300 and then up
                // 500 gives 0, not -200.
                scrollOffset = Math.max(0, scrollOffset + dy);
                // The bar is fully opaque when a programmatic jump forced it or when the offset
                // passes 750; otherwise the alpha rises linearly.
                if (userScrolling || Math.abs(scrollOffset) < 0 || Math.abs(scrollOffset) > 750) {
                    contentBinding.titleBar.setAlpha(1);
                } else {
                    // Alpha is offset divided by 750. For example, an offset of 375 gives 0.5, and
                    // 150 gives 0.2.
                    float v = (float) Math.abs(scrollOffset) * 1 / (float) 750;
                    contentBinding.titleBar.setAlpha(v);
                }
            }
        });
    }

    private void showTitlePopup() {
        if (dropDownPopup == null) {
            dropDownPopup = new CopyPopup(this);
            // Copies the current title text to the clipboard, then closes the popup.
            dropDownPopup.setOnCopyListener(() -> {
                KeyboardUtils.copyToClipboard(headerDetailBinding.tvDetailTitle.getText().toString());
                dropDownPopup.dismiss();
            });
        }
        if (!dropDownPopup.isShowing()) {
            // The x offset centres a popup about 60dp wide under the title: (title width − 60dp) /
            // 2. For example, a 300px title with 60dp equal to 180px gives 60px. The −62dp y
            // offset raises the popup so it sits over the title.
            dropDownPopup.showAsDropDown(headerDetailBinding.tvDetailTitle,
                    (headerDetailBinding.tvDetailTitle.getWidth() - ScreenUtils.dip2px(this, 60f)) / 2,
                    -ScreenUtils.dip2px(this, 62f));
        }
    }

    private void disableFocus(View headerView) {
        headerView.setFocusable(false);
        headerView.setFocusableInTouchMode(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("保健品详情页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "保健品详情页");

        // Focus is disabled again on each resume. The check only guards the first binding, because
        // both are created together in onCreate.
        if (headerDetailBinding != null) {
            disableFocus(headerDetailBinding.getRoot());
            disableFocus(headerHealthBinding.getRoot());
            disableFocus(headerHealthBinding.rvSupplement);
        }

        // Clears any loading view still showing, for example one left by the favourite popup.
        hideLoading();

        // After the user picked a share target, returning here closes the popup. The flag is
        // cleared only when the popup was actually showing.
        if (shareDismissed && sharePopup != null) {
            if (sharePopup.isShowing()) {
                sharePopup.dismiss();
                shareDismissed = false;
            }
        }

        if (!TextUtils.isEmpty(adUrl)) {
            if (adHelper == null) {
                adHelper = new AdManager();
            }
            // showAd runs on every resume while adUrl is set, and always with the same helper.
            adHelper.showAd(this, adUrl);
        }
    }

    private void showLikePopup(View v) {
        // The loading view stays up until the popup's onFinish callback hides it.
        showLoading();
        CollectFavPopup collectPopup = new CollectFavPopup();
        collectPopup.setTname("health_products");
        collectPopup.show(v, id, mid);
        collectPopup.setCallback(new CollectFavPopup.CollectCallback() {
            @Override
            public void onLikeNumChanged(int likeNum, String productId) {
                // Non-positive counts are ignored, so the label never drops to a bare zero count
                // from this path.
                if (likeNum > 0) {
                    HealthProductDetailActivity.this.likeNum = likeNum;
                    updateLikeText();
                }
            }

            @Override
            public void onAddToPlan() {
                // Choosing "add to plan" opens a second popup for the same product. A positive
                // like count from that popup also updates the label.
                SkinPlanPopup planPopup = new SkinPlanPopup(true);
                planPopup.setTname("health_products");
                planPopup.show(v, id, mid);
                planPopup.setCallback(new SkinPlanPopup.CollectPlanCallback() {
                    @Override
                    public void onPlanCollected(MySkinPlanListBean skinPlanBean) {
                        if (skinPlanBean != null && skinPlanBean.getLikeNum() > 0) {
                            HealthProductDetailActivity.this.likeNum = skinPlanBean.getLikeNum();
                            updateLikeText();
                        }
                    }

                    @Override
                    public void onSubscribe(rx.Subscription subscription) {
                        // Ties the plan popup's request to the activity's subscriptions.
                        addSubscription(subscription);
                    }
                });
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSubscribe(rx.Subscription subscription) {
                addSubscription(subscription);
            }
        });
    }

    /**
     * Stays empty until setGrade sees a non-zero grade. It changes the price prefix in bindDetail
     * and is sent in the refresh message from sendRxRefresh.
     */
    private String gradeStart = "";

    private void setGrade(float grade) {
        // A grade of 0 hides the stars and clears the text. A grade such as 4.5 shows the stars,
        // the text "4.5", and records "4.5" in gradeStart. A later 0 does not clear gradeStart.
        if (grade == 0) {
            headerDetailBinding.tvGrade.setText("");
            headerDetailBinding.starBar.setVisibility(View.GONE);
        } else {
            headerDetailBinding.starBar.setVisibility(View.VISIBLE);
            headerDetailBinding.starBar.setStarMark(grade);
            headerDetailBinding.tvGrade.setText(String.valueOf(grade));
            gradeStart = String.valueOf(grade);
        }
    }

    private void updateLikeText() {
        // When formatCount returns an empty string the plain label is shown; otherwise the count
        // is appended after a space.
        String count = StringUtils.formatCount(likeNum);
        if (!TextUtils.isEmpty(count)) {
            contentBinding.includeBottom.tvBottomLike.setText(String.format("添加收藏 %s", count));
        } else {
            contentBinding.includeBottom.tvBottomLike.setText("添加收藏");
        }
    }

    /**
     * When resultBean is null nothing changes, including the comment button label. Null score or
     * like values keep their previous values.
     */
    private void updateRelation(int stateComment, EntityRelationBean.ResultBean resultBean) {
        if (resultBean != null) {
            if (resultBean.getScore() != null) {
                relationScore = resultBean.getScore();
            }
            if (resultBean.getLikeNum() != null) {
                likeNum = resultBean.getLikeNum();
            }
            updateLikeText();
            // A stateComment of 0 means no comment yet. Any other value switches the button and
            // the click flow to updating the existing comment.
            if (stateComment == 0) {
                contentBinding.includeBottom.tvBottomComment.setText("去评论");
                isCommentNew = true;
            } else {
                contentBinding.includeBottom.tvBottomComment.setText("更新评论");
                isCommentNew = false;
            }
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        // super is not called, so the framework writes no state of its own for this activity.
        // Removing the support-fragments key also drops any fragment state already in the bundle.
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    /**
     * Fills the headers from entityInfoBean and then always requests the current comment page,
     * even when entityInfoBean is null.
     */
    private void bindDetail(HealthProductDetailBean.EntityInfoBean entityInfoBean, boolean isRefresh) {
        // header view
        if (entityInfoBean != null) {
            // The bottom buttons become active only here, once detail data exists.
            contentBinding.includeBottom.tvBottomLike.setOnClickListener(clickListener);
            contentBinding.includeBottom.tvBottomComment.setOnClickListener(clickListener);

            HealthProductDetailBean.HealthProductsBean products = entityInfoBean.getHealthProducts();
            if (products != null) {
                // Kept for the comment, share, list and approval actions, which all do nothing
                // while it is null.
                healthProducts = products;
                if (productCommentAdapter != null) {
                    // Gives the comment adapter the product's image, title, mid and alias for its
                    // rows.
                    productCommentAdapter.setProductInfo(products.getImageSrc(), products.getTitle(), products.getMid(), products.getAlias(), "");
                }

                headerDetailBinding.tvDetailTitle.setText(products.getTitle());
                contentBinding.tvTitle.setText(products.getTitle());
                // image title
                String imageSrc = products.getImageSrc();
                if (!TextUtils.isEmpty(imageSrc)) {
                    // The header image is loaded with the style suffix appended, but a tap opens
                    // the raw imageSrc at full size. With no image, a fallback drawable is shown
                    // and taps do nothing.
                    ImageUtils.ImageLoader.loadImageWithType(headerDetailBinding.ivProduct, imageSrc + AppConstants.IMAGE_STYLE_SUFFIX, 3);
                } else {
                    ImageUtils.ImageLoader.loadResource(headerDetailBinding.ivProduct, R.drawable.bg_loading_1bi1_grid_failed);
                }
                headerDetailBinding.ivProduct.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        if (!TextUtils.isEmpty(imageSrc)) {
                            ViewBigImageActivity.startWithImage(v.getContext(), imageSrc);
                        }
                    }
                });
                // titleEng
                if (!TextUtils.isEmpty(products.getAlias())) {
                    headerDetailBinding.tvAlias.setVisibility(View.VISIBLE);
                    headerDetailBinding.tvAlias.setText(products.getAlias());
                } else {
                    headerDetailBinding.tvAlias.setVisibility(View.GONE);
                }
                // price
                if (!TextUtils.isEmpty(products.getPrice()) && !TextUtils.isEmpty(products.getCapacity())) {
                    // When a grade is shown, the price gets a "  |  " prefix so that it reads
                    // after the grade. For price 98 and capacity "60粒" the text is "¥98/60粒", or "
                    // |  ¥98/60粒". This depends on setGrade having run before bindDetail.
                    if (TextUtils.isEmpty(gradeStart)) {
                        headerDetailBinding.tvPrice.setText(MessageFormat.format("¥{0}/{1}", products.getPrice(), products.getCapacity()));
                    } else {
                        headerDetailBinding.tvPrice.setText(MessageFormat.format("  |  ¥{0}/{1}", products.getPrice(), products.getCapacity()));
                    }
                } else {
                    headerDetailBinding.tvPrice.setText("");
                }
                // Ingredients
                headerHealthBinding.tvIngredients.setText(products.getIngredients());
                // The ingredients are collapsed on every bind. The toggle reads tvExpand's text to
                // decide which state it is in, so that label doubles as the state.
                headerHealthBinding.layoutIngredientsContent.setVisibility(View.GONE);
                headerHealthBinding.layoutExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("收起".equals(headerHealthBinding.tvExpand.getText().toString())) {
                            headerHealthBinding.layoutIngredientsContent.setVisibility(View.GONE);
                            headerHealthBinding.tvExpand.setText("展开");
                            headerHealthBinding.ivExpandArrow.setImageResource(R.drawable.icon_comment_arrow_down);
                        } else {
                            headerHealthBinding.layoutIngredientsContent.setVisibility(View.VISIBLE);
                            headerHealthBinding.tvExpand.setText("收起");
                            headerHealthBinding.ivExpandArrow.setImageResource(R.drawable.icon_comment_arrow_up);
                        }
                    }
                });
            }

            List<HotTagKeyWords> tags = entityInfoBean.getHealthCareFunction();
            showHealthCareTags(tags);

            int dataType = entityInfoBean.getDataType();
            // A dataType of 3 uses the table layout, with serving labels and a supplement table
            // and no approval row. Every other value uses the text supplement list and shows the
            // approval row.
            if (dataType == 3) {
                headerHealthBinding.rvSupplement.setVisibility(View.VISIBLE);
                headerHealthBinding.tvSupplement.setVisibility(View.GONE);
                headerHealthBinding.layoutSupplementText.setVisibility(View.GONE);
                headerHealthBinding.layoutSupplementTable.setVisibility(View.VISIBLE);
                headerHealthBinding.layoutApproval.setVisibility(View.GONE);
                headerHealthBinding.tvSpecLabel.setText("份量:");
                headerHealthBinding.tvUsageLabel.setText("使用剂量:");
                headerHealthBinding.tvMaterialLabel.setText("主要原料:");
                if (products != null) {
                    headerHealthBinding.tvUsage.setText(products.getServingSize());
                    // The spec row is hidden entirely when the servings value is empty.
                    if (!TextUtils.isEmpty(products.getServingsPer())) {
                        headerHealthBinding.tvSpecLabel.setVisibility(View.VISIBLE);
                        headerHealthBinding.tvSpec.setVisibility(View.VISIBLE);
                        headerHealthBinding.tvSpec.setText(products.getServingsPer());
                    } else {
                        headerHealthBinding.tvSpecLabel.setVisibility(View.GONE);
                        headerHealthBinding.tvSpec.setVisibility(View.GONE);
                    }
                }

                // The nested table gets its own layout manager, a fixed size and no focus, so it
                // does not take focus from the outer list.
                TableLayoutManager tableLayoutManager = new TableLayoutManager();
                tableLayoutManager.setAutoMeasureEnabled(true);
                headerHealthBinding.rvSupplement.setHasFixedSize(true);
                headerHealthBinding.rvSupplement.setFocusable(false);
                headerHealthBinding.rvSupplement.setFocusableInTouchMode(false);
                headerHealthBinding.rvSupplement.setLayoutManager(tableLayoutManager);

                // The table is built only when the list is non-empty. A blank JsonObject row goes
                // in before the items, and a second blank row is appended when the lists header
                // has a non-empty getName_zh.
                if (entityInfoBean.getSupplementListsIhb() != null && entityInfoBean.getSupplementListsIhb().size() > 0) {
                    SupplementAdapter mSupplementAdapter = new SupplementAdapter(this);
                    mSupplementAdapter.setSupplementHeader(entityInfoBean.getSupplementHeader());
                    mSupplementAdapter.add(new JsonObject());
                    mSupplementAdapter.addItems(entityInfoBean.getSupplementListsIhb());
                    if (entityInfoBean.getSupplementListsHeader() != null && !TextUtils.isEmpty(entityInfoBean.getSupplementListsHeader().getName_zh())) {
                        mSupplementAdapter.setHeaderTitle(entityInfoBean.getSupplementListsHeader().getName_zh());
                        mSupplementAdapter.add(new JsonObject());
                    }
                    headerHealthBinding.rvSupplement.setAdapter(mSupplementAdapter);

                    // The outer list is made focusable again only after the table adapter is
                    // installed.
                    contentBinding.recyclerView.setFocusable(true);
                    contentBinding.recyclerView.setFocusableInTouchMode(true);
                }

                if (products != null) {
                    // For the table layout, the description screen receives descp, the suggested
                    // use and the warnings, along with dataType.
                    headerHealthBinding.layoutDescription.setOnClickListener(v -> {
                        HealthDetailHeaderDesActivity.start(v.getContext(),
                                products.getDescp(),
                                products.getSuggestedUse(),
                                products.getWarnings(),
                                dataType);
                    });
                }

            } else {
                headerHealthBinding.layoutSupplementText.setVisibility(View.VISIBLE);
                headerHealthBinding.rvSupplement.setVisibility(View.GONE);
                headerHealthBinding.tvSupplement.setVisibility(View.VISIBLE);
                headerHealthBinding.layoutSupplementTable.setVisibility(View.GONE);
                headerHealthBinding.layoutApproval.setVisibility(View.VISIBLE);
                // In the text layout, the supplement data is shown as plain text from
                // getSupplementLists.
                headerHealthBinding.tvSupplement.setText(entityInfoBean.getSupplementLists());

                headerHealthBinding.tvSpecLabel.setText("产品规格:");
                headerHealthBinding.tvUsageLabel.setText("食用方法及食用量:");
                headerHealthBinding.tvMaterialLabel.setText("主要原料:");
                if (products != null) {
                    // Here the usage row shows the suggested use, and the spec row shows the
                    // package quantity or is hidden when that is empty.
                    headerHealthBinding.tvUsage.setText(products.getSuggestedUse());
                    if (!TextUtils.isEmpty(products.getPackageQuantity())) {
                        headerHealthBinding.tvSpecLabel.setVisibility(View.VISIBLE);
                        headerHealthBinding.tvSpec.setVisibility(View.VISIBLE);
                        headerHealthBinding.tvSpec.setText(products.getPackageQuantity());
                    } else {
                        headerHealthBinding.tvSpecLabel.setVisibility(View.GONE);
                        headerHealthBinding.tvSpec.setVisibility(View.GONE);
                    }
                }
                // Approval
                headerHealthBinding.tvApproval.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (products != null) {
                            // Shows the approval number, country and company names in a popup.
                            ApprovalPopup.show(HealthProductDetailActivity.this,
                                    products.getApproval(),
                                    products.getCountry(),
                                    products.getCompany(),
                                    products.getCompanyEnglish());
                        }
                    }
                });

                if (products != null) {
                    // For the text layout, the description screen receives the suitable and
                    // unsuitable groups and the warnings instead.
                    headerHealthBinding.layoutDescription.setOnClickListener(v -> {
                        HealthDetailHeaderDesActivity.start(v.getContext(),
                                products.getSuitableCrowd(),
                                products.getUnsuitableCrowd(),
                                products.getWarnings(),
                                dataType);
                    });
                }
            }
        }
        // The comment page is always requested after binding, with isRefresh passed through from
        // the detail callback.
        presenter.loadPage(page, isRefresh);
    }

    private void setupRecycler(RelativeLayout topicLineLayout) {
        contentBinding.recyclerView.setVisibility(View.VISIBLE);
        // The comment adapter is created here but not installed. The list shows the placeholder
        // adapter until onCommentsLoaded or a sent comment swaps it in.
        productCommentAdapter = new CommentHotAdapter(this, "health_products");
        productCommentAdapter.setLogBean(secondLogBean);
        productCommentAdapter.setProductId(id);
        // Refresh resets the page to 1 and load-more increments it. Both call loadPage with true,
        // which makes onCommentsLoaded take its refresh paths.
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadPage(page, true);
            }

            @Override
            public void onLoadMore() {
                page++;
                presenter.loadPage(page, true);
            }
        });

        // Pull-to-refresh stays off. Load-more is switched on only when a first comment page
        // arrives, and off again when that page is empty.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingMoreEnabled(false);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(linearLayoutManager);
        // The placeholder adapter carries mid and enterTime and shows nothing from
        // productCommentAdapter.
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102, mid, enterTime));
        // The header order here is the order of the first list rows, which scrollToComment relies
        // on.
        contentBinding.recyclerView.addHeaderView(topicLineLayout);
        contentBinding.recyclerView.addHeaderView(headerDetailBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(headerHealthBinding.getRoot());
    }

    private void showCommentEntry() {
        // Shows the all-comments link, which opens the list on tab 0, and builds the tag row.
        headerHealthBinding.tvAllComment.setVisibility(View.VISIBLE);
        headerHealthBinding.tvAllComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentList(0);
            }
        });
        // tags
        initTags();
    }

    private void scrollToPendingComment() {
        // Does nothing unless a scroll was requested and the layout manager still exists;
        // onDestroy nulls the manager.
        if (!pendingScroll || linearLayoutManager == null) {
            return;
        }
        pendingScroll = false;
        scrollToComment(0);
    }

    private void scrollToComment(int position) {
        // the list starts with four header rows before the comments
        linearLayoutManager.scrollToPositionWithOffset(position + 4, StringUtils.getTitleBarHeight(HealthProductDetailActivity.this));
        contentBinding.titleBar.setAlpha(1);
        userScrolling = true;
    }

    /**
     * A logged-out user is sent to sign in. The update path asks for confirmation
     * first.
     */
    private void onCommentClick() {
        // Nothing happens here for a logged-out user. Both branches need healthProducts.
        if (UserUtils.isLoggedIn(this)) {
            if (isCommentNew) {
                //新评论
                if (healthProducts != null) {
                    // Opens the composer with the product data, the relation score, the log bean
                    // and enterTime. The bus handler for code 23 matches on that same time.
                    AllCommentActivity.startCommentActivityWithTime(
                            this,
                            healthProducts.getId(),
                            "health_products",
                            healthProducts.getImageSrc(),
                            healthProducts.getTitle(),
                            null,
                            Integer.valueOf(relationScore),
                            true,
                            healthProducts.getMid(),
                            healthProducts.getAlias(),
                            "", secondLogBean, enterTime
                    );
                    EventTracker.onEvent(this, "Merchandise_Create_Comments", id + "_进入评论");
                }
            } else {
                //更新评论
                DialogUtils.showConfirmDialog(contentBinding.includeBottom.tvBottomComment, "你已经评论过了哦～确定要更新评论吗？", "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (healthProducts != null) {
                            AllCommentActivity.startUpdateActivity(HealthProductDetailActivity.this, id, healthProducts.getImageSrc(), healthProducts.getTitle(), healthProducts.getAlias(), "", "health_products", secondLogBean);
                            EventTracker.onEvent(HealthProductDetailActivity.this, "Merchandise_Create_Comments", id + "_进入评论");
                        }
                    }
                });
            }
        }
    }

    private void registerRxBus() {
        // Code 23 runs onCommentClick only when the state is 13, the bean's id equals mid and its
        // time equals enterTime.
        addSubscription(RxBus.getInstance().toObservable(23, StateBean.class)
                .subscribe(new rx.functions.Action1<StateBean>() {
                    @Override
                    public void call(StateBean bean) {
                        if (13 == bean.getState()) {
                            if ((bean.getId() + "").equals(mid) && bean.getSysTime() == enterTime) {
                                onCommentClick();
                            }
                        }
                    }
                }));

        // Any message on code 4 closes this screen.
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
                .subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage bean) {
                        finish();
                    }
                }));

        // Any message on code 16 makes this screen post its product summary on code 15 through
        // sendRxRefresh.
        addSubscription(RxBus.getInstance().toObservable(16, RxBusBaseMessage.class)
                .subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBaseBean) {
                        sendRxRefresh();
                    }
                }));

        // Code 0 reloads with a fresh analyze bean and false, in place of the initial call's true.
        addSubscription(RxBus.getInstance().toObservable(0, RxBusBaseMessage.class)
                .subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage bean) {
                        presenter.loadAnalyze(new AnalyzeDetailBean(), false);
                    }
                }));

        // Code 22 shares a comment only when the product id matches mid and the time matches
        // enterTime.
        addSubscription(RxBus.getInstance().toObservable(22, ShareCommentBean.class)
                .subscribe(new rx.functions.Action1<ShareCommentBean>() {
                    @Override
                    public void call(ShareCommentBean bean) {
                        if (!TextUtils.isEmpty(bean.getShareProductId()) && bean.getShareProductId().equals(mid)) {
                            if (enterTime == bean.getSystime()) {
                                shareComment(bean);
                            }
                        }
                    }
                }));

        // Code 18 reacts only to a sent comment whose source type is health_products and whose
        // send id equals id.
        addSubscription(RxBus.getInstance().toObservable(18,
                RxSendCommentBean.class).subscribe(new rx.functions.Action1<RxSendCommentBean>() {
            @Override
            public void call(RxSendCommentBean rxBean) {
                if (rxBean != null && !"health_products".equals(rxBean.getFromType())) {
                    return;
                }

                if (!(rxBean.getCommentHotListBean().getSendId() + "").equals(id)) {
                    return;
                }
                try {
                    // The button switches to update mode before the send starts, whatever its
                    // outcome.
                    contentBinding.includeBottom.tvBottomComment.setText("更新评论");
                    isCommentNew = false;
                    new CommentSender().send(new CommentSender.CommentSendCallback() {
                        @Override
                        public void onSuccess() {
                            if (rxBean != null && rxBean.getCommentHotListBean() != null) {
                                CommentHotListBean tmpBean = rxBean.getCommentHotListBean();
                                if (tmpBean == null) {
                                    tmpBean = new CommentHotListBean();
                                }
                                // For an update, the old entry with the same comment id is removed
                                // from the adapter's data before the new one is inserted. The loop
                                // stops at the first match.
                                if (tmpBean.isUpdateComment()) {
                                    List<CommentHotListBean> allCommentList = productCommentAdapter.getData();
                                    if (allCommentList != null && allCommentList.size() > 0) {
                                        for (CommentHotListBean commentHotListBean : allCommentList) {
                                            if (commentHotListBean.getId() == tmpBean.getId()) {
                                                allCommentList.remove(commentHotListBean);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // When insertComment returns exactly one item, that item is added
                                // and adapterReset is set so that onFinish installs the comment
                                // adapter, which can replace the placeholder.
                                List<CommentHotListBean> hotListBeans = productCommentAdapter.insertComment(tmpBean);
                                if (hotListBeans != null && hotListBeans.size() == 1) {
                                    productCommentAdapter.addItems(hotListBeans);
                                    adapterReset = true;
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Runs after success or failure: swaps in the adapter when flagged,
                            // redraws, and jumps to the first comment.
                            if (adapterReset) {
                                contentBinding.recyclerView.setAdapter(productCommentAdapter);
                                adapterReset = false;
                            }
                            productCommentAdapter.notifyDataSetChanged();
                            scrollToComment(0);
                        }

                        @Override
                        public void onSubscribe(rx.Subscription subscription) {
                            addSubscription(subscription);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.logError(e.getMessage());
                }
            }
        }));
    }

    private void shareComment(ShareCommentBean bean) {
        if (healthProducts != null && bean != null) {
            showLoading();
            // Requests the share info for the comment on the IO scheduler and handles it on the
            // main thread. The loading view is hidden on completion or on error.
            addSubscription(ApiClient.getApiService().getCommentShareInfo(bean.getCommentId())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleShareInfo((CommentShareBean) o);
                        }

                        @Override
                        public void onCompleted() {
                            hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                        }

                        public void handleShareInfo(CommentShareBean shareBean) {
                            // Only a ret of 0 builds the share card. The card uses the current
                            // product plus the grade and content from the bus event. The link is
                            // the product share URL for mid with "?comment_id=" and the comment id
                            // appended; for example, comment 123 ends in "?comment_id=123".
                            if (shareBean != null && shareBean.getRet() == 0) {
                                ShareCommentBean shareCommentBean = new ShareCommentBean();
                                shareCommentBean.setImageUrl(healthProducts.getImageSrc());
                                shareCommentBean.setGoodsTitle(healthProducts.getTitle());
                                shareCommentBean.setGoodsTitleEn(healthProducts.getAlias());
                                shareCommentBean.setGrade(bean.getGrade());
                                shareCommentBean.setCommentContent(bean.getCommentContent());
                                shareCommentBean.setShareProductId(id);
                                shareCommentBean.setShareProductUrl(AppConstants.getProductShareUrl(mid) + "?comment_id=" + bean.getCommentId());
                                // A new popup is built on each share and stored so that onResume
                                // can close it.
                                sharePopup = new ShareCommentPopup(HealthProductDetailActivity.this, shareCommentBean);
                                if (!sharePopup.isShowing()) {
                                    sharePopup.showAtLocation(contentBinding.recyclerView, Gravity.BOTTOM, 0, 0);
                                }
                                sharePopup.setOnShareClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Marks that a share target was chosen, so the next
                                        // onResume dismisses this popup.
                                        shareDismissed = true;
                                    }
                                });
                            }
                        }
                    }));
        }
    }

    private void sendRxRefresh() {
        RxBusBaseMessage rxBaseBean = new RxBusBaseMessage();
        // The message is posted on code 15 every time, but it carries product data only once the
        // detail has loaded.
        if (healthProducts != null) {
            rxBaseBean.setMid(mid);
            rxBaseBean.setGradeStart(gradeStart);
            rxBaseBean.setImagesrc(healthProducts.getImageSrc());
            rxBaseBean.setTitle(healthProducts.getTitle());
        }
        RxBus.getInstance().post(15, rxBaseBean);
    }

    @Override
    protected void onRetry() {
        // Repeats the initial load with the same analyzeBean.
        presenter.loadAnalyze(analyzeBean, true);
    }

    @Override
    protected void setupBackButton(LinearLayout ll_navi_back) {
        super.setupBackButton(ll_navi_back);
        // The base back button is hidden; ivBack handles going back instead.
        ll_navi_back.setVisibility(View.GONE);
    }

    private void showShareDialog() {
        if (healthProducts != null) {
            // Opens a share-only input popup for the product title and id, and only once detail
            // data exists.
            CommentInputPopup commentInputPopup = new CommentInputPopup(this, false, false);
            commentInputPopup.setShareInfo("health_products", 1, healthProducts.getTitle(), id);
            commentInputPopup.show();
        }
    }


    /**
     * Each public launcher funnels into the private start with a fixed isAnalyze value. The
     * variants differ only in the comment-entry flag and fromPageId, and plain start passes false,
     * false and 0.
     */
    public static void start(Context context,
                             String mid, String id,
                             AliyunLogBean mAliyunLogBean) {
        start(context, mid, id, false, false, 0, mAliyunLogBean);
    }

    /**
     * Opens with isAnalyze true, so initIntentData loads the stored analyze bean.
     */
    public static void startAnalyze(Context context,
                                    String mid, String id,
                                    AliyunLogBean mAliyunLogBean) {
        start(context, mid, id, false, true, 0, mAliyunLogBean);
    }

    /**
     * Opens without analyze, and optionally jumps to the comments once the first page loads.
     */
    public static void startWithComment(Context context,
                                        String mid, String id,
                                        boolean isCommentEntry,
                                        AliyunLogBean mAliyunLogBean) {
        start(context, mid, id, isCommentEntry, false, 0, mAliyunLogBean);
    }

    /**
     * Combines the analyze flag with the optional jump to the comments.
     */
    public static void startAnalyzeWithComment(Context context,
                                               String mid, String id,
                                               boolean isCommentEntry,
                                               AliyunLogBean mAliyunLogBean) {
        start(context, mid, id, isCommentEntry, true, 0, mAliyunLogBean);
    }

    /**
     * The analyze variant that also records the page id the screen was opened from.
     */
    public static void startAnalyzeFrom(Context context,
                                        String mid, String id,
                                        int fromPageId,
                                        AliyunLogBean mAliyunLogBean) {
        start(context, mid, id, false, true, fromPageId, mAliyunLogBean);
    }

    /**
     * Sets every flag: the comment jump, analyze, and fromPageId.
     */
    public static void startAnalyzeWithCommentFrom(Context context,
                                                   String mid, String id,
                                                   boolean isCommentEntry,
                                                   int fromPageId,
                                                   AliyunLogBean mAliyunLogBean) {
        start(context, mid, id, isCommentEntry, true, fromPageId, mAliyunLogBean);
    }

    /**
     * The extra keys written here must match the ones read in initIntentData; "isComment" becomes
     * isCommentEntry.
     */
    private static void start(Context context,
                              String mid, String id,
                              boolean isCommentEntry,
                              boolean isAnalyze,
                              int fromPageId,
                              AliyunLogBean mAliyunLogBean) {
        Intent intent = new Intent(context, HealthProductDetailActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("id", id);
        intent.putExtra("isComment", isCommentEntry);
        intent.putExtra("isAnalyze", isAnalyze);
        intent.putExtra("fromPageId", fromPageId);
        intent.putExtra("AliyunLogBean", mAliyunLogBean);
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("保健品详情页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "保健品详情页");
    }

    @Override
    public void onDestroy() {
        // References are dropped and the ad helper is released, and the immersion bar is destroyed
        // before super.onDestroy.
        productCommentAdapter = null;
        healthProducts = null;
        linearLayoutManager = null;
        sharePopup = null;
        if (adHelper != null) {
            adHelper.onDestroy();
            adHelper = null;
        }
        ImmersionBar.with(this).destroy();
        super.onDestroy();
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
    }

    @Override
    public void showContent() {
        super.showContent();
    }

    @Override
    public void onSubscribe(rx.Subscription m) {
        addSubscription(m);
    }

    @Override
    public void onLoadFailed() {
        hideLoading();
        contentBinding.recyclerView.refreshComplete();
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onDetailLoaded(boolean isRefresh, HealthProductDetailBean.ResultBean resultBean) {
        // Both log beans are logged on every detail callback, including one with a null result.
        AnalyticsUtils.AliyunLogger.log(secondLogBean, logBean);
        if (resultBean != null) {
            // The analyze bean is saved only the first time, after which isAnalyze is cleared.
            if (isAnalyze) {
                AnalyzeHelper.saveAnalyze(analyzeBean, "goods_detail");
                isAnalyze = false;
            }

            HealthProductDetailBean.ResultBean.EntityBean entity = resultBean.getEntity();
            if (entity != null) {
                // id is replaced by the entity's numeric id. Later comment-send matching, sharing
                // and the comment list use this value.
                id = String.valueOf(entity.getId());
                // The grade is set before bindDetail so that the price prefix sees gradeStart.
                setGrade(entity.getGrade());
            }
            bindDetail(resultBean.getEntityInfo(), isRefresh);
            updateRelation(resultBean.getStateComment(), resultBean.getAction());
            // Comment tags are saved only when the list is non-empty.
            if (resultBean.getCommentTags() != null && resultBean.getCommentTags().size() > 0) {
                UserUtils.saveCommentTags(resultBean.getCommentTags());
            }
        }
    }

    private void showHealthCareTags(List<HotTagKeyWords> tags) {
        // Rebuilds every tag view on each call. The whole section is hidden when the list is null
        // or empty.
        if (tags != null && tags.size() > 0) {
            headerDetailBinding.layoutTags.setVisibility(View.VISIBLE);
            headerDetailBinding.layoutTagContainer.removeAllViews();
            for (HotTagKeyWords hotTag : tags) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout tagLayout = (LinearLayout) View.inflate(this, R.layout.layout_text_tag_cps, null);
                lp.gravity = Gravity.CENTER;
                tagLayout.setLayoutParams(lp);

                TextView textView = (TextView) tagLayout.findViewById(R.id.tv_tag);
                // Each tag is its own inflated layout with the share text colour, given margins
                // through setMargins and added in list order.
                textView.setTextColor(ResourceUtils.getColor(R.color.hole_text_share));

                ScreenUtils.setMargins(tagLayout, true, 5, 5, 0, 0);
                textView.setText(hotTag.getName());
                headerDetailBinding.layoutTagContainer.addView(tagLayout);
            }
        } else {
            headerDetailBinding.layoutTags.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommentsLoaded(boolean isRefresh,
                                 NewProductCommentBean newProductCommentBean) {
        // On a non-refresh load, the comment entry and tags are shown before the data is checked.
        if (!isRefresh) {
            showCommentEntry();
        }

        if (page == 1) {
            contentBinding.recyclerView.setLoadingMoreEnabled(true);
            // An empty first page still shows the comment header. If a doyen comment exists it
            // becomes the only row; otherwise "评论(0)" and a placeholder adapter are shown and
            // isFirst is reset. Either way, load-more ends here.
            if (newProductCommentBean == null || newProductCommentBean.getResult() == null || newProductCommentBean.getResult().getList() == null || newProductCommentBean.getResult().getList().size() <= 0) {
                contentBinding.recyclerView.setVisibility(View.VISIBLE);
                headerHealthBinding.layoutCommentHeader.setVisibility(View.VISIBLE);

                if (newProductCommentBean != null && newProductCommentBean.getResult() != null && newProductCommentBean.getResult().getDoyen() != null) {
                    productCommentAdapter.add(newProductCommentBean.getResult().getDoyen());
                    contentBinding.recyclerView.setAdapter(productCommentAdapter);
                    productCommentAdapter.notifyDataSetChanged();
                } else {
                    headerHealthBinding.tvCommentCount.setText("评论(0)");
                    contentBinding.recyclerView.setAdapter(EmptyAdapter.create(13, mid, enterTime));
                    isFirst = true;
                }
                contentBinding.recyclerView.setLoadingMoreEnabled(false);
                contentBinding.recyclerView.refreshComplete();
                contentBinding.recyclerView.noMoreLoading();
                return;
            } else {
                contentBinding.recyclerView.setVisibility(View.VISIBLE);
                headerHealthBinding.layoutCommentHeader.setVisibility(View.VISIBLE);
                //评论数目
                total = newProductCommentBean.getResult().getTotal();
                headerHealthBinding.tvCommentCount.setText(MessageFormat.format("评论({0})", total));
                showCommentEntry();
                if (isRefresh) {
                    productCommentAdapter.clear();
                }
            }
        } else {
            // An empty later page only marks the end of loading. The page number stays advanced.
            if (newProductCommentBean == null || newProductCommentBean.getResult() == null || newProductCommentBean.getResult().getList() == null || newProductCommentBean.getResult().getList().size() == 0) {
                contentBinding.recyclerView.noMoreLoading();
                return;
            }
        }

        if (page == 1 && newProductCommentBean.getResult() != null && newProductCommentBean.getResult().getList() != null) {
            if (isRefresh) {
                // On a refreshed first page, mergeDoyen combines the doyen comment with the list
                // before the rows are added. A non-refresh first page adds no rows here.
                List<CommentHotListBean> commentHotListBeans = productCommentAdapter.mergeDoyen(newProductCommentBean.getResult().getDoyen(), newProductCommentBean.getResult().getList());
                productCommentAdapter.addItems(commentHotListBeans);
            }
        }

        if (page > 1) {
            // Later pages are appended after the existing rows.
            productCommentAdapter.addItems(newProductCommentBean.getResult().getList());
        }

        // The comment adapter is installed only on the first refresh that reaches this point, and
        // isFirst then blocks reinstalling it.
        if (isFirst && isRefresh) {
            contentBinding.recyclerView.setAdapter(productCommentAdapter);
            isFirst = false;
        }
        productCommentAdapter.notifyDataSetChanged();
        contentBinding.recyclerView.refreshComplete();
        // With isCommentEntry set, every first page that reaches here scrolls to the first
        // comment.
        if (isCommentEntry && page == 1) {
            scrollToComment(0);
        }
        scrollToPendingComment();

    }

    /**
     * 评论页 标签
     */
    private void initTags() {
        //标签
        List<ProductCommentTagBean> tagList = new ArrayList<>();
        // Two fixed tags are built on every call. Tag 0 opens list tab 1 and tag 1 opens tab 2;
        // tab 0 is reached through the all-comments link.
        ProductCommentTagBean tag = new ProductCommentTagBean();
        ProductCommentTagBean tag4 = new ProductCommentTagBean();
        tag.setName("精华");
        tag4.setName("有图");
        tagList.add(tag);
        tagList.add(tag4);

        headerHealthBinding.flowCommentTags.setVisibility(View.VISIBLE);
        headerHealthBinding.flowCommentTags.setAdapter(new TagAdapter<ProductCommentTagBean>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, ProductCommentTagBean o) {
                TextView tv = (TextView) View.inflate(parent.getContext(), R.layout.layout_product_detail_comment_tag, null);
                tv.setText(o.getName());
                return tv;
            }
        });

        // Returns true, so the tag click counts as handled.
        headerHealthBinding.flowCommentTags.setOnTagClickListener((view, position, parent) -> {
            //跳转
            openCommentList(position + 1);
            return true;
        });
    }

    private void openCommentList(int tagIndex) {
        // Does nothing until detail data exists. Both branches allow sliding and pass the relation
        // score; the update branch also marks an update and clears the update title.
        if (healthProducts != null) {
            ProductCommentIntentBean commentIntentBean = new ProductCommentIntentBean();
            commentIntentBean.setId(id);
            commentIntentBean.setMid(mid);
            commentIntentBean.setAlias(healthProducts.getAlias());
            commentIntentBean.setImageSrc(healthProducts.getImageSrc());
            commentIntentBean.setTitle(healthProducts.getTitle());
            // Sends the total as text; it is "null" when no non-empty first page has loaded yet.
            commentIntentBean.setTotalComment(String.valueOf(total));
            commentIntentBean.setGoodsType("health_products");
            if (isCommentNew) {
                commentIntentBean.setUpdateComment(false);
                commentIntentBean.setSlip(true);
                commentIntentBean.setRelationScore(relationScore);
            } else {
                commentIntentBean.setUpdateComment(true);
                commentIntentBean.setSlip(true);
                commentIntentBean.setRelationScore(relationScore);
                commentIntentBean.setUpdateTitle(null);
            }
            // The tag index picks the list tab that opens first, and the log bean is passed on.
            ProductCommentListActivity.start(this, tagIndex, commentIntentBean, secondLogBean);
        }
    }

    @Override
    public void onShareInfoLoaded(ShareInfoBean shareInfoBean) {
    }

    @Override
    public void onDataEmpty() {
    }
}
