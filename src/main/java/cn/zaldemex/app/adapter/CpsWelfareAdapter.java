/*
 * Renders welfare-offer rows with the same layout and fields as the discounted-product list. On a
 * tap it calls an optional listener, then opens the offer's store link in the in-app WebView. The
 * page log object given to setLogBeans is the one handed to the WebView on each tap, read at tap
 * time, so it may be set after binding.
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
import cn.zaldemex.p.bean.newbean.CpsWelfareBean;
import cn.zaldemex.p.view.webview.WebViewActivity;

/**
 * 优惠福利列表：产品图、名字、优惠信息、价格和商城。点一行打开商城的购买页。
 */
public class CpsWelfareAdapter extends BaseRecyclerAdapter<CpsWelfareBean> {
    private AliyunLogBean logBean;
    private OnItemClickListener onItemClickListener;

    public CpsWelfareAdapter(Context context) {
    }

    /**
     * Stores pageLogBean as the log object passed to WebViewActivity when a row is tapped.
     */
    public void setLogBeans(AliyunLogBean pageLogBean, AliyunLogBean logBean) {
        this.logBean = pageLogBean;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Optional; when set, it receives the tapped bean and its bound position before
        // navigation.
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected BaseViewHolder<CpsWelfareBean> onCreateHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, and Holder looks up the same view ids as the
        // discounted-product list.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cps_goods, parent, false));
    }

    class Holder extends BaseViewHolder<CpsWelfareBean> {
        private final SimpleDraweeView goodsImage;
        private final TextView titleText;
        private final TextView couponText;
        private final TextView priceText;
        private final TextView channelText;

        Holder(View view) {
            super(view);
            goodsImage = (SimpleDraweeView) view.findViewById(R.id.iv_goods);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            couponText = (TextView) view.findViewById(R.id.tv_coupon);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            channelText = (TextView) view.findViewById(R.id.tv_channel);
        }

        @Override
        public void bindItem(final CpsWelfareBean bean, final int position) {
            ImageLoader.displayImage(goodsImage, bean.getImgSrc());
            titleText.setText(bean.getTitle());
            couponText.setText(bean.getCouponInfo());
            // An empty or null price leaves the field blank, and "120" shows as "¥120".
            priceText.setText(TextUtils.isEmpty(bean.getPrice()) ? "" : "\u00A5" + bean.getPrice());
            channelText.setText(bean.getChannelName());
            // Replaced on each bind so that a recycled row uses its newly bound bean and position.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean, position);
                    }
                    // A row with no channel link only notifies the listener and opens nothing.
                    if (!TextUtils.isEmpty(bean.getChannelLink())) {
                        WebViewActivity.startSimple(v.getContext(), bean.getChannelLink(), bean.getChannelName(), logBean);
                    }
                }
            });
        }
    }
}
