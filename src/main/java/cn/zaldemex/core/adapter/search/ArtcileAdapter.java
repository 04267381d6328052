/*
 * Shows ArticleBean.DataBean search results as rows of the search_userpart_list_item layout, each
 * with a cover image, a title, an author block and a hit count, and opens the article detail
 * screen on tap. onCreateHolder inflates a row and wraps it in Holder, whose constructor binds its
 * view fields through ButterKnife. bind then casts the item and hands it to bindArticle. The
 * aliyunLog value set by setAliyunLog is shared by all holders and is read only when a row is
 * tapped, not when it is bound.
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
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.search.ArticleBean;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

public class ArtcileAdapter extends BaseRecyclerAdapter<ArticleBean.DataBean> {
    /**
     * Passed unchanged to the detail screen, and still null if setAliyunLog was never called.
     */
    private AliyunLogBean aliyunLog;

    public void setAliyunLog(AliyunLogBean aliyunLog) {
        this.aliyunLog = aliyunLog;
    }

    @Override
    protected BaseViewHolder<ArticleBean.DataBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_userpart_list_item, null);
        return new ArtcileAdapter.Holder(view);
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
            // The cast assumes the adapter holds only ArticleBean.DataBean items; any other type
            // throws ClassCastException here.
            bindArticle((ArticleBean.DataBean) data, pos);
        }

        Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindArticle(final ArticleBean.DataBean dataBean, int postion) {
            //基本信息
            searchUserpartTitle.setText(StringUtils.formatText(dataBean.getTitle()));
            // Concatenating with "" turns the source into a String, so a null source arrives as
            // the text "null".
            ImageLoader.displayResizedImage(searchUserpartImage, dataBean.getImageSrc() + "", 130.0F, 96.0F, 1);

            //用户信息
            llUserInfoItem.setVisibility(View.VISIBLE);
            ArticleBean.DataBean.UserInfoBean userInfo = dataBean.getUserInfo();
            if (userInfo != null) {
                llUserInfo.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(rivHeaderAvatar, userInfo.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
                tvNickname.setText(userInfo.getNickName());
                // The level is compared only after a null check, because unboxing a null level for
                // the == 2 test would throw. For example, level 2 shows the VIP icon, while 1 or
                // null hides it.
                if (userInfo.getLevel() != null && userInfo.getLevel() == 2) {
                    ivFindVip.setVisibility(View.VISIBLE);
                } else {
                    ivFindVip.setVisibility(View.GONE);
                }
            } else {
                // Without user info the llUserInfo block is hidden, and the avatar, nickname and
                // VIP icon are left as they were.
                llUserInfo.setVisibility(View.GONE);
            }
            //数据
            ArticleBean.DataBean.CountBean countBean = dataBean.getCount();
            if (countBean != null) {
                searchUserpartJoinNum.setText(StringUtils.formatCount(String.valueOf(countBean.getHitNum())));
            } else {
                // Clears the count so that a reused row does not show another item's number.
                searchUserpartJoinNum.setText("");
            }
            // The listener captures this row's dataBean, so each row opens its own mid. aliyunLog
            // is read from the adapter at tap time.
            llItem.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    //跳转到实践详情
                    ArticleDetailNewActivity.start(v.getContext(), dataBean.getMid(), aliyunLog);
                }
            });
        }
    }
}
