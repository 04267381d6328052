/*
 * Passes the review model's results to the review page: its subscriptions, author info, pages of
 * reviews and load errors.
 */
package cn.zaldemex.p.activity.practice;

import java.util.List;

import cn.zaldemex.p.bean.newbean.AuthorListBean;
import cn.zaldemex.p.bean.newbean.MyCommentBean;
import cn.zaldemex.p.model.KolReviewsModel;

import rx.Subscription;

/**
 * 点评达人页：资料填进头部；第一页替换列表，之后的页追加，不满一页时不再加载更多
 */
public class KolReviewsCallback implements KolReviewsModel.Callback {

    private final ReviewsKolActivity activity;

    public KolReviewsCallback(ReviewsKolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Each subscription is added to the activity, where it is kept with the page's other
        // subscriptions.
        activity.addSubscription(subscription);
    }

    @Override
    public void onAuthorInfo(AuthorListBean.ResultBean.AuthorInfoBean authorInfo) {
        activity.bindAuthorInfo(authorInfo);
    }

    @Override
    public void onReviews(int page, List<MyCommentBean.ResultBean> list) {
        // The third argument marks the last page: it is true for a null list or one shorter than
        // KolReviewsModel.SIZE, so a page of exactly SIZE items still allows loading more.
        activity.showReviews(page, list, list == null || list.size() < KolReviewsModel.SIZE);
    }

    @Override
    public void onError(int page) {
        // The number of the page that failed is passed on unchanged.
        activity.showReviewsError(page);
    }
}
