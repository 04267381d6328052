/*
 * Lists search suggestions, paints the first match of the typed keyword in each suggestion red and
 * shows its result count. setKeyWord, setLogBean and the two listener setters only store values
 * that are read at bind or click time. setData appends and clear empties. A tap first reports an
 * analytics event through ApplyItemClickListener when one is set, then calls onBrandClick for
 * suggestions that carry a brand id and onTagClick for all others.
 */
package cn.zaldemex.core.adapter.search;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.search.TitleAdapterBean;

/**
 * 搜索联想词列表，输入的关键词标红。品牌联想点击后按品牌搜索，其余按关键词搜索。
 */
public class SearchTitleAdapter extends RecyclerView.Adapter<SearchTitleAdapter.Holder> {

    public interface OnItemClickListener {
        void onBrandClick(String type, String etSearchHit, Integer brandId, int hotCompositionId, AliyunLogBean logBean);

        void onTagClick(String etSearchHit, AliyunLogBean logBean);
    }

    private final List<TitleAdapterBean> data = new ArrayList<>();
    private String keyWord;
    private AliyunLogBean logBean;
    private ApplyItemClickListener applyItemClickListener;
    private OnItemClickListener listener;

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setApplyItemClickListener(ApplyItemClickListener applyItemClickListener) {
        this.applyItemClickListener = applyItemClickListener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the current items instead of replacing them, so clear() must run first to show a
     * fresh list. Neither method notifies the RecyclerView.
     */
    public void setData(List<TitleAdapterBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public void clear() {
        data.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_title, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final TitleAdapterBean bean = data.get(position);
        // A null keyword shows as empty text, so SpannableString and indexOf get a non-null
        // string.
        String title = bean.getKeyword() == null ? "" : bean.getKeyword();
        SpannableString text = new SpannableString(title);
        // Only the first, case-sensitive occurrence is highlighted: keyword "ab" in "xaby" gives
        // at = 1 and colors characters 1 up to 3, end exclusive. An empty keyword or no match
        // gives -1 and no span.
        int at = TextUtils.isEmpty(keyWord) ? -1 : title.indexOf(keyWord);
        if (at >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A7D")), at, at + keyWord.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.titleText.setText(text);
        // A count of 12 shows "12个结果". Zero or a negative count leaves the text empty, so a
        // recycled row never shows a stale count.
        holder.countText.setText(bean.getSearchNum() > 0 ? bean.getSearchNum() + "个结果" : "");
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The analytics report uses the bound position and keyword, and it runs even when
                // no item listener is set.
                if (applyItemClickListener != null) {
                    applyItemClickListener.onItemClick("search_suggest", new AliParBean().setE_key("search_suggest")
                            .setE_index(position), "search_list", new AliParBean().setTag(bean.getKeyword()));
                }
                if (listener == null) {
                    return;
                }
                if (bean.getBrandId() != null) {
                    // A suggestion without a hot composition passes 0 as its id.
                    int hotCompositionId = bean.getHotComposition() == null ? 0 : bean.getHotComposition().getId();
                    listener.onBrandClick("品牌", bean.getKeyword(), bean.getBrandId(), hotCompositionId, logBean);
                } else {
                    listener.onTagClick(bean.getKeyword(), logBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView countText;

        Holder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            countText = (TextView) view.findViewById(R.id.tv_count);
        }
    }
}
