/*
 * Draws an adjustable crop box over whatever lies beneath the view and lets the user reshape it by
 * touch. onDraw creates cropRect on the first draw from cropWidth and cropHeight, so setCropWidth
 * and setCropHeight must be called before then. Each draw paints a thirds grid, a dim mask outside
 * the box and the handle images, and rebuilds handleRects. On ACTION_DOWN, onTouchEvent uses those
 * rectangles to pick a gesture and then changes cropRect on each move. clampCropRect then enforces
 * CropOptions' minimum size and keeps the box inside a crop area centred in the view.
 */
package cn.zaldemex.p.view.ocrview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.zaldemex.p.R;

import cn.zaldemex.p.view.crop.CropOptions;

public class CropBorderView extends View {

    /**
     * Shared by the grid and the border; drawGrid and drawMask each set the stroke width before
     * use.
     */
    public Paint borderPaint;
    public int borderColor = Color.parseColor("#FFFFFF");
    public Paint maskPaint;
    public int maskColor = Color.parseColor("#50000000");
    public float borderWidth = 2f;
    public float gridLineWidth = 1f;
    public Bitmap bitmap;
    public RectF cropRect;
    /**
     * Touch areas rebuilt on every draw: 0 to 3 are the top-left, bottom-right, top-right and
     * bottom-left corners, 4 to 7 the left, top, right and bottom edge midpoints. They stay null
     * until the first draw, which also creates cropRect, so the cropRect null check in
     * onTouchEvent covers them.
     */
    public Rect[] handleRects = new Rect[8];
    /**
     * Last touch position, updated after every move, so dx and dy are measured from the previous
     * event rather than from ACTION_DOWN.
     */
    public float touchDownY;
    public float touchDownX;
    /**
     * Box size recorded when ACTION_DOWN lands inside the box; clampCropRect uses it so a moved
     * box does not shrink at a bound.
     */
    public float dragStartWidth;
    public float dragStartHeight;
    /**
     * Taken from the top-left image width and the bottom-left image height; pointHeight also sizes
     * the edge handles on both axes.
     */
    public int pointWidth;
    public int pointHeight;
    /**
     * View size captured on the first non-zero draw and not refreshed after that. drawMask and the
     * ACTION_MOVE limits use these values, while clampCropRect reads getWidth() and getHeight()
     * each time.
     */
    public int width = 0;
    public int height = 0;
    public static final int ACTION_TOP_LEFT_CORNER = 1;
    public static final int ACTION_BOTTOM_RIGHT_CORNER = 2;
    public static final int ACTION_MOVE = 3;
    public static final int ACTION_TOP_RIGHT_CORNER = 4;
    public static final int ACTION_BOTTOM_LEFT_CORNER = 5;
    public static final int ACTION_LEFT_EDGE = 6;
    public static final int ACTION_TOP_EDGE = 7;
    public static final int ACTION_RIGHT_EDGE = 8;
    public static final int ACTION_BOTTOM_EDGE = 9;
    /**
     * -1 means no gesture. It is set on ACTION_DOWN and reset on ACTION_UP or ACTION_CANCEL.
     */
    public int action = -1;
    /**
     * Supplies defaultCropSize, handleTouchRadius, minCropWidth and minCropHeight for drawing and
     * clamping.
     */
    public CropOptions options;
    public Bitmap topRightBitmap;
    public Bitmap bottomLeftBitmap;
    public Bitmap bottomRightBitmap;

    public CropBorderView(Context context) {
        super(context);
        initView();
    }

