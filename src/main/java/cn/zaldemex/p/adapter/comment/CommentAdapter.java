/*
 * Puts the score before the like count and date when the score is above 0. For example, score 4
 * gives the score label, 4 and " · ", then the base text; a score of 0 or below shows only the
 * base text.
 */
package cn.zaldemex.p.adapter.comment;

import android.support.v4.app.Fragment;

import cn.zaldemex.p.bean.newbean.MyCommentBean;

/**
 * 我写的产品点评：在评论列表之外显示评分。
 */
public class CommentAdapter extends CommentTypeAdapter {

    public CommentAdapter(Fragment fragment, String tname) {
        super(fragment, tname);
    }

    public CommentAdapter(String tname) {
        super(null, tname);
    }

    @Override
    protected String info(MyCommentBean.ResultBean item) {
        return item.getScore() > 0 ? "评分 " + item.getScore() + " · " + super.info(item) : super.info(item);
    }
}
