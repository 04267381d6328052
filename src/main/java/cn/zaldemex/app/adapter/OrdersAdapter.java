/*
 * Lists the user's orders with image, title, tags and status, plus a logistics link and a
 * conditional review button. Each row wraps an OrderDetailBean whose inner order carries the
 * displayed fields. Tapping the order body sends it to the listener's box or goods callback, the
 * logistics text opens order detail with the constructor's log bean, and the review button calls
 * onOrderClick. setItems appends and clear empties, and neither notifies the RecyclerView.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.mine.OrderDetailActivity;
import cn.zaldemex.p.bean.OrderBean;
import cn.zaldemex.p.bean.OrderDetailBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 我的订单：订单图、标题、标签与状态。点订单打开对应的盒子或积分商品，“查看物流”打开订单详情，
 * 含产品的订单可“写点评”。
 */
public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.Holder> {
    private final Context context;
    private final AliyunLogBean logBean;
    private final List<OrderDetailBean> data = new ArrayList<>();
    private OnOrderClickListener listener;

    /**
     * Implemented by the host: onOrderClick for reviewing, onBoxClick with the project id, and
     * onGoodsClick with the integral goods number.
     */
    public interface OnOrderClickListener {
        void onOrderClick(OrderBean order);

        void onBoxClick(long boxId);

        void onGoodsClick(String id);
    }

    public OrdersAdapter(Context context, AliyunLogBean logBean) {
        this.context = context;
        this.logBean = logBean;
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        data.clear();
    }

    /**
     * Appends to what is already held; call clear first to replace the list.
     */
    public void setItems(List<OrderDetailBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final OrderBean order = data.get(position).getOrderDetail();
        // An entry without an inner order still takes a row, so all text, the image, every
        // listener and the review button are reset; otherwise a recycled row would keep another
        // order's content and taps.
        if (order == null) {
            holder.titleText.setText(null);
            holder.tagsText.setText(null);
            holder.statusText.setText(null);
            ImageLoader.displayImage(holder.imageView, null);
            holder.orderLayout.setOnClickListener(null);
            holder.logisticsText.setOnClickListener(null);
            holder.commentText.setOnClickListener(null);
            holder.commentText.setVisibility(View.GONE);
            return;
        }
        holder.titleText.setText(order.getOrderTitle());
        holder.tagsText.setText(order.getOrderTags());
        holder.statusText.setText(order.getOrderStatus());
        ImageLoader.displayImage(holder.imageView, order.getOrderImg());
        holder.orderLayout.setOnClickListener(v -> {
            // With no listener set, taps on the order body are ignored.
            if (listener == null) {
                return;
            }
            // An order with a non-empty integral goods number goes to onGoodsClick; a null or
            // empty number sends the project id to onBoxClick.
            if (TextUtils.isEmpty(order.getIntegralGoodsNo())) {
                listener.onBoxClick(order.getProjectId());
            } else {
                listener.onGoodsClick(order.getIntegralGoodsNo());
            }
        });
        // Opens detail directly rather than through the listener, passing the whole order and the
        // constructor's log bean.
        holder.logisticsText.setOnClickListener(v -> OrderDetailActivity.start(context, order, logBean));
        // Review is offered only when the order has goods detail and a non-zero integral id.
        // Example: goods detail present but an id of 0 hides the button.
        boolean canComment = order.getGoodsDetail() != null && order.getIntegralZaldemexId() != 0;
        holder.commentText.setVisibility(canComment ? View.VISIBLE : View.GONE);
        // Status 1 labels the button as updating an existing review, and any other value asks for
        // a new one; the label is set even when the button is hidden.
        holder.commentText.setText(order.getIntegralZaldemexCommentStatus() == 1 ? "更新点评" : "写点评");
        holder.commentText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOrderClick(order);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        View orderLayout;
        ImageView imageView;
        TextView titleText;
        TextView tagsText;
        TextView statusText;
        TextView logisticsText;
        TextView commentText;

        Holder(View itemView) {
            super(itemView);
            orderLayout = itemView.findViewById(R.id.ll_order);
            imageView = itemView.findViewById(R.id.iv_image);
            titleText = itemView.findViewById(R.id.tv_title);
            tagsText = itemView.findViewById(R.id.tv_tags);
            statusText = itemView.findViewById(R.id.tv_status);
            logisticsText = itemView.findViewById(R.id.tv_logistics);
            commentText = itemView.findViewById(R.id.tv_comment);
        }
    }
}
