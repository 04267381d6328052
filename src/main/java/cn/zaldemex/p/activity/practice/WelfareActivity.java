/*
 * Hosts a two-tab pager of WelfareFragment lists: the first tab is built with the "ALL" filter and
 * the second with "shenqing". TabPagerAdapter asks this activity for each page through
 * createFragment, and the tab layout follows the pager. Selecting either tab records an analytics
 * event stamped with the current time. Page-view analytics are paired in onResume and onPause, and
 * an RxBus message with code 4 closes the screen.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.databinding.WelfareBinding;
import cn.zaldemex.p.fragment.practice.WelfareFragment;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.TabLayoutUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.view.original.TabPagerAdapter;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

@Deprecated
public class WelfareActivity extends BaseLoadActivity<WelfareBinding> implements TabPagerAdapter.FragmentProvider {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare);
        setImmersionBar();
        setTitle("试用福利");
        // The content is shown immediately because this screen has no load step of its own, and
        // each fragment handles its own data.
        showContent();
        initView();
        registerRxBus();
    }

    private void initView() {
        // The page count of 2 and the two titles must match the positions handled in
        // createFragment.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 2, Arrays.asList(new String[]{"全部", "我的申请"}), this);
        pagerAdapter.setFragmentProvider(this);
        contentBinding.viewPager.setAdapter(pagerAdapter);
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
        contentBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Posting defers the indicator margins until the tab layout has processed the tabs created
        // by setupWithViewPager just above.
        contentBinding.tabLayout.post(() ->
                TabLayoutUtils.setIndicatorMargin(contentBinding.tabLayout, 35, 35));
        contentBinding.viewPager.setScroll(true);
        contentBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 1 and tab 0 each record their own event key under the "apply_goods" group.
                int position = tab.getPosition();
                if (position == 1) {
                    if (UserUtils.isLogin()) {
                    }
                    AnalyticsHelper.recordEvent("apply_goods", "apply_goods_my_tab", System.currentTimeMillis());
                }
                if (position == 0) {
                    AnalyticsHelper.recordEvent("apply_goods", "apply_goods_all_tab", System.currentTimeMillis());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void registerRxBus() {
        // Any code 4 message finishes the activity, matching the topic detail screen's handling of
        // the same code.
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
                .subscribe(message -> finish()));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WelfareActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must equal the one in onPause so the start and end events pair
        // up.
        MobclickAgent.onPageStart("修行社二级页--福利社");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "修行社二级页--福利社");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修行社二级页--福利社");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "修行社二级页--福利社");
    }

    @Override
    public Fragment createFragment(int position) {
        // Position 0 gives the "ALL" list. Every other position, which with two tabs means only
        // position 1, gives the "shenqing" list.
        Fragment fragment = null;
        if (position == 0) {
            fragment = WelfareFragment.newInstance("ALL", null);
        } else {
            fragment = WelfareFragment.newInstance("shenqing", null);
        }

        return fragment;
    }


}
