/*
 * ListView that shows a loading footer and asks its listener for more items once scrolling stops
 * with the last item in view. onScroll records positions, onScrollStateChanged triggers the load,
 * and finishLoading hides the footer and allows the next trigger. setInterface must be called
 * before a load can start.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.zaldemex.p.R;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    View footerView;
    int lastVisibleItem;
    int totalItemCount;
    boolean isLoading;
    OnLoadListener loadListener;

    public LoadListView(Context context) {
        super(context);
        initFooter(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    private void initFooter(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_layout, null);
        footerView.findViewById(R.id.load_layout).setVisibility(View.GONE);
        this.addFooterView(footerView);
        this.setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: a first visible position of 15 with 5 visible items gives 20, which equals a
        // total of 20 when the end of the list is on screen.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
            // isLoading stays true until finishLoading is called, so further idle stops at the
            // bottom do not trigger another load.
            if (!isLoading) {
                isLoading = true;
                footerView.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                loadListener.onLoadMore();
            }
        }
    }

    public void finishLoading() {
        isLoading = false;
        footerView.findViewById(R.id.load_layout).setVisibility(View.GONE);
    }

    public void setInterface(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface OnLoadListener {
        void onLoadMore();
    }
}
