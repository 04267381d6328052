/*
 * Shows product cards with an image and title. On each tap it first informs the optional item
 * click listener, then opens the product detail screen through openItem. Subclasses can override
 * openItem to change where a tap leads and still keep the listener call. The log bean from setBean
 * is read when the tap happens, not when the card is bound.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ProductCompareBean;

/**
 * 产品详情的搭配推荐：横排的产品卡片（图和名字），点一张打开那个产品的详情。
 */
public class ProductMatchAdapter extends BaseRecyclerAdapter<ProductCompareBean> {
    private final Context context;
    private final String productId;
    private final boolean horizontal;
    private AliyunLogBean logBean;
    private OnItemClickListener<ProductCompareBean> onItemClickListener;

    /**
     * Only stores the values. Taps use the tapped view's context, so a null context here does not
     * stop details from opening.
     */
    public ProductMatchAdapter(Context context, String productId, boolean horizontal) {
        this.context = context;
        this.productId = productId;
        this.horizontal = horizontal;
    }

    public void setBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnItemClickListener(OnItemClickListener<ProductCompareBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected BaseViewHolder<ProductCompareBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_compare_card, parent, false));
    }

    /**
     * Inner class so taps can read the adapter's listener and logBean fields.
     */
    class Holder extends BaseViewHolder<ProductCompareBean> {
        private final SimpleDraweeView goodsImage;
        private final TextView titleText;

        Holder(View view) {
            super(view);
            goodsImage = (SimpleDraweeView) view.findViewById(R.id.iv_goods);
            titleText = (TextView) view.findViewById(R.id.tv_title);
        }

        @Override
        public void bindItem(final ProductCompareBean bean, final int position) {
            ImageLoader.displayImage(goodsImage, bean.getImageSrc());
            titleText.setText(bean.getTitle());
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The listener runs before navigation, and whether it is set has no effect on
                    // openItem running.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean, position);
                    }
                    openItem(v.getContext(), bean, logBean);
                }
            });
        }
    }

    /**
     * 点一张卡片：打开那个产品的详情
     */
    protected void openItem(Context context, ProductCompareBean bean, AliyunLogBean logBean) {
        // Opens the detail with both the product's mid and id, plus the given log bean.
        ProductDetailActivity.start(context, bean.getMid(), bean.getId(), logBean);
    }
}
