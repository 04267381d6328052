/*
 * A ViewPager whose swipe paging can be switched off, and which reports every dispatched touch
 * event to an optional listener before normal handling.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的ViewPager；页面上有触摸操作时通知ActionListener
 */
public class CustomViewPager extends ViewPager {

    private boolean isScroll = true;
    private ActionListener actionListener;

    public interface ActionListener {
        void onAction();
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (actionListener != null) {
            // Fires for each event, whether down, move or up, even while swiping is off.
            actionListener.onAction();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, it never intercepts, so children still get their touches, and onTouchEvent
        // below refuses to consume them, so no drag turns a page.
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScroll && super.onTouchEvent(ev);
    }

}
