/*
 * Click listener that opens the author detail page for the video's authorId and passes a log bean
 * tagged with the video page id; the clicked view is not read.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;

import cn.zaldemex.p.activity.practice.KolDetailActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 点作者头像：打开作者主页
 */
public class AvatarClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    public AvatarClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KolDetailActivity.start(activity, activity.authorId, new AliyunLogBean().setPage_id("video_page"));
    }
}
