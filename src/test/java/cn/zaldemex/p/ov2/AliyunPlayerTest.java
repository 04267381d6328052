package cn.zaldemex.p.ov2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.daldator.aliyunvideo.activity.AliyunVideoPlayerActivity;

import stubserver.StubServer;

/**
 * The video module's player screen (started by nothing in this version): it plays the URL it is given
 * from the server stand-in, pauses when stopped and closes when the video ends.
 */
@RunWith(RobolectricTestRunner.class)
public class AliyunPlayerTest {

    @Test
    public void playsTheGivenUrlAndClosesAtTheEnd() {
        String url = "http://127.0.0.1:" + StubServer.start(0) + "/download/video.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliyunVideoPlayerActivity.class)
                .putExtra("videoUrl", url);
        ActivityController<AliyunVideoPlayerActivity> controller =
                Robolectric.buildActivity(AliyunVideoPlayerActivity.class, intent).setup();
        AliyunVideoPlayerActivity activity = controller.get();
        assertEquals(url, activity.videoView.getSource().getUri());
        assertTrue(activity.videoView.isPlaying());

        controller.pause().stop();
        assertFalse(activity.videoView.isPlaying());
        controller.restart().start().resume();
        assertTrue(activity.videoView.isPlaying());

        activity.videoView.complete();
        assertTrue(activity.isFinishing());
    }
}
