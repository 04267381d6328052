/*
 * Shows brand rows and letter group headers and tracks which brands are picked. The selection
 * lives in hashMap, keyed by brand id; a tap on a brand row toggles its key, redraws every row and
 * then tells the optional listener. Callers can read or replace the map through getHashMap and
 * setHashMap, and getData returns the live list the rows are drawn from.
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
import java.util.HashMap;
import java.util.List;

import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.ProductBrandTypeBean;

/**
 * 品牌筛选列表：点一行选中或取消该品牌，已选的品牌记在 hashMap 里（brandId -> 1）。
 * 只有首字母（letter）、没有品牌 id 的行是分组标题，不能选。
 */
public class BrandListAdapter extends RecyclerView.Adapter<BrandListAdapter.Holder> {
    protected List<ProductBrandTypeBean> data = new ArrayList<>();
    /**
     * Values put here are 1; only whether a key is present is ever checked.
     */
    private HashMap<String, Integer> hashMap = new HashMap<>();
    private OnItemClickListener listener;

    public void addAll(List<ProductBrandTypeBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    /**
     * Replaces the rows; like addAll it does not redraw.
     */
    public void setData(List<ProductBrandTypeBean> list) {
        data.clear();
        addAll(list);
    }

    public void clear() {
        data.clear();
    }

    /**
     * The live list, not a copy; changes to it show on the next redraw.
     */
    public List<ProductBrandTypeBean> getData() {
        return data;
    }

    public HashMap<String, Integer> getHashMap() {
        return hashMap;
    }

    public void setHashMap(HashMap<String, Integer> hashMap) {
        // Null becomes a new empty map, so binding can read hashMap without a null check.
        this.hashMap = hashMap == null ? new HashMap<String, Integer>() : hashMap;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final ProductBrandTypeBean bean = data.get(position);
        // A row counts as a header only when it has a letter and no brand id; a row with both is
        // drawn as a brand.
        if (!TextUtils.isEmpty(bean.getLetter()) && TextUtils.isEmpty(bean.getBrandId())) {
            holder.letterText.setVisibility(View.VISIBLE);
            holder.letterText.setText(bean.getLetter());
            holder.brandLayout.setVisibility(View.GONE);
            // Removes any listener left from a brand row this view showed before recycling, so
            // headers cannot be tapped.
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.letterText.setVisibility(View.GONE);
        holder.brandLayout.setVisibility(View.VISIBLE);
        String name = bean.getBrandName();
        if (!TextUtils.isEmpty(bean.getBrandEnName())) {
            // Example: names A and B show as "A B"; with an empty English name only A shows.
            name = name + " " + bean.getBrandEnName();
        }
        holder.nameText.setText(name);
        final boolean selected = hashMap.containsKey(bean.getBrandId());
        holder.nameText.setSelected(selected);
        holder.checkImage.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hashMap.containsKey(bean.getBrandId())) {
                    hashMap.remove(bean.getBrandId());
                } else {
                    hashMap.put(bean.getBrandId(), 1);
                }
                // Full redraw so the tapped row picks up its new check state.
                notifyDataSetChanged();
                if (listener != null) {
                    // The listener runs after the map is updated, so it sees the new selection.
                    listener.onItemClick(bean, position);
                }
            }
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
