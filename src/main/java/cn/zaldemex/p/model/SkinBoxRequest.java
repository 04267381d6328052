/*
 * Reads the logged-in user's skin test result for use as a box tag and fetches box information
 * from the server by tag or by id. The static getters all return the same value from
 * getSkinResult, so any of them can be used. Every request method ends in loadBoxInfo, which runs
 * the call on an IO thread, reports to the DataCallback on the main thread, and hands the
 * subscription to the callback so the caller can cancel it.
 */
package cn.zaldemex.p.model;

import android.text.TextUtils;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.callback.DataCallback;
import cn.zaldemex.p.http.HttpClient;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 护肤盒子信息：盒子按用户的肤质结果（如 DSPT）取得。
 */
public class SkinBoxRequest {

    //当前登录用户的肤质结果，未登录或未测试时为空
    public static String getSkinResult() {
        // No saved user and an empty result both yield "", never null, so the value can go
        // straight into a request.
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getResult())) {
            return "";
        }
        return userInfo.getResult();
    }

    public static String getBoxTag() {
        return getSkinResult();
    }

    public static String getBoxId() {
        return getSkinResult();
    }

    public static String getSkinBoxId() {
        return getSkinResult();
    }

    public static String getCaseMark() {
        return getSkinResult();
    }

    public static String getSkinType() {
        return getSkinResult();
    }

    public static String getSkinId() {
        return getSkinResult();
    }

    public static String getSkinUserId() {
        return getSkinResult();
    }

    public void loadBoxInfo(String tag, final DataCallback callback) {
        Subscription subscription = HttpClient.getService().getBoxInfo(tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<BoxInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResultBean<BoxInfoBean> bean) {
                        // Success needs ret 0 and a non-null result; a ret of 0 with no result is
                        // reported as an error.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            callback.onSuccess(bean.getResult());
                        } else {
                            // A null response body reports an empty message; otherwise the
                            // server's msg is passed through.
                            callback.onError(bean == null ? "" : bean.getMsg());
                        }
                    }
                });
        // Called right after subscribe returns, before any result, because results are posted to
        // the main thread.
        callback.onSubscribe(subscription);
    }

    public void requestBoxInfo(String tag, DataCallback callback) {
        loadBoxInfo(tag, callback);
    }

    /**
     * 按盒子 id 取盒子信息（订单里的盒子）
     */
    public void requestBoxInfo(long boxId, DataCallback callback) {
        // The id is sent as decimal text through the same endpoint as a tag, e.g. 1024 becomes
        // "1024".
        loadBoxInfo(String.valueOf(boxId), callback);
    }

    public void requestBox(String tag, DataCallback callback) {
        loadBoxInfo(tag, callback);
    }

    public void request(String tag, DataCallback callback) {
        loadBoxInfo(tag, callback);
    }

    public void load(String tag, DataCallback callback) {
        loadBoxInfo(tag, callback);
    }

    public void getBoxInfo(String tag, DataCallback callback) {
        loadBoxInfo(tag, callback);
    }
}
