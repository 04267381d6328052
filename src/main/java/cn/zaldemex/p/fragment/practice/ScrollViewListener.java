/*
 * On each scroll change, tells the activity to show the goods header once the vertical offset
 * passes the bottom of goods_layout1.
 */
package cn.zaldemex.p.fragment.practice;

import cn.zaldemex.p.R;
import cn.zaldemex.p.view.ObservableScrollView;

/**
 * 对比详情“信息”页滚动：两款产品的图文滚出后，显示页面上方的产品头部
 */
public class ScrollViewListener implements ObservableScrollView.OnScrollChangeListener {

    private final ProductCompareInfoFragment fragment;

    public ScrollViewListener(ProductCompareInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        if (fragment.activity != null) {
            // The comparison is strict: with a bottom of 600, the header shows at y 601 and hides
            // at y 600 or less. Nothing happens without an activity.
            fragment.activity.setGoodsHeaderVisible(y > scrollView.findViewById(R.id.goods_layout1).getBottom());
        }
    }
}
