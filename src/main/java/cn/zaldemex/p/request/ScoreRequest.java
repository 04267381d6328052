/*
 * Sends a score reward for one piece of content and reports the outcome to a DataCallback. The
 * subscription goes to the callback, then success or an error message follows.
 */
package cn.zaldemex.p.request;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.callback.DataCallback;
import cn.zaldemex.p.http.api.ApiClient;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 打赏：从当前用户的积分里给内容的作者 score 分，成功时回传用户剩下的积分
 */
public class ScoreRequest {

    public void send(String mid, int score, int type, String vid, String authorName, final DataCallback<Integer> callback) {
        callback.onSubscribe(ApiClient.getApiService().rewardScore(mid, score, type, vid, authorName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<Integer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parse failure gets the same fixed message.
                        callback.onError("网络错误");
                    }

                    @Override
                    public void onNext(BaseResultBean<Integer> bean) {
                        // Only ret 0 counts as success, and the result goes to onSuccess as
                        // returned. A rejection passes the server's msg, and a null reply gets a
                        // fixed message.
                        if (bean != null && bean.getRet() == 0) {
                            callback.onSuccess(bean.getResult());
                        } else {
                            callback.onError(bean == null ? "打赏失败" : bean.getMsg());
                        }
                    }
                }));
    }
}
