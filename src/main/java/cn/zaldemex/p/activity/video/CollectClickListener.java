/*
 * Click listener that, for a logged-in user, asks the comment presenter to collect or uncollect
 * the video, passing the video id and the current isFavorite flag.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;

import cn.zaldemex.app.utils.UserUtils;

/**
 * 收藏或取消收藏视频，需要登录
 */
public class CollectClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    public CollectClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (UserUtils.checkLogin(activity)) {
            activity.commentPresenter.collect(activity.id, activity.isFavorite);
        }
    }
}
