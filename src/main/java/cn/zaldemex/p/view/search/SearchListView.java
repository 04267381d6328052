/*
 * Callbacks for a product search list screen: ad text, comparison goods with a reload flag,
 * refresh, load failure, search results, and an error that passes along an Rx Subscription.
 */
package cn.zaldemex.p.view.search;

import java.util.List;

import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.bean.search.SearchProductListBean;
import rx.Subscription;

/**
 * 产品搜索列表（ProductListNewActivity）的界面回调
 */
public interface SearchListView {
    void showAd(String str);

    void showCompareGoods(boolean isReloadData, List<ComparisonGoodsBean> goods);

    void onRefresh();

    void onLoadFailed();

    void onSearchResult(SearchProductListBean searchProductListBean);

    void onError(Subscription subscription);
}
