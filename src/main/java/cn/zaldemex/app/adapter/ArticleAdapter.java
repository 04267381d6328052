/*
 * Binds article rows for a list whose items are either a followed-feed entry that carries the
 * article in its map or a tag article item; both show a cover, a title and a like and comment
 * line. Any other item type returns before anything is set, so that row keeps whatever the
 * recycled view last showed. A tap reports the position and numeric article id to the optional
 * listener, then opens article detail by mid with the adapter's log bean.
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
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.FocusFindListBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

/**
 * 发现页文章列表adapter：条目是文章（TagArticleListItemBean），关注页的条目（FocusFindListBean）取其中的文章；
 * 每行封面、标题、点赞和评论数，点击回调位置和文章 id 后进入文章详情
 */
public class ArticleAdapter<T> extends BaseRecyclerAdapter<T> {

    public interface OnArticleClickListener {
        void onItemClick(int position, int articleId);
    }

    private AliyunLogBean logBean;
    private OnArticleClickListener articleClickListener;

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnArticleClickListener(OnArticleClickListener listener) {
        this.articleClickListener = listener;
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_article, parent, false);
        return new Holder(view);
    }

    /**
     * Turns the text id back into an int for the listener; text that is not a whole number gives 0
     * instead of throwing.
     */
    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    class Holder extends BaseItemHolder<T> {
        private final View ivCover;
        private final TextView tvTitle;
        private final TextView tvInfo;

        Holder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.iv_article_cover);
            tvTitle = view.findViewById(R.id.tv_article_title);
            tvInfo = view.findViewById(R.id.tv_article_info);
        }

        @Override
        public void bindItem(T data, final int position) {
            final String id;
            final String mid;
            // A feed entry whose map is null skips this branch and is handled by the checks below.
            if (data instanceof FocusFindListBean && ((FocusFindListBean) data).getMap() != null) {
                // 关注页的条目把文章放在 map 里
                FocusFindListBean.MapBean article = ((FocusFindListBean) data).getMap();
                id = String.valueOf(article.getId());
                mid = String.valueOf(article.getMid());
                tvTitle.setText(article.getTitle());
                // Example: 12 likes and 3 comments show as 12赞 · 3评论.
                tvInfo.setText(article.getLikeNum() + "赞 · " + article.getCommentNum() + "评论");
                ImageLoader.displayImage(ivCover, article.getImgSrc());
            } else if (data instanceof TagArticleListItemBean) {
                TagArticleListItemBean article = (TagArticleListItemBean) data;
                id = String.valueOf(article.getId());
                mid = String.valueOf(article.getMid());
                tvTitle.setText(article.getTitle());
                tvInfo.setText(article.getLikeNum() + "赞 · " + article.getCommentNum() + "评论");
                ImageLoader.displayImage(ivCover, article.getImgSrc());
            } else {
                return;
            }
            // id and mid are copied into finals at bind time, so the click sees the values of the
            // item last bound to this row.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (articleClickListener != null) {
                        articleClickListener.onItemClick(position, parseId(id));
                    }
                    // The detail page opens even when no listener is set; it is keyed by mid, not
                    // by the numeric id.
                    ArticleDetailNewActivity.start(v.getContext(), mid, logBean);
                }
            });
        }
    }
}
