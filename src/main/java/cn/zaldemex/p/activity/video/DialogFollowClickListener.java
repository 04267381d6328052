/*
 * Runs the page's follow click through a fresh FollowClickListener, so the same login check and
 * follow toggle apply, and then dismisses the dialog stored in presenter.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;

/**
 * 写评论框里的关注：同页面上的关注键，然后关掉评论框
 */
public class DialogFollowClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    public DialogFollowClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new FollowClickListener(activity).onClick(v);
        activity.presenter.dismiss();
    }
}
