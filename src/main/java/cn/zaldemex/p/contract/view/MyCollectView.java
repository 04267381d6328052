/*
 * Callbacks for the collected videos list: each non-empty page, the content, empty and placeholder
 * states, refresh end, failure, and the subscription to keep.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.newbean.MyCollectBean;

import rx.Subscription;

/**
 * 我收藏的视频：按游标分页的收藏列表
 */
public interface MyCollectView {

    void showContent();

    void showEmptyView();

    /**
     * 第一页就没有收藏
     */
    void showPlaceholder();

    void onRefreshComplete();

    void onLoadFailed();

    void onSubscribe(Subscription subscription);

    /**
     * 一页收藏，不为空
     */
    void onCollectLoaded(MyCollectBean bean);
}
