/*
 * Loads an author's reviews page by page, SIZE items per page, with pages starting at 1. Page 1
 * also starts a separate author-info request, so it hands two subscriptions to onSubscribe, and
 * the two responses may arrive in either order.
 */
package cn.zaldemex.p.model;

import java.util.List;

import cn.zaldemex.p.bean.newbean.AuthorListBean;
import cn.zaldemex.p.bean.newbean.MyCommentBean;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 点评达人页的数据：第一页时先取达人资料，再按页取 TA 的点评（每页 SIZE 条，页码从 1 开始）
 */
public class KolReviewsModel {

    public static final int SIZE = 10;

    public interface Callback {
        void onSubscribe(Subscription subscription);

        void onAuthorInfo(AuthorListBean.ResultBean.AuthorInfoBean authorInfo);

        /** page 是这次取的页码；list 可能为空 */
        void onReviews(int page, List<MyCommentBean.ResultBean> list);

        void onError(int page);
    }

    public void loadKolReviews(int id, final int page, final Callback callback) {
        // Later pages skip the author request, so onAuthorInfo fires at most once for each
        // first-page load.
        if (page == 1) {
            callback.onSubscribe(ApiClient.getApiService().getAuthorInfo(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        // A failed or empty author response is ignored, and the reviews still
                        // load.
                        if (bean != null && bean.getResult() != null) {
                            callback.onAuthorInfo(bean.getResult().getAuthorInfo());
                        }
                    }, e -> {
                    }));
        }
        // With SIZE 10, page 3 asks for the third batch of ten.
        callback.onSubscribe(ApiClient.getApiService().getAuthorComments(id, page, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // A null body or a non-zero ret reports onError for this page; otherwise the
                    // result, which may be null, goes to onReviews.
                    if (bean == null || bean.getRet() != 0) {
                        callback.onError(page);
                    } else {
                        callback.onReviews(page, bean.getResult());
                    }
                }, e -> callback.onError(page)));
    }
}
