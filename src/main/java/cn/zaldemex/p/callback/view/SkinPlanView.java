package cn.zaldemex.p.callback.view;

import java.util.List;

import cn.zaldemex.p.bean.newbean.SkinPlanBean;
import cn.zaldemex.p.bean.newbean.SkinPlanGoodsBean;
import rx.Subscription;

/**
 * 护肤方案页（SkinPlanLoadPresenter）的回调
 */
public interface SkinPlanView {

    /**
     * 方案信息；isShowTag 为 true 时是整页加载（刷新标题、合计与分类），否则是切换分类
     */
    void onSkinPlanLoaded(boolean isShowTag, SkinPlanBean.ResultBean data);

    void onGoodsLoaded(String mid, List<SkinPlanGoodsBean.ResultBean> goodsList);

    void onRefreshComplete();

    void scrollToTop();

    void showLoadError();

    void showLoadSuccess();

    /**
     * 方案里没有商品；SkinPlanAllergyActivity 的这一步叫 clearData
     */
    default void showEmptyState() {
        clearData();
    }

    default void clearData() {
    }

    void onError(Subscription subscription);
}
