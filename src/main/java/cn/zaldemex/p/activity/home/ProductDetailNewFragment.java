/*
 * Shows one goods detail page inside its host activity. When the activity is created it reads the
 * launch intent, inflates a stack of header sections into one list and asks the presenter to load
 * the goods. The presenter answers through the view callbacks, and each callback fills one
 * section: title, image, brand, grade, specs and rank; composition effects and safety; buy
 * channels; expert and hot comments; collocation pages; the compare grid; and a footer of
 * articles. Fields such as goods, mid, id, isHaveSpecs, total, relationScore and isNewComment are
 * set by these callbacks and read later by click handlers and by navigation.
 */
package cn.zaldemex.p.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.practice.ReplyDetailActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.CompositionBean;
import cn.zaldemex.p.bean.TopDialogBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.CpsChannelBean;
import cn.zaldemex.p.bean.newbean.EffectBean;
import cn.zaldemex.p.bean.newbean.EntityProductDetailBean;
import cn.zaldemex.p.bean.newbean.EntityRelationBean;
import cn.zaldemex.p.bean.newbean.GoodsGroupTagName;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.bean.newbean.NewProductCommentBean;
import cn.zaldemex.p.bean.newbean.ProductCommentIntentBean;
import cn.zaldemex.p.bean.newbean.ProductCommentTagBean;
import cn.zaldemex.p.bean.newbean.ProductCompareBean;
import cn.zaldemex.p.bean.newbean.RxSendCommentBean;
import cn.zaldemex.p.bean.newbean.ShareCommentBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.view.horizontalpage.HorizontalPageLayoutManager;
import cn.zaldemex.p.view.horizontalpage.PagingScrollHelper;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import app.base.core.adapter.ArticleAdapter2;
import app.base.core.adapter.CompareAdapter;
import app.base.core.adapter.CpsVerticalAdapter;
import app.base.core.adapter.DarenCommentAdapter;
import app.base.core.adapter.GroupTagAdapter;
import app.base.core.adapter.ProductAdapter;
import app.base.core.common.AdLinkHelper;
import app.base.core.common.AnalyzeHelper;
import app.base.core.common.EventTracker;
import app.base.core.common.ImageUrls;
import app.base.core.common.JsonCodec;
import app.base.core.databinding.HeaderBuyBinding;
import app.base.core.databinding.HeaderCollocationBinding;
import app.base.core.databinding.HeaderCompositionBinding;
import app.base.core.databinding.HeaderDarenCommentBinding;
import app.base.core.databinding.HeaderProductCommentBinding;
import app.base.core.databinding.HeaderProductDetailBinding;
import app.base.core.databinding.HeaderRecommendBinding;
import app.base.core.databinding.HeaderWellChosenBinding;
import app.base.core.databinding.ProductDetailBinding;
import app.base.core.dialog.CompareDialog;
import app.base.core.dialog.CopyPopup;
import app.base.core.dialog.GroupTagDialog;
import app.base.core.dialog.GuidePopup;
import app.base.core.dialog.ProductPopupDialog;
import app.base.core.dialog.ProductSecondDialog;
import app.base.core.dialog.RelationDialog;
import app.base.core.dialog.ShareBoardDialog;
import app.base.core.http.api.HttpClient;
import app.base.core.http.rx.RxBus;
import app.base.core.listener.detail.AllCommentClickListener;
import app.base.core.listener.detail.AllCompositionClickListener;
import app.base.core.listener.detail.AnalyzeLoadListener;
import app.base.core.listener.detail.BackClickListener;
import app.base.core.listener.detail.BrandClickListener;
import app.base.core.listener.detail.BuyLinkClickListener;
import app.base.core.listener.detail.CloseClickListener;
import app.base.core.listener.detail.CollectClickListener;
import app.base.core.listener.detail.CollocationItemListener;
import app.base.core.listener.detail.CollocationMoreListener;
import app.base.core.listener.detail.CollocationPageListener;
import app.base.core.listener.detail.CommentHeaderClickListener;
import app.base.core.listener.detail.CommentTagAdapter;
import app.base.core.listener.detail.CompareClickListener;
import app.base.core.listener.detail.CompositionExplainClickListener;
import app.base.core.listener.detail.CpsItemListener;
import app.base.core.listener.detail.DarenClickListener;
import app.base.core.listener.detail.DarenItemListener;
import app.base.core.listener.detail.DarenMoreListener;
import app.base.core.listener.detail.DarenScrollListener;
import app.base.core.listener.detail.DataTypeClickListener;
import app.base.core.listener.detail.DetailLoadListener;
import app.base.core.listener.detail.DetailScrollListener;
import app.base.core.listener.detail.EffectClickListener;
import app.base.core.listener.detail.EmptyCommentClickListener;
import app.base.core.listener.detail.EntityTagClickListener;
import app.base.core.listener.detail.ExpertClickListener;
import app.base.core.listener.detail.FeedbackClickListener;
import app.base.core.listener.detail.GroupTagItemListener;
import app.base.core.listener.detail.GroupTagSelectListener;
import app.base.core.listener.detail.HomeClickListener;
import app.base.core.listener.detail.HotCommentAction;
import app.base.core.listener.detail.KolClickListener;
import app.base.core.listener.detail.LikeClickListener;
import app.base.core.listener.detail.MatchClickListener;
import app.base.core.listener.detail.MoreClickListener;
import app.base.core.listener.detail.PartAllCommentClickListener;
import app.base.core.listener.detail.PartExpertClickListener;
import app.base.core.listener.detail.PartKolClickListener;
import app.base.core.listener.detail.PartSkinTestClickListener;
import app.base.core.listener.detail.ProductImageClickListener;
import app.base.core.listener.detail.ProductInfoClickListener;
import app.base.core.listener.detail.RankClickListener;
import app.base.core.listener.detail.RelationChangeAction;
import app.base.core.listener.detail.ReplyClickListener;
import app.base.core.listener.detail.SafetyClickListener;
import app.base.core.listener.detail.SafetyScoreClickListener;
import app.base.core.listener.detail.SendCommentAction;
import app.base.core.listener.detail.ShareBoardListener;
import app.base.core.listener.detail.ShareClickListener;
import app.base.core.listener.detail.ShareCommentAction;
import app.base.core.listener.detail.ShareCommentSubscriber;
import app.base.core.listener.detail.ShareDialogListener;
import app.base.core.listener.detail.SkinAnalysisListener;
import app.base.core.listener.detail.SkinTestClickListener;
import app.base.core.listener.detail.SpecAllClickListener;
import app.base.core.listener.detail.SpecClickListener;
import app.base.core.listener.detail.SpecCountClickListener;
import app.base.core.listener.detail.TitleLayoutRunnable;
import app.base.core.listener.detail.TitleLongClickListener;
import app.base.core.listener.detail.TopDialogItemListener;
import app.base.core.listener.detail.UpdateCommentListener;
import app.base.core.listener.detail.VsClickListener;
import app.base.core.listener.detail.WellChosenItemListener;
import app.base.core.listener.detail.WellChosenMoreListener;
import app.base.core.loader.AnalyzeLoader;
import app.base.core.loader.SkinAnalysisLoader;
import app.base.core.presenter.ProductPresenter;
import app.base.core.util.AppLogger;
import app.base.core.util.ClipboardHelper;
import app.base.core.util.DateFormatUtils;
import app.base.core.util.LoginChecker;
import app.base.core.util.NumberFormatUtils;
import app.base.core.util.PrefStore;
import app.base.core.util.ResourceHelper;
import app.base.core.util.ScreenUtils;
import app.base.core.util.SnackDialog;
import app.base.core.util.TextViewUtils;
import app.base.core.util.image.ImageLoader;
import app.base.core.util.log.AliyunLogger;
import app.base.core.view.product.ProductDetailView;
import app.base.core.widget.ShareDialog;
import app.base.core.widget.popup.TopDialogHelper;
import app.base.core.widget.statusbar.StatusBarUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Extends a loading fragment bound to ProductDetailBinding and implements ProductDetailView so
 * ProductPresenter can push results back. bindingView, logThisBean, logBeforeBean, the progress
 * and error helpers and addSubscription are inherited rather than declared here.
 */
public class ProductDetailNewFragment extends BaseLoadFragment<ProductDetailBinding> implements ProductDetailView {


    /**
     * Display name of the soap-base effect entry. bindEffectListWithSafe compares the last shown
     * effect against it to choose between a soap row with a count and a separate no-soap row.
     */
    public static final String CONTAIN_SKIN_BASE_INGREDIENT = "含有皂基成分";
    /**
     * Host activity, set in onAttach by a cast, so hosting this fragment in any other activity
     * type throws ClassCastException there. It serves as the context and supplies the intent, the
     * load listener and onDetailLoaded.
     */
    public ProductDetailEndActivity activity;
    public ProductAdapter productAdapter;
    /**
     * Variant key of the shown goods. It is read from the intent, replaced by loadByMid and passed
     * to the presenter. It is also matched against spec entries to find the selected spec.
     */
    public String mid;
    /**
     * Decoded goods payload of the last successful load. It is null before the first load and
     * after onDestroy.
     */
    public GoodsInfoResultBean goodsInfo;
    /**
     * Goods part of goodsInfo. Most click and navigation paths skip their work while it is null.
     */
    public GoodsInfoResultBean.GoodsBean goods;
    public GridLayoutManager gridLayoutManager;
    /**
     * Goods id. It starts as the intent extra and is overwritten with the loaded goods id in
     * loadGoodsSuccess, so objects built earlier, such as the ProductAdapter, keep the intent
     * value.
     */
    public String id;
    public boolean isComment = false;
    /**
     * When true at the first successful load, analyzeDetail is saved once and this flag is
     * cleared, so later refreshes do not save it again.
     */
    public boolean isAnalyze;
    /**
     * Sent with every loadProduct call. It is replaced by the shared helper's detail only when the
     * intent asked for analysis.
     */
    public AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();
    public boolean isCollected = false;
    /**
     * Set true by showGroupTagData when more than one spec name exists, and never cleared in this
     * class. It puts a spec tag in front of the comment tags, which moves the same-skin tag from
     * position 1 to position 2. It is also passed to the comment load and the comment list.
     */
    public boolean isHaveSpecs = false;
    /**
     * Starts true and is cleared only when showMainImage gets a non-empty image url.
     */
    public boolean noImage = true;
    /**
     * Last main image url, possibly empty. It is used as the picture of the current-product cards
     * inserted into the collocation pages.
     */
    public String imageUrl;
    public int fromPageId;
    /**
     * Ad link for this goods id, built in getIntentData from the goods-details page key.
     */
    public String adUrl;
    public String cpsType = "";
    /**
     * Comment total from the last onCommentsLoaded. It decides whether the top menu offers the
     * comment entry and is handed to the comment list screen.
     */
    public int total;
    /**
     * True while the relation state says the user has not commented yet. It chooses between
     * opening the comment editor and asking to update an existing comment, and sets the update
     * flag sent to the comment list.
     */
    public boolean isNewComment = true;
    /**
     * Dismissed and released in onDestroy together with dialog1.
     */
    public ProductPopupDialog dialog;
    public ProductSecondDialog dialog1;
    public CompareDialog compareDialog;
    public ProductPresenter presenter;
    /**
     * Wall-clock time in milliseconds when the intent was read. It is handed to the comment
     * editor.
     */
    public long startTime;
    public int page = 1;
    public RelationDialog relationDialog;
    /**
     * Last non-null relation score from updateRelation, starting at 0. It is forwarded to the
     * comment editor and the comment list.
     */
    public int relationScore = 0;
    /**
     * Created lazily by showShareDialog and then reused. onShareInfo fills it only if it already
     * exists, and onDestroy detaches its listener.
     */
    public ShareBoardDialog sharePopup;
    /**
     * onResume dismisses analyzePopup only when this flag is set and the popup is still showing;
     * only then is the flag reset.
     */
    public boolean isPopupShowing = false;
    public GuidePopup analyzePopup;
    /**
     * True after onDarenComments received a non-empty list. It is copied into the comment list
     * intent.
     */
    public boolean isHaveDaren = false;
    public HeaderRecommendBinding recommendBinding;
    public HeaderDarenCommentBinding darenCommentBinding;
    public HeaderCollocationBinding collocationBinding;
    public HeaderWellChosenBinding wellChosenBinding;
    /**
     * One dot per collocation page, rebuilt by showPageIndicator, with index 0 starting selected.
     */
    public ImageView[] dotViews;
    public int imgIndex;
    /**
     * Comment display type from onCommentsLoaded. The value 1 adds the picture tag, and the value
     * is forwarded to the comment list.
     */
    public int imgShow;
    /**
     * Grade as text, empty until showGrade sees a positive grade. When it is non-empty, the tag
     * container and the price slot keep their space instead of collapsing; postShareMessage also
     * sends it.
     */
    public String gradeStart = "";
    /**
     * Header section bindings, inflated in bindHeaderViews and added to the list in initView.
     * Every show method writes into them, so they must exist before any presenter callback
     * arrives.
     */
    public HeaderProductDetailBinding headerDetailBinding;
    public HeaderCompositionBinding compositionBinding;
    public HeaderBuyBinding buyBinding;
    public HeaderProductCommentBinding commentBinding;
    /**
     * Created on the first showGroupTagDialog and reused; its data is reset on every show.
     */
    public GroupTagDialog groupTagDialog;
    /**
     * Created and filled once by showGroupTags. Later calls keep its items and update only the
     * listener and the selected position.
     */
    public GroupTagAdapter groupTagAdapter;

