/*
 * Turns each horizontal scroll into a fraction of the scrollable distance and hands it to the
 * indicator.
 */
package cn.zaldemex.p.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滚动时把横向滚动进度（0 到 1）交给指示器
 */
public class IndicatorScrollListener extends RecyclerView.OnScrollListener {

    private final RVIndicator indicator;

    public IndicatorScrollListener(RVIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int scrollable = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent();
        // Skipped when the content fits; an offset of 810 with a range of 2700 and an extent of
        // 1080 gives 810/1620 = 0.5.
        if (scrollable > 0) {
            indicator.setProgress(recyclerView.computeHorizontalScrollOffset() * 1.0F / scrollable);
        }
    }
}
