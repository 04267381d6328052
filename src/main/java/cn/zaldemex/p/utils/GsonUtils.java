/*
 * Builds a new Gson on each call; date fields are read and written using the given pattern.
 */
package cn.zaldemex.p.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 按给定日期格式解析日期字段的 Gson
 */
public class GsonUtils {

    public static Gson createGson(String datePattern) {
        return new GsonBuilder().setDateFormat(datePattern).create();
    }
}
