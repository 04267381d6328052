/*
 * Drives a test screen through four network calls. Each runs on the io scheduler, delivers its
 * result on the Android main thread and hands its Subscription to the view through
 * onAddSubscription. Questions are loaded for a tag, and each chosen answer is saved with the
 * start time the view recorded. The whole test is then submitted, and requestServerTime refreshes
 * the start time for each question. The view field is the only shared state: onDestroy nulls it,
 * and every callback checks it before touching the view.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.CurrentTimeBean;
import cn.zaldemex.p.bean.newbean.TestInfoBean;
import cn.zaldemex.p.callback.view.PracticeTestView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 颜值测试：取题、逐题保存答案、提交整套测试
 */
public class PracticeTestPresenter {

    /**
     * Not final because onDestroy clears it. The callbacks guard against null, but the request
     * methods call view.onAddSubscription directly, so they may only be called before onDestroy.
     */
    private PracticeTestView view;

    public PracticeTestPresenter(PracticeTestView view) {
        this.view = view;
    }

    public void loadQuestions(int tagId) {
        view.onAddSubscription(ApiClient.getApiService().getTestQuestions(tagId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestInfoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onLoadFailed();
                        }
                    }

                    @Override
                    public void onNext(TestInfoBean bean) {
                        if (view == null) {
                            return;
                        }
                        // A missing bean, a null result and an empty list are all a failed load,
                        // so onQuestionsLoaded always receives at least one question.
                        if (bean == null || bean.getResult() == null || bean.getResult().isEmpty()) {
                            view.onLoadFailed();
                        } else {
                            view.onQuestionsLoaded(bean.getResult());
                        }
                    }
                }));
    }

    /**
     * answerId, index and parentPosition are final so the subscriber can hand them back to
     * onAnswerChanged. index and parentPosition are never sent to the server.
     */
    public void submitAnswer(int tagId, int cateId, String cateName, int questionId, final int answerId, int score,
                             long startTime, final int index, final int parentPosition) {
        view.onAddSubscription(ApiClient.getApiService().saveTestAnswer(tagId, cateId, cateName, questionId, answerId, score, startTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            ToastUtils.showShortToast("网络错误");
                            // Network failures and rejected saves both end in onSubmitError; only
                            // the toast text tells them apart.
                            view.onSubmitError();
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {
                        if (view == null) {
                            return;
                        }
                        // Only ret 0 counts as saved. Any other ret toasts the server's msg, and a
                        // null bean toasts a fixed save-failed text; both then call onSubmitError.
                        if (bean != null && bean.getRet() == 0) {
                            view.onAnswerChanged(answerId, index, parentPosition);
                        } else {
                            ToastUtils.showShortToast(bean == null ? "保存失败" : bean.getMsg());
                            view.onSubmitError();
                        }
                    }
                }));
    }

    public void submitTest(int tagId) {
        view.onAddSubscription(ApiClient.getApiService().submitTest(tagId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            ToastUtils.showShortToast("网络错误");
                            view.onSubmitError();
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {
                        if (view == null) {
                            return;
                        }
                        // A rejected submission calls onFinishLoading, while a network error calls
                        // onSubmitError, so the two failures reach the view differently.
                        if (bean != null && bean.getRet() == 0) {
                            view.onSubmitSuccess();
                        } else {
                            ToastUtils.showShortToast(bean == null ? "提交失败" : bean.getMsg());
                            view.onFinishLoading();
                        }
                    }
                }));
    }

    /**
     * 每显示一题记一次开始时间：先用本机时间，服务器时间回来后再换成服务器时间
     */
    public void requestServerTime() {
        // The local start time is recorded before the request, so a start time exists even when
        // the server call fails, because onError does nothing. A later onCurrentTime can replace
        // it.
        view.recordStartTime();
        view.onAddSubscription(ApiClient.getApiService().getCurrentTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CurrentTimeBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CurrentTimeBean bean) {
                        if (view != null) {
                            // The bean goes to the view as received, without a null or ret check.
                            view.onCurrentTime(bean);
                        }
                    }
                }));
    }

    /**
     * After this call, pending callbacks become no-ops. The view still holds the subscriptions it
     * was given.
     */
    public void onDestroy() {
        view = null;
    }
}
