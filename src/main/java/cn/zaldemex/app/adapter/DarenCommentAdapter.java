/*
 * Drives the expert comment cards over a list the caller owns and passes in, so changes to that
 * list appear only after the caller notifies the adapter. Nickname and avatar come from the
 * comment itself, and each falls back to the nested user info when empty. Two callbacks split the
 * taps: the avatar reports a "go_kol" action through ItemEventCallback, and the rest of the card
 * reports view, position and comment through the local OnItemClickListener.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.ItemEventCallback;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;

/**
 * 产品详情头部横排的达人评论卡片：头像、昵称、内容。点卡片把位置和评论交给 listener，点头像报 go_kol。
 * 列表与评论列表共用同一份数据。
 */
public class DarenCommentAdapter extends RecyclerView.Adapter<DarenCommentAdapter.Holder> {

    /**
     * Local listener that also hands over the tapped view, unlike the two-argument utils listener
     * used by the other adapters.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T object);
    }

    /**
     * Supplied by the caller; the layout must contain iv_avatar, tv_nickname and tv_content,
     * because Holder looks them up.
     */
    private final int layoutId;
    /**
     * Kept by reference, not copied, and a null list gives zero items.
     */
    private final List<CommentHotListBean> data;
    private final AliyunLogBean logBean;
    private OnItemClickListener<CommentHotListBean> onItemClickListener;
    private ItemEventCallback<CommentHotListBean> itemEventCallback;

    public DarenCommentAdapter(int layoutId, List<CommentHotListBean> data, AliyunLogBean logBean) {
        this.layoutId = layoutId;
        this.data = data;
        this.logBean = logBean;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemEventCallback(ItemEventCallback<CommentHotListBean> itemEventCallback) {
        this.itemEventCallback = itemEventCallback;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Reads data without a null check, which holds because getItemCount returns 0 for a null
        // list and no bind is then requested.
        final CommentHotListBean bean = data.get(position);
        String nickname = bean.getNickname();
        String avatar = bean.getHeadimgurl();
        // The fallback works per field: a comment with its own nickname but no avatar keeps that
        // nickname and takes only the avatar from userInfo.
        if (bean.getUserInfo() != null) {
            if (TextUtils.isEmpty(nickname)) {
                nickname = bean.getUserInfo().getNickname();
            }
            if (TextUtils.isEmpty(avatar)) {
                avatar = bean.getUserInfo().getHeadimgurl();
            }
        }
        holder.nicknameText.setText(nickname);
        ImageLoader.displayImage(holder.avatarImage, avatar);
        holder.contentText.setText(bean.getContent());
        // The avatar's click is separate from the card's; "go_kol" is the action key the callback
        // has to match.
        holder.avatarImage.setOnClickListener(v -> {
            if (itemEventCallback != null) {
                itemEventCallback.onAction("go_kol", bean);
            }
        });
        // Reports the position captured at bind time together with the bean for that position.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, bean);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatarImage;
        final TextView nicknameText;
        final TextView contentText;

        Holder(View view) {
            super(view);
            avatarImage = (SimpleDraweeView) view.findViewById(R.id.iv_avatar);
            nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
            contentText = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
