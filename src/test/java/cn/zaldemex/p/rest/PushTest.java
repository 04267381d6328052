package cn.zaldemex.p.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.zaldemex.p.activity.MiPushTestActivity;
import cn.zaldemex.p.activity.UmengPushActivity;
import cn.zaldemex.p.app.App;

/**
 * A tapped push notification brings the app up and routes its extras: type 10 opens the web page
 * it names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void webPushOpensItsPage() {
        App.isMainActive = false; // the app is not running (another test may have left its main screen up)
        Intent click = new Intent(RuntimeEnvironment.getApplication(), MiPushTestActivity.class)
                .putExtra("message_source", "xiaomi")
                .putExtra("body", "{\"extra\":{\"type\":\"10\",\"redirectUrl\":\"http://127.0.0.1/h5/activity\"}}");
        MiPushTestActivity push = Robolectric.buildActivity(MiPushTestActivity.class, click).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The app is not running yet, so its start screen comes up first.
        assertEquals("cn.zaldemex.p.activity.TransitionActivity",
                shadowOf(push).getNextStartedActivity().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertTrue(push.isFinishing());
        Intent route = shadowOf(push).getNextStartedActivity();
        assertEquals(UmengPushActivity.class.getName(), route.getComponent().getClassName());

        UmengPushActivity umeng = Robolectric.buildActivity(UmengPushActivity.class, route).setup().get();
        Intent page = shadowOf(umeng).getNextStartedActivity();
        assertEquals("cn.zaldemex.p.view.webview.WebViewActivity", page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/activity", page.getStringExtra("mUrl"));
        assertTrue(umeng.isFinishing());
    }
}
