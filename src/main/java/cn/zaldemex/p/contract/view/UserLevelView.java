/*
 * Callbacks for the user level page: level info with its tasks, loading, success, empty and error
 * states, and the subscription.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.UserLevelInfoBean;

import rx.Subscription;

/**
 * 用户等级页：等级信息和任务列表
 */
public interface UserLevelView {

    void onLoading();

    void onLoadSuccess();

    void onEmpty();

    void onLoadError();

    void showUserLevel(UserLevelInfoBean bean);

    void onSubscribe(Subscription subscription);
}
