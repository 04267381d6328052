/*
 * Click handler for the comment list page that sends the click to onBackPressed, going through
 * SafeClickListener's onSafeClick rather than onClick.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;

import cn.zaldemex.app.utils.SafeClickListener;

/**
 * 点评论列表上方的空白或关闭键：收起评论列表
 */
public class CommentClickListener extends SafeClickListener {

    private final VideoCommentListActivity activity;

    public CommentClickListener(VideoCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View v) {
        activity.onBackPressed();
    }
}
