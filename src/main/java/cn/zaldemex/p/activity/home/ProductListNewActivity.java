/*
 * Shows a searchable, paged list of products and keeps the query built from the keyword, sort,
 * category, brand and filter choices in this activity's fields. When a popup choice changes the
 * query, its listener stores the new values, sets page to 1 and calls reloadData. reloadData
 * resets the list and calls loadData, which passes every query field to SearchPresenter. The
 * presenter answers through the SearchListView callbacks: onSearchResult fills the
 * SearchGoodsAdapter, and onLoadFailed rolls the page back. User actions stage an eventId and
 * eventParam, which the next first-page result logs once and then clears. A search chosen in
 * SearchAllActivity comes back through onActivityResult, which clears the sort, category, brand
 * and filter state and runs refreshSearch again.
 */
package cn.zaldemex.p.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.core.adapter.search.SearchGoodsAdapter;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.ProductBrandTypeBean;
import cn.zaldemex.p.bean.RuleOutComposition;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.bean.newbean.SearchBackResultBean;
import cn.zaldemex.p.bean.newbean.SearchBrandMoreBean;
import cn.zaldemex.p.bean.search.GoodsBean;
import cn.zaldemex.p.bean.search.SearchProductListBean;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.databinding.ActivityProductListNewBinding;
import cn.zaldemex.p.databinding.HeaderSearchProductBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.BrandPopup;
import cn.zaldemex.p.popu.CategoryPopup;
import cn.zaldemex.p.popu.FilterPopup;
import cn.zaldemex.p.popu.SortPopup;
import cn.zaldemex.p.presenter.SearchPresenter;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.p.utils.log.FilterLogListener;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.p.view.search.SearchListView;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 首页  搜索
 * <p>
 * 产品列表   activity
 */
public class ProductListNewActivity extends BaseLoadActivity<ActivityProductListNewBinding> implements View.OnClickListener, SearchListView {

    /**
     * 排序弹窗
     */
    private SortPopup sortPopup;
    /**
     * 排序
     */
    private static final String[] sortOptions = {"综合智能排序", "用户评分从高到低", "用户评论数从多到少"};
    /**
     * 分类弹窗
     */
    private CategoryPopup categoryPopup;
    //品牌弹窗
    private BrandPopup brandPopup;

    //产品排序
    private String sort;
    //产品一级分类
    private String category = null;

    //产品二级级分类
    private String subCategory = null;

    //过滤弹窗
    private FilterPopup filterPopup;


    //过滤-去除的成分
    private String noIngredientId = null;
    //过滤-功效
    private String tag_ids = null;
    //过滤-含有的成分
    private String ingredientId = null;
    //过滤-适合的肤质
    private String skinId = null;
    //过滤-安全性
    private String safety_1_num = null;
    //过滤-孕期
    private Integer gravidaId = null;
    //过滤
    private List<RuleOutComposition> ruleOutCompositions;
    /**
     * Hot-ingredient list from InitInfo; it is passed to FilterPopup as the middle list when that
     * popup is first created.
     */
    private List<RuleOutComposition> ruleHotComposition;

    //功效
    private List<RuleOutComposition> effects;

    /**
     * Holds the product rows and the compare goods. Each result page is appended, and the list is
     * cleared only when a non-empty first page arrives.
     */
    private SearchGoodsAdapter adapter;

    /**
     * Header row added to the recycler view; updateSearchTip writes the fuzzy-search or
     * corrected-keyword tip into it.
     */
    private HeaderSearchProductBinding headerBinding;

    /**
     * Keyword sent as the first argument of loadProducts; null or empty means no keyword. It is
     * set from the Intent, from the editor search action or from the SearchAllActivity result.
     */
    private String keyWord;

    /**
     * Created in onCreate and set to null in onDestroy; loadData and updateCompare check for null,
     * so they do nothing after destruction.
     */
    private SearchPresenter searchPresenter;

    /**
     * Comma-joined brand ids for the query. When brandId is above 0 the list starts with it, e.g.
     * brandId 12 plus popup ids "5,7" gives "12,5,7".
     */
    private String brandIds;

    /**
     * Passed to loadProducts right after noIngredientId as the brand-exclusion argument.
     */
    private String noBrandId = null;

    //之前选择的一级分类
    private String lastCategoryId = "";
    //是否第一次搜索
    private boolean firstSearch = true;
    //是否有数据
    private boolean hasData = false;
    //搜索提示文字
    private String searchHint = "";
    //搜索提示文字对应的品牌ID
    private int brandId;
    //搜索提示文字对应的成分ID
    private int hotCompositionId;
    //是否是第一次加载
    private boolean firstLoad = true;
    //是否筛选过
    private boolean filterApplied = false;
    /**
     * Corrected input taken from the last result's searchVo and sent back with the next
     * loadProducts call; it is overwritten only by a non-empty value.
     */
    private String corrInput;
    /**
     * Search type from the last result's searchVo, sent back with the next request; value 4
     * selects the fuzzy-search tip in updateSearchTip.
     */
    private int searchType = 0;
    /**
     * Text from the Intent's middleText extra; the search box click hands it to SearchAllActivity
     * when keyWord is empty.
     */
    private String middleText;
    /**
     * Page bean rebuilt by setLogPageParams; onSearchResult passes it as the page bean when
     * logging a staged event.
     */
    private AliyunLogBean logBean2 = new AliyunLogBean();
    /**
     * Event staged by a sort, category, brand or filter choice. onSearchResult logs it on the next
     * first page and then sets it to null, so it is logged once.
     */
    private String eventId;
    /**
     * Parameters for the staged eventId; it is replaced whenever a new event is staged.
     */
    private AliParBean eventParam;
    /**
     * 保存请求结果里面的产品总数
     */
    private int total = 0;
    /**
     * One-based page number. onLoadMore raises it before loading, and onLoadFailed lowers it
     * again: a failed page 3 drops back to 2, so the next load-more asks for page 3 again.
     */
    private int page = 1;
    /**
     * Created on first use by showAd or onResume, and released in onDestroy.
     */
    private AdManager adHelper;
    /**
     * Ad address from AdManager.getAdUrl or from showAd; onResume shows it again whenever it is
     * non-empty.
     */
    private String adUrl;

