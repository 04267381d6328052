package cn.zaldemex.app.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要（日志里不放原文）
 */
public class HashUtils {

    /**
     * Returns the MD5 digest of the text's UTF-8 bytes as 32 lowercase hex characters. Null input,
     * or any exception while digesting, gives an empty string instead.
     */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns each signed byte into 0 to 255, so every byte prints as
                // exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String encode(String text) {
        return hash(text);
    }
}
