/*
 * Custom view that draws one bent line in the hole_text color. The line runs level at 120dp down
 * from 80dp to 520dp across, then slopes down to 840dp across and 280dp down. Every coordinate is
 * given in dp and converted to pixels through ScreenUtils.dip2px.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;

public class SkinLeftDrawView extends View {

    private Context context;

    /**
     * Only this code constructor exists; inflating the view from XML needs a constructor that also
     * takes an AttributeSet.
     */
    public SkinLeftDrawView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A new Paint is built on every draw; its default stroke width of zero draws hairline
        // lines.
        Paint paint = new Paint();
        paint.setColor(ResourceUtils.getColor(R.color.hole_text));
        paint.setAntiAlias(true);

        int startX = ScreenUtils.dip2px(context, 80);
        int topY = ScreenUtils.dip2px(context, 120);
        int bottomY = ScreenUtils.dip2px(context, 280);
        int bendX = ScreenUtils.dip2px(context, 520);
        int endX = ScreenUtils.dip2px(context, 840);

        canvas.drawLine(startX, topY, bendX, topY, paint);
        canvas.drawLine(bendX, topY, endX, bottomY, paint);
    }
}
