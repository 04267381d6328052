/*
 * Shows a product's ingredient list. onCreate sets up the recycler view with two header bindings,
 * reads the launch extras and asks CompositionListPresenter to load the list. The presenter
 * replies through the CompositionListView callbacks: onCompositionLoaded fills the header, the
 * packaging/filed type label and four filter tabs (all, safety, effect, skin match). Each tab sets
 * the adapter's list type and contents. Most state is held in public fields that the listener and
 * callback objects built with this activity can reach. So selectedIndex, compositionType,
 * tableIndex and the two bitmap-ready flags must stay consistent across them.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;
import android.databinding.DataBindingUtil;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.CompositionAllBean;
import cn.zaldemex.p.bean.CompositionNewBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AllEffectListBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.search.CompositionTableBean;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.view.webview.WebViewActivity;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import app.shared.core.activity.home.CompositionActionClickListener;
import app.shared.core.activity.home.CompositionAdapterItemListener;
import app.shared.core.activity.home.CompositionAdapterMoreListener;
import app.shared.core.activity.home.CompositionDrawerListener;
import app.shared.core.activity.home.CompositionFilterClickListener;
import app.shared.core.activity.home.CompositionFloatingClickListener;
import app.shared.core.activity.home.CompositionGuideHighlightCallback;
import app.shared.core.activity.home.CompositionGuideRunnable;
import app.shared.core.activity.home.CompositionHeaderBitmapCallback;
import app.shared.core.activity.home.CompositionImageLoadListener;
import app.shared.core.activity.home.CompositionItemChildClickListener;
import app.shared.core.activity.home.CompositionItemClickListener;
import app.shared.core.activity.home.CompositionProductImageCallback;
import app.shared.core.activity.home.CompositionRxBusAction;
import app.shared.core.activity.home.CompositionScrollListener;
import app.shared.core.activity.home.CompositionShareBitmapCallback;
import app.shared.core.activity.home.CompositionShareClickListener;
import app.shared.core.activity.home.CompositionTableClickListener;
import app.shared.core.activity.home.CompositionTableItemClickListener;
import app.shared.core.activity.home.CompositionTitleRightClickListener;
import app.shared.core.activity.home.CompositionTypeSelectListener;
import app.shared.core.activity.home.EffectPopupListener;
import app.shared.core.activity.home.PackagingIngredientsTypeToken;
import app.shared.core.activity.home.SafetyPopupListener;
import app.shared.core.activity.home.SkinMatchPopupListener;
import app.shared.core.activity.home.StandardIngredientsTypeToken;
import app.shared.core.adapter.CompositionListAdapter;
import app.shared.core.adapter.CompositionTableAdapter;
import app.shared.core.config.ApiUrls;
import app.shared.core.contract.ResultCallback;
import app.shared.core.contract.view.CompositionListView;
import app.shared.core.databinding.ActivityProductCompositionListBinding;
import app.shared.core.databinding.HeaderviewCompositionListBinding;
import app.shared.core.databinding.HeaderviewCompositionListTitleBinding;
import app.shared.core.dialog.ComponentTypePopupWindow;
import app.shared.core.dialog.CompositionTypeDialog;
import app.shared.core.dialog.SkinMatchPopupWindow;
import app.shared.core.http.rxbus.RxBus;
import app.shared.core.presenter.CompositionListPresenter;
import app.shared.core.share.bitmap.ShareBitmapUtil;
import app.shared.core.task.AsyncRunner;
import app.shared.core.utils.AppLogger;
import app.shared.core.utils.PrefStore;
import app.shared.core.utils.ResourceHelper;
import app.shared.core.utils.ScreenUtils;
import app.shared.core.utils.ShareHelper;
import app.shared.core.utils.StatusBarUtil;
import app.shared.core.utils.ToastUtil;
import app.shared.core.utils.ViewCaptureUtil;
import app.shared.core.utils.guide.highlight.GuideHighlight;
import app.shared.core.utils.image.ImageLoader;
import app.shared.core.utils.log.AliyunLogger;

import java.util.ArrayList;
import java.util.List;

import p.jing.cn.frescohelper.FrescoLoader;

import rx.Subscription;

/**
 * Every use of the binding casts bindingView to ActivityProductCompositionListBinding. The
 * CompositionListView callbacks are the presenter's way back into the screen, and onClick handles
 * the header tabs registered in initView and updatePackagingTabs.
 */
public class ProductCompositionListNewActivity extends BaseLoadActivity<ActivityProductCompositionListBinding> implements CompositionListView, View.OnClickListener {

    /**
     * Both header bindings are inflated once in initView. They are added to the recycler in this
     * order, so the product header sits above the list-title row.
     */
    public HeaderviewCompositionListBinding headerBinding;
    public HeaderviewCompositionListTitleBinding titleBinding;

    /**
     * The mid comes from the intent and is replaced by the bean's product mid when that is
     * non-empty; it is the key for every list load.
     */
    public String mid = "";
    public String title = "";
    public String imageUrl;
    public String approvalNo;
    public boolean hasAllEffect;
    public boolean hasSafety;
    public boolean hasEffect;
    /**
     * setEmptyPacking sets this false when it swaps in the empty-packaging list and true when the
     * normal views are restored.
     */
    public boolean packingVisible = true;
    /**
     * updateFooter keeps this true while the shown list has one or two items and clears it at
     * three or more.
     */
    public boolean footerCollapsed = false;

    /**
     * The header capture bitmap and its ready flags. loadShareBitmap needs headerReady and
     * bitmapReady both true before it builds the share bitmap from headerBitmap.
     */
    public Bitmap headerBitmap;
    public boolean bitmapReady = false;
    public boolean headerReady = false;

