/*
 * Callback set for pages driven by one presenter; every method but addSubscription has a default,
 * so each page overrides only its share. Six defaults forward to a synonym, and the quick-apply
 * chain is two hops long, so which name a page overrides decides whether the later names still
 * run.
 */
package cn.zaldemex.p.callback.view;

import java.util.List;

import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.BoxWindowBean;
import cn.zaldemex.p.bean.SkinConfigBean;
import cn.zaldemex.p.bean.SkinLists;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.WenjuanWindowBean;
import cn.zaldemex.p.bean.newbean.ZeroGoodsBean;

import rx.Subscription;

/**
 * SkinPresenter 驱动的肤质页面：肤质测试 tab（Skin、SkinNew）和肤质测试界面（SkinManagerActivity）。
 * 三个页面各自只关心其中一部分回调，其余的保持空实现；同一回调在各页面名字不同的，
 * 默认转给同义的方法（showBoxInfo/showBoxProducts、showWenjuan/showWenjuanWindow、
 * showQuickApply/showZeroGoods/onQuickApplyLoaded、onSubscribe/addSubscription、
 * onNoSkin/resetState、onLoadFail/showContentView）。
 */
public interface SkinManagerView {

    /* 肤质与测试项 */

    default void onSkinManagerLoaded(SkinManagerBean skinManager) {
    }

    default void showSkinLists(List<SkinLists> skinLists) {
    }

    default void showSkinConfig(SkinConfigBean skinConfig) {
    }

    /**
     * Forwards to resetState, so a page implementing only resetState also reacts to the no-skin
     * case.
     */
    default void onNoSkin() {
        resetState();
    }

    default void onLoadEmpty() {
    }

    default void refreshSkinData() {
    }

    /**
     * Forwards to showContentView, so a page's showContentView also runs on load failure; override
     * this to handle failure some other way.
     */
    default void onLoadFail() {
        showContentView();
    }

    default void onSkinConfigFailed() {
    }

    default void onLoadingFinished() {
    }

    default void showContentView() {
    }

    default void resetState() {
    }

    default void onTestStarted() {
    }

    default void onTestFinished() {
    }

    /* 盒子 */

    default void showBoxInfo(BoxInfoBean box) {
        showBoxProducts(box);
    }

    default void showBoxProducts(BoxInfoBean box) {
    }

    default void onBoxLoaded() {
    }

    default void onBoxEmpty() {
    }

    default void onBoxLoadFailed() {
    }

    default void showBoxWindow(BoxWindowBean boxWindowBean) {
    }

    default void onSkinWindowHide() {
    }

    default void openDetailUrl() {
    }

    default void onTaskStateChanged() {
    }

    /* 问卷、0元试用、广告 */

    default void showWenjuan(WenjuanWindowBean wenjuan) {
        showWenjuanWindow(wenjuan);
    }

    default void showWenjuanWindow(WenjuanWindowBean wenjuan) {
    }

    default void onQuestionnaireShown() {
    }

    /**
     * Two hops: showQuickApply calls showZeroGoods, which calls onQuickApplyLoaded; overriding
     * showZeroGoods without super stops the list before onQuickApplyLoaded.
     */
    default void showQuickApply(List<ZeroGoodsBean.QuickApplyBean> quickApply) {
        showZeroGoods(quickApply);
    }

    default void onQuickApplyLoaded(List<ZeroGoodsBean.QuickApplyBean> quickApply) {
    }

    default void showZeroGoods(List<ZeroGoodsBean.QuickApplyBean> quickApply) {
        onQuickApplyLoaded(quickApply);
    }

    default void onAdLoaded() {
    }

    /* 订阅交给页面统一取消 */

    default void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    /**
     * The only abstract method, so every implementer must supply it even if it overrides nothing
     * else; onSubscribe ends here.
     */
    void addSubscription(Subscription subscription);
}
