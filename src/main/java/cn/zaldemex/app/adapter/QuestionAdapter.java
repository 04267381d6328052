/*
 * Shows a grid of numbered question cells for a skin test. Each cell shows its one-based position,
 * is selected when its bean is the current question, and is enabled when the question has a
 * positive answer id or is current. A tap passes the bean and position to the listener; the
 * adapter changes no state itself, so the caller decides whether to jump and refreshes the grid.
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
import cn.zaldemex.p.bean.newbean.QuestionBean;

/**
 * 肤质测试的题号网格：当前题选中，已答的题可以点回去
 */
public class QuestionAdapter extends BaseRecyclerAdapter<QuestionBean> {

    private OnQuestionClickListener onQuestionClickListener;

    public void setItems(List<QuestionBean> items) {
        setData(items);
    }

    public void setOnQuestionClickListener(OnQuestionClickListener onQuestionClickListener) {
        this.onQuestionClickListener = onQuestionClickListener;
    }

    @Override
    protected BaseViewHolder<QuestionBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_number, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<QuestionBean> {
        private final TextView tvNumber;

        Holder(View view) {
            super(view);
            tvNumber = view.findViewById(R.id.tv_question_number);
        }

        @Override
        public void bindItem(final QuestionBean data, final int position) {
            // Example: the bean at index 2 shows 3.
            tvNumber.setText(String.valueOf(position + 1));
            tvNumber.setSelected(data.isNowPosition());
            // 已答的题显示为可点
            tvNumber.setEnabled(data.getResultId() > 0 || data.isNowPosition());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing.
                    if (onQuestionClickListener != null) {
                        onQuestionClickListener.onQuestionClick(data, position);
                    }
                }
            });
        }
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(QuestionBean questionBean, int position);
    }
}
