/*
 * Every method has an empty default, so a page compiles with none overridden and silently ignores
 * any callback it leaves out.
 */
package cn.zaldemex.p.callback.view;

import java.util.ArrayList;

import cn.zaldemex.p.bean.RuleOutGoods;
import cn.zaldemex.p.bean.search.ProductListBean;
import rx.Subscription;

/**
 * 成分页的回调。成分表页（DataHelper）回调成分说明，成分详情页（CompositionPresenter）回调加载状态、
 * 排除分类和含该成分的商品；每个页面只实现自己用到的几项。
 */
public interface CompositionView {

    /**
     * The only default that forwards; overriding either name gets the Subscription, but overriding
     * onSubscribe without super skips registerSubscription.
     */
    default void onSubscribe(Subscription subscription) {
        registerSubscription(subscription);
    }

    /**
     * CompositionDetailActivity 把 onSubscribe 叫作 registerSubscription
     */
    default void registerSubscription(Subscription subscription) {
    }

    /**
     * 成分说明：isUserClick 为 true 时是全部成分的说明，isCompare 为 true 时需要重绘列表
     */
    default void onDescLoaded(String des, boolean isCompare, boolean isUserClick) {
    }

    default void onLoadStarted() {
    }

    default void onLoadFinished() {
    }

    default void onLoadFailed() {
    }

    /**
     * The rule-out goods arrive as an ArrayList, not a List, so callers must build that concrete
     * type.
     */
    default void onRuleOutGoodsLoaded(ArrayList<RuleOutGoods> ruleOutGoodsList) {
    }

    /**
     * catId travels next to the bean rather than inside it.
     */
    default void onGoodsLoaded(ProductListBean bean, String catId) {
    }
}
