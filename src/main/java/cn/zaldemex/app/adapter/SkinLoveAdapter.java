/*
 * Ranked product list built on BaseRecyclerAdapter. The adapter holds the display switches
 * (showRank, fixed at construction, and viewType) and the click callback, and the inner Holder
 * reads them on every bindItem call. A row shows its 1-based rank when enabled, the image, the
 * title and, unless hidden, a ¥ price. A tap reports the goods id and position to the optional
 * listener before opening ProductDetailActivity with the mid, the id as text and the log bean.
 * pageType, sourceType and categoryId are only stored by their setters.
 */
package cn.zaldemex.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

/**
 * 同肤质最爱的产品列表：排名（可选）、产品图、名称和价格，点击进入产品详情
 */
public class SkinLoveAdapter extends BaseRecyclerAdapter<GoodsBean> {

    private final boolean showRank;
    private int viewType;
    private int pageType;
    private int sourceType;
    private int categoryId;
    private AliyunLogBean aliyunLogBean;
    private cn.zaldemex.app.utils.OnItemClickListener<Integer> itemClickListener;

    /**
     * @param showRank 条目前显示名次
     */
    public SkinLoveAdapter(boolean showRank) {
        this.showRank = showRank;
    }

    /**
     * @param viewType 1 为不显示价格的简洁样式
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setAliyunLogBean(AliyunLogBean aliyunLogBean) {
        this.aliyunLogBean = aliyunLogBean;
    }

    /**
     * 点击时先回调（产品 id, 位置），再进入产品详情
     */
    public void setOnItemClickListener(cn.zaldemex.app.utils.OnItemClickListener<Integer> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void addItems(List<GoodsBean> items) {
        addAll(items);
    }

    @Override
    protected BaseViewHolder<GoodsBean> onCreateHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_love, parent, false);
        return new Holder(view);
    }

    /**
     * Inner class, so binding reads the adapter's current showRank, viewType, listener and log
     * bean.
     */
    class Holder extends BaseItemHolder<GoodsBean> {
        private final TextView tvRank;
        private final ImageView ivGoods;
        private final TextView tvTitle;
        private final TextView tvPrice;

        Holder(View view) {
            super(view);
            tvRank = view.findViewById(R.id.tv_skin_love_rank);
            ivGoods = view.findViewById(R.id.iv_skin_love_goods);
            tvTitle = view.findViewById(R.id.tv_skin_love_title);
            tvPrice = view.findViewById(R.id.tv_skin_love_price);
        }

        @Override
        public void bindItem(final GoodsBean goods, final int position) {
            tvRank.setVisibility(showRank ? View.VISIBLE : View.GONE);
            // The rank is position + 1, so the first row reads 1. The text is set even when the
            // rank view is hidden.
            tvRank.setText(String.valueOf(position + 1));
            tvTitle.setText(goods.getTitle());
            ImageLoader.displayImage(ivGoods, goods.getImage());
            // The price hides for the compact style (viewType 1) or when the price is empty. For
            // example, viewType 0 with price 88 shows ¥88, while viewType 1 with price 88 shows
            // nothing. Visibility is set in both branches because rows are recycled.
            if (viewType == 1 || TextUtils.isEmpty(goods.getPrice())) {
                tvPrice.setVisibility(View.GONE);
            } else {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText("¥" + goods.getPrice());
            }
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (itemClickListener != null) {
                        // getId() is passed as the Integer item, together with the position
                        // captured at bind time.
                        itemClickListener.onItemClick(goods.getId(), position);
                    }
                    ProductDetailActivity.start(v.getContext(), goods.getMid(), String.valueOf(goods.getId()), aliyunLogBean);
                }
            });
        }
    }
}
