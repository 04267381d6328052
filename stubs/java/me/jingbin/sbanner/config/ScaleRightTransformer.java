package me.jingbin.sbanner.config;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for the SBanner library's page animation (me.jingbin.sbanner, not served by any
 * registry here): the pages beside the current one are shown a little smaller.
 */
public class ScaleRightTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
