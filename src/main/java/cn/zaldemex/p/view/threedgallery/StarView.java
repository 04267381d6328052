/*
 * A View that keeps horizontal swipes for itself and lets its parent take vertical ones. On each
 * down event it records the touch point. On each move it compares the offset from that point, and
 * for a mostly horizontal move it stops the parent from intercepting and consumes the event
 * without passing it on. Other events go through the normal View dispatch.
 */
package cn.zaldemex.p.view.threedgallery;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class StarView extends View {

    public StarView(Context context) {
        super(context);
    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float downX, downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event first lets the parent intercept again, so an earlier horizontal lock does
        // not carry over.
        getParent().requestDisallowInterceptTouchEvent(false);
        float ex = event.getX();
        float ey = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ex;
                downY = ey;
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                float dX = ex - downX;
                float dY = ey - downY;
                // The direction comes back as a character code and is compared against the char
                // labels below.
                int direction = getSwipeDirection(dX, dY);
                switch (direction) {
                    case 'l': // left
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    case 'r': // right
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    case 't': // up
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case 'b': // down
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * @param dx distance X
     * @param dy distance Y
     * @return r for right, l for left, t for up, b for down
     */
    private int getSwipeDirection(float dx, float dy) {
        // Ties, including no movement at all, count as vertical: a zero offset yields 't'.
        if (java.lang.Math.abs(dx) > java.lang.Math.abs(dy)) {
            return dx > 0 ? 'r' : 'l';
        } else {
            return dy > 0 ? 'b' : 't';
        }
    }
}
