package cn.zaldemex.app.utils;

import java.util.HashMap;

import cn.zaldemex.p.bean.newbean.AliParBean;

/**
 * 建日志参数表：键是事件编号，值是事件参数（AliyunLogParams 取出，AliyunLogger 收下）
 */
public class AliLogMapBuilder {

    /** 分享事件：业务类型、分享渠道、页面 */
    public static HashMap<String, AliParBean> build(int businessType, int channel, int page) {
        return share(businessType, channel, page);
    }

    /** 分享事件：业务类型、分享渠道、页面 */
    public static HashMap<String, AliParBean> buildShareParams(int businessType, int channel, int page) {
        return share(businessType, channel, page);
    }

    /** 分享事件：业务类型、分享渠道、页面 */
    public static HashMap<String, AliParBean> buildShareMap(int businessType, int channel, int page) {
        return share(businessType, channel, page);
    }

    /** 分享事件：业务类型、分享渠道、页面 */
    public static HashMap<String, AliParBean> buildShare(int businessType, int channel, int page) {
        return share(businessType, channel, page);
    }

    /** 分享事件：业务类型、分享渠道、页面 */
    public static HashMap<String, AliParBean> buildParams(int businessType, int channel, int page) {
        return share(businessType, channel, page);
    }

    /** 分享事件：业务类型、分享渠道、页面 */
    public static HashMap<String, AliParBean> buildMap(int businessType, int channel, int page) {
        return share(businessType, channel, page);
    }

    /** 跳转事件 */
    public static HashMap<String, AliParBean> build(Object jumpBean) {
        return jump(jumpBean, 0);
    }

    /** 跳转事件 */
    public static HashMap<String, AliParBean> fromJump(Object jumpBean) {
        return jump(jumpBean, 0);
    }

    /** 跳转事件 */
    public static HashMap<String, AliParBean> buildJumpMap(Object jumpBean) {
        return jump(jumpBean, 0);
    }

    public static HashMap<String, AliParBean> buildJumpMapWithType(Object jumpBean, int type) {
        return jump(jumpBean, type);
    }

    public static HashMap<String, AliParBean> buildJumpDetailMap(Object jumpBean, int type) {
        return jump(jumpBean, type);
    }

    public static String toTypeName(String type) {
        return type == null ? "" : type;
    }

    public static Integer monthsToId(Integer months) {
        return months == null ? 0 : months;
    }

    private static HashMap<String, AliParBean> share(int businessType, int channel, int page) {
        HashMap<String, AliParBean> map = new HashMap<>();
        map.put("share_" + page, new AliParBean().setE_key("share_" + businessType).setType(String.valueOf(channel)));
        return map;
    }

    private static HashMap<String, AliParBean> jump(Object jumpBean, int type) {
        HashMap<String, AliParBean> map = new HashMap<>();
        map.put("jump", new AliParBean().setE_key(jumpBean == null ? "" : jumpBean.getClass().getSimpleName())
                .setType(String.valueOf(type)));
        return map;
    }
}
