/*
 * Reports the sub-type tapped in the ranking category dialog, with its id and list position.
 */
package cn.zaldemex.p.listener;

/**
 * 榜单分类弹窗中点选了一个子类型
 */
public interface OnCategoryTypeClickListener {

    void onCategoryTypeClick(int id, int position);
}
