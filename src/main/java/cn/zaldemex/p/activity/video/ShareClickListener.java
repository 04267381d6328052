/*
 * Opens a share popup in report mode. The link is the base URL plus "h5/video/" and the mid, the
 * text is the video title, and the report info carries the numeric video id.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;

import cn.zaldemex.p.network.ApiConfig;
import cn.zaldemex.p.popu.SharePopup;

/**
 * 分享视频：打开分享面板
 */
public class ShareClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    public ShareClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharePopup popup = new SharePopup(activity, SharePopup.MODE_REPORT);
        popup.setShareData(ApiConfig.getBaseUrl() + "h5/video/" + activity.mid, activity.videoTitle, "", "", 0);
        popup.setReportInfo("video", 1, activity.videoTitle, activity.id);
        popup.show();
    }
}
