/*
 * Callbacks for the skin report page: loading state and subscription handover.
 */
package cn.zaldemex.p.mvp.view;

import rx.Subscription;

/**
 * 肤质报告页
 */
public interface SkinReportView {

    /**
     * @param isSkinReportDownloadSuccess 肤质报告是否已从服务器取到
     */
    void setLoadingState(boolean isSkinReportDownloadSuccess);

    void addSubscription(Subscription subscribe);
}
