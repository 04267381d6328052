/*
 * Maps the platform names used on detail pages to ShareUtil channel numbers, then shares a link on
 * that channel and logs an optional tracking event.
 */
package cn.zaldemex.app.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.zaldemex.p.app.EventTracker;

/**
 * 详情页底部的渠道按钮直接分享链接："weixin"、"weixin_circle"、"sina"、"qq"、"qzone"
 */
public class ShareSender {

    private final Activity activity;

    public ShareSender(Activity activity) {
        this.activity = activity;
    }

    public static int getChannel(String platform) {
        // null and any unlisted name give 0, which matches no channel, so shareLink opens the
        // chooser titled only "分享到".
        if (platform == null) {
            return 0;
        }
        switch (platform) {
            case "weixin":
                return ShareUtil.CHANNEL_WEIXIN;
            case "weixin_circle":
                return ShareUtil.CHANNEL_CIRCLE;
            case "sina":
                return ShareUtil.CHANNEL_SINA;
            case "qq":
                return ShareUtil.CHANNEL_QQ;
            case "qzone":
                return ShareUtil.CHANNEL_QZONE;
            default:
                return 0;
        }
    }

    /**
     * contentType 是分享内容的种类（商品、文章、清单...），随事件一起记下
     */
    public void share(String platform, String url, String title, String desc, String image, int contentType,
                      String event, int scene, String businessId) {
        int channel = getChannel(platform);
        ShareUtil.shareLink(activity, channel, url, title, desc);
        if (!TextUtils.isEmpty(event)) {
            // This label also includes the content type: scene 2, "qq" (channel 4), type 3 and id
            // 88 give "2_4_3_88".
            EventTracker.onEvent(activity, event, scene + "_" + channel + "_" + contentType + "_" + businessId);
        }
    }
}
