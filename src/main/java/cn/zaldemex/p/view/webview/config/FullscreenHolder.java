/*
 * A black FrameLayout that serves as the fullscreen video container; it consumes every touch that
 * reaches it, so nothing passes to the views beneath.
 */
package cn.zaldemex.p.view.webview.config;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 网页视频全屏时放视频的黑底容器，拦下触摸不让它落到下面的页面
 */
public class FullscreenHolder extends FrameLayout {

    public FullscreenHolder(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture, including touches the child views ignore.
        return true;
    }
}
