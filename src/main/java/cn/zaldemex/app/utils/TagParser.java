/*
 * Splits a tag string on ASCII or full-width commas into trimmed, non-empty tags, and builds a
 * skin-type tag label by appending a fixed suffix.
 */
package cn.zaldemex.app.utils;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 肤质标签：以逗号分隔的标签串
 */
public class TagParser {

    public static ArrayList<String> parse(String tags) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(tags)) {
            return list;
        }
        // Example: "油性, ，敏感" gives [油性, 敏感], because the blank piece between the two commas is
        // dropped after trimming.
        for (String tag : tags.split("[,，]")) {
            if (!TextUtils.isEmpty(tag.trim())) {
                list.add(tag.trim());
            }
        }
        return list;
    }

    /**
     * 肤质类型对应的标签名
     */
    public static String getTagName(String skinCategory) {
        if (TextUtils.isEmpty(skinCategory)) {
            return "";
        }
        return skinCategory + "肤质";
    }
}
