/*
 * Callbacks for a brand goods list: loaded items, total count, list and empty states, request
 * failure, the end of load-more, per-page exposure, and subscriptions.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.search.GoodsBean;
import java.util.List;

/**
 * 品牌商品列表的界面回调
 */
public interface GoodsListView {
    void onRequestFailed();

    void showList();

    void showEmpty();

    void addSubscription(rx.Subscription subscription);

    void onGoodsLoaded(List<GoodsBean.ItemsBean> items);

    void onLoadMoreFinished();

    void showGoodsCount(int count);

    void onPageExposed(int page);
}
