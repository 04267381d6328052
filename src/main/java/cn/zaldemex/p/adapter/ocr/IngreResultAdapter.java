/*
 * Lists ingredients parsed from an ingredient list, each with its name, its usage and a safety
 * score shown as one number or a range. The holder's row is inflated with the context given to the
 * constructor.
 */
package cn.zaldemex.p.adapter.ocr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.OCRIngreGoodsBean;

/**
 * 配料表解析结果：解析出的成分，名称、用途和安全分
 */
public class IngreResultAdapter extends BaseRecyclerAdapter<OCRIngreGoodsBean.IngredientDataBean> {

    private final Context context;

    public IngreResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected BaseViewHolder<OCRIngreGoodsBean.IngredientDataBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_ocr_ingre_result, parent, false));
    }

    static class Holder extends BaseItemHolder<OCRIngreGoodsBean.IngredientDataBean> {
        /**
         * The three views are found once when the holder is made and reused on each bind.
         */
        final TextView name;
        final TextView purpose;
        final TextView safety;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_ingre_name);
            purpose = itemView.findViewById(R.id.tv_ingre_purpose);
            safety = itemView.findViewById(R.id.tv_ingre_safety);
        }

        @Override
        public void bindItem(OCRIngreGoodsBean.IngredientDataBean data, int position) {
            name.setText(data.getName());
            // The usage text is shown as returned, with no fallback for a missing value.
            purpose.setText(data.getUsedPurpose());
            // 安全分是一个区间，上下限相同时只显示一个数
            safety.setText(data.getLower_safety() == data.getUpper_safety()
                    ? String.valueOf(data.getLower_safety())
                    : data.getLower_safety() + "-" + data.getUpper_safety());
        }
    }
}
