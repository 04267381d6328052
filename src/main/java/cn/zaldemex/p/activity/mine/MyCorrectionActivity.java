/*
 * Hosts three tabbed pages of MyCorrectionProductFragment, one per review-state title, and reports
 * page start and end to two analytics services. onCreate shows the content at once and sets up a
 * ViewPager whose TabPagerAdapter asks this activity for each page's fragment through getFragment.
 * Tab changes go to CorrectionPageChangeListener. That listener can use the public helpers here:
 * the selection flag, the log bean read from the intent, and advancePageIndex.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.support.v4.app.Fragment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.fragment.mine.MyCorrectionProductFragment;

import com.baidu.mobstat.StatService;
import android.support.design.widget.TabLayout;
import com.umeng.analytics.MobclickAgent;

import cn.zaldemex.p.databinding.JoinActivityBinding;
import cn.zaldemex.p.view.original.TabPagerAdapter;

import java.util.Arrays;
import java.util.List;

public class MyCorrectionActivity extends BaseLoadActivity<JoinActivityBinding> implements TabPagerAdapter.FragmentProvider {
    /**
     * The order of the titles fixes the tab positions that getFragment maps to fragment arguments.
     */
    public List<String> tabTitles = Arrays.asList("审核通过", "审核中", "审核未通过");
    /**
     * One-based index of the last recorded page; it starts at 1, matching the first tab.
     */
    public int pageIndex = 1;
    public TabPagerAdapter pagerAdapter;
    public boolean isSelected = false;

    public static void start(Context mContext, AliyunLogBean logBean) {
        Intent intent = new Intent(mContext, MyCorrectionActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_write);
        setImmersionBarDarkFont();
        setTitle("我的补录");
        showContent();
        initView();
    }

    private void initView() {
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles.size(), tabTitles, this);
        pagerAdapter.setFragmentProvider(this);
        contentBinding.viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive while any one of them is shown.
        contentBinding.viewPager.setOffscreenPageLimit(2);
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
        contentBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        contentBinding.tabLayout.addOnTabSelectedListener(new CorrectionPageChangeListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page names must be identical in the start calls of onResume and the end calls of
        // onPause so each service can pair them.
        MobclickAgent.onPageEnd("个人中心--我的补录");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "个人中心--我的补录");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人中心--我的补录");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "个人中心--我的补录");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabTitles != null) {
            tabTitles = null;
        }
    }

    @Override
    public Fragment getFragment(int position) {
        // The first two tabs swap their arguments: position 0 creates the fragment with 1 and
        // position 1 creates it with 0. Position 2 and any other position pass through unchanged.
        switch (position) {
            case 0:
                return MyCorrectionProductFragment.newInstance(1);
            case 1:
                return MyCorrectionProductFragment.newInstance(0);
            case 2:
                return MyCorrectionProductFragment.newInstance(2);
            default:
                return MyCorrectionProductFragment.newInstance(position);
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only changed through this setter; nothing in this class sets the flag itself.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public AliyunLogBean getLogBeforeBean() {
        return logBean;
    }

    // Returns the previous page index and stores the current page's one
    public int advancePageIndex() {
        // For example, if pageIndex is 1 and the pager now shows the third tab (item 2), the call
        // returns 1 and leaves pageIndex at 3.
        int mod = pageIndex;
        pageIndex = contentBinding.viewPager.getCurrentItem() + 1;
        return mod;
    }
}
