/*
 * Forwards a link share to ShareUtil.shareLink, so the copy channel copies url and every other
 * channel opens the chooser.
 */
package cn.zaldemex.app.utils;

import android.app.Activity;

/**
 * 按渠道分享一条链接（标题、缩略图、地址、描述）
 */
public class ShareUtils {

    public static void share(Activity activity, int channel, String thumb, String url, String title, String desc) {
        ShareUtil.shareLink(activity, channel, url, title, desc);
    }
}
