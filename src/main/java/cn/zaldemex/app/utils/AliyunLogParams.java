package cn.zaldemex.app.utils;

import java.util.Map;

import cn.zaldemex.p.bean.newbean.AliParBean;

/**
 * 取出 AliLogMapBuilder 所建日志参数表里的事件编号（键）和事件参数（值），交给 AliyunLogger；
 * 只记下一页名的表（值为 null）也可传入
 */
public class AliyunLogParams {

    public static String getPage(Map<String, AliParBean> map) {
        return key(map);
    }

    public static String getKeys(Map<String, AliParBean> map) {
        return key(map);
    }

    public static String getPageName(Map<String, ?> map) {
        return key(map);
    }

    public static String getEventId(Map<String, AliParBean> map) {
        return key(map);
    }

    public static String getNextPage(Map<String, ?> map) {
        return key(map);
    }

    public static String toKeys(Map<String, AliParBean> map) {
        return key(map);
    }

    public static String toKeyString(Map<String, AliParBean> map) {
        return key(map);
    }

    public static String targetPage(Map<String, AliParBean> map) {
        return key(map);
    }

    public static String getKey(Map<String, AliParBean> map) {
        return key(map);
    }

    public static String getPageMid(Map<String, AliParBean> map) {
        return key(map);
    }

    public static String getPageId(Map<String, AliParBean> map) {
        return key(map);
    }

    public static String getEventCode(Map<String, AliParBean> map) {
        return key(map);
    }

    public static String getEvent(Map<String, AliParBean> map) {
        return key(map);
    }

    public static String eventCode(Map<String, AliParBean> map) {
        return key(map);
    }

    public static AliParBean getPagePar(Map<String, AliParBean> map) {
        return value(map);
    }

    public static AliParBean getValues(Map<String, AliParBean> map) {
        return value(map);
    }

    public static AliParBean getPageParams(Map<String, ?> map) {
        return value(map);
    }

    public static AliParBean getEventParams(Map<String, AliParBean> map) {
        return value(map);
    }

    public static AliParBean getNextPagePar(Map<String, ?> map) {
        return value(map);
    }

    public static AliParBean toValues(Map<String, AliParBean> map) {
        return value(map);
    }

    public static AliParBean toValueString(Map<String, AliParBean> map) {
        return value(map);
    }

    public static AliParBean targetParams(Map<String, AliParBean> map) {
        return value(map);
    }

    public static AliParBean getValue(Map<String, AliParBean> map) {
        return value(map);
    }

    public static AliParBean getParam(Map<String, AliParBean> map) {
        return value(map);
    }

    public static AliParBean getEventPar(Map<String, AliParBean> map) {
        return value(map);
    }

    public static AliParBean getParBean(Map<String, AliParBean> map) {
        return value(map);
    }

    public static AliParBean getParams(Map<String, AliParBean> map) {
        return value(map);
    }

    public static AliParBean getPar(Map<String, AliParBean> map) {
        return value(map);
    }

    public static AliParBean eventParams(Map<String, AliParBean> map) {
        return value(map);
    }

    private static String key(Map<String, ?> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        return map.keySet().iterator().next();
    }

    private static AliParBean value(Map<String, ?> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Object value = map.values().iterator().next();
        return value instanceof AliParBean ? (AliParBean) value : null;
    }
}
