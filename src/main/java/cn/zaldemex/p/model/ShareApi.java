/*
 * Requests share content and reports it through a ShareCallback. The three getShareInfo overloads
 * turn type, id and platform into strings, and all of them end in request. request succeeds only
 * for ret 0 with a non-null result. The int-type overload adapts the result for a
 * ShareInfoCallback, passing the title and description on, and forwards the subscription and
 * failure.
 */
package cn.zaldemex.p.model;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.callback.ShareCallback;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 取分享内容（标题、描述、图片、链接）。id 是被分享内容的 mid，platform 是分享渠道，
 * type 是分享的内容种类（文章、话题、福利、测试结果……），没有种类时为空。
 */
public class ShareApi {

    /**
     * 各页面给这几步起了不同的名字；请求方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface ShareInfoCallback {
        default void onSuccess(String title, String content) {
            onShareInfo(title, content);
        }

        default void onShareInfo(String title, String content) {
        }

        /**
         * The subscription chain ends in onError(Subscription), which only carries the
         * subscription; failures go through onFailure instead.
         */
        default void onSubscribe(Subscription subscription) {
            onError(subscription);
        }

        default void onError(Subscription subscription) {
        }

        default void onFailure() {
            onFailed();
        }

        default void onFailed() {
            onComplete();
        }

        default void onComplete() {
        }
    }

    public void getShareInfo(Object id, int platform, ShareCallback<ShareInfoBean> callback) {
        // With no type, an empty type string is sent; id is sent as its text, e.g. 123 as "123".
        request("", String.valueOf(id), platform, callback);
    }

    public void getShareInfo(Object id, int platform, Object type, ShareCallback<ShareInfoBean> callback) {
        // String.valueOf turns a null type or id into the text null.
        request(String.valueOf(type), String.valueOf(id), platform, callback);
    }

    public void getShareInfo(int type, int platform, String id, final ShareInfoCallback callback) {
        request(String.valueOf(type), id, platform, new ShareCallback<ShareInfoBean>() {
            @Override
            public void onSuccess(ShareInfoBean data) {
                // Only the title and description reach the page; the image and link are not passed
                // on.
                callback.onSuccess(data.getTitle(), data.getDescription());
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                callback.onSubscribe(subscription);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    private void request(String type, String id, int platform, final ShareCallback<ShareInfoBean> callback) {
        // platform is sent as text, e.g. 2 as "2".
        callback.onSubscribe(ApiClient.getApiService().getShareInfo(type, id, String.valueOf(platform))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ShareInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure();
                    }

                    @Override
                    public void onNext(BaseResultBean<ShareInfoBean> bean) {
                        // ret 0 with a null result counts as failure, the same as a network error.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            callback.onSuccess(bean.getResult());
                        } else {
                            callback.onFailure();
                        }
                    }
                }));
    }
}
