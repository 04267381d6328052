/*
 * Scroll view that stops intercepting a gesture once its summed horizontal travel exceeds its
 * summed vertical travel. Horizontal drags are then left to the children, while vertical drags
 * still scroll.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {

    private float lastTouchX;
    private float lastTouchY;

    private float totalDeltaX;
    private float totalDeltaY;

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Leaves mostly horizontal drags to the children.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart on each touch-down. Moves add absolute steps, so back-and-forth
                // motion counts in full: steps of (5,2) then (-4,1) give totals 9 and 3, and
                // interception stops.
                totalDeltaX = totalDeltaY = 0;
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                float deltaX = Math.abs(x - lastTouchX);
                float deltaY = Math.abs(y - lastTouchY);
                totalDeltaX += deltaX;
                totalDeltaY += deltaY;
                lastTouchX = x;
                lastTouchY = y;
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
