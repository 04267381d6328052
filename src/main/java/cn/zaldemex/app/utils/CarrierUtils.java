/*
 * Collects network-related fields for log records. refresh reads the operator name and the active
 * network type once and stores them in SpUtils under ali_carrier and ali_network. getCarrier and
 * getNetworkType only read those stored values, so they return empty strings until refresh has run
 * and keep old values until it runs again. The other getters read other stored keys, hash a
 * session id, or return fixed empty strings.
 */
package cn.zaldemex.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 运营商、网络类型等日志字段，存在 SpUtils 里
 */
public class CarrierUtils {

    public static void init(Context context) {
        refresh(context);
    }

    public static void refresh(Context context) {
        // A null context leaves the stored values untouched.
        if (context == null) {
            return;
        }
        SpUtils.putString("ali_carrier", getOperator(context));
        SpUtils.putString("ali_network", readNetworkType(context));
    }

    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            // Gives an empty string rather than null when there is no telephony service, no
            // operator name, or the lookup throws.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCarrier() {
        return SpUtils.getString("ali_carrier", "");
    }

    public static String getNetworkType() {
        return SpUtils.getString("ali_network", "");
    }

    public static String getPushDeviceId() {
        return SpUtils.getString("push_device_id", "");
    }

    public static String getSessionId(String uuid, String uid, String openTime) {
        // The same three inputs joined with underscores always hash to the same id.
        return HashUtils.hash(uuid + "_" + uid + "_" + openTime);
    }

    /**
     * Returns an empty string, as do getIpType, getLongitude and getLatitude.
     */
    public static String getIp() {
        return "";
    }

    public static String getIpType() {
        return "";
    }

    public static String getLongitude() {
        return "";
    }

    public static String getLatitude() {
        return "";
    }

    public static String getOauthAccount() {
        return SpUtils.getString("ali_login_type", "");
    }

    private static String readNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "";
            }
            String type = info.getTypeName();
            // Type names are lowercased, so a connection reported as "WIFI" is stored as "wifi".
            // No active or connected network gives "".
            return TextUtils.isEmpty(type) ? "" : type.toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }
}
