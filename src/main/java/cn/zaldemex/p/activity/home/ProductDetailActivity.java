/*
 * Shows one product's detail screen: a comment list whose header views hold the product summary,
 * four analysis tabs, expert comments, matching and comparison rows, with a bottom bar for
 * favoriting and commenting. onCreate reads the intent extras, builds the presenter and headers,
 * then requests detail. The presenter answers through the view callbacks, chiefly onDetailLoaded,
 * which decrypts and binds the data in a fixed order and, on a first load, requests comments that
 * arrive in onCommentsLoaded. RxBus listeners let other screens trigger reloads, sharing, editing
 * or closing, matched on mid or id and on startTime.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.HeaderDarenCommentBinding;
import cn.zaldemex.p.databinding.HeaderProductDetailBinding;
import cn.zaldemex.p.databinding.HeaderUserPartBinding;
import cn.zaldemex.p.databinding.ProductDetailBinding;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.practice.ReplyDetailActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.app.adapter.CompareProductAdapter;
import cn.zaldemex.app.adapter.CpsChannelAdapter2;
import cn.zaldemex.app.adapter.DarenCommentAdapter;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.app.adapter.MainPagerAdapter;
import cn.zaldemex.app.adapter.ProductMatchAdapter;
import cn.zaldemex.core.adapter.search.CommentHotAdapter;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.app.CryptoUtil;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.callback.CommentCallback;
import cn.zaldemex.p.callback.TabSelectedListener;
import cn.zaldemex.p.callback.view.ProductDetailView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.bean.CompositionBean;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.StateBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AllEffectListBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.BandDescribeBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.CommentShareBean;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.bean.newbean.CpsChannelBean;
import cn.zaldemex.p.bean.newbean.EntityProductDetailBean;
import cn.zaldemex.p.bean.newbean.EntityRelationBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;
import cn.zaldemex.p.bean.newbean.MySkinPlanListBean;
import cn.zaldemex.p.bean.newbean.NewProductCommentBean;
import cn.zaldemex.p.bean.newbean.ProductCommentIntentBean;
import cn.zaldemex.p.bean.newbean.ProductCommentTagBean;
import cn.zaldemex.p.bean.newbean.ProductCompareBean;
import cn.zaldemex.p.bean.newbean.RxSendCommentBean;
import cn.zaldemex.p.bean.newbean.ShareCommentBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.model.CommentSender;
import cn.zaldemex.p.model.CompositionSaver;
import cn.zaldemex.p.presenter.ProductDetailPresenter2;
import cn.zaldemex.p.fragment.home.CompositionFragment;
import cn.zaldemex.p.fragment.home.EffectFragment;
import cn.zaldemex.p.fragment.home.SafeFragment;
import cn.zaldemex.p.fragment.home.SkinMatchFragment;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.cache.CacheManager;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.CommentInputPopup;
import cn.zaldemex.p.popu.CopyPopup;
import cn.zaldemex.p.popu.ShareCommentPopup;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.p.popu.SkinPlanPopup;
import cn.zaldemex.p.popu.SpecsPopup;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.JumpUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ItemClickListener;
import cn.zaldemex.app.utils.ItemEventCallback;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.view.CollectFavPopup;
import cn.zaldemex.p.view.SpaceItemDecoration;
import cn.zaldemex.p.view.dialogfragment.CommentDialog;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.p.view.viewbigimage.ViewBigImageActivity;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Activity that hosts the product page and serves as the presenter's view; every asynchronous
 * Subscription it starts, including those handed back by popups and helpers, is passed to the base
 * class through addSubscription.
 */
public class ProductDetailActivity extends BaseLoadActivity<ProductDetailBinding> implements ProductDetailView {

    /**
     * Built with mid in onCreate; all detail, comment, composition, skin-match and share-info
     * requests go through it.
     */
    private ProductDetailPresenter2 presenter;
    /**
     * Adapter for the real comment rows; created in initCommentList but attached to the list only
     * once onCommentsLoaded or a posted comment brings data, until then an EmptyAdapter is shown.
     */
    private CommentHotAdapter commentAdapter;
    /**
     * Decrypted goods info from the last detail load; it is the object saved by CompositionSaver
     * and returned by getGoodsInfo.
     */
    private GoodsInfoResultBean goodsInfo;
    /**
     * Whatever bindGoodsInfo last received, null included; the expert comment reply handler falls
     * back to its goods fields when a comment carries none.
     */
    private GoodsInfoResultBean goodsInfoSnapshot;
    /**
     * Goods part of the loaded info; most click handlers do nothing while it is still null, that
     * is before the first successful detail load.
     */
    private GoodsInfoResultBean.GoodsBean goodsBean;
    private ArrayList<Fragment> fragments;
    private MainPagerAdapter tabAdapter;
    /**
     * 1-based comment page; onLoadMore increments it before requesting and onCommentLoadFailed
     * steps it back, so a failed page 3 leaves it at 2 and the next scroll asks for 3 again.
     */
    private int page = 1;
    /**
     * mid and id come from the intent and are used for different checks: comment-editor and share
     * bus events are matched against mid, posted comments against id, and most requests and logs
     * carry both.
     */
    private String mid, id, adUrl, imageLitUrl;
    /**
     * When true, each first-page comment result scrolls the list down to the comments.
     */
    private boolean openComment = false;
    private boolean pendingScroll = false, isAnalyze;
    /**
     * cpsType comes from the goods data and is passed to the three non-composition tabs and the
     * composition text; gradeStart holds the rating as text and stays empty when the grade is 0.
     */
    private String cpsType = "", gradeStart = "";
    /**
     * Time the extras were read; it doubles as an instance token, since comment-editor and share
     * events act only when their time field equals it, and it is handed to the empty-state adapter
     * and the comment editor.
     */
    private long startTime;

    private LinearLayoutManager layoutManager;
    private ShareCommentPopup sharePopup;
    private AdManager adHelper;
    private SharePopup2 shareDialog;
    /**
     * Favorite count shown on the bottom button; set from relation data and from favorite
     * callbacks, the latter only with positive values.
     */
    private Integer likeNum = 0;
    /**
     * True while the user has no comment on this product; false makes the bottom button update an
     * existing comment behind a confirmation dialog.
     */
    private boolean canEditComment = true;
    /**
     * The user's own score from the relation data, passed on to the comment editor and the comment
     * list.
     */
    private int relationScore = 0;
    /**
     * 评论总数，需要使用总数在显示
     */
    private Integer total;
    /**
     * 进入本页面的板块id
     */
    private int fromPageId;

    /**
     * isFirst lets onCommentsLoaded attach commentAdapter only on the first first-load result;
     * needAdapterReset carries a request from a posted comment's onPrepare to its onComplete;
     * noProductImage turns false once a thumbnail URL is seen.
     */
    private boolean isFirst = true, needAdapterReset = false, noProductImage = true;
    private SpecsPopup specsPopup;
    /**
     * Replaced by the stored analytics detail when opened for analysis, and passed to the detail
     * loads started from onCreate and onRetry.
     */
    private AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();

    private HeaderProductDetailBinding headerBinding;
    private HeaderUserPartBinding userPartBinding;

    private CopyPopup copyPopup;
    private HeaderDarenCommentBinding darenBinding;
    private ImageView[] imageViews;
    /**
     * Running vertical scroll distance in pixels that drives the title bar alpha; reset to 0 when
     * the list settles back at position 1.
     */
    private int scrollOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        initStatusBar();
        setTitle("产品详情");
        // Extras must be read before the presenter is built, since the presenter takes mid.
        readIntentExtras();

