/*
 * Callbacks for the task notice page: the open task, the start, completion and error of loading,
 * closing the page, and the subscription.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.OpenTaskBean;
import rx.Subscription;

/**
 * 任务通知页
 */
public interface TaskNotifyView {

    void onSubscribe(Subscription subscription);

    void showOpenTask(OpenTaskBean openTaskBean);

    void closePage();

    void onLoadStart();

    void onLoadComplete();

    void onLoadError();
}
