/*
 * Holds the category names added through addAll and shows each one in an item_category_name row
 * with its select icon hidden.
 */
package cn.zaldemex.p.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.SkinGoodsBean;

/**
 * 妆品管理：本机保存的子分类名称列表。
 */
public class SubcategoryAdapter extends RecyclerView.Adapter<SubcategoryAdapter.Holder> {
    /**
     * The adapter owns this list; addAll only appends, so two calls show both batches.
     */
    private final List<SkinGoodsBean.ResultBean.SubCategoryBean> data = new ArrayList<>();

    /**
     * A null list is ignored, and this method does not notify the adapter, so the caller must
     * notify it before new rows appear.
     */
    public void addAll(List<SkinGoodsBean.ResultBean.SubCategoryBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_name, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.nameText.setText(data.get(position).getCategoryName());
        // The select view is hidden on every bind, so this list never shows a selection.
        holder.selectView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up tv_name and iv_select once per row, so binding does not search the views again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView nameText;
        View selectView;

        Holder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            selectView = itemView.findViewById(R.id.iv_select);
        }
    }
}
