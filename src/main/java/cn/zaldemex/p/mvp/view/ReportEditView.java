/*
 * Callbacks for report editing: question data, a sex and age dialog, failed, success and complete
 * load states, and subscriptions.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.newbean.ApplyQuestionListBean;
import rx.Subscription;

public interface ReportEditView {
    void showReportData(ApplyQuestionListBean applyQuestionListBean);

    void showSexAgeDialog();

    void onSubscribe(Subscription subscription);

    void onLoadFailed();

    void onLoadSuccess();

    void onLoadComplete();
}
