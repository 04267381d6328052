/*
 * Turns RecyclerView child attach and detach events into page callbacks for the
 * ViewPagerLayoutManager's listener. The listener and the RecyclerView are read through static
 * accessors on each event.
 */
package com.daldator.aliyunvideo.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 子项挂载监听：第一页挂上时通知初始化完成，一页移出时按滚动方向通知释放
 */
public class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {

    private final ViewPagerLayoutManager manager;

    public ChildAttachListener(ViewPagerLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        OnViewPagerListener listener = ViewPagerLayoutManager.getPageListener(manager);
        // Fires only while the manager holds exactly one child, which is the first page attached.
        // With two or more children, nothing is reported.
        if (listener != null && manager.getChildCount() == 1) {
            listener.onInitComplete();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        OnViewPagerListener listener = ViewPagerLayoutManager.getPageListener(manager);
        RecyclerView recyclerView = ViewPagerLayoutManager.getRecyclerView(manager);
        if (listener == null || recyclerView == null) {
            return;
        }
        // A scroll offset of zero or more counts as moving forward. The released page's adapter
        // position can be RecyclerView.NO_POSITION if the view no longer maps to an item.
        listener.onPageRelease(ViewPagerLayoutManager.getScrollOffset(manager) >= 0, recyclerView.getChildAdapterPosition(view));
    }
}
