/*
 * Shows the people on the welfare list who still owe a report, with one item_user_list row per
 * user held by the base adapter. The holder looks up its avatar, nickname and skin views once.
 * bindItem copies the user's head image URL, nickname and skin result into them on every bind.
 * Rows have no click handling.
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
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.app.utils.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 福利待提交报告名单：头像、昵称和肤质
 */
public class UserListAdapter extends BaseRecyclerAdapter<CommentHotListBean.UserInfoBean> {

    @Override
    protected BaseViewHolder<CommentHotListBean.UserInfoBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_list, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<CommentHotListBean.UserInfoBean> {
        private final SimpleDraweeView avatar;
        private final TextView nickname;
        private final TextView skin;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            skin = view.findViewById(R.id.tv_skin);
        }

        @Override
        public void bindItem(CommentHotListBean.UserInfoBean data, int position) {
            // ImageLoader loads the avatar from the head image URL into the SimpleDraweeView.
            ImageLoader.displayImage(avatar, data.getHeadimgurl());
            nickname.setText(data.getNickname());
            // Rows are recycled, so every field is set on each bind to overwrite the previous
            // user's values.
            skin.setText(data.getSkinResults());
        }
    }
}
