/*
 * Flow layout that measures each child at its unconstrained size and arranges the children in rows
 * with pixel spacing, starting a new row when the width runs out. onMeasure counts rows to report
 * the height, and onLayout repeats a similar wrap to place each child. Both compute row offsets
 * from the current child's height, so rows are uniform when all children share one height.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.zaldemex.app.utils.ScreenUtils;

public class SearchWrapView extends ViewGroup {

    /**
     * Spacing in pixels: 24 by default, and only the three-argument constructor replaces it with
     * 12 dp.
     */
    private int horizontalSpacing = 24;
    private int verticalSpacing = 24;

    public SearchWrapView(Context context) {
        super(context);
    }

    public SearchWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int intPx = ScreenUtils.dip2px(context, 12);
        horizontalSpacing = intPx;
        verticalSpacing = intPx;
    }

    /**
     * Takes spacing in dp and stores it in pixels. It requests no layout itself, so the new
     * spacing applies on the next measure and layout pass.
     */
    public void setWidthHeight(Context context, int horizontalSpacing, int verticalSpacing) {
        horizontalSpacing = ScreenUtils.dip2px(context, horizontalSpacing);
        verticalSpacing = ScreenUtils.dip2px(context, verticalSpacing);
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    // Places children left to right, wrapping to a new row when the width is used up.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int maxWidth = r - l;
        int x = 0;
        int y = 0;
        int row = 1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // x is the child's right edge plus one spacing. Example with spacing 24, a width of
            // 400 and children 150 wide: the first child spans 0–150, the second 174–324, and the
            // third (x = 522) wraps to row 2 at 0–150.
            x = x + horizontalSpacing + width;

            if (x > maxWidth) {
                x = horizontalSpacing + width;
                row = row + 1;
            }
            // y is the row's bottom edge: row * height plus the gaps between rows.
            y = row * height + (row - 1) * verticalSpacing;

            child.layout(x - width - horizontalSpacing, y - height, x - horizontalSpacing, y);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int countChildren = getChildCount();
        int width = 0;
        int i = 0;
        int n = 1;
        int j = 0;
        int k = 0;
        int rowChildCount = 0;
        int height = 0;

        for (i = 0; i < countChildren; i++) {
            View child = getChildAt(i);
            // A spec of 0 is UNSPECIFIED, so each child takes the size it wants regardless of this
            // view's width.
            child.measure(0, 0);
            j = child.getMeasuredWidth();
            // The child's padding is added on top of its measured height.
            k = child.getMeasuredHeight() + child.getPaddingTop() + child.getPaddingBottom();
            width = width + j;
            rowChildCount++;
            // Counts one spacing per child in the row. When the sum passes maxWidth, the current
            // child starts a new row.
            int rowWidth = horizontalSpacing * rowChildCount + width;
            if (rowWidth > maxWidth) {
                n = n + 1;
                width = j;
                rowChildCount = 1;
            }
            // Recomputed for every child, so the last child's height decides the total: two rows
            // of 60 with a spacing of 24 give 168. With no children the height stays 0.
            height = k * n + verticalSpacing * n;
        }

        // The width is always the size from the spec.
        setMeasuredDimension(maxWidth, height);
    }
}
