/*
 * Each method takes an adapter position and answers one yes-or-no question about where it falls on
 * its page.
 */
package cn.zaldemex.p.view.horizontalpage;

/**
 * 分页网格中某个位置是否处在一页的最后一行、最后一列或一页的末尾（画分隔线时用）
 */
public interface PageBoundaryChecker {

    boolean isInLastRow(int position);

    boolean isLastColumn(int position);

    boolean isPageEnd(int position);
}
