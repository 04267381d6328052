/*
 * Scroll view that tells an optional listener when scrolling reaches the bottom of its first
 * child. bottomHitCount counts consecutive scroll changes that end exactly at the bottom, so the
 * listener fires once per arrival, and any position above the bottom resets the count.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollBottomScrollView extends ScrollView{


    private int bottomHitCount;

    private ScrollBottomListener scrollBottomListener;

    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }
    public void clearScrollBottomListener() {
        this.scrollBottomListener = null;
    }

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Notifies the listener once each time the content is scrolled to its bottom.
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        View view = getChildAt(0);
        int bottomPadding = view.getHeight();
        int currentBottom = (this.getHeight() + getScrollY());
        // The bottom counts as reached when viewport height plus scroll offset equals the child's
        // height, for example 800 + 1200 = 2000 for a 2000-pixel child.
        if (currentBottom == bottomPadding) {
            this.bottomHitCount++;
            if (bottomHitCount == 1) {
                if (scrollBottomListener != null)
                    scrollBottomListener.onScrollBottom();
            }
        } else
            this.bottomHitCount = 0;
    }

    public interface ScrollBottomListener {
        public void onScrollBottom();
    }
}
