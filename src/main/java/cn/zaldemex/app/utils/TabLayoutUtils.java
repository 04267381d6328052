package cn.zaldemex.app.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * TabLayout 指示器宽度：给每个 tab 两侧留出边距，指示器随 tab 变窄
 */
public class TabLayoutUtils {

    /**
     * Sets left and right margins (dp) on every tab view of the tab strip.
     */
    public static void setIndicatorMargin(TabLayout tabLayout, int leftDip, int rightDip) {
        if (tabLayout == null || tabLayout.getChildCount() == 0) {
            return;
        }
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int left = ScreenUtils.dip2px(tabLayout.getContext(), leftDip);
        int right = ScreenUtils.dip2px(tabLayout.getContext(), rightDip);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }

    /**
     * Same as setIndicatorMargin: the indicator spans the tab view, so the margins narrow it.
     */
    public static void setIndicatorPadding(TabLayout tabLayout, int leftDip, int rightDip) {
        setIndicatorMargin(tabLayout, leftDip, rightDip);
    }
}
