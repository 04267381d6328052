/*
 * Loads a video's comments one page at a time, sorted by hot or newest, and posts new comments or
 * edits existing ones under the type "video". Requests run on io, their Subscriptions go to
 * view.onSubscribe, and callbacks run on main. loadComments reads the page and hot fields, which
 * the caller sets through setPage and setHot beforehand. A first page also reports comment counts.
 * addComment and updateComment both go through send, which shows a toast on failure and calls
 * onCommentUpdated with the content and comment id on success.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.ProductCommentBean;
import cn.zaldemex.p.bean.newbean.SendCommentBean;
import cn.zaldemex.p.contract.view.CommentView;
import cn.zaldemex.p.http.api.ApiClient;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视频的评论：分页取（第一页带热门和全部的条数），热门或最新排序，发表和更新评论
 */
public class VideoCommentPresenter {

    private static final String TYPE = "video";
    private static final int SIZE = 10;

    private CommentView view;
    private int page = 1;
    /** true 按热门排，false 按最新排 */
    private boolean hot = false;

    public VideoCommentPresenter(CommentView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void loadComments(String id) {
        // Captures the page, so the first-page branch applies to the page this request asked for.
        final int current = page;
        // The sort argument is 1 for hot and 0 for newest, and the third argument is null.
        view.onSubscribe(ApiClient.getApiService().getCommentList(TYPE, id, null, page, SIZE, hot ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductCommentBean>() {
                    @Override
                    public void onCompleted() {
                        view.stopLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadError();
                    }

                    @Override
                    public void onNext(ProductCommentBean bean) {
                        if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                            view.onLoadError();
                            return;
                        }
                        List<CommentHotListBean> list = bean.getResult().getList();
                        // A missing hot list counts as 0 hot comments.
                        int hotLen = bean.getResult().getHotList() == null ? 0 : bean.getResult().getHotList().size();
                        // Only page 1 carries the count header, and a total of 0 shows the
                        // no-comments state instead of a list. For example, 3 hot comments with a
                        // total of 25 gives showCommentCount(3, 25, true).
                        if (current == 1) {
                            if (bean.getResult().getTotal() == 0) {
                                view.showNoComments();
                                return;
                            }
                            view.showCommentCount(hotLen, bean.getResult().getTotal(), hotLen > 0);
                        }
                        // The same list goes to the hot or the newest display, chosen by the hot
                        // field at the time the response arrives. The list may be null when it is
                        // passed on.
                        if (hot) {
                            view.showHotComments(list);
                        } else {
                            view.showNewComments(list);
                        }
                    }
                }));
    }

    public void addComment(String id, String content) {
        // Posts with empty strings and "0" as the extra arguments. The null commentId tells send
        // to take the id from the server's response.
        send(ApiClient.getApiService().postComment(TYPE, id, content, "", "0", ""), content, null);
    }

    public void updateComment(String commentId, String content) {
        // Passing the existing commentId makes send report that id back instead of reading one
        // from the response.
        send(ApiClient.getApiService().updateComment(commentId, content, "", null, null), content, commentId);
    }

    private void send(Observable<SendCommentBean> request, final String content, final String commentId) {
        view.onSubscribe(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SendCommentBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast("网络错误");
                    }

                    @Override
                    public void onNext(SendCommentBean bean) {
                        if (bean == null || bean.getRet() != 0) {
                            // A non-zero ret shows the server's message, and a null body shows a
                            // fixed failure text.
                            ToastUtils.showShortToast(bean == null ? "评论失败" : bean.getMsg());
                            return;
                        }
                        // An edit keeps the id it already knows. A new comment uses the server's
                        // id as a string, or "" when the result is missing.
                        String id = commentId != null ? commentId
                                : bean.getResult() == null ? "" : String.valueOf(bean.getResult().getId());
                        view.onCommentUpdated(content, id);
                    }
                }));
    }
}
