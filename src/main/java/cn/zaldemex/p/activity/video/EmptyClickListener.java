/*
 * Shared click handler for the comment list. The hot and new tabs reset paging and reload comments
 * in that order, and any other view opens the write-comment dialog through SendClickListener.
 */
package cn.zaldemex.p.activity.video;

import android.view.View;

import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;

/**
 * 评论列表的热门、最新两个标签：按所点的排序从第一页重新取；没有评论时的按钮：写评论
 */
public class EmptyClickListener extends SafeClickListener {

    private final VideoCommentListActivity activity;

    public EmptyClickListener(VideoCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View v) {
        if (v.getId() == R.id.hot_tab || v.getId() == R.id.new_tab) {
            // The sort order comes from which tab was clicked, and the page goes back to 1 before
            // loading so results start from the first page.
            activity.commentPresenter.setHot(v.getId() == R.id.hot_tab);
            activity.commentPresenter.setPage(1);
            activity.commentPresenter.loadComments(activity.id);
        } else {
            new SendClickListener(activity).onClick(v);
        }
    }
}
