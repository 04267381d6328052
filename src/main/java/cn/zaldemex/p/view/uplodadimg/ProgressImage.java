package cn.zaldemex.p.view.uplodadimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class ProgressImage extends SimpleDraweeView {
    private double progress=0;
    private Paint mPaint;
    private Rect mRect;
    public ProgressImage(Context context) {
        this(context,null);
    }

    public ProgressImage(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ProgressImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint=new Paint();
        mPaint.setColor(Color.parseColor("#8f000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shade runs from getHeight()*progress down to getHeight(). With a height of 200 and
        // progress 0.25 it covers y 50 to 200. Progress 0 shades everything, and progress 1 gives
        // a zero-height rect.
        mRect=new Rect(0,(int) (getHeight()*progress),getWidth(),getHeight());
        canvas.drawRect(mRect,mPaint);
    }
    /**
     * postInvalidate() lets this be called off the UI thread.
     */
    public void setProgress(double progress) {
        this.progress=progress;
        postInvalidate();
    }
}
