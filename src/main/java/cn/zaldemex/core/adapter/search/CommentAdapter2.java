package cn.zaldemex.core.adapter.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.app.utils.CommentActionListener;
import cn.zaldemex.app.utils.CommentLikeListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

/**
 * 评论详情页的回复列表：头像、昵称、内容（回复某人时带“回复 xx：”）、点赞；点一条回复它
 */
public class CommentAdapter2 extends BaseRecyclerAdapter<CommentHotListBean> {

    public interface OnCommentClickListener {
        void onCommentClick(CommentHotListBean bean, int position);
    }

    private final Context context;
    private AliyunLogBean logBean;
    /** 评论所属的类型 */
    private String type;
    /** 正在回复的人，显示在输入框提示里 */
    private String nickName;
    private OnCommentClickListener commentClickListener;
    private CommentActionListener<Integer> actionListener;
    private CommentLikeListener<Integer> likeListener;

    public CommentAdapter2(Context context) {
        this.context = context;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.commentClickListener = listener;
    }

    public void setOnCommentActionListener(CommentActionListener<Integer> listener) {
        this.actionListener = listener;
    }

    public void setOnCommentLikeListener(CommentLikeListener<Integer> listener) {
        this.likeListener = listener;
    }

    public void addData(List<CommentHotListBean> list) {
        addAll(list);
    }

    @Override
    protected BaseViewHolder<CommentHotListBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compare_comment, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<CommentHotListBean> {
        private final View avatar;
        private final TextView nickname;
        private final TextView content;
        private final TextView like;
        private final TextView reply;
        private final TextView report;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            content = view.findViewById(R.id.tv_content);
            like = view.findViewById(R.id.tv_like);
            reply = view.findViewById(R.id.tv_reply);
            report = view.findViewById(R.id.tv_report);
        }

        @Override
        public void bindItem(final CommentHotListBean data, final int position) {
            if (data.getUserInfo() != null) {
                ImageLoader.displayImage(avatar, data.getUserInfo().getHeadimgurl());
                nickname.setText(data.getUserInfo().getNickname());
            }
            content.setText(data.getContent());
            like.setText(String.valueOf(data.getLikeNum()));
            like.setSelected(data.getIsLike() == 1);
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (commentClickListener != null) {
                        commentClickListener.onCommentClick(data, position);
                    }
                }
            });
            like.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    int selectType = data.getIsLike() == 1 ? 2 : 1;
                    if (likeListener != null) {
                        likeListener.onLike(data.getId(), position, selectType);
                    }
                    if (actionListener != null) {
                        actionListener.onLike(data.getId(), position, selectType);
                    }
                }
            });
            reply.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (actionListener != null) {
                        actionListener.onReply(data.getId(), position);
                    }
                }
            });
            report.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (actionListener != null) {
                        actionListener.onReport(data.getId(), position, TextUtils.isEmpty(type) ? "" : type);
                    }
                }
            });
        }
    }
}
