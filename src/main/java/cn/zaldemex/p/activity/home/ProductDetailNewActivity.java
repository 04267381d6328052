/*
 * Shows one product's detail page as a single list: header views stacked above a three-column grid
 * of related products. onCreate first reads the intent, then builds the headers and the list, and
 * only then asks ProductDetailPresenter for the detail. The presenter answers through the
 * ProductDetailView2 callbacks. onProductDetailLoaded decrypts and parses the product, stores it
 * in goodsInfo and runs the header binders in a set order. Later callbacks fill in comments,
 * expert comments and share data. The fields goodsInfo, isHaveSpecs, canComment, relationScore,
 * total and imgShow are shared by every entry into the comment screens. RxBus listeners react to
 * comments sent elsewhere, share requests, close and reload signals, and every subscription goes
 * to addSubscription.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.HeaderCollocationBinding;
import cn.zaldemex.p.databinding.HeaderDarenCommentBinding;
import cn.zaldemex.p.databinding.HeaderProductBuyBinding;
import cn.zaldemex.p.databinding.HeaderProductCommentBinding;
import cn.zaldemex.p.databinding.HeaderProductCompositionBinding;
import cn.zaldemex.p.databinding.HeaderProductDetailOneBinding;
import cn.zaldemex.p.databinding.HeaderProductRecommendBinding;
import cn.zaldemex.p.databinding.ProductDetailBinding2;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.activity.practice.KolDetailActivity;
import cn.zaldemex.p.activity.practice.ReplyDetailActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.activity.skin.JubaoActivity;
import cn.zaldemex.app.adapter.CpsChannelAdapter;
import cn.zaldemex.app.adapter.DarenCommentAdapter;
import cn.zaldemex.app.adapter.MatchProductAdapter;
import cn.zaldemex.app.adapter.ProductCompareAdapter;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.app.CryptoUtil;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.callback.CommentCallback;
import cn.zaldemex.p.contract.view.ProductDetailView2;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.CompositionBean;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.TopDialogBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AllEffectListBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.BandDescribeBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.CommentShareBean;
import cn.zaldemex.p.bean.newbean.CpsChannelBean;
import cn.zaldemex.p.bean.newbean.EffectBean;
import cn.zaldemex.p.bean.newbean.EntityProductDetailBean;
import cn.zaldemex.p.bean.newbean.EntityRelationBean;
import cn.zaldemex.p.bean.newbean.GoodsGroupTagName;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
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
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.presenter.ProductDetailPresenter;
import cn.zaldemex.p.presenter.ProductDetailPresenter2;
import cn.zaldemex.p.http.HttpClient;
import cn.zaldemex.p.http.cache.CacheManager;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.AboutPopup;
import cn.zaldemex.p.popu.CommonDialog;
import cn.zaldemex.p.popu.CopyPopup;
import cn.zaldemex.p.popu.MatchPopup;
import cn.zaldemex.p.popu.ReportPopup;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.p.popu.ShareCommentPopup;
import cn.zaldemex.p.popu.SkinPlanPopup;
import cn.zaldemex.p.popu.SpecsPopup;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.ItemEventCallback;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.view.SpaceItemDecoration;
import cn.zaldemex.p.view.CollectFavPopup;
import cn.zaldemex.p.view.dialogfragment.BottomMenuDialog;
import cn.zaldemex.p.view.dialogfragment.CommentDialog;
import cn.zaldemex.p.view.dialogfragment.CommentDialog.CommentDialogCallback;
import cn.zaldemex.p.view.horizontalpage.HorizontalPageLayoutManager;
import cn.zaldemex.p.view.horizontalpage.PagingScrollHelper;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.p.view.viewbigimage.ViewBigImageActivity;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.baidu.mobstat.StatService;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.Subscriber;
import rx.functions.Action1;

public class ProductDetailNewActivity extends BaseLoadActivity<ProductDetailBinding2>  implements TabLayout.BaseOnTabSelectedListener, ProductDetailView2 {
    /**
     * Display name the server gives the soap-base effect entry; the category-2 effect binder
     * compares each slot's name with it using String.equals, so the text must match the server
     * exactly. When a slot holds this entry it shows a short soap-base label with no count.
     */
    public static final String mouldBaseLabel = "含有皂基成分";//另一个为“不含有皂基”
    /**
     * Second product key from the intent. It goes to the presenter, the spec, collect and plan
     * popups, the share URL and the reply screens. Share events on the bus are matched against it.
     */
    private String mid;
    /**
     * Product id from the intent. It goes to the adapters, the log beans and the comment screens.
     * Opening the report screen parses it with Integer.valueOf, so there it must hold a decimal
     * integer.
     */
    private String id;
    private boolean isComment = false;
    /**
     * True only for the analysis launches. It picks the shared analyze bean in parseIntentExtras,
     * and onProductDetailLoaded clears it after recording once, so onRetry and bus reloads do not
     * record the visit again.
     */
    private boolean isAnalyze;
    private ProductDetailPresenter presenter;
    private HeaderProductDetailOneBinding headerOneBinding;
    private HeaderProductCompositionBinding compositionBinding;
    private HeaderProductBuyBinding buyBinding;
    private HeaderProductCommentBinding commentBinding;
    private HeaderProductRecommendBinding recommendBinding;
    private HeaderCollocationBinding collocationBinding;
    private HeaderDarenCommentBinding darenBinding;
    /**
     * Product info parsed from the last successful detail load. It is null before the first
     * response and after onDestroy. Most click paths test it first, because the user can tap
     * before the request returns.
     */
    private GoodsInfoResultBean goodsInfo;
    private ProductCompareAdapter productAdapter;
    /**
     * Running vertical scroll total that drives the title-bar fade. The back-to-top button resets
     * it to 0.
     */
    private int scrollDistance;
    private boolean isScrollLocked = false;
    private SharePopup2 shareDialog;
    private SpecsPopup specsPopup;
    /**
     * Set when the server lists more than one spec group. It adds the "this product" comment tag,
     * moves the same-skin tag from position 1 to 2, and is passed to loadSpecs and to the comment
     * list bean.
     */
    private boolean isHaveSpecs = false;
    private int fromPageId;
    /**
     * Product image URL kept by bindGoodsInfo. bindCollocation copies it onto the current-product
     * cards at the start of each page, so bindGoodsInfo has to run before it.
     */
    private String imageUrl;
    private boolean isImageMissing = true;
    private String adUrl;
    /**
     * One dot per pairing page, built by initPageIndicators and recoloured by the page-change
     * listener in bindCollocation.
     */
    private ImageView[] pageIndicators;
    private CopyPopup copyPopup;
    /**
     * Key passed to UserUtils.getCompositionText. While it is empty, every composition summary
     * sent to the list screens stays an empty string.
     */
    private String cpsType = "";
    /**
     * Comment total from the last onCommentsLoaded, handed to the comment list as text.
     */
    private Integer total;
    private Integer likeNum = 0;
    /**
     * Set to false by bindRelation or by a matching sent-comment event. From then on the edit
     * button asks before opening the update screen, and the comment list is opened in update mode.
     */
    private boolean canComment=true;//是否可以进去评论，默认可以
    private int page = 1;
    private MatchPopup matchPopup;
    private AboutPopup aboutPopup;
    /**
     * Image flag from onCommentsLoaded. The value 1 adds the "with images" tag, and the flag is
     * forwarded to the comment list.
     */
    private int imgShow;
    /**
     * The user's own score from the relation data, forwarded to the write-comment and comment-list
     * screens. It stays 0 when the server sends no score.
     */
    private int relationScore=0;
    /**
     * Set when a target in the comment share popup is tapped. onResume then dismisses that popup
     * and clears the flag.
     */
    private boolean isShareClicked=false;
    private GridLayoutManager gridLayoutManager;
    /**
     * Product grade as text, set by bindGrade and sent with the product message on bus code 15. It
     * stays empty while the grade is 0.
     */
    private String gradeStart="";
    /**
     * Time the intent was read. It is passed to the write-comment screen, and bus code 22 share
     * events are accepted only when their systime equals this exact value.
     */
    private long loadStartTime;
    private ShareCommentPopup sharePopup;
    /**
     * Bean passed to loadDetail by onCreate and onRetry. For analysis launches it is replaced with
     * the bean held by AnalyticsHelper.
     */
    private AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();

    /**
     * The call order matters. parseIntentExtras creates the presenter and reads id, which
     * initRecyclerView hands to the adapter. initView adds the headers that initHeaderViews
     * inflated. So the detail request starts only after every view it fills exists. The bus
     * listeners are registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_new);
        initStatusBar();
        setTitle("产品详情");
        parseIntentExtras();
        initHeaderViews();
        initRecyclerView();
        initView();
        presenter.loadDetail(analyzeDetail,true);
        registerRxEvents();
    }
    private void initStatusBar() {
        // Transparent status bar with dark icons and a white navigation bar at 0.9 alpha. Content
        // draws under the status bar, which is why initView pushes the title row and tabs down by
        // the status-bar height.
        ImmersionBar.with(this).transparentStatusBar().navigationBarEnable(true).navigationBarColor(R.color.colorWhite).navigationBarAlpha(0.9f).statusBarDarkFont(true, 0.2f).init();
    }
    private void parseIntentExtras() {
        // With a null intent every key keeps its default value, but the presenter below is still
        // created, with a null mid.
        if(getIntent()!=null){
            mid = getIntent().getStringExtra("mid");
            id = getIntent().getStringExtra("id");
            isComment = getIntent().getBooleanExtra("isComment", false);
            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
            fromPageId = getIntent().getIntExtra("fromPageId", 0);
            // Ad URL for the goods_details slot of this product id.
            adUrl = AdManager.getAdUrl("goods_details", id);
            // The analyze detail is taken from AnalyticsHelper only when the screen was launched
            // for analysis. Otherwise the empty bean from the field initializer is used.
            if (isAnalyze) {
                analyzeDetail = AnalyticsHelper.getAnalyzeDetail();
            }

            // The caller's log bean arrives as a Serializable extra. secondLogBean then describes
            // this page with both ids, and it is passed to every later log call and child screen.
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            secondLogBean.setPage_id("goods_detail").setPage_par(new AliParBean().setGoodsid(id).setGoodsmid(mid));

            loadStartTime = System.currentTimeMillis();
        }
        // Created outside the null check, so presenter is never null when onCreate calls
        // loadDetail right after.
        presenter = new ProductDetailPresenter(mid, this);

    }
    /**
     * 初始化顶部视图
     */
    private void initHeaderViews() {
        // Records the page visit before any view is built.
        AnalyticsHelper.trackPage("产品详情页");

        // Every header is inflated with no parent and not attached, because initView later adds
        // each root to the list as a header view.
        headerOneBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.header_product_detail_new_one, null, false);
        compositionBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.header_product_composition, null, false);
        buyBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.header_product_buy, null, false);
        commentBinding =
                DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.header_product_detail_comment, null, false);
        recommendBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.head_product_recommend, null, false);
        darenBinding =
                DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_product_detail_daren_comment, null,
                        false);
        collocationBinding =
                DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_product_detail_collocation, null,
                        false);
        // Headers and their inner lists are made unfocusable, so the outer list is not scrolled to
        // a focused child when the nested lists lay out.
        disableFocus(headerOneBinding.getRoot());
        disableFocus(compositionBinding.getRoot());
        disableFocus(buyBinding.getRoot());
        disableFocus(buyBinding.rvCps);
        disableFocus(commentBinding.getRoot());
        disableFocus(commentBinding.getRoot());
        disableFocus(darenBinding.getRoot());
        disableFocus(darenBinding.rvDaren);
        disableFocus(collocationBinding.getRoot());
        disableFocus(collocationBinding.rvCollocation);
    }

    private void disableFocus(View view) {
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }
    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Paging and pull refresh are off. The page is one fixed list of headers followed by at
        // most six related products.
        contentBinding.recyclerView.setLoadingMoreEnabled(false);
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        // Three columns lay out the related products that bindAboutList supplies later.
        gridLayoutManager = new GridLayoutManager(this, 3);
        contentBinding.recyclerView.setLayoutManager(gridLayoutManager);
        //适配器
        productAdapter = new ProductCompareAdapter(id, secondLogBean, logBean);
        contentBinding.recyclerView.setAdapter(productAdapter);
    }
    private void initView() {

        // The title background starts fully transparent, and the scroll listener fades it in.
        contentBinding.viewTitleBg.setAlpha(0);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        //设置相关容器的距离
        LinearLayout.LayoutParams layoutParams1 =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        statusBarHeight);
        layoutParams1.topMargin = 1;
        contentBinding.viewStatusBar.setLayoutParams(layoutParams1);
        //为顶部按钮设置边距
        ScreenUtils.setMargins(contentBinding.ivBack, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setMargins(contentBinding.ivShare, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setMargins(contentBinding.ivMore, false, 0, 0, statusBarHeight, 0);
        contentBinding.ivMore.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                showMoreMenu();
            }
        });
        // Four tabs: ingredients, reviews, pairing and recommended. The first is selected before
        // it is added, so it starts active.
        String[] tabTitles = new String[] {"成分", "点评", "搭配", "推荐" };
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = contentBinding.tabLayout.newTab();
            tab.setText(tabTitles[i]);
            if (i == 0) {
                tab.select();
            }
            contentBinding.tabLayout.addTab(tab);
        }
        //重定义margin
        ScreenUtils.setMargins(contentBinding.tabLayout, false, 0, 0,
                statusBarHeight + ScreenUtils.dip2px(this, 44), 0);

        contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Each dy is added to the absolute value of the running total. For example, 100
                // scrolled down by 50 becomes 150.
                scrollDistance = Math.abs(scrollDistance) + dy;
                //监听滑动的条件
                //当滑动距离大于0 && 滑动距离小于750的时候，按监听变化
                //当滑动距离大于750的时候，按所顶部的颜色来显示
                if (isScrollLocked
                        || Math.abs(scrollDistance) < 0
                        || Math.abs(scrollDistance) > 750) {
                    contentBinding.viewTitleBg.setAlpha(1);
                    contentBinding.ivBackTop.setVisibility(View.VISIBLE);
                } else {
                    float alpha = Math.abs(scrollDistance) * 1.0f / 750;
                    contentBinding.viewTitleBg.setAlpha(alpha);
                    contentBinding.ivBackTop.setVisibility(View.GONE);
                }
            }
        });
        contentBinding.tabLayout.addOnTabSelectedListener(this);
        RelativeLayout lineLayout = (RelativeLayout) View.inflate(this, R.layout.headerview_topic_line, null);
        //添加顶部头
        contentBinding.recyclerView.addHeaderView(lineLayout);
        contentBinding.recyclerView.addHeaderView(headerOneBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(compositionBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(buyBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(darenBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(commentBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(collocationBinding.getRoot());
        contentBinding.recyclerView.addHeaderView(recommendBinding.getRoot());
        // The header background keeps a 375:288 ratio to screen width. On a 1080px screen its
        // height is 1080*288/375 = 829 after integer division.
        ViewGroup.LayoutParams vlp2 = headerOneBinding.ivHeaderBg.getLayoutParams();
        vlp2.width = ScreenUtils.getScreenWidth();
        vlp2.height = (ScreenUtils.getScreenWidth() * 288) / 375;
        headerOneBinding.ivHeaderBg.setLayoutParams(vlp2);
        // Listeners are attached once the bindings exist. Several of them act only after goodsInfo
        // has loaded.
        setClickListeners();
    }
    /**
     * Builds the four-item menu: full ingredient list, comments, error report and share. Titles
     * and icons pair by index, and the switch below depends on the same order, so all three must
     * change together.
     */
    private void showMoreMenu() {
        List<TopDialogBean> dataList = new ArrayList<>();
        String[] titles = {"全成分表", "点评", "纠错", "分享" };
        Integer[] icons = new Integer[] {
                R.drawable.icon_product_inci, R.drawable.icon_product_comment_white, R.drawable.icon_product_erro,
                R.drawable.icon_product_share_white
        };
        for (int i = 0; i < titles.length; i++) {
            TopDialogBean dialogBean = new TopDialogBean();
            dialogBean.setTitle(titles[i]);
            dialogBean.setDrawableId(icons[i]);
            dataList.add(dialogBean);
        }
        BottomMenuDialog.newInstance().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                switch (position) {
                    case 0: {//全成分表
                        ProductDetailNewActivity.this.handleEventClick("go_all_composition", null);
                        // Composition descriptions are loaded first. The summary is filled only
                        // when cpsType is set and at least one description arrives; otherwise the
                        // list screen gets an empty summary.
                        presenter.loadComposition(new ProductDetailPresenter2.CompositionCallback() {
                            @Override
                            public void onCompositionLoaded(List<InitInfo.CompositionDescBean> data) {
                                // Saves composition data when the cached goods info lacks it,
                                // before the list screen opens.
                                checkComposition();
                                String summary = "";
                                if (!TextUtils.isEmpty(cpsType) && data != null
                                        && data.size() > 0) {
                                    summary = UserUtils.getCompositionText(data.get(0), cpsType);
                                }
                                AllEffectListBean allEffectListBean = new AllEffectListBean();
                                allEffectListBean.setAllEffectDes(summary);
                                allEffectListBean.setAllEffect(true);
                                allEffectListBean.setProductId(id);
                                ProductCompositionListActivity.start(ProductDetailNewActivity.this,
                                        allEffectListBean, secondLogBean);
                            }
                        });
                    }
                    break;
                    case 1: {
                        // The comments item opens the comment list on start tab 0.
                        AliyunLogger.log(ProductDetailNewActivity.this.secondLogBean, logBean,"20190610_405",new AliParBean().setE_key("goods_more_com"),"all_comment_page",new AliParBean().setTagid(0));
                        ProductDetailNewActivity.this.openCommentList(0);
                    }
                    break;
                    case 2: {
                        // Reporting needs login. It also expects goodsInfo to be loaded and id to
                        // parse as an integer, because the title and Integer.valueOf are read
                        // here.
                        if (UserUtils.isLogin(ProductDetailNewActivity.this.getActivity())) {
                            ProductDetailNewActivity.this.handleEventClick("go_jiucuo", null);
                            // Two ways into the report screen: one also receives the page log
                            // bean, the other does not.
                            if (secondLogBean != null) {
                                JubaoActivity.start(
                                        ProductDetailNewActivity.this.getActivity(),
                                        "goods",
                                        1,
                                        TextUtils.isEmpty(ProductDetailNewActivity.this.goodsInfo.getTitleCh()) ? goodsInfo.getTitleEn()
                                                : goodsInfo.getTitleCh(),
                                        Integer.valueOf(ProductDetailNewActivity.this.id).intValue(),
                                        secondLogBean);
                            } else {
                                JubaoActivity.startLegacy(
                                        ProductDetailNewActivity.this.getActivity(),
                                        "goods",
                                        1,
                                        TextUtils.isEmpty(ProductDetailNewActivity.this.goodsInfo.getTitleCh()) ? goodsInfo.getTitleEn()
                                                : goodsInfo.getTitleCh(),
                                        Integer.valueOf(ProductDetailNewActivity.this.id).intValue());
                            }
                        }
                    }

                    break;
                    case 3: {
                        // Share from the menu passes type 1 for logging.
                        showAnalyzeDialog(1);
                    }
                    break;
                    default:
                        break;
                }
            }
        }).show(this, dataList);


    }
    /**
     * 点击弹出分享框
     */
    private void showAnalyzeDialog(int type) {
        // Does nothing until the product has loaded. The popup and its listener are created on the
        // first call; later calls only show it again. The listener therefore keeps the type passed
        // on that first call.
        if (goodsInfo != null) {
            if (shareDialog == null) {
                shareDialog = new SharePopup2(ProductDetailNewActivity.this);
                shareDialog.setShareTypeListener(new SharePopup2.ShareTypeListener() {

                    @Override
                    public void onShareTypeSelected(int type1) {
                        // The log map is built from the entry type and the chosen target, loading
                        // is shown, and loadDetailAt is called with the target. onShareInfo later
                        // passes a ShareInfoBean to this same popup.
                        HashMap<String, AliParBean> params = AliLogMapBuilder.buildShareMap(type, type1, 3);
                        AliyunLogger.log(secondLogBean, logBean, AliyunLogParams.getEventId(params),
                                AliyunLogParams.getEventParams(params),null,null);
                        showLoading();
                        presenter.loadDetailAt(new AnalyzeDetailBean(), false, type1);
                    }
                });
            }

            shareDialog.show();

        }
    }
    /**
     * Maps action names from the menu and comment adapters to log calls, and ignores unknown
     * names. go_comment_jubao and the two like actions read fields of comment directly, so callers
     * must pass a non-null comment for them.
     */
    private void handleEventClick(String eventName, CommentHotListBean comment) {
        switch (eventName) {
            case "go_jiucuo":
                AliyunLogger.log(secondLogBean, logBean, "20190610|80", new AliParBean().setE_key("goods_detail_error"),"goods_error",null);
                break;
            case "go_comment_jubao":
                //点评举报
                AliyunLogger.log(secondLogBean, logBean, "20190610|88", new AliParBean().setE_key("good_comment_report"),"comment_report_page",new AliParBean().setCommentid(comment.getReportId()));
                break;
            case "go_all_composition":
                AliyunLogger.log(secondLogBean, logBean, "20190610|81", new AliParBean().setE_key("goods_detail_more_ingall"),"ingredient_list",new AliParBean().setGoodsid(id).setGoodsmid(mid));
                break;
            case "go_kol":
                if(comment!=null&&comment.getUserInfo()!=null){
                    AliyunLogger.log(secondLogBean, logBean, "20190610|84", new AliParBean().setE_key("goods_detail_KOLuser"),"user",new AliParBean().setUserid(comment.getUserInfo().getId()));
                }
                break;
            case "go_like_one":
                // select_type is isLike plus one, as text: an isLike of 0 logs "1" and 1 logs "2".
                AliyunLogger.log(secondLogBean, logBean, "20190610|85", new AliParBean().setE_key("good_comment_like1").setSelect_type((comment.getIsLike() + 1) + ""));
                break;
            case "go_like_two":
                AliyunLogger.log(secondLogBean, logBean, "20190610|86", new AliParBean().setE_key("good_comment_like2").setSelect_type((comment.getIsLike() + 1) + ""));
                break;
            case "go_comment_reply":
                if (comment != null)
                    AliyunLogger.log(secondLogBean, logBean, "20190610|87", new AliParBean().setE_key("good_comment_reply"),"reply_detail",new AliParBean().setCommentid(comment.getId()).setCommenttype("goods"));
                break;
            case "go_composition":
                AliyunLogger.log(secondLogBean, logBean, "20190610|70", new AliParBean().setE_key("goods_detail_ingall"),"ingredient_list",new AliParBean().setGoodsid(id).setGoodsmid(mid));

                break;
            case "go_play_composition":
                AliyunLogger.log(secondLogBean, logBean, "20190610|71", new AliParBean().setE_key("goods_detail_ingdou"),"ingredient_list_explain",null);
                break;
            case "go_beian":
                AliyunLogger.log(secondLogBean, logBean, "20190610|83",new AliParBean().setE_key("goods_detail_record"));
                break;
        }
    }
    /**
     * 去点评/已经评过则确认后更新点评
     */
    private void onEditCommentClick() {
        // Needs login. When canComment is true it opens the write screen, but only once goodsInfo
        // exists. Otherwise it asks for confirmation and opens the update screen. The title falls
        // back to the English name when the Chinese one is empty.
        if (UserUtils.isLogin(this)) {
            if (canComment) {
                if (goodsInfo != null) {
                    AliyunLogger.log(secondLogBean, logBean, "20190610|76", new AliParBean().setE_key("goods_detail_edit_comment"),"edit_goods_comment",new AliParBean().setGoodsmid(goodsInfo.getMid()).setGoodsid(goodsInfo.getId()+""));
                    // loadStartTime goes along so that a share event coming back from that screen
                    // passes the systime check in the bus-22 listener.
                    AllCommentActivity.startCommentActivityWithTime(
                            ProductDetailNewActivity.this,
                            goodsInfo.getId(), //商品id
                            "goods",
                            goodsInfo.getImageSrc(),
                            TextUtils.isEmpty(goodsInfo.getTitleCh()) ? goodsInfo.getTitleEn() : goodsInfo.getTitleCh(),
                            null,
                            relationScore,
                            true,
                            goodsInfo.getMid(),
                            goodsInfo.getAlias(),
                            goodsInfo.getGoodsGroupTag(),
                            secondLogBean,
                            loadStartTime);
                    EventTracker.onEvent(ProductDetailNewActivity.this, "Merchandise_Create_Comments", id + "_进入评论");

                }
            } else {
                // Asks the user to confirm updating an existing comment. The update screen gets id
                // rather than goodsInfo.getId().
                DialogUtils.showConfirmDialog(contentBinding.tvEditComment, "你已经评论过了哦～确定要更新评论吗？", "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (goodsInfo != null) {
                            AliyunLogger.log(secondLogBean, logBean, "20190610|76", new AliParBean().setE_key("goods_detail_edit_comment"),"edit_goods_comment",new AliParBean().setGoodsmid(goodsInfo.getMid()).setGoodsid(goodsInfo.getId()+""));
                            AllCommentActivity.startUpdateActivity(
                                    ProductDetailNewActivity.this,
                                    id, //商品id
                                    goodsInfo.getImageSrc(),
                                    TextUtils.isEmpty(goodsInfo.getTitleCh()) ? goodsInfo.getTitleEn() : goodsInfo.getTitleCh(),
                                    goodsInfo.getAlias(),
                                    goodsInfo.getGoodsGroupTag(),
                                    "goods",
                                    secondLogBean);
                            EventTracker.onEvent(ProductDetailNewActivity.this, "Merchandise_Create_Comments", id + "_进入评论");
                        }
                    }
                });
            }
        }
    }
    public void setClickListeners() {
        contentBinding.tvEditComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点评弹框跳转
                onEditCommentClick();
            }
        });
        contentBinding.llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourite event is counted even without login; the dialog opens only after
                // the login check passes.
                EventTracker.onEvent(v.getContext(), "Merchandise_Fav", id);
                if (UserUtils.isLogin(ProductDetailNewActivity.this)) {
                    //收藏弹框跳转
                    showCollectDialog(v);
                }
            }
        });
        contentBinding.llBottomComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliyunLogger.log(secondLogBean, logBean, "20190610_450", new AliParBean().setE_key("goods_comment2"),"all_comment_page",new AliParBean().setTagid(0));
                ProductDetailNewActivity.this.openCommentList(0);
            }
        });
        contentBinding.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bottom share logs as type 2, the top icon as type 0 and the menu item as type 1.
                ProductDetailNewActivity.this.showAnalyzeDialog(2);
            }
        });
        //回到顶部
        contentBinding.ivBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //到顶
                gridLayoutManager.scrollToPosition(0);
                contentBinding.viewTitleBg.setAlpha(0);
                contentBinding.tabLayout.setVisibility(View.GONE);
                isScrollLocked = false;
                scrollDistance = 0;
                contentBinding.ivBackTop.setVisibility(View.GONE);
            }
        });
        contentBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentBinding.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailNewActivity.this.showAnalyzeDialog(0);
            }
        });
        compositionBinding.tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the filing number, production country, company and English company name,
                // writing 无 for any empty field. The dialog is shown first and its custom view is
                // set afterwards.
                if(goodsInfo!=null){
                    View inflate = LayoutInflater.from(ProductDetailNewActivity.this).inflate(R.layout.view_dialog_product_record, null);
                    TextView tvWenhao=(TextView) inflate.findViewById(R.id.tv_wenhao);
                    TextView tvAddress=(TextView) inflate.findViewById(R.id.tv_address);
                    TextView tvQiye=(TextView) inflate.findViewById(R.id.tv_qiye);
                    TextView tvQiyeEn=(TextView) inflate.findViewById(R.id.tv_qiye_en);
                    tvWenhao.setText(TextUtils.isEmpty(goodsInfo.getSdaApprovalNo())?"无":goodsInfo.getSdaApprovalNo());
                    tvAddress.setText(TextUtils.isEmpty(goodsInfo.getSdaProductionCountry())?"无":goodsInfo.getSdaProductionCountry());
                    tvQiye.setText(TextUtils.isEmpty(goodsInfo.getCompany())?"无":goodsInfo.getCompany());
                    tvQiyeEn.setText(TextUtils.isEmpty(goodsInfo.getCompanyEnglish())?"无":goodsInfo.getCompanyEnglish());
                    CommonDialog dialog=new CommonDialog(ProductDetailNewActivity.this);
                    dialog.show();
                    dialog.setCustomView(inflate);
                }
            }
        });
        //头上
        headerOneBinding.tvCommentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliyunLogger.log(secondLogBean, logBean, "20190610_452", new AliParBean().setE_key("goods_comment3"),"all_comment_page",new AliParBean().setTagid(0));
                ProductDetailNewActivity.this.openCommentList(0);
            }
        });
        //复制
        headerOneBinding.tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false marks the long press as not consumed.
                ProductDetailNewActivity.this.showCopyPopup();
                return false;
            }
        });
        // The ingredient block's three links all log Merchandise_Ingredient with suffix _0. The
        // first opens the ingredient list; the other two open the effect list with the same
        // all-effects bean.
        compositionBinding.llAllComposition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllEffectListBean allEffectListBean = new AllEffectListBean();
                allEffectListBean.setAllEffect(true);
                allEffectListBean.setProductId(id);

                ProductCompositionListActivity.start(ProductDetailNewActivity.this,
                        allEffectListBean, secondLogBean);
                EventTracker.onEvent(v.getContext(), "Merchandise_Ingredient", id + "_0");
            }
        });
        compositionBinding.llAllEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllEffectListBean allEffectListBean = new AllEffectListBean();
                allEffectListBean.setAllEffect(true);
                allEffectListBean.setProductId(id);
                AllEffectListActivity.start(ProductDetailNewActivity.this, allEffectListBean, secondLogBean);
                EventTracker.onEvent(v.getContext(), "Merchandise_Ingredient", id + "_0");
            }
        });
        compositionBinding.ivSafetyLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllEffectListBean allEffectListBean = new AllEffectListBean();
                allEffectListBean.setAllEffect(true);
                allEffectListBean.setProductId(id);
                AllEffectListActivity.start(ProductDetailNewActivity.this, allEffectListBean, secondLogBean);
                EventTracker.onEvent(v.getContext(), "Merchandise_Ingredient", id + "_0");
            }
        });
    }
    /**
     * 收藏========显示收藏
     */
    private void showCollectDialog(View view) {
        // Loading stays up until the popup calls onDismissLoading. A collect result with a
        // positive count, or a chosen plan with positive likes, updates likeNum; a count of 0
        // leaves it unchanged. Popup subscriptions are handed to the base class through
        // addSubscription.
        showLoading();
        CollectFavPopup collectPopup = new CollectFavPopup();
        collectPopup.show(view, id, mid);
        collectPopup.setCallback(new CollectFavPopup.CollectCallback() {
            @Override
            public void onCollected(int likeCount, String id) {
                AliyunLogger.log(secondLogBean, logBean, "20190610|75", new AliParBean().setE_key("goods_detail_colle").setE_id(id));
                if (likeCount > 0) {
                    likeNum = likeCount;
                    refreshLikeCount();
                }
            }

            @Override
            public void onPlanRequested() {
                // The plan popup is opened from inside the collect popup, anchored on the same
                // view with the same ids.
                SkinPlanPopup planPopup = new SkinPlanPopup(true);
                planPopup.show(view, id, mid);
                planPopup.setCallback(new SkinPlanPopup.CollectPlanCallback() {
                    @Override
                    public void onPlanSelected(MySkinPlanListBean mySkinPlanListBean) {

                        if (mySkinPlanListBean != null)
                            AliyunLogger.log(secondLogBean, logBean, "20190610|75", new AliParBean().setE_key("goods_detail_colle").setE_id(mySkinPlanListBean.getId()));
                        if (mySkinPlanListBean != null && mySkinPlanListBean.getLikeNum() > 0) {
                            likeNum = mySkinPlanListBean.getLikeNum();
                            refreshLikeCount();
                        }
                    }

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        addSubscription(subscription);
                    }
                });
            }

            @Override
            public void onDismissLoading() {
                hideLoading();
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }
        });
    }
    private void refreshLikeCount() {

    }
    private void bindGoodsState(GoodsInfoResultBean bean, boolean refresh) {

    }
    private void showCopyPopup() {
        // The popup and its copy listener are built once and reused. A tap copies the title text
        // as currently shown, then dismisses.
        if (copyPopup == null) {
            copyPopup = new CopyPopup(this);
            copyPopup.setOnCopyListener(() -> {
                AliyunLogger.log(secondLogBean, logBean, "20190610|67", new AliParBean().setE_key("goods_detail_copy"),"goods_detail",new AliParBean().setGoodsid(id).setGoodsmid(mid));
                KeyboardUtils.copyToClipboard(headerOneBinding.tvTitle.getText().toString());
                copyPopup.dismiss();
            });
        }

        if (!copyPopup.isShowing()) {
            // Offsets are relative to the title's lower-left corner. x = (title width − 60dp)/2
            // centres a 60dp span; y = −(42dp + title height) lifts the popup above the title. At
            // 3x density with a 600px title: x = (600−180)/2 = 210 and y = −(126 + height).
            copyPopup.showAsDropDown(headerOneBinding.tvTitle,
                    (headerOneBinding.tvTitle.getWidth() - ScreenUtils.dip2px(this, 60)) / 2,
                    -(ScreenUtils.dip2px(this, 42) + headerOneBinding.tvTitle.getHeight()));
        }
    }
    /**
     * Every subscription goes through addSubscription. Bus code 4 closes the page, 16 answers with
     * a product message on code 15, 0 reloads the detail, 22 shows the comment share popup, and 18
     * reacts to a comment sent for a product.
     */
    private void registerRxEvents() {
        addSubscription(RxBus.getInstance().observe(4, RxBusBaseMessage.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onMessage((RxBusBaseMessage) o);
            }

            public void onMessage(RxBusBaseMessage rxBusBaseMessage) {
                finish();
            }
        }));
        addSubscription(RxBus.getInstance().observe(16, RxBusBaseMessage.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onMessage((RxBusBaseMessage) o);
            }

            public void onMessage(RxBusBaseMessage rxBusBaseMessage) {
                sendProductMessage();
            }
        }));

        addSubscription(RxBus.getInstance().observe(0, RxBusBaseMessage.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onMessage((RxBusBaseMessage) o);
            }

            public void onMessage(RxBusBaseMessage rxBusBaseMessage) {
                // Reloads with a new empty bean and false, where onCreate and onRetry pass
                // analyzeDetail and true.
                presenter.loadDetail(new AnalyzeDetailBean(),false);

            }
        }));
        addSubscription(RxBus.getInstance().observe(22, ShareCommentBean.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                onShareMessage((ShareCommentBean) o);
            }

            public void onShareMessage(ShareCommentBean shareCommentBean) {
                // Accepts only events whose product id equals this mid and whose systime equals
                // loadStartTime. Shares meant for other screens are ignored.
                if(!TextUtils.isEmpty(shareCommentBean.getShareProductId())&&shareCommentBean.getShareProductId().equals(mid)&&loadStartTime==shareCommentBean.getSystime())
                    ProductDetailNewActivity.this.shareComment(shareCommentBean);
            }
        }));
        addSubscription(RxBus.getInstance().observe(18, RxSendCommentBean.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                onSendComment((RxSendCommentBean) o);
            }

            public void onSendComment(RxSendCommentBean m) {
                // Events from source types other than goods are dropped, and so are events whose
                // sender id differs from this product id. Only then is the button switched to
                // update mode.
                if(m!=null&&!"goods".equals(m.getFromType())){
                    return;
                }
                if(!(m.getCommentHotListBean().getSendId()+"").equals(id)){
                    return;
                }
                contentBinding.tvEditComment.setText("更新点评");
                canComment=false;
                //不管是字段修改了还是新增都向后台请求数据
                presenter.loadSpecs(isHaveSpecs,mid);
            }
        }));

    }
    /**
     * Posts on code 15 even before the product loads; the message then carries no fields. Once
     * loaded it carries mid, grade text, image and the title, with the English title used when the
     * Chinese one is empty.
     */
    private void sendProductMessage() {
        RxBusBaseMessage m=new RxBusBaseMessage();
        if(goodsInfo!=null){
            m.setMid(mid);
            m.setGradeStart(gradeStart);
            m.setImagesrc(goodsInfo.getImageSrc());
            m.setTitle(TextUtils.isEmpty(goodsInfo.getTitleCh())?goodsInfo.getTitleEn():goodsInfo.getTitleCh());
        }
        RxBus.getInstance().post(15,m);
    }
    /**
     * 分享点评
     */
    private void shareComment(final ShareCommentBean messageBean) {
        // Needs both the product and the event. Shows loading, fetches the comment's share data on
        // the io scheduler and handles it on the main thread. onCompleted and onError both hide
        // loading, and only a response with ret 0 opens the popup.
        if (goodsInfo != null && messageBean != null) {
            showLoading();
            addSubscription(HttpClient.ApiClient.getApiService().getCommentShare(messageBean.getCommentId())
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
                                ShareCommentBean shareBean = new ShareCommentBean();
                                shareBean.setImageUrl(goodsInfo.getImageSrc());
                                shareBean.setGoodsTitle(TextUtils.isEmpty(goodsInfo.getTitleCh()) ? goodsInfo.getTitleEn() : goodsInfo.getTitleCh());
                                shareBean.setGoodsTitleEn(goodsInfo.getAlias());
                                shareBean.setGrade(messageBean.getGrade());
                                shareBean.setCommentContent(messageBean.getCommentContent());
                                shareBean.setShareProductId(id);
                                // The share link is the product share URL for mid plus the comment
                                // query. For comment 42 it ends in ?comment_id=42.
                                shareBean.setShareProductUrl(AppConstants.getProductShareUrl(mid) + "?comment_id=" + messageBean.getCommentId());
                                // A new popup is built for each share and replaces the field, so
                                // onResume dismisses the most recent one.
                                sharePopup = new ShareCommentPopup(ProductDetailNewActivity.this, shareBean);
                                if (!sharePopup.isShowing()) {
                                    sharePopup.showAtLocation(contentBinding.recyclerView, Gravity.BOTTOM, 0, 0);
                                }
                                sharePopup.setOnShareClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isShareClicked=true;
                                    }
                                });
                            }
                        }
                    }));
        }
    }
    /**
     * Adds i dots with 10px side margins to the pairing indicator row. Dot 0 starts selected with
     * the filled image; the others start unfilled.
     */
    private void initPageIndicators(int i) {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(10, 0, 10, 0);
        pageIndicators = new ImageView[i];
        for (int j = 0; j < i; j++) {
            ImageView view = new ImageView(this);
            view.setLayoutParams(mParams);
            view.setImageResource(R.drawable.purple_circle_unselect);
            if (j == 0) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
            pageIndicators[j] = view;
            pageIndicators[0].setImageResource(R.drawable.purple_circle_selected);
            collocationBinding.llIndicator.addView(view);
        }
    }

    @Override
    protected void showLoadingView() {
        // Inflates the stub once with the product loading layout. Later calls only make the kept
        // view visible.
        if (loadingView == null) {
            ViewStub viewStub = (ViewStub) findView(R.id.vs_loading);
            viewStub.setLayoutResource(R.layout.layout_loading_view_product_new);
            loadingView = viewStub.inflate();
        }

        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The base back button is hidden; this screen uses ivBack, which finishes the page.
     */
    @Override
    protected void setupBackButton(LinearLayout backButton) {
        super.setupBackButton(backButton);
        backButton.setVisibility(View.GONE);
    }
    @Override
    public void onLoadFailed() {
        showErrorView();
    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    @Override
    public void onLoadFinished() {

        showContent();
        hideLoading();

    }
    /**
     * 交给父类管理订阅
     */
    @Override
    public void onSubscribe(Subscription subscription) {

        // The presenter's subscriptions are handed to the base class through addSubscription.
        addSubscription(subscription);
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onStateReset() {

    }
    @Override
    public void onRefreshEnd() {

    }
    @Override
    public void onNewCommentsLoaded(boolean b, NewProductCommentBean bean) {

    }
    /**
     * Both entity strings arrive encrypted; they are decrypted and parsed into the goods info and
     * an entity bean that carries the grade. A null resultBean changes nothing on screen. An empty
     * info string or unparsable info shows the error view. A grade parse failure is only logged,
     * so the rest still binds.
     */
    @Override
    public void onProductDetailLoaded(boolean b,EntityProductDetailBean.ResultBean resultBean) {
        AliyunLogger.logLoad(secondLogBean, logBean);
        if (resultBean != null) {
            // Records the analysis once and clears the flag, so later loads skip it.
            if (isAnalyze) {
                AnalyticsHelper.recordAnalyze(analyzeDetail, "goods_detail");
                isAnalyze = false;
            }
            if (!TextUtils.isEmpty(resultBean.getEntityInfoString())) {
                final String entityInfoString = CryptoUtil.decrypt(resultBean.getEntityInfoString());
                LogUtils.debug("dbg","json--"+entityInfoString);
                final String entityString = CryptoUtil.decrypt(resultBean.getEntityString());
                LogUtils.debug("dbg","json1--"+entityString);
                GoodsInfoResultBean data=CryptoUtil.fromJson(entityInfoString, GoodsInfoResultBean.class);
                try {
                    bindGrade(CryptoUtil.fromJson(entityString, EntityProductDetailBean.EntityBean.class));
                } catch (Exception e) {
                    LogUtils.error(e.getMessage());
                }
                if (data != null) {
                    {//成功
                        // goodsInfo must be set before bindGoodsInfo, because bindComposition
                        // inside it reads the field. bindSpecs must run before loadSpecs, since it
                        // sets isHaveSpecs. bindGoodsInfo also sets imageUrl and the title text
                        // that bindCollocation copies onto its cards.
                        goodsInfo=data;
                        bindGoodsInfo(goodsInfo);
                        bindSpecs(goodsInfo,resultBean);
                        bindEntityTags(resultBean);
                        bindSkinMatch(resultBean);
                        presenter.loadSpecs(isHaveSpecs,mid);
                        bindRelationSpecs(resultBean);
                        bindRelation(resultBean.getStateComment(),resultBean.getAction());
                        EntityProductDetailBean.ResultBean.EntityAdCpsBean entityAdCpsBean = resultBean.getEntityAdCps();
                        // The buy block appears only when the ad has at least one channel;
                        // otherwise it is hidden.
                        if (entityAdCpsBean != null && entityAdCpsBean.getEntityAdCpsChannel() != null && entityAdCpsBean.getEntityAdCpsChannel().size() > 0) {
                            bindCpsChannels(entityAdCpsBean.getId(), entityAdCpsBean.getEntityAdCpsChannel());
                        } else {
                            buyBinding.llBuy.setVisibility(View.GONE);
                        }
                        bindCollocation(resultBean.getCollocation());
                        //相关产品
                        bindAboutList(resultBean.getCompare());
                    }
                } else {
                    showErrorView();
                }
            } else {
                showErrorView();
            }
        }
    }
    /**
     * Fills the summary header: brand row, image, title, alias, price and rank, then the
     * composition header. The brand row appears only for a non-zero brand id, and a tap opens the
     * brand list with that logo and name.
     */
    private void bindGoodsInfo(GoodsInfoResultBean data) {
        if (data.getBrandId()!= 0) {
            headerOneBinding.llBrand.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(headerOneBinding.ivBrandLogo, data.getBrandLogoUrl());
            headerOneBinding.llBrand.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    AliyunLogger.log(secondLogBean, logBean, "20190610|66", new AliParBean().setE_key("goods_detail_logo"),"brand_detail",new AliParBean().setBrandId(data.getBrandId()));
                    BandDescribeBean brand = new BandDescribeBean();
                    brand.setImgPath(data.getBrandLogoUrl());
                    brand.setDisplayName(data.getBrandName());
                    BandListActivity.launch(v.getContext(), data.getBrandId(), brand, secondLogBean);
                }
            });
            if (!TextUtils.isEmpty(data.getBrandName())) {
                headerOneBinding.tvBrandName.setVisibility(View.VISIBLE);
                headerOneBinding.tvBrandName.setText(data.getBrandName());
            } else {
                headerOneBinding.tvBrandName.setVisibility(View.GONE);
            }
        } else {
            headerOneBinding.llBrand.setVisibility(View.GONE);
        }
        final String imageSrc = data.getImageSrc();
        // With an image, the URL is remembered and the square 160dp thumbnail is loaded; without
        // one, a placeholder shows. A tap opens the viewer with the watermarked URL, or the
        // complement-image screen for this id when there is no image.
        if (!TextUtils.isEmpty(imageSrc)) {
            imageUrl = imageSrc;
            isImageMissing = false;
            ImageLoader.displayResizedImage(headerOneBinding.ivProduct, imageSrc,
                    ScreenUtils.dip2px(this, 160), ScreenUtils.dip2px(this, 160), 4);
        } else {
            ImageLoader.loadResource(headerOneBinding.ivProduct, R.drawable.image_product_no);
        }
        headerOneBinding.ivProduct.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (!TextUtils.isEmpty(imageSrc)) {
                    ViewBigImageActivity.startWithImage(v.getContext(), data.getImageWatermarkSrc());
                } else {
                    ComplementImageActivity.start(v.getContext(), id);
                }
            }
        });
        headerOneBinding.tvTitle.setText(TextUtils.isEmpty(data.getTitleCh()) ? data.getTitleEn() : data.getTitleCh());
        // Line count is only known after layout, so the check runs in a posted Runnable. Two or
        // more title lines hide the alias with INVISIBLE, keeping its space. One line shows the
        // alias when it exists; otherwise it is removed with GONE.
        headerOneBinding.tvTitle.post(new Runnable() {
            @Override
            public void run() {
                if (headerOneBinding.tvTitle.getLineCount() >= 2) {
                    headerOneBinding.tvAlias.setVisibility(View.INVISIBLE);
                    headerOneBinding.viewTitleLine.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(data.getAlias())) {
                        headerOneBinding.tvAlias.setVisibility(View.VISIBLE);
                        headerOneBinding.tvAlias.setText(data.getAlias());
                        headerOneBinding.viewTitleLine.setVisibility(View.VISIBLE);
                    } else {
                        headerOneBinding.tvAlias.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Price shows only when both price and net content exist; for example 199 and 50ml give
        // 参考价：199 / 50ml. Otherwise the text is cleared.
        if (!TextUtils.isEmpty(data.getPrice()) && !TextUtils.isEmpty(data.getNetContent())) {
            headerOneBinding.tvPrice.setText(MessageFormat.format("参考价：{0} / {1}", data.getPrice(),
                    data.getNetContent()));
        } else {
            headerOneBinding.tvPrice.setText("");
        }
        bindRank(data.getGoodsRankTop());
        bindComposition();


    }
    /**
     * More than one spec group shows the spec row and sets isHaveSpecs. The row gets its text and
     * click only when the current tag is non-empty. With one group or none, the tag is set to
     * empty, which also empties the spec passed to the comment list.
     */
    private void bindSpecs(GoodsInfoResultBean data, EntityProductDetailBean.ResultBean resultBean) {
        final List<GoodsGroupTagName> groupTagNames = resultBean.getGoodsGroupTagName();
        if (groupTagNames != null && groupTagNames.size() > 1) {
            isHaveSpecs = true;
            headerOneBinding.llSpecs.setVisibility(View.VISIBLE);
            if (!(data == null || data == null || TextUtils.isEmpty(data.getGoodsGroupTag()))) {
                String groupTag = data.getGoodsGroupTag();
                headerOneBinding.tvSpecs.setText(groupTag);
                headerOneBinding.llSpecs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is built on the first click with the group list of that
                        // moment, then reused.
                        if (specsPopup == null) {
                            specsPopup = new SpecsPopup(ProductDetailNewActivity.this,secondLogBean);
                            specsPopup.bindData(groupTagNames, mid);
                        }
                        // Peek height is set to the popup's own height before every show, so the
                        // collapsed sheet shows the whole popup.
                        BottomSheetBehavior.from((View) specsPopup.getBinding().getRoot().getParent()).setPeekHeight(
                                specsPopup.getHeight());
                        specsPopup.show();
                    }
                });
            }
        } else {
            if (data != null) {
                data.setGoodsGroupTag("");
            }
            headerOneBinding.llSpecs.setVisibility(View.GONE);
        }
    }
    /**
     * The container is cleared first, so a reload does not duplicate chips. Each tag becomes a
     * centred chip in the share text colour. An empty or missing list hides the row.
     */
    private void bindEntityTags(EntityProductDetailBean.ResultBean resultBean) {
        List<EntityProductDetailBean.ResultBean.EntityTag> entityTags = resultBean.getEntityTag();
        if (entityTags != null && entityTags.size() > 0) {
            headerOneBinding.llTags.setVisibility(View.VISIBLE);
            headerOneBinding.llTagContainer.removeAllViews();
            for (EntityProductDetailBean.ResultBean.EntityTag e : entityTags) {
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout llContainer =
                        (LinearLayout) View.inflate(this, R.layout.layout_text_tag_product, null);
                params.gravity = Gravity.CENTER;
                llContainer.setLayoutParams(params);
                TextView tvTag = (TextView) llContainer.findViewById(R.id.tv_tag);
                tvTag.setTextColor(ResourceUtils.getColor(R.color.hole_text_share));
                ScreenUtils.setMargins(llContainer, true, 0, 10, 0, 0);
                tvTag.setText(e.getName());
                headerOneBinding.llTagContainer.addView(llContainer);
            }
        } else {
            headerOneBinding.llTags.setVisibility(View.GONE);
        }
    }
    /**
     * comment holds a percentage text. Without it, the row hides when checkSkinTest(false) is true
     * and otherwise prompts for a skin test. With it, the part before % is rounded and 100 is
     * capped: 87.6% shows 88% and 100% shows 99%. Text without % or with a non-number throws and
     * falls back to the prompt.
     */
    private void bindSkinMatch(EntityProductDetailBean.ResultBean resultBean) {
        String gradeBase = resultBean.getComment();
        if (TextUtils.isEmpty(gradeBase)) {//gradeBase
            if (UserUtils.checkSkinTest(false)) {
                headerOneBinding.llSkinMatch.setVisibility(View.GONE);
            } else {
                headerOneBinding.llSkinMatch.setVisibility(View.VISIBLE);
                headerOneBinding.tvSkinMatch.setText("测试肤质");
                headerOneBinding.tvSkinMatchLabel.setText("看匹配度");
            }
        } else {
            headerOneBinding.llSkinMatch.setVisibility(View.VISIBLE);
            try {
                Double base = Double.valueOf(gradeBase.substring(0, gradeBase.indexOf("%")));
                if (base != null) {
                    int myGrade = (int) Math.round(base.doubleValue());
                    int tmp = myGrade == 100 ? 99 : myGrade;
                    String baseString = String.valueOf(tmp).replace(".0", "");
                    headerOneBinding.tvSkinMatch.setText(String.format("%s%%", baseString));
                    headerOneBinding.tvSkinMatchLabel.setText("肤质匹配");
                } else {
                    headerOneBinding.tvSkinMatch.setText("测试肤质");
                    headerOneBinding.tvSkinMatchLabel.setText("看匹配度");
                }
            } catch (Exception ex) {
                headerOneBinding.tvSkinMatch.setText("测试肤质");
                headerOneBinding.tvSkinMatchLabel.setText("看匹配度");
            }
        }
        //点击肤质匹配
        if (headerOneBinding.llSkinMatch.getVisibility() == View.VISIBLE) {
            headerOneBinding.llSkinMatch.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    presenter.loadSkinMatch(new ProductDetailPresenter2.SkinMatchCallback() {
                        @Override
                        public void onSkinMatchLoaded(String message) {
                            String statusText = headerOneBinding.tvSkinMatchLabel.getText().toString();
                            if (!TextUtils.isEmpty(statusText) && statusText.equals("看匹配度")) {
                                AliyunLogger.log( ProductDetailNewActivity.this.secondLogBean,  ProductDetailNewActivity.this.logBean,"20190610|68", new AliParBean().setE_key("goods_detail_skinmate"), "skin",null);
                                MainActivity.start(ProductDetailNewActivity.this, ProductDetailNewActivity.this.secondLogBean);
                                RxBus.getInstance().post(3, 2);
                            } else {

                                AliyunLogger.log( ProductDetailNewActivity.this.secondLogBean,  ProductDetailNewActivity.this.logBean,"20190610|68", new AliParBean().setE_key("goods_detail_skinmate"));
                                View inflate =
                                        LayoutInflater.from(ProductDetailNewActivity.this).inflate(R.layout.view_dialog_dapei,
                                                null);
                                TextView tvMsg = (TextView) inflate.findViewById(R.id.tv_msg);
                                tvMsg.setText(message);
                                CommonDialog dialog = new CommonDialog(ProductDetailNewActivity.this);
                                dialog.show();
                                dialog.setCustomView(inflate);
                            }
                        }
                    });
                }
            });
        }
    }
    /**
     * 错误页重试
     */
    @Override
    protected void onRetry() {
        // Retries with the same bean and flag as onCreate.
        presenter.loadDetail(analyzeDetail,true);
    }

    @Override
    public void onShareInfo(ShareInfoBean bean) {
        if (shareDialog != null) {
            shareDialog.share(bean, "Share_Merchandise", 0, id,fromPageId);
        }
    }

    /**
     * With total > 0, the header count shows only for 10 or more, the bottom count is always
     * formatted, and the "more" label shows total minus page when positive (total 25, page 3 gives
     * 22条). With total 0 the header count hides and the bottom reads 评论. The hot area shows either
     * a write-first prompt or the first comment with its tags.
     */
    @Override
    public void onCommentsLoaded(int imgShow,int total, int page, List<CommentHotListBean> comments) {
        this.total=total;
        if (total > 0) {
            headerOneBinding.llCommentCount.setVisibility(View.VISIBLE);
            if (total >= 10) {
                headerOneBinding.tvCommentCount.setVisibility(View.VISIBLE);
                String label = "条点评";
                headerOneBinding.tvCommentCount.setText(StringUtils.formatCount(String.valueOf(total)) + label);
            } else {
                headerOneBinding.tvCommentCount.setVisibility(View.GONE);
            }
            contentBinding.tvBottomCommentNum.setText(StringUtils.formatCount(String.valueOf(total)));

            int rest = total - page;
            if (rest > 0) {
                commentBinding.tvMoreCount.setText(StringUtils.formatCount(String.valueOf(rest)) + "条");
            }
        } else {
            headerOneBinding.llCommentCount.setVisibility(View.GONE);
            contentBinding.tvBottomCommentNum.setText("评论");
        }
        if (comments == null || comments.size() == 0) { //没有数据,绑定欢迎评论的视图即可
            commentBinding.llCommentContent.setVisibility(View.GONE);
            commentBinding.llNoComment.setVisibility(View.VISIBLE);
            commentBinding.tvWriteComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The write-first button reads goodsInfo, so it relies on the product having
                    // loaded before it is tapped.
                    AliyunLogger.log(secondLogBean, logBean, "20190610_451", new AliParBean().setE_key("goods_write_comment2"),"edit_goods_comment",new AliParBean().setGoodsmid(goodsInfo.getMid()).setGoodsid(goodsInfo.getId()+""));
                    AllCommentActivity.startCommentActivityWithTime(
                            ProductDetailNewActivity.this,
                            goodsInfo.getId(), //商品id
                            "goods",
                            goodsInfo.getImageSrc(),
                            TextUtils.isEmpty(goodsInfo.getTitleCh()) ? goodsInfo.getTitleEn() : goodsInfo.getTitleCh(),
                            null,
                            relationScore,
                            true,
                            goodsInfo.getMid(),
                            goodsInfo.getAlias(),
                            goodsInfo.getGoodsGroupTag(),
                            secondLogBean,
                            loadStartTime);
                    EventTracker.onEvent(ProductDetailNewActivity.this, "Merchandise_Create_Comments", id + "_进入评论");
                }
            });
        } else {//评论存在，绑定图片
            commentBinding.llCommentContent.setVisibility(View.VISIBLE);
            commentBinding.llNoComment.setVisibility(View.GONE);
            ProductDetailNewActivity.this.imgShow=imgShow;
            bindCommentsHeader(imgShow);
            bindHotComment(comments.get(0));
        }
    }
    /**
     * Toggles the hot comment's like using the shown text as the count, where 点赞 stands for 0.
     * Selected 3 becomes 2, selected 1 becomes 点赞, and unselected 点赞 becomes 1. The label must be
     * 点赞 or an integer for Integer.valueOf.
     */
    @Override
    public void onLikeClick() {
        Integer likeNum;
        if ("点赞".equals(commentBinding.tvLikeCount.getText().toString())) {
            likeNum = 0;
        } else {
            likeNum = Integer.valueOf(commentBinding.tvLikeCount.getText().toString());
        }
        if (commentBinding.ivLike.isSelected()) {
            commentBinding.ivLike.setSelected(false);
            commentBinding.tvLikeCount.setText(
                    (likeNum - 1 <= 0) ? ("点赞") : String.valueOf((likeNum - 1)));
            commentBinding.tvLikeCount.setSelected(false);
        } else {
            commentBinding.ivLike.setSelected(true);
            commentBinding.tvLikeCount.setText(String.valueOf((likeNum + 1)));
            commentBinding.tvLikeCount.setSelected(true);
        }
    }
    /**
     * Expert comments appear in a horizontal list; a null or empty list hides the block. The
     * spacing decoration is added only when the list has none, since this method can run again on
     * the same list.
     */
    @Override
    public void bindDarenComments(final List<CommentHotListBean> data) {

        if (data != null && data.size() > 0) { //有达人点评
            darenBinding.llDaren.setVisibility(View.VISIBLE);
            DarenCommentAdapter mAdapter = new DarenCommentAdapter(R.layout.item_product_comment_daren, data,secondLogBean);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            darenBinding.rvDaren.setLayoutManager(layoutManager);
            darenBinding.rvDaren.setAdapter(mAdapter);
            if (darenBinding.rvDaren.getItemDecorationCount() == 0) {
                darenBinding.rvDaren.addItemDecoration(new SpaceItemDecoration(getActivity(), 0, 8));
            }
            darenBinding.rvDaren.addOnScrollListener(new RecyclerView.OnScrollListener() {//滑动事件打点
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // On each scroll-state change, logs the first visible position together with
                    // that comment's user id.
                    int position = layoutManager.findFirstVisibleItemPosition();

                    AliyunLogger.log(secondLogBean,logBean,"20190610_397",new AliParBean().setE_key("goods_kol_roll").setE_index(position).setE_id(data.get(position).getUserId()));
                }
            });
            mAdapter.setItemEventCallback(new ItemEventCallback() {
                @Override
                public void onItemEvent(String action, Object o) {
                    dispatchEvent(action, (CommentHotListBean) o);
                }

                public void dispatchEvent(String action, CommentHotListBean comment) {
                    handleEventClick(action, comment);
                }
            });
            //点评点击事件
            mAdapter.setOnItemClickListener(new DarenCommentAdapter.OnItemClickListener<CommentHotListBean>() {
                @Override
                public void onItemClick(View v, int position, CommentHotListBean m) {

                    AliyunLogger.log(secondLogBean,logBean,"20190610_395",new AliParBean().setE_key("goods_kol_com").setE_index(position).setE_id(m.getUserId()));

                    // Tapping a card opens a dialog over all expert comments at that position. Its
                    // comment click opens reply detail, using the comment's own goods data when
                    // present and goodsInfo otherwise. The dialog's item events go to
                    // handleEventClick.
                    CommentDialog.create(secondLogBean)
                            .setCallback(new CommentCallback() {
                                @Override
                                public void onCommentClick(CommentHotListBean hotList) {
                                    AliyunLogger.log(secondLogBean,logBean,"20190610_396",new AliParBean().setE_key("goods_kol_com_more").setE_index(position).setE_id(hotList.getUserId()),"reply_detail",new AliParBean().setCommentid(hotList.getId()).setCommenttype("goods"));

                                    if (hotList.getGoods() != null) {
                                        CommentHotListBean.GoodsCommentBean goodListBean =
                                                hotList.getGoods();
                                        ReplyDetailActivity.startDetailWithKeyboard(getActivity(), false,
                                                goodListBean.getImageSrc(),
                                                TextUtils.isEmpty(goodsInfo.getTitleCh()) ? goodsInfo.getTitleEn()
                                                        : goodsInfo.getTitleCh(),
                                                goodListBean.getMid(), hotList.getEntityId(), hotList.getId(), "goods",
                                                hotList.isCommentLike(), false, goodListBean.getAlias(),
                                                goodListBean.getGoodsGroupTag(),
                                                false, secondLogBean);
                                    } else if (goodsInfo != null) {
                                        ReplyDetailActivity.startDetailWithKeyboard(getActivity(), false,
                                                goodsInfo.getImageSrc(),
                                                TextUtils.isEmpty(goodsInfo.getTitleCh()) ? goodsInfo.getTitleEn()
                                                        : goodsInfo.getTitleCh(),
                                                goodsInfo.getMid(), hotList.getEntityId(),
                                                hotList.getId(), "goods",  hotList.isCommentLike(),
                                                false, goodsInfo.getAlias(), "",
                                                false, secondLogBean);
                                    }
                                }
                            })
                            .setItemEventCallback(new ItemEventCallback() {
                                @Override
                                public void onItemEvent(String action, Object o) {
                                    dispatchEvent(action, (CommentHotListBean) o);
                                }

                                public void dispatchEvent(String action, CommentHotListBean comment) {
                                    handleEventClick(action, comment);
                                }
                            })
                            .setDialogCallback(new CommentDialogCallback() {
                                @Override
                                public void onDialogItemClick(int position, CommentHotListBean m) {
                                    AliyunLogger.log(secondLogBean,logBean,"20190610_398",new AliParBean().setE_key("goods_kol_roll_pop").setE_index(position).setE_id(m.getUserId()));
                                }
                            })
                            .show((FragmentActivity) getActivity(), data, position);
                }
            });
        } else {
            darenBinding.llDaren.setVisibility(View.GONE);
        }
    }
    /**
     * 绑定成分部分，最佳搭配的视图
     */
    private void bindCollocation(List<ProductCompareBean> data ) {
        // Any exception is only logged, and the section is left as it was.
        try {
            if (data != null && data.size() > 0) {
                // Each page holds the current product plus two pairings, so pages are ceil(n/2),
                // capped at three dots. For example, 5 pairings give 3 and 4 give 2.
                int pageCount = (int) Math.ceil(data.size() / 2.0);//总的页数
                int showPages = pageCount > 3 ? 3 : pageCount;
                initPageIndicators(showPages);
                final MatchProductAdapter adapter = new MatchProductAdapter(this,id);
                adapter.setBean(secondLogBean);
                adapter.setOnItemClickListener(new cn.zaldemex.app.utils.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int i) {
                        reportMatchClick((ProductCompareBean) o, i);
                    }
                    public void reportMatchClick(ProductCompareBean versionBean, int position) {
                        AliyunLogger.log(secondLogBean, logBean, "20190610|73", new AliParBean().setE_key("goods_detail_match_btn").setE_index(position).setGoodsid(versionBean.getId()).setGoodsmid(versionBean.getMid()).setType("goods"),"goods_detail",new AliParBean().setGoodsid(String.valueOf(versionBean.getId())).setGoodsmid(versionBean.getMid()));
                    }
                });

                final PagingScrollHelper scrollHelper = new PagingScrollHelper();
                // One row of three cells per page.
                HorizontalPageLayoutManager layout = new HorizontalPageLayoutManager(1, 3);//1行3列，一页3个

                scrollHelper.attachToRecyclerView(collocationBinding.rvCollocation);
                scrollHelper.setOnPageChangeListener(new PagingScrollHelper.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int page) {
                        // Fills the dot of the selected page and empties the rest. With at most
                        // nine cells, three per page, the page index never exceeds the dots
                        // created.
                        for (int i = 0; i < pageIndicators.length; i++) {
                            if (page == i) {
                                pageIndicators[i].setSelected(true);
                                pageIndicators[i].setImageResource(R.drawable.purple_circle_selected);
                            } else {
                                pageIndicators[i].setSelected(false);
                                pageIndicators[i].setImageResource(R.drawable.purple_circle_unselect);
                            }
                        }
                    }
                });
                collocationBinding.rvCollocation.setLayoutManager(layout);
                scrollHelper.updateOrientation();
                scrollHelper.scrollToPosition(0);
                collocationBinding.rvCollocation.setHorizontalScrollBarEnabled(true);
                // Keeps the first 6 pairings, then inserts a current-product card at each index 0,
                // 3 and 6 below min(n, 9). For 5 pairings the list becomes P,a,b,P,c,d,e, which
                // pages as [P,a,b] [P,c,d] [e]. For 8 pairings it becomes P,a,b,P,c,d,P,e,f.
                int size = data.size() > 6 ? 6 : data.size();
                List<ProductCompareBean> dataList = new ArrayList<>();
                dataList.addAll(data);
                dataList = dataList.subList(0, size);
                int dataListSize = data.size() > 9 ? 9 : data.size();
                for (int i = 0; i < dataListSize; i++) {//每页开头加入当前产品
                    if (i % 3 == 0) {
                        ProductCompareBean sBean = new ProductCompareBean();
                        sBean.setImageSrc(imageUrl);
                        sBean.setTitle(headerOneBinding.tvTitle.getText().toString());
                        dataList.add(i, sBean);
                    }
                }
                adapter.setData(dataList);
                collocationBinding.rvCollocation.setAdapter(adapter);
                collocationBinding.rvCollocation.setVisibility(View.VISIBLE);
                collocationBinding.tvNoCollocation.setVisibility(View.GONE);
                collocationBinding.tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AliyunLogger.log(secondLogBean, logBean, "20190610_399", new AliParBean().setE_key("goods_match_more"));
                        EventTracker.onEvent(v.getContext(), "Merchandise_Match", id + "_How");
                        AnalyticsHelper.recordEvent("goods_detail_" + id, "goods_detail_match_btn", "goods", System.currentTimeMillis());
                        if (matchPopup == null) {
                            // The "more" popup is built once with the full, uncut list and reused.
                            // Its peek height is the screen height minus 107dp.
                            matchPopup = new MatchPopup(ProductDetailNewActivity.this, id,secondLogBean,logBean);
                            matchPopup.setData(data);
                        }
                        BottomSheetBehavior.from((View) matchPopup.getBinding().getRoot().getParent()).setPeekHeight(ScreenUtils.getScreenHeight() - ScreenUtils.dip2px(ProductDetailNewActivity.this, 107));
                        matchPopup.show();
                    }
                });
            } else {
                collocationBinding.rvCollocation.setVisibility(View.GONE);
                collocationBinding.tvNoCollocation.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils.debug("dbg",e.getMessage());
        }
    }
    /**
     * A grade of 0 hides the grade and leaves gradeStart unchanged. Any other value shows, for
     * example, 8分 and stores "8" for the product message.
     */
    private void bindGrade(EntityProductDetailBean.EntityBean data) {
        if (data != null) {
            if (data.getGrade() == 0) {
                headerOneBinding.tvGrade.setText("");
                headerOneBinding.tvGrade.setVisibility(View.GONE);
            } else {
                headerOneBinding.tvGrade.setText(String.valueOf(data.getGrade()) + "分");
                gradeStart=String.valueOf(data.getGrade());
            }
        }
    }
    private void bindGoodsDetail(GoodsInfoResultBean resultBean) {
        if (resultBean.getGoods() != null) {
            if (resultBean.getBrandId() != 0) {
                headerOneBinding.llBrand.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(headerOneBinding.ivBrandLogo, resultBean.getBrandLogoUrl());
                headerOneBinding.llBrand.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        AliyunLogger.log(secondLogBean, logBean, "20190610|66", new AliParBean().setE_key("goods_detail_logo"),"brand_detail",new AliParBean().setBrandId(resultBean.getBrandId()));
                        BandDescribeBean brand = new BandDescribeBean();
                        brand.setImgPath(resultBean.getBrandLogoUrl());
                        brand.setDisplayName(resultBean.getBrandName());
                        BandListActivity.launch(v.getContext(), resultBean.getBrandId(), brand, secondLogBean);
                    }
                });
                if (!TextUtils.isEmpty(resultBean.getBrandName())) {
                    headerOneBinding.tvBrandName.setVisibility(View.VISIBLE);
                    headerOneBinding.tvBrandName.setText(resultBean.getBrandName());
                } else {
                    headerOneBinding.tvBrandName.setVisibility(View.GONE);
                }
            } else {
                headerOneBinding.llBrand.setVisibility(View.GONE);
            }
        }
        List<EntityProductDetailBean.ResultBean.EntityTag> entityTags = resultBean.getEntityTag();
        if (entityTags != null && entityTags.size() > 0) {
            headerOneBinding.llTags.setVisibility(View.VISIBLE);
            headerOneBinding.llTagContainer.removeAllViews();
            for (EntityProductDetailBean.ResultBean.EntityTag e : entityTags) {
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout llContainer =
                        (LinearLayout) View.inflate(this, R.layout.layout_text_tag_product, null);
                params.gravity = Gravity.CENTER;
                llContainer.setLayoutParams(params);
                TextView tvTag = (TextView) llContainer.findViewById(R.id.tv_tag);
                tvTag.setTextColor(ResourceUtils.getColor(R.color.hole_text_share));
                ScreenUtils.setMargins(llContainer, true, 0, 10, 0, 0);
                tvTag.setText(e.getName());
                headerOneBinding.llTagContainer.addView(llContainer);
            }
        } else {
            headerOneBinding.llTags.setVisibility(View.GONE);
        }

        final List<String> departs = resultBean.getGoodsGroupTagName();
        if (departs != null && departs.size() > 1) {
            isHaveSpecs = true;
            headerOneBinding.llSpecs.setVisibility(View.VISIBLE);
            if (!(resultBean == null || resultBean.getGoods() == null || TextUtils.isEmpty(resultBean.getGoods().getGoodsGroupTag()))) {
                final String groupTag = resultBean.getGoods().getGoodsGroupTag();
                headerOneBinding.tvSpecs.setText(groupTag);
                headerOneBinding.llSpecs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (specsPopup == null) {
                            specsPopup = new SpecsPopup(ProductDetailNewActivity.this,secondLogBean);
                            specsPopup.bindData(departs, mid);
                        }
                        BottomSheetBehavior.from((View) specsPopup.getBinding().getRoot().getParent()).setPeekHeight(
                                specsPopup.getHeight());
                        specsPopup.show();
                    }
                });
            }
        } else {
            if (resultBean != null && resultBean.getGoods() != null) {
                resultBean.getGoods().setGoodsGroupTag("");
            }
            headerOneBinding.llSpecs.setVisibility(View.GONE);
        }
    }
    private void bindResultDetail(EntityProductDetailBean.ResultBean resultBean) {
        EntityProductDetailBean.ResultBean.BrandsBean brands = resultBean.getBrands();
        List<EntityProductDetailBean.ResultBean.EntityTag> entityTags = resultBean.getEntityTag();
        final List<GoodsGroupTagName> departs = resultBean.getGoodsGroupTagName();

        if (brands != null && brands.getId() != 0  && !TextUtils.isEmpty(brands.getImgSrc())) {
            headerOneBinding.llBrand.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(headerOneBinding.ivBrandLogo, brands.getImgSrc());
            headerOneBinding.llBrand.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    AliyunLogger.log(secondLogBean, logBean, "20190610|66", new AliParBean().setE_key("goods_detail_logo"),"brand_detail",new AliParBean().setBrandId(brands.getId()));
                    BandDescribeBean brand = new BandDescribeBean();
                    brand.setImgPath(brands.getImgSrc());
                    brand.setDisplayName(brands.getCnName());
                    BandListActivity.launch(v.getContext(), brands.getId(), brand, secondLogBean);
                }
            });
            if (!TextUtils.isEmpty(brands.getCnName())) {
                headerOneBinding.tvBrandName.setVisibility(View.VISIBLE);
                headerOneBinding.tvBrandName.setText(brands.getCnName());
            } else {
                headerOneBinding.tvBrandName.setVisibility(View.GONE);
            }
        } else {
            headerOneBinding.llBrand.setVisibility(View.GONE);
        }
        if (entityTags != null && entityTags.size() > 0) {
            headerOneBinding.llTags.setVisibility(View.VISIBLE);
            headerOneBinding.llTagContainer.removeAllViews();
            for (EntityProductDetailBean.ResultBean.EntityTag e : entityTags) {
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout llContainer =
                        (LinearLayout) View.inflate(this, R.layout.layout_text_tag_product, null);
                params.gravity = Gravity.CENTER;
                llContainer.setLayoutParams(params);
                TextView tvTag = (TextView) llContainer.findViewById(R.id.tv_tag);
                tvTag.setTextColor(ResourceUtils.getColor(R.color.hole_text_share));
                ScreenUtils.setMargins(llContainer, true, 0, 10, 0, 0);
                tvTag.setText(e.getName());
                headerOneBinding.llTagContainer.addView(llContainer);
            }
        } else {
            headerOneBinding.llTags.setVisibility(View.GONE);
        }

        if (departs != null && departs.size() > 1) {
            isHaveSpecs = true;
            headerOneBinding.llSpecs.setVisibility(View.VISIBLE);
            if (!(goodsInfo == null || goodsInfo.getGoods() == null || TextUtils.isEmpty(goodsInfo.getGoods().getGoodsGroupTag()))) {
                final String groupTag = goodsInfo.getGoods().getGoodsGroupTag();
                headerOneBinding.tvSpecs.setText(groupTag);
                headerOneBinding.llSpecs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (specsPopup == null) {
                            specsPopup = new SpecsPopup(ProductDetailNewActivity.this,secondLogBean);
                            specsPopup.bindData(departs, mid);
                        }
                        BottomSheetBehavior.from((View) specsPopup.getBinding().getRoot().getParent()).setPeekHeight(
                                specsPopup.getHeight());
                        specsPopup.show();
                    }
                });
            }
        } else {
            if (goodsInfo != null && goodsInfo.getGoods() != null) {
                goodsInfo.getGoods().setGoodsGroupTag("");
            }
            headerOneBinding.llSpecs.setVisibility(View.GONE);
        }
        String gradeBase = resultBean.getComment();
        if (TextUtils.isEmpty(gradeBase)) {//gradeBase
            if (UserUtils.checkSkinTest(false)) {
                headerOneBinding.llSkinMatch.setVisibility(View.GONE);
            } else {
                headerOneBinding.llSkinMatch.setVisibility(View.VISIBLE);
                headerOneBinding.tvSkinMatch.setText("测试肤质");
                headerOneBinding.tvSkinMatchLabel.setText("看匹配度");
            }
        } else {
            headerOneBinding.llSkinMatch.setVisibility(View.VISIBLE);
            try {
                Double base = Double.valueOf(gradeBase.substring(0, gradeBase.indexOf("%")));
                if (base != null) {
                    int myGrade = (int) Math.round(base.doubleValue());
                    int tmp = myGrade == 100 ? 99 : myGrade;
                    String baseString = String.valueOf(tmp).replace(".0", "");
                    headerOneBinding.tvSkinMatch.setText(String.format("%s%%", baseString));
                    headerOneBinding.tvSkinMatchLabel.setText("肤质匹配");
                } else {
                    headerOneBinding.tvSkinMatch.setText("测试肤质");
                    headerOneBinding.tvSkinMatchLabel.setText("看匹配度");
                }
            } catch (Exception ex) {
                headerOneBinding.tvSkinMatch.setText("测试肤质");
                headerOneBinding.tvSkinMatchLabel.setText("看匹配度");
            }
        }
        //点击肤质匹配
        if (headerOneBinding.llSkinMatch.getVisibility() == View.VISIBLE) {
            headerOneBinding.llSkinMatch.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    presenter.loadSkinMatch(new ProductDetailPresenter2.SkinMatchCallback() {
                        @Override
                        public void onSkinMatchLoaded(String message) {
                            String statusText = headerOneBinding.tvSkinMatchLabel.getText().toString();
                            if (!TextUtils.isEmpty(statusText) && statusText.equals("看匹配度")) {
                                AliyunLogger.log(ProductDetailNewActivity.this.secondLogBean, ProductDetailNewActivity.this.logBean,"20190610|68", new AliParBean().setE_key("goods_detail_skinmate"), "skin",null);
                                MainActivity.start(ProductDetailNewActivity.this, secondLogBean);
                                RxBus.getInstance().post(3, 2);
                            } else {
                                AliyunLogger.log( ProductDetailNewActivity.this.secondLogBean,  ProductDetailNewActivity.this.logBean,"20190610|68", new AliParBean().setE_key("goods_detail_skinmate"));
                                View inflate =
                                        LayoutInflater.from(ProductDetailNewActivity.this).inflate(R.layout.view_dialog_dapei,
                                                null);
                                TextView tvMsg = (TextView) inflate.findViewById(R.id.tv_msg);
                                tvMsg.setText(message);
                                CommonDialog dialog = new CommonDialog(ProductDetailNewActivity.this);
                                dialog.show();
                                dialog.setCustomView(inflate);
                            }
                        }
                    });
                }
            });
        }
        presenter.loadSpecs(isHaveSpecs,mid);
    }
    /**
     * 保存成分数据和点评标签
     */
    private void bindRelationSpecs(EntityProductDetailBean.ResultBean resultBean) {
        // Both saves wait for CommentSender's success callback. Composition is saved only when
        // goodsInfo exists, and tags only when the result has at least one.
        new CommentSender().send(new CommentSender.CommentTagsCallback() {
            @Override
            public void onSuccess() {
                if (goodsInfo != null) {
                    new CompositionSaver().save(goodsInfo, 1);
                }
                if (resultBean != null && resultBean.getCommentTags() != null && resultBean.getCommentTags().size() > 0) {
                    UserUtils.saveCommentTags(resultBean.getCommentTags());
                }
            }
            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }
        });
    }
    private void bindRank(GoodsInfoResultBean.GoodsBean.GoodsRankBean rank) {
        // The listener is set before the null check, and the click reads rank's list id and
        // publish time.
        headerOneBinding.llRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliyunLogger.log(secondLogBean, logBean,"20190610_360", new AliParBean().setE_key("goods_bd_button"),"bd_category",new AliParBean().setCatid(rank.getDataCategoryListsId()+""));
                TopListNewActivity.startFromProduct(ProductDetailNewActivity.this, 3, rank.getDataCategoryListsId(), rank.getPublishTime(), true, rank,secondLogBean);
            }
        });
        if (rank != null) {
            headerOneBinding.llRank.setVisibility(View.VISIBLE);
            // With sortNum 3 and category X the text reads 入选, the formatted list time, X, then
            // 榜第3名.
            String rankText = "入选{0}{1}榜第{2}名";
            rankText =
                    MessageFormat.format(rankText, DateUtils.formatDate(rank.getListTime()),
                            rank.getCategoryName(), rank.getSortNum());
            headerOneBinding.tvRank.setText(rankText);
        } else {
            headerOneBinding.llRank.setVisibility(View.GONE);
        }
    }
    /**
     * 绑定成分表数据
     */
    private void bindComposition() {
        // dataType 1 titles the block 主要成分; any other value gives 全部成分. It reads the goodsInfo
        // field, so it must run after that field is set.
        if (goodsInfo.getDataType() == 1) {
            compositionBinding.tvCompositionTitle.setText("主要成分");
        } else {
            compositionBinding.tvCompositionTitle.setText("全部成分");
        }
        layoutComposition();
        bindSafety();
        bindEffects();
    }
    /**
     * head调整尺寸
     */
    private void layoutComposition() {
        // Every offset is a fraction of the width left after 59dp, over a base of 316: 85 and 214
        // for the column lines, 68 for the counts, 192 for the score lines. For a baseWidth of
        // 632px these are 170, 428, 136 and 384.
        int baseWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(ProductDetailNewActivity.this, 59);
        int lineMargin = ScreenUtils.dip2px(ProductDetailNewActivity.this, 7);
        ScreenUtils.setMargins(compositionBinding.leftColumnTop, false, baseWidth * 85 / 316, 0, lineMargin, 0);
        ScreenUtils.setMargins(compositionBinding.leftColumnBottom, false, baseWidth * 85 / 316, 0, lineMargin, 0);

        ScreenUtils.setMargins(compositionBinding.rightColumnTop, false, baseWidth * 214 / 316, 0, 0, lineMargin);
        ScreenUtils.setMargins(compositionBinding.rightColumnBottom, false, baseWidth * 214 / 316, 0, 0, lineMargin);

        ScreenUtils.setMargins(compositionBinding.tvEffectCount1, false, baseWidth * 68 / 316, 0, 0, 0);
        ScreenUtils.setMargins(compositionBinding.tvSafetyCount1, false, baseWidth * 68 / 316, 0, 0, 0);

        ScreenUtils.setMargins(compositionBinding.tvEffectCount3, false, baseWidth * 68 / 316, 0, 0, 0);
        ScreenUtils.setMargins(compositionBinding.tvSafetyCount3, false, baseWidth * 68 / 316, 0, 0, 0);

        ScreenUtils.setMargins(compositionBinding.tvEffectCount2, false, baseWidth * 68 / 316, 0, 0, 0);
        ScreenUtils.setMargins(compositionBinding.tvSafetyCount2, false, baseWidth * 68 / 316, 0, 0, 0);

        ScreenUtils.setMargins(compositionBinding.tvEffectCount4, false, baseWidth * 68 / 316, 0, 0, 0);
        ScreenUtils.setMargins(compositionBinding.tvSafetyCount4, false, baseWidth * 68 / 316, 0, 0, 0);


        ScreenUtils.setMargins(compositionBinding.viewEffectLine, false, baseWidth * 192 / 316, 0, 0, lineMargin);
        ScreenUtils.setMargins(compositionBinding.viewSafetyLine, false, baseWidth * 192 / 316, 0, 0, lineMargin);
    }
    private void bindEffects() {
        try {
            // Keeps only entries with displayType 0 or 1. For category id 2 the soap-base entry is
            // moved to the end, so it lands in the last slot that bindSpecialEffects reads. Errors
            // are only logged.
            List<EffectBean> data = goodsInfo.getEffect();
            if (data != null) {
                ArrayList<EffectBean> temp = new ArrayList<EffectBean>();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getDisplayType() == 0 || data.get(i).getDisplayType() == 1) {
                        temp.add(data.get(i));
                    }
                }
                int dataType = goodsInfo.getCategoryCateId();
                if (dataType == 2) {
                    for (int k = 0; k < temp.size(); k++) {
                        if ("含有皂基成分".equals(temp.get(k).getDisplayName()) && temp.size() - 1 != k) {//不在末尾时移到末尾
                            temp.add(temp.get(k));
                            temp.remove(k);
                        }
                    }
                }
                if (temp == null || temp.size() == 0) {
                    compositionBinding.llEffectBlock.setVisibility(View.GONE);//没有功效
                } else {
                    // The total counts every kept entry, including those beyond the four shown
                    // slots.
                    compositionBinding.tvEffectTotal.setText(temp.size() + "种");
                    showEffectItems(temp.size());
                    if (dataType == 2) {
                        bindSpecialEffects(temp);
                    } else {
                        bindDefaultEffects(temp);
                    }
                }
            } else {
                compositionBinding.llEffectBlock.setVisibility(View.GONE);//没有功效数据
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }

    }
    /**
     * 绑定功效视图是否需要显示
     */
    private void showEffectItems(int size) {
        // Hides all four slots, then shows one per entry up to four.
        List<View> views = new ArrayList<>(4);
        views.add(compositionBinding.rlEffect1);
        views.add(compositionBinding.rlEffect2);
        views.add(compositionBinding.rlEffect3);
        views.add(compositionBinding.rlEffect4);
        compositionBinding.rlEffect1.setVisibility(View.GONE);
        compositionBinding.rlEffect2.setVisibility(View.GONE);
        compositionBinding.rlEffect3.setVisibility(View.GONE);
        compositionBinding.rlEffect4.setVisibility(View.GONE);
        for (int i = 0; i < size; i++) {
            if (i <= 3) {
                views.get(i).setVisibility(View.VISIBLE);
            }
        }
        //后面多加一个空
        if (size == 3) {
            compositionBinding.rlEffect4.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 绑定功效视图
     */
    private void bindSpecialEffects(ArrayList<EffectBean> temp) {
        // In this layout the soap-base status always takes a slot right after the effects. If the
        // last entry is the soap-base label, it shows as 含有皂基 with no count; otherwise the next
        // slot reads 不含有皂基. A slot is clickable only when its count parses above 0, so counts must
        // be integer strings.
        if (temp.size() == 1) {
            if (mouldBaseLabel.equals(temp.get(0).getDisplayName())) {
                compositionBinding.tvEffectCount1.setVisibility(View.GONE);
                compositionBinding.tvEffectName1.setText("含有皂基");
            } else {
                String item1 = temp.get(0).getDisplayName();
                compositionBinding.tvEffectName1.setText(stripIngredientSuffix(item1));
                compositionBinding.tvEffectCount1.setText(formatCount(temp.get(0).getNum()));
                compositionBinding.rlEffect2.setVisibility(View.VISIBLE);
                compositionBinding.tvEffectName2.setText("不含有皂基");
                compositionBinding.tvEffectCount2.setVisibility(View.GONE);
            }
            if (Integer.valueOf(temp.get(0).getNum()) > 0) {
                bindEffectClick(compositionBinding.rlEffect1, 0);
            }
        }

        if (temp.size() == 2) {
            String first = temp.get(0).getDisplayName();
            compositionBinding.tvEffectName1.setText(stripIngredientSuffix(first));
            compositionBinding.tvEffectCount1.setText(formatCount(temp.get(0).getNum()));
            if (Integer.valueOf(temp.get(0).getNum()) > 0) {
                bindEffectClick(compositionBinding.rlEffect1, 0);
            }

            if (mouldBaseLabel.equals(temp.get(1).getDisplayName())) {
                compositionBinding.tvEffectCount2.setVisibility(View.GONE);
                compositionBinding.tvEffectName2.setText("含有皂基");
            } else {
                compositionBinding.tvEffectName2.setText(stripIngredientSuffix(temp.get(1).getDisplayName()));
                compositionBinding.tvEffectCount2.setText(formatCount(temp.get(1).getNum()));
                compositionBinding.rlEffect3.setVisibility(View.VISIBLE);
                compositionBinding.tvEffectName3.setText("不含有皂基");
                compositionBinding.tvEffectCount3.setVisibility(View.GONE);
            }
            if (Integer.valueOf(temp.get(1).getNum()) > 0) {
                bindEffectClick(compositionBinding.rlEffect2, 1);
            }
        }

        if (temp.size() == 3) {
            compositionBinding.tvEffectName1.setText(stripIngredientSuffix(temp.get(0).getDisplayName()));
            compositionBinding.tvEffectCount1.setText(formatCount(temp.get(0).getNum()));
            if (Integer.valueOf(temp.get(0).getNum()) > 0) {
                bindEffectClick(compositionBinding.rlEffect1, 0);
            }

            compositionBinding.tvEffectName2.setText(stripIngredientSuffix(temp.get(1).getDisplayName()));
            compositionBinding.tvEffectCount2.setText(formatCount(temp.get(1).getNum()));
            if (Integer.valueOf(temp.get(1).getNum()) > 0) {
                bindEffectClick(compositionBinding.rlEffect2, 1);
            }

            if (mouldBaseLabel.equals(temp.get(2).getDisplayName())) {
                compositionBinding.tvEffectName3.setText("含有皂基");
                compositionBinding.tvEffectCount3.setVisibility(View.GONE);
            } else {
                compositionBinding.tvEffectName3.setText(stripIngredientSuffix(temp.get(2).getDisplayName()));
                compositionBinding.tvEffectCount3.setText(formatCount(temp.get(2).getNum()));
                compositionBinding.rlEffect4.setVisibility(View.VISIBLE);
                compositionBinding.tvEffectName4.setText("不含有皂基");
                compositionBinding.tvEffectCount4.setVisibility(View.GONE);
            }
            if (Integer.valueOf(temp.get(2).getNum()) > 0) {
                bindEffectClick(compositionBinding.rlEffect3, 2);
            }
        }
        // With four or more entries, slot 4 always holds the soap status, judged by the last
        // entry. With exactly four, that status replaces the fourth entry's name. With more, slot
        // 4 is bound to the last entry's index whatever its count.
        if (temp.size() >= 4) {

            compositionBinding.tvEffectName1.setText(stripIngredientSuffix(temp.get(0).getDisplayName()));
            compositionBinding.tvEffectCount1.setText(formatCount(temp.get(0).getNum()));
            if (Integer.valueOf(temp.get(0).getNum()) > 0) {
                bindEffectClick(compositionBinding.rlEffect1, 0);
            }

            compositionBinding.tvEffectName2.setText(stripIngredientSuffix(temp.get(1).getDisplayName()));
            compositionBinding.tvEffectCount2.setText(formatCount(temp.get(1).getNum()));
            if (Integer.valueOf(temp.get(1).getNum()) > 0) {
                bindEffectClick(compositionBinding.rlEffect2, 1);
            }

            compositionBinding.tvEffectName3.setText(stripIngredientSuffix(temp.get(2).getDisplayName()));
            compositionBinding.tvEffectCount3.setText(formatCount(temp.get(2).getNum()));
            if (Integer.valueOf(temp.get(2).getNum()) > 0) {
                bindEffectClick(compositionBinding.rlEffect3, 2);
            }

            if (temp.size() == 4) {
                String last = temp.get(3).getDisplayName();
                if (mouldBaseLabel.equals(last)) {
                    compositionBinding.tvEffectCount4.setVisibility(View.GONE);
                    compositionBinding.tvEffectName4.setText("含有皂基");
                } else {
                    compositionBinding.tvEffectName4.setText("不含有皂基");
                    compositionBinding.tvEffectCount4.setVisibility(View.GONE);
                }
                if (Integer.valueOf(temp.get(3).getNum()) > 0) {
                    bindEffectClick(compositionBinding.rlEffect4, 3);
                }
            } else {
                int finalPos=temp.size()-1;
                String last =temp.get(finalPos).getDisplayName();
                if (mouldBaseLabel.equals(last)) {
                    compositionBinding.tvEffectCount4.setVisibility(View.GONE);
                    compositionBinding.tvEffectName4.setText("含有皂基");
                } else {
                    compositionBinding.tvEffectName4.setText("不含有皂基");
                    compositionBinding.tvEffectCount4.setVisibility(View.GONE);
                }
                bindEffectClick(compositionBinding.rlEffect4, finalPos);
            }

        }
    }

    /**
     * 绑定功效视图
     */
    private void bindDefaultEffects(ArrayList<EffectBean> temp) {
        // Fills the slots in order for the first four entries. Further entries only count towards
        // the total.
        if (temp.size() > 0) {
            if (temp.size() >= 1) {
                compositionBinding.tvEffectName1.setText(stripIngredientSuffix(temp.get(0).getDisplayName()));
                compositionBinding.tvEffectCount1.setText(formatCount(temp.get(0).getNum()));
                if (Integer.valueOf(temp.get(0).getNum()) > 0) {
                    bindEffectClick(compositionBinding.rlEffect1, 0);
                }
            }

            if (temp.size() >= 2) {
                compositionBinding.tvEffectName2.setText(stripIngredientSuffix(temp.get(1).getDisplayName()));
                compositionBinding.tvEffectCount2.setText(formatCount(temp.get(1).getNum()));
                if (Integer.valueOf(temp.get(1).getNum()) > 0) {
                    bindEffectClick(compositionBinding.rlEffect2, 1);
                }
            }

            if (temp.size() >= 3) {
                compositionBinding.tvEffectName3.setText(stripIngredientSuffix(temp.get(2).getDisplayName()));
                compositionBinding.tvEffectCount3.setText(formatCount(temp.get(2).getNum()));
                if (Integer.valueOf(temp.get(2).getNum()) > 0) {
                    bindEffectClick(compositionBinding.rlEffect3, 2);
                }
            }

            if (temp.size() >= 4) {
                compositionBinding.tvEffectName4.setText(stripIngredientSuffix(temp.get(3).getDisplayName()));
                compositionBinding.tvEffectCount4.setText(formatCount(temp.get(3).getNum()));
                if (Integer.valueOf(temp.get(3).getNum()) > 0) {
                    bindEffectClick(compositionBinding.rlEffect4, 3);
                }
            }
        }
    }

    /**
     * 功效处理
     */
    private String formatCount(String temp) {
        // Empty text or "0" gives 无; any other value gets 种 appended, so "5" gives 5种.
        if (TextUtils.isEmpty(temp) || "0".equals(temp)) {
            return "无";
        }
        return temp + "种";
    }
    /**
     * 绑定安全视图
     */
    private void bindSafety() {
        // Entry 0 carries the overall score; entries 1 to 4 fill up to four rows. Scores below 0
        // hide the score; (0,2] is red, (2,3.5] yellow, and anything else green. So 1.5 is red,
        // 3.0 yellow, and both 4.2 and 0 are green. Exceptions are caught and ignored.
        try {
            List<GoodsInfoResultBean.SafetyBean> data = goodsInfo.getSafety();
            if (data != null && data.size() != 0) {
                if (TextUtils.isEmpty(data.get(0).getNum())) {
                    compositionBinding.tvSafetyScore.setText("");
                    compositionBinding.tvSafetyScore.setVisibility(View.GONE);
                } else {
                    double num = Double.valueOf(data.get(0).getNum());
                    if (num < 0) {
                        compositionBinding.tvSafetyScore.setVisibility(View.GONE);
                        setSafetyTextColor(R.color.color_home_txt);
                    } else if ((num > 0 && num <= 2)) {//根据颜色判断安全等级
                        compositionBinding.tvSafetyScore.setText(String.valueOf(num));
                        setSafetyTextColor(R.color.product_composition_red_text);
                        compositionBinding.ivSafetyLevel.setBackgroundResource(R.drawable.icon_product_composition_red);
                        compositionBinding.llSafetyScore.setBackgroundResource(
                                R.drawable.bg_product_composition_red);
                        compositionBinding.viewSafetyLine.setBackgroundColor(
                                ContextCompat.getColor(ProductDetailNewActivity.this, R.color.product_composition_red_line));
                    } else if (num > 2 && num <= 3.5) {
                        compositionBinding.tvSafetyScore.setText(String.valueOf(num));
                        setSafetyTextColor(R.color.product_composition_yellow_text);
                        compositionBinding.ivSafetyLevel.setBackgroundResource(R.drawable.icon_product_composition_yellow);
                        compositionBinding.llSafetyScore.setBackgroundResource(R.drawable.bg_product_composition_yellow);
                        compositionBinding.viewSafetyLine.setBackgroundColor(
                                ContextCompat.getColor(ProductDetailNewActivity.this, R.color.product_composition_yellow_line));
                    } else {
                        compositionBinding.tvSafetyScore.setText(String.valueOf(num));
                        setSafetyTextColor(R.color.product_composition_green_text);
                        compositionBinding.ivSafetyLevel.setBackgroundResource(
                                R.drawable.icon_product_composition_green);
                        compositionBinding.llSafetyScore.setBackgroundResource(R.drawable.bg_product_composition_green);
                        compositionBinding.viewSafetyLine.setBackgroundColor(
                                ContextCompat.getColor(ProductDetailNewActivity.this, R.color.product_composition_green_line));
                    }
                }
                compositionBinding.rlSafety1.setVisibility(View.GONE);
                compositionBinding.rlSafety2.setVisibility(View.GONE);
                compositionBinding.rlSafety3.setVisibility(View.GONE);
                compositionBinding.rlSafety4.setVisibility(View.GONE);
                // Each row's count must parse as an integer. Above 0 it shows, for example, 3种 and
                // becomes clickable; otherwise it shows 无 and keeps no new click.
                if (data.size() >= 2) {
                    compositionBinding.rlSafety1.setVisibility(View.VISIBLE);
                    compositionBinding.tvSafetyName1.setText(stripIngredientSuffix(data.get(1).getName()));
                    if (Integer.valueOf(data.get(1).getNum()) > 0) {
                        compositionBinding.tvSafetyCount1.setText(String.format("%s种", data.get(1).getNum()));
                        bindSafetyClick(compositionBinding.rlSafety1, 1);
                    } else {
                        compositionBinding.tvSafetyCount1.setText("无");
                    }
                }

                if (data.size() >= 3) {
                    compositionBinding.rlSafety2.setVisibility(View.VISIBLE);
                    compositionBinding.tvSafetyName2.setText(stripIngredientSuffix(data.get(2).getName()));
                    if (Integer.valueOf(data.get(2).getNum()) > 0) {
                        compositionBinding.tvSafetyCount2.setText(String.format("%s种", data.get(2).getNum()));
                        bindSafetyClick(compositionBinding.rlSafety2, 2);
                    } else {
                        compositionBinding.tvSafetyCount2.setText("无");
                    }
                }

                // A fourth entry makes rows 3 and 4 visible together. Only a fifth entry fills row
                // 4's name and count.
                if (data.size() >= 4) {
                    compositionBinding.rlSafety3.setVisibility(View.VISIBLE);
                    compositionBinding.rlSafety4.setVisibility(View.VISIBLE);
                    compositionBinding.tvSafetyName3.setText(stripIngredientSuffix(data.get(3).getName()));
                    if (Integer.valueOf(data.get(3).getNum()) > 0) {
                        compositionBinding.tvSafetyCount3.setText(String.format("%s种", data.get(3).getNum()));
                        bindSafetyClick(compositionBinding.rlSafety3, 3);
                    } else {
                        compositionBinding.tvSafetyCount3.setText("无");
                    }
                }

                if (data.size() >= 5) {
                    compositionBinding.tvSafetyName4.setText(stripIngredientSuffix(data.get(4).getName()));
                    if (Integer.valueOf(data.get(4).getNum()) > 0) {
                        compositionBinding.tvSafetyCount4.setText(String.format("%s种", data.get(4).getNum()));
                        bindSafetyClick(compositionBinding.rlSafety4, 4);
                    } else {
                        compositionBinding.tvSafetyCount4.setText("无");
                    }
                }
            } else {
                compositionBinding.llSafetyBlock.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    public void setSafetyTextColor(int color) {
        compositionBinding.tvSafetyCount1.setTextColor(ContextCompat.getColor(ProductDetailNewActivity.this, color));
        compositionBinding.tvSafetyCount2.setTextColor(ContextCompat.getColor(ProductDetailNewActivity.this, color));
        compositionBinding.tvSafetyCount3.setTextColor(ContextCompat.getColor(ProductDetailNewActivity.this, color));
        compositionBinding.tvSafetyCount4.setTextColor(ContextCompat.getColor(ProductDetailNewActivity.this, color));
    }
    /**
     * Removes every 成分 from the text, so 保湿成分 becomes 保湿. Null and empty values are returned
     * unchanged.
     */
    private String stripIngredientSuffix(String source) {
        if (!TextUtils.isEmpty(source) && source.contains("成分")) {
            source = source.replace("成分", "");
        }
        return source;
    }
    /**
     * type is the slot's index in the filtered list and goes to the effect list as typeId. The
     * list opens only after InitInfoLoader2 returns data; onEmpty opens nothing. The click itself
     * is counted right away with suffix _2.
     */
    private void bindEffectClick(RelativeLayout container, final int type) {

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
                    @Override
                    public void onInitInfoLoaded(InitInfo initInfo) {
                        checkComposition();
                        String summary = "";
                        if (!TextUtils.isEmpty(cpsType) && initInfo != null
                                && initInfo.getCompositionDesc() != null
                                && initInfo.getCompositionDesc().size() > 0) {
                            summary =
                                    UserUtils.getCompositionText(initInfo.getCompositionDesc().get(0),
                                            cpsType);
                        }
                        AllEffectListBean allEffectListBean = new AllEffectListBean();
                        allEffectListBean.setEffect(true);
                        allEffectListBean.setEffectType("功效说");
                        allEffectListBean.setTypeId(type);
                        allEffectListBean.setDes(summary);
                        allEffectListBean.setProductId(id);
                        LogUtils.debug("dbg",ProductDetailNewActivity.this.secondLogBean.getPage_id());
                        AllEffectListActivity.start(v.getContext(), allEffectListBean, secondLogBean);
                    }

                    @Override
                    public void onEmpty() {

                    }

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        addSubscription(subscription);
                    }
                });

                EventTracker.onEvent(v.getContext(), "Merchandise_Ingredient", id + "_2");

            }
        });
    }
    /**
     * Works like bindEffectClick, but marks the bean as safety. type is the row's index in the
     * safety list, 1 to 4, and the click is counted with suffix _1.
     */
    private void bindSafetyClick(RelativeLayout container, final int type) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
                    @Override
                    public void onInitInfoLoaded(InitInfo initInfo) {
                        checkComposition();
                        String summary = "";
                        if (!TextUtils.isEmpty(cpsType) && initInfo != null
                                && initInfo.getCompositionDesc() != null
                                && initInfo.getCompositionDesc().size() > 0) {
                            summary = UserUtils.getCompositionText(initInfo.getCompositionDesc().get(0), cpsType);
                        }
                        AllEffectListBean allEffectListBean = new AllEffectListBean();
                        allEffectListBean.setSafety(true);
                        allEffectListBean.setEffectType("安全说");
                        allEffectListBean.setTypeId(type);
                        allEffectListBean.setDes(summary);
                        allEffectListBean.setProductId(id);
                        AllEffectListActivity.start(v.getContext(), allEffectListBean, secondLogBean);
                    }

                    @Override
                    public void onEmpty() {

                    }

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        addSubscription(subscription);
                    }
                });

                EventTracker.onEvent(v.getContext(), "Merchandise_Ingredient",
                        ProductDetailNewActivity.this.id + "_1");
            }
        });
    }
    /**
     * 点评状态：评分、收藏数以及点评按钮
     */
    private void bindRelation(int commentCode, EntityRelationBean.ResultBean data) {
        // A null relation leaves everything unchanged. The score and like count update only when
        // present. commentCode 0 means no comment yet (button 去点评, canComment true); any other
        // code gives 更新点评 and false.
        if (data != null) {
            if (data.getScore() != null) {
                relationScore = data.getScore();
            }
            if (data.getLikeNum() != null) {
                likeNum = data.getLikeNum();
            }

            if (commentCode == 0) {
                contentBinding.tvEditComment.setText("去点评");
                canComment=true;
            } else {
                contentBinding.tvEditComment.setText("更新点评");
                canComment = false;
            }
        }
    }
    /**
     * At most five channels are shown; longer lists are cut with subList(0, 5). Item clicks are
     * logged, and id and fromPageId go to the adapter.
     */
    public void bindCpsChannels(long cpsId, List<CpsChannelBean> channelBeanList) {
        buyBinding.llBuy.setVisibility(View.VISIBLE);
        buyBinding.rvCps.setVisibility(View.VISIBLE);
        CpsChannelAdapter mAdapter = new CpsChannelAdapter(this, cpsId);
        mAdapter.setBean(secondLogBean);
        mAdapter.setOnItemClickListener(new cn.zaldemex.app.utils.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int i) {
                reportCpsClick((CpsChannelBean) o, i);
            }

            public void reportCpsClick(CpsChannelBean versionBean, int position) {
                AliyunLogger.log(secondLogBean,logBean,"20190610|72", new AliParBean().setE_key("goods_cps"),null,null);
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        buyBinding.rvCps.setLayoutManager(layoutManager);
        buyBinding.rvCps.setLoadingMoreEnabled(false);
        buyBinding.rvCps.setPullRefreshEnabled(false);
        mAdapter.setFromPage(id, fromPageId);
        if (channelBeanList.size() > 5) {
            mAdapter.setData(channelBeanList.subList(0, 5));
        } else {
            mAdapter.setData(channelBeanList);
        }
        buyBinding.rvCps.setAdapter(mAdapter);

    }
    public void checkComposition() {
        // Saves the current product's composition when the cache is missing, or lacks composition
        // or safety entries. With no loaded product it does nothing.
        final GoodsInfoResultBean cacheBean = UserUtils.getCachedGoodsInfo();
        final boolean needRefresh = (cacheBean == null
                || (cacheBean.getComposition() == null || cacheBean.getComposition().size() <= 0)
                || (cacheBean.getSafety() == null
                || cacheBean.getSafety().size() <= 0));
        if (needRefresh && goodsInfo != null) {
            new CompositionSaver().save(goodsInfo, 1);
        }
    }
    //相关产品
    private void bindAboutList(final List<ProductCompareBean> data) {
        // Shows at most the first six products. An empty or null list shows the empty text
        // instead. The "more" popup is built once with the full list and reused.
        if (data != null && data.size() > 0) {

            //重设数据
            if (data.size() >= 6) {
                productAdapter.setData(data.subList(0, 6));
            } else {
                productAdapter.setData(data);
            }

            productAdapter.notifyDataSetChanged();
            recommendBinding.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AliyunLogger.log(secondLogBean, logBean, "20190610_403", new AliParBean().setE_key("good_about_more"));
                    if (aboutPopup == null) {
                        aboutPopup = new AboutPopup(ProductDetailNewActivity.this, id,secondLogBean,logBean);
                        aboutPopup.setData(data);
                    }
                    BottomSheetBehavior.from((View) aboutPopup.getBinding().getRoot().getParent()).setPeekHeight(ScreenUtils.getScreenHeight() - ScreenUtils.dip2px(ProductDetailNewActivity.this, 107));
                    aboutPopup.show();
                }
            });
        } else {
            recommendBinding.tvEmpty.setVisibility(View.VISIBLE);

        }
    }
    /**
     * 绑定评论区域的头
     */
    private void bindCommentsHeader(int commentTagState) {
        // Shows the "all comments" link, which opens the list on start tab 0, then builds the tag
        // row.
        commentBinding.tvAllComment.setVisibility(View.VISIBLE);
        commentBinding.tvAllComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliyunLogger.log(secondLogBean, logBean, "20190610_407", new AliParBean().setE_key("goods_all_com"),"all_comment_page",null);
                ProductDetailNewActivity.this.openCommentList(0);
            }
        });
        bindCommentTags(commentTagState);
    }
    /**
     * position picks the start tab: 0 from the "all" links, or the tag position plus one from the
     * tag row. Does nothing before goodsInfo loads. canComment decides whether the list opens in
     * update mode, and the update branch also clears the update title.
     */
    private void openCommentList(int position) {
        if (goodsInfo != null) {
            ProductCommentIntentBean bean = new ProductCommentIntentBean();
            bean.setId(id);
            bean.setMid(mid);
            bean.setAlias(goodsInfo.getAlias());
            bean.setSpeacs(goodsInfo.getGoodsGroupTag());
            bean.setImageSrc(goodsInfo.getImageSrc());
            bean.setTitle(TextUtils.isEmpty(goodsInfo.getTitleCh()) ? goodsInfo.getTitleEn() : goodsInfo.getTitleCh());
            bean.setTotalComment(String.valueOf(total));
            bean.setHaveSpecs(isHaveSpecs);
            bean.setGoodsType("goods");
            if (canComment) {
                bean.setUpdateComment(false);
                bean.setSlip(true);
                bean.setRelationScore(relationScore);
            } else {
                bean.setUpdateComment(true);
                bean.setSlip(true);
                bean.setRelationScore(relationScore);
                bean.setUpdateTitle(null);
            }
            bean.setImgShow(imgShow);
            ProductCommentListActivity.start(this, position, bean,secondLogBean);
        }
    }
    /**
     * 绑定评论tag
     */
    private void bindCommentTags(int imgShow) {
        // With specs the tags are "this product", essence, same-skin and, when imgShow is 1, "with
        // images". Without specs the first tag is absent, so every later tag moves down one
        // position.
        final List<ProductCommentTagBean> tagBeanList = new ArrayList<>();
        ProductCommentTagBean tagItem1 = new ProductCommentTagBean();
        ProductCommentTagBean tagItem2 = new ProductCommentTagBean();
        ProductCommentTagBean tagItem3 = new ProductCommentTagBean();
        ProductCommentTagBean tagItem4 = new ProductCommentTagBean();

        if (isHaveSpecs) {
            tagItem1.setName("该产品评论");

        }
        tagItem2.setName("精华");
        tagItem3.setName("同肤质评论");
        tagItem4.setName("有图");

        if (isHaveSpecs) {
            tagBeanList.add(tagItem1);
        }
        tagBeanList.add(tagItem2);
        tagBeanList.add(tagItem3);
        if (imgShow == 1) {
            tagBeanList.add(tagItem4);
        }

        commentBinding.flowCommentTags.setVisibility(View.VISIBLE);
        commentBinding.flowCommentTags.setAdapter(new TagAdapter<ProductCommentTagBean>(tagBeanList) {
            @Override
            public View getView(FlowLayout parent, int position,
                          ProductCommentTagBean productCommentTagBean) {
                TextView tv =
                        (TextView) View.inflate(parent.getContext(), R.layout.layout_product_detail_comment_tag,
                                null);

                tv.setText(productCommentTagBean.getName());
                return tv;
            }
        });
        // Logs the tag with tagid position+1. When no skin test is stored, the same-skin tag
        // (position 2 with specs, 1 without) opens the main screen and posts code 3 with value 2.
        // Every other tap opens the list on tab position+1.
        commentBinding.flowCommentTags.setOnTagClickListener((view, position, parent) -> {
            AliyunLogger.log(secondLogBean,logBean,"20190610|77",new AliParBean().setE_key("goods_detail_comment").setE_id(tagBeanList.get(position).getName()),"all_comment_page",new AliParBean().setTagid(position+1));

            if (isHaveSpecs&&position == 2 && !UserUtils.checkSkinTest(false)) {
                MainActivity.start(ProductDetailNewActivity.this, secondLogBean);
                RxBus.getInstance().post(3, 2);
                return true;
            }
            if (!isHaveSpecs&&position == 1 && !UserUtils.checkSkinTest(false)) {
                MainActivity.start(ProductDetailNewActivity.this, secondLogBean);
                RxBus.getInstance().post(3, 2);
                return true;
            }
            if (isHaveSpecs)
                openCommentList(position + 1);
            else
                openCommentList(position + 1);
            return true;
        });
    }
    private void bindHotComment(final CommentHotListBean commentBean) {
        // A userParts source shows an article card with image, title and time. Any other source
        // shows the full comment with rating, spec, like and reply counts, images and text.
        final String tname = commentBean.getTname();//tname：点评数据来源标志，userParts跳到文章详情
        if ("userParts".equals(tname)) {
            commentBinding.llCommentDetail.setVisibility(View.GONE);
            commentBinding.llArticle.setVisibility(View.VISIBLE);
            commentBinding.llActions.setVisibility(View.GONE);
            ImageLoader.displayResizedImage(commentBinding.ivArticle, commentBean.getImgSrc(), 171f, 100f, 5);
            String title = commentBean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                commentBinding.tvArticleTitle.setText(String.format("在《%s》中提到了此产品", title));
            } else {
                commentBinding.tvArticleTitle.setText("");
            }
            commentBinding.tvTime.setText(DateUtils.formatTime(commentBean.getUpdateStamp()));
        } else {
            commentBinding.llCommentDetail.setVisibility(View.VISIBLE);
            commentBinding.llArticle.setVisibility(View.GONE);
            // The rating is made visible only when isYouqing is false.
            if (!commentBean.isYouqing()) {
                commentBinding.ratingBar.setVisibility(View.VISIBLE);
                commentBinding.ratingBar.setRating(commentBean.getScore());
            }
            commentBinding.tvTime.setText(DateUtils.formatTime(commentBean.getUpdateStamp()));
            // The spec line copies the spec shown in the summary header, so it depends on
            // bindSpecs having run.
            if (!TextUtils.isEmpty(headerOneBinding.tvSpecs.getText().toString())) {
                commentBinding.tvSpecs.setVisibility(View.VISIBLE);
                commentBinding.tvSpecs.setText("规格：" + headerOneBinding.tvSpecs.getText().toString());
            } else {
                commentBinding.tvSpecs.setVisibility(View.GONE);
            }
            // isLike 1 selects the like icon and sets commentLike, which openReplyDetail passes on
            // to the reply screen.
            if (commentBean.getIsLike() == 1) {
                commentBinding.ivLike.setSelected(true);
                commentBinding.tvLikeCount.setSelected(true);
                commentBean.setCommentLike(true);
            } else {
                commentBinding.ivLike.setSelected(false);
                commentBinding.tvLikeCount.setSelected(false);
                commentBean.setCommentLike(false);
            }

            if (commentBean.getLikeNum() == 0) {
                commentBinding.tvLikeCount.setText("点赞");
            } else {
                commentBinding.tvLikeCount.setText(String.valueOf(commentBean.getLikeNum()));
            }
            if (commentBean.getCommentNum() == 0) {
                commentBinding.tvReplyCount.setText("回复");
            } else {
                commentBinding.tvReplyCount.setText(String.valueOf(commentBean.getCommentNum()));
            }
            commentBinding.llReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReplyDetail(commentBean);
                }
            });
            commentBinding.llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A like needs a network connection and login. The request goes through
                    // likeComment, and the view changes in onLikeClick.
                    if (!NetworkUtils.isNetworkAvailable(ProductDetailNewActivity.this)) {
                        ToastUtils.showToastWithDuration(ProductDetailNewActivity.this, "请检查网络连接", 2000, 0);
                        return;
                    }
                    if (UserUtils.isLogin(ProductDetailNewActivity.this)) {
                        presenter.likeComment("goods", commentBean.getId());
                    }
                }
            });

            List<String> commentImgs = commentBean.getImagesSrc();
            if (commentImgs != null && commentImgs.size() > 0) {
                commentBinding.imagesView.setVisibility(View.VISIBLE);
                commentBinding.imagesView.setImageUrls(commentImgs);
            } else {
                commentBinding.imagesView.setVisibility(View.GONE);
            }
            commentBinding.tvContent.setText(commentBean.getContent());
        }
        if (commentBean.getIsEssence() == 1) {
            commentBinding.ivEssence.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(commentBinding.ivEssence, R.drawable.icon_essence_comment);
        } else {
            commentBinding.ivEssence.setVisibility(View.GONE);
        }

        final CommentHotListBean.UserInfoBean userInfo = commentBean.getUserInfo();
        if (userInfo != null) {
            // The avatar URL gets the image style suffix. Level 2 users show the badge, and
            // tapping them opens their profile; other users get no click.
            ImageLoader.displayImage(commentBinding.ivAvatar, userInfo.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
            commentBinding.tvNickname.setText(userInfo.getNickname());
            if (userInfo.getLevel() == 2) {
                commentBinding.ivKol.setVisibility(View.VISIBLE);
                commentBinding.llUser.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {

                        KolDetailActivity.start(v.getContext(), userInfo.getId(), secondLogBean);
                    }
                });
            } else {
                commentBinding.ivKol.setVisibility(View.GONE);
                commentBinding.llUser.setOnClickListener(null);
            }
        } else {
            ImageLoader.loadResource(commentBinding.ivAvatar, 6);
            commentBinding.tvNickname.setText("");
            commentBinding.llUser.setOnClickListener(null);
        }

        // The user's own description wins; otherwise the formatted skin results are shown, and the
        // line hides when both are empty.
        if (!TextUtils.isEmpty(commentBean.getUserDescz())) {
            commentBinding.tvSkin.setVisibility(View.VISIBLE);
            commentBinding.tvSkin.setText(commentBean.getUserDescz());
        } else {
            String skinString = UserUtils.formatSkinResults(commentBean.getSkinResults());
            if (!TextUtils.isEmpty(skinString)) {
                commentBinding.tvSkin.setVisibility(View.VISIBLE);
                commentBinding.tvSkin.setText(skinString);
            } else {
                commentBinding.tvSkin.setVisibility(View.GONE);
            }
        }

        commentBinding.ivReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportPopup popup = new ReportPopup(ProductDetailNewActivity.this);
                popup.show(commentBinding.ivReport);
                popup.setOnReportListener(new ReportPopup.OnReportListener() {
                    @Override
                    public void onReport() {
                        //点评举报
                        JubaoActivity.startByType("goods", ProductDetailNewActivity.this, 3, commentBean.getContent(),
                                Integer.parseInt(commentBean.getReportId()), secondLogBean);
                    }
                });
            }
        });

        commentBinding.llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Article-sourced comments open the article by the comment's mid; others open
                // reply detail.
                if ("userParts".equals(tname)) {
                    EventTracker.onEvent(v.getContext(), "Merchandise_UGC", id + "_0_0");
                    ArticleDetailNewActivity.start(v.getContext(), commentBean.getMid(),secondLogBean);
                } else {
                    openReplyDetail(commentBean);
                }
            }
        });
    }
    private void openReplyDetail(CommentHotListBean commentBean) {
        // The title always comes from goodsInfo, so both branches need the product loaded. Without
        // the comment's own goods data, mid comes from this page and the spec is sent as empty.
        if (commentBean.getGoods() != null) {
            CommentHotListBean.GoodsCommentBean goodListBean = commentBean.getGoods();
            ReplyDetailActivity.startDetailWithKeyboard(this, false,
                    goodListBean.getImageSrc(),
                    TextUtils.isEmpty(goodsInfo.getTitleCh()) ? goodsInfo.getTitleEn()
                            : goodsInfo.getTitleCh(),
                    goodListBean.getMid(), commentBean.getEntityId(), commentBean.getId(), "goods",
                    commentBean.isCommentLike(),  false,goodListBean.getAlias(), goodListBean.getGoodsGroupTag(),
                    false, secondLogBean);
        } else if (goodsInfo != null) {
            ReplyDetailActivity.startDetailWithKeyboard(this, false,
                    goodsInfo.getImageSrc(),
                    TextUtils.isEmpty(goodsInfo.getTitleCh()) ? goodsInfo.getTitleEn()
                            : goodsInfo.getTitleCh(),
                    mid, commentBean.getEntityId(), commentBean.getId(), "goods", commentBean.isCommentLike(),
                    false, goodsInfo.getAlias(), "", false, secondLogBean);
        }
        EventTracker.onEvent(ProductDetailNewActivity.this, "Merchandise_Comments", id + "_查看详情");

    }
    /**
     * Starts the page timers for both analytics agents and hides any loading left from before. If
     * a share target was tapped, the comment share popup is dismissed and the flag is cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("产品详情页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "产品详情页");
        hideLoading();
        if(isShareClicked){
            if(sharePopup!=null&&sharePopup.isShowing()){
                sharePopup.dismiss();
                isShareClicked=false;
            }
        }
    }
    /**
     * Ends the page timers started in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("产品详情页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "产品详情页");
    }
    /**
     * Tears down the trade SDK, removes four cached JSON entries, drops adapter and product
     * references, detaches the share listener, and dismisses the pairing and related-product
     * popups.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AlibcTradeSDK.destory();
        CacheManager.get(this).remove("GoodsInfoBeanJson");
        CacheManager.get(this).remove("SkinMatchBeanJson");
        CacheManager.get(this).remove("EffectBeanJson");
        CacheManager.get(this).remove("tags_product_json");
        productAdapter = null;
        goodsInfo = null;
        gridLayoutManager = null;
        ImmersionBar.with(this).destroy();
        if (shareDialog != null) {
            shareDialog.setShareTypeListener(null);
            shareDialog = null;
        }
        if (matchPopup != null) {
            matchPopup.dismiss();
            matchPopup = null;
        }
        if (aboutPopup != null) {
            aboutPopup.dismiss();
            aboutPopup = null;
        }

    }
    /**
     * Every overload ends in startIntent. The boolean maps to the isComment extra, and the
     * ForAnalyze variants set isAnalyze.
     */
    public static void launch(Context context, String mid, String id, AliyunLogBean logBean) {
        startIntent(context, mid, id, false, false, 0,logBean);
    }
    public static void launchForAnalyze(Context context, String mid, String id,AliyunLogBean logBean) {
        startIntent(context, mid, id, false, true, 0,logBean);
    }
    public static void launch(Context context, String mid, String id, boolean isShowRequest, AliyunLogBean logBean) {
        startIntent(context, mid, id, isShowRequest, false, 0,logBean);
    }
    public static void launchForAnalyze(Context context, String mid, String id, boolean isShowRequest,AliyunLogBean logBean) {
        startIntent(context, mid, id, isShowRequest, true, 0,logBean);
    }
    public static void launchForAnalyze(Context context, String mid, String id, int fromPageId,AliyunLogBean logBean) {
        startIntent(context, mid, id, false, true, fromPageId,logBean);
    }
    public static void launch(Context context, String mid, String id, int fromPageId,AliyunLogBean logBean) {
        startIntent(context, mid, id, false, false, fromPageId,logBean);
    }
    /**
     * Unlike the other launch overloads, this one sets isAnalyze to true.
     */
    public static void launch(Context context, String mid, String id, boolean isShowRequest, int fromPageId,AliyunLogBean logBean) {
        startIntent(context, mid, id, isShowRequest, true, fromPageId,logBean);
    }

    /**
     * The extra keys must match those read in parseIntentExtras. The log bean is put in as a
     * Serializable and read back the same way.
     */
    private static void startIntent(Context context, String mid, String id, boolean isShowRequest, boolean isAnalyze,
                                    int fromPageId,AliyunLogBean logBean) {
        Intent intent = new Intent(context, ProductDetailNewActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("id", id);
        intent.putExtra("isComment", isShowRequest);
        intent.putExtra("isAnalyze", isAnalyze);
        intent.putExtra("fromPageId", fromPageId);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }
}
