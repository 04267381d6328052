package com.daldator.aliyunvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.daldator.aliyunvideo.theme.Theme;
import com.daldator.aliyunvideo.view.control.ControlView;

import com.daldator.aliyunvideo.listener.OnHideListener;

/**
 * Stand-in for the Aliyun player view of the video module (the player engine is not here). It holds
 * its source, settings and state: with auto-play on, setting a source or resuming starts playback;
 * stopping pauses it. No frames are decoded, so the duration stays 0 and no position, completion or
 * hide/show event comes.
 */
public class AliyunVodPlayerView extends FrameLayout {

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnVideoPositionListener {
        void onPosition(long currentSeconds);
    }

    private PlayerConfig playerConfig = new PlayerConfig();
    private UrlSource source;
    private Theme theme;
    private boolean autoPlay;
    private boolean playing;
    private boolean cacheEnabled;
    private String cacheDir;
    private OnCompletionListener completionListener;
    private OnVideoPositionListener positionListener;
    private OnHideListener hideListener;
    private final ControlView controlView = new ControlView();
    private String coverUri;
    private boolean circlePlay;
    private boolean openText;

    public AliyunVodPlayerView(Context context) {
        super(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDurationSeconds, long maxSizeMB) {
        cacheEnabled = enable;
        cacheDir = saveDir;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setmOnVideoPositionListener(OnVideoPositionListener listener) {
        positionListener = listener;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public void setPlayerConfig(PlayerConfig config) {
        playerConfig = config;
    }

    public void setLocalSource(UrlSource source) {
        this.source = source;
        playing = autoPlay;
    }

    public long getDuration() {
        return 0;
    }

    public void onResume() {
        if (source != null && autoPlay) {
            playing = true;
        }
    }

    public void onStop() {
        playing = false;
    }

    public void onDestroy() {
        playing = false;
        source = null;
    }

    /** The view handles no keys itself; true lets the activity handle them. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public void setCoverUri(String uri) {
        coverUri = uri;
    }

    /** With circle play on, the end of the media starts it again instead of completing. */
    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    /** Whether the page's description text is open; a tap on the player then only closes it. */
    public void setIsOpenText(boolean open) {
        openText = open;
    }

    public ControlView getmControlView() {
        return controlView;
    }

    public void setmOnHideListener(OnHideListener listener) {
        hideListener = listener;
    }
}
