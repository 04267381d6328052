/*
 * Draws the pager's pages in order of their horizontal distance from the pager's on-screen center,
 * farthest first, so the most central page is drawn last and ends up on top. Padding is not
 * clipped, which lets the pages beside the current one show, and overscroll glow is turned off.
 */
package cn.zaldemex.p.view.threedgallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

public class CustomViewPager extends ViewPager {

    private ArrayList<Integer> distances = new ArrayList<>();
    private SparseArray<Integer> indexByDistance = new SparseArray<>();

    public CustomViewPager(Context context) {
        super(context);
        init();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClipToPadding(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }



    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The distance table is rebuilt on the first slot of each draw pass, or whenever its size
        // no longer matches the child count.
        if (i == 0 || indexByDistance.size() != childCount) {
            distances.clear();
            indexByDistance.clear();

            int pagerCenterX = centerX(this);

            for (int j = 0; j < childCount; j++) {
                int distance = Math.abs(pagerCenterX - centerX(getChildAt(j)));
                Integer extantIndex = indexByDistance.get(distance);
                if (extantIndex != null) {
                    distance++; // keep the key unique
                }
                distances.add(distance);
                indexByDistance.append(distance, j);
            }

            Collections.sort(distances);
        }
        // Slots count down the sorted distances: with distances 0, 300 and a tied 300 bumped to
        // 301, slot 0 draws the child at 301 and slot 2 the centered child.
        int distance = distances.get(childCount - 1 - i);
        return indexByDistance.get(distance);
    }

    private int centerX(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location[0] + v.getWidth() / 2;
    }
}
