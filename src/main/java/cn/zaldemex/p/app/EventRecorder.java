/*
 * Five varargs hooks that ignore their arguments, so any number or type of values, nulls included,
 * can be passed with no effect.
 */
package cn.zaldemex.p.app;

/**
 * 按钮点击、列表点击等行为统计的上报，同 {@link AnalyticsHelper}：这里没有统计服务，调用即返回。
 */
public class EventRecorder {

    public static void recordClick(Object... params) {
    }

    public static void recordItemClick(Object... params) {
    }

    public static void trackAction(Object... params) {
    }

    public static void trackClick(Object... params) {
    }

    public static void trackSource(Object... params) {
    }
}
