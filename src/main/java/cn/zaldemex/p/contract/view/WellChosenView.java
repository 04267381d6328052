/*
 * Callbacks for the well-chosen page: tabs as raw maps, article pages, the empty, error, loaded
 * and refresh-finished states, and the subscription.
 */
package cn.zaldemex.p.contract.view;

import java.util.List;
import java.util.Map;

import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import rx.Subscription;

/**
 * ProductWellChosenActivity 的界面回调
 */
public interface WellChosenView {
    void onTabsLoaded(List<Map> list);

    void subscribe(Subscription subscription);

    void onEmpty();

    void onLoadError();

    void onContentLoaded();

    void onRefreshFinished();

    void onArticlesLoaded(List<TagArticleListItemBean> list);
}
