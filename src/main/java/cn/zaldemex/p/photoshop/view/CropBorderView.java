/*
 * Shows a crop frame over the view that the user can move and resize: a rectangle with a
 * rule-of-thirds grid, a border, a translucent mask over everything outside it, and bitmap handles
 * at its corners and edge midpoints. On the first draw, onDraw creates the rectangle, centred and
 * sized from the crop size and CropConfig. Every draw then paints the frame again and rebuilds the
 * eight touch areas. onTouchEvent picks a drag mode on ACTION_DOWN from those areas and shifts the
 * dragged edges by the finger delta on each ACTION_MOVE. It then calls clampRect to enforce the
 * minimum size and the crop bounds, and invalidates. setCropWidth and setCropHeight must run
 * before the first draw to size the initial frame.
 */
package cn.zaldemex.p.photoshop.view;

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

/**
 * The crop bounds are a cropWidth by cropHeight area centred in the view and cut to the view's
 * edges. The frame is created and clamped inside that area, and getCilpRectF hands it out in view
 * coordinates.
 */
public class CropBorderView extends View {

    /**
     * Also colours the grid lines, since the border and the grid are both drawn with borderPaint.
     */
    private int borderColor = Color.parseColor("#FFFFFF");              //边框颜色

    /**
     * The alpha byte 0x50 keeps the mask partly see-through, so the content outside the frame
     * stays visible but darkened.
     */
    private int maskColor = Color.parseColor("#50000000");              //阴影颜色

    private float borderWidth = 2;                                    //边框宽度

    private float gridLineWidth = 1;                                  //网格线宽度

    /**
     * Shared by drawGridLines and drawBorderAndMask, so each of them sets its own stroke width
     * before drawing instead of relying on the value left by the other.
     */
    private Paint borderPaint;                                          //边框及网格线画笔

    private Paint maskPaint;                                            //阴影画笔

    /**
     * Stays null until the first onDraw. onTouchEvent ignores input while it is null, and
     * getCilpRectF returns null until then.
     */
    private RectF cropRect;                                             //裁剪区域边框

    /**
     * The index order is fixed and onTouchEvent relies on it: 0 top-left, 1 bottom-right, 2
     * top-right, 3 bottom-left, 4 left, 5 top, 6 right, 7 bottom. drawHandles fills the array, so
     * it is empty until the first draw.
     */
    private Rect[] touchAreas = new Rect[8];                            //各手柄的触摸区域

    private Bitmap bitmap;                                                   // 左上角

    private Bitmap cornerTopRight;                                       // 右上角
    private Bitmap cornerBottomLeft;                                     // 左下角
    private Bitmap cornerBottomRight;                                    // 右下角

    /**
     * Besides placing the right-hand corner bitmaps, this is the margin that ACTION_MOVE keeps
     * between the frame and the view border on both axes.
     */
    private int cornerWidth;                                            // 裁剪角宽度
    /**
     * Taken from the bottom-left bitmap. It also sets the size and placement of all four edge
     * handles and of their touch areas.
     */
    private int cornerHeight;

    /**
     * Cached from the first draw and only set while still 0. The mask and the ACTION_MOVE limits
     * use these cached values, whereas clampRect reads getWidth() and getHeight() directly.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Size of the centred area the frame may occupy. The initial frame and every clamp are
     * measured from these values.
     */
    private int cropWidth = 0;                                           //裁剪框宽度
    private int cropHeight = 0;                                          //裁剪框高度

    //状态
    private static final int ACTION_TOP_LEFT = 1;                       //拖动左上角
    private static final int ACTION_BOTTOM_RIGHT = 2;                   //拖动右下角

    private static final int ACTION_MOVE = 3;                           //移动

    private static final int ACTION_TOP_RIGHT = 4;                      // 拖动右上角
    private static final int ACTION_BOTTOM_LEFT = 5;                    // 拖动左下角

    private static final int ACTION_LEFT = 6;                            // 拖动左侧
    private static final int ACTION_TOP = 7;                             // 拖动上侧
    private static final int ACTION_RIGHT = 8;                           // 拖动右侧
    private static final int ACTION_BOTTOM = 9;                          // 拖动下侧

