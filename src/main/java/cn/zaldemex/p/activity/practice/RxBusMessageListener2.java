/*
 * Bus subscriber that, on each call, re-requests the comparison detail for the activity's mids and
 * reloads the user's avatar; the message content is ignored.
 */
package cn.zaldemex.p.activity.practice;

import cn.zaldemex.p.http.rx.RxBusBaseMessage;

import rx.functions.Action1;

/**
 * 0 号事件（登录成功）：重新取对比数据（想用状态随用户而变）并显示头像
 */
public class RxBusMessageListener2 implements Action1<RxBusBaseMessage> {

    private final ProductCompareDetailNewActivity activity;

    public RxBusMessageListener2(ProductCompareDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(RxBusBaseMessage message) {
        activity.presenter.requestDetail(activity.mids, true);
        activity.loadUserAvatar();
    }
}
