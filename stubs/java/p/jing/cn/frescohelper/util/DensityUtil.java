package p.jing.cn.frescohelper.util;

import android.content.Context;

/**
 * Stand-in for the Fresco helper module's size helper (p.jing.cn.frescohelper, not served by any
 * registry here).
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
