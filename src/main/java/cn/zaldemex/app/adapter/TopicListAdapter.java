/*
 * Lists topic search results on top of the base list adapter, with one item_search_more row for
 * each SearchAllBean. bindItem shows the topic name wrapped in '#' and, optionally, a description.
 * A tap hands the bean to the listener if one is set. Whether descriptions show is fixed for each
 * adapter when it is constructed.
 */
package cn.zaldemex.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.app.utils.ItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseListAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.search.SearchAllBean;

/**
 * 话题搜索结果：话题名和简介（showDesc 为 false 时不显示简介）。点一行把话题交给 listener。
 */
public class TopicListAdapter extends BaseListAdapter<SearchAllBean> {
    /**
     * This field is final, so changing how descriptions are shown needs a new adapter.
     */
    private final boolean showDesc;
    private ItemClickListener onItemClickListener;

    public TopicListAdapter(boolean showDesc) {
        this.showDesc = showDesc;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected BaseViewHolder<SearchAllBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_more, parent, false));
    }

    class Holder extends BaseViewHolder<SearchAllBean> {
        private final TextView titleText;
        private final TextView descText;

        Holder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            descText = (TextView) view.findViewById(R.id.tv_desc);
        }

        @Override
        public void bindItem(final SearchAllBean bean, int position) {
            // Uses title, or name when title is null or empty. A title of "春季" gives "#春季#". If
            // both are empty the row shows "##".
            titleText.setText("#" + (TextUtils.isEmpty(bean.getTitle()) ? bean.getName() : bean.getTitle()) + "#");
            // Visibility is worked out again on every bind, so a recycled row that showed a
            // description hides it when this item has none.
            descText.setVisibility(showDesc && !TextUtils.isEmpty(bean.getDescp()) ? View.VISIBLE : View.GONE);
            // The text is set even when the view is gone, so the view always holds this item's
            // description.
            descText.setText(bean.getDescp());
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // If no listener is set, the tap is ignored.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean);
                    }
                }
            });
        }
    }
}
