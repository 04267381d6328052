/*
 * Nine abstract methods: detail, comments and share info each have their own delivery method,
 * comments have a separate failure callback, and logDetailPage takes no arguments.
 */
package cn.zaldemex.p.callback.view;

import cn.zaldemex.p.bean.newbean.EntityProductDetailBean;
import cn.zaldemex.p.bean.newbean.NewProductCommentBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import rx.Subscription;

/**
 * ProductDetailActivity 的界面回调
 */
public interface ProductDetailView {
    void onLoadFailed();

    void onLoadSuccess();

    void onSubscribe(Subscription subscription);

    void onCommentLoadFailed();

    void logDetailPage();

    /**
     * Shares the firstLoad flag with onCommentsLoaded; what it changes is decided by the
     * implementing page.
     */
    void onDetailLoaded(boolean firstLoad, EntityProductDetailBean.ResultBean bean);

    void onCommentsLoaded(boolean firstLoad, NewProductCommentBean result);

    void onShareInfoLoaded(ShareInfoBean resultBean);

    void onLoadComplete();
}
