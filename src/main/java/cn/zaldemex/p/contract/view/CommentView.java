/*
 * Callbacks for a video's comment list: pages of hot and new comments, the no-comments and error
 * states, the comment counts, loading and refresh changes, and the result of posting or updating a
 * comment.
 */
package cn.zaldemex.p.contract.view;

import java.util.List;

import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import rx.Subscription;

/**
 * 视频评论列表：评论数、热门或最新评论一页、没有评论，发表或更新评论的结果
 */
public interface CommentView {

    void showHotComments(List<CommentHotListBean> list);

    void showNewComments(List<CommentHotListBean> list);

    void showNoComments();

    void onLoadError();

    /**
     * Hot and total counts arrive as separate ints, along with the isFeaured flag.
     */
    void showCommentCount(int hot_comment_len, int comment_len, boolean isFeaured);

    void stopLoading();

    void onContentReady();

    void onContentRestored();

    void onCommentUpdated(String strCommentContent, String newCommentId);

    void onRefreshChanged(boolean refreshing);

    void onSubscribe(Subscription subscription);
}
