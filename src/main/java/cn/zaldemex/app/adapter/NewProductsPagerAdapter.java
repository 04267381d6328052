/*
 * Pages through new-release groups, taking the page count and titles from the constructor and
 * leaving fragment creation to the host's OnRefreshListener. The count is fixed at construction,
 * so titles must hold at least that many entries, and a listener must be set before the pager asks
 * for a page.
 */
package cn.zaldemex.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 新品首发榜的分组页：每组一页，标题为组名，页面由宿主（OnRefreshListener）给出
 */
public class NewProductsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Implemented by the host: getItem builds the fragment for each page, while onRefresh is part
     * of the contract but is never called by this adapter.
     */
    public interface OnRefreshListener {
        Fragment getItem(int position);

        void onRefresh();
    }

    private final int count;
    private final List<String> titles;
    private OnRefreshListener refreshListener;

    public NewProductsPagerAdapter(FragmentManager fm, int count, List<String> titles, OnRefreshListener refreshListener) {
        super(fm);
        this.count = count;
        this.titles = titles;
        this.refreshListener = refreshListener;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * FragmentPagerAdapter asks for a position only when it holds no fragment for it yet, so the
     * listener is consulted on demand.
     */
    @Override
    public Fragment getItem(int position) {
        return refreshListener.getItem(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
