/*
 * Shows one of four product ranking lists: category, skin, brand or new products. It shows a
 * header, a row of tabs or skin chips, and a paged list of ranked items, and it sends tracking
 * events along the way. The intent picks the starting list, and the activity can also be opened
 * from a product page with a preset sub-list. Most actions funnel into updateTopListUi, which
 * picks a sub-list id (mTypeId) and calls loadRankList; the presenter answers through the
 * TopListView callbacks. Shared fields carry state between calls: the pending tracking event, the
 * last list shown and the cached relation lists.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityTopListNewBinding;
import cn.zaldemex.core.adapter.search.TopListAdapter2;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.callback.view.TopListView;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CategoryDataListBean;
import cn.zaldemex.p.bean.newbean.DataCategoryBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.model.ShareApi;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.CategoryPopup;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.TextPaintUtils;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.p.view.webview.WebViewActivity;
import cn.zaldemex.p.presenter.TopListPresenter;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

/**
 * Acts as the TopListView of TopListPresenter, and as the one click listener for the header's
 * buttons.
 */
public class TopListNewActivity extends BaseLoadActivity<ActivityTopListNewBinding> implements View.OnClickListener, TopListView {

    /**
     * The four list kinds, switched on throughout for titles, backgrounds, header text, adapter
     * type and tracking names; any other value falls to the default branches and renders nothing.
     */
    public static final int BRAND_LIST_ID = 2;
    public static final int NEW_LIST_ID = 69;
    public static final int CATEGORY_LIST_ID = 3;
    public static final int SKIN_LIST_ID = 4;

    /**
     * Built in onCreate before any view setup, because initView already asks it for relations and
     * header params.
     */
    private TopListPresenter presenter;

    /**
     * Reused for every load's analytics event; it is cleared before each put, so it only ever
     * holds the one "type" entry.
     */
    private HashMap<String, String> mParams = new HashMap<>();
    /**
     * Created on first use in showTopListMenu and then kept for the life of the activity.
     */
    private CategoryPopup topListPopup;
    private TopListAdapter2 mAdapter;//榜单列表适配器
    /**
     * Id of the sub-list whose ranks are being shown; load-more, retry, sharing and tracking
     * labels all read it. Each list switch, tab click or skin click overwrites it before loading.
     */
    private int mTypeId = 17;
    private int mTypeSkin = 0;
    /**
     * Kind of list being shown, one of the four constants; replaced from the intent extra in
     * onCreate and from the popup menu choice.
     */
    private int mIdCategory = 3;//默认的则是分类榜单
    private AdManager pageStatHelper;
    private TextPaint titlePaint;
    /**
     * Relations cached from the presenter (or from the product bean) so that switching back to a
     * list does not ask again; the skin, brand and new-product caches are refetched when empty,
     * while categoryList is only fetched when null.
     */
    private List<DataCategoryBean.EntityRelationBean> categoryList;//分类榜单数据
    private List<DataCategoryBean.EntityRelationBean> skinTypeList;//肤质榜单数据
    private List<DataCategoryBean.EntityRelationBean> brandList;//品牌榜单数据
    private List<DataCategoryBean.EntityRelationBean> newPList;//新品榜单数据
    /**
     * Set from each category data result; nothing in this class reads it afterwards.
     */
    private long resultId;

    /**
     * True when launched through startFromProduct with its flag set. Category relations then come
     * from entityRelationsByProduct, ranks load through loadProductRank with publishTime, and the
     * intent's categoryId stays as the first tab.
     */
    private boolean categoryIdByProduct;
    private GoodsInfoResultBean.GoodsBean.GoodsRankBean entityRelationsByProduct;
    private long publishTime;
    /**
     * Tracking event left pending by a tab or skin-chip click. trackListPage sends it once,
     * together with trackParams, when the first page of the new list arrives, and then clears
     * both.
     */
    private String trackEventCode;
    private AliParBean trackParams = null;
    /**
     * Timestamp of the last category data result, split into year, month and day parts for the
     * "last updated" line.
     */
    public long updateStamp;
    /**
     * List shown before the current switch, used only to name the tab-switch event. It starts
     * equal to mIdCategory, so the first render logs null names.
     */
    private int lastId = 3;
    /**
     * Snapshot of mIdCategory taken in onResume, so that onPause ends the same named page even if
     * the user switched lists in between.
     */
    private int resumedIdCategory;

