/*
 * Pages over a fixed list of prebuilt views, either one page per view or, in loop mode, LOOP_COUNT
 * pages that map back onto the views by remainder.
 */
package cn.zaldemex.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 盒子详情顶部的轮播：每页是一个已经建好的视图
 */
public class BannerPagerAdapter extends PagerAdapter {

    private final List<? extends View> views;
    /**
     * 循环轮播（肤质页）：页数放大，位置对视图数取余
     */
    private final boolean loop;

    public BannerPagerAdapter(List<View> views) {
        this.views = views;
        this.loop = false;
    }

    //多于一页时循环，从中间开始以便向两边翻
    public BannerPagerAdapter(List<? extends View> views, ViewPager pager) {
        this.views = views;
        // Loop mode needs at least two views; a null list or a single view pages normally.
        this.loop = views != null && views.size() > 1;
        if (loop) {
            // Posted so it runs after the pager has taken the adapter; with 3 views, 5000 - 5000 %
            // 3 = 4998 and 4998 % 3 = 0, so paging starts on the first view with room to swipe
            // both ways.
            pager.post(() -> pager.setCurrentItem(LOOP_COUNT / 2 - (LOOP_COUNT / 2) % views.size(), false));
        }
    }

    private static final int LOOP_COUNT = 10000;

    @Override
    public int getCount() {
        if (views == null) {
            return 0;
        }
        return loop ? LOOP_COUNT : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        // In loop mode a view can still be attached from an earlier position, so it is detached
        // before being added again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (!loop) {
            container.removeView((View) object);
        }
    }
}
