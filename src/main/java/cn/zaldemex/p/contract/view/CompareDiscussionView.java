/*
 * Callbacks for the comparison discussion tab: a request to load, each loaded page, the end of
 * paging, the empty and content states, and the subscriptions to keep.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.CompareDiscussionBean;

import rx.Subscription;

/**
 * 对比详情页的“讨论”：最新/热门两个列表，分页
 */
public interface CompareDiscussionView {

    void loadData();

    void onDiscussionLoaded(CompareDiscussionBean bean);

    void onNoMoreData();

    void showEmpty();

    void showContent();

    void addRequestSubscription(Subscription subscription);
}
