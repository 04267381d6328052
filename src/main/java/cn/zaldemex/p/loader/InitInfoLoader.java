/*
 * Fetches skin-care results for the cached skin type from the server and reports them on the main
 * thread. load calls onStart, reads the skin value from SkinCacheUtils, starts the request and
 * then hands the subscription to onFailure. onSuccess fires only for ret 0. onComplete fires after
 * either completion or an error.
 */
package cn.zaldemex.p.loader;

import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 向服务器取当前肤质的护肤结果（肤质说明和各类推荐产品）
 */
public class InitInfoLoader {

    public interface InitInfoCallback {
        void onStart();

        void onSuccess(SkinManagerBean bean);

        /**
         * 交出这次请求的订阅，由页面统一取消
         */
        void onFailure(Subscription subscription);

        void onComplete();
    }

    public void load(final InitInfoCallback callback) {
        callback.onStart();
        SkinManagerInterResultBean result = SkinCacheUtils.getSkinManagerInterResult();
        // With no cached result or no skin, the request is still sent, using an empty skin string.
        String skin = result == null || result.getSkin() == null ? "" : result.getSkin();
        Subscription subscription = ApiClient.getApiService().getSkinManager(skin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<SkinManagerBean>>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(BaseResultBean<SkinManagerBean> bean) {
                        // A non-zero ret or a null body produces no onSuccess; the page sees only
                        // onComplete.
                        if (bean != null && bean.getRet() == 0) {
                            callback.onSuccess(bean.getResult());
                        }
                    }
                });
        // Runs synchronously once subscribe returns; when load is called on the main thread, this
        // runs before onSuccess and onComplete, which are posted to the main thread.
        callback.onFailure(subscription);
    }
}
