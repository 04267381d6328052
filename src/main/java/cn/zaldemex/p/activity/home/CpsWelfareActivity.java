/*
 * Shows a paged list of CPS welfare goods that the user can narrow by category, shop and price
 * order, and logs page views, filter picks and item clicks. onCreate reads the caller's log bean,
 * starts loading the category and shop choices, wires the filter bar and list, then asks
 * PageHelper for page one with the current category, shop and sort ids. PageHelper reports back
 * through the CpsWelfareView methods, which fill, extend, empty or fail the list. Each filter pick
 * stores its id plus a pending log event, then resetRefresh reloads from page one, and
 * logPageParams sends that event along with the new filter state.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.CpsWelfareBinding;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.mvp.view.CpsWelfareView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.RuleOutGoods;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CpsWelfareBean;
import cn.zaldemex.p.bean.newbean.SkinChannelBean;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.presenter.PageHelper;
import cn.zaldemex.p.popu.FilterPopup;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.adapter.CpsWelfareAdapter;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * CPS优惠福利
 */

public class CpsWelfareActivity extends BaseLoadActivity<CpsWelfareBinding> implements View.OnClickListener, CpsWelfareView {

    private CpsWelfareAdapter welfareAdapter;
    private List<RuleOutGoods> categoryGoods;//分类数据
    private List<RuleOutGoods> shopList;//商城数据
    private FilterPopup categoryPopup;
    private FilterPopup shopPopup;
    private FilterPopup sortPopup;

    /**
     * Position last picked in the category popup, or -1 for none; tapping the same position again
     * clears the filter and goes back to -1.
     */
    private int categoryIndex = -1;//保留分类筛选最后一次选中值
    /**
     * Same rule as categoryIndex, for the shop popup.
     */
    private int shopIndex = -1;//保留商城筛选值
    /**
     * Null means no category filter; the value is passed as is to requestWelfareList, like shopId
     * and sortId.
     */
    private String categoryId;//产品分类ID
    private String shopId;//商城id
    private Integer type;
    /**
     * Set by each filter pick and read by logPageParams; while it is empty, as it is before the
     * first pick, no filter event is sent.
     */
    private String eventCode = "";//埋点标识
    /**
     * Event details built together with eventCode: which button, which id, and for category and
     * shop a select_type of 1 for select or 2 for deselect.
     */
    private AliParBean eventParam = null;//埋点参数
    private PageHelper pageHelper;//分页+请求
    private String sortId;
    private Integer sortTypeId;
    /**
     * Source bean for filter events; its page params are refreshed after each event is sent, so
     * the next event carries the filters that were in force before that change.
     */
    private AliyunLogBean aliyunLog = new AliyunLogBean();

