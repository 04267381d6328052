/*
 * Converts both dp gaps to pixels once, then sets a bottom offset and a left offset for each item.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zaldemex.app.utils.ScreenUtils;

/**
 * 列表项之间的间距（dp）：vertical 加在每项下方，horizontal 加在除第一项外每项的左边。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int vertical;
    private final int horizontal;

    public SpaceItemDecoration(Context context, int verticalDp, int horizontalDp) {
        this.vertical = ScreenUtils.dip2px(context, verticalDp);
        this.horizontal = ScreenUtils.dip2px(context, horizontalDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = vertical;
        // A horizontal row therefore gets gaps only between items, while the bottom gap applies to
        // every item, the last one included.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : horizontal;
    }
}