        presenter = new ProductDetailPresenter2(mid, this);
        // Header bindings must exist before loadDetail, because its callbacks write straight into
        // them.
        initHeaderViews();
        presenter.loadDetail(analyzeDetail, true);
        subscribeRxBus();
    }

    /**
     * Makes the status bar transparent with dark icons and the navigation bar mostly opaque white;
     * initView then pads the title bar by the status bar height.
     */
    private void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite)
                .navigationBarAlpha(0.9f).statusBarDarkFont(true, 0.2f).init();
    }

    private void readIntentExtras() {
        // Without an intent every field keeps its default and startTime stays 0.
        if (getIntent() != null) {
            mid = getIntent().getStringExtra("mid");
            id = getIntent().getStringExtra("id");
            openComment = getIntent().getBooleanExtra("isComment", false);
            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
            fromPageId = getIntent().getIntExtra("fromPageId", 0);
            // Looks up an ad for the goods-details slot of this product; onResume shows it on
            // every resume while the URL is non-empty.
            adUrl = AdManager.getAdUrl("goods_details", id);

            // Opened for analysis, the stored analytics detail replaces the empty one;
            // onDetailLoaded saves it back once and clears isAnalyze.
            if (isAnalyze) {
                analyzeDetail = AnalyticsHelper.getAnalyzeDetail();
            }

            // The caller's log bean becomes the referrer in every log call; secondLogBean
            // describes this page, and bindEntityInfo later resets its page parameters with the
            // entity id.
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            secondLogBean.setPage_id("goods_detail").setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid));
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Inflates the product-shaped loading layout from its ViewStub on first use; a ViewStub can be
     * inflated only once, so later calls just make the kept view visible again.
     */
    @Override
    protected void showLoadingView() {
        if (loadingView == null) {
            ViewStub viewStub = (ViewStub) findView(R.id.vs_loading);
            viewStub.setLayoutResource(R.layout.layout_loading_view_product);
            loadingView = viewStub.inflate();
        }
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the four list headers and the comment list; it must run before any data arrives
     * because every bind method writes into the bindings created here.
     */
    private void initHeaderViews() {
        AnalyticsHelper.trackPage("产品详情页");

        RelativeLayout topicHeader = (RelativeLayout) View.inflate(this, R.layout.headerview_topic_line, null);

        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_product_detail, null, false);
        userPartBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_product_detail_userpart, null, false);
        darenBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_product_detail_daren_comment, null, false);


        // Header roots and nested lists are made non-focusable here and again in onResume.
        disableFocus(headerBinding.getRoot());
        disableFocus(userPartBinding.getRoot());
        disableFocus(darenBinding.getRoot());
        disableFocus(headerBinding.xrvCps);
        disableFocus(userPartBinding.rvMatch);
        disableFocus(userPartBinding.rvCompare);
        disableFocus(darenBinding.rvDaren);

        // The bottom buttons do nothing until bindGoodsInfo attaches safeClickListener, so taps
        // before goods data loads are ignored.
        contentBinding.includeBottom.tvBottomLike.setOnClickListener(null);
        contentBinding.includeBottom.tvBottomComment.setOnClickListener(null);

        // Long-pressing the product name offers to copy it; returning false leaves the event
        // unconsumed.
        headerBinding.tvDetailTitle.setOnLongClickListener((v) -> {
            showCopyPopup();
            return false;
        });

        // initCommentList creates layoutManager, which the scroll listener added in initView
        // reads.
        initCommentList(topicHeader);
        initView();
    }

    /**
     * Wires the title bar buttons and makes the bar fade in as the list scrolls; it starts fully
     * transparent.
     */
    private void initView() {
        contentBinding.llTitleBar.setAlpha(0);

        // 关闭事件
        contentBinding.ivBack.setOnClickListener(v -> {
            AliyunLogger.logEvent(secondLogBean, logBean, "20190610|82",
                    new AliParBean().setE_key("goods_detail_cancel"));
            finish();
        });

        // 更多事件
        contentBinding.ivMore.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                showAllEffect();
            }
        });

        // 分享事件
        contentBinding.ivShare.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                showShareDialog();
            }
        });

        // 悬停在顶部那个view的高度为状态栏高度
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // The spacer under the title bar takes the status bar height so the bar's contents sit
        // below the status bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.topMargin = 1;
        contentBinding.viewStatusBar.setLayoutParams(layoutParams);

        // The three title bar icons are pushed down by the same height.
        ScreenUtils.setMargins(contentBinding.ivBack, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setMargins(contentBinding.ivShare, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setMargins(contentBinding.ivMore, false, 0, 0, statusBarHeight, 0);

        contentBinding.xrvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling settles with position 1 as the first visible item, the bar goes
                // transparent again and both the offset and the jumped-to-comments flag are
                // cleared.
                if (layoutManager != null &&
                        layoutManager.findFirstVisibleItemPosition() == 1) {
                    contentBinding.llTitleBar.setAlpha(0);
                    scrollOffset = 0;
                    scrolledToComments = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollOffset adds up dy as a running distance, kept from going below 0 by an
                // upward scroll. Alpha is
                // linear over the first 750 px: an offset of 300 gives 300 / 750 = 0.4. Anything
                // past 750, or any scroll after a jump to the comments, gives 1.
                scrollOffset = Math.max(0, scrollOffset + dy);
                // After a jump to the comments, the bar stays opaque until the list settles back
                // at position 1.
                if (!scrolledToComments &&
                        Math.abs(scrollOffset) >= 0 &&
                        Math.abs(scrollOffset) <= 750) {
                    float distance = ((float) Math.abs(scrollOffset) * 1.0f) / 750;
                    contentBinding.llTitleBar.setAlpha(distance);
                } else {
                    contentBinding.llTitleBar.setAlpha(1);
                }
            }
        });
    }

    /**
     * Clears both focus flags of the given view only; its children keep their own.
     */
    private void disableFocus(View view) {
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }


    @Override
    protected void onResume() {
        // Starts the page timers of both analytics services, ended again in onPause.
        super.onResume();
        MobclickAgent.onPageStart("产品详情页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "产品详情页");
        // 禁止头部View获取焦点
        if (headerBinding != null) {
            disableFocus(headerBinding.getRoot());
            disableFocus(userPartBinding.getRoot());
            disableFocus(darenBinding.getRoot());
            disableFocus(headerBinding.xrvCps);
            disableFocus(userPartBinding.rvMatch);
            disableFocus(userPartBinding.rvCompare);
            disableFocus(darenBinding.rvDaren);
        }

        // Any loading indicator still shown, for example from favoriting or sharing before
        // leaving, is hidden on return.
        hideLoading();

        // returnFromShare is set when a target in the comment share popup is tapped; coming back
        // from that share closes the popup and clears the flag.
        if (returnFromShare && sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            returnFromShare = false;
        }

        // adHelper is created once and reused on each resume, then released in onDestroy.
        if (!TextUtils.isEmpty(adUrl)) {
            if (adHelper == null) {
                adHelper = new AdManager();
            }
            adHelper.showAd(this, adUrl);
        }
    }

    /**
     * 打开文本复制弹窗
     */
    private void showCopyPopup() {
        // Popup and its copy listener are built once and reused; the listener reads the title text
        // at tap time, not when the popup was built.
        if (copyPopup == null) {
            copyPopup = new CopyPopup(this);
            copyPopup.setOnCopyListener(() -> {
                AliyunLogger.logClick(secondLogBean, logBean, "20190610|67",
                        new AliParBean().setE_key("goods_detail_copy"),
                        "goods_detail", new AliParBean().setGoodsid(id).setGoodsmid(mid));
                KeyboardUtils.copyToClipboard(headerBinding.tvDetailTitle.getText().toString());
                copyPopup.dismiss();
            });
        }

        // The x offset is half of the title width minus 60dp and y is -62dp; with a 300px title
        // and 60dp = 180px the popup starts 60px in and sits above the title.
        if (!copyPopup.isShowing()) {
            copyPopup.showAsDropDown(headerBinding.tvDetailTitle, ((headerBinding.tvDetailTitle.getWidth() - ScreenUtils.dip2px(this, 60.0F)) / 2), -ScreenUtils.dip2px(this, 62.0F));
        }
    }

    private void showFavoritePopup(View view) {
        // The loading indicator stays up while the favorite popup works; its onFinish hides it.
        // Creating a plan instead opens a second popup whose result updates the count the same
        // way.
        showLoading();

        //收藏计数
        CollectFavPopup popup = new CollectFavPopup();
        popup.show(view, id, mid);
        popup.setCallback(new CollectFavPopup.CollectCallback() {
            @Override
            public void onCollected(int likeNum, String productId) {
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|75",
                        new AliParBean().setE_key("goods_detail_colle").setE_id(productId));
                // A count of 0 or less leaves the shown count as it was.
                if (likeNum > 0) {
                    ProductDetailActivity.this.likeNum = likeNum;
                    updateFavoriteText();
                }

            }

            @Override
            public void onCreatePlan() {
                SkinPlanPopup popup1 = new SkinPlanPopup(true);
                popup1.show(view, id, mid);
                popup1.setCallback(new SkinPlanPopup.CollectPlanCallback() {
                    @Override
                    public void onPlanCollected(MySkinPlanListBean skinPlan) {
                        if (skinPlan != null)
                            AliyunLogger.logEvent(secondLogBean, logBean, "20190610|75",
                                    new AliParBean().setE_key("goods_detail_colle").setE_id(skinPlan.getId()));

                        if (skinPlan != null && skinPlan.getLikeNum() > 0) {
                            ProductDetailActivity.this.likeNum = skinPlan.getLikeNum();
                            updateFavoriteText();
                        }
                    }

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        addSubscription(subscription);
                    }
                });
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }
        });
    }

    /**
     * Called before bindGoodsInfo in onDetailLoaded, so gradeStart is set when the price line is
     * built; it also resets the page parameters with the entity id and logs the page view.
     */
    private void bindEntityInfo(EntityProductDetailBean.EntityBean productInfo) {
        if (productInfo != null) {
            secondLogBean.setPage_par(new AliParBean().setGoodsid(productInfo.getId()).setGoodsmid(mid));
            AliyunLogger.logPage(secondLogBean, logBean);
            // A grade of exactly 0 hides the stars and leaves gradeStart empty; any other grade,
            // e.g. 4.5, shows 4.5 stars, the text 4.5, and stores 4.5 in gradeStart.
            if (productInfo.getGrade() == 0f) {
                headerBinding.tvGrade.setText("");
                headerBinding.starBar.setVisibility(View.GONE);
            } else {
                headerBinding.starBar.setVisibility(View.VISIBLE);
                headerBinding.starBar.setStarMark(productInfo.getGrade());
                headerBinding.tvGrade.setText(String.valueOf(productInfo.getGrade()));
                gradeStart = String.valueOf(productInfo.getGrade());
            }
        }
    }

    /**
     * Saves the current goods info unless the cached copy already has both a non-empty composition
     * list and a non-empty safety list; with no cache, or either list null or empty, it saves
     * whenever goodsInfo is loaded.
     */
    public void saveCompositionIfIncomplete() {
        boolean complete = false;
        GoodsInfoResultBean cachedInfo = UserUtils.getCachedGoodsInfo();
        if (cachedInfo != null) {
            List<CompositionBean> composition = cachedInfo.getComposition();
            List<GoodsInfoResultBean.SafetyBean> safety = cachedInfo.getSafety();
            if (composition != null && composition.size() > 0 &&
                    safety != null && safety.size() > 0) {
                complete = true;
            }
        }
        if (!complete && goodsInfo != null) {
            new CompositionSaver().save(goodsInfo, 1);
        }
    }

    private void updateFavoriteText() {
        // The formatted count follows the label; when formatCount yields an empty string only the
        // label is shown.
        String likeCountText = StringUtils.formatCount(likeNum);
        if (!TextUtils.isEmpty(likeCountText)) {
            contentBinding.includeBottom.tvBottomLike.setText(String.format("添加收藏 %s", likeCountText));
        } else {
            contentBinding.includeBottom.tvBottomLike.setText("添加收藏");
        }
    }

    /**
     * Code 0 shows the plain comment label and keeps editing direct; any other code shows the
     * update label and makes openCommentEditor ask first. A null score or count keeps the previous
     * value, and a null relation changes nothing.
     */
    private void bindRelation(int code, EntityRelationBean.ResultBean relation) {
        if (relation != null) {
            if (relation.getScore() != null) {
                relationScore = relation.getScore();
            }
            if (relation.getLikeNum() != null) {
                likeNum = relation.getLikeNum();
            }

            updateFavoriteText();

            if (code == 0) {
                contentBinding.includeBottom.tvBottomComment.setText("去评论");
                canEditComment = true;
            } else {
                contentBinding.includeBottom.tvBottomComment.setText("更新评论");
                canEditComment = false;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dropping the support library's saved fragment state keeps a recreated activity from
        // restoring old tab fragments; initProductTabs builds fresh ones when the detail loads
        // again from onCreate.
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    /**
     * Fills title, image, name, alias, price and rank banner and enables the bottom buttons; a
     * null bean or goods skips all that but the tabs are still rebuilt. Only a first load requests
     * comments, using isHaveSpecs already set by bindHeaderInfo.
     */
    private void bindGoodsInfo(final GoodsInfoResultBean bean, boolean firstLoad) {
        goodsInfoSnapshot = bean;
        if (bean != null && bean.getGoods() != null) {
            goodsBean = bean.getGoods();
            contentBinding.tvTitle.setText(goodsBean.getTitle());
            if (commentAdapter != null)
                commentAdapter.setGoodsHeader(bean.getGoods().getImageSrc(),
                        bean.getGoods().getTitle(),
                        bean.getGoods().getMid(),
                        bean.getGoods().getAlias(),
                        bean.getGoods().getGoodsGroupTag());

            imageLitUrl = bean.getGoods().getImageLitimgSrc();

            // A thumbnail URL marks the product as having an image, which showAllEffect passes to
            // its popup; without one a placeholder drawable is shown.
            if (!TextUtils.isEmpty(imageLitUrl)) {
                noProductImage = false;
                ImageLoader.loadImageWithType(headerBinding.ivProduct, imageLitUrl, 3);

            } else {
                ImageLoader.loadResource(headerBinding.ivProduct, R.drawable.image_product_no);
            }

            headerBinding.ivProduct.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // With a thumbnail the watermarked full image opens; without one
                    // ComplementImageActivity opens for this id.
                    if (!TextUtils.isEmpty(imageLitUrl)) {
                        ViewBigImageActivity.startWithImage(v.getContext(), bean.getGoods().getImageWatermarkSrc());
                    } else {
                        ComplementImageActivity.start(v.getContext(), id);
                    }
                }
            });

            //产品名称
            headerBinding.tvDetailTitle.setText(bean.getGoods().getTitle());

            //英文名字
            if (!TextUtils.isEmpty(bean.getGoods().getAlias())) {
                headerBinding.tvAlias.setVisibility(View.VISIBLE);
                headerBinding.tvAlias.setText(bean.getGoods().getAlias());
            } else {
                headerBinding.tvAlias.setVisibility(View.GONE);
            }

            //标价
            if (!TextUtils.isEmpty(bean.getGoods().getPrice()) && !TextUtils.isEmpty(bean.getGoods().getCapacity())) {
                // A shown grade precedes the price on the same row, so a separator is prefixed:
                // price 199 with capacity 50ml gives ¥199/50ml alone or "  |  ¥199/50ml" after a
                // grade. Price and capacity must both be present, otherwise the text is cleared.
                if (TextUtils.isEmpty(gradeStart)) {
                    headerBinding.tvPrice.setText(MessageFormat.format("\u00A5{0}/{1}", bean.getGoods().getPrice(), bean.getGoods().getCapacity()));
                } else {
                    headerBinding.tvPrice.setText(MessageFormat.format("  |  \u00A5{0}/{1}", bean.getGoods().getPrice(), bean.getGoods().getCapacity()));
                }

            } else {
                headerBinding.tvPrice.setText("");
            }

            cpsType = bean.getGoods().getCpsType();


            contentBinding.includeBottom.tvBottomLike.setOnClickListener(safeClickListener);
            contentBinding.includeBottom.tvBottomComment.setOnClickListener(safeClickListener);

            bindRankBanner(goodsBean.getGoodsRankTop());
        }

        initProductTabs();

        if (firstLoad) {
            presenter.loadComments(isHaveSpecs, page, firstLoad);
        }
    }

    /**
     * Shows the ranking banner when a rank entry exists, e.g. date, category name and rank 3 fill
     * 入选{date}{category}榜第3名; without one the banner is hidden. Tapping opens the ranking list for
     * that category.
     */
    private void bindRankBanner(final GoodsInfoResultBean.GoodsBean.GoodsRankBean rankBean) {

        headerBinding.llRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliyunLogger.logClick(secondLogBean, logBean, "20190610_360",
                        new AliParBean().setE_key("goods_bd_button"),
                        "bd_category", new AliParBean().setCatid(String.valueOf(rankBean.getDataCategoryListsId())));

                TopListNewActivity.startFromProduct(ProductDetailActivity.this,
                        3,
                        rankBean.getDataCategoryListsId(),
                        rankBean.getPublishTime(),
                        true,
                        rankBean,
                        secondLogBean);
            }
        });

        if (rankBean != null) {
            headerBinding.llRank.setVisibility(View.VISIBLE);
            String formatDate = DateUtils.formatDate(rankBean.getListTime());
            String categoryName = rankBean.getCategoryName();
            String text = MessageFormat.format("入选{0}{1}榜第{2}名", formatDate,
                    categoryName, rankBean.getSortNum());
            headerBinding.tvRank.setText(text);
        } else {
            headerBinding.llRank.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the four analysis tabs on every bind so they get the current cpsType; the pager
     * adapter is created once and later only receives the new fragment list, whose order must
     * match the four titles.
     */
    private void initProductTabs() {
        if (fragments != null) {
            fragments.clear();
        }

        fragments = new ArrayList<>();
        CompositionFragment compositionFragment = CompositionFragment.newInstance(id, secondLogBean);
        // Actions reported by the composition tab go through handleAction, like those from comment
        // rows.
        compositionFragment.setTrackListener(s ->
                handleAction(s, null));

        fragments.add(compositionFragment);
        fragments.add(SafeFragment.newInstance(cpsType, id, secondLogBean));
        fragments.add(EffectFragment.newInstance(cpsType, id, secondLogBean));
        fragments.add(SkinMatchFragment.newInstance(cpsType, id, secondLogBean));

        // A limit of 3 keeps all four tabs alive whichever one is selected.
        headerBinding.viewPager.setOffscreenPageLimit(3);
        headerBinding.viewPager.setNoScroll(false);

        if (tabAdapter == null) {
            tabAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
            List<String> titles = Arrays.asList("成分分析", "安全说", "功效说", "肤质匹配");
            tabAdapter.setTitles(titles);
            headerBinding.viewPager.setAdapter(tabAdapter);
        } else {
            tabAdapter.setFragments(fragments);
        }

        // Old listeners are removed before linking again, so repeated binds do not stack duplicate
        // tab-selection logs.
        headerBinding.tabLayout.clearOnTabSelectedListeners();
        headerBinding.tabLayout.setupWithViewPager(headerBinding.viewPager);
        headerBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            protected void onTabSelect(TabLayout.Tab tab) {
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|69",
                        new AliParBean().setE_key("goods_detail_ingtab").setE_id(tab.getPosition()));
            }
        });
    }

    /**
     * The list starts with an EmptyAdapter and with both pull refresh and load more off;
     * onCommentsLoaded enables load more and swaps in commentAdapter.
     */
    private void initCommentList(RelativeLayout topicHeader) {
        contentBinding.xrvComment.setVisibility(View.VISIBLE);
        commentAdapter = new CommentHotAdapter(this, "goods");
        commentAdapter.setBean(secondLogBean);
        commentAdapter.setProductId(id);
        commentAdapter.setOnItemClickListener(new OnItemClickListener<CommentHotListBean>() {
            @Override
            public void onItemClick(CommentHotListBean bean, int position) {
                AliyunLogger.logClick(secondLogBean, logBean, "20190610|78",
                        new AliParBean().setE_key("goods_detail_comment_list")
                                .setCommentid(bean.getId()).setE_index(position),
                        "reply_detail", new AliParBean()
                                .setCommentid(bean.getId()).setCommenttype("goods"));
            }
        });
        commentAdapter.setItemEventCallback(new ItemEventCallback<CommentHotListBean>() {
            @Override
            public void onAction(String action, CommentHotListBean bean) {
                handleAction(action, bean);
            }
        });
        // Both callbacks request with firstLoad true; onRefresh restarts from page 1, onLoadMore
        // asks for the next page.
        contentBinding.xrvComment.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadComments(isHaveSpecs, page, true);
            }

            @Override
            public void onLoadMore() {
                page++;
                presenter.loadComments(isHaveSpecs, page, true);
            }
        });

        contentBinding.xrvComment.setPullRefreshEnabled(false);
        contentBinding.xrvComment.setLoadingMoreEnabled(false);//默认不加载更多
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.xrvComment.setLayoutManager(layoutManager);

        contentBinding.xrvComment.setAdapter(EmptyAdapter.create(102, mid, startTime));

        // scrollToPosition adds 4 to a comment position, matching the four headers added here;
        // adding or removing a header changes that offset.
        contentBinding.xrvComment.addHeaderView(topicHeader);
        contentBinding.xrvComment.addHeaderView(headerBinding.getRoot());
        contentBinding.xrvComment.addHeaderView(darenBinding.getRoot());
        contentBinding.xrvComment.addHeaderView(userPartBinding.getRoot());
    }


    /**
     * Called only when the first page has regular comments; it reveals the all-comments link,
     * which opens the list at tab 0, and builds the filter tags.
     */
    private void showCommentsSection() {
        userPartBinding.tvAllComment.setVisibility(View.VISIBLE);

        userPartBinding.tvAllComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentList(0);
            }
        });
        initCommentTags();
    }

    private void scrollToPendingComments() {
        // The flag is cleared before scrolling, so each request scrolls once and later pages do
        // not scroll again.
        if (pendingScroll && layoutManager != null) {
            pendingScroll = false;
            scrollToPosition(0);
        }
    }

    /**
     * Places the given comment just below the title bar, forces the bar opaque and sets
     * scrolledToComments so the scroll listener keeps it opaque.
     */
    private void scrollToPosition(final int position) {
        layoutManager.scrollToPositionWithOffset(position + 4, StringUtils.getTitleBarHeight(this));
        contentBinding.llTitleBar.setAlpha(1);
        scrolledToComments = true;
    }

    private boolean scrolledToComments = false;

    /**
     * One listener for the bottom favorite and comment buttons and the compare button in the user
     * header, told apart by view id; any exception inside is logged and swallowed.
     */
    private SafeClickListener safeClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            try {
                // This local id is the view id; the product id is reached as
                // ProductDetailActivity.this.id.
                int id = v.getId();

                if (id == R.id.tv_bottom_like) {
                    EventTracker.onEvent(v.getContext(), "Merchandise_Fav", ProductDetailActivity.this.id);

                    // Favoriting needs a login; without one, the event is recorded and sign-in opens.
                    if (UserUtils.isLoggedIn(ProductDetailActivity.this)) {
                        showFavoritePopup(v);
                    }
                } else if (id == R.id.tv_bottom_comment) {

                    openCommentEditor();
                } else if (id == R.id.tv_compare_right) {
                    // Compare opens with this product preselected; the button logs index 100,
                    // whereas compare list items log their own position.
                    if (goodsBean != null) {
                        ComparisonGoodsBean compar = new ComparisonGoodsBean();
                        compar.setChooseCompare(true);
                        compar.setMid(goodsBean.getMid());
                        compar.setId(String.valueOf(goodsBean.getId()));
                        compar.setTitle(goodsBean.getTitle());
                        compar.setAlias(goodsBean.getAlias());
                        compar.setImageSrc(goodsBean.getImageSrc());

                        AliyunLogger.logClick(secondLogBean, logBean, "20190610|74",
                                new AliParBean().setE_key("goods_detail_compare").setE_index(100).setCompareId(String.valueOf(goodsBean.getId())),
                                "compare_column", null);
                        CosmeticsCompareActivity.startWithGoods(v.getContext(), compar, secondLogBean);
                    }
                }
            } catch (Exception e) {
                LogUtils.logError(e.getMessage());
            }

        }
    };

    private void openCommentEditor() {
        // A logged-out user is sent to sign in; nothing happens before goods data has loaded.
        if (UserUtils.isLoggedIn(ProductDetailActivity.this)) {
            // A first comment opens the editor directly with startTime, the value the bus handlers
            // compare against; an existing comment asks for confirmation, then opens the update
            // screen by id.
            if (canEditComment) {
                if (goodsBean != null) {
                    AliyunLogger.logClick(secondLogBean, logBean, "20190610|76",
                            new AliParBean().setE_key("goods_detail_edit_comment"),
                            "edit_goods_comment", new AliParBean()
                                    .setGoodsmid(goodsBean.getMid()).setGoodsid(goodsBean.getId() + ""));

                    AllCommentActivity.startCommentActivityWithTime(ProductDetailActivity.this, goodsBean.getId(),
                            "goods",
                            goodsBean.getImageSrc(),
                            goodsBean.getTitle(),
                            null,
                            relationScore,
                            true,
                            goodsBean.getMid(),
                            goodsBean.getAlias(),
                            goodsBean.getGoodsGroupTag(),
                            secondLogBean, startTime);

                    EventTracker.onEvent(ProductDetailActivity.this, "Merchandise_Create_Comments", id + "_进入评论");
                }
            } else {
                DialogUtils.showConfirmDialog(contentBinding.includeBottom.tvBottomComment, "你已经评论过了哦～确定要更新评论吗？", "确认", "取消", (dialog, which) -> {
                    if (goodsBean != null) {
                        AliyunLogger.logClick(secondLogBean, logBean, "20190610|76",
                                new AliParBean().setE_key("goods_detail_edit_comment"),
                                "edit_goods_comment", new AliParBean()
                                        .setGoodsmid(goodsBean.getMid()).setGoodsid(goodsBean.getId() + ""));

                        AllCommentActivity.startUpdateActivity(ProductDetailActivity.this, id,
                                goodsBean.getImageSrc(), goodsBean.getTitle(), goodsBean.getAlias(), goodsBean.getGoodsGroupTag(), "goods", secondLogBean);
                        EventTracker.onEvent(ProductDetailActivity.this, "Merchandise_Create_Comments", id + "_进入评论");
                    }
                });
            }
        }
    }

    private void subscribeRxBus() {

        // Registers six bus listeners, each on an integer code, and ties every subscription to
        // this screen through addSubscription.
        addSubscription(RxBus.getInstance().observe(23, StateBean.class)
                .subscribe(new Action1<StateBean>() {

                    @Override
                    public void call(StateBean stateBean) {
                        // Acts only on state 13 for this product's mid and this instance's
                        // startTime, so other open product screens ignore it.
                        if (stateBean.getState() == 13 && ((stateBean.getId() + "").equals(ProductDetailActivity.this.mid))
                                && (stateBean.getSysTime() == startTime)) {
                            openCommentEditor();
                        }


                    }
                }));

        addSubscription(RxBus.getInstance().observe(4, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {

                    @Override
                    public void call(RxBusBaseMessage rxBusBaseMessage) {
                        // Any message on this code closes the screen, whatever it contains.
                        finish();
                    }
                }));

        addSubscription(RxBus.getInstance().observe(16, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage message) {
                        notifyProductUpdate();
                    }
                }));

        addSubscription(RxBus.getInstance().observe(0, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage message) {
                        // Reloads detail with a fresh analytics bean and firstLoad false, so
                        // bindGoodsInfo does not request comments again.
                        presenter.loadDetail(new AnalyzeDetailBean(), false);
                    }
                }));

        addSubscription(RxBus.getInstance().observe(22, ShareCommentBean.class)
                .subscribe(new Action1<ShareCommentBean>() {
                    @Override
                    public void call(ShareCommentBean message) {

                        // Share requests are accepted only for this mid and this instance's
                        // startTime.
                        if (!TextUtils.isEmpty(message.getShareProductId()) &&
                                message.getShareProductId().equals(mid) &&
                                startTime == message.getSystime()) {
                            shareProduct(message);
                        }
                    }
                }));


        // 发表评论后通知
        addSubscription(RxBus.getInstance().observe(18, RxSendCommentBean.class)
                .subscribe(new Action1<RxSendCommentBean>() {

                    @Override
                    public void call(final RxSendCommentBean bean) {
                        // Only comments from the goods flow whose send id equals this product's id
                        // are handled.
                        if (bean != null && !"goods".equals(bean.getFromType())) {
                            return;
                        }
                        if (!(bean.getCommentHotListBean().getSendId() + "").equals(id)) {
                            return;
                        }

                        try {
                            // The button switches to updating before sending, since the user now
                            // has a comment.
                            contentBinding.includeBottom.tvBottomComment.setText("更新评论");
                            canEditComment = false;

                            new CommentSender().send(new CommentSender.CommentSendCallback() {
                                @Override
                                public void onPrepare() {
                                    if (bean != null && bean.getCommentHotListBean() != null) {
                                        CommentHotListBean sendBean = bean.getCommentHotListBean();
                                        if (sendBean == null) {
                                            sendBean = new CommentHotListBean();
                                        }

                                        // 删除已评论
                                        if (sendBean.isUpdateComment()) {
                                            // For an update, the first row with the same comment
                                            // id is removed before the new one is inserted, so
                                            // both do not show; breaking right after remove also
                                            // stops iterating the changed list.
                                            List<CommentHotListBean> oldDatas = commentAdapter.getData();
                                            if (oldDatas != null && oldDatas.size() > 0) {
                                                for (CommentHotListBean item : oldDatas) {
                                                    if (item.getId() == sendBean.getId()) {
                                                        oldDatas.remove(item);
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        //添加新评论
                                        List<CommentHotListBean> newDatas = commentAdapter.insertComment(sendBean);
                                        // A one-item result means the list may still hold an
                                        // EmptyAdapter, so the data is set and onComplete is asked
                                        // to attach commentAdapter.
                                        if (newDatas != null && newDatas.size() == 1) {
                                            commentAdapter.setData(newDatas);
                                            needAdapterReset = true;
                                        }
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    // After attaching if needed, the list is refreshed and
                                    // scrolled to the first comment position.
                                    if (needAdapterReset) {
                                        contentBinding.xrvComment.setAdapter(commentAdapter);
                                        needAdapterReset = false;
                                    }

                                    commentAdapter.notifyDataSetChanged();
                                    scrollToPosition(0);
                                }

                                @Override
                                public void onSubscribe(Subscription subscribe) {
                                    addSubscription(subscribe);
                                }
                            });
                        } catch (Exception e) {
                            LogUtils.logError(e.getMessage());
                        }
                    }
                }));
    }

    /**
     * Asks the server to share the comment and, on ret 0, opens a popup built from the goods
     * header and the message's grade and text. The link is the product share URL plus
     * ?comment_id=, e.g. comment 42 adds ?comment_id=42. Loading shows until completion or error;
     * without goods data nothing happens.
     */
    private void shareProduct(ShareCommentBean message) {
        if (goodsBean != null && message != null) {
            showLoading();
            addSubscription(ApiClient.getApiService().shareComment(message.getCommentId())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommentShareBean>() {
                        @Override
                        public void onCompleted() {
                            hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                        }

                        @Override
                        public void onNext(CommentShareBean commentShareBean) {

                            if (commentShareBean != null && commentShareBean.getRet() == 0) {
                                ShareCommentBean shareCommentBean = new ShareCommentBean();
                                shareCommentBean.setImageUrl(ProductDetailActivity.this.goodsBean.getImageSrc());
                                shareCommentBean.setGoodsTitle(ProductDetailActivity.this.goodsBean.getTitle());
                                shareCommentBean.setGoodsTitleEn(ProductDetailActivity.this.goodsBean.getAlias());
                                // 评分
                                shareCommentBean.setGrade(message.getGrade());
                                shareCommentBean.setCommentContent(message.getCommentContent());
                                //id
                                shareCommentBean.setShareProductId(id);
                                //评论id
                                shareCommentBean.setShareProductUrl(AppConstants.getProductShareUrl(mid) + "?comment_id=" + message.getCommentId());

                                sharePopup = new ShareCommentPopup(ProductDetailActivity.this, shareCommentBean);
                                if (!sharePopup.isShowing()) {
                                    sharePopup.showAtLocation(contentBinding.xrvComment, Gravity.BOTTOM, 0, 0);
                                }

                                sharePopup.setOnShareClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Tapping a share target marks that the user is leaving to
                                        // share, so onResume closes the popup on return.
                                        returnFromShare = true;
                                    }
                                });
                            }
                        }
                    }));
        }

    }


    /**
     * Rebroadcasts this product's mid, grade text, image and title on code 15; without goods data
     * an empty message is still posted.
     */
    private void notifyProductUpdate() {
        RxBusBaseMessage message = new RxBusBaseMessage();
        if (goodsBean != null) {
            message.setMid(mid);
            message.setGradeStart(gradeStart);
            message.setImagesrc(goodsBean.getImageSrc());
            message.setTitle(goodsBean.getTitle());
        }

        RxBus.getInstance().post(15, message);
    }

    @Override
    protected void onRetry() {
        // Retries with the same analytics bean and firstLoad true, so comments are fetched again
        // as well.
        presenter.loadDetail(analyzeDetail, true);
    }


    @Override
    protected void setupBackButton(LinearLayout backButton) {
        super.setupBackButton(backButton);
        // The base class back button is hidden; the title bar's own back icon is used instead.
        backButton.setVisibility(View.GONE);
    }

    /**
     * Opens the more popup for this product; chosen labels are only logged through handleAction,
     * and submitting fetches composition descriptions before opening the full effect list.
     */
    private void showAllEffect() {
        if (goodsBean != null) {

            // The popup is told from noProductImage whether the product lacks an image.
            CommentInputPopup popup = new CommentInputPopup(ProductDetailActivity.this, noProductImage, true);

            popup.setLogBean(secondLogBean);
            popup.init("goods", 1, goodsBean.getTitle(), id);
            popup.show();
            popup.setItemClickListener(new ItemClickListener<String>() {
                @Override
                public void onSelected(String label) {
                    handleAction(label, null);
                }
            });

            popup.setOnSubmit(() -> presenter.requestComposition(new ProductDetailPresenter2.CompositionCallback() {
                @Override
                public void onComposition(List<InitInfo.CompositionDescBean> descBeans) {
                    // Composition data is saved first unless the cache already holds it.
                    saveCompositionIfIncomplete();

                    String desc = "";
                    // The description comes from the first entry for this product's cpsType; with
                    // no cpsType or no entries it stays empty.
                    if (!TextUtils.isEmpty(cpsType) && descBeans != null && descBeans.size() > 0) {
                        desc = UserUtils.getCompositionText(descBeans.get(0), cpsType);
                    }

                    AllEffectListBean bean = new AllEffectListBean();
                    bean.setAllEffectDes(desc);
                    bean.setAllEffect(true);
                    bean.setProductId(id);
                    AllEffectListActivity.start(ProductDetailActivity.this, bean, secondLogBean);
                }
            }));
        }

    }

    /**
     * Maps an action string from comment rows, the composition tab or the more popup to a log
     * entry; it does nothing else, and unknown strings fall through. The like and report cases
     * read bean, so callers must pass one for them.
     */
    private void handleAction(String action, CommentHotListBean bean) {
        switch (action) {
            case "go_kol":
                if (bean != null && bean.getUserInfo() != null) {
                    AliyunLogger.logClick(secondLogBean, logBean, "20190610|84",
                            new AliParBean().setE_key("goods_detail_KOLuser"),
                            "user", new AliParBean().setUserid(bean.getUserInfo().getId()));
                }
                break;

            case "go_comment_reply":
                if (bean != null) {

                    AliyunLogger.logClick(secondLogBean, logBean, "20190610|87",
                            new AliParBean().setE_key("good_comment_reply"),
                            "reply_detail",
                            new AliParBean().setCommentid(bean.getId()).setCommenttype("goods"));
                }
                break;

            case "go_like_one":
                // select_type is getIsLike() plus one, so 0 logs 1 and 1 logs 2.
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|85",
                        new AliParBean().setE_key("good_comment_like1")
                                .setSelect_type((bean.getIsLike() + 1) + ""));
                break;

            case "go_like_two":
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|86",
                        new AliParBean().setE_key("good_comment_like2")
                                .setSelect_type((bean.getIsLike() + 1) + ""));
                break;

            case "go_composition":
                AliyunLogger.logClick(secondLogBean, logBean, "20190610|70",
                        new AliParBean().setE_key("goods_detail_ingall"),
                        "ingredient_list", new AliParBean().setGoodsid(id).setGoodsmid(mid));
                break;

            case "go_all_composition":
                AliyunLogger.logClick(secondLogBean, logBean, "20190610|81",
                        new AliParBean().setE_key("goods_detail_more_ingall"),
                        "ingredient_list", new AliParBean().setGoodsid(id).setGoodsmid(mid));
                break;

            case "go_play_composition":
                AliyunLogger.logClick(secondLogBean, logBean, "20190610|71",
                        new AliParBean().setE_key("goods_detail_ingdou"),
                        "ingredient_list_explain", null);
                break;

            case "go_comment_jubao":
                AliyunLogger.logClick(secondLogBean, logBean, "20190610|88",
                        new AliParBean().setE_key("good_comment_report"),
                        "comment_report_page", new AliParBean().setCommentid(bean.getReportId()));
                break;

            case "go_jiucuo":
                AliyunLogger.logClick(secondLogBean, logBean, "20190610|80",
                        new AliParBean().setE_key("goods_detail_error"),
                        "goods_error", null);
                break;

            case "go_beian":
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|83",
                        new AliParBean().setE_key("goods_detail_record"));
                break;

            default:
                break;
        }
    }

    /**
     * True when the goods has more than one spec name; set in bindHeaderInfo before comments are
     * first requested, and it decides how comment pages, counts and filter tags are built.
     */
    private boolean isHaveSpecs = false;

    /**
     * The share popup is built once; each type tap logs, shows loading and asks the presenter for
     * share analytics with that type, and onShareInfoLoaded passes share data to this popup.
     */
    private void showShareDialog() {
        if (goodsBean != null) {
            if (shareDialog == null) {
                shareDialog = new SharePopup2(this);
                shareDialog.setShareTypeListener(new SharePopup2.ShareTypeListener() {
                    @Override
                    public void onShareTypeSelected(int type) {
                        HashMap<String, AliParBean> params = AliLogMapBuilder.buildShareMap(0, type, 3);
                        AliyunLogger.logClick(secondLogBean, logBean, AliyunLogParams.getEventId(params), AliyunLogParams.getEventParams(params), null, null);
                        showLoading();
                        presenter.loadAnalyze(new AnalyzeDetailBean(), false, type);
                    }
                });
            }
            shareDialog.show();
        }
    }

    /**
     * Set by the comment share popup's click listener and consumed in onResume.
     */
    private boolean returnFromShare = false;

    @Override
    public void onPause() {
        // Ends the page timers started in onResume.
        super.onPause();

        MobclickAgent.onPageEnd("产品详情页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "产品详情页");
    }

    /**
     * Removes the cached product JSON entries, drops references to adapters, popups and data,
     * releases the ad helper and share listener, and tears down the status bar helper before the
     * base class runs.
     */
    @Override
    public void onDestroy() {
        AlibcTradeSDK.destory();
        //清除内存缓存
        CacheManager.getCache(this).remove("GoodsInfoBeanJson");
        CacheManager.getCache(this).remove("SkinMatchBeanJson");
        CacheManager.getCache(this).remove("EffectBeanJson");
        CacheManager.getCache(this).remove("tags_product_json");

        fragments = null;
        commentAdapter = null;
        goodsInfo = null;
        goodsBean = null;
        tabAdapter = null;
        layoutManager = null;
        sharePopup = null;


        if (adHelper != null) {
            adHelper.onDestroy();
            adHelper = null;
        }

        if (shareDialog != null) {
            shareDialog.setShareTypeListener(null);
            shareDialog = null;
        }

        ImmersionBar.with(this).destroy();

        super.onDestroy();
    }

    /**
     * Shows at most five channels in a vertical list, e.g. eight channels show the first five;
     * onDetailLoaded only calls it with a non-empty list.
     */
    public void bindCpsChannels(long adId, List<CpsChannelBean> ads) {
        headerBinding.llCps.setVisibility(View.VISIBLE);
        headerBinding.xrvCps.setVisibility(View.VISIBLE);

        CpsChannelAdapter2 adapter = new CpsChannelAdapter2(this, adId);
        adapter.setBean(secondLogBean);
        adapter.setOnItemClickListener(new OnItemClickListener<CpsChannelBean>() {
            @Override
            public void onItemClick(CpsChannelBean cpsBean, int position) {
                AliyunLogger.logClick(secondLogBean, logBean, "20190610|72",
                        new AliParBean().setE_key("goods_cps"), null, null);
            }
        });
        // A local manager for the channel list; the layoutManager field belongs to the comment
        // list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        headerBinding.xrvCps.setLayoutManager(layoutManager);
        headerBinding.xrvCps.setLoadingMoreEnabled(false);
        headerBinding.xrvCps.setPullRefreshEnabled(false);

        adapter.setParams(id, fromPageId);

        if (ads.size() > 5) {
            adapter.setData(ads.subList(0, 5));
        } else {
            adapter.setData(ads);
        }

        headerBinding.xrvCps.setAdapter(adapter);
    }

    @Override
    public void onLoadFailed() {
        // Detail failure shows the base class error view.
        showErrorView();
    }

    @Override
    public void onLoadSuccess() {
        showContent();
        hideLoading();
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void onCommentLoadFailed() {
        hideLoading();
        contentBinding.xrvComment.refreshComplete();
        if (page > 1) page--;
    }

    @Override
    public void logDetailPage() {
        AliyunLogBean bean = new AliyunLogBean();
        bean.setPage_id("goods_detail").setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid).setApi(0));
        AliyunLogger.logPage(bean, logBean);

    }

    @Override
    public void onDetailLoaded(boolean firstLoad, EntityProductDetailBean.ResultBean bean) {
        if (bean != null) {
            // The analytics detail is saved once per screen.
            if (isAnalyze) {
                AnalyticsHelper.saveAnalyzeDetail(analyzeDetail, "goods_detail");
                isAnalyze = false;
            }

            if (!TextUtils.isEmpty(bean.getEntityInfoString())) {
                String encryptedEntityInfo = CryptoUtil.decrypt(bean.getEntityInfoString());
                String encryptedEntity = CryptoUtil.decrypt(bean.getEntityString());
                GoodsInfoResultBean info = CryptoUtil.fromJson(encryptedEntityInfo, GoodsInfoResultBean.class);
                if (info != null) {
                    goodsInfo = info;
                    // A bad entity payload is logged and only skips the rating; the rest still
                    // binds.
                    try {
                        EntityProductDetailBean.EntityBean entityBean = CryptoUtil.fromJson(encryptedEntity, EntityProductDetailBean.EntityBean.class);
                        bindEntityInfo(entityBean);
                    } catch (Exception e) {
                        LogUtils.logError(e.getMessage());
                    }

                    bindHeaderInfo(bean);

                    saveCommentTags(bean);

                    bindGoodsInfo(goodsInfo, firstLoad);

                    bindRelation(bean.getStateComment(), bean.getAction());

                    EntityProductDetailBean.ResultBean.EntityAdCpsBean entityAdCps = bean.getEntityAdCps();

                    // bindCpsChannels runs only when the result has a non-empty channel list.
                    if (entityAdCps != null && entityAdCps.getEntityAdCpsChannel() != null && entityAdCps.getEntityAdCpsChannel().size() > 0) {
                        bindCpsChannels(entityAdCps.getId(), entityAdCps.getEntityAdCpsChannel());
                    }

                    bindCollocation(bean.getCollocationTager());

                    bindMatchList(bean.getCollocation());

                    bindCompareList(bean.getCompare());

                } else {
                    showErrorView();
                }
            } else {
                showErrorView();
            }

        }
    }

    /**
     * In its onSave callback CommentSender triggers saving the goods composition and, when
     * present, this result's comment tags.
     */
    private void saveCommentTags(EntityProductDetailBean.ResultBean result) {

        new CommentSender().send(new CommentSender.CommentTagsCallback() {
            @Override
            public void onSave() {
                if (goodsInfo != null)
                    new CompositionSaver().save(goodsInfo, 1);
                if (result != null && result.getCommentTags() != null && result.getCommentTags().size() > 0) {
                    UserUtils.saveCommentTags(result.getCommentTags());
                }
            }

            @Override
            public void onSubscribe(Subscription subscribe) {
                addSubscription(subscribe);
            }
        });
    }


    /**
     * Fills the brand logo, entity tags, spec selector and skin match badge from the detail
     * result.
     */
    private void bindHeaderInfo(EntityProductDetailBean.ResultBean result) {


        final EntityProductDetailBean.ResultBean.BrandsBean brand = result.getBrands();
        List<EntityProductDetailBean.ResultBean.EntityTag> entityTags = result.getEntityTag();
        final List specs = result.getGoodsGroupTagName();

        //品牌logo
        if (brand == null || brand.getId() == 0 || TextUtils.isEmpty(brand.getImgSrc())) {
            // The logo is hidden without a brand, with brand id 0 or without an image; otherwise
            // tapping it opens that brand's list.
            headerBinding.ivBrandLogo.setVisibility(View.GONE);
        } else {
            headerBinding.ivBrandLogo.setVisibility(View.VISIBLE);
            ImageLoader.displayResizedImage(headerBinding.ivBrandLogo, brand.getImgSrc(), 40.0F, 29.0F, 1);

            headerBinding.ivBrandLogo.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    AliyunLogger.logClick(secondLogBean, logBean, "20190610|66",
                            new AliParBean().setE_key("goods_detail_logo"),
                            "brand_detail", new AliParBean().setBrandId(brand.getId()));

                    BandDescribeBean bandDescribeBean = new BandDescribeBean();
                    bandDescribeBean.setImgPath(brand.getImgSrc());
                    bandDescribeBean.setDisplayName(brand.getCnName());
                    bandDescribeBean.setDescription(brand.getDescription());
                    BandListActivity.launch(v.getContext(), brand.getId(), bandDescribeBean, secondLogBean);
                }
            });
        }


        // Tag views are rebuilt from scratch on every bind, so a reload does not duplicate them.
        if (entityTags != null && entityTags.size() > 0) {
            headerBinding.llTags.setVisibility(View.VISIBLE);
            headerBinding.llTagContainer.removeAllViews();

            for (EntityProductDetailBean.ResultBean.EntityTag tag : entityTags) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout view = (LinearLayout) View.inflate(this, R.layout.layout_text_tag_cps, null);
                layoutParams.gravity = Gravity.CENTER;
                view.setLayoutParams(layoutParams);
                TextView textView = (TextView) view.findViewById(R.id.tv_tag);
                textView.setTextColor(ResourceUtils.getColor(R.color.hole_text_share));
                ScreenUtils.setMargins(view, true, 5, 5, 0, 0);
                textView.setText(tag.getName());
                headerBinding.llTagContainer.addView(view);
            }
        } else {
            headerBinding.llTags.setVisibility(View.GONE);
        }

        //规格
        if (specs != null && specs.size() > 1) {
            // More than one spec name turns on spec mode. The selector gets text and a click
            // handler only when the goods has a spec tag; the popup is built on first tap and
            // reused, its sheet's peek height set to the popup height before showing.
            isHaveSpecs = true;
            headerBinding.llSpecs.setVisibility(View.VISIBLE);
            if (goodsInfo != null && goodsInfo.getGoods() != null && !TextUtils.isEmpty(goodsInfo.getGoods().getGoodsGroupTag())) {
                final String specText = goodsInfo.getGoods().getGoodsGroupTag();
                headerBinding.tvSpecs.setText(specText);

                headerBinding.llSpecs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (specsPopup == null) {
                            specsPopup = new SpecsPopup(ProductDetailActivity.this, secondLogBean);
                            specsPopup.init(specs, mid);
                        }

                        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) specsPopup.getBinding().getRoot().getParent());
                        behavior.setPeekHeight(specsPopup.getHeight());

                        specsPopup.show();
                    }
                });
            }
        } else {
            // With one spec or none, the tag is blanked on the shared goodsInfo, which
            // bindGoodsInfo and later saves then see.
            if (goodsInfo != null && goodsInfo.getGoods() != null) {
                goodsInfo.getGoods().setGoodsGroupTag("");//更新缓存数据
            }

            headerBinding.llSpecs.setVisibility(View.GONE);
        }

        //肤质匹配
        String comment = result.getComment();
        // Without match text the badge invites a skin test, unless checkSkinTest(false) returns
        // true, in which case the badge is hidden.
        if (TextUtils.isEmpty(comment)) {
            if (UserUtils.checkSkinTest(false)) {
                headerBinding.llSkinMatch.setVisibility(View.GONE);
            } else {
                headerBinding.llSkinMatch.setVisibility(View.VISIBLE);
                headerBinding.tvMatchValue.setText("测试肤质");
                headerBinding.tvMatchLabel.setText("看匹配度");
                headerBinding.tvMatchValue.setTextSize(12);
            }
        } else {
            headerBinding.llSkinMatch.setVisibility(View.VISIBLE);
            try {
                // The text is read up to its first %: 87.6% gives 87.6, rounded to 88 and shown as
                // 88%. A value rounding to 100, such as 99.6, shows 99%. Text without % makes
                // substring throw, and the catch shows the skin test prompt.
                int endIndex = comment.indexOf("%");
                Double percentage = Double.valueOf(comment.substring(0, endIndex));
                if (percentage != null) {
                    int rounded = (int) Math.round(percentage);
                    rounded = rounded == 100 ? 99 : rounded;
                    comment = String.valueOf(rounded).replace(".0", "");

                    headerBinding.tvMatchValue.setText(comment + "%");
                    headerBinding.tvMatchLabel.setText("肤质匹配");
                } else {
                    headerBinding.tvMatchValue.setText("测试肤质");
                    headerBinding.tvMatchLabel.setText("看匹配度");
                    headerBinding.tvMatchValue.setTextSize(12);
                }
            } catch (Exception e) {
                headerBinding.tvMatchValue.setText("测试肤质");
                headerBinding.tvMatchLabel.setText("看匹配度");
                headerBinding.tvMatchValue.setTextSize(12);
            }
        }

        // The handler is set only while the badge is visible; it fetches the match explanation,
        // then branches on the label: the test prompt opens the main screen and posts code 3 with
        // value 2, a real match shows the explanation in a dialog.
        if (headerBinding.llSkinMatch.getVisibility() == View.VISIBLE) {
            headerBinding.llSkinMatch.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    presenter.requestSkinMatch(new ProductDetailPresenter2.SkinMatchCallback() {
                        @Override
                        public void onSkinMatch(String desc) {
                            String action = headerBinding.tvMatchLabel.getText().toString();
                            if (!TextUtils.isEmpty(action) && action.equals("看匹配度")) {
                                AliyunLogger.logClick(secondLogBean, logBean, "20190610|68",
                                        new AliParBean().setE_key("goods_detail_skinmate"), "skin", null);
                                MainActivity.start(ProductDetailActivity.this, secondLogBean);
                                RxBus.getInstance().post(3, 2);
                            } else {
                                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|68",
                                        new AliParBean().setE_key("goods_detail_skinmate"));

                                DialogUtils.showConfirmDialog(v, "关于匹配度", desc, "我知道了", "", null);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onCommentsLoaded(boolean firstLoad, NewProductCommentBean result) {

        if (this.page == 1) {

            contentBinding.xrvComment.setLoadingMoreEnabled(true);//重新设置成可加载更多状态

            //如果评论为0
            if (result == null || result.getResult() == null || result.getResult().getList() == null
                    || result.getResult().getList().size() <= 0) {
                if (result != null && result.getResult() != null) {
                    // With specs, essence comments arrive as a list whose size is the count, e.g.
                    // two show 评论(2); without specs at most one essence comment exists and the
                    // count is 1.
                    if (isHaveSpecs) { //规格评论
                        if (result.getResult().getDoyenList() != null && result.getResult().getDoyenList().size() > 0) {//规格有几个精华评论
                            commentAdapter.setData(result.getResult().getDoyenList());
                            contentBinding.xrvComment.setAdapter(commentAdapter);
                            commentAdapter.notifyDataSetChanged();
                            total = result.getResult().getDoyenList().size();
                            userPartBinding.tvCommentCount.setText(MessageFormat.format("评论({0})", total));

                        } else {//规格没有精华评论
                            userPartBinding.tvCommentCount.setText("评论");
                            // The empty adapter receives mid and startTime, the two values the
                            // comment-editor bus event is matched on.
                            contentBinding.xrvComment.setAdapter(EmptyAdapter.create(13, mid, startTime));
                            contentBinding.xrvComment.setLoadingMoreEnabled(false);//不加载更多
                        }
                    } else { //不是规格的评论
                        if (result.getResult().getDoyen() != null) {//有精华评论
                            commentAdapter.add(result.getResult().getDoyen());
                            contentBinding.xrvComment.setAdapter(commentAdapter);
                            commentAdapter.notifyDataSetChanged();
                            total = 1;
                            userPartBinding.tvCommentCount.setText(MessageFormat.format("评论({0})", total));
                        } else {//没有精华评论
                            userPartBinding.tvCommentCount.setText("评论");
                            contentBinding.xrvComment.setAdapter(EmptyAdapter.create(13, mid, startTime));
                            contentBinding.xrvComment.setLoadingMoreEnabled(false);//不加载更多
                        }
                    }

                } else {//没有任何评论
                    userPartBinding.tvCommentCount.setText("评论");
                    contentBinding.xrvComment.setAdapter(EmptyAdapter.create(13, mid, startTime));
                    contentBinding.xrvComment.setLoadingMoreEnabled(false);//不加载更多
                }
                // Ends any spinner and stops further load more for this empty result.
                contentBinding.xrvComment.refreshComplete();
                contentBinding.xrvComment.noMoreLoading();
                // Opened from a comment entry point, the page goes to the comments here too: the
                // essence ones alone, or the empty state.
                if (openComment) {
                    scrollToPosition(0);
                }

                return;
            }

            total = result.getResult().getTotal();//评论总数

            // Essence comments are added to the server total: total 20 with three spec essence
            // comments shows 23, or 21 with one non-spec essence comment.
            if (isHaveSpecs) {//有规格

                if (result.getResult().getDoyenList() != null && result.getResult().getDoyenList().size() > 0) {
                    total += result.getResult().getDoyenList().size();//有精华的时候，评论总数为两者相加
                }
            } else { //没有规格的情况
                if (result.getResult().getDoyen() != null) {//有精华评论
                    total += 1;
                }
            }

            userPartBinding.tvCommentCount.setText(MessageFormat.format("评论({0})", total));
            showCommentsSection();
            if (firstLoad) {
                commentAdapter.clear();//下拉刷新有数据，要将之前的数据清空掉
            }

        } else {//正常走第二页，加载更多的逻辑
            if (result == null || result.getResult() == null || result.getResult().getList() == null ||
                    result.getResult().getList().size() == 0) {//没有更多了
                // An empty later page ends loading more; page is not stepped back here.
                contentBinding.xrvComment.noMoreLoading();
                return;
            }
        }

        // On page 1 essence comments are merged with the first list through the adapter's spec or
        // non-spec merge; later pages are appended. A page-1 result with firstLoad false changes
        // no data.
        if (page == 1 && result.getResult() != null && result.getResult().getList() != null && firstLoad) {
            //规格和非规格评论数据分布不一样
            if (isHaveSpecs) {

                commentAdapter.setData(commentAdapter.mergeSpecs(result.getResult().getDoyenList(), result.getResult().getList()));
            } else {
                commentAdapter.setData(commentAdapter.mergeDoyen(result.getResult().getDoyen(), result.getResult().getList()));
            }
        }
        if (page > 1) {
            commentAdapter.addAll(result.getResult().getList());
        }

        // commentAdapter replaces the EmptyAdapter only on the first first-load result.
        if (isFirst && firstLoad) {
            contentBinding.xrvComment.setAdapter(commentAdapter);
            isFirst = false;
        }
        commentAdapter.notifyDataSetChanged();


        contentBinding.xrvComment.refreshComplete();


        // openComment is never cleared here, so every page-1 result scrolls to the comments again.
        if (openComment && this.page == 1) {
            scrollToPosition(0);
        }

        // A pending scroll request is served once the data is in place.
        scrollToPendingComments();


        // 绑定头部达人评论
        DarenCommentAdapter darenCommentAdapter = new DarenCommentAdapter(R.layout.item_product_comment_daren, commentAdapter.getData(), secondLogBean);
        // A horizontal local manager, separate from the comment list's layoutManager field used
        // for scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        darenBinding.rvDaren.setLayoutManager(layoutManager);
        darenBinding.rvDaren.setAdapter(darenCommentAdapter);
        if (darenBinding.rvDaren.getItemDecorationCount() == 0) {
            darenBinding.rvDaren.addItemDecoration(new SpaceItemDecoration(getActivity(), 0, 8));
        }
        darenCommentAdapter.setOnItemClickListener(new DarenCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // Tapping an expert comment opens a dialog over the whole comment list at that
                // position; replying opens the reply screen with the keyboard, using the comment's
                // goods fields, or the last goods info with an empty spec tag when the comment has
                // none.
                CommentDialog.create(secondLogBean)
                        .setCallback(new CommentCallback() {
                            @Override
                            public void onReply(CommentHotListBean bean) {
                                if (bean.getGoods() != null) {
                                    CommentHotListBean.GoodsCommentBean goods = bean.getGoods();
                                    ReplyDetailActivity.startDetailWithKeyboard(getActivity(), false,
                                            goods.getImageSrc(),
                                            goods.getTitle(),
                                            goods.getMid(),
                                            bean.getEntityId(),
                                            bean.getId(),
                                            "goods",
                                            bean.isCommentLike(), false, goods.getAlias(), goods.getGoodsGroupTag(),
                                            false, secondLogBean);
                                } else if (goodsInfoSnapshot != null && goodsInfoSnapshot.getGoods() != null) {

                                    ReplyDetailActivity.startDetailWithKeyboard(getActivity(), false,
                                            goodsInfoSnapshot.getGoods().getImageSrc(),
                                            goodsInfoSnapshot.getGoods().getTitle(),
                                            goodsInfoSnapshot.getGoods().getMid(),
                                            bean.getEntityId(),
                                            bean.getId(),
                                            "goods",
                                            bean.isCommentLike(), false, goodsInfoSnapshot.getGoods().getAlias(), "",
                                            false, secondLogBean);
                                }
                            }
                        }).show((FragmentActivity) getActivity(), commentAdapter.getData(), position);
            }
        });
    }

    @Override
    public void onShareInfoLoaded(ShareInfoBean resultBean) {
        if (shareDialog != null) {
            shareDialog.share(resultBean, "Share_Merchandise", 0, id, fromPageId);
        }
    }


    /**
     * Horizontal list of comparison products; a null or empty list shows the empty text instead.
     */
    private void bindCompareList(List<ProductCompareBean> matches) {

        if (matches != null && matches.size() > 0) {
            CompareProductAdapter adapter = new CompareProductAdapter(this, id, false);
            adapter.setBean(secondLogBean);
            adapter.setOnItemClickListener(new OnItemClickListener<ProductCompareBean>() {

                @Override
                public void onItemClick(ProductCompareBean cpsBean, int position) {
                    AliyunLogger.logClick(secondLogBean, logBean, "20190610|74",
                            new AliParBean().setE_key("goods_detail_compare").setE_index(position)
                                    .setCompareId(String.valueOf(cpsBean.getId())),
                            "compare_goods_detail", new AliParBean().setCompareMids(cpsBean.getMids()));
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            userPartBinding.rvCompare.setLayoutManager(layoutManager);
            adapter.setData(matches);
            userPartBinding.rvCompare.setAdapter(adapter);
            userPartBinding.rvCompare.setVisibility(View.VISIBLE);
            userPartBinding.tvCompareEmpty.setVisibility(View.GONE);
        } else {
            userPartBinding.rvCompare.setVisibility(View.GONE);
            userPartBinding.tvCompareEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same layout for matching products, except the list first goes through filterAdShowTimes,
     * which can drop a leading ad.
     */
    private void bindMatchList(List<ProductCompareBean> matches) {
        if (matches != null && matches.size() > 0) {
            ProductMatchAdapter adapter = new ProductMatchAdapter(this, id, true);
            adapter.setBean(secondLogBean);
            adapter.setOnItemClickListener(new OnItemClickListener<ProductCompareBean>() {
                @Override
                public void onItemClick(ProductCompareBean cpsBean, int position) {
                    AliyunLogger.logClick(secondLogBean, logBean, "20190610|73",
                            new AliParBean().setE_key("goods_detail_match_btn")
                                    .setE_index(position).setGoodsid(cpsBean.getId())
                                    .setGoodsmid(cpsBean.getMid()).setType("goods"),
                            "goods_detail", new AliParBean().setGoodsid(String.valueOf(cpsBean.getId())).setGoodsmid(cpsBean.getMid()));
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            userPartBinding.rvMatch.setLayoutManager(layoutManager);
            adapter.setData(filterAdShowTimes(matches));
            userPartBinding.rvMatch.setAdapter(adapter);
            userPartBinding.rvMatch.setVisibility(View.VISIBLE);
            userPartBinding.tvMatchEmpty.setVisibility(View.GONE);
        } else {

            userPartBinding.rvMatch.setVisibility(View.GONE);
            userPartBinding.tvMatchEmpty.setVisibility(View.VISIBLE);
        }
    }

    // 首条为广告时按剩余展示次数计数，次数用完则移除
    private List<ProductCompareBean> filterAdShowTimes(List<ProductCompareBean> data) {
        // Only the first item is checked, and only with an ad id above 0. Its counter lives in
        // preferences under id_adId, starting at showtimes: with showtimes 3 the first three binds
        // store 2, 1, 0 and keep the ad, the fourth finds 0 and removes it. Showtimes 0 removes it
        // at once; a non-numeric value throws and the list stays unchanged.
        if (data != null && data.size() > 0) {
            ProductCompareBean bean = data.get(0);
            Integer adId = bean.getAdId();
            if (adId != null && adId > 0) {
                String key = bean.getId() + "_" + adId;
                String showtimesStr = bean.getShowtimes();
                try {
                    int showtimes = Integer.parseInt(showtimesStr);
                    int count = SpUtils.getInt(key, showtimes);
                    if (showtimes > 0 && count > 0) {
                        count--;
                        SpUtils.putInt(key, count);
                    } else {
                        data.remove(0);
                    }
                } catch (Exception e) {
                }
            }
        }
        return data;
    }

    /**
     * Always wires the compare button to safeClickListener; the collocation link is shown and
     * wired only when a collocation entry exists.
     */
    private void bindCollocation(EntityProductDetailBean.ResultBean.CollocationTagerBean collocationTager) {
        userPartBinding.tvCompareRight.setOnClickListener(safeClickListener);

        if (collocationTager != null) {
            userPartBinding.tvCollocation.setVisibility(View.VISIBLE);
            userPartBinding.tvCollocation.setText(collocationTager.getCollocationTitle());

            userPartBinding.tvCollocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(v.getContext(), "Merchandise_Match", id + "_How");
                    AnalyticsHelper.logEvent("goods_detail_" + id, "goods_detail_match_btn", AnalyticsHelper.toTypeCode(String.valueOf(collocationTager.getType())), System.currentTimeMillis());
                    try {
                        // An empty id becomes 0; a non-numeric one throws, the catch logs it and
                        // no jump happens.
                        int loc_id = TextUtils.isEmpty(collocationTager.getId()) ? 0 : Integer.valueOf(collocationTager.getId());

                        JumpAppBean jumpAppBean = new JumpAppBean();
                        jumpAppBean.setType(String.valueOf(collocationTager.getType()));
                        jumpAppBean.setTitle(collocationTager.getCollocationTitle());
                        jumpAppBean.setId(loc_id);
                        jumpAppBean.setUrl(collocationTager.getCollocationUrl());
                        jumpAppBean.setMid(collocationTager.getMid());

                        // The logged target event id and parameters come from the same jump bean
                        // that JumpUtils then opens.
                        HashMap<String, AliParBean> params = AliLogMapBuilder.buildJumpMap(jumpAppBean);
                        AliyunLogger.logClick(secondLogBean, logBean, "20190610|73",
                                new AliParBean().setE_key("goods_detail_match_btn").setE_index(100)
                                        .setType(AliLogMapBuilder.toTypeName(String.valueOf(collocationTager.getType()))),
                                AliyunLogParams.getEventId(params),
                                AliyunLogParams.getEventParams(params));
                        JumpUtils.open(v.getContext(), jumpAppBean, secondLogBean);
                    } catch (Exception e) {
                        LogUtils.logError(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Returns the current goods info, null before the first successful load, and saves its
     * composition on every call that finds it present.
     */
    public GoodsInfoResultBean getGoodsInfo() {
        if (goodsInfo != null) {
            new CompositionSaver().save(goodsInfo, 1);
        }
        return goodsInfo;
    }

    /**
     * With specs the tags are 该产品评论, 精华, 同肤质评论, 有图 at positions 0 to 3; without specs the last
     * three at 0 to 2.
     */
    private void initCommentTags() {

        final List<ProductCommentTagBean> tags = new ArrayList<>();
        ProductCommentTagBean tag1 = new ProductCommentTagBean();
        ProductCommentTagBean tag2 = new ProductCommentTagBean();
        ProductCommentTagBean tag3 = new ProductCommentTagBean();
        ProductCommentTagBean tag4 = new ProductCommentTagBean();
        if (isHaveSpecs) {
            tag1.setName("该产品评论");
        }
        tag2.setName("精华");
        tag3.setName("同肤质评论");
        tag4.setName("有图");
        if (isHaveSpecs) {

            tags.add(tag1);
        }
        tags.add(tag2);
        tags.add(tag3);
        tags.add(tag4);

        userPartBinding.flowTags.setVisibility(View.VISIBLE);
        userPartBinding.flowTags.setAdapter(new TagAdapter<ProductCommentTagBean>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, ProductCommentTagBean comUtils) {
                TextView tv = (TextView) View.inflate(parent.getContext(), R.layout.layout_product_detail_comment_tag, null);

                tv.setText(comUtils.getName());

                return tv;
            }
        });

        userPartBinding.flowTags.setOnTagClickListener((view, position, parent) -> {
            AliyunLogger.logClick(secondLogBean, logBean, "20190610|77",
                    new AliParBean().setE_key("goods_detail_comment")
                            .setE_id(tags.get(position).getName()),
                    "all_comment_page", new AliParBean().setTagid(position + 1));


            // The same-skin tag sits at position 2 with specs and 1 without; if
            // checkSkinTest(false) returns false, the main screen opens and code 3 is posted
            // instead of the list.
            if (isHaveSpecs && position == 2 && !UserUtils.checkSkinTest(false)) {
                MainActivity.start(this, secondLogBean);
                RxBus.getInstance().post(3, 2);
            } else if (!isHaveSpecs && position == 1 && !UserUtils.checkSkinTest(false)) {
                MainActivity.start(this, secondLogBean);
                RxBus.getInstance().post(3, 2);
            } else {
                // Other taps open the list at position + 1, e.g. 有图 opens tab 4 with specs and tab
                // 3 without; tab 0 is used by the all-comments link. Returning true consumes the
                // tap.
                if (isHaveSpecs) {
                    openCommentList(position + 1);
                } else {
                    openCommentList(position + 1);
                }
            }

            return true;
        });
    }

    /**
     * Opens the product comment list at the given tab with the goods header, current total and
     * spec mode; canEditComment decides whether it opens in update mode. Nothing happens before
     * goods data loads.
     */
    private void openCommentList(int position) {

        if (goodsBean != null) {
            ProductCommentIntentBean intentBean = new ProductCommentIntentBean();
            intentBean.setId(id);
            intentBean.setMid(mid);
            intentBean.setAlias(goodsBean.getAlias());
            intentBean.setSpeacs(goodsBean.getGoodsGroupTag());
            intentBean.setImageSrc(goodsBean.getImageSrc());
            intentBean.setTitle(goodsBean.getTitle());
            intentBean.setTotalComment(String.valueOf(total));
            intentBean.setHaveSpecs(isHaveSpecs);
            intentBean.setGoodsType("goods");
            if (canEditComment) {
                intentBean.setUpdateComment(false);
                intentBean.setSlip(true);
                intentBean.setRelationScore(relationScore);
            } else {
                intentBean.setUpdateComment(true);
                intentBean.setSlip(true);
                intentBean.setRelationScore(relationScore);
                intentBean.setUpdateTitle(null);
            }

            ProductCommentListActivity.start(this, position, intentBean, secondLogBean);
        }

    }

    /**
     * Seven public entry points all go through launch, differing only in the comment jump flag,
     * the analysis flag and the entry board id, which defaults to 0.
     */
    public static void start(Context context, String mid, String id, AliyunLogBean bean) {
        launch(context, mid, id, false, false, 0, bean);
    }

    public static void startAnalyze(Context context, String mid, String id, AliyunLogBean bean) {
        launch(context, mid, id, false, true, 0, bean);
    }

    public static void startWithComment(Context context, String mid, String id, boolean openComment, AliyunLogBean bean) {
        launch(context, mid, id, openComment, false, 0, bean);
    }

    public static void startAnalyzeWithComment(Context context, String mid, String id, boolean openComment, AliyunLogBean bean) {
        launch(context, mid, id, openComment, true, 0, bean);
    }

    public static void startAt(Context context, String mid, String id, int fromPageId, AliyunLogBean bean) {
        launch(context, mid, id, false, false, fromPageId, bean);
    }

    public static void startAnalyzeAt(Context context, String mid, String id, int fromPageId, AliyunLogBean bean) {
        launch(context, mid, id, false, true, fromPageId, bean);
    }

    public static void startAnalyzeWithCommentAt(Context context, String mid, String id, boolean openComment, int fromPageId, AliyunLogBean bean) {
        launch(context, mid, id, openComment, true, fromPageId, bean);
    }

    /**
     * Extras are written under the keys readIntentExtras reads back; the log bean travels as a
     * Serializable.
     */
    private static void launch(Context context, String mid, String id, boolean openComment, boolean isAnalyze, int fromPageId, AliyunLogBean bean) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("id", id);
        intent.putExtra("isComment", openComment);
        intent.putExtra("isAnalyze", isAnalyze);
        intent.putExtra("fromPageId", fromPageId);
        intent.putExtra("AliyunLogBean", bean);
        context.startActivity(intent);
    }

    /**
     * Required by the view interface; this screen does nothing on it.
     */
    @Override
    public void onLoadComplete() {
    }

}
