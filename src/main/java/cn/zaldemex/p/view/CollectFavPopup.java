/*
 * Builds a new bottom-anchored, full-width dialog on each show call and wires three buttons:
 * cancel only dismisses, the plan button dismisses and then asks the callback to open a plan, and
 * collect sends a request through ApiClient. The optional callback gets the count after a
 * successful collect, hears of every dismissal through onFinish, and receives each request's
 * Subscription. tname picks the library that is sent with the request.
 */
package cn.zaldemex.p.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 产品详情的“收藏”面板：收藏产品（提交到服务器，成功后把收藏数交给 callback），或加入护肤方案
 * （交给页面打开方案选择）。面板关闭时回调 onFinish。
 */
public class CollectFavPopup {

    /**
     * 各页面给这几步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface CollectCallback {
        /**
         * Each default forwards down its chain, so a page that overrides any one step of a chain
         * still receives calls made to the first name.
         */
        default void onCollected(int likeNum, String productId) {
            onLikeNumChanged(likeNum, productId);
        }

        default void onLikeNumChanged(int likeNum, String productId) {
        }

        default void onCreatePlan() {
            onAddToPlan();
        }

        default void onAddToPlan() {
            onPlanRequested();
        }

        default void onPlanRequested() {
        }

        default void onFinish() {
            onDismissLoading();
        }

        default void onDismissLoading() {
        }

        /**
         * This is the only method without a default, so every implementer must take each collect
         * request's Subscription and decide when to unsubscribe it.
         */
        void onSubscribe(Subscription subscription);
    }

    private CollectCallback callback;
    /**
     * 商品所在的库，默认 goods，保健品为 health_products
     */
    private String tname = "goods";

    public void setCallback(CollectCallback callback) {
        this.callback = callback;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public void show(View v, final String id, String mid) {
        final Dialog dialog = new Dialog(v.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_collect_fav);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Runs on every dismissal, including cancel, the plan button, a successful collect and the
        // back key, so onFinish is the single close notification.
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onFinish();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.tv_add_plan).setOnClickListener(view -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onCreatePlan();
            }
        });
        // The dialog stays open while the request runs and after a failure, so the user can try
        // again.
        dialog.findViewById(R.id.tv_collect).setOnClickListener(view -> collect(dialog, id));
        dialog.show();
    }

    private void collect(final Dialog dialog, final String id) {
        // The request runs on the io scheduler, and its result arrives on the main thread, where
        // the toasts and dismiss are made.
        Subscription subscription = ApiClient.getApiService().collect(tname, id, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Vcode3Bean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast("收藏失败");
                    }

                    @Override
                    public void onNext(Vcode3Bean bean) {
                        // Success needs a non-null bean with ret 0; a null bean shows a generic
                        // failure text, and any other bean shows the server's msg.
                        if (bean == null || bean.getRet() != 0) {
                            ToastUtils.showShortToast(bean == null ? "收藏失败" : bean.getMsg());
                            return;
                        }
                        ToastUtils.showShortToast("收藏成功");
                        dialog.dismiss();
                        if (callback != null) {
                            // A missing result reports a count of 0.
                            callback.onCollected(bean.getResult() == null ? 0 : bean.getResult().getNum(), id);
                        }
                    }
                });
        if (callback != null) {
            callback.onSubscribe(subscription);
        }
    }
}
