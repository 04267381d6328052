/*
 * For a logged-in user, builds a fresh comment dialog on each click, stores it on the activity,
 * initialises it and shows it.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.popu.VideoCommentDialog;

/**
 * 点评论输入框：登录后打开写评论框，已评论过时带上原来的内容
 */
public class SendClickListener implements View.OnClickListener {

    private final VideoCommentListActivity activity;

    public SendClickListener(VideoCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!UserUtils.checkLogin(activity)) {
            return;
        }
        // When the user has already commented, the dialog starts with the earlier content and the
        // isComment flag; otherwise it starts empty.
        VideoCommentListActivity.setCommentDialog(activity, new VideoCommentDialog(activity,
                VideoCommentListActivity.isComment(activity) ? VideoCommentListActivity.getCommentContent(activity) : "",
                VideoCommentListActivity.isComment(activity)));
        // The dialog is initialised after it is stored and before show, and show is called on the
        // instance read back from the activity.
        VideoCommentListActivity.initCommentDialog(activity);
        VideoCommentListActivity.getCommentDialog(activity).show();
    }
}
