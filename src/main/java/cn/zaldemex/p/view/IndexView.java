/*
 * Draws a vertical strip of index labels, by default "热门" followed by A to Z, each in an equal
 * slice of the view's height. Touching or dragging maps the finger's y position to a slice,
 * redraws that label in white over a filled circle and reports the label to the listener. Lifting
 * the finger clears the highlight. setWords swaps in another list of labels.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.zaldemex.p.R;

import java.util.List;

public class IndexView extends View {
    private String[] words = new String[]{"热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * -1 means that no label is highlighted.
     */
    private int selectedIndex = -1;
    private Paint paint;
    private Paint circlePaint;
    private int itemHeight;
    private int itemWidth;
    private Context context;

    public void setOnIndexChangeListener(OnIndexChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private OnIndexChangeListener changeListener;

    public IndexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints(context);
    }

    private void initPaints(Context context) {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setTextSize(24);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        circlePaint = new Paint();
        circlePaint.setColor(ContextCompat.getColor(context, R.color.practice_no_foucs_text));
        circlePaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        itemWidth = getMeasuredWidth();
        // Integer division: a 540 px tall view with 27 labels gives slices of 20 px.
        itemHeight = getMeasuredHeight() / words.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < words.length; ++i) {
            // The text paint's color is set on every pass because the selected label changes it to
            // white.
            if (selectedIndex == i) {
                paint.setColor(Color.WHITE);
                // The circle's center and radius both come from half the view width, with the
                // center measured down from the top of slice i.
                canvas.drawCircle(itemWidth / 2, itemWidth / 2 + (itemHeight) * i, itemWidth / 2, circlePaint);
            } else {
                paint.setColor(ContextCompat.getColor(context, R.color.practice_no_foucs_text));
            }
            String text = words[i];
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            int textW = bounds.width();
            int textH = bounds.height();
            // The text is centered horizontally using its bounds, and its baseline sits half the
            // text height below the circle's center.
            canvas.drawText(text, itemWidth / 2 - textW / 2, itemWidth / 2 + textH / 2 + (itemHeight) * i, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero, so a y value from just above the top down to
                // -itemHeight still maps to 0. Anything further up gives a negative index, which
                // is ignored.
                int touchY = (int) (event.getY() / itemHeight);
                if (touchY != selectedIndex && touchY >= 0) {
                    //这里做了下判断，当手指触摸到的新的item和当前选中的item不同时在去做重绘
                    selectedIndex = touchY;
                    invalidate();
                    Log.e("IndexView", "touchIndex--" + selectedIndex);
                    // Indices past the end of words are still stored and trigger a redraw, but
                    // only in-range ones reach the listener.
                    if (changeListener != null && selectedIndex < words.length) {
                        changeListener.onIndexChanged(words[selectedIndex]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so move and up events keep arriving here.
        return true;
    }

    public void setWords(List<String> words) {
        // A null or empty list is ignored and the current words are kept. itemHeight is
        // recomputed from the current measured height.
        if (words != null && words.size() != 0) {
            // Labels are copied into a new array, so later edits to the list have no effect.
            this.words = new String[words.size()];
            for (int i = 0; i < words.size(); i++) {
                this.words[i] = words.get(i);
            }
            itemHeight = getMeasuredHeight() / this.words.length;
            invalidate();
        }
    }

    /**
     * 自定义OnIndexChangeListener
     * 通过它,我们可以获取当前选到的字母
     */
    public interface OnIndexChangeListener {
        void onIndexChanged(String word);
    }
}
