/*
 * Custom view that draws one bent line in the hole_text color. The line first slopes down from
 * (80dp, 120dp) to (360dp, 280dp), then runs level at 280dp out to 840dp. It mirrors the left
 * view, where the level part comes before the slope. Coordinates are in dp and converted through
 * ScreenUtils.dip2px.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;

public class SkinRightDrawView extends View {

    private Context context;

    /**
     * Only this code constructor exists; inflating the view from XML needs a constructor that also
     * takes an AttributeSet.
     */
    public SkinRightDrawView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(ResourceUtils.getColor(R.color.hole_text));
        paint.setAntiAlias(true);

        int startX = ScreenUtils.dip2px(context, 80);
        int topY = ScreenUtils.dip2px(context, 120);
        int bottomY = ScreenUtils.dip2px(context, 280);
        int bendX = ScreenUtils.dip2px(context, 360);
        int endX = ScreenUtils.dip2px(context, 840);

        canvas.drawLine(startX, topY, bendX, bottomY, paint);
        // Starts at the end point of the first segment, so the two segments join into one bent
        // line.
        canvas.drawLine(bendX, bottomY, endX, bottomY, paint);
    }
}
