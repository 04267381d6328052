/*
 * For a logged-in user, asks the presenter to follow the author when the follow view is unselected
 * and to unfollow when it is selected, so that view's selected state stands for the current follow
 * state.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;

/**
 * 关注或取消关注视频的作者，需要登录；按钮随 RxBus 44 的结果更新
 */
public class FollowClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    public FollowClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (UserUtils.checkLogin(activity)) {
            activity.commentPresenter.followAuthor(activity.authorId, !activity.findViewById(R.id.tv_follow).isSelected());
        }
    }
}
