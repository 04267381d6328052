/*
 * Five abstract methods bracketing a load with start and end, reporting failure, delivering
 * RuleOutGoods as an ArrayList and handing over the Subscription.
 */
package cn.zaldemex.p.callback.view;

import cn.zaldemex.p.bean.RuleOutGoods;
import java.util.ArrayList;
import rx.Subscription;

/**
 * ProductListSingleNewActivity 的界面回调
 */
public interface ProductListView {
    void onSubscribe(Subscription subscription);

    void onRuleOutGoodsLoaded(ArrayList<RuleOutGoods> ruleOutGoods);

    void onLoadFailed();

    void onLoadStart();

    void onLoadEnd();
}
