/*
 * Callbacks for product comment search: the search result, recommended goods, ruled-out goods with
 * names, a checked comment with its item and position, error, content and empty states, loading
 * end, load completion, search-tag logging, and subscriptions.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.RuleOutGoods;
import cn.zaldemex.p.bean.search.GoodsBean;
import cn.zaldemex.p.bean.search.ProductListBean;
import java.util.List;
import rx.Subscription;

/**
 * ProductCommentActivity 的界面回调
 */
public interface ProductCommentView {
    void showErrorState();

    void showContentState();

    void onSubscribe(Subscription subscription);

    /**
     * Empty state is one call with a boolean rather than a pair of calls.
     */
    void showEmpty(boolean isEmpty);

    void showRecommendGoods(List<GoodsBean.ItemsBean> goodsItems);

    void showSearchResult(ProductListBean t);

    void dismissLoading();

    void onCommentChecked(boolean isMine, String title, GoodsBean.ItemsBean item, int position);

    void showRuleOutGoods(List<RuleOutGoods> data, String[] names);

    void logSearchTag(String searchStr);

    void onLoadComplete();
}
