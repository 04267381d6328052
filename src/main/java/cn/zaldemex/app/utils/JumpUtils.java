/*
 * Turns a JumpAppBean into a single startActivity call, passing the log bean along wherever the
 * target accepts one. The type checks run first, in a fixed order. A bean of any other type is
 * then routed by which field is filled, checking url, then searchTitle, then mids. So a bean that
 * carries both a url and a search word opens the web page. Beans that match nothing are only
 * logged.
 */
package cn.zaldemex.app.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.home.ProductListNewActivity;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.activity.practice.ProductCompareDetailActivity;
import cn.zaldemex.p.activity.practice.WelfareActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;

/**
 * 按跳转类型打开页面："1" 图文（mid），"5" 产品（mid），"9" 福利社，"10" 网页（url），"23" 任务页（id）；
 * 其他类型带网址时打开网页，带搜索词（searchTitle）时打开产品搜索结果，带 mids 时打开产品对比。
 * "25"（肤质盒子）由调用方处理。
 */
public class JumpUtils {

    public static final String TYPE_ARTICLE = "1";
    public static final String TYPE_GOODS = "5";
    public static final String TYPE_WELFARE = "9";
    public static final String TYPE_WEB = "10";
    public static final String TYPE_TASK = "23";

    public static void jump(Context context, JumpAppBean bean, AliyunLogBean logBean) {
        // A null context or a null bean does nothing.
        if (context == null || bean == null) {
            return;
        }
        if (TYPE_TASK.equals(bean.getType())) {
            //任务页（与 TaskNotifyActivity.start 相同的参数）
            Intent intent = new Intent().setClassName(context, "cn.zaldemex.p.activity.all.TaskNotifyActivity");
            intent.putExtra("AliyunLogBean", logBean);
            // This is the int stored in the bean; JumpBeanBuilder sets it to 0 when the source id
            // was not numeric.
            intent.putExtra("taskId", bean.getId());
            context.startActivity(intent);
        } else if (TYPE_ARTICLE.equals(bean.getType())) {
            ArticleDetailNewActivity.start(context, bean.getMid(), logBean);
        } else if (TYPE_GOODS.equals(bean.getType())) {
            // The int id is passed as a string, so an id of 0 arrives as "0".
            ProductDetailActivity.start(context, bean.getMid(), String.valueOf(bean.getId()), logBean);
        } else if (TYPE_WELFARE.equals(bean.getType())) {
            WelfareActivity.start(context);
        } else if (TYPE_WEB.equals(bean.getType()) || !TextUtils.isEmpty(bean.getUrl())) {
            // A type "10" bean with an empty url opens nothing and is not logged, because this
            // inner check fails after the branch has already been chosen.
            if (!TextUtils.isEmpty(bean.getUrl())) {
                //网页（与 WebViewActivity.startSimple 相同的参数）
                Intent intent = new Intent().setClassName(context, "cn.zaldemex.p.view.webview.WebViewActivity");
                intent.putExtra("mUrl", bean.getUrl());
                intent.putExtra("title", bean.getTitle());
                // The remaining extras are fixed; only the url, title and log bean vary per call.
                intent.putExtra("pageLog", "");
                intent.putExtra("shareId", 0);
                intent.putExtra("isAlpha", false);
                intent.putExtra("isNoTilte", false);
                intent.putExtra("AliyunLogBean", logBean);
                context.startActivity(intent);
            }
        } else if (!TextUtils.isEmpty(bean.getSearchTitle())) {
            //产品搜索结果（与搜索框的 ProductListNewActivity.startByKeyword 相同的参数）
            Intent intent = new Intent(context, ProductListNewActivity.class);
            intent.putExtra("keyWord", bean.getSearchTitle());
            intent.putExtra("AliyunLogBean", logBean);
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(bean.getMids())) {
            ProductCompareDetailActivity.start(context, bean.getMids(), logBean);
        } else {
            // Reached for a type outside the five constants when url, searchTitle and mids are all
            // empty, including type "25" if a caller passes it through.
            LogUtils.log("jump type not handled: " + bean.getType());
        }
    }

    /**
     * position 为列表或轮播里的位置
     */
    public static void jump(Context context, JumpAppBean bean, int position, AliyunLogBean logBean) {
        // Forwards to the three-argument jump without the position.
        jump(context, bean, logBean);
    }

    public static void open(Context context, JumpAppBean bean, AliyunLogBean logBean) {
        jump(context, bean, logBean);
    }
}