    /**
     * Reads the launch extras and builds the UI. The order matters: the presenter must exist
     * before initRecyclerView, and mAdapter must exist before initView, because initView ends in
     * updateTopListUi, which calls mAdapter.setType and the presenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_list_new);
        //状态栏
        ImmersionBar.with(this)
                .transparentStatusBar().navigationBarEnable(true).navigationBarColor(R.color.colorWhite).navigationBarAlpha(0.9f).statusBarDarkFont(true, 0.2f).init();
        // The status bar is made transparent just above, so the toolbar is offset by the status
        // bar height to keep it from sitting under it.
        ScreenUtils.setMargins(contentBinding.toolbar, false, 0, 0, StatusBarUtils.getStatusBarHeight(this), 0);
        showContent();
        // Default 3 opens the category list when the caller passed no id.
        mIdCategory = getIntent().getIntExtra("topListId", 3);
        publishTime = getIntent().getLongExtra("publishTime", 0);
        // The categoryId and goodRankBean extras are read only in the product flow; in any other
        // launch mTypeId keeps its field default until a list picks a sub-list.
        categoryIdByProduct = getIntent().getBooleanExtra("fromProduct", false);
        if (categoryIdByProduct){
            mTypeId=getIntent().getIntExtra("categoryId",0);
            entityRelationsByProduct = (GoodsInfoResultBean.GoodsBean.GoodsRankBean) getIntent().getSerializableExtra("goodRankBean");
        }
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        // Makes the first updateTopListUi see no previous list, so its tab-switch event carries
        // null page and element names.
        lastId = mIdCategory;
        presenter = new TopListPresenter(this,this);
        initRecyclerView();
        initView();
        //订阅Rxbus
        bindRxEvents();
    }

    /**
     * Wires the header controls, sizes the header, and sets how the toolbar icons and title change
     * colour as the app bar collapses, then renders the current list. The share button is not
     * wired here; applyCategoryData enables it once data arrives.
     */
    private void initView() {
        contentBinding.collapsingToolbar.setContentScrimColor(ResourceUtils.getColor(R.color.colorWhite));
        contentBinding.collapsingToolbar.setExpandedTitleColor(ResourceUtils.getColor(R.color.colorTransparentWhite));
        contentBinding.collapsingToolbar.setCollapsedTitleTextColor(ResourceUtils.getColor(R.color.hole_text));
        contentBinding.ivTitleBack.setOnClickListener(this);
        contentBinding.ivTopListTitle.setOnClickListener(this);
        contentBinding.ivHelp.setOnClickListener(this);
        contentBinding.llContent.setOnClickListener(this);
        // Header container and background image are sized with identical arguments from the screen
        // width so that the two stay the same size on every device.
        ScreenUtils.setSizeByRatio(contentBinding.headerLayout, ScreenUtils.getScreenWidth(), 1.974f, 2);
        ScreenUtils.setSizeByRatio((View) contentBinding.ivTopListBg, ScreenUtils.getScreenWidth(), 1.974f, 2);
        contentBinding.tvTopListTitle.setTextColor(ResourceUtils.getColor(R.color.transport_color));
        contentBinding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // On API 19 and up, the icons and title follow the collapsing toolbar's
                // collapsed-title paint colour. The && keeps getTitlePaint, which needs API 19,
                // from running on older devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getTitlePaint() != null) {
                    contentBinding.ivTitleBack.setColorFilter(titlePaint.getColor());
                    contentBinding.ivHelp.setColorFilter(titlePaint.getColor());
                    contentBinding.ivShare.setColorFilter(titlePaint.getColor());
                    contentBinding.tvTopListTitle.setTextColor(titlePaint.getColor());//toolbar字体变化

                }
                // Fully collapsed when the offset reaches the total scroll range; for example,
                // with a range of 300 px an offset of -300 counts as collapsed and the title turns
                // to the dark text colour. Below API 19 the icons switch between a fixed dark and
                // a white tint instead.
                if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    contentBinding.tvTopListTitle.setTextColor(ResourceUtils.getColor(R.color.hole_text));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        contentBinding.ivTitleBack.setColorFilter(Color.parseColor("#4B494C"));
                        contentBinding.ivHelp.setColorFilter(Color.parseColor("#4B494C"));
                        contentBinding.ivShare.setColorFilter(Color.parseColor("#4B494C"));
                    }
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        contentBinding.ivTitleBack.setColorFilter(Color.parseColor("#ffffff"));
                        contentBinding.ivHelp.setColorFilter(Color.parseColor("#ffffff"));
                        contentBinding.ivShare.setColorFilter(Color.parseColor("#ffffff"));
                    }
                }
            }
        });
        updateTopListUi();
    }

    /**
     * Handles back, help, share and title clicks; sharePopup is declared final so that the nested
     * share callback can reach it.
     */
    @Override
    public void onClick(View v) {
        final SharePopup2 sharePopup;
        switch (v.getId()) {
            case R.id.iv_title_back:
                finishSelf();
                break;
            // The content area and the help icon act alike. Each logs the explain-click event for
            // the current list, then asks the presenter for the explanation page address.
            case R.id.ll_content:
            case R.id.iv_help:
                if (mIdCategory == CATEGORY_LIST_ID) {
                    AliyunLogger.logEventToPage(secondLogBean,logBean,"20190610|54", new AliParBean().setE_key("bd_category_dou"), "bd_explain", null);
                } else if (mIdCategory == SKIN_LIST_ID) {
                    AliyunLogger.logEventToPage(secondLogBean,logBean,"20190610|58", new AliParBean().setE_key("bd_skin_dou"), "bd_explain", null);
                } else if (mIdCategory == NEW_LIST_ID) {
                    AliyunLogger.logEventToPage(secondLogBean,logBean,"20190610|64", new AliParBean().setE_key("bd_new_dou"), "bd_explain", null);
                } else if (mIdCategory == BRAND_LIST_ID) {
                    AliyunLogger.logEventToPage(secondLogBean,logBean,"20190610|61", new AliParBean().setE_key("bd_brand_dou"), "bd_explain", null);
                }
                presenter.requestExplainUrl(new TopListPresenter.OnGetUrlListener() {
                    @Override
                    public void getUrlBack(String url) {
                        // The address arrives asynchronously; an empty result opens nothing.
                        if (!TextUtils.isEmpty(url)){
                            WebViewActivity.startWithAlpha(TopListNewActivity.this,url,"加载中...",true,"bd_explain",secondLogBean);
                        }
                    }
                });
                break;
            // The share flow runs in this order: choose a platform, log the share click, show
            // loading, and fetch share info for the current mTypeId. The popup shares only on
            // success; success and error both hide the loading view.
            case R.id.iv_share:
                sharePopup = new SharePopup2(TopListNewActivity.this);
                sharePopup.setShareTypeListener(new SharePopup2.ShareTypeListener() {
                    @Override
                    public void onShareTypeSelected(final int sharePlatform) {
                        onShareClick(mIdCategory,sharePlatform);
                        showLoading();
                        ShareApi shareApi = new ShareApi();
                        shareApi.getShareInfo(mTypeId, sharePlatform, new ShareCallback() {
                            public void onShareInfo(ShareInfoBean shareInfoBean) {
                                hideLoading();
                                if (sharePopup != null) {
                                    sharePopup.share(shareInfoBean, "Share_Rank", 0, mIdCategory + "", -1);
                                }
                            }

                            @Override
                            public void onError() {
                                hideLoading();
                            }

                            @Override
                            public void onSubscribe(Subscription subscription) {
                                // Registering the request's subscription with the activity ties
                                // its lifetime to the activity's subscription handling.
                                addSubscription(subscription);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                onShareInfo((ShareInfoBean) result);
                            }
                        });
                    }
                });
                sharePopup.show();
                break;
            // Both the arrow and the title text open the list-switch menu.
            case R.id.iv_top_list_title:
            case R.id.tv_top_list_title:
                showTopListMenu();
                break;
        }
    }

    /**
     * Opens the list-switch popup under the title and flips the arrow icon while it is open.
     * Picking the list already shown only dismisses the popup; picking another sets mIdCategory
     * and renders it. The dismiss listener is set again on each call, which has the same effect
     * each time.
     */
    private void showTopListMenu() {
        //显示菜单
        if (topListPopup == null) {
            // The popup receives mIdCategory as it is when the popup is first built; the instance
            // is reused afterwards.
            topListPopup = new CategoryPopup(this, presenter, mIdCategory,new CategoryPopup.onSelectCategoryListener() {
                @Override
                public void onSelect(int id) {
                    topListPopup.dismiss();
                    if (mIdCategory != id) {
                        mIdCategory = id;
                        updateTopListUi();
                    }
                }
            });
        }
        // Skips the show call if the popup is already open, so a second tap does not show it
        // twice.
        if (!topListPopup.isShowing()) {
            topListPopup.showAsDropDown(contentBinding.tvTopListTitle);
            contentBinding.ivTopListTitle.setImageResource(R.drawable.ic_top_list_arrow_close);
        }
        topListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                contentBinding.ivTopListTitle.setImageResource(R.drawable.ic_top_list_arrow_expand);
            }
        });
    }

    /**
     * Renders the header, picker and list for mIdCategory and logs a tab-switch event named after
     * lastId. Trace: leaving skin (4) for category (3) logs page "bd_skin" and element
     * "bd_skin_category_tab". The category and skin branches log after starting the load, while
     * brand and new log first; all four then update lastId.
     */
    private void updateTopListUi() {
        // The adapter's type must match the list before any new rows arrive.
        mAdapter.setType(mIdCategory);
        String pName = null, ePrt = null;
        switch (mIdCategory) {
            case CATEGORY_LIST_ID:
                contentBinding.tvTopListTitle.setText("分类榜单");
                ImageLoader.loadResource(contentBinding.ivTopListBg,R.drawable.bg_top_list_category);
                ImageLoader.loadResource(contentBinding.ivBadge,R.drawable.bg_badge_category);
                contentBinding.tabLayout.setVisibility(View.VISIBLE);
                contentBinding.llSkinType.setVisibility(View.GONE);
                // switchToCategory loads the first page itself, so this branch needs no separate
                // load call.
                switchToCategory(3);
                if (lastId == BRAND_LIST_ID) {
                    pName = "bd_brand";
                    ePrt = "bd_brand_category_tab";
                } else if (lastId == SKIN_LIST_ID) {
                    pName = "bd_skin";
                    ePrt = "bd_skin_category_tab";
                } else if (lastId == NEW_LIST_ID) {
                    pName = "bd_new";
                    ePrt = "bd_new_category_tab";
                }else {
                    pName = null;
                    ePrt = null;
                }
                AnalyticsHelper.logTabSwitch(pName, ePrt, System.currentTimeMillis());
                break;
            case SKIN_LIST_ID:
                contentBinding.tvTopListTitle.setText("肤质榜单");
                ImageLoader.loadResource(contentBinding.ivTopListBg,R.drawable.bg_top_list_skin);
                ImageLoader.loadResource(contentBinding.ivBadge,R.drawable.bg_badge_skin);
                contentBinding.tabLayout.setVisibility(View.GONE);
                contentBinding.llSkinType.setVisibility(View.VISIBLE);
                updateHeader(SKIN_LIST_ID);
                // Skin chips are bound only once; later visits re-select the remembered chip
                // (mTypeSkin) and reload its ranks.
                bindSkinTabs();
                if (lastId == BRAND_LIST_ID) {
                    pName = "bd_brand";
                    ePrt = "bd_brand_skin_tab";
                } else if (lastId == NEW_LIST_ID) {
                    pName = "bd_new";
                    ePrt = "bd_new_skin_tab";
                } else if (lastId == CATEGORY_LIST_ID) {
                    pName = "bd_category";
                    ePrt = "bd_category_skin_tab";
                }else {
                    pName = null;
                    ePrt = null;
                }
                AnalyticsHelper.logTabSwitch(pName, ePrt, System.currentTimeMillis());
                break;
            case BRAND_LIST_ID:
                if (lastId == SKIN_LIST_ID) {
                    pName = "bd_skin";
                    ePrt = "bd_skin_brand_tab";
                } else if (lastId == CATEGORY_LIST_ID) {
                    pName = "bd_category";
                    ePrt = "bd_category_brand_tab";
                } else if (lastId == NEW_LIST_ID) {
                    pName = "bd_new";
                    ePrt = "bd_new_brand_tab";
                }else {
                    pName = null;
                    ePrt = null;
                }
                AnalyticsHelper.logTabSwitch(pName, ePrt, System.currentTimeMillis());
                contentBinding.tvTopListTitle.setText("品牌榜单");
                ImageLoader.loadResource(contentBinding.ivTopListBg,R.drawable.bg_top_list_brand);
                ImageLoader.loadResource(contentBinding.ivBadge,R.drawable.bg_badge_brand);
                contentBinding.tabLayout.setVisibility(View.GONE);
                contentBinding.llSkinType.setVisibility(View.GONE);
                updateHeader(BRAND_LIST_ID);
                // Brand and new-product lists have no tab row and always show their first
                // relation.
                loadDefaultTab(BRAND_LIST_ID);
                break;
            case NEW_LIST_ID:
                if (lastId == BRAND_LIST_ID) {
                    pName = "bd_brand";
                    ePrt = "bd_brand_new_tab";
                } else if (lastId == CATEGORY_LIST_ID) {
                    pName = "bd_category";
                    ePrt = "bd_category_new_tab";
                } else if (lastId == SKIN_LIST_ID) {
                    pName = "bd_skin";
                    ePrt = "bd_skin_new_tab";
                }
                // Unlike the other branches, this one has no else. pName and ePrt still stay null
                // when lastId matches none of the cases, because they start as null.
                AnalyticsHelper.logTabSwitch(pName, ePrt, System.currentTimeMillis());
                contentBinding.tvTopListTitle.setText("新品榜单");
                ImageLoader.loadResource(contentBinding.ivTopListBg,R.drawable.bg_top_list_new);
                ImageLoader.loadResource(contentBinding.ivBadge,R.drawable.bg_badge_new);
                contentBinding.tabLayout.setVisibility(View.GONE);
                contentBinding.llSkinType.setVisibility(View.GONE);
                updateHeader(NEW_LIST_ID);
                loadDefaultTab(NEW_LIST_ID);
                break;
            default:
                break;
        }
        // Must run after the switch, which reads the previous value.
        lastId = mIdCategory;
    }

    /**
     * Loads the first relation of the brand or new-product list and makes it the current mTypeId.
     * An empty list leaves mTypeId and the shown rows unchanged. Other ids are ignored.
     */
    private void loadDefaultTab(int tabId) {
        if (tabId == BRAND_LIST_ID) {
            if (brandList == null || brandList.size() == 0) {
                brandList = presenter.getEntityRelations(BRAND_LIST_ID);
            }
            if (brandList.size() > 0) {
                DataCategoryBean.EntityRelationBean relation = brandList.get(0);
                mTypeId = relation.getId();
                loadRankList(relation.getId());
            }
        } else if (tabId == NEW_LIST_ID) {
            if (newPList == null || newPList.size() == 0) {
                newPList = presenter.getEntityRelations(NEW_LIST_ID);
            }
            if (newPList.size() > 0) {
                DataCategoryBean.EntityRelationBean relation = newPList.get(0);
                mTypeId = relation.getId();
                loadRankList(relation.getId());
            }
        }
    }

    /**
     * Guards bindSkinTabs so click listeners are attached to the skin chips only once per
     * activity.
     */
    private boolean skinTabsBound = false;

    /**
     * Treats each child of llSkinType as a TextView chip whose index matches the position in the
     * skin relation list. Chip 0 starts selected. A click on an unselected chip selects it alone,
     * remembers its index in mTypeSkin, loads that relation, and leaves a pending tracking event
     * for trackListPage.
     */
    private void bindSkinTabs() {
        if (!skinTabsBound) {
            skinTabsBound = true;
            final int childCount = contentBinding.llSkinType.getChildCount();
            for (int i = 0, childCount1 = childCount; i < childCount1; i++) {
                final TextView tab = (TextView) contentBinding.llSkinType.getChildAt(i);
                if (i == 0) {
                    tab.setSelected(true);
                }
                final int index = i;
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the chip already selected does nothing, so the same list is not
                        // reloaded.
                        if (!tab.isSelected()) {
                            for (int i = 0; i < childCount; i++) {
                                TextView view = (TextView) contentBinding.llSkinType.getChildAt(i);
                                if (i == index) {
                                    mTypeSkin = i;
                                    view.setSelected(true);
                                    selectSkinTab(i);
                                    // Set after selectSkinTab, so the event id records the newly
                                    // chosen skin relation, not the previous one.
                                    trackEventCode = "20190610|56";
                                    trackParams = new AliParBean().setE_key("bd_skin_tab").setE_id(mTypeId);
                                } else {
                                    view.setSelected(false);
                                }
                            }
                        }
                    }
                });
            }
        }
        // Runs on every call, so coming back to the skin list always reloads the remembered chip.
        selectSkinTab(mTypeSkin);
    }

    /**
     * Loads the ranks for the skin relation at index, fetching the skin relations from the
     * presenter if none are cached. An index of the list size or more, or a null entry, loads
     * nothing.
     */
    public void selectSkinTab(int index) {
        if (skinTypeList == null || skinTypeList.size() == 0) {
            skinTypeList = presenter.getEntityRelations(SKIN_LIST_ID);
        }
        if (skinTypeList.size() > 0 && index < skinTypeList.size()) {
            DataCategoryBean.EntityRelationBean relation = skinTypeList.get(index);
            if (null != relation) {
                mTypeId = relation.getId();
                loadRankList(relation.getId());
            }
        }
    }


    /**
     * Starts a fresh first-page load for categoryId and sends two kinds of analytics. The
     * presenter is reset to the current list and to page 1 before the request, so later load-more
     * calls count from 1. Trace: mIdCategory 4 with mTypeId 12 sends events named "list_top_12"
     * plus a tab show with element "bd_skin_12_tab" and scheme path "skin". Callers set mTypeId to
     * categoryId first, so both names carry the same id.
     */
    private void loadRankList(int categoryId) {
        String pName = "";
        String ePrt = "";
        String schemePath = "";
        // Resets the recycler's paging state (for example after noMoreLoading) so that load-more
        // works again for the new list.
        contentBinding.recyclerView.reset();
        showLoading();
        presenter.setTopListId(mIdCategory);
        presenter.setPage(1);
        loadRankData(categoryId);
        mParams.clear();
        mParams.put("type", "list_top_" + categoryId);
        MobclickAgent.onEvent(TopListNewActivity.this, "list_top_" + categoryId, mParams);                //友盟统计
        StatService.onEvent(TopListNewActivity.this, "list_top_" + categoryId, "list_top_" + categoryId, 1, mParams);   //百度
        switch (mIdCategory) {
            case CATEGORY_LIST_ID:
                pName = "bd_category";
                ePrt = "bd_category_" + mTypeId + "_tab";
                schemePath = "category";
                break;
            case SKIN_LIST_ID:
                pName = "bd_skin";
                ePrt = "bd_skin_" + mTypeId + "_tab";
                schemePath = "skin";
                break;
            case BRAND_LIST_ID:
                pName = "bd_brand";
                ePrt = "bd_brand_" + mTypeId + "_tab";
                schemePath = "brand";
                break;
            case NEW_LIST_ID:
                pName = "bd_new";
                ePrt = "bd_new_" + mTypeId + "_tab";
                schemePath = "new";
                break;
            default:
                break;
        }
        AnalyticsHelper.logTabShow(pName, ePrt, schemePath, mTypeId,null, System.currentTimeMillis());
    }

    /**
     * Requests one page (the presenter's current page) for mId. Results come back through
     * setRankList, showNoData, loadNoMore or loadFailed. The adapter is told the id first, so the
     * rows it binds carry it.
     */
    private void loadRankData(Integer mId) {
        mAdapter.setCategoryId(mId);
        // Product launches use the product's publish time as well as the id.
        if (categoryIdByProduct) {
            presenter.loadProductRank(publishTime,mId);
        } else {
            presenter.loadRank(mId);
        }

    }
    /**
     * 更新top榜单title等头部组件显示
     */
    private void updateHeader(int listId) {
        // The head3 and head4 texts take priority over head1 and head2 when non-empty; null params
        // leave the header text as it was.
        DataCategoryBean.ParamsBean paramsBean = presenter.getParams(listId);
        if (null != paramsBean) {
            if (!TextUtils.isEmpty(paramsBean.getHead3())) {
                contentBinding.tvHead1.setText(paramsBean.getHead3());
            } else {
                contentBinding.tvHead1.setText(paramsBean.getHead1());
            }
            if (!TextUtils.isEmpty(paramsBean.getHead4())) {
                contentBinding.tvHead2.setText(paramsBean.getHead4());
            } else {
                contentBinding.tvHead2.setText(paramsBean.getHead2());
            }
        }
    }

    /**
     * Position of the tab to select after the category tabs are rebuilt. If no tab matches
     * mTypeId, it keeps the value from earlier calls.
     */
    private int selectedTabIndex = 0; // 初始化选中标签为第一个
    /**
     * Kept so that a rebuild can remove the old listener before adding a new one, which stops one
     * click from firing twice.
     */
    private TabLayout.OnTabSelectedListener categoryTabListener;

    /**
     * Renders the category list: it fills the relation cache once, then updates the header,
     * rebuilds the tabs, and loads mTypeId's ranks. setupCategoryTabs runs before the load because
     * outside the product flow it resets mTypeId to the first relation.
     */
    private void switchToCategory(int idCategory) {
        // Only a null cache triggers a fetch; in the product flow the relations come from the bean
        // passed in the intent, not from the presenter.
        if (categoryList == null) {
            if ((categoryIdByProduct)){
                categoryList=entityRelationsByProduct.getEntityRelations();
            }else {
                categoryList = presenter.getEntityRelations(idCategory);
            }
        }
        mIdCategory = idCategory;
        updateHeader(idCategory);
        setupCategoryTabs(categoryList);
        loadRankList(mTypeId);
    }

    /**
     * Rebuilds the category tab row from entityRelations and installs a listener that loads a
     * tab's ranks and swaps its icon when selected. An empty or null list leaves the existing tabs
     * and mTypeId untouched.
     */
    private void setupCategoryTabs(final List<DataCategoryBean.EntityRelationBean> entityRelations) {
        if (entityRelations == null || entityRelations.size() == 0) {
            return;
        }

        // In the product flow mTypeId keeps the intent's categoryId so that its tab becomes the
        // selected one.
        if (!categoryIdByProduct){
            mTypeId = entityRelations.get(0).getId();
        }
        if (categoryTabListener != null) {
            contentBinding.tabLayout.removeOnTabSelectedListener(categoryTabListener);
        }
        // TabLayout selects the first tab added to an empty layout. This happens here, before the
        // listener exists, so it triggers no load.
        contentBinding.tabLayout.removeAllTabs();
        for (int i = 0; i < entityRelations.size(); i++) {
            // Records which tab holds mTypeId; for example, ids [7, 9, 12] with mTypeId 9 give
            // selectedTabIndex 1.
            if (entityRelations.get(i).getId() == mTypeId) {
                selectedTabIndex = i; // 记录选中索引
            }
            TabLayout.Tab tab = contentBinding.tabLayout.newTab();
            contentBinding.tabLayout.addTab(tab.setCustomView(createTabView(i, entityRelations.get(i))));
        }

        // Selects the recorded tab 100 ms later, after the listener below is registered. Index 1
        // or higher therefore goes through onTabSelected and loads that tab's ranks; index 0 is
        // already selected and only counts as a reselection.
        contentBinding.tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentBinding.tabLayout.getTabAt(selectedTabIndex).select();
            }
        }, 100); // 延迟100ms选中标签

        categoryTabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reads the selected position from the layout; the bounds check protects against
                // tabs beyond the relation list.
                int position = contentBinding.tabLayout.getSelectedTabPosition();
                // 选中了标签列表
                if (position < entityRelations.size()) {
                    // mTypeId is set before the tracking params are built, so the pending event
                    // carries the new tab's id.
                    mTypeId = entityRelations.get(position).getId();
                    trackEventCode = "20190610|52";
                    trackParams = new AliParBean().setE_key("bd_category_tab").setE_id("" + mTypeId);

                    loadRankList(mTypeId);
                    // 更新UI，显示选中状态
                    TabLayout.Tab selectedTab = contentBinding.tabLayout.getTabAt(position);
                    if (selectedTab != null && selectedTab.getCustomView() != null) {
                        LinearLayout customView = (LinearLayout) selectedTab.getCustomView();
                        updateTabState(customView, entityRelations.get(position), true); // 设置为选中状态
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected icon of the tab being left.
                int position = tab.getPosition();
                // 取消选中了当前的标签列表
                if (position < entityRelations.size()) {
                    // 更新UI，显示未选中状态
                    TabLayout.Tab unselectedTab = contentBinding.tabLayout.getTabAt(position);
                    if (unselectedTab != null && unselectedTab.getCustomView() != null) {
                        LinearLayout customView = (LinearLayout) unselectedTab.getCustomView();
                        updateTabState(customView, entityRelations.get(position), false); // 设置为未选中状态
                    }
                }
            }

            // Reselecting the current tab does nothing, so the same list is not reloaded.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 重复选中了当前的标签列表
            }
        };
        contentBinding.tabLayout.addOnTabSelectedListener(categoryTabListener);
    }

    /**
     * Switches a tab's custom view between its two states: the text's selected flag, and the icon,
     * where imgSrc2 is the selected image and imgSrc1 the normal one.
     */
    private void updateTabState(LinearLayout customView, DataCategoryBean.EntityRelationBean entityRelationBean, boolean isSelected) {
        SimpleDraweeView imageView = (SimpleDraweeView) customView.findViewById(R.id.sdv_fenlei_type);
        TextView textView = (TextView) customView.findViewById(R.id.tv_top_list_type);

        if (isSelected) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }

        if (isSelected) {
            // 设置选中状态的图标
            ImageLoader.loadImageWithType(imageView, entityRelationBean.getImgSrc2(), 3);
        } else {
            // 设置未选中状态的图标
            ImageLoader.loadImageWithType(imageView, entityRelationBean.getImgSrc1(), 3);
        }
    }

    /**
     * Inflates one category tab with its title and icon. Position 0 gets the selected icon because
     * TabLayout auto-selects the first tab added.
     */
    public LinearLayout createTabView(int position, DataCategoryBean.EntityRelationBean relationBean) {
        LinearLayout customView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_tablayout_top_list_type, null);
        SimpleDraweeView imageView = (SimpleDraweeView) customView.findViewById(R.id.sdv_fenlei_type);
        TextView textView = (TextView) customView.findViewById(R.id.tv_top_list_type);
        if (position == 0) {
            ImageLoader.loadImageWithType(imageView, relationBean.getImgSrc2(), 3);
        } else {
            ImageLoader.loadImageWithType(imageView, relationBean.getImgSrc1(), 3);
        }

        textView.setText(relationBean.getRid3Title());
        return customView;
    }

    /**
     * 订阅Rxbus
     */
    private void bindRxEvents() {
        // Closes this screen whenever the bus delivers a message under code 4; the subscription is
        // kept through addSubscription.
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(rxBusBaseMessage -> {
            finish();
        }));
    }

    /**
     * The base class sets up the back button layout first; this screen then hides it, since its
     * own header has a back icon.
     */
    @Override
    protected void setupBackButton(LinearLayout mainActionLayout) {
        super.setupBackButton(mainActionLayout);
        mainActionLayout.setVisibility(View.GONE);
    }

    /**
     * Category metadata from the presenter; it fills the update date and header texts and enables
     * sharing.
     */
    @Override
    public void setCategoryData(CategoryDataListBean data) {
        applyCategoryData(data);
    }

    /**
     * Presenter callback with one page of rows. On page 1 it sends the page-view tracking,
     * replaces the adapter contents and scrolls to the top. Later pages are appended where they
     * are.
     */
    @Override
    public void setRankList(List<CategoryDataListBean.ResultBean.ListBean> allList) {
        hideLoading();
        if (presenter.getPage() == 1) {
            trackListPage();
            mAdapter.clear();
        }
        // The log bean is set again before rows are added, so that rows bound from now on use it.
        mAdapter.setLogBean(secondLogBean);
        mAdapter.addAll(allList);
        mAdapter.notifyDataSetChanged();
        contentBinding.recyclerView.refreshComplete();
        if (presenter.getPage() == 1) {
            contentBinding.recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Sends the pending tab or chip event, if any, then a page view. The page id comes from the
     * list kind, and category or skin lists also pass mTypeId as a parameter. The pending event is
     * cleared after it is sent, so later pages and refetches do not repeat it.
     */
    private void trackListPage() {
        AliParBean eParBean = null;
        String pageId = "";
        switch (mIdCategory) {
            case CATEGORY_LIST_ID:
                pageId = "bd_category";
                eParBean=new AliParBean().setCatid(mTypeId+"");
                break;
            case BRAND_LIST_ID:
                pageId = "bd_brand";
                break;
            case NEW_LIST_ID:
                pageId = "bd_new";
                break;
            case SKIN_LIST_ID:
                pageId = "bd_skin";
                eParBean=new AliParBean().setSkinid(mTypeId+"");
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(trackEventCode)) {
            AliyunLogger.logEventToPage(secondLogBean,logBean, trackEventCode, trackParams, pageId, eParBean);
            trackEventCode = null;
            trackParams = null;
        }
        // The page id and parameters stored on secondLogBean are also what later item and share
        // events in this activity send.
        secondLogBean.setPage_id(pageId).setPage_par(eParBean);
        AliyunLogger.logPageView(secondLogBean,logBean);

    }

    /**
     * Handles category metadata. The update timestamp is split into date parts; fewer than three
     * parts hide the update line. A null result hides the line and detaches the share click, so
     * sharing stays off until data arrives. The try/catch only prints exceptions, so a failure
     * here leaves the views as they were.
     */
    private void applyCategoryData(CategoryDataListBean data) {
        try {
            if (null != data && null != data.getResult()) {
                // In the product flow the result's own heads replace the presenter's header texts,
                // but only where they are not empty.
                if (categoryIdByProduct) {
                    if (!TextUtils.isEmpty(data.getResult().getHead1())) {
                        contentBinding.tvHead1.setText(data.getResult().getHead1());
                    }
                    if (!TextUtils.isEmpty(data.getResult().getHead2())) {
                        contentBinding.tvHead2.setText(data.getResult().getHead2());
                    }
                }
                updateStamp = data.getResult().getUpdateStamp();
               ArrayList<String> updateTimes = DateUtils.splitDate(updateStamp);
                if (null != updateTimes && updateTimes.size() > 2) {
                    contentBinding.tvUpdate.setVisibility(View.VISIBLE);
                    // Uses the first three split parts as year, month and day in the formatted
                    // label.
                    contentBinding.tvUpdate.setText(String.format("最后更新于%s年%s月%s日", updateTimes.get(0), updateTimes.get(1), updateTimes.get(2)));
                } else {
                    contentBinding.tvUpdate.setVisibility(View.GONE);
                }
                resultId = data.getResult().getId();
                contentBinding.ivShare.setOnClickListener(this);
            } else {
                contentBinding.tvUpdate.setVisibility(View.GONE);
                contentBinding.ivShare.setOnClickListener(null);
            }
        } catch (Exception e) {
            // Any exception here is only printed; the screen carries on with whatever it showed
            // before.
            e.printStackTrace();
        }
    }

    /**
     * Stops the loading indicators, and shows the error view only when no rows are shown. A failed
     * load-more undoes onLoadMore's page step: page 3 failing sets the page back to 2, so the next
     * load-more asks for 3 again.
     */
    @Override
    public void loadFailed() {
        hideLoading();
        contentBinding.recyclerView.refreshComplete();
        if (mAdapter.getItemCount() == 0) {
            showErrorView();
        }
        if (presenter.getPage() > 1) {
            int page = presenter.getPage();
            presenter.setPage(page - 1);
        }
    }

    /**
     * Presenter callback that shows the list and hides the empty-state view.
     */
    @Override
    public void showContentList() {
        contentBinding.recyclerView.setVisibility(View.VISIBLE);
        contentBinding.llNoData.setVisibility(View.GONE);
    }

    /**
     * The no-data state hides the whole list, not just its rows.
     */
    @Override
    public void showNoData() {
        hideLoading();
        contentBinding.recyclerView.setVisibility(View.GONE);
        contentBinding.llNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Stops load-more until loadRankList resets the recycler.
     */
    @Override
    public void loadNoMore() {
        hideLoading();
        contentBinding.recyclerView.noMoreLoading();
    }

    /**
     * Requests started by the presenter are registered here so that the activity tracks their
     * subscriptions too.
     */
    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void loadComplete() {
        hideLoading();
    }

    /**
     * The presenter calls this once its list metadata is ready, so the current list is rendered
     * again with data.
     */
    @Override
    public void onTopListLoaded() {
        updateTopListUi();
    }

    /**
     * Logs the share-click event for the given list kind with the chosen platform as its id; other
     * list ids log nothing.
     */
    @Override
    public void onShareClick(int mIdCategory,int shareId) {
        //埋点：点击分享
        if (mIdCategory == CATEGORY_LIST_ID) {
            AliyunLogger.logEvent(secondLogBean,logBean,"20190610|55", new AliParBean().setE_key("bd_category_share").setE_id(shareId));
        } else if (mIdCategory == SKIN_LIST_ID) {
            AliyunLogger.logEvent(secondLogBean,logBean,"20190610|59", new AliParBean().setE_key("bd_skin_share").setE_id(shareId));
        } else if (mIdCategory == NEW_LIST_ID) {
            AliyunLogger.logEvent(secondLogBean,logBean,"20190610|65", new AliParBean().setE_key("bd_new_share").setE_id(shareId));
        } else if (mIdCategory == BRAND_LIST_ID) {
            AliyunLogger.logEvent(secondLogBean,logBean,"20190610|62", new AliParBean().setE_key("bd_brand_share").setE_id(shareId));
        }
    }

    /**
     * Reloads the presenter's current page for mTypeId after the error view's retry action.
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        showContent();
        loadRankData(mTypeId);
    }

    private void initRecyclerView() {
        //设置适配器
        mAdapter = new TopListAdapter2(mIdCategory);
        // Each click builds its own tracking payload from the list kind; brand rows use the brand
        // id, the other kinds use the goods ids.
        mAdapter.setLogBean(secondLogBean);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                CategoryDataListBean.ResultBean.ListBean bean = (CategoryDataListBean.ResultBean.ListBean) data;
                String eventId = "";
                String eventLabel = "";
                // The label format depends on the list: for category and skin lists, mTypeId 12,
                // position 3 and item 500 give "12_3_500"; brand lists use position and brand id
                // only.
                switch (mIdCategory) {
                    case CATEGORY_LIST_ID:
                        eventId = "rank_cat_list";
                        eventLabel = mTypeId + "_" + position + "_" + bean.getId();
                        AliyunLogger.logEventToPage(secondLogBean,logBean,"20190610|53", new AliParBean().setE_key("bd_category_list").setE_index(position).setGoodsid(bean.getId()+"").setGoodsmid(bean.getMid()), "goods_detail", new AliParBean().setGoodsid(bean.getId()+"").setGoodsmid(bean.getMid()));
                        break;
                    case SKIN_LIST_ID:
                        eventId = "rank_skin_list";
                        eventLabel = mTypeId + "_" + position + "_" + bean.getId();
                        AliyunLogger.logEventToPage(secondLogBean,logBean,"20190610|57", new AliParBean().setE_key("bd_skin_list").setE_index(position).setGoodsid(bean.getId()+"").setGoodsmid(bean.getMid()), "goods_detail", new AliParBean().setGoodsid(bean.getId()+"").setGoodsmid(bean.getMid()));
                        break;
                    case BRAND_LIST_ID:
                        eventId = "rank_brand_list";
                        eventLabel = position + "_" + bean.getBrandId();
                        AliyunLogger.logEventToPage(secondLogBean,logBean,"20190610|60", new AliParBean().setE_key("bd_brand_list").setE_index(position).setBrandId(bean.getBrandId()), "brand_detail", new AliParBean().setBrandId(bean.getBrandId()));
                        break;
                    case NEW_LIST_ID:
                        eventId = "rank_new_list";
                        eventLabel = position + "_" + bean.getId();
                        AliyunLogger.logEventToPage(secondLogBean,logBean,"20190610|63", new AliParBean().setE_key("bd_new_list").setE_index(position).setGoodsid(bean.getId()+"").setGoodsmid(bean.getMid()), "goods_detail", new AliParBean().setGoodsid(bean.getId()+"").setGoodsmid(bean.getMid()));
                        break;
                    default:
                        break;
                }
                // With an unknown list kind, the event is sent with empty id and label.
                EventTracker.onEvent(TopListNewActivity.this, eventId, eventLabel);                //友盟统计
            }
        });
        //分页处理
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Pull-to-refresh is disabled below, so this callback does nothing.
            @Override
            public void onRefresh() {
            }

            // Advances the presenter to the next page, then requests it. loadFailed steps back if
            // the request fails.
            @Override
            public void onLoadMore() {
                int page = presenter.getPage();
                presenter.setPage(page + 1);
                loadRankData(mTypeId);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(manager);
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setAdapter(mAdapter);
    }


    /**
     * Built from the collapsing toolbar on first use and then cached.
     */
    @RequiresApi(api = 19)
    private TextPaint getTitlePaint() {
        if (titlePaint == null) {
            titlePaint = TextPaintUtils.getCollapsedTitlePaint(contentBinding.collapsingToolbar);
        }
        return titlePaint;
    }

    /**
     * Opens the given list kind outside the product flow; the fromProduct extra is absent, so
     * onCreate reads it as false.
     */
    public static void start(Context context, int categoryId,AliyunLogBean logBean) {
        Intent intent = new Intent(context, TopListNewActivity.class);
        intent.putExtra("topListId", categoryId);
        intent.putExtra("AliyunLogBean",logBean);
        context.startActivity(intent);
    }
    /**
     * Product entry point. The boolean b becomes the fromProduct flag; when it is false, onCreate
     * ignores the categoryId and goodRankBean extras.
     */
    public static void startFromProduct(Context context, int categoryId, int categoryByid, long publishTime, boolean b, GoodsInfoResultBean.GoodsBean.GoodsRankBean entityRelations, AliyunLogBean logBean) {
        Intent intent = new Intent(context, TopListNewActivity.class);
        intent.putExtra("topListId", categoryId);
        intent.putExtra("categoryId",categoryByid);
        intent.putExtra("AliyunLogBean",logBean);
        intent.putExtra("publishTime", publishTime);
        intent.putExtra("fromProduct", b);
        intent.putExtra("goodRankBean", entityRelations);
        context.startActivity(intent);
    }

    /**
     * Starts page timing under the current list's name, and shows an ad for its position when the
     * lookup returns a non-empty id. Unknown list ids fall back to the category name and position.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String pId = "";
        // Kept so that onPause ends the page started here, even if a list switch changed
        // mIdCategory meanwhile.
        resumedIdCategory = mIdCategory;
        switch (mIdCategory) {
            case CATEGORY_LIST_ID:
                MobclickAgent.onPageStart("分类榜单");
                StatService.onPageStart(this, "分类榜单");
                pId = AdManager.getPositionId("listtop_classify");
                break;
            case SKIN_LIST_ID:
                MobclickAgent.onPageStart("肤质榜单");
                StatService.onPageStart(this, "肤质榜单");
                pId = AdManager.getPositionId("listtop_skin");
                break;
            case BRAND_LIST_ID:
                MobclickAgent.onPageStart("品牌榜单");
                StatService.onPageStart(this, "品牌榜单");
                pId = AdManager.getPositionId("listtop_brand");
                break;
            case NEW_LIST_ID:
                MobclickAgent.onPageStart("新品榜单");
                StatService.onPageStart(this, "新品榜单");
                pId = AdManager.getPositionId("listtop_new");
                break;
            default:
                MobclickAgent.onPageStart("分类榜单");
                StatService.onPageStart(this, "分类榜单");
                pId = AdManager.getPositionId("listtop_classify");
                break;
        }
        MobclickAgent.onResume(this);
        // The ad helper is created lazily and reused on later resumes.
        if (!TextUtils.isEmpty(pId)) {
            if (pageStatHelper == null) {
                pageStatHelper = new AdManager();
            }
            pageStatHelper.show(this, pId);
        }
    }

    /**
     * Ends the page whose name matches the ranking started in onResume, using the same fallback.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Switches on the snapshot, not on mIdCategory.
        switch (resumedIdCategory) {
            case CATEGORY_LIST_ID:
                MobclickAgent.onPageEnd("分类榜单");
                StatService.onPageEnd(this, "分类榜单");
                break;
            case SKIN_LIST_ID:
                MobclickAgent.onPageEnd("肤质榜单");
                StatService.onPageEnd(this, "肤质榜单");
                break;
            case BRAND_LIST_ID:
                MobclickAgent.onPageEnd("品牌榜单");
                StatService.onPageEnd(this, "品牌榜单");
                break;
            case NEW_LIST_ID:
                MobclickAgent.onPageEnd("新品榜单");
                StatService.onPageEnd(this, "新品榜单");
                break;
            default:
                MobclickAgent.onPageEnd("分类榜单");
                StatService.onPageEnd(this, "分类榜单");
                break;
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Releases the status bar helper, the presenter and the ad helper, and empties the cached
     * category, skin and new-product relation lists.
     */
    @Override
    public void onDestroy() {
        ImmersionBar.with(this).destroy();
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Clearing and nulling the caches means that any later use must fetch them again.
        if (categoryList != null) {
            categoryList.clear();
            categoryList = null;
        }
        if (skinTypeList != null) {
            skinTypeList.clear();
            skinTypeList = null;
        }
        if (newPList != null) {
            newPList.clear();
            newPList = null;
        }

        if (pageStatHelper != null) {
            pageStatHelper.onDestroy();
            pageStatHelper = null;
        }
    }
}
