/*
 * Recycler adapter for the users who applied for a trial. onCreateHolder inflates item_apply_user
 * into a Holder, and each bind shows the user's avatar image and nickname. Data arrives page by
 * page through addData, which appends to the items already held.
 */
package cn.zaldemex.p.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.ApplyDetailUserBean;
import cn.zaldemex.app.utils.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 试用详情页的申请用户：头像和昵称
 */
public class ApplyUserAdapter extends BaseRecyclerAdapter<ApplyDetailUserBean.ResultBean> {

    /**
     * 追加一页用户
     */
    public void addData(List<ApplyDetailUserBean.ResultBean> list) {
        // Appends through addAll instead of replacing, so each call for another page grows the
        // list.
        addAll(list);
    }

    @Override
    protected BaseViewHolder<ApplyDetailUserBean.ResultBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_user, parent, false);
        return new Holder(view);
    }

    /**
     * Looks up both views once at construction, so each bind only sets content.
     */
    class Holder extends BaseItemHolder<ApplyDetailUserBean.ResultBean> {

        SimpleDraweeView ivAvatar;
        TextView tvNickname;

        Holder(View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            tvNickname = view.findViewById(R.id.tv_nickname);
        }

        @Override
        public void bindItem(ApplyDetailUserBean.ResultBean data, int position) {
            // The avatar URL and nickname come straight from the bean, with no fallback.
            ImageLoader.displayImage(ivAvatar, data.getHeadimgurl());
            tvNickname.setText(data.getNickname());
        }
    }
}
