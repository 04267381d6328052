/*
 * Fetches the user's integral records once and reports on the main thread to IntegralRecordsView,
 * which also receives the subscription. A network error calls showLoadFailed only.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.IntegralRecordBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.IntegralRecordsView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分记录：当前用户的积分收支明细，新的在前。
 */
public class IntegralRecordsPresenter {
    private final IntegralRecordsView view;

    public IntegralRecordsPresenter(IntegralRecordsView view) {
        this.view = view;
    }

    public void loadRecords() {
        view.registerSubscription(ApiClient.getApiService().getIntegralRecords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<IntegralRecordBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoadFailed();
                    }

                    @Override
                    public void onNext(BaseResultBean<List<IntegralRecordBean>> bean) {
                        // Every response first marks loading as successful. An empty or null list
                        // also calls showNoData, and showRecords is called in every case, with a
                        // new empty list in place of null.
                        view.showLoadSuccess();
                        if (bean == null || bean.getResult() == null || bean.getResult().isEmpty()) {
                            view.showNoData();
                        }
                        view.showRecords(bean == null || bean.getResult() == null ? new java.util.ArrayList<>() : bean.getResult());
                    }
                }));
    }
}
