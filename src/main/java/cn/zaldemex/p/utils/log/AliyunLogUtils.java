/*
 * Static pass-throughs that hand their varargs unchanged to AliyunLogger, adding no checks and
 * keeping no state.
 */
package cn.zaldemex.p.utils.log;

import cn.zaldemex.app.utils.AliyunLogger;

/**
 * 页面与事件日志的另一组入口，交给 AliyunLogger（日志服务的替身）。
 */
public class AliyunLogUtils {

    public static void initPageLog(Object... params) {
        AliyunLogger.initPage(params);
    }

    public static void logEvent(Object... params) {
        AliyunLogger.logEvent(params);
    }

    /**
     * Makes the same call as logEvent, so jump events reach AliyunLogger exactly like ordinary
     * events.
     */
    public static void logJumpEvent(Object... params) {
        AliyunLogger.logEvent(params);
    }

    public static void logClick(Object... params) {
        AliyunLogger.addClickData(params);
    }

    public static void logPageView(Object... params) {
        AliyunLogger.addPageViewData(params);
    }

    /**
     * Shares addPageViewData with logPageView, so page shows and page views are not told apart
     * here.
     */
    public static void logPageShow(Object... params) {
        AliyunLogger.addPageViewData(params);
    }

    public static void logExit(Object... params) {
        AliyunLogger.endPage(params);
    }
}
