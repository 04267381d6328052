/*
 * Base activity that keeps a broadcast receiver for EXIT_APP_ACTION registered while the activity
 * exists. It also offers a shared Gson instance with a fixed date format, and a helper that
 * returns an app folder on external storage. The receiver is registered in onCreate and
 * unregistered in onDestroy, so each instance registers it once and unregisters it once.
 */
package cn.zaldemex.p.base.old;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;

import cn.zaldemex.p.base.BaseActivity;
import cn.zaldemex.p.utils.GsonUtils;

import com.google.gson.Gson;

import java.io.File;

public abstract class BaseOldActivity extends BaseActivity {

    public static final String EXIT_APP_ACTION = "com.zaldemex.exit_app";
    /**
     * Appended directly to the external storage root path, so it must start with a slash.
     */
    public String basePath = "/zaldemex/construct";
    /**
     * Dates are parsed and written as, for example, "2020-01-31 08:05:09".
     */
    public Gson gson = GsonUtils.createGson("yyyy-MM-dd HH:mm:ss");
    private ExitAppReceiver exitAppReceiver = new ExitAppReceiver();

    /**
     * 获取SD卡路径，目录不存在时创建
     */
    public String getSDPath() {
        // Stays null when storage is not mounted, so callers must handle a null path.
        String sdPath = null;
        if (isSdCardMounted()) {
            File sdDir = Environment.getExternalStorageDirectory();
            // For example, "/storage/emulated/0" becomes "/storage/emulated/0/zaldemex/construct".
            File file = new File(sdDir.getPath() + basePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            sdPath = file.getPath();
        }
        return sdPath;
    }

    // 注册APP退出广播接收器
    private void registerExitReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EXIT_APP_ACTION);
        registerReceiver(exitAppReceiver, intentFilter);
    }

    private void unregisterExitReceiver() {
        unregisterReceiver(exitAppReceiver);
    }

    public boolean isSdCardMounted() {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY, which does not match here, so it
        // counts as not mounted.
        return Environment.getExternalStorageState()
            .equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate so the receiver exists for the whole life of the
        // activity.
        registerExitReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the same receiver instance must be passed to
        // unregister it.
        unregisterExitReceiver();
    }
}
