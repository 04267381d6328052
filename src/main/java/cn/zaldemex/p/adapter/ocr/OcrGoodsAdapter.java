/*
 * Keeps its own list of recognised goods and binds each one to a title, an alias and an image.
 * setNewData replaces the list and addData appends a page, and both refresh the whole list.
 * getItemData returns null for a position out of range, so callers can look up a tapped row
 * without checking bounds.
 */
package cn.zaldemex.p.adapter.ocr;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.OCRGoodsBean;
import cn.zaldemex.app.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照识字结果的商品列表
 */
public class OcrGoodsAdapter extends RecyclerView.Adapter<OcrGoodsAdapter.Holder> {

    private final List<OCRGoodsBean.OCRGoodsItemBean> data = new ArrayList<>();

    public void setNewData(List<OCRGoodsBean.OCRGoodsItemBean> list) {
        // Clears before copying, so passing null empties the list and refreshes the view.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<OCRGoodsBean.OCRGoodsItemBean> list) {
        // A null page is ignored and no refresh happens.
        if (list != null) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    public OCRGoodsBean.OCRGoodsItemBean getItemData(int position) {
        // For example, with 3 items, position 3 or -1 gives null.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ocr_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Unlike getItemData, this reads without a range check; RecyclerView binds only positions
        // below getItemCount.
        OCRGoodsBean.OCRGoodsItemBean item = data.get(position);
        holder.title.setText(item.getTitle());
        holder.alias.setText(item.getAlias());
        ImageLoader.displayImage(holder.image, item.getImageSrc());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final View image;
        final TextView title;
        final TextView alias;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_ocr_goods);
            title = itemView.findViewById(R.id.tv_ocr_goods_title);
            alias = itemView.findViewById(R.id.tv_ocr_goods_alias);
        }
    }
}
