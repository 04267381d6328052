/*
 * Passes a like event from onLike through onCommentLike, logLike and handleLike to the empty
 * onCommentPraise, keeping the generic id type the whole way; overriding one of these methods
 * intercepts the event there.
 */
package cn.zaldemex.app.utils;

/**
 * 评论点赞：适配器调用 onLike(评论 id, 位置, 类型)；调用方重写其中之一或同义方法
 */
public abstract class CommentLikeListener<T> {

    public void onLike(T id, int position, int type) {
        onCommentLike(id, position, type);
    }

    public void onCommentLike(T id, int position, int type) {
        logLike(id, position, type);
    }

    public void logLike(T id, int position, int type) {
        handleLike(id, position, type);
    }

    public void handleLike(T id, int position, int type) {
        onCommentPraise(id, position, type);
    }

    public void onCommentPraise(T id, int position, int type) {
    }
}
