/*
 * Filters a list of skin-goods categories off the main thread with RxJava and delivers the
 * remaining categories to a GoodsCallback on the main thread. Right after subscribing, the
 * callback also receives the Subscription through onSubscribe, so the caller can unsubscribe. The
 * filtered list arrives through onGoodsLoaded.
 */
package cn.zaldemex.app.utils;

import java.util.List;

import cn.zaldemex.p.bean.SkinGoods;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 肤质推荐产品：去掉没有产品的分类，在主线程回调剩下的分类
 */
public class SkinGoodsLoader {

    public void load(List<SkinGoods> goods, GoodsCallback callback) {
        load(goods, null, callback);
    }

    /**
     * skinParams 为当前肤质参数，分类已按肤质取回，这里不再筛选
     */
    public void load(List<SkinGoods> goods, Object skinParams, final GoodsCallback callback) {
        // A null list returns at once without calling any callback method.
        if (goods == null) {
            return;
        }
        // toList gathers the remaining categories into one list, which is emitted even when every
        // category is dropped, so onGoodsLoaded can receive an empty list.
        Subscription subscription = Observable.from(goods)
                .filter(new Func1<SkinGoods, Boolean>() {
                    @Override
                    public Boolean call(SkinGoods skinGoods) {
                        return skinGoods != null && skinGoods.getGood() != null && skinGoods.getGood().size() > 0;
                    }
                })
                .toList()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SkinGoods>>() {
                    @Override
                    public void call(List<SkinGoods> list) {
                        callback.onGoodsLoaded(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; the callback is not told.
                        LogUtils.e(throwable.getMessage());
                    }
                });
        callback.onSubscribe(subscription);
    }

    public abstract static class GoodsCallback {

        /**
         * By default the subscription passes on to onLoadFailed and then onError, so overriding
         * any one of the three receives it.
         */
        public void onSubscribe(Subscription subscription) {
            onLoadFailed(subscription);
        }

        public void onLoadFailed(Subscription subscription) {
            onError(subscription);
        }

        public void onError(Subscription subscription) {
        }

        public void onGoodsLoaded(List<SkinGoods> goods) {
            onLoaded(goods);
        }

        public void onLoaded(List<SkinGoods> goods) {
        }
    }
}
