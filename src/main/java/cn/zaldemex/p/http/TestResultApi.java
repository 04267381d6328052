/*
 * Fetches the result of one test by tagId and the list of answer analyses. Each call subscribes on
 * the IO scheduler and delivers on the Android main thread to a ShareCallback. The shared request
 * method unwraps the BaseResultBean envelope and passes the Subscription it gets back to
 * callback.onSubscribe.
 */
package cn.zaldemex.p.http;

import java.util.List;

import cn.zaldemex.p.bean.newbean.AnswerResultsAnalyzeBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.TestAnswerResultsBean;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 美妆测试结果：某个测试（tagId）的雷达图数据和推荐，以及用户所有答题的解析
 */
public class TestResultApi {

    public void getTestResult(int tagId, ShareCallback<TestAnswerResultsBean.ResultBean> callback) {
        request(ApiClient.getApiService().getTestResult(tagId), callback);
    }

    public void getTestAnalyze(ShareCallback<List<AnswerResultsAnalyzeBean.ResultBean>> callback) {
        request(ApiClient.getApiService().getTestAnalyze(), callback);
    }

    /**
     * Network and parse errors take the same onFailure path as a server rejection, so callers
     * cannot tell them apart.
     */
    private <T> void request(Observable<BaseResultBean<T>> observable, final ShareCallback<T> callback) {
        callback.onSubscribe(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<T>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onFailure takes no arguments, so the Throwable is dropped here.
                        callback.onFailure();
                    }

                    @Override
                    public void onNext(BaseResultBean<T> bean) {
                        // Success needs ret 0 and a non-null result. For example, ret 0 with a
                        // null result, or any ret other than 0, calls onFailure, and the server's
                        // message is not passed on.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            callback.onSuccess(bean.getResult());
                        } else {
                            callback.onFailure();
                        }
                    }
                }));
    }
}
