/*
 * Static helpers that size views to the status bar and recolour it. Every height comes from
 * getStatusBarHeight, which reads the platform dimen resource and returns 0 when it is absent.
 * setStatusBar lays content out behind the bar, colours the bar through setStatusBarColor, and
 * pads the given view so it starts below the bar. Its three-argument form uses colour 0 and can
 * add the light-bar flag for dark icons.
 */
package cn.zaldemex.p.view.statusbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：高度、颜色、沉浸式
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the resource does not exist, hence the fallback to a height
        // of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 透明状态栏下占位的 view 取状态栏的高度
     */
    public static void setStatusBarViewHeight(Activity activity, View view) {
        android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view that has no layout params yet is left untouched.
        if (lp != null) {
            lp.height = getStatusBarHeight(activity);
            view.setLayoutParams(lp);
        }
    }

    /**
     * 透明状态栏下的标题栏顶部留出状态栏的高度
     */
    public static void setTitleBarPadding(Activity activity, View titleBar) {
        // Replaces the top padding rather than adding to it, so repeated calls give the same
        // result.
        titleBar.setPadding(titleBar.getPaddingLeft(), getStatusBarHeight(activity), titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    /**
     * 状态栏设为颜色资源 colorRes
     */
    public static void setColor(Activity activity, int colorRes) {
        setStatusBarColor(activity, activity.getResources().getColor(colorRes));
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Translucent status must be cleared and bar-background drawing enabled, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 内容延伸到状态栏下，状态栏为 color；view 不为空时给它留出状态栏高度
     */
    public static void setStatusBar(Activity activity, int color, View view) {
        Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the bar while the bar
        // stays visible; this call replaces any earlier visibility flags.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(activity, color);
        if (view != null) {
            // Adds the bar height to the existing top padding, unlike setTitleBarPadding, which
            // replaces it.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * 透明状态栏，toolbar 下移状态栏高度；darkText 为 true 时状态栏文字为深色
     */
    public static void setStatusBar(Activity activity, View toolbar, boolean darkText) {
        // Colour 0 is fully transparent, so the content under the bar shows through.
        setStatusBar(activity, 0, toolbar);
        if (darkText) {
            View decor = activity.getWindow().getDecorView();
            // ORed onto the current flags, so the layout flags set above survive.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
