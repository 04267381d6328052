/*
 * Older tabbed variant of the box list page. onCreate styles the status bar, reads the previous
 * page's log bean and asks BoxStorePresenter for the store; showBoxStore then shows banners and
 * builds one ViewPager page per tab, with getFragment creating a BoxListFragment from each tab's
 * code and the user's skin. The static start method opens AllBoxNewActivity rather than this
 * class.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.support.v4.app.Fragment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.BoxListBean;
import cn.zaldemex.p.bean.BoxStoreBean;
import cn.zaldemex.p.bean.XxsBanners;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.fragment.skin.BoxListFragment;

import cn.zaldemex.p.databinding.ActivityAllBoxBinding;
import cn.zaldemex.p.contract.view.BoxStoreView;
import cn.zaldemex.p.presenter.BoxStorePresenter;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.p.view.original.TabPagerAdapter;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 盒子列表（旧版）
 */
@Deprecated
public class AllBoxActivity extends BaseLoadActivity<ActivityAllBoxBinding> implements TabPagerAdapter.FragmentProvider, BoxStoreView {
    /**
     * Older tabbed box list: each tab is a BoxListFragment shown through TabPagerAdapter.
     */
    public BoxStorePresenter bannerPresenter;
    /**
     * Index of the tab to open; showBoxStore sets it to the last tab whose show flag is 1 and
     * keeps its previous value when no tab has that flag.
     */
    public int selectedTab = 0;
    public List<BoxStoreBean.BoxTabBean> tabs;
    public List<BoxListBean> boxList;


    /**
     * Opens AllBoxNewActivity with only the "logBefore" extra, so that page receives no "source"
     * extra.
     */
    public static void start(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, AllBoxNewActivity.class);
        intent.putExtra("logBefore", logBean);
        context.startActivity(intent);
    }

    /**
     * Filled by showBoxStore before the pager adapter is built, so every fragment receives the
     * value from the store response.
     */
    public String userSkin = null;//肤质

    /**
     * These two getters expose the incoming page's log bean and this page's own log bean.
     */
    public AliyunLogBean getLogBeforeBean() {
        return logBean;
    }

    public AliyunLogBean getLogThisBean() {
        return secondLogBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_box);
        showTransparentStatusBar();
        initView();
        // Read after initView, so nothing in initView can rely on logBean.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("logBefore");//页面日志
        secondLogBean.setPage_id("box_list_page");
        bannerPresenter = new BoxStorePresenter(this);
        bannerPresenter.loadBoxStore(); //banner列表
    }

    @Override
    public void setupBackButton(LinearLayout layout) {
        super.setupBackButton(layout);
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onRetry() {

    }

    private void initView() {
        contentBinding.collapsingToolbar.setContentScrimColor(ResourceUtils.getColor(R.color.transparent));
        contentBinding.ivBack.setOnClickListener(v -> onBackPressed());
    }


    /**
     * Toolbar height is the status bar height plus 44 dp: a 72 px status bar plus 44 dp at density
     * 3 (132 px) gives 204 px; the title bar is padded by the status bar height and the banner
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
     * Out-of-range positions fall back to the first tab's code; tabs is non-empty here because the
     * adapter is only built when the store returns tabs.
     */
    @Override
    public Fragment getFragment(int position) {
        return tabs.size() > position ? BoxListFragment.newInstance(tabs.get(position).getCode(), userSkin) : BoxListFragment.newInstance(tabs.get(0).getCode(), userSkin);
    }

    @Override
    public void showBoxList(List<BoxListBean> boxList) {
    }

    /**
     * 图盒列表滑动
     */
    public void scrollToSelectedTab() {
        // Moves the pager to the tab last chosen in showBoxStore.
        contentBinding.viewpager.setCurrentItem(selectedTab);
    }

    @Override
    public void showBoxStore(BoxStoreBean bean) {
        boxList = bean.getListGoods();
        userSkin = bean.getUserSkin();

        // Banners go to the presenter only when the list is non-empty.
        if (bean.getBanners() != null && bean.getBanners().size() != 0) {
            List<XxsBanners> banners = bean.getBanners();
            bannerPresenter.showBanner(contentBinding.banner, banners);//加载banner
        }


        if (bean.getTabs() != null && bean.getTabs().size() != 0) {
            tabs = bean.getTabs();
            List<String> titles = new ArrayList<>();
            // Example: tabs with show flags 0, 1, 1 give selectedTab 2 and titles for all three
            // tabs.
            for (int i = 0; i < bean.getTabs().size(); i++) {
                if (bean.getTabs().get(i).getShow() == 1) {
                    selectedTab = i;
                }
                titles.add(bean.getTabs().get(i).getName());
            }
            // The page count is the title count, and the activity acts as fragment provider, so
            // getFragment supplies each page.
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), titles.size(), titles, this);
            adapter.setFragmentProvider(this);
            contentBinding.viewpager.setAdapter(adapter);
            // The tab row is linked to the pager before the pager jumps to selectedTab.
            contentBinding.tabLayout.setupWithViewPager(contentBinding.viewpager);
            contentBinding.viewpager.setCurrentItem(selectedTab);
        }

    }


    @Override
    public void showContent() {
        super.showContent();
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
    public void hideLoading() {

    }

    @Override
    public void openUrl(String url) {

    }

}
