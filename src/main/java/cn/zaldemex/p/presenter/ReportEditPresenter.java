/*
 * Two steps of the trial-report editor. init checks the locally saved user and asks the view for
 * the sex/age dialog when birthday or sex is missing. loadQuestions fetches the questionnaire for
 * one applied item on an IO thread and delivers it on the main thread. The view is held for the
 * presenter's whole life: there is no onDestroy, and the callbacks call it without null checks.
 */
package cn.zaldemex.p.presenter;

import android.text.TextUtils;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.bean.newbean.ApplyQuestionListBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.ReportEditView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 试用报告编辑：没有生日或性别的用户先补填；取福利的评分问卷
 */
public class ReportEditPresenter {
    private final ReportEditView view;

    public ReportEditPresenter(ReportEditView view) {
        this.view = view;
    }

    public void init() {
        UserInfo info = UserUtils.getUserInfo();
        // Sex 0 counts as unset. With no saved user at all, nothing is shown.
        if (info != null && (TextUtils.isEmpty(info.getBirthday()) || info.getSex() == 0)) {
            view.showSexAgeDialog();
        }
    }

    public void loadQuestions(int applyGoodsId) {
        // The subscription is handed to the view through onSubscribe.
        view.onSubscribe(ApiClient.getApiService().getApplyQuestions(applyGoodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApplyQuestionListBean>() {
                    @Override
                    public void onCompleted() {
                        view.onLoadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(ApplyQuestionListBean bean) {
                        // Success is signalled before the data is shown. onCompleted then calls
                        // onLoadComplete, while a failure only reaches onLoadFailed.
                        view.onLoadSuccess();
                        view.showReportData(bean);
                    }
                }));
    }
}
