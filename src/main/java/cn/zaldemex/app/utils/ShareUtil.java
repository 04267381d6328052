/*
 * Sends share content to Android's share chooser. shareLink builds a plain-text message,
 * shareImage writes a bitmap to a JPEG file and shares its URI, and share unpacks a ShareInfoBean
 * into shareLink. The channel number sets the chooser title; only the copy channel changes the
 * action, sending the link to the clipboard instead.
 */
package cn.zaldemex.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

import cn.zaldemex.p.bean.newbean.ShareInfoBean;

/**
 * 分享：把标题、描述和链接（或图片）交给系统的分享选择器。
 * 渠道编号：1 微信，2 朋友圈，3 微博，4 QQ，5 QQ空间，6 复制链接
 */
public class ShareUtil {

    public static final int CHANNEL_WEIXIN = 1;
    public static final int CHANNEL_CIRCLE = 2;
    public static final int CHANNEL_SINA = 3;
    public static final int CHANNEL_QQ = 4;
    public static final int CHANNEL_QZONE = 5;
    public static final int CHANNEL_COPY = 6;

    public static String getChannelName(int channel) {
        // Numbers outside 1 to 6 give "", which leaves the chooser title as just "分享到".
        switch (channel) {
            case CHANNEL_WEIXIN:
                return "微信";
            case CHANNEL_CIRCLE:
                return "朋友圈";
            case CHANNEL_SINA:
                return "微博";
            case CHANNEL_QQ:
                return "QQ";
            case CHANNEL_QZONE:
                return "QQ空间";
            case CHANNEL_COPY:
                return "复制链接";
            default:
                return "";
        }
    }

    public static void share(Activity activity, ShareInfoBean info, int channel) {
        if (activity == null || info == null) {
            return;
        }
        shareLink(activity, channel, info.getUrl(), info.getTitle(), info.getDescription());
    }

    /**
     * 分享链接：复制链接渠道放进剪贴板，其余渠道打开分享选择器
     */
    public static void shareLink(Activity activity, int channel, String url, String title, String desc) {
        // The copy channel puts only the url on the clipboard, shows a toast, and never opens the
        // chooser.
        if (channel == CHANNEL_COPY) {
            KeyboardUtils.copyToClipboard(url);
            ToastUtils.showShortToast("链接已复制");
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            // Non-empty parts are joined with newlines: title "A", an empty desc and url "u" give
            // "A\nu"; if all three parts are empty, the text is "".
            text.append(text.length() > 0 ? "\n" : "").append(desc);
        }
        if (!TextUtils.isEmpty(url)) {
            text.append(text.length() > 0 ? "\n" : "").append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // EXTRA_SUBJECT gets the raw title, even when it is null or empty.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, "分享到" + getChannelName(channel)));
    }

    /**
     * 分享图片：原图存成文件后交给分享选择器，thumb 是压缩过的缩略图
     */
    public static void shareImage(Activity activity, Bitmap thumb, Bitmap image, int channel) {
        // The full image is preferred; the thumbnail is used only when image is null.
        Bitmap bitmap = image != null ? image : thumb;
        if (activity == null || bitmap == null) {
            return;
        }
        try {
            // Falls back to the internal cache directory when there is no external cache
            // directory.
            File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "share");
            dir.mkdirs();
            File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Uri uri = null;
            try {
                // insertImage also adds a copy to the device's media store and returns its content
                // URI string, or null; a null result or a thrown exception leaves the file URI
                // fallback below.
                String inserted = MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                if (inserted != null) {
                    uri = Uri.parse(inserted);
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            if (uri == null) {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(intent, "分享到" + getChannelName(channel)));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }
}
