/*
 * Shows toasts through one helper that maps each request to the platform's short or long length
 * and prefers the application context.
 */
package cn.zaldemex.app.utils;

import android.content.Context;
import android.widget.Toast;

import cn.zaldemex.p.app.App;

/**
 * Toast 提示。带 Context 的方法：duration 为毫秒（超过 2000 显示长 Toast），最后一个参数是样式，未用
 */
public class ToastUtils {

    public static void showShortToast(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_LONG);
    }

    public static void showToastWithDuration(Context context, String msg, int duration, int type) {
        // Only the threshold matters: 2000 shows a short toast and 2001 shows a long one.
        makeToast(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    private static void makeToast(Context context, String msg, int length) {
        if (context == null) {
            return;
        }
        // Falls back to the given context when getApplicationContext returns null.
        Toast.makeText(context.getApplicationContext() == null ? context : context.getApplicationContext(),
                msg, length).show();
    }
}
