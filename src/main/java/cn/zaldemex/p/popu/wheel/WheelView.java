/*
 * Draws the adapter's strings directly on the canvas, centered on the current item. A drag shifts
 * the rows by scrollOffset and swaps currentItem each time the offset passes half a row. Releasing
 * zeroes the offset, which snaps the rows to the item already chosen. Listeners get
 * onScrollingStarted on the first move of a drag, and onChanged when the drag ends or when
 * setCurrentItem moves the selection.
 */
package cn.zaldemex.p.popu.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.popu.wheel.adapters.ListWheelAdapter;

/**
 * 竖向滚轮：中间一行为当前项，上下各显示两行；手指拖动后停在最近的一项
 */
public class WheelView extends View {

    /**
     * Sets the measured height to five rows; drawing covers three rows on each side so that partly
     * scrolled rows fill the edges.
     */
    private static final int VISIBLE_ITEMS = 5;

    private ListWheelAdapter adapter;
    /**
     * Kept between 0 and count minus one, and 0 while there are no items.
     */
    private int currentItem;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 40dp and is replaced in onMeasure by the measured height divided by five.
     */
    private float itemHeight;
    private float lastY;
    /**
     * Pixel shift of all rows during a drag, positive downward; reset to 0 on release.
     */
    private float scrollOffset;
    /**
     * Set by the first move of a gesture so that the start and finish callbacks fire once per
     * drag.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(density);
    }

    public void setViewAdapter(ListWheelAdapter adapter) {
        this.adapter = adapter;
        // Clamps a stale selection without notifying listeners: item 7 with a new five-item
        // adapter becomes 4, and an empty adapter gives 0.
        if (currentItem >= getCount()) {
            currentItem = Math.max(0, getCount() - 1);
        }
        scrollOffset = 0;
        invalidate();
    }

    public ListWheelAdapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (getCount() == 0) {
            return;
        }
        // Clamped rather than rejected: 10 with five items selects 4. Listeners run only when the
        // index actually changes.
        index = Math.max(0, Math.min(index, getCount() - 1));
        if (index != currentItem) {
            currentItem = index;
            // Iterates over a copy so that a listener may add or remove listeners during the
            // callback.
            for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
                listener.onChanged(this);
            }
        }
        invalidate();
    }

    public void addChangedListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void removeChangedListener(OnWheelChangedListener listener) {
        listeners.remove(listener);
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
        // An exact 300px height gives 60px rows, which the drag thresholds then use.
        itemHeight = height / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (getCount() == 0) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Offset from the row center to the text baseline that centers the glyphs vertically: an
        // ascent of -30 and a descent of 8 give 11.
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= getCount()) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            // Only the center row at rest is dark; during a drag every row uses the light color.
            textPaint.setColor(i == 0 && scrollOffset == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                // With 60px rows, dragging down 70px moves to the previous item and leaves 10px of
                // offset. At the first or last item the loops stop, so the offset keeps growing
                // with the finger.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // 拖过半行就换到相邻的一项，偏移量随之抵消
                while (scrollOffset > itemHeight / 2 && currentItem > 0) {
                    currentItem--;
                    scrollOffset -= itemHeight;
                }
                while (scrollOffset < -itemHeight / 2 && currentItem < getCount() - 1) {
                    currentItem++;
                    scrollOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                // onChanged fires after every drag, even one that ends on the same item; a tap
                // without movement fires nothing.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
                        listener.onChanged(this);
                    }
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
