/*
 * Shows product parameters as name and value rows: setParams hands the list to the base adapter,
 * and each holder writes the attribute name and value into its two text views when bound.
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
 * 产品信息页的产品参数：每行参数名和值
 */
public class ParamAdapter extends BaseRecyclerAdapter<GoodsInfoResultBean.ParamBean> {

    /**
     * Whether this replaces or appends, and whether it refreshes the view, is up to
     * BaseRecyclerAdapter.setData.
     */
    public void setParams(List<GoodsInfoResultBean.ParamBean> params) {
        setData(params);
    }

    @Override
    protected BaseViewHolder<GoodsInfoResultBean.ParamBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_info_param, parent, false));
    }

    static class Holder extends BaseItemHolder<GoodsInfoResultBean.ParamBean> {
        private final TextView tvName;
        private final TextView tvValue;

        Holder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvValue = view.findViewById(R.id.tv_value);
        }

        @Override
        public void bindItem(GoodsInfoResultBean.ParamBean data, int position) {
            // A null name or value goes straight to setText, which shows it as empty text.
            tvName.setText(data.getAttributeName());
            tvValue.setText(data.getAttributeValue());
        }
    }
}
