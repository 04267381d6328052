/*
 * Binds reply rows for a comment detail list on top of CommentAdapter3's comment row. Each row's
 * avatar and nickname come from the item's nested user info, and a tap on the row goes to an
 * OnCommentClickListener with the item and its position. Like and action listeners that are typed
 * on Integer are handed to the parent's own listener hooks, and the like listener is wrapped in an
 * adapter.
 */
package cn.zaldemex.core.adapter.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.zaldemex.app.adapter.CommentAdapter3;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.app.utils.CommentActionListener;
import cn.zaldemex.app.utils.CommentLikeListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

/**
 * 评论详情页的回复列表：同 CommentAdapter3 的评论行，头像和昵称取发评论的用户；点一条回复它
 */
public class CommentAdapter2 extends CommentAdapter3<CommentHotListBean> {

    public interface OnCommentClickListener {
        void onCommentClick(CommentHotListBean bean, int position);
    }

    /** 正在回复的人，显示在输入框提示里 */
    private String nickName;
    /**
     * Optional. While it is null, tapping a row does nothing.
     */
    private OnCommentClickListener commentClickListener;

    public CommentAdapter2(Context context) {
        super(context, null);
    }

    public void setType(String type) {
        // Writes the type field inherited from CommentAdapter3. This class does not read it.
        this.type = type;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.commentClickListener = listener;
    }

    public void setOnCommentActionListener(CommentActionListener<Integer> listener) {
        setActionListener(listener);
    }

    public void setOnCommentLikeListener(final CommentLikeListener<Integer> listener) {
        // Wraps the typed listener in the parent's untyped LikeListener. The info the parent
        // passes must be an Integer, or the cast throws ClassCastException.
        setLikeListener(new LikeListener() {
            @Override
            public void onLike(Object info, int position, int action) {
                listener.onLike((Integer) info, position, action);
            }
        });
    }

    @Override
    protected void bindUser(View avatar, TextView nickname, CommentHotListBean data) {
        if (data.getUserInfo() != null) {
            ImageLoader.displayImage(avatar, data.getUserInfo().getHeadimgurl());
            nickname.setText(data.getUserInfo().getNickname());
        } else {
            ImageLoader.displayImage(avatar, null);
            nickname.setText("");
        }
    }

    @Override
    protected void bindItemClick(View itemView, final CommentHotListBean data, final int position) {
        // The position is the one captured when the row was bound, and it is passed to the
        // listener unchanged.
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (commentClickListener != null) {
                    commentClickListener.onCommentClick(data, position);
                }
            }
        });
    }
}
