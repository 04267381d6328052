/*
 * Bridges the player view's completion callback to the playback activity, and finishes that
 * activity as soon as playback ends.
 */
package com.daldator.aliyunvideo.activity;

import com.daldator.aliyunvideo.widget.AliyunVodPlayerView;

/**
 * 播放完成：关闭播放页
 */
public class PlayerCompletionListener implements AliyunVodPlayerView.OnCompletionListener {

    private final AliyunVideoPlayerActivity activity;

    public PlayerCompletionListener(AliyunVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        activity.finish();
    }
}
