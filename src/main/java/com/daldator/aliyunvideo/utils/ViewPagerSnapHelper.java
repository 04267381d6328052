/*
 * Snaps scrolling to whole pages with PagerSnapHelper's behaviour. It adds only a stored reference
 * to the layout manager.
 */
package com.daldator.aliyunvideo.utils;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * 整页吸附：每次滑动停在一页上
 */
public class ViewPagerSnapHelper extends PagerSnapHelper {

    private final ViewPagerLayoutManager layoutManager;

    public ViewPagerSnapHelper(ViewPagerLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
