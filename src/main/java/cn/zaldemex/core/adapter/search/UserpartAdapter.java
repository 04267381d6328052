/*
 * Displays UserpartBean.ItemsBeanXX search results in search_userpart_list_item rows and opens
 * UserPartDetailNewActivity on a tap. createHolder inflates a row into a Holder, whose constructor
 * binds its seven view fields. bindItem casts each result and passes it to bindUserpartItem, which
 * fills the title, the cover image, the avatar, the nickname and the join count, and then installs
 * the click handler. Each bind also makes the user-info section visible.
 */
package cn.zaldemex.core.adapter.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.UserPartDetailNewActivity;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.search.UserpartBean;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

public class UserpartAdapter extends BaseRecyclerAdapter<UserpartBean.ItemsBeanXX> {
    @Override
    protected BaseViewHolder<UserpartBean.ItemsBeanXX> createHolder(ViewGroup parent, int viewType) {
        // A separate row view is inflated for each holder created.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_userpart_list_item, null);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder {

        @BindView(R.id.search_userpart_image)
        SimpleDraweeView searchUserpartImage;
        @BindView(R.id.search_userpart_title)
        TextView searchUserpartTitle;
        @BindView(R.id.search_userpart_join_num)
        TextView searchUserpartJoinNum;
        @BindView(R.id.riv_header_avatar)
        SimpleDraweeView rivHeaderAvatar;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.ll_user_info_item)
        LinearLayout ll_user_info_item;
        @BindView(R.id.ll_item)
        LinearLayout llItem;

        @Override
        public void bindItem(Object baseBean, int position) {
            // The cast throws ClassCastException if the object is not a UserpartBean.ItemsBeanXX.
            bindUserpartItem((UserpartBean.ItemsBeanXX) baseBean, position);
        }

        Holder(View view) {
            super(view);
            // Fills the @BindView fields. bindUserpartItem relies on this having run, since it
            // touches every one of them.
            ButterKnife.bind(this, view);
        }

        public void bindUserpartItem(final UserpartBean.ItemsBeanXX item, final int position) {
            // A null item leaves every view untouched and sets no listener.
            if (item != null) {
                searchUserpartTitle.setText(StringUtils.formatText(item.getTitle()));
                // The cover is requested at 130 by 96. Unlike the avatar below, its address gets
                // no style suffix.
                ImageLoader.displayResizedImage(searchUserpartImage, item.getImageSrc()+"", 130.0F, 96.0F, 1);
                // The user-info section is forced visible on every bind, whatever state the reused
                // row view was in.
                ll_user_info_item.setVisibility(View.VISIBLE);
                // The avatar address gets the style suffix before display.
                ImageLoader.displayImage(rivHeaderAvatar, item.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
                tvNickname.setText(item.getNickname());
                // TextUtils.isEmpty is true for both null and "". Either case clears the count, so
                // a reused row does not show the previous result's number.
                if (!TextUtils.isEmpty(item.getHit_num())) {
                    searchUserpartJoinNum.setText(StringUtils.formatCount(item.getHit_num()));
                } else {
                    searchUserpartJoinNum.setText("");
                }
                // Installing the listener here replaces the one from this row's earlier bind. The
                // click acts on the item captured now.
                llItem.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        UserPartDetailNewActivity.start(v.getContext(), Integer.valueOf(item.getId()));
                    }
                });

            }
        }
    }
}
