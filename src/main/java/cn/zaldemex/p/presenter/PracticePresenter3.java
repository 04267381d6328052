/*
 * Builds the discovery recommendation feed. loadData fetches one page of articles. On page 1 it
 * splits them between two header slots and the list, stores the full list on the view, and then
 * starts two follow-up requests for hot topics and recommended authors. Later pages only append
 * articles. loadUserList fetches more authors, excluding the given ids, and loadArticleData
 * reports shown articles without changing the view. page is 1-based and set by the caller; nothing
 * here advances it.
 */
package cn.zaldemex.p.presenter;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.FindListBean;
import cn.zaldemex.p.bean.newbean.TagArticleDataBean;
import cn.zaldemex.p.bean.newbean.TagArticleListBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.bean.newbean.TopListNewBean;
import cn.zaldemex.p.contract.view.PracticeView3;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发现页推荐：第一页的前两篇、再两篇文章放在两个头部，其余进列表，并取热门话题和推荐作者；之后的页只取文章
 */
public class PracticePresenter3 {
    private static final int SIZE = 10;
    /**
     * Authors per request; a reply with fewer than this means there are no more authors.
     */
    private static final int USER_SIZE = 12;

    private final PracticeView3 view;
    private int page = 1;

    public PracticePresenter3(PracticeView3 view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadData(long typeId) {
        view.onSubscribed(ApiClient.getApiService().getRecommendArticles(page, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TagArticleListBean>() {
                    @Override
                    public void onCompleted() {
                        view.onLoadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFinished();
                        // A failed first page shows the error view; a failed later page only stops
                        // load-more.
                        if (page == 1) {
                            view.showLoadingError();
                        } else {
                            view.stopLoadMore();
                        }
                    }

                    @Override
                    public void onNext(TagArticleListBean bean) {
                        List<TagArticleListItemBean> list = bean == null || bean.getResult() == null
                                ? null : bean.getResult().getResult();
                        if (list == null || list.isEmpty()) {
                            // An empty first page calls both onEmptyLoaded and showEmptyView.
                            if (page == 1) {
                                view.onEmptyLoaded();
                                view.showEmptyView();
                            } else {
                                view.stopLoadMore();
                            }
                            return;
                        }
                        // Later pages go straight into the list; headers, topics and authors load
                        // only with page 1.
                        if (page > 1) {
                            view.showArticles(list);
                            return;
                        }
                        // 第一页到了：界面从“加载中”切回内容（界面只在 showEmptyView 里显示内容）
                        view.showEmptyView();
                        // The first two articles go to the first header; with a single article,
                        // that header gets just that one.
                        view.showFirstTwoHeaderArticles(new ArrayList<>(list.subList(0, Math.min(2, list.size()))));
                        if (list.size() > 2) {
                            // Runs only when there is a third article. This header gets articles 2
                            // and 3, or only article 2 when the page has three.
                            view.showSecondTwoHeaderArticles(new ArrayList<>(list.subList(2, Math.min(4, list.size()))));
                        }
                        // The rest starts at index 4, so 7 articles give headers of 0-1 and 2-3
                        // and a list of 4-6, while four or fewer give an empty list. Each slice is
                        // copied into a new ArrayList rather than passed as a subList view of
                        // list.
                        view.showArticles(new ArrayList<>(list.subList(Math.min(4, list.size()), list.size())));
                        // The view keeps the whole page, header articles included.
                        view.setArticleList(list);
                        loadHotTopics();
                        // Empty ids with isRefresh true asks for the first set of authors.
                        loadUsers("", true);
                    }
                }));
    }

    private void loadHotTopics() {
        // Asks for 5 topics from page 1, whatever the article page is.
        view.onSubscribed(ApiClient.getApiService().getTopicList(1, 5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TopListNewBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Topic failures are ignored, and the feed stays without them.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TopListNewBean bean) {
                        // A missing or empty topic list leaves the view untouched.
                        if (bean == null || bean.getResult() == null || bean.getResult().isEmpty()) {
                            return;
                        }
                        List<TagArticleDataBean.ResultBean.HotTopicListBean> topics = new ArrayList<>();
                        for (FindListBean.ListBean item : bean.getResult()) {
                            TagArticleDataBean.ResultBean.HotTopicListBean topic = new TagArticleDataBean.ResultBean.HotTopicListBean();
                            topic.setId(item.getId());
                            topic.setMid(item.getMid());
                            // The item's title becomes the hot topic's name; id and mid are copied
                            // as they are.
                            topic.setName(item.getTitle());
                            topics.add(topic);
                        }
                        view.showHotTopics(topics);
                    }
                }));
    }

    /**
     * 推荐作者，ids 为已显示的作者（逗号分隔），不再返回
     */
    public void loadUserList(String ids) {
        // Same request as the first-page load, but with the shown ids and isRefresh false.
        loadUsers(ids, false);
    }

    private void loadUsers(String ids, final boolean isRefresh) {
        view.onSubscribed(ApiClient.getApiService().getRecommendKols(ids, USER_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<TagArticleDataBean.ResultBean.UserListBean>>>() {
                    @Override
                    public void onCompleted() {
                        view.onLoadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onLoadFinished also runs from loadData's callbacks, so on page 1 the
                        // view can receive it more than once.
                        view.onLoadFinished();
                    }

                    @Override
                    public void onNext(BaseResultBean<List<TagArticleDataBean.ResultBean.UserListBean>> bean) {
                        // A missing result becomes an empty list, which also counts as fewer than
                        // USER_SIZE and so sets no more.
                        List<TagArticleDataBean.ResultBean.UserListBean> users = bean == null || bean.getResult() == null
                                ? new ArrayList<TagArticleDataBean.ResultBean.UserListBean>() : bean.getResult();
                        // With USER_SIZE 12, a reply of 12 authors keeps loading open and a reply
                        // of 9 marks the end.
                        if (users.size() < USER_SIZE) {
                            view.setNoMore();
                        }
                        view.showUserList(users, isRefresh);
                    }
                }));
    }

    /**
     * 报告列表上展示过的文章（逗号分隔的 id）
     */
    public void loadArticleData(String ids) {
        // The response and any error are discarded, and the view is not updated.
        view.onSubscribed(ApiClient.getApiService().reportExposure(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<Integer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<Integer> bean) {
                    }
                }));
    }
}
