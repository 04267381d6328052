/*
 * Gathers logging names under one class. Its nested classes extend the same-package AliyunLogger,
 * CarrierUtils and PageTracker, so static calls made through the nested names reach the inherited
 * methods.
 */
package cn.zaldemex.app.utils;

/**
 * 日志工具的另一组名字：与同包的 AliyunLogger、CarrierUtils、PageTracker 相同
 */
public class AnalyticsUtils {

    /**
     * AnalyticsUtils.AliyunLogger.logEvent(x) compiles and runs the parent class's static
     * logEvent.
     */
    public static class AliyunLogger extends cn.zaldemex.app.utils.AliyunLogger {
    }

    public static class CarrierUtils extends cn.zaldemex.app.utils.CarrierUtils {
    }

    public static class PageTracker extends cn.zaldemex.app.utils.PageTracker {
    }

    /**
     * These three methods have empty bodies and accept any arguments.
     */
    public static void logEvent(Object... params) {
    }

    public static void logPage(Object... params) {
    }

    public static void sendPageLog(Object... params) {
    }
}
