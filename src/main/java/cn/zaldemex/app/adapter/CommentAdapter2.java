/*
 * Comment list for a content detail page holding mixed ItemTypeBaseBean items. CommentHotListBean
 * items get the comment layout, and any other item gets an empty bare View. Binding fills the
 * avatar, nickname, essence tag, content and like and reply counts. The comment's own nickname and
 * avatar are preferred, with its userInfo as the fallback. buildCacheList and removeCacheComment
 * add and remove locally posted comments, which are marked as cache data so they can be told apart
 * from loaded ones.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ReplyDetailActivity;
import cn.zaldemex.p.bean.itemtype.ItemTypeBaseBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.listener.OnLoadingListener;

/**
 * 心得等内容详情页的评论列表：头像、昵称、内容、点赞数、回复数。点一行打开评论详情（带上内容的标题），
 * 打开前通知 OnLoadingListener 显示加载中。不是评论的行（如占位）显示为空行。
 */
public class CommentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType picks between these two values, and onCreateViewHolder builds a different
     * holder for each.
     */
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_OTHER = 1;

    private final Context context;
    private final String type;
    private final int entityId;
    private final List<ItemTypeBaseBean> data = new ArrayList<>();
    private AliyunLogBean logBean;
    private OnLoadingListener onLoadingListener;
    /**
     * These start as empty strings, so a tap before setTitleInfo passes empty strings rather than
     * null to the detail page.
     */
    private String imageSrc = "";
    private String title = "";
    private String mid = "";

    public CommentAdapter2(Context context, String type, int entityId) {
        this.context = context;
        this.type = type;
        this.entityId = entityId;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    /**
     * 打开评论详情时带上的内容信息
     */
    public void setTitleInfo(String imageSrc, String title, String mid) {
        this.imageSrc = imageSrc;
        this.title = title;
        this.mid = mid;
    }

    /**
     * Appends only; a null list is ignored and the caller must notify the adapter.
     */
    public void addAll(List<ItemTypeBaseBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public void clear() {
        data.clear();
    }

    /**
     * Returns the live list, so callers' edits change what the adapter shows.
     */
    public List<ItemTypeBaseBean> getData() {
        return data;
    }

    /**
     * 刚发出的评论作为缓存项放到最前面。列表原来为空时不改动列表，只返回只含这一条的新列表，由页面加上；
     * 否则就地插入，返回当前列表的副本。
     */
    public List<ItemTypeBaseBean> buildCacheList(CommentHotListBean bean) {
        // The flag is set before either branch, so removeCacheComment can later find this comment
        // wherever it ends up. The passed bean itself is changed.
        bean.setCacheData(true);
        if (data.isEmpty()) {
            List<ItemTypeBaseBean> one = new ArrayList<>();
            one.add(bean);
            return one;
        }
        // Inserts in place, e.g. rows [a, b] become [bean, a, b], and the caller must notify the
        // adapter. The returned copy is a snapshot, so edits to it do not reach the adapter.
        data.add(0, bean);
        return new ArrayList<>(data);
    }

    /**
     * 去掉 id 相同的缓存评论
     */
    public void removeCacheComment(int id) {
        // Walks backwards so removing index i does not shift the items still to be checked. Every
        // match is removed, not only the first: with cache comments of ids 5, 7, 5, both 5s go.
        for (int i = data.size() - 1; i >= 0; i--) {
            ItemTypeBaseBean item = data.get(i);
            // Only cache-flagged comments are removed, so a loaded comment that shares the id
            // stays.
            if (item instanceof CommentHotListBean && ((CommentHotListBean) item).isCacheData()
                    && ((CommentHotListBean) item).getId() == id) {
                data.remove(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-comment item, such as a placeholder, maps to TYPE_OTHER.
        return data.get(position) instanceof CommentHotListBean ? TYPE_COMMENT : TYPE_OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_COMMENT) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_comment_hot, parent, false));
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps a plain
        // zero-content View for non-comment rows.
        return new RecyclerView.ViewHolder(new View(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only TYPE_COMMENT rows get a Holder, so this check also guarantees that the cast of the
        // item below holds.
        if (!(viewHolder instanceof Holder)) {
            return;
        }
        Holder holder = (Holder) viewHolder;
        final CommentHotListBean bean = (CommentHotListBean) data.get(position);
        String nickname = bean.getNickname();
        String avatar = bean.getHeadimgurl();
        // A nickname or avatar that is null or empty on the comment is taken from userInfo. When
        // userInfo is null, the comment's own values are shown as they are.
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
        // Only an isEssence of exactly 1 shows the tag; any other value hides it.
        holder.essenceText.setVisibility(bean.getIsEssence() == 1 ? View.VISIBLE : View.GONE);
        holder.contentText.setText(bean.getContent());
        // E.g. likeNum 12 shows "赞 12"; the reply count is built the same way.
        holder.likeText.setText("赞 " + bean.getLikeNum());
        holder.likeText.setSelected(bean.getIsLike() == 1);
        holder.replyText.setText("回复 " + bean.getCommentNum());
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Loading is started before the activity is launched, so the page can show
                // progress while the detail opens.
                if (onLoadingListener != null) {
                    onLoadingListener.startLoading();
                }
                // Passes the content info from setTitleInfo, the entity id and type from the
                // constructor, and the comment's id and like state (isLike == 1). The remaining
                // booleans and strings are fixed values.
                ReplyDetailActivity.startDetailWithKeyboard(v.getContext(), false, imageSrc, title, mid,
                        entityId, bean.getId(), type, bean.getIsLike() == 1, false, "", "", false, logBean);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatarImage;
        final TextView nicknameText;
        final TextView essenceText;
        final TextView contentText;
        final TextView likeText;
        final TextView replyText;

        Holder(View view) {
            super(view);
            avatarImage = (SimpleDraweeView) view.findViewById(R.id.iv_avatar);
            nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
            essenceText = (TextView) view.findViewById(R.id.tv_essence);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            likeText = (TextView) view.findViewById(R.id.tv_like);
            replyText = (TextView) view.findViewById(R.id.tv_reply);
        }
    }
}