    /**
     * Puts the caller's log bean into the intent under the key that initData reads back.
     */
    public static void start(Context context, AliyunLogBean aliyunLog) {
        Intent intent = new Intent(context, CpsWelfareActivity.class);
        intent.putExtra("AliyunLogBean", aliyunLog);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cps_welfare);
        setImmersionBarDarkFont();
        setTitle("优惠福利");
        // PageHelper receives this activity as its view and keeps the page number that load-more,
        // filter resets and showWelfareList all read.
        pageHelper = new PageHelper(this);
        // initData must run before initView, because initView hands logBean and secondLogBean, set
        // up in initData, to the adapter.
        initData();
        initView();
        loadWelfare();
        showContent();
    }

    @Override
    protected void setupBackButton(LinearLayout ll_base) {
        ImageView ib_base_back = (ImageView) ll_base.findViewById(R.id.ib_base_back);
        ib_base_back.setOnClickListener((view) -> finish());
    }

    private void initData() {
        if (getIntent() != null) {
            this.logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        // Both log beans use the page id CPSList; aliyunLog starts with empty category, shop and
        // type params.
        secondLogBean.setPage_id("CPSList");
        aliyunLog.setPage_id("CPSList")
            .setPage_par(new AliParBean()
                .setCPSList_categroy("")
                .setCPSList_shop("")
                .setCPSList_type(""));
        // Category and shop choices arrive asynchronously; until handleInitInfo runs,
        // categoryGoods and shopList stay null and the two filter buttons open nothing.
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onInitInfo(InitInfo initInfo) {
                handleInitInfo(initInfo);
            }

            @Override
            public void onSubscribe(Subscription rxError) {
                // The Rx subscription is handed to the base activity through addSubscription.
                addSubscription(rxError);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Takes the category entries as they come and converts each shop channel into a RuleOutGoods,
     * with the numeric id turned into a string and the channel name as name, so both filters can
     * feed the same FilterPopup type. With a null or empty channel list, shopList is not assigned.
     */
    private void handleInitInfo(InitInfo initInfo) {
        if (initInfo != null) {
            categoryGoods = initInfo.getRuleOutGoods();
            ArrayList<SkinChannelBean> channelBeanList = initInfo.getCpsChannel();
            if (channelBeanList != null && channelBeanList.size() > 0) {
                shopList = new ArrayList<>();
                for (SkinChannelBean rl : channelBeanList) {
                    RuleOutGoods ruleOutGoods = new RuleOutGoods();
                    ruleOutGoods.setId(String.valueOf(rl.getId()));
                    ruleOutGoods.setName(rl.getChannelName());
                    shopList.add(ruleOutGoods);
                }
            }
        }
    }

    private void initView() {
        contentBinding.categoryLayout.setOnClickListener(this);//分类
        contentBinding.shopLayout.setOnClickListener(this);//商城
        contentBinding.sortLayout.setOnClickListener(this);//排序

        welfareAdapter = new CpsWelfareAdapter(this);
        welfareAdapter.setLogBeans(secondLogBean, logBean);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so when results arrive showWelfareList
                // sees a page other than 1 and appends instead of replacing.
                int page = pageHelper.getPage() + 1;
                pageHelper.setPage(page);
                loadWelfare();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        contentBinding.recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setAutoMeasureEnabled(true);
        contentBinding.recyclerView.setHasFixedSize(true);
        contentBinding.recyclerView.setItemAnimator(null);
        // With pull-to-refresh off, load-more is the only callback of the listener that does any
        // work; both onRefresh bodies are empty.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setAdapter(welfareAdapter);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                int page = pageHelper.getPage() + 1;
                pageHelper.setPage(page);
                loadWelfare();
            }
        });

        welfareAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object entity, int position) {
                // The cast relies on the adapter holding only CpsWelfareBean items, which is all
                // showWelfareList adds.
                trackGoodsClick((CpsWelfareBean) entity, position);
            }

            /**
             * 埋点-CPS列表中的点击
             * @param entity
             * @param position
             */
            public void trackGoodsClick(CpsWelfareBean entity, int position){
                // Logs the click with the goods id and its list position as the event, and
                // goods_detail with the goods id and mid as the destination page.
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610_362",
                    new AliParBean()
                        .setE_key("CPSList_constituent")
                        .setE_id(entity.getGoodsId())
                        .setE_index(position),"goods_detail",new AliParBean().setGoodsid(entity.getGoodsId()).setGoodsmid(entity.getGoodsMid()));
            }
        });
    }

    /**
     * The page number is not passed here; PageHelper uses the one set on it by load-more or
     * resetRefresh.
     */
    private void loadWelfare() {
        pageHelper.requestWelfareList(categoryId, shopId, sortId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.category_layout://分类
                // A tap before the init info has arrived, or when it held no categories, does
                // nothing.
                if (categoryGoods != null && categoryGoods.size() > 0) {
                    showCategoryPopup();
                }
                break;
            case R.id.shop_layout://商城
                if (shopList != null && shopList.size() > 0) {
                    showShopPopup();
                }
                break;
            case R.id.sort_layout://排序
                // The sort choices are built locally, so this button needs no loaded data.
                showSortPopup();
                break;
        }
    }

    private void showCategoryPopup() {
        // The popup and its selection listener are built once and reused; later taps only set the
        // dismiss listener again and show the same instance.
        if (categoryPopup == null) {
            categoryPopup = new FilterPopup(this, false, categoryGoods);
            categoryPopup.setOnSelectedListener(new FilterPopup.OnFilterSelectedListener() {
                @Override
                public void onSelected(String id, String name, int position) {
                    // Tapping the selected row again clears the filter. Example: pick row 2
                    // (categoryIndex 2), then tap row 2 again: the index returns to -1, the label
                    // to the default, categoryId to null, and select_type 2 is logged with row 2's
                    // id.
                    if (categoryIndex == position) {
                        categoryIndex = -1;
                        contentBinding.categoryText.setText("分类");
                        contentBinding.categoryLayout.setSelected(false);
                        categoryId = null;
                        eventCode = "20190610|158";
                        eventParam = new AliParBean().setE_key("CPSList_categroy_btn")
                            .setE_id(categoryGoods.get(position).getId()).setSelect_type(2);
                        resetRefresh();
                    } else {
                        categoryIndex = position;
                        contentBinding.categoryText.setText(name);
                        contentBinding.categoryLayout.setSelected(true);
                        // Only a position inside categoryGoods applies the id and reloads;
                        // otherwise the label and index change but no request is made.
                        if (categoryGoods != null && position < categoryGoods.size()) {
                            categoryId = id;
                            eventCode = "20190610|158";
                            eventParam = new AliParBean().setE_key("CPSList_categroy_btn")
                                .setE_id(categoryId).setSelect_type(1);
                            resetRefresh();
                            AnalyticsHelper.trackClick("CPSList",
                                "CPSList_categroy_" + categoryId + "_btn",
                                System.currentTimeMillis());
                        }
                    }
                }
            });
        }

        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When closed, the arrow points down, in the theme color while a category filter
                // is active and black otherwise; the code below uses the matching up arrows while
                // the popup is open.
                if (!TextUtils.isEmpty(categoryId)) {
                    contentBinding.categoryArrow.setImageResource(R.drawable.icon_arrow_down_theme);
                } else {
                    contentBinding.categoryArrow.setImageResource(R.drawable.icon_arrow_down_black);
                }
            }
        });

        // Shown only when not already open, so repeated taps do not open it twice.
        if (!categoryPopup.isShowing()) {
            categoryPopup.showAsDropDown(contentBinding.filterBar);
            if (!TextUtils.isEmpty(categoryId)) {
                contentBinding.categoryArrow.setImageResource(R.drawable.icon_arrow_up_theme);
            } else {
                contentBinding.categoryArrow.setImageResource(R.drawable.icon_arrow_up_black);
            }
        }
    }

    private void showShopPopup() {
        if (shopPopup == null) {
            shopPopup = new FilterPopup(this, true, shopList);
            shopPopup.setOnSelectedListener(new FilterPopup.OnFilterSelectedListener() {
                @Override
                public void onSelected(String id, String name, int position) {
                    if (shopIndex == position) {
                        shopIndex = -1;
                        contentBinding.shopLayout.setSelected(false);
                        contentBinding.shopText.setText("商城");
                        eventCode = "20190610|159";
                        // The event takes shopId before it is nulled below, so the deselect event
                        // names the shop being cleared.
                        eventParam = new AliParBean().setE_key("CPSList_shop_btn")
                            .setE_id(shopId).setSelect_type(2);
                        shopId = null;
                        resetRefresh();
                    } else {
                        shopIndex = position;
                        contentBinding.shopLayout.setSelected(true);
                        contentBinding.shopText.setText(name);
                        shopId = id;
                        eventCode = "20190610|159";
                        eventParam = new AliParBean().setE_key("CPSList_shop_btn")
                            .setE_id(shopId).setSelect_type(1);
                        resetRefresh();
                        AnalyticsHelper.trackClick("CPSList",
                            "CPSList_shop_" + shopId + "_btn",
                            System.currentTimeMillis());
                    }
                }
            });
        }

        shopPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!TextUtils.isEmpty(shopId)) {
                    contentBinding.shopArrow.setImageResource(R.drawable.icon_arrow_down_theme);
                } else {
                    contentBinding.shopArrow.setImageResource(R.drawable.icon_arrow_down_black);
                }
            }
        });

        if (!shopPopup.isShowing()) {
            shopPopup.showAsDropDown(contentBinding.filterBar);
            if (!TextUtils.isEmpty(shopId)) {
                contentBinding.shopArrow.setImageResource(R.drawable.icon_arrow_up_theme);
            } else {
                contentBinding.shopArrow.setImageResource(R.drawable.icon_arrow_up_black);
            }
        }
    }

    private void showSortPopup() {
        if (sortPopup == null) {
            ArrayList<RuleOutGoods> sortList = new ArrayList<>();
            // The chosen entry's id becomes sortId for the request: "1" for the low-to-high label,
            // "0" for high-to-low.
            sortList.add(new RuleOutGoods("1", "价格从低到高"));
            sortList.add(new RuleOutGoods("0", "价格从高到低"));

            sortPopup = new FilterPopup(this, true, sortList);
            sortPopup.setKeepSelected(true);
            sortPopup.setOnSelectedListener(new FilterPopup.OnFilterSelectedListener() {
                @Override
                public void onSelected(String id, String name, int position) {
                    // An empty name resets the label to the default; sortId still takes whatever
                    // id came with it, and the list reloads either way.
                    if(!TextUtils.isEmpty(name)){
                        contentBinding.sortLayout.setSelected(true);
                        contentBinding.sortText.setText(name);
                    }else{
                        contentBinding.sortLayout.setSelected(false);
                        contentBinding.sortText.setText("排序");
                    }
                    sortId = id;
                    eventCode = "20190610|161";
                    eventParam = new AliParBean().setE_key("CPSList_type_btn")
                        .setE_id(sortId);
                    resetRefresh();
                    // The event value joins id and name, e.g. "1_价格从低到高".
                    EventTracker.onEvent(CpsWelfareActivity.this, "CPSList_OfferScreening", sortId + "_" + name);
                    AnalyticsHelper.trackClick("CPSList",
                        "CPSList_type_" + sortId + "_btn",
                        System.currentTimeMillis());
                }
            });
        }

        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!TextUtils.isEmpty(sortId)) {
                    contentBinding.sortArrow.setImageResource(R.drawable.icon_arrow_down_theme);
                } else {
                    contentBinding.sortArrow.setImageResource(R.drawable.icon_arrow_down_black);
                }
            }
        });

        if (!sortPopup.isShowing()) {
            sortPopup.showAsDropDown(contentBinding.filterBar);
            if (!TextUtils.isEmpty(sortId)) {
                contentBinding.sortArrow.setImageResource(R.drawable.icon_arrow_up_theme);
            } else {
                contentBinding.sortArrow.setImageResource(R.drawable.icon_arrow_up_black);
            }
        }
    }

    /**
     * Every filter change goes through here: it shows loading, goes back to page 1 and resets the
     * list view before the request, so showWelfareList replaces the old items instead of appending
     * to them.
     */
    private void resetRefresh() {
        showLoading();
        pageHelper.setPage(1);
        contentBinding.recyclerView.reset();
        loadWelfare();
    }

    @Override
    public void showLoadMoreEmpty() {
        contentBinding.recyclerView.noMoreLoading();
    }

    @Override
    public void showLoadMoreFailed() {
        contentBinding.recyclerView.loadFailed();
    }

    @Override
    public void showWelfareList(List<CpsWelfareBean> welfareList) {
        // A null list changes nothing, not even refreshComplete.
        if (welfareList != null) {
            // Page one replaces the contents; later pages append to them.
            if (pageHelper.getPage() == 1) {
                welfareAdapter.clear();
                welfareAdapter.notifyDataSetChanged();
            }
            // Example: with 10 items shown and 10 new ones, the insertion is announced from
            // position 11 for 10 items.
            int startPos = welfareAdapter.getItemCount() + 1;
            welfareAdapter.addAll(welfareList);
            welfareAdapter.notifyItemRangeInserted(startPos, welfareList.size());
            contentBinding.recyclerView.refreshComplete();
        }
    }

    @Override
    public void logPageParams() {
        // Null filter ids are logged as empty strings, and the price param is always null here.
        secondLogBean.setPage_par(new AliParBean().setCPSList_categroy(categoryId == null ? "" : categoryId)
            .setCPSList_shop(shopId == null ? "" : shopId + "")
            .setCPSList_type(sortId == null ? "" : sortId)
            .setCPSList_price(null));
        // The adapter gets the bean again so its items work with the current page params.
        welfareAdapter.setLogBeans(secondLogBean, logBean);
        //上传事件到aliyun
        if (!TextUtils.isEmpty(eventCode)) {
            // aliyunLog is sent before its page params are updated below, so the event carries the
            // filters from before this change, while secondLogBean's params describe the result.
            AliyunLogger.logEvent(aliyunLog, logBean, eventCode, eventParam, secondLogBean.getPage_id(), secondLogBean.getPage_par());
        }

        aliyunLog.setPage_par(new AliParBean().setCPSList_categroy(categoryId == null ? "" : categoryId)
            .setCPSList_shop(shopId == null ? "" : shopId + "")
            .setCPSList_type(sortId == null ? "" : sortId)
            .setCPSList_price(null));
        // The page view is logged with the page params just set.
        AliyunLogger.logPage(secondLogBean, logBean);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Reloads using the page number and filters currently held.
        loadWelfare();
    }

    @Override
    public void showLoadError() {
        hideLoading();
        showErrorView();
    }

    @Override
    public void showWelfareContent() {
        hideLoading();
        contentBinding.recyclerView.setVisibility(View.VISIBLE);
        contentBinding.emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Clears the adapter and the list's load state, then swaps the list for the empty layout;
        // showWelfareContent swaps them back.
        hideLoading();
        contentBinding.recyclerView.reset();
        welfareAdapter.clear();
        welfareAdapter.notifyDataSetChanged();
        contentBinding.recyclerView.setVisibility(View.GONE);
        contentBinding.emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRxError(Subscription error) {
        addSubscription(error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Open popups are dismissed so none stays attached to the finishing activity's window.
        if (categoryPopup != null) {
            categoryPopup.dismiss();
            categoryPopup = null;
        }
        if (shopPopup != null) {
            shopPopup.dismiss();
            shopPopup = null;
        }
        if (sortPopup != null) {
            sortPopup.dismiss();
            sortPopup = null;
        }
        // The filter lists are emptied and dropped along with the popups built from them.
        if (categoryGoods != null) {
            categoryGoods.clear();
            categoryGoods = null;
        }
        if (shopList != null) {
            shopList.clear();
            shopList = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng and Baidu page timing start here and end in onPause under the same page name, so
        // each start pairs with an end.
        MobclickAgent.onPageStart("优惠福利");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "优惠福利");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("优惠福利");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "优惠福利");
    }
}
