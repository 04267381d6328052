/*
 * Shows the user's participations as a fixed two-tab pager, with the first page built by
 * WelfareFragment and the second by MyJoinTopicFragment, both handed out on demand through
 * getFragment. Each fragment reports that it has loaded by posting on bus code 46, and
 * handleLoaded turns those reports into the firstLoaded and secondLoaded flags plus page-view
 * logs. The tab listener logs tab switches only after both flags are set, so the logs start with
 * the loads and then follow the user's switches. currentTabIndex holds the last tab logged, which
 * becomes the "from" side of the next click log. Bus code 4 closes the screen.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.JoinActivityBinding;
import cn.zaldemex.p.callback.TabSelectedListener;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.RxFragmentLoadedBean;
import cn.zaldemex.p.fragment.mine.MyJoinTopicFragment;
import cn.zaldemex.p.fragment.practice.WelfareFragment;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.view.original.TabPagerAdapter;
import cn.zaldemex.app.utils.AnalyticsUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class MyJoinActivity extends BaseLoadActivity<JoinActivityBinding>
        implements TabPagerAdapter.FragmentProvider {
    private List<String> tabTitles = Arrays.asList("福利社", "话题");
    /**
     * Last tab reported to the logger, not necessarily the tab on screen; it changes only in the
     * load handler and in the listener after both pages have loaded.
     */
    private int currentTabIndex = 0;
    private boolean firstLoaded = false;
    private boolean secondLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_write);
        setImmersionBar();
        setTitle("参加的");
        showContent();
        initViewPager();
        bindRxEvents();
    }

    private void initViewPager() {
        // currentTabIndex is still 0 here, so the first page parameter carries the first tab
        // title.
        secondLogBean.setPage_id("my_join")
                .setPage_par(new AliParBean().setJointype(tabTitles.get(currentTabIndex)));
        // The key must match the one start() uses to put the bean into the intent.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        // The count 2 must match the size of tabTitles, since tab labels are read from it by
        // position.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),
                2, tabTitles, this);
        adapter.setFragmentProvider(this);
        contentBinding.viewPager.setAdapter(adapter);
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
        contentBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        contentBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            protected void onTabChanged(TabLayout.Tab tab) {
                // Switches made before both pages report loading are neither logged nor recorded
                // in currentTabIndex.
                if (firstLoaded && secondLoaded) {
                    if (contentBinding.tabLayout.getSelectedTabPosition() == 0) {
                        // Example: moving from the second tab to the first logs a click from e_id
                        // 1 to e_id 0, then a page view under the first title, and only then
                        // updates currentTabIndex.
                        AnalyticsUtils.AliyunLogger.logClick(
                                secondLogBean, logBean, "20190610|224",
                                new AliParBean().setE_key("my_join_tab").setE_id(currentTabIndex), "my_join",
                                new AliParBean().setE_key("my_join_tab").setE_id(0));
                        secondLogBean.setPage_par(new AliParBean().setJointype(tabTitles.get(0)));
                        AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);
                        currentTabIndex = 0;
                    } else {
                        AnalyticsUtils.AliyunLogger.logClick(
                                secondLogBean, logBean, "20190610|224",
                                new AliParBean().setE_key("my_join_tab").setE_id(currentTabIndex), "my_join",
                                new AliParBean().setE_key("my_join_tab").setE_id(1));
                        secondLogBean.setPage_par(new AliParBean().setJointype(tabTitles.get(1)));
                        AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);
                        currentTabIndex = 1;
                    }
                }
            }
        });
    }

    @Override
    public Fragment getFragment(int position) {
        switch (position) {
            case 0:
                // Position 0 must match the first title in tabTitles.
                return WelfareFragment.newInstance("shenqing", logBean);
            // Any other position gets the topic list; with a count of 2 that is only position 1.
            default:
                return MyJoinTopicFragment.newInstance(logBean);
        }
    }

    private void bindRxEvents() {
        // Any message with code 4 closes this screen, whatever its content.
        addSubscription(RxBus.getInstance()
                .observe(4, RxBusBaseMessage.class)
                .subscribe(message -> finish()));

        addSubscription(RxBus.getInstance()
                .observe(46, RxFragmentLoadedBean.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleLoaded((RxFragmentLoadedBean) o);
                    }

                    public void handleLoaded(RxFragmentLoadedBean msg) {
                        // A null message is ignored. isLoadedOne is checked first, so a message
                        // with both flags is treated as the first page.
                        if (msg != null) {
                            if (msg.isLoadedOne()) {
                                firstLoaded = true;
                                secondLogBean.setPage_par(new AliParBean()
                                        .setJointype(tabTitles.get(0)));
                                AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);
                                currentTabIndex = 0;
                            } else if (msg.isLoadedTwo()) {
                                secondLoaded = true;
                                // Unlike the first page, the second page's load is also logged as
                                // a tab click from currentTabIndex to 1, because its loading
                                // follows the user moving to that tab.
                                AnalyticsUtils.AliyunLogger.logClick(
                                        secondLogBean, logBean, "20190610|224",
                                        new AliParBean().setE_key("my_join_tab").setE_id(currentTabIndex), "my_join",
                                        new AliParBean().setE_key("my_join_tab").setE_id(1));
                                secondLogBean.setPage_par(new AliParBean()
                                        .setJointype(tabTitles.get(1)));
                                AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);
                                currentTabIndex = 1;
                            }
                        }
                    }
                }));
    }

    public static void start(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, MyJoinActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end calls use the same page name in onResume and onPause, so the statistics
        // SDKs can pair them into one visit.
        MobclickAgent.onPageStart("个人中心--参加的");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this,"个人中心--参加的");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心--参加的");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this,"个人中心--参加的");

    }

    @Override
    protected void onBackClick() {
        // Uses the pager's current item rather than currentTabIndex, so the exit log names the tab
        // actually on screen even before the load flags are set.
        secondLogBean.setPage_par(new AliParBean().setJointype(tabTitles.get(contentBinding.viewPager.getCurrentItem())));
        AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610|226",
                new AliParBean().setE_key("my_join_cancel"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(tabTitles != null){
            tabTitles = null;
        }
    }
}
