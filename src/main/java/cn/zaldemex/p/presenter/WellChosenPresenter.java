/*
 * Loads a product's featured articles one page at a time (ten per page) and reports each stage to
 * the view. refresh and loadMore only set the page counter and then call loadArticles, which reads
 * that counter when it builds the request. Tabs, articles and the empty state are handed to the
 * view when a reply arrives, and a failed request rolls back a page that loadMore added.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.WellChosenBean;
import cn.zaldemex.p.contract.view.WellChosenView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 产品的精选内容：按标签分页取文章，第一页同时带回标签
 */
public class WellChosenPresenter {
    private static final int PAGE_SIZE = 10;
    private final WellChosenView view;
    /**
     * One-based page number shared by refresh, loadMore and the error rollback; loadArticles sends
     * whatever value it holds when called.
     */
    private int page = 1;

    public WellChosenPresenter(WellChosenView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    /**
     * 从第一页重新取
     */
    public void refresh(String tagId, String goodsId, int isRefresh) {
        page = 1;
        loadArticles(tagId, goodsId, isRefresh);
    }

    public void loadMore(String tagId, String goodsId, int isRefresh) {
        // Incremented before the request is made, so a failed load has to undo it (see onError).
        page++;
        loadArticles(tagId, goodsId, isRefresh);
    }

    public void loadArticles(String tagId, String goodsId, int isRefresh) {
        view.subscribe(ApiClient.getApiService().getWellChosen(goodsId, tagId, isRefresh, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<WellChosenBean>>() {
                    @Override
                    public void onCompleted() {
                        view.onRefreshFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the loadMore step: if page 3 fails, page returns to 2, so the
                        // next loadMore asks for 3 again. A failed page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        view.onRefreshFinished();
                        view.onLoadError();
                    }

                    @Override
                    public void onNext(BaseResultBean<WellChosenBean> bean) {
                        // A reply with non-zero ret or no result reports an error without rolling
                        // back the page, and onCompleted still ends the refresh.
                        if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                            view.onLoadError();
                            return;
                        }
                        view.onContentLoaded();
                        // Tabs are passed on with every page, not only the first.
                        view.onTabsLoaded(bean.getResult().getMap());
                        // An empty or null list triggers onEmpty, and onArticlesLoaded still
                        // receives that same list afterwards.
                        if (bean.getResult().getList() == null || bean.getResult().getList().isEmpty()) {
                            view.onEmpty();
                        }
                        view.onArticlesLoaded(bean.getResult().getList());
                    }
                }));
    }
}