    public List<CompositionNewBean> composition;
    public List<CompositionAllBean.ResultBean.GoodsBean.SafetyBean> safety;
    public List<CompositionAllBean.ResultBean.GoodsBean.EffectBean> effect;
    public List<CompositionAllBean.ResultBean.SuitBean> skinMatchBeen;
    public boolean hasSkinMatch;

    /**
     * This is the bean passed under the "isAllEffect" extra. Its flags decide which tab is
     * preselected once data arrives.
     */
    public AllEffectListBean allEffectBean;
    public String allEffectDes = "";
    /**
     * typeId is handed to the presenter to find the starting position in the safety or effect
     * list.
     */
    public int typeId;
    public ComponentTypePopupWindow safetyPopup;
    /**
     * These are the safety display names for the safety popup. They are filled only on the first
     * load that has safety data.
     */
    public String[] TYPE;
    public SkinMatchPopupWindow skinMatchPopup;
    public ComponentTypePopupWindow effectPopup;
    /**
     * One index serves the safety, effect and skin-match lists, whichever is active. It must be
     * below the size of the list it is used with.
     */
    public int selectedIndex;
    public String[] effectNames;
    public String[] skinMatchNames;

    public CompositionAllBean.ResultBean.GoodsBean goodsBean;
    public CompositionListPresenter presenter;
    public String productId;

    public CompositionListAdapter mAdapter;

    /**
     * The runner is created lazily by getHeaderImage or loadShareBitmap, whichever runs first. It
     * is reused after that.
     */
    public AsyncRunner<Bitmap, Bitmap> bitmapLoader;
    public Bitmap shareBitmap;

    /**
     * Assigned only when the parsed ingredient tables hold more than one entry. It feeds the
     * drawer list.
     */
    public List<CompositionTableBean> tableBeans;
    /**
     * The position in tableBeans whose table name prefixes the ingredient count. It is also passed
     * to the drawer adapter.
     */
    public int tableIndex = 0;
    /**
     * Keeps showTableDrawerList from rebuilding the drawer adapter after its first run.
     */
    public boolean tableListShown = false;

    /**
     * 0 means not chosen, 1 means packaging ingredients and 2 means filed ingredients.
     * updatePackagingTabs fills in 0 on the first load.
     */
    public int compositionType;
    /**
     * Set on the first updatePackagingTabs call so the type is resolved and the label built only
     * once.
     */
    public boolean packingChecked = false;
    /**
     * Held so the drawer listener is registered once, however often bindHeader runs.
     */
    private CompositionDrawerListener drawerListener;

    /**
     * Order matters here. The presenter, mAdapter and headerBinding must exist before
     * getIntentData, because it starts the load whose results are written into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_composition_list);
        StatusBarUtil.initStatusBarView(this, ((ActivityProductCompositionListBinding) bindingView).layoutTitle.viewStatusBar);
        ((ActivityProductCompositionListBinding) bindingView).layoutTitle.tvTitle.setText("全成分表");
        hideTitleBar();
        showContentView();
        // The presenter gets this activity as its CompositionListView and reports results through
        // the overridden callbacks below.
        presenter = new CompositionListPresenter(this);
        initView();
        getIntentData();
        initTitleBar();
        initRxBus();

    }

    /**
     * Shows the share and right-hand title icons. Both clicks go to listener objects that receive
     * this activity.
     */
    private void initTitleBar() {
        ((ActivityProductCompositionListBinding) bindingView).layoutTitle.ivShare.setVisibility(View.VISIBLE);
        ((ActivityProductCompositionListBinding) bindingView).layoutTitle.ivShare.setImageResource(R.drawable.icon_base_title_share_new);
        ((ActivityProductCompositionListBinding) bindingView).layoutTitle.ivShare.setOnClickListener(new CompositionShareClickListener(this));

        ((ActivityProductCompositionListBinding) bindingView).layoutTitle.ivTitleRight.setVisibility(View.VISIBLE);
        ((ActivityProductCompositionListBinding) bindingView).layoutTitle.ivTitleRight.setOnClickListener(new CompositionTitleRightClickListener(this));
    }

    /**
     * Does nothing until bindHeader has stored more than one table, and does nothing after the
     * first successful run. The adapter receives tableIndex at the time it is built.
     */
    private void showTableDrawerList() {
        if (tableBeans == null || tableListShown) return;
        tableListShown = true;
        ((ActivityProductCompositionListBinding) bindingView).layoutDrawer.recycleview.setLayoutManager(new LinearLayoutManager((this)));
        CompositionTableAdapter adapter = new CompositionTableAdapter(tableBeans, tableIndex);
        ((ActivityProductCompositionListBinding) bindingView).layoutDrawer.recycleview.setAdapter(adapter);
        ((ActivityProductCompositionListBinding) bindingView).layoutDrawer.recycleview.setOnItemClickListener(new CompositionTableItemClickListener(this, adapter));
    }

