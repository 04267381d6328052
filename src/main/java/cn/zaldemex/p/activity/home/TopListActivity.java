/*
 * Shows a ranked product list with four modes (new, brand, category, skin). Each mode resolves a
 * type id and loads that type's paged list through TopListPresenter into an XRecyclerView backed
 * by TopListAdapter2. The starting mode comes from the "topListId" intent extra. applyTopListTab
 * sets the header, the visible tab rows and the selected type for the current mode, and
 * loadTypeData resets paging to page 1 before each request. The presenter reports back through the
 * TopListView methods, and popups let the user change the mode or pick a category type.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.TopListBinding;
import cn.zaldemex.core.adapter.search.TopListAdapter2;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.contract.view.TopListView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.CategoryDataListBean;
import cn.zaldemex.p.bean.newbean.DataCategoryBean;
import cn.zaldemex.p.presenter.TopListPresenter;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.CategoryPopup;
import cn.zaldemex.p.popu.TypePopup;
import cn.zaldemex.p.popu.SharePopup3;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.ResourceUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

/**
 * Implements TopListView so the presenter can push list pages, header data and load state back
 * into the screen, and implements the click listener for its own header views.
 */
@Deprecated
public class TopListActivity extends BaseLoadActivity<TopListBinding> implements View.OnClickListener,TopListView{

    /**
     * Mode values compared against topListId and sourceTopListId. Callers of launch pass one of
     * these. For any other value, applyTopListTab does nothing beyond adapter.setType.
     */
    public static final int TAB_NEW = 69;
    public static final int TAB_BRAND =2;
    public static final int TAB_CATEGORY =3;
    public static final int TAB_SKIN =4;
    public static final int TAB_OTHER =5;


