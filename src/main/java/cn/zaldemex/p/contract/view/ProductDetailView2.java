/*
 * Callbacks for the product detail page: the detail and the new comments, each with a leading
 * boolean, the share info, a paged comment list, a separate list bound as daren comments, a like
 * click, and load, refresh and reset states.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.EntityProductDetailBean;
import cn.zaldemex.p.bean.newbean.NewProductCommentBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import java.util.List;
import rx.Subscription;

/**
 * ProductDetailNewActivity 的界面回调
 */
public interface ProductDetailView2 {
    void onLoadFailed();

    void onLoadFinished();

    void onSubscribe(Subscription subscription);

    void onStateReset();

    void onRefreshEnd();

    void onNewCommentsLoaded(boolean b, NewProductCommentBean bean);

    void onProductDetailLoaded(boolean b,EntityProductDetailBean.ResultBean resultBean);

    void onShareInfo(ShareInfoBean bean);

    /**
     * A comment page arrives with imgShow, the total count and its page number.
     */
    void onCommentsLoaded(int imgShow,int total, int page, List<CommentHotListBean> comments);

    void onLikeClick();

    void bindDarenComments(final List<CommentHotListBean> data);
}
