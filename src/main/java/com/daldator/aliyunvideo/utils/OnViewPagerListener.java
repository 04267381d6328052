package com.daldator.aliyunvideo.utils;

/**
 * ViewPagerLayoutManager 的翻页回调
 */
public interface OnViewPagerListener {

    /**
     * 第一页挂载完成
     */
    void onInitComplete();

    /**
     * 一页移出屏幕；isNext 为 true 表示向后翻页
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 停在一页上；isBottom 为 true 表示最后一页
     */
    void onPageSelected(int position, boolean isBottom);
}
