/*
 * Every method but scrollToTop has a default that forwards its arguments unchanged to one empty
 * alias, so a page overriding the presenter's name without super bypasses that alias.
 */
package cn.zaldemex.p.callback.view;

import java.util.List;

import cn.zaldemex.p.bean.newbean.SkinPlanBean;
import cn.zaldemex.p.bean.newbean.SkinPlanGoodsBean;
import rx.Subscription;

/**
 * 护肤方案页（SkinPlanLoadPresenter）的回调。SkinPlanActivity 与 SkinPlanAllergyActivity 给同一步起了不同的名字：
 * presenter 调 SkinPlanActivity 的名字，默认实现转给 SkinPlanAllergyActivity 的名字
 */
public interface SkinPlanView {

    /**
     * 方案信息；isShowTag 为 true 时是整页加载（刷新标题、合计与分类），否则是切换分类
     */
    default void onPlanLoaded(boolean isShowTag, SkinPlanBean.ResultBean data) {
        onSkinPlanLoaded(isShowTag, data);
    }

    default void onSkinPlanLoaded(boolean isShowTag, SkinPlanBean.ResultBean data) {
    }

    /**
     * mid is forwarded unchanged with the goods list.
     */
    default void showGoods(String mid, List<SkinPlanGoodsBean.ResultBean> goodsList) {
        onGoodsLoaded(mid, goodsList);
    }

    default void onGoodsLoaded(String mid, List<SkinPlanGoodsBean.ResultBean> goodsList) {
    }

    default void finishGoodsLoading() {
        onRefreshComplete();
    }

    default void onRefreshComplete() {
    }

    /**
     * The only abstract method, so both pages must implement it directly.
     */
    void scrollToTop();

    /**
     * 加载失败
     */
    default void onLoadingStarted() {
        // Forwards to showLoadError, so whatever a page puts in showLoadError runs when
        // onLoadingStarted is called.
        showLoadError();
    }

    default void showLoadError() {
    }

    /**
     * 加载成功
     */
    default void onLoadingFailed() {
        // Forwards to showLoadSuccess, so a page's showLoadSuccess runs when onLoadingFailed is
        // called.
        showLoadSuccess();
    }

    default void showLoadSuccess() {
    }

    /**
     * 方案里没有商品
     */
    default void showEmptyState() {
        clearData();
    }

    default void clearData() {
    }

    default void showError(Subscription subscription) {
        // The Subscription passes through showError to onError untouched.
        onError(subscription);
    }

    default void onError(Subscription subscription) {
    }
}
