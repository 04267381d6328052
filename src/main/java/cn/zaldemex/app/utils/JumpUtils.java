package cn.zaldemex.app.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;

/**
 * 按跳转类型打开页面：类型 "10" 打开网页（url），"23" 打开任务页（id）；
 * 其他类型带网址时也打开网页。
 */
public class JumpUtils {

    public static final String TYPE_WEB = "10";
    public static final String TYPE_TASK = "23";

    public static void jump(Context context, JumpAppBean bean, AliyunLogBean logBean) {
        if (context == null || bean == null) {
            return;
        }
        if (TYPE_TASK.equals(bean.getType())) {
            //任务页（与 TaskNotifyActivity.start 相同的参数）
            Intent intent = new Intent().setClassName(context, "cn.zaldemex.p.activity.all.TaskNotifyActivity");
            intent.putExtra("AliyunLogBean", logBean);
            intent.putExtra("taskId", bean.getId());
            context.startActivity(intent);
        } else if (TYPE_WEB.equals(bean.getType()) || !TextUtils.isEmpty(bean.getUrl())) {
            if (!TextUtils.isEmpty(bean.getUrl())) {
                //网页（与 WebViewActivity.startSimple 相同的参数）
                Intent intent = new Intent().setClassName(context, "cn.zaldemex.p.view.webview.WebViewActivity");
                intent.putExtra("mUrl", bean.getUrl());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("pageLog", "");
                intent.putExtra("shareId", 0);
                intent.putExtra("isAlpha", false);
                intent.putExtra("isNoTilte", false);
                intent.putExtra("AliyunLogBean", logBean);
                context.startActivity(intent);
            }
        } else {
            LogUtils.log("jump type not handled: " + bean.getType());
        }
    }

    /**
     * position 为列表或轮播里的位置
     */
    public static void jump(Context context, JumpAppBean bean, int position, AliyunLogBean logBean) {
        jump(context, bean, logBean);
    }

    public static void open(Context context, JumpAppBean bean, AliyunLogBean logBean) {
        jump(context, bean, logBean);
    }
}
