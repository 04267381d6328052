/*
 * Renders FindBean.ItemsBeanXXX search results in the same search_userpart_list_item row used for
 * articles and opens the find detail screen on tap. onCreateHolder wraps each inflated row in
 * Holder, whose constructor binds the view fields, and bind casts the item and delegates to
 * bindFind. Unlike the article rows, the author name, avatar and hit count come straight from
 * fields of the item itself, there is no null branch for them, and no aliyunLog is kept or passed
 * on.
 */
package cn.zaldemex.core.adapter.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.FindDetailActivity;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.search.FindBean;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

public class FindAdapter extends BaseRecyclerAdapter<FindBean.ItemsBeanXXX> {

    @Override
    protected BaseViewHolder<FindBean.ItemsBeanXXX> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_userpart_list_item, null);
        return new FindAdapter.Holder(view);
    }

    class Holder extends BaseItemHolder {
        @BindView(R.id.search_userpart_image) SimpleDraweeView searchUserpartImage;
        @BindView(R.id.search_userpart_title) TextView searchUserpartTitle;
        @BindView(R.id.iv_delete) ImageView ivDelete;
        @BindView(R.id.riv_header_avatar) SimpleDraweeView rivHeaderAvatar;
        @BindView(R.id.iv_find_vip) ImageView ivFindVip;
        @BindView(R.id.tv_nickname) TextView tvNickname;
        @BindView(R.id.ll_user_info) LinearLayout llUserInfo;
        @BindView(R.id.search_userpart_join_num) TextView searchUserpartJoinNum;
        @BindView(R.id.ll_user_info_item) LinearLayout llUserInfoItem;
        @BindView(R.id.ll_item_in) LinearLayout llItemIn;
        @BindView(R.id.line) View line;
        @BindView(R.id.ll_item) LinearLayout llItem;

        @Override
        public void bind(Object data, int pos) {
            // An item of any other type throws ClassCastException at this cast.
            bindFind((FindBean.ItemsBeanXXX) data, pos);
        }

        Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindFind(final FindBean.ItemsBeanXXX itemsBean, int postion) {
            // Both views are forced visible on every bind, so find rows always show the author
            // block and VIP icon, whatever the layout's default visibility is.
            llUserInfoItem.setVisibility(View.VISIBLE);
            ivFindVip.setVisibility(View.VISIBLE);

            // As in the article rows, appending "" makes the source a String, so a null source
            // becomes the text "null".
            ImageLoader.displayResizedImage(searchUserpartImage, itemsBean.getImageSrc() + "", 130.0F, 96.0F, 1);
            // The shared style suffix is appended to the author image address before loading.
            ImageLoader.displayImage(rivHeaderAvatar, itemsBean.getAuthor_image() + AppConstants.IMAGE_STYLE_SUFFIX);
            searchUserpartTitle.setText(StringUtils.formatText(itemsBean.getTitle()));
            tvNickname.setText(itemsBean.getAuthor());
            // getHit_num is passed to formatCount directly, without the String.valueOf step the
            // article rows use.
            searchUserpartJoinNum.setText(StringUtils.formatCount(itemsBean.getHit_num()));
            llItem.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    //跳转到发现详情
                    FindDetailActivity.start(v.getContext(), Integer.valueOf(itemsBean.getId()));
                }
            });
        }
    }
}
