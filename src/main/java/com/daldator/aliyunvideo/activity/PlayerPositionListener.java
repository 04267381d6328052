/*
 * Passes each position report from the player view, in seconds, to the playback activity given at
 * construction, through its onPositionChanged method.
 */
package com.daldator.aliyunvideo.activity;

import com.daldator.aliyunvideo.widget.AliyunVodPlayerView;

/**
 * 播放进度（秒）交给播放页
 */
public class PlayerPositionListener implements AliyunVodPlayerView.OnVideoPositionListener {

    private final AliyunVideoPlayerActivity activity;

    public PlayerPositionListener(AliyunVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPosition(long currentSeconds) {
        activity.onPositionChanged(currentSeconds);
    }
}
