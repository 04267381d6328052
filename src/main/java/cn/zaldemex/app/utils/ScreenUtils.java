/*
 * Screen-size queries, dp/sp to px conversion, and helpers that set a view's margins, padding and
 * size through its layout params. Screen metrics come from App.getContext(), while dip2px and
 * px2dip use the context passed in. The setters return quietly on a null view or missing layout
 * params.
 */
package cn.zaldemex.app.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import cn.zaldemex.p.app.App;

/**
 * 屏幕尺寸、dp/px 换算与 View 的尺寸、边距设置。
 * 边距与内边距方法的参数顺序：view、是否按 dp、左、右、上、下。
 * 尺寸方法的 type：1 设宽，2 设高。
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return App.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * metrics().scaledDensity + 0.5f);
    }

    /**
     * 按屏幕宽度与宽高比算出的高度
     */
    public static int getHeightByRatio(float ratio) {
        // Example: a screen 1080 px wide with ratio 1.5 gives 720.
        return (int) (getScreenWidth() / ratio);
    }

    public static void setMargins(View view, boolean isDp, int left, int right, int top, int bottom) {
        // Only views whose layout params are MarginLayoutParams can take margins; any other view
        // is left unchanged.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (isDp) {
            Context context = view.getContext();
            // The arguments arrive as left, right, top, bottom, but setMargins takes left, top,
            // right, bottom, hence the reordering.
            params.setMargins(dip2px(context, left), dip2px(context, top), dip2px(context, right), dip2px(context, bottom));
        } else {
            params.setMargins(left, top, right, bottom);
        }
        // Setting the params back makes the view request a new layout with the new margins.
        view.setLayoutParams(params);
    }

    public static void setPadding(View view, boolean isDp, int left, int right, int top, int bottom) {
        if (view == null) {
            return;
        }
        if (isDp) {
            Context context = view.getContext();
            // Same reordering into the left, top, right, bottom order that View.setPadding takes.
            view.setPadding(dip2px(context, left), dip2px(context, top), dip2px(context, right), dip2px(context, bottom));
        } else {
            view.setPadding(left, top, right, bottom);
        }
    }

    /**
     * type 1 设宽，2 设高（px）
     */
    public static void setSize(View view, int size, int type) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Any type other than 1, such as 0 or 3, sets the height.
        if (type == 1) {
            params.width = size;
        } else {
            params.height = size;
        }
        view.setLayoutParams(params);
    }

    public static void setViewSize(View view, int width, int height) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setViewSize(View view, int width, int height, int type) {
        setViewSize(view, width, height);
    }

    /**
     * 宽为 width，高按宽高比 ratio
     */
    public static void setSizeByRatio(View view, int width, float ratio, int type) {
        setViewSize(view, width, (int) (width / ratio));
    }

    /**
     * 宽为屏幕宽度，高按宽高比 ratio
     */
    public static void setAspectRatio(View view, float ratio, int type, int left, int right, int top) {
        // The width is the screen width minus the left and right insets: 1080 px minus 30 and 30
        // is 1020, and ratio 1.5 then gives a height of 680.
        int width = getScreenWidth() - left - right;
        setViewSize(view, width, (int) (width / ratio));
    }

    /**
     * 重新布局（回到页面时）
     */
    public static void resetView(View view) {
        if (view != null) {
            // requestLayout only schedules a new measure and layout pass; it changes no params.
            view.requestLayout();
        }
    }
}
