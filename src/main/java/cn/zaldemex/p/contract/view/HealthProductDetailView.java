/*
 * Callbacks for the health product detail page: the detail and the comments, each tagged with an
 * isRefresh flag, the share info, the empty, failure and error states, showing content, and the
 * subscription to keep.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.newbean.HealthProductDetailBean;
import cn.zaldemex.p.bean.newbean.NewProductCommentBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;

/**
 * HealthProductDetailActivity 的界面回调
 */
public interface HealthProductDetailView {
    void onSubscribe(rx.Subscription m);

    void onLoadFailed();

    void onDetailLoaded(boolean isRefresh, HealthProductDetailBean.ResultBean resultBean);

    void onCommentsLoaded(boolean isRefresh, NewProductCommentBean newProductCommentBean);

    void onShareInfoLoaded(ShareInfoBean shareInfoBean);

    void onDataEmpty();

    void showContent();

    void showErrorView();
}
