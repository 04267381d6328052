/*
 * Typed get and put helpers over one private SharedPreferences file, "zaldemex_config", obtained
 * from App.getContext() on each call. Writes use apply, so a new value can be read at once while
 * the disk write happens in the background.
 */
package cn.zaldemex.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.app.App;

/**
 * SharedPreferences 存取
 */
public class SpUtils {

    private static final String SP_NAME = "zaldemex_config";

    /** 登录会话：退出登录时清掉 */
    private static final String[] USER_KEYS = {"api_token", "cookie"};

    private static SharedPreferences getSp() {
        return App.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }

    /**
     * 整数列表存成以逗号分隔的字符串
     */
    public static void putList(String key, List<Integer> list) {
        // The list must be non-null; for example, [3, 15, 7] is stored as "3,15,7".
        putString(key, TextUtils.join(",", list));
    }

    public static List<Integer> getIntList(String key) {
        List<Integer> list = new ArrayList<>();
        String value = getString(key, "");
        // A missing or empty value gives an empty list; a piece that is not an integer makes
        // Integer.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(value)) {
            return list;
        }
        for (String s : value.split(",")) {
            list.add(Integer.valueOf(s));
        }
        return list;
    }

    /**
     * 退出登录：清掉登录会话
     */
    public static void clearUserData() {
        // Both session keys are removed in one edit, and every other setting stays in place.
        SharedPreferences.Editor editor = getSp().edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }
}
