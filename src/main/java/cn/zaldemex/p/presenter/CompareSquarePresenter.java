/*
 * Loads the hot-sorted comparison list page by page and, for a tag, a header of up to four
 * articles from that tag. Each request registers with the view through addSubscription. loadByTag
 * either shows the articles or calls resetHeaderAndReload, which it does for tag 0, on an error,
 * or when there are no articles. loadData reads the shared page field when it builds the request
 * and again in its callbacks, and on a network error it moves page back by one when page is above
 * 1.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.CompareListBean;
import cn.zaldemex.p.bean.newbean.TagArticleListBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.contract.view.CompareSquareView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 测评大厅：按热度分页的对比列表（每页 10 条）。带标签进入时，先在头部显示该标签下的文章。
 */
public class CompareSquarePresenter {
    private static final int PAGE_SIZE = 10;
    /**
     * Sort key passed to getCompareList; every page uses it.
     */
    private static final int SORT_HOT = 1;
    private CompareSquareView view;
    private int page = 1;

    public CompareSquarePresenter(CompareSquareView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /** Tag 0 has no articles: the header is reset and the list loads. */
    public void loadByTag(int tagId) {
        if (tagId == 0) {
            view.resetHeaderAndReload();
            return;
        }
        // Only the first page, with four entries, is fetched for the header.
        view.addSubscription(ApiClient.getApiService().getTagArticles(tagId, 1, 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TagArticleListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.resetHeaderAndReload();
                    }

                    @Override
                    public void onNext(TagArticleListBean bean) {
                        // The articles sit in a result nested inside the result; a null at any
                        // level counts as empty.
                        List<TagArticleListItemBean> list = bean == null || bean.getResult() == null ? null : bean.getResult().getResult();
                        if (list == null || list.isEmpty()) {
                            view.resetHeaderAndReload();
                        } else {
                            view.showTagArticles(list);
                        }
                    }
                }));
    }

    public void loadData() {
        view.addSubscription(ApiClient.getApiService().getCompareList(SORT_HOT, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CompareListBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after a successful emission, so content is shown both for good and
                        // for bad ret values.
                        view.showLoadedContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoadedContent();
                        view.onLoadFailed();
                        // Undoes a page increment on failure: a failed load with page at 3 leaves
                        // page at 2, and page 1 is never taken lower.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onNext(CompareListBean bean) {
                        // A nonzero ret or a missing result is reported as a failure but, unlike
                        // onError, leaves page unchanged.
                        if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                            view.onLoadFailed();
                            return;
                        }
                        // The usage count is shown only with the first page.
                        if (page == 1) {
                            view.showUsageCount(bean.getResult().getCompareGoodsVistNum());
                        }
                        List<CompareListBean.ResultBean.ListBean> list = bean.getResult().getList();
                        // An empty page shows the empty state and also calls onLoadFailed.
                        if (list == null || list.isEmpty()) {
                            view.onLoadEmpty();
                            view.onLoadFailed();
                            return;
                        }
                        view.showCompareList(list);
                    }
                }));
    }
}
