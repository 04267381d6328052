/*
 * Inflates item_test_result_analyze rows with the Context given at construction. Each row's
 * question and answer TextViews are filled from one AnswerResultsAnalyzeBean.ResultBean.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AnswerResultsAnalyzeBean;

/**
 * 测试答题解析：一行一道题和用户选的答案
 */
public class AnalyzeAdapter extends BaseRecyclerAdapter<AnswerResultsAnalyzeBean.ResultBean> {

    /**
     * Used for inflation in place of the parent's context.
     */
    private final Context context;

    public AnalyzeAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected BaseViewHolder<AnswerResultsAnalyzeBean.ResultBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_test_result_analyze, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<AnswerResultsAnalyzeBean.ResultBean> {

        TextView tvQuestion;
        TextView tvAnswer;

        Holder(View view) {
            super(view);
            // Views are looked up once per holder, not on every bind.
            tvQuestion = view.findViewById(R.id.tv_question);
            tvAnswer = view.findViewById(R.id.tv_answer);
        }

        @Override
        public void bindItem(AnswerResultsAnalyzeBean.ResultBean data, int position) {
            // Both texts are overwritten on every bind, so a recycled row shows no text from its
            // earlier item.
            tvQuestion.setText(data.getQuestion());
            tvAnswer.setText(data.getAnswer());
        }
    }
}
