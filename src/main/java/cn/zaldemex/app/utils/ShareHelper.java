/*
 * Shares a ShareInfoBean on a channel through ShareUtil and, when an event name is given, logs it
 * with a label such as "2_1_88" for scene 2, channel 1 and business id 88.
 */
package cn.zaldemex.app.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;

/**
 * 分享接口返回的分享信息按渠道分享，并记下分享事件（场景_渠道_业务id）
 */
public class ShareHelper {

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share(int channel, ShareInfoBean info, String event, int scene, String businessId, int fromPageId) {
        ShareUtil.share(activity, info, channel);
        if (!TextUtils.isEmpty(event)) {
            EventTracker.onEvent(activity, event, scene + "_" + channel + "_" + businessId);
        }
    }
}
