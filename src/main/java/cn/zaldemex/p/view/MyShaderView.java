/*
 * Holds exactly one child and paints a filled, shadowed shape the size of that child behind it.
 * The constructor reads colour, blur radius, offsets, corner radius, padding and shape flags from
 * the ShadowContainer attributes into one Paint. onMeasure grows the container so each side keeps
 * at least shadowPadding plus one pixel around the child, and onLayout centres the child.
 * dispatchDraw then paints the circle or rounded rectangle under the child's bounds before the
 * child draws over it.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.zaldemex.p.R;

/**
 * 为唯一的子View绘制阴影
 */
public class MyShaderView extends ViewGroup {
    /**
     * Minimum room in pixels kept on each side of the child for the shadow; a larger child margin
     * takes its place.
     */
    private float shadowPadding;
    private float cornerRadius;
    private Paint paint;
    private boolean drawShadow;
    private boolean circle;//是否画成圆

    public MyShaderView(Context context) {
        this(context, null);
    }

    public MyShaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyShaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read once here; only drawShadow can change later, through setDrawShadow.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowContainer);
        int shadowColor = typedArray.getColor(R.styleable.ShadowContainer_shadowColor, 0xffff0000);
        float shadowRadius = typedArray.getDimension(R.styleable.ShadowContainer_shadowRadius, 0);
        shadowPadding = typedArray.getDimension(R.styleable.ShadowContainer_shadowPadding, 0);
        cornerRadius = typedArray.getDimension(R.styleable.ShadowContainer_cornerRadius, 0);
        float shadowDx = typedArray.getDimension(R.styleable.ShadowContainer_shadowDx, 0);
        float shadowDy = typedArray.getDimension(R.styleable.ShadowContainer_shadowDy, 0);
        drawShadow = typedArray.getBoolean(R.styleable.ShadowContainer_drawShadow, true);
        circle = typedArray.getBoolean(R.styleable.ShadowContainer_circle,false);
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The shape is filled with the shadow colour itself, so it shows wherever the child does
        // not cover it.
        paint.setColor(shadowColor);
