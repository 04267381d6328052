/*
 * Callbacks for the list of the user's corrections: a page of items, empty, content and failure
 * states, a refresh trigger, and the subscription to keep.
 */
package cn.zaldemex.p.contract.view;

import java.util.List;

import cn.zaldemex.p.bean.newbean.CorrectionItemBean;
import rx.Subscription;

/**
 * MyCorrectionProductFragment 的界面回调
 */
public interface CorrectionView {
    void showEmptyView();

    void showContent();

    void onRefresh();

    void onListLoaded(List<CorrectionItemBean> list);

    void onLoadFailed();

    void onSubscribe(Subscription subscription);
}
