/*
 * Draws a fixed light-gray full ring and a fixed green arc of angle degrees, running clockwise
 * from the top, and redraws after each setAngle.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 产品对比安全环：灰色底环上画出 angle 度的绿色弧（angle = 安全成分占比 * 360）
 */
public class SafetyRingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle;

    public SafetyRingView(Context context) {
        this(context, null);
    }

    public SafetyRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setAngle(int angle) {
        // Stored as given, with no clamping.
        this.angle = angle;
        invalidate();
    }

    public int getAngle() {
        return angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is at least 4 px, otherwise a tenth of the shorter side: 100 px gives 10, and
        // 30 px gives 4.
        float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the whole stroke inside the view.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#4CC36F"));
        canvas.drawArc(oval, -90, angle, false, paint);
    }
}
