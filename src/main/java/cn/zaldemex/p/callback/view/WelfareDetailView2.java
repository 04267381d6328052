/*
 * Nineteen abstract methods and no defaults, so any implementer writes all of them. The detail
 * result and its nested action bean arrive through separate methods, and comments come as a list
 * of item-type beans.
 */
package cn.zaldemex.p.callback.view;

import cn.zaldemex.p.bean.itemtype.ItemTypeBaseBean;
import cn.zaldemex.p.bean.newbean.EntityWelfareDetailBean;
import cn.zaldemex.p.bean.newbean.welfareUserPartListBean;
import cn.zaldemex.p.bean.newbean.TaskListBean;
import java.util.List;
import rx.Subscription;

public interface WelfareDetailView2 {
    void onEmptyAction();

    void onRequestStart();

    void onRequestFailed();

    void onRequestRetry();

    /**
     * Receives the request's Subscription, not an error value.
     */
    void onApiError(Subscription subscription);

    void onDetailLoaded(EntityWelfareDetailBean.ResultBean result);

    void onActionLoaded(EntityWelfareDetailBean.ResultBean.ActionBean action);

    void onApplyReset();

    void onApplySuccess();

    void onUserPartListLoaded(welfareUserPartListBean userPartListBean);

    void onRequestComplete();

    void onTaskListLoaded(List<TaskListBean> taskListBeans);

    void onCommentsLoaded(List<ItemTypeBaseBean> items);

    void onCommentsLoadFailed();

    /**
     * commentCount is a boxed Integer and may be null, so unboxing it without a check can throw.
     */
    void onCommentCountLoaded(int activeState, Integer commentCount);

    void onRetryApply();

    void onShareCancelled();

    void resetShareState();

    void trackPageView();
}
