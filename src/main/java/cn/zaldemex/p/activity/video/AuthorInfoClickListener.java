/*
 * Opens the author's detail page for the activity's authorId, with a log bean tagged with the
 * video page id; it does the same thing as AvatarClickListener.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;

import cn.zaldemex.p.activity.practice.KolDetailActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 点作者信息（昵称、简介）：打开作者主页
 */
public class AuthorInfoClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    public AuthorInfoClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KolDetailActivity.start(activity, activity.authorId, new AliyunLogBean().setPage_id("video_page"));
    }
}
