/*
 * Lists one brand's products under a header and a product count, with paged results that can be
 * sorted, narrowed by category and filtered by effect, ingredient, skin, safety and pregnancy
 * options. Intent extras supply the brand id, the header bean and the log bean. Each popup
 * callback stores its choice in fields, resets the presenter to page 1, clears the list and calls
 * requestGoods, which sends all of those fields together so the choices combine. GoodsPresenter
 * answers through the GoodsListView callbacks, and loading more bumps the page. User actions set
 * logEventId and logParams, which are sent when a page is exposed.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.core.adapter.search.GoodsListAdapter;
import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.BandListBinding;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.mvp.view.GoodsListView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.RuleOutComposition;
import cn.zaldemex.p.bean.RuleOutGoods;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.BandDescribeBean;
import cn.zaldemex.p.bean.search.GoodsBean;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.presenter.GoodsPresenter;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.CategoryPopup2;
import cn.zaldemex.p.popu.CompositionPopup;
import cn.zaldemex.p.popu.FilterPopup;
import cn.zaldemex.p.popu.SortPopup;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 品牌详情页面
 */
public class BandListActivity extends BaseLoadActivity<BandListBinding> implements View.OnClickListener, GoodsListView {

    /**
     * Brand id from the intent, or 0 when the extra is missing.
     */
    private int bandId;

