/*
 * Shows the comments on a welfare detail page, with one item_welfare_comment row per item held by
 * the base adapter. Items are typed as ItemTypeBaseBean. bindItem fills in the avatar, nickname,
 * content and like count only for items that are CommentHotListBean. The constructor takes a
 * context and a comment type, and the setters store a second log bean and the share image, title
 * and link.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.itemtype.ItemTypeBaseBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.app.utils.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 福利详情的评论：头像、昵称、内容和点赞数
 */
public class WelfareCommentAdapter extends BaseRecyclerAdapter<ItemTypeBaseBean> {
    private final Context context;
    /** 评论所属的类型（apply_goods） */
    private final String type;
    /**
     * Set through setSecondLogBean; it stays null until then.
     */
    private AliyunLogBean secondLogBean;
    private String shareImage;
    private String shareTitle;
    private String shareUrl;

    /**
     * The context and type are final, so they stay fixed for the adapter's lifetime.
     */
    public WelfareCommentAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setSecondLogBean(AliyunLogBean secondLogBean) {
        this.secondLogBean = secondLogBean;
    }

    /**
     * 分享评论时用的图片、标题和链接
     */
    public void setShareInfo(String image, String title, String url) {
        this.shareImage = image;
        this.shareTitle = title;
        this.shareUrl = url;
    }

    @Override
    protected BaseViewHolder<ItemTypeBaseBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welfare_comment, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<ItemTypeBaseBean> {
        private final SimpleDraweeView avatar;
        private final TextView nickname;
        private final TextView content;
        private final TextView likeNum;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            content = view.findViewById(R.id.tv_content);
            likeNum = view.findViewById(R.id.tv_like_num);
        }

        @Override
        public void bindItem(ItemTypeBaseBean data, int position) {
            // Any other item type returns here, before any view is touched.
            if (!(data instanceof CommentHotListBean)) {
                return;
            }
            // The cast cannot fail because of the instanceof check above.
            CommentHotListBean comment = (CommentHotListBean) data;
            ImageLoader.displayImage(avatar, comment.getHeadimgurl());
            nickname.setText(comment.getNickname());
            content.setText(comment.getContent());
            // A likeNum of 5 shows as "5赞".
            likeNum.setText(comment.getLikeNum() + "赞");
        }
    }
}
