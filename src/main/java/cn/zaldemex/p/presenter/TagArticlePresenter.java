/*
 * Pages through one tag's articles for a PracticeListView, ten per request. The caller owns the
 * page counter through getPage and setPage. The callbacks read page when the reply arrives: page 1
 * means refresh, and any other page means load more.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.TagArticleListBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.PracticeListView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发现页其他标签：按页取该标签的文章（页码从 1 起）
 */
public class TagArticlePresenter {
    private static final int SIZE = 10;

    private final PracticeListView view;
    /**
     * Never advanced here. The caller sets it before each loadArticles, and because the callbacks
     * read it later, changing it while a request is in flight changes which branch runs.
     */
    private int page = 1;

    public TagArticlePresenter(PracticeListView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadArticles(long typeId) {
        // typeId is cast to int for the API, so only values within int range pass through
        // unchanged.
        view.bindSubscription(ApiClient.getApiService().getTagArticles((int) typeId, page, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TagArticleListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 第一页失败显示错误页，之后的页只结束加载
                        if (page == 1) {
                            // A failed first page shows the error page; a failed later page only
                            // reports no more data.
                            view.onLoadFirst();
                        } else {
                            view.onNoMoreData();
                        }
                    }

                    @Override
                    public void onNext(TagArticleListBean bean) {
                        // The refresh or load-more state is closed before the list is checked, so
                        // an empty page closes it and then reports onNoMoreData.
                        if (page == 1) {
                            view.onRefresh();
                        } else {
                            view.onLoadMore();
                        }
                        List<TagArticleListItemBean> list = bean == null || bean.getResult() == null
                                ? null : bean.getResult().getResult();
                        if (list == null || list.isEmpty()) {
                            view.onNoMoreData();
                            return;
                        }
                        view.showArticleList(list);
                    }
                }));
    }
}