    private GoodsPresenter brandPresenter;//异步请求管理类
    private GoodsListAdapter goodsAdapter;//产品列表适配器
    private BandDescribeBean describeBean;//品牌介绍Bean，为了带入品牌介绍页面使用
    private SortPopup sortPopup;//排序popup
    private CategoryPopup2 categoryPopup;//品类筛选popup
    private FilterPopup filterPopup;//综合筛选popup
    /**
     * Category names in the same order as ruleOutGoods, used as the category popup's labels; null
     * until the init info has loaded.
     */
    private String[] goodsNames;  //用于store所有categoryId的name
    private List<RuleOutComposition> ruleEffects;  //功效
    private List<RuleOutComposition> ruleOutCompositions;  //排敏素
    private List<RuleOutComposition> ruleHotComposition;  //热门智养素
    private List<RuleOutGoods> ruleOutGoods;  //品类配置
    /**
     * True only when launched through launchAnalyze; showList reports once and then clears it.
     */
    private boolean isAnalyze;
    /**
     * When true, tapping the current category again keeps it instead of clearing it, and a newly
     * built category popup shows the stored label.
     */
    private boolean selectionLocked = false;
    private String keyWord = null;  //用于搜索根据关键字
    /**
     * Server sort key, e.g. "-grade" after choosing the rating option; null sends no sort.
     */
    private String sort; //store the current sort
    /**
     * Id sent as the category when the chosen entry has type "2"; set to null whenever ruleGoodsId
     * is set.
     */
    private String category = null;  //classify for filter
    private String noIngredientId;
    private CompositionPopup menuPopup;
    /**
     * Tab label for the active category; "全部" means no category is applied.
     */
    private String categoryLabel = "全部";
    /**
     * Index into ruleOutGoods of the active category, or -1 when none; choosing the same index
     * again clears it.
     */
    private int selectedGoodsIndex = -1;  //for filter
    private String pageKey;
    /**
     * Id sent for a chosen entry of type "1"; set to null whenever category is set.
     */
    private String ruleGoodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_list);
        showContent();
        setImmersionBar();
        //初始化
        brandPresenter = new GoodsPresenter(this, this);
        initView();
        initGoodsList();
        listenForFinish();
    }

    private void initView() {
        contentBinding.collapsingToolbar.setContentScrimColor(ResourceUtils.getColor(R.color.colorWhite));
        contentBinding.collapsingToolbar.setExpandedTitleColor(ResourceUtils.getColor(R.color.colorTransparentWhite));
        contentBinding.collapsingToolbar.setCollapsedTitleTextColor(ResourceUtils.getColor(R.color.hole_text));
        //设置返回键监听事件
        contentBinding.flTitleBack.setOnClickListener(this);

        //读取传入的参数
        if (getIntent() != null) {
            // Read before anything else uses bandId: the log page params, the presenter and the
            // adapter.
            bandId = getIntent().getIntExtra("bandId", 0);
            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
            describeBean = (BandDescribeBean) getIntent().getSerializableExtra("describeBean");

            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        // secondLogBean and logBean come from the base class; this tags this screen's events with
        // the brand page id and the brand id.
        secondLogBean.setPage_id("brand_detail").setPage_par(new AliParBean().setBrandId(bandId));

        brandPresenter.setBrandId(bandId);
        //设置品牌介绍的标题、图片、广告图
        bindBandHeader();
        initTabs();
        // Category and filter data arrive asynchronously, so the popups may be opened before the
        // rule lists and goodsNames are filled.
        initData();
        initGoodsList();
        // The loading view covers the screen until the first response hides it.
        showLoading();
        //请求异步接口
        requestGoods();
    }

    /**
     * Fills the header only when a bean was passed. The brand image becomes clickable to open the
     * description, and the ad image is shown only when an ad URL exists.
     */
    private void bindBandHeader() {
        if (describeBean != null) {
            //设置品牌图片
            ImageLoader.loadImageWithType(contentBinding.ivBandImage, describeBean.getImgPath() + AppConstants.IMAGE_STYLE_SUFFIX, 1);
            contentBinding.ivBandImage.setOnClickListener(this);
            //设置标题
            contentBinding.tvBandName.setText(describeBean.getDisplayName());
            //设置广告图
            if (!TextUtils.isEmpty(describeBean.getAdUrl())) {
                contentBinding.ivAd.setVisibility(View.VISIBLE);
                ImageLoader.loadImageWithType(contentBinding.ivAd, describeBean.getAdUrl(), 2);
            }
        }
    }

    private void initTabs() {
        contentBinding.rlProductFirst.setOnClickListener(this);
        contentBinding.rlProductType.setOnClickListener(this);
        contentBinding.rlProductFilter.setOnClickListener(this);
        // The category tab starts in the selected state.
        contentBinding.rlProductType.setSelected(true);
    }

    private void initData() {
        InitInfoLoader2 loader = new InitInfoLoader2();
        loader.load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onInfoLoaded(InitInfo info) {
                // A null info leaves the rule lists as they were.
                if (info != null) {
                    ruleOutGoods = info.getRuleOutGoods();
                    ruleOutCompositions = info.getRuleOutComposition();
                    ruleHotComposition = info.getRuleHotComposition();
                    ruleEffects = info.getEffect();
                }
                if (ruleOutGoods != null) {
                    // Rebuilds the name array from ruleOutGoods, e.g. three entries give three
                    // names in the same order, so a popup index maps back to the same entry.
                    goodsNames = new String[ruleOutGoods.size()];
                    for (int i = 0; i < ruleOutGoods.size(); i++) {
                        goodsNames[i] = ruleOutGoods.get(i).getName();
                    }
                }
            }

            @Override
            public void onInfoFailed(rx.Subscription subscription) {
                // Hands the request's subscription to the base activity so it can be managed with
                // the others.
                addSubscription(subscription);
            }

            @Override
            public void onLoadStart() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_title_back:
                finish();
                break;
            case R.id.iv_band_image:
                // Opens the description screen only when there is description text to show.
                if (describeBean != null && !TextUtils.isEmpty(describeBean.getDescription())) {
                    BandDescribeActivity.launch(view.getContext(), describeBean);
                }
                break;
            case R.id.rl_product_first://列表排序筛选
                showSortPopup();
                break;
            case R.id.rl_product_type://品类筛选
                showCategoryPopup();
                break;
            case R.id.rl_product_filter://综合筛选
                showFilterPopup();
                break;
        }
    }

    private void showFilterPopup() {
        // Built once and given the rule lists present at that moment; later opens reuse this popup
        // and its data.
        if (filterPopup == null) {
            filterPopup = new FilterPopup(this);
            filterPopup.setData(ruleEffects, ruleHotComposition, ruleOutCompositions);
        }
        // Listeners are attached again on every open and replace the previous ones.
        filterPopup.setFilterLogListener((key, id, select) -> {
            logFilterEvent(key, id, select);
        });
        filterPopup.setFilterApplyListener(new FilterPopup.FilterApplyListener() {
            @Override
            public void onFilterConfirm(String tagIds, String hotCpsGroupIds, String noIngredientId, String skinId, String safetyNum, Integer gravidaId) {
                LogUtils.debug("-----hotCpsGroupIds:" + hotCpsGroupIds);
                // All six values empty or null means the user cleared every filter.
                if (TextUtils.isEmpty(tagIds) && TextUtils.isEmpty(hotCpsGroupIds) && TextUtils.isEmpty(noIngredientId) && TextUtils.isEmpty(skinId)
                        && TextUtils.isEmpty(safetyNum) && gravidaId == null) {
                    // Clearing reloads only when a filter was applied before; clearing with
                    // nothing applied does nothing.
                    if (filtered) {
                        filtered = false;
                        brandPresenter.setPage(1);
                        //show changes
                        BandListActivity.this.noIngredientId = null;
                        BandListActivity.this.tagIds = null;
                        BandListActivity.this.ingredientId = null;
                        BandListActivity.this.skinId = null;
                        BandListActivity.this.safetyNum = null;
                        BandListActivity.this.gravidaId = null;
                        showLoading();
                        contentBinding.xrvGoods.reset();
                        //send request
                        logEventId = "20190610|275";
                        // The ingredient id is read from the field that was just set to null, so
                        // it is logged as an empty string.
                        logParams = new AliParBean().setE_key("brand_list_filter_ok")
                                .setEffect_id(TextUtils.isEmpty(tagIds) ? "" : tagIds)
                                .setNoingredient_id(TextUtils.isEmpty(noIngredientId) ? "" : noIngredientId)
                                .setIngredient_id(TextUtils.isEmpty(BandListActivity.this.ingredientId) ? "" : BandListActivity.this.ingredientId)
                                .setSafe_id(TextUtils.isEmpty(safetyNum) ? "" : safetyNum)
                                .setGravida_id(gravidaId == null ? "" : "" + gravidaId)
                                .setSkin_id(TextUtils.isEmpty(skinId) ? "" : skinId);
                        requestGoods();
                        // Deselecting the tab shows that no filter is active.
                        contentBinding.rlProductFilter.setSelected(false);
                    }
                } else {
                    // Any non-empty value replaces all six stored values at once; hotCpsGroupIds
                    // is stored and sent as ingredientId.
                    filtered = true;
                    brandPresenter.setPage(1);
                    BandListActivity.this.noIngredientId = noIngredientId;
                    BandListActivity.this.tagIds = tagIds;
                    BandListActivity.this.ingredientId = hotCpsGroupIds;
                    BandListActivity.this.skinId = skinId;
                    BandListActivity.this.safetyNum = safetyNum;
                    BandListActivity.this.gravidaId = gravidaId;
                    showLoading();
                    contentBinding.xrvGoods.reset();

                    logEventId = "20190610|275";
                    logParams = new AliParBean().setE_key("brand_list_filter_ok")
                            .setEffect_id(TextUtils.isEmpty(tagIds) ? "" : tagIds)
                            .setNoingredient_id(TextUtils.isEmpty(noIngredientId) ? "" : noIngredientId)
                            .setIngredient_id(TextUtils.isEmpty(BandListActivity.this.ingredientId) ? "" : BandListActivity.this.ingredientId)
                            .setSafe_id(TextUtils.isEmpty(safetyNum) ? "" : safetyNum)
                            .setGravida_id(gravidaId == null ? "" : "" + gravidaId)
                            .setSkin_id(TextUtils.isEmpty(skinId) ? "" : skinId);

                    requestGoods();
                    // Selecting the tab shows that a filter is active.
                    contentBinding.rlProductFilter.setSelected(true);
                }
            }

            @Override
            public void onSubscription(rx.Subscription subscription) {
                addSubscription(subscription);
            }
        });
        if (!filterPopup.isShowing())
            filterPopup.showAsDropDown(contentBinding.filterBar);
    }

    /**
     * Maps the popup's key to an event id and params. Unknown keys log nothing, and the skin,
     * safety and pregnancy events carry no id.
     */
    private void logFilterEvent(String key, Integer id, int select) {
        switch (key) {
            case "go_brand_function":
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|110", new AliParBean().setE_key("brand_detail_effect").setE_id(id).setSelect_type(select));
                break;
            case "go_brand_contain":
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|111", new AliParBean().setE_key("brand_detail_ingredient").setE_id(id).setSelect_type(select));
                break;
            case "go_brand_no_contain":
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|112", new AliParBean().setE_key("brand_detail_noingredient").setE_id(id).setSelect_type(select));
                break;
            case "go_brand_suit_skin":
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|113", new AliParBean().setE_key("brand_detail_skin").setSelect_type(select));
                break;
            case "go_brand_safe":
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|114", new AliParBean().setE_key("brand_detail_safe").setSelect_type(select));
                break;
            case "go_brand_gravida":
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|115", new AliParBean().setE_key("brand_detail_gravida").setSelect_type(select));
                break;
            case "go_brand_reset":
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|276", new AliParBean().setE_key("brand_list_filter_cancel"));
                break;
        }
    }

    /**
     * 当品类筛选按钮被点击时，弹出品类列表，可进行品类筛选
     */
    private void showCategoryPopup() {
        // The tab is marked selected on every open, even when no category is chosen.
        contentBinding.rlProductType.setSelected(true);
        if (categoryPopup == null) {
            // Built once with the goodsNames present at that moment, which is null if the init
            // info has not loaded yet.
            categoryPopup = new CategoryPopup2(this, new CategoryPopup2.CategorySelectListener() {

                @Override
                public void onCategorySelected(int index) {
                    //添加日志
                    logEventId = "20190610|109";
                    categoryPopup.dismiss();
                    // Tapping the active category again turns it off: the label goes back to "全部",
                    // both ids are cleared, page 1 is reloaded, and the event is logged with
                    // select type 2.
                    if (selectedGoodsIndex == index) {
                        if (selectionLocked) {
                            return;
                        }
                        categoryPopup.setText("全部");
                        contentBinding.tvProductType.setText("全部");
                        brandPresenter.setPage(1);
                        categoryLabel = "全部";
                        ruleGoodsId = null;
                        category = null;
                        selectedGoodsIndex = -1;
                        showLoading();
                        contentBinding.xrvGoods.reset();
                        //添加日志
                        logParams = new AliParBean().setE_key("brand_detail_cat")
                                .setE_id(ruleOutGoods.get(index).getId()).setSelect_type(2);
                        //send request
                        requestGoods();
                        return;
                    }
                    selectedGoodsIndex = index;
                    brandPresenter.setPage(1);
                    contentBinding.rlProductType.setSelected(true);
                    contentBinding.tvProductType.setText(goodsNames[index]);
                    categoryLabel = goodsNames[index];
                    categoryPopup.setText(categoryLabel);
                    // The entry's type decides which request field carries its id: e.g. type "2"
                    // with id "15" sets category to "15" and ruleGoodsId to null. Other types
                    // leave both fields as they were.
                    if ("1".equals(ruleOutGoods.get(index).getType())) {
                        ruleGoodsId = ruleOutGoods.get(index).getId();
                        category = null;
                    } else if ("2".equals(ruleOutGoods.get(index).getType())) {
                        category = ruleOutGoods.get(index).getId();
                        ruleGoodsId = null;
                    }
                    logParams = new AliParBean().setE_key("brand_detail_cat")
                            .setE_id(ruleOutGoods.get(index).getId()).setSelect_type(1);
                    showLoading();
                    contentBinding.xrvGoods.reset();
                    requestGoods();
                }
            }, goodsNames);
            if (selectionLocked)
                categoryPopup.setText(categoryLabel);
        }
        if (!categoryPopup.isShowing())
            categoryPopup.showAsDropDown(contentBinding.filterBar);
    }

    /**
     * 当列表的第一个排序tab被点击时，弹出sortPopup，可进行不同方式的排序
     */
    private void showSortPopup() {
        // Built once; later opens reuse the same popup and listener.
        if (sortPopup == null) {
            sortPopup = new SortPopup(this, new SortPopup.SortSelectListener() {
                @Override
                public void onSortSelected(int select) {
                    sortPopup.dismiss();
                    String sortKey = null;
                    // Position 0 maps to "-hit_num", 1 to "-grade" and 2 to "-comment_num"; any
                    // other position leaves sortKey null.
                    if (select == 0)
                        sortKey = "-hit_num";
                    else if (select == 1)
                        sortKey = "-grade";
                    else if (select == 2)
                        sortKey = "-comment_num";
                    brandPresenter.setPage(1);
                    contentBinding.rlProductFirst.setSelected(true);
                    if (select == 0)
                        contentBinding.tvProductFirst.setText("综合");
                    else if (select == 1)
                        contentBinding.tvProductFirst.setText("评分");
                    else if (select == 2)
                        contentBinding.tvProductFirst.setText("评论");

                    //添加日志
                    logEventId = "20190610|108";
                    logParams = new AliParBean().setE_key("brand_detail_sort")
                            .setE_id(select);

                    // Stored in the field so that later pages and filter changes keep this sort.
                    sort = sortKey;
                    showLoading();
                    contentBinding.xrvGoods.reset();
                    //send request
                    requestGoods();
                }
            }, sortItems);
        }
        if (!sortPopup.isShowing())
            sortPopup.showAsDropDown(contentBinding.filterBar);
    }


    private void requestGoods() {
        try {
            // Every request carries the full current state, so paging keeps the sort, category and
            // filters; keyWord stays null in this class.
            brandPresenter.loadGoods(keyWord, sort, category, ruleGoodsId, noIngredientId, tagIds, ingredientId, skinId, safetyNum, gravidaId);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onRequestFailed() {
        // The error view appears only when nothing is listed; items already shown stay after a
        // failed next page.
        hideLoading();
        contentBinding.xrvGoods.loadMoreComplete();
        if (goodsAdapter.getItemCount() == 0)
            showErrorView();
    }

    @Override
    public void showList() {
        //添加日志
        if (isAnalyze) {
            AnalyticsHelper.reportAnalyze("brand_detail");
            isAnalyze = false;
        }
        contentBinding.xrvGoods.setVisibility(View.VISIBLE);
        contentBinding.llEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        hideLoading();
        contentBinding.xrvGoods.setVisibility(View.GONE);
        contentBinding.llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGoodsLoaded(List<GoodsBean.ItemsBean> items) {
        // Page 1 means a new query, so old items are cleared before adding; later pages append.
        if (brandPresenter.getPage() == 1) {
            goodsAdapter.clear();
        }
        hideLoading();
        goodsAdapter.addAll(items);
        goodsAdapter.notifyDataSetChanged();
        contentBinding.xrvGoods.loadMoreComplete();
        // Scrolls back to the top only for a new query, so loading more does not jump.
        if (brandPresenter.getPage() == 1)
            contentBinding.xrvGoods.scrollToPosition(0);
    }

    @Override
    public void onLoadMoreFinished() {
        // Called when there are no more pages; stops further load-more calls and hides the loading
        // view.
        contentBinding.xrvGoods.noMoreLoading();
        hideLoading();
    }

    @Override
    public void showGoodsCount(int count) {
        contentBinding.tvGoodsCount.setText("共有" + count + "款产品");
    }

    @Override
    public void onPageExposed(int page) {
        // logEventId is empty until the first user action, so the first exposure logs only the
        // page view. After that, the last action's event is sent with each exposure until another
        // action replaces it.
        if (!TextUtils.isEmpty(logEventId)) {
            AliyunLogger.logEvent(secondLogBean, logBean, logEventId, logParams);
        }
        AliyunLogger.logPageView(secondLogBean, logBean);
    }

    @Override
    protected void setupBackButton(LinearLayout backButton) {
        super.setupBackButton(backButton);
        // Hides the base back button; this layout uses its own back button, fl_title_back.
        backButton.setVisibility(View.GONE);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retries with the current page, sort, category and filters.
        requestGoods();
    }

    /**
     * Labels in the same order as the sort keys chosen in showSortPopup.
     */
    private static final String[] sortItems = {"综合智能排序", "用户评分从高到低", "用户评论数从多到少"};
    /**
     * Whether a filter is applied; it decides whether clearing all filters must reload.
     */
    private boolean filtered = false;
    private String tagIds = null;
    private String ingredientId = null;
    private String skinId = null;
    private String safetyNum = null;
    private Integer gravidaId = null;

    /**
     * Sets up the adapter, the click logging and the paging. bandId is already read here because
     * initView reads the intent before calling this.
     */
    private void initGoodsList() {
        goodsAdapter = new GoodsListAdapter(true);
        goodsAdapter.setLogBean(secondLogBean);
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int index) {
                logGoodsClick((GoodsBean.ItemsBean) object, index);
            }

            public void logGoodsClick(GoodsBean.ItemsBean item, int index) {
                AliyunLogger.logEventWithTarget(secondLogBean, logBean, "20190610|116",
                        new AliParBean().setE_key("brand_detail_goods")
                                .setE_index(index).setGoodsid(item.getId())
                                .setGoodsmid(item.getMid()),
                        "goods_detail",
                        new AliParBean().setGoodsid(item.getId()).setGoodsmid(item.getMid()));

            }
        });
        goodsAdapter.setFromType(1);
        goodsAdapter.setBrandId(bandId);

        // Loading more bumps the page, so onGoodsLoaded appends the new items instead of clearing.
        contentBinding.xrvGoods.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                int page = brandPresenter.getPage();
                brandPresenter.setPage(page + 1);
                requestGoods();

            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.xrvGoods.setLayoutManager(manager);
        // Pull-to-refresh is turned off, so the empty onRefresh is never needed.
        contentBinding.xrvGoods.setPullRefreshEnabled(false);
        contentBinding.xrvGoods.setAdapter(goodsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("品牌页面");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "品牌页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("品牌页面");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "品牌页面");
    }

    /**
     * The extra keys must match the ones read in initView.
     */
    public static void launch(Context context, int bandId, BandDescribeBean describeBean, AliyunLogBean logBean) {
        Intent intent = new Intent(context, BandListActivity.class);
        intent.putExtra("bandId", bandId);
        intent.putExtra("describeBean", describeBean);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    /**
     * Same as launch, but isAnalyze makes showList report the first list shown.
     */
    public static void launchAnalyze(Context context, int bandId, BandDescribeBean describeBean, AliyunLogBean logBean) {
        Intent intent = new Intent(context, BandListActivity.class);
        intent.putExtra("bandId", bandId);
        intent.putExtra("describeBean", describeBean);
        intent.putExtra("isAnalyze", true);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    /**
     * Event id of the last user action, sent again on each page exposure; empty until an action
     * sets it.
     */
    private String logEventId = "";
    private AliParBean logParams = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Closes this screen when an RxBus message with code 4 arrives; the subscription goes to
     * addSubscription like the others.
     */
    private void listenForFinish() {
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(next -> {
            finish();
        }));
    }

}
