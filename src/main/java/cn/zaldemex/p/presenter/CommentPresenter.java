/*
 * Two uses share this class. Built with an ArticleDetailView, it loads an article and its comments
 * page by page, appends each page to commentList and passes the whole accumulated list to the
 * view. Built with a type string, it has no view and only fetches and updates the current user's
 * own comment, reporting through per-call callbacks. The caller advances page with setPage between
 * loads; loadComments reads page and commentType but never changes page.
 */
package cn.zaldemex.p.presenter;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.bean.newbean.ActicleEntityDetailBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.HotListDetailCommentInfoBean;
import cn.zaldemex.p.bean.newbean.ObtainCommentBean;
import cn.zaldemex.p.bean.newbean.ProductCommentBean;
import cn.zaldemex.p.bean.newbean.SendCommentBean;
import cn.zaldemex.p.callback.ObtainCallback;
import cn.zaldemex.p.callback.SubmitCallback;
import cn.zaldemex.p.callback.view.ArticleDetailView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文章详情：取文章，再按页取评论。commentType 1 为热门（按点赞数），2 为最新；
 * 已取到的评论累积在 commentList 里，每页都把整个列表交给页面。
 * 编辑评论时按内容类型（type）创建：取回自己的评论，再提交更新。
 */
public class CommentPresenter {
    /**
     * Page size for comments, and also the multiplier in the last-page test.
     */
    private static final int SIZE = 10;

    private final ArticleDetailView view;
    private String type;
    private int page = 1;
    /**
     * 1 sends sort flag 1 and uses the hot view; any other value sends 0 and uses the new-comment
     * view.
     */
    private int commentType = 1;
    /**
     * Replaced on page 1 and appended to on later pages. updateCommentList swaps in the caller's
     * list, which later pages then append to.
     */
    private List<CommentHotListBean> commentList = new ArrayList<>();

    public CommentPresenter(ArticleDetailView view) {
        this.view = view;
    }

    public CommentPresenter(String type) {
        // The view stays null in this mode, so loadData and loadComments need the other
        // constructor. In that constructor type stays null, and loadComment sends it as it is.
        this.view = null;
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public List<CommentHotListBean> getCommentList() {
        return commentList;
    }

    public void updateCommentList(List<CommentHotListBean> comments) {
        this.commentList = comments;
    }

    public void loadData(String mid, Integer articleId, AnalyzeDetailBean analyzeDetail) {
        view.onLoadStart();
        // A null articleId is passed on as null, not as the string "null".
        view.onSubscribe(ApiClient.getApiService().getArticleDetail(mid, articleId == null ? null : String.valueOf(articleId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ActicleEntityDetailBean.ResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onDataLoadError();
                    }

                    @Override
                    public void onNext(BaseResultBean<ActicleEntityDetailBean.ResultBean> bean) {
                        // A missing entity counts as empty rather than as an error; only a request
                        // failure calls onDataLoadError.
                        if (bean == null || bean.getResult() == null || bean.getResult().getEntity() == null) {
                            view.showEmptyView();
                            return;
                        }
                        view.showArticleDetail(bean.getResult());
                    }
                }));
    }

    public void loadComments(int id) {
        // The target kind is fixed to "article" and the third argument is null.
        view.onSubscribe(ApiClient.getApiService().getCommentList("article", String.valueOf(id), null, page, SIZE,
                commentType == 1 ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductCommentBean>() {
                    @Override
                    public void onCompleted() {
                        view.onLoadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onDataLoadError();
                    }

                    @Override
                    public void onNext(ProductCommentBean bean) {
                        HotListDetailCommentInfoBean result = bean == null ? null : bean.getResult();
                        List<CommentHotListBean> list = result == null ? null : result.getList();
                        // An empty page, even a later one, shows the no-comment view and skips
                        // onCommentsLoaded.
                        if (list == null || list.isEmpty()) {
                            view.showNoCommentView();
                            return;
                        }
                        // Example: page 2 with total 15 gives 20 >= 15, so it is the last page;
                        // page 1 with total 15 gives 10 < 15, so more remain.
                        boolean lastPage = page * SIZE >= result.getTotal();
                        if (page == 1) {
                            commentList = new ArrayList<>();
                            // The first count is the number of hot comments when there are any,
                            // otherwise the total; the total is also passed separately.
                            int hotNum = result.getHotList() == null ? 0 : result.getHotList().size();
                            view.showCommentNum(hotNum > 0 ? hotNum : result.getTotal(), result.getTotal(), lastPage);
                        }
                        // Later pages add to the same list, so page 2 shows comments 1–20 after
                        // page 1 showed 1–10.
                        commentList.addAll(list);
                        if (commentType == 1) {
                            view.showHotCommentView(commentList);
                        } else {
                            view.showNewCommentView(commentList);
                        }
                        view.onCommentsLoaded(lastPage);
                    }
                }));
    }

    /** 取回当前用户对 id 这条内容的评论 */
    public void loadComment(String id, final ObtainCallback callback) {
        // Sends the type given to the second constructor together with the content id.
        callback.onSubscribe(ApiClient.getApiService().obtainComment(type, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ObtainCommentBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure();
                    }

                    @Override
                    public void onNext(ObtainCommentBean bean) {
                        // A null body or result is reported as failure with no message.
                        if (bean == null || bean.getResult() == null) {
                            callback.onFailure();
                            return;
                        }
                        callback.onSuccess(bean);
                    }
                }));
    }

    public void updateComment(String commentId, String content, String images, Integer score, String tags,
                              final SubmitCallback callback) {
        callback.onSubscribe(ApiClient.getApiService().updateComment(commentId, content, images, score, tags)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SendCommentBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure();
                    }

                    @Override
                    public void onNext(SendCommentBean bean) {
                        // Success needs ret 0; a null body or any other ret calls onFailure
                        // without the server's msg.
                        if (bean == null || bean.getRet() != 0) {
                            callback.onFailure();
                            return;
                        }
                        callback.onSuccess(bean);
                    }
                }));
    }
}
