package cn.zaldemex.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceUtils2 {

    /**
     * 读不到（无权限或无电话模块）时返回空串
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 由 ANDROID_ID 得出的设备 uuid；没有时随机生成
     */
    public static String getUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.length() == 0) {
            return UUID.randomUUID().toString();
        }
        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }
}
