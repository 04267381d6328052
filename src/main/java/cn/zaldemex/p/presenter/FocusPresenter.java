/*
 * Drives the followed-authors feed. loadData fetches one page of articles, and when the first page
 * is empty it falls back to loadKols for recommended authors. The page field is shared with the
 * caller through getPage/setPage; each load snapshots it, and a failed later page steps it back so
 * that page can be retried. Page 1 errors show the full error page, while later errors only end
 * load-more. All requests run on io, report on the main thread and register through
 * view.addSubscription.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.FocusFindListBean;
import cn.zaldemex.p.bean.newbean.TagArticleDataBean;
import cn.zaldemex.p.callback.view.PracticeFocusView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发现页关注：按页取关注的作者的文章（页码从 1 起）；第一页没有文章时改为推荐作者
 */
public class FocusPresenter {
    private static final int SIZE = 10;

    private final PracticeFocusView view;
    private int page = 1;

    public FocusPresenter(PracticeFocusView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadData() {
        // Captured so the callbacks compare against the page actually requested.
        final int requestPage = page;
        view.addSubscription(ApiClient.getApiService().getFocusArticles(requestPage, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<FocusFindListBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (requestPage == 1) {
                            view.showErrorPage();
                        } else {
                            // Rolls back only if page still equals the failed request, so a page
                            // the caller changed meanwhile is left alone. Example: page 4 fails
                            // while page is still 4, giving 3.
                            if (page == requestPage) {
                                page--;
                            }
                            view.onLoadFailed();
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<List<FocusFindListBean>> bean) {
                        // The content page is shown on any reply, before checking whether the list
                        // has items.
                        view.showContentPage();
                        List<FocusFindListBean> list = bean == null ? null : bean.getResult();
                        if (list == null || list.isEmpty()) {
                            // An empty first page switches to author recommendations; an empty
                            // later page goes to onLoadFailed without rolling page back.
                            if (requestPage == 1) {
                                loadKols();
                            } else {
                                view.onLoadFailed();
                            }
                            return;
                        }
                        view.showArticleList(list);
                    }
                }));
    }

    private void loadKols() {
        // Sends an empty string and 20 as the request arguments; an error shows the error page,
        // and an empty or missing list shows the empty view.
        view.addSubscription(ApiClient.getApiService().getRecommendKols("", 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<TagArticleDataBean.ResultBean.UserListBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showErrorPage();
                    }

                    @Override
                    public void onNext(BaseResultBean<List<TagArticleDataBean.ResultBean.UserListBean>> bean) {
                        if (bean == null || bean.getResult() == null || bean.getResult().isEmpty()) {
                            view.showEmptyView();
                            return;
                        }
                        view.showKolList(bean.getResult());
                    }
                }));
    }

    /**
     * 报告列表上展示过的文章（逗号分隔的 id）
     */
    public void loadArticles(String ids) {
        // Both the error and the result are ignored, so a failed report is neither retried nor
        // shown.
        view.addSubscription(ApiClient.getApiService().reportExposure(ids)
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
