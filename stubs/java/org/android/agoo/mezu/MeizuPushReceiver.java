package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Meizu push channel's receiver (org.android.agoo, not served by any registry
 * here). A registration broadcast carries the device token, which is stored; other broadcasts are
 * ignored.
 */
public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = intent == null ? null : intent.getStringExtra("registration_id");
        if (token != null) {
            context.getSharedPreferences("push_agent", Context.MODE_PRIVATE)
                    .edit().putString("meizu_token", token).apply();
        }
    }
}
