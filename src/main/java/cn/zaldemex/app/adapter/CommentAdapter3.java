/*
 * Generic comment row adapter over BaseRecyclerAdapter. Items that are CommentHotListBean get
 * avatar, nickname, content and a like count. Their like, reply and report buttons forward the
 * comment id and bound position to the listeners. Holder.bindItem calls bindUser and bindItemClick
 * before setting text and buttons, so subclasses can change how the user is shown or add a row
 * click by overriding those two hooks. Items of any other type are not bound.
 */
package cn.zaldemex.app.adapter;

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
import cn.zaldemex.p.bean.itemtype.ItemTypeBaseBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.CommentActionListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

/**
 * 福利详情（网页版）的评论：头像、昵称、内容，可点赞、回复、举报。评论详情页的回复列表（CommentAdapter2）也是它
 */
public class CommentAdapter3<T extends ItemTypeBaseBean> extends BaseRecyclerAdapter<T> {

    /** 点赞：评论 id、位置、1 点赞 2 取消 */
    public interface LikeListener {
        void onLike(Object info, int position, int action);
    }

    private final Context context;
    /** 评论所属的类型 */
    protected String type;
    private AliyunLogBean logBean;
    private ApplyItemClickListener logListener;
    private LikeListener likeListener;
    private CommentActionListener actionListener;
    private String shareImage;
    private String shareTitle;
    private String shareUrl;

    public CommentAdapter3(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setLogListener(ApplyItemClickListener logListener) {
        this.logListener = logListener;
    }

    public void setLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 分享评论时用的图片、标题和链接
     */
    public void setShareData(String image, String title, String url) {
        this.shareImage = image;
        this.shareTitle = title;
        this.shareUrl = url;
    }

    /**
     * Delegates to the base adapter's addAll, which keeps the items this adapter binds.
     */
    public void addData(List<T> list) {
        addAll(list);
    }

    @Override
    protected BaseViewHolder<T> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compare_comment, parent, false);
        return new Holder(view);
    }

    /**
     * An inner class, so its click handlers read the adapter's listeners and type at click time.
     */
    class Holder extends BaseItemHolder<T> {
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
        public void bindItem(T item, final int position) {
            if (!(item instanceof CommentHotListBean)) {
                return;
            }
            final CommentHotListBean data = (CommentHotListBean) item;
            bindUser(avatar, nickname, data);
            bindItemClick(itemView, data, position);
            content.setText(data.getContent());
            like.setText(String.valueOf(data.getLikeNum()));
            like.setSelected(data.getIsLike() == 1);
            like.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Toggles from the current state: isLike 1 sends 2 (cancel), and any other
                    // value sends 1 (like). The bean is not changed here, so the handler must
                    // update isLike and rebind for the next tap to send the opposite action.
                    int action = data.getIsLike() == 1 ? 2 : 1;
                    if (likeListener != null) {
                        // likeListener is called before actionListener, with the same id, position
                        // and action.
                        likeListener.onLike(data.getId(), position, action);
                    }
                    if (actionListener != null) {
                        actionListener.onLike(data.getId(), position, action);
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
                        // A null or empty type is sent as an empty string.
                        actionListener.onReport(data.getId(), position, TextUtils.isEmpty(type) ? "" : type);
                    }
                }
            });
        }
    }

    /**
     * 头像和昵称：取评论自己的
     */
    protected void bindUser(View avatar, TextView nickname, CommentHotListBean data) {
        // Uses only the comment's own head image and nickname, with no userInfo fallback.
        // Subclasses override this to show the user differently.
        ImageLoader.displayImage(avatar, data.getHeadimgurl());
        nickname.setText(data.getNickname());
    }

    /**
     * 点一行：这里不处理
     */
    protected void bindItemClick(View itemView, CommentHotListBean data, int position) {
    }
}
