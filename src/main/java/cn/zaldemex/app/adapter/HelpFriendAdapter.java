/*
 * Binds each helper-friend entry to an avatar and nickname cell. An entry flagged as add shows
 * only the plus drawable and hides the name. The adapter sets no click handling.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.HelpFriendBean;
import cn.zaldemex.app.utils.ImageLoader;

/**
 * 已助力的好友头像和昵称；“添加”项只显示加号
 */
public class HelpFriendAdapter extends BaseRecyclerAdapter<HelpFriendBean> {

    @Override
    protected BaseViewHolder<HelpFriendBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_friend, parent, false);
        return new Holder(view);
    }

    static class Holder extends BaseItemHolder<HelpFriendBean> {
        /**
         * Typed as a plain View; ImageLoader loads into it in both branches.
         */
        private final View ivAvatar;
        private final TextView tvName;

        Holder(View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.iv_friend_avatar);
            tvName = view.findViewById(R.id.tv_friend_name);
        }

        @Override
        public void bindItem(HelpFriendBean data, int position) {
            if (data.isAdd()) {
                ImageLoader.loadResource(ivAvatar, R.drawable.icon_help_friend_add);
                // INVISIBLE rather than GONE keeps the space the name would take up.
                tvName.setVisibility(View.INVISIBLE);
            } else {
                ImageLoader.displayImage(ivAvatar, data.getHeadimgurl());
                tvName.setText(data.getNickname());
                // Visibility is set again because a recycled holder may have last shown the add
                // entry.
                tvName.setVisibility(View.VISIBLE);
            }
        }
    }
}