    /**
     * -1 means no drag. ACTION_DOWN sets a mode from the ACTION_ constants, and ACTION_UP or
     * ACTION_CANCEL reset it to -1.
     */
    private int action = -1;

    /**
     * Updated after every ACTION_MOVE, so each offset is the delta since the previous event rather
     * than since the finger went down.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Frame size saved when a touch lands inside the frame. clampRect restores this size when a
     * moved frame hits a bound, so moving never resizes it.
     */
    private float startWidth;
    private float startHeight;

    /**
     * Supplies defaultCropSize, touchRadius, minCropWidth and minCropHeight to the drawing, touch
     * and clamping code.
     */
    private CropConfig config;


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

    private void initView() {
        //边框画笔
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        //阴影画笔
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(maskColor);
        maskPaint.setStyle(Paint.Style.FILL);

        // The four corner bitmaps are decoded once here, while the edge bitmaps are decoded in
        // drawHandles on every draw.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_point_top);
        cornerTopRight = BitmapFactory.decodeResource(getResources(), R.drawable.crop_point_top_right);
        cornerBottomLeft = BitmapFactory.decodeResource(getResources(), R.drawable.crop_point_bottom_left);
        cornerBottomRight = BitmapFactory.decodeResource(getResources(), R.drawable.crop_point_bottom_right);

        cornerWidth = bitmap.getWidth();
        cornerHeight = cornerBottomLeft.getHeight();

        config = new CropConfig();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        
        // The rect is built lazily on the first draw because getWidth() and getHeight() are still
        // 0 before layout. The crop size must be set before this first draw; afterwards it only
        // bounds dragging in clampRect. If the crop width equals defaultCropSize exactly, no
        // earlier branch matches and the full crop size is used.
        if (cropRect == null) {
            // Example with defaultCropSize 600 and view width 1080: a crop size of 800 by 1200
            // exceeds 600 on both axes and gives a centred 600-square frame. A crop size of 400 by
            // 1200 takes the second branch and gives a frame 400 wide and 600 tall, starting at x
            // = (1080 - 400) / 2 = 340.
            if (getCropHeight() > config.defaultCropSize && getCropWidth() > config.defaultCropSize) {
                cropRect = new RectF(
                        (getWidth() - config.defaultCropSize) / 2,
                        (getHeight() - config.defaultCropSize) / 2,
                        (getWidth() + config.defaultCropSize) / 2,
                        (getHeight() + config.defaultCropSize) / 2
                );
            } else if (getCropHeight() > config.defaultCropSize && getCropWidth() < config.defaultCropSize) {
                cropRect = new RectF(
                        (getWidth() - getCropWidth()) / 2,
                        (getHeight() - config.defaultCropSize) / 2,
                        (getWidth() + getCropWidth()) / 2,
                        (getHeight() + config.defaultCropSize) / 2
                );
            } else if (getCropWidth() > config.defaultCropSize && getCropHeight() < config.defaultCropSize) {
                cropRect = new RectF(
                        (getWidth() - config.defaultCropSize) / 2,
                        (getHeight() - getCropHeight()) / 2,
                        (getWidth() + config.defaultCropSize) / 2,
                        (getHeight() + getCropHeight()) / 2
                );
            } else {
                cropRect = new RectF(
                        (getWidth() - getCropWidth()) / 2,
                        (getHeight() - getCropHeight()) / 2,
                        (getWidth() + getCropWidth()) / 2,
                        (getHeight() + getCropHeight()) / 2
                );
            }
        }

        // The first draw runs after layout, so these cached sizes are the laid-out view size.
        if (width == 0) {
            width = getWidth();
        }

        if (height == 0) {
            height = getHeight();
        }

        canvas.save();

        // The grid is drawn first, the border is drawn over the grid's ends, the mask is drawn
        // outside the frame, and the handles go on top of everything.
        drawGridLines(canvas);
        drawBorderAndMask(canvas);
        drawHandles(canvas);

        canvas.restore();
        super.onDraw(canvas);

    }

