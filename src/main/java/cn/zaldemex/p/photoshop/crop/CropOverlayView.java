/*
 * Draws and edits a crop box over the image area given by bitmapRect. The box's four sides are
 * kept in the Edge constants, not in fields of this view. resetCropWindow sets them, onTouchEvent
 * changes them through move or drag, and onDraw reads them on each frame. Nothing is drawn and no
 * touch is taken until setBitmapRect supplies a non-empty rect. Set the ratio options before that
 * call so the first reset uses them.
 */
package cn.zaldemex.p.photoshop.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 图片上的裁剪框：框外变暗，画边框、九宫格辅助线和四角图标；拖动四角或四边改变大小，拖动框内移动，
 * 不超出图片范围；固定比例时按 aspectRatioX:aspectRatioY 保持宽高比。框的位置保存在 Edge 中。
 */
public class CropOverlayView extends View {

    /** 辅助线：0 不显示，1 拖动时显示，2 一直显示 */
    private static final int GUIDELINES_ON_TOUCH = 1;
    private static final int GUIDELINES_ON = 2;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint surroundPaint = new Paint();
    /**
     * 24 dp in pixels, e.g. 72 px at density 3; a press this close to a side grabs it.
     */
    private final float touchRadius;
    /**
     * 40 dp in pixels; drag keeps each side at least this far from its opposite. resetCropWindow
     * does not apply it, so a box over a very small image can start smaller.
     */
    private final float minSize;

    /**
     * Starts empty, so a reset before a real rect arrives leaves the view uninitialized.
     */
    private Rect bitmapRect = new Rect();
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Starts at 1, so lines show only during a gesture. onDraw tests only 1 and 2, so any other
     * value hides them.
     */
    private int guidelines = GUIDELINES_ON_TOUCH;
    private boolean fixAspectRatio;
    /**
     * Both ratio parts are floored at 1 by the setters, so dividing by aspectRatioY never divides
     * by zero.
     */
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private Bitmap cornerBitmap;
    /**
     * Set only by a successful resetCropWindow; while false, onDraw and onTouchEvent return at
     * once.
     */
    private boolean initialized;

