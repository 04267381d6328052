/*
 * Lists the purchase channels for a product, each row with icon, name, coupon text and price, and
 * on a tap opens the chosen channel's page in the in-app WebView. Callers configure it with
 * setters before the taps happen: setBean supplies the log object handed to the WebView, setParams
 * records product and source page, and setOnItemClickListener is told about the tap before
 * navigation. For each tap the row chooses between its commission link and its plain channel link.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CpsChannelBean;
import cn.zaldemex.p.view.webview.WebViewActivity;

/**
 * 产品的购买渠道：渠道图标、名字、优惠信息和价格。点一行打开渠道的购买页（有佣金链接时用佣金链接）。
 */
public class CpsChannelAdapter2 extends BaseRecyclerAdapter<CpsChannelBean> {
    private final Context context;
    private final long adId;
    /**
     * Read when a row is tapped, not when it is bound, so setting it after binding still reaches
     * later taps.
     */
    private AliyunLogBean logBean;
    private String productId;
    private int fromPageId;
    /**
     * Optional; when null, a tap only navigates.
     */
    private OnItemClickListener<CpsChannelBean> onItemClickListener;

    public CpsChannelAdapter2(Context context, long adId) {
        this.context = context;
        this.adId = adId;
    }

    public void setBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setParams(String productId, int fromPageId) {
        this.productId = productId;
        this.fromPageId = fromPageId;
    }

    public void setOnItemClickListener(OnItemClickListener<CpsChannelBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected BaseViewHolder<CpsChannelBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cps_channel, parent, false));
    }

    class Holder extends BaseViewHolder<CpsChannelBean> {
        private final SimpleDraweeView channelImage;
        private final TextView nameText;
        private final TextView couponText;
        private final TextView priceText;

        Holder(View view) {
            super(view);
            channelImage = (SimpleDraweeView) view.findViewById(R.id.iv_channel);
            nameText = (TextView) view.findViewById(R.id.tv_channel_name);
            couponText = (TextView) view.findViewById(R.id.tv_coupon);
            priceText = (TextView) view.findViewById(R.id.tv_price);
        }

        @Override
        public void bindItem(final CpsChannelBean bean, final int position) {
            ImageLoader.displayImage(channelImage, bean.getImgSrc());
            // A non-empty shop title wins; with an empty shop title and channel name "X", the row
            // shows "X".
            nameText.setText(TextUtils.isEmpty(bean.getGoodsShopTitle()) ? bean.getChannelName() : bean.getGoodsShopTitle());
            couponText.setText(bean.getCouponInfo());
            // An empty or null price shows nothing instead of a lone yen sign, and "99" becomes
            // "¥99".
            priceText.setText(TextUtils.isEmpty(bean.getPrice()) ? "" : "\u00A5" + bean.getPrice());
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The listener fires first, so it runs even when the row has no usable link.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean, position);
                    }
                    // The commission URL is used only when isCommission is 1 and that URL is
                    // non-empty. Every other case, including isCommission 1 with an empty URL,
                    // falls back to channelLink.
                    String url = bean.getIsCommission() == 1 && !TextUtils.isEmpty(bean.getAndroidCommissionUrl())
                            ? bean.getAndroidCommissionUrl() : bean.getChannelLink();
                    // When both links are empty nothing opens, but the listener has already been
                    // called.
                    if (!TextUtils.isEmpty(url)) {
                        // The channel name doubles as the WebView title, and logBean goes along
                        // with it.
                        WebViewActivity.startSimple(v.getContext(), url, bean.getChannelName(), logBean);
                    }
                }
            });
        }
    }
}
