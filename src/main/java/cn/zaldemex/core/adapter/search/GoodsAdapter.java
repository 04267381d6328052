/*
 * Shows GoodsBean.ItemsBean search results as product rows with an image, a title and an alias,
 * and opens the product detail screen on tap. onCreateHolder inflates search_goods_item into a
 * Holder, and bind casts the item and calls bindGoods. bindGoods may write a derived image address
 * back into the item before loading it. The adapter's aliyunLog is read at tap time and passed to
 * the detail screen.
 */
package cn.zaldemex.core.adapter.search;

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
import cn.zaldemex.p.bean.search.GoodsBean;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

public class GoodsAdapter extends BaseRecyclerAdapter<GoodsBean.ItemsBean> {
    private AliyunLogBean aliyunLog;

    public void setAliyunLog(AliyunLogBean aliyunLog) {
        this.aliyunLog = aliyunLog;
    }

    @Override
    protected BaseViewHolder<GoodsBean.ItemsBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_goods_item, null);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder {
        @BindView(R.id.ll_item) LinearLayout llItem;
        @BindView(R.id.search_goods_image) SimpleDraweeView searchGoodsImage;
        @BindView(R.id.search_goods_name) TextView searchGoodsName;
        @BindView(R.id.search_goods_alias) TextView searchGoodsAlias;

        @Override
        public void bind(Object data, int pos) {
            // The cast requires every list item to be a GoodsBean.ItemsBean.
            bindGoods((GoodsBean.ItemsBean) data, pos);
        }

        Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindGoods(final GoodsBean.ItemsBean itemsBean, int postion) {
            //没有图片地址时用图片名拼接
            if (TextUtils.isEmpty(itemsBean.getImageSrc()) && !TextUtils.isEmpty(itemsBean.getImage())) {
                itemsBean.setImageSrc("https://img0.example/Goods/source/" + itemsBean.getImage());
            }
            // The style suffix is appended to whatever imageSrc holds after the fallback step.
            ImageLoader.loadImageWithType(searchGoodsImage, itemsBean.getImageSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
            searchGoodsName.setText(StringUtils.formatText(itemsBean.getTitle()));
            searchGoodsAlias.setText(itemsBean.getAlias());
            llItem.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Passes the captured item's mid and id, together with whatever setAliyunLog
                    // last stored.
                    ProductDetailActivity.start(v.getContext(), itemsBean.getMid(), itemsBean.getId(), aliyunLog);
                }
            });
        }
    }
}
