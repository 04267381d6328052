/*
 * Shows a ranked product list for one of four list kinds (brand, classify, skin, new product),
 * chosen by the integer topListId that arrives in the launching Intent. onCreate reads the extras,
 * builds the presenter and adapter, and then initView sizes the header and calls
 * applyTopListLayout. That method picks the header art and tab mode for the kind and settles on a
 * category id, either from tabs (classify, skin) or from the first relation (brand, new product).
 * Every category load goes through loadTopListData, which resets the presenter to page 1 and calls
 * requestPage, and the ProductCategoryListView methods below handle the results. typeId, topListId
 * and the cached relation lists are shared state read by logging, paging and refresh, so each must
 * be set before a load starts.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CategoryDataListBean;
import cn.zaldemex.p.bean.newbean.DataCategoryBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.view.MlxxLoadMoreView;
import cn.zaldemex.p.view.webview.WebViewActivity;

import com.baidu.mobstat.StatService;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import app.lib.core.activity.home.AppBarOffsetListener;
import app.lib.core.activity.home.ShareDialogListener;
import app.lib.core.activity.home.TabSelectRunnable;
import app.lib.core.activity.home.CategoryTabSelectedListener;
import app.lib.core.activity.home.ListItemListener;
import app.lib.core.activity.home.ListLoadMoreListener;
import app.lib.core.adapter.ProductCategoryListAdapter;
import app.lib.core.helper.AdLinkHelper;
import app.lib.core.helper.AnalyzeHelper;
import app.lib.core.databinding.ActivityProductCategoryListBinding;
import app.lib.core.rx.bus.RxBus;
import app.lib.core.mvp.view.ProductCategoryListView;
import app.lib.core.dialog.LevelUpDialog;
import app.lib.core.dialog.TopListPopup;
import app.lib.core.presenter.ProductCategoryPresenter;
import app.lib.core.utils.StatusBarUtils;
import app.lib.core.utils.DateFormatUtils;
import app.lib.core.utils.log.AliyunLogger;
import app.lib.core.utils.image.ImageLoader;
import app.lib.core.utils.ResourceHelper;
import app.lib.core.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

public class ProductCategoryListActivity extends BaseLoadActivity<ActivityProductCategoryListBinding> implements ProductCategoryListView, View.OnClickListener {

    /**
     * List-kind codes matched against topListId and initialListId; a caller must pass one of these
     * four for any kind-specific branch to run, and any other value falls to the switch defaults
     * or to no branch at all.
     */
    public static final int NEW_PRODUCT = 69;
    public static final int BRAND = 2;
    public static final int CLASSIFY = 3;
    public static final int SKIN = 4;
    public ProductCategoryListAdapter adapter;
    public String categoryName;
    public ProductCategoryPresenter presenter;
    /**
     * Starts as CLASSIFY; getIntentData overwrites it with the Intent extra, whose default is also
     * 3.
     */
    public int topListId = 3;
    public HashMap<String, String> map = new HashMap<>();
    public int selectedTabIndex = 0;
    /**
     * Category currently shown; kept at 17 only until setupTabs, loadDefaultCategory or a product
     * Intent (categoryId) replaces it.
     */
    public int typeId = 17; // 默认分类id
    /**
     * Sent to the presenter only on the fromProduct path in requestPage.
     */
    public long publishTime;
    public boolean fromProduct;

    public String rid3Title;
    public List<DataCategoryBean.EntityRelationBean> skinRelations;
    public List<DataCategoryBean.EntityRelationBean> classifyRelations;
    public List<DataCategoryBean.EntityRelationBean> newRelations;
    public List<DataCategoryBean.EntityRelationBean> brandRelations;
    public GoodsInfoResultBean.GoodsBean.GoodsRankBean goodsRankBean;
    /**
     * loadSkinTabs loads the skin entry at this index, and only when the index is below the list
     * size.
     */
    public int skinPosition = 0; // 肤质标签位置
    /**
     * Copy of topListId taken at launch, so applyTopListLayout can tell which kind the screen was
     * opened as after topListId changes.
     */
    public int initialListId = 3;
    /**
     * Filled by showUpdateDate from the latest result, together with shareId.
     */
    public long updateStamp;
    public AliParBean aliParBean = null;//日志参数
    public long shareId;
    public TopListPopup popup;
    /**
     * Created lazily in onResume and released in onDestroy.
     */
    public AdLinkHelper pageTracker;

    /**
     * Launches without fromProduct, so requests go through presenter.requestTopList and typeId
     * becomes the first tab or relation id.
     */
    public static void startTopList(Context context, int topListId, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(context, ProductCategoryListActivity.class);
        intent.putExtra("topListId", topListId);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(intent);
    }

    /**
     * Launches in product mode: categoryId becomes typeId, goodRankBean supplies the classify tabs
     * and publishTime is passed to the product request; both beans travel as Serializable extras
     * and are cast back in getIntentData.
     */
    public static void startFromProduct(Context context, int topListId, int categoryId, long publishTime, boolean isProductToList, GoodsInfoResultBean.GoodsBean.GoodsRankBean goodRankBean, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(context, ProductCategoryListActivity.class);
        intent.putExtra("topListId", topListId);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        intent.putExtra("publishTime", publishTime);
        intent.putExtra("fromProduct", isProductToList);
        intent.putExtra("goodRankBean", goodRankBean);
        context.startActivity(intent);
    }

    /**
     * Logs the page view after a first page arrives. The page parameter depends on the kind:
     * classify sends typeId as catid (typeId 17 gives catid "17"), skin sends it as skinid, and
     * brand and new product send none. The switch has no default, so an unknown kind logs with a
     * null parameter.
     */
    private void logPageView() {
        AliParBean bean = null;
        String elk = "";
        switch (topListId) {
            case BRAND://品牌
                elk = "";
                bean = null;
                break;
            case CLASSIFY://分类
                elk = "";
                bean = new AliParBean().setCatid(typeId + "");
                break;
            case SKIN://肤质
                elk = "";
                bean = new AliParBean().setSkinid(typeId + "");
                break;
            case NEW_PRODUCT://最新上架
                //新品没有type;
                elk = "";
                bean = null;
                break;
        }
        // The click-to-page event is sent only when categoryName holds text; the page-enter event
        // below is sent in every case.
        if (!TextUtils.isEmpty(categoryName)) {
            AliyunLogger.logClickToPage(logThisBean, logBeforeBean, categoryName, aliParBean, elk, bean);
        }
        // logThisBean is changed in place before the enter event, and showListData later hands the
        // same bean to the adapter.
        logThisBean.setPage_id(elk).setPage_par(bean);
        AliyunLogger.logPageEnter(logThisBean, logBeforeBean);
    }

    /**
     * Logs a help click for the four known kinds; any other topListId leaves bean null and nothing
     * is logged.
     */
    private void logHelpClick() {
        AliParBean bean = null;
        if (topListId == CLASSIFY) {
            bean = new AliParBean().setE_key("bd_category_dou");
        } else if (topListId == SKIN) {
            bean = new AliParBean().setE_key("");
        } else if (topListId == NEW_PRODUCT) {
            bean = new AliParBean().setE_key("");
        } else if (topListId == BRAND) {
            bean = new AliParBean().setE_key("");
        }
        if (bean != null) {
            AliyunLogger.logClickToPage(logThisBean, logBeforeBean, "", bean, "bd_explain", null);
        }
    }

    /**
     * Rebuilds header, tabs and data for whatever topListId holds at the time of the call.
     */
    @Override
    public void reloadTopList() {
        applyTopListLayout();
    }

    /**
     * Reuses the cached skin list unless it is null or empty. setupTabs may reset typeId to the
     * first tab, and then the entry at skinPosition decides the id that is loaded; with
     * skinPosition 0 both give the same id.
     */
    private void loadSkinTabs() {
        if (skinRelations == null || skinRelations.size() == 0) {
            skinRelations = presenter.getEntityRelations(SKIN);
        }
        setupTabs(skinRelations);
        // The range check keeps get() from throwing when the list is empty or skinPosition is past
        // its end.
        if (skinRelations.size() > 0 && skinPosition < skinRelations.size()) {
            DataCategoryBean.EntityRelationBean bean = skinRelations.get(skinPosition);
            if (bean != null) {
                typeId = bean.getId();
                loadTopListData(bean.getId());
            }
        }
    }

    /**
     * Sets the adapter type first so rows render for the current kind. Each case then fills the
     * header and tab bar and starts a load. It also reports a source to AnalyzeHelper.logSource,
     * with keys chosen by initialListId. When the screen was opened as this same kind, none of the
     * other branches match and elk is passed as null.
     */
    private void applyTopListLayout() {
        adapter.setType(topListId);
        String elk = "";
        String homeKey = null;
        switch (topListId) {
            case BRAND://品牌
                if (initialListId == CLASSIFY) {
                    elk = "";
                    homeKey = "";
                } else if (initialListId == SKIN) {
                    elk = "";
                    homeKey = "";
                } else if (initialListId == NEW_PRODUCT) {
                    elk = "";
                    homeKey = "";
                } else {
                    elk = null;
                }
                // Reported before the header is filled, while the CLASSIFY and SKIN cases report
                // only after their tabs have started a load.
                AnalyzeHelper.logSource(elk, homeKey, System.currentTimeMillis());
                ((ActivityProductCategoryListBinding) bindingView).titleText.setText("");
                ImageLoader.displayDrawable(((ActivityProductCategoryListBinding) bindingView).headerImage, R.drawable.bg_top_list_brand);
                ((ActivityProductCategoryListBinding) bindingView).tabLayout.setVisibility(View.GONE);
                // BRAND has no tabs; the tab bar is hidden and the first brand relation decides
                // the category.
                applyHeaders(BRAND);
                loadDefaultCategory(BRAND);
                break;
            case CLASSIFY://分类
                ((ActivityProductCategoryListBinding) bindingView).titleText.setText("");
                ImageLoader.displayColor(((ActivityProductCategoryListBinding) bindingView).headerBackground, R.color.product_category_bg);
                ImageLoader.displayDrawable(((ActivityProductCategoryListBinding) bindingView).headerBackground, R.drawable.bg_product_category_fenlei_empty);
                ImageLoader.displayDrawable(((ActivityProductCategoryListBinding) bindingView).headerImage, R.drawable.bg_product_category_fenlei);
                ((ActivityProductCategoryListBinding) bindingView).tabLayout.setVisibility(View.VISIBLE);
                ((ActivityProductCategoryListBinding) bindingView).tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                // Loads tabs and data before the source is logged below.
                showClassifyTab(CLASSIFY);
                if (initialListId == BRAND) {
                    elk = "";
                    homeKey = "";
                } else if (initialListId == SKIN) {
                    elk = "";
                    homeKey = "";
                } else if (initialListId == NEW_PRODUCT) {
                    elk = "";
                    homeKey = "";
                } else {
                    elk = null;
                }
                AnalyzeHelper.logSource(elk, homeKey, System.currentTimeMillis());
                break;
            case SKIN://肤质
                ((ActivityProductCategoryListBinding) bindingView).titleText.setText("");
                ImageLoader.displayColor(((ActivityProductCategoryListBinding) bindingView).headerBackground, R.color.product_category_skin_bg);
                ImageLoader.displayDrawable(((ActivityProductCategoryListBinding) bindingView).headerBackground, R.drawable.bg_product_category_skin_empty);
                ImageLoader.displayDrawable(((ActivityProductCategoryListBinding) bindingView).headerImage, R.drawable.bg_product_category_skin);

                ((ActivityProductCategoryListBinding) bindingView).tabLayout.setVisibility(View.VISIBLE);
                ((ActivityProductCategoryListBinding) bindingView).tabLayout.setTabMode(TabLayout.MODE_FIXED);
                // Headers are read before the tabs are built, then loadSkinTabs sets typeId and
                // starts the load.
                applyHeaders(SKIN);
                loadSkinTabs();
                if (initialListId == CLASSIFY) {
                    elk = "";
                    homeKey = "";
                } else if (initialListId == NEW_PRODUCT) {
                    elk = "";
                    homeKey = "";
                } else if (initialListId == BRAND) {
                    elk = "";
                    homeKey = "";
                } else {
                    elk = null;
                }
                AnalyzeHelper.logSource(elk, homeKey, System.currentTimeMillis());
                break;
            case NEW_PRODUCT://最新上架
                if (initialListId == CLASSIFY) {
                    elk = "";
                    homeKey = "";
                } else if (initialListId == SKIN) {
                    elk = "";
                    homeKey = "";
                } else if (initialListId == BRAND) {
                    elk = "";
                    homeKey = "";
                } else {
                    elk = null;
                }
                AnalyzeHelper.logSource(elk, homeKey, System.currentTimeMillis());
                ((ActivityProductCategoryListBinding) bindingView).titleText.setText("");
                ImageLoader.displayDrawable(((ActivityProductCategoryListBinding) bindingView).headerImage, R.drawable.bg_top_list_new);
                ((ActivityProductCategoryListBinding) bindingView).tabLayout.setVisibility(View.GONE);
                // Like BRAND, a tabless list whose first relation supplies the category.
                applyHeaders(NEW_PRODUCT);
                loadDefaultCategory(NEW_PRODUCT);
                break;
        }
    }

    /**
     * Handles only BRAND and NEW_PRODUCT; any other argument does nothing. Each list is fetched
     * from the presenter once and reused while non-empty, and its first entry becomes typeId
     * before loading.
     */
    private void loadDefaultCategory(int topListId) {
        if (topListId == BRAND) {// 品牌榜
            if (brandRelations == null || brandRelations.size() == 0) {
                brandRelations = presenter.getEntityRelations(BRAND);
            }
            if (brandRelations.size() > 0) {
                DataCategoryBean.EntityRelationBean bean = brandRelations.get(0);
                typeId = bean.getId();
                loadTopListData(bean.getId());
            }
        } else if (topListId == NEW_PRODUCT) { // 新品榜
            if (newRelations == null || newRelations.size() == 0) {
                newRelations = presenter.getEntityRelations(NEW_PRODUCT);
            }
            if (newRelations.size() > 0) {
                DataCategoryBean.EntityRelationBean bean = newRelations.get(0);
                typeId = bean.getId();
                loadTopListData(bean.getId());
            }
        }
    }

    /**
     * Classify relations come from the product's rank bean in product mode and otherwise from the
     * presenter; they are fetched only while the field is null. setupTabs runs before the load so
     * that, outside product mode, typeId is already the first tab's id. In product mode typeId
     * keeps the Intent categoryId, so opening with categoryId 42 loads 42 and marks the tab whose
     * id is 42.
     */
    private void showClassifyTab(int topListId) {
        if (classifyRelations == null) {
            if (fromProduct) {
                classifyRelations = goodsRankBean.getEntityRelations();
            } else {
                classifyRelations = presenter.getEntityRelations(topListId);
            }
        }
        // Stored before applyHeaders and loadTopListData so both, and the presenter, see the
        // classify kind.
        this.topListId = topListId;
        applyHeaders(topListId);
        setupTabs(classifyRelations);
        loadTopListData(typeId);
    }

    private void applyHeaders(int topListId) {
        DataCategoryBean.ParamsBean typeHeader = presenter.getParams(topListId);
        if (typeHeader != null) {
            String head3 = typeHeader.getHead3();
            if (!TextUtils.isEmpty(head3)) {

            }
            String head4 = typeHeader.getHead4();
            if (!TextUtils.isEmpty(head4)) {

            }
        }
    }

    /**
     * Only product launches read categoryId and goodRankBean; otherwise typeId keeps its default
     * until tabs or relations replace it.
     */
    private void getIntentData() {
        topListId = getIntent().getIntExtra("topListId", 3);
        publishTime = getIntent().getLongExtra("publishTime", 0);
        fromProduct = getIntent().getBooleanExtra("fromProduct", false);
        if (fromProduct) {
            typeId = getIntent().getIntExtra("categoryId", 0);
            goodsRankBean = (GoodsInfoResultBean.GoodsBean.GoodsRankBean) getIntent().getSerializableExtra("goodRankBean");
        }
        logBeforeBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        // Copied last, after topListId has been read, so it holds the launch kind.
        initialListId = topListId;
    }

    /**
     * Ends the analytics page under the old rid3Title before starting it under the new tag, so
     * each start has an end with the same name.
     */
    private void switchPageName(String tag) {
        String prefix = "";
        if (topListId == SKIN) {
            prefix = "";
        }
        MobclickAgent.onPageEnd(prefix + rid3Title);
        StatService.onPageEnd(this, prefix + rid3Title);
        MobclickAgent.onPause(this);
        rid3Title = tag;
        MobclickAgent.onPageStart(prefix + rid3Title);
        StatService.onPageStart(this, prefix + rid3Title);
        MobclickAgent.onResume(this);
    }

    /**
     * getIntentData must run before setupRecyclerView, which builds the adapter with topListId.
     * setupRecyclerView must in turn run before initView, because initView's applyTopListLayout
     * calls adapter.setType and starts loading data into the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_category_list);
        StatusBarUtils.setStatusBar(this, ((ActivityProductCategoryListBinding) bindingView).toolbar, false);
        showContentView();
        getIntentData();
        presenter = new ProductCategoryPresenter(this, this);
        setupRecyclerView();
        initView();
        initRxBus();
    }


    /**
     * Clears and drops the cached tab lists and releases the presenter and ad tracker when the
     * screen closes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (classifyRelations != null) {
            classifyRelations.clear();
            classifyRelations = null;
        }

        if (skinRelations != null) {
            skinRelations.clear();
            skinRelations = null;
        }
        if (newRelations != null) {
            newRelations.clear();
            newRelations = null;
        }
        if (pageTracker != null) {
            pageTracker.onDestroy();
            pageTracker = null;
        }
    }

    /**
     * Hides the base class title bar; this layout has its own toolbar and back button.
     */
    @Override
    public void setTitleBar(LinearLayout toolbar) {
        super.setTitleBar(toolbar);
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Ends the analytics page with the same name onResume started for this kind. Classify and skin
     * add rid3Title, so each tab counts as its own page.
     */
    @Override
    public void onPause() {
        super.onPause();
        switch (topListId) {
            case BRAND:
                MobclickAgent.onPageEnd("");
                StatService.onPageEnd(this, "");
                break;
            case CLASSIFY:
                MobclickAgent.onPageEnd("" + rid3Title);
                StatService.onPageEnd(this, "" + rid3Title);
                break;
            case SKIN:
                MobclickAgent.onPageEnd("" + rid3Title);
                StatService.onPageEnd(this, "" + rid3Title);
                break;
            case NEW_PRODUCT:
                MobclickAgent.onPageEnd("");
                StatService.onPageEnd(this, "");
                break;
            default:
                MobclickAgent.onPageEnd("");
                StatService.onPageEnd(this, "");
                break;
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Starts the analytics page for the kind and picks the ad key to show. Unknown kinds use the
     * classify key, and no ad is shown when the key comes back empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        String pageTag = "";
        switch (topListId) {
            case BRAND:
                MobclickAgent.onPageStart("");
                StatService.onPageStart(this, "");
                pageTag = AdLinkHelper.getAdKey("listtop_brand");
                break;
            case CLASSIFY:
                MobclickAgent.onPageStart("" + rid3Title);
                StatService.onPageStart(this, "" + rid3Title);
                pageTag = AdLinkHelper.getAdKey("listtop_classify");
                break;
            case SKIN:
                MobclickAgent.onPageStart("" + rid3Title);
                StatService.onPageStart(this, "" + rid3Title);
                pageTag = AdLinkHelper.getAdKey("listtop_skin");
                break;
            case NEW_PRODUCT:
                MobclickAgent.onPageStart("");
                StatService.onPageStart(this, "");
                pageTag = AdLinkHelper.getAdKey("listtop_new");
                break;
            default:
                MobclickAgent.onPageStart("");
                StatService.onPageStart(this, "");
                pageTag = AdLinkHelper.getAdKey("listtop_classify");
                break;
        }
        MobclickAgent.onResume(this);

        // 记录广告信息
        if (!TextUtils.isEmpty(pageTag)) {
            // One tracker is kept across resumes instead of a new one each time.
            if (pageTracker == null) {
                pageTracker = new AdLinkHelper();
            }
            pageTracker.showAd(this, pageTag);
        }
    }

    /**
     * Reloads the current typeId through requestPage only, without the progress dialog, page reset
     * or analytics events that loadTopListData adds.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        showContentView();
        requestPage(typeId);
    }

    /**
     * Any bus message with code 4 of type RxBusBaseMessage closes this screen; the subscription is
     * handed to addSubscription along with the others.
     */
    private void initRxBus() {
        Subscription subscription = RxBus.getDefault()
                .toObservable(4, RxBusBaseMessage.class)
                .subscribe(message -> {
                    finish();
                });
        addSubscription(subscription);
    }

    /**
     * Wires clicks, sizes the header and then builds the list layout. The background is full width
     * with height width / 1.57, so a 1080 px screen gives 687 px. The header container adds 30 dp
     * below that, and the header image is a fixed 194 by 140 dp whatever the screen size.
     */
    private void initView() {
        ((ActivityProductCategoryListBinding) bindingView).collapsingToolbar.setContentScrimColor(ResourceHelper.getColor(R.color.colorTransparent));
        ((ActivityProductCategoryListBinding) bindingView).collapsingToolbar.setExpandedTitleColor(ResourceHelper.getColor(R.color.colorTransparentWhite));
        ((ActivityProductCategoryListBinding) bindingView).collapsingToolbar.setCollapsedTitleTextColor(ResourceHelper.getColor(R.color.colorWhite));
        ((ActivityProductCategoryListBinding) bindingView).backButton.setOnClickListener(this);
        ((ActivityProductCategoryListBinding) bindingView).helpView.setOnClickListener(this);
        ((ActivityProductCategoryListBinding) bindingView).contentLayout.setOnClickListener(this);
        ((ActivityProductCategoryListBinding) bindingView).headerContainer.setOnClickListener(this);
        ((ActivityProductCategoryListBinding) bindingView).listContainer.setOnClickListener(null);
        int width = ScreenUtils.getScreenWidth();
        int height = (int) (width / 1.57f);
        int dip2px = ScreenUtils.dip2px(this, 194);
        int dip2px1 = ScreenUtils.dip2px(this, 140);
        //头图的宽高
        ScreenUtils.setViewSize(((ActivityProductCategoryListBinding) bindingView).headerImage, dip2px, dip2px1);
        //背景的宽高
        ScreenUtils.setViewSize(((ActivityProductCategoryListBinding) bindingView).headerBackground, width, height);
        int dip2px2 = ScreenUtils.dip2px(this, 30);
        ScreenUtils.setViewSize(((ActivityProductCategoryListBinding) bindingView).headerContainer, width, height + dip2px2);
        //折叠监听
        ((ActivityProductCategoryListBinding) bindingView).appbar.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        // Runs last because it starts loading data and needs the adapter, views and listeners set
        // up first.
        applyTopListLayout();

    }

    /**
     * Rebuilds the tab bar from a relation list; an empty or null list leaves tabs and typeId
     * untouched. Outside product mode typeId becomes the first id, so the loop marks index 0. In
     * product mode the last tab whose id equals typeId is marked, and if none matches,
     * selectedTabIndex keeps its earlier value.
     */
    private void setupTabs(List<DataCategoryBean.EntityRelationBean> relations) {
        if (relations == null || relations.size() == 0) {
            return;
        }

        // 首页榜单默认选中第一个
        if (!fromProduct) {
            //首页榜单
            typeId = relations.get(0).getId();
        }
        // Always the first tab's title, even when product mode marks a different tab.
        rid3Title = relations.get(0).getRid3Title();
        ((ActivityProductCategoryListBinding) bindingView).tabLayout.removeAllTabs();
        // 记下与当前分类id相同的标签位置
        for (int i = 0; i < relations.size(); i++) {
            if (relations.get(i).getId() == typeId) {
                selectedTabIndex = i;
            }
            // Each tab uses a custom view from createTabView instead of a plain text label.
            TabLayout.Tab tab = ((ActivityProductCategoryListBinding) bindingView).tabLayout.newTab();
            ((ActivityProductCategoryListBinding) bindingView).tabLayout.addTab(tab.setCustomView(createTabView(i, relations.get(i))));
        }
        ((ActivityProductCategoryListBinding) bindingView).tabLayout.postDelayed(new TabSelectRunnable(this), 100);
        ((ActivityProductCategoryListBinding) bindingView).tabLayout.addOnTabSelectedListener(new CategoryTabSelectedListener(this, relations));
    }

    /**
     * Inflates one tab view with no parent and shows the relation's title. Only position 0 starts
     * in the selected style, whichever index setupTabs marks.
     */
    public LinearLayout createTabView(int position, DataCategoryBean.EntityRelationBean categoryBean) {
        LinearLayout tabView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.item_tablayout_category_type, null);
        TextView title = (TextView) tabView.findViewById(R.id.tv_top_list_type);
        title.setText(categoryBean.getRid3Title());
        applyTabStyle(tabView, position == 0);
        return tabView;
    }

    /**
     * Selected tabs get the indicator, 16 sp bold white text; others get 14 sp normal text. The
     * indicator is set INVISIBLE rather than GONE, so it keeps its space and tabs keep the same
     * height.
     */
    private void applyTabStyle(LinearLayout tabView, boolean select) {
        TextView title = (TextView) tabView.findViewById(R.id.tv_top_list_type);
        View indicator = tabView.findViewById(R.id.view_line);
        if (select) {
            indicator.setVisibility(View.VISIBLE);
            title.setTextSize(16);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(ResourceHelper.getColorCompat(this, R.color.colorWhite));
        } else {
            indicator.setVisibility(View.INVISIBLE);
            title.setTextSize(14);
            title.setTypeface(Typeface.DEFAULT);
            title.setTextColor(ResourceHelper.getColorCompat(this, R.color.product_tab_default));
        }
    }

    /**
     * Builds the adapter with the launch kind and a vertical list. Skin and classify get their own
     * background colours and list shapes, and only classify shows the tip view. Brand and new
     * product keep the layout's defaults.
     */
    private void setupRecyclerView() {
        adapter = new ProductCategoryListAdapter(topListId);
        adapter.setLogBean(logThisBean);
        adapter.setItemListener(new ListItemListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((ActivityProductCategoryListBinding) bindingView).recyclerView.setLayoutManager(layoutManager);
        ((ActivityProductCategoryListBinding) bindingView).recyclerView.setLoadingMoreView(new MlxxLoadMoreView(this, 1));
        ((ActivityProductCategoryListBinding) bindingView).recyclerView.setAdapter(adapter);
        if (topListId == SKIN) {//肤质
            ((ActivityProductCategoryListBinding) bindingView).contentBackground.setBackgroundColor(ResourceHelper.getColorCompat(this, R.color.product_category_skin_bg));
            ((ActivityProductCategoryListBinding) bindingView).listContainer.setBackgroundResource(R.drawable.shape_product_category_skin_bg);
            ((ActivityProductCategoryListBinding) bindingView).categoryTipView.setVisibility(View.GONE);
        } else if (topListId == CLASSIFY) {//分类
            ((ActivityProductCategoryListBinding) bindingView).contentBackground.setBackgroundColor(ResourceHelper.getColorCompat(this, R.color.product_category_bg));
            ((ActivityProductCategoryListBinding) bindingView).listContainer.setBackgroundResource(R.drawable.shape_product_category_bg);
            ((ActivityProductCategoryListBinding) bindingView).categoryTipView.setVisibility(View.VISIBLE);
        }
        ((ActivityProductCategoryListBinding) bindingView).recyclerView.setOnLoadMoreListener(new ListLoadMoreListener(this));
    }

    /**
     * Starts a fresh load at page 1 for a category and reports it. The event name is list_top_
     * followed by the id, so id 17 gives list_top_17; the shared map is cleared first so earlier
     * keys do not carry over. The tab-click key is built from typeId and the suffix _tab. Every
     * caller sets typeId to categoryId first, so both logs name the same category.
     */
    private void loadTopListData(int categoryId) {
        startProgressDialog();
        presenter.setTopListId(this.topListId);
        presenter.setPage(1);
        requestPage(categoryId);
        //友盟统计点击分类页面，只要点击就是页面加载一次
        map.clear();
        map.put("type", "list_top_" + categoryId);
        MobclickAgent.onEvent(this, "list_top_" + categoryId, map);
        StatService.onEvent(this, "list_top_" + categoryId, "list_top_" + categoryId, 1, map);

        String page = "";
        String p_key = "";
        String e_key = "";
        switch (topListId) {
            case SKIN:
                p_key = "" + typeId + "_tab";
                break;
            case CLASSIFY:
                p_key = "" + typeId + "_tab";
                break;
            case NEW_PRODUCT:
                p_key = "" + typeId + "_tab";
                break;
            case BRAND:
                p_key = "" + typeId + "_tab";
                break;
        }
        AnalyzeHelper.logTabClick(page, p_key, e_key, typeId, null, System.currentTimeMillis());

    }

    /**
     * The adapter is told the category before the request. Product mode passes publishTime with a
     * product-specific request, and other launches use the plain top-list request.
     */
    private void requestPage(Integer categoryId) {
        adapter.setCategoryId(categoryId);
        if (fromProduct) {
            presenter.requestProductTopList(publishTime, categoryId);
        } else {
            presenter.requestTopList(categoryId);
        }
    }

    @Override
    public void addRxSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    /**
     * When the presenter is on page 1, the list is replaced, the page view is logged and the list
     * scrolls to the top. Any later page is appended to the rows already shown.
     */
    @Override
    public void showListData(List<CategoryDataListBean.ResultBean.ListBean> datas) {
        stopProgressDialog();
        if (presenter.getPage() == 1) {
            logPageView();
            adapter.setData(datas);
        } else {
            adapter.addData(datas);
        }
        // Set after logPageView, which may have changed logThisBean's page fields.
        adapter.setLogBean(logThisBean);

        ((ActivityProductCategoryListBinding) bindingView).recyclerView.loadMoreComplete();
        if (presenter.getPage() == 1) {
            ((ActivityProductCategoryListBinding) bindingView).recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showListView() {
        ((ActivityProductCategoryListBinding) bindingView).recyclerView.setVisibility(View.VISIBLE);
        ((ActivityProductCategoryListBinding) bindingView).emptyView.setVisibility(View.GONE);
    }

    /**
     * Shows the error state only when no rows are on screen, so a failed load-more keeps the
     * existing list. For pages above 1 it steps the presenter's page back by one (3 becomes 2), so
     * it again names the last page that loaded.
     */
    @Override
    public void showLoadFailed() {
        stopProgressDialog();
        ((ActivityProductCategoryListBinding) bindingView).recyclerView.loadMoreComplete();
        if (adapter.getItemCount() == 0) {
            showError();
        }
        if (presenter.getPage() > 1) {
            int page = presenter.getPage();
            presenter.setPage(page - 1);
        }
    }

    /**
     * Stops the load-more footer for good, so the list stops asking for more pages.
     */
    @Override
    public void showNoMoreData() {
        stopProgressDialog();
        ((ActivityProductCategoryListBinding) bindingView).recyclerView.loadMoreEnd();
    }

    /**
     * Passes the header part of the response to showUpdateDate.
     */
    @Override
    public void showCategoryInfo(CategoryDataListBean topListBean) {
        showUpdateDate(topListBean);
    }

    /**
     * Swaps the list for the empty view; showListView reverses this.
     */
    @Override
    public void showEmptyView() {
        stopProgressDialog();
        ((ActivityProductCategoryListBinding) bindingView).recyclerView.setVisibility(View.GONE);
        ((ActivityProductCategoryListBinding) bindingView).emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Logs a share click with an event key for each kind and the given id; any other kind logs
     * nothing.
     */
    @Override
    public void logShare(int topListId, int shareId) {
        if (topListId == CLASSIFY) {//分类
            AliyunLogger.logClick(logThisBean, logBeforeBean, "", new AliParBean().setE_key("bd_category_share").setE_id(shareId));
        } else if (topListId == SKIN) {//肤质
            AliyunLogger.logClick(logThisBean, logBeforeBean, "", new AliParBean().setE_key("bd_skin_share").setE_id(shareId));
        } else if (topListId == NEW_PRODUCT) {//最新上架
            AliyunLogger.logClick(logThisBean, logBeforeBean, "", new AliParBean().setE_key("bd_new_share").setE_id(shareId));
        } else if (topListId == BRAND) {//品牌
            AliyunLogger.logClick(logThisBean, logBeforeBean, "", new AliParBean().setE_key("bd_brand_share").setE_id(shareId));
        }
    }

    @Override
    public void hideLoading() {
        stopProgressDialog();
    }

    /**
     * Back closes the screen. The help icon and content area share one path: log the click, ask
     * the presenter for a help URL, and open it in a web view only when the URL is not empty.
     * Share opens a LevelUpDialog whose listener receives the dialog itself.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finishDefault();
                break;
            case R.id.iv_help:
            case R.id.ll_content:
                logHelpClick();
                presenter.requestHelpUrl(requestUrl -> {
                    if (!TextUtils.isEmpty(requestUrl)) {
                        WebViewActivity.start(this, requestUrl, "", true, "bd_explain", logThisBean);
                    }
                });

                break;
            case R.id.iv_share:
                final LevelUpDialog levelUpDialog = new LevelUpDialog(this);
                levelUpDialog.setShareListener(new ShareDialogListener(this, levelUpDialog));
                levelUpDialog.show();
                break;
        }
    }

    /**
     * With no result, it clears the date and removes the share listener, so sharing stays off
     * until data arrives. Otherwise it keeps updateStamp and shareId. The date shows only when
     * splitDate returns at least three parts, read as year, month and day. Any exception is
     * printed and the method stops where it was thrown.
     */
    private void showUpdateDate(CategoryDataListBean topListBean) {
        try {
            if (topListBean == null || topListBean.getResult() == null) {
                ((ActivityProductCategoryListBinding) bindingView).updateTimeText.setText("");
                ((ActivityProductCategoryListBinding) bindingView).shareButton.setOnClickListener(null);
                return;
            }
            updateStamp = topListBean.getResult().getUpdateStamp();
            ArrayList<String> times = DateFormatUtils.splitDate(updateStamp);
            if (times != null && times.size() > 2) {
                ((ActivityProductCategoryListBinding) bindingView).updateTimeText.setText(String.format("更新于：%s年%s月%s日", times.get(0), times.get(1), times.get(2)));
            } else {
                ((ActivityProductCategoryListBinding) bindingView).updateTimeText.setText("");
            }
            // The share listener is attached only after a result has been read, so share cannot
            // start before shareId is set.
            shareId = topListBean.getResult().getId();
            ((ActivityProductCategoryListBinding) bindingView).shareButton.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
