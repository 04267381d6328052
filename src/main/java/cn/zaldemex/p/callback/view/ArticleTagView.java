/*
 * Nine abstract methods and no defaults: a request error carries the Subscription, a saved article
 * returns its result bean, and hot tags and search results arrive as lists of one tag-keyword
 * type.
 */
package cn.zaldemex.p.callback.view;

import cn.zaldemex.p.bean.newbean.AddArticleBean;
import java.util.List;
import rx.Subscription;

public interface ArticleTagView {
    void onRequestError(Subscription subscription);

    void onNoData();

    void onLoadComplete();

    void onArticleSaved(AddArticleBean.ResultBean resultBean);

    void onRequestDone();

    void onSearchResult(List<cn.zaldemex.p.bean.newbean.HotTagKeyWords> tags);

    void onHotTagsLoaded(List<cn.zaldemex.p.bean.newbean.HotTagKeyWords> change);

    void onTagListRefreshed();

    void refreshSearchList();
}
