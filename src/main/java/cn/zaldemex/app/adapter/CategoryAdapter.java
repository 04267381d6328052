/*
 * Lists skin-care categories by name and lets an ItemDragCallback reorder them by swapping rows.
 * setData copies the given list, so moves change only this adapter's copy, which getData returns
 * in its current order. A tap passes the bound category and its current adapter position to the
 * optional listener.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.SkinCategoryBean;
import cn.zaldemex.p.view.drag.ItemDragCallback;

/**
 * 我的护肤方案分类：点一行把分类和位置交给监听者；编辑时可拖动排序。
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> implements ItemDragCallback.ItemMoveListener {
    private List<SkinCategoryBean.ResultBean> data = new ArrayList<>();
    private OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(SkinCategoryBean.ResultBean category, int position);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<SkinCategoryBean.ResultBean> list) {
        // Null becomes an empty list; neither path redraws.
        data = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void setItems(List<SkinCategoryBean.ResultBean> list) {
        setData(list);
    }

    public List<SkinCategoryBean.ResultBean> getData() {
        return data;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries and reports a move, so the view animates without rebinding; moving
        // 0 to 1 turns [A, B, C] into [B, A, C].
        Collections.swap(data, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_name, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SkinCategoryBean.ResultBean bean = data.get(position);
        holder.nameText.setText(bean.getCategoryName());
        // The selection mark is hidden on every row here.
        holder.selectView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, so it reflects any drag moves made since
                // binding.
                listener.onCategoryClick(bean, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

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
