/*
 * Binds recommended KOL tiles. An item is the "more" tile when isMore is 1 or its author is null.
 * That tile shows fixed text and a placeholder, hides the follow button, and sends taps to the
 * follow listener. A normal tile shows avatar, nickname and a follow button whose state comes from
 * isConcern. Button taps go to the follow listener. Tile taps report to the KOL listener and then
 * open the detail page with logBean; the detail page opens even with no listener set.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.KolDetailActivity;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.TagArticleDataBean;
import cn.zaldemex.p.callback.OnFollowClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

/**
 * 发现页推荐KOL横向列表：头像、昵称、关注按钮（isConcern 1 为已关注）；isMore 为 1 的条目是“更多”
 */
public class KolAdapter extends BaseRecyclerAdapter<TagArticleDataBean.ResultBean.UserListBean> {

    public interface KolItemClickListener {
        void onItemClick(int position, int id);
    }

    private AliyunLogBean logBean;
    /**
     * Shared by the follow button and the "more" tile, so the receiver has to tell them apart by
     * isMore or a null author.
     */
    private OnFollowClickListener<TagArticleDataBean.ResultBean.UserListBean> followClickListener;
    private KolItemClickListener kolItemClickListener;

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnFollowClickListener(OnFollowClickListener<TagArticleDataBean.ResultBean.UserListBean> listener) {
        this.followClickListener = listener;
    }

    public void setOnKolItemClickListener(KolItemClickListener listener) {
        this.kolItemClickListener = listener;
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_kol, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<TagArticleDataBean.ResultBean.UserListBean> {
        private final View ivAvatar;
        private final TextView tvName;
        private final TextView tvFollow;

        Holder(View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.iv_kol_avatar);
            tvName = view.findViewById(R.id.tv_kol_name);
            tvFollow = view.findViewById(R.id.tv_kol_follow);
        }

        @Override
        public void bindItem(final TagArticleDataBean.ResultBean.UserListBean data, final int position) {
            if (data == null) {
                return;
            }
            // Treating a null author as "more" means the author getters below are only reached
            // with an author present.
            if (data.getIsMore() == 1 || data.getAuthor() == null) {
                // “更多”条目：只有文字，点击交给关注回调（打开全部KOL列表）
                tvName.setText("更多");
                // Hidden because the "more" tile has nobody to follow.
                tvFollow.setVisibility(View.GONE);
                ImageLoader.loadResource(ivAvatar, R.drawable.placeholder_home);
                itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        if (followClickListener != null) {
                            followClickListener.onItemClick(data, position);
                        }
                    }
                });
                // Returns before any author field is read.
                return;
            }
            tvName.setText(data.getAuthor().getNickname());
            ImageLoader.displayImage(ivAvatar, data.getAuthor().getHeadimgurl());
            // isConcern is a boxed Integer, and null counts as not followed. null shows "关注", 1
            // shows "已关注", and 2 shows "关注".
            boolean followed = data.getIsConcern() != null && data.getIsConcern() == 1;
            // Shown again because a recycled holder may have hidden it for the "more" tile.
            tvFollow.setVisibility(View.VISIBLE);
            tvFollow.setSelected(followed);
            tvFollow.setText(followed ? "已关注" : "关注");
            // The listener is only told of the tap; the button text changes only when the item is
            // rebound.
            tvFollow.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (followClickListener != null) {
                        followClickListener.onItemClick(data, position);
                    }
                }
            });
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The author id is read at tap time from the bean captured at bind.
                    int id = data.getAuthor().getId();
                    if (kolItemClickListener != null) {
                        kolItemClickListener.onItemClick(position, id);
                    }
                    KolDetailActivity.start(v.getContext(), id, logBean);
                }
            });
        }
    }
}
