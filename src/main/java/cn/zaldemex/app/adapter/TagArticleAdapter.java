/*
 * Lists the articles under a tag or topic with a cover, a title and optional like and comment
 * counts. configure sets which counts are visible, and the change shows as rows are rebound. A tap
 * reports the article id, converted with Integer.valueOf, and the bound position to the optional
 * listener, then opens the article detail with the mid and the stored log bean. The holder is an
 * inner class and reads the flags, the listener and the log bean when it runs.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 标签、话题下的文章（两列瀑布流）：封面、标题、点赞数和评论数，点击进入文章详情
 */
public class TagArticleAdapter extends BaseRecyclerAdapter<TagArticleListItemBean> {
    private AliyunLogBean logBean;
    private boolean showLikeNum;
    private boolean showCommentNum;
    private cn.zaldemex.app.utils.OnItemClickListener itemClickListener;

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    /**
     * @param showLikeNum    是否显示点赞数
     * @param showCommentNum 是否显示评论数
     */
    public void configure(boolean showLikeNum, boolean showCommentNum) {
        // Does not redraw, so rows already on screen keep their old visibility until they are
        // bound again.
        this.showLikeNum = showLikeNum;
        this.showCommentNum = showCommentNum;
    }

    /**
     * Hands the list to the base adapter's addAll.
     */
    public void addData(List<TagArticleListItemBean> list) {
        addAll(list);
    }

    public void setOnItemClickListener(cn.zaldemex.app.utils.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected BaseViewHolder<TagArticleListItemBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_article, parent, false);
        return new Holder(view);
    }

    /**
     * Non-static so binding and clicks can read showLikeNum, showCommentNum, itemClickListener and
     * logBean.
     */
    class Holder extends BaseItemHolder<TagArticleListItemBean> {
        private final SimpleDraweeView cover;
        private final TextView title;
        private final TextView likeNum;
        private final TextView commentNum;

        Holder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_cover);
            title = view.findViewById(R.id.tv_title);
            likeNum = view.findViewById(R.id.tv_like_num);
            commentNum = view.findViewById(R.id.tv_comment_num);
        }

        @Override
        public void bindItem(final TagArticleListItemBean data, final int position) {
            ImageLoader.displayImage(cover, data.getImgSrc());
            title.setText(data.getTitle());
            likeNum.setVisibility(showLikeNum ? View.VISIBLE : View.GONE);
            // The text is set even when the view is hidden, with the suffix appended, so 12
            // becomes "12赞".
            likeNum.setText(data.getLikeNum() + "赞");
            commentNum.setVisibility(showCommentNum ? View.VISIBLE : View.GONE);
            commentNum.setText(data.getCommentNum() + "评论");
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (itemClickListener != null) {
                        // The position is the value captured at bind time and is not read again
                        // when the click happens.
                        itemClickListener.onItemClick(Integer.valueOf(data.getId()), position);
                    }
                    // The detail screen opens after the listener call, whether or not a listener
                    // is set.
                    ArticleDetailNewActivity.start(v.getContext(), data.getMid(), logBean);
                }
            });
        }
    }
}
