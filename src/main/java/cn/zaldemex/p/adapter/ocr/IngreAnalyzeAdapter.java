/*
 * Shows recognised ingredient names next to their suggested corrections, and the correction's
 * selected state follows isSelect. A tap only reports the position to the listener. The adapter
 * never changes isSelect itself, so the listener has to toggle the data and rebind the row for the
 * highlight to change.
 */
package cn.zaldemex.p.adapter.ocr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.OCRInciReplacebean;

/**
 * 配料表识别结果：识别有误、可替换为库里成分的一行一个，点击选中或取消替换
 */
public class IngreAnalyzeAdapter extends BaseRecyclerAdapter<OCRInciReplacebean> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder<OCRInciReplacebean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ocr_inci_replace, parent, false));
    }

    class Holder extends BaseItemHolder<OCRInciReplacebean> {
        final TextView original;
        final TextView corrected;

        Holder(View itemView) {
            super(itemView);
            original = itemView.findViewById(R.id.tv_original_name);
            corrected = itemView.findViewById(R.id.tv_original_corr);
        }

        @Override
        public void bindItem(OCRInciReplacebean data, final int position) {
            original.setText(data.getOriginalName());
            corrected.setText(data.getOriginalCorr());
            // Set on every bind so a recycled row does not keep the previous item's highlight.
            corrected.setSelected(data.isSelect());
            // The position passed is the one from this bind. With no listener set, taps do
            // nothing.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        }
    }
}
