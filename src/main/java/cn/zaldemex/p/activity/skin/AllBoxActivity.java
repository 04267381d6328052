package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.BoxListBean;
import cn.zaldemex.p.bean.BoxStoreBean;
import cn.zaldemex.p.bean.XxsBanners;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.fragment.skin.BoxListFragment;

import app.core.common.databinding.ActivityAllBoxBinding;
import app.core.common.mvp.view.BoxStoreView;
import app.core.common.presenter.BoxStorePresenter;
import app.core.common.utils.ResourceHelper;
import app.core.common.utils.ScreenUtils;
import app.core.common.widget.pager.CorrectionPagerAdapter;
import app.core.common.widget.statusbar.LayoutHelper;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 盒子列表（旧版）
 */
@Deprecated
public class AllBoxActivity extends BaseLoadActivity<ActivityAllBoxBinding> implements CorrectionPagerAdapter.CorrectionPagerListener, BoxStoreView {
    /**
     * Older tabbed box list: each tab is a BoxListFragment shown through CorrectionPagerAdapter.
     */
    public BoxStorePresenter bannerPresenter;
    public int selectedTab = 0;
    public List<BoxStoreBean.BoxTabBean> tabs;
    public List<BoxListBean> boxList;


    /**
     * Launches AllBoxNewActivity, passing the log bean under "logBefore".
     */
    public static void start(Context context, AliyunLogBean logBeforeBean) {
        Intent intent = new Intent(context, AllBoxNewActivity.class);
        intent.putExtra("logBefore", logBeforeBean);
        context.startActivity(intent);
    }

    public String userSkin = null;//肤质

    public AliyunLogBean getLogBeforeBean() {
        return logBeforeBean;
    }

    public AliyunLogBean getLogThisBean() {
        return logThisBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_box);
        showTransparentStatusBar();
        initView();
        // Read after initView, so nothing in initView can rely on logBeforeBean.
        logBeforeBean = (AliyunLogBean) getIntent().getSerializableExtra("logBefore");//页面日志
        logThisBean.setPage_id("box_list_page");
        bannerPresenter = new BoxStorePresenter(this);
        bannerPresenter.loadBoxStore(); //banner列表
    }

    @Override
    public void setTitleBar(LinearLayout layout) {
        super.setTitleBar(layout);
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onRetry() {

    }

    private void initView() {
        bindingView.collapsingToolbar.setContentScrimColor(ResourceHelper.getColor(R.color.transparent));
        bindingView.ivBack.setOnClickListener(v -> onBackPressed());
    }


    private void showTransparentStatusBar() {
        ImmersionBar.with(this).transparentStatusBar().fitsSystemWindows(false).statusBarDarkFont(true, 0.2f).init();
        ViewGroup.LayoutParams mainParams = bindingView.toolbar.getLayoutParams();
        // Toolbar height is status bar plus 44dp. For example, a 72px status bar plus 44dp at 3x
        // (132px) gives 204px. The banner is offset by the same amount so it starts below the
        // toolbar.
        mainParams.height = LayoutHelper.getStatusBarHeight(this) + ScreenUtils.dip2px(this, 44);
        bindingView.toolbar.setLayoutParams(mainParams);
        bindingView.layoutTitleBar.setPadding(0, LayoutHelper.getStatusBarHeight(this), 0, 0);
        ScreenUtils.setMargins(bindingView.banner, false, 0, 0, LayoutHelper.getStatusBarHeight(this) + ScreenUtils.dip2px(this, 44), 0);
    }

    @Override
    public Fragment getFragment(int position) {
        // A position past the end falls back to the first tab. tabs is non-empty here because the
        // adapter is only created once tabs are set.
        return tabs.size() > position ? BoxListFragment.newInstance(tabs.get(position).getCode(), userSkin) : BoxListFragment.newInstance(tabs.get(0).getCode(), userSkin);
    }

    @Override
    public void showBoxList(List<BoxListBean> boxList) {
    }

    /**
     * 图盒列表滑动
     */
    public void scrollToSelectedTab() {
        bindingView.viewpager.setCurrentItem(selectedTab);
    }

    @Override
    public void showBoxStore(BoxStoreBean bean) {
        boxList = bean.getListGoods();
        userSkin = bean.getUserSkin();

        // Banners are skipped when the list is null or empty.
        if (bean.getBanners() != null && bean.getBanners().size() != 0) {
            List<XxsBanners> banners = bean.getBanners();
            bannerPresenter.showBanner(bindingView.banner, banners);//加载banner
        }


        if (bean.getTabs() != null && bean.getTabs().size() != 0) {
            tabs = bean.getTabs();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < bean.getTabs().size(); i++) {
                // If several tabs have show == 1, the last one wins. If none do, selectedTab keeps
                // its previous value (initially 0).
                if (bean.getTabs().get(i).getShow() == 1) {
                    selectedTab = i;
                }
                titles.add(bean.getTabs().get(i).getName());
            }
            CorrectionPagerAdapter adapter = new CorrectionPagerAdapter(this, getSupportFragmentManager(), 1, titles);
            adapter.setListener(this);
            bindingView.viewpager.setAdapter(adapter);
            bindingView.tabLayout.setupWithViewPager(bindingView.viewpager);
            // Selected after setupWithViewPager so the tab strip follows the pager to the chosen
            // tab.
            bindingView.viewpager.setCurrentItem(selectedTab);
        }

    }


    @Override
    public void showContent() {
        showContentView();
    }

    @Override
    public void showErrorView() {
        showError();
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
