/*
 * Holds the SkinPlanFourBean tab list and treats each bean's select flag as the only record of
 * selection. Bind copies the flag to the item and both labels. A tap rewrites every flag so that
 * only the tapped index is selected, notifies, and then reports the index. Tab labels come from
 * the fixed NAMES array by position, while the counts come from the beans. clear, addAll and
 * setExprieGoods don't notify, so callers refresh after them.
 */
package cn.zaldemex.app.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.SkinPlanFourBean;

/**
 * 护肤方案详情顶部的四个使用时段格子（全部、日用、夜用、过期）。点一个格子只选中它，并把它的
 * 下标交给监听者；有过期产品时“过期”格的数字显示为红色。
 */
public class SkinPlanFourAdapter extends RecyclerView.Adapter<SkinPlanFourAdapter.Holder> {
    /**
     * Matched to beans by position; positions past the fourth get an empty label.
     */
    private static final String[] NAMES = {"全部", "日用", "夜用", "过期"};
    private final List<SkinPlanFourBean> data = new ArrayList<>();
    private OnTabSelectListener listener;
    private boolean expireGoods;

    public interface OnTabSelectListener {
        void onTabSelected(int usedType);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setExprieGoods(boolean expireGoods) {
        this.expireGoods = expireGoods;
    }

    public void clear() {
        data.clear();
    }

    public void addAll(List<SkinPlanFourBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_plan_four, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SkinPlanFourBean bean = data.get(position);
        holder.totalText.setText(bean.getTotal());
        holder.nameText.setText(position < NAMES.length ? NAMES[position] : "");
        holder.itemView.setSelected(bean.isSelect());
        holder.totalText.setSelected(bean.isSelect());
        holder.nameText.setSelected(bean.isSelect());
        // Only the fourth tab (index 3) turns red, and only while expireGoods is set. Every other
        // bind restores the colors captured from the layout, so recycled views never keep the red.
        if (position == 3 && expireGoods) {
            holder.totalText.setTextColor(Color.RED);
        } else {
            holder.totalText.setTextColor(holder.defaultTotalColors);
        }
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time, and this one index drives both the selection loop and the
            // callback. For example, tapping index 2 leaves only bean 2 selected and reports 2.
            int index = holder.getAdapterPosition();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelect(i == index);
            }
            notifyDataSetChanged();
            if (listener != null) {
                listener.onTabSelected(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView totalText;
        TextView nameText;
        final ColorStateList defaultTotalColors;

        Holder(View itemView) {
            super(itemView);
            totalText = itemView.findViewById(R.id.tv_total);
            nameText = itemView.findViewById(R.id.tv_name);
            // Captured in the constructor, before any bind can apply red, so it holds the layout's
            // own colors.
            defaultTotalColors = totalText.getTextColors();
        }
    }
}
