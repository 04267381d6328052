/*
 * Recomputes the indicator's ratio after every layout change of the view it is attached to,
 * reading the extent and the range from the list passed in.
 */
package cn.zaldemex.p.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表布局改变时按可见宽度与内容总宽度之比设置指示器滑块的占比
 */
public class IndicatorLayoutChangeListener implements View.OnLayoutChangeListener {

    private final RVIndicator indicator;
    private final RecyclerView recyclerView;

    public IndicatorLayoutChangeListener(RVIndicator indicator, RecyclerView recyclerView) {
        this.indicator = indicator;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int range = recyclerView.computeHorizontalScrollRange();
        // A zero range is skipped to avoid dividing by zero; an extent of 1080 over a range of
        // 2700 gives 0.4.
        if (range > 0) {
            indicator.setRatio(Math.min(1F, recyclerView.computeHorizontalScrollExtent() * 1.0F / range));
        }
    }
}
