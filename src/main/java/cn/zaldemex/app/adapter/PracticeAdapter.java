/*
 * Lists user experience posts: each row shows the cover image, title, author nickname and like
 * count. Tapping a row opens the article detail screen for the post's mid. Data arrives through
 * the base adapter; this class only creates and binds holders.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.UserPartDetails;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 修行社首页的用户心得：封面、标题、作者和点赞数，点击进入心得详情
 */
public class PracticeAdapter extends BaseRecyclerAdapter<UserPartDetails> {

    @Override
    protected BaseViewHolder<UserPartDetails> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_article, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<UserPartDetails> {
        private final SimpleDraweeView cover;
        private final TextView title;
        private final TextView author;
        private final TextView likeNum;

        Holder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_cover);
            title = view.findViewById(R.id.tv_title);
            // The author name is shown in the view with id tv_comment_num.
            author = view.findViewById(R.id.tv_comment_num);
            likeNum = view.findViewById(R.id.tv_like_num);
        }

        @Override
        public void bindItem(final UserPartDetails data, int position) {
            ImageLoader.displayImage(cover, data.getImgSrc());
            title.setText(data.getTitle());
            // A post with no user info shows an empty author instead of failing.
            author.setText(data.getUserBaseInfo() == null ? "" : data.getUserBaseInfo().getNickname());
            // Example: a like count of 12 shows as 12 followed by the like character.
            likeNum.setText(data.getLikeNum() + "赞");
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Taps from this list pass no log bean.
                    ArticleDetailNewActivity.start(v.getContext(), data.getMid(), null);
                }
            });
        }
    }
}
