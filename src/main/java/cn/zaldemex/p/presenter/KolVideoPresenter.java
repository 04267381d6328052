/*
 * Pages through an author's videos. requestVideos restarts at page 1, loadMore steps to the next
 * page, and both share one private load that reports to KolVideoView. A failed request steps page
 * back, so the next loadMore asks for the same page again. A page shorter than PAGE_SIZE, or an
 * empty later page, tells the view there is nothing more to load.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.VideoBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.contract.view.KolVideoView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 作者发表的视频，按页取
 */
public class KolVideoPresenter {
    private static final int PAGE_SIZE = 10;
    private final KolVideoView view;
    private int page = 1;

    public KolVideoPresenter(KolVideoView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void requestVideos(int authorId) {
        // Resets paging so a refresh always starts from the first page, however far earlier loads
        // went.
        page = 1;
        load(authorId);
    }

    public void loadMore(int authorId) {
        page++;
        load(authorId);
    }

    private void load(int authorId) {
        view.bindRequest(ApiClient.getApiService().getAuthorVideos(authorId, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<VideoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the increment made by loadMore, so a failed page 4 leaves
                        // page at 3; page 1 stays 1.
                        if (page > 1) {
                            page--;
                        }
                        view.showErrorState();
                    }

                    @Override
                    public void onNext(BaseResultBean<VideoBean> bean) {
                        // A non-zero ret is handled like a missing result, but page is not rolled
                        // back on this path.
                        if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                            view.showErrorState();
                            return;
                        }
                        boolean empty = bean.getResult().getList() == null || bean.getResult().getList().isEmpty();
                        // Only the first page can produce the empty state; an empty later page
                        // keeps the content and just closes load-more.
                        if (page == 1 && empty) {
                            view.showEmptyState();
                            return;
                        }
                        view.showContent();
                        if (empty) {
                            view.finishLoadMore();
                            return;
                        }
                        view.showVideos(bean.getResult());
                        // A short page is the last one: with PAGE_SIZE 10, a page of 7 videos is
                        // shown and then load-more is closed.
                        if (bean.getResult().getList().size() < PAGE_SIZE) {
                            view.finishLoadMore();
                        }
                    }
                }));
    }
}
