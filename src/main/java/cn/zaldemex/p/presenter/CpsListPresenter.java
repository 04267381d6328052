/*
 * Loads the tag tabs and the paged CPS goods list for the category view. Every request is
 * subscribed on io, observed on the main thread and registered through view.addRxSubscription. The
 * page counter is shared with the caller via getPage/setPage, and loadList reads it once when the
 * request is built. Page 1 acts as a refresh: it shows the loading dialog, reports page params and
 * chooses between the empty and content states, while later pages only append.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.CpsArticleTagBean;
import cn.zaldemex.p.bean.newbean.CpsCategoryListBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.CpsCategoryView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 好价优选：取标签，按分类、商城、价格区间、排序和标签分页取列表（每页 10 条）。
 */
public class CpsListPresenter {
    private static final int PAGE_SIZE = 10;
    private final CpsCategoryView view;
    /**
     * One-based page number; loadList rolls it back by one when a later page fails.
     */
    private int page = 1;

    public CpsListPresenter(CpsCategoryView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void requestTags() {
        view.addRxSubscription(ApiClient.getApiService().getCpsTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<CpsArticleTagBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideTabs();
                    }

                    @Override
                    public void onNext(BaseResultBean<List<CpsArticleTagBean>> bean) {
                        // A null or empty tag list hides the tabs, the same as a failed request.
                        if (bean != null && bean.getResult() != null && !bean.getResult().isEmpty()) {
                            view.showTags(bean.getResult());
                        } else {
                            view.hideTabs();
                        }
                    }
                }));
    }

    public void loadList(String categoryId, Integer shopId, String minPrice, String maxPrice, Integer type, Integer tagId) {
        // Snapshot of the page, so the callbacks judge first page versus load-more by the page
        // that was requested, even if page changes meanwhile.
        final int requestPage = page;
        if (requestPage == 1) {
            view.showLoadingDialog();
        }
        view.addRxSubscription(ApiClient.getApiService().getCpsList(categoryId, shopId, minPrice, maxPrice, type, tagId, requestPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<CpsCategoryListBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.stopRefreshing();
                        // Example: loading page 3 fails, so page becomes 2 and the next load-more
                        // requests 3 again; a failed page 1 leaves page as is.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<List<CpsCategoryListBean>> bean) {
                        view.stopRefreshing();
                        List<CpsCategoryListBean> list = bean == null ? null : bean.getResult();
                        if (requestPage == 1) {
                            view.reportPageParams();
                            if (list == null || list.isEmpty()) {
                                view.showEmpty();
                                return;
                            }
                            view.showContentList();
                        }
                        // For pages after the first, the list goes to showList as returned, null
                        // or empty included.
                        view.showList(list);
                    }
                }));
    }
}
