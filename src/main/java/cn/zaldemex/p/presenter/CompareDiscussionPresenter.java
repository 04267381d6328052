/*
 * Loads one page of discussion for a comparison and tells the view whether it is empty, has data,
 * or has no more pages. The page is captured when the call is made, so the callbacks decide
 * between first page and later page using the page that was actually requested, even if setPage
 * runs in the meantime.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.CompareDiscussionBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.contract.view.CompareDiscussionView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 对比详情页的讨论：type 0 最新（带两种数量），1 最新，2 热门；page 从 1 开始，由页面在加载更多前加一
 */
public class CompareDiscussionPresenter {

    /**
     * Page size; a returned list shorter than this marks the last page.
     */
    public static final int SIZE = 10;

    private final CompareDiscussionView view;
    private int page = 1;

    public CompareDiscussionPresenter(CompareDiscussionView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadComments(String sid, final int type) {
        // Snapshot of page for the lambdas to compare against.
        final int requested = page;
        view.addRequestSubscription(ApiClient.getApiService().getCompareDiscussion(sid, type, requested, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseResultBean<CompareDiscussionBean> bean) -> {
                    view.showContent();
                    CompareDiscussionBean result = bean == null ? null : bean.getResult();
                    // On the first page, a new-comment count of zero also counts as empty; on
                    // later pages only a null result ends paging.
                    if (result == null || (requested == 1 && result.getNewCommentSize() == 0)) {
                        if (requested == 1) {
                            view.showEmpty();
                        } else {
                            view.onNoMoreData();
                        }
                        return;
                    }
                    view.onDiscussionLoaded(result);
                    // Type 2 pages through the hot list and other types through the new list; with
                    // 10 per page, a list of 7 items ends paging.
                    java.util.List<?> list = type == 2 ? result.getHotCommentList() : result.getNewCommentList();
                    if (list == null || list.size() < SIZE) {
                        view.onNoMoreData();
                    }
                }, e -> {
                    view.showContent();
                    view.onNoMoreData();
                }));
    }
}
