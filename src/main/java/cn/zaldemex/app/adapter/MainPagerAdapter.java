/*
 * Serves a list of fragments to a ViewPager, with optional page titles looked up by the same
 * index.
 */
package cn.zaldemex.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 分页，可带标题
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Never null: the constructor and setFragments replace a null argument with an empty list, so
     * getItem and getCount need no null check. The list passed in is kept by reference.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        setFragments(fragments);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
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
    public CharSequence getPageTitle(int position) {
        // Titles are optional and may be shorter than the fragment list; a missing title gives
        // null. Example: three fragments and two titles leaves the third page untitled.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
