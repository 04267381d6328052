/*
 * For a logged-in user, creates a new bottom dialog on each click, stores it in presenter so
 * DialogFollowClickListener can dismiss it, sets that listener on its follow button and shows the
 * dialog.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.popu.VideoBottomDialog;

/**
 * 写评论（已评论过时为更新评论），需要登录
 */
public class WriteCommentClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    public WriteCommentClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (UserUtils.checkLogin(activity)) {
            activity.presenter = new VideoBottomDialog(activity);
            activity.presenter.getBinding().followButton.setOnClickListener(new DialogFollowClickListener(activity));
            activity.presenter.show();
        }
    }
}
