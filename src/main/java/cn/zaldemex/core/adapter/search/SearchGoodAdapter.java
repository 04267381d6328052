/*
 * Shows product picker search results from a plain list of untyped objects. Each row shows image,
 * title and alias and always hides the compare label. A tap gives the raw item and its position to
 * the listener, so the page decides what picking a product means. Rows accept two bean types, and
 * both are read the same way.
 */
package cn.zaldemex.core.adapter.search;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.search.GoodsBean;

/**
 * 选产品页（加入对比、肤质测试、护肤方案）的搜索结果：图、名字、别名。点一行把产品交给 listener，
 * 由页面按打开它的用途处理。行数据是 search.GoodsBean.ItemsBean 或 bean.GoodsBean。
 */
public class SearchGoodAdapter extends RecyclerView.Adapter<SearchGoodAdapter.Holder> {
    private final int type;
    /**
     * Holds items of either GoodsBean type. Anything else fails the cast when the row is bound.
     */
    private final List<Object> data = new ArrayList<>();
    private OnItemClickListener<Object> onItemClickListener;

    public SearchGoodAdapter(int type) {
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener<Object> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Neither addAll nor clear notifies the adapter, so the caller must call notifyDataSetChanged
     * or a related method afterwards. A null list is ignored.
     */
    public void addAll(List<?> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public void clear() {
        data.clear();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final Object item = data.get(position);
        String title;
        String alias;
        String image;
        // Every item that is not a search.GoodsBean.ItemsBean is cast to bean.GoodsBean, so a
        // third type throws ClassCastException.
        if (item instanceof GoodsBean.ItemsBean) {
            GoodsBean.ItemsBean bean = (GoodsBean.ItemsBean) item;
            title = bean.getTitle();
            alias = bean.getAlias();
            // Prefers the full image URL and falls back to the image field as it is when the URL
            // is empty.
            image = TextUtils.isEmpty(bean.getImageSrc()) ? bean.getImage() : bean.getImageSrc();
        } else {
            cn.zaldemex.p.bean.GoodsBean bean = (cn.zaldemex.p.bean.GoodsBean) item;
            title = bean.getTitle();
            alias = bean.getAlias();
            image = TextUtils.isEmpty(bean.getImageSrc()) ? bean.getImage() : bean.getImageSrc();
        }
        holder.titleText.setText(title);
        holder.aliasText.setText(alias);
        ImageLoader.displayImage(holder.goodsImage, image);
        // The shared item layout has a compare label. This adapter always hides it, because
        // picking here works through the row tap.
        holder.compareText.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (onItemClickListener != null) {
                    // The raw object is passed on, so the listener must check which of the two
                    // bean types it received.
                    onItemClickListener.onItemClick(item, position);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView goodsImage;
        final TextView titleText;
        final TextView aliasText;
        final TextView compareText;

        Holder(View view) {
            super(view);
            goodsImage = (SimpleDraweeView) view.findViewById(R.id.iv_goods);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            aliasText = (TextView) view.findViewById(R.id.tv_alias);
            compareText = (TextView) view.findViewById(R.id.tv_compare);
        }
    }
}
