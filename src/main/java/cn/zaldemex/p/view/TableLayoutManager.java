/*
 * A plain vertical, non-reversed LinearLayoutManager, built without a Context.
 */
package cn.zaldemex.p.view;

import android.support.v7.widget.LinearLayoutManager;

/**
 * 表格式列表（如保健品的营养成分表）的布局：一行一条，竖直排列，高度随内容。
 */
public class TableLayoutManager extends LinearLayoutManager {

    public TableLayoutManager() {
        super(null, VERTICAL, false);
    }
}
