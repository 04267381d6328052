/*
 * Maps tab index 0 to 3 to a page id, and any other index to "". getTabbar returns the index
 * itself as text, so 2 becomes "2".
 */
package cn.zaldemex.app.utils;

/**
 * 首页四个 tab 在日志里的页面编号和 tab 名
 */
public class PageTracker {

    private static final String[] PAGE_IDS = {"home", "discovery", "skin", "my"};

    public static String getPageId(int tabIndex) {
        if (tabIndex < 0 || tabIndex >= PAGE_IDS.length) {
            return "";
        }
        return PAGE_IDS[tabIndex];
    }

    public static String getTabbar(int tabIndex) {
        return String.valueOf(tabIndex);
    }
}
