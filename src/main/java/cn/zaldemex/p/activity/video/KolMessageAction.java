/*
 * Bus action that updates the follow button only when the message is non-null and its author id
 * equals this page's authorId; messages about other authors are ignored.
 */
package cn.zaldemex.p.activity.video;

import cn.zaldemex.p.bean.newbean.RxKolBean;
import rx.functions.Action1;

/**
 * RxBus 44：某个作者的关注状态变了，是这个视频的作者时更新关注键
 */
public class KolMessageAction implements Action1<RxKolBean> {

    private final VideoPlayerActivity activity;

    public KolMessageAction(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(RxKolBean bean) {
        if (bean != null && bean.getAuthorId() == activity.authorId) {
            activity.updateFollowState(bean.getIsConcern());
        }
    }
}
