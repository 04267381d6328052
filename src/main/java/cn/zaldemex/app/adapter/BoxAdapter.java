/*
 * Lists the products in a box, each row showing a product image and title; a tap opens product
 * detail with the product's mid and id and the second log bean. When tracking is on, the tap first
 * logs a box_goods event with the row's current adapter position. setData appends to the held rows
 * and clear empties them; neither redraws, so the caller must notify the adapter.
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

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.bean.BoxProductBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;

/**
 * 盒子里的产品列表：每个条目显示产品图和名称，点击进入产品详情
 */
public class BoxAdapter extends RecyclerView.Adapter<BoxAdapter.Holder> {

    /**
     * 盒子条目点击：key 为日志事件，params 为事件参数，page / pageParam 为进入的页面及其参数
     */
    public interface BoxClickListener {
        void onBoxClick(String key, AliParBean params, String page, AliParBean pageParam);
    }

    /**
     * Rows in display order; only setData and clear change them.
     */
    private final List<BoxProductBean> list = new ArrayList<>();
    private AliyunLogBean logBean;
    /**
     * Passed to the logger as its first argument and also handed to product detail.
     */
    private AliyunLogBean secondLogBean;
    /**
     * Off by default, so no event is logged until setTrackEnabled(true) is called.
     */
    private boolean trackEnabled;
    private boolean fromBoxPage;
    private int pageType;

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setSecondLogBean(AliyunLogBean secondLogBean) {
        this.secondLogBean = secondLogBean;
    }

    public void setTrackEnabled(boolean trackEnabled) {
        this.trackEnabled = trackEnabled;
    }

    public void setFromBoxPage(boolean fromBoxPage) {
        this.fromBoxPage = fromBoxPage;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setData(List<BoxProductBean> data) {
        if (data != null) {
            list.addAll(data);
        }
    }

    public void clear() {
        list.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_box_product, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final BoxProductBean bean = list.get(position);
        holder.title.setText(bean.getProductTitle());
        ImageLoader.displayImage(holder.image, bean.getProductImgsrc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackEnabled) {
                    // getAdapterPosition is read at click time, so the logged index follows the
                    // row's current place; it is NO_POSITION (-1) while the row is not yet laid
                    // out after a change.
                    AliyunLogger.logEvent(secondLogBean, logBean, "20190610|box_goods",
                            new AliParBean().setE_key("box_goods").setE_index(holder.getAdapterPosition()));
                }
                // Product detail opens whether or not tracking ran.
                ProductDetailActivity.start(v.getContext(), bean.getProductMid(), bean.getProductId(), secondLogBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_box_product);
            title = itemView.findViewById(R.id.tv_box_product);
        }
    }
}
