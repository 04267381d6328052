/*
 * Binds the user's coupons into rows that show face value, name and expiry, and routes a tap on
 * the use button through the hosting list's child-click listener, because the adapter has no
 * callback of its own. The adapter keeps the RecyclerView it is attached to, and each row's click
 * handler reads that reference when tapped. Forwarding therefore works only after attachment, and
 * only when the host is a ByRecyclerView that has a child-click listener set.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.CouponBean;
import me.jingbin.library.ByRecyclerView;

/**
 * 我的优惠券：面额、名称、有效期，“去使用”交给列表的子项点击回调
 */
public class CouponAdapter extends BaseRecyclerAdapter<CouponBean.CouponListBean> {

    private final Context context;
    /**
     * Set in onAttachedToRecyclerView and null before that, so a tap on the use button before
     * attachment does nothing.
     */
    private RecyclerView recyclerView;

    public CouponAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    protected BaseViewHolder<CouponBean.CouponListBean> onCreateHolder(ViewGroup parent, int viewType) {
        // Inflates item_coupon with the constructor's context; attachToRoot is false because
        // RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false));
    }

    class Holder extends BaseItemHolder<CouponBean.CouponListBean> {
        private final TextView tvPrice;
        private final TextView tvTitle;
        private final TextView tvEndTime;
        private final TextView tvUse;

        Holder(View view) {
            super(view);
            tvPrice = view.findViewById(R.id.tv_price);
            tvTitle = view.findViewById(R.id.tv_title);
            tvEndTime = view.findViewById(R.id.tv_end_time);
            tvUse = view.findViewById(R.id.tv_use);
        }

        @Override
        public void bindItem(CouponBean.CouponListBean data, final int position) {
            // A price of 10 shows as ¥10, and the end time is shown after the "valid until" label.
            tvPrice.setText("¥" + data.getPrice());
            tvTitle.setText(data.getTitle());
            tvEndTime.setText("有效期至 " + data.getEndTime());
            // The listener is replaced on every bind, so a recycled row reports the position it
            // was last bound to.
            tvUse.setOnClickListener(v -> {
                // Both checks run on every tap: a host that is not a ByRecyclerView, or one with
                // no child-click listener, swallows the tap.
                if (recyclerView instanceof ByRecyclerView && ((ByRecyclerView) recyclerView).getOnItemChildClickListener() != null) {
                    ((ByRecyclerView) recyclerView).getOnItemChildClickListener().onItemChildClick(v, position);
                }
            });
        }
    }
}
