/*
 * Backs a grid of chosen products followed by one trailing "add" cell, all kept in the inherited
 * data list. Each Holder binds according to the item kind. The add cell sends taps to onClick. A
 * product cell shows its title and image plus a delete icon that calls removeGoods. removeGoods
 * drops the item, puts an add cell back at the end if none is there, rebinds every row, and then
 * fires onGoodsChanged so the host can update its own state. The listener is optional, and each
 * callback is skipped when it is null.
 */
package cn.zaldemex.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.app.utils.ImageLoader;

/**
 * 肤质测试“在用产品”一题：已选的产品格子（可删除）和末尾的添加格子
 */
public class GoodsCompareAdapter extends BaseRecyclerAdapter<ComparisonGoodsBean> {

    /**
     * Optional host callback, shared by every holder; null means taps on the add cell and
     * deletions are not reported.
     */
    private OnGoodsActionListener onGoodsActionListener;

    public void setOnGoodsActionListener(OnGoodsActionListener onGoodsActionListener) {
        this.onGoodsActionListener = onGoodsActionListener;
    }

    @Override
    protected BaseViewHolder<ComparisonGoodsBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_compare, parent, false);
        return new Holder(view);
    }

    /**
     * 删除一个产品；列表末尾没有添加格子时补回一个
     */
    private void removeGoods(int position) {
        // Positions outside the list are ignored, so a tap bound to a position that no longer
        // exists does nothing instead of throwing.
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        // Keeps the add cell last. Removing A from [A, add] leaves [add] with nothing appended.
        // Removing index 1 from [A, B] gives [A], which gets an add cell to become [A, add]. A
        // list emptied by the removal also gets one.
        if (data.isEmpty() || !data.get(data.size() - 1).isAddLayout()) {
            ComparisonGoodsBean add = new ComparisonGoodsBean();
            add.setAddLayout(true);
            data.add(add);
        }
        // A full rebind refreshes the position that each delete listener captured at bind time,
        // because every item after the removed one moves down by one.
        notifyDataSetChanged();
        if (onGoodsActionListener != null) {
            onGoodsActionListener.onGoodsChanged();
        }
    }

    class Holder extends BaseItemHolder<ComparisonGoodsBean> {
        private final ImageView ivGoods;
        private final TextView tvTitle;
        private final ImageView ivDelete;

        Holder(View view) {
            super(view);
            ivGoods = view.findViewById(R.id.iv_goods);
            tvTitle = view.findViewById(R.id.tv_goods_title);
            ivDelete = view.findViewById(R.id.iv_goods_delete);
        }

        @Override
        public void bindItem(ComparisonGoodsBean data, final int position) {
            // Holders are recycled between the two kinds, so each branch sets the title, the
            // delete icon and the click handling again.
            if (data.isAddLayout()) {
                tvTitle.setText("添加产品");
                // The add cell itself cannot be removed, so its delete icon is hidden.
                ivDelete.setVisibility(View.GONE);
                ImageLoader.loadResource(ivGoods, R.drawable.edit_add_photo);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onGoodsActionListener != null) {
                            onGoodsActionListener.onClick();
                        }
                    }
                });
            } else {
                tvTitle.setText(data.getTitle());
                ivDelete.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getImageSrc())) {
                    ImageLoader.displayImage(ivGoods, data.getImageSrc());
                } else {
                    // An empty image source is passed on as null rather than as an empty string.
                    ImageLoader.displayImage(ivGoods, null);
                }
                // Removes the add-cell click handler this holder may still carry from an earlier
                // bind as the add cell.
                itemView.setOnClickListener(null);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeGoods(position);
                    }
                });
            }
        }
    }

    /**
     * Host-side contract; both methods run on the main thread from view click handlers.
     */
    public interface OnGoodsActionListener {
        /**
         * 点了添加格子
         */
        void onClick();

        /**
         * 产品被删除
         */
        void onGoodsChanged();
    }
}
