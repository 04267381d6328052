package org.lasque.tusdk.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the TuSDK photo SDK's image view (not served by any registry here): an ImageView
 * with rounded corners and an optional border.
 */
public class TuSdkImageView extends ImageView {

    private float cornerRadius;
    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TuSdkImageView(Context context) {
        super(context);
    }

    public TuSdkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadiusDP(int dp) {
        cornerRadius = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setStroke(int color, int width) {
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setColor(color);
        stroke.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        float radius = Math.min(cornerRadius, Math.min(getWidth(), getHeight()) / 2f);
        if (radius > 0) {
            Path clip = new Path();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
        if (stroke.getStrokeWidth() > 0) {
            float inset = stroke.getStrokeWidth() / 2f;
            bounds.inset(inset, inset);
            canvas.drawRoundRect(bounds, radius, radius, stroke);
        }
    }
}
