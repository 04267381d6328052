/*
 * Shows one skin-care plan: a header with item total, price, name and description, four usage tabs
 * with counts, a row of category tags, and a paged goods list. Intent extras are read first,
 * because the presenter is built with the plan mid, and the tab grid is set up before the first
 * load so that onPlanLoaded can fill it. Each load goes through SkinPlanLoadPresenter, which
 * reports back through the SkinPlanView callbacks. The selected tab (usedTabIndex), the selected
 * category (categoryMid) and the presenter's page number together decide what every goods request
 * asks for. Adding, deleting, managing and RxBus events all reload the plan from the first tab.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ProjectDetailBinding;
import cn.zaldemex.p.activity.home.SearchGoodActivity;
import cn.zaldemex.app.adapter.SkinPlanFourAdapter;
import cn.zaldemex.app.adapter.SkinPlanGoodsAdapter;
import cn.zaldemex.p.callback.view.SkinPlanView;
import cn.zaldemex.p.callback.AddSkinPlanCallback;
import cn.zaldemex.p.callback.DeleteGoodsCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AddSkinPlanBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.bean.newbean.MySkinPlanListBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.bean.newbean.SkinPlanBean;
import cn.zaldemex.p.bean.newbean.SkinPlanFourBean;
import cn.zaldemex.p.bean.newbean.SkinPlanGoodsBean;
import cn.zaldemex.p.model.SkinPlanApi;
import cn.zaldemex.p.presenter.SkinPlanLoadPresenter;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.p.popu.SkinPlanPopup;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.GoodsClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ScreenUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class SkinPlanActivity extends BaseLoadActivity<ProjectDetailBinding> implements SkinPlanView{

    /**
     * Holds the current page number; onPlanLoaded and showGoods read it back to decide whether to
     * replace or append list data.
     */
    private SkinPlanLoadPresenter loadPresenter;

    /**
     * Created lazily by initGoodsAdapter the first time a plan arrives with categories, so it
     * stays null for a plan without goods.
     */
    private SkinPlanGoodsAdapter goodsAdapter;
    /**
     * Backs the four-column usage tab grid, whose beans are rebuilt on every header load.
     */
    private SkinPlanFourAdapter fourAdapter;
    /**
     * Index of the selected usage tab, from 0 to 3, sent with every load. Every full reload sets
     * it back to 0 because rebuilding the header marks the first tab selected.
     */
    private int usedTabIndex = 0;

    /**
     * categoryScrollX is the last x passed to smoothScrollTo, so a repeat tap on the same tag
     * doesn't start a new scroll. planType is -1 when the extra is missing.
     */
    private int categoryScrollX, planType;
    /**
     * Created on first use by the delete, share or add paths and then reused.
     */
    private SkinPlanApi skinPlanController;
    private SkinPlanPopup editPopup;
    private LinearLayoutManager layoutManager;
    private List<SkinPlanBean.ResultBean.CategoryBean> categories;
    /**
     * categoryMid is the mid of the selected category tag, or null for all categories; load-more
     * reuses it so later pages keep the same filter. name and description start empty and are what
     * the edit popup is pre-filled with.
     */
    private String categoryMid, skinPlanMid,description="",name = "";
    private String skinPlanId;
    private boolean isExpireGoods;
    private boolean isCustomPlan = false;
    private boolean categorySelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        setTitle("方案详情");
        setImmersionBar();

        // Must run before the presenter is built, because the presenter takes skinPlanMid.
        loadIntentExtras();

        this.loadPresenter = new SkinPlanLoadPresenter(this,skinPlanMid);

        // Creates fourAdapter, which the load on the next line fills through onPlanLoaded.
        initView();

        // true asks onPlanLoaded to build the header and tabs; usedTabIndex is still 0 here.
        loadPresenter.load(true,usedTabIndex);

        registerRxBus();
    }


    /**
     * Copies the launch extras into fields; the keys must match the ones written by start().
     */
    private void loadIntentExtras() {
        skinPlanId = getIntent().getStringExtra("skinPlanId");
        skinPlanMid = getIntent().getStringExtra("skinPlanMid");
        planType = getIntent().getIntExtra("planType", -1);
        // The key spelling "isExprieGoods" has to stay identical to the one used in start().
        isExpireGoods = getIntent().getBooleanExtra("isExprieGoods", false);

        // Null when the caller passed no log bean.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        //自定义计划
        if (!(planType == 1 || planType == 2 || planType == 3)) {
            // Any planType other than 1, 2 or 3, including the -1 default, counts as a custom
            // plan; only custom plans can be renamed by tapping the title.
            isCustomPlan = true;
        }

        // Tags the page-level log bean so that events logged later, and beans passed to child
        // screens, carry this plan's id.
        secondLogBean.setPage_id("skincare_plan").setPage_par(new AliParBean().setSkincareplanid(skinPlanId));
    }

    private void initView() {
        // Four columns put the four usage tabs in a single row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

        staggeredGridLayoutManager.setAutoMeasureEnabled(true);
        contentBinding.skinPlanGrid.setLayoutManager(staggeredGridLayoutManager);
        fourAdapter = new SkinPlanFourAdapter();
        fourAdapter.setExprieGoods(isExpireGoods);
        contentBinding.skinPlanGrid.setAdapter(fourAdapter);
        // Switching tabs keeps the header and category tags and reloads goods for the new usage
        // type.
        fourAdapter.setOnTabSelectListener(new SkinPlanFourAdapter.OnTabSelectListener() {
            @Override
            public void onTabSelected(int usedType) {
                showLoading();

                usedTabIndex = usedType;

                // Resets the list's footer state; without this a list that hit noMoreLoading on
                // the old tab would not page on the new one.
                contentBinding.goodsList.reset();
                // Page 1 makes showGoods clear the old tab's items instead of appending to them.
                loadPresenter.setPage(1);
                // false skips the header rebuild, which would otherwise reselect the first tab;
                // onPlanLoaded logs the tab change instead.
                loadPresenter.load(false,usedType);
            }
        });
    }

    @Override
    public void onPlanLoaded(boolean showHeaderInfo,SkinPlanBean.ResultBean skinPlanInfo) {
        if (skinPlanInfo != null) {

            if (showHeaderInfo) {
                //总计
                contentBinding.totalText.setText(String.valueOf(skinPlanInfo.getTotal()));
                //合计价格
                contentBinding.priceText.setText(StringUtils.formatPrice(skinPlanInfo.getPrice()));

                String description1 = skinPlanInfo.getDescription();
                // An empty description or name from the server keeps the previous value, so the
                // edit popup is not blanked.
                if (!TextUtils.isEmpty(description1)) {
                    this.description = description1;
                }

                String planName = skinPlanInfo.getPlan_name();
                if (!TextUtils.isEmpty(planName)) {
                    setTitle(planName);
                    this.name = planName;
                }

                //tab
                ArrayList<SkinPlanFourBean> tabList = new ArrayList<>();

                // Tab i shows the count from use_type_i; only the first is marked selected, which
                // matches every header-loading caller using tab 0.
                SkinPlanFourBean skinPlanFourBean1 = new SkinPlanFourBean();
                SkinPlanFourBean skinPlanFourBean2 = new SkinPlanFourBean();
                SkinPlanFourBean skinPlanFourBean3 = new SkinPlanFourBean();
                SkinPlanFourBean skinPlanFourBean4 = new SkinPlanFourBean();

                skinPlanFourBean1.setTotal(String.valueOf(skinPlanInfo.getUse_type_0()));
                skinPlanFourBean1.setSelect(true);
                skinPlanFourBean2.setTotal(String.valueOf(skinPlanInfo.getUse_type_1()));
                skinPlanFourBean3.setTotal(String.valueOf(skinPlanInfo.getUse_type_2()));
                skinPlanFourBean4.setTotal(String.valueOf(skinPlanInfo.getUse_type_3()));

                tabList.add(skinPlanFourBean1);
                tabList.add(skinPlanFourBean2);
                tabList.add(skinPlanFourBean3);
                tabList.add(skinPlanFourBean4);

                // The tab list is replaced wholesale, so a reload never leaves stale counts.
                fourAdapter.clear();
                fourAdapter.addAll(tabList);
                fourAdapter.notifyDataSetChanged();
            }else{
                // Tab-switch path: records which usage tab the user picked.
                AliyunLogger.logEvent(secondLogBean,logBean, "20190610|177", new AliParBean().setE_key("skincare_plan_usedtab").setE_id(usedTabIndex));

            }
            //加载分类数据

            List<SkinPlanBean.ResultBean.CategoryBean> category = skinPlanInfo.getCategory();
            // A non-empty category list makes the list visible and starts a fresh unfiltered page
            // 1; a null or empty list hides the tags and shows the empty view.
            if (category != null && category.size() > 0) {

                contentBinding.categoryScroll.setVisibility(View.VISIBLE);
                contentBinding.goodsList.setVisibility(View.VISIBLE);

                contentBinding.emptyView.setVisibility(View.GONE);
                categories = category;
                addCategoryTags(category);
                // Safe to call on every reload; it only builds the list once.
                initGoodsAdapter();
                contentBinding.goodsList.reset();
                loadPresenter.setPage(1);
                // The tags were just rebuilt with none selected, so the filter must be cleared to
                // match; loadGoods(null) then fetches every category.
                categoryMid = null;
                loadPresenter.loadGoods(null,usedTabIndex);
            } else {
                //没有商品数据
                contentBinding.categoryScroll.setVisibility(View.GONE);
                showEmptyState();
            }
        }
    }

    @Override
    public void showGoods(String mid, List<SkinPlanGoodsBean.ResultBean> list) {
        synchronized (this) {

            //刷新时分类
            AliyunLogger.logEvent(secondLogBean,logBean, "20190610|178",
                  new AliParBean().setE_key("skincare_plan_cattab")
                          .setE_id(TextUtils.isEmpty(categoryMid)?"":categoryMid)
                          .setSelect_type(TextUtils.isEmpty(categoryMid)?2:1));
            AliyunLogger.logPageEvent(secondLogBean,logBean);
            contentBinding.goodsList.setVisibility(View.VISIBLE);
            contentBinding.emptyView.setVisibility(View.GONE);
            // goodsAdapter is null if no plan with categories has arrived yet; then the list is
            // left as it is and refreshComplete is not called.
            if (goodsAdapter != null) {
                if (loadPresenter.getPage() == 1) {
                    goodsAdapter.clear();
                }
                goodsAdapter.addAll(list);
                goodsAdapter.notifyDataSetChanged();
                contentBinding. goodsList.refreshComplete();
            }

        }
    }

    @Override
    public void finishGoodsLoading() {
        // Stops further load-more requests until the next reset().
        contentBinding. goodsList.noMoreLoading();
    }

    @Override
    public void scrollToTop() {
        // The list's layout manager exists only after initGoodsAdapter has run.
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * 列表
     */
    private void initGoodsAdapter() {
        // onPlanLoaded calls this on every reload, so the guard keeps the layout manager, adapter
        // and listeners from being attached twice.
        if (goodsAdapter == null) {
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            contentBinding.goodsList.setLayoutManager(layoutManager);
            goodsAdapter = new SkinPlanGoodsAdapter();
            goodsAdapter.setLogBean(secondLogBean);
            contentBinding.goodsList.setAdapter(goodsAdapter);
            contentBinding.goodsList.setFocusable(false);
            // Pull-to-refresh is off, which is why onRefresh below does nothing; only load-more is
            // used.
            contentBinding.goodsList.setPullRefreshEnabled(false);
            contentBinding.goodsList.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoadMore() {
                    // Advances the page before loading, e.g. page 1 becomes 2, so showGoods
                    // appends the result, with the current category and tab filters kept.
                    int page = loadPresenter.getPage() + 1;
                    loadPresenter.setPage(page);
                    loadPresenter.loadGoods(categoryMid,usedTabIndex);
                }
            });
            goodsAdapter.setOnGoodsOperateListener(new SkinPlanGoodsAdapter.OnGoodsOperateListener() {
                @Override
                public void onDeleteGoods(final int goodsPosition, int goodsId,final Integer goodsMid) {
                    if (skinPlanController == null) {
                        skinPlanController = new SkinPlanApi();
                    }
                    // Deleting changes totals, tab counts and possibly categories, so success
                    // reloads the whole plan from tab 0 rather than removing one row. The logged
                    // index and mid come from the adapter's callback.
                    skinPlanController.deleteGoods(goodsId, skinPlanMid, planType,goodsMid, new DeleteGoodsCallback() {
                        @Override
                        public void onSuccess() {
                            AliyunLogger.logEvent(secondLogBean,logBean, "20190610_421",
                                    new AliParBean().setE_key("skincare_delete_goods")
                                            .setE_index(goodsPosition).setE_id(goodsMid));
                            usedTabIndex = 0;
                            loadPresenter.load(true, 0);
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showShortToast("删除失败");
                        }

                        @Override
                        public void onError(Subscription d) {
                            // The request's subscription is registered through addSubscription
                            // alongside the activity's others.
                            addSubscription(d);
                        }
                    });
                }

                @Override
                public void onManageGoods(String skinPlanGoodsId) {
                    SkinPlanProductManagerActivity.start(SkinPlanActivity.this, skinPlanGoodsId, secondLogBean);
                }

            });

            goodsAdapter.setOnGoodsClickListener(new GoodsClickListener() {
                @Override
                public void onGoodsClick(String goodsId, String goodsMid,int position,String clickType) {
                      // Only logs the click: "item" and "setting" get different event keys and
                      // target pages, and any other click type is ignored.
                      if ("item".equals(clickType)) {
                            //前往商品详情
                        AliyunLogger.logEvent(secondLogBean,logBean, "20190610|179",
                                new AliParBean().setE_key("skincare_plan_goods")
                                        .setE_id(goodsId).setE_index(position),"goods_detail",new AliParBean().setGoodsid(goodsId).setGoodsmid(goodsMid));

                    } else if ("setting".equals(clickType)) {
                        //前往管理
                        AliyunLogger.logEvent(secondLogBean,logBean, "20190610|180",
                                new AliParBean().setE_key("skincare_plan_setgoods")
                                        .setE_id(goodsId).setE_index(position),"skincare_plan_goods",new AliParBean().setSkincaregoodsid(goodsId));
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideLoading();

        // Each page start/end call here is paired in onPause with the same page name.
        MobclickAgent.onPageStart("护肤方案详情页面"); //统计页面
        MobclickAgent.onResume(this);          //统计时长

        StatService.onPageStart(this, "护肤方案详情页面");
    }


    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("护肤方案详情页面");
        MobclickAgent.onPause(this);

        StatService.onPageEnd(this, "护肤方案详情页面");
    }

    @Override
    protected void setupBackButton(LinearLayout llBack) {
        super.setupBackButton(llBack);

        ImageView ivEdit = (ImageView) llBack.findViewById(R.id.iv_title_right_end);
        ImageView ivShare = (ImageView) llBack.findViewById(R.id.iv_title_right_two);

        ivEdit.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_base_title_add));
        ivShare.setImageDrawable(ResourceUtils.getDrawable( R.drawable.icon_base_title_share));
        ivEdit.setVisibility(View.VISIBLE);
        ivShare.setVisibility(View.VISIBLE);

        TextView titleTv = (TextView) llBack.findViewById(R.id.tv_base_title);
        titleTv.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                //先判断是否是自定义方案
                if(isCustomPlan){
                    // The popup is created once and reused. Its callback updates the title and the
                    // stored name and description, so the next show is pre-filled with the edited
                    // values.
                    if(editPopup == null){
                        editPopup = new SkinPlanPopup();
                        editPopup.setCallback(new SkinPlanPopup.CollectPlanCallback() {
                            @Override
                            public void onPlanInfo(MySkinPlanListBean bean) {
                                if(bean != null){
                                    setTitle(bean.getPlanName());
                                    name = bean.getPlanName();

                                    description = bean.getDescription();
                                }
                            }

                            @Override
                            public void onError(Subscription s) {
                                addSubscription(s);
                            }
                        });
                    }

                    editPopup.show(v, skinPlanId,name,description);
                }
            }
        });

        // A new share popup is made per click. Picking a share type fetches share info for that
        // type while a loading view is shown; on success the share event is logged before the info
        // is handed to the popup.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SharePopup2 sharePopup = new SharePopup2(SkinPlanActivity.this);
                sharePopup.setShareTypeListener(new SharePopup2.ShareTypeListener() {
                    @Override
                    public void onShareTypeSelected(final int type) {
                        showLoading();
                        if (skinPlanController == null) {
                            skinPlanController = new SkinPlanApi();
                        }
                        skinPlanController.getShareInfo(skinPlanMid,type, new SkinPlanApi.ShareInfoCallback() {
                            @Override
                            public void onShareInfo(ShareInfoBean shareInfo) {
                                hideLoading();
                                HashMap<String, AliParBean> stringAliParBeanHashMap = AliLogMapBuilder.buildShareMap(0, type, 10);
                                AliyunLogger.logEvent(secondLogBean,logBean, AliyunLogParams.getEventId(stringAliParBeanHashMap),
                                        AliyunLogParams.getEventId(stringAliParBeanHashMap)
                                        , null, null);
                                sharePopup.setShareInfo(shareInfo);
                            }

                            @Override
                            public void onFailure() {
                               hideLoading();
                               ToastUtils.showShortToast("拉取分享信息失败");
                            }

                            @Override
                            public void onError(Subscription d) {
                                addSubscription(d);
                            }
                        });
                    }
                });
                sharePopup.show();
            }
        });

        // Opens goods search for this plan; the chosen goods come back through onActivityResult
        // with REQUEST_SKIN_PLAN.
        ivEdit.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                AliyunLogger.logEvent(secondLogBean,logBean, "20190610|176",new AliParBean().setE_key("skincare_plan_addgoods"),"add_goods_page",null);
                SearchGoodActivity.startForSkinPlan(SkinPlanActivity.this, skinPlanId,secondLogBean);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加商品
        if (requestCode == SearchGoodActivity.REQUEST_SKIN_PLAN) {
            if (data != null) {
                // Search returns its pick as a ComparisonGoodsBean under the "SkinPlanBean" key;
                // no data or no bean means nothing is added.
                ComparisonGoodsBean serializableExtra = (ComparisonGoodsBean) data.getSerializableExtra("SkinPlanBean");
                if (serializableExtra != null) {
                    if (skinPlanController == null) {
                        skinPlanController = new SkinPlanApi();
                    }
                    final String goodsId = serializableExtra.getId();
                    final String goodsMid = serializableExtra.getMid();
                    skinPlanController.setGoodsName(serializableExtra.getTname());
                    // Both id and mid are needed; if either is empty the pick is dropped without
                    // any message.
                    if (!TextUtils.isEmpty(goodsId)&&!TextUtils.isEmpty(goodsMid)) {
                        skinPlanController.addGoods(goodsId, goodsMid, skinPlanId, new AddSkinPlanCallback() {
                            @Override
                            public void onSuccess(AddSkinPlanBean addSkinPlanBean) {
                                if (addSkinPlanBean != null) {
                                    // ret 0 means the goods were added: the plan reloads from tab
                                    // 0 and, when a result id is present, its manager screen
                                    // opens. Any other ret shows the server's message.
                                    if (addSkinPlanBean.getRet()== 0) {
                                        ToastUtils.showShortToast("已成功加入护肤方案");
                                        usedTabIndex = 0;
                                        loadPresenter.load(true,0);
                                        if(addSkinPlanBean.getResult()!=null){
                                            SkinPlanProductManagerActivity.start(SkinPlanActivity.this, String.valueOf(addSkinPlanBean.getResult().getId()),secondLogBean);
                                        }
                                    }else {
                                        ToastUtils.showShortToast( addSkinPlanBean.getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onFailure() {
                               ToastUtils.showShortToast("添加失败~");
                            }

                            @Override
                            public void onError(Subscription d) {
                                addSubscription(d);
                            }
                        });
                    }
                }
            }
        } else if (requestCode == SkinPlanProductManagerActivity.REQUEST_CODE) {
            // Only RESULT_OK from the manager triggers a full reload from tab 0.
            if (resultCode == RESULT_OK) {
                //刷新
                showLoading();
                usedTabIndex = 0;
                loadPresenter.load(true,0);
            }
        }
    }

    @Override
    public void onLoadingStarted() {
        hideLoading();
        showErrorView();
    }

    @Override
    public void onLoadingFailed() {
        hideLoading();
        showContent();
    }

    @Override
    public void showEmptyState() {
        AliyunLogger.logPageEvent(secondLogBean,logBean);
        categorySelected = false;

        if (goodsAdapter != null) {
            goodsAdapter.clear();
            goodsAdapter.notifyDataSetChanged();
        }

        contentBinding.goodsList.setVisibility(View.GONE);
        contentBinding.emptyView.setVisibility(View.VISIBLE);
        contentBinding.emptyAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchGoodActivity.startForSkinPlan(SkinPlanActivity.this, skinPlanId,secondLogBean);
            }
        });
    }

    /**
     * 添加分类页签TextView
     *
     * @param categories 分类
     */
    private void addCategoryTags(List<SkinPlanBean.ResultBean.CategoryBean> categories) {
        contentBinding.categoryContainer.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            // The final copy lets each click listener know which tag it belongs to.
            final int position = i;
            LinearLayout root = (LinearLayout) View.inflate(this, R.layout.item_tag_skin_plan, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            root.setLayoutParams(layoutParams);
            TextView originalTag = (TextView) root.findViewById(R.id.tv_original_tag);
            originalTag.setText(categories.get(i).getCategory_name());
            // Only the last tag gets the extra margin call.
            if (i == categories.size() - 1) {
                ScreenUtils.setMargins(root, true, 0, 12, 0, 0);
            }
            originalTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches start over at page 1 with a reset footer, so the new filter's
                    // results replace the old list.
                    contentBinding.goodsList.reset();
                    loadPresenter.setPage(1);
                    LinearLayout tmpRoot = (LinearLayout) contentBinding.categoryContainer.getChildAt(position);
                    // Tapping the tag that is already selected deselects it and goes back to all
                    // categories for the current tab.
                    if (tmpRoot != null && tmpRoot.isSelected()) {
                        tmpRoot.setSelected(false);
                        categoryMid = null;
                        loadPresenter.loadGoods(null,usedTabIndex);
                    } else {
                        // Walks every tag so that only the tapped one ends up selected.
                        for (int j = 0; j < categories.size(); j++) {
                            if (position == j) {
                                LinearLayout tmpCategoryContainer = (LinearLayout) contentBinding.categoryContainer.getChildAt(j);
                                if (tmpCategoryContainer == null) {
                                    continue;
                                }
                                scrollToCategory(contentBinding.categoryScroll, contentBinding.categoryContainer, j);
                                if (!tmpCategoryContainer.isSelected()) {
                                    tmpCategoryContainer.setSelected(true);
                                    categoryMid = categories.get(j).getMid();
                                    categorySelected = true;
                                    loadPresenter.loadGoods(categoryMid, usedTabIndex);
                                }
                                continue;

                            } else {
                                LinearLayout tmpCategoryContainer = (LinearLayout) contentBinding.categoryContainer.getChildAt(j);
                                if (tmpCategoryContainer == null) {
                                    continue;
                                }
                                tmpCategoryContainer.setSelected(false);
                            }
                        }
                    }
                }
            });
            contentBinding.categoryContainer.addView(root);
        }
    }


    /**
     * 滚动分类
     *
     * @param horizontalScrollView 父布局
     * @param rootView             添加分类页签的子布局
     * @param index                需要滚动到的位置
     */

    private void scrollToCategory(HorizontalScrollView horizontalScrollView, LinearLayout rootView, int index) {

        // Any exception, such as an index with no child, is only logged and the row does not
        // scroll.
        try {

            if (rootView.getChildCount() <= 0) {
                return;
            }
            float alpha = 0;
            int shouldSlideX = (int) ((rootView.getChildAt(index).getWidth()) * alpha) + rootView.getChildAt(index).getLeft() + rootView.getChildAt(index).getWidth() / 2;
            if (!(index > 0 || alpha > 0)) {
                if (index == 0) {
                    shouldSlideX = 0;
                }
            } else {
                shouldSlideX -= horizontalScrollView.getWidth() / 2;
            }

            // Skips the scroll when the target equals the last one requested.
            if (shouldSlideX != categoryScrollX) {
                categoryScrollX = shouldSlideX;
                horizontalScrollView.smoothScrollTo(categoryScrollX, 0);
            }

        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }

    }

    @Override
    public void showError(Subscription d) {
        addSubscription(d);
    }

    /**
     * Both subscriptions go through addSubscription. A message of the first type closes this
     * screen; one of the second type reloads the plan from tab 0 and, if it carries a plan goods
     * id, opens that goods' manager.
     */
    private void registerRxBus() {

        //收到通知后关闭页面

        addSubscription(RxBus.getInstance().observe(4, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {

                    @Override
                    public void call(RxBusBaseMessage message) {
                        SkinPlanActivity.this.finish();
                    }
                }));
        //刷新方案并打开对应的商品管理页
        addSubscription(RxBus.getInstance().observe(37, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBusBaseMessage) {
                        //刷新数据
                        usedTabIndex = 0;
                        loadPresenter.load(true,0);
                        // The reload above happens even for a null message; only the manager
                        // launch needs the message and its id.
                        if(rxBusBaseMessage != null){
                            if(!TextUtils.isEmpty(rxBusBaseMessage.getSkinPlanGoodsId())){
                                SkinPlanProductManagerActivity.start(SkinPlanActivity.this,rxBusBaseMessage.getSkinPlanGoodsId(),secondLogBean);
                            }
                        }
                    }
                }));
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        usedTabIndex = 0;
        loadPresenter.load(true,0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        if (editPopup != null) {
            editPopup.setCallback(null);
            editPopup = null;
        }

        if (goodsAdapter != null) {
            goodsAdapter.clear();
            goodsAdapter = null;
        }

        if (fourAdapter != null) {
            fourAdapter.clear();
            fourAdapter.setOnTabSelectListener(null);
            fourAdapter = null;
        }

        if (categories != null) {
            categories.clear();
            categories = null;
        }

        if (skinPlanController != null) {
            skinPlanController = null;
        }
    }

    @Override
    protected void onBackClick() {
        // Logs the cancel event for this page.
        AliyunLogger.logPageEvent(secondLogBean,logBean, "20190610|174",new AliParBean().setE_key("skincare_plan_cancel"));

    }

    /**
     * Writes the extras that loadIntentExtras reads, including the "isExprieGoods" key spelling.
     */
    public static void start(Context context, String skinPlanId, String skinPlanMid, int planType, boolean isExprieGoods, AliyunLogBean logBean) {
        Intent intent = new Intent(context, SkinPlanActivity.class);
        intent.putExtra("skinPlanId", skinPlanId);
        intent.putExtra("skinPlanMid", skinPlanMid);
        intent.putExtra("planType", planType);
        intent.putExtra("isExprieGoods", isExprieGoods);
        intent.putExtra("AliyunLogBean",logBean);
        context.startActivity(intent);
    }

    public static void startSimple(Context context, String skinPlanId, String skinPlanMid, int planType,AliyunLogBean logBean) {
        // Same as start with the expire-goods flag set to false.
        start(context, skinPlanId, skinPlanMid, planType,false,logBean);
    }
}
