package cn.zaldemex.p.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that can report a touch that ends outside every item.
 */
public class SkinGuideGridView extends GridView {
    private OnTouchInvalidPositionListener touchInvalidListener;

    public SkinGuideGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写此方法后，GridView就不再滚动了；
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large height lets the grid measure all rows, so it takes its
        // full content height instead of scrolling. Shifting by 2 keeps the size inside the 30
        // bits a MeasureSpec holds.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With no listener set, touches are handled like a plain GridView.
        if (this.touchInvalidListener != null) {
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                return isClickable() || isLongClickable();
            }

            final int position = pointToPosition((int) event.getX(), (int) event.getY());

            if ((event.getAction() == MotionEvent.ACTION_UP)
                    && (position == INVALID_POSITION)) {
                // Super still gets the UP so the grid's touch state is reset. The listener's
                // result then decides whether the event counts as consumed.
                super.onTouchEvent(event);
                return this.touchInvalidListener.onInvalidPosition(position);
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * @param position the invalid position of the MotionEvent.ACTION_UP event.
         * @return true if the listener has consumed the event, false otherwise.
         */
        public boolean onInvalidPosition(int position);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        touchInvalidListener = listener;
    }
}
