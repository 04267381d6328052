/*
 * Audio focus listener for the video page that resumes the player when focus is gained and stops
 * it when focus is lost, whether permanently or for a moment.
 */
package cn.zaldemex.p.activity.video;

import android.media.AudioManager;

/**
 * 音频焦点：被别的应用拿走时暂停，拿回时继续播放
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    private final VideoPlayerActivity activity;

    public AudioFocusListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // playerView can still be null, and focus changes that arrive then are ignored.
        if (activity.playerView == null) {
            return;
        }
        // Any other focus change, such as a loss where ducking is allowed, takes neither branch.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            activity.playerView.onResume();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            activity.playerView.onStop();
        }
    }
}