    /** 正在拖动的边（角为两条边），都为空而 moving 为真时整体移动 */
    private Edge dragX;
    private Edge dragY;
    private boolean moving;
    /**
     * Pointer position from the previous event; move uses the difference from it.
     */
    private float lastX;
    private float lastY;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 40 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        // Semi-transparent white guidelines (alpha 0xAA of 0xFF).
        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(density);
        // Semi-transparent black (alpha 0xB0) dims the image outside the box.
        surroundPaint.setColor(0xB0000000);
    }

    /**
     * Stores options without a reset or redraw, so the current box keeps its shape until the next
     * reset.
     */
    public void setInitialAttributeValues(int guidelines, boolean fixAspectRatio, int aspectRatioX, int aspectRatioY) {
        this.guidelines = guidelines;
        this.fixAspectRatio = fixAspectRatio;
        this.aspectRatioX = Math.max(1, aspectRatioX);
        this.aspectRatioY = Math.max(1, aspectRatioY);
    }

    /**
     * Only the first non-empty rect positions the box. Later rects change the bounds used by
     * drawing and clamping but leave the box where it is; call resetCropWindow to refit it.
     */
    public void setBitmapRect(Rect bitmapRect) {
        this.bitmapRect = bitmapRect;
        if (!initialized) {
            resetCropWindow();
        }
    }

    public void setBitmapSize(int width, int height) {
        bitmapWidth = width;
        bitmapHeight = height;
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        // Turning the ratio on or off re-centres the box either way.
        resetCropWindow();
    }

    public void setAspectRatioX(int aspectRatioX) {
        this.aspectRatioX = Math.max(1, aspectRatioX);
        // A ratio change refits the box only while the ratio is fixed.
        if (fixAspectRatio) {
            resetCropWindow();
        }
    }

    public void setAspectRatioY(int aspectRatioY) {
        this.aspectRatioY = Math.max(1, aspectRatioY);
        if (fixAspectRatio) {
            resetCropWindow();
        }
    }

    public void setCropOverlayCornerBitmap(Bitmap bitmap) {
        cornerBitmap = bitmap;
        invalidate();
    }

    /**
     * 裁剪框回到整张图片；固定比例时为图片中居中的最大的该比例矩形
     */
    public void resetCropWindow() {
        // A null or empty rect turns drawing and touch off until a later reset succeeds.
        if (bitmapRect == null || bitmapRect.isEmpty()) {
            initialized = false;
            return;
        }
        float width = bitmapRect.width();
        float height = bitmapRect.height();
        if (fixAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            // Example: a 1000x500 area with ratio 4:3 (1.33) is wider than the ratio, so width
            // becomes 500 × 1.33 ≈ 667 and height stays 500, centred.
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        float left = bitmapRect.exactCenterX() - width / 2;
        float top = bitmapRect.exactCenterY() - height / 2;
        // This is the only place the four sides are set together from scratch.
        Edge.LEFT.setCoordinate(left);
        Edge.TOP.setCoordinate(top);
        Edge.RIGHT.setCoordinate(left + width);
        Edge.BOTTOM.setCoordinate(top + height);
        initialized = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            return;
        }
        float l = Edge.LEFT.getCoordinate();
        float t = Edge.TOP.getCoordinate();
        float r = Edge.RIGHT.getCoordinate();
        float b = Edge.BOTTOM.getCoordinate();
        // 框外变暗
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, t, surroundPaint);
        canvas.drawRect(bitmapRect.left, b, bitmapRect.right, bitmapRect.bottom, surroundPaint);
        canvas.drawRect(bitmapRect.left, t, l, b, surroundPaint);
        canvas.drawRect(r, t, bitmapRect.right, b, surroundPaint);
        // Lines show when guidelines is 2, or when it is 1 and a gesture holds a side or moves the
        // box.
        if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && (moving || dragX != null || dragY != null))) {
            // Lines at one third and two thirds of the box in each direction.
            float w = (r - l) / 3;
            float h = (b - t) / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(l + w * i, t, l + w * i, b, guidelinePaint);
                canvas.drawLine(l, t + h * i, r, t + h * i, guidelinePaint);
            }
        }
        canvas.drawRect(l, t, r, b, borderPaint);
        if (cornerBitmap != null) {
            // Each corner image is shifted by half its size so its centre sits on the corner.
            float cw = cornerBitmap.getWidth() / 2f;
            float ch = cornerBitmap.getHeight() / 2f;
            canvas.drawBitmap(cornerBitmap, l - cw, t - ch, null);
            canvas.drawBitmap(cornerBitmap, r - cw, t - ch, null);
            canvas.drawBitmap(cornerBitmap, l - cw, b - ch, null);
            canvas.drawBitmap(cornerBitmap, r - cw, b - ch, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means this view receives none of that gesture's later
        // events.
        if (!isEnabled() || !initialized) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // LEFT is tested before RIGHT, and TOP before BOTTOM. When the box is narrower
                // than two touch radii and both sides are in reach, the left or top side wins.
                dragX = near(x, Edge.LEFT) ? Edge.LEFT : near(x, Edge.RIGHT) ? Edge.RIGHT : null;
                dragY = near(y, Edge.TOP) ? Edge.TOP : near(y, Edge.BOTTOM) ? Edge.BOTTOM : null;
                boolean inside = x > Edge.LEFT.getCoordinate() && x < Edge.RIGHT.getCoordinate()
                        && y > Edge.TOP.getCoordinate() && y < Edge.BOTTOM.getCoordinate();
                // The box grown by touchRadius on each side, so a press just outside a corner
                // still grabs both sides.
                boolean withinY = y > Edge.TOP.getCoordinate() - touchRadius && y < Edge.BOTTOM.getCoordinate() + touchRadius;
                boolean withinX = x > Edge.LEFT.getCoordinate() - touchRadius && x < Edge.RIGHT.getCoordinate() + touchRadius;
                // 边只在框的范围内可拖动
                if (dragX != null && !withinY) {
                    dragX = null;
                }
                if (dragY != null && !withinX) {
                    dragY = null;
                }
                // A press outside the box and away from every side takes nothing, and the gesture
                // is ignored.
                moving = dragX == null && dragY == null && inside;
                lastX = x;
                lastY = y;
                invalidate();
                return dragX != null || dragY != null || moving;
            case MotionEvent.ACTION_MOVE:
                // Moving works on the change since the last event; dragging uses the absolute
                // pointer position.
                if (moving) {
                    move(x - lastX, y - lastY);
                } else {
                    drag(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the gesture state makes the redraw hide guidelines in on-touch mode.
                dragX = null;
                dragY = null;
                moving = false;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    private boolean near(float position, Edge edge) {
        // The test is inclusive: a press exactly touchRadius away still counts.
        return Math.abs(position - edge.getCoordinate()) <= touchRadius;
    }

    /** 整体移动，不出图片 */
    private void move(float dx, float dy) {
        // Limits the shift to the gaps between the box and the image. Example: with 10 px free on
        // the left and 30 px on the right, dx -50 becomes -10 and dx +50 becomes 30.
        dx = Math.max(bitmapRect.left - Edge.LEFT.getCoordinate(), Math.min(bitmapRect.right - Edge.RIGHT.getCoordinate(), dx));
        dy = Math.max(bitmapRect.top - Edge.TOP.getCoordinate(), Math.min(bitmapRect.bottom - Edge.BOTTOM.getCoordinate(), dy));
        Edge.LEFT.offset(dx);
        Edge.RIGHT.offset(dx);
        Edge.TOP.offset(dy);
        Edge.BOTTOM.offset(dy);
    }

    /** 拖动边或角，不出图片，不小于最小尺寸；固定比例时由宽定高 */
    private void drag(float x, float y) {
        if (dragX == Edge.LEFT) {
            // Example: with RIGHT at 500 and minSize 120 px, LEFT stays between the image's left
            // edge and 380.
            Edge.LEFT.setCoordinate(clamp(x, bitmapRect.left, Edge.RIGHT.getCoordinate() - minSize));
        } else if (dragX == Edge.RIGHT) {
            Edge.RIGHT.setCoordinate(clamp(x, Edge.LEFT.getCoordinate() + minSize, bitmapRect.right));
        }
        if (dragY == Edge.TOP) {
            Edge.TOP.setCoordinate(clamp(y, bitmapRect.top, Edge.BOTTOM.getCoordinate() - minSize));
        } else if (dragY == Edge.BOTTOM) {
            Edge.BOTTOM.setCoordinate(clamp(y, Edge.TOP.getCoordinate() + minSize, bitmapRect.bottom));
        }
        if (fixAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (dragX != null) {
                // A top corner adjusts TOP. Dragging a bottom corner or a left or right side alone
                // adjusts BOTTOM.
                Edge vertical = dragY == Edge.TOP ? Edge.TOP : Edge.BOTTOM;
                // Example: with ratio 1 and a 300 px width, the free side moves to 300 px from the
                // fixed one, unless it would pass the image edge.
                float height = Edge.getWidth() / ratio;
                if (vertical == Edge.TOP) {
                    Edge.TOP.setCoordinate(Math.max(bitmapRect.top, Edge.BOTTOM.getCoordinate() - height));
                } else {
                    Edge.BOTTOM.setCoordinate(Math.min(bitmapRect.bottom, Edge.TOP.getCoordinate() + height));
                }
                // 高度到了图片边上时，由高定宽
                float width = Edge.getHeight() * ratio;
                if (dragX == Edge.LEFT) {
                    Edge.LEFT.setCoordinate(Edge.RIGHT.getCoordinate() - width);
                } else {
                    Edge.RIGHT.setCoordinate(Edge.LEFT.getCoordinate() + width);
                }
            } else if (dragY != null) {
                // A top or bottom side alone: width follows height, growing to the right from a
                // fixed LEFT up to the image's right edge. Height is then recomputed from that
                // width on the dragged side.
                float width = Edge.getHeight() * ratio;
                Edge.RIGHT.setCoordinate(Math.min(bitmapRect.right, Edge.LEFT.getCoordinate() + width));
                float height = Edge.getWidth() / ratio;
                if (dragY == Edge.TOP) {
                    Edge.TOP.setCoordinate(Edge.BOTTOM.getCoordinate() - height);
                } else {
                    Edge.BOTTOM.setCoordinate(Edge.TOP.getCoordinate() + height);
                }
            }
        }
    }

    private static float clamp(float value, float min, float max) {
        // When min exceeds max, the result is min.
        return Math.max(min, Math.min(max, value));
    }
}
