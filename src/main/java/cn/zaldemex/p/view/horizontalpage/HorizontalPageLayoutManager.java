/*
 * Lays items out as pages of rows×columns cells placed side by side horizontally, and scrolls
 * across them. onLayoutChildren measures every item once and caches its frame in pageRects, in
 * coordinates where page i begins at i times the view width. layoutVisiblePages recycles children
 * outside a window shifted by scrollX and adds each item whose cached frame intersects that
 * window, offset by -scrollX. scrollHorizontallyBy clamps scrollX to 0..maxScrollX and lays out
 * again. The PageBoundaryChecker methods answer from position arithmetic, and the scroll range,
 * offset and extent use one view width per page.
 */
package cn.zaldemex.p.view.horizontalpage;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

/**
 * 横向扩展类
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager implements PageBoundaryChecker {
    /**
     * The space reported as used when measuring a child, so that only one cell's width and height
     * remain for it.
     */
    int widthUsed;
    int heightUsed;
    int scrollX = 0;
    int verticalOffset=0;
    int pageIndex=0;
    /**
     * Frames keyed by adapter position, in page coordinates before scrolling; layoutVisiblePages
     * expects an entry for every position.
     */
    private SparseArray<Rect> pageRects = new SparseArray<>();
    int rows = 0;
    int columns = 0;
    int itemsPerPage = 0;
    int maxScrollX =0;
    int pageCount=0;
    int itemWidth = 0;
    int itemHeight = 0;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        itemsPerPage = rows * columns;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int realOffset = dx;
        // The clamp keeps scrollX inside the pages: with maxScrollX 2160, scrollX 2000 and dx 300,
        // only 160 is applied and returned as the consumed distance.
        if ((scrollX + dx) > maxScrollX) {
            realOffset = maxScrollX - scrollX;
        } else if ((scrollX + dx) < 0) {
            realOffset = 0 - scrollX;
        }
        scrollX = scrollX + realOffset;
        offsetChildrenHorizontal(-realOffset);
        layoutVisiblePages(recycler, state);
        return realOffset;
    }

    private int getContentWidth() {
        return getWidth()- getPaddingLeft() - getPaddingRight();
    }

    private int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // With no items, all views are recycled and the cached frames and scroll state are left as
        // they are.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (state.isPreLayout()) {
            return;
        }

        // Integer division, so a content width of 1000 with 4 columns gives cells 250 wide; any
        // remainder stays unused at the right.
        itemWidth = getContentWidth() / columns;
        itemHeight = getContentHeight() / rows;

        // With 4 columns of 250, widthUsed is 750, so measureChildWithMargins leaves 250 for the
        // child.
        widthUsed = (columns - 1) * itemWidth;
        heightUsed = (rows - 1) * itemHeight;

        computePageCount(state);
        Log.i("zzz", "itemCount=" + getItemCount() + " state itemCount=" + state.getItemCount() + " pageSize=" + pageCount);
        // Three pages at width 1080 allow scrolling up to 2160, which puts the last page's left
        // edge at the view's left edge.
        maxScrollX=(pageCount-1)*getWidth();
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        for (int i = 0; i < pageCount; i++) {
            for (int j = 0; j < rows; j++) {
                for (int k = 0; k < columns; k++) {
                    // Positions fill page by page, then row by row: with 2 rows and 4 columns,
                    // page 1, row 1, column 2 is 8 + 4 + 2 = 14.
                    int index = i * itemsPerPage + j * columns + k;
                    // Setting j, k and i to their bounds and breaking makes all three loop
                    // conditions fail, which stops the scan at the last item of a partial page.
                    if (index == itemCount) {
                        j = rows;
                        k = columns;
                        i=pageCount;
                        break;
                    }
                    View view = recycler.getViewForPosition(index);
                    addView(view);
                    measureChildWithMargins(view, widthUsed, heightUsed);

                    int width = getDecoratedMeasuredWidth(view);
                    int height = getDecoratedMeasuredHeight(view);
                    // Reuses a cached Rect where one exists, so relayouts do not allocate a new
                    // frame per item.
                    Rect rect = pageRects.get(index);
                    if (rect == null) {
                        rect = new Rect();

                    }
                    // Page i starts i view widths to the right. For example width 1080, page
                    // 1, column 2, cell 250 gives 1580.
                    int offsetX = i * getWidth() + k * itemWidth;
                    int offsetY = j * itemHeight;
                    rect.set(offsetX, offsetY, offsetX + width, offsetY + height);
                    pageRects.put(index, rect);
                }
            }
            // Views are recycled after each page has been measured; only their frames in pageRects
            // are kept.
            removeAndRecycleAllViews(recycler);
        }

        layoutVisiblePages(recycler, state);
    }

    private void computePageCount(RecyclerView.State state) {
        // Ceiling division: 13 items at 8 per page gives 1 + 1 = 2 pages.
        pageCount=(state.getItemCount() / itemsPerPage) + (state.getItemCount() % itemsPerPage == 0 ? 0 : 1);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Resets the scroll position so that layout starts again at the first page after the view
        // is attached again.
        scrollX = 0;
        verticalOffset = 0;
    }

    private void layoutVisiblePages(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }
        // The visible window in page coordinates, moved right by scrollX.
        Rect displayRect = new Rect(getPaddingLeft() + scrollX, getPaddingTop(), getWidth() - getPaddingLeft() - getPaddingRight() + scrollX, getHeight() - getPaddingTop() - getPaddingBottom());


        Rect childRect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childRect.left = getDecoratedLeft(child);
            childRect.top = getDecoratedTop(child);
            childRect.right = getDecoratedRight(child);
            childRect.bottom = getDecoratedBottom(child);

            // Children that no longer overlap the window are returned to the recycler.
            if (!Rect.intersects(displayRect, childRect)) {
                removeAndRecycleView(child, recycler);
            }
        }
        for (int i = 0; i < getItemCount(); i++) {
            // Each item whose cached frame overlaps the window is fetched, measured and placed,
            // shifted left by scrollX into screen coordinates.
            if (Rect.intersects(displayRect, pageRects.get(i))) {
                View scrap = recycler.getViewForPosition(i);
                addView(scrap);
                measureChildWithMargins(scrap, widthUsed, heightUsed);
                Rect rect = pageRects.get(i);
                layoutDecorated(scrap, rect.left - scrollX, rect.top, rect.right - scrollX, rect.bottom);
            }
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean isInLastRow(int position) {
        if (position >= 0 && position < getItemCount()) {
            // The test uses the slot within the page, so with 2 rows and 4 columns, position 13
            // becomes slot 5, count 6, which is above 4 and at most 8, giving true.
            int realPosition = position % itemsPerPage;
            int realTotalCount = realPosition + 1;
            if (realTotalCount > (rows - 1) * columns && realTotalCount <= (itemsPerPage)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isLastColumn(int position) {
        // Because every page holds whole rows, the global position gives the column: with 4
        // columns, positions 3, 7 and 11 are last in their rows.
        return position >= 0 && position < getItemCount() && (position + 1) % columns == 0;
    }

    @Override
    public boolean isPageEnd(int position) {
        // With 8 items per page, positions 7, 15 and 23 end a page.
        return (position + 1) % itemsPerPage == 0;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // The page count is computed again from the current state, so the range is pageCount times
        // the width: 3 pages at 1080 gives 3240.
        computePageCount(state);
        return pageCount*getWidth();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return scrollX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getWidth();
    }
}
