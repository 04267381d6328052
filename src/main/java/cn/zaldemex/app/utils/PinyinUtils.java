/*
 * Turns Chinese text into toneless lowercase Latin with the spaces between syllables removed, for
 * example "北京" to "beijing"; null or empty input gives "".
 */
package cn.zaldemex.app.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * 汉字转拼音（不带声调，小写），用于按首字母分组
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    public static String getPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Built on the first call and reused afterwards; android.icu needs API 24.
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