    /**
     * The presenter owns the page counter (getPage/setPage) and the type and header lookups. The
     * adapter accumulates items across pages.
     */
    private TopListPresenter presenter;
    private TopListAdapter2 adapter;
    private CategoryPopup categoryPopup;
    private TypePopup typePopup;
    /**
     * Type lists are fetched lazily from presenter.getTypes and kept between mode switches, so
     * each tab row is built from the first successful fetch. All three are cleared in onDestroy.
     */
    private List<DataCategoryBean.EntityRelationBean> categoryTypes, skinTypes,newTypes;
    private List<DataCategoryBean.EntityRelationBean> brandTypes;
    /**
     * Reused map for the per-type event parameters; it is cleared before each fill in
     * loadTypeData.
     */
    private HashMap<String, String> eventParams = new HashMap<>();
    private long resultId;
    /**
     * typeId is the type currently loaded, and load-more and retry read it again. topListId is the
     * current mode. sourceTopListId is the mode the screen opened with and only labels tab-switch
     * events. skinPosition remembers the chosen skin tab across mode switches. lastScrollX caches
     * the last scroll target of the tab row.
     */
    private int typeId = 17,topListId=3,skinPosition=0,sourceTopListId=3,lastScrollX;
    /**
     * Stamp taken from the last header result; resultId holds the same result's id.
     */
    public long updateStamp;
    private AdManager pageTracker;
    /**
     * Guards bindSkinTabs so the skin tab children get their click listeners only once.
     */
    private boolean skinTabsBound = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. readIntent must run before initRecycler, because the adapter is
        // built with topListId. initRecycler must run before initView, because initView ends in
        // applyTopListTab, which uses both the adapter and the presenter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_list);
        showContent();
        readIntent();
        presenter = new TopListPresenter(this,this);
        initRecycler();
        initView();
        listenForFinish();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Defaults to 3 (TAB_CATEGORY) when the extra is absent. The value is copied into
        // sourceTopListId so later mode switches still know the entry mode.
        topListId=intent.getIntExtra("topListId",3);
        sourceTopListId = topListId;
    }

    @Override
    protected void setupBackButton(LinearLayout llBack) {
        // The base back row is hidden; the layout's own titleBack view handles going back through
        // onClick.
        super.setupBackButton(llBack);
        llBack.setVisibility(View.GONE);
    }

    private void requestList(Integer typeId) {
        // The adapter receives the type id before the request starts. The page requested is
        // whatever presenter.getPage holds, so callers set the page first.
        adapter.setTypeId(typeId);
        presenter.loadTopList(typeId);
    }



    private void initView() {
        contentBinding.collapsingToolbar.setContentScrimColor(ResourceUtils.getColor(R.color.colorWhite));
        contentBinding.collapsingToolbar.setExpandedTitleColor(ResourceUtils.getColor(R.color.colorTransparentWhite));
        contentBinding.collapsingToolbar.setCollapsedTitleTextColor(ResourceUtils.getColor(R.color.hole_text));
        // The title and its arrow open the mode popup and the menu opens the type popup.
        // applyTopListTab then loads the initial mode.
        contentBinding.titleBack.setOnClickListener(this);
        contentBinding.topListMenu.setOnClickListener(this);
        contentBinding.topListTitle.setOnClickListener(this);
        contentBinding.topListTitleArrow.setOnClickListener(this);
        applyTopListTab();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The share button only gets this listener from updateCategoryHeader once a non-null
            // result arrives, so this case can only run after header data has loaded.
            case R.id.share_button://分享我的榜单

                SharePopup3 shareMyList = new SharePopup3(TopListActivity.this,3);
                shareMyList.show();

                break;
            case R.id.title_back:
                finishSelf();
                break;

            case R.id.top_list_menu:
                // showTypePopup only acts on 3, the TAB_CATEGORY value, so the menu does nothing
                // in the other modes.
                showTypePopup(topListId);
                break;
            case R.id.top_list_title_arrow:
            case R.id.top_list_title:
                showCategoryPopup();
                break;
        }

    }

    private void showCategoryPopup() {
        // The popup is created once, with the mode current at that moment. Its callback parameter
        // shadows the field, hence the qualified TopListActivity.this.topListId. Picking the mode
        // already shown only dismisses the popup.
        if (categoryPopup == null) {
            categoryPopup = new CategoryPopup(this,presenter,topListId,topListId -> {
                categoryPopup.dismiss();
                if (TopListActivity.this.topListId != topListId) {
                    TopListActivity.this.topListId = topListId;
                    applyTopListTab();
                }
            });
        }
        if (!categoryPopup.isShowing()) {
            categoryPopup.showAsDropDown(contentBinding.topListTitle);
            contentBinding.topListTitleArrow.setImageResource(R.drawable.ic_top_list_arrow_close);
        }
        // Restores the expand arrow whenever the popup closes, whether by a selection or
        // otherwise.
        categoryPopup.setOnDismissListener(() -> contentBinding.topListTitleArrow.setImageResource(R.drawable.ic_top_list_arrow_expand));
    }


    private void applyTopListTab() {
        // The adapter type is updated for every value; only the four known modes go on to change
        // the header and load data.
        adapter.setType(topListId);
        switch (topListId) {
            case TAB_NEW://新品榜单
                {
                    // Event category and label depend on the entry mode. When it has no case, for
                    // example when the screen opened directly in TAB_NEW, both stay null and
                    // trackTabSwitch still runs with nulls.
                    String event_category = null;
                    String event_label = null;
                    switch(sourceTopListId) {
                        case TAB_BRAND:
                            event_category = "bd_brand"; event_label = "bd_brand_new_tab";
                        break;
                        case TAB_CATEGORY:
                            event_category = "bd_category"; event_label = "bd_category_new_tab";
                        break;
                        case TAB_SKIN:
                            event_category = "bd_skin"; event_label = "bd_skin_new_tab";
                        break;
                    }
                    AnalyticsHelper.trackTabSwitch(event_category, event_label, System.currentTimeMillis());
                    contentBinding.topListTitle.setText("新品榜单");
                    contentBinding.categoryTypeLayout.setVisibility(View.GONE);
                    contentBinding.skinTypeLayout.setVisibility(View.GONE);
                    updateTitles(TAB_NEW);
                    selectFirstType(TAB_NEW);
                }
                break;
            case TAB_BRAND://品牌榜单
                {
                    String event_category = null;
                    String event_label = null;
                    switch (sourceTopListId) {
                        case TAB_NEW:
                            event_category = "bd_new"; event_label = "bd_new_brand_tab";
                        break;
                        case TAB_BRAND:
                            break;
                        case TAB_CATEGORY:
                            event_category = "bd_category"; event_label = "bd_category_brand_tab";
                            break;
                        case TAB_SKIN:
                            event_category = "bd_skin"; event_label = "bd_skin_brand_tab";
                            break;
                    }
                    AnalyticsHelper.trackTabSwitch(event_category, event_label, System.currentTimeMillis());
                    contentBinding.topListTitle.setText("品牌榜单");
                    contentBinding.categoryTypeLayout.setVisibility(View.GONE);
                    contentBinding.skinTypeLayout.setVisibility(View.GONE);
                    updateTitles(TAB_BRAND);
                    selectFirstType(TAB_BRAND);
                }
                break;
            case TAB_CATEGORY://分类榜单
                {
                    // This arm sets the header before the event. switchTopList both builds the
                    // category tab row and loads its first type.
                    String event_category = null;
                    String event_label = null;
                    contentBinding.topListTitle.setText("分类榜单");
                    contentBinding.categoryTypeLayout.setVisibility(View.VISIBLE);
                    contentBinding.skinTypeLayout.setVisibility(View.GONE);
                    switchTopList(TAB_CATEGORY);
                    switch (sourceTopListId) {
                        case TAB_NEW:
                            event_category = "bd_new"; event_label = "bd_new_category_tab";
                            break;
                        case TAB_BRAND:
                            event_category = "bd_brand"; event_label = "bd_brand_category_tab";
                            break;
                        case TAB_CATEGORY:
                            break;
                        case TAB_SKIN:
                            event_category = "bd_skin"; event_label = "bd_skin_category_tab";
                            break;
                    }
                    AnalyticsHelper.trackTabSwitch(event_category, event_label, System.currentTimeMillis());
                }
                break;
            case TAB_SKIN://肤质榜单
                {
                    // bindSkinTabs reloads the skin type at skinPosition, so returning to this
                    // mode restores the skin chosen earlier.
                    String event_category = null;
                    String event_label = null;
                    contentBinding.topListTitle.setText("肤质榜单");
                    contentBinding.categoryTypeLayout.setVisibility(View.GONE);
                    contentBinding.skinTypeLayout.setVisibility(View.VISIBLE);
                    updateTitles(TAB_SKIN);
                    bindSkinTabs();
                    switch (sourceTopListId) {
                        case TAB_NEW:
                            event_category = "bd_new"; event_label = "bd_new_skin_tab";
                            break;
                        case TAB_BRAND:
                            event_category = "bd_brand"; event_label = "bd_brand_skin_tab";
                            break;
                        case TAB_CATEGORY:
                            event_category = "bd_category"; event_label = "bd_category_skin_tab";
                            break;
                        case TAB_SKIN:
                            break;
                    }
                    AnalyticsHelper.trackTabSwitch(event_category, event_label, System.currentTimeMillis());
                }
                break;
        }
    }



    /**
     * Loads the first type of the brand or new mode. Lists are fetched from the presenter only
     * when missing or empty, using the literal values 2 and 69. An empty result leaves typeId
     * unchanged and starts no load.
     */
    private void selectFirstType(int tabName) {
        if (tabName == TAB_BRAND) {
            if (brandTypes == null || brandTypes.size() == 0) {
                brandTypes = presenter.getTypes(2);
            }
            if (brandTypes.size() > 0) {
                DataCategoryBean.EntityRelationBean typesEntity = brandTypes.get(0);
                typeId=typesEntity.getId();
                loadTypeData(typesEntity.getId());
            }
        }else if (tabName == TAB_NEW) {
            if (newTypes == null || newTypes.size() == 0) {
                newTypes = presenter.getTypes(69);
            }
            if (newTypes.size() > 0) {
                DataCategoryBean.EntityRelationBean typesEntity = newTypes.get(0);
                typeId=typesEntity.getId();
                loadTypeData(typesEntity.getId());
            }
        }
    }

    private void bindSkinTabs() {
        // The first child starts selected. Clicking a child that is already selected is ignored.
        // Otherwise every other child is deselected, and the clicked index is stored in
        // skinPosition and loaded through selectSkinType.
        if(skinTabsBound == false) {
            skinTabsBound = true;
            final int childCount = contentBinding.skinTypeLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final int position = i;
                LinearLayout child = (LinearLayout) contentBinding.skinTypeLayout.getChildAt(position);
                if(i == 0) child.setSelected(true);

                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!child.isSelected()) {
                            for (int j = 0; j < childCount; j++) {
                                LinearLayout child = (LinearLayout) contentBinding.skinTypeLayout.getChildAt(j);
                                if (j == position) {
                                    skinPosition = j;
                                    child.setSelected(true);
                                    selectSkinType(j);
                                } else {
                                    child.setSelected(false);
                                }
                            }
                        }
                    }
                });
            }
        }
        // Runs on every entry into skin mode, not only the first, so the remembered skin type is
        // loaded again.
        selectSkinType(skinPosition);
    }

    public void selectSkinType(int position) {
        // Fetched with the literal value 4 when missing or empty. A position at or past the list
        // size, or a null entry, loads nothing.
        if (skinTypes == null || skinTypes.size() == 0) {
            skinTypes = presenter.getTypes(4);
        }
        if (skinTypes.size() > 0 && position < skinTypes.size()) {
            DataCategoryBean.EntityRelationBean skinTypesEntity = skinTypes.get(position);
            if (skinTypesEntity != null) {
                typeId=skinTypesEntity.getId();
                loadTypeData(skinTypesEntity.getId());
            }
        }
    }

    /**
     * Resets the recycler, shows loading, pushes the mode and page 1 into the presenter, then
     * requests the type. Two analytics events follow. The first is keyed "list_top_" plus the
     * parameter, so type 17 gives "list_top_17". The second is built from the field this.typeId,
     * which every caller sets to the same id before calling.
     */
    private void loadTypeData(int typeId) {
        {
            contentBinding.recyclerView.reset();
            showLoading();
            presenter.setTopListId(topListId);
            presenter.setPage(1);
            requestList(typeId);

            eventParams.clear();
            eventParams.put("type", "list_top_" + typeId);
            MobclickAgent.onEvent(this, "list_top_" + typeId, eventParams);
            StatService.onEvent(this, "list_top_" + typeId, "list_top_" + typeId, 1, eventParams);

            // analytics event for the selected type tab
            String eventCategory = "";
            String eventLabel = "";
            String eventActionType = "";
            // For a mode outside these four cases, category, label and action type stay empty
            // strings.
            switch (topListId) {
                case TAB_NEW:
                    eventCategory = "bd_new";
                    eventLabel = "bd_new_" + this.typeId + "_tab";
                    eventActionType = "new";
                    break;
                case TAB_BRAND:
                    eventCategory = "bd_brand";
                    eventLabel = "bd_brand_" + this.typeId + "_tab";
                    eventActionType = "brand";
                    break;
                case TAB_CATEGORY:
                    eventCategory = "bd_category";
                    eventLabel = "bd_category_" + this.typeId + "_tab";
                    eventActionType = "category";
                    break;
                case TAB_SKIN:
                    eventCategory = "bd_skin";
                    eventLabel = "bd_skin_" + this.typeId + "_tab";
                    eventActionType = "skin";
                    break;
            }
            AnalyticsHelper.trackTypeSelect(eventCategory, eventLabel, eventActionType, this.typeId, null, System.currentTimeMillis());
        }
    }

    /**
     * Only position 3 is handled. The popup is created once and reused, and its selected id is
     * refreshed before each toggle.
     */
    private void showTypePopup(int position) {
        switch (position) {
            case 3://分类
                if (typePopup == null) {
                    // Closes the popup and loads the chosen id, then calls selectTypeItem to sync
                    // the tab row highlight. If that entry was not yet marked chosen,
                    // selectTypeItem issues its own loadTypeData for the same id.
                    typePopup = new TypePopup(this,topListId,presenter,typeId,(categoryId,index)-> {
                            typePopup.dismiss();
                            typeId = categoryId;
                            loadTypeData(categoryId);
                        selectTypeItem(categoryTypes, index);
                        scrollTabIntoView(contentBinding.typeScrollView, contentBinding.typeTabLayout, index);
                    });
                }
                typePopup.setSelectedTypeId(typeId);
                toggleTypePopup(typePopup);
                break;
        }
    }

    /**
     * Shows the popup under the menu with the close icon if it is hidden, otherwise dismisses it.
     * The dismiss listener restores the menu icon however the popup closes.
     */
    private void toggleTypePopup(TypePopup typePopup) {
        if (!typePopup.isShowing()) {
            typePopup.showAsDropDown(contentBinding.topListMenu);
            contentBinding.topListMenuIcon.setImageResource(R.drawable.ic_top_list_menu_close);
        } else typePopup.dismiss();
        typePopup.setOnDismissListener(() -> contentBinding.topListMenuIcon.setImageResource(R.drawable.ic_top_list_menu));

    }

    private void updateTitles(int position) {
        // Prefers head3/head4 for title and subtitle and falls back to head1/head2 when they are
        // empty. A null params object leaves the header text as it was.
        DataCategoryBean.ParamsBean tname = presenter.getParams(position);
        if (tname != null) {
            if (!TextUtils.isEmpty(tname.getHead3())) contentBinding.headTitle.setText(tname.getHead3());
            else contentBinding.headTitle.setText(tname.getHead1());
            if (!TextUtils.isEmpty(tname.getHead4())) contentBinding.headSubtitle.setText(tname.getHead4());
            else contentBinding.headSubtitle.setText(tname.getHead2());
        }
    }

    private void switchTopList(int topListId) {
        // Fetched only while the field is null, so an empty list is kept, unlike the brand, new
        // and skin lists.
        if (categoryTypes == null) {
            categoryTypes = presenter.getTypes(topListId);
        }

        this.topListId = topListId;
        updateTitles(topListId);
        // buildTypeTabs sets typeId to the first entry's id, so the loadTypeData call below loads
        // the first category. With an empty list, typeId keeps its previous value.
        buildTypeTabs(categoryTypes);
        loadTypeData(typeId);
        // Position 0 always targets x = 0, which scrolls the row back to its start.
        scrollTabIntoView(contentBinding.typeScrollView, contentBinding.typeTabLayout, 0);
    }

    private void buildTypeTabs(List<DataCategoryBean.EntityRelationBean> entityRelationBeans) {
        // Null or empty input leaves the old tab views and typeId untouched.
        if (entityRelationBeans==null||entityRelationBeans.size()==0) return;
        typeId=entityRelationBeans.get(0).getId();
        contentBinding.typeTabLayout.removeAllViews();
        // Same list reference, captured by the click listeners so they pass the list whose choose
        // flags selectTypeItem maintains.
        List<DataCategoryBean.EntityRelationBean> typesCopy = entityRelationBeans;
        for (int i=0;i<entityRelationBeans.size();i++){
            View view = View.inflate(this, R.layout.item_horizontal_top_list_type, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);
            TextView tvTab = (TextView) view.findViewById(R.id.tv_top_list_type);
            tvTab.setText(entityRelationBeans.get(i).getRid3Title());
            // The first tab starts selected at text size 18. setChoose resets every flag, so only
            // the first entry is marked chosen.
            if(i==0) {
                view.setSelected(true);
                tvTab.setTextSize(18);
            }
            entityRelationBeans.get(i).setChoose(i==0);
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored unless the screen is in category mode.
                    if (TopListActivity.this.topListId == TAB_CATEGORY) {
                        selectTypeItem(typesCopy, position);
                    }
                }
            });
            contentBinding.typeTabLayout.addView(view);
        }
    }

    /**
     * Highlights the tab at position and loads its type, but only when it was not already chosen.
     * Every other tab drops to size 14 and becomes unselected and unchosen. Each iteration has its
     * own try, so a failure is printed and the loop continues. An out-of-range position fails in
     * every iteration and changes nothing.
     */
    private void selectTypeItem(List<DataCategoryBean.EntityRelationBean> entityRelationBeans, int position) {
        if(entityRelationBeans != null && entityRelationBeans.size() > 0){
            for (int i = 0; i < entityRelationBeans.size(); i++) {
                try {
                    if( entityRelationBeans.get(position) != null) {
                        if (position == i) {
                            if(!entityRelationBeans.get(position).isChoose()) {
                                LinearLayout child = (LinearLayout) contentBinding.typeTabLayout.getChildAt(i);
                                TextView textView = (TextView) child.findViewById(R.id.tv_top_list_type);
                                child.setSelected(true);
                                textView.setTextSize(18);
                                entityRelationBeans.get(position).setChoose(true);
                                scrollTabIntoView(contentBinding.typeScrollView, contentBinding.typeTabLayout, position);
                                int categoryId = entityRelationBeans.get(position).getId();
                                // Keeps the popup's selected id in step with the tab row when the
                                // popup exists.
                                if (typePopup != null) {
                                    typePopup.setSelectedTypeId(categoryId);
                                }
                                typeId = categoryId;
                                loadTypeData(categoryId);
                            }
                        } else {
                            LinearLayout child = (LinearLayout) contentBinding.typeTabLayout.getChildAt(i);
                            TextView textView = (TextView) child.findViewById(R.id.tv_top_list_type);
                            textView.setTextSize(14);
                            child.setSelected(false);
                            entityRelationBeans.get(i).setChoose(false);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }


    private void listenForFinish() {
        // Finishes the activity when an RxBus message with code 4 arrives. The subscription is
        // registered through addSubscription.
        addSubscription(RxBus
                .getInstance()
                .toObservable(4, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> finish()));
    }

    @Override
    public void showCategoryData(CategoryDataListBean result) {
        updateCategoryHeader(result);
    }

    @Override
    public void showTypeList(List<CategoryDataListBean.ResultBean.ListBean> result) {
        hideLoading();
        // Page 1 replaces the adapter content and scrolls back to the top; later pages are
        // appended.
        if (presenter.getPage()==1) adapter.clear();
        adapter.addAll(result);
        adapter.notifyDataSetChanged();
        contentBinding.recyclerView.refreshComplete();
        if (presenter.getPage()==1) contentBinding.recyclerView.scrollToPosition(0);
    }

    private void updateCategoryHeader(CategoryDataListBean result) {
        try {
            // With no result, the update stamp is hidden and the share button's listener is
            // removed, so share only responds once a result exists.
            if (result==null||result.getResult()==null) {
                contentBinding.updateStampText.setVisibility(View.GONE);
                contentBinding.shareButton.setOnClickListener(null);
            }
            else{
                updateStamp = result.getResult().getUpdateStamp();
                // The stamp is shown only if splitDate returns at least three parts, used in order
                // as year, month and day. Exceptions are printed, leaving whatever was set before
                // the failure.
                ArrayList<String> date = DateUtils.splitDate(updateStamp);
                if (date!=null&&date.size()>2){
                    contentBinding.updateStampText.setVisibility(View.VISIBLE);
                    contentBinding.updateStampText.setText(String.format("最后更新于%s年%s月%s日",date.get(0),date.get(1),date.get(2)));
                }else{
                    contentBinding.updateStampText.setVisibility(View.GONE);
                }
                resultId=result.getResult().getId();
                contentBinding.shareButton.setOnClickListener(this);
            }
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    @Override
    public void onLoadFailed() {
        hideLoading();
        contentBinding.recyclerView.refreshComplete();
        // The error view appears only when nothing is listed yet. For page > 1, the page steps
        // back so the next load-more asks for the same page: a failed page 3 sets page 2, and
        // onLoadMore increments it back to 3.
        if (adapter.getItemCount()==0) showErrorView();
        if(presenter.getPage()>1) {
            int page = presenter.getPage();
            presenter.setPage(--page);
        }
    }

    @Override
    public void showContentList() {
        contentBinding.recyclerView.setVisibility(View.VISIBLE);
        contentBinding.emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        hideLoading();
        // Swaps the list for the empty layout; showContentList reverses this.
        contentBinding.recyclerView.setVisibility(View.GONE);
        contentBinding.emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshDone() {
        hideLoading();
        // Marks the list as having no more pages.
        contentBinding.recyclerView.noMoreLoading();
    }

    @Override
    public void onSubscribed(Subscription subscribe) {
        // Subscriptions created by the presenter are registered with the base class through
        // addSubscription.
        addSubscription(subscribe);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Requests the current type at whatever page the presenter holds, after the base retry
        // handling.
        requestList(typeId);
    }

    private void initRecycler() {
        // Built with the mode read from the intent; applyTopListTab later updates it through
        // setType.
        adapter = new TopListAdapter2(topListId);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Increments the presenter page before requesting; onLoadFailed undoes the
                // increment if the request fails.
                int page = presenter.getPage();
                presenter.setPage(++page);
                requestList(typeId);
            }

            @Override
            public void onRefresh() {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setAdapter(adapter);
    }


    /**
     * Centres the tab at position in the scroll view. The target x is the child's left edge plus
     * half its width, minus half the scroll view's width. Example: left 300, width 100 and a
     * scroll view 400 wide give 350 − 200 = 150.
     */
    private void scrollTabIntoView(HorizontalScrollView scrollView, LinearLayout scrollContent, int position) {
        if(scrollContent.getChildCount() > 0) {
            final float scrollPadding = 0.0f;
            final int leftEdge     = (int) (scrollPadding * scrollContent.getChildAt(position).getWidth());
            final int scrollPos    =  leftEdge + scrollContent.getChildAt(position).getLeft() + scrollContent.getChildAt(position).getWidth() / 2;

            int scrollTo = 0;
            // leftEdge is always 0 because scrollPadding is 0, so only position decides. Position
            // 0 goes back to x = 0.
            if(position  > 0 || leftEdge > 0) {
                scrollTo = scrollPos - scrollView.getWidth() /2;
            }

            // cache last scroll
            if(scrollTo == lastScrollX) return;
            lastScrollX = scrollTo;
            scrollView.smoothScrollTo(scrollTo, 0);
        }
    }

    /**
     * Starts the screen in the given mode; readIntent reads the value back under the same
     * "topListId" key.
     */
    public static void launch(Context context,int topListId) {
        Intent intent = new Intent(context, TopListActivity.class);
        intent.putExtra("topListId", topListId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String cKey = "";
        // Page name and ad code key are chosen from the current mode. Unknown modes use a generic
        // page name and the classify ad key.
        switch(this.topListId) {
            case TAB_NEW: MobclickAgent.onPageStart("新品榜单"); StatService.onPageStart(this, "新品榜单"); cKey = AdManager.getAdCode("listtop_new");  break;
            case TAB_BRAND: MobclickAgent.onPageStart("品牌榜单"); StatService.onPageStart(this, "品牌榜单"); cKey = AdManager.getAdCode("listtop_brand");  break;
            case TAB_CATEGORY: MobclickAgent.onPageStart("分类榜单"); StatService.onPageStart(this, "分类榜单"); cKey = AdManager.getAdCode("listtop_classify"); break;
            case TAB_SKIN: MobclickAgent.onPageStart("肤质榜单"); StatService.onPageStart(this, "肤质榜单"); cKey = AdManager.getAdCode("listtop_skin");break;
            default: MobclickAgent.onPageStart("榜单页面"); StatService.onPageStart(this, "榜单页面"); cKey = AdManager.getAdCode("listtop_classify"); break;
        }
        MobclickAgent.onResume(this);

        // An empty ad code skips the ad. The AdManager is created once and reused across resumes.
        if(!TextUtils.isEmpty(cKey)) {
            if(pageTracker == null) pageTracker = new AdManager();
            pageTracker.show(this, cKey);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-end names mirror the page-start names that onResume uses for the same mode value.
        switch(this.topListId) {
            case TAB_NEW: MobclickAgent.onPageEnd("新品榜单"); StatService.onPageEnd(this, "新品榜单"); break;
            case TAB_BRAND: MobclickAgent.onPageEnd("品牌榜单"); StatService.onPageEnd(this, "品牌榜单"); break;
            case TAB_CATEGORY: MobclickAgent.onPageEnd("分类榜单"); StatService.onPageEnd(this, "分类榜单"); break;
            case TAB_SKIN: MobclickAgent.onPageEnd("肤质榜单"); StatService.onPageEnd(this, "肤质榜单"); break;
            default: MobclickAgent.onPageEnd("榜单页面"); StatService.onPageEnd(this, "榜单页面"); break;
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter, the cached type lists and the AdManager.
        if (presenter!=null)presenter.onDestroy();
        if(categoryTypes != null) {categoryTypes.clear(); categoryTypes = null;}
        if(skinTypes != null){skinTypes.clear(); skinTypes = null; }
        if(newTypes != null){newTypes.clear(); newTypes = null;}

        if(pageTracker != null) { pageTracker.onDestroy(); pageTracker = null; }
    }

    @Override
    public void onProgress(int percentage, int state) {

    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onTopListLoaded() {
        // Presenter callback. Re-running applyTopListTab rebuilds the header and type selection
        // from the presenter's current data.
        applyTopListTab();
    }

}
