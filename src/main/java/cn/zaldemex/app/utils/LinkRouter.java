/*
 * Builds a JumpAppBean from push or deep-link fields and hands it to JumpUtils.jump, so routing
 * follows the same type and field precedence.
 */
package cn.zaldemex.app.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;

/**
 * 推送与深度链接的跳转：把链接参数交给 JumpUtils，按 type 打开页面
 */
public class LinkRouter {

    public static void route(Context context, String type, String mid, String mids, String id,
                             String redirectUrl, AliyunLogBean logBean) {
        JumpAppBean bean = new JumpAppBean();
        bean.setType(type);
        bean.setMid(mid);
        bean.setMids(mids);
        // id is set only when it is non-empty and all digits, so "12a" or "-1" leave the bean's id
        // as it was. A digit string beyond int range, such as "3000000000", still makes parseInt
        // throw out of route.
        if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
            bean.setId(Integer.parseInt(id));
        }
        bean.setUrl(redirectUrl);
        JumpUtils.jump(context, bean, logBean);
    }
}
