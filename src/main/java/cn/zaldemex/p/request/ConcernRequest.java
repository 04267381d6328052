/*
 * Sends a follow or unfollow for one author and reports the outcome through a callback. The
 * callback's three failure methods call one another in turn by default.
 */
package cn.zaldemex.p.request;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 关注/取消关注作者：isConcern 1 关注，2 取消；成功时回调服务器保存后的状态
 */
public class ConcernRequest {

    /**
     * 各页面给这几步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface ConcernCallback {
        void onSubscribe(Subscription subscription);

        void onSuccess(Integer isConcern);

        /**
         * Default chain: a page that overrides only onFailure still gets failures, because onError
         * calls onFail and onFail calls onFailure. Overriding onError stops the chain there, and
         * with no override a failure is dropped.
         */
        default void onError() {
            onFail();
        }

        default void onFail() {
            onFailure();
        }

        default void onFailure() {
        }
    }

    public void request(int authorId, Integer isConcern, final ConcernCallback callback) {
        callback.onSubscribe(ApiClient.getApiService().concernAuthor(authorId, isConcern)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<Integer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError();
                    }

                    @Override
                    public void onNext(BaseResultBean<Integer> bean) {
                        // Success needs ret 0 and a non-null result. Anything else, including a
                        // null reply, goes through the same onError path as a network failure.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            callback.onSuccess(bean.getResult());
                        } else {
                            callback.onError();
                        }
                    }
                }));
    }
}
