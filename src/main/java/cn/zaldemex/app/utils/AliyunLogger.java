/*
 * Static logging entry points, all taking Object varargs and all with empty bodies. Because every
 * parameter list is Object..., any number and mix of arguments compiles at any call site,
 * including no arguments at all. The caller still evaluates the argument expressions before the
 * call, so any side effects or exceptions from building them still happen. Subclasses such as
 * AnalyticsUtils.AliyunLogger reach these static methods by name.
 */
package cn.zaldemex.app.utils;

/**
 * 页面与事件日志（阿里云日志服务的替身）：这里不记录也不上传，调用即返回。
 * 参数依次为本页日志信息、上一页日志信息、事件编号、事件参数、目标页、目标页参数。
 */
public class AliyunLogger {

    /**
     * Every method below has this same shape and differs only in name, so a call under any of
     * these names resolves.
     */
    public static void addArticlePageClickData(Object... params) {
    }

    public static void addClickData(Object... params) {
    }

    /**
     * Primitive arguments are boxed into the Object array before the call.
     */
    public static void addEventData(Object... params) {
    }

    public static void addPageViewData(Object... params) {
    }

    public static void bind(Object... params) {
    }

    public static void bindParentPage(Object... params) {
    }

    public static void clickLog(Object... params) {
    }

    public static void copyLogInfo(Object... params) {
    }

    public static void endPage(Object... params) {
    }

    public static void fillLogBean(Object... params) {
    }

    /**
     * No method here depends on another having run first, so init, initLog and initPage need not
     * come before any logging call.
     */
    public static void init(Object... params) {
    }

    public static void initLog(Object... params) {
    }

    public static void initPage(Object... params) {
    }

    public static void initPageLog(Object... params) {
    }

    public static void jumpLog(Object... params) {
    }

    public static void linkPage(Object... params) {
    }

    /**
     * Passing a lone null makes params itself null instead of a one-element array. The body never
     * reads params.
     */
    public static void log(Object... params) {
    }

    public static void logAction(Object... params) {
    }

    public static void logClick(Object... params) {
    }

    public static void logClickEvent(Object... params) {
    }

    public static void logClickToPage(Object... params) {
    }

    public static void logClickWithTarget(Object... params) {
    }

    public static void logCloseEvent(Object... params) {
    }

    public static void logEvent(Object... params) {
    }

    public static void logEventAndPage(Object... params) {
    }

    public static void logEventToPage(Object... params) {
    }

    public static void logEventWithExtra(Object... params) {
    }

    public static void logEventWithPage(Object... params) {
    }

    public static void logEventWithSub(Object... params) {
    }

    public static void logEventWithTarget(Object... params) {
    }

    public static void logExitEvent(Object... params) {
    }

    public static void logJump(Object... params) {
    }

    public static void logJumpEvent(Object... params) {
    }

    public static void logLeave(Object... params) {
    }

    public static void logLoad(Object... params) {
    }

    public static void logPage(Object... params) {
    }

    public static void logPageEnter(Object... params) {
    }

    public static void logPageEvent(Object... params) {
    }

    public static void logPageLeave(Object... params) {
    }

    public static void logPageShow(Object... params) {
    }

    public static void logPageView(Object... params) {
    }

    public static void logPageVisit(Object... params) {
    }

    public static void logSimpleEvent(Object... params) {
    }

    public static void logView(Object... params) {
    }

    public static void logWithTarget(Object... params) {
    }

    public static void pageLog(Object... params) {
    }

    public static void record(Object... params) {
    }

    public static void send(Object... params) {
    }

    public static void sendEventLog(Object... params) {
    }

    public static void sendPageLog(Object... params) {
    }
}
