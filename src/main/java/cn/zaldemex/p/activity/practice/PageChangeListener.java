/*
 * On each page change in the compare detail pager, hides the soft keyboard and sets the product
 * header's visibility from the page's title.
 */
package cn.zaldemex.p.activity.practice;

import android.support.v4.view.ViewPager;

import cn.zaldemex.app.utils.KeyboardUtils;

/**
 * 对比详情页翻页：收起键盘；“信息”页自带两款产品的头部，其他页显示页面上方的产品头部
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final ProductCompareDetailNewActivity activity;

    public PageChangeListener(ProductCompareDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        KeyboardUtils.hideSoftInput(activity);
        // Positions beyond the end of titleList are skipped and the header stays as it was; any
        // title other than 信息 shows the header.
        if (position < activity.titleList.size()) {
            activity.setGoodsHeaderVisible(!"信息".equals(activity.titleList.get(position)));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
