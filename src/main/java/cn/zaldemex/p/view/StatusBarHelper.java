/*
 * from and with both just wrap the activity. init then makes the status bar translucent and adds
 * to the window's decor view a white View as tall as StatusBarUtils reports.
 */
package cn.zaldemex.p.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.zaldemex.p.view.statusbar.StatusBarUtils;

/**
 * 旧系统（4.4 及以下）的沉浸式状态栏：状态栏设为半透明，再在顶部垫一条状态栏高度的白色背景
 */
public class StatusBarHelper {

    private final Activity activity;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper from(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public void init() {
        // The flag lets content draw under the status bar, where the added white view then sits.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View bar = new View(activity);
        bar.setBackgroundColor(Color.WHITE);
        // A new view is added on every call, so calling init twice stacks a second bar.
        decor.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight(activity)));
    }
}
