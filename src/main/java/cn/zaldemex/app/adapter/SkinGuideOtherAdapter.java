/*
 * Shows SkinGuideOtherListBean entries (title, explain, advise) through BaseRecyclerAdapter, which
 * hands each item to the inner Holder.bindItem. The first flag lives on the adapter and is read on
 * each bind. setFirst therefore has to come before rows are bound, or be followed by a refresh, to
 * change the title alignment of rows already on screen.
 */
package cn.zaldemex.app.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.EntitySkinTestUnscrambleBean.SkinGuideBean.SkinGuideOtherListBean;

/**
 * 护肤指南的其他指导列表：每行一个标题、说明和建议
 */
public class SkinGuideOtherAdapter extends BaseRecyclerAdapter<SkinGuideOtherListBean> {

    private boolean first;

    /**
     * 首次出报告时标题居中，与报告页头部一致
     */
    public void setFirst(boolean first) {
        this.first = first;
    }

    /**
     * Delegates to the base addAll; any null handling or refresh belongs to BaseRecyclerAdapter.
     */
    public void addData(List<SkinGuideOtherListBean> items) {
        addAll(items);
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_guide_other, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<SkinGuideOtherListBean> {
        private final TextView tvTitle;
        private final TextView tvExplain;
        private final TextView tvAdvise;

        Holder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_other_title);
            tvExplain = view.findViewById(R.id.tv_other_explain);
            tvAdvise = view.findViewById(R.id.tv_other_advise);
        }

        @Override
        public void bindItem(SkinGuideOtherListBean data, int position) {
            if (data == null) {
                return;
            }
            tvTitle.setText(data.getTitle());
            // Gravity is set on every bind, so a recycled row never keeps the alignment from a
            // previous mode.
            tvTitle.setGravity(first ? Gravity.CENTER_HORIZONTAL : Gravity.START);
            tvExplain.setText(data.getExplain());
            // Explain and advise collapse to GONE when null or empty and are made VISIBLE
            // otherwise. Setting both states matters because recycled rows may carry the state of
            // the previous item.
            tvExplain.setVisibility(TextUtils.isEmpty(data.getExplain()) ? View.GONE : View.VISIBLE);
            tvAdvise.setText(data.getAdvise());
            tvAdvise.setVisibility(TextUtils.isEmpty(data.getAdvise()) ? View.GONE : View.VISIBLE);
        }
    }
}
