/*
 * Filter actions on the image-optimize page: select a filter by its list position, then confirm.
 */
package cn.zaldemex.p.listener;

/**
 * 图片优化页的滤镜操作：选滤镜、确认
 */
public interface FilterActionListener {

    void onFilterSelected(int position);

    void onConfirm();
}
