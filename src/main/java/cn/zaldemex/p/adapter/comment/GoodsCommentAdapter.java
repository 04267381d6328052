/*
 * Fixes the comment type name to "goods" and keeps the score prefix from CommentAdapter.
 */
package cn.zaldemex.p.adapter.comment;

/**
 * 我的产品点评列表。
 */
public class GoodsCommentAdapter extends CommentAdapter {

    public GoodsCommentAdapter() {
        super("goods");
    }
}
