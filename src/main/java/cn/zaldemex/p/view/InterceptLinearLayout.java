/*
 * LinearLayout that can be told to take touch events from its children. While the flag is true,
 * interception returns true so events go to this layout instead of its children; otherwise the
 * default handling applies.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout {

    /**
     * Off by default, so the layout behaves like a plain LinearLayout until setIntercept(true) is
     * called.
     */
    private boolean intercept = false;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercept)
            return true;
        else
            return super.onInterceptTouchEvent(ev);
    }
}
