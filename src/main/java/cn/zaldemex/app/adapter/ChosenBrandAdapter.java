/*
 * Lists the brands already chosen, each shown as its display name followed by a cross mark, and
 * reports a tapped brand to the remove listener. The adapter removes nothing itself. Callers edit
 * the list returned by getData, or call clear, then notify the adapter, and the listener decides
 * what a tap on a brand does.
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
import cn.zaldemex.p.bean.ProductBandNameBean;

/**
 * 已选品牌（最多 5 个）。点一个交给 listener 取消选择。
 */
public class ChosenBrandAdapter extends RecyclerView.Adapter<ChosenBrandAdapter.Holder> {

    public interface OnChosenBrandRemoveListener {
        void onChosenBrandRemove(ProductBandNameBean chosenBrand);
    }

    private final List<ProductBandNameBean> data = new ArrayList<>();
    private OnChosenBrandRemoveListener listener;

    /** The live list: callers add and remove brands on it directly. */
    public List<ProductBandNameBean> getData() {
        return data;
    }

    /**
     * Empties the list in place. The view changes only after the caller notifies the adapter.
     */
    public void clear() {
        data.clear();
    }

    public void setOnChosenBrandRemoveListener(OnChosenBrandRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chosen_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ProductBandNameBean bean = data.get(position);
        // Appends a space and a cross to the name, e.g. a display name "A" is shown as "A ×".
        holder.nameText.setText(bean.getDisplay_name() + " ×");
        // The bean is captured at bind time, so the listener gets the brand this holder last
        // showed, even if the list has since been edited.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChosenBrandRemove(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView nameText;

        Holder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_chosen_brand);
        }
    }
}
