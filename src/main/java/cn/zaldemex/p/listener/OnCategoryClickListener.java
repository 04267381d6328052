/*
 * Reports the category tapped in the ranking category dialog, passing rid2.
 */
package cn.zaldemex.p.listener;

/**
 * 榜单分类弹窗中点选了一个分类
 */
public interface OnCategoryClickListener {

    void onCategoryClick(int rid2);
}
