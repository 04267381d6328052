/*
 * Lists effect comparison rows between two products. Each row shows an effect title in the middle
 * and the values of the first and second compared goods on the left and right. A tap on the title
 * is passed to the parent ByRecyclerView's item-child click listener with the row position, so the
 * host decides what opens. setData stores the rows and then refreshes the whole list.
 */
package cn.zaldemex.p.adapter.compare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;
import me.jingbin.library.ByRecyclerView;

/**
 * 对比详情“成分”页的功效对比：每个功效一行，左右两款产品的值；点“成分”看起作用的成分
 */
public class CompositionAdapter extends BaseRecyclerAdapter<EntityProductCompareDetailBean.ResultBean.EffectCompareBean> {

    private final Context context;

    public CompositionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setData(List<EntityProductCompareDetailBean.ResultBean.EffectCompareBean> list) {
        super.setData(list);
        // Notifies after storing, so the rows on screen match the new list even when it is longer
        // or shorter.
        notifyDataSetChanged();
    }

    private static String value(List<EntityProductCompareDetailBean.ResultBean.EffectCompareBean.CompareGoodsItemBean> items, int index) {
        // Returns "-" for a null list, an index past the end, a null item or a null value. For
        // example, a list with one item gives that item's value for index 0 and "-" for index 1.
        return items != null && items.size() > index && items.get(index) != null && items.get(index).getVal() != null ? items.get(index).getVal() : "-";
    }

    @Override
    protected BaseViewHolder<EntityProductCompareDetailBean.ResultBean.EffectCompareBean> onCreateHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compare_effect, parent, false);
        return new BaseViewHolder<EntityProductCompareDetailBean.ResultBean.EffectCompareBean>(view) {
            final TextView leftText = view.findViewById(R.id.tv_left_value);
            final TextView titleText = view.findViewById(R.id.tv_effect_title);
            final TextView rightText = view.findViewById(R.id.tv_right_value);

            @Override
            public void bindItem(EntityProductCompareDetailBean.ResultBean.EffectCompareBean item, final int position) {
                titleText.setText(item.getTitle());
                // The tap is forwarded only when the parent is a ByRecyclerView with a listener
                // set; in any other parent it does nothing. The position is the one captured at
                // this bind.
                titleText.setOnClickListener(v -> {
                    if (parent instanceof ByRecyclerView && ((ByRecyclerView) parent).getOnItemChildClickListener() != null) {
                        ((ByRecyclerView) parent).getOnItemChildClickListener().onItemChildClick(v, position);
                    }
                });
                // Index 0 fills the left column and index 1 the right one; any further items in
                // the list are not shown.
                leftText.setText(value(item.getCompareGoodsItem(), 0));
                rightText.setText(value(item.getCompareGoodsItem(), 1));
            }
        };
    }
}
