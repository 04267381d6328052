/*
 * Records the first visible list position in the fragment on each scroll. The sticky tab layout is
 * shown only while that position is past the first item.
 */
package cn.zaldemex.p.fragment.practice;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zaldemex.p.R;

/**
 * 对比讨论滚动：头部的“最新/热门”滚出后，在列表上方显示吸顶的同一组 tab
 */
public class DiscussionScrollListener extends RecyclerView.OnScrollListener {

    private final ProductCompareDiscussionFragment fragment;

    public DiscussionScrollListener(ProductCompareDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Returns early for a layout manager other than LinearLayoutManager, which is needed for
        // findFirstVisibleItemPosition, and when the fragment has no view.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager) || fragment.getView() == null) {
            return;
        }
        fragment.listPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // Position 0 hides the sticky tabs and position 1 or more shows them. An empty list
        // reports -1, which also hides them.
        fragment.getView().findViewById(R.id.sticky_tab_layout)
                .setVisibility(fragment.listPosition > 0 ? View.VISIBLE : View.GONE);
    }
}
