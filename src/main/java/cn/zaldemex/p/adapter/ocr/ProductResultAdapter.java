/*
 * Lists products found to contain the parsed ingredients, showing each product's title and image.
 * The holder looks up both views once and fills them on each bind.
 */
package cn.zaldemex.p.adapter.ocr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.OCRIngreGoodsBean;

/**
 * 配料表解析结果：含这些成分的产品，图片和名称
 */
public class ProductResultAdapter extends BaseRecyclerAdapter<OCRIngreGoodsBean.ProductDataBean> {

    @Override
    protected BaseViewHolder<OCRIngreGoodsBean.ProductDataBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ocr_product_result, parent, false));
    }

    static class Holder extends BaseItemHolder<OCRIngreGoodsBean.ProductDataBean> {
        final View image;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_product_image);
            title = itemView.findViewById(R.id.tv_product_title);
        }

        @Override
        public void bindItem(OCRIngreGoodsBean.ProductDataBean data, int position) {
            // The title comes from getTitleCh, and the image is handed to ImageLoader by its
            // address.
            title.setText(data.getTitleCh());
            ImageLoader.displayImage(image, data.getImage());
        }
    }
}