    /**
     * The presenter must exist before refreshSearch, because loadData and updateCompare call it.
     * initView must run initRecyclerView before updateCompare, because updateCompare sets a
     * listener on the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list_new);
        setImmersionBar();

        showContent();

        searchPresenter = new SearchPresenter(this);

        readIntent();
        initView();
        refreshSearch();
        registerRxBus();
    }

    /**
     * 读取跳转到此Activity的Intent
     */
    private void readIntent() {
        // getIntExtra falls back to 0, so 0 for brandId or hotCompositionId means the hint carries
        // no id. getSerializableExtra returns null when the AliyunLogBean extra is absent.
        if (getIntent() != null) {
            keyWord = getIntent().getStringExtra("keyWord");
            middleText = getIntent().getStringExtra("middleText");
            searchHint = getIntent().getStringExtra("etSearchHit");
            brandId = getIntent().getIntExtra("brandId", 0);
            hotCompositionId = getIntent().getIntExtra("hotCompositionId", 0);
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            // At this point every filter field is still null, so the page bean built here holds
            // empty values apart from the keyword.
            setLogPageParams();
        }
    }

    private void initView() {

        // initRecyclerView creates the adapter, so it must run before updateCompare, which
        // registers a compare listener on that adapter.
        bindClicks();
        initRecyclerView();
        loadInitInfo();
        updateCompare(false);
    }

    /**
     * Refreshes the secondLogBean parameters, then fills the search box, then shows loading and
     * calls loadData.
     */
    private void refreshSearch() {
        setPageParams();
        // The hint from startByMiddleText or from SearchAllActivity takes priority over keyWord
        // and seeds the brand and ingredient filters. For example, brandId 12 gives brandIds "12",
        // and hotCompositionId 0 clears ingredientId. The keyWord branch leaves these filters as
        // they are.
        if (!TextUtils.isEmpty(searchHint)) {
            contentBinding.etSearch.setText(searchHint);
            contentBinding.ivClear.setVisibility(View.GONE);
            if (brandId > 0) {
                brandIds = String.valueOf(brandId);
            } else {
                brandIds = null;
            }
            if (hotCompositionId > 0) {
                ingredientId = String.valueOf(hotCompositionId);
            } else {
                ingredientId = null;
            }
        } else if (!TextUtils.isEmpty(keyWord)) {
            contentBinding.etSearch.setText(keyWord);
            contentBinding.ivClear.setVisibility(View.GONE);
        }
        showLoading();
        // Picks the ad address for the "search" slot and the current keyword before the first
        // request; showAd may replace it when the presenter supplies one.
        adUrl = AdManager.getAdUrl("search", keyWord);
        loadData();
    }

    /**
     * An empty address is ignored and the previous adUrl is kept. A non-empty one is stored, so
     * onResume can show it again later.
     */
    @Override
    public void showAd(String str) {
        if (!TextUtils.isEmpty(str)) {
            adUrl = str;
            if (adHelper == null) {
                adHelper = new AdManager();
            }
            adHelper.show(this, adUrl);
        }
    }

    /**
     * Copies the current query into the inherited secondLogBean. Null fields become "", so every
     * parameter is present. total is the count from the latest first page.
     */
    private void setPageParams() {
        String categoryValue = null;
        // category wins over subCategory. With both empty the value is "", e.g. category null and
        // subCategory "9" gives "9".
        if (TextUtils.isEmpty(category) && TextUtils.isEmpty(subCategory)) {
            categoryValue = "";
        } else if (!TextUtils.isEmpty(category)) {
            categoryValue = category;
        } else if (!TextUtils.isEmpty(subCategory)) {
            categoryValue = subCategory;
        }
        secondLogBean.setPage_id("search_list").setPage_par(new AliParBean()
                .setTag(TextUtils.isEmpty(keyWord) ? "" : keyWord)
                .setSearch_sort(TextUtils.isEmpty(sort) ? "" : sort)
                .setSearch_cat(categoryValue)
                .setSearch_brand(TextUtils.isEmpty(brandIds) ? "" : brandIds)
                .setSearch_effect(TextUtils.isEmpty(tag_ids) ? "" : tag_ids)
                .setSearch_noingredient(TextUtils.isEmpty(noIngredientId) ? "" : noIngredientId)
                .setSearch_ingredient(TextUtils.isEmpty(ingredientId) ? "" : ingredientId)
                .setSearch_skin(TextUtils.isEmpty(skinId) ? "" : skinId)
                .setSearch_gravida(gravidaId == null ? "" : gravidaId + "")
                .setSearch_safe(TextUtils.isEmpty(safety_1_num) ? "" : safety_1_num)
                .setSearch_num(total)
        );
    }

    /**
     * 设置二级页面-列表页  系统参数
     */
    private void setLogPageParams() {
        // Same category choice and field mapping as setPageParams, but written to logBean2 instead
        // of secondLogBean.
        String categoryValue = null;
        if (TextUtils.isEmpty(category) && TextUtils.isEmpty(subCategory)) {
            categoryValue = "";
        } else if (!TextUtils.isEmpty(category)) {
            categoryValue = category;
        } else if (!TextUtils.isEmpty(subCategory)) {
            categoryValue = subCategory;
        }
        logBean2.setPage_id("search_list").setPage_par(new AliParBean()
                .setTag(TextUtils.isEmpty(keyWord) ? "" : keyWord)
                .setSearch_sort(TextUtils.isEmpty(sort) ? "" : sort)
                .setSearch_cat(categoryValue)
                .setSearch_brand(TextUtils.isEmpty(brandIds) ? "" : brandIds)
                .setSearch_effect(TextUtils.isEmpty(tag_ids) ? "" : tag_ids)
                .setSearch_noingredient(TextUtils.isEmpty(noIngredientId) ? "" : noIngredientId)
                .setSearch_ingredient(TextUtils.isEmpty(ingredientId) ? "" : ingredientId)
                .setSearch_skin(TextUtils.isEmpty(skinId) ? "" : skinId)
                .setSearch_gravida(gravidaId == null ? "" : gravidaId + "")
                .setSearch_safe(TextUtils.isEmpty(safety_1_num) ? "" : safety_1_num)
                .setSearch_num(total)
        );
    }

