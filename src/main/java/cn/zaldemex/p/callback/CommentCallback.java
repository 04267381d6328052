package cn.zaldemex.p.callback;

import cn.zaldemex.p.bean.newbean.CommentHotListBean;

/**
 * 评论弹窗里点“回复”时的回调。
 */
public interface CommentCallback {
    void onReply(CommentHotListBean bean);
}
