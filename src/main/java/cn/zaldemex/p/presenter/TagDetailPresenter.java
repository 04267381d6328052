/*
 * Pages through a tag's articles for a TagDetailView, ten per request, with a page counter the
 * caller sets. The view is final and never cleared, so the callbacks do not check it for null.
 * Each reply reports onLoadSuccess and then either the list or onNoMoreData.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.TagArticleListBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.TagDetailView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 标签详情：按页取标签下的文章（页码从 1 起）
 */
public class TagDetailPresenter {
    private static final int SIZE = 10;

    private final TagDetailView view;
    private int page = 1;

    public TagDetailPresenter(TagDetailView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * tagId and the current page are sent as they are; page is not advanced here.
     */
    public void loadArticles(int tagId) {
        view.onSubscribe(ApiClient.getApiService().getTagArticles(tagId, page, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TagArticleListBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on a normal finish and never after onError, so exactly
                        // one of onLoadComplete and onLoadFailed ends each request.
                        view.onLoadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(TagArticleListBean bean) {
                        // Reported before the list is checked, so an empty page counts as a
                        // successful load followed by onNoMoreData.
                        view.onLoadSuccess();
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
