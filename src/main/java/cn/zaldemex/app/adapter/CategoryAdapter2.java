/*
 * Shows category beans as rows and hands the tapped bean to the registered listener. Each row's
 * name text and selection marker both follow the bean's isSelect flag, so the selection state
 * comes from the beans, not from this adapter. addAll only appends and never calls a notify
 * method, so the caller must refresh the view after adding.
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
import cn.zaldemex.p.bean.newbean.CustomGoodsCategoryBean;

/**
 * 选择妆品分类：已选中的分类高亮，点击一行把该分类交给监听者。
 */
public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.Holder> {
    private final List<CustomGoodsCategoryBean> data = new ArrayList<>();
    private OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(CustomGoodsCategoryBean item);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends without clearing first, so adding the same page twice shows each category twice. A
     * null list is ignored.
     */
    public void addAll(List<CustomGoodsCategoryBean> list) {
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
        // The bean is captured by the click lambda at bind time, so a recycled holder reports the
        // bean from its latest bind.
        final CustomGoodsCategoryBean bean = data.get(position);
        holder.nameText.setText(bean.getName());
        holder.nameText.setSelected(bean.isSelect());
        // INVISIBLE rather than GONE keeps the marker's space, so names stay aligned whether a row
        // is selected or not.
        holder.selectView.setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
        holder.selectView.setSelected(bean.isSelect());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCategoryClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the two views once per holder, so binding only sets text and state.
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
