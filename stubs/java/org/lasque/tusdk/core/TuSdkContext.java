package org.lasque.tusdk.core;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for the TuSDK photo SDK's context helper (not served by any registry here): looks the
 * app's resources up by name and converts dp to pixels.
 */
public class TuSdkContext {

    /** The running application (the SDK keeps the one it was started with). */
    private static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static int resId(String name, String type) {
        Context context = context();
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutResId(String name) {
        return resId(name, "layout");
    }

    public static int getDrawableResId(String name) {
        return resId(name, "drawable");
    }

    /** The string resource of that name, or "" when there is none. */
    public static String getString(String name) {
        int id = resId(name, "string");
        return id == 0 ? "" : context().getString(id);
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
