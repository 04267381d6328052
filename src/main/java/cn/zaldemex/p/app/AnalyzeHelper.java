/*
 * Gives detail pages a new AnalyzeDetailBean from each of its four getters, with a fresh object on
 * every call. The logging and upload methods take any arguments and do nothing.
 */
package cn.zaldemex.p.app;

import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;

/**
 * 产品详情页的停留记录（行为分析的替身，不上报）
 */
public class AnalyzeHelper {

    public static AnalyzeDetailBean getAnalyzeDetail() {
        return new AnalyzeDetailBean();
    }

    public static AnalyzeDetailBean getAnalyzeBean() {
        return new AnalyzeDetailBean();
    }

    public static AnalyzeDetailBean newDetail() {
        return new AnalyzeDetailBean();
    }

    public static AnalyzeDetailBean createDetail() {
        return new AnalyzeDetailBean();
    }

    public static void logSource(Object... params) {
    }

    public static void logTabClick(Object... params) {
    }

    public static void report(Object... params) {
    }

    public static void saveAnalyze(Object... params) {
    }

    public static void upload(Object... params) {
    }
}
