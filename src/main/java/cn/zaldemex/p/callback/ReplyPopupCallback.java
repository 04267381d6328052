/*
 * Three argument-free abstract methods, so the implementer must already hold whatever each action
 * applies to.
 */
package cn.zaldemex.p.callback;

/**
 * 评论“更多”弹框的三个选项：点赞、回复、举报
 */
public interface ReplyPopupCallback {
    void onLike();

    void onReply();

    void onReport();
}
