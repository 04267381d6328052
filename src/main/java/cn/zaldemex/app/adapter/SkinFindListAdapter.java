/*
 * Adapts SkinFindListBean items into RecyclerView rows on top of the project's
 * BaseRecyclerAdapter. onCreateHolder inflates item_skin_subject and wraps it in Holder, and the
 * base adapter hands each item and its position to Holder.bindItem. addData only forwards to the
 * base class's addAll, so how items are stored and refreshed is decided there. Tapping a row opens
 * ArticleDetailNewActivity with the item's mid and a null third argument.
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
import cn.zaldemex.p.bean.newbean.SkinFindListBean;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

/**
 * 同肤质发现列表adapter：每行一篇内容（封面、标题），点击进入文章详情
 */
public class SkinFindListAdapter extends BaseRecyclerAdapter<SkinFindListBean.DataBean.ItemsBean> {

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_subject, parent, false);
        return new Holder(view);
    }

    /**
     * Callers append pages through this name. Whatever addAll does with null or empty lists, and
     * whether it refreshes the list, is decided by BaseRecyclerAdapter.
     */
    public void addData(java.util.List<SkinFindListBean.DataBean.ItemsBean> items) {
        addAll(items);
    }

    static class Holder extends BaseItemHolder<SkinFindListBean.DataBean.ItemsBean> {
        private final View itemLayout;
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
        public void bindItem(final SkinFindListBean.DataBean.ItemsBean data, int position) {
            // A null item returns before any view is touched, so the recycled row keeps the text,
            // image and click listener left by its previous binding.
            if (data == null) {
                return;
            }
            tvTitle.setText(data.getTitle());
            tvContent.setText(data.getContent());
            ImageLoader.displayImage(ivImage, data.getImageSrc());
            // data is final, so the anonymous listener captures this row's item. Each rebind
            // replaces the listener from the row's earlier use.
            itemLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    ArticleDetailNewActivity.start(v.getContext(), data.getMid(), null);
                }
            });
        }
    }
}
