/*
 * Measures a preferred row of five stars. onDraw then builds each star as a path, draws it gray,
 * and draws over it a clipped colored copy covering that star's share of the mark.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 五颗星的评分条：按分数（0 到 5，可带小数）从左到右填色，其余画成灰色。
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starMark;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(0xFFFFB400);
        offPaint.setColor(0xFFDDDDDD);
    }

    public void setStarMark(float mark) {
        // Clamped, so 7 becomes 5 and -1 becomes 0.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred star size is 14 dp with a gap of a quarter of that: at density 2, 28 px
        // stars with 7 px gaps ask for 5*28+4*7 = 168 by 28.
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        int gap = size / 4;
        setMeasuredDimension(resolveSize(STAR_COUNT * size + (STAR_COUNT - 1) * gap, widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Star size follows the actual height rather than the measured preference, so the row
        // scales with the view's height.
        float size = getHeight();
        float gap = size / 4;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = i * (size + gap);
            buildStar(left, size);
            canvas.drawPath(star, offPaint);
            // The fraction of star i to color: a mark of 3.5 fully colors stars 0 to 2, half of
            // star 3 and none of star 4.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.save();
                // Clipping to the filled fraction from the left draws a partial star; save and
                // restore remove the clip before the next star.
                canvas.clipRect(left, 0, left + size * fill, size);
                canvas.drawPath(star, onPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float size) {
        star.reset();
        float cx = left + size / 2;
        float cy = size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        // Ten points 36 degrees apart, starting at the top and alternating between the outer
        // radius and an inner radius of 0.4 times it.
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
