package org.lasque.tusdk.core.utils;

import android.content.Context;

/**
 * Stand-in for the TuSDK photo SDK's context utilities (not served by any registry here): dp to
 * pixels on the given context's display.
 */
public class ContextUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
