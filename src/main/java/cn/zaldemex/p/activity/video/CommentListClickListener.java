/*
 * Opens the comment list for this video. It passes the numeric id as a string, mid, whether the
 * user has commented, the earlier comment's id and content, the title, and two log beans.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;

import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 点评论数：打开视频的评论列表，发表或更新的评论在 onActivityResult 里带回
 */
public class CommentListClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    public CommentListClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoCommentListActivity.launch(activity, String.valueOf(activity.id), activity.mid, activity.isComment,
                activity.commentId, activity.commentContent, activity.videoTitle,
                new AliyunLogBean().setPage_id("video_page"), new AliyunLogBean());
    }
}