    /**
     * Draws the corner and edge handle bitmaps at the current frame. It then rebuilds touchAreas
     * from the same frame, so the next ACTION_DOWN tests against where the handles were last
     * drawn.
     */
    private void drawHandles(Canvas canvas) {
        Bitmap lineLeft, lineTop, lineRight, lineBottom;
        // These four edge bitmaps are decoded from resources on every call, which means on every
        // draw.
        lineLeft = BitmapFactory.decodeResource(getResources(), R.drawable.crop_line_left);
        lineTop = BitmapFactory.decodeResource(getResources(), R.drawable.crop_line_top);
        lineRight = BitmapFactory.decodeResource(getResources(), R.drawable.crop_line_right);
        lineBottom = BitmapFactory.decodeResource(getResources(), R.drawable.crop_line_bottom);

        //绘制图标（手柄）
        canvas.drawBitmap(bitmap, cropRect.left, cropRect.top, null);                 //左上角
        // Each corner bitmap sits inside the frame: the right-hand ones are shifted left by
        // cornerWidth and the bottom ones up by cornerHeight, so their outer edges meet the
        // frame's corners.
        canvas.drawBitmap(cornerTopRight, cropRect.right - cornerWidth, cropRect.top, null);     // 右上角
        canvas.drawBitmap(cornerBottomLeft, cropRect.left, cropRect.bottom - cornerHeight, null);       // 左下角
        canvas.drawBitmap(cornerBottomRight, cropRect.right - cornerWidth, cropRect.bottom - cornerHeight, null);  // 右下

        // Subtracting cornerHeight before halving centres a handle of that size on the edge's
        // midpoint. For example, with top 100, bottom 500 and cornerHeight 40, the handle's top is
        // (100 + 500 - 40) / 2 = 280, spanning 280 to 320 around the midpoint 300.
        canvas.drawBitmap(lineLeft, cropRect.left, (cropRect.top + cropRect.bottom - cornerHeight) / 2, null);  // 左边
        canvas.drawBitmap(lineTop, (cropRect.left + cropRect.right - cornerHeight) / 2, cropRect.top, null);  // 上边
        canvas.drawBitmap(lineRight, cropRect.right - cornerHeight, (cropRect.top + cropRect.bottom - cornerHeight) / 2, null);   // 右边
        canvas.drawBitmap(lineBottom, (cropRect.left + cropRect.right - cornerHeight) / 2, cropRect.bottom - cornerHeight, null); // 下边

        // 存储手柄的Rect
        Rect r = new Rect((int) cropRect.left - config.touchRadius, (int) cropRect.top - config.touchRadius,
                (int) cropRect.left + config.touchRadius, (int) cropRect.top + config.touchRadius);     //以左上角点为圆心的矩形
        // Corner areas are squares with sides of twice touchRadius, centred on the corner point.
        // With touchRadius 30 and a top-left corner at (200, 300), the area spans x 170 to 230 and
        // y 270 to 330.
        touchAreas[0] = r;      // 左上角
        r = new Rect((int) cropRect.right - config.touchRadius, (int) cropRect.bottom - config.touchRadius,
                (int) cropRect.right + config.touchRadius, (int) cropRect.bottom + config.touchRadius);     //以右下角点为圆心的矩形
        touchAreas[1] = r;      // 右下角
        r = new Rect((int) cropRect.right - config.touchRadius, (int) cropRect.top - config.touchRadius,
                (int) cropRect.right + config.touchRadius, (int) cropRect.top + config.touchRadius);     //以右上角点为圆心的矩形
        touchAreas[2] = r;      // 右上角
        r = new Rect((int) cropRect.left - config.touchRadius, (int) cropRect.bottom - config.touchRadius,
                (int) cropRect.left + config.touchRadius, (int) cropRect.bottom + config.touchRadius);     //以左下角点为圆心的矩形
        touchAreas[3] = r;      // 左下角
        // Edge areas reach cornerHeight to each side of the edge and are cornerHeight long along
        // it, centred on the midpoint. The int cast applies to the sum before the integer division
        // by 2.
        r = new Rect((int) cropRect.left - cornerHeight, (int) (cropRect.top + cropRect.bottom - cornerHeight) / 2,
                (int) cropRect.left + cornerHeight, (int) (cropRect.top + cropRect.bottom + cornerHeight) / 2);     //以左边中点为圆心的矩形
        touchAreas[4] = r;      // 左边
        r = new Rect((int) (cropRect.left + cropRect.right - cornerHeight) / 2, (int) cropRect.top - cornerHeight,
                (int) (cropRect.left + cropRect.right + cornerHeight) / 2, (int) cropRect.top + cornerHeight);     //以上边中点为圆心的矩形
        touchAreas[5] = r;      // 上边
        r = new Rect((int) cropRect.right - cornerHeight, (int) (cropRect.top + cropRect.bottom - cornerHeight) / 2,
                (int) cropRect.right + cornerHeight, (int) (cropRect.top + cropRect.bottom + cornerHeight) / 2);     //以右边中点为圆心的矩形
        touchAreas[6] = r;      // 右边
        r = new Rect((int) (cropRect.left + cropRect.right - cornerHeight) / 2, (int) cropRect.bottom - cornerHeight,
                (int) (cropRect.left + cropRect.right + cornerHeight) / 2, (int) cropRect.bottom + cornerHeight);     //以下边中点为圆心的矩形
        touchAreas[7] = r;      // 下边

    }

