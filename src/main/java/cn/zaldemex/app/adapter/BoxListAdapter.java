/*
 * Binds box rows with an image, main title, subtitle, price and tip, and reports taps to two
 * optional listeners. setList hands the rows to the base adapter's setData. A tap calls the click
 * listener first, then the choose listener, each with the bound item and its position; either may
 * be unset.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.BoxListBean;

/**
 * 盒子列表：图、标题、副标题、价格和适用肤质，点击选中一个盒子
 */
public class BoxListAdapter extends BaseRecyclerAdapter<BoxListBean> {

    /**
     * Told of every tap, before the choose listener.
     */
    public interface OnItemClickListener {
        void onItemClick(BoxListBean item, int position);
    }

    /**
     * Told of the same tap, after the click listener.
     */
    public interface OnItemChooseListener {
        void onItemChoose(BoxListBean item, int position);
    }

    private OnItemClickListener clickListener;
    private OnItemChooseListener chooseListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemChooseListener(OnItemChooseListener listener) {
        this.chooseListener = listener;
    }

    /**
     * Only delegates; whether the rows are replaced and redrawn is up to the base adapter.
     */
    public void setList(List<BoxListBean> list) {
        setData(list);
    }

    @Override
    protected BaseViewHolder<BoxListBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_box_list, parent, false));
    }

    class Holder extends BaseItemHolder<BoxListBean> {
        final View image;
        final TextView title;
        final TextView subTitle;
        final TextView price;
        final TextView tip;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_box_img);
            title = itemView.findViewById(R.id.tv_box_title);
            subTitle = itemView.findViewById(R.id.tv_box_subtitle);
            price = itemView.findViewById(R.id.tv_box_price);
            tip = itemView.findViewById(R.id.tv_box_tip);
        }

        @Override
        public void bindItem(final BoxListBean item, final int position) {
            ImageLoader.displayImage(image, item.getImg());
            title.setText(item.getMainTitle());
            subTitle.setText(item.getSubTitle());
            price.setText(item.getPrice());
            tip.setText(item.getTip());
            // item and position are fixed at bind time, so both listeners get the row as it was
            // last bound.
            itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(item, position);
                }
                if (chooseListener != null) {
                    chooseListener.onItemChoose(item, position);
                }
            });
        }
    }
}
