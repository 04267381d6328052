/*
 * Callbacks for the comparison square: failure, empty and no-network states kept apart, the usage
 * total, the compare list, tag articles, a header reset with reload, and the subscriptions to
 * keep.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.newbean.CompareListBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import java.util.List;
import rx.Subscription;

/**
 * 对比广场列表的界面回调
 */
public interface CompareSquareView {
    void onLoadFailed();

    void onLoadEmpty();

    void onLoadNoNetwork();

    void showUsageCount(long total);

    void showLoadedContent();

    void showCompareList(List<CompareListBean.ResultBean.ListBean> list);

    void resetHeaderAndReload();

    void showTagArticles(List<TagArticleListItemBean> articleList);

    void addSubscription(Subscription subscription);
}
