/*
 * Binds GoodsBean items into item_skin_goods2 rows on top of BaseRecyclerAdapter, which calls
 * Holder.bindItem for each position. Holder is an inner, non-static class, so its click handler
 * reads the adapter's itemClickListener and aliyunLogBean at tap time. A tap first reports the
 * goods and its bound position to the listener. It then opens ProductDetailActivity with the mid,
 * the id as text and the log bean, whether or not a listener is set.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;

/**
 * 肤质推荐护肤品列表：每个条目显示产品图和名称；点击先通知点击监听（记录点击），再进入产品详情
 */
public class SkinGoodsAdapter2 extends BaseRecyclerAdapter<GoodsBean> {
    private AliyunLogBean aliyunLogBean;
    private OnItemClickListener<GoodsBean> itemClickListener;

    public void setAliyunLogBean(AliyunLogBean aliyunLogBean) {
        this.aliyunLogBean = aliyunLogBean;
    }

    public void setItemClickListener(OnItemClickListener<GoodsBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_goods2, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<GoodsBean> {
        private final View ivGoods;
        private final TextView tvTitle;

        Holder(View view) {
            super(view);
            ivGoods = view.findViewById(R.id.iv_skin_goods);
            tvTitle = view.findViewById(R.id.tv_skin_goods_title);
        }

        @Override
        public void bindItem(final GoodsBean goods, final int position) {
            // Null items skip binding, so the recycled row keeps its previous text, image and
            // listener.
            if (goods == null) {
                return;
            }
            tvTitle.setText(goods.getTitle());
            ImageLoader.displayImage(ivGoods, goods.getImage());
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The position sent here is the value captured when the row was bound; it is
                    // not read again at tap time.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(goods, position);
                    }
                    ProductDetailActivity.start(v.getContext(), goods.getMid(), String.valueOf(goods.getId()), aliyunLogBean);
                }
            });
        }
    }
}
