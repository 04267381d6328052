/*
 * Lists the goods of a hot list detail, showing an image, a title, a reference price line and
 * content for each, and opens the product page when one is tapped. The owner supplies an
 * AliyunLogBean through setAliyunLog, and each row's click handler reads it when the click fires,
 * so a value set after binding still reaches later clicks. onCreateHolder builds a Holder that
 * binds its views in its constructor, and bindItem then routes each GoodsBean to bindGoods.
 */
package cn.zaldemex.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.HotlistDetailBean;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.MessageFormat;

/**
 * 热榜详情页适配器
 */
public class HotlistDetailAdapter extends BaseRecyclerAdapter<HotlistDetailBean.ResultBean.GoodsBean>{

    /**
     * Shared by all rows and read at click time, not at bind time; it stays null until
     * setAliyunLog is called.
     */
    private AliyunLogBean aliyunLog;

    public void setAliyunLog(AliyunLogBean aliyunLog) {
        this.aliyunLog = aliyunLog;
    }

    @Override
    protected BaseViewHolder<HotlistDetailBean.ResultBean.GoodsBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotlist_detail,null);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<HotlistDetailBean.ResultBean.GoodsBean>{

        @BindView(R.id.iv_item_detail_goods)
        SimpleDraweeView ivItemDetailGoods;

        @BindView(R.id.tv_item_detail_goods_title)
        TextView tvItemDetailGoodsTitle;

        @BindView(R.id.tv_item_detail_goods_price)
        TextView tvItemDetailGoodsPrice;

        @BindView(R.id.tv_item_detail_goods_content)
        TextView tvItemDetailGoodsContent;

        @BindView(R.id.ll_detail_goods_item)
        LinearLayout llDetailGoodsItem;

        Holder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }

        @Override
        public void bindItem(HotlistDetailBean.ResultBean.GoodsBean data, int position) {
            bindGoods(data,position);
        }

        public void bindGoods(final HotlistDetailBean.ResultBean.GoodsBean goods, int position){
            // A null item leaves the row's views and listener as they were from its previous bind.
            if(goods != null){
                // The goods image path is placed between a fixed host prefix and the shared style
                // suffix.
                ImageLoader.loadImageWithType(ivItemDetailGoods, "https://img0.cdn.example/Goods/source/" + goods.getImage() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
                tvItemDetailGoodsTitle.setText(goods.getTitle());
                // The price line appears only when both price and capacity are non-empty. For
                // example, price "99" and capacity "50ml" fill {0} and {1} so the text ends in
                // 99/50ml. If either one is missing, the text is cleared so a recycled row shows
                // no stale price.
                if (!TextUtils.isEmpty(goods.getPrice()) && !TextUtils.isEmpty(goods.getCapacity())) {
                    tvItemDetailGoodsPrice.setText(MessageFormat.format("\u53c2\u8003\u4ef7\u683c\uff1a \u00a5{0}/{1}", goods.getPrice(), goods.getCapacity()));
                } else {
                    tvItemDetailGoodsPrice.setText("");
                }
                tvItemDetailGoodsContent.setText(goods.getContent());
                llDetailGoodsItem.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        //跳转到产品详情页
                        ProductDetailActivity.start(v.getContext(),goods.getMid(), String.valueOf(goods.getId()),aliyunLog);
                    }
                });
            }
        }
    }
}
