/*
 * Gathers values that identify the client: app version name, install channel, device and user ids,
 * model and OS release. It also gives access to open-screen times and keys kept through SpUtils.
 * setKeys stores three keys, of which only the first is read back here, through getAdCache.
 */
package cn.zaldemex.p.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.bean.newbean.UserInfo;

/**
 * 版本号、设备信息和开屏接口下发的 key，供请求头和网页参数使用。
 */
public class AppVersionUtils {

    public static String getVersion() {
        // Any failure, such as the package not being found, gives an empty string, and so does a
        // null versionName.
        try {
            Context context = App.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getChannel() {
        String channel = WalleChannelReader.getChannel(App.getContext());
        // WalleChannelReader reads the channel packed into the APK; a missing or empty one becomes
        // "official".
        return TextUtils.isEmpty(channel) ? "official" : channel;
    }

    public static String getUuid() {
        return SpUtils.getString("uuid", "");
    }

    public static String getDeviceId() {
        String imei = SpUtils.getString("imei", "");
        // Uses the stored imei, or the stored uuid when no imei is saved, so both missing gives
        // the uuid default.
        return TextUtils.isEmpty(imei) ? getUuid() : imei;
    }

    public static String getUid() {
        UserInfo userInfo = UserUtils.getUserInfo();
        // No logged-in user gives an empty string; otherwise the numeric id as text.
        return userInfo == null ? "" : String.valueOf(userInfo.getId());
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    //服务器开屏时间
    public static String getOpenTime() {
        return SpUtils.getString("e_open_time", "");
    }

    //取得服务器开屏时间时的本机时间
    public static String getLocalOpenTime() {
        return SpUtils.getString("e_open_time_sys", "");
    }

    //开屏接口下发的 key，空表示本次启动还没取到
    public static String getAdCache() {
        return SpUtils.getString("ad_key1", "");
    }

    public static void setKeys(String key1, String key2, String key3) {
        // Null keys are stored as empty strings, so a null key1 reads back from getAdCache as not
        // yet fetched.
        SpUtils.putString("ad_key1", key1 == null ? "" : key1);
        SpUtils.putString("ad_key2", key2 == null ? "" : key2);
        SpUtils.putString("ad_key3", key3 == null ? "" : key3);
    }
}
