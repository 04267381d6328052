/*
 * Plays one video, whose address arrives as the "videoUrl" intent extra, in an AliyunVodPlayerView
 * and shows or hides a cover image as playback advances. start builds that intent, and onCreate
 * reads the extra before calling initPlayer. initPlayer must run after setContentView because it
 * looks the views up by id. It copies the address into the static GlobalPlayerConfig.playUrl, then
 * configures the view and hands it the source. The lifecycle callbacks forward to the view, and
 * onDestroy drops it so later callbacks skip it.
 */
package com.daldator.aliyunvideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import cn.zaldemex.p.R;
import com.daldator.aliyunvideo.theme.Theme;
import com.daldator.aliyunvideo.widget.AliyunVodPlayerView;

import com.daldator.aliyunvideo.config.GlobalPlayerConfig;

/**
 * 阿里云播放功能
 */
public class AliyunVideoPlayerActivity extends Activity {
    public String videoUrl;
    public ImageView mImage;//封面图

    public AliyunVodPlayerView videoView = null;
    /**
     * True from onStop until the next onResume.
     */
    public boolean stopped = false;

    public static void start(Context context, String videoUrl) {
        Intent intent = new Intent(context, AliyunVideoPlayerActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }

    private void initPlayer() {
        videoView = (AliyunVodPlayerView) findViewById(R.id.video_view);
        mImage = findViewById(R.id.iv_product);
        videoView.setKeepScreenOn(true);
        // The source below is built from this static field rather than from videoUrl, so the value
        // written here is what plays.
        GlobalPlayerConfig.playUrl = videoUrl;
        String mCacheFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        videoView.setPlayingCache(false, mCacheFile, 60 * 60, 300L);
        videoView.setTheme(Theme.Blue);
        videoView.setAutoPlay(true);
        videoView.setOnCompletionListener(new PlayerCompletionListener(this));
        videoView.setmOnVideoPositionListener(new PlayerPositionListener(this));
        /**
         * 设置本地媒体源
         */
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(GlobalPlayerConfig.playUrl);
        if (videoView != null) {
            PlayerConfig config = videoView.getPlayerConfig();
            config.mMaxDelayTime = 5000;
            config.mEnableSEI = true;
            videoView.setPlayerConfig(config);
            videoView.setLocalSource(urlSource);
        }
    }

    public void hideCover() {
        mImage.setVisibility(View.GONE);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aliyun_player);
        videoUrl = getIntent().getStringExtra("videoUrl");
        initPlayer();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the view exists and reports the key as not handled, this returns false without
        // calling super; when the view handles it or is gone, the activity's default handling
        // runs.
        if (videoView != null && !videoView.onKeyDown(keyCode, event)) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
        if (videoView != null) {
            // Autoplay is switched back on before resuming, undoing the switch-off done in onStop.
            videoView.setAutoPlay(true);
            videoView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        if (videoView != null) {
            videoView.setAutoPlay(false);
            videoView.onStop();
        }
    }

    /**
     * The duration is divided by 1000 with integer division, so with a duration of 12500 the cover
     * hides at 12 and is shown at any other value above 5, such as 6 or 13. Values of 5 and below
     * leave it as it is.
     */
    public void onPositionChanged(long current) {
        if (current == videoView.getDuration()/1000) {
            mImage.setVisibility(View.GONE);
        } else if (current > 5){
            mImage.setVisibility(View.VISIBLE);
        }
    }
}
