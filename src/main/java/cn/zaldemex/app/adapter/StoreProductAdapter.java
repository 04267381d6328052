/*
 * Shows points-mall products as cells with the main image, title and points cost. Data is loaded
 * with clear and addAll, and neither one notifies the RecyclerView. A tap only reports the
 * click-time adapter position and the product's goods number to the listener, and navigates
 * nowhere.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.StoreProductResultBean;

/**
 * 积分商城商品格子：图、名称、所需积分；点击交给监听者（位置、商品编号）。
 */
public class StoreProductAdapter extends RecyclerView.Adapter<StoreProductAdapter.Holder> {
    /**
     * Products in display order, changed only through clear and addAll.
     */
    private final List<StoreProductResultBean.StoreProductBean> data = new ArrayList<>();
    private OnProductClickListener listener;

    public interface OnProductClickListener {
        void onProductClick(int position, String goodsMallId);
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify, so the caller must refresh the RecyclerView afterwards.
     */
    public void clear() {
        data.clear();
    }

    /**
     * A null list is ignored; otherwise items are appended after the existing ones.
     */
    public void addAll(List<StoreProductResultBean.StoreProductBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_product, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final StoreProductResultBean.StoreProductBean bean = data.get(position);
        holder.titleText.setText(bean.getTitle());
        // The points value is joined with the suffix as it is, so 200 becomes "200积分".
        holder.integralText.setText(bean.getIntegerNum() + "积分");
        ImageLoader.displayImage(holder.imageView, bean.getMainImg());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getGoodsNo is what arrives as goodsMallId, and the position is -1 if the row was
                // removed before the tap.
                listener.onProductClick(holder.getAdapterPosition(), bean.getGoodsNo());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleText;
        TextView integralText;

        Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            titleText = itemView.findViewById(R.id.tv_title);
            integralText = itemView.findViewById(R.id.tv_integral);
        }
    }
}
