/*
 * ScrollView that reports every scroll offset change to one optional listener, passing itself
 * along with the new and old offsets.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    public interface OnScrollChangeListener{
        void onScrollChange(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    private OnScrollChangeListener scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any previous listener; passing null stops the callbacks.
     */
    public void setScrollViewListener(OnScrollChangeListener scrollViewListener) {
        scrollListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // super runs first, so the view's own handling of the scroll is done before the listener
        // hears about it.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScrollChange(this, x, y, oldX, oldY);
        }
    }

}
