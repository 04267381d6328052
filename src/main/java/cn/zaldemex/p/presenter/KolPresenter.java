/*
 * Backs the expert detail screen with two independent paged feeds: the author's articles and the
 * author's product comments. Each constructor fills in only one view, so loadArticles works only
 * on a presenter built with a KolFindView, and loadComments only on one built with a
 * KolCommentView. The two feeds count pages differently. page is the 1-based page to request and
 * the caller advances it. commentPage counts pages already shown and is advanced here after each
 * non-empty result. All requests run on the io scheduler and report back on the main thread.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.AuthorListBean;
import cn.zaldemex.p.bean.newbean.MyCommentBean;
import cn.zaldemex.p.bean.newbean.TagArticleListBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.KolCommentView;
import cn.zaldemex.p.mvp.view.KolFindView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * KOL详情：作者的文章（页码从 1 起）和产品评论（commentPage 为已显示的页数，从 0 起）
 */
public class KolPresenter {
    /**
     * Page size used for both the article and comment requests.
     */
    private static final int SIZE = 10;

    private KolFindView findView;
    private KolCommentView commentView;
    private int page = 1;
    /**
     * Starts at 0, and the request asks for commentPage + 1, so the first call fetches page 1.
     */
    private int commentPage = 0;

    public KolPresenter(KolFindView findView) {
        this.findView = findView;
    }

    public KolPresenter(KolCommentView commentView) {
        this.commentView = commentView;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCommentPage() {
        return commentPage;
    }

    public void loadArticles(int authorId) {
        // The author profile is fetched only with the first page, so paging through later articles
        // does not repeat it.
        if (page == 1) {
            // 作者资料随第一页取回，经 onConcernChanged 交给详情页的头部
            findView.onSubscribe(ApiClient.getApiService().getAuthorInfo(authorId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AuthorListBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        // A failed profile request is ignored; the article request below still
                        // runs and reports its own errors.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(AuthorListBean bean) {
                            AuthorListBean.ResultBean.AuthorInfoBean info = bean == null || bean.getResult() == null
                                    ? null : bean.getResult().getAuthorInfo();
                            // When the profile is missing, both arguments are null, so the view
                            // must accept null for the author and for the concern flag.
                            findView.onConcernChanged(info, info == null ? null : info.getIsConcern());
                        }
                    }));
        }
        // Sent for every page, with the caller-maintained page and SIZE.
        findView.onSubscribe(ApiClient.getApiService().getAuthorArticles(authorId, page, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TagArticleListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // page is left unchanged here, so resetting it after a failed load-more is
                        // up to the caller.
                        findView.onLoadFailed();
                    }

                    @Override
                    public void onNext(TagArticleListBean bean) {
                        List<TagArticleListItemBean> list = bean == null || bean.getResult() == null
                                ? null : bean.getResult().getResult();
                        if (list == null || list.isEmpty()) {
                            // 第一页没有数据显示提示文字，之后的页表示没有更多
                            if (page == 1) {
                                findView.onLoadEmpty();
                            } else {
                                findView.showNoMoreArticles();
                            }
                            return;
                        }
                        findView.onLoadSuccess();
                        findView.showArticles(list);
                    }
                }));
    }

    public void loadComments(int authorId) {
        // Asks for the next unseen page: after two successful pages commentPage is 2 and page 3 is
        // requested.
        commentView.onSubscribe(ApiClient.getApiService().getAuthorComments(authorId, commentPage + 1, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyCommentBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // commentPage is not advanced on failure, so calling loadComments again
                        // retries the same page.
                        commentView.onLoadFailed();
                    }

                    @Override
                    public void onNext(MyCommentBean bean) {
                        List<MyCommentBean.ResultBean> list = bean == null ? null : bean.getResult();
                        if (list == null || list.isEmpty()) {
                            // commentPage 0 means nothing is shown yet, so an empty answer means
                            // an empty list rather than the end of the list.
                            if (commentPage == 0) {
                                commentView.onLoadEmpty();
                            } else {
                                commentView.showNoMoreComments();
                            }
                            return;
                        }
                        commentView.onLoadSuccess();
                        // showComments reads commentPage (0 = first page) before it moves on
                        commentView.showComments(list);
                        // Advanced only after a non-empty page has reached the view, which keeps
                        // commentPage equal to the number of pages shown.
                        commentPage++;
                    }
                }));
    }
}
