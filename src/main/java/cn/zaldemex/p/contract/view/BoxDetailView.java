/*
 * Only showBoxInfo is abstract; every other method has an empty or forwarding default, so an
 * implementer compiles after writing just that one. Each forwarding default passes its arguments
 * unchanged and chains no further, so overriding either name of a pair is enough.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;

import rx.Subscription;

/**
 * 盒子详情（SkinBoxDetailActivity，以及同肤质最爱里的 BoxFragment）。
 * BoxPresenter 调用左边的方法；两个页面实现的名字不同，左边的默认转给右边同义的方法：
 * addRxSubscription/addRequestSubscription、onClose/closePage、onLoading/dismissLoading、
 * resetInviteState/onTaskRestarted、openDetailUrl/openDetailPage、onShare/showShare。
 */
public interface BoxDetailView {

    void showBoxInfo(BoxInfoBean boxInfo);

    /**
     * If neither name is overridden, the Subscription ends in the empty addRequestSubscription and
     * is dropped.
     */
    default void addRxSubscription(Subscription subscription) {
        addRequestSubscription(subscription);
    }

    default void addRequestSubscription(Subscription subscription) {
    }

    /**
     * 加载失败
     */
    default void onLoadError() {
    }

    /**
     * 加载成功，收起失败页
     */
    default void hideError() {
    }

    /**
     * 请求结束，收起加载
     */
    default void onLoading() {
        dismissLoading();
    }

    default void dismissLoading() {
    }

    default void onClose() {
        closePage();
    }

    default void closePage() {
    }

    /**
     * 任务已重新开始
     */
    default void resetInviteState() {
        onTaskRestarted();
    }

    default void onTaskRestarted() {
    }

    default void openDetailUrl() {
        openDetailPage();
    }

    default void openDetailPage() {
    }

    /**
     * All four arguments, including the String itemType, reach showShare as given; overriding
     * onShare without super never reaches showShare.
     */
    default void onShare(int shareType, ShareInfoBean shareInfo, int boxPanelType, String itemType) {
        showShare(shareType, shareInfo, boxPanelType, itemType);
    }

    default void showShare(int shareType, ShareInfoBean shareInfo, int boxPanelType, String itemType) {
    }
}
