/*
 * Gives the list a new vertical, non-reversed LinearLayoutManager on each call, replacing any
 * layout manager set before.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表的通用设置：竖向线性排列
 */
public class RecyclerHelper {

    public static void setup(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
}
