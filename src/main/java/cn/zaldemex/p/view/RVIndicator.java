/*
 * Draws a pill-shaped track with a sliding thumb that follows a RecyclerView's scroll position.
 * The thumb's width is ratio times the view width, and its offset follows progress. Both values
 * are changed through setters that redraw the view, and bindRecyclerView attaches scroll and
 * layout listeners that hold this indicator.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.ColorInt;

public class RVIndicator extends View {
    public Paint bgPaint = new Paint();
    public RectF bgRect = new RectF();
    /**
     * Set to half the height in onSizeChanged, so the track and the thumb both have round ends.
     */
    public Float mRadius = 0.0F;
    public Paint mPaint = new Paint();
    public RectF mRect = new RectF();
    public int viewWidth = 0;
    public int bgColor = Color.parseColor("#F0F0F0");
    public int indicatorColor = Color.parseColor("#B76EFF");

    public float ratio = 0.5F;
    public float progress = 0F;

    public RVIndicator(Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RVIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RVIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        mPaint.setColor(indicatorColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new IndicatorScrollListener(this));

        recyclerView.addOnLayoutChangeListener(new IndicatorLayoutChangeListener(this, recyclerView));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //背景
        canvas.drawRoundRect(bgRect, mRadius, mRadius, bgPaint);

        //滑块
        float sliderLeft = bgRect.left + (viewWidth * (1 - ratio)) * progress;
        // The thumb moves across the width the track leaves free. With width 200, ratio 0.5 and
        // progress 0.4, left is 40 and right is 140; progress 1 puts the right edge at 200.
        float sliderRight = sliderLeft + viewWidth * ratio;
        mRect.set(sliderLeft, bgRect.top, sliderRight, bgRect.bottom);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for onDraw, which needs the width to size and place the thumb.
        viewWidth = w;
        bgRect.set(0, 0, w * 1.0f, h * 1.0f);
        mRadius = h / 2.0F;
    }

    public void setBgColor(@ColorInt int bgColor) {
        bgPaint.setColor(bgColor);
        invalidate();
    }

    public void setIndicatorColor(@ColorInt int indicatorColor) {
        mPaint.setColor(indicatorColor);
        invalidate();
    }

    /**
     * 设置滑动进度
     * @param progress 百分比
     */
    public void setProgress(float progress) {
        // Keeps the thumb inside the track only for values from 0 to 1.
        this.progress = progress;
        invalidate();
    }

    /**
     * 占比改变
     */
    public void setRatio(float ratio) {
        // Fraction of the width the thumb covers; 0.5 makes it half as wide as the track.
        this.ratio = ratio;
        invalidate();
    }
}
