package cn.zaldemex.app.utils;

import android.content.Context;
import android.widget.Toast;

import cn.zaldemex.p.app.App;

/**
 * Toast 提示。带 Context 的方法：duration 为毫秒（超过 2000 显示长 Toast），最后一个参数是样式，未用
 */
public class ToastUtils {

    public static void show(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showError(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showFailToast(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showInfo(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showText(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showTip(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showWarning(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showWarningToast(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        makeToast(App.getContext(), msg, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String msg, int duration, int type) {
        makeToast(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showCustom(Context context, String msg, int duration, int type) {
        makeToast(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showCustomToast(Context context, String msg, int duration, int type) {
        makeToast(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration, int type) {
        makeToast(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String msg, int duration, int type) {
        makeToast(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showToastWithType(Context context, String msg, int duration, int type) {
        makeToast(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(Context context, String msg, int duration, int type) {
        makeToast(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    private static void makeToast(Context context, String msg, int length) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext() == null ? context : context.getApplicationContext(),
                msg, length).show();
    }
}
