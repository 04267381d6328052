package com.baidu.mobstat;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Baidu Mobile Statistics SDK (not served by any registry here).
 * Analytics calls record nothing and return.
 */
public class StatService {

    public static void start(Context context) {
    }

    public static void setDebugOn(boolean debugOn) {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannelWithCode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc, Map<String, String> attributes) {
    }
}
