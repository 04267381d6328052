/*
 * Shows the numbered question strip of a face test, using the same rules as the skin test grid.
 * The label is the one-based position, the current question is selected, and a cell is enabled
 * when its result id is positive or it is the current question. Taps are passed on with the bean
 * and position; the adapter keeps no selection state, so the caller updates the beans and
 * refreshes the strip.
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
import cn.zaldemex.p.bean.newbean.TestInfoBean;

/**
 * 颜值测试的题号条：当前题选中，已答的题可以点回去
 */
public class QuestionNumberAdapter extends BaseRecyclerAdapter<TestInfoBean.ResultBean> {

    private OnQuestionClickListener onQuestionClickListener;

    public void setQuestions(List<TestInfoBean.ResultBean> questions) {
        setData(questions);
    }

    public void setOnQuestionClickListener(OnQuestionClickListener onQuestionClickListener) {
        this.onQuestionClickListener = onQuestionClickListener;
    }

    @Override
    protected BaseViewHolder<TestInfoBean.ResultBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_number, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<TestInfoBean.ResultBean> {
        private final TextView tvNumber;

        Holder(View view) {
            super(view);
            tvNumber = view.findViewById(R.id.tv_question_number);
        }

        @Override
        public void bindItem(final TestInfoBean.ResultBean data, final int position) {
            tvNumber.setText(String.valueOf(position + 1));
            tvNumber.setSelected(data.isNowPosition());
            // A result id of 0 or below counts as unanswered, and such a cell stays disabled
            // unless it is the current one.
            tvNumber.setEnabled(data.getResultId() > 0 || data.isNowPosition());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onQuestionClickListener != null) {
                        // The position is the index at bind time; with no listener set, the tap
                        // does nothing.
                        onQuestionClickListener.onQuestionClick(data, position);
                    }
                }
            });
        }
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(TestInfoBean.ResultBean resultBean, int position);
    }
}
