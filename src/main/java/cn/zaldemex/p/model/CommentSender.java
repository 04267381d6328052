package cn.zaldemex.p.model;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 先在后台线程做 loadNewThread（存草稿、写缓存、清缓存……），做完后在主线程做 loadMainThreadNext。
 */
public class CommentSender {

    public interface CommentTagsCallback {
        //后台线程
        void loadNewThread();

        void onSubscribe(rx.Subscription subscription);
    }

    public interface CommentSendCallback extends CommentTagsCallback {
        //主线程，后台部分完成后
        void loadMainThreadNext();
    }

    public void send(final CommentTagsCallback callback) {
        callback.onSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                callback.loadNewThread();
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (callback instanceof CommentSendCallback) {
                            ((CommentSendCallback) callback).loadMainThreadNext();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                }));
    }
}
