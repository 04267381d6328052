/*
 * Result callback for a box order that keeps the box it was created for. On success it hides
 * loading and opens that box's URL. On failure it hides loading and shows the server's message.
 */
package cn.zaldemex.p.activity.skin;

import android.text.TextUtils;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.bean.BoxListBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.callback.DataCallback;
import rx.Subscription;

/**
 * 盒子下单的结果：成功后打开盒子的购买页去付款，失败提示原因
 */
public class BoxBuyCallback extends DataCallback<BaseResultBean> {

    private final AllBoxNewActivity activity;
    private final BoxListBean box;

    public BoxBuyCallback(AllBoxNewActivity activity, BoxListBean box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void trackSubscription(Subscription subscription) {
        // Registers the request's subscription with the activity through bindSubscription.
        activity.bindSubscription(subscription);
    }

    @Override
    public void onSuccess(BaseResultBean data) {
        activity.hideLoading();
        activity.openUrl(box.getUrl());
    }

    @Override
    public void onFailure(String msg) {
        activity.hideLoading();
        // A null or empty message falls back to a fixed failure text.
        ToastUtils.showShortToast(TextUtils.isEmpty(msg) ? "购买失败" : msg);
    }
}
