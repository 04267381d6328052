/*
 * Shows a brand list split by letter headers: a bean with a non-empty capital is drawn as a
 * header, and any other bean as a selectable brand row. Selection lives in each bean's choose
 * flag. Tapping a chosen brand clears the flag and reports onBrandRemove; tapping an unchosen
 * brand asks onBrandSelect and sets the flag only when that returns true, which lets the caller
 * cap how many brands are picked. After any tap the whole list is redrawn.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.ProductBandNameBean;

/**
 * 按首字母分组的品牌表。点一个品牌：已选的取消（onBrandRemove），未选的问 listener 能否再选
 * （onBrandSelect 返回 true 才标为已选）。带 capital 的行是分组标题。
 */
public class ProductBandAdapter extends RecyclerView.Adapter<ProductBandAdapter.Holder> {

    public interface OnBrandSelectListener {
        boolean onBrandSelect(ProductBandNameBean brand);

        void onBrandRemove(ProductBandNameBean brand);
    }

    private final List<ProductBandNameBean> data = new ArrayList<>();
    private OnBrandSelectListener listener;

    /**
     * Replaces the contents, and a null list leaves the adapter empty; neither this nor clear
     * refreshes the view.
     */
    public void setData(List<ProductBandNameBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    public List<ProductBandNameBean> getData() {
        return data;
    }

    public void clear() {
        data.clear();
    }

    public void setOnBrandSelectListener(OnBrandSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ProductBandNameBean bean = data.get(position);
        // Header rows hide the brand part and drop any click listener left over from a recycled
        // brand row, so tapping a header does nothing.
        if (!TextUtils.isEmpty(bean.getCapital())) {
            holder.letterText.setVisibility(View.VISIBLE);
            holder.letterText.setText(bean.getCapital());
            holder.brandLayout.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.letterText.setVisibility(View.GONE);
        holder.brandLayout.setVisibility(View.VISIBLE);
        holder.nameText.setText(bean.getDisplay_name());
        holder.nameText.setSelected(bean.isChoose());
        // INVISIBLE keeps the check mark's space in the layout, so the row does not change width
        // when the mark is hidden.
        holder.checkImage.setVisibility(bean.isChoose() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // With no listener, a tap changes nothing, not even deselection.
            if (listener == null) {
                return;
            }
            if (bean.isChoose()) {
                // The flag is cleared before onBrandRemove runs, so the listener already sees the
                // brand as unchosen.
                bean.setChoose(false);
                listener.onBrandRemove(bean);
            } else if (listener.onBrandSelect(bean)) {
                bean.setChoose(true);
            }
            // Redraws every row, including when onBrandSelect refused and nothing changed.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView letterText;
        View brandLayout;
        TextView nameText;
        ImageView checkImage;

        Holder(View view) {
            super(view);
            letterText = (TextView) view.findViewById(R.id.tv_letter);
            brandLayout = view.findViewById(R.id.ll_brand);
            nameText = (TextView) view.findViewById(R.id.tv_brand_name);
            checkImage = (ImageView) view.findViewById(R.id.iv_brand_check);
        }
    }
}
