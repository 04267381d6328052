/*
 * Callbacks for an article feed with headers: the banner and keywords, two groups of header
 * articles, hot topics, a user list, article pages both shown and set, the end of paging and of
 * load-more, and the empty, error and finished states. showUserList is the only method here that
 * carries an isRefresh flag.
 */
package cn.zaldemex.p.contract.view;

import cn.zaldemex.p.bean.newbean.BannerAndKeyWorldBean;
import cn.zaldemex.p.bean.newbean.TagArticleDataBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import java.util.List;

public interface PracticeView3 {
    void onBannerLoaded(BannerAndKeyWorldBean bannerAndKeyWorldBean);

    void onEmptyLoaded();

    void onSubscribed(rx.Subscription subscription);

    void stopLoadMore();

    void showArticles(List<TagArticleListItemBean> articles);

    void showFirstTwoHeaderArticles(List<TagArticleListItemBean> articles);

    void showSecondTwoHeaderArticles(List<TagArticleListItemBean> articles);

    void showHotTopics(List<TagArticleDataBean.ResultBean.HotTopicListBean> topics);

    void setArticleList(List<TagArticleListItemBean> data);

    void setNoMore();

    void onLoadFinished();

    void showLoadingError();

    void showEmptyView();

    void showUserList(List<TagArticleDataBean.ResultBean.UserListBean> userListBeans, boolean isRefresh);
}
