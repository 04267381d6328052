/*
 * TextView that draws its content rotated 45 degrees counterclockwise around the point one third
 * of the way across and down.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class JZADScoreTextView extends TextView {

    public JZADScoreTextView(Context context) {
        super(context);
    }

    public JZADScoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating before calling super applies the rotation to everything the TextView draws.
        canvas.rotate(-45, getMeasuredWidth() / 3, getMeasuredHeight() / 3);
        super.onDraw(canvas);
    }
}
