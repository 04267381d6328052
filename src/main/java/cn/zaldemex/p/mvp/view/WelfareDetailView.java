/*
 * Callbacks for welfare detail: the detail result and its action, comments or an empty comment
 * list, comment count changes, loading start and end, empty state, and a request-error call.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.itemtype.ItemTypeBaseBean;
import cn.zaldemex.p.bean.newbean.EntityWelfareDetailBean;
import java.util.List;
import rx.Subscription;

public interface WelfareDetailView {
    void showLoadingStart();

    void showEmptyState();

    void showLoadingEnd();

    void onRequestError(Subscription code);

    void onWelfareLoaded(EntityWelfareDetailBean.ResultBean result);

    void onActionLoaded(EntityWelfareDetailBean.ResultBean.ActionBean data);

    void onCommentsEmpty();

    void onCommentsLoaded(List<ItemTypeBaseBean> data);

    /**
     * Receives both an int size and a boxed Integer comment count.
     */
    void onCommentCountChanged(int size, Integer commentCount);
}
