/*
 * Finishes the video player activity on click, so leaving this way runs the same lifecycle as any
 * other finish.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;

/**
 * 视频页的返回键：关闭页面
 */
public class BackClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    public BackClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
