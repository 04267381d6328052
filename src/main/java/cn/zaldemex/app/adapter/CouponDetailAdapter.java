/*
 * Shows coupon history rows in one of two modes chosen by setUsedRecord. Acquisition records show
 * source, title, acquisition time and a plus amount; used records show title, use time and a minus
 * amount. The mode is read during bind, so after changing it the caller must rebind the rows
 * already on screen for them to switch.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.CouponBean;

/**
 * 优惠券明细：获取记录显示来源和获取时间，使用记录显示使用时间
 */
public class CouponDetailAdapter extends BaseRecyclerAdapter<CouponBean.CouponListBean> {

    /**
     * False by default, which selects acquisition mode.
     */
    private boolean usedRecord;

    public void setUsedRecord(boolean usedRecord) {
        this.usedRecord = usedRecord;
    }

    @Override
    protected BaseViewHolder<CouponBean.CouponListBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_detail, parent, false));
    }

    class Holder extends BaseItemHolder<CouponBean.CouponListBean> {
        private final TextView tvTitle;
        private final TextView tvTime;
        private final TextView tvPrice;

        Holder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTime = view.findViewById(R.id.tv_time);
            tvPrice = view.findViewById(R.id.tv_price);
        }

        @Override
        public void bindItem(CouponBean.CouponListBean data, int position) {
            // In acquisition mode, source "S" and title "T" give "S · T"; in used mode only "T"
            // shows.
            tvTitle.setText(usedRecord ? data.getTitle() : data.getSource() + " · " + data.getTitle());
            // Used records read getExchangeTime and acquisition records read getTime, so each mode
            // takes its timestamp from a different field.
            tvTime.setText(usedRecord ? "使用时间：" + data.getExchangeTime() : "获取时间：" + data.getTime());
            // A price of 5 renders as "+5元" for acquisitions and "-5元" for used records.
            tvPrice.setText((usedRecord ? "-" : "+") + data.getPrice() + "元");
        }
    }
}
