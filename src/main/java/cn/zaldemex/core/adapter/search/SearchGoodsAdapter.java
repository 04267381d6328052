/*
 * Shows product search results as rows with image, title, alias and a compare label. The selected
 * state of the label comes from compareGoods, which the page sets or which is replaced after each
 * add. Tapping compare appends the product to the list stored in CompareCache, up to 20 products.
 * It then marks the row, reports an analytics event and calls onCompareListener. Tapping a row
 * calls the optional item listener and opens the product detail page with sourceType and logBean.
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

import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.bean.search.GoodsBean;
import cn.zaldemex.p.http.cache.CompareCache;

/**
 * 产品搜索结果：图、名字、别名和“对比”。点一行打开产品详情；点“对比”把产品加进本地对比栏
 * （已在对比栏里的标为选中，最多 20 款），加进后通知 onCompareListener。
 * 行数据是 search.GoodsBean.ItemsBean 或 bean.GoodsBean。
 */
public class SearchGoodsAdapter extends RecyclerView.Adapter<SearchGoodsAdapter.Holder> {
    /**
     * Checked against the size of the list stored in CompareCache, not against compareGoods.
     */
    private static final int MAX_COMPARE = 20;

    public interface OnCompareListener {
        void onCompare();
    }

    private final List<Object> data = new ArrayList<>();
    /**
     * Local copy used only for the selected state and duplicate checks. setCompareGoods turns null
     * into an empty list, so inCompare can always iterate.
     */
    private List<ComparisonGoodsBean> compareGoods = new ArrayList<>();
    /**
     * Passed to ProductDetailActivity.startAt as the source page.
     */
    private int sourceType;
    private AliyunLogBean logBean;
    private OnItemClickListener onItemClickListener;
    private ApplyItemClickListener applyItemClickListener;
    private OnCompareListener onCompareListener;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setApplyItemClickListener(ApplyItemClickListener applyItemClickListener) {
        this.applyItemClickListener = applyItemClickListener;
    }

    /**
     * setOnCompareListener and setOnCompareChangeListener set the same field, so the later call
     * wins.
     */
    public void setOnCompareListener(OnCompareListener onCompareListener) {
        this.onCompareListener = onCompareListener;
    }

    public void setOnCompareChangeListener(OnCompareListener onCompareListener) {
        this.onCompareListener = onCompareListener;
    }

    public void setCompareGoods(List<ComparisonGoodsBean> compareGoods) {
        this.compareGoods = compareGoods == null ? new ArrayList<ComparisonGoodsBean>() : compareGoods;
    }

    public void addAll(List<?> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public void clear() {
        data.clear();
    }

    /**
     * Returns the live list, not a copy. Changing it needs a notify call just as addAll and clear
     * do.
     */
    public List<Object> getData() {
        return data;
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
    public void onBindViewHolder(final Holder holder, final int position) {
        final Object item = data.get(position);
        final String id;
        final String mid;
        final String title;
        String alias;
        final String image;
        if (item instanceof GoodsBean.ItemsBean) {
            GoodsBean.ItemsBean bean = (GoodsBean.ItemsBean) item;
            id = bean.getId();
            mid = bean.getMid();
            title = bean.getTitle();
            alias = bean.getAlias();
            image = TextUtils.isEmpty(bean.getImageSrc()) ? bean.getImage() : bean.getImageSrc();
        } else {
            cn.zaldemex.p.bean.GoodsBean bean = (cn.zaldemex.p.bean.GoodsBean) item;
            // This bean type gives a numeric id, which is turned into a string so both types can
            // be compared through inCompare.
            id = String.valueOf(bean.getId());
            mid = bean.getMid();
            title = bean.getTitle();
            alias = bean.getAlias();
            image = TextUtils.isEmpty(bean.getImageSrc()) ? bean.getImage() : bean.getImageSrc();
        }
        holder.titleText.setText(title);
        holder.aliasText.setText(alias);
        ImageLoader.displayImage(holder.goodsImage, image);
        // Set on every bind, so a recycled row does not keep another product's selected state.
        holder.compareText.setSelected(inCompare(id));
        holder.compareText.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // A product already in compareGoods is ignored and triggers no cache write, toast
                // or callback.
                if (inCompare(id)) {
                    return;
                }
                List<ComparisonGoodsBean> saved = CompareCache.getCompareGoods();
                // Example: with 20 saved products the toast is shown and nothing is added. With
                // 19, the add goes ahead and brings the list to 20.
                if (saved.size() >= MAX_COMPARE) {
                    ToastUtils.showShortToast("抱歉，最多支持添加20款产品。");
                    return;
                }
                ComparisonGoodsBean compare = new ComparisonGoodsBean();
                compare.setId(id);
                compare.setMid(mid);
                compare.setTitle(title);
                compare.setImageSrc(image);
                saved.add(compare);
                // Writes the whole list back, then points compareGoods at the same list so later
                // binds and taps see the new product.
                CompareCache.saveCompareGoods(saved);
                compareGoods = saved;
                holder.compareText.setSelected(true);
                if (applyItemClickListener != null) {
                    // Reports the compare tap through the apply listener with a fixed event code
                    // and the product's id and mid.
                    applyItemClickListener.onItemClick("20190610|42", new AliParBean().setE_key("search_list_pk")
                            .setGoodsid(id).setGoodsmid(mid), null, null);
                }
                // Called only after a real add, so the page can refresh its compare bar.
                if (onCompareListener != null) {
                    onCompareListener.onCompare();
                }
            }
        });
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, position);
                }
                // The detail page opens whether or not an item listener is set, and always after
                // that listener has run.
                ProductDetailActivity.startAt(v.getContext(), mid, id, sourceType, logBean);
            }
        });
    }

    private boolean inCompare(String id) {
        // A linear scan comparing ids with TextUtils.equals. A null id matches a bean whose id is
        // also null.
        for (ComparisonGoodsBean bean : compareGoods) {
            if (TextUtils.equals(bean.getId(), id)) {
                return true;
            }
        }
        return false;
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