//        shadowRadius:阴影范围
//        shadowDx:x方向的偏移值
//        shadowDy:y方向的偏移值
//        shadowColor:阴影颜色
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (drawShadow) {
            // Switches to a software layer on first draw, since shadow layers on shapes are not
            // drawn by hardware acceleration on older platform levels.
            if (getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // Uses the child's laid-out bounds, so the shape follows where onLayout centred it.
            View content = getChildAt(0);
            int l = content.getLeft();
            int t = content.getTop();
            int r = content.getRight();
            int b = content.getBottom();
            if(circle){
                // The radius is half the child's width, so for a non-square child the circle
                // matches only its width.
                canvas.drawCircle((l+r)/2,(t+b)/2,content.getWidth()/2,paint);
            }else {
                // The float-coordinate drawRoundRect exists from API 21; older levels build the
                // same outline as a path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(l, t, r, b, cornerRadius, cornerRadius, paint);
                } else {
                    Path path = new Path();
                    // The path runs counter-clockwise from the end of the top-left corner. Each
                    // negative 90-degree arc turns one corner, and each line covers the straight
                    // edge between two corners.
                    path.moveTo(l + cornerRadius, t);
                    path.arcTo(new RectF(l, t, l + cornerRadius * 2, t + cornerRadius * 2), -90, -90, false);
                    path.lineTo(l, b - cornerRadius);
                    path.arcTo(new RectF(l, b - cornerRadius * 2, l + cornerRadius * 2, b), 180, -90, false);
                    path.lineTo(r - cornerRadius, b);
                    path.arcTo(new RectF(r - cornerRadius * 2, b - cornerRadius * 2, r, b), 90, -90, false);
                    path.lineTo(r, t + cornerRadius);
                    path.arcTo(new RectF(r - cornerRadius * 2, t, r, t + cornerRadius * 2), 0, -90, false);
                    path.close();
                    canvas.drawPath(path, paint);
                }
            }
        }
        // Children draw after the shape, so the child sits on top of it.
        super.dispatchDraw(canvas);
    }

    /**
     * 设置是否画阴影
     */
    public void setDrawShadow(boolean enable) {
        // Does nothing when the value is unchanged; postInvalidate also lets other threads call
        // this.
        if (drawShadow == enable) {
            return;
        }
        drawShadow = enable;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Exactly one child is required; getChildAt(0) and the margin math below rely on it.
        if (getChildCount() != 1) {
            throw new IllegalStateException("子View只能有一个");
        }
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        View child = getChildAt(0);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // Each side uses the larger of shadowPadding and the child's margin, plus one: padding 10
        // and left margin 4 give 11.
        int bottomMargin = (int) (Math.max(shadowPadding, lp.bottomMargin) + 1);
        int leftMargin = (int) (Math.max(shadowPadding, lp.leftMargin) + 1);
        int rightMargin = (int) (Math.max(shadowPadding, lp.rightMargin) + 1);
        int topMargin = (int) (Math.max(shadowPadding, lp.topMargin) + 1);
        int mode;
        int wSize;
        // An unspecified parent passes its size on unbounded. MATCH_PARENT gets the measured size
        // minus both margins exactly, WRAP_CONTENT gets that as a limit, and a fixed size is used
        // as given. For example, width 300 with margins of 11 gives 278.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            wSize = MeasureSpec.getSize(widthMeasureSpec);
            mode = MeasureSpec.UNSPECIFIED;
        } else if (lp.width == LayoutParams.MATCH_PARENT) {
            wSize = measuredWidth - leftMargin - rightMargin;
            mode = MeasureSpec.EXACTLY;
        } else if (LayoutParams.WRAP_CONTENT == lp.width) {
            wSize = measuredWidth - leftMargin - rightMargin;
            mode = MeasureSpec.AT_MOST;
        } else {
            wSize = lp.width;
            mode = MeasureSpec.EXACTLY;
        }
        int wSpec = MeasureSpec.makeMeasureSpec(wSize, mode);
        int hSize;
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            hSize = MeasureSpec.getSize(heightMeasureSpec);
            mode = MeasureSpec.UNSPECIFIED;
        } else if (lp.height == LayoutParams.MATCH_PARENT) {
            hSize = measuredHeight - bottomMargin - topMargin;
            mode = MeasureSpec.EXACTLY;
        } else if (LayoutParams.WRAP_CONTENT == lp.height) {
            hSize = measuredHeight - bottomMargin - topMargin;
            mode = MeasureSpec.AT_MOST;
        } else {
            hSize = lp.height;
            mode = MeasureSpec.EXACTLY;
        }
        int hSpec = MeasureSpec.makeMeasureSpec(hSize, mode);
        measureChild(child, wSpec, hSpec);

        int widthMode_final = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode_final = MeasureSpec.getMode(heightMeasureSpec);
        int childHeight = child.getMeasuredHeight();
        int childWidth = child.getMeasuredWidth();
        int finalHeight = measuredHeight;
        int finalWidth = measuredWidth;
        // The container shrinks to the child plus margins only under an AT_MOST parent; a child
        // 200 wide with margins of 11 gives 222.
        if (heightMode_final == MeasureSpec.AT_MOST) {
            finalHeight = childHeight + topMargin + bottomMargin;
        }
        if (widthMode_final == MeasureSpec.AT_MOST) {
            finalWidth = childWidth + leftMargin + rightMargin;
        }
        // Never narrower or shorter than the child plus shadowPadding on both sides.
        if (finalWidth < childWidth + shadowPadding * 2) {
            finalWidth = (int) (childWidth + shadowPadding * 2);
        }
        if (finalHeight < childHeight + shadowPadding * 2) {
            finalHeight = (int) (childHeight + shadowPadding * 2);
        }
        // Replaces super's size only when the result differs.
        if (finalHeight != measuredHeight || finalWidth != measuredWidth) {
            setMeasuredDimension(finalWidth, finalHeight);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params makes addView wrap them through generateLayoutParams(p), so the
        // cast in onMeasure holds.
        return p instanceof LayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        // Centres the child within the measured size.
        child.layout((viewWidth - childWidth) / 2, (viewHeight - childHeight) / 2, (viewWidth + childWidth) / 2, (viewHeight + childHeight) / 2);
    }

    /**
     * Margin-aware params, so child margins can enlarge the shadow gap in onMeasure.
     */
    static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
