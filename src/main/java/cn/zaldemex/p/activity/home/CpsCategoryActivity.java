/*
 * Shows a paged list of CPS items that can be narrowed by category, shop, a price range, a sort
 * type and a row of tag tabs. Each filter choice is stored in a field, and every change goes
 * through resetRefresh, which puts the presenter back on page 1 and calls requestList with all
 * filters. Scrolling to the end raises the page instead. The presenter answers through the view
 * callbacks: showTags builds the tabs, showList replaces or appends rows depending on the page,
 * showEmpty and showContentList swap the list and empty views, and reportPageParams logs any
 * pending filter event with the current filters. Category and shop names arrive asynchronously
 * from InitInfoLoader2, so their popups open only once those arrays are filled. The price panel is
 * an overlay that the filter buttons and both back paths close first through hideFilterPanel.
 */
package cn.zaldemex.p.activity.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.CpsCategoryBinding;
import cn.zaldemex.app.adapter.CpsListAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.mvp.view.CpsCategoryView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.RuleOutGoods;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CpsArticleTagBean;
import cn.zaldemex.p.bean.newbean.CpsCategoryListBean;
import cn.zaldemex.p.bean.newbean.SkinChannelBean;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.presenter.CpsListPresenter;
import cn.zaldemex.p.popu.CategoryPopup2;
import cn.zaldemex.p.popu.ShopPopup;
import cn.zaldemex.p.popu.SortPopup;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.AnimUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ToastUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * CPS 二级分类页 (CPSList)
 */

public class CpsCategoryActivity extends BaseLoadActivity<CpsCategoryBinding> implements View.OnClickListener, CpsCategoryView {

    /**
     * 筛选 - 分类
     */
    //分类筛选框
    private CategoryPopup2 categoryPopup;
    /**
     * Display names parallel to ruleOutGoods, so categoryNames[i] names ruleOutGoods.get(i). The
     * array stays null until handleInitInfo gets a non-empty list, and while it is null the
     * category button does nothing.
     */
    private String[] categoryNames;

    /**
     * 筛选 - 商城
     */
    //商城筛选框
    private ShopPopup shopPopup;
    /**
     * Display names parallel to cpsChannel, so shopNames[i] names cpsChannel.get(i). The array
     * stays null until init info supplies channels, and while it is null the shop button does
     * nothing.
     */
    private String[] shopNames;

    /**
     * Labels for the sort popup. showTypePopup maps index 0 to type 1 and index 1 to type 2.
     */
    private static final String[] TYPE_LABELS = new String[]{"最新", "最热"};
    /**
     * 筛选 - 类型
     */
    //类型筛选框
    private SortPopup typePopup;

    /**
     * The presenter holds the current page number. This activity reads and writes it through
     * getPage and setPage, and showList checks it to decide between replacing and appending rows.
     */
    private CpsListPresenter presenter;
    private CpsListAdapter adapter;

    // 标签列表
    private List<CpsArticleTagBean> tagList;
    private ArrayList<SkinChannelBean> cpsChannel;
    private List<RuleOutGoods> ruleOutGoods;
    /**
     * -1 means no category filter. Choosing the index that is already selected clears the filter
     * again.
     */
    private int selectedCategoryIndex = -1;
    /**
     * Position of the tab last handled. Together with tabUserSelected, it decides whether a
     * reselect clears the tag filter or applies it.
     */
    private int selectedTabIndex = 0;
    /**
     * -1 means no shop filter. Choosing the same index again clears it.
     */
    private int selectedShopIndex = -1;
    /**
     * True while the tab at selectedTabIndex is applied as the tag filter. It starts false because
     * the first tab is selected automatically, without the user choosing it.
     */
    private boolean tabUserSelected = false;

    // 分类标识
    private String categoryId;

    // 商城标识
    private Integer shopId;

    // 自定义设置价格
    private String minPrice;
    /**
     * Both prices keep the trimmed input text, and null means that side is unbounded. A max-only
     * input stores minPrice as "0".
     */
    private String maxPrice;

    // 筛选排序方式
    private Integer type;