    /**
     * 绘制网格线
     *
     * @param canvas 画布
     */
    private void drawGridLines(Canvas canvas) {

        //设置网格线宽度并绘制
        borderPaint.setStrokeWidth(gridLineWidth);
        // Two horizontal and two vertical lines split the frame into thirds. For a frame 300 tall
        // starting at top 100, the lines fall at y 200 and y 300.
        float y = cropRect.top + cropRect.height() / 3;
        canvas.drawLine(cropRect.left, y, cropRect.right, y, borderPaint);
        y = cropRect.top + cropRect.height() * 2 / 3;
        canvas.drawLine(cropRect.left, y, cropRect.right, y, borderPaint);
        float x = cropRect.left + cropRect.width() / 3;
        canvas.drawLine(x, cropRect.top, x, cropRect.bottom, borderPaint);
        x = cropRect.left + cropRect.width() * 2 / 3;
        canvas.drawLine(x, cropRect.top, x, cropRect.bottom, borderPaint);

    }

    /**
     * 绘制边框以及阴影
     *
     * @param canvas 画布
     */
    private void drawBorderAndMask(Canvas canvas) {

        //设置边框宽度并绘制
        borderPaint.setStrokeWidth(borderWidth);
        // The border stroke is centred on the frame's edges, so half of its width falls over the
        // mask.
        canvas.drawRect(cropRect, borderPaint);

        //绘制阴影（在裁剪区域周边绘制，形成遮罩）
        canvas.drawRect(0, 0, cropRect.left, height, maskPaint);        // 左侧
        // The left strip above and this right strip span the full cached height. The top and
        // bottom strips only cover the span between left and right, so no area is painted twice
        // and darkened more than the rest.
        canvas.drawRect(cropRect.right, 0, width, height, maskPaint);   // 右侧
        canvas.drawRect(cropRect.left, 0, cropRect.right, cropRect.top, maskPaint);     // 上侧
        canvas.drawRect(cropRect.left, cropRect.bottom, cropRect.right, height, maskPaint);     // 下侧

    }

