/*
 * Box list page: one store load from BoxStorePresenter fills a banner, a row of tabs and a
 * RecyclerView of boxes. onCreate styles the status bar, builds the list adapter, reads the
 * previous page's log bean and source, works out boxFrom and starts the load; onRefresh repeats
 * the load. showBoxStore logs the page view, rebuilds the tabs and attaches a
 * BoxTabSelectedListener, while showBoxList swaps the list content. boxFrom is the source sent
 * with a purchase through BoxBuyModel, and sendBoxChooseLog records box choices against both log
 * beans.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.support.v7.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.BoxListBean;
import cn.zaldemex.p.bean.BoxStoreBean;
import cn.zaldemex.p.bean.XxsBanners;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.view.webview.WebViewActivity;

import android.support.design.widget.TabLayout;

import cn.zaldemex.app.adapter.BoxListAdapter;
import cn.zaldemex.p.databinding.ActivityAllBoxNewBinding;
import cn.zaldemex.p.contract.view.BoxStoreView;
import cn.zaldemex.p.model.BoxBuyModel;
import cn.zaldemex.p.popu.BoxPopup;
import cn.zaldemex.p.presenter.BoxStorePresenter;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

import rx.Subscription;

/**
 * 盒子列表
 */
public class AllBoxNewActivity extends BaseLoadActivity<ActivityAllBoxNewBinding> implements BoxStoreView {
    public BoxStorePresenter bannerPresenter;
    /**
     * Index of the tab marked to show in the last store response; keeps its previous value when no
     * tab is marked.
     */
    public int selectedTab = 0;

    public BoxPopup dialog;
    public List<BoxStoreBean.BoxTabBean> tabs;

    public BoxListAdapter adapter;
    /**
     * Starts empty, is replaced by the "source" extra (null when absent) and then possibly by
     * getBoxFrom.
     */
    public String boxFrom = "";

    /**
     * List from the last store response, kept so refreshBoxList can redraw it.
     */
    public List<BoxListBean> boxList;
    public String userSkin = null;//肤质

