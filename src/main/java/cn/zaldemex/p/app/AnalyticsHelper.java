/*
 * Offers many page, user and event logging methods. Each takes any arguments and returns at once
 * with an empty body, so callers can use them freely without effect. The four detail getters each
 * build a new AnalyzeDetailBean on every call, so two calls never share a record. toTypeCode turns
 * a null type into an empty string and passes any other value through.
 */
package cn.zaldemex.p.app;

import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;

/**
 * 页面统计与用户统计的替身：不记录，调用即返回
 */
public class AnalyticsHelper {

    /**
     * Object varargs let any call site compile with whatever it passes, and nothing is read from
     * them.
     */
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

    /* 行为分析上报的替身：不记录，调用即返回；详情页取一个新的停留记录 */

    public static AnalyzeDetailBean getAnalyzeDetail() {
        // Returns a new bean each time, so values set on one result are not seen by a later call
        // to this or any other getter here.
        return new AnalyzeDetailBean();
    }

    public static AnalyzeDetailBean newAnalyzeDetail() {
        return new AnalyzeDetailBean();
    }

    public static AnalyzeDetailBean getAnalyzeBean() {
        return new AnalyzeDetailBean();
    }

    public static AnalyzeDetailBean createAnalyzeDetail() {
        return new AnalyzeDetailBean();
    }

    public static String toTypeCode(String type) {
        // For example, null gives "" and "goods" gives "goods", so callers can join the result
        // into text without a null check.
        return type == null ? "" : type;
    }

    /**
     * Like the other void methods in this class, this neither keeps nor sends anything, so the
     * order of calls between page start and end does not matter.
     */
    public static void endPageAnalyze(Object... params) {
    }

    public static void logAnalyze(Object... params) {
    }

    public static void logClick(Object... params) {
    }

    public static void logEntry(Object... params) {
    }

    public static void logEvent(Object... params) {
    }

    public static void logIndexedEvent(Object... params) {
    }

    public static void logItemEvent(Object... params) {
    }

    public static void logListClick(Object... params) {
    }

    public static void logPageVisit(Object... params) {
    }

    public static void logPath(Object... params) {
    }

    public static void logTabClick(Object... params) {
    }

    public static void logTabShow(Object... params) {
    }

    public static void logTabSwitch(Object... params) {
    }

    public static void onEvent(Object... params) {
    }

    public static void record(Object... params) {
    }

    public static void recordAnalyze(Object... params) {
    }

    public static void recordEvent(Object... params) {
    }

    public static void report(Object... params) {
    }

    public static void reportAnalyze(Object... params) {
    }

    public static void reportClick(Object... params) {
    }

    public static void saveAnalyzeDetail(Object... params) {
    }

    public static void saveShareTime(Object... params) {
    }

    public static void sendAnalyze(Object... params) {
    }

    public static void track(Object... params) {
    }

    public static void trackAnalyze(Object... params) {
    }

    public static void trackClick(Object... params) {
    }

    public static void trackEvent(Object... params) {
    }

    public static void trackEventDetail(Object... params) {
    }

    public static void trackEventWithType(Object... params) {
    }

    public static void trackItemClick(Object... params) {
    }

    public static void trackPageEnter(Object... params) {
    }

    public static void trackTabSwitch(Object... params) {
    }

    public static void trackTypeSelect(Object... params) {
    }

    public static void uploadAnalyze(Object... params) {
    }
}
