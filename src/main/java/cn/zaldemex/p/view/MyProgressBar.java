/*
 * Draws a horizontal step indicator and lets the user drag along it. A 0–100 percent, derived from
 * a 1-based index, places the end of the gradient fill, the knob with the index inside it, the
 * label below the knob and the number bubble shown while touching. During a drag, onTouchEvent
 * turns x into a percent through positionFromX and passes it to setProgress, which never goes
 * beyond one step past currentNum. When the drag ends, setCurrentIndex snaps the fill to position
 * and the listener receives position - 1.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.app.utils.LogUtils;

//自定义进度条相关
public class MyProgressBar extends View {
    /**
     * Furthest index reached. setProgress caps a drag at this index's percent plus one step, and
     * the end number switches to the theme colour once this reaches maxNum.
     */
    private int currentNum = 0;              // 当前的进度
    /**
     * Last index. Percents divide by maxNum - 1, so with 10 indices each step is 100 / 9, about 11
     * percent.
     */
    private int maxNum = 10;                    // 默认最大
    private int startNum = 1;                       // 默认起点为1
    private int circleRadius;
    private int mRadius;               // 圆角半径
    private RectF backgroundRect;
    private RectF progressRect;
    private Paint progressPaint;
    private Paint trackPaint;
    private Paint textPaint;
    private Paint bitmapPaint;
    private Paint bubbleTextPaint;
    private Paint solidCirclePaint;
    private Paint strokePaint;
    /**
     * Shared x position of the fill end, knob, bubble and label. From index i it is (int)((i - 1)
     * / (maxNum - 1) * 100), so i = 4 of 10 gives 33.
     */
    private int percent;
    private OnBackQuestionListener backQuestionListener;
    /**
     * 1-based index printed in the knob and bubble and used to pick the label. It is set by
     * setCurrent and by drags.
     */
    private int position = 0;
    /**
     * Index when the drag started, then each index setProgress accepts; the half-step test
     * compares against it.
     */
    private int lastPosition = 0;
    private float floatPosition;
    /**
     * True while a drag stays in bounds. onDraw shows the bubble only then, and onTouchEvent
     * reports to the listener when it turns false.
     */
    private boolean touching = false;
    private int width;
    private int height;
    private int horizontalMargin;
    private Context context;
    private int barHeight;
    private int barTop;

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet atts) {
        this(context, atts, 0);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        trackPaint = new Paint();
        trackPaint.setColor(ContextCompat.getColor(context,R.color.color_band_list_default));
        trackPaint.setAntiAlias(true);
        backgroundRect = new RectF();

        // The gradient runs between fixed pixel points, so its colours do not follow the bar's
        // size; CLAMP keeps the end colours outside that span.
        LinearGradient linearGradient = new LinearGradient(100, 100, 500, 500, ContextCompat.getColor(context,R.color.skin_progress_start_color), ContextCompat.getColor(context,R.color.skin_progress_end_color), Shader.TileMode.CLAMP);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setShader(linearGradient);
        progressRect = new RectF();

        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context,R.color.color_theme));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(30);

        solidCirclePaint = new Paint();
        solidCirclePaint.setAntiAlias(true);
        solidCirclePaint.setColor(ContextCompat.getColor(context,R.color.skin_progress_soid_cirlce));
        solidCirclePaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(ContextCompat.getColor(context,R.color.skin_progress_stroke_cirlce));
        strokePaint.setStrokeWidth(4);
        strokePaint.setStyle(Paint.Style.STROKE);
        // A software layer is needed because the BlurMaskFilter that onDraw sets on strokePaint is
        // not rendered with hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, strokePaint);


        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        bubbleTextPaint = new Paint();
        bubbleTextPaint.setAntiAlias(true);
        bubbleTextPaint.setTextSize(dip2px(context, 18));
        bubbleTextPaint.setColor(ContextCompat.getColor(context,R.color.white));

        percent = (int) ((currentNum - 1) * 1.0f / (maxNum - 1) * 100);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w - getPaddingLeft() - getPaddingRight();
        height = h - getPaddingTop() - getPaddingBottom();
        barHeight = dip2px(context, 6);
        horizontalMargin = dip2px(context, 20);
        barTop = dip2px(context, 65);
        circleRadius = dip2px(context, 11);
        mRadius = barHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景
        backgroundRect.left = horizontalMargin;
        backgroundRect.top = barTop;
        backgroundRect.bottom = barTop + barHeight;
        backgroundRect.right = width - horizontalMargin;
        // 绘制进度
        progressRect.left = horizontalMargin;
        progressRect.top = barTop;
        progressRect.bottom = barTop + barHeight;
        if (maxNum == 0) {
            progressRect.right = 0;
        } else {
            // Right edge as a share of the inner span, in int math: width 1000, margin 60 and
            // percent 33 give 880 * 33 / 100 + 60 = 350. The knob, bubble and label use the same
            // x.
            progressRect.right = (width - horizontalMargin * 2) * percent / 100 + horizontalMargin;
        }
        // 绘制样式
        canvas.drawRoundRect(backgroundRect, mRadius, mRadius, trackPaint);
        canvas.drawRoundRect(progressRect, mRadius, mRadius, progressPaint);

        // 绘制头尾数字,这里是硬编码，需要考虑自适应
        textPaint.setTextSize(dip2px(context, 14));
        //   绘制起点数字
        Rect startBounds = new Rect();
        textPaint.getTextBounds(startNum + "", 0, (startNum + "").length(), startBounds);
        textPaint.setColor(ContextCompat.getColor(context,R.color.color_theme));
        // The baseline sits two and a half bar heights below the bar top, plus the text height, so
        // the numbers fall under the bar; the max number reuses this y.
        canvas.drawText(startNum + "", horizontalMargin, barTop + barHeight + barHeight + (barHeight / 2) + startBounds.height(), textPaint);
        //   绘制最大数字
        if (currentNum >= maxNum) {
            textPaint.setColor(ContextCompat.getColor(context,R.color.color_theme));
        } else {
            textPaint.setColor(ContextCompat.getColor(context,R.color.color_select_skin_tag_bg));
        }

        canvas.drawText(maxNum + "", width - horizontalMargin - textPaint.measureText(maxNum + ""), barTop + barHeight + barHeight + (barHeight / 2) + startBounds.height(), textPaint);
        // 绘制上方的小圆圈
        //1 实心
        canvas.drawCircle((width - horizontalMargin * 2) * percent / 100 + horizontalMargin, barTop + (barHeight / 2), circleRadius, solidCirclePaint);
        //2 描边
        strokePaint.setMaskFilter(new BlurMaskFilter(9, BlurMaskFilter.Blur.NORMAL));
        canvas.drawCircle((width - horizontalMargin * 2) * percent / 100 + horizontalMargin, barTop + (barHeight / 2), circleRadius, strokePaint);

        // 绘制气泡
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.progress_big_icon);
        // 交互手势
        if (touching) {
            bitmapPaint.setAlpha(255);
            canvas.drawBitmap(bitmap, (width - horizontalMargin * 2) * percent / 100 + horizontalMargin - bitmap.getWidth() / 2, barTop - (circleRadius - barHeight / 2) - dip2px(context, 2) - bitmap.getHeight(), bitmapPaint);
            bubbleTextPaint.setAlpha(255);
            String text = position + "";
            Rect textBounds = new Rect();
            bubbleTextPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Subtracting the midpoint of the text bounds centres the digits; the baseline sits
            // half the text height below the bubble's middle.
            canvas.drawText(text, (width - horizontalMargin * 2) * percent / 100 + horizontalMargin - (textBounds.left + textBounds.right) / 2, barTop - (circleRadius - barHeight / 2) - dip2px(context, 2) - bitmap.getHeight() / 2 + textBounds.height() / 2, bubbleTextPaint);
        } else {
            bitmapPaint.setAlpha(0);
            canvas.drawBitmap(bitmap, (width - horizontalMargin * 2) * percent / 100 + horizontalMargin - bitmap.getWidth() / 2, barTop - (circleRadius - barHeight / 2) - dip2px(context, 2) - bitmap.getHeight(), bitmapPaint);
            bubbleTextPaint.setAlpha(0);
            String text = position + "";
            Rect textBounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, (width - horizontalMargin * 2) * percent / 100 + horizontalMargin - (textBounds.left + textBounds.right) / 2, barTop - (circleRadius - barHeight / 2) - dip2px(context, 2) - bitmap.getHeight() / 2 + textBounds.height() / 2, bubbleTextPaint);
        }

        // 绘制小圆圈中的位置数字
        textPaint.setTextSize(dip2px(context, 14));
        textPaint.setColor(ContextCompat.getColor(context,R.color.white));
        String text = position + "";
        if (touching) {
            text = position + "";
        }
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Subtracting the bounds midpoints centres the digits on the knob. top is negative above
        // the baseline, so -(bottom + top) / 2 moves the baseline down onto the midline.
        canvas.drawText(text, (width - horizontalMargin * 2) * percent / 100 + horizontalMargin - (bounds.right + bounds.left) / 2, barTop + (barHeight / 2) - (bounds.bottom + bounds.top) / 2, textPaint);
        // 绘制小圆圈下面的标签
        String label = "";
        // Only indices 6, 10 and 15 get a label; any other position leaves it empty and nothing is
        // drawn.
        switch (position) {
            case 6:
                label = "非常好";
                break;
            case 10:
                label = "再接再励";
                break;
            case 15:
                label = "马上完成";
        }
        if (!TextUtils.isEmpty(label)) {
            Rect labelBounds = new Rect();
            textPaint.setTextSize(dip2px(context, 12));
            textPaint.setColor(ContextCompat.getColor(context,R.color.color_theme));
            textPaint.getTextBounds(label, 0, label.length(), labelBounds);
            canvas.drawText(label, (width - horizontalMargin * 2) * percent / 100 + horizontalMargin - (labelBounds.right + labelBounds.left) / 2, barTop + (barHeight / 2) + circleRadius + dip2px(context, 2) + labelBounds.height(), textPaint);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One step in percent, truncated: maxNum 10 gives (int)(100 / 9) = 11. It also widens the
        // right touch bound.
        int tempStep = (int) (100.0F / ((float) maxNum - 1));
        boolean wasTouching = touching;
        // 处理在边界的位置
        if (event.getX() < (float) horizontalMargin) {
            touching = false;
            invalidate();
        } else if (event.getX() > (float) (width - horizontalMargin + tempStep)) {
            touching = false;
            invalidate();
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastPosition = position;
                touching = true;
                invalidate();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touching = true;
                setProgress(positionFromX(event.getX()));
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touching = false;
                invalidate();
            }
        }
        // Runs after a drag ends (release, cancel or leaving bounds) and on a down outside the
        // bar. It snaps percent to position and reports the index zero-based.
        if (!touching && (wasTouching || event.getAction() == MotionEvent.ACTION_DOWN)) {
            setCurrentIndex(position);
            if (backQuestionListener != null) {
                backQuestionListener.onBackQuestion((position - 1));
            }
        }
        return true;
    }

    /**
     * Maps x between the margins to 0–100 using getWidth(), padding included: width 1000, margin
     * 60 and x 500 give 440 / 880 * 100 = 50.
     */
    private int positionFromX(float x) {
        return (int) ((x - horizontalMargin) / (getWidth() - horizontalMargin * 2) * 100.0F);
    }

    public void setProgress(int progress) {
        // Rejects a percent beyond currentNum's percent plus one step; with maxNum 10 and
        // currentNum 4 the limit is 33 + 11 = 44.
        if(progress<= (int)((currentNum -1)*1.0f/(maxNum - 1) * 100)+(int)(100.0F / ((float)maxNum - 1))){
            floatPosition = 1.0f * progress * (maxNum - 1) / 100 + 1;
            LogUtils.log("mpb", "nextPosition--" + lastPosition);
            LogUtils.log("mpb", "movePoisiton--" + position);
            LogUtils.log("mpb", "movePositionFloat--" + floatPosition);

            // Accepts a move of a whole index forward or more than half an index back. Example
            // with maxNum 10 and lastPosition 4: progress 22 gives floatPosition 2.98, 4 - 2.98 >
            // 0.5, so position becomes 22 * 9 / 100 + 1 = 2 in int math.
            if (lastPosition != floatPosition && (lastPosition - floatPosition > 0.5 || floatPosition - lastPosition >= 1)) {
                position = progress * (maxNum - 1) / 100 + 1;
                lastPosition = position;

                // The unsnapped drag percent is drawn until the drag ends, when setCurrentIndex
                // rounds it to position.
                percent = progress;
                invalidate();
            }
        }


    }

    /**
     * Rounds to the nearest pixel: 6dp at density 3.0 gives (int)(18.5) = 18.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 设置当前评价的问题
     *
     * @param index 从1开始
     */
    public void setCurrentIndex(int index) {
        percent = (int) ((index - 1) * 1.0f / (maxNum - 1) * 100);
        invalidate();
    }

    /**
     * 设置进度
     */
    public void setCurrent(int current) {
        // Sets both the reached index and the shown position, so a later drag starts from here.
        currentNum = current;
        position = current;
        percent = (int) ((currentNum - 1) * 1.0f / (maxNum - 1) * 100);
        LogUtils.log("mpb", "progress--" + percent);
        invalidate();
    }

    /**
     * 设置最终数字
     */
    public void setMaxNum(int num) {
        maxNum = num;
        percent = (int) ((currentNum - 1) * 1.0f / (maxNum - 1) * 100);
        invalidate();
    }

    /**
     * 回退操作
     */
    public interface OnBackQuestionListener {
        /**
         * Receives position - 1 from onTouchEvent, so the index is zero-based.
         */
        void onBackQuestion(int index);
    }

    public void setBackQuestionActoin(OnBackQuestionListener backQuestionListener) {
        this.backQuestionListener = backQuestionListener;
    }


}
