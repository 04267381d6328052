/*
 * Callbacks for a practice article list: articles, banner data, a no-more-data signal, first-load,
 * refresh and load-more notices, and subscription binding.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.newbean.BannerAndKeyWorldBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import java.util.List;
import rx.Subscription;

public interface PracticeListView {
    void showArticleList(List<TagArticleListItemBean> list);

    void onNoMoreData();

    void onLoadFirst();

    void onRefresh();

    void onLoadMore();

    void bindSubscription(Subscription subscription);

    void showBanner(BannerAndKeyWorldBean bannerBean);
}
