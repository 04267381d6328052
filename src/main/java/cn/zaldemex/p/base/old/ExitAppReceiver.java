/*
 * Finishes the Activity it was registered on when the action equals
 * BaseOldActivity.EXIT_APP_ACTION; any other action, or a Context that is not an Activity, is
 * ignored.
 */
package cn.zaldemex.p.base.old;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到退出APP广播时关闭注册它的Activity
 */
public class ExitAppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (BaseOldActivity.EXIT_APP_ACTION.equals(intent.getAction()) && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
