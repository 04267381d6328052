/*
 * Callbacks a presenter calls on the zero-goods apply screen: loaded data, failed, success and
 * empty states, the end of a refresh, and Rx subscriptions.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.newbean.ZeroGoodsBean;
import rx.Subscription;

/**
 * ApplyGoodsActivity 的界面回调
 */
public interface ApplyGoodsView {
    void stopRefresh();

    void onZeroGoodsLoaded(ZeroGoodsBean zeroGoodsBean);

    void showLoadFailed();

    void showLoadSuccess();

    void addRxSubscription(Subscription subscription);

    void showEmptyState();
}