    public CropBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CropBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Decodes the four corner images once; drawCornerHandles draws them on every frame.
     */
    private void initView() {
        this.borderPaint = new Paint();
        this.borderPaint.setColor(borderColor);
        this.borderPaint.setStrokeWidth(borderWidth);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.maskPaint = new Paint();
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setColor(maskColor);
        this.maskPaint.setStyle(Paint.Style.FILL);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_point_top);
        topRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_point_top_right);
        bottomLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_point_bottom_left);
        bottomRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_point_bottom_right);
        pointWidth = bitmap.getWidth();
        pointHeight = bottomLeftBitmap.getHeight();
        options=new CropOptions();
    }

    /**裁剪后图片的宽（均指预览界面）**/
    public int cropWidth = 0;
    /**裁剪后图片的高（均指预览界面）**/
    public int cropHeight = 0;

    public RectF getCilpRectF() {
        return cropRect;
    }
    public int getCropHeight() {
        return cropHeight;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The box is built once. An axis uses defaultCropSize when its crop size is larger than it
        // and the other axis is strictly larger or smaller; otherwise the axis uses its full crop
        // size. If one side equals defaultCropSize, none of the first three tests match, so the
        // box takes the full crop size.
        if (cropRect == null) {
            if(getCropHeight()>options.defaultCropSize&&getCropWidth()>options.defaultCropSize){
                cropRect = new RectF((getWidth() - options.defaultCropSize) / 2, (getHeight() - options.defaultCropSize) / 2, (getWidth() + options.defaultCropSize) / 2, (getHeight() +options.defaultCropSize) / 2);
            }else if(getCropHeight()>options.defaultCropSize&&getCropWidth()<options.defaultCropSize){
                cropRect = new RectF((getWidth() - getCropWidth()) / 2, (getHeight() - options.defaultCropSize) / 2, (getWidth() + getCropWidth()) / 2, (getHeight() +options.defaultCropSize) / 2);
            }else if(getCropWidth()>options.defaultCropSize&&getCropHeight()<options.defaultCropSize){
                cropRect = new RectF((getWidth() - options.defaultCropSize) / 2, (getHeight() - getCropHeight()) / 2, (getWidth() + options.defaultCropSize) / 2, (getHeight() + getCropHeight()) / 2);
            }else {
                // Example: a 1080 by 1920 view with cropWidth 800 and cropHeight 1200 gives left
                // 140, top 360, right 940, bottom 1560, computed with integer division before
                // widening to float.
                cropRect = new RectF((getWidth() - getCropWidth()) / 2, (getHeight() - getCropHeight()) / 2, (getWidth() + getCropWidth()) / 2, (getHeight() + getCropHeight()) / 2);
            }

        }
        // The test is on 0, so a size read as zero is captured again on the next draw.
        if (width == 0) {
            width = getWidth();
        }
        if (height == 0) {
            height = getHeight();
        }
        // The mask leaves the box interior untouched, so the grid stays visible, and the handles
        // are drawn last on top of the border and mask.
        canvas.save();
        drawGrid(canvas);
        drawMask(canvas);
        drawCornerHandles(canvas);
        canvas.restore();
        super.onDraw(canvas);
    }

    private void drawCornerHandles(Canvas canvas) {
        final Bitmap leftLine = BitmapFactory.decodeResource(getResources(), R.drawable.crop_line_left);
        final Bitmap topLine = BitmapFactory.decodeResource(getResources(), R.drawable.crop_line_top);
        final Bitmap rightLine = BitmapFactory.decodeResource(getResources(), R.drawable.crop_line_right);
        final Bitmap bottomLine = BitmapFactory.decodeResource(getResources(), R.drawable.crop_line_bottom);

        canvas.drawBitmap(bitmap, cropRect.left, cropRect.top, null);
        canvas.drawBitmap(topRightBitmap, cropRect.right - pointWidth, cropRect.top, null);
        canvas.drawBitmap(bottomLeftBitmap, cropRect.left, cropRect.bottom - pointHeight, null);
        canvas.drawBitmap(bottomRightBitmap, cropRect.right - pointWidth, cropRect.bottom - pointHeight, null);

        // Edge images are centred on each side's midpoint, using pointHeight as their size on both
        // axes; with top 360, bottom 1560 and pointHeight 40, the left image starts at y 940.
        canvas.drawBitmap(leftLine, cropRect.left, (cropRect.top + cropRect.bottom - pointHeight) / 2, null);
        canvas.drawBitmap(topLine, (cropRect.left + cropRect.right - pointHeight) / 2, cropRect.top, null);
        canvas.drawBitmap(rightLine, cropRect.right - pointHeight, (cropRect.top + cropRect.bottom - pointHeight) / 2, null);
        canvas.drawBitmap(bottomLine, (cropRect.left + cropRect.right - pointHeight) / 2, cropRect.bottom - pointHeight, null);

        // Corner touch areas are squares of side 2 × handleTouchRadius centred on each corner, so
        // they reach outside the box.
        handleRects[0] = new Rect((int) cropRect.left - options.handleTouchRadius, (int) cropRect.top - options.handleTouchRadius,
                (int) cropRect.left + options.handleTouchRadius, (int) cropRect.top + options.handleTouchRadius);

        handleRects[1] = new Rect((int) cropRect.right - options.handleTouchRadius, (int) cropRect.bottom - options.handleTouchRadius,
                (int) cropRect.right + options.handleTouchRadius, (int) cropRect.bottom + options.handleTouchRadius);

        handleRects[2] = new Rect((int) cropRect.right - options.handleTouchRadius, (int) cropRect.top - options.handleTouchRadius,
                (int) cropRect.right + options.handleTouchRadius, (int) cropRect.top + options.handleTouchRadius);

        handleRects[3] = new Rect((int) cropRect.left - options.handleTouchRadius, (int) cropRect.bottom - options.handleTouchRadius,
                (int) cropRect.left + options.handleTouchRadius, (int) cropRect.bottom + options.handleTouchRadius);

        // Edge touch areas are 2 × pointHeight across the edge and pointHeight along it. With left
        // 140, top 360, bottom 1560 and pointHeight 40, the left area spans x 100 to 180 and y 940
        // to 980. The int cast applies to the sum before the halving.
        handleRects[4] = new Rect((int) cropRect.left - pointHeight,
                (int) (cropRect.top + cropRect.bottom - pointHeight) / 2, (int) cropRect.left + pointHeight,
                (int) (cropRect.top + cropRect.bottom + pointHeight) / 2);

        handleRects[5] = new Rect((int) (cropRect.left + cropRect.right - pointHeight) / 2,
                (int) cropRect.top - pointHeight, (int) (cropRect.left + cropRect.right + pointHeight) / 2,
                (int) cropRect.top + pointHeight);

        handleRects[6] = new Rect((int) cropRect.right - pointHeight,
                (int) (cropRect.top + cropRect.bottom - pointHeight) / 2, (int) cropRect.right + pointHeight,
                (int) (cropRect.top + cropRect.bottom + pointHeight) / 2);

        handleRects[7] = new Rect((int) (cropRect.left + cropRect.right - pointHeight) / 2,
                (int) cropRect.bottom - pointHeight, (int) (cropRect.left + cropRect.right + pointHeight) / 2,
                (int) cropRect.bottom + pointHeight);
    }

    /**
     * Strokes the border, then fills four strips: left and right at full height, top and bottom
     * only between them. This way the translucent mask colour never overlaps itself and darkens
     * twice.
     */
    private void drawMask(Canvas canvas) {
        this.borderPaint.setStrokeWidth(borderWidth);
        canvas.drawRect(cropRect, borderPaint);
        canvas.drawRect(0, 0, cropRect.left, height, maskPaint);
        canvas.drawRect(cropRect.right, 0, width, height, maskPaint);
        canvas.drawRect(cropRect.left, 0, cropRect.right, cropRect.top, maskPaint);
        canvas.drawRect(cropRect.left, cropRect.bottom, cropRect.right, height, maskPaint);
    }

    private void drawGrid(Canvas canvas) {
        this.borderPaint.setStrokeWidth(gridLineWidth);
        canvas.drawLine(cropRect.left, cropRect.top + cropRect.height() / 3, cropRect.right,
                cropRect.top + cropRect.height() / 3, borderPaint);
        canvas.drawLine(cropRect.left, cropRect.top + cropRect.height() * 2 / 3, cropRect.right,
                cropRect.top + cropRect.height() * 2 / 3, borderPaint);
        canvas.drawLine(cropRect.left + cropRect.width() / 3, cropRect.top, cropRect.left + cropRect.width() / 3,
                cropRect.bottom, borderPaint);
        canvas.drawLine(cropRect.left + cropRect.width() * 2 / 3, cropRect.top,
                cropRect.left + cropRect.width() * 2 / 3, cropRect.bottom, borderPaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored until the first draw creates the box, but true is still returned so
        // the view keeps receiving the gesture's later events.
        if (cropRect != null) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Later tests override earlier ones. A press inside the box starts a move, but
                    // any handle hit wins over it, and an edge handle wins over a corner where
                    // their areas overlap. A press that hits nothing leaves action at -1 after a
                    // finished gesture.
                    if (cropRect.contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_MOVE;
                        dragStartWidth = cropRect.width();
                        dragStartHeight = cropRect.height();
                    }
                    if (handleRects[0].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_TOP_LEFT_CORNER;
                    }
                    if (handleRects[1].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_BOTTOM_RIGHT_CORNER;
                    }
                    if (handleRects[2].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_TOP_RIGHT_CORNER;
                    }
                    if (handleRects[3].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_BOTTOM_LEFT_CORNER;
                    }
                    if (handleRects[4].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_LEFT_EDGE;
                    }
                    if (handleRects[5].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_TOP_EDGE;
                    }
                    if (handleRects[6].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_RIGHT_EDGE;
                    }
                    if (handleRects[7].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_BOTTOM_EDGE;
                    }

                    touchDownY = event.getY();
                    touchDownX = event.getX();
                    break;

                case MotionEvent.ACTION_MOVE:
                    {
                        // Deltas are the previous position minus the current one, so sides move by
                        // subtracting them. Dragging 10 px right gives dx = -10, and left -= dx
                        // moves the left side 10 px right.
                        float dy = touchDownY - event.getY();
                        float dx = touchDownX - event.getX();
                        switch (action) {
                            case ACTION_TOP_LEFT_CORNER:
                                cropRect.left -= dx;
                                cropRect.top -= dy;
                                break;
                            case ACTION_BOTTOM_RIGHT_CORNER:
                                cropRect.right -= dx;
                                cropRect.bottom -= dy;
                                break;
                            case ACTION_TOP_RIGHT_CORNER:
                                cropRect.top -= dy;
                                cropRect.right -= dx;
                                break;
                            case ACTION_BOTTOM_LEFT_CORNER:
                                cropRect.bottom -= dy;
                                cropRect.left -= dx;
                                break;
                            case ACTION_MOVE:
                                // Both sides of an axis move together, and only while the side
                                // they move towards stays more than pointWidth from the view's
                                // edge; pointWidth serves vertically too. clampCropRect restores
                                // the ACTION_DOWN size once the box reaches a bound.
                                if (dy > 0 ? cropRect.top - dy > pointWidth : cropRect.bottom - dy < height - pointWidth) {
                                    cropRect.bottom -= dy;
                                    cropRect.top -= dy;
                                }
                                if (dx > 0 ? cropRect.left - dx > pointWidth : cropRect.right - dx < width - pointWidth) {
                                    cropRect.right -= dx;
                                    cropRect.left -= dx;
                                }
                                break;
                            case ACTION_LEFT_EDGE:
                                cropRect.left -= dx;
                                break;
                            case ACTION_TOP_EDGE:
                                cropRect.top -= dy;
                                break;
                            case ACTION_RIGHT_EDGE:
                                cropRect.right -= dx;
                                break;
                            case ACTION_BOTTOM_EDGE:
                                cropRect.bottom -= dy;
                                break;
                            default:
                                break;
                        }
                        // Runs for every action, including -1, so the bounds also apply when
                        // nothing was dragged. invalidate then redraws with the clamped box and
                        // new touch areas.
                        clampCropRect();
                        touchDownY = event.getY();
                        touchDownX = event.getX();
                        invalidate();
                        break;
                    }
                // Ends the gesture so that further moves no longer reshape the box.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    action = -1;
                    break;
            }
        }
        return true;
    }

    // 限制裁剪框的最小尺寸，并保持在屏幕内的裁剪区域中
    private void clampCropRect() {
        // Only the side being dragged is pushed back to reach the minimum; for ACTION_MOVE, an
        // edge on the other axis or -1, the switch does nothing. If minCropHeight were 100 and a
        // bottom-edge drag left a height of 60, bottom would become top + 100.
        if (cropRect.bottom - cropRect.top < options.minCropHeight) {
            switch (action) {
                case ACTION_BOTTOM_EDGE:
                case ACTION_BOTTOM_LEFT_CORNER:
                case ACTION_BOTTOM_RIGHT_CORNER:
                    cropRect.bottom = cropRect.top + options.minCropHeight;
                    break;
                case ACTION_TOP_EDGE:
                case ACTION_TOP_LEFT_CORNER:
                case ACTION_TOP_RIGHT_CORNER:
                    cropRect.top = cropRect.bottom - options.minCropHeight;
                    break;
            }
        }
        // The same rule applies across: right-side gestures move the right side and left-side
        // gestures move the left side.
        if (cropRect.right - cropRect.left < options.minCropWidth) {
            switch (action) {
                case ACTION_RIGHT_EDGE:
                case ACTION_TOP_RIGHT_CORNER:
                case ACTION_BOTTOM_RIGHT_CORNER:
                    cropRect.right = cropRect.left + options.minCropWidth;
                    break;
                case ACTION_LEFT_EDGE:
                case ACTION_TOP_LEFT_CORNER:
                case ACTION_BOTTOM_LEFT_CORNER:
                    cropRect.left = cropRect.right - options.minCropWidth;
                    break;
            }
        }

        // The bounds centre an area of getCropWidth() by getCropHeight() on this view's size. With a
        // view height of 1920 and cropHeight 1200, top may not pass 360 and bottom may not pass
        // 1560. They apply after the minimum size, so at a bound the box can end up below it.
        final int topClamp = Math.max((getHeight() - getCropHeight()) / 2, 0);
        if (cropRect.top < topClamp) {
            cropRect.top = topClamp;
            // A moved box keeps its ACTION_DOWN height by shifting the opposite side, so it slides
            // against the bound; a resize only cuts the side that crossed.
            if (action == ACTION_MOVE) {
                cropRect.bottom = cropRect.top + dragStartHeight;
            }
        }
        // Math.min with getHeight() keeps this bound inside the view when cropHeight exceeds the
        // view height, as Math.max with 0 does for the top.
        final int bottomClamp = Math.min((getHeight() + getCropHeight()) / 2, getHeight());
        if (cropRect.bottom > bottomClamp) {
            cropRect.bottom = bottomClamp;
            if (action == ACTION_MOVE) {
                cropRect.top = cropRect.bottom - dragStartHeight;
            }
        }
        // Horizontal bounds work like the vertical ones; with a 1080-wide view and cropWidth 800,
        // left may not pass 140 and right may not pass 940.
        final int leftClamp = Math.max((getWidth() - getCropWidth()) / 2, 0);
        if (cropRect.left < leftClamp) {
            cropRect.left = leftClamp;
            if (action == ACTION_MOVE) {
                cropRect.right = cropRect.left + dragStartWidth;
            }
        }
        final int rightClamp = Math.min((getWidth() + getCropWidth()) / 2, getWidth());
        if (cropRect.right > rightClamp) {
            cropRect.right = rightClamp;
            if (action == ACTION_MOVE) {
                cropRect.left = cropRect.right - dragStartWidth;
            }
        }
    }
}
