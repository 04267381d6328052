/*
 * Issues three compare-page requests through ApiService, each subscribed on the io scheduler and
 * observed on the Android main thread. getShareInfo passes its Subscription to the caller via
 * ShareCallback.onSubscribe and delivers the unwrapped ShareInfoBean or a failure. sendComment
 * reports only success or failure. sendLike forwards to submitLike, which posts the like and drops
 * both result and error.
 */
package cn.zaldemex.p.helper;

import android.content.Context;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.CompareCommentSendBean;
import cn.zaldemex.p.bean.newbean.SendCommentBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 产品对比页：取分享信息、发讨论（或回复）、支持其中一个产品
 */
public class CompareCommentHelper {

    public interface ShareCallback {
        void onSuccess(ShareInfoBean bean);

        void onFailure();

        /**
         * Receives the Subscription that subscribe returned, once the request is already started,
         * so the caller can keep or cancel it.
         */
        void onSubscribe(Subscription subscription);
    }

    /**
     * Reports only success or failure. Sending gives the caller no Subscription.
     */
    public interface SendCommentListener {
        void onSuccess(CompareCommentSendBean bean);

        void onFailure();
    }

    private final Context context;

    public CompareCommentHelper(Context context) {
        this.context = context;
    }

    /**
     * @param mids      两个产品的 mid，逗号分隔
     * @param shareType 分享渠道
     */
    public void getShareInfo(String mids, int shareType, final ShareCallback callback) {
        // The share type is fixed to compare_goods, and shareType goes as its decimal string in
        // the platform query value, so 1 becomes "1".
        callback.onSubscribe(ApiClient.getApiService().getShareInfo("compare_goods", mids, String.valueOf(shareType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ShareInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and decoding errors end here as onFailure. onCompleted adds
                        // nothing after onNext.
                        callback.onFailure();
                    }

                    @Override
                    public void onNext(BaseResultBean<ShareInfoBean> bean) {
                        // A null body or a null result becomes onFailure, so onSuccess never
                        // receives null.
                        if (bean == null || bean.getResult() == null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(bean.getResult());
                        }
                    }
                }));
    }

    /**
     * @param replyToId 回复的讨论 id，为 null 时发一条新讨论
     */
    public void sendComment(String sid, Integer replyToId, String content, final SendCommentListener listener) {
        // sid becomes the id field and replyToId the pid field. Score, images, tags and
        // apply_reason are null and so left out of the form, as is pid when replyToId is null.
        ApiClient.getApiService().sendComment("compare", sid, content, null, null, replyToId, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SendCommentBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onNext(SendCommentBean bean) {
                        // Only ret 0 on a non-null body counts. For example, ret 1 goes to
                        // onFailure even though the request completed.
                        if (bean != null && bean.getRet() == 0) {
                            // A newly constructed bean is passed, and nothing from the response is
                            // copied into it.
                            listener.onSuccess(new CompareCommentSendBean());
                        } else {
                            listener.onFailure();
                        }
                    }
                });
    }

    /**
     * @param likeId 支持的产品 id；为 null 时取消支持
     */
    public void sendLike(String sid, Integer likeId) {
        // Delegates with the same arguments, so both methods behave identically.
        submitLike(sid, likeId);
    }

    public void submitLike(String sid, Integer likeId) {
        // A null likeId leaves goods_id out of the form. The Subscription is not kept by anyone.
        ApiClient.getApiService().likeCompare(sid, likeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<Integer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are dropped, so a failed like gives the caller no signal.
                    @Override
                    public void onError(Throwable e) {
                    }

                    // The returned Integer result is not read.
                    @Override
                    public void onNext(BaseResultBean<Integer> bean) {
                    }
                });
    }
}
