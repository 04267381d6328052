/*
 * Thin wrappers over android.util.Log at three levels. log, print, logWithTag and logTag write
 * info; d, debug and logDebug write debug; e, error and logError write error. The single-argument
 * forms use the fixed TAG. Every message goes through String.valueOf, so a null message is logged
 * as the text "null".
 */
package cn.zaldemex.app.utils;

import android.util.Log;

/**
 * 日志输出（logcat）
 */
public class LogUtils {

    private static final String TAG = "zaldemex";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void logTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void print(String msg) {
        log(msg);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String msg) {
        d(msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void logError(String msg) {
        e(msg);
    }

    public static void printStack() {
        // The Throwable is created only to capture the current call stack and is never thrown; the
        // trace is logged at debug level.
        Log.d(TAG, Log.getStackTraceString(new Throwable()));
    }
}
