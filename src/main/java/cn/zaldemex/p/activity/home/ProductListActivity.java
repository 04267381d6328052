/*
 * Shows a paged product list that can be filtered by a search keyword, a sort order, a category
 * and a composition, with an entry point to product comparison. onCreate calls initView, which
 * reads the launch extras, builds the category names and the adapter, and starts the first
 * request. After that, each popup, the grade toggle and the search box change the shared query
 * fields (sort, category, goodsId, compositionId, keywordType, page) and then call reloadProducts.
 * loadProducts tags each request with productRequestSeq, so only the newest response changes the
 * list. Items pass through FindDataLoader before they reach the adapter. RxBus events close the
 * page or refresh the comparison entry.
 */
package cn.zaldemex.p.activity.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.core.adapter.search.SearchGoodsAdapter;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.RuleOutComposition;
import cn.zaldemex.p.bean.RuleOutGoods;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.bean.search.ProductListBean;
import cn.zaldemex.p.loader.FindDataLoader;
import cn.zaldemex.p.databinding.ProductListBinding;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.cache.CompareCache;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.CategoryPopup2;
import cn.zaldemex.p.popu.CompositionPopup;
import cn.zaldemex.p.popu.SortPopup;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.UserUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

@Deprecated
public class ProductListActivity extends BaseLoadActivity<ProductListBinding> implements View.OnClickListener {

    /**
     * Rule-out entries from the cached init info: the goods list feeds the category popup and the
     * composition list feeds the filter popup. Both are cleared in onDestroy.
     */
    private List<RuleOutGoods> ruleOutGoods;
    private List<RuleOutComposition> ruleOutCompositions;

    private String adUrl;

    @Override
    public void onClick(View v) {
        // Routes every view registered in bindClickListeners. The filter icon and the filter row
        // both open the composition popup.
        switch (v.getId()) {
            case R.id.tv_search_title_cancel:
                finish();
                break;
            case R.id.iv_clearEdt:
                // Setting empty text fires afterTextChanged, which clears keyWord, restores
                // initialCategory and reloads. This case only needs to refocus the field and
                // reopen the keyboard.
                contentBinding.etSearch.setText("");
                contentBinding.etSearch.setFocusable(true);
                contentBinding.etSearch.setFocusableInTouchMode(true);
                contentBinding.etSearch.requestFocus();
                KeyboardUtils.showSoftInput(this,contentBinding.etSearch);
                break;
            case R.id.rl_product_first:
                showSortMenu();
                break;
            case R.id.rl_product_type:
                showCategoryMenu();
            break;
            case R.id.rl_product_love:
                toggleGradeSort();
                break;
            case R.id.iv_product_filter:
            case R.id.rl_product_filter:
                showCompositionFilter();
                break;
            default:
                break;
        }
    }

    /**
     * Built in initData in the same order as ruleOutGoods, so a popup position indexes both
     * arrays. It stays null when the init info has no rule-out goods.
     */
    private String[] categoryNames;
    /**
     * Labels for the sort popup; showSortMenu maps position 0 to "-hit_num" and position 1 to
     * "-comment_num".
     */
    private static final String[] sortOptions = new String[]{"综合排序", "评价数从高到低"};
    /**
     * Starts as the sort for option 0. toggleGradeSort and showSortMenu switch it between the hit,
     * comment and grade orders.
     */
    private String sort = "-hit_num";
    private String category = null;
    private String goodsId = null;
    private String compositionId = null;
    /**
     * 1-based page number that every request sends. Filter changes reset it to 1 and load-more
     * raises it by one.
     */
    private int page = 1;
    private String selectedComposition = "";
    /**
     * -1 means no category has been picked in the popup. Picking the same index again is treated
     * as a reset to all categories.
     */
    private int selectedCategoryIndex = -1;
    private CategoryPopup2 categoryPopup;
    /**
     * Copy of the launch category that is restored when the search box is emptied, so clearing a
     * keyword returns to the starting category.
     */
    private String initialCategory = null;
    private String keyWord;
    private boolean isHomeForm = false;
    /**
     * Sent as the keyword-type query value. It is "index" for a home launch, "keywords" once a
     * home-launched user types, and null after any filter change.
     */
    private String keywordType = null;
    private String homeType;

