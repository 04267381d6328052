/*
 * Runs a page's two-phase job: loadNewThread on the io scheduler, then loadMainThreadNext on the
 * main thread if the callback is a CommentSendCallback. Each phase's default chain falls through
 * to a final empty method, doWork or refreshView, so a page overrides whichever name it uses. The
 * subscription goes to onSubscribe, whose defaults end in showError(Subscription). A plain
 * CommentTagsCallback gets only the background phase.
 */
package cn.zaldemex.p.model;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 先在后台线程做 loadNewThread（存草稿、写缓存、清缓存……），做完后在主线程做 loadMainThreadNext。
 */
public class CommentSender {

    /**
     * 各页面给这几步起了不同的名字；sender 调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface CommentTagsCallback {
        //后台线程
        default void loadNewThread() {
            onLoadNewThread();
        }

        default void onLoadNewThread() {
            doInBackground();
        }

        default void doInBackground() {
            onPrepare();
        }

        default void onPrepare() {
            onSuccess();
        }

        default void onSuccess() {
            onSave();
        }

        default void onSave() {
            prepareData();
        }

        default void prepareData() {
            onSendSuccess();
        }

        default void onSendSuccess() {
            processData();
        }

        default void processData() {
            onExecute();
        }

        default void onExecute() {
            doWork();
        }

        /**
         * End of the background chain; it runs on the io thread, so it must not touch views.
         */
        default void doWork() {
        }

        default void onSubscribe(rx.Subscription subscription) {
            onSubscription(subscription);
        }

        default void onSubscription(rx.Subscription subscription) {
            onSubscribed(subscription);
        }

        default void onSubscribed(rx.Subscription subscription) {
            trackSubscription(subscription);
        }

        default void trackSubscription(rx.Subscription subscription) {
            showError(subscription);
        }

        /**
         * End of the subscription chain; it receives the subscription, not an error, and does
         * nothing by default.
         */
        default void showError(rx.Subscription subscription) {
        }
    }

    /**
     * Adds the main-thread phase; send checks for this subtype at runtime.
     */
    public interface CommentSendCallback extends CommentTagsCallback {
        //主线程，后台部分完成后
        default void loadMainThreadNext() {
            onLoadMainThreadNext();
        }

        default void onLoadMainThreadNext() {
            onComplete();
        }

        default void onComplete() {
            onFinish();
        }

        default void onFinish() {
            onFinished();
        }

        default void onFinished() {
            onDone();
        }

        default void onDone() {
            onSendFinish();
        }

        default void onSendFinish() {
            updateUi();
        }

        default void updateUi() {
            refreshView();
        }

        default void refreshView() {
        }
    }

    public void send(final CommentTagsCallback callback) {
        callback.onSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // The background phase produces no value; only completion is signalled.
                callback.loadNewThread();
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // This instanceof check is what makes the main-thread phase optional.
                        if (callback instanceof CommentSendCallback) {
                            ((CommentSendCallback) callback).loadMainThreadNext();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is printed and then treated as completion, so the main-thread
                        // phase still runs after a background phase that throws.
                        e.printStackTrace();
                        onCompleted();
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                }));
    }
}
