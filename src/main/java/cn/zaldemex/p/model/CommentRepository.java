/*
 * Loads comments for one object by mid, one page per call. tname and comment are held as fields
 * with the defaults goods and comment9, so the setters must run before loadComments and keep
 * applying to later pages. Each call hands its subscription to the callback, then delivers the
 * response body or onError on the main thread.
 */
package cn.zaldemex.p.model;

import cn.zaldemex.p.bean.newbean.NewProductCommentBean;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 评论列表页的数据：按对象类型（tname）、范围（comment9 该规格 / comment10 所有规格）和筛选类型分页取评论。
 */
public class CommentRepository {

    public interface CommentCallback {
        void onCommentLoaded(NewProductCommentBean newProductCommentBean);

        void onError();

        void onSubscribe(Subscription subscription);
    }

    /**
     * These persist across calls; a page load after setTname or setComment uses the new value.
     */
    private String tname = "goods";
    private String comment = "comment9";

    public void setTname(String tname) {
        this.tname = tname;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void loadComments(String mid, String tag, int page, int size, int type, final CommentCallback callback) {
        // Argument order for the API: tname, mid, comment, tag, type, page, size.
        callback.onSubscribe(ApiClient.getApiService().getEntityComments(tname, mid, comment, tag, type, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewProductCommentBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError();
                    }

                    @Override
                    public void onNext(NewProductCommentBean bean) {
                        // The body is passed as-is, with no ret check, so the callback also
                        // receives server-side errors and null.
                        callback.onCommentLoaded(bean);
                    }
                }));
    }
}
