/*
 * Sets the alpha of the level page's title background from how far the list's first item has
 * scrolled off the top.
 */
package cn.zaldemex.p.activity.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zaldemex.p.R;

/**
 * 用户等级页：列表滚动时标题栏背景随头部滚出的比例渐显，头部滚出后完全不透明
 */
public class HeaderScrollListener extends RecyclerView.OnScrollListener {

    private final UserLevelActivity activity;

    public HeaderScrollListener(UserLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a LinearLayoutManager can report the first visible position, so any other layout
        // manager is skipped.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (position == 0) {
            // Alpha is the share of the header that has scrolled off: a 400 px header with its top
            // at -100 gives 100 / 400 = 0.25. A zero height is skipped so there is no division by
            // zero.
            View header = recyclerView.getLayoutManager().findViewByPosition(0);
            if (header != null && header.getMeasuredHeight() > 0) {
                activity.findViewById(R.id.title_background).setAlpha(Math.abs(header.getTop()) / (float) header.getMeasuredHeight());
            }
        } else if (position > 0) {
            activity.findViewById(R.id.title_background).setAlpha(1f);
        }
    }
}
