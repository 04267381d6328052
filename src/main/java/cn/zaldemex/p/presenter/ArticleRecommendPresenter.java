/*
 * Keeps the current page for a product's article list. loadArticles restarts at page 1, loadMore
 * increments the page before requesting, and a failed request steps back one page so the same page
 * is tried again. A response counts as an error unless ret is 0 and a result exists. An empty
 * first page shows the empty view, and any empty or short page stops load-more.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.bean.newbean.WellChosenBean;
import cn.zaldemex.p.contract.view.ArticleRecommendView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文章推荐：关联这个产品的文章，按页取
 */
public class ArticleRecommendPresenter {
    private static final int PAGE_SIZE = 10;
    private final ArticleRecommendView view;
    /**
     * Holds the page of the latest request and never goes below 1.
     */
    private int page = 1;

    public ArticleRecommendPresenter(ArticleRecommendView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    /**
     * 从第一页重新取
     */
    public void loadArticles(int goodsId) {
        page = 1;
        load(goodsId);
    }

    public void loadMore(int goodsId) {
        page++;
        load(goodsId);
    }

    private void load(int goodsId) {
        // goodsId is sent as a string along with the page and a size of 10; the other arguments
        // are fixed.
        view.onSubscribe(ApiClient.getApiService().getWellChosen(String.valueOf(goodsId), null, 0, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<WellChosenBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (page > 1) {
                            // If page 3 fails, page drops to 2, so the next loadMore asks for page
                            // 3 again.
                            page--;
                        }
                        view.onLoadError();
                    }

                    @Override
                    public void onNext(BaseResultBean<WellChosenBean> bean) {
                        if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                            view.onLoadError();
                            return;
                        }
                        // onLoadSuccess runs before the empty check, so an empty page also counts
                        // as a successful load.
                        view.onLoadSuccess();
                        List<TagArticleListItemBean> list = bean.getResult().getList();
                        if (list == null || list.isEmpty()) {
                            if (page == 1) {
                                view.onEmpty();
                            }
                            view.stopLoadMore();
                            return;
                        }
                        view.showArticles(list);
                        if (list.size() < PAGE_SIZE) {
                            view.stopLoadMore();
                        }
                    }
                }));
    }
}
