/*
 * Binds the products of a skin-care plan into rows that show an image, a title and an optional
 * line with the opening and expiry dates. Callers fill the list with clear and addAll and must
 * then notify the RecyclerView themselves, because neither method does. Each row has three click
 * targets. The manage label reports to both listeners, the delete label reports only to the
 * operate listener, and the row itself reports only to the click listener. Every position handed
 * out is read with getAdapterPosition when the click happens, not taken from the bind call.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.GoodsClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.SkinPlanGoodsBean;

/**
 * 护肤方案里的产品：图、名称、开封与过期日期，“管理”打开妆品设置，“删除”移出方案。
 */
public class SkinPlanGoodsAdapter extends RecyclerView.Adapter<SkinPlanGoodsAdapter.Holder> {
    /**
     * Rows in display order, owned by the adapter and changed only through clear and addAll.
     */
    private final List<SkinPlanGoodsBean.ResultBean> data = new ArrayList<>();
    private AliyunLogBean logBean;
    private OnGoodsOperateListener operateListener;
    private GoodsClickListener clickListener;

    /**
     * Callbacks for the two action labels: delete receives the position, the plan-product id and
     * the goods mid, while manage receives only the plan-product id as a string.
     */
    public interface OnGoodsOperateListener {
        void onDeleteGoods(int goodsPosition, int goodsId, Integer goodsMid);

        void onManageGoods(String skinPlanGoodsId);
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnGoodsOperateListener(OnGoodsOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public void setOnGoodsClickListener(GoodsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Does not notify the adapter, so the caller must call a notify method afterwards or the
     * RecyclerView keeps drawing stale rows.
     */
    public void clear() {
        data.clear();
    }

    public void addAll(List<SkinPlanGoodsBean.ResultBean> list) {
        // A null list is ignored and leaves the existing rows in place; a non-null list is
        // appended after them.
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_plan_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SkinPlanGoodsBean.ResultBean bean = data.get(position);
        holder.titleText.setText(bean.getTitle());
        StringBuilder date = new StringBuilder();
        // Dates are stored in seconds and multiplied by the long 1000L to get milliseconds, so a
        // value of 5 becomes 5000 ms; null or non-positive values leave that part out.
        if (bean.getOpenDate() != null && bean.getOpenDate() > 0) {
            date.append("开封 ").append(DateFormat.format("yyyy-MM-dd", bean.getOpenDate() * 1000L));
        }
        if (bean.getExpireDate() != null && bean.getExpireDate() > 0) {
            // The two-space separator is added only when the opening date was already written, and
            // with both dates missing the text is set empty, which clears whatever a recycled row
            // showed.
            date.append(date.length() > 0 ? "  " : "").append("过期 ").append(DateFormat.format("yyyy-MM-dd", bean.getExpireDate() * 1000L));
        }
        holder.dateText.setText(date);
        ImageLoader.displayImage(holder.imageView, bean.getImage());
        // Manage sends the plan-product id from getId with the tag "setting" to the click
        // listener, then sends the same id to the operate listener.
        holder.manageText.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onGoodsClick(String.valueOf(bean.getId()), String.valueOf(bean.getGoodsMid()), holder.getAdapterPosition(), "setting");
            }
            if (operateListener != null) {
                operateListener.onManageGoods(String.valueOf(bean.getId()));
            }
        });
        holder.deleteText.setOnClickListener(v -> {
            if (operateListener != null) {
                // The position is read at click time, so it is -1 (NO_POSITION) if the row has
                // been removed from the adapter before the tap is handled.
                operateListener.onDeleteGoods(holder.getAdapterPosition(), bean.getId(), bean.getGoodsMid());
            }
        });
        // A row tap sends the catalog goods id from getGoodsId with the tag "item", unlike manage,
        // which sends the plan-product id.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onGoodsClick(String.valueOf(bean.getGoodsId()), String.valueOf(bean.getGoodsMid()), holder.getAdapterPosition(), "item");
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Views are looked up once per created row and reused on every rebind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleText;
        TextView dateText;
        TextView manageText;
        TextView deleteText;

        Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            titleText = itemView.findViewById(R.id.tv_title);
            dateText = itemView.findViewById(R.id.tv_date);
            manageText = itemView.findViewById(R.id.tv_manage);
            deleteText = itemView.findViewById(R.id.tv_delete);
        }
    }
}
