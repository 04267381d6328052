/*
 * Shows ingredient search results, each with its title (the search word highlighted in it) and
 * English name. The keyword is fixed at construction. Each bound row hands its bean and position
 * to the OnItemClickListener when tapped, through SafeClickListener.
 */
package cn.zaldemex.app.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseListAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.search.SearchAllBean;

/**
 * 成分搜索结果：成分名（搜索词标红）和英文名。点一行把成分和位置交给 listener。
 */
public class CompositionListAdapter extends BaseListAdapter<SearchAllBean> {
    private final String keywords;
    private OnItemClickListener onItemClickListener;

    public CompositionListAdapter(String keywords) {
        this.keywords = keywords;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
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
        public void bindItem(final SearchAllBean bean, final int position) {
            // Falls back to the name when the title is empty, then to an empty string, so
            // SpannableString never receives null.
            String title = TextUtils.isEmpty(bean.getTitle()) ? bean.getName() : bean.getTitle();
            title = title == null ? "" : title;
            SpannableString span = new SpannableString(title);
            // Only the first, case-sensitive match is colored. For example, the keyword "acid" in
            // "salicylic acid" starts at 10 and colors characters 10 to 14. An empty keyword, or
            // no match, leaves the title plain.
            int start = TextUtils.isEmpty(keywords) ? -1 : title.indexOf(keywords);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(0xFFFF6A6A), start, start + keywords.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleText.setText(span);
            descText.setText(bean.getEnglish());
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean, position);
                    }
                }
            });
        }
    }
}
