/*
 * Each setNumColumns call installs a new GridLayoutManager with that span count, replacing
 * whatever layout manager the list had before.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 宫格列表：RecyclerView 按列数排成网格，列数由 setNumColumns 设置（实践页头部按钮）
 */
public class GridRecyclerView extends RecyclerView {
    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context) {
        super(context);
    }

    public void setNumColumns(int numColumns) {
        // GridLayoutManager rejects a count below 1.
        setLayoutManager(new GridLayoutManager(getContext(), numColumns));
    }
}
