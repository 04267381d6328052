/*
 * Bus action that reloads the video detail through the comment presenter, passing true, mid and
 * analyzeDetail, but only when hasMid is set; otherwise it does nothing.
 */
package cn.zaldemex.p.activity.video;

import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import rx.functions.Action1;

/**
 * RxBus 0：登录状态变了，重新取当前用户与视频和作者的关系
 */
public class RxMessageAction implements Action1<RxBusBaseMessage> {

    private final VideoPlayerActivity activity;

    public RxMessageAction(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(RxBusBaseMessage message) {
        if (activity.hasMid) {
            activity.commentPresenter.loadDetail(true, activity.mid, activity.analyzeDetail);
        }
    }
}
