/*
 * Two event hooks that ignore every argument, plus ten string helpers that all do the same thing:
 * return the given type unchanged, or "" when it is null.
 */
package cn.zaldemex.p.app;

import android.content.Context;

/**
 * 友盟事件统计的替身：不记录，调用即返回
 */
public class EventTracker {

    /**
     * The context and ids are not read, so a null Context or null ids are accepted.
     */
    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void trackEvent(Context context, String eventId, String label) {
    }

    /** 事件标签里的类型段 */
    public static String eventTag(String type) {
        // Null becomes "" so labels can be joined without checks: eventTag(null) gives "",
        // eventTag("3") gives "3", and an empty string passes through as "".
        return type == null ? "" : type;
    }

    /** 事件标签里的类型段 */
    public static String formatSource(String type) {
        return type == null ? "" : type;
    }

    /** 事件标签里的类型段 */
    public static String getChannelCode(String type) {
        return type == null ? "" : type;
    }

    /** 事件标签里的类型段 */
    public static String getLabel(String type) {
        return type == null ? "" : type;
    }

    /** 事件标签里的类型段 */
    public static String getPageCode(String type) {
        return type == null ? "" : type;
    }

    /** 事件标签里的类型段 */
    public static String getSourceCode(String type) {
        return type == null ? "" : type;
    }

    /** 事件标签里的类型段 */
    public static String getTypeCode(String type) {
        return type == null ? "" : type;
    }

    /** 事件标签里的类型段 */
    public static String getTypeName(String type) {
        return type == null ? "" : type;
    }

    /** 事件标签里的类型段 */
    public static String getVal(String type) {
        return type == null ? "" : type;
    }

    /** 事件标签里的类型段 */
    public static String typeParams(String type) {
        return type == null ? "" : type;
    }
}
