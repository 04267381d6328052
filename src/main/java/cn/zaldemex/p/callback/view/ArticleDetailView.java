/*
 * Callbacks for two detail pages: the four abstract methods cover WebView progress, a video
 * loading view, adding a view to the full view, and load completion. Every other method is an
 * empty default, so each page overrides only the ones its own presenter calls.
 */
package cn.zaldemex.p.callback.view;

import android.view.View;
import android.webkit.WebView;

import java.util.List;

import cn.zaldemex.p.bean.newbean.ActicleEntityDetailBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;

/**
 * 文章详情页（ArticleDetailActivity 用 ArticleDetailPresenter，ArticleDetailNewActivity 用 CommentPresenter）。
 * 两个页面都实现的方法是抽象的，只有一个页面用到的回调有空的默认实现。
 */
public interface ArticleDetailView {
    void onProgressChanged(WebView webView, int newProgress);

    View getVideoLoadingProgressView();

    void fullViewAddView(View view);

    void onLoadComplete();

    /* ---- ArticleDetailActivity ---- */

    default void bindDetail(ActicleEntityDetailBean.ResultBean data) {
    }

    default void reportPageInfo() {
    }

    default void onLoadError() {
    }

    /**
     * One of two Subscription receivers; neither this nor onSubscribe forwards to the other, so a
     * page overriding the one its presenter does not call never gets the Subscription.
     */
    default void trackSubscription(rx.Subscription s) {
    }

    default void onLoadFinished() {
    }

    default void onDetailHidden() {
    }

    /* ---- ArticleDetailNewActivity ---- */

    default void onLoadStart() {
    }

    default void showArticleDetail(ActicleEntityDetailBean.ResultBean value) {
    }

    default void showNoCommentView() {
    }

    default void showHotCommentView(List<CommentHotListBean> commentListData) {
    }

    /**
     * Hot and new comment lists share one element type but arrive through separate methods, so a
     * page showing both must override both.
     */
    default void showNewCommentView(List<CommentHotListBean> commentListData) {
    }

    default void showCommentNum(int commentTotal, int newCommentNum, boolean lastPage) {
    }

    default void onCommentsLoaded(boolean lastPage) {
    }

    default void onDataLoadError() {
    }

    default void onSubscribe(rx.Subscription subscription) {
    }

    default void showEmptyView() {
    }
}
