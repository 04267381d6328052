/*
 * Callbacks for the history apply list: the loaded trial entries, a no-more-data signal, error and
 * success states, load completion, and subscriptions.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.newbean.ZeroGoodsBean;
import java.util.List;
import rx.Subscription;

/**
 * HistoryApplyActivity 的界面回调
 */
public interface HistoryApplyView {
    void onNoMoreData();

    void showApplyList(List<ZeroGoodsBean.EvaluaTrialListBean> evaluaTrial_list);

    void showLoadError();

    void showLoadSuccess();

    void onLoadComplete();

    void addSubscription(Subscription subscription);
}
