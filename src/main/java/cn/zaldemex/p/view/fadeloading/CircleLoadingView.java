/*
 * A view that draws a loading animation through a CircleProgressController. The view owns the fill
 * paint and its color, measures itself to a 200dp default, and forwards onDraw to the controller's
 * draw. The controller's animators are created once, on the first layout. Attach, detach and
 * visibility changes then map to START, CANCEL and END through setAnimStatus. If the START from
 * onAttachedToWindow arrives before the first layout, no animators exist yet and setAnimStatus
 * ignores it.
 */
package cn.zaldemex.p.view.fadeloading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.zaldemex.p.R;

public class CircleLoadingView extends View {

    public static final int DEFAULT_SIZE = 200;
    BaseProgressController controller;
    Paint mPaint;
    int progressbarColor;
    private boolean viewHasLaidOut;

    public CircleLoadingView(Context context) {
        super(context);
        init(null, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // The color is read by index 0, the first attribute of the CircleLoadingView styleable,
        // and defaults to white.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleLoadingView);

        progressbarColor = typedArray.getColor(0, Color.WHITE);

        // The TypedArray is recycled right after the one read, because it must not be used once
        // recycled.
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setColor(progressbarColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        initController();
    }

    public void setProgressbarColor(int color) {
        progressbarColor = color;
        mPaint.setColor(progressbarColor);
        // Only a redraw is needed, since draw receives mPaint on every frame.
        invalidate();
    }

    private void initController() {
        controller = new CircleProgressController();
        controller.setView(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both axes use the same default, so an unconstrained view is square; at density 3 the
        // default is 600px.
        setMeasuredDimension(measureDimension(dipToPx(DEFAULT_SIZE), widthMeasureSpec),
                measureDimension(dipToPx(DEFAULT_SIZE), heightMeasureSpec));
    }

    private int measureDimension(int size, int measureSpec) {
        // UNSPECIFIED keeps the default. AT_MOST caps it, so a default of 600 with a limit of 400
        // gives 400.
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                size = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.AT_MOST:
                size = Math.min(size, MeasureSpec.getSize(measureSpec));
                break;
        }

        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawController(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The flag makes setupAnimations run on the first layout pass only, not on every relayout.
        if (!viewHasLaidOut) {
            viewHasLaidOut = true;
            startAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {

        // Animator state changes only on a real visibility change; VISIBLE starts the animators,
        // and GONE or INVISIBLE ends them.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == GONE || visibility == INVISIBLE) {
                controller.setAnimStatus(BaseProgressController.AnimStatus.END);
            } else {
                controller.setAnimStatus(BaseProgressController.AnimStatus.START);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the animators after detaching so they stop driving redraws of a view that is off
        // screen.
        controller.setAnimStatus(BaseProgressController.AnimStatus.CANCEL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        controller.setAnimStatus(BaseProgressController.AnimStatus.START);
    }

    private void drawController(Canvas canvas) {
        controller.draw(canvas, mPaint);
    }


    private void startAnimation() {
        controller.setupAnimations();
    }

    private int dipToPx(int dipValue) {
        // The cast truncates: density 2.625 with 200dp gives 525px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (scale * dipValue);
    }
}
