/*
 * Flattens one skin-care category into a single list in which each item is a subcategory title, a
 * product or a trailing "add more" row, decided per item from isTitleRow and isGoonAdd. Product
 * rows use their own layout and open GoodsManageActivity with the tapped bean. Title and add rows
 * share the title layout and have their click listeners cleared. Data is replaced by calling clear
 * and then setItems, and the caller must notify the RecyclerView itself.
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
import cn.zaldemex.p.activity.mine.GoodsManageActivity;
import cn.zaldemex.p.bean.newbean.SkinGoodsBean;

/**
 * 护肤方案分类下的产品，按子分类分组：类型 0 为子分类标题行，1 为产品行（点击进入妆品管理），
 * 2 为每组末尾的“继续添加”行。
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.Holder> {
    private final List<SkinGoodsBean.ResultBean.ListBean> data = new ArrayList<>();

    public void clear() {
        data.clear();
    }

    /**
     * Appends without clearing, so clear must come first to replace the data; a null list is
     * ignored.
     */
    public void setItems(List<SkinGoodsBean.ResultBean.ListBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position out of range gives -1, which onCreateViewHolder turns into the title layout.
        if (position < 0 || position >= data.size()) {
            return -1;
        }
        SkinGoodsBean.ResultBean.ListBean bean = data.get(position);
        // isTitleRow is checked first, so an item flagged as both title and add-more counts as a
        // title (0).
        return bean.isTitleRow() ? 0 : bean.isGoonAdd() ? 2 : 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 gets the product layout; types 0, 2 and -1 all use the title layout, which
        // must contain tv_title.
        int layout = viewType == 1 ? R.layout.item_skin_category_goods : R.layout.item_skin_category_title;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SkinGoodsBean.ResultBean.ListBean bean = data.get(position);
        int type = getItemViewType(position);
        if (type == 0) {
            holder.titleText.setText(bean.getTitle());
            // Title and add rows are not tappable.
            holder.itemView.setOnClickListener(null);
        } else if (type == 2) {
            holder.titleText.setText("+ 继续添加");
            holder.itemView.setOnClickListener(null);
        } else {
            SkinGoodsBean.ResultBean.ListBean.EntityInfo entity = bean.getEntityInfo();
            // Prefers the nested entity's title and image, and falls back to the item's own title
            // and image when entityInfo is null.
            holder.titleText.setText(entity == null ? bean.getTitle() : entity.getTitle());
            // A null open time leaves the text empty; otherwise the date follows the "opened on"
            // label.
            holder.openTimeText.setText(bean.getOpenTime() == null ? "" : "开封日期 " + bean.getOpenTime());
            ImageLoader.displayImage(holder.imageView, entity == null ? bean.getImage() : entity.getImgSrc());
            holder.itemView.setOnClickListener(v -> GoodsManageActivity.start(v.getContext(), bean));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView openTimeText;
        ImageView imageView;

        Holder(View itemView) {
            super(itemView);
            // openTimeText and imageView are read only for product rows in onBindViewHolder, so
            // title-layout holders never touch them.
            titleText = itemView.findViewById(R.id.tv_title);
            openTimeText = itemView.findViewById(R.id.tv_open_time);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }
}
