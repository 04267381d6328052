/*
 * Groups small system helpers: showing and hiding the soft keyboard, clipboard access through the
 * application context, dialing, package lookup, notification settings, password and version
 * checks, and navigation bar queries. The only shared state is keyboardShowing. The show methods
 * set it and every hide method clears it, so it reflects calls made through this class rather than
 * the real keyboard. For example, if the user closes the keyboard with the back key, the flag
 * stays true.
 */
package cn.zaldemex.app.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.zaldemex.p.app.App;

/**
 * 软键盘、剪贴板、已装应用、通知设置等系统小功能
 */
public class KeyboardUtils {

    /**
     * A static flag shared by all activities in the process.
     */
    private static boolean keyboardShowing;

    /* 软键盘 */

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(Activity activity, View view) {
        if (view == null) {
            return;
        }
        // The view takes focus first because the input method attaches to the focused view.
        view.requestFocus();
        imm(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        // Set even if the system declines to show the keyboard.
        keyboardShowing = true;
    }

    public static void showSoftInput(Activity activity) {
        // Falls back to the window's decor view when nothing has focus.
        showSoftInput(activity, activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(Activity activity, View view) {
        if (view != null) {
            imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Cleared even when view is null and nothing was hidden.
        keyboardShowing = false;
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        hideSoftInput(activity, view);
    }

    public static void hideSoftInput(View view) {
        // Uses the view's own context, so no activity is needed; the view must not be null.
        imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
        keyboardShowing = false;
    }

    /**
     * 最近一次经这里弹出而未收起
     */
    public static boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    /* 剪贴板 */

    private static ClipboardManager clipboard() {
        // Uses the application context, so the clipboard methods work without an activity.
        return (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copyToClipboard(String text) {
        // "text" is only the clip label; a toast confirms every copy.
        clipboard().setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showShortToast("已复制");
    }

    public static String getClipboardText() {
        ClipData clip = clipboard().getPrimaryClip();
        // Returns an empty string when there is no clip, the clip has no items, or its first item
        // has no text (for example an intent or URI clip).
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void clearClipboard() {
        // Replaces the clip with an empty plain-text one, so getClipboardText afterwards returns
        // "".
        clipboard().setPrimaryClip(ClipData.newPlainText("", ""));
    }

    /* 其他 */

    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-activity context start the dialer. ACTION_DIAL only opens the dial
        // pad with the number filled in; it does not place the call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // false case. Flag 0 asks for no extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isLoggedIn() {
        return UserUtils.isLogin();
    }

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(App.getContext()).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        // Opens this app's details screen in system settings, from which the user reaches its
        // notification settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * 6-16 位字母、数字
     */
    public static boolean isValidPassword(String password) {
        // matches requires the whole string to fit the pattern. So "abc12" (5 characters),
        // "abc_123" and any 17-character string fail, and null returns false.
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    /**
     * "4.0.1" 这样的版本号换成可比较大小的整数：每段占两位
     */
    public static int versionToInt(String version) {
        if (TextUtils.isEmpty(version)) {
            return 0;
        }
        int value = 0;
        // For example, "4.0.1" gives 4*10000 + 0*100 + 1 = 40001, and "4.1" gives 40100 because
        // missing parts count as 0. Only the first three parts are read, and each part must stay
        // below 100 to keep its own two-digit slot.
        String[] parts = version.trim().split("\\.");
        for (int i = 0; i < 3; i++) {
            int part = 0;
            if (i < parts.length) {
                try {
                    // Non-digits are stripped, so "1-beta" reads as 1. A part with no digits
                    // becomes "", which fails to parse and is caught as 0.
                    part = Integer.parseInt(parts[i].replaceAll("[^0-9]", ""));
                } catch (NumberFormatException e) {
                    part = 0;
                }
            }
            value = value * 100 + part;
        }
        return value;
    }

    public static boolean hasNavigationBar(Context context) {
        // Looks up a framework boolean by name. getIdentifier returns 0 when the resource does not
        // exist, and that case is treated as no navigation bar.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    public static boolean hasNavigationBar() {
        return hasNavigationBar(App.getContext());
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns the framework's navigation bar height in pixels, or 0 if that dimension is not
        // defined. It does not check whether the bar is actually shown.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
