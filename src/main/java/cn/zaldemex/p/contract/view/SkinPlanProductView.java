/*
 * Callbacks for managing a skin plan's products: the plan detail as a bean or as a result, each
 * with a reset flag, the note list and the end of its load-more, empty notes, a retry, a load
 * error, a tracking flag reset, and an error method receiving the subscription.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.newbean.OpenNoteItemBean;
import cn.zaldemex.p.bean.newbean.SkinPlanGoodsDetailBean;
import java.util.List;
import rx.Subscription;

/**
 * SkinPlanProductManagerActivity 的界面回调
 */
public interface SkinPlanProductView {
    void showPlanDetail(boolean reset, SkinPlanGoodsDetailBean.ResultBean result);

    void onPlanDetailLoaded(boolean reset, SkinPlanGoodsDetailBean bean);

    void resetTrackFlags();

    void showNoteList(List<OpenNoteItemBean> dataResult);

    void finishLoadMore();

    void showLoadError();

    void retryLoad();

    void showEmptyNotes();

    void showError(Subscription subscription);
}
