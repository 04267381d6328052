/*
 * Fetches a topic by mid, then loads the articles under a tag one page at a time, and feeds every
 * result to a TopicDetailView. Each request runs on the RxJava io scheduler, and its Subscription
 * is handed to view.onSubscriptionCreated. Callbacks are delivered on the Android main thread. The
 * page field is shared with callers through getPage and setPage. A successful topic load resets it
 * to 1, and a failed article load steps it back by one.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.TagArticleListBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.bean.newbean.TopListDetailBean;
import cn.zaldemex.p.callback.view.TopicDetailView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 话题详情：先取话题（标题、封面、介绍、所属标签），再按页取该标签下的文章
 */
public class TopicDetailPresenter {
    /**
     * Fixed page size sent with every getTagArticles request.
     */
    private static final int SIZE = 10;

    private final TopicDetailView view;
    /**
     * One-based page number that the next loadArticles call sends. Callers advance it with setPage
     * before loading more.
     */
    private int page = 1;

    public TopicDetailPresenter(TopicDetailView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadTopicDetail(AnalyzeDetailBean analyzeDetail, String mid) {
        view.onSubscriptionCreated(ApiClient.getApiService().getTopicDetail(mid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<TopListDetailBean.ResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoadError();
                    }

                    @Override
                    public void onNext(BaseResultBean<TopListDetailBean.ResultBean> bean) {
                        // A null body or a null result counts as a load error, so bindTopic never
                        // receives null.
                        if (bean == null || bean.getResult() == null) {
                            view.showLoadError();
                            return;
                        }
                        view.showLoadSuccess();
                        // Resets paging so that a later loadArticles call starts from the first
                        // page of this topic.
                        page = 1;
                        view.bindTopic(bean.getResult());
                    }
                }));
    }

    public void loadArticles(int tagId) {
        view.onSubscriptionCreated(ApiClient.getApiService().getTagArticles(tagId, page, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TagArticleListBean>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted and onError both stop the refresh indicator, because RxJava
                        // calls only one of the two for a request.
                        view.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRefreshComplete();
                        // Rolls back the page that failed so that the next load-more asks for it
                        // again. For example, a failed page 3 sets page to 2, and the caller's
                        // next increment requests 3 again. The floor keeps page at 1 or more.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onNext(TagArticleListBean bean) {
                        // A null at any level of the nested result yields null, which is handled
                        // the same way as an empty list.
                        List<TagArticleListItemBean> list = bean == null || bean.getResult() == null
                                ? null : bean.getResult().getResult();
                        // The page field is read again here, when the response arrives. Past the
                        // first page, an empty result shows nothing and leaves the current list as
                        // it is.
                        if (list == null || list.isEmpty()) {
                            // 第一页就没有文章时显示空页面
                            if (page == 1) {
                                view.onDataEmpty();
                            }
                            return;
                        }
                        view.showArticles(list);
                    }
                }));
    }
}
