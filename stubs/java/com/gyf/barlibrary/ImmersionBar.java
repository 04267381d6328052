/*
 * Builder that only records bar settings until init() applies them to the activity's window;
 * settings changed after init() take effect only when init() runs again.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the ImmersionBar status-bar helper (com.gyf.barlibrary, not served by any registry
 * here). It keeps the chosen settings and applies the colours and the dark status-bar font to the
 * activity's window in init().
 */
public class ImmersionBar {

    private final Activity activity;
    private boolean transparentStatusBar;
    private View statusBarView;
    private boolean navigationBarEnable = true;
    private int navigationBarColor = Color.BLACK;
    private float navigationBarAlpha;
    private boolean statusBarDarkFont;
    private float statusBarAlpha;
    private boolean navigationBarDarkIcon;
    private boolean fitsSystemWindows;
    private int statusBarColor = Color.TRANSPARENT;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** The dark status-bar font needs Android 6.0. */
    public static boolean isSupportStatusBarDarkFont() {
        // This stub checks only the API level, while the library also reports dark-font support on
        // MIUI and Flyme builds below Android 6.0.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public ImmersionBar transparentStatusBar() {
        transparentStatusBar = true;
        return this;
    }

    /** A view at the top of the layout that is given the status bar's height. */
    public ImmersionBar statusBarView(View view) {
        statusBarView = view;
        return this;
    }

    public ImmersionBar navigationBarEnable(boolean enable) {
        navigationBarEnable = enable;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar navigationBarAlpha(float alpha) {
        navigationBarAlpha = alpha;
        return this;
    }

    /** Dark font on the status bar; where it is not supported the bar is darkened by alpha. */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        statusBarDarkFont = darkFont;
        statusBarAlpha = alpha;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar statusBarAlpha(float alpha) {
        statusBarAlpha = alpha;
        return this;
    }

    public ImmersionBar navigationBarDarkIcon(boolean darkIcon) {
        navigationBarDarkIcon = darkIcon;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparentStatusBar || statusBarView != null) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        int statusColor = statusBarColor;
        if (statusBarDarkFont) {
            if (isSupportStatusBarDarkFont()) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                statusColor = blend(statusBarColor, Color.BLACK, statusBarAlpha);
            }
        }
        if (navigationBarDarkIcon && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(ui);
        window.setStatusBarColor(statusColor);
        if (navigationBarEnable) {
            window.setNavigationBarColor(blend(navigationBarColor, Color.BLACK, navigationBarAlpha));
        }
        if (statusBarView != null) {
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            if (lp != null) {
                lp.height = getStatusBarHeight(activity);
                statusBarView.setLayoutParams(lp);
            }
        }
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            ((ViewGroup) content).getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }

    /**
     * Empty in this stub; the library's destroy releases the bar settings it keeps for the
     * activity.
     */
    public void destroy() {
    }

    private static int blend(int color, int over, float alpha) {
        float keep = 1 - alpha;
        int a = Math.max(Color.alpha(color), (int) (255 * alpha));
        int r = (int) (Color.red(color) * keep + Color.red(over) * alpha);
        int g = (int) (Color.green(color) * keep + Color.green(over) * alpha);
        int b = (int) (Color.blue(color) * keep + Color.blue(over) * alpha);
        return Color.argb(a, r, g, b);
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
