/*
 * Routes comment like, reply and report events from an adapter through chains of overridable
 * methods, each calling the next until an empty method ends the chain. Each chain starts with
 * methods that take the generic id and switches to Integer-typed methods partway through via
 * asInteger, so ids of other types arrive there as null. An override anywhere in a chain receives
 * the event at that point and stops it going further unless it calls super.
 */
package cn.zaldemex.app.utils;

/**
 * 评论的点赞、回复、举报：适配器调用 onLike / onReply / onReport(评论 id, 位置, ...)。
 * 调用方重写其中之一或同义方法；以 Integer 为参数的几个同义方法在 id 为 Integer 时收到它，否则收到 null。
 */
public abstract class CommentActionListener<T> {

    /* 点赞 */

    public void onLike(T id, int position, int type) {
        // Like chain: onLike, onGood, onLikeClicked, logLike, onDislike, logDislike, then
        // onCommentPraise, reportGood and likeComment with an Integer id.
        onGood(id, position, type);
    }

    public void onGood(T id, int position, int type) {
        onLikeClicked(id, position, type);
    }

    public void onLikeClicked(T id, int position, int type) {
        logLike(id, position, type);
    }

    public void logLike(T id, int position, int type) {
        onDislike(id, position, type);
    }

    public void onDislike(T id, int position, int type) {
        logDislike(id, position, type);
    }

    public void logDislike(T id, int position, int type) {
        // Point where the like chain switches from the generic id to Integer.
        onCommentPraise(asInteger(id), position, type);
    }

    public void onCommentPraise(Integer id, int position, int type) {
        reportGood(id, position, type);
    }

    public void reportGood(Integer id, int position, int type) {
        likeComment(id, position, type);
    }

    public void likeComment(Integer id, int position, int type) {
    }

    /* 回复 */

    public void onReply(T id, int position) {
        onReplyClicked(id, position);
    }

    public void onReplyClicked(T id, int position) {
        logReply(id, position);
    }

    public void logReply(T id, int position) {
        // The reply chain switches to Integer here and ends in replyComment.
        onCommentReply(asInteger(id), position);
    }

    public void onCommentReply(Integer id, int position) {
        reportReply(id, position);
    }

    public void reportReply(Integer id, int position) {
        replyComment(id, position);
    }

    public void replyComment(Integer id, int position) {
    }

    /* 举报 */

    public void onReport(T id, int position, String content) {
        onReportClicked(id, position, content);
    }

    public void onReportClicked(T id, int position, String content) {
        logReport(id, position, content);
    }

    public void logReport(T id, int position, String content) {
        // The report chain ends here in onCommentReport, which does nothing by default.
        onCommentReport(asInteger(id), position, content);
    }

    public void onCommentReport(Integer id, int position, String content) {
    }

    private static Integer asInteger(Object id) {
        // Only an actual Integer passes through; a Long or String id becomes null.
        return id instanceof Integer ? (Integer) id : null;
    }
}
