package cn.zaldemex.p.app;

/**
 * 页面统计与用户统计的替身：不记录，调用即返回
 */
public class AnalyticsHelper {

    public static void clearUser(Object... params) {
    }

    public static void countPage(Object... params) {
    }

    public static void onPageStart(Object... params) {
    }

    public static void onUserLogin(Object... params) {
    }

    public static void recordPage(Object... params) {
    }

    public static void setCurrentPage(Object... params) {
    }

    public static void setPageName(Object... params) {
    }

    public static void setUser(Object... params) {
    }

    public static void setUserAccount(Object... params) {
    }

    public static void setUserId(Object... params) {
    }

    public static void trackPage(Object... params) {
    }
}
