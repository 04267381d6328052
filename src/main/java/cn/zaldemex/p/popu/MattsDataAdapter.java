/*
 * Adapter for grid cells, where each row's root LinearLayout is rebuilt on every bind with plain
 * TextViews. The oneModule modules come first (isTop true), then the twoModule modules (isTop
 * false). Each module gets a title view followed by one view per product. A click on either kind
 * first stores the row's adapter position in selectedPosition, then calls the matching listener.
 * setNewData swaps the list and notifies; clear empties it without notifying. selectedPosition is
 * only stored and read back here; binding ignores it.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.MattsDataItemBean;
import cn.zaldemex.p.bean.newbean.MattsDataTempItemBean;

/**
 * 首页四宫格：每格上方为 oneModule（isTop=true），下方为 twoModule（isTop=false）；
 * 点击模块标题回调 OnModuleClickListener，点击商品回调 OnGoodsClickListener，并记下所点的格子
 */
public class MattsDataAdapter extends RecyclerView.Adapter<MattsDataAdapter.Holder> {

    private Context context;
    /**
     * setNewData replaces this reference, so a list obtained earlier from getData stops tracking
     * the adapter.
     */
    private List<MattsDataTempItemBean> list = new ArrayList<>();
    /**
     * -1 until the first click, or until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private OnGoodsClickListener onGoodsClickListener;
    private OnModuleClickListener onModuleClickListener;

    public interface OnGoodsClickListener {
        void onGoodsClick(View view, boolean isTop, int pos, MattsDataItemBean.InDatasBean bean);
    }

    public interface OnModuleClickListener {
        void onModuleClick(View view, boolean isTop, int pos, MattsDataItemBean bean);
    }

    public MattsDataAdapter(Context context, List<MattsDataTempItemBean> datas) {
        this.context = context;
        setNewData(datas);
    }

    public void setOnGoodsClickListener(OnGoodsClickListener onGoodsClickListener) {
        this.onGoodsClickListener = onGoodsClickListener;
    }

    public void setOnModuleClickListener(OnModuleClickListener onModuleClickListener) {
        this.onModuleClickListener = onModuleClickListener;
    }

    public void setNewData(List<MattsDataTempItemBean> datas) {
        // A fresh list is built instead of clearing the old one, so the caller's list is never
        // aliased. A null list leaves the adapter empty.
        list = new ArrayList<>();
        if (datas != null) {
            list.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list: changing it alters what the adapter shows, but without any notify
     * call.
     */
    public List<MattsDataTempItemBean> getData() {
        return list;
    }

    public MattsDataTempItemBean getItemData(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Rebinds one row, which rebuilds all of its module and product views.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void clear() {
        list.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_matts, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MattsDataTempItemBean item = list.get(position);
        // The holder may be recycled from another row, so the old child views are removed before
        // new ones are added.
        holder.modules.removeAllViews();
        addModules(holder, item.getOneModule(), true);
        addModules(holder, item.getTwoModule(), false);
    }

    /**
     * Handles missing data quietly: a null list adds nothing, a null module is skipped, and a
     * module without products gets only its title.
     */
    private void addModules(Holder holder, List<MattsDataItemBean> modules, boolean isTop) {
        if (modules == null) {
            return;
        }
        for (MattsDataItemBean module : modules) {
            if (module == null) {
                continue;
            }
            TextView title = text(module.getModuleTitle(), 14, 0xFF333333);
            title.setOnClickListener(v -> {
                // The position is read at click time. It can be -1 (RecyclerView.NO_POSITION) if
                // the row is being removed.
                selectedPosition = holder.getAdapterPosition();
                if (onModuleClickListener != null) {
                    // For module clicks, pos is the row's position in the adapter.
                    onModuleClickListener.onModuleClick(v, isTop, holder.getAdapterPosition(), module);
                }
            });
            holder.modules.addView(title);
            if (module.getInDatas() == null) {
                continue;
            }
            for (int i = 0; i < module.getInDatas().size(); i++) {
                MattsDataItemBean.InDatasBean goods = module.getInDatas().get(i);
                // For product clicks, pos is the product's index within its module, not the row.
                // For example, the third product of any module reports 2.
                final int goodsPos = i;
                TextView goodsView = text(goods.getProductName(), 12, 0xFF666666);
                goodsView.setOnClickListener(v -> {
                    selectedPosition = holder.getAdapterPosition();
                    if (onGoodsClickListener != null) {
                        onGoodsClickListener.onGoodsClick(v, isTop, goodsPos, goods);
                    }
                });
                holder.modules.addView(goodsView);
            }
        }
    }

    /**
     * setTextSize(int) treats the size as sp, while the 4 padding is in raw pixels, so the spacing
     * shrinks visually on denser screens.
     */
    private TextView text(String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setPadding(0, 4, 0, 4);
        return view;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        LinearLayout modules;

        Holder(View itemView) {
            super(itemView);
            // The row layout's root has to be a LinearLayout, or this cast throws.
            modules = (LinearLayout) itemView;
        }
    }
}
