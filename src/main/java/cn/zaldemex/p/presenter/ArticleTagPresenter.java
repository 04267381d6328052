/*
 * Holds one page counter for tag search; the caller sets it, and a failed request steps it back.
 * Hot tags arrive in a single call, and a failure is reported as null. Publishing and editing both
 * go through save. save treats a response as success only when ret is 0 and a result exists, and
 * shows a toast on any failure. It also hands the request's Subscription to the view when the
 * request ends.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.AddArticleBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.HotTagKeyWords;
import cn.zaldemex.p.callback.view.ArticleTagView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.ToastUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发文章选标签：热门标签、按关键字分页搜索标签，发布新文章或保存编辑过的文章
 */
public class ArticleTagPresenter {
    /**
     * Page size for tag search; fewer results than this marks the last page.
     */
    private static final int SIZE = 20;

    private final ArticleTagView view;
    /**
     * Read by searchTags for each request; the caller advances it with setPage.
     */
    private int page = 1;

    public ArticleTagPresenter(ArticleTagView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadHotTags() {
        ApiClient.getApiService().getHotTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<HotTagKeyWords>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets null on failure, the same as for a response without a
                        // result, so it must treat null as no tags.
                        view.onHotTagsLoaded(null);
                    }

                    @Override
                    public void onNext(BaseResultBean<List<HotTagKeyWords>> bean) {
                        view.onHotTagsLoaded(bean == null ? null : bean.getResult());
                    }
                });
    }

    public void searchTags(String keywords) {
        // keywords is sent unchanged with the current page and SIZE.
        ApiClient.getApiService().searchTags(keywords, page, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<HotTagKeyWords>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The list is refreshed before the page steps back; if page 2 fails, page
                        // drops to 1.
                        view.refreshSearchList();
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<List<HotTagKeyWords>> bean) {
                        List<HotTagKeyWords> tags = bean == null ? null : bean.getResult();
                        if (tags == null || tags.isEmpty()) {
                            // 第一页没有结果时清空列表，之后的页表示没有更多
                            if (page == 1) {
                                view.onNoData();
                                view.onTagListRefreshed();
                            } else {
                                view.onLoadComplete();
                            }
                            return;
                        }
                        view.onSearchResult(tags);
                        // Twelve results out of 20 signal the last page.
                        if (tags.size() < SIZE) {
                            view.onLoadComplete();
                        }
                    }
                });
    }

    /**
     * All arguments go straight to the request; save handles the result.
     */
    public void publishArticle(Integer relateId, String work, String skin, String likeBrand, String userAnswer,
                               String details, String title, String titleImageSrc, String tagIds, int type) {
        save(ApiClient.getApiService().publishArticle(relateId, work, skin, likeBrand, userAnswer, details, title,
                titleImageSrc, tagIds, type));
    }

    public void editArticle(String mid, String details, String title, String titleImageSrc, String tagIds) {
        save(ApiClient.getApiService().editArticle(mid, details, title, titleImageSrc, tagIds));
    }

    private void save(Observable<BaseResultBean<AddArticleBean.ResultBean>> request) {
        // A one-element array lets the callbacks reach the Subscription that subscribe returns,
        // which an inner class cannot capture from a variable assigned afterwards. Results arrive
        // through the main-thread scheduler, so when save is called on the main thread the
        // callbacks run after holder[0] is set.
        final Subscription[] holder = new Subscription[1];
        holder[0] = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<AddArticleBean.ResultBean>>() {
                    @Override
                    public void onCompleted() {
                        // A normal finish passes the subscription to onRequestError, the same call
                        // that the error path makes.
                        view.onRequestError(holder[0]);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestDone runs before the subscription is passed on and the fixed
                        // failure toast is shown.
                        view.onRequestDone();
                        view.onRequestError(holder[0]);
                        ToastUtils.showShortToast("发布失败，请稍后再试");
                    }

                    @Override
                    public void onNext(BaseResultBean<AddArticleBean.ResultBean> bean) {
                        // On success onRequestDone is not called from here; onArticleSaved
                        // receives only the result.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.onArticleSaved(bean.getResult());
                        } else {
                            view.onRequestDone();
                            // A null response shows fixed text; otherwise the server's message is
                            // shown as it is.
                            ToastUtils.showShortToast(bean == null ? "发布失败" : bean.getMsg());
                        }
                    }
                });
    }
}
