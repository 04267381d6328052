/*
 * Callbacks for the friend-help box task: task info, the new task id, sharing, resetting the
 * invite state, progress display, close and empty states, and Rx subscriptions.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.RegisterProjectBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;

import rx.Subscription;

/**
 * 助力好友：盒子任务详情、发起任务、分享邀请
 */
public interface HelpFriendView {

    void onTaskInfoLoaded(RegisterProjectBean result);

    /**
     * 请求结束，收起加载
     */
    void onLoading();

    /**
     * Carries the share channel, the share content, a business type and the business id as a long.
     */
    void onShare(int shareChannel, ShareInfoBean shareInfoBean, int shareBusinessType, long businessId);

    /**
     * 任务已重新开始，回到可邀请状态
     */
    void resetInviteState();

    void onTaskIdReceived(long taskId);

    void onClose();

    void onEmpty();

    void onShowProgress();

    void onHideProgress();

    void addRxSubscription(Subscription subscription);
}
