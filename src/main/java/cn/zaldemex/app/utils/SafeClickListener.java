/*
 * A click listener that drops any click arriving less than 500 ms after the last accepted one;
 * accepted clicks pass down the chain onSafeClick, onNoDoubleClick, onSingleClick, onViewClick,
 * and a subclass overrides whichever level it wants.
 */
package cn.zaldemex.app.utils;

import android.view.View;

/**
 * 防止连续点击：与上次点击相隔不到 MIN_CLICK_DELAY_TIME 毫秒的点击不处理。
 * 子类重写 onSafeClick（或同义的 onNoDoubleClick / onSingleClick / onViewClick）之一。
 */
public abstract class SafeClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 500;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // With a click accepted at 1000 ms, a click at 1300 is dropped without moving
        // lastClickTime and one at 1500 passes; lastClickTime starts at 0, so the first click
        // passes.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onSafeClick(v);
        }
    }

    protected void onSafeClick(View v) {
        onNoDoubleClick(v);
    }

    protected void onNoDoubleClick(View v) {
        onSingleClick(v);
    }

    protected void onSingleClick(View v) {
        onViewClick(v);
    }

    protected void onViewClick(View v) {
    }
}
