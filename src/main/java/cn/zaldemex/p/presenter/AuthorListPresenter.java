/*
 * Fetches the current user's followed authors one page at a time and passes the follow total and
 * that page's list to the view. The caller moves page forward through setPage before calling
 * loadAuthors. The presenter only moves it back, by one, when a request for a later page fails.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.ConcernAuthorListBean;
import cn.zaldemex.p.callback.view.MyLikeAuthorView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我关注的达人：按页（从 1 开始，每页 20 个）读取，并给出关注总数。
 */
public class AuthorListPresenter {
    private final MyLikeAuthorView view;
    /**
     * Starts at 1; loadAuthors requests 20 entries for whatever page holds.
     */
    private int page = 1;

    public AuthorListPresenter(MyLikeAuthorView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadAuthors() {
        // The skeleton is shown only for the first page; later pages rely on the load-more
        // indicator, which onCompleted and onError hide.
        if (page == 1) {
            view.showSkeleton();
        }
        view.attachSubscription(ApiClient.getApiService().getConcernAuthors(page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConcernAuthorListBean>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoadingMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoadingMore();
                        view.onLoadFailed();
                        // Rolls the page back so a retry asks for the same page again: if the
                        // caller moved to page 3 and it fails, page returns to 2 and the next
                        // advance requests 3 again. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onNext(ConcernAuthorListBean bean) {
                        if (bean == null || bean.getResult() == null) {
                            view.onLoadFailed();
                            return;
                        }
                        view.onLoadRetry();
                        view.showFollowCount(bean.getTotal());
                        view.showAuthors(bean.getResult());
                    }
                }));
    }
}
