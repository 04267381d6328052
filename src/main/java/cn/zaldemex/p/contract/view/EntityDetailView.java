/*
 * Callbacks for the video detail page: loading, error and empty states, the detail itself, the
 * viewer's relation to it, the goods in the video, and the results of collecting and of sending a
 * comment. The detail and the relation arrive as the same result bean type.
 */
package cn.zaldemex.p.contract.view;

import java.util.List;

import cn.zaldemex.p.bean.newbean.ActicleEntityDetailBean;
import cn.zaldemex.p.bean.newbean.ArticleGoodsItemBean;
import rx.Subscription;

/**
 * 视频详情页：视频、作者和当前用户的关系（收藏、评论、关注），视频里的商品，发评论和收藏的结果
 */
public interface EntityDetailView {

    void showLoading();

    void hideLoading();

    void showError();

    void showEmpty();

    void onDetailLoaded(ActicleEntityDetailBean.ResultBean resultBean);

    void onRelationLoaded(ActicleEntityDetailBean.ResultBean resultBean);

    /**
     * @param add 收藏前的状态：false 表示刚收藏，true 表示刚取消
     */
    void onCollectResult(boolean add, String commentContent);

    void onGoodsLoaded(List<ArticleGoodsItemBean> items);

    /**
     * The sent text and the new comment id come with an isBackPress flag.
     */
    void onCommentSent(boolean isBackPress, String commentContent, String commentId);

    void bindSubscription(Subscription d);
}
