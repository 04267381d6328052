/*
 * Runs one block of the skin-type quiz against the server. loadQuestions fetches the questions,
 * submitAnswer saves each answer with the time its question was shown, and submitGoods sends the
 * products in use and receives the block result. recordQuestionView supplies that start time.
 * Every request hands its subscription to view.addSubscription and delivers on the main thread.
 * onDestroy nulls the view; after that, callbacks that touch it return early, so late responses
 * show no toasts.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.VcodeValid;
import cn.zaldemex.p.bean.newbean.CurrentTimeBean;
import cn.zaldemex.p.bean.newbean.SkinManagerResultBean;
import cn.zaldemex.p.bean.newbean.SkinManagerTestBean;
import cn.zaldemex.p.callback.view.SkinManagerTestView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.app.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 肤质测试答题：取题、逐题保存答案、提交在用产品得出结果
 */
public class SkinManagerTestPresenter {

    private SkinManagerTestView view;

    public SkinManagerTestPresenter(SkinManagerTestView view) {
        this.view = view;
    }

    public void loadQuestions(int blockId, boolean isRetest) {
        // isRetest is sent as 1 or 0.
        view.addSubscription(ApiClient.getApiService().getSkinTestQuestions(blockId, isRetest ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SkinManagerTestBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onRequestFailed();
                        }
                    }

                    @Override
                    public void onNext(SkinManagerTestBean bean) {
                        if (view == null) {
                            return;
                        }
                        // This check runs before the result check, so a not-logged-in reply never
                        // reaches onRequestFailed.
                        if (bean != null && bean.getRet() == -405) {
                            //未登录：交给 MainActivity 处理（提示并打开登录页）
                            RxBus.getInstance().post(61, new VcodeValid(bean.getRet(), bean.getMsg()));
                            return;
                        }
                        // A null body, a null result or an empty question list counts as failure,
                        // so showTestQuestions only receives at least one question.
                        if (bean == null || bean.getResult() == null || bean.getResult().getQuestion() == null
                                || bean.getResult().getQuestion().isEmpty()) {
                            view.onRequestFailed();
                        } else {
                            view.showTestQuestions(bean);
                        }
                    }
                }));
    }

    /**
     * answerPosition and questionPosition are not sent to the server. They are passed back to
     * onAnswerSaved together with answerId.
     */
    public void submitAnswer(int blockId, int questionId, final int answerId, final int answerPosition,
                             final int questionPosition, long startTime) {
        view.addSubscription(ApiClient.getApiService().saveSkinAnswer(blockId, questionId, answerId, startTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SkinManagerResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            ToastUtils.showShortToast("网络错误");
                            view.onAnswerFailed();
                        }
                    }

                    @Override
                    public void onNext(SkinManagerResultBean bean) {
                        if (view == null) {
                            return;
                        }
                        // ret 0 is success; any other ret shows the server's msg.
                        if (bean != null && bean.getRet() == 0) {
                            view.onAnswerSaved(bean, answerId, answerPosition, questionPosition);
                        } else {
                            ToastUtils.showShortToast(bean == null ? "保存失败" : bean.getMsg());
                            view.onAnswerFailed();
                        }
                    }
                }));
    }

    /**
     * 提交在用的产品（都为空表示没有在用的），服务器算出这一项的结果
     */
    public void submitGoods(int blockId, String ids, String title) {
        view.addSubscription(ApiClient.getApiService().submitSkinTest(blockId, ids, title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SkinManagerResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // A network failure calls onNetworkError and then onResultFailed.
                            view.onNetworkError();
                            view.onResultFailed();
                        }
                    }

                    @Override
                    public void onNext(SkinManagerResultBean bean) {
                        if (view == null) {
                            return;
                        }
                        // Unlike submitAnswer, which only checks ret, this path also requires a
                        // result.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.showResult(bean);
                        } else {
                            ToastUtils.showShortToast(bean == null ? "提交失败" : bean.getMsg());
                            view.onResultFailed();
                        }
                    }
                }));
    }

    /**
     * 每显示一题记一次开始时间：先用本机时间，服务器时间回来后再换成服务器时间
     */
    public void recordQuestionView() {
        // A failed time request is ignored, and no error reaches the view.
        view.recordStartTime();
        view.addSubscription(ApiClient.getApiService().getCurrentTime()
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
                            view.onCurrentTimeLoaded(bean);
                        }
                    }
                }));
    }

    public void onDestroy() {
        // Requests still in flight drop their results from then on.
        view = null;
    }
}
