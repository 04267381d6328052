/*
 * Shows skin-plan products as rows with only an image and a title, reusing the plan-goods row
 * layout and blanking its date and manage parts. Data is loaded with clear and addAll, which leave
 * notifying to the caller. Tapping a row opens the product detail screen directly, forwarding the
 * stored log bean. Tapping delete reports the current adapter position and the plan-product id to
 * the delete listener.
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
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.SkinPlanGoodsBean;

/**
 * 护肤方案按分类筛出的产品：图、名称。点一行打开产品详情，“删除”把位置和方案产品 id 交给 listener。
 */
public class SkinPlanGoodsAdapter2 extends RecyclerView.Adapter<SkinPlanGoodsAdapter2.Holder> {

    /**
     * spugid receives the bean's getId value, the same plan-product id that the other plan-goods
     * adapter passes on delete.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(int position, Integer spugid);
    }

    private final List<SkinPlanGoodsBean.ResultBean> data = new ArrayList<>();
    /**
     * Passed unchanged to the product detail screen on every row tap, and stays null if the setter
     * is never called.
     */
    private AliyunLogBean logBean;
    private OnItemDeleteListener onItemDeleteListener;

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void clear() {
        data.clear();
    }

    public void addAll(List<SkinPlanGoodsBean.ResultBean> list) {
        // A null list is ignored; otherwise rows are appended, and the caller must notify the
        // RecyclerView.
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_plan_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final SkinPlanGoodsBean.ResultBean bean = data.get(position);
        holder.titleText.setText(bean.getTitle());
        // The shared layout has a date field, so it is set empty on every bind to keep it blank.
        holder.dateText.setText("");
        // The manage label is hidden on every bind because nothing in this adapter uses it.
        holder.manageText.setVisibility(View.GONE);
        ImageLoader.displayImage(holder.imageView, bean.getImage());
        holder.deleteText.setOnClickListener(v -> {
            if (onItemDeleteListener != null) {
                // The position is read when the click happens and is -1 if the row is already gone
                // from the adapter.
                onItemDeleteListener.onItemDelete(holder.getAdapterPosition(), bean.getId());
            }
        });
        // The goods mid comes before the goods id in the call, each turned into a string with
        // String.valueOf.
        holder.itemView.setOnClickListener(v -> ProductDetailActivity.start(v.getContext(),
                String.valueOf(bean.getGoodsMid()), String.valueOf(bean.getGoodsId()), logBean));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleText;
        final TextView dateText;
        final TextView manageText;
        final TextView deleteText;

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
