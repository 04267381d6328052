/*
 * Turns a tap on reply in a discussion row into a reply target for the host activity's input.
 */
package cn.zaldemex.p.fragment.practice;

import cn.zaldemex.app.adapter.CompareDiscussionAdapter;
import cn.zaldemex.p.bean.newbean.CompareCommentListBean;

/**
 * 对比讨论的“回复”：页面底部的输入框改为回复这条讨论
 */
public class CommentListItemListener implements CompareDiscussionAdapter.ItemListener {

    private final ProductCompareDiscussionFragment fragment;

    public CommentListItemListener(ProductCompareDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReply(CompareCommentListBean.ResultBean item) {
        // With no host activity the tap changes nothing.
        if (fragment.activity != null) {
            // Missing user info sends an empty nickname; the item id is passed either way.
            fragment.activity.setReplyHint(item.getId(), item.getUserInfo() == null ? "" : item.getUserInfo().getNickname());
        }
    }
}
