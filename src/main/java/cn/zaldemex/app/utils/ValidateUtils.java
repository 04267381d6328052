/*
 * Checks email shape with one regex: a local part, "@", a domain containing a dot, and a
 * letters-only ending of at least two characters.
 */
package cn.zaldemex.app.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class ValidateUtils {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}