    /**
     * Renders the count text, whose <strong> tag bolds the number. API 24 and later need the flags
     * overload, and FROM_HTML_MODE_LEGACY keeps the older method's behaviour. For example, "包含成分
     * <strong>12</strong> 种" shows 12 in bold.
     */
    private void setCompositionHtml(String s) {
        if (Build.VERSION.SDK_INT >= 24) {
            headerBinding.tvCompositionCount.setText(Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY));
        } else {
            headerBinding.tvCompositionCount.setText(Html.fromHtml(s));
        }
    }

    /**
     * Wires the list, the headers, the drawer and all the buttons. It must run before any data
     * arrives, since data callbacks write into mAdapter and both header bindings.
     */
    private void initView() {
        mAdapter = new CompositionListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ((ActivityProductCompositionListBinding) bindingView).recyclerView.setLayoutManager(layoutManager);
        ((ActivityProductCompositionListBinding) bindingView).recyclerView.setHasFixedSize(true);
        ((ActivityProductCompositionListBinding) bindingView).recyclerView.setAdapter(mAdapter);
        // The headers are inflated with the recycler as parent for layout params but not attached,
        // because addHeaderView below adds them.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_composition_list,
                ((ActivityProductCompositionListBinding) bindingView).recyclerView, false);
        titleBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_composition_list_title,
                ((ActivityProductCompositionListBinding) bindingView).recyclerView, false);
        ((ActivityProductCompositionListBinding) bindingView).recyclerView.addHeaderView(headerBinding.getRoot());
        ((ActivityProductCompositionListBinding) bindingView).recyclerView.addHeaderView(titleBinding.getRoot());

        StatusBarUtil.setStatusBarPadding(this, ((ActivityProductCompositionListBinding) bindingView).layoutDrawer.viewDrawerStatusBar);
        ((ActivityProductCompositionListBinding) bindingView).layoutDrawer.ivDrawerClose.setOnClickListener(view -> ((ActivityProductCompositionListBinding) bindingView).drawerLayout.closeDrawer(((ActivityProductCompositionListBinding) bindingView).layoutDrawer.layoutDrawerContent));
        ((ActivityProductCompositionListBinding) bindingView).layoutCover.viewCover.setOnClickListener(null);
        // The share header stays hidden on screen. getHeaderImage captures it at screen width by
        // 80dp for the share image.
        headerBinding.layoutShareHeader.setVisibility(View.GONE);
        // The background is decoded at screen size. updateFooter later hides it when the active
        // list is empty.
        ImageLoader.displayResizedResource(((ActivityProductCompositionListBinding) bindingView).ivCompositionBg, R.drawable.component_bg_new, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());

        // Makes the tab row focusable in touch mode and gives it focus as the screen opens.
        headerBinding.layoutTabs.setFocusable(true);
        headerBinding.layoutTabs.setFocusableInTouchMode(true);
        headerBinding.layoutTabs.requestFocus();

        headerBinding.tvAllEffect.setOnClickListener(this);
        headerBinding.tvSafety.setOnClickListener(this);
        headerBinding.tvGongxiao.setOnClickListener(this);
        headerBinding.tvSkinMatch.setOnClickListener(this);

        setItemListeners();
        ((ActivityProductCompositionListBinding) bindingView).layoutTitle.ivBack.setOnClickListener(view -> finish());
        ((ActivityProductCompositionListBinding) bindingView).recyclerView.addOnScrollListener(new CompositionScrollListener(this, layoutManager));
        mAdapter.setOnMoreClickListener(new CompositionAdapterMoreListener(this));

        ((ActivityProductCompositionListBinding) bindingView).btnCompositionAction.setOnClickListener(new CompositionActionClickListener(this));


        ((ActivityProductCompositionListBinding) bindingView).btnCompositionFilter.setOnClickListener(new CompositionFilterClickListener(this));
        // The floating button's margins use the status bar height plus 44dp and a fixed 60dp. For
        // example, at density 3 with a 72px status bar, the first value is 72 + 132 = 204px.
        ScreenUtils.setMargins(((ActivityProductCompositionListBinding) bindingView).layoutFloating, false, 0, 0,
                StatusBarUtil.getStatusBarHeight(this) + ScreenUtils.dip2px(this, 44.0F), ScreenUtils.dip2px(this, 60.0F));
        ((ActivityProductCompositionListBinding) bindingView).btnFloating.setOnClickListener(new CompositionFloatingClickListener(this));
        mAdapter.setOnItemActionListener(new CompositionAdapterItemListener(this));

    }

    /**
     * List item taps and item-child taps go to separate listener objects that receive this
     * activity.
     */
    private void setItemListeners() {
        ((ActivityProductCompositionListBinding) bindingView).recyclerView.setOnItemClickListener(new CompositionItemClickListener(this));
        ((ActivityProductCompositionListBinding) bindingView).recyclerView.setOnItemChildClickListener(new CompositionItemChildClickListener(this));
    }

    /**
     * Reads the launch extras, copies the bean's flags into fields and starts the first load with
     * the resolved mid and compositionType. start() puts no "compositionType" extra, so the
     * default 0 applies.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without this extra allEffectBean stays null. Then every has* flag stays false and no
            // filter tab is preselected.
            allEffectBean = (AllEffectListBean) getIntent().getSerializableExtra("isAllEffect");
            mid = getIntent().getStringExtra("mid");
            compositionType = getIntent().getIntExtra("compositionType", 0);
            logBeforeBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        if (allEffectBean != null) {
            allEffectDes = allEffectBean.getAllEffectDes();
            typeId = allEffectBean.getTypeId();
            hasAllEffect = allEffectBean.isAllEffect();
            hasEffect = allEffectBean.isEffect();
            hasSafety = allEffectBean.isSafety();
            hasSkinMatch = allEffectBean.isSkinMatchBeen();
            productId = allEffectBean.getProductId();
            // A non-empty product mid in the bean overrides the "mid" extra, so the load below
            // uses it.
            if (!TextUtils.isEmpty(allEffectBean.getProductMid())) {
                mid = allEffectBean.getProductMid();
            }
            // The page id and goods parameters are set only when the bean is present. The page log
            // in onCompositionLoaded uses them.
            logThisBean.setPage_id("ingredient_list").setPage_par(
                    new AliParBean().setGoodsid(productId).setGoodsmid(mid));
        }


        // onRefresh repeats this same call.
        presenter.loadCompositionList(mid, 0, compositionType, 0);
    }

    /**
     * Logs the cancel click against this page's log bean and the bean received from the launching
     * screen.
     */
    @Override
    public void backClickLog() {
        AliyunLogger.clickLog(logThisBean, logBeforeBean, "20190610|93", new AliParBean().setE_key("ingredient_list_cancel"));
    }

    /**
     * The back key closes an open table drawer first. Only when the drawer is closed does it
     * finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (((ActivityProductCompositionListBinding) bindingView).drawerLayout.isDrawerOpen(((ActivityProductCompositionListBinding) bindingView).layoutDrawer.layoutDrawerContent)) {
            ((ActivityProductCompositionListBinding) bindingView).drawerLayout.closeDrawer(((ActivityProductCompositionListBinding) bindingView).layoutDrawer.layoutDrawerContent);
        } else {
            finish();
        }
    }

    /**
     * A null result or a result without goods changes nothing, so the screen keeps its previous
     * state.
     */
    @Override
    public void onCompositionLoaded(CompositionAllBean.ResultBean result) {
        if (result != null && result.getGoods() != null) {
            AliyunLogger.pageLog(logThisBean, logBeforeBean);
            AppLogger.error("--result:" + result.toString());

            goodsBean = result.getGoods();
            // The skin-match list is rebuilt on every load: suit first, then noSuit, skipping
            // nulls. When suit is null, noSuit ends up at index 0.
            skinMatchBeen = new ArrayList<>();
            if (result.getSuit() != null) {
                skinMatchBeen.add(result.getSuit());
            }
            if (result.getNoSuit() != null) {
                skinMatchBeen.add(result.getNoSuit());
            }
            // applyProductData must run first because it sets imageUrl, which loadProductImage
            // reads.
            applyProductData();
            loadProductImage();
            setEmptyPacking(false);
        }
    }

    /**
     * Copies goods data into fields and then, for each set flag, marks the tab selected and shows
     * its list. The safety and effect lists are filled inside bindHeader, so the checks that
     * follow depend on bindHeader having run. When several flags are set, each later branch
     * overwrites selectedIndex and the adapter contents, and the skin-match branch runs last.
     */
    private void applyProductData() {
        composition = goodsBean.getMainCompositionList();
        // Falls back to the English title when the Chinese title is empty.
        title = TextUtils.isEmpty(goodsBean.getTitleCh()) ? goodsBean.getTitleEn() : goodsBean.getTitleCh();
        imageUrl = goodsBean.getImageSrc();
        approvalNo = goodsBean.getSdaApprovalNo();

        // 包装成分 / 备案成分 tab
        updatePackagingTabs();
        mAdapter.setDataTypeStr(goodsBean.getDataTypeStr());
        presenter.setCategoryCateId(goodsBean.getCategoryCateId());
        // 图片 + 标题 + 批准文号
        bindHeader();
        // 功效
        if (hasAllEffect) {
            headerBinding.tvAllEffect.setSelected(true);
            showAllEffectComposition();
        }
        // The chosen entry's name is truncated for the tab label, and selectedIndex is later used
        // by showSafetyComposition and the safety popup.
        if (hasSafety && safety != null) {
            selectedIndex = presenter.getSafetyIndex(safety, typeId);
            headerBinding.tvSafety.setSelected(true);
            headerBinding.tvSafety.setText(truncateName(safety.get(selectedIndex).getDisplayName()));
            showSafetyComposition();
        }

        // This follows the same pattern as the safety branch. If both flags are set, it overwrites
        // the safety branch's selectedIndex.
        if (hasEffect && effect != null) {
            selectedIndex = presenter.getEffectIndex(effect, typeId);
            headerBinding.tvGongxiao.setSelected(true);
            headerBinding.tvGongxiao.setText(truncateName(effect.get(selectedIndex).getDisplayName()));
            showEffectComposition();
        }

        // Skin match uses whatever selectedIndex the earlier branches left, which is 0 if neither
        // ran.
        if (hasSkinMatch) {
            headerBinding.tvSkinMatch.setSelected(true);
            showSkinMatchComposition();
        }
    }

    /**
     * Resolves compositionType from the goods' existence flags on the first call only; later calls
     * just pass the current type to the adapter. An explicit 1 or 2 from the intent is never
     * replaced. For example, a type of 0 with only the filed list present becomes 2 and the label
     * shows "备案成分".
     */
    private void updatePackagingTabs() {
        // Later loads keep the label and arrow built the first time.
        if (packingChecked) {
            mAdapter.setCompositionType(compositionType);
            return;
        }
        packingChecked = true;
        // Each flag counts as present only when it equals 1. When neither flag is 1,
        // compositionType keeps its value and the arrow still shows.
        boolean packingExist = goodsBean.getIsExistPackagingIngredients() == 1;
        boolean standardExist = goodsBean.getIsExistStandardIngredients() == 1;
        // 只有包装成分时不显示下拉箭头
        boolean showArrow = true;
        // Packaging only still resolves to 1, but it hides the arrow and removes the click so the
        // type chooser cannot open.
        if (packingExist && standardExist) {
            if (compositionType == 0) compositionType = 1;
        } else if (packingExist && goodsBean.getIsExistStandardIngredients() == 0) {
            if (compositionType == 0) compositionType = 1;
            showArrow = false;
        } else if (goodsBean.getIsExistPackagingIngredients() == 0 && standardExist) {
            if (compositionType == 0) compositionType = 2;
        }

        // setCompoundDrawables uses each drawable's bounds rather than its intrinsic size, so
        // bounds must be set or the icons draw at zero size. The table icon is fixed at 16dp
        // square.
        Drawable drawable = ResourceHelper.getDrawable(R.drawable.icon_table);
        drawable.setBounds(0, 0, ScreenUtils.dip2px(this, 16.0F), ScreenUtils.dip2px(this, 16.0F));
        // The arrow and the click go together, so the type chooser opens only where a choice
        // exists.
        if (showArrow) {
            Drawable arrow = ResourceHelper.getDrawable(R.drawable.icon_arrow_down_theme);
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            headerBinding.tvTopComponentType.setCompoundDrawables(drawable, null, arrow, null);
            headerBinding.tvTopComponentType.setOnClickListener(this);
        } else {
            headerBinding.tvTopComponentType.setCompoundDrawables(drawable, null, null, null);
            headerBinding.tvTopComponentType.setOnClickListener(null);
        }
        // Any type other than 2, including an unresolved 0, shows the packaging label.
        if (compositionType == 2) {
            headerBinding.tvTopComponentType.setText("备案成分");
        } else {
            headerBinding.tvTopComponentType.setText("包装成分");
        }

        // The adapter must receive the resolved type on every load, including reloads after a type
        // change.
        mAdapter.setCompositionType(compositionType);
    }

    /**
     * Fills the header (image, title, approval number, ingredient count, table drawer) and builds
     * the name arrays for the three popups.
     */
    private void bindHeader() {
        ImageLoader.displayRoundImage(headerBinding.ivProduct, imageUrl, 67.0F, 67.0F, 3);
        headerBinding.tvProductTitle.setText(title);
        // The approval row is hidden entirely when there is no number.
        if (TextUtils.isEmpty(approvalNo)) {
            headerBinding.layoutApprovalNo.setVisibility(View.GONE);
        } else {
            headerBinding.layoutApprovalNo.setVisibility(View.VISIBLE);
            headerBinding.tvApprovalNo.setText(approvalNo);
        }
        List<CompositionTableBean> packingBeans = null;
        // Packaging JSON wins; the filed JSON is parsed only when the packaging string is empty.
        // Gson returns null for null input, and the size check below handles that.
        if (!TextUtils.isEmpty(goodsBean.getPackagingIngredients())) {
            packingBeans = new Gson().fromJson(goodsBean.getPackagingIngredients(), new PackagingIngredientsTypeToken(this).getType());
        } else {
            packingBeans = new Gson().fromJson(goodsBean.getSdaStandardIngredients(), new StandardIngredientsTypeToken(this).getType());
        }
        // No count text or drawer change happens until the main composition list exists.
        if (composition != null) {
            // With several tables, the count is prefixed with the table name at tableIndex, and
            // lock mode 0 (unlocked) enables the drawer. tableIndex must be a valid index into
            // packingBeans. For example, tables A and B, index 0 and 25 ingredients give "A：包含成分
            // 25 种".
            if (packingBeans != null && packingBeans.size() > 1) {
                setCompositionHtml(packingBeans.get(tableIndex).getTable_name() + "：包含成分 <strong>" + composition.size() + "</strong> 种");
                headerBinding.ivTableArrow.setVisibility(View.VISIBLE);
                ((ActivityProductCompositionListBinding) bindingView).drawerLayout.setDrawerLockMode(0);
                tableBeans = packingBeans;
                headerBinding.layoutTable.setOnClickListener(new CompositionTableClickListener(this));
                // bindHeader runs on every load, and this check keeps the drawer listener from
                // being added more than once.
                if (drawerListener == null) {
                    drawerListener = new CompositionDrawerListener(this);
                    ((ActivityProductCompositionListBinding) bindingView).drawerLayout.addDrawerListener(drawerListener);
                }
            } else {
                // Zero or one table: the count appears without a prefix, and lock mode 1 keeps the
                // drawer closed.
                setCompositionHtml("包含成分 <strong>" + composition.size() + "</strong> 种");
                headerBinding.ivTableArrow.setVisibility(View.GONE);
                ((ActivityProductCompositionListBinding) bindingView).drawerLayout.setDrawerLockMode(1);
            }
        }

        // safety is replaced on each load that has entries, but the names in TYPE are built only
        // the first time.
        if (goodsBean.getSafety() != null && goodsBean.getSafety().size() > 0) {
            safety = goodsBean.getSafety();
            // Once the safety popup exists it keeps these names, so later reloads do not rebuild
            // its choices.
            if (TYPE == null) {
                TYPE = new String[goodsBean.getSafety().size()];
                for (int j = 0; j < goodsBean.getSafety().size(); j++) {
                    TYPE[j] = goodsBean.getSafety().get(j).getDisplayName();
                }
            }
        }
        if (goodsBean.getEffect() != null && goodsBean.getEffect().size() > 0) {
            effect = goodsBean.getEffect();
            if (effectNames == null) {
                effectNames = new String[goodsBean.getEffect().size()];
                for (int j = 0; j < goodsBean.getEffect().size(); j++) {
                    effectNames[j] = goodsBean.getEffect().get(j).getDisplayName();
                }
            }
        }
        // The same once-only rule applies to the skin-match names, taken from the suit/noSuit list
        // built in onCompositionLoaded.
        if (skinMatchNames == null && skinMatchBeen != null && skinMatchBeen.size() > 0) {
            skinMatchNames = new String[skinMatchBeen.size()];
            for (int i = 0; i < skinMatchBeen.size(); i++) {
                skinMatchNames[i] = skinMatchBeen.get(i).getName();
            }
        }
    }

    /**
     * true swaps in the presenter's empty-packaging list and hides the tabs, list title,
     * background, table row and bottom bar. The bottom bar is set INVISIBLE, so its space is kept.
     */
    private void setEmptyPacking(boolean b) {
        if (b) {
            packingVisible = false;
            mAdapter.setCompositionList(presenter.getEmptyPackingList());
            headerBinding.layoutTabs.setVisibility(View.GONE);
            titleBinding.layoutListTitle.setVisibility(View.GONE);
            ((ActivityProductCompositionListBinding) bindingView).ivCompositionBg.setVisibility(View.GONE);
            ((ActivityProductCompositionListBinding) bindingView).layoutBottom.setVisibility(View.INVISIBLE);
            headerBinding.layoutTable.setVisibility(View.INVISIBLE);
            ((ActivityProductCompositionListBinding) bindingView).drawerLayout.setDrawerLockMode(1);
        } else {
            // The false branch does not change the drawer lock, so the drawer keeps whatever mode
            // bindHeader set.
            packingVisible = true;
            headerBinding.layoutTabs.setVisibility(View.VISIBLE);
            titleBinding.layoutListTitle.setVisibility(View.VISIBLE);
            ((ActivityProductCompositionListBinding) bindingView).ivCompositionBg.setVisibility(View.VISIBLE);
            ((ActivityProductCompositionListBinding) bindingView).layoutBottom.setVisibility(View.VISIBLE);
            headerBinding.layoutTable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * List type 1 shows the full composition plus the stored all-effect description.
     */
    private void showAllEffectComposition() {
        // With an empty list the adapter is just cleared. updateFooter is not called, so the
        // background keeps its last visibility.
        if (composition != null && composition.size() > 0) {
            presenter.loadDesc(goodsBean.getCompositionTableDescription(), true);
            mAdapter.setListType(1);
            mAdapter.setAllEffectDes(allEffectDes);
            updateFooter(composition.size());
            mAdapter.setCompositionList(presenter.convertCompositionList(composition));
        } else {
            mAdapter.setListType(1);
            mAdapter.clear();
        }
    }

    /**
     * List type 2 shows the selected safety entry. An out-of-range selectedIndex leaves the list
     * type unchanged but still empties the list below.
     */
    private void showSafetyComposition() {
        if (safety != null && selectedIndex < safety.size()) {
            mAdapter.setListType(2);
            presenter.loadDesc(safety.get(selectedIndex).getDesc(), false);
        }
        // Only a non-empty ingredient list for the entry is shown. Any other case calls
        // updateFooter(0), which hides the background, and passes null to the presenter's
        // converter.
        if (safety != null && selectedIndex < safety.size() && safety.get(selectedIndex) != null && safety.get(selectedIndex).getDwbMainComposition() != null && safety.get(selectedIndex).getDwbMainComposition().size() > 0) {
            updateFooter(safety.get(selectedIndex).getDwbMainComposition().size());
            mAdapter.setCompositionList(presenter.convertCompositionList(safety.get(selectedIndex).getDwbMainComposition()));
        } else {
            updateFooter(0);
            mAdapter.setCompositionList(presenter.convertCompositionList(null));
        }
    }

    /**
     * This is the effect counterpart of showSafetyComposition with list type 3 and the same
     * fallbacks.
     */
    private void showEffectComposition() {
        if (effect != null && selectedIndex < effect.size()) {
            mAdapter.setListType(3);
            presenter.loadDesc(effect.get(selectedIndex).getDesc(), false);
        }

        // As with safety, only a non-empty list for a valid index is shown; other cases get the
        // converter's null result.
        if (effect != null && selectedIndex < effect.size() && effect.get(selectedIndex) != null && effect.get(selectedIndex).getDwbMainComposition() != null && effect.get(selectedIndex).getDwbMainComposition().size() > 0) {
            updateFooter(effect.get(selectedIndex).getDwbMainComposition().size());
            mAdapter.setCompositionList(presenter.convertCompositionList(effect.get(selectedIndex).getDwbMainComposition()));
        } else {
            updateFooter(0);
            mAdapter.setCompositionList(presenter.convertCompositionList(null));
        }
    }

    /**
     * 超过 4 个字时截取前 3 个字并加省略号。
     */
    private String truncateName(String name) {
        // Names of four characters or fewer pass unchanged. A five-character name becomes its
        // first three characters plus "...". name must not be null.
        return name.length() > 4 ? name.substring(0, 3) + "..." : name;
    }

    /**
     * List type 4 is set before any check. Exceptions inside are caught and ignored, so a failure
     * leaves the list already showing.
     */
    private void showSkinMatchComposition() {
        mAdapter.setListType(4);
        // The else branch sets the list before updating the footer, the reverse of the other show
        // methods; both calls are independent.
        try {
            if (skinMatchBeen != null && selectedIndex < skinMatchBeen.size() && skinMatchBeen.get(selectedIndex) != null && skinMatchBeen.get(selectedIndex).getComposition() != null && skinMatchBeen.get(selectedIndex).getComposition().size() > 0) {
                updateFooter(skinMatchBeen.get(selectedIndex).getComposition().size());
                mAdapter.setCompositionList(presenter.convertCompositionList(skinMatchBeen.get(selectedIndex).getComposition()));
            } else {
                mAdapter.setCompositionList(presenter.convertCompositionList(null));
                updateFooter(0);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Only the first true flag picks which popups reset and which labels return to defaults. The
     * tab for that flag keeps its label. All four selected states are set from the flags
     * afterwards.
     */
    private void resetPopupsAndTabs(boolean all, boolean safety, boolean effect, boolean skin) {
        // Choosing "all" resets all three popups and all three labels, since no filter remains
        // active.
        if (all) {
            if (effectPopup != null) effectPopup.resetSelection();
            if (skinMatchPopup != null) skinMatchPopup.resetSelection();
            if (safetyPopup != null) safetyPopup.resetSelection();
            headerBinding.tvGongxiao.setText("功效");
            headerBinding.tvSkinMatch.setText("肤质匹配");
            headerBinding.tvSafety.setText("安全");
        } else if (safety) {
            if (effectPopup != null) effectPopup.resetSelection();
            if (skinMatchPopup != null) skinMatchPopup.resetSelection();
            headerBinding.tvGongxiao.setText("功效");
            headerBinding.tvSkinMatch.setText("肤质匹配");
        } else if (effect) {
            if (skinMatchPopup != null) skinMatchPopup.resetSelection();
            if (safetyPopup != null) safetyPopup.resetSelection();
            headerBinding.tvSkinMatch.setText("肤质匹配");
            headerBinding.tvSafety.setText("安全");
        } else if (skin) {
            if (effectPopup != null) effectPopup.resetSelection();
            if (safetyPopup != null) safetyPopup.resetSelection();
            headerBinding.tvGongxiao.setText("功效");
            headerBinding.tvSafety.setText("安全");
        }
        headerBinding.tvAllEffect.setSelected(all);
        headerBinding.tvSafety.setSelected(safety);
        headerBinding.tvGongxiao.setSelected(effect);
        headerBinding.tvSkinMatch.setSelected(skin);
    }

    /**
     * Runs only while headerBitmap is null. The capture happens on the calling thread, and the
     * runner then passes the bitmap to a callback that receives this activity.
     */
    private void getHeaderImage() {
        if (headerBitmap == null) {
            if (bitmapLoader == null) {
                bitmapLoader = new AsyncRunner<>();
            }

            // The hidden share header is drawn at screen width by 80dp.
            Bitmap bitmap = ViewCaptureUtil.captureView(headerBinding.layoutShareHeader, ScreenUtils.getScreenWidth(),
                    ScreenUtils.dip2px(this, 80.0F));

            bitmapLoader.execute(bitmap, new CompositionHeaderBitmapCallback(this));
        }
    }

    /**
     * Skips reloading once bitmapReady is set. onCompositionLoaded calls this on every load.
     */
    private void loadProductImage() {
        if (!bitmapReady) {
            loadSharedImage(new CompositionProductImageCallback(this));
        }
    }

    /**
     * Loads the product image at 67dp square, the same size as the header thumbnail. An empty URL
     * shows the failed-load placeholder and calls the callback at once with null.
     */
    private void loadSharedImage(ResultCallback<Bitmap> onCommonCallback) {
        if (!TextUtils.isEmpty(imageUrl)) {
            FrescoLoader.loadBitmap(getActivity(), imageUrl, ScreenUtils.dip2px(getActivity(), 67.0F),
                    ScreenUtils.dip2px(getActivity(), 67.0F),
                    new CompositionImageLoadListener(this, onCommonCallback));
        } else {
            headerBinding.ivProduct.setImageResource(R.drawable.bg_loading_1bi1_grid_failed);
            onCommonCallback.onResult(null);
        }
    }

    @Override
    public void showLoadError() {
        showError();
    }

    /**
     * Waits until both the header capture and the product bitmap are ready. Each of those
     * finishing steps can call it, and only the second call proceeds.
     */
    private void loadShareBitmap() {
        if (headerReady && bitmapReady) {
            if (bitmapLoader == null) {
                bitmapLoader = new AsyncRunner<>();
            }
            bitmapLoader.execute(headerBitmap, new CompositionShareBitmapCallback(this));
        }
    }

    /**
     * 分享：isShare 为 true 时分享链接信息，否则分享图片
     */
    @Override
    public void onShareInfo(ShareInfoBean info, int shareMediaType, boolean isShare) {
        // The link branch needs only info. The image branch needs shareBitmap already built, and
        // passes a compressed copy together with the original.
        if (isShare) {
            ShareHelper.shareInfo(this, info, shareMediaType);
        } else {
            ShareHelper.shareImage(this, ShareBitmapUtil.compressBitmap(shareBitmap), shareBitmap, shareMediaType);
        }
    }

    @Override
    public void addRxSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    /**
     * Listens on the bus for messages of type 4. The subscription goes through addSubscription
     * like the presenter's own subscriptions.
     */
    private void initRxBus() {
        addSubscription(RxBus.getDefault().toObservable(4, RxBusBaseMessage.class)
                .subscribe(new CompositionRxBusAction(this)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // -1 is PackageManager.PERMISSION_DENIED for the first permission of request 10011.
        if (requestCode == 10011 && grantResults.length > 0 && grantResults[0] == -1) {
            // The toast appears only when the system will not show a rationale. After a denial
            // this usually means the user chose not to be asked again.
            if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ToastUtil.showToast("保存失败，请打开相册权限");
            }
        }
    }

    /**
     * The page start calls here pair with the page end calls in onPause under the same page name.
     * Both analytics libraries need the names to match.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("全成分列表页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "全成分列表页");
        // Clears any progress dialog still showing when the screen returns to the foreground.
        stopProgressDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("全成分列表页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "全成分列表页");
    }

    /**
     * Reloads with the current mid and compositionType, so a type chosen in the dialog is kept.
     */
    @Override
    public void onRefresh() {
        presenter.loadCompositionList(mid, 0, compositionType, 0);
    }

    /**
     * isRecycle stores the text as the all-effect description, in the field and in the adapter.
     * Otherwise it becomes the adapter's ordinary description. Only isAllSafety triggers a full
     * redraw.
     */
    @Override
    public void setEffectDesc(String desc, boolean isAllSafety, boolean isRecycle) {
        AppLogger.error("desc:" + desc);
        if (isRecycle) {
            allEffectDes = desc;
            mAdapter.setAllEffectDes(desc);
        } else {
            mAdapter.setDesc(desc);
        }
        if (isAllSafety) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 未显示过成分引导时延迟显示引导
     */
    @Override
    public void showCompositionGuide(List<CompositionNewBean> list) {
        // Shows the guide only while the "composition_guide" preference is empty.
        if (TextUtils.isEmpty(PrefStore.getString("composition_guide", ""))) {
            GuideHighlight overlay = new GuideHighlight.Builder().setCallback(new CompositionGuideHighlightCallback(this)).build();
            // The offset is 45dp for a one-item list and 90dp otherwise. At density 2 that is 90px
            // or 180px.
            int offset = list.size() == 1 ? ScreenUtils.dip2px(ProductCompositionListNewActivity.this, 45.0F) : ScreenUtils.dip2px(ProductCompositionListNewActivity.this, 90.0F);
            // The 100ms delay lets the list lay out before the runnable uses the offset and the
            // overlay.
            new Handler().postDelayed(new CompositionGuideRunnable(this, offset, overlay), 100L);
        }
    }

    /**
     * Exceptions inside are caught and ignored, so a failed tap does nothing.
     */
    @Override
    public void onClick(View v) {
        // The "all" tab switches at once. The safety, effect and skin-match tabs only open their
        // popups, whose listeners do the switching.
        try {
            switch (v.getId()) {
                case R.id.tv_all_effect:
                    AliyunLogger.clickLog(logThisBean, logBeforeBean, "20190610|89", new AliParBean().setE_key("ingredient_list_all"));
                    resetPopupsAndTabs(true, false, false, false);
                    showAllEffectComposition();
                    break;
                case R.id.tv_safety:
                    showSafetyPopup();
                    break;
                case R.id.tv_gongxiao:
                    showEffectPopup();
                    break;
                case R.id.tv_skin_match:
                    showSkinMatchPopup();
                    break;
                case R.id.iv_composition_help:
                    AliyunLogger.jumpLog(logThisBean, logBeforeBean, "20190610|94", new AliParBean().setE_key("ingredient_list_ingall"), "ingredient_list_explain", null);

                    WebViewActivity.startWithPageLog(this, ApiUrls.getCompositionHelpUrl(), "玩转成分表", "ingredient_list_explain", logThisBean);
                    break;
                // Opens the chooser showing the current compositionType. Its listener is attached
                // after show().
                case R.id.tv_top_component_type: {
                    CompositionTypeDialog imChooseDialog = new CompositionTypeDialog(this, "composition_choose");
                    imChooseDialog.setCompositionType(compositionType);
                    imChooseDialog.show();
                    imChooseDialog.setOnTypeSelectListener(new CompositionTypeSelectListener(this));
                    break;
                }
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * The popup is built once, on the first tap where names exist. If effect was preselected at
     * load, its entry is marked using selectedIndex. Later taps reuse the popup and show it below
     * the tab row when it is not already showing.
     */
    private void showEffectPopup() {
        if (effectPopup == null && effectNames != null && effectNames.length > 0) {
            effectPopup = new ComponentTypePopupWindow(ProductCompositionListNewActivity.this, new EffectPopupListener(this), effectNames);
            // selectedIndex must still index effectNames here. The safety and skin-match popups
            // use the same shared index.
            if (hasEffect) {
                effectPopup.setText(effectNames[selectedIndex]);
            }
        }
        if (effectPopup != null && !effectPopup.isShowing()) {
            effectPopup.showAsDropDown(headerBinding.layoutTabs);
        }
    }

    /**
     * This is the safety counterpart of showEffectPopup, built from TYPE.
     */
    private void showSafetyPopup() {
        if (safetyPopup == null && TYPE != null && TYPE.length > 0) {
            safetyPopup = new ComponentTypePopupWindow(ProductCompositionListNewActivity.this, new SafetyPopupListener(this), TYPE);
            if (hasSafety) {
                safetyPopup.setText(TYPE[selectedIndex]);
            }
        }
        if (safetyPopup != null && !safetyPopup.isShowing()) {
            safetyPopup.showAsDropDown(headerBinding.layoutTabs);
        }
    }

    /**
     * Like the other popups, this one also receives the presenter's skin type.
     */
    private void showSkinMatchPopup() {
        if (skinMatchPopup == null && skinMatchNames != null && skinMatchNames.length > 0) {
            skinMatchPopup = new SkinMatchPopupWindow(
                    ProductCompositionListNewActivity.this, new SkinMatchPopupListener(this),
                    skinMatchNames, presenter.getSkinType());
            if (hasSkinMatch) {
                skinMatchPopup.setText(skinMatchNames[selectedIndex]);
            }
        }
        if (skinMatchPopup != null && !skinMatchPopup.isShowing()) {
            skinMatchPopup.showAsDropDown(headerBinding.layoutTabs);
        }
    }

    private void updateFooter(int count) {
        // 没有成分时隐藏背景
        if (count == 0) {
            ((ActivityProductCompositionListBinding) bindingView).ivCompositionBg.setVisibility(View.GONE);
        } else {
            // Below three items the footer counts as collapsed. For example, 2 sets
            // footerCollapsed true and 5 clears it; any non-zero count shows the background.
            if (count < 3) {
                footerCollapsed = true;
            } else {
                if (footerCollapsed) {
                    footerCollapsed = false;
                }
            }
            ((ActivityProductCompositionListBinding) bindingView).ivCompositionBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops references to the lists and popups and recycles both bitmaps. Afterwards neither
     * bitmap may be drawn or shared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        allEffectBean = null;
        safetyPopup = null;
        effectPopup = null;
        skinMatchPopup = null;
        safety = null;
        effect = null;
        composition = null;
        skinMatchBeen = null;

        // Recycling is wrapped in a try so a failure is only logged and the rest of the teardown
        // still runs.
        try {
            if (headerBitmap != null) {
                headerBitmap.recycle();
                headerBitmap = null;
            }
            if (shareBitmap != null) {
                shareBitmap.recycle();
                shareBitmap = null;
            }
        } catch (Exception e) {
            AppLogger.error("recycle:" + e.getMessage());
        }

        bitmapLoader = null;
    }

    /**
     * Passes no "compositionType" extra, so getIntentData reads 0 and updatePackagingTabs picks
     * the type from the goods data.
     */
    public static void start(Context context, AllEffectListBean bean, String mid, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(context, ProductCompositionListNewActivity.class);
        intent.putExtra("isAllEffect", bean);
        intent.putExtra("mid", mid);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(intent);
    }

    /**
     * 带成分类型的入口（0-默认, 1-包装成分, 2-备案成分）
     */
    public static void startWithType(Context context, AllEffectListBean bean, String mid, int compositionType, AliyunLogBean aliyunLogBean) {
        // Passes an explicit compositionType. A value of 1 or 2 is kept as is, while 0 is resolved
        // on load.
        Intent intent = new Intent(context, ProductCompositionListNewActivity.class);
        intent.putExtra("isAllEffect", bean);
        intent.putExtra("mid", mid);
        intent.putExtra("compositionType", compositionType);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(intent);
    }
}
