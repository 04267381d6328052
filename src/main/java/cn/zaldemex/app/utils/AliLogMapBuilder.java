/*
 * Builds single-entry HashMaps that pair an event id with its AliParBean, the shape that
 * AliyunLogParams unpacks. It also has two small helpers that turn null into a default.
 */
package cn.zaldemex.app.utils;

import java.util.HashMap;

import cn.zaldemex.p.bean.newbean.AliParBean;

/**
 * 建日志参数表：键是事件编号，值是事件参数（AliyunLogParams 取出，AliyunLogger 收下）
 */
public class AliLogMapBuilder {

    /** 分享事件：业务类型、分享渠道、页面 */
    public static HashMap<String, AliParBean> buildShareMap(int businessType, int channel, int page) {
        HashMap<String, AliParBean> map = new HashMap<>();
        // buildShareMap(3, 2, 5) gives the key "share_5" with e_key "share_3" and type "2".
        map.put("share_" + page, new AliParBean().setE_key("share_" + businessType).setType(String.valueOf(channel)));
        return map;
    }

    /** 跳转事件 */
    public static HashMap<String, AliParBean> buildJumpMap(Object jumpBean) {
        return buildJumpMapWithType(jumpBean, 0);
    }

    public static HashMap<String, AliParBean> buildJumpMapWithType(Object jumpBean, int type) {
        HashMap<String, AliParBean> map = new HashMap<>();
        // e_key is the bean's simple class name, or "" when the bean is null. So
        // buildJumpMap(null) gives e_key "" and type "0".
        map.put("jump", new AliParBean().setE_key(jumpBean == null ? "" : jumpBean.getClass().getSimpleName())
                .setType(String.valueOf(type)));
        return map;
    }

    public static String toTypeName(String type) {
        return type == null ? "" : type;
    }

    public static Integer monthsToId(Integer months) {
        // null becomes 0. Any other value is returned unchanged.
        return months == null ? 0 : months;
    }
}
