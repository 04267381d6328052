/*
 * Binds skin topic articles into rows with a cover image, a title and content text, and opens the
 * article detail screen when a row is tapped. Rows are created and bound through the base
 * adapter's static holder, which uses only the bound item. Taps go through SafeClickListener and
 * pass the article mid with no log bean.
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
import cn.zaldemex.p.bean.search.ArticleBean;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

/**
 * 我的肤质专题列表adapter：每行一篇专题文章（封面、标题），点击进入文章详情
 */
public class SkinSubjectAdapter extends BaseRecyclerAdapter<ArticleBean.DataBean> {

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_subject, parent, false);
        return new Holder(view);
    }

    static class Holder extends BaseItemHolder<ArticleBean.DataBean> {
        /**
         * The click target is this inner layout, not the whole item view, so only taps inside it
         * open the article.
         */
        private final View itemLayout;
        /**
         * Held as a plain View because it is only handed to ImageLoader.
         */
        private final View ivImage;
        private final TextView tvTitle;
        private final TextView tvContent;

        Holder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.ll_skin_subject_item);
            ivImage = view.findViewById(R.id.iv_skin_subject_image);
            tvTitle = view.findViewById(R.id.tv_skin_subject_title);
            tvContent = view.findViewById(R.id.tv_skin_subject_content);
        }

        @Override
        public void bindItem(final ArticleBean.DataBean data, int position) {
            // A null item returns early, leaving the previous text, image and click listener on
            // the row.
            if (data == null) {
                return;
            }
            tvTitle.setText(data.getTitle());
            tvContent.setText(data.getContent());
            ImageLoader.displayImage(ivImage, data.getImage());
            // A new listener is set on every bind and replaces the old one, so a recycled row
            // opens the article it now shows.
            itemLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // null is passed as the second argument, so the detail screen gets no log bean
                    // from this list.
                    ArticleDetailNewActivity.start(v.getContext(), data.getMid(), null);
                }
            });
        }
    }
}
