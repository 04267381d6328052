/*
 * Runs one callback-supplied computation on the io scheduler and delivers its result on the
 * Android main thread. load calls doInBackground, which by default falls through to transform, so
 * a page overrides whichever name it uses. A returned value goes to onResult and falls through to
 * onDataLoaded. An exception goes to onFailed and falls through to showEmptyState. The
 * subscription is passed to onSubscribe, whose default ends in onLoadFailed(Subscription).
 */
package cn.zaldemex.p.loader;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 在后台线程读取或处理数据（本地缓存、图片……），结果回到主线程。
 */
public class DataLoader<P, R> {

    /**
     * 各页面给这几步起了不同的名字；loader 调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface DataLoadCallback<R, P> {
        //后台线程
        default R doInBackground(P param) {
            return loadInBackground(param);
        }

        default R loadInBackground(P param) {
            return loadData(param);
        }

        default R loadData(P param) {
            return fetchData(param);
        }

        default R fetchData(P param) {
            return parse(param);
        }

        default R parse(P param) {
            return transform(param);
        }

        /**
         * End of the background chain; if no step is overridden, the result is null and onResult
         * receives null.
         */
        default R transform(P param) {
            return null;
        }

        //主线程
        default void onResult(R result) {
            onSuccess(result);
        }

        default void onSuccess(R result) {
            onLoaded(result);
        }

        default void onLoaded(R result) {
            onDataLoaded(result);
        }

        default void onDataLoaded(R result) {
        }

        /**
         * This subscription chain is separate from the failure chain below: onSubscribe falls
         * through to onLoadFailed(Subscription), never to onFailed.
         */
        default void onSubscribe(Subscription subscription) {
            onLoadFailed(subscription);
        }

        default void onLoadFailed(Subscription subscription) {
        }

        /**
         * Reached only when the background step throws; it falls through onError, onLoadError,
         * onEmpty and onDataError to showEmptyState, so overriding any one of them intercepts it.
         */
        default void onFailed() {
            onError();
        }

        default void onError() {
            onLoadError();
        }

        default void onLoadError() {
            onEmpty();
        }

        default void onEmpty() {
            onDataError();
        }

        default void onDataError() {
            showEmptyState();
        }

        default void showEmptyState() {
        }
    }

    /**
     * T and Q are the method's own type parameters, taken from the callback rather than from the
     * class's P and R.
     */
    public <T, Q> void load(final Q param, final DataLoadCallback<T, Q> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // An Exception from the background chain is routed to onError, so the page hears
                // about it through onFailed on the main thread.
                try {
                    subscriber.onNext(callback.doInBackground(param));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(T result) {
                        callback.onResult(result);
                    }
                });
        // Called right after subscribing, while the background work may still be running, so the
        // page can hold the subscription and unsubscribe to drop a late result.
        callback.onSubscribe(subscription);
    }
}
