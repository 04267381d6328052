/*
 * Pager adapter with a fixed page count and fixed titles, whose fragments come from a provider.
 * getItem caches each fragment by position in a SparseArray, so the provider is asked once per
 * position. The provider's default getFragment forwards to createFragment.
 */
package cn.zaldemex.p.view.original;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import java.util.List;

/**
 * 标签页 ViewPager 的适配器：页数和标题固定，每页的 Fragment 由 FragmentProvider 创建一次后复用
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * 页面给第 position 页的 fragment；有的页面把这一步叫 createFragment，默认实现转给它
     */
    public interface FragmentProvider {
        /**
         * Callers use getFragment, and implementers may override either method; overriding neither
         * yields null pages.
         */
        default Fragment getFragment(int position) {
            return createFragment(position);
        }

        default Fragment createFragment(int position) {
            return null;
        }
    }

    private final int count;
    private final List<String> titles;
    private FragmentProvider fragmentProvider;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public TabPagerAdapter(FragmentManager fm, int count, List<String> titles, FragmentProvider provider) {
        super(fm);
        this.count = count;
        this.titles = titles;
        this.fragmentProvider = provider;
    }

    /**
     * A new provider affects only positions that are not yet cached.
     */
    public void setFragmentProvider(FragmentProvider provider) {
        this.fragmentProvider = provider;
    }

    @Override
    public Fragment getItem(int position) {
        // A null from the provider is stored as well, but it still counts as missing, so the
        // provider is asked again next time.
        Fragment fragment = fragments.get(position);
        if (fragment == null && fragmentProvider != null) {
            fragment = fragmentProvider.getFragment(position);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing or short titles give an empty title instead of an exception.
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
