/*
 * Draws a two-layer ring in onDraw: a full light-gray circle, then a colored arc running clockwise
 * from 12 o'clock, whose color and size come from the last setmSecondColor call.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上按角度画一段彩色弧（保质期剩余）。
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int secondColor = 0xFFE0E0E0;
    private int sweepAngle;
    private boolean isContinue = true;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setContinue(boolean isContinue) {
        this.isContinue = isContinue;
        invalidate();
    }

    /**
     * @param color 彩色弧的颜色
     * @param angle 弧的角度，0 到 360
     */
    public void setmSecondColor(int color, int angle) {
        this.secondColor = color;
        // Clamped, so 400 draws a full circle and -5 draws no arc.
        this.sweepAngle = Math.max(0, Math.min(360, angle));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is one twelfth of the shorter side: a 120 px square gets a 10 px stroke, and
        // the oval spans 10 to 110.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The base ring color is fixed; secondColor only colors the arc.
        paint.setColor(0xFFEEEEEE);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(secondColor);
        canvas.drawArc(oval, -90, sweepAngle, false, paint);
    }
}