    /**
     * Extras read back in onCreate as "logBefore" and "source".
     */
    public static void start(Context context,String source,AliyunLogBean logBean) {
        Intent intent = new Intent(context, AllBoxNewActivity.class);
        intent.putExtra("logBefore", logBean);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_box_new);
        showTransparentStatusBar();
        initView();
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("logBefore");//页面日志
        boxFrom=getIntent().getStringExtra("source");
        secondLogBean.setPage_id("box_list_page");
        // getBoxFrom replaces the "source" extra when the previous page id is recognised, and
        // otherwise keeps it. It dereferences logBean, so start must pass a non-null log
        // bean.
        boxFrom=getBoxFrom();
        bannerPresenter = new BoxStorePresenter(this);
        bannerPresenter.loadBoxStore(); //banner列表
    }

    private String getBoxFrom() {
        // Example: a previous page id of "coupon_page" yields "coupon_use", while an unrecognised
        // id returns the source extra unchanged.
        String preID = logBean.getPage_id();
        if ("my".equals(preID)) {
            boxFrom = "personal_main";
            //个人中心页面
        } else if ("coupon_page".equals(preID)) {
            //优惠券页面
            boxFrom = "coupon_use";
        } else if ("skin".equals(preID)) {
            //皮肤
            boxFrom = "skin_owner";
        }
        return boxFrom;
    }

    /**
     * Reloads the whole store, so banners, tabs and list all come back through showBoxStore.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        bannerPresenter.loadBoxStore();
    }

    @Override
    public void setupBackButton(LinearLayout layout) {
        super.setupBackButton(layout);
        layout.setVisibility(View.GONE);
    }


    /**
     * The adapter is created here, before loadBoxStore runs, so showBoxStore and showBoxList find
     * it in place.
     */
    private void initView() {
        contentBinding.collapsingToolbar.setContentScrimColor(ResourceUtils.getColor(R.color.transparent));
        contentBinding.ivBack.setOnClickListener(v -> onBackPressed());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contentBinding.rvBox.setLayoutManager(layoutManager);
        adapter = new BoxListAdapter();
        adapter.setOnItemClickListener(new BoxItemClickListener(this));
        contentBinding.rvBox.setAdapter(adapter);
    }


    /**
     * Toolbar height is the status bar height plus 44 dp, for instance 72 px plus 132 px at
     * density 3 gives 204 px; the title bar is padded by the status bar height and the banner
     * margin uses the same total.
     */
    private void showTransparentStatusBar() {
        ImmersionBar.with(this).transparentStatusBar().fitsSystemWindows(false).statusBarDarkFont(true, 0.2f).init();
        ViewGroup.LayoutParams mainParams = contentBinding.toolbar.getLayoutParams();
        mainParams.height = StatusBarUtils.getStatusBarHeight(this) + ScreenUtils.dip2px(this, 44);
        contentBinding.toolbar.setLayoutParams(mainParams);
        contentBinding.layoutTitleBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        ScreenUtils.setMargins(contentBinding.banner, false, 0, 0, StatusBarUtils.getStatusBarHeight(this) + ScreenUtils.dip2px(this, 44), 0);
    }


    /**
     * Selects the tab at selectedTab and replaces the list with the cached boxList.
     */
    private void refreshBoxList() {
        TabLayout.Tab tab = contentBinding.tabLayout.getTabAt(selectedTab);
        tab.select();
        adapter.clear();
        adapter.addAll(boxList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showContent() {
        super.showContent();

    }

    @Override
    public void showBoxList(List<BoxListBean> boxList) {
        adapter.clear();
        adapter.addAll(boxList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showBoxStore(BoxStoreBean bean) {

        // Logs the page view each time store data arrives, including after onRefresh.
        AliyunLogger.logPage(secondLogBean, logBean);

        boxList = bean.getListGoods();
        userSkin = bean.getUserSkin();
        if (bean.getBanners() != null && bean.getBanners().size() != 0) {
            List<XxsBanners> banners = bean.getBanners();
            bannerPresenter.showBanner(contentBinding.banner, banners);//加载banner
        }

        if (bean.getTabs() != null && bean.getTabs().size() != 0) {
            tabs = bean.getTabs();
            // Listeners are removed before the tabs are rebuilt and the new one is added after the
            // loop, so selections made while rebuilding (addTab selects the first tab of an empty
            // layout, and marked tabs are selected explicitly) reach no listener.
            contentBinding.tabLayout.clearOnTabSelectedListeners();
            contentBinding.tabLayout.removeAllTabs();
            for (int i = 0; i < bean.getTabs().size(); i++) {
                TabLayout.Tab tab = contentBinding.tabLayout.newTab();
                tab.setText(bean.getTabs().get(i).getName());
                contentBinding.tabLayout.addTab(tab);
                // When several tabs are marked, the last one ends up selected and stored in
                // selectedTab.
                if (bean.getTabs().get(i).getShow() == 1) {
                    selectedTab = i;
                    contentBinding.tabLayout.getTabAt(i).select();
                }
            }

            contentBinding.tabLayout.addOnTabSelectedListener(new BoxTabSelectedListener(this));
        }
        // An empty or missing list leaves the adapter's earlier content in place.
        if (boxList != null && boxList.size() != 0) {
            adapter.clear();
            adapter.addAll(boxList);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRetry() {
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
    }

    @Override
    public void bindSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            String finalUrl = url.startsWith("http") || url.startsWith("https") ? url : "http://" + url;
            WebViewActivity.startSimple(this, finalUrl, "", secondLogBean);
        }
    }
    /**
     * 选择盒子的日志
     */
    private void sendBoxChooseLog(int type, String boxProId, String boxTitle, int position) {
        // Type 0 logs the choice as leading to the box page with the box id as skinid; other types
        // log only the event. The type is sent as a string, so 2 becomes "2".
        if (type == 0) {
            AliyunLogger.logEventToPage(secondLogBean, logBean, "20190610_497", new AliParBean().setE_key("box_list_choose").setType_id("" + type)
                    .setE_index(position).setE_id(boxTitle), "box_page", new AliParBean().setSkinid(boxProId));
        } else {
            AliyunLogger.logEvent(secondLogBean, logBean, "20190610_497",
                    new AliParBean().setE_key("box_list_choose").setType_id("" + type).setE_index(position).setE_id(boxTitle));
        }
    }

    private void buyBox(BoxListBean boxBean) {
        // The loading view is shown before the request; boxFrom travels with the project id, and
        // the callback receives both the activity and the chosen box.
        showLoading();
        new BoxBuyModel().buy(boxBean.getProjectId(), boxFrom, new BoxBuyCallback(this, boxBean));
    }

}
