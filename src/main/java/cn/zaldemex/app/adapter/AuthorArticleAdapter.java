/*
 * Binds article rows for an author's page or a general article list, both using the
 * item_article_list layout. The constructor flag picks the second text line: on the author page a
 * formatted creation date plus the like count, otherwise likes and comments. A tap with a
 * non-empty mid starts the article detail activity by class name, passing the mid and a newly
 * created log bean.
 */
package cn.zaldemex.app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.FindListBean;

/**
 * 文章列表（作者主页、原创列表）：标题、封面和赞、评论数，点一行打开文章详情。
 * authorPage 为 true（作者主页）时显示发布日期代替评论数。
 */
public class AuthorArticleAdapter extends BaseRecyclerAdapter<FindListBean.ListBean> {

    /**
     * Fixed at construction; decides which text the count line shows for every row.
     */
    private final boolean authorPage;
    private int sortType;
    private int tagId;

    public AuthorArticleAdapter(boolean authorPage) {
        this.authorPage = authorPage;
    }

    /**
     * 列表的排序方式（原创列表：0 最新，1 最热）
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * 列表所属的分类
     */
    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    @Override
    protected BaseViewHolder<FindListBean.ListBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<FindListBean.ListBean> {
        final TextView title;
        final TextView count;
        final View cover;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            count = view.findViewById(R.id.tv_count);
            cover = view.findViewById(R.id.sdv_cover);
        }

        @Override
        public void bindItem(final FindListBean.ListBean item, int position) {
            title.setText(item.getTitle());
            if (authorPage) {
                // A creation stamp of 0 or below drops the date part; with a valid stamp and 5
                // likes the line reads as the formatted date, then " · ", then 5赞.
                String date = item.getCreateStamp() > 0 ? DateUtils.formatDate(item.getCreateStamp()) + " · " : "";
                count.setText(date + item.getLikeNum() + "赞");
            } else {
                count.setText(item.getLikeNum() + "赞 · " + item.getCommentNum() + "评论");
            }
            // Uses getImgSrc unless it is null or empty, then falls back to getImage.
            String image = !TextUtils.isEmpty(item.getImgSrc()) ? item.getImgSrc() : item.getImage();
            ImageLoader.displayImage(cover, image);
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Without a mid the detail page has nothing to load, so the tap does nothing.
                    if (TextUtils.isEmpty(item.getMid())) {
                        return;
                    }
                    //文章详情（参数与 ArticleDetailNewActivity.start 相同）
                    Intent intent = new Intent().setClassName(v.getContext(), "cn.zaldemex.p.activity.practice.ArticleDetailNewActivity");
                    intent.putExtra("mid", item.getMid());
                    // A fresh log bean is sent on each tap, not one held by this adapter.
                    intent.putExtra("AliyunLogBean", new AliyunLogBean());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
