/*
 * Refreshes a mixed result list. Each SearchAllBean gets its entity detail fetched by the loader's
 * type plus its id and mid, and the non-empty title, image and hit count are copied onto that same
 * bean. Requests run one after another on the io scheduler, and the whole list is delivered once,
 * in its original order, to onDataLoaded on the main thread. Any failed request fails the whole
 * load through onLoadFailed. Starting a new load unsubscribes the previous one, so only the latest
 * list reports back.
 */
package cn.zaldemex.p.loader;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import cn.zaldemex.p.bean.newbean.EntityHotlistsDetailBean;
import cn.zaldemex.p.bean.search.SearchAllBean;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 首页只带来条目的 id，按 type 逐条取详情，把最新的标题、封面和浏览数填回原列表后回调
 */
public class FindDataLoader {

    /**
     * 调用方重写 onDataLoaded / onSuccess / onLoaded / onItemsLoaded / onLoadComplete（同义）和 onLoadFailed / onError / onFailed / onAllItemsLoaded / onLoadFallback / onFailure（同义）
     */
    public abstract static class FindDataCallback {
        public void onDataLoaded(List<?> resultData) {
            onSuccess(resultData);
        }

        public void onSuccess(List<?> resultData) {
            onLoaded(resultData);
        }

        public void onLoaded(List<?> resultData) {
            onItemsLoaded(resultData);
        }

        public void onItemsLoaded(List<?> resultData) {
            onLoadComplete(resultData);
        }

        public void onLoadComplete(List<?> resultData) {
        }

        public void onLoadFailed() {
            onError();
        }

        public void onError() {
            onFailed();
        }

        public void onFailed() {
            onAllItemsLoaded();
        }

        public void onAllItemsLoaded() {
            onLoadFallback();
        }

        public void onLoadFallback() {
            onFailure();
        }

        public void onFailure() {
        }
    }

    private final Context context;
    private final String type;
    /**
     * The current load, kept so the next load call can cancel it before starting.
     */
    private Subscription subscription;

    public FindDataLoader(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /**
     * 列表里不是 SearchAllBean 的条目（如产品列表的 GoodsBean.ItemsBean）原样带回
     */
    public void load(final List<?> list, final FindDataCallback callback) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // concatMap waits for each item's request before starting the next, which keeps output
        // order equal to input order; e.g. [A, g, B], with A and B SearchAllBean, requests A then
        // B and emits [A, g, B].
        subscription = Observable.<Object>from(list)
                .concatMap(new Func1<Object, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(final Object item) {
                        // Other item types pass through untouched but keep their place in the
                        // list.
                        if (!(item instanceof SearchAllBean)) {
                            return Observable.just(item);
                        }
                        final SearchAllBean bean = (SearchAllBean) item;
                        return ApiClient.getApiService().getEntityInfo(type, bean.getId(), bean.getMid())
                                .map(new Func1<EntityHotlistsDetailBean, Object>() {
                                    @Override
                                    public Object call(EntityHotlistsDetailBean detail) {
                                        // The bean itself is mutated and returned, so the caller's
                                        // original list objects already carry the new values; a
                                        // null detail leaves the bean as it was.
                                        fill(bean, detail == null ? null : detail.getResult());
                                        return bean;
                                    }
                                });
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // One failed detail request ends the stream, so no partial list is
                        // delivered.
                        callback.onLoadFailed();
                    }

                    @Override
                    public void onNext(List<Object> result) {
                        // Called once with the whole list; an empty input list gives an empty
                        // result.
                        callback.onDataLoaded(result);
                    }
                });
    }

    /**
     * Only non-empty server values overwrite; e.g. an empty title keeps the bean's existing title,
     * while a non-empty image still replaces imageSrc.
     */
    private void fill(SearchAllBean bean, EntityHotlistsDetailBean.ResultBean detail) {
        if (detail == null) {
            return;
        }
        if (!TextUtils.isEmpty(detail.getTitle())) {
            bean.setTitle(detail.getTitle());
        }
        if (!TextUtils.isEmpty(detail.getImage())) {
            bean.setImageSrc(detail.getImage());
        }
        // The hit count sits under the nested entity, which may be absent.
        if (detail.getEntity() != null && !TextUtils.isEmpty(detail.getEntity().getHitNum())) {
            bean.setHit_num(detail.getEntity().getHitNum());
        }
    }
}