    /**
     * Loads the start-up info asynchronously. The search box hint changes only when a non-empty
     * search-goods text comes back. The three filter lists stay null until a success, because
     * onFailed does nothing.
     */
    private void loadInitInfo() {
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onSuccess(InitInfo initInfo) {
                if (initInfo != null && initInfo.getHomeAppSearchKeys() != null && !TextUtils.isEmpty(initInfo.getHomeAppSearchKeys().getSearchGoods())) {
                    contentBinding.etSearch.setHint(initInfo.getHomeAppSearchKeys().getSearchGoods());
                }
                if (initInfo != null) {
                    ruleOutCompositions = initInfo.getRuleOutComposition();
                    ruleHotComposition = initInfo.getRuleHotComposition();
                    effects = initInfo.getEffect();
                }
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                // The subscription is handed to addSubscription, as the other asynchronous
                // callbacks in this class do.
                addSubscription(subscription);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * The reload flag goes to the presenter and comes back as isReloadData in showCompareGoods.
     * The click and compare listeners are set again on each call, which replaces the earlier ones.
     */
    private void updateCompare(boolean reload) {
        if (searchPresenter != null) {
            searchPresenter.loadCompareGoods(reload);
        }

        // Logs the compare-column click together with the target page, then opens
        // CosmeticsCompareActivity with the current page bean.
        contentBinding.compareView.setOnClickListener(v -> {
            AliyunLogger.logEventWithPage(secondLogBean, logBean, "20190610|299",
                    new AliParBean().setE_key("search_list_pk"), "compare_column", null);
            CosmeticsCompareActivity.start(v.getContext(), secondLogBean);
        });

        // The compare bar becomes visible as soon as the adapter reports a compare action, without
        // waiting for the presenter.
        adapter.setOnCompareListener(() -> contentBinding.compareView.setVisibility(View.VISIBLE));
    }


    @Override
    public void showCompareGoods(boolean isReloadData, List<ComparisonGoodsBean> goods) {
        // The full list is redrawn only on a reload, such as a bus code 19 message, so that
        // existing rows show the new compare state.
        adapter.setCompareGoods(goods);
        if (isReloadData) {
            adapter.notifyDataSetChanged();
        }

        // A null or empty goods list hides the compare bar.
        if (goods != null && goods.size() > 0) {
            contentBinding.compareView.setVisibility(View.VISIBLE);
        } else {
            contentBinding.compareView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Only shows the content area; the list itself is refreshed through reloadData.
        showContent();
    }

    @Override
    public void onLoadFailed() {
        hideLoading();
        contentBinding.recyclerView.refreshComplete();
        // The empty view appears only when nothing has been shown yet. A failed load-more keeps
        // the items already displayed.
        if (adapter.getItemCount() == 0) {
            hasData = false;
            updateEmptyView();
            hideLoading();
            // The filter bar is hidden only while firstLoad is true; after the first result its
            // visibility is no longer changed here.
            if (firstLoad) {
                contentBinding.filterBar.setVisibility(View.GONE);
                firstLoad = false;
            }
        }
        // Undoes the increment from onLoadMore so the same page is requested again; page 1 is
        // never lowered.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onSearchResult(SearchProductListBean searchProductListBean) {
        // total is saved before setPageParams so that search_num in the page bean matches the new
        // result.
        if (page == 1) {
            if (searchProductListBean != null && searchProductListBean.getData() != null) {
                total = searchProductListBean.getData().getTotal();
            }
            setPageParams();
            // eventId is cleared after logging, so a later first-page result, such as a refresh,
            // does not log the same user action again.
            if (!TextUtils.isEmpty(eventId)) {
                AliyunLogger.logEventWithPage(logBean2, logBean, eventId, eventParam, secondLogBean.getPage_id(), secondLogBean.getPage_par());
                eventId = null;
            }
            // Runs before the emptiness check, so a tip such as the fuzzy-search message also
            // appears above an empty result.
            updateSearchTip(searchProductListBean);
            // An empty first page hides the list and shows the empty views but does not clear the
            // adapter. The filter bar is hidden only on the very first load, so a filter that
            // yields nothing can still be undone.
            if (searchProductListBean == null || searchProductListBean.getData() == null
                    || searchProductListBean.getData().getItems() == null
                    || searchProductListBean.getData().getItems().size() <= 0) {
                if (firstLoad) {
                    contentBinding.filterBar.setVisibility(View.GONE);
                    firstLoad = false;
                }
                hasData = false;
                updateEmptyView();
                hideLoading();
                return;
            } else {
                hasData = true;
                contentBinding.recyclerView.setVisibility(View.VISIBLE);
                contentBinding.noResultLayout.setVisibility(View.GONE);
                contentBinding.emptyLayout.setVisibility(View.GONE);
            }
            // Only the first non-empty result builds the brand and category popups; later results
            // keep the lists they already have.
            initPopups(searchProductListBean.getData().getBrands(), searchProductListBean.getData().getCategorys());
            if (firstLoad) {
                contentBinding.filterBar.setVisibility(View.VISIBLE);
                firstLoad = false;
            }
        } else {
            // An empty later page marks the end of loading and returns; page keeps the increased
            // number, and the adapter is untouched.
            if (searchProductListBean == null
                    || searchProductListBean.getData() == null
                    || searchProductListBean.getData().getItems() == null
                    || searchProductListBean.getData().getItems().size() == 0) {
                contentBinding.recyclerView.noMoreLoading();
                hideLoading();
                return;
            }
        }

        // Each non-empty page rebuilds logBean2 and logs a page view for secondLogBean.
        setLogPageParams();
        AliyunLogger.logPageView(secondLogBean, logBean);

        // Old rows are cleared only once new first-page data has arrived, so they stay visible
        // while a reload is running.
        if (page == 1) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        hideLoading();
        adapter.setLogBean(secondLogBean);
        // The start is taken before addAll and shifted by 2. For example, with 20 rows shown and
        // 20 new ones, notifyItemRangeInserted(22, 20) is called.
        int position = adapter.getItemCount() + 2;
        adapter.addAll(searchProductListBean.getData().getItems());
        adapter.notifyItemRangeInserted(position, searchProductListBean.getData().getItems().size());

        // Ends the pull-to-refresh or load-more indicator; the empty-page branches above return
        // before this line.
        contentBinding.recyclerView.refreshComplete();
    }

    private void updateSearchTip(SearchProductListBean searchProductListBean) {
        if (searchProductListBean != null) {
            SearchProductListBean.SearchVoBean searchVo = searchProductListBean.getSearchVo();
            if (searchVo != null) {
                // Stored so the next loadProducts call sends the same type back.
                searchType = searchVo.getSearchType();

                //是否是模糊搜索
                if (searchVo.getSearchType() == 4) {
                    headerBinding.searchTipLayout.setVisibility(View.VISIBLE);
                    headerBinding.tvSearchTip.setText(String.format("没找到“%s”，以下是模糊搜索的结果", searchVo.getKeywords()));
                } else if (!TextUtils.isEmpty(searchVo.getCorrInput())) {
                    corrInput = searchVo.getCorrInput();
                    headerBinding.searchTipLayout.setVisibility(View.VISIBLE);
                    headerBinding.tvSearchTip.setText(String.format("以下是“%s”的搜索结果", searchVo.getCorrInput()));
                } else {
                    headerBinding.searchTipLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The lists are set only when a popup is created here; a popup that already exists keeps its
     * lists.
     */
    private void initPopups(List<ProductBrandTypeBean> brands, List<ProductBrandTypeBean> categorys) {
        if (brandPopup == null) {
            brandPopup = new BrandPopup(this);
            brandPopup.setBrands(brands);
        }
        if (categoryPopup == null) {
            categoryPopup = new CategoryPopup(this);
            categoryPopup.setCategories(categorys);
        }
    }

    /**
     * 绑定视图点击事件
     */
    private void bindClicks() {
        // Every bound view is handled in onClick by view id.
        contentBinding.etSearch.setOnClickListener(this);
        contentBinding.rlProductFirst.setOnClickListener(this);
        contentBinding.rlProductType.setOnClickListener(this);
        contentBinding.rlBand.setOnClickListener(this);
        contentBinding.rlProductFilter.setOnClickListener(this);
        contentBinding.searchTitleLayout.setOnClickListener(this);
        contentBinding.tvCancel.setOnClickListener(this);
        contentBinding.ivClear.setOnClickListener(this);
    }

    @Override
    protected void onRetry() {
        // Retries with the current page number and filters.
        super.onRetry();
        loadData();
    }

    private void initRecyclerView() {
        // Inflated without a parent and added as a header at the end of initRecyclerView.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_search_product, null, false);


        adapter = new SearchGoodsAdapter();
        adapter.setSourceType(3);
        // The adapter gets the secondLogBean reference; onSearchResult sets it again on each page.
        adapter.setLogBean(secondLogBean);
        // The listener only logs the click, with the row position and the goods id and mid. The
        // cast assumes the adapter passes a GoodsBean.ItemsBean.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int pos) {
                GoodsBean.ItemsBean itemsBean = (GoodsBean.ItemsBean) obj;
                AliyunLogger.logEventWithPage(secondLogBean, logBean, "20190610|41",
                        new AliParBean().setE_key("search_list_goods").setE_index(pos)
                                .setGoodsid(itemsBean.getId()).setGoodsmid(itemsBean.getMid()),
                        "goods_detail", new AliParBean().setGoodsid(itemsBean.getId()).setGoodsmid(itemsBean.getMid()));

            }
        });

        adapter.setApplyItemClickListener(new ApplyItemClickListener() {
            @Override
            public void onItemEvent(String event, AliParBean eventParam, String page, AliParBean pageParam) {
                if (TextUtils.isEmpty(page)) {
                    AliyunLogger.logEvent(secondLogBean, logBean, event, eventParam);
                } else {
                    AliyunLogger.logEventWithPage(secondLogBean, logBean, event, eventParam, page, pageParam);
                }
            }
        });


        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                reloadData();
            }

            @Override
            public void onLoadMore() {
                // page is raised before loadData so the request asks for the next page;
                // onLoadFailed undoes this on failure.
                page++;
                loadData();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(manager);
        // With no item animator, the bulk notifyDataSetChanged and range inserts redraw without
        // animations.
        contentBinding.recyclerView.setItemAnimator(null);
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_product_first:
                //综合  排序
                EventTracker.onEvent(v.getContext(), "Search_TopBut", "1");
                showSortPopup();

                break;
            case R.id.rl_product_type:
                //  分类
                EventTracker.onEvent(v.getContext(), "Search_TopBut", "2");
                showCategoryPopup();
                break;
            case R.id.rl_band:
                // 品牌
                EventTracker.onEvent(v.getContext(), "Search_TopBut", "3");

                showBrandPopup();
                break;
            case R.id.iv_clear:
                //  删除关键字
                clearSearchHint();
                contentBinding.etSearch.setText("");
                contentBinding.etSearch.setFocusable(true);
                contentBinding.etSearch.setFocusableInTouchMode(true);
                contentBinding.etSearch.requestFocus();
                KeyboardUtils.showSoftInput(this, contentBinding.etSearch);
                break;

            case R.id.rl_product_filter:
                EventTracker.onEvent(v.getContext(), "Search_TopBut", "4");
                showFilterPopup();
                break;
            case R.id.tv_cancel:
                finish();
                break;

            case R.id.et_search:
                // Falls back to middleText when keyWord is empty. SearchAllActivity returns its
                // choice through onActivityResult with REQUEST_CODE_TRANSITION.
                String word = keyWord;
                if (TextUtils.isEmpty(keyWord)) {
                    word = middleText;
                }
                SearchAllActivity.startWithTransition(this, true, word, logBean, contentBinding.searchTitleLayout);
                break;
        }

    }

    /**
     * 过滤弹窗
     */
    private void showFilterPopup() {
        // The popup takes the InitInfo lists only once, at creation; both listeners are set again
        // on every open.
        if (filterPopup == null) {
            filterPopup = new FilterPopup(this);
            filterPopup.setData(effects, ruleHotComposition, ruleOutCompositions);
        }
        filterPopup.setFilterLogListener(new FilterLogListener() {
            @Override
            public void onFilterLog(String event, Integer id, int type) {
                sendFilterLog(event, id, type);
            }
        });
        // 监听  过滤
        filterPopup.setFilterApplyListener(new FilterPopup.FilterApplyListener() {
            @Override
            public void onApply(String effectIds, String hotCpsGroupIds, String noContainIds, String skinIds, String safeIds, Integer gravidaIds) {
                LogUtils.log("-----hotCpsGroupIds:" + hotCpsGroupIds);
                // At least one filter is set, so it is applied. With hotCompositionId 8 and
                // hotCpsGroupIds "3,5", ingredientId becomes "8,3,5"; with empty groups it becomes
                // "8", which keeps the hint's ingredient.
                if (!TextUtils.isEmpty(effectIds) || !TextUtils.isEmpty(noContainIds)
                        || !TextUtils.isEmpty(hotCpsGroupIds) || !TextUtils.isEmpty(skinIds)
                        || !TextUtils.isEmpty(safeIds) || gravidaIds != null) {

                    filterApplied = true;
                    page = 1;
                    noIngredientId = noContainIds;
                    tag_ids = effectIds;
                    if (hotCompositionId > 0) {
                        ingredientId = TextUtils.isEmpty(hotCpsGroupIds) ? String.valueOf(hotCompositionId) : hotCompositionId + "," + hotCpsGroupIds;

                    } else {
                        ingredientId = hotCpsGroupIds;
                    }
                    skinId = skinIds;
                    safety_1_num = safeIds;
                    gravidaId = gravidaIds;
                    eventId = "20190610|273";
                    eventParam = new AliParBean().setE_key("search_list_filter_ok")
                            .setEffect_id(TextUtils.isEmpty(tag_ids) ? "" : tag_ids)
                            .setNoingredient_id(TextUtils.isEmpty(noIngredientId) ? "" : noIngredientId)
                            .setIngredient_id(TextUtils.isEmpty(ingredientId) ? "" : ingredientId)
                            .setSafe_id(TextUtils.isEmpty(safety_1_num) ? "" : safety_1_num)
                            .setGravida_id(gravidaId == null ? "" : gravidaId + "")
                            .setSkin_id(TextUtils.isEmpty(skinIds) ? "" : skinIds);
                    showLoading();
                    reloadData();
                    contentBinding.rlProductFilter.setSelected(true);
                } else {
                    //过滤条件都为空
                    if (filterApplied) {
                        filterApplied = false;
                        page = 1;
                        noIngredientId = null;
                        tag_ids = null;
                        if (hotCompositionId > 0) {
                            // The hint's ingredient stays in the query after the other filters are
                            // cleared.
                            ingredientId = String.valueOf(hotCompositionId);
                        } else {
                            ingredientId = null;
                        }
                        skinId = null;
                        safety_1_num = null;
                        gravidaId = null;
                        // The staged event records the cleared values; its ingredient_id may still
                        // hold hotCompositionId.
                        eventId = "20190610|273";
                        eventParam = new AliParBean().setE_key("search_list_filter_ok")
                                .setEffect_id(TextUtils.isEmpty(tag_ids) ? "" : tag_ids)
                                .setNoingredient_id(TextUtils.isEmpty(noIngredientId) ? "" : noIngredientId)
                                .setIngredient_id(TextUtils.isEmpty(ingredientId) ? "" : ingredientId)
                                .setSafe_id(TextUtils.isEmpty(safety_1_num) ? "" : safety_1_num)
                                .setGravida_id(gravidaId == null ? "" : gravidaId + "")
                                .setSkin_id(TextUtils.isEmpty(skinIds) ? "" : skinIds);
                        showLoading();
                        reloadData();
                        contentBinding.rlProductFilter.setSelected(false);
                    }
                }
            }

            @Override
            public void onSubscription(Subscription subscription) {
                addSubscription(subscription);
            }
        });
        // Keeps an open popup from being shown a second time.
        if (!filterPopup.isShowing()) {
            filterPopup.showAsDropDown(contentBinding.filterBar);
        }
    }

    /**
     * 阿里日志
     *
     * @param event 筛选项
     * @param id    Id
     * @param type  选择或取消选择
     */
    private void sendFilterLog(String event, Integer id, int type) {
        // Maps each filter popup event name to a log id and key, then logs it at once instead of
        // staging it. The skin, safety and pregnancy entries carry only the select type, not the
        // item id.
        String eventId = "";
        AliParBean aliParBean = null;
        switch (event) {
            case "go_brand_function":
                // 功效
                eventId = "20190610|35";
                aliParBean = new AliParBean().setE_key("search_list_effect").setE_id(id).setSelect_type(type);
                break;
            case "go_brand_contain":
                eventId = "20190610|37";
                aliParBean = new AliParBean().setE_key("search_list_ingredient").setE_id(id).setSelect_type(type);
                break;
            case "go_brand_no_contain":
                eventId = "20190610|36";
                aliParBean = new AliParBean().setE_key("search_list_noingredient").setE_id(id).setSelect_type(type);
                break;
            case "go_brand_suit_skin":
                // 适合的皮肤
                eventId = "20190610|38";
                aliParBean = new AliParBean().setE_key("search_list_skin").setSelect_type(type);
                break;
            case "go_brand_safe":
                // 安全性
                eventId = "20190610|39";
                aliParBean = new AliParBean().setE_key("search_list_safe").setSelect_type(type);
                break;
            case "go_brand_gravida":
                // 孕期
                eventId = "20190610|40";
                aliParBean = new AliParBean().setE_key("search_list_gravida").setSelect_type(type);
                break;
            case "go_brand_reset":
                eventId = "20190610|274";
                aliParBean = new AliParBean().setE_key("search_list_filter_cancel");
                break;
        }
        AliyunLogger.logEvent(secondLogBean, logBean, eventId, aliParBean);
    }

    /**
     * 品牌弹窗
     */
    private void showBrandPopup() {
        // refreshSelection runs on every open, before the listener is replaced.
        if (brandPopup == null) {
            brandPopup = new BrandPopup(this);
        }
        brandPopup.refreshSelection();
        brandPopup.setBrandSelectListener(new BrandPopup.BrandSelectListener() {
            @Override
            public void onBrandSelected(String ids) {
                LogUtils.log("--ids:" + ids);
                // The event is staged even when nothing changes; it is then logged with the next
                // first-page result.
                eventId = "20190610|34";
                eventParam = new AliParBean().setE_id(ids);
                if (!TextUtils.isEmpty(ids)) {
                    // The query is reloaded only when the combined list differs, e.g. brandId 12
                    // and ids "5" gives "12,5".
                    String newBrandIds = brandId > 0 ? brandId + "," + ids : ids;
                    if (!newBrandIds.equals(brandIds)) {
                        brandIds = newBrandIds;
                        page = 1;
                        showLoading();
                        reloadData();
                        contentBinding.rlBand.setSelected(true);
                    }
                } else {
                    // Clearing the selection falls back to the hint's brand. Example: brandId 12
                    // and brandIds "12,5" gives "12" and a reload. When brandIds is already empty,
                    // nothing happens.
                    if (!TextUtils.isEmpty(brandIds)) {
                        if (brandId > 0) {
                            brandIds = String.valueOf(brandId);
                        } else {
                            brandIds = null;
                        }
                        page = 1;
                        showLoading();
                        reloadData();
                        contentBinding.rlBand.setSelected(false);
                    }
                }
            }
        });
        if (!brandPopup.isShowing()) {
            brandPopup.showAsDropDown(contentBinding.filterBar);
        }
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        // reset clears the list's loading state before the first page is requested again. Any
        // exception is only logged, so the reload is then skipped without notice.
        try {
            contentBinding.recyclerView.reset();
            loadData();
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The argument order must match SearchPresenter.loadProducts. After onDestroy the
        // presenter is null, so this call does nothing.
        if (searchPresenter != null) {
            searchPresenter.loadProducts(keyWord, sort, category, subCategory, noIngredientId, noBrandId,
                    brandIds, tag_ids, ingredientId, skinId, safety_1_num, gravidaId, searchType, corrInput, page);
        }
    }

    /**
     * 分类弹窗
     */
    private void showCategoryPopup() {
        // Created empty when opened before the first result; initPopups then leaves it alone.
        if (categoryPopup == null) {
            categoryPopup = new CategoryPopup(this);
        }
        categoryPopup.setCategorySelectListener(new CategoryPopup.CategorySelectListener() {
            @Override
            public void onCategorySelected(String type, String name) {
                // An empty type removes the category and the subcategory. A deselect event with
                // select type 2 is staged only if a category was chosen before.
                if (TextUtils.isEmpty(type)) {
                    contentBinding.tvCategory.setText("分类");
                    contentBinding.rlProductType.setSelected(false);
                    page = 1;
                    subCategory = null;
                    category = null;
                    if (!TextUtils.isEmpty(lastCategoryId)) {
                        try {
                            eventId = "20190610|33";
                            eventParam = new AliParBean().setE_key("search_list_cat").setE_id(lastCategoryId).setSelect_type(2);
                        } catch (Exception e) {
                            LogUtils.log(e.getMessage());
                        }
                    }
                    lastCategoryId = "";
                    showLoading();
                    reloadData();
                } else {
                    // Remembers the chosen id so a later deselect can log it, and stages a select
                    // event with select type 1.
                    lastCategoryId = type;
                    page = 1;
                    contentBinding.rlProductType.setSelected(true);
                    contentBinding.tvCategory.setText(name);
                    category = type;
                    if (!TextUtils.isEmpty(category)) {
                        try {
                            eventId = "20190610|33";
                            eventParam = new AliParBean().setE_key("search_list_cat").setE_id(category).setSelect_type(1);
                        } catch (Exception e) {
                            LogUtils.log(e.getMessage());
                        }
                    }
                    showLoading();
                    reloadData();
                }
            }
        });
        if (!categoryPopup.isShowing()) {
            categoryPopup.showAsDropDown(contentBinding.filterBar);
        }
    }

    /**
     * 排序弹窗
     */
    private void showSortPopup() {
        // The listener is attached only when the popup is first built. An index other than 0 to 2
        // leaves sort null and keeps the old label.
        if (sortPopup == null) {
            sortPopup = new SortPopup(this, new SortPopup.SortSelectListener() {
                @Override
                public void onSortSelected(int which) {
                    sortPopup.dismiss();
                    String sort = null;
                    if (which == 0) {
                        sort = "-hit_num";
                    } else if (which == 1) {
                        sort = "-grade";
                    } else if (which == 2) {
                        sort = "-comment_num";
                    }
                    page = 1;
                    contentBinding.rlProductFirst.setSelected(true);
                    if (which == 0) {
                        contentBinding.tvSort.setText("综合");
                    } else if (which == 1) {
                        contentBinding.tvSort.setText("评分");
                    } else if (which == 2) {
                        contentBinding.tvSort.setText("评论");
                    }
                    // The local sort shadows the field, so the field has to be set through the
                    // outer instance.
                    ProductListNewActivity.this.sort = sort;
                    showLoading();
                    eventId = "20190610|32";
                    // The staged event carries the option index, e.g. "1" for the rating sort.
                    eventParam = new AliParBean().setE_key("search_list_sort").setE_id(which + "");
                    reloadData();
                }
            }, sortOptions);
        }
        // 排序弹窗
        if (!sortPopup.isShowing()) {
            sortPopup.showAsDropDown(contentBinding.filterBar);
        }
    }


    /**
     * 清除搜索框关键字
     */
    private void clearSearchHint() {
        // Acts only while a hint is active, and strips the ids the hint added from the front of
        // the filter lists. Example: brandId 12 and brandIds "12,5,7" gives "5,7"; brandIds "12"
        // gives null; a list that does not start with "12," is kept.
        if (!TextUtils.isEmpty(searchHint)) {
            searchHint = "";
            contentBinding.etSearch.setText("");
            if (hotCompositionId > 0) {
                if (!TextUtils.isEmpty(ingredientId)) {
                    String word = String.valueOf(hotCompositionId);
                    String wordWithComma = hotCompositionId + ",";
                    if (ingredientId.startsWith(wordWithComma)) {
                        ingredientId = ingredientId.substring(wordWithComma.length());
                    } else if (ingredientId.equals(word)) {
                        ingredientId = null;
                    }
                }
                // Set to 0 so later filter and brand choices no longer prefix this id.
                hotCompositionId = 0;
            }
            if (brandId > 0) {
                if (!TextUtils.isEmpty(brandIds)) {
                    String word = String.valueOf(brandId);
                    String wordWithComma = brandId + ",";
                    if (brandIds.startsWith(wordWithComma)) {
                        brandIds = brandIds.substring(wordWithComma.length());
                    } else if (brandIds.equals(word)) {
                        brandIds = null;
                    }
                }
                brandId = 0;
            }
        }
    }

    /**
     * 搜索框键盘回车，执行搜索
     */
    private void setupEditorAction() {
        // Searches on the keyboard search action only while no hint is active. Returning false
        // leaves the event unconsumed.
        contentBinding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(searchHint)) {
                        // firstSearch is set true before updateEmptyView and false only for a
                        // non-empty keyword. An empty box searches with a null keyword.
                        keyWord = contentBinding.etSearch.getText().toString().trim();
                        KeyboardUtils.hideSoftInput(ProductListNewActivity.this);
                        firstSearch = true;
                        updateEmptyView();
                        clearSearchHint();
                        if (!TextUtils.isEmpty(keyWord)) {
                            contentBinding.ivClear.setVisibility(View.VISIBLE);
                            searchPresenter.saveKeyword(keyWord);
                            page = 1;
                            firstSearch = false;
                            reloadData();
                        } else {
                            contentBinding.ivClear.setVisibility(View.GONE);
                            keyWord = null;
                            page = 1;
                            reloadData();
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Does nothing while data is shown. On a first search it shows the no-result layout with a
     * link to ComplementActivity for the current keyword; otherwise it shows the plain empty
     * layout.
     */
    private void updateEmptyView() {
        if (!hasData) {
            if (firstSearch) {
                contentBinding.noResultLayout.setVisibility(View.VISIBLE);
                contentBinding.emptyLayout.setVisibility(View.GONE);
                contentBinding.recyclerView.setVisibility(View.GONE);
                contentBinding.complementView.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View view) {
                        ComplementActivity.start(view.getContext(), keyWord, "", "", "", 4, secondLogBean);
                    }
                });
            } else {
                contentBinding.emptyLayout.setVisibility(View.VISIBLE);
                contentBinding.noResultLayout.setVisibility(View.GONE);
                contentBinding.recyclerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 监听事件
     */
    private void registerRxBus() {
        // A bus code 4 message closes this screen.
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(rxBusBaseMessage -> {
            finish();
        }));
        // A bus code 19 message reloads the compare goods and redraws the list.
        addSubscription(RxBus.getInstance().toObservable(19, RxBusBaseMessage.class).subscribe(rxBusBaseMessage -> {
            updateCompare(true);
        }));
        // A bus code 51 message adds brands to an existing brand popup and is ignored when none
        // exists.
        addSubscription(RxBus.getInstance().toObservable(51, SearchBrandMoreBean.class).subscribe(new Action1<SearchBrandMoreBean>() {
            @Override
            public void call(SearchBrandMoreBean searchBrandMoreBean) {
                if (brandPopup != null) {
                    brandPopup.addMoreBrands(searchBrandMoreBean);
                }
            }
        }));
        // A bus code 50 message only replaces the search box text; it does not start a search.
        addSubscription(RxBus.getInstance().toObservable(50, String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                contentBinding.etSearch.setText(s);
            }
        }));
    }

    @Override
    protected void setupBackButton(LinearLayout llBack) {
        // The base back button is hidden; the cancel text closes the screen instead.
        llBack.setVisibility(View.GONE);
    }

    /**
     * Opens the list for a plain keyword with no hint, brand or ingredient seeds.
     */
    public static void startByKeyword(Activity from, String keyWord, AliyunLogBean logBean) {
        Intent intent = new Intent(from, ProductListNewActivity.class);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("AliyunLogBean", logBean);
        from.startActivity(intent);
    }

    /**
     * The keyWord argument is stored as middleText, so the activity's keyWord stays null. The
     * search is then driven by etSearchHit, brandId and hotCompositionId.
     */
    public static void startByMiddleText(Activity from, String keyWord, String etSearchHit,
                                         int brandId, int hotCompositionId, AliyunLogBean logBean) {
        Intent intent = new Intent(from, ProductListNewActivity.class);
        intent.putExtra("middleText", keyWord);
        intent.putExtra("etSearchHit", etSearchHit);
        intent.putExtra("brandId", brandId);
        intent.putExtra("hotCompositionId", hotCompositionId);
        intent.putExtra("AliyunLogBean", logBean);
        from.startActivity(intent);
    }

    @Override
    public void onResume() {
        // Starts the page timers for both analytics libraries, logs a page view and shows the ad
        // again.
        super.onResume();
        //=======友盟统计===========================
        MobclickAgent.onPageStart("首页二级页--产品列表");
        MobclickAgent.onResume(this);
        //=======百度统计===========================
        StatService.onPageStart(this, "首页二级页--产品列表");
        // A local bean is built with the compare flag and logged without a parent bean; the
        // logBean2 field used by onSearchResult is left unchanged.
        AliyunLogBean logBean2 = new AliyunLogBean();
        String categoryValue = null;
        if (TextUtils.isEmpty(category) && TextUtils.isEmpty(subCategory)) {
            categoryValue = "";
        } else if (!TextUtils.isEmpty(category)) {
            categoryValue = category;
        } else if (!TextUtils.isEmpty(subCategory)) {
            categoryValue = subCategory;
        }
        logBean2.setPage_id("search_list").setPage_par(new AliParBean()
                .setTag(TextUtils.isEmpty(keyWord) ? "" : keyWord)
                .setSearch_sort(TextUtils.isEmpty(sort) ? "" : sort)
                .setSearch_cat(categoryValue)
                .setSearch_brand(TextUtils.isEmpty(brandIds) ? "" : brandIds)
                .setSearch_effect(TextUtils.isEmpty(tag_ids) ? "" : tag_ids)
                .setSearch_noingredient(TextUtils.isEmpty(noIngredientId) ? "" : noIngredientId)
                .setSearch_ingredient(TextUtils.isEmpty(ingredientId) ? "" : ingredientId)
                .setSearch_skin(TextUtils.isEmpty(skinId) ? "" : skinId)
                .setSearch_gravida(gravidaId == null ? "" : gravidaId + "")
                .setSearch_safe(TextUtils.isEmpty(safety_1_num) ? "" : safety_1_num)
                .setCompare(1)
                .setSearch_num(total));
        AliyunLogger.logPageView(logBean2, null);
        if (!TextUtils.isEmpty(adUrl)) {
            if (adHelper == null) {
                adHelper = new AdManager();
            }
            adHelper.show(this, adUrl);
        }
    }

    @Override
    public void onPause() {
        // Ends the page timers started in onResume under the same page name.
        super.onPause();
        //=======友盟统计===========================
        MobclickAgent.onPageEnd("首页二级页--产品列表");
        MobclickAgent.onPause(this);
        //=======百度统计===========================
        StatService.onPageEnd(this, "首页二级页--产品列表");
    }

    @Override
    public void onDestroy() {
        // The popups are dismissed and the presenter is released; with the presenter null, later
        // loadData or updateCompare calls do nothing.
        super.onDestroy();
        if (adHelper != null) {
            adHelper.onDestroy();
            adHelper = null;
        }
        if (categoryPopup != null) {
            categoryPopup.dismiss();
            categoryPopup = null;
        }
        if (brandPopup != null) {
            brandPopup.dismiss();
            brandPopup = null;
        }
        if (ruleOutCompositions != null) {
            ruleOutCompositions.clear();
            ruleOutCompositions = null;
        }
        if (searchPresenter != null) {
            searchPresenter.onDestroy();
            searchPresenter = null;
        }
    }

    @Override
    public void onError(Subscription subscription) {
        // Error subscriptions from the presenter go to addSubscription like the others.
        addSubscription(subscription);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from SearchAllActivity; other results leave the current
        // search as it is.
        if (resultCode == RESULT_OK && requestCode == SearchAllActivity.REQUEST_CODE_TRANSITION) {
            SearchBackResultBean searchBackResultBean
                    = (SearchBackResultBean) data.getSerializableExtra("SearchBackResultBean");
            if (searchBackResultBean != null) {
                // firstLoad is set again so the next first page decides the filter bar's
                // visibility anew.
                firstLoad = true;
                keyWord = searchBackResultBean.getKeyWord();
                searchHint = searchBackResultBean.getEtSearchHit();
                brandId = searchBackResultBean.getBrandId();
                hotCompositionId = searchBackResultBean.getHotCompositionId();
                middleText = searchBackResultBean.getMiddleText();

                if (!TextUtils.isEmpty(keyWord)) {
                    searchPresenter.saveKeyword(keyWord);
                }

                // All query fields are cleared before refreshSearch, which then seeds brandIds and
                // ingredientId again from the new hint ids.
                sort = null;
                category = null;
                subCategory = null;
                noIngredientId = null;
                brandIds = null;
                tag_ids = null;
                ingredientId = null;
                skinId = null;
                safety_1_num = null;
                gravidaId = null;
                lastCategoryId = "";
                filterApplied = false;
                eventId = null;
                hasData = false;
                firstSearch = true;
                searchType = 0;
                corrInput = null;

                // The sort, brand and category popups are dropped so initPopups rebuilds them from
                // the new result. The filter popup is kept and reset, because its lists come from
                // InitInfo.
                sortPopup = null;
                brandPopup = null;
                categoryPopup = null;
                if (filterPopup != null) {
                    filterPopup.reset();
                }

                // Puts the filter bar labels and selected states back to their defaults to match
                // the cleared fields.
                contentBinding.rlProductFirst.setSelected(false);
                contentBinding.rlProductType.setSelected(false);
                contentBinding.tvSort.setText("综合");
                contentBinding.tvCategory.setText("分类");
                contentBinding.rlBand.setSelected(false);
                contentBinding.rlProductFilter.setSelected(false);

                page = 1;
                // Resets the list's loading state before refreshSearch requests page 1.
                contentBinding.recyclerView.reset();
                refreshSearch();
            }
        }
    }


}
