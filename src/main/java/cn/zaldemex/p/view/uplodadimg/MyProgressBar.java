/*
 * Draws a circular progress ring: a grey track, a white filled disc inside it, and a colored arc
 * that grows clockwise from the top, with the current value as text in the middle. Setting a value
 * clamps it and starts an animator that moves the arc's angle toward the value times the angle per
 * unit, and the shown value is derived back from that angle. onDraw ends by invalidating itself,
 * so the view keeps redrawing and picks up each animated angle; the update listener does not
 * request redraws itself.
 */
package cn.zaldemex.p.view.uplodadimg;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class MyProgressBar extends View {
    private Paint progressPaint;
    private Paint trackPaint;
    /**
     * Canvas angles run clockwise from three o'clock, so 270 starts the ring at twelve o'clock.
     * The sweep of 360 is the full circle that maps to maxValue.
     */
    private float startAngle = 270;
    private float sweepAngle = 360;
    private float currentAngle = 0;
    private float maxValue = 5000;
    private float currentValue = 0;
    private Paint textPaint;
    /**
     * Field initializers run after the View constructor, so getContext() is already available to
     * dp2px here.
     */
    private float trackStrokeWidth = dp2px(8);
    private float progressStrokeWidth = dp2px(8);
    private float anglePerValue;
    int width;
    private RectF outerRect;
    private RectF innerRect;
    private Paint innerArcPaint;
    private int animDuration = 500;
    private float animStartAngle;
    private ValueAnimator animator;
    private String trackColor = "#ebebeb";
    private String progressColor = "#22c283";
    private PaintFlagsDrawFilter drawFilter;
    public MyProgressBar(Context context) {
        super(context, null);
        applyAttributes(context, null);
        initView();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        applyAttributes(context, attrs);
        initView();
    }

    public MyProgressBar(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
        initView();
    }

    /**
     * The attributes are not read. The effect is to set anglePerValue to 360 / maxValue; every
     * constructor calls this.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        setCurrentValues(currentValue);
        setMaxValues(maxValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec,
                heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        outerRect = new RectF();
        // Insetting by half the stroke keeps the stroke inside the view: an 8 dp stroke at density
        // 2 is 16 px wide, so the oval starts 8 px in.
        outerRect.set(progressStrokeWidth / 2, progressStrokeWidth / 2,
                width - progressStrokeWidth / 2,
                MeasureSpec.getSize(heightMeasureSpec) - progressStrokeWidth / 2);//设置矩形
        innerRect = new RectF();
        innerRect.set(dp2px(8), dp2px(8),
                width - dp2px(8),
                MeasureSpec.getSize(heightMeasureSpec) - dp2px(8));//设置扇形
    }

    private void initView() {
        //背景圆环画笔
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackStrokeWidth);

        trackPaint.setColor(Color.parseColor(trackColor));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        // This paint keeps the default fill style, so the full-circle arc drawn with it paints a
        // solid white disc inside innerRect.
        innerArcPaint = new Paint();
        innerArcPaint.setAntiAlias(true);
        innerArcPaint.setColor(Color.WHITE);
        innerArcPaint.setStrokeCap(Paint.Cap.ROUND);

        //显示文字画笔
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|
                Paint.FILTER_BITMAP_FLAG);
    }

    public void setCurrentColor(String color){
        progressColor =color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The progress paint is rebuilt on each draw, so a color passed to setCurrentColor shows
        // on the next frame.
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);

        progressPaint.setColor(Color.parseColor(progressColor));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        canvas.drawColor(Color.parseColor("#00000000"));
        canvas.setDrawFilter(drawFilter);
        //画扇形
        canvas.drawArc(outerRect, startAngle, sweepAngle, false, trackPaint);
        //画扇形内白色背景
        canvas.drawArc(innerRect, startAngle, sweepAngle, false, innerArcPaint);
        //画扇形进度
        canvas.drawArc(outerRect, startAngle, currentAngle, false, progressPaint);
        textPaint.setColor(Color.parseColor(progressColor));
        textPaint.setTextSize(dp2px(20));
        float textHeight = textPaint.descent() + textPaint.ascent();
        // Ascent is negative, so this centers the glyphs vertically: a height of 200 with ascent
        // -20 and descent 5 gives a baseline at 107.5.
        float textBaseY = (getHeight() - textHeight) / 2.0f;
        //画文字
        canvas.drawText((int)currentValue + "%", getWidth() / 2.0f,
                textBaseY, textPaint);

        invalidate();
    }

    /**
     * 设置最大值，相应的每个值所占的角度也发生变化
     */
    public void setMaxValues(float max) {
        this.maxValue = max;
        // With the default max of 5000, each unit is 0.072 degrees. The arc already on screen
        // keeps its angle until the next value is set.
        anglePerValue = sweepAngle / max;
    }

    public void setCurrentValues(float current) {
        if (current > maxValue) {
            current = maxValue;
        }

        if (current < 0) {
            current = 0;
        }
        this.currentValue = current;
        // The animation starts from the angle currently shown, so a new value continues from
        // mid-animation rather than from zero. For example, with max 5000, a value of 2500
        // animates toward 180 degrees over 500 ms.
        animStartAngle = currentAngle;
        animateProgress(animStartAngle, current * anglePerValue,
                animDuration);
    }

    /**
     * 动画
     */
    private void animateProgress(float start, float cuurent, int length) {
        animator = ValueAnimator.ofFloat(start, cuurent);
        animator.setDuration(length);
        animator.setTarget(currentAngle);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngle = (float) animation.getAnimatedValue();
                currentValue = currentAngle / anglePerValue;
            }
        });
        animator.start();
    }


    private int dp2px(float dp) {
        final float scale = getContext().getResources()
                .getDisplayMetrics().density;
        // Rounds half away from zero: 8 dp at density 1.33 is 10.64, plus 0.5, truncated to 11 px.
        return (int) (dp * scale + (dp >= 0 ? 0.5f : -0.5f));
    }

    private int getScreenWidth(){
        WindowManager wm = (WindowManager)getContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
