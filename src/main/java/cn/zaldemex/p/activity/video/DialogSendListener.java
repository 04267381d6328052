/*
 * Reads the comment dialog's input, trims it so surrounding spaces never reach the activity, and
 * hands the result to postComment; any check for empty text happens there.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;

/**
 * 写评论框的提交：把输入的文字交给页面发送（空的不发）
 */
public class DialogSendListener implements View.OnClickListener {

    private final VideoCommentListActivity activity;

    public DialogSendListener(VideoCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = VideoCommentListActivity.getCommentDialog(activity).getBinding().commentInput.getText().toString().trim();
        VideoCommentListActivity.postComment(activity, content);
    }
}
