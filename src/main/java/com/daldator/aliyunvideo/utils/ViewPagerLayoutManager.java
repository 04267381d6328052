/*
 * A LinearLayoutManager that makes a RecyclerView page one item at a time. init installs a
 * ViewPagerSnapHelper, which is attached, along with a child attach listener, once the manager
 * joins a RecyclerView. When scrolling stops, the snapped item's position is compared with
 * currentPosition and, if it changed, reported to pageListener. Each scroll call records its
 * requested delta in scrollOffset, which the static accessors expose along with the RecyclerView
 * and the listener.
 */
package com.daldator.aliyunvideo.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.PagerSnapHelper;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    public static final String TAG = "ViewPagerLayoutManager";
    public PagerSnapHelper snapHelper;
    public int scrollOffset;
    public OnViewPagerListener pageListener;
    /**
     * Starts at -1, which no adapter position equals, so the first idle stop always counts as a
     * change, even onto position 0.
     */
    public int currentPosition = -1;
    public RecyclerView mRecyclerView;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        init();
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        init();
    }

    // 供子项挂载监听器读取的静态访问方法
    public static RecyclerView getRecyclerView(ViewPagerLayoutManager manager) {
        return manager.mRecyclerView;
    }

    public static OnViewPagerListener getPageListener(ViewPagerLayoutManager manager) {
        return manager.pageListener;
    }

    public static int getScrollOffset(ViewPagerLayoutManager manager) {
        return manager.scrollOffset;
    }

    private void init() {
        snapHelper = new ViewPagerSnapHelper(this);
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        snapHelper.attachToRecyclerView(recyclerView);
        // Stays null until this runs, so getRecyclerView returns null before the manager is
        // attached.
        mRecyclerView = recyclerView;
        mRecyclerView.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                View view = snapHelper.findSnapView(this);
                int position = getPosition(view);
                if (position != currentPosition) {
                    currentPosition = position;
                    // currentPosition is updated even when nothing is reported. If two children
                    // are attached at that moment, the page is not reported until the position
                    // changes again. With 10 items, settling on position 9 calls onPageSelected(9,
                    // true).
                    if (pageListener != null && getChildCount() == 1) {
                        pageListener.onPageSelected(position, position == getItemCount() - 1);
                    }
                }
                break;
            }
            case RecyclerView.SCROLL_STATE_DRAGGING: {
                View view = snapHelper.findSnapView(this);
                int position = getPosition(view);
                break;
            }

            case RecyclerView.SCROLL_STATE_SETTLING: {
                View view = snapHelper.findSnapView(this);
                int position = getPosition(view);
                break;
            }
        }

    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stores the requested dx, not the amount super actually scrolls, so at an edge the stored
        // offset can exceed the real movement.
        this.scrollOffset = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.scrollOffset = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }


    public void setPageListener(OnViewPagerListener pageListener) {
        this.pageListener = pageListener;
    }


    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init runs.
     */
    public RecyclerView.OnChildAttachStateChangeListener childAttachListener = new ChildAttachListener(this);
}
