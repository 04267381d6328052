/*
 * Unpacks a map by taking its first entry: the key is the event id, and the value is the params
 * when it is an AliParBean.
 */
package cn.zaldemex.app.utils;

import java.util.Map;

import cn.zaldemex.p.bean.newbean.AliParBean;

/**
 * 取出 AliLogMapBuilder 所建日志参数表里的事件编号（键）和事件参数（值），交给 AliyunLogger；
 * 只记下一页名的表（值为 null）也可传入
 */
public class AliyunLogParams {

    public static String getEventId(Map<String, ?> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        // In a map with more than one entry, the key chosen depends on the map's iteration order,
        // which HashMap does not define.
        return map.keySet().iterator().next();
    }

    public static AliParBean getEventParams(Map<String, ?> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Object value = map.values().iterator().next();
        // A null value, or a value that is not an AliParBean, gives null. This is how a map
        // holding only a page name is handled.
        return value instanceof AliParBean ? (AliParBean) value : null;
    }
}
