/*
 * Handles every way into the article editor. startPublish and the tag-taking send open the notice
 * screen first until it has been confirmed; after that, start builds a SendArticleBean and
 * openEditor launches the editor. The send overload that takes a SendArticleBean skips the notice
 * check and the bean building, and opens the editor with the article it is given. Each public
 * entry point logs the click once through logClick before it navigates. Target screens are named
 * by class string, so renaming them breaks only at run time.
 */
package cn.zaldemex.app.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.SendArticleBean;

/**
 * 打开写文章页（RichEditActivity）。第一次发布先看用户须知（RichEditCreateHelpActivity），
 * 须知页确认后再由 start 打开编辑页。eventId 不为空时先记下这次点击。
 */
public class ArticleSender {

    /**
     * 与 RichEditCreateHelpActivity.HELP_SHOWN_KEY 相同：确认须知后写入 false
     */
    private static final String HELP_SHOWN_KEY = "is_richedit_createhelp";

    /**
     * 底部“发布”：写一篇不带话题的文章
     */
    public static void startPublish(Context context, AliyunLogBean thisLogBean, AliyunLogBean logBean, String eventId, AliParBean par) {
        send(context, 0, thisLogBean, logBean, eventId, par);
    }

    /**
     * 参与话题：写一篇带话题 tagId 的文章
     */
    public static void send(Context context, int tagId, AliyunLogBean thisLogBean, AliyunLogBean logBean, String eventId, AliParBean par) {
        logClick(thisLogBean, logBean, eventId, par);
        // The default is true, so the notice shows until the notice page writes false.
        if (SpUtils.getBoolean(HELP_SHOWN_KEY, true)) {
            //用户须知（与 RichEditCreateHelpActivity.start 相同的参数）
            Intent intent = new Intent().setClassName(context, "cn.zaldemex.p.activity.editrich.RichEditCreateHelpActivity");
            // A tagId of 0 (no topic) is sent as -1; a tagId of 12 is sent as 12.
            intent.putExtra("topDetailId", tagId == 0 ? -1 : tagId);
            intent.putExtra("type", 0);
            intent.putExtra("AliyunLogBean", thisLogBean);
            context.startActivity(intent);
        } else {
            // eventId is "" here because the click was already logged above. Passing the original
            // id would log it twice.
            start(context, tagId, thisLogBean, logBean, "", par);
        }
    }

    /**
     * 带着已填好的内容（如试用报告）打开编辑页
     */
    public static void send(Context context, SendArticleBean article, AliyunLogBean thisLogBean, AliyunLogBean logBean, String eventId, AliParBean par) {
        logClick(thisLogBean, logBean, eventId, par);
        openEditor(context, article, thisLogBean);
    }

    public static void start(Context context, AliyunLogBean thisLogBean, AliyunLogBean logBean, String eventId, AliParBean par) {
        // A tagId of 0 means an article with no topic.
        start(context, 0, thisLogBean, logBean, eventId, par);
    }

    public static void start(Context context, int tagId, AliyunLogBean thisLogBean, AliyunLogBean logBean, String eventId, AliParBean par) {
        logClick(thisLogBean, logBean, eventId, par);
        //发布时 AddArticleTagActivity 按 type 提交：1 文章，2 话题文章（topListId 为话题的 tagId）
        SendArticleBean article = new SendArticleBean();
        // start(ctx, 12, ...) gives type 2 with topListId 12. A tagId of 0 gives type 1 and leaves
        // topListId unset.
        if (tagId != 0) {
            article.setType(2);
            article.setTopListId(tagId);
        } else {
            article.setType(1);
        }
        openEditor(context, article, thisLogBean);
    }

    private static void openEditor(Context context, SendArticleBean article, AliyunLogBean logBean) {
        //写文章（RichEditActivity 读取 SendArticleBean、AliyunLogBean）
        Intent intent = new Intent().setClassName(context, "cn.zaldemex.p.activity.skin.RichEditActivity");
        intent.putExtra("SendArticleBean", article);
        // The editor gets thisLogBean as its log bean. The caller's logBean is used only for the
        // click log.
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    private static void logClick(AliyunLogBean thisLogBean, AliyunLogBean logBean, String eventId, AliParBean par) {
        // A null or empty eventId skips the log, but the navigation still happens.
        if (!TextUtils.isEmpty(eventId)) {
            AliyunLogger.logEvent(thisLogBean, logBean, eventId, par);
        }
    }
}
