/*
 * ViewPager adapter for the discover tabs that builds one fragment per tag. Index 0 is the follow
 * page, index 1 the default tag page, and every later index an ordinary tag page. setData rebuilds
 * the whole fragment list and the titles. Because getItemPosition returns POSITION_NONE, the pager
 * drops and recreates every page after notifyDataSetChanged.
 */
package cn.zaldemex.p.view.original;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.TagListBean;
import cn.zaldemex.p.fragment.practice.PracticeFirstFragment;
import cn.zaldemex.p.fragment.practice.PracticeFocusFragment;
import cn.zaldemex.p.fragment.practice.PracticeOtherFragment;

/**
 * 发现页标签的ViewPager适配器：第0页关注，第1页默认标签，其余为普通标签页
 */
public class PracticePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Replaced with a new list on each rebuild, not cleared.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept by reference from the caller. getPageTitle indexes it by page position, so it needs at
     * least as many entries as tagList.
     */
    private List<String> titles = new ArrayList<>();

    public PracticePagerAdapter(FragmentManager fm, List<TagListBean> tagList, long lockTagId, List<String> titles, AliyunLogBean logBean) {
        super(fm);
        createFragments(tagList, lockTagId, titles, logBean);
    }

    public void setData(List<TagListBean> tagList, long lockTagId, List<String> titles, AliyunLogBean logBean) {
        createFragments(tagList, lockTagId, titles, logBean);
        notifyDataSetChanged();
    }

    private void createFragments(List<TagListBean> tagList, long lockTagId, List<String> titles, AliyunLogBean logBean) {
        fragments = new ArrayList<>();
        this.titles = titles;
        // tagList must be non-null; an empty list yields no pages.
        for (int i = 0; i < tagList.size(); i++) {
            TagListBean bean = tagList.get(i);
            // Pages at index 0 and 1 do not receive logBean; only pages from index 2 on get it.
            // The index 1 page also gets no lockTagId.
            if (i == 0) {
                fragments.add(PracticeFocusFragment.newInstance(bean.getTagId(), lockTagId, bean.getTagName(), i, bean.getType()));
            } else if (i == 1) {
                fragments.add(PracticeFirstFragment.newInstance(bean.getTagId(), bean.getTagName()));
            } else {
                fragments.add(PracticeOtherFragment.newInstance(bean.getTagId(), lockTagId, bean.getTagName(), i, bean.getType(), logBean));
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Without this, the pager would keep showing the old fragments after setData.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
