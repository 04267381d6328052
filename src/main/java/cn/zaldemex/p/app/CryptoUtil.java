/*
 * Turns a server field into an object in two steps: decrypt Base64-decodes the text and reads the
 * bytes as UTF-8, then fromJson maps that string onto the given class with one shared Gson.
 * Neither step throws; a failure shows up as "" from decrypt, which fromJson then turns into null.
 */
package cn.zaldemex.p.app;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

/**
 * 接口里的加密字段：服务端以 Base64（UTF-8）下发，这里解开后按 JSON 解析
 */
public class CryptoUtil {

    private static final Gson GSON = new Gson();

    /**
     * 解不开时返回空串
     */
    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 空串或不是合法 JSON 时返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
