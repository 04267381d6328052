/*
 * Plain RecyclerView adapter that holds its own GoodsBean list for the recommended products.
 * addAll and addGoods append and clear empties; none of them notify, so the caller must refresh
 * the RecyclerView after changing the list. onBindViewHolder fills the image, the title and a
 * composed price label. A tap passes mid, the id as a string and the stored AliyunLogBean to
 * ProductDetailActivity.start. categoryId is only stored and returned here.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 首页“同肤质最爱”里一组推荐产品。点击一行打开产品详情。
 */
public class SkinGoodsAdapter extends RecyclerView.Adapter<SkinGoodsAdapter.Holder> {
    private final List<GoodsBean> data = new ArrayList<>();
    private AliyunLogBean logBean;
    private Integer categoryId;

    /**
     * Null is ignored. Items are appended after the existing ones and never deduplicated.
     */
    public void addAll(List<GoodsBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public void addGoods(List<GoodsBean> list) {
        addAll(list);
    }

    public void clear() {
        data.clear();
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_skin_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final GoodsBean goods = data.get(position);
        ImageLoader.displayImage(holder.goodsImage, goods.getImageSrc());
        holder.titleText.setText(goods.getTitle());
        // An empty price gives an empty label, and capacity is then ignored. Otherwise the label
        // is ¥ plus the price, plus /capacity when capacity is set. For example, price 199 with
        // capacity 50ml gives ¥199/50ml, and price 199 with no capacity gives ¥199.
        holder.priceText.setText(TextUtils.isEmpty(goods.getPrice()) ? "" : "¥" + goods.getPrice()
                + (TextUtils.isEmpty(goods.getCapacity()) ? "" : "/" + goods.getCapacity()));
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // logBean is read when the row is tapped, so a setLogBean call made after binding
                // still affects later taps.
                ProductDetailActivity.start(v.getContext(), goods.getMid(), String.valueOf(goods.getId()), logBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        SimpleDraweeView goodsImage;
        TextView titleText;
        TextView priceText;

        Holder(View view) {
            super(view);
            goodsImage = (SimpleDraweeView) view.findViewById(R.id.sdv_goods);
            titleText = (TextView) view.findViewById(R.id.tv_goods_title);
            priceText = (TextView) view.findViewById(R.id.tv_goods_price);
        }
    }
}
