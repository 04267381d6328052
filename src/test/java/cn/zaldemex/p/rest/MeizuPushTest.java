/*
 * Sends one JSON message to the Meizu test receiver as an explicit broadcast, then checks the
 * notification that results. It also checks the intent stored in that notification's
 * PendingIntent, which must carry the source and the unchanged body.
 */
package cn.zaldemex.p.rest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.android.agoo.mezu.MeizuPushReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.zaldemex.p.activity.MeizuTestReceiver;
import cn.zaldemex.p.activity.MiPushTestActivity;

/**
 * A push message from the Meizu push service reaches the app's Meizu receiver, which shows it as a
 * notification; tapping it opens the app's push-click screen with the message.
 */
@RunWith(RobolectricTestRunner.class)
public class MeizuPushTest {

    @Test
    public void messageIsNotifiedAndItsTapOpensThePushScreen() {
        Application app = RuntimeEnvironment.getApplication();
        String body = "{\"title\":\"新品上架\",\"text\":\"点开看看\",\"extra\":{\"type\":\"10\",\"redirectUrl\":\"http://127.0.0.1/h5/new\"}}";
        // setClass makes the broadcast explicit, so only this receiver gets ACTION_MESSAGE.
        app.sendBroadcast(new Intent(MeizuPushReceiver.ACTION_MESSAGE)
                .setClass(app, MeizuTestReceiver.class).putExtra("message", body));
        // Broadcast delivery runs on the main looper, so the receiver has not run until the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification; the title and text come from the JSON's title and text fields.
        assertEquals(1, shown.size());
        assertEquals("新品上架", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("点开看看", shadowOf(shown.get(0)).getContentText().toString());

        // getSavedIntent returns the intent that the PendingIntent wraps without sending it, so
        // the tap's target can be checked without starting anything.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MiPushTestActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("meizu", tap.getStringExtra("message_source"));
        // The whole JSON string is passed on unchanged, including the extra object.
        assertEquals(body, tap.getStringExtra("body"));
    }
}
