/*
 * Hosts two tabs, articles and comments, in a ViewPager whose fragments come from getFragment, and
 * logs page views and tab switches through AliyunLogger. Each fragment reports on the event bus
 * once it has loaded; the report logs a page view for that tab and sets its loaded flag. Tab
 * switches are logged only after both flags are set. currentTab remembers the last logged tab and
 * is sent as the event id of the next switch. A bus message with tag 4 closes the screen.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.JoinActivityBinding;
import cn.zaldemex.p.listener.TabSelectedListener;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.RxFragmentLoadedBean;
import cn.zaldemex.p.fragment.mine.MyWriteCommentFragment;
import cn.zaldemex.p.fragment.mine.MyWriteUserpartFragment;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.view.original.TabPagerAdapter;
import cn.zaldemex.app.utils.AliyunLogger;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class MyWriteActivity extends BaseLoadActivity<JoinActivityBinding> implements TabPagerAdapter.FragmentProvider {

    /**
     * Titles by tab position. They also serve as the writetype log value, so indexes 0 and 1 must
     * match the fragment order in getFragment.
     */
    private List<String> tabTitles = Arrays.asList("我的文章", "我的评论");
    /**
     * Set when the matching fragment reports it has loaded; tab switches are logged only once both
     * are true.
     */
    private boolean fragmentOneLoaded;
    private boolean fragmentTwoLoaded;
    /**
     * Tab last logged. It is sent as the event id of the next switch before being updated, so it
     * names the tab being left.
     */
    private int currentTab = 0;
    /**
     * Comment type reported by the second fragment when it loaded, reused in the log parameters of
     * later switches to the comment tab.
     */
    private String commenttype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_write);
        setImmersionBar();
        setTitle("写过的");
        showContent();
        initViewPager();
        registerRxBus();
    }

    /**
     * Sets the page id and first-tab parameter, and reads the log bean put in the intent by start,
     * before the pager is built; getFragment passes that bean to each fragment.
     */
    private void initViewPager() {
        secondLogBean.setPage_id("my_write")
                .setPage_par(new AliParBean().setWritetype(tabTitles.get(0)));
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 2, tabTitles, this);
        pagerAdapter.setFragmentProvider(this);
        contentBinding.viewPager.setAdapter(pagerAdapter);
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
        contentBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        contentBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            protected void onTabChanged(TabLayout.Tab tab) {
                // Example: with both fragments loaded and tab 0 showing, tapping the comment tab
                // logs an event with id 0, sets the page parameter to the comment writetype, logs
                // the page, and sets currentTab to 1.
                if (fragmentOneLoaded && fragmentTwoLoaded) {
                    if (contentBinding.tabLayout.getSelectedTabPosition() == 0) {
                        AliyunLogger.logEventToPage(secondLogBean, logBean, "20190610|227", new AliParBean().setE_key("my_write_tab").setE_id(currentTab), "my_write", new AliParBean().setWritetype(tabTitles.get(0)));
                        secondLogBean.setPage_par(new AliParBean().setWritetype(tabTitles.get(0)));
                        AliyunLogger.logPage(secondLogBean, logBean);
                        currentTab = 0;
                    } else {
                        AliyunLogger.logEventToPage(secondLogBean, logBean, "20190610|227", new AliParBean().setE_key("my_write_tab").setE_id(currentTab), "my_write", new AliParBean().setWritetype(tabTitles.get(1)).setCommenttype(commenttype));
                        secondLogBean.setPage_par(new AliParBean().setWritetype(tabTitles.get(1)));
                        AliyunLogger.logPage(secondLogBean, logBean);
                        currentTab = 1;
                    }
                }
            }
        });
    }

    /**
     * Position 0 is the article list and any other position is the comment list.
     */
    @Override
    public Fragment getFragment(int position) {
        if (position == 0) {
            return MyWriteUserpartFragment.newInstance(logBean);
        } else {
            return MyWriteCommentFragment.newInstance(logBean);
        }
    }

    private void registerRxBus() {
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onFinishMessage((RxBusBaseMessage) o);
            }

            public void onFinishMessage(RxBusBaseMessage baseMessage) {
                finish();
            }
        }));
        addSubscription(RxBus.getInstance().toObservable(47, RxFragmentLoadedBean.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onFragmentLoaded((RxFragmentLoadedBean) o);
            }

            // A null message is ignored. The first fragment's report logs the article page. The
            // second fragment's report logs a switch event with id 1 and a page view carrying its
            // comment type, and stores that type for later switches.
            public void onFragmentLoaded(RxFragmentLoadedBean fragmentLoadedBean) {
                if (fragmentLoadedBean != null) {
                    if (fragmentLoadedBean.isLoadedOne()) {
                        fragmentOneLoaded = true;
                        secondLogBean.setPage_par(new AliParBean().setWritetype(tabTitles.get(0)));
                        AliyunLogger.logPage(secondLogBean, logBean);
                        currentTab = 0;
                    } else if (fragmentLoadedBean.isLoadedTwo()) {
                        fragmentTwoLoaded = true;
                        AliyunLogger.logEventToPage(secondLogBean, logBean, "20190610|227", new AliParBean().setE_key("my_write_tab").setE_id(1), "my_write", new AliParBean().setWritetype(tabTitles.get(1)).setCommenttype(fragmentLoadedBean.getCommenttype()));
                        secondLogBean.setPage_par(new AliParBean().setWritetype(tabTitles.get(1)).setCommenttype(fragmentLoadedBean.getCommenttype()));
                        AliyunLogger.logPage(secondLogBean, logBean);
                        currentTab = 1;
                        commenttype = fragmentLoadedBean.getCommenttype();
                    }
                }
            }
        }));
    }

    public static void start(Context context, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(context, MyWriteActivity.class);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人中心--写过的");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "个人中心--写过的");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心--写过的");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "个人中心--写过的");
    }

    /**
     * Sets the page parameter from the pager's current position before logging the cancel event,
     * so the event names the visible tab.
     */
    @Override
    protected void onBackClick() {
        secondLogBean.setPage_par(new AliParBean().setWritetype(tabTitles.get(contentBinding.viewPager.getCurrentItem())));
        AliyunLogger.logEvent(secondLogBean, logBean, "20190610|232", new AliParBean().setE_key("my_write_cancel"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabTitles != null)
            tabTitles = null;
    }
}