    /**
     * Collection count shown on the collect button, not a comment like count. showGrade sets it
     * from the entity, and updateCollectionState raises it by one when an uncollected goods is
     * marked collected.
     */
    public int likeNum = 0;
    /**
     * Created on the first showCopyPopup and reused.
     */
    public CopyPopup copyPopup;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host through the Activity overload. Every later step uses this reference as
        // context.
        this.activity = (ProductDetailEndActivity) activity;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the trade SDK and this fragment's ImmersionBar state. It also drops the adapter
        // and goods references, so later reads of these fields find null.
        AlibcTradeSDK.destory();
        productAdapter = null;
        goodsInfo = null;
        goods = null;
        gridLayoutManager = null;
        com.gyf.barlibrary.ImmersionBar.with(this).destroy();

        // The listener is detached before the popup is dropped, so the popup no longer holds this
        // fragment through ShareBoardListener.
        if (sharePopup != null) {
            sharePopup.setListener((ShareBoardDialog.Listener) null);
            sharePopup = null;
        }
        // Both product dialogs are dismissed so that no dialog window stays open after the
        // fragment is gone.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (dialog1 != null) {
            dialog1.dismiss();
            dialog1 = null;
        }
    }

    @Override
    public void onRefresh() {
        // Pull to refresh reloads the product with the current analysis detail and the refresh
        // flag. loadGoodsSuccess then runs again and rebuilds every section.
        presenter.loadProduct(analyzeDetail, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail_new;
    }
    @Override
    public void onResume() {
        super.onResume();

        // Closes any progress dialog still open when the user comes back to this screen.
        stopProgressDialog();
        // The popup is dismissed and the flag reset only when the flag is set and the popup is
        // visible; otherwise the flag stays set.
        if (isPopupShowing) {
            if (analyzePopup != null && analyzePopup.isShowing()) {
                analyzePopup.dismiss();
                isPopupShowing = false;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters. getIntentData sets mid, id, the log beans and the presenter.
        // bindHeaderViews must inflate the headers before initView adds them. initRecyclerView
        // needs id and the log beans for its adapter. loadData uses the presenter, and the bus
        // subscriptions come last.
        showContentView();
        getIntentData();
        bindHeaderViews();
        initRecyclerView();
        initView();
        loadData();
        initRxBus();
    }

    private void bindHeaderViews() {
        // Headers are inflated against the list's parent so they get its layout params, but they
        // are not attached. initView later adds them to the list as header and footer views.
        ViewGroup root = (ViewGroup) bindingView.recyclerView.getParent();
        headerDetailBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.header_product_detail_new_one, root, false);
        compositionBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.header_product_composition, root, false);
        buyBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.header_product_buy, root, false);
        commentBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.header_product_detail_comment, root, false);
        recommendBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.head_product_recommend, root, false);
        darenCommentBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headerview_product_detail_daren_comment, root, false);
        collocationBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headerview_product_detail_collocation, root, false);
        wellChosenBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headerview_product_detail_wellchosen, root, false);


        // Turns off focus, including touch-mode focus, on every header root and on the nested
        // lists, so none of them can take focus inside the outer list.
        disableFocus(headerDetailBinding.getRoot());
        disableFocus(compositionBinding.getRoot());
        disableFocus(buyBinding.getRoot());
        disableFocus(buyBinding.rvCps);
        disableFocus(commentBinding.getRoot());
        disableFocus(commentBinding.getRoot());
        disableFocus(darenCommentBinding.getRoot());
        disableFocus(darenCommentBinding.recycleView);
        disableFocus(collocationBinding.getRoot());
        disableFocus(collocationBinding.rvCollocation);
        disableFocus(wellChosenBinding.getRoot());
        disableFocus(wellChosenBinding.recyclerview);
    }

    private void disableFocus(View view) {
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    private void getIntentData() {
        // Without an intent every extra keeps its default, and the presenter below is still
        // created with a null mid.
        if (activity.getIntent() != null) {
            mid = activity.getIntent().getStringExtra("mid");
            id = activity.getIntent().getStringExtra("id");
            isComment = activity.getIntent().getBooleanExtra("isComment", false);
            isAnalyze = activity.getIntent().getBooleanExtra("isAnalyze", false);
            fromPageId = activity.getIntent().getIntExtra("fromPageId", 0);
            // Built from the intent id, before the load replaces id with the goods id.
            adUrl = AdLinkHelper.getAdUrl("goods_details", id);

            // Only an analysis launch swaps in the shared detail; otherwise the default bean goes
            // out with each load.
            if (isAnalyze) {
                analyzeDetail = AnalyzeHelper.getAnalyzeDetail();
            }
            // The caller's log bean comes from the intent. This page's bean is tagged with the
            // goods id and mid, and every later log call uses both beans.
            logBeforeBean=(AliyunLogBean) activity.getIntent().getSerializableExtra("AliyunLogBean");
            logThisBean.setPage_id("goods_detail").setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid));
            startTime = System.currentTimeMillis();
        }
        // Created outside the intent check, so presenter is never null after this point.
        presenter = new ProductPresenter(mid, this);
    }

    private void loadData() {
        // Routes the host activity's load events to DetailLoadListener before the request starts.
        // The result comes back through loadGoodsSuccess or loadGoodsError.
        activity.setLoadListener(new DetailLoadListener(this));
        presenter.loadGoods(mid);
    }

    private void initRxBus() {
        // Each subscription listens on one integer bus code and hands its message to an action
        // that holds this fragment: code 16 to RelationChangeAction, 0 to HotCommentAction, 22 to
        // ShareCommentAction and 18 to SendCommentAction. All go through addSubscription so the
        // base fragment can release them.
        addSubscription(RxBus.getDefault().toObservable(16,
                RxBusBaseMessage.class).subscribe(new RelationChangeAction(this)));
        addSubscription(RxBus.getDefault().toObservable(0,
                RxBusBaseMessage.class).subscribe(new HotCommentAction(this)));

        addSubscription(RxBus.getDefault().toObservable(22,
                ShareCommentBean.class).subscribe(new ShareCommentAction(this)));
        addSubscription(RxBus.getDefault().toObservable(18,
                RxSendCommentBean.class).subscribe(new SendCommentAction(this)));
    }


    private void initView() {

        // The top bar starts fully transparent. The status bar spacer is sized to the status bar
        // height with a one-pixel top margin.
        bindingView.llTopBar.setAlpha(0f);
        int height = StatusBarUtil.getStatusBarHeight(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.topMargin = 1;
        bindingView.statusBarView.setLayoutParams(params);

        // The back, close and more buttons are offset by the status bar height.
        ScreenUtils.setMargins(bindingView.ivBack, false, 0, 0, height, 0);
        ScreenUtils.setMargins(bindingView.ivClose, false, 0, 0, height, 0);
        ScreenUtils.setMargins(bindingView.ivMore, false, 0, 0, height, 0);
        bindingView.ivMore.setOnClickListener(new MoreClickListener(this));
        // Creates four section tabs, the first selected before it is added; the tab layout is then
        // offset by the status bar height plus 44dp.
        String[] tabs = new String[]{"成分", "点评", "搭配", "推荐"};
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = bindingView.tabLayout.newTab();
            tab.setText(tabs[i]);
            if (i == 0) {
                tab.select();
            }
            bindingView.tabLayout.addTab(tab);
        }
        ScreenUtils.setMargins(bindingView.tabLayout, false, 0, 0, height + ScreenUtils.dip2px(activity, 44f), 0);

        bindingView.recyclerView.addOnScrollListener(new DetailScrollListener(this));

        // The add order fixes the on-screen order: top line, product header, composition, buy
        // channels, expert comments, hot comment, collocation, then the compare header. The
        // articles go in the footer, after the adapter's compare items.
        RelativeLayout topLayout = (RelativeLayout) View.inflate(activity, R.layout.headerview_topic_line, null);
        bindingView.recyclerView.addHeaderView(topLayout);
        bindingView.recyclerView.addHeaderView(headerDetailBinding.getRoot());
        bindingView.recyclerView.addHeaderView(compositionBinding.getRoot());
        bindingView.recyclerView.addHeaderView(buyBinding.getRoot());
        bindingView.recyclerView.addHeaderView(darenCommentBinding.getRoot());
        bindingView.recyclerView.addHeaderView(commentBinding.getRoot());
        bindingView.recyclerView.addHeaderView(collocationBinding.getRoot());
        bindingView.recyclerView.addHeaderView(recommendBinding.getRoot());

        bindingView.recyclerView.addFooterView(wellChosenBinding.getRoot());


        // These sizes scale from a 375-unit design width using integer division. On a 1080px
        // screen the top background is 1080 by 774, the title background is 322 high, the content
        // is pulled up by 92, the product image sits 184 from the top and the buy row 120 from the
        // bottom.
        ViewGroup.LayoutParams lp6 = headerDetailBinding.ivTopBg.getLayoutParams();
        lp6.width = ScreenUtils.getScreenWidth();
        lp6.height = ScreenUtils.getScreenWidth() * 269 / 375;
        headerDetailBinding.ivTopBg.setLayoutParams(lp6);

        ViewGroup.LayoutParams lp7 = headerDetailBinding.titleBg.getLayoutParams();
        lp7.height = ScreenUtils.getScreenWidth() * 112 / 375;
        headerDetailBinding.titleBg.setLayoutParams(lp7);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) headerDetailBinding.llContent.getLayoutParams();
        llp.topMargin = -(ScreenUtils.getScreenWidth() * 32 / 375);
        headerDetailBinding.llContent.setLayoutParams(llp);

        RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) headerDetailBinding.ivProduct.getLayoutParams();
        rlp1.topMargin = ScreenUtils.getScreenWidth() * 64 / 375;
        headerDetailBinding.ivProduct.setLayoutParams(rlp1);


        RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams) headerDetailBinding.rlBuy.getLayoutParams();
        rlp2.bottomMargin = ScreenUtils.getScreenWidth() * 42 / 375;
        headerDetailBinding.rlBuy.setLayoutParams(rlp2);

        setListeners();
    }

    /**
     * Wires the bottom bar, title and composition header clicks. Each listener class receives this
     * fragment.
     */
    public void setListeners() {
        bindingView.tvComment.setOnClickListener(view -> onCommentClick());

        // the compare guide is shown once for three seconds
        if (!PrefStore.getBoolean("product_vs", false)) {
            bindingView.ivVsGuide.setVisibility(View.VISIBLE);
            // The seen flag is saved only when the delayed hide runs, so leaving the page within
            // three seconds shows the guide again next time.
            bindingView.ivVsGuide.postDelayed(() -> {
                PrefStore.putBoolean("product_vs", true);
                bindingView.ivVsGuide.setVisibility(View.GONE);
            }, 3 * 1000L);
        } else {
            bindingView.ivVsGuide.setVisibility(View.GONE);
        }
        bindingView.llVs.setOnClickListener(new VsClickListener(this));
        bindingView.llCollect.setOnClickListener(new CollectClickListener(this));
        bindingView.llShare.setOnClickListener(new ShareClickListener(this));
        bindingView.llFeedback.setOnClickListener(new FeedbackClickListener(this));
        bindingView.llHome.setOnClickListener(new HomeClickListener(this));
        bindingView.ivBack.setOnClickListener(new BackClickListener(this));
        bindingView.ivClose.setOnClickListener(new CloseClickListener(this));

        headerDetailBinding.tvTitle.setOnLongClickListener(new TitleLongClickListener(this));
        compositionBinding.tvAllComposition.setOnClickListener(new AllCompositionClickListener(this));
        compositionBinding.tvCompositionExplain.setOnClickListener(new CompositionExplainClickListener(this));
        compositionBinding.ivSafetyScore.setOnClickListener(new SafetyScoreClickListener(this));
    }

    /**
     * Switches to another variant: shows progress, updates mid on both the fragment and the
     * presenter, then reloads. id keeps its old value until the load replaces it.
     */
    public void loadByMid(String mid) {
        startProgressDialog();
        this.mid = mid;
        presenter.setMid(mid);
        presenter.loadProduct(analyzeDetail, true);
    }

    @Override
    public void onNewComment(boolean isComment, NewProductCommentBean newProductCommentBean) {
    }

    @Override
    public void addDisposable(Subscription subscription) {
        addSubscription(subscription);
    }

    /**
     * Reads the count back from the like label, so it relies on showNormalComment having written
     * either the placeholder or a plain number. The local likeNum shadows the collection-count
     * field, which stays unchanged. For example, label 3 with the icon selected becomes 2 and
     * deselected; the placeholder with the icon unselected becomes 1. Dropping to 0 restores the
     * placeholder, and text that does not parse is logged with the views left as they were.
     */
    @Override
    public void toggleLike() {
        try {
            int likeNum;
            if("点赞".equals(commentBinding.tvLikeNum.getText().toString())){
                likeNum = 0;
            } else {
                likeNum = Integer.parseInt(commentBinding.tvLikeNum.getText().toString());
            }
            if (commentBinding.ivLike.isSelected()) {
                commentBinding.ivLike.setSelected(false);
                likeNum --;
                commentBinding.tvLikeNum.setText(likeNum > 0 ? String.valueOf(likeNum) : "点赞");
                commentBinding.tvLikeNum.setSelected(false);
            } else {
                commentBinding.ivLike.setSelected(true);
                likeNum ++;
                commentBinding.tvLikeNum.setText(String.valueOf(likeNum));
                commentBinding.tvLikeNum.setSelected(true);
            }
        } catch (Exception e) {
            AppLogger.error(e.getMessage());
        }
    }

    private void initRecyclerView() {
        // Needs id and both log beans from getIntentData. The three-span grid holds the compare
        // products; the headers are added later in initView.
        productAdapter = new ProductAdapter(id,logThisBean,logBeforeBean);
        gridLayoutManager = new GridLayoutManager(activity, 3);
        bindingView.recyclerView.setLayoutManager(gridLayoutManager);
        bindingView.recyclerView.setAdapter(productAdapter);
    }

    private void onCommentClick() {
        // Login is required first. With no earlier comment, the editor opens only once goods has
        // loaded. With an earlier comment, the user must confirm an update through
        // UpdateCommentListener.
        if (LoginChecker.checkLogin(activity)) {
            if (isNewComment) {
                if (goods != null) {

                    AliyunLogger.log(logThisBean, logBeforeBean, "20190610|76",
                            new AliParBean().setE_key("goods_detail_edit_comment"),
                            "edit_goods_comment",
                            new AliParBean().setGoodsmid(goods.getMid()).setGoodsid("" + goods.getId()));
                    // The title falls back to the English name when the Chinese one is empty;
                    // relationScore and startTime are passed along.
                    AllCommentActivity.start(activity, goods.getId(), "goods", goods.getImageSrc(),
                            TextUtils.isEmpty(goods.getTitleCh()) ? goods.getTitleEn() : goods.getTitleCh(),
                            relationScore, true, goods.getMid(), goods.getTitleEn(), goods.getGoodsGroupTag(),logThisBean,startTime);
                    EventTracker.onEvent(activity, "Merchandise_Create_Comments", id + "_进入评论");
                }
            } else {
                SnackDialog.show(bindingView.tvComment, "你已经评论过了哦～确定要更新评论吗？", "确认", "取消", new UpdateCommentListener(this));
            }

        }
    }

    @Override
    public void onCommentsLoaded(int imgShow, int total, int totalWithoutPic, List<CommentHotListBean> commentHots) {
        // The header count is written only for a positive total. The bottom bar shows the
        // formatted count, or its plain label at 0.
        this.total = total;
        if (total > 0) {
            commentBinding.tvCommentTotal.setText(NumberFormatUtils.formatCount(String.valueOf(total)) + "条");
            bindingView.tvCommentCount.setText(NumberFormatUtils.formatCount(String.valueOf(total)));
        } else {
            bindingView.tvCommentCount.setText("评论");
        }
        // With no hot comments, the empty state and its prompt are shown. Otherwise the tags are
        // built and only the first hot comment is rendered. The more row is hidden in both cases.
        if (commentHots == null || commentHots.size() == 0) {
            commentBinding.llCommentEmpty.setVisibility(View.VISIBLE);
            commentBinding.llCommentContent.setVisibility(View.GONE);
            commentBinding.llAllComment.setVisibility(View.GONE);
            commentBinding.llCommentMore.setVisibility(View.GONE);

            commentBinding.tvGoComment.setOnClickListener(new EmptyCommentClickListener(this));
        } else {
            commentBinding.llCommentContent.setVisibility(View.VISIBLE);
            commentBinding.llCommentEmpty.setVisibility(View.GONE);
            commentBinding.llAllComment.setVisibility(View.VISIBLE);
            commentBinding.llCommentMore.setVisibility(View.GONE);
            this.imgShow = imgShow;
            showCommentSection(imgShow);

            showCommentItem(commentHots.get(0));
        }

    }

    private void showTopDialog() {
        // Entries are added conditionally, so their positions vary; the same list goes to
        // TopDialogItemListener to map clicks back to entries. For example, with the composition
        // hidden and a total of 0, only error report and share remain.
        List<TopDialogBean> list = new ArrayList<>();
        if (compositionBinding.llComposition.getVisibility() == View.VISIBLE) {
            list.add(new TopDialogBean("全成分表", R.drawable.icon_product_inci));
        }
        if (total > 0) {
            list.add(new TopDialogBean("点评", R.drawable.icon_product_comment_white));
        }
        list.add(new TopDialogBean("纠错", R.drawable.icon_product_erro));
        list.add(new TopDialogBean("分享", R.drawable.icon_product_share_white));

        TopDialogHelper.getInstance().setOnItemClickListener(new TopDialogItemListener(this, list)).show(activity, list);
    }

    private void showShareDialog(int type) {
        // Does nothing before goods info loads. The popup and its listener are created on the
        // first call, so the type passed then stays bound for later calls.
        if (goodsInfo != null) {
            if (sharePopup == null) {
                sharePopup = new ShareBoardDialog(activity);
                sharePopup.setListener(new ShareBoardListener(this, type));
            }
            sharePopup.show();
        }
    }

    @Override
    public void onShareInfo(ShareInfoBean bean) {
        // Share info that arrives before the popup exists is dropped.
        if (sharePopup != null) {
            sharePopup.setShareInfo(bean, "Share_Merchandise", 0, id, fromPageId);
        }
    }

    private void postShareMessage() {
        // The message is posted on code 15 even when goods is null; in that case none of its
        // fields are set.
        RxBusBaseMessage message = new RxBusBaseMessage();
        if (goods != null) {
            message.setMid(mid);
            message.setGradeStart(gradeStart);
            message.setImagesrc(goods.getImageSrc());
            message.setTitle(TextUtils.isEmpty(goods.getTitleCh()) ? goods.getTitleEn() : goods.getTitleCh());
        }
        RxBus.getDefault().post(15, message);
    }

    private void showProductInfo() {
        // Summarises up to three attribute names. For example, A, B, C, D gives the prefix label,
        // then A、B、C and the ending 等. A and B alone give A、B with no ending, and no params give
        // the plain label. goodsInfo must already be loaded.
        String text;
        if (goodsInfo.getGoodsParam() == null || goodsInfo.getGoodsParam().size() == 0) {
            text = "产品信息";
        } else {
            List<GoodsInfoResultBean.ParamBean> goodsParam = goodsInfo.getGoodsParam();
            List<GoodsInfoResultBean.ParamBean> paramBeen = new ArrayList<>(3);
            // subList is a view of the received list; only names are read from it.
            if (goodsParam.size() > 3) {
                paramBeen = goodsParam.subList(0, 3);
            } else {
                paramBeen = goodsParam;
            }
            text = "产品信息：";
            for (int i = 0; i < paramBeen.size(); i++) {
                if (i == paramBeen.size() - 1) {
                    if (goodsParam.size() <= 3) {
                        text += paramBeen.get(i).getAttributeName();
                    } else {
                        text += paramBeen.get(i).getAttributeName() + "等";
                    }
                } else {
                    text += paramBeen.get(i).getAttributeName() + "、";
                }
            }
        }
        headerDetailBinding.tvProductInfo.setText(text);
        headerDetailBinding.llProductInfo.setVisibility(View.VISIBLE);
        headerDetailBinding.llProductInfo.setOnClickListener(new ProductInfoClickListener(this));
    }

    @Override
    public void showLink(String link, long cpsLinkId, String cpsRecordId) {
        // Shows the buy row with the link text. The click listener carries the link id and the
        // record id.
        headerDetailBinding.rlBuy.setVisibility(View.VISIBLE);
        headerDetailBinding.tvBuy.setText(link);
        headerDetailBinding.rlBuy.setOnClickListener(new BuyLinkClickListener(this, cpsLinkId, cpsRecordId));
    }

    /**
     * Builds a new vertical adapter on each call and shows at most the first five channels; seven
     * channels show five.
     */
    public void showCpsChannels(long cpsId, List<CpsChannelBean> channelList) {
        buyBinding.llBuy.setVisibility(View.VISIBLE);
        buyBinding.rvCps.setVisibility(View.VISIBLE);
        CpsVerticalAdapter adapter = new CpsVerticalAdapter(activity, cpsId);
        adapter.setBean(logThisBean);
        adapter.setListener(new CpsItemListener(this));
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        buyBinding.rvCps.setLayoutManager(manager);
        adapter.setPageInfo(id, fromPageId);
        if (channelList.size() > 5) {
            adapter.addAll(channelList.subList(0, 5));
        } else {
            adapter.addAll(channelList);
        }
        buyBinding.rvCps.setAdapter(adapter);
    }

    private void showCommentSection(int showType) {
        // Makes the comment header clickable and rebuilds the filter tags for the given display
        // type.
        commentBinding.llCommentHeader.setVisibility(View.VISIBLE);
        commentBinding.llCommentHeader.setOnClickListener(new CommentHeaderClickListener(this));

        initCommentTags(showType);
    }

    private void initCommentTags(int showType) {
        // Tag order is the spec tag (only when several specs exist), essence, same-skin, then
        // picture for showType 1. With specs and showType 1 that gives spec, essence, same-skin,
        // picture; without specs it gives essence, same-skin, picture.
        List<ProductCommentTagBean> list = new ArrayList<>();
        ProductCommentTagBean spectial = new ProductCommentTagBean();
        ProductCommentTagBean essent = new ProductCommentTagBean();
        ProductCommentTagBean level = new ProductCommentTagBean();
        ProductCommentTagBean picture = new ProductCommentTagBean();
        if (isHaveSpecs) {
            spectial.setName("该产品评论");
        }
        essent.setName("精华");
        level.setName("同肤质评论");
        picture.setName("有图");
        if (isHaveSpecs) {
            list.add(spectial);
        }
        list.add(essent);
        list.add(level);
        if (showType == 1) {
            list.add(picture);
        }
        commentBinding.tagLayout.setVisibility(View.VISIBLE);
        commentBinding.tagLayout.setAdapter(new CommentTagAdapter(this, list));

        // The logged tag id is the position plus one. Returning true consumes every tap.
        commentBinding.tagLayout.setOnTagClickListener((view, position, parent) -> {
            AliyunLogger.log(logThisBean,  logBeforeBean,"20190610|77",
                    new AliParBean().setE_key("goods_detail_comment").setE_id(list.get(position).getName()),
                    "all_comment_page",
                    new AliParBean().setTagid(position+1));
            // the same-skin tag needs a skin test first
            if (isHaveSpecs) {
                // Same-skin sits at position 2 with specs and at 1 without. If the user has no
                // skin test, the tap opens the main screen and posts 2 on bus code 3 instead of
                // opening the list.
                if (position == 2 && !LoginChecker.hasSkinTest(false)) {
                    MainActivity.start(activity, logThisBean);

                    RxBus.getDefault().post(3, 2);
                    return true;
                }
            } else {
                if (position == 1 && !LoginChecker.hasSkinTest(false)) {
                    MainActivity.start(activity, logThisBean);
                    RxBus.getDefault().post(3, 2);
                    return true;
                }
            }
            // Both branches open the list filtered by the tapped tag's name.
            if (isHaveSpecs) {
                openCommentList(list.get(position).getName());
            } else {
                openCommentList(list.get(position).getName());
            }

            return true;
        });
    }

    private void openCommentList(String name) {
        // Needs goods. The intent bean carries ids, titles, the spec tag, the comment total, and
        // whether this is a new comment or an update.
        if (goods == null)
            return;
        ProductCommentIntentBean bean = new ProductCommentIntentBean();
        bean.setId(id);
        bean.setMid(mid);
        bean.setAlias(goods.getTitleEn());
        bean.setSpeacs(goods.getGoodsGroupTag());
        bean.setImageSrc(goods.getImageSrc());
        bean.setTitle(TextUtils.isEmpty(goods.getTitleCh()) ? goods.getTitleEn() : goods.getTitleCh());
        bean.setTotalComment(String.valueOf(this.total));
        bean.setHaveSpecs(isHaveSpecs);
        bean.setGoodsType("goods");
        bean.setStandardPriceCapacity(goods.getStandardPriceCapacity());
        // A new comment clears the update flag. An existing one sets it and clears the update
        // title. Both cases set slip and carry relationScore.
        if (isNewComment) {
            bean.setUpdateComment(false);
            bean.setSlip(true);
            bean.setRelationScore(relationScore);
        } else {
            bean.setUpdateComment(true);
            bean.setSlip(true);
            bean.setRelationScore(relationScore);
            bean.setUpdateTitle(null);
        }
        // imgShow and isHaveDaren come from the comment callbacks, so they reflect whatever
        // arrived before the tap.
        bean.setImgShow(imgShow);
        bean.setHaveDaren(isHaveDaren);
        ProductCommentListActivity.start(activity, name, bean,logThisBean);
    }

    private void showCommentItem(CommentHotListBean commentHotListBean) {
        // Entries whose tname is userParts use the part layout, with an image and a mention line;
        // all others use the normal layout with a rating.
        if ("userParts".equals(commentHotListBean.getTname())) {
            showPartComment(commentHotListBean);
        } else {
            showNormalComment(commentHotListBean);
        }
    }

    @Override
    public void onDarenComments(List<CommentHotListBean> list) {
        // A non-empty list shows the horizontal expert strip. A null or empty list hides it and
        // clears isHaveDaren.
        if (list != null && list.size() > 0) {
            isHaveDaren = true;
            darenCommentBinding.llDaren.setVisibility(View.VISIBLE);
            DarenCommentAdapter mAdapter = new DarenCommentAdapter(activity, R.layout.item_product_comment_daren, list,logThisBean);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            darenCommentBinding.recycleView.setLayoutManager(manager);
            darenCommentBinding.recycleView.setAdapter(mAdapter);
            // Old scroll listeners are cleared first so repeated calls do not stack them. The new
            // scroll listener and the item listener hold this list.
            darenCommentBinding.recycleView.clearOnScrollListeners();
            darenCommentBinding.recycleView.addOnScrollListener(new DarenScrollListener(this, manager, list));
            mAdapter.setListener(new DarenClickListener(this));
            mAdapter.setItemListener(new DarenItemListener(this, list));
            darenCommentBinding.tvDarenMore.setOnClickListener(new DarenMoreListener(this));

        } else {
            isHaveDaren = false;
            darenCommentBinding.llDaren.setVisibility(View.GONE);
        }
    }

    private void showPartComment(CommentHotListBean commentHotListBean) {
        // Hides the normal comment body and the like and reply actions, which this layout does not
        // use.
        commentBinding.llNormalComment.setVisibility(View.GONE);
        commentBinding.llPartComment.setVisibility(View.VISIBLE);
        commentBinding.llCommentAction.setVisibility(View.GONE);
        ImageLoader.load(commentBinding.ivPart, commentHotListBean.getImgSrc(), 171f, 100f, 5);
        String title = commentHotListBean.getTitle();
        // The mention line is filled only when a title exists; an empty title clears any earlier
        // text.
        if (!TextUtils.isEmpty(title)) {
            commentBinding.tvMention.setText(String.format("在《%s》中提到了此产品", title));
        } else {
            commentBinding.tvMention.setText("");
        }
        commentBinding.tvTime.setText(DateFormatUtils.formatCommentTime(commentHotListBean.getUpdateStamp()));
        CommentHotListBean.UserBaseInfoBean userBaseInfoBean = commentHotListBean.getUserBaseInfo();
        if (userBaseInfoBean != null) {
            // The avatar url gets the shared image suffix. The level icon is loaded and then
            // hidden.
            ImageLoader.displayImage(commentBinding.ivAvatar, userBaseInfoBean.getHeadimgurl() + ImageUrls.IMAGE_SUFFIX);
            commentBinding.tvNickname.setText(userBaseInfoBean.getNickname());
            ImageLoader.loadIcon(commentBinding.ivLevel,userBaseInfoBean.getUserLevelImage(), 18,10);
            commentBinding.ivLevel.setVisibility(View.GONE);
            // Skin text uses the user's own description first, then a description derived from the
            // skin results; if both are empty it is hidden.
            if (!TextUtils.isEmpty(userBaseInfoBean.getUserDescz())) {
                commentBinding.tvSkin.setVisibility(View.VISIBLE);
                commentBinding.tvSkin.setText(userBaseInfoBean.getUserDescz());
            } else {
                String text = LoginChecker.getSkinDesc(commentHotListBean.getSkinResults());
                if (!TextUtils.isEmpty(text)) {
                    commentBinding.tvSkin.setVisibility(View.VISIBLE);
                    commentBinding.tvSkin.setText(text);
                } else {
                    commentBinding.tvSkin.setVisibility(View.GONE);
                }
            }
            // Level 2 is checked before role 4, so a user matching both gets the expert badge and
            // click. Other users get no badge and no click.
            if (userBaseInfoBean.getLevel() == 2) {
                commentBinding.ivExpert.setVisibility(View.VISIBLE);
                commentBinding.ivKol.setVisibility(View.GONE);
                commentBinding.llUser.setOnClickListener(new PartExpertClickListener(this, userBaseInfoBean));
            } else if (userBaseInfoBean.getRole() == 4) {
                commentBinding.ivExpert.setVisibility(View.GONE);
                commentBinding.ivKol.setVisibility(View.VISIBLE);
                commentBinding.llUser.setOnClickListener(new PartKolClickListener(this, userBaseInfoBean));
            } else {
                commentBinding.ivExpert.setVisibility(View.GONE);
                commentBinding.ivKol.setVisibility(View.GONE);
                commentBinding.llUser.setOnClickListener(null);
            }
        } else {
            // Without user data, the avatar falls back to a default icon and the user fields are
            // cleared.
            ImageLoader.loadIcon(commentBinding.ivAvatar, 6);
            commentBinding.ivLevel.setVisibility(View.GONE);
            commentBinding.tvNickname.setText("");
            commentBinding.tvSkin.setText("");
            commentBinding.tvSkin.setVisibility(View.GONE);
            commentBinding.llUser.setOnClickListener(null);
        }
        // The skin test and all-comment clicks carry this entry.
        commentBinding.tvSkinTest.setOnClickListener(new PartSkinTestClickListener(this, commentHotListBean));
        commentBinding.llAllComment.setOnClickListener(new PartAllCommentClickListener(this, commentHotListBean));
    }

    private void showNormalComment(CommentHotListBean commentHotListBean) {
        commentBinding.llNormalComment.setVisibility(View.VISIBLE);
        commentBinding.llPartComment.setVisibility(View.GONE);
        // The badge uses the doyen-comment badge before the essence badge, and is hidden when
        // neither applies.
        if (!TextUtils.isEmpty(commentHotListBean.getDoyenComment())) {
            commentBinding.ivBadge.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(commentBinding.ivBadge, R.drawable.icon_youqing_comment);
        } else {
            if (commentHotListBean.getIsEssence() == 1) {
                commentBinding.ivBadge.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(commentBinding.ivBadge, R.drawable.icon_essence_comment);
            } else {
                commentBinding.ivBadge.setVisibility(View.GONE);
            }
        }

        // For a doyen comment the bean itself is rewritten. It is marked youqing, its content is
        // replaced by the doyen text, and a UserInfoBean is built from its flat fields. The code
        // below and the like and reply listeners then read the doyen data.
        if (!TextUtils.isEmpty(commentHotListBean.getDoyenComment())) {
            commentHotListBean.setYouqing(true);
            if (!TextUtils.isEmpty(commentHotListBean.getUserDescz())) {
                commentHotListBean.setSkinResults(commentHotListBean.getUserDescz());
            } else {
                commentHotListBean.setSkinResults(commentHotListBean.getSkinResults());
            }

            commentHotListBean.setContent(commentHotListBean.getDoyenComment());
            CommentHotListBean.UserInfoBean userInfo = new CommentHotListBean.UserInfoBean();
            userInfo.setHeadimgurl(commentHotListBean.getHeadimgurl());
            userInfo.setNickname(commentHotListBean.getNickname());
            userInfo.setLevel(commentHotListBean.getUserLevel());
            userInfo.setId(commentHotListBean.getUserId());
            commentHotListBean.setUserInfo(userInfo);
        }

        // Only ordinary comments show the rating. For youqing comments the rating bar's visibility
        // is left as it was.
        if (!commentHotListBean.isYouqing()) {
            commentBinding.ratingBar.setVisibility(View.VISIBLE);
            commentBinding.ratingBar.setRating(commentHotListBean.getScore());
        }

        commentBinding.tvTime.setText(DateFormatUtils.formatCommentTime(commentHotListBean.getUpdateStamp()));

        // The spec line appears only when the commented goods has a group tag.
        if (commentHotListBean.getGoods() != null && !TextUtils.isEmpty(commentHotListBean.getGoods().getGoodsGroupTag())) {
            commentBinding.tvSpec.setVisibility(View.VISIBLE);
            commentBinding.tvSpec.setText("规格：" + commentHotListBean.getGoods().getGoodsGroupTag());
        } else {
            commentBinding.tvSpec.setVisibility(View.GONE);
        }
        // isLike 1 selects both like views and marks the bean as liked; openReplyDetail forwards
        // that mark.
        if (commentHotListBean.getIsLike() == 1) {
            commentBinding.ivLike.setSelected(true);
            commentBinding.tvLikeNum.setSelected(true);
            commentHotListBean.setCommentLike(true);
        } else {
            commentBinding.ivLike.setSelected(false);
            commentBinding.tvLikeNum.setSelected(false);
            commentHotListBean.setCommentLike(false);
        }

        // Zero counts show placeholder labels, and toggleLike later parses this label.
        if (commentHotListBean.getLikeNum() == 0) {
            commentBinding.tvLikeNum.setText("点赞");
        } else {
            commentBinding.tvLikeNum.setText(String.valueOf(commentHotListBean.getLikeNum()));
        }
        if (commentHotListBean.getCommentNum() == 0) {
            commentBinding.tvReplyNum.setText("回复");
        } else {
            commentBinding.tvReplyNum.setText(String.valueOf(commentHotListBean.getCommentNum()));
        }
        commentBinding.llLike.setOnClickListener(new LikeClickListener(this, commentHotListBean));
        commentBinding.llReply.setOnClickListener(new ReplyClickListener(this, commentHotListBean));
        // The image grid is shown only when the comment has images.
        List<String> commentImages = commentHotListBean.getImagesSrc();
        if (commentImages != null && commentImages.size() > 0) {
            commentBinding.imageGrid.setVisibility(View.VISIBLE);
            commentBinding.imageGrid.setImages(commentImages);
        } else {
            commentBinding.imageGrid.setVisibility(View.GONE);
        }
        commentBinding.tvContent.setText(commentHotListBean.getContent());
        CommentHotListBean.UserInfoBean userInfoBean = commentHotListBean.getUserInfo();
        // Level 2 again wins over role 4 when choosing the badge and the click target.
        if (userInfoBean != null) {
            ImageLoader.displayImage(commentBinding.ivAvatar, userInfoBean.getHeadimgurl() + ImageUrls.IMAGE_SUFFIX);
            commentBinding.tvNickname.setText(userInfoBean.getNickname());
            commentBinding.ivLevel.setVisibility(View.GONE);
            ImageLoader.loadIcon(commentBinding.ivLevel,userInfoBean.getUserLevelImage(), 18,10);
            if (userInfoBean.getLevel() == 2) {
                commentBinding.ivExpert.setVisibility(View.VISIBLE);
                commentBinding.ivKol.setVisibility(View.GONE);
                commentBinding.llUser.setOnClickListener(new ExpertClickListener(this, userInfoBean));
            } else if (userInfoBean.getRole() == 4) {
                commentBinding.ivExpert.setVisibility(View.GONE);
                commentBinding.ivKol.setVisibility(View.VISIBLE);
                commentBinding.llUser.setOnClickListener(new KolClickListener(this, userInfoBean));
            } else {
                commentBinding.ivExpert.setVisibility(View.GONE);
                commentBinding.ivKol.setVisibility(View.GONE);
                commentBinding.llUser.setOnClickListener(null);
            }
        } else {
            ImageLoader.loadIcon(commentBinding.ivAvatar, 6);
            commentBinding.tvNickname.setText("");
            commentBinding.ivLevel.setVisibility(View.GONE);
            commentBinding.llUser.setOnClickListener(null);
        }

        // Uses the same skin text order as the part layout: own description, then derived
        // description, otherwise hidden.
        if (!TextUtils.isEmpty(commentHotListBean.getUserDescz())) {
            commentBinding.tvSkin.setVisibility(View.VISIBLE);
            commentBinding.tvSkin.setText(commentHotListBean.getUserDescz());
        } else {
            String text = LoginChecker.getSkinDesc(commentHotListBean.getSkinResults());
            if (!TextUtils.isEmpty(text)) {
                commentBinding.tvSkin.setVisibility(View.VISIBLE);
                commentBinding.tvSkin.setText(text);
            } else {
                commentBinding.tvSkin.setVisibility(View.GONE);
            }
        }

        commentBinding.tvSkinTest.setOnClickListener(new SkinTestClickListener(this, commentHotListBean));
        commentBinding.llAllComment.setOnClickListener(new AllCommentClickListener(this));

    }

    private void openReplyDetail(CommentHotListBean bean) {
        // When the comment carries its own goods, that goods' image, mid, English title and group
        // tag are used. The title and price capacity always come from this page's goods. Nothing
        // opens before goods loads, but the event is logged either way.
        if (goods != null && bean.getGoods() != null) {
            CommentHotListBean.GoodsCommentBean commentGoods = bean.getGoods();
            ReplyDetailActivity.start(activity, false, commentGoods.getImageSrc(),
                    TextUtils.isEmpty(goods.getTitleCh()) ? goods.getTitleEn() : goods.getTitleCh(), commentGoods.getMid(),
                    bean.getEntityId(), bean.getId(), "goods", bean.isCommentLike(), false, commentGoods.getTitleEn(),
                    commentGoods.getGoodsGroupTag(), false, "", goods.getStandardPriceCapacity(), logThisBean);
        } else {
            if (goods != null) {
                ReplyDetailActivity.start(activity, false, goods.getImageSrc(),
                        TextUtils.isEmpty(goods.getTitleCh()) ? goods.getTitleEn() : goods.getTitleCh(), mid, bean.getEntityId(),
                        bean.getId(), "goods", bean.isCommentLike(), false, goods.getTitleEn(), goods.getGoodsGroupTag(),
                        false, "", goods.getStandardPriceCapacity(), logThisBean);
            }
        }
        EventTracker.onEvent(activity, "Merchandise_Comments", id + "_查看详情");
    }

    private void logClickEvent(String action, CommentHotListBean bean) {
        // Maps an action key to one log event with its own key and target; unknown keys log
        // nothing.
        switch (action) {
            case "go_jiucuo":
                AliyunLogger.log(logThisBean, logBeforeBean, "20190610|80",
                        new AliParBean().setE_key("goods_detail_error"), "goods_error", null);
                break;
            case "go_comment_jubao":
                // Report and reply events convert comment ids with Integer.valueOf, so those ids
                // must be numeric strings.
                AliyunLogger.log(logThisBean, logBeforeBean, "20190610|88",
                        new AliParBean().setE_key("good_comment_report"), "comment_report_page",
                        new AliParBean().setCommentid(Integer.valueOf(bean.getReportId())));
                break;
            case "go_all_composition":
                AliyunLogger.log(logThisBean, logBeforeBean, "20190610|81",
                        new AliParBean().setE_key("goods_detail_more_ingall"), "ingredient_list",
                        new AliParBean().setGoodsid(id).setGoodsmid(mid));
                break;
            case "go_kol":
                if (bean != null && bean.getUserInfo() != null) {
                    AliyunLogger.log(logThisBean, logBeforeBean, "20190610|84",
                            new AliParBean().setE_key("goods_detail_KOLuser"), "user",
                            new AliParBean().setUserid(bean.getUserInfo().getId()));
                }
                break;
            case "go_like_one":
                // The select type is isLike plus one, so isLike 0 logs 1.
                AliyunLogger.log(logThisBean, logBeforeBean, "20190610|85",
                        new AliParBean().setE_key("good_comment_like1").setSelect_type("" + (bean.getIsLike() + 1)));
                break;
            case "go_like_two":
                AliyunLogger.log(logThisBean, logBeforeBean, "20190610|86",
                        new AliParBean().setE_key("good_comment_like2").setSelect_type("" + (bean.getIsLike() + 1)));
                break;
            case "go_comment_reply":
                if (bean != null) {
                    AliyunLogger.log(logThisBean, logBeforeBean, "20190610|87",
                            new AliParBean().setE_key("good_comment_reply"), "reply_detail",
                            new AliParBean().setCommentid(Integer.valueOf(bean.getId())).setCommenttype("goods"));
                }
                break;
            case "go_composition":
                AliyunLogger.log(logThisBean, logBeforeBean, "20190610|70",
                        new AliParBean().setE_key("goods_detail_ingall"), "ingredient_list",
                        new AliParBean().setGoodsid(id).setGoodsmid(mid));
                break;
            case "go_play_composition":
                AliyunLogger.log(logThisBean, logBeforeBean, "20190610|71",
                        new AliParBean().setE_key("goods_detail_ingdou"), "ingredient_list_explain", null);
                break;
            case "go_beian":
                AliyunLogger.log(logThisBean, logBeforeBean, "20190610|83",
                        new AliParBean().setE_key("goods_detail_record"));
                break;
            default:
                break;
        }
    }

    private void showEntityTags(GoodsInfoResultBean goodsInfo) {
        // The tag row is cleared and rebuilt on each call.
        List<EntityProductDetailBean.ResultBean.EntityTag> entityTags = goodsInfo.getEntityTag();
        if (entityTags != null && entityTags.size() > 0) {
            headerDetailBinding.llTagContainer.setVisibility(View.VISIBLE);
            headerDetailBinding.llTags.removeAllViews();
            for (EntityProductDetailBean.ResultBean.EntityTag tag : entityTags) {
                // Tags with empty names are skipped, and tags with id 0 get no click listener.
                if (!TextUtils.isEmpty(tag.getName())) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout textLayout = (LinearLayout) View.inflate(activity, R.layout.layout_text_tag_product, null);
                    params.gravity = Gravity.CENTER;
                    textLayout.setLayoutParams(params);
                    TextView textView = (TextView) textLayout.findViewById(R.id.tv_tag);
                    textView.setTextSize(12);
                    textView.setTextColor(ResourceHelper.getColor(R.color.color_select_skin_tip));
                    ScreenUtils.setMargins(textLayout, true, 0, 10, 0, 0);
                    textView.setText(tag.getName());
                    headerDetailBinding.llTags.addView(textLayout);
                    if (tag.getId() != 0) {
                        textLayout.setOnClickListener(new EntityTagClickListener(this, textLayout, tag));
                    }
                }
            }
        } else {
            // With no tags, the container collapses only when there is no grade; with a grade it
            // stays invisible and keeps its space. This relies on showGrade having run earlier in
            // the load.
            if (TextUtils.isEmpty(gradeStart))
                headerDetailBinding.llTagContainer.setVisibility(View.GONE);
            else
                headerDetailBinding.llTagContainer.setVisibility(View.INVISIBLE);

        }
    }

    private void showSkinMatch(GoodsInfoResultBean goodsInfo) {
        // comment holds the match percent text.
        String comment = goodsInfo.getComment();
        if (TextUtils.isEmpty(comment)) {
            // With no match text, a user who already took the skin test sees nothing; everyone
            // else gets the prompt to test.
            if (LoginChecker.hasSkinTest(false)) {
                headerDetailBinding.llMatch.setVisibility(View.GONE);
            } else {
                headerDetailBinding.llMatch.setVisibility(View.VISIBLE);
                headerDetailBinding.tvMatch.setText("看匹配度");
                TextViewUtils.setBold(headerDetailBinding.tvMatch, false);
                headerDetailBinding.tvMatchLabel.setText("测肤质");
            }
        } else {
            headerDetailBinding.llMatch.setVisibility(View.VISIBLE);
            try {
                // Parses the text before the first percent sign and rounds it: 87.6% shows as 88%,
                // and 99.6% rounds to 100 and shows as 99%. Text with no percent sign, or a
                // non-number before it, throws and falls back to the prompt.
                Double percent = Double.valueOf(comment.substring(0, comment.indexOf("%")));
                if (percent != null) {
                    int rounded = (int) Math.round(percent.doubleValue());
                    String text = String.valueOf(rounded == 100 ? 99 : rounded).replace(".0", "");
                    headerDetailBinding.tvMatch.setText(String.format("%s%%", text));
                    TextViewUtils.setBold(headerDetailBinding.tvMatch, true);
                    headerDetailBinding.tvMatchLabel.setText("肤质匹配");
                } else {
                    headerDetailBinding.tvMatch.setText("看匹配度");
                    TextViewUtils.setBold(headerDetailBinding.tvMatch, false);
                    headerDetailBinding.tvMatchLabel.setText("测肤质");
                }
            } catch (Exception e) {
                headerDetailBinding.tvMatch.setText("看匹配度");
                TextViewUtils.setBold(headerDetailBinding.tvMatch, false);
                headerDetailBinding.tvMatchLabel.setText("测肤质");
            }
        }
        // The click listener is added only when the row is visible.
        if (headerDetailBinding.llMatch.getVisibility() == View.VISIBLE) {
            headerDetailBinding.llMatch.setOnClickListener(new MatchClickListener(this));
        }
    }

    private void showGrade(EntityProductDetailBean.EntityBean entity) {
        // A positive grade is stored as text and shown with the score suffix. Otherwise the row
        // hides and gradeStart keeps its previous value.
        if (entity != null && entity.getGrade() > 0) {
            gradeStart = String.valueOf(entity.getGrade());
            headerDetailBinding.llGrade.setVisibility(View.VISIBLE);
            headerDetailBinding.tvGrade.setText(gradeStart + "分");
            headerDetailBinding.tvGrade.setVisibility(View.VISIBLE);
        } else {
            headerDetailBinding.llGrade.setVisibility(View.GONE);
        }

        // Seeds the collection count that updateCollectionState shows.
        if (entity != null && entity.getLikeNum() > 0) {
            likeNum = entity.getLikeNum();
        } else {
            likeNum = 0;
        }
    }

    private void updateRelation(int type, EntityRelationBean.ResultBean relation) {
        // A null relation changes nothing, and a null score keeps the previous score. Type 0 means
        // the user has not commented yet.
        if (relation != null) {
            if (relation.getScore() != null) {
                relationScore = relation.getScore();
            }
            if (type == 0) {
                bindingView.tvComment.setText("去点评");
                isNewComment = true;
            } else {
                bindingView.tvComment.setText("更新点评");
                isNewComment = false;
            }
        }

    }

    private void shareComment(ShareCommentBean bean) {
        // Needs both goods and a bean. The share info is fetched on the io scheduler and handled
        // on the main thread by ShareCommentSubscriber; the subscription is tracked for release.
        if (goods != null && bean != null) {
            startProgressDialog();
            addSubscription(HttpClient.getService().getShareCommentInfo(bean.getCommentId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ShareCommentSubscriber(this, bean)));
        }
    }

    private void syncSkinAnalysis() {
        // Returns without showing progress when nothing is saved. Otherwise it submits the saved
        // data, and the listener gets the same data back.
        String savedData = SkinAnalysisLoader.getSavedData();
        if (TextUtils.isEmpty(savedData)) {
            return;
        }
        startProgressDialog();
        new SkinAnalysisLoader().submit(savedData, new SkinAnalysisListener(this, savedData));
    }

    private void loadAnalyze(GoodsInfoResultBean goodsInfo) {
        // AnalyzeLoadListener receives the goods info along with the analysis result.
        new AnalyzeLoader().load(new AnalyzeLoadListener(this, goodsInfo));
    }

    private void setCompositionTextColor(int colorId) {
        // Applies one color to all four safety count texts.
        compositionBinding.tvSafetyNum1.setTextColor(ContextCompat.getColor(activity, colorId));
        compositionBinding.tvSafetyNum2.setTextColor(ContextCompat.getColor(activity, colorId));
        compositionBinding.tvSafetyNum3.setTextColor(ContextCompat.getColor(activity, colorId));
        compositionBinding.tvSafetyNum4.setTextColor(ContextCompat.getColor(activity, colorId));
    }

    private void showSafetyDetail(GoodsInfoResultBean.GoodsBean goods) {
        try {
            List<GoodsInfoResultBean.SafetyBean> safetyList = goods.getSafety();
            // A safety score of 0 shows no score and uses the neutral theme style.
            if (goods.getSafetyNum() == 0) {
                compositionBinding.tvSafetyScore.setText("");
                compositionBinding.tvSafetyScore.setVisibility(View.GONE);
                setCompositionTextColor(R.color.practice_no_foucs_text);
                compositionBinding.ivSafetyScore.setBackgroundResource(R.drawable.icon_product_composition_theme);
                compositionBinding.llSafetyScore.setBackgroundResource(R.drawable.bg_product_composition_theme);

                compositionBinding.safetyLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.product_composition_theme_text));
            } else {
                compositionBinding.tvSafetyScore.setText(NumberFormatUtils.formatScore(goods.getSafetyNum()));
                double safetyNum = goods.getSafetyNum();
                // Score bands are: above 0 up to 2 red, above 2 up to 3.5 yellow, anything else
                // green. So 3.5 is yellow and 3.6 is green.
                if (safetyNum > 0 && safetyNum <= 2) {
                    setCompositionTextColor(R.color.product_composition_red_text);
                    compositionBinding.ivSafetyScore.setBackgroundResource(R.drawable.icon_product_composition_red);
                    compositionBinding.llSafetyScore.setBackgroundResource(R.drawable.bg_product_composition_red);
                    compositionBinding.safetyLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.product_composition_red_line));
                } else if (safetyNum > 2 && safetyNum <= 3.5) {
                    setCompositionTextColor(R.color.product_composition_yellow_text);
                    compositionBinding.ivSafetyScore.setBackgroundResource(R.drawable.icon_product_composition_yellow);
                    compositionBinding.llSafetyScore.setBackgroundResource(R.drawable.bg_product_composition_yellow);
                    compositionBinding.safetyLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.product_composition_yellow_line));
                } else {
                    setCompositionTextColor(R.color.product_composition_green_text);
                    compositionBinding.ivSafetyScore.setBackgroundResource(R.drawable.icon_product_composition_green);
                    compositionBinding.llSafetyScore.setBackgroundResource(R.drawable.bg_product_composition_green);
                    compositionBinding.safetyLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.product_composition_green_line));
                }
            }
            // An empty safety list hides the safety block. It also hides the whole composition
            // block when the effect block is already gone, so showEffects must run first.
            if (safetyList == null || safetyList.size() == 0) {
                compositionBinding.llSafety.setVisibility(View.GONE);
                if (compositionBinding.llEffect.getVisibility() == View.GONE)
                    compositionBinding.llComposition.setVisibility(View.GONE);
            } else {
                compositionBinding.llSafety.setVisibility(View.VISIBLE);
                // All four rows are hidden first, then shown for each entry present; the third
                // entry also reveals the fourth row.
                compositionBinding.rlSafety1.setVisibility(View.GONE);
                compositionBinding.rlSafety2.setVisibility(View.GONE);
                compositionBinding.rlSafety3.setVisibility(View.GONE);
                compositionBinding.rlSafety4.setVisibility(View.GONE);
                if (safetyList.size() >= 1) {
                    compositionBinding.rlSafety1.setVisibility(View.VISIBLE);
                    compositionBinding.tvSafetyName1.setText(safetyList.get(0).getName());
                    // Each count is parsed as an integer. A positive count is shown with the unit
                    // and makes the row open that safety id; an empty count or 0 shows none. A
                    // non-numeric count throws, skips the remaining rows and is only printed.
                    if (!TextUtils.isEmpty(safetyList.get(0).getNum()) && Integer.valueOf(safetyList.get(0).getNum()) > 0) {
                        compositionBinding.tvSafetyNum1.setText(String.format("%s种", safetyList.get(0).getNum()));
                        setSafetyClickListener(compositionBinding.rlSafety1, safetyList.get(0).getId());
                    } else {
                        compositionBinding.tvSafetyNum1.setText("无");
                    }
                }
                if (safetyList.size() >= 2) {
                    compositionBinding.rlSafety2.setVisibility(View.VISIBLE);
                    compositionBinding.tvSafetyName2.setText(safetyList.get(1).getName());
                    if (!TextUtils.isEmpty(safetyList.get(1).getNum()) && Integer.valueOf(safetyList.get(1).getNum()) > 0) {
                        compositionBinding.tvSafetyNum2.setText(String.format("%s种", safetyList.get(1).getNum()));
                        setSafetyClickListener(compositionBinding.rlSafety2, safetyList.get(1).getId());
                    } else {
                        compositionBinding.tvSafetyNum2.setText("无");
                    }
                }
                if (safetyList.size() >= 3) {
                    compositionBinding.rlSafety3.setVisibility(View.VISIBLE);
                    compositionBinding.rlSafety4.setVisibility(View.VISIBLE);
                    compositionBinding.tvSafetyName3.setText(safetyList.get(2).getName());
                    if (!TextUtils.isEmpty(safetyList.get(2).getNum()) && Integer.valueOf(safetyList.get(2).getNum()) > 0) {
                        compositionBinding.tvSafetyNum3.setText(String.format("%s种", safetyList.get(2).getNum()));
                        setSafetyClickListener(compositionBinding.rlSafety3, safetyList.get(2).getId());
                    } else {
                        compositionBinding.tvSafetyNum3.setText("无");
                    }
                }
                if (safetyList.size() >= 4) {
                    compositionBinding.tvSafetyName4.setText(safetyList.get(3).getName());
                    if (!TextUtils.isEmpty(safetyList.get(3).getNum()) && Integer.valueOf(safetyList.get(3).getNum()) > 0) {
                        compositionBinding.tvSafetyNum4.setText(String.format("%s种", safetyList.get(3).getNum()));
                        setSafetyClickListener(compositionBinding.rlSafety4, safetyList.get(3).getId());
                    } else {
                        compositionBinding.tvSafetyNum4.setText("无");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void showDataType(GoodsInfoResultBean.GoodsBean goods) {
        // The data type label shows whenever it is present. It opens details only when the record
        // type is not 8 and an approval number exists.
        String dataStr = goods.getDataTypeStr();
        if (!TextUtils.isEmpty(dataStr)) {
            compositionBinding.llDataType.setVisibility(View.VISIBLE);
            compositionBinding.tvDataType.setText(dataStr);
            if (goods.getRecordType() != 8 && !TextUtils.isEmpty(goods.getSdaApprovalNo()))
                compositionBinding.tvDataType.setOnClickListener(new DataTypeClickListener(this, dataStr, goods));
        } else {
            compositionBinding.llDataType.setVisibility(View.GONE);
            compositionBinding.tvDataType.setText("");
        }
    }


    private void showCompareContainer(List<ProductCompareBean> productStacks) {
        // Clears the compare grid and refills it with at most six products, so eight give six.
        // With none, the compare header hides and the empty view shows.
        if (productStacks != null && productStacks.size() > 0) {

            productAdapter.clear();
            if (productStacks.size() >= 6) {
                productAdapter.addAll(productStacks.subList(0, 6));
            } else {
                productAdapter.addAll(productStacks);
            }

            productAdapter.notifyDataSetChanged();

            recommendBinding.llCompare.setOnClickListener(new CompareClickListener(this, productStacks));
            recommendBinding.llCompare.setVisibility(View.VISIBLE);
        } else {
            recommendBinding.llCompare.setVisibility(View.GONE);
            recommendBinding.llEmpty.setVisibility(View.VISIBLE);
        }
    }


    private void showCollocation(List<ProductCompareBean> productStacks) {
        try {
            // The presenter picks the collocation entries. Each page holds two of them, up to
            // three pages, so five entries give three pages.
            List<ProductCompareBean> collocations = presenter.filterCollocation(productStacks);
            if (collocations != null && collocations.size() > 0) {
                // two collocations per page next to the current product, at most three pages
                int pageCount = (int) Math.ceil(collocations.size() / 2.0);
                int totalPage = Math.min(pageCount, 3);
                showPageIndicator(totalPage);
                // A new adapter and paging helper are made on each call. The layout manager shows
                // one row of three per page.
                CompareAdapter adapter = new CompareAdapter(activity, id);
                adapter.setLogBean(logThisBean);
                adapter.setListener(new CollocationItemListener(this));
                final PagingScrollHelper scrollHelper = new PagingScrollHelper();
                HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(1, 3);
                scrollHelper.attachToRecyclerView(collocationBinding.rvCollocation);
                scrollHelper.setOnPageChangeListener(new CollocationPageListener(this));
                collocationBinding.rvCollocation.setLayoutManager(layoutManager);
                scrollHelper.updateLayout();
                scrollHelper.scrollToPosition(0);
                collocationBinding.rvCollocation.setHorizontalScrollBarEnabled(true);
                // At most six collocations are copied. The current-product card P is then inserted
                // at every index divisible by 3 while the list grows. Five entries give P a b P c
                // d P e, three pages. Six entries reach the cap of nine as P a b P c d P e f.
                int collocationMaxSize = Math.min(collocations.size(), 6);
                List<ProductCompareBean> collocationList = new ArrayList<>(collocations).subList(0, collocationMaxSize);

                // the current product leads every page of three
                int maxSize = 9;
                for (int i = 0; i < collocationList.size() && i < maxSize; i++) {
                    if (i % 3 == 0) {
                        ProductCompareBean bean = new ProductCompareBean();
                        // The card uses imageUrl and the header title, so showMainImage must run
                        // before this.
                        bean.setImageSrc(imageUrl);
                        bean.setTitle(headerDetailBinding.tvTitle.getText().toString());
                        collocationList.add(i, bean);
                    }
                }
                adapter.addAll(collocationList);
                collocationBinding.rvCollocation.setAdapter(adapter);

                // The more link receives the full filtered list, not the capped one.
                collocationBinding.tvCollocationMore.setOnClickListener(new CollocationMoreListener(this, collocations));
                collocationBinding.llCollocation.setVisibility(View.VISIBLE);
            } else {
                collocationBinding.llCollocation.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception here is only logged, and the collocation block keeps its current
            // visibility.
            AppLogger.error("rlm", e.getMessage());
        }

    }

    public void showWellChosen(List<TagArticleListItemBean> list) {
        try {
            // A non-empty list builds a vertical article list in the footer; a null or empty list
            // hides the footer.
            if (list != null && list.size() > 0) {
                ArticleAdapter2 adapter = new ArticleAdapter2(false);
                adapter.setThisBean(logThisBean);
                adapter.setBeforeBean(logBeforeBean);
                adapter.setListener(new WellChosenItemListener(this));
                wellChosenBinding.recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                wellChosenBinding.recyclerview.setAdapter(adapter);
                adapter.setList(list);
                wellChosenBinding.tvMore.setOnClickListener(new WellChosenMoreListener(this));
                wellChosenBinding.getRoot().setVisibility(View.VISIBLE);
            } else {
                wellChosenBinding.getRoot().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.error("dkv", e.getMessage());
        }
    }


    private void showMainImage(GoodsInfoResultBean.GoodsBean goods) {
        // imageUrl is stored even when empty. The image is a square 160/375 of the screen width,
        // 460px on a 1080px screen; without a url, a placeholder drawable is loaded at that size.
        String url = goods.getImageSrc();
        imageUrl = url;
        if (!TextUtils.isEmpty(url)) {
            noImage = false;
            ImageLoader.load(headerDetailBinding.ivProduct, url, ScreenUtils.getScreenWidth() * 160 / 375, ScreenUtils.getScreenWidth() * 160 / 375, 4);
        } else {
            ImageLoader.load(headerDetailBinding.ivProduct, R.drawable.image_product_no, ScreenUtils.getScreenWidth() * 160 / 375);
        }

        headerDetailBinding.ivProduct.setOnClickListener(new ProductImageClickListener(this, url, goods));

        // The English name fills the title when the Chinese one is empty, and is also shown as the
        // subtitle whenever it exists.
        String title = TextUtils.isEmpty(goods.getTitleCh()) ? goods.getTitleEn() : goods.getTitleCh();
        headerDetailBinding.tvTitle.setText(title);
        if (TextUtils.isEmpty(goods.getLogoutTag())) {
            headerDetailBinding.tvLogoutTag.setText("");
        } else {
            headerDetailBinding.tvLogoutTag.setText(goods.getLogoutTag());
        }
        if (!TextUtils.isEmpty(goods.getTitleEn())) {
            headerDetailBinding.tvTitleEn.setVisibility(View.VISIBLE);
            headerDetailBinding.tvTitleEn.setText(goods.getTitleEn());
        } else {
            headerDetailBinding.tvTitleEn.setVisibility(View.GONE);
        }

        // Posted so TitleLayoutRunnable runs after the title has been laid out.
        headerDetailBinding.tvTitle.post(new TitleLayoutRunnable(this));

        // Without a reference price, the price row hides when there is no grade, and only clears
        // its text when there is one.
        headerDetailBinding.tvPrice.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(goods.getStandardPriceCapacity())) {
            if (TextUtils.isEmpty(gradeStart)) {
                headerDetailBinding.tvPrice.setVisibility(View.GONE);
            } else {
                headerDetailBinding.tvPrice.setText("");
            }

        } else {
            headerDetailBinding.tvPrice.setText("参考价：" + goods.getStandardPriceCapacity());
        }
    }

    private void showGroupTagData() {
        try {
            // More than one spec name means the goods has specs. Old-style groups show one spec
            // label and write the matching tag into goods; new-style groups show the chip list.
            // One spec or none clears the goods tag and hides both rows.
            List<GoodsGroupTagName> list = goodsInfo.getGoodsGroupTagName();

            if (list != null && list.size()>1){
                isHaveSpecs = true;
                if(goodsInfo.getIsNewGoodsGroup()!=1){
                    headerDetailBinding.llSpecNew.setVisibility(View.GONE);
                    headerDetailBinding.llSpecOld.setVisibility(View.VISIBLE);
                    String groupTag = "";
                    for (int i=0;i<list.size();i++){
                        // Finds the tag whose mid equals the current mid; with no match, both the
                        // label and the goods tag become empty.
                        if (mid.equals(list.get(i).getGoodsMid())){
                            groupTag = list.get(i).getGoodsGroupTag();
                            break;
                        }
                    }
                    headerDetailBinding.tvSpec.setText(groupTag);
                    headerDetailBinding.llSpecOld.setOnClickListener(new SpecClickListener(this, list));
                    goods.setGoodsGroupTag(groupTag);
                }else {
                    headerDetailBinding.llSpecNew.setVisibility(View.VISIBLE);
                    headerDetailBinding.llSpecOld.setVisibility(View.GONE);
                    showGroupTags(list);
                }
            }else {
                goods.setGoodsGroupTag("");
                headerDetailBinding.llSpecOld.setVisibility(View.GONE);
                headerDetailBinding.llSpecNew.setVisibility(View.GONE);
            }


        }catch (Exception e){
            // Any failure, such as a null mid in the comparison, clears the spec tag and hides
            // both spec rows.
            if (goods!=null){
                goods.setGoodsGroupTag("");
            }
            headerDetailBinding.llSpecOld.setVisibility(View.GONE);
            headerDetailBinding.llSpecNew.setVisibility(View.GONE);
            AppLogger.error("showGroupTagData："+e.getMessage());
        }
    }

    private void showGroupTagDialog(List<GoodsGroupTagName> list){
        // Created once with the mid of the first call; the data and the current mid are reset on
        // every show.
        if (groupTagDialog == null) {
            groupTagDialog = new GroupTagDialog(activity,mid, logThisBean);
            groupTagDialog.setListener(new GroupTagSelectListener(this));
        }
        groupTagDialog.setData(list, mid);
        // Sets the bottom sheet peek height to the dialog's reported height before showing it.
        BottomSheetBehavior.from((View) groupTagDialog.getBinding().getRoot().getParent()).setPeekHeight(groupTagDialog.getHeight());

        groupTagDialog.show();
    }
    private void showGroupTags(List<GoodsGroupTagName> list){
        // The count shows the full list size even when the chips stop at ten. For example, 14
        // specs show 14, with ten chips plus a more chip.
        headerDetailBinding.tvSpecCount.setText("" + list.size());
        List<GoodsGroupTagName> showList = new ArrayList<>();
        // more than ten specs end with a "more" item
        if (list.size()>10){
            showList.addAll(list.subList(0,10));
            GoodsGroupTagName item = new GoodsGroupTagName();
            item.setMore(true);
            showList.add(item);
        }else {
            showList = list;
        }
        // Only the first call creates and fills the adapter. The listener and the selected
        // position are updated every time.
        if (groupTagAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            headerDetailBinding.rvSpec.setLayoutManager(manager);
            groupTagAdapter = new GroupTagAdapter();
            groupTagAdapter.addAll(showList);
            headerDetailBinding.rvSpec.setAdapter(groupTagAdapter);
        }
        groupTagAdapter.setListener(new GroupTagItemListener(this, list));

        // Selects the chip of the current mid, or -1 when it is not among the shown chips, such as
        // a spec beyond the first ten.
        boolean flag = false;
        for (int i=0;i<showList.size();i++){
            if (mid.equals(showList.get(i).getGoodsMid())){
                groupTagAdapter.setCurrentPosition(i);
                flag = true;
                break;
            }
        }
        if (!flag){
            groupTagAdapter.setCurrentPosition(-1);
        }

        // Both the all link and the count open from the full list.
        headerDetailBinding.llSpecAll.setOnClickListener(new SpecAllClickListener(this, list));
        headerDetailBinding.tvSpecCount.setOnClickListener(new SpecCountClickListener(this, list));

    }

    @Override
    public void loadGoodsSuccess(boolean isRefresh, EntityProductDetailBean.ResultBean bean) {
        // A null bean is ignored, which leaves any progress dialog open. A missing or empty
        // payload shows the error view.
        if (bean != null) {
            stopProgressDialog();
            // Saves the analysis detail once, on the first successful load after an analysis
            // launch.
            if (isAnalyze) {
                AnalyzeHelper.saveAnalyze(analyzeDetail, "goods_detail");
                isAnalyze = false;
            }
            if (!TextUtils.isEmpty(bean.getEntityInfoString())) {
                // Both strings are decoded by JsonCodec and then parsed. The entity is applied
                // first, so gradeStart is known before the tag and price rows are laid out.
                String goodsJson = JsonCodec.decrypt(bean.getEntityInfoString());
                String entityJson = JsonCodec.decrypt(bean.getEntityString());
                GoodsInfoResultBean result = null;
                if (!TextUtils.isEmpty(goodsJson)) {
                    result = JsonCodec.fromJson(goodsJson, GoodsInfoResultBean.class);
                }
                if (!TextUtils.isEmpty(entityJson)) {
                    showGrade(JsonCodec.fromJson(entityJson, EntityProductDetailBean.EntityBean.class));
                }
                if (result != null) {
                    goodsInfo = result;
                    goods = goodsInfo.getGoods();
                    // The host is told about the load before the sections are filled.
                    activity.onDetailLoaded();
                    if (goods != null) {
                        AppLogger.error("----beanGoods: " + goods.toString());
                        // id switches to the loaded goods id here, so later logs and links use it.
                        id = String.valueOf(goods.getId());
                        // Order matters: group tags set isHaveSpecs before the comments load, the
                        // main image sets imageUrl and the title before showCollocation, and
                        // showSafety fills the effect block before the safety block.
                        showBrand(goods);
                        showGroupTagData();
                        showProductInfo();
                        showMainImage(goods);
                        showRank(goods);
                        showDataType(goods);
                        showSafety(goods);
                        updateCollectionState(false);
                    } else {
                        // With no goods part the error view shows, but the tags, match, comments,
                        // analysis and later sections still run on goodsInfo.
                        showError();
                    }
                    showEntityTags(goodsInfo);
                    showSkinMatch(goodsInfo);
                    // Comments load with the spec flag just computed.
                    presenter.loadComments(isHaveSpecs, mid);
                    loadAnalyze(goodsInfo);
                    updateRelation(bean.getStateComment(), bean.getAction());
                    // Buy channels show only when the channel list is non-empty; otherwise the buy
                    // block hides.
                    EntityProductDetailBean.ResultBean.EntityAdCpsBean entityAdCps = goodsInfo.getEntityAdCps();
                    if (entityAdCps != null && entityAdCps.getEntityAdCpsChannel() != null
                            && entityAdCps.getEntityAdCpsChannel().size() > 0) {
                        showCpsChannels(entityAdCps.getId(), entityAdCps.getEntityAdCpsChannel());
                    } else {
                        buyBinding.llBuy.setVisibility(View.GONE);
                    }
                    showCollocation(goodsInfo.getCollocation());
                    showCompareContainer(goodsInfo.getCompare());
                    showWellChosen(bean.getArticleList());
                } else {
                    showError();
                }
            } else {
                showError();
            }
        }
    }

    private void showRank(GoodsInfoResultBean.GoodsBean goods) {
        // A top-rank record is shown as one sentence built from the formatted list time, the
        // category and the position, and opens through RankClickListener. Without a record, the
        // row hides.
        GoodsInfoResultBean.GoodsBean.GoodsRankBean goodsRank = goods.getGoodsRankTop();
        if (goodsRank != null) {
            headerDetailBinding.llRank.setVisibility(View.VISIBLE);
            String formatDate = DateFormatUtils.formatListTime(goodsRank.getListTime());
            String text = MessageFormat.format("入选{0}{1}榜第{2}名", formatDate, goodsRank.getCategoryName(), goodsRank.getSortNum());
            headerDetailBinding.tvRank.setText(text);
            headerDetailBinding.llRank.setOnClickListener(new RankClickListener(this, goodsRank));
        } else {
            headerDetailBinding.llRank.setVisibility(View.GONE);
        }
    }

    /**
     * 更新收集状态
     *
     * @param collect
     */
    private void updateCollectionState(boolean collect) {
        // Does nothing before goods loads. With collect true, an uncollected goods is marked
        // collected and the count rises by one, for example from 5 to 6; an already collected
        // goods keeps its count. With false, it only repaints from the stored state.
        if (goods == null)
            return;
        if (collect) {
            if (goods.getUserCollectionType() != 1) {
                likeNum++;
            }
        }
        if (collect) {
            goods.setUserCollectionType(1);
        }
        if (goods.getUserCollectionType() == 1) {
            bindingView.tvCollect.setTextColor(ContextCompat.getColor(activity, R.color.color_theme));
            bindingView.ivCollect.setImageResource(R.drawable.icon_product_collection_checked);
        } else {
            bindingView.tvCollect.setTextColor(ContextCompat.getColor(activity, R.color.gray_2));
            bindingView.ivCollect.setImageResource(R.drawable.icon_product_collection);
        }

        // A positive count replaces the label; at 0 the label reads collected or collect.
        if (likeNum > 0) {
            bindingView.tvCollect.setText(NumberFormatUtils.formatCount(String.valueOf(likeNum)));
        } else {
            if (goods.getUserCollectionType() == 1) {
                bindingView.tvCollect.setText("已收藏");
            } else {
                bindingView.tvCollect.setText("收藏");
            }

        }
    }

    private void showBrand(GoodsInfoResultBean.GoodsBean goods) {
        // A brand id of 0 hides the brand row. Otherwise the row is offset by the status bar
        // height plus 53dp.
        if (goods.getBrandId() != 0) {
            ScreenUtils.setMargins(headerDetailBinding.llBrand, false, ScreenUtils.dip2px(activity, 15),
                    0,
                    StatusBarUtil.getStatusBarHeight(activity) + ScreenUtils.dip2px(activity, 53), 0);
            headerDetailBinding.llBrand.setVisibility(View.VISIBLE);
            boolean showBrandText = false;
            // showBrandText is true only when a logo was loaded; without a logo, the brand name
            // gets its own margins.
            if (!TextUtils.isEmpty(goods.getBrandImageSrc())) {
                headerDetailBinding.ivBrand.setVisibility(View.VISIBLE);
                ImageLoader.load(activity, headerDetailBinding.ivBrand, goods.getBrandImageSrc(), 28, 28);
                showBrandText = true;
            } else {
                headerDetailBinding.ivBrand.setVisibility(View.GONE);
                showBrandText = false;
            }

            if (!TextUtils.isEmpty(goods.getBrandName())) {
                if (!showBrandText) {
                    ScreenUtils.setMargins(headerDetailBinding.tvBrand, true, 15, 15, 7, 7);
                }
                headerDetailBinding.tvBrand.setVisibility(View.VISIBLE);
                headerDetailBinding.tvBrand.setText(goods.getBrandName());
            } else {
                headerDetailBinding.tvBrand.setVisibility(View.GONE);
            }
            headerDetailBinding.llBrand.setOnClickListener(new BrandClickListener(this, goods));
        } else {
            headerDetailBinding.llBrand.setVisibility(View.GONE);
        }
    }

    private void showSafety(GoodsInfoResultBean.GoodsBean goods) {
        // When both lists are empty, the empty composition view shows and the product info row
        // also hides; otherwise the composition block shows.
        List<GoodsInfoResultBean.SafetyBean> safetyList = goods.getSafety();
        ArrayList<EffectBean> effectList = presenter.getEffectList(goods);
        if (safetyList == null || safetyList.size() == 0) {
            if (effectList == null || effectList.size() == 0) {
                compositionBinding.llCompositionEmpty.setVisibility(View.VISIBLE);
                compositionBinding.llComposition.setVisibility(View.GONE);

                headerDetailBinding.llProductInfo.setVisibility(View.GONE);
            } else {
                compositionBinding.llComposition.setVisibility(View.VISIBLE);
                compositionBinding.llCompositionEmpty.setVisibility(View.GONE);
            }
        } else {
            compositionBinding.llComposition.setVisibility(View.VISIBLE);
            compositionBinding.llCompositionEmpty.setVisibility(View.GONE);
        }
        compositionBinding.llComposition.setVisibility(View.VISIBLE);
        // Product type 1 with source type 11 titles the block as main ingredients; every other
        // goods uses the all-ingredients title.
        if (goods.getProductType() == 1 && goods.getSourceType() == 11) {
            compositionBinding.tvCompositionTitle.setText("主要成分");
        } else {
            compositionBinding.tvCompositionTitle.setText("全部成分");
        }

        // Runs layout, then effects, then safety, because showSafetyDetail reads the effect
        // block's visibility that showEffects sets.
        layoutCompositionViews();

        showEffects(goods);

        showSafetyDetail(goods);
    }

    private void layoutCompositionViews() {
        // Places the columns as fractions of a 316-unit design over the screen width minus 59dp,
        // with a 7dp gap. On a 900px base, names sit at 242, counts at 609, count texts at 193 and
        // divider lines at 546.
        int screenWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(activity, 59);

        int width = ScreenUtils.dip2px(activity, 7);
        ScreenUtils.setMargins(compositionBinding.llEffectNameColumn, false, screenWidth * 85 / 316, 0, width, 0);
        ScreenUtils.setMargins(compositionBinding.llSafetyNameColumn, false, screenWidth * 85 / 316, 0, width, 0);
        ScreenUtils.setMargins(compositionBinding.llEffectNumColumn, false, screenWidth * 214 / 316, 0, 0, width);
        ScreenUtils.setMargins(compositionBinding.llSafetyNumColumn, false, screenWidth * 214 / 316, 0, 0, width);
        ScreenUtils.setMargins(compositionBinding.tvEffectNum1, false, screenWidth * 68 / 316, 0, 0, 0);
        ScreenUtils.setMargins(compositionBinding.tvSafetyNum1, false, screenWidth * 68 / 316, 0, 0, 0);
        ScreenUtils.setMargins(compositionBinding.tvEffectNum3, false, screenWidth * 68 / 316, 0, 0, 0);
        ScreenUtils.setMargins(compositionBinding.tvSafetyNum3, false, screenWidth * 68 / 316, 0, 0, 0);
        ScreenUtils.setMargins(compositionBinding.tvEffectNum2, false, screenWidth * 68 / 316, 0, 0, 0);
        ScreenUtils.setMargins(compositionBinding.tvSafetyNum2, false, screenWidth * 68 / 316, 0, 0, 0);
        ScreenUtils.setMargins(compositionBinding.tvEffectNum4, false, screenWidth * 68 / 316, 0, 0, 0);
        ScreenUtils.setMargins(compositionBinding.tvSafetyNum4, false, screenWidth * 68 / 316, 0, 0, 0);
        ScreenUtils.setMargins(compositionBinding.effectLine, false, screenWidth * 192 / 316, 0, 0, width);
        ScreenUtils.setMargins(compositionBinding.safetyLine, false, screenWidth * 192 / 316, 0, 0, width);


    }

    private void showEffects(GoodsInfoResultBean.GoodsBean goods) {
        try {
            // A non-empty effect list shows its count and rows; category 2 goods use the
            // soap-aware binding. Exceptions, such as a null list, are logged and leave the block
            // as it was.
            ArrayList<EffectBean> effectList = presenter.getEffectList(goods);
            if (effectList.size() > 0) {
                compositionBinding.llEffect.setVisibility(View.VISIBLE);
                compositionBinding.tvEffectCount.setText(effectList.size() + "种");
                showCompositionItems(effectList.size());
                if (goods != null && goods.getCategoryCateId() == 2) {
                    bindEffectListWithSafe(effectList);
                } else {
                    bindEffectList(effectList);
                }
            } else {
                compositionBinding.llEffect.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.error("rlm", e.getMessage());
        }
    }

    private void showCompositionItems(int effectSize) {
        // All four rows are hidden, then one is shown per effect up to four, so six effects show
        // four rows. Three effects also reveal the fourth row.
        List<View> layouts = new ArrayList<>(4);
        layouts.add(compositionBinding.rlEffect1);
        layouts.add(compositionBinding.rlEffect2);
        layouts.add(compositionBinding.rlEffect3);
        layouts.add(compositionBinding.rlEffect4);
        compositionBinding.rlEffect1.setVisibility(View.GONE);
        compositionBinding.rlEffect2.setVisibility(View.GONE);
        compositionBinding.rlEffect3.setVisibility(View.GONE);
        compositionBinding.rlEffect4.setVisibility(View.GONE);
        for (int i = 0; i < effectSize; i++) {
            if (i <= 3) {
                layouts.get(i).setVisibility(View.VISIBLE);
            }
        }
        if (effectSize == 3) {
            compositionBinding.rlEffect4.setVisibility(View.VISIBLE);
        }
    }

    private void bindEffectList(ArrayList<EffectBean> effectList) {
        // Each of the first four effects fills one row with its name, minus the ingredient word,
        // and its main-composition count. A row opens its effect only when that count is positive;
        // otherwise it reads none.
        if (effectList.size() > 0) {
            if (effectList.size() >= 1) {
                compositionBinding.tvEffectName1.setText(stripIngredientSuffix(effectList.get(0).getDisplayName()));
                List<CompositionBean> mainCompositionList = effectList.get(0).getDwbMainComposition();
                if (mainCompositionList != null && mainCompositionList.size() > 0) {
                    compositionBinding.tvEffectNum1.setText(mainCompositionList.size() + "种");
                    setEffectClickListener(compositionBinding.rlEffect1, effectList.get(0).getId());
                } else {
                    compositionBinding.tvEffectNum1.setText("无");
                }
            }

            if (effectList.size() >= 2) {
                compositionBinding.tvEffectName2.setText(stripIngredientSuffix(effectList.get(1).getDisplayName()));
                List<CompositionBean> mainCompositionList = effectList.get(1).getDwbMainComposition();
                if (mainCompositionList != null && mainCompositionList.size() > 0) {
                    compositionBinding.tvEffectNum2.setText(mainCompositionList.size() + "种");
                    setEffectClickListener(compositionBinding.rlEffect2, effectList.get(1).getId());
                } else {
                    compositionBinding.tvEffectNum2.setText("无");
                }
            }

            if (effectList.size() >= 3) {
                compositionBinding.tvEffectName3.setText(stripIngredientSuffix(effectList.get(2).getDisplayName()));
                List<CompositionBean> mainCompositionList = effectList.get(2).getDwbMainComposition();
                if (mainCompositionList != null && mainCompositionList.size() > 0) {
                    compositionBinding.tvEffectNum3.setText(mainCompositionList.size() + "种");
                    setEffectClickListener(compositionBinding.rlEffect3, effectList.get(2).getId());
                } else {
                    compositionBinding.tvEffectNum3.setText("无");
                }
            }

            if (effectList.size() >= 4) {
                compositionBinding.tvEffectName4.setText(stripIngredientSuffix(effectList.get(3).getDisplayName()));
                List<CompositionBean> mainCompositionList = effectList.get(3).getDwbMainComposition();
                if (mainCompositionList != null && mainCompositionList.size() > 0) {
                    compositionBinding.tvEffectNum4.setText(mainCompositionList.size() + "种");
                    setEffectClickListener(compositionBinding.rlEffect4, effectList.get(3).getId());
                } else {
                    compositionBinding.tvEffectNum4.setText("无");
                }
            }
        }
    }

    private void bindEffectListWithSafe(ArrayList<EffectBean> effectList) {
        // The last shown entry is checked against the soap-base name. If it matches, its row gets
        // a short soap label and a count. If not, a no-soap row without a count follows it, or
        // replaces the fourth row when four or more effects fill every row. A row opens its effect
        // only when its count text is not none.
        String text = "";
        // With one effect that is not soap base, row 1 shows that effect and row 2 shows the
        // no-soap text.
        if (effectList.size() == 1) {
            if (CONTAIN_SKIN_BASE_INGREDIENT.equals(effectList.get(0).getDisplayName())) {
                text = compositionCountText(effectList.get(0).getDwbMainComposition());
                compositionBinding.tvEffectNum1.setText(text);
                compositionBinding.tvEffectName1.setText("含有皂基");
            } else {
                text = "不含有皂基";
                compositionBinding.tvEffectName1.setText(stripIngredientSuffix(effectList.get(0).getDisplayName()));
                compositionBinding.tvEffectNum1.setText(compositionCountText(effectList.get(0).getDwbMainComposition()));
                compositionBinding.rlEffect2.setVisibility(View.VISIBLE);
                compositionBinding.tvEffectName2.setText(text);
                compositionBinding.tvEffectNum2.setVisibility(View.GONE);
            }
            if (!"无".equals(compositionCountText(effectList.get(0).getDwbMainComposition()))) {
                setEffectClickListener(compositionBinding.rlEffect1, effectList.get(0).getId());
            }
        }
        // With two effects and the second not soap base, rows 1 and 2 show both effects, row 3
        // shows the no-soap text, and row 4 is also made visible.
        if (effectList.size() == 2) {
            compositionBinding.tvEffectName1.setText(stripIngredientSuffix(effectList.get(0).getDisplayName()));
            compositionBinding.tvEffectNum1.setText(compositionCountText(effectList.get(0).getDwbMainComposition()));
            if (!"无".equals(compositionCountText(effectList.get(0).getDwbMainComposition()))) {
                setEffectClickListener(compositionBinding.rlEffect1, effectList.get(0).getId());
            }
            if (CONTAIN_SKIN_BASE_INGREDIENT.equals(effectList.get(1).getDisplayName())) {
                compositionBinding.tvEffectNum2.setText(compositionCountText(effectList.get(1).getDwbMainComposition()));
                compositionBinding.tvEffectName2.setText("含有皂基");
            } else {
                text = "不含有皂基";
                compositionBinding.tvEffectName2.setText(stripIngredientSuffix(effectList.get(1).getDisplayName()));
                compositionBinding.tvEffectNum2.setText(compositionCountText(effectList.get(1).getDwbMainComposition()));
                compositionBinding.rlEffect3.setVisibility(View.VISIBLE);
                compositionBinding.tvEffectName3.setText(text);
                compositionBinding.tvEffectNum3.setVisibility(View.GONE);
                compositionBinding.rlEffect4.setVisibility(View.VISIBLE);
            }
            if (!"无".equals(compositionCountText(effectList.get(1).getDwbMainComposition()))) {
                setEffectClickListener(compositionBinding.rlEffect2, effectList.get(1).getId());
            }
        }
        // With three effects, the first two fill rows 1 and 2. The third makes row 3 either soap,
        // or that effect followed by a no-soap row 4.
        if (effectList.size() == 3) {
            compositionBinding.tvEffectName1.setText(stripIngredientSuffix(effectList.get(0).getDisplayName()));
            compositionBinding.tvEffectNum1.setText(compositionCountText(effectList.get(0).getDwbMainComposition()));
            if (!"无".equals(compositionCountText(effectList.get(0).getDwbMainComposition()))) {
                setEffectClickListener(compositionBinding.rlEffect1, effectList.get(0).getId());
            }
            compositionBinding.tvEffectName2.setText(stripIngredientSuffix(effectList.get(1).getDisplayName()));
            compositionBinding.tvEffectNum2.setText(compositionCountText(effectList.get(1).getDwbMainComposition()));
            if (!"无".equals(compositionCountText(effectList.get(1).getDwbMainComposition()))) {
                setEffectClickListener(compositionBinding.rlEffect2, effectList.get(1).getId());
            }
            if (CONTAIN_SKIN_BASE_INGREDIENT.equals(effectList.get(2).getDisplayName())) {
                compositionBinding.tvEffectName3.setText("含有皂基");
                compositionBinding.tvEffectNum3.setText(compositionCountText(effectList.get(2).getDwbMainComposition()));
            } else {
                text = "不含有皂基";
                compositionBinding.tvEffectName3.setText(stripIngredientSuffix(effectList.get(2).getDisplayName()));
                compositionBinding.tvEffectNum3.setText(compositionCountText(effectList.get(2).getDwbMainComposition()));
                compositionBinding.rlEffect4.setVisibility(View.VISIBLE);
                compositionBinding.tvEffectName4.setText(text);
                compositionBinding.tvEffectNum4.setVisibility(View.GONE);
            }
            if (!"无".equals(compositionCountText(effectList.get(2).getDwbMainComposition()))) {
                setEffectClickListener(compositionBinding.rlEffect3, effectList.get(2).getId());
            }
        }
        // With four or more, rows 1 to 3 show the first three effects. With exactly four, row 4
        // shows soap, or the no-soap text in place of the fourth name.
        if (effectList.size() >= 4) {
            compositionBinding.tvEffectName1.setText(stripIngredientSuffix(effectList.get(0).getDisplayName()));
            compositionBinding.tvEffectNum1.setText(compositionCountText(effectList.get(0).getDwbMainComposition()));
            if (!"无".equals(compositionCountText(effectList.get(0).getDwbMainComposition()))) {
                setEffectClickListener(compositionBinding.rlEffect1, effectList.get(0).getId());
            }
            compositionBinding.tvEffectName2.setText(stripIngredientSuffix(effectList.get(1).getDisplayName()));
            compositionBinding.tvEffectNum2.setText(compositionCountText(effectList.get(1).getDwbMainComposition()));
            if (!"无".equals(compositionCountText(effectList.get(1).getDwbMainComposition()))) {
                setEffectClickListener(compositionBinding.rlEffect2, effectList.get(1).getId());
            }
            compositionBinding.tvEffectName3.setText(stripIngredientSuffix(effectList.get(2).getDisplayName()));
            compositionBinding.tvEffectNum3.setText(compositionCountText(effectList.get(2).getDwbMainComposition()));
            if (!"无".equals(compositionCountText(effectList.get(2).getDwbMainComposition()))) {
                setEffectClickListener(compositionBinding.rlEffect3, effectList.get(2).getId());
            }
            if (effectList.size() == 4) {
                if (CONTAIN_SKIN_BASE_INGREDIENT.equals(effectList.get(3).getDisplayName())) {
                    compositionBinding.tvEffectNum4.setText(compositionCountText(effectList.get(3).getDwbMainComposition()));
                    compositionBinding.tvEffectName4.setText("含有皂基");
                } else {
                    text = "不含有皂基";
                    compositionBinding.tvEffectName4.setText(text);
                    compositionBinding.tvEffectNum4.setVisibility(View.GONE);
                }
                if (!"无".equals(compositionCountText(effectList.get(3).getDwbMainComposition()))) {
                    setEffectClickListener(compositionBinding.rlEffect4, effectList.get(3).getId());
                }

            } else if (effectList.size() > 4) {
                // With more than four, row 4 reflects the last entry, such as the sixth of six,
                // and always opens it whatever its count.
                int index = effectList.size() - 1;
                if (CONTAIN_SKIN_BASE_INGREDIENT.equals(effectList.get(index).getDisplayName())) {
                    compositionBinding.tvEffectNum4.setText(compositionCountText(effectList.get(index).getDwbMainComposition()));
                    compositionBinding.tvEffectNum4.setVisibility(View.VISIBLE);
                    compositionBinding.tvEffectName4.setText("含有皂基");
                } else {
                    text = "不含有皂基";
                    compositionBinding.tvEffectName4.setText(text);
                    compositionBinding.tvEffectNum4.setVisibility(View.GONE);
                }
                setEffectClickListener(compositionBinding.rlEffect4, effectList.get(index).getId());
            }
        }
    }

    /**
     * A row click passes this fragment and the effect id; setSafetyClickListener does the same
     * with a safety id.
     */
    private void setEffectClickListener(RelativeLayout layout, int effectId) {
        layout.setOnClickListener(new EffectClickListener(this, effectId));
    }

    private void setSafetyClickListener(RelativeLayout layout, int safetyId) {
        layout.setOnClickListener(new SafetyClickListener(this, safetyId));
    }

    private void showPageIndicator(int total) {
        // Rebuilds the dots: one per page with 10px side margins, the first selected and drawn
        // with the selected image. Three pages give three dots.
        collocationBinding.llIndicator.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 10, 0);

        dotViews = new ImageView[total];
        for (int i = 0; i < total; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.purple_circle_unselect);
            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }

            // 将小圆点放到数组中
            dotViews[i] = imageView;

            // 默认 选中第一张图片
            dotViews[0].setImageResource(R.drawable.purple_circle_selected);

            collocationBinding.llIndicator.addView(imageView);
        }
    }

    @Override
    public void onLoadSuccess() {
        showContentView();
        stopProgressDialog();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void loadGoodsError() {
        showError();
    }

    @Override
    public void hideLayout(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    private void showShareDialogFromView(View shareView) {
        // Progress shows before the share dialog renders the view. The listener is set after show
        // and receives the same view.
        startProgressDialog();
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(shareView, id, mid);
        shareDialog.setListener(new ShareDialogListener(this, shareView));
    }

    private String compositionCountText(List<CompositionBean> list) {
        // Three entries give 3 with the unit; null or empty gives none. Callers compare against
        // this none text to decide whether a row is clickable.
        if (list != null && list.size() > 0) {
            return list.size() + "种";
        }
        return "无";
    }

    private String formatCountText(String count) {
        // An empty count or 0 gives none; any other text is returned with the unit, so 5 gives 5
        // with the unit.
        if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
            return count + "种";
        }
        return "无";
    }

    private String stripIngredientSuffix(String text) {
        // Removes every occurrence of the ingredient word, so CONTAIN_SKIN_BASE_INGREDIENT loses
        // its last two characters. Null or empty text is returned unchanged.
        if (!TextUtils.isEmpty(text) && text.contains("成分")) {
            return text.replace("成分", "");
        }
        return text;
    }

    private void showCopyPopup()
    {
        // Created once. Its copy action logs, copies the trimmed title and closes the popup.
        if (copyPopup == null) {
            copyPopup = new CopyPopup(activity);
            copyPopup.setOnCopyListener(() -> {
                AliyunLogger.log(logThisBean, logBeforeBean,"20190610|67",
                        new AliParBean().setE_key("goods_detail_copy"),
                        "goods_detail",
                        new AliParBean().setGoodsid(id).setGoodsmid(mid));
                ClipboardHelper.copy(headerDetailBinding.tvTitle.getText().toString().trim());
                copyPopup.dismiss();
            });
        }
        if (!copyPopup.isShowing()) {
            // Drops down from the title, shifted right by half of the title width minus 60dp and
            // lifted by 42dp plus the title height so it sits above the title. At 3x density with
            // a 600px title, the x offset is 210.
            copyPopup.showAsDropDown(headerDetailBinding.tvTitle, (headerDetailBinding.tvTitle.getWidth() - ScreenUtils.dip2px(activity, 60)) / 2, -(ScreenUtils.dip2px(activity, 42) + headerDetailBinding.tvTitle.getHeight()));
        }
    }

}
