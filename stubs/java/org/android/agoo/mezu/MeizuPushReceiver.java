package org.android.agoo.mezu;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Meizu push channel's receiver (org.android.agoo, not served by any registry
 * here). The Meizu push service's broadcasts: a registration hands the device token (extra
 * "registration_id") to the push agent; a message (extra "message", the push's JSON body) is shown
 * as a notification whose tap opens the app's notification-click screen (its activity that
 * extends UmengNotifyClickActivity) with the body and "message_source" = "meizu".
 */
public class MeizuPushReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTER = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    private static final String CHANNEL = "push";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_REGISTER.equals(intent.getAction())) {
            String token = intent.getStringExtra("registration_id");
            if (token != null) {
                PushAgent.getInstance(context).setRegistrationId(token);
            }
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            String body = intent.getStringExtra("message");
            Class<?> clickScreen = clickScreen(context);
            if (body == null || clickScreen == null) {
                return;
            }
            UMessage message = new Gson().fromJson(body, UMessage.class);
            Intent click = new Intent(context, clickScreen)
                    .putExtra("body", body)
                    .putExtra("message_source", "meizu")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int id = (int) System.currentTimeMillis();
            PendingIntent tap = PendingIntent.getActivity(context, id, click,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL);
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(message.title)
                    .setContentText(message.text)
                    .setContentIntent(tap)
                    .setAutoCancel(true);
            manager.notify(id, builder.build());
        }
    }

    /** The app's activity that extends UmengNotifyClickActivity, or null. */
    private static Class<?> clickScreen(Context context) {
        ActivityInfo[] activities;
        try {
            activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
            try {
                Class<?> type = Class.forName(info.name, false, context.getClassLoader());
                if (UmengNotifyClickActivity.class.isAssignableFrom(type)) {
                    return type;
                }
            } catch (ClassNotFoundException | LinkageError e) {
                // a declared activity that is not built
            }
        }
        return null;
    }
}
