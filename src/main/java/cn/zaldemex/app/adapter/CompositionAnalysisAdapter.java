/*
 * Lists the ingredients of a skincare plan analysis with each one's safety level, name, use and
 * the number of products that contain it, and opens the ingredient detail page on tap. The data is
 * filled through clear and addAll, which change the list without redrawing it, so the caller must
 * notify the adapter after calling them.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.CompositionDetailActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CompositionAnalyseBean;

/**
 * 护肤方案成分分析列表：安全等级、成分名、用途和含有该成分的产品数；点击打开成分详情。
 */
public class CompositionAnalysisAdapter extends RecyclerView.Adapter<CompositionAnalysisAdapter.Holder> {
    private final List<CompositionAnalyseBean.ResultBean.CompositionBean> data = new ArrayList<>();
    private AliyunLogBean logBean;

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void clear() {
        data.clear();
    }

    /**
     * Appends a batch of items; a null list is ignored.
     */
    public void addAll(List<CompositionAnalyseBean.ResultBean.CompositionBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_composition_analysis, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final CompositionAnalyseBean.ResultBean.CompositionBean bean = data.get(position);
        holder.safetyText.setText(bean.getSafety());
        holder.titleText.setText(bean.getTitle());
        holder.usedText.setText(bean.getUsedTitle());
        holder.goodsNumText.setText(bean.getGoodsNum() + "个产品含有");
        // Opens the detail page by the ingredient's id, with null as the second argument and the
        // log bean set by setLogBean.
        holder.itemView.setOnClickListener(v -> CompositionDetailActivity.start(v.getContext(), null, bean.getId(), logBean));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView safetyText;
        TextView titleText;
        TextView usedText;
        TextView goodsNumText;

        Holder(View itemView) {
            super(itemView);
            safetyText = itemView.findViewById(R.id.tv_safety);
            titleText = itemView.findViewById(R.id.tv_title);
            usedText = itemView.findViewById(R.id.tv_used);
            goodsNumText = itemView.findViewById(R.id.tv_goods_num);
        }
    }
}
