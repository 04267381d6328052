/*
 * Arranges children left to right in rows that wrap when the next child would overflow the width
 * inside the padding. onMeasure measures each child at its natural size, groups the children into
 * FlowRow objects kept in rows, and sets its own height from the row heights and the vertical
 * spacing. onLayout then reads that same rows list, so it depends on a measure pass having run
 * first. Each row's leftover width is split evenly among its children, which are re-measured wider
 * so that every row fills the width.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 自定义流式布局
 * 抑制注意：横纵向的padding未严格处理，不建议设置过大的padding（特别是横向padding）
 * 抑制注意：不建议使用wrap_content相关的属性
 */

public class FlowLineLayout extends ViewGroup {

    /**
     * Gaps in pixels between views in a row and between rows. The setters only store the values,
     * which the next measure and layout pass reads.
     */
    private int horizontalSpacing = 24;
    private int verticalSpacing = 24;

    //我们有一个集合类来保存所有的行的信息
    private ArrayList<FlowRow> rows = new ArrayList<>();

    public FlowLineLayout(Context context) {
        super(context);
    }

    public FlowLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setHorizontalSpacing(int horizontalSpacing){
        this.horizontalSpacing=horizontalSpacing;

    }

    public void setVerticalSpacing(int verticalSpacing){
        this.verticalSpacing=verticalSpacing;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        rows.clear();

        int width = MeasureSpec.getSize(widthMeasureSpec);//获取FlowLayout的宽度
        int realWidth = width - getPaddingLeft() - getPaddingRight();

        //流式布局内部专属的Row的类，来实现保存所有的行的信息
        FlowRow row = new FlowRow();
        //分别对每个子View进行测量，并且保存每一行的信息
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Measure specs of 0 (UNSPECIFIED mode, size 0) let each child report its natural
            // size.
            child.measure(0, 0);
            // An empty row always takes the child, even one wider than realWidth. Example: with
            // realWidth 300, spacing 24 and widths 100, 100, 100, the row reaches 100, then 224,
            // and the third child gives 348 > 300, so it opens a new row.
            if (row.getViews().size() == 0) {
                row.addView(child);
            } else if (row.getWidth() + horizontalSpacing + child.getMeasuredWidth() > realWidth) {
                rows.add(row);
                row = new FlowRow();
                row.addView(child);
            } else {
                row.addView(child);
            }
            // The overflow branch never closes the last row, so it is added here. With no children
            // the loop never runs and rows stays empty.
            if (i == getChildCount() - 1) {
                rows.add(row);
            }
        }
        int totalHeight = 0;
        totalHeight += getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < rows.size(); i++) {
            totalHeight += rows.get(i).getHeight();
        }
        if (rows.size() > 0) {
            // Example: rows of height 40 and 50 with spacing 24 give 114, plus the vertical
            // padding.
            totalHeight += (rows.size() - 1) * verticalSpacing;
        }
        setMeasuredDimension(width, totalHeight);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //在这里实现整体对横向与纵向的分布算法
        int curL = getPaddingLeft();
        int curT = getPaddingTop();
        //父容器在Measure中已经对子View进行了测量，并且我们也保存了每一行的行宽和行高
        //所以在layout中可以直接拿到这些数据进行操作
        for (int i = 0; i < rows.size(); i++) {
            FlowRow row = rows.get(i);

            if (i > 0) {
                curT += rows.get(i - 1).getHeight() + verticalSpacing;
            }
            ArrayList<View> views = row.getViews();
            // Example: a content width of 300 and a two-view row 224 wide leave 76, so each view
            // grows by 38. The float result is truncated to int in the measure spec below.
            float extraWidthForEachView = getExtraWidth(row) / views.size();

            for (int j = 0; j < views.size(); j++) {
                View v = views.get(j);
                v.measure(MeasureSpec.makeMeasureSpec((int) (v.getMeasuredWidth()+extraWidthForEachView),MeasureSpec.EXACTLY) , 0);
                if (j == 0) {
                    v.layout(curL, curT, curL + v.getMeasuredWidth(), curT + v.getMeasuredHeight());//第一个采用边界定位
                } else {
                    View preView = views.get(j - 1);
                    // The parameter l is reused as the running left edge. Each later view copies
                    // the previous view's top and bottom, so the whole row takes the first view's
                    // vertical span.
                    l = preView.getRight() + horizontalSpacing;
                    v.layout(l, preView.getTop(), l + v.getMeasuredWidth(), preView.getBottom());
                }
            }
        }
    }

    private float getExtraWidth(FlowRow row){
        return getMeasuredWidth() - getPaddingLeft()
                - getPaddingRight() - row.getWidth();
    }


    /**
     * 因为自定义ViewGroup初始化会在onMeasure里进行，onLayout里进行布局
     * 内部私有类FlowRow不会在构造函数中创建
     * FlowRow属于VIewGroup内部用于处理流式布局的一个工具类，保存了一些ViewGroup的信息，
     * 以及实现一些方法
     */
    private class FlowRow {
        private ArrayList<View> views = new ArrayList<>();

        private int width;
        private int height;

        /**
         * 添加view到该行
         *
         * @param view child
         */
        public void addView(View view) {
            // A view already in the row is ignored, so it is never counted twice. Width is the sum
            // of the views plus one spacing per gap, and height is the tallest view.
            if (!views.contains(view)) {
                if (views.size() == 0) {
                    width = view.getMeasuredWidth();
                } else {
                    width += horizontalSpacing + view.getMeasuredWidth();
                }
                height = Math.max(height, view.getMeasuredHeight());
                views.add(view);
            }
        }

        public ArrayList<View> getViews(){
            return views;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

}
