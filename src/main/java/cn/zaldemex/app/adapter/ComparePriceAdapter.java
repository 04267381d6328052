/*
 * Shows one row per sales channel with the two compared products' prices side by side, and opens a
 * channel's purchase page in a web view when a price is tapped. The caller fills the list through
 * setCpsCompareList, which replaces the data and redraws. Each bound row formats both prices
 * through price and wires both price views to open. The log bean set by setLogThisBean is passed
 * along to the web page when it opens.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.CompareCpsBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.view.webview.WebViewActivity;

/**
 * 对比详情页的价格：每个渠道一行，左右两款产品在这个渠道的到手价；点价格打开该渠道的购买页
 */
public class ComparePriceAdapter extends BaseRecyclerAdapter<CompareCpsBean> {

    private final Context context;
    private AliyunLogBean logThisBean;
    private AliyunLogBean logBeforeBean;
    private int firstEntityId;
    private int secondEntityId;
    private Integer firstAdCpsId;
    private Integer secondAdCpsId;

    public ComparePriceAdapter(Context context) {
        this.context = context;
    }

    public void setLogThisBean(AliyunLogBean logThisBean) {
        this.logThisBean = logThisBean;
    }

    public void setLogBeforeBean(AliyunLogBean logBeforeBean) {
        this.logBeforeBean = logBeforeBean;
    }

    public void setFirstEntityId(int firstEntityId) {
        this.firstEntityId = firstEntityId;
    }

    public void setSecondEntityId(int secondEntityId) {
        this.secondEntityId = secondEntityId;
    }

    public void setFirstAdCpsId(Integer firstAdCpsId) {
        this.firstAdCpsId = firstAdCpsId;
    }

    public void setSecondAdCpsId(Integer secondAdCpsId) {
        this.secondAdCpsId = secondAdCpsId;
    }

    /**
     * Replaces the rows, then redraws the whole list so every row is bound again.
     */
    public void setCpsCompareList(List<CompareCpsBean> list) {
        setData(list);
        notifyDataSetChanged();
    }

    /**
     * Uses the discount price when it is above zero, otherwise the item's own price. A whole value
     * drops its decimals (59.0 gives ¥59), and any other value keeps them (59.5 gives ¥59.5). A
     * missing item, or a chosen price of zero or less, shows a dash.
     */
    private static String price(CompareCpsBean.CpsItemBean cps, float discountPrice) {
        if (cps == null) {
            return "-";
        }
        float price = discountPrice > 0 ? discountPrice : cps.getPrice();
        return price > 0 ? "¥" + (price == (int) price ? String.valueOf((int) price) : String.valueOf(price)) : "-";
    }

    /**
     * Does nothing when the item or its channel link is missing or empty, so a dash cell can be
     * tapped but opens nothing.
     */
    private void open(CompareCpsBean.CpsItemBean cps) {
        if (cps != null && !TextUtils.isEmpty(cps.getChannelLink())) {
            WebViewActivity.startSimple(context, cps.getChannelLink(), cps.getChannelName(), logThisBean);
        }
    }

    @Override
    protected BaseViewHolder<CompareCpsBean> onCreateHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compare_price, parent, false);
        return new BaseViewHolder<CompareCpsBean>(view) {
            final TextView channelText = view.findViewById(R.id.tv_channel_name);
            final TextView firstText = view.findViewById(R.id.tv_first_price);
            final TextView secondText = view.findViewById(R.id.tv_second_price);

            @Override
            public void bindItem(final CompareCpsBean item, int position) {
                channelText.setText(item.getChannelName());
                firstText.setText(price(item.getCps1(), item.getDiscountPriceOne()));
                secondText.setText(price(item.getCps2(), item.getDiscountPriceTwo()));
                // Listeners are set on every bind, so a recycled row opens the items of the row it
                // now shows, not the one it showed before.
                firstText.setOnClickListener(v -> open(item.getCps1()));
                secondText.setOnClickListener(v -> open(item.getCps2()));
            }
        };
    }
}
