/*
 * Seven abstract methods: articles as a list, the topic as one result bean, empty, error and
 * success states, refresh done, and the Subscription through onSubscriptionCreated.
 */
package cn.zaldemex.p.callback.view;

import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.bean.newbean.TopListDetailBean;
import java.util.List;
import rx.Subscription;

public interface TopicDetailView {
    void showArticles(List<TagArticleListItemBean> beans);

    void bindTopic(final TopListDetailBean.ResultBean topic);

    void onDataEmpty();

    void showLoadError();

    void showLoadSuccess();

    void onSubscriptionCreated(Subscription s);

    void onRefreshComplete();
}
