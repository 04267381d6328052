/*
 * DataCallback for a box-info request. The subscription is bound to the fragment. Success
 * dismisses progress and starts SkinBoxDetailActivity for the chosen item's skin, and failure
 * hides progress and shows a toast.
 */
package cn.zaldemex.p.fragment.skin;

import android.text.TextUtils;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.activity.skin.SkinBoxDetailActivity;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.BoxListBean;
import cn.zaldemex.p.callback.DataCallback;
import rx.Subscription;

/**
 * 选中盒子的信息取到后打开盒子详情；取不到时提示原因
 */
public class BoxProjectCallback extends DataCallback<BoxInfoBean> {

    private final BoxListFragment fragment;
    private final BoxListBean item;

    public BoxProjectCallback(BoxListFragment fragment, BoxListBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void trackSubscription(Subscription subscription) {
        // Lets the fragment hold the request's Subscription.
        fragment.bindSubscription(subscription);
    }

    @Override
    public void onSuccess(BoxInfoBean data) {
        BoxListFragment.dismissProgress(fragment);
        // The returned BoxInfoBean is not read. The detail screen is opened from item.getSkin()
        // and the fragment's log bean.
        SkinBoxDetailActivity.startByTagName(BoxListFragment.getBoxActivity(fragment), item.getSkin(),
                BoxListFragment.logThisBeanOf(fragment));
    }

    @Override
    public void onFailure(String msg) {
        BoxListFragment.hideProgress(fragment);
        // A null or empty message falls back to the fixed network-error text.
        ToastUtils.showShortToast(TextUtils.isEmpty(msg) ? "网络错误" : msg);
    }
}
