/*
 * Both methods are defaults, so an implementer overriding neither ignores reply taps; overriding
 * onReply without calling super skips onCommentClick.
 */
package cn.zaldemex.p.callback;

import cn.zaldemex.p.bean.newbean.CommentHotListBean;

/**
 * 评论弹窗里点“回复”时的回调。
 * 有的页面给这一步起了别的名字：调用方调第一个名字，默认实现转给别名，页面实现其中一个
 */
public interface CommentCallback {
    default void onReply(CommentHotListBean bean) {
        onCommentClick(bean);
    }

    default void onCommentClick(CommentHotListBean bean) {
    }
}
