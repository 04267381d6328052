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

    public interface DataLoadCallback<R, P> {
        //后台线程
        R doInBackground(P param);

        //主线程
        void onResult(R result);

        void onSubscribe(Subscription subscription);

        void onFailed();
    }

    public <T, Q> void load(final Q param, final DataLoadCallback<T, Q> callback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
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
        callback.onSubscribe(subscription);
    }
}