    /**
     * Always returns true, so this view consumes every touch event, even before the frame exists.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropRect != null) {
            switch (event.getAction()) {
                //按下屏幕
                case MotionEvent.ACTION_DOWN:
                    //判断当前触点在不在裁剪框范围内
                    if (cropRect.contains((int) event.getX(), (int) event.getY())) {
                        // The tests run in order and each hit overwrites action. A handle area
                        // therefore beats a plain move, and where areas overlap the later index
                        // wins, with the bottom edge tested last. A touch outside all of them
                        // leaves action unchanged, normally -1, and the following moves then only
                        // re-clamp.
                        action = ACTION_MOVE;
                        // Only a touch inside the frame records the size. The corner handles reach
                        // partly outside the frame, so a corner drag may keep the older values,
                        // which clampRect does not use for corner drags.
                        startWidth = cropRect.width();
                        startHeight = cropRect.height();
                    }

                    //判断当前触点在不在左上角
                    if (touchAreas[0].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_TOP_LEFT;
                    }

                    //判断当前触点在不在右下角
                    if (touchAreas[1].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_BOTTOM_RIGHT;
                    }

                    // 右上角
                    if (touchAreas[2].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_TOP_RIGHT;
                    }

                    // 左下角
                    if (touchAreas[3].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_BOTTOM_LEFT;
                    }

                    // 左边
                    if (touchAreas[4].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_LEFT;
                    }

                    // 上边
                    if (touchAreas[5].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_TOP;
                    }

                    // 右边
                    if (touchAreas[6].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_RIGHT;
                    }

                    // 下边
                    if (touchAreas[7].contains((int) event.getX(), (int) event.getY())) {
                        action = ACTION_BOTTOM;
                    }

                    //记录当前触点的Y，X坐标
                    lastTouchY = event.getY();
                    // The starting point for the first ACTION_MOVE delta.
                    lastTouchX = event.getX();
                    break;
                //抬起
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Resetting here makes later moves with no matching handle do nothing to the
                    // frame.
                    action = -1;
                    break;
                //移动改变
                case MotionEvent.ACTION_MOVE:
                    //计算偏移量
                    float offsetY = lastTouchY - event.getY();
                    // Each offset is the previous position minus the current one, so subtracting
                    // it from an edge adds the finger's motion. Moving from x 100 to x 110 gives
                    // offsetX -10, and left - (-10) moves the edge 10 px right.
                    float offsetX = lastTouchX - event.getX();

                    // 判断触点为哪一个点
                    switch (action) {
                        // 左上角
                        case ACTION_TOP_LEFT:
                            //根据偏移量调整裁剪框的大小
                            cropRect.top = cropRect.top - offsetY;
                            cropRect.left = cropRect.left - offsetX;
                            break;
                        // 右下角
                        case ACTION_BOTTOM_RIGHT:
                            cropRect.bottom = cropRect.bottom - offsetY;
                            cropRect.right = cropRect.right - offsetX;
                            break;
                        // 右上角
                        case ACTION_TOP_RIGHT:
                            cropRect.top = cropRect.top - offsetY;
                            cropRect.right = cropRect.right - offsetX;
                            break;
                        // 左下角
                        case ACTION_BOTTOM_LEFT:
                            cropRect.bottom = cropRect.bottom - offsetY;
                            cropRect.left = cropRect.left - offsetX;
                            break;
                        // 左边
                        case ACTION_LEFT:
                            cropRect.left = cropRect.left - offsetX;
                            break;
                        // 上边
                        case ACTION_TOP:
                            cropRect.top = cropRect.top - offsetY;
                            break;
                        // 右边
                        case ACTION_RIGHT:
                            cropRect.right = cropRect.right - offsetX;
                            break;
                        // 下边
                        case ACTION_BOTTOM:
                            cropRect.bottom = cropRect.bottom - offsetY;
                            break;
                        //移动
                        case ACTION_MOVE:
                            // Both edges of an axis move together, and only while the edge they
                            // move towards stays more than cornerWidth away from the view border.
                            // clampRect then restores the saved size.
                            if (offsetY > 0 ? cropRect.top - offsetY > cornerWidth : cropRect.bottom - offsetY < height - cornerWidth) {
                                cropRect.bottom -= offsetY;
                                cropRect.top -= offsetY;
                            }
                            if (offsetX > 0 ? cropRect.left - offsetX > cornerWidth : cropRect.right - offsetX < width - cornerWidth) {
                                cropRect.right -= offsetX;
                                cropRect.left -= offsetX;
                            }
                            break;
                    }

                    // Runs after every move, even when action is -1 and nothing was changed.
                    clampRect();

                    //更新
                    lastTouchY = event.getY();
                    lastTouchX = event.getX();
                    // The redraw also rebuilds touchAreas around the updated frame.
                    invalidate();
                    break;
            }
        }
        // Returning true keeps the following ACTION_MOVE and ACTION_UP events coming to this view.
        return true;
    }

    /**
     * 裁剪区域（确保裁剪区域不会过大或者过小）
     */
    private void clampRect() {

        // 最小高度
        if (cropRect.bottom - cropRect.top < config.minCropHeight) {
            // Only the edge being dragged is pushed back, and the opposite edge stays put. For
            // example, with bottom 500 and minCropHeight 100, dragging the top to 450 resets it to
            // 400. Moves and left or right drags do not change the height, so they fall to the
            // default branch.
            switch (action) {
                case ACTION_TOP_LEFT:
                case ACTION_TOP:
                    cropRect.top = cropRect.bottom - config.minCropHeight;
                    break;
                case ACTION_BOTTOM_RIGHT:
                case ACTION_BOTTOM:
                    cropRect.bottom = cropRect.top + config.minCropHeight;
                    break;
                case ACTION_TOP_RIGHT:
                    cropRect.top = cropRect.bottom - config.minCropHeight;
                    break;
                case ACTION_BOTTOM_LEFT:
                    cropRect.bottom = cropRect.top + config.minCropHeight;
                    break;
                default:
                    break;
            }
        }

        //最小宽度
        if (cropRect.right - cropRect.left < config.minCropWidth) {
            // Same rule as for height. With right 600 and minCropWidth 120, a left edge dragged to
            // 520 resets to 480.
            switch (action) {
                case ACTION_TOP_LEFT:
                case ACTION_LEFT:
                    cropRect.left = cropRect.right - config.minCropWidth;
                    break;
                case ACTION_BOTTOM_RIGHT:
                case ACTION_RIGHT:
                    cropRect.right = cropRect.left + config.minCropWidth;
                    break;
                case ACTION_TOP_RIGHT:
                    cropRect.right = cropRect.left + config.minCropWidth;
                    break;
                case ACTION_BOTTOM_LEFT:
                    cropRect.left = cropRect.right - config.minCropWidth;
                    break;
                default:
                    break;
            }
        }

        // 上边
        int topClamp = Math.max((getHeight() - getCropHeight()) / 2, 0);
        // Example: a view 1000 tall with cropHeight 600 gives topClamp = (1000 - 600) / 2 = 200.
        // If cropHeight is larger than the view, the max with 0 holds the bound at the view's top
        // edge.
        if (cropRect.top < topClamp) {
            cropRect.top = topClamp;
            // For a move, the opposite edge is placed from the saved height, so the frame slides
            // to the bound without shrinking.
            if (action == ACTION_MOVE) {
                // 底边跟着上边指定距离
                cropRect.bottom = cropRect.top + startHeight;
            }
        }

        //下边
        int bottomClamp = Math.min((getHeight() + getCropHeight()) / 2, getHeight());
        // With the same numbers, bottomClamp = (1000 + 600) / 2 = 800, and the min with
        // getHeight() stops the bound from passing the view's bottom.
        if (cropRect.bottom > bottomClamp) {
            cropRect.bottom = bottomClamp;
            if (action == ACTION_MOVE) {
                // 顶边跟着底边指定距离
                cropRect.top = cropRect.bottom - startHeight;
            }
        }

        //左边
        int leftClamp = Math.max((getWidth() - getCropWidth()) / 2, 0);
        // Horizontal counterpart: a view 1080 wide with cropWidth 800 gives leftClamp = 140.
        if (cropRect.left < leftClamp) {
            cropRect.left = leftClamp;
            if (action == ACTION_MOVE) {
                // 右边跟着左边指定距离
                cropRect.right = cropRect.left + startWidth;
            }
        }

        //右边
        int rightClamp = Math.min((getWidth() + getCropWidth()) / 2,getWidth());
        // With those numbers, rightClamp = 940. For a move, the left edge is then placed from
        // startWidth.
        if (cropRect.right > rightClamp) {
            cropRect.right = rightClamp;
            if (action == ACTION_MOVE) {
                // 左边跟着右边指定距离
                cropRect.left = cropRect.right - startWidth;
            }
        }

    }

    /**
     * Returns the field itself, the same object this view keeps changing while the user drags, and
     * null before the first draw.
     */
    public RectF getCilpRectF() {
        return cropRect;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    /**
     * Does not redraw. The value shapes the initial frame only if it is set before the first draw,
     * and after that it only changes the clamp bounds used on the next touch move.
     */
    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    /**
     * Same as setCropWidth: it fixes the initial frame height only before the first draw, and
     * after that it moves the vertical clamp bounds.
     */
    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }
}
