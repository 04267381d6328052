/*
 * Binds each composition entry to a row with its Chinese and English names. setIngredients hands
 * the list to the inherited setData.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;

/**
 * 产品信息页的成分表：每行中文名和英文名
 */
public class IngredientAdapter extends BaseRecyclerAdapter<GoodsInfoResultBean.InfoCompositionBean> {

    /**
     * A thin wrapper, so whatever setData does with null or with notification also applies here.
     */
    public void setIngredients(List<GoodsInfoResultBean.InfoCompositionBean> ingredients) {
        setData(ingredients);
    }

    @Override
    protected BaseViewHolder<GoodsInfoResultBean.InfoCompositionBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_info_ingredient, parent, false));
    }

    static class Holder extends BaseItemHolder<GoodsInfoResultBean.InfoCompositionBean> {
        private final TextView tvTitle;
        private final TextView tvTitleEn;

        Holder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTitleEn = view.findViewById(R.id.tv_title_en);
        }

        @Override
        public void bindItem(GoodsInfoResultBean.InfoCompositionBean data, int position) {
            // Both names are set on every bind, so a recycled row never keeps the previous
            // ingredient's text.
            tvTitle.setText(data.getTitle());
            tvTitleEn.setText(data.getTitleEn());
        }
    }
}
