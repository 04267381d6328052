/*
 * Renders views into bitmaps, stitches them together, and reads a few screen and device facts.
 * captureView forces a size and then draws through getViewBitmap. shotRecyclerView binds every
 * adapter item into a fresh holder off screen, captures each one at the list's width and its own
 * measured height, and stacks them with combineBitmap. drawBackground and getHeaderBitmap build
 * backgrounds, and the remaining methods read the navigation bar setting, the IMEI and a device
 * uuid.
 */
package cn.zaldemex.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;

import java.util.UUID;

import cn.zaldemex.p.R;

/**
 * 截图拼图与屏幕相关
 */
public class DeviceUtils {

    /**
     * 按给定宽高测量并绘制 view
     */
    public static Bitmap captureView(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Layout is needed after measure so the view has a real width and height for
        // getViewBitmap.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return getViewBitmap(view);
    }

    /**
     * view 当前的样子；宽或高为 0 时返回 null
     */
    public static Bitmap getViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first makes transparent parts of the view come out white.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 上下拼接，宽取两者中较大的
     */
    public static Bitmap combineBitmap(Bitmap top, Bitmap bottom) {
        // The narrower bitmap is drawn at the left edge, with white to its right.
        int width = Math.max(top.getWidth(), bottom.getWidth());
        Bitmap result = Bitmap.createBitmap(width, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return result;
    }

    /**
     * 列表全部条目拼成一张图；没有条目时返回 null
     */
    public static Bitmap shotRecyclerView(RecyclerView view) {
        RecyclerView.Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return null;
        }
        Bitmap result = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item gets a newly created holder bound outside the list, so no on-screen view
            // is disturbed; this relies on the list already having a width.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            Bitmap item = captureView(holder.itemView, view.getWidth(), measureHeight(holder.itemView, view.getWidth()));
            // Items whose captured size is zero are skipped instead of ending the shot.
            if (item == null) {
                continue;
            }
            // Each merge allocates a new bitmap as tall as everything so far, so memory grows with
            // the list's total height.
            result = result == null ? item : combineBitmap(result, item);
        }
        return result;
    }

    private static int measureHeight(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * 在 bitmap 下方铺背景图，铺满 height 的高度后把 bitmap 画在上面
     */
    public static Bitmap drawBackground(Context context, Bitmap bitmap, Bitmap background, int height) {
        int h = Math.max(bitmap.getHeight(), height);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The background is stretched to the bitmap's width and to the taller of the bitmap's
        // height and height, and the content is drawn on top at the top-left.
        canvas.drawBitmap(background, null, new Rect(0, 0, bitmap.getWidth(), h), null);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /**
     * 首页顶部背景图：从状态栏顶部到搜索栏下方的头部区域（首页把它切成标题栏和头部两段，须高于状态栏加标题栏）
     */
    public static Bitmap getHeaderBitmap(Activity activity) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = ScreenUtils.dip2px(activity, 200) + cn.zaldemex.p.view.statusbar.StatusBarUtils.getStatusBarHeight(activity);
        // The height is 200dp plus the status bar height. Math.max keeps both sizes at least 1
        // because a zero-sized bitmap cannot be created.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(activity.getResources().getColor(R.color.color_theme));
        return bitmap;
    }

    public static boolean hasNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // Reads the framework's config_showNavigationBar setting; a missing resource id (0) counts
        // as no navigation bar.
        return id > 0 && context.getResources().getBoolean(id);
    }

    /* 设备标识 */

    /**
     * 读不到（无权限或无电话模块）时返回空串
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            // A missing permission or no telephony service both yield "", through the catch or the
            // null check.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 由 ANDROID_ID 得出的设备 uuid；没有时随机生成
     */
    public static String getUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.length() == 0) {
            return UUID.randomUUID().toString();
        }
        // The same ANDROID_ID always gives the same name-based UUID. Without one, each call
        // returns a new random UUID.
        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }
}
