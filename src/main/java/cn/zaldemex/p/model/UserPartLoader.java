/*
 * Requests one page of a welfare item's trial reports and forwards the response unchanged to an
 * abstract callback. The request runs on an IO thread and reports on the main thread, and the
 * subscription reaches onSubscribe as soon as it starts.
 */
package cn.zaldemex.p.model;

import cn.zaldemex.p.bean.newbean.welfareUserPartListBean;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 按页取一个福利的试用报告
 */
public class UserPartLoader {
    /**
     * Page size sent with every request.
     */
    private static final int SIZE = 10;

    /**
     * 调用方重写 onSuccess，其余按需（onComplete 与 onCompleted 同义）
     */
    public abstract static class UserPartListCallback {
        public abstract void onSuccess(welfareUserPartListBean bean);

        public void onError() {
        }

        public void onSubscribe(Subscription subscription) {
        }

        /**
         * Completion of the subscriber calls onComplete, which forwards to onCompleted, so
         * overriding either name receives it.
         */
        public void onComplete() {
            onCompleted();
        }

        public void onCompleted() {
        }
    }

    public void loadPartList(int id, int page, final UserPartListCallback callback) {
        callback.onSubscribe(ApiClient.getApiService().getApplyUserParts(id, page, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<welfareUserPartListBean>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError();
                    }

                    @Override
                    public void onNext(welfareUserPartListBean bean) {
                        // The bean is passed on without any check, so onSuccess must look at its
                        // contents itself.
                        callback.onSuccess(bean);
                    }
                }));
    }

    public void loadUserParts(int id, int page, UserPartListCallback callback) {
        loadPartList(id, page, callback);
    }
}
