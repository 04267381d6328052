/*
 * Renders a group of new-release products as image, title and a capacity/price line, and opens
 * product detail on tap. Before navigating, each tap is logged with the current log bean, the
 * previous page's log bean, the product id and the group's typeName, all of which are set on the
 * adapter beforehand. The detail page also receives the current log bean.
 */
package cn.zaldemex.app.adapter;

import android.text.TextUtils;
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
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

/**
 * 新品首发榜一组产品：图、名称、容量和价格，点击进入产品详情
 */
public class NewProductsAdapter extends BaseRecyclerAdapter<GoodsBean> {

    private AliyunLogBean logThisBean;
    private AliyunLogBean logBeforeBean;
    private String typeName;

    public void setLogThisBean(AliyunLogBean logThisBean) {
        this.logThisBean = logThisBean;
    }

    public void setLogBeforeBean(AliyunLogBean logBeforeBean) {
        this.logBeforeBean = logBeforeBean;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    protected BaseViewHolder<GoodsBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_products, parent, false));
    }

    class Holder extends BaseItemHolder<GoodsBean> {
        private final View ivGoods;
        private final TextView tvTitle;
        private final TextView tvPrice;

        Holder(View view) {
            super(view);
            ivGoods = view.findViewById(R.id.iv_goods);
            tvTitle = view.findViewById(R.id.tv_title);
            tvPrice = view.findViewById(R.id.tv_price);
        }

        @Override
        public void bindItem(final GoodsBean goods, int position) {
            ImageLoader.displayImage(ivGoods, goods.getImageSrc());
            tvTitle.setText(goods.getTitle());
            // A blank price shows the placeholder "暂无报价" instead of a bare currency sign.
            String price = TextUtils.isEmpty(goods.getPrice()) ? "暂无报价" : "¥" + goods.getPrice();
            // Example: capacity "700ml" and price "199" gives "700ml / ¥199"; with no capacity,
            // only "¥199" is shown.
            tvPrice.setText(TextUtils.isEmpty(goods.getCapacity()) ? price : goods.getCapacity() + " / " + price);
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Logging happens before navigation, and the setter values are read at tap
                    // time, so setters called after binding still apply.
                    AliyunLogger.logClick(logThisBean, logBeforeBean, "goods", new AliParBean().setGoodsid(String.valueOf(goods.getId())), typeName);
                    // Detail is opened by the product's mid together with its numeric id as a
                    // string.
                    ProductDetailActivity.start(v.getContext(), goods.getMid(), String.valueOf(goods.getId()), logThisBean);
                }
            });
        }
    }
}