    // 标签ID
    private Integer tagId;

    /**
     * The last filter event and its parameters, set by each filter change and sent by
     * reportPageParams. An empty code means no filter has been touched yet, and then nothing is
     * sent.
     */
    private String eventCode = "";
    private AliParBean eventParam = null;
    /**
     * A separate log bean used as the source page for filter events. Its page parameters are
     * rewritten in reportPageParams only after the pending event has been logged.
     */
    private AliyunLogBean pageLogBean = new AliyunLogBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cps_category);
        setImmersionBarDarkFont();
        setTitle("好价优选");

        // The presenter must exist before initData and setupViews, because the load-more listener
        // and requestList both go through it.
        presenter = new CpsListPresenter(this);
        initData();
        setupViews();
        // Tags and the first page are requested side by side. All filter fields are still null
        // here, so the first page is unfiltered.
        presenter.requestTags();
        requestList();

        showContent();
    }

    private void initData() {
        if (getIntent() != null) {
            // logBean is a base-class field. The extra is put there by start() under the same key.
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        //新日志
        secondLogBean.setPage_id("CPSList");

        // Starts with every filter key present but empty, so page parameters are well formed
        // before any filter is chosen.
        pageLogBean.setPage_id("CPSList")
                .setPage_par(new AliParBean()
                        .setCPSList_categroy("")
                        .setCPSList_price("")
                        .setCPSList_shop("")
                        .setCPSList_type(""));
        // Loads asynchronously. Until onLoaded runs, the category and shop arrays stay null.
        // onFailed does nothing, so after a failure those two buttons stay inert for the life of
        // the screen.
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onLoaded(InitInfo initInfo) {
                CpsCategoryActivity.this.handleInitInfo(initInfo);
            }

            @Override
            public void onSubscription(rx.Subscription subscription) {
                // The load's subscription is registered with the base activity, the same way
                // addRxSubscription does for the presenter.
                CpsCategoryActivity.this.addSubscription(subscription);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Builds the name arrays from the init info. A null info, or an empty or null list, leaves the
     * matching array unset, which keeps its filter button inert. ruleOutGoods itself is still
     * assigned even when empty.
     */
    private void handleInitInfo(InitInfo initInfo) {
        if (initInfo != null) {
            //货品筛选条件
            ruleOutGoods = initInfo.getRuleOutGoods();
            if (ruleOutGoods != null && ruleOutGoods.size() > 0) {
                categoryNames = new String[ruleOutGoods.size()];
                for (int i = 0; i < ruleOutGoods.size(); i++) {
                    categoryNames[i] = ruleOutGoods.get(i).getName();
                }
            }
            //CPS渠道数据
            cpsChannel = initInfo.getCpsChannel();//从INITINFO 取
            if (cpsChannel != null && cpsChannel.size() > 0) {
                shopNames = new String[cpsChannel.size()];
                for (int i = 0; i < cpsChannel.size(); i++) {
                    shopNames[i] = cpsChannel.get(i).getChannelName();
                }

            }
        }
    }

    private void setupViews() {

        // The four filter buttons share onClick below and are told apart by view id.
        contentBinding.rlOne.setOnClickListener(this);
        contentBinding.rlTwo.setOnClickListener(this);
        contentBinding.rlThree.setOnClickListener(this);
        contentBinding.rlFour.setOnClickListener(this);
        // Setting any click listener makes the panel clickable. Taps on the panel itself are
        // therefore consumed and do not reach the blank area or the list behind it.
        contentBinding.pricePanel.setOnClickListener(null);
        //价格面板的重置、确定和空白处
        contentBinding.tvRestart.setOnClickListener(this);
        contentBinding.tvOk.setOnClickListener(this);
        // blank is the area outside the price panel. Tapping it only closes the panel.
        contentBinding.blank.setOnClickListener(this);

        // 初始化适配器
        adapter = new CpsListAdapter();
        // The adapter shares secondLogBean. reportPageParams updates the bean's page parameters
        // and hands it to the adapter again after each filter change.
        adapter.setLogBean(secondLogBean);
        // 加载更多回调
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Load more keeps the current filters and only raises the page. Because the page
                // is then above 1, showList appends instead of clearing. Example: page 1 becomes
                // 2.
                int page = CpsCategoryActivity.this.presenter.getPage() + 1;
                CpsCategoryActivity.this.presenter.setPage(page);
                requestList();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        // 列表性能提升相关属性
        contentBinding.recyclerView.setHasFixedSize(true);
        // Without an item animator, the bulk inserts and clears in showList are not animated.
        contentBinding.recyclerView.setItemAnimator(null);

        // Only load-more is used. A fresh first page comes from resetRefresh, not from
        // pull-to-refresh.
        contentBinding.recyclerView.setPullRefreshEnabled(false); // 屏蔽下拉刷新

        contentBinding.recyclerView.setAdapter(adapter);
        // This load-more listener does the same as the one set above: raise the page, then
        // request.
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                int page = CpsCategoryActivity.this.presenter.getPage() + 1;
                CpsCategoryActivity.this.presenter.setPage(page);
                requestList();
            }
        });
        // This listener only sends a tracking event with the item's article id, mid and list
        // position.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The cast assumes the adapter holds CpsCategoryListBean items, as showList adds
                // them.
                CpsCategoryListBean item = (CpsCategoryListBean) o;
                //日志埋点
                AliyunLogger.logEventWithPage(secondLogBean, logBean, "20190610|162",
                        new AliParBean().setE_key("CPSList_list")
                                .setArticleid(item.getId()).setE_index(position), "cps_find_detail",
                        new AliParBean().setArticleid(item.getId()).setArticlemid(item.getMid()));

            }
        });
    }

    /**
     * Sends every filter field to the presenter, with null meaning that filter is off. The page
     * number is not passed here; the presenter keeps it.
     */
    private void requestList() {

        presenter.loadList(categoryId, shopId, minPrice, maxPrice, type, tagId);
    }

    @Override
    public void onClick(View v) {
        // Each filter button first calls hideFilterPanel. If the price panel is open, the tap only
        // starts closing it, and a second tap opens the chosen filter.
        switch (v.getId()) {
            case R.id.rl_one://分类选项
                if (hideFilterPanel()) {
                    if (categoryNames != null && categoryNames.length > 0) {
                        showCategoryPopup();
                    }
                }
                break;
            case R.id.rl_two://商城选项
                if (hideFilterPanel()) {
                    if (shopNames != null && shopNames.length > 0) {
                        showShopPopup();
                    }
                }
                break;
            case R.id.rl_three://价格选项
                if (hideFilterPanel()) {
                    // The panel is made visible first, then faded from alpha 0 to 1 over 200 ms.
                    contentBinding.pricePanel.setVisibility(View.VISIBLE);
                    AnimUtils.animateAlpha(contentBinding.pricePanel, 0, 1, 200);
                }
                break;
            case R.id.rl_four://类型选项
                if (hideFilterPanel()) {
                    showTypePopup();
                }
                break;
            case R.id.blank:
                hideFilterPanel();
                break;
            case R.id.tv_restart:
                //重置
                contentBinding.etMinPrice.setText("");
                contentBinding.etMaxPrice.setText("");
                break;
            case R.id.tv_ok:
                // Only OK turns the inputs into a filter. Closing the panel in any other way keeps
                // the previous prices.
                applyPriceFilter();
                break;
        }
    }

    //价格筛选确定
    private void applyPriceFilter() {
        // Checks the two inputs and stores them as the price filter. Examples: "" and "100" give
        // min "0" and max "100"; "50" and "" give min "50" and max null; "100" and "50" show the
        // min-above-max toast and keep the panel open. Text that Double.valueOf cannot parse
        // throws, which is caught below as the bad-price toast.
        String minPriceTmp = contentBinding.etMinPrice.getText().toString().trim();
        String maxPriceTmp = contentBinding.etMaxPrice.getText().toString().trim();
        if (TextUtils.isEmpty(minPriceTmp) && TextUtils.isEmpty(maxPriceTmp)) {
            // Both inputs are empty. If no price filter was set, the panel just closes. Otherwise
            // the existing filter is cleared and the list reloads.
            if (TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {
                hideFilterPanel();
            } else {
                //价格置空
                contentBinding.rlThree.setSelected(false);
                hideFilterPanel();
                minPrice = null;
                maxPrice = null;
                //埋点
                eventCode = "20190610|160";
                eventParam = new AliParBean().setE_key("CPSList_price_btn")
                        .setPrice(minPriceTmp + "_" + maxPriceTmp);
                resetRefresh();
                AnalyticsHelper.logClick("CPSList", "CPSList_price_" + minPrice + "_" + maxPrice + "_btn", System.currentTimeMillis());
            }

        } else {
            try {
                if (TextUtils.isEmpty(minPriceTmp)) {
                    Double max = Double.valueOf(maxPriceTmp);
                    // A negative single value returns with no message, and the panel stays open.
                    if (max != null && max >= 0) {
                        this.minPrice = "0";
                        this.maxPrice = maxPriceTmp;
                    } else {
                        return;
                    }
                } else if (TextUtils.isEmpty(maxPriceTmp)) {
                    Double min = Double.valueOf(minPriceTmp);
                    if (min != null && min >= 0) {
                        this.minPrice = minPriceTmp;
                        this.maxPrice = null;
                    } else {
                        return;
                    }
                } else {
                    Double min = Double.valueOf(minPriceTmp);
                    Double max = Double.valueOf(maxPriceTmp);
                    // With both bounds given, equal values pass, so "50" and "50" filter on a
                    // single price.
                    if (max >= min) {
                        this.minPrice = minPriceTmp;
                        this.maxPrice = maxPriceTmp;
                    } else {
                        ToastUtils.showShortToast("最低价不能高于最高价");
                        return;
                    }
                }
                //埋点
                eventCode = "20190610|160";
                // Tracking text joins the bounds with "-" and uses an empty side for a missing
                // bound. Example: min "0" and max "100" give "0-100"; min "50" and max null give
                // "50-".
                String minPrice2 = TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice) ? "" :
                        (TextUtils.isEmpty(minPrice) ? "" : minPrice) + "-" + (TextUtils.isEmpty(maxPrice) ? "" : maxPrice);
                eventParam = new AliParBean().setE_key("CPSList_price_btn").setPrice(minPrice2);
                // Marks the price button as active while a price filter is set.
                contentBinding.rlThree.setSelected(true);
                hideFilterPanel();
                resetRefresh();
                AnalyticsHelper.logClick("CPSList", "CPSList_price_" + minPrice + "_" + maxPrice + "_btn", System.currentTimeMillis());
            } catch (Exception e) {
                ToastUtils.showShortToast("请输入正确的价格");
            }
        }
    }

    private boolean hideFilterPanel() {
        // Returns true when the panel is already hidden, so the caller may go on. When it is
        // visible, it starts a 200 ms fade and returns false, which makes the caller skip its
        // action. GONE is set only when the fade ends, so a tap during the fade starts another
        // fade and again returns false.
        if (contentBinding.pricePanel.getVisibility() == View.VISIBLE) {
            AnimUtils.animateAlpha(contentBinding.pricePanel, 1, 0, 200, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    contentBinding.pricePanel.setVisibility(View.GONE);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * 筛选 - 分类
     */
    private void showCategoryPopup() {
        // The popup is built once, with categoryNames as they are on the first open, and reused
        // after that.
        if (categoryPopup == null) {
            categoryPopup = new CategoryPopup2(this, new CategoryPopup2.CategorySelectListener() {
                @Override
                public void onCategorySelected(int type) {
                    categoryPopup.dismiss();
                    // Choosing the selected category again clears it. Example: selected index 2,
                    // tap 2 → index -1, label back to "分类", categoryId null, reload.
                    if (selectedCategoryIndex == type) {
                        selectedCategoryIndex = -1;
                        categoryPopup.setText("分类");
                        contentBinding.tvCategory.setText("分类");
                        contentBinding.rlOne.setSelected(false);
                        categoryId = null;
                        //埋点
                        eventCode = "20190610|158";
                        // The event carries the id of the category being cleared, read from
                        // ruleOutGoods by the tapped index.
                        eventParam = new AliParBean().setE_key("CPSList_categroy_btn")
                                .setE_id(ruleOutGoods.get(type).getId()).setSelect_type(2);
                        resetRefresh();
                    } else {
                        selectedCategoryIndex = type;
                        categoryPopup.setText(categoryNames[type]);
                        contentBinding.tvCategory.setText(categoryNames[type]);
                        contentBinding.rlOne.setSelected(true);
                        // Label and highlight change first. The id is set and the list reloaded
                        // only when the index falls inside ruleOutGoods.
                        if (ruleOutGoods != null && type < ruleOutGoods.size()) {
                            categoryId = ruleOutGoods.get(type).getId();
                            //埋点
                            eventCode = "20190610|158";
                            eventParam = new AliParBean().setE_key("CPSList_categroy_btn")
                                    .setE_id(categoryId).setSelect_type(1);
                            resetRefresh();
                            AnalyticsHelper.logClick("CPSList", "CPSList_categroy_" + categoryId + "_btn", System.currentTimeMillis());
                        }

                    }
                }
            }, categoryNames);

        }
        // The popup is dropped below the filter bar, and a second open request while it is showing
        // is ignored.
        if (!categoryPopup.isShowing()) {
            categoryPopup.showAsDropDown(contentBinding.filterBar);
        }
    }

    //筛选 - 商城
    private void showShopPopup() {
        if (shopPopup == null) {
            shopPopup = new ShopPopup(this, new ShopPopup.ShopSelectListener() {

                @Override
                public void onShopSelected(int typeShop) {
                    shopPopup.dismiss();

                    // Same toggle rule as categories: choosing the selected shop again clears the
                    // shop filter.
                    if (selectedShopIndex == typeShop) {
                        selectedShopIndex = -1;
                        contentBinding.rlTwo.setSelected(false);
                        contentBinding.tvShop.setText("商城");
                        shopPopup.setText("商城");
                        //埋点
                        eventCode = "20190610|159";
                        // The event is built before shopId is set to null, so the log carries the
                        // shop being removed.
                        eventParam = new AliParBean().setE_key("CPSList_shop_btn")
                                .setE_id(shopId).setSelect_type(2);
                        shopId = null;
                        resetRefresh();
                    } else {
                        selectedShopIndex = typeShop;
                        contentBinding.rlTwo.setSelected(true);
                        contentBinding.tvShop.setText(shopNames[typeShop]);
                        shopPopup.setText(shopNames[typeShop]);
                        if (cpsChannel != null && typeShop < cpsChannel.size()) {
                            // The filter id comes from the channel at the tapped index, not from
                            // its name.
                            shopId = cpsChannel.get(typeShop).getId();
                            //埋点
                            eventCode = "20190610|159";
                            eventParam = new AliParBean().setE_key("CPSList_shop_btn")
                                    .setE_id(shopId).setSelect_type(1);
                            resetRefresh();//从第一页刷新CPS 列表
                            AnalyticsHelper.logClick("CPSList", "CPSList_shop_" + shopId + "_btn", System.currentTimeMillis());
                        }

                    }
                }
            }, shopNames);

        }
        if (!shopPopup.isShowing()) {
            shopPopup.showAsDropDown(contentBinding.filterBar);
        }
    }

    // 筛选 - 类型
    private void showTypePopup() {
        if (typePopup == null) {
            typePopup = new SortPopup(this, new SortPopup.SortSelectListener() {
                @Override
                public void onSortSelected(int typeSelect) {
                    typePopup.dismiss();

                    // The sort popup has no deselect. Once chosen, a type stays active, and
                    // choosing another only replaces it.
                    contentBinding.rlFour.setSelected(true);
                    contentBinding.tvType.setText(TYPE_LABELS[typeSelect]);
                    //1最新，2最热
                    if (typeSelect == 0) {
                        // Example: index 1 shows "最热" and sends type 2.
                        type = 1;
                    } else {
                        type = 2;
                    }
                    //埋点
                    eventCode = "20190610|161";
                    eventParam = new AliParBean().setE_key("CPSList_type_btn")
                            .setE_id(type);
                    resetRefresh();
                    EventTracker.onEvent(CpsCategoryActivity.this, "CPSList_OfferScreening", typeSelect + "_" + TYPE_LABELS[typeSelect]);
                    AnalyticsHelper.logClick("CPSList", "CPSList_type_" + type + "_btn", System.currentTimeMillis());
                }
            }, TYPE_LABELS);

        }
        if (!typePopup.isShowing()) {
            typePopup.showAsDropDown(contentBinding.filterBar);
        }
    }


    /**
     * 重置刷新
     */
    private void resetRefresh() {
        // Shows the loading state, then resets the page to 1 before requesting. That order makes
        // showList clear the old rows when the answer arrives.
        showLoading();
        presenter.setPage(1);
        // The list view is reset before the new first page is requested.
        contentBinding.recyclerView.reset();
        requestList();
    }

    @Override
    public void stopRefreshing() {
        // Called through the view interface to mark that no further pages follow, which ends
        // load-more for the current filters.
        contentBinding.recyclerView.noMoreLoading();
    }

    @Override
    public void showTags(List<CpsArticleTagBean> template) {
        //tab
        if (template != null && template.size() > 0) {
            tagList = template;
            // Tabs are added in list order, so a tab's position indexes tagList directly.
            for (int i = 0; i < template.size(); i++) {
                TabLayout.Tab tab = contentBinding.tabLayout.newTab();
                contentBinding.tabLayout.addTab(tab.setCustomView(createTagView(template.get(i).getName())));
            }
            // Adding the first tab to an empty TabLayout selects it automatically. Because the
            // listener is attached only afterwards, no tag is applied: tagId stays null, and the
            // tab is drawn unselected. A first tap on tab 0 therefore arrives as a reselect.
            if (contentBinding.tabLayout.getTabAt(0) != null && contentBinding.tabLayout.getTabAt(0).getCustomView() != null) {
                contentBinding.tabLayout.getTabAt(0).getCustomView().setSelected(false);
            }
            // Attached after the tabs exist, so building them does not fire selection events.
            setupTabListener();
        }
    }

    public View createTagView(String name) {
        // Inflated without a parent. The tab supplies the layout parameters when the custom view
        // is set.
        View tabLayout = LayoutInflater.from(this).inflate(R.layout.layout_product_comment_tag, null);
        TextView textView = (TextView) tabLayout.findViewById(R.id.tv_comment_tag);
        textView.setText(name);
        return tabLayout;
    }

    @Override
    public void hideTabs() {
        contentBinding.tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void showList(List<CpsCategoryListBean> data) {
        if (data != null) {
            // Page 1 means a new query, so old rows are cleared before the new ones are added.
            if (presenter.getPage() == 1) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
            // The insert position is the old count plus one. Example: 20 rows plus 10 new gives
            // notifyItemRangeInserted(21, 10). Null data changes nothing and leaves
            // refreshComplete uncalled.
            int itemCount = adapter.getItemCount();
            itemCount += 1;
            adapter.addAll(data);
            adapter.notifyItemRangeInserted(itemCount, data.size());
            contentBinding.recyclerView.refreshComplete();
        }
    }


    @Override
    public void reportPageParams() {
        // Called through the view interface. It sends the current filters as page parameters, logs
        // the pending event, then logs a page view. Example: min null and max "200" give the price
        // "-200".
        String price2 = TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice) ? ""
                : (TextUtils.isEmpty(minPrice) ? "" : minPrice) + "-" + (TextUtils.isEmpty(maxPrice) ? "" : maxPrice);
        secondLogBean.setPage_par(new AliParBean()
                .setCPSList_categroy(categoryId == null ? "" : categoryId)
                .setCPSList_shop(shopId == null ? "" : "" + shopId)
                .setCPSList_type(type == null ? "" : "" + type)
                .setCPSList_price(price2));

        // The adapter receives the bean with the new filters, for later item-click events.
        adapter.setLogBean(secondLogBean);
        //埋点
        if (!TextUtils.isEmpty(eventCode)) {
            // The event goes from pageLogBean to the updated secondLogBean page. pageLogBean's own
            // parameters are refreshed only below, so at this point they still hold the previous
            // report's filters.
            AliyunLogger.logEventWithPage(pageLogBean, logBean, eventCode, eventParam,
                    secondLogBean.getPage_id(), secondLogBean.getPage_par());
        }

        //埋点新建的 PageLog  事件+页面
        pageLogBean.setPage_par(new AliParBean()
                .setCPSList_categroy(categoryId == null ? "" : categoryId)
                .setCPSList_shop(shopId == null ? "" : "" + shopId)
                .setCPSList_type(type == null ? "" : "" + type)
                .setCPSList_price(price2));
        AliyunLogger.logPageView(secondLogBean, logBean);
    }

    private void setupTabListener() {
        // Tag filtering follows a two-state toggle per tab, kept in selectedTabIndex and
        // tabUserSelected.
        contentBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a different tab always applies that tab's tag and marks it as chosen
                // by the user.
                selectedTabIndex = tab.getPosition();
                tabUserSelected = true;// 选中
                int position = contentBinding.tabLayout.getSelectedTabPosition();
                if (tagList != null && position < tagList.size()) {
                    tagId = tagList.get(position).getId();
                    //埋点
                    eventCode = "20190610|163";
                    eventParam = new AliParBean().setE_key("CPSList_tag_btn")
                            .setE_id(tagId == null ? "" : "" + tagId)
                            .setSelect_type(tagId == null ? 2 : 1);
                    resetRefresh();
                    EventTracker.onEvent(CpsCategoryActivity.this, "CPSList_tag", position + "_" + tagList.get(position).getName());
                    AnalyticsHelper.logClick("CPSList", "CPSList_tag_" + tagId + "_btn", System.currentTimeMillis());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // There are three cases. The same tab, already applied, is cleared to show all items.
            // The same tab, not applied, is applied. A reselect at a position other than
            // selectedTabIndex is applied. Example: after showTags, tapping tab 0 takes the
            // not-applied path and applies tag 0; tapping it again clears it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //点击取消
                if (selectedTabIndex == tab.getPosition()) {
                    // Clearing keeps the tab selected inside TabLayout and only draws its custom
                    // view as unselected, so the next tap on it arrives as a reselect again.
                    if (tabUserSelected) {
                        LogUtils.debug("iiiiii");
                        if (contentBinding.tabLayout.getTabAt(tab.getPosition()) != null && contentBinding.tabLayout.getTabAt(tab.getPosition()).getCustomView() != null) {
                            selectedTabIndex = tab.getPosition();
                            tabUserSelected = false;// 取消
                            contentBinding.tabLayout.getTabAt(tab.getPosition()).getCustomView().setSelected(false);
                            // 全部
                            tagId = null;
                            resetRefresh();
                            // The clearing event is sent only when the index maps into tagList.
                            if (tagList != null && selectedTabIndex < tagList.size()) {
                                //埋点
                                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|163",
                                        new AliParBean().setE_key("CPSList_tag_btn").setE_id("").setSelect_type(2));
                            }
                        }
                    } else {
                        // Re-applies the tab that was cleared, or the tab that was selected
                        // automatically at start.
                        LogUtils.debug("lllll");
                        if (contentBinding.tabLayout.getTabAt(tab.getPosition()) != null && contentBinding.tabLayout.getTabAt(tab.getPosition()).getCustomView() != null) {
                            selectedTabIndex = tab.getPosition();
                            tabUserSelected = true;// 选中
                            contentBinding.tabLayout.getTabAt(tab.getPosition()).getCustomView().setSelected(true);
                            if (tagList != null && tab.getPosition() < tagList.size()) {
                                tagId = tagList.get(tab.getPosition()).getId();
                                resetRefresh();
                                EventTracker.onEvent(CpsCategoryActivity.this, "CPSList_tag", selectedTabIndex + "_" + tagList.get(selectedTabIndex).getName());
                                AnalyticsHelper.logClick("CPSList", "CPSList_tag_" + tagId + "_btn", System.currentTimeMillis());
                                //埋点
                                AliyunLogger.logEvent(secondLogBean, logBean, "20190610|163",
                                        new AliParBean().setE_key("CPSList_tag_btn").setE_id(tagId).setSelect_type(1));
                            }
                        }
                    }
                } else {
                    // Applies the reselected tab when its position differs from the one last
                    // recorded.
                    LogUtils.debug("bbbbb");
                    if (contentBinding.tabLayout.getTabAt(tab.getPosition()) != null && contentBinding.tabLayout.getTabAt(tab.getPosition()).getCustomView() != null) {
                        selectedTabIndex = tab.getPosition();
                        tabUserSelected = true;// 选中
                        contentBinding.tabLayout.getTabAt(tab.getPosition()).getCustomView().setSelected(true);
                        if (tagList != null && tab.getPosition() < tagList.size()) {
                            tagId = tagList.get(tab.getPosition()).getId();
                            resetRefresh();
                            EventTracker.onEvent(CpsCategoryActivity.this, "CPSList_tag", selectedTabIndex + "_" + tagList.get(selectedTabIndex).getName());
                            AnalyticsHelper.logClick("CPSList", "CPSList_tag_" + tagId + "_btn", System.currentTimeMillis());
                            //埋点
                            AliyunLogger.logEvent(secondLogBean, logBean, "20190610|163",
                                    new AliParBean().setE_key("CPSList_tag_btn").setE_id(tagId));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retries with the current page and filters after the base class's own retry handling.
        requestList();
    }

    /**
     * Shows the loading dialog until the first page answers.
     */
    @Override
    public void showLoadingDialog() {
        showLoading();
    }

    @Override
    public void showContentList() {
        hideLoading();
        contentBinding.recyclerView.setVisibility(View.VISIBLE);
        contentBinding.emptyView.setVisibility(View.GONE);
    }

    /**
     * Hides the loading state, removes all rows and shows the empty view in place of the list.
     */
    @Override
    public void showEmpty() {
        hideLoading();
        // The list view is reset along with the adapter, so both start clean when a later query
        // returns rows.
        contentBinding.recyclerView.reset();
        adapter.clear();
        adapter.notifyDataSetChanged();
        contentBinding.recyclerView.setVisibility(View.GONE);
        contentBinding.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void addRxSubscription(rx.Subscription subscription) {
        addSubscription(subscription);
    }

    /**
     * The toolbar back button follows the same rule as the hardware back key: an open price panel
     * is closed first, and the screen finishes only when it was already hidden.
     */
    @Override
    protected void setupBackButton(LinearLayout llBack) {
        ImageView back = (ImageView) llBack.findViewById(R.id.ib_base_back);
        back.setOnClickListener(view -> {
            if (hideFilterPanel()) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hideFilterPanel()) {
                finish();
            }
            // Back is always consumed here, even when it only closes the panel.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The three popups are dismissed and dropped together with the window they were anchored
        // to.
        if (categoryPopup != null) {
            categoryPopup.dismiss();
            categoryPopup = null;
        }
        if (shopPopup != null) {
            shopPopup.dismiss();
            shopPopup = null;
        }
        if (typePopup != null) {
            typePopup.dismiss();

            typePopup = null;
        }
        // Filter data lists are emptied and released along with the popups.
        if (ruleOutGoods != null) {
            ruleOutGoods.clear();
            ruleOutGoods = null;
        }
        if (tagList != null) {
            tagList.clear();
            tagList = null;
        }
        if (cpsChannel != null) {
            cpsChannel.clear();
            cpsChannel = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end for both analytics SDKs are paired across onResume and onPause under
        // the same page name.
        MobclickAgent.onPageStart("好价优选");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "好价优选");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("好价优选");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "好价优选");
    }

    /**
     * Entry point for opening this screen. The log bean travels as a serializable extra and is
     * read back in initData as logBean.
     */
    public static void start(Context context, AliyunLogBean logBean) {

        Intent intent = new Intent(context, CpsCategoryActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }
}
