/*
 * Callbacks for the points records list: the loaded records, failed, success and no-data states,
 * and subscription registration.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.IntegralRecordBean;
import java.util.List;
import rx.Subscription;

/**
 * IntegralRecordsActivity 的界面回调
 */
public interface IntegralRecordsView {
    void registerSubscription(Subscription subscription);

    void showRecords(List<IntegralRecordBean> data);

    void showLoadFailed();

    void showLoadSuccess();

    void showNoData();
}
