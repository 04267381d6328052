package cn.zaldemex.p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollViewWithListView extends ListView {
    public ScrollViewWithListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measures all rows so the list can sit inside a scroll view.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Largest size that fits a MeasureSpec. With AT_MOST, the list measures every row at full
        // height.
        int height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, height);
    }
}