    private SortPopup sortPopup;
    private CompositionPopup compositionPopup;
    private SearchGoodsAdapter adapter;

    /**
     * Set once a keyword is typed on a home launch. After that, load-more stops sending
     * keywordType.
     */
    private boolean keywordSearched = false;
    /**
     * Chooses which empty view updateEmptyState shows. Typing sets it false (no-result view);
     * pressing the search key sets it true (empty view).
     */
    private boolean showEmptyState = true;
    /**
     * True when the latest page-1 response had items. updateEmptyState does nothing while it is
     * true.
     */
    private boolean hasData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        setImmersionBar();
        showContent();
        // initView runs before bindSearchListeners, so the keyword it writes into the search box
        // does not fire afterTextChanged. Only initView's own load is sent.
        initView();
        bindSearchListeners();
        registerBusEvents();
    }

    private void initView() {
        AnalyticsHelper.recordPage("产品列表页");
        if (getIntent() != null) {
            // Defaults to true when the extra is missing, so a launch without extras behaves like
            // a home launch.
            isHomeForm = getIntent().getBooleanExtra("isHomeForm", true);
            keyWord = getIntent().getStringExtra("keyWord");
            homeType = getIntent().getStringExtra("homeType");
            category = getIntent().getStringExtra("category");
            // Remember the initial category to restore it when the keyword is cleared
            initialCategory = category;
        }

        InitInfo initInfo = UserUtils.getInitInfo();
        int pCount = 0;
        if (initInfo != null) {
            pCount = initInfo.getProductCount();
        }

        // The hint includes the product count from the init info, or 0 when there is no init info.
        contentBinding.etSearch.setHint("搜索" + pCount + "种化妆品的安全和功效");
        if (isHomeForm) {
            contentBinding.etSearch.setText("");
            contentBinding.tvProductType.setText(homeType);
            titleText = homeType;
            keywordType = "index";
        } else {
            if (!TextUtils.isEmpty(keyWord)) {
                contentBinding.etSearch.setText(keyWord);
                contentBinding.etSearch.setSelection(keyWord.length());
                contentBinding.ivClearEdt.setVisibility(View.VISIBLE);
            }
            titleText = keyWord;
        }
        // initList must run before refreshCompareEntry, because refreshCompareEntry uses the
        // adapter that initList creates.
        bindClickListeners();
        initData();
        initList();
        refreshCompareEntry(false);
        showLoading();
        // The ad URL depends on the launch keyword only. onResume loads the ad from it whenever it
        // is not empty.
        adUrl = AdManager.getAdUrl("search", keyWord);
        loadProducts(keyWord, sort, category, goodsId, compositionId);

    }

    /***
     * 刷新对比入口状态
     */
    private void refreshCompareEntry(boolean isRxBus) {
        // 设置对比列表
        List<ComparisonGoodsBean> beans = CompareCache.getCompareGoods();
        adapter.setCompareGoods(beans);
        if (isRxBus) {
            adapter.notifyDataSetChanged();
        }
        if (null != beans && beans.size() > 0) {
            contentBinding.llCompare.setVisibility(View.VISIBLE);
        } else {
            contentBinding.llCompare.setVisibility(View.GONE);
        }

        contentBinding.llCompare.setOnClickListener(view -> {
            CosmeticsCompareActivity.start(view.getContext(), secondLogBean);
        });
        //加入对比后的刷新回调
        adapter.setOnCompareChangeListener(() -> {
            contentBinding.llCompare.setVisibility(View.VISIBLE);
        });
    }

    //绑定所有的点击监听
    private void bindClickListeners() {
        contentBinding.rlProductFirst.setOnClickListener(this);
        contentBinding.rlProductType.setOnClickListener(this);
        contentBinding.rlProductLove.setOnClickListener(this);
        contentBinding.rlProductFilter.setOnClickListener(this);
        contentBinding.tvSearchTitleCancel.setOnClickListener(this);
        contentBinding.ivProductFilter.setOnClickListener(this);
        contentBinding.ivClearEdt.setOnClickListener(this);
        // Marks the category tab as selected from the start. showCategoryMenu sets it again each
        // time it opens.
        contentBinding.rlProductType.setSelected(true);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Repeats the last query with the current field values, including the current page.
        loadProducts(keyWord, sort, category, goodsId, compositionId);
    }

    private void initData() {
        InitInfo initInfo = UserUtils.getInitInfo();
        if (initInfo != null) {
            ruleOutGoods = initInfo.getRuleOutGoods();
            ruleOutCompositions = initInfo.getRuleOutComposition();
        }
        if (ruleOutGoods != null) {
            categoryNames = new String[ruleOutGoods.size()];
            for (int i = 0; i < ruleOutGoods.size(); i++) {
                categoryNames[i] = ruleOutGoods.get(i).getName();
            }
        }
    }

    /**
     * Pull-to-refresh reloads page 1 with the current filters. Load-more raises the page and,
     * unless this is a home launch that has not searched yet, drops keywordType. So a home launch
     * keeps sending "index" on later pages until a keyword is typed.
     */
    private void initList() {
        // 设置adapter
        adapter = new SearchGoodsAdapter();
        // 设置刷新
        contentBinding.xrvProduct.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadProducts(keyWord, sort, category, goodsId, compositionId);
            }

            @Override
            public void onLoadMore() {
                page++;
                if (isHomeForm) {
                    if (keywordSearched) {
                        keywordType = null;
                    }
                } else {
                    keywordType = null;
                }
                loadProducts(keyWord, sort, category, goodsId, compositionId);

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.xrvProduct.setLayoutManager(layoutManager);
        contentBinding.xrvProduct.setAdapter(adapter);
    }

    /**
     * Resets the recycler's load state before asking for the current page. Callers set page to 1
     * first so the list starts over. Any exception is discarded.
     */
    private void reloadProducts() {
        try {
            contentBinding.xrvProduct.reset();
            loadProducts(keyWord, sort, category, goodsId, compositionId);
        } catch (Exception e) {
        }
    }

    /**
     * Sends one page request of 20 items. The parameters shadow the fields, but page and
     * keywordType are read from the fields. The response is handled on the main thread.
     */
    private void loadProducts(String keyword, String sort, String category, String goodsId, String compositionId) {
        // Each call takes a new sequence number. Example: two quick sort changes send requests 1
        // and 2. If response 1 arrives last, its onNext and onError return at once because
        // productRequestSeq is already 2.
        final int requestSeq = ++productRequestSeq;
        addSubscription(ApiClient.getApiService().getProductList("index3", keyword, sort,
                category, goodsId, null, compositionId, keywordType, page, 20)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductListBean>() {
                    @Override
                    public void onNext(ProductListBean productBean) {
                        if (requestSeq != productRequestSeq) {
                            return;
                        }
                        showProducts(productBean);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs for every completed request, stale ones included. It switches the
                        // base view back to the content state.
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (requestSeq != productRequestSeq) {
                            return;
                        }
                        hideLoading();
                        contentBinding.xrvProduct.refreshComplete();
                        // The error view replaces the list only when nothing is shown. A failed
                        // load-more keeps the rows that are already loaded.
                        if (adapter.getItemCount() == 0) {
                            showErrorView();
                        }
                        // Undoes the increment from onLoadMore. Example: page 3 fails, page
                        // returns to 2, and the next load-more asks for 3 again.
                        if (page > 1) {
                            page--;
                        }
                    }

                    public void showProducts(ProductListBean productBean) {
                        // Page 1 with no items (null response, data or list, or size 0) records
                        // hasData false and shows an empty view through updateEmptyState. It
                        // returns before the adapter is touched.
                        if (page == 1) {
                            if (null == productBean || null == productBean.getData() || null == productBean.getData().getItems() || !(productBean.getData().getItems().size() > 0)) {
                                hasData = false;
                                updateEmptyState();
                                hideLoading();
                                return;
                            } else {
                                hasData = true;
                                contentBinding.xrvProduct.setVisibility(View.VISIBLE);
                                contentBinding.llEmpty.setVisibility(View.GONE);
                                contentBinding.llNoResult.setVisibility(View.GONE);
                            }
                        } else {
                            // On a later page, an empty result stops further load-more and adds
                            // nothing.
                            if (null == productBean || null == productBean.getData() || null == productBean.getData().getItems() || !(productBean.getData().getItems().size() != 0)) {
                                contentBinding.xrvProduct.noMoreLoading();
                                hideLoading();
                                return;
                            }
                        }
                        // One loader is shared by every request of this activity. Its callbacks
                        // check the sequence again, because they can arrive after a newer request
                        // has started.
                        if (goodsListLoader == null) {
                            // 仅创建一次
                            goodsListLoader = new FindDataLoader(
                                    ProductListActivity.this, "goods");
                        }
                        goodsListLoader.load(productBean.getData().getItems(), new FindDataLoader.FindDataCallback() {
                            @Override
                            public void onSuccess(List<?> data) {
                                if (requestSeq != productRequestSeq) {
                                    return;
                                }
                                // Page 1 replaces the rows and later pages append. The clear
                                // happens here, after the response arrives, so the old rows stay
                                // visible while the request is running.
                                if (page == 1) {
                                    adapter.clear();
                                }
                                hideLoading();
                                adapter.addAll(data);
                                adapter.notifyDataSetChanged();
                                contentBinding.xrvProduct.refreshComplete();
                            }

                            @Override
                            public void onFailure() {
                                if (requestSeq != productRequestSeq) {
                                    return;
                                }
                                if (page == 1) {
                                    adapter.clear();
                                }
                                hideLoading();
                                // When the loader fails, the raw items from the response are shown
                                // instead, so a page is not lost.
                                adapter.addAll(productBean.getData().getItems());
                                adapter.notifyDataSetChanged();
                                contentBinding.xrvProduct.refreshComplete();
                            }
                        });
                    }
                }));
    }

    private FindDataLoader goodsListLoader;
    private int productRequestSeq = 0;


    /**
     * Cycles the grade sort. The hit or comment order (or an empty sort) goes to "-grade",
     * "-grade" goes to "+grade", and "+grade" goes back to "-grade". The two arrow icons show the
     * direction. Any other sort value changes nothing but still reloads page 1.
     */
    private void toggleGradeSort() {
        showLoading();
        clearKeywordType();
        // 设置评分排序选中
        contentBinding.tvProductLove.setSelected(true);
        contentBinding.rlProductFirst.setSelected(false);
        if (TextUtils.isEmpty(sort) || "-hit_num".equals(sort)
                || "-comment_num".equals(sort)) {
            sort = "-grade";
            contentBinding.ivGradeDown.setSelected(true);
            contentBinding.ivGradeUp.setSelected(false);
        } else if ("-grade".equals(sort)) {
            sort = "+grade";
            contentBinding.ivGradeDown.setSelected(false);
            contentBinding.ivGradeUp.setSelected(true);
        } else if ("+grade".equals(sort)) {
            sort = "-grade";
            contentBinding.ivGradeDown.setSelected(true);
            contentBinding.ivGradeUp.setSelected(false);
        }
        page = 1;
        reloadProducts();
    }

    private void showCompositionFilter() {
        if (null == compositionPopup) {
            // The popup is built once with the composition list that exists at that moment, and is
            // reused afterward.
            compositionPopup = new CompositionPopup(ProductListActivity.this, new CompositionPopup.CompositionSelectListener() {
                @Override
                public void onSelected(String name) {
                    // The keyword type is cleared even when the pick turns out to be the current
                    // one and no reload follows.
                    compositionPopup.dismiss();
                    clearKeywordType();
                    // Picking the current composition again changes nothing. Any other name,
                    // including "", becomes compositionId, and the filter row is marked selected
                    // only for a non-empty name.
                    if (name.equals(selectedComposition)) {
                        return;
                    } else {
                        if (!"".equals(name)) {
                            contentBinding.rlProductFilter.setSelected(true);
                        } else {
                            contentBinding.rlProductFilter.setSelected(false);
                        }
                    }
                    page = 1;
                    selectedComposition = name;
                    compositionId = name;
                    showLoading();
                    reloadProducts();
                }
            }, ruleOutCompositions);
        }
        if (!compositionPopup.isShowing()) {
            compositionPopup.showAtLocation(contentBinding.llRoot, Gravity.END, 0, 0);
        }
    }

    /**
     * Builds the category popup once from categoryNames and drops it below the tab bar.
     */
    private void showCategoryMenu() {
        contentBinding.rlProductType.setSelected(true);
        if (null == categoryPopup) {
            categoryPopup = new CategoryPopup2(ProductListActivity.this,
                    new CategoryPopup2.CategorySelectListener() {
                        @Override
                        public void onSelected(int position) {
                            categoryPopup.dismiss();
                            clearKeywordType();// 请空搜索标识，再次刷新
                            // Picking the same category twice resets to all categories on a normal
                            // launch. On a home launch it does nothing, so the home category
                            // cannot be removed that way.
                            if (selectedCategoryIndex == position) {
                                //点击多次
                                if (isHomeForm) {
                                    return;
                                }
                                //同一分类
                                categoryPopup.setText("全部");
                                contentBinding.tvProductType.setText("全部");
                                page = 1;
                                titleText = "全部";
                                goodsId = null;
                                category = null;
                                selectedCategoryIndex = -1;
                                showLoading();
                                reloadProducts();
                                return;
                            }
                            selectedCategoryIndex = position;
                            page = 1;
                            contentBinding.rlProductType.setSelected(true);
                            contentBinding.tvProductType.setText(categoryNames[position]);
                            titleText = categoryNames[position];
                            categoryPopup.setText(titleText);
                            // Rule type "1" filters by goods id and type "2" by category id, and
                            // each clears the other. Any other type keeps both previous values,
                            // while the label still changes to the new name.
                            String ruleType = ruleOutGoods.get(position).getType();
                            if ("1".equals(ruleType)) {
                                goodsId = ruleOutGoods.get(position).getId();
                                category = null;
                            } else if ("2".equals(ruleType)) {
                                category = ruleOutGoods.get(position).getId();
                                goodsId = null;
                            }
                            showLoading();
                            reloadProducts();
                        }
                    }, categoryNames);

            // On a home launch, the popup starts out showing the home category title.
            if (isHomeForm) {
                categoryPopup.setText(titleText);
            }
        }

        if (!categoryPopup.isShowing()) {
            categoryPopup.showAsDropDown(contentBinding.llProductTab);
        }
    }

    private void showSortMenu() {
        if (null == sortPopup) {
            sortPopup = new SortPopup(ProductListActivity.this, new SortPopup.SortSelectListener() {
                @Override
                public void onSelected(int position) {
                    sortPopup.dismiss();
                    clearKeywordType();// 请空搜索标识，再次刷新
                    // Positions other than 0 and 1 leave the sort null and the tab label
                    // unchanged.
                    String mSort = null;
                    if (position == 0) {
                        mSort = "-hit_num";
                    } else if (position == 1) {
                        mSort = "-comment_num";
                    }
                    page = 1;
                    // 设置人气与评价数选中
                    contentBinding.rlProductFirst.setSelected(true);
                    // Choosing hit or comment order turns off the grade tab and both grade arrows,
                    // so the next grade toggle starts again from "-grade".
                    contentBinding.tvProductLove.setSelected(false);
                    // 设置评分的排序图标状态
                    contentBinding.ivGradeDown.setSelected(false);
                    contentBinding.ivGradeUp.setSelected(false);

                    if(position == 0){
                        contentBinding.tvProductFirst.setText("综合");
                    }else  if(position == 1){
                        contentBinding.tvProductFirst.setText("评论");
                    }
                    sort = mSort;
                    showLoading();
                    reloadProducts();
                }
            }, sortOptions);
        }
        if (!sortPopup.isShowing()) {
            sortPopup.showAsDropDown(contentBinding.llProductTab);
        }
    }

    /**
     * Called before every filter change, so a reload after filtering no longer sends the "index"
     * or "keywords" keyword type.
     */
    private void clearKeywordType() {
        keywordType = null;// 请空搜索标识，再次刷新
    }

    /**
     * 绑定搜索框text监听
     **/
    private void bindSearchListeners() {
        contentBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit triggers a reload with the trimmed text. A non-empty keyword sends
                // "keywords" on a home launch and sets showEmptyState false, so an empty result
                // shows the no-result view while typing.
                keyWord = contentBinding.etSearch.getText().toString().trim();
                if (keyWord.length() > 0) {
                    contentBinding.ivClearEdt.setVisibility(View.VISIBLE);
                    if (isHomeForm) {
                        keywordType = "keywords";
                        keywordSearched = true;
                    } else {
                        keywordType = null;
                    }
                    page = 1;
                    showEmptyState = false;
                    reloadProducts();
                } else {
                    contentBinding.ivClearEdt.setVisibility(View.GONE);
                    // When the keyword is cleared, restore to the initial category
                    keyWord = null;
                    category = initialCategory;
                    page = 1;
                    reloadProducts();
                }
            }
        });

        contentBinding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key does not start a request, because the text watcher has already
                // reloaded. It hides the keyboard and switches an empty result to the empty view,
                // based on the last page-1 result.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = contentBinding.etSearch.getText().toString().trim();
                    KeyboardUtils.hideSoftInput(ProductListActivity.this);
                    showEmptyState = true;
                    updateEmptyState();
                }
                // Returning false lets the default editor action handling run as well.
                return false;
            }
        });
    }

    /**
     * Does nothing when the last page-1 result had items. Otherwise it hides the list and shows
     * either the empty view or the no-result view, depending on showEmptyState.
     */
    private void updateEmptyState() {
        if (!hasData) {
            if (showEmptyState) {
                contentBinding.llEmpty.setVisibility(View.VISIBLE);
                contentBinding.llNoResult.setVisibility(View.GONE);
                contentBinding.xrvProduct.setVisibility(View.GONE);
                contentBinding.tvEmptyAction.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {

                    }
                });
            } else {
                contentBinding.llNoResult.setVisibility(View.VISIBLE);
                contentBinding.llEmpty.setVisibility(View.GONE);
                contentBinding.xrvProduct.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Animates the view's translationY from dy1 to dy2 over time milliseconds, slowing down toward
     * the end.
     */
    public void slideTranslationY(View view, int dy1, int dy2, int time) {
        ObjectAnimator transYAnimator = ObjectAnimator.ofFloat(view, "translationY", dy1, dy2);
        transYAnimator.setDuration(time);
        transYAnimator.setInterpolator(new DecelerateInterpolator());
        transYAnimator.start();
    }

    /**
     * Animates alpha in the same way. The int arguments allow only whole values such as 0 and 1.
     */
    public void fadeAlpha(View view, int alpha1, int alpha2, int time) {
        ObjectAnimator object = ObjectAnimator.ofFloat(view, "alpha", alpha1, alpha2);
        object.setDuration(time);
        object.setInterpolator(new DecelerateInterpolator());
        object.start();
    }

    /**
     * Both subscriptions are added through addSubscription, which ties them to the base activity's
     * subscription handling. Message 4 closes the page; message 19 re-reads the comparison cache
     * and redraws the rows.
     */
    private void registerBusEvents() {
        // 4: 关闭页面
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(new Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage finishActivity) {
                finish();
            }
        }));
        // 19: 刷新对比入口
        addSubscription(RxBus.getInstance().toObservable(19, RxBusBaseMessage.class).subscribe(message -> {
            refreshCompareEntry(true);
        }));
    }

    @Override
    protected void setupBackButton(LinearLayout llBack) {
        // Hides the base layout's back container; this page uses the cancel text beside the search
        // box instead.
        llBack.setVisibility(View.GONE);
    }

    /**
     * Title shared by the home type, the keyword and the category popup. showCategoryMenu updates
     * it and reads it back for the popup text.
     */
    String titleText = "";

    /**
     * Packs the four extras that initView reads. categoryId is stored under "category" and also
     * becomes initialCategory.
     */
    public static void start(Context context, boolean isHomeForm, String keyWord, String homeType,String categoryId) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("isHomeForm", isHomeForm);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("homeType", homeType);
        intent.putExtra("category", categoryId);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页二级页--产品列表");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "首页二级页--产品列表");
        // The ad is loaded again on every resume while adUrl is set. The loader is created once
        // and released in onDestroy.
        if (!TextUtils.isEmpty(adUrl)) {
            if (null == adLoader) {
                adLoader = new AdManager();
            }
            adLoader.loadAd(this, adUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页二级页--产品列表");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "首页二级页--产品列表");
    }

    private AdManager adLoader;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adLoader) {
            adLoader.onDestroy();
            adLoader = null;
        }
        // Empties and drops the rule-out lists that initData took from the init info.
        if (ruleOutGoods != null) {
            ruleOutGoods.clear();
            ruleOutGoods = null;
        }
        if (ruleOutCompositions != null) {
            ruleOutCompositions.clear();
            ruleOutCompositions = null;
        }
    }
}
