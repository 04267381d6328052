/*
 * Callbacks for tag editing: the tag data, a tag added or removed at a position, add, remove and
 * fetch failures, load states, and subscriptions.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.newbean.MenuTagsBean;
import rx.Subscription;

/**
 * PracticeTagEditActivity 的界面回调
 */
public interface TagEditView {
    void showTags(MenuTagsBean.ResultBean data);

    void onTagRemoved(int position);

    void onTagAdded(int position);

    void onAddTagFailed();

    void onRemoveTagFailed();

    void onLoadFailed();

    void onLoadSuccess();

    void onTagsFetchFailed();

    void onSubscribe(Subscription subscription);
}
