/*
 * Lists the answers to one question and remembers the selected answer's id; bindItem marks the row
 * whose id equals selectedId as selected. A click stores the new id, redraws all rows and calls
 * onAnswerSubmit at once. 300 ms later, on the main thread, it calls onAnswerSelected, and the
 * timer's Subscription is handed to the listener's add. setSelectedAnswer should be called for
 * each new question so that the highlight and the reported index match it.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.TestInfoBean;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 颜值测试一道题的答案列表。点一个答案：先选中并提交（onAnswerSubmit），
 * 稍等片刻让选中状态显示出来，再通知翻到下一题（onAnswerSelected）。
 */
public class AnswerAdapter extends BaseRecyclerAdapter<TestInfoBean.ResultBean.AnswerBean> {

    private OnAnswerClickListener onAnswerClickListener;
    /**
     * Compared with each answer's id in bindItem; an id that no answer has leaves every row
     * unselected.
     */
    private int selectedId;
    /**
     * Question index passed back in both callbacks.
     */
    private int questionPosition;

    public void setAnswers(List<TestInfoBean.ResultBean.AnswerBean> items) {
        setData(items);
    }

    /**
     * @param resultId         这道题已选答案的 id，未答为 0 或 -1
     * @param questionPosition 题目下标
     */
    public void setSelectedAnswer(int resultId, int questionPosition) {
        this.selectedId = resultId;
        this.questionPosition = questionPosition;
    }

    public void setOnAnswerClickListener(OnAnswerClickListener onAnswerClickListener) {
        this.onAnswerClickListener = onAnswerClickListener;
    }

    @Override
    protected BaseViewHolder<TestInfoBean.ResultBean.AnswerBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_answer, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<TestInfoBean.ResultBean.AnswerBean> {
        private final TextView tvAnswer;

        Holder(View view) {
            super(view);
            tvAnswer = view.findViewById(R.id.tv_answer);
        }

        @Override
        public void bindItem(final TestInfoBean.ResultBean.AnswerBean data, final int position) {
            tvAnswer.setText(data.getAnswer());
            tvAnswer.setSelected(data.getId() == selectedId);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a click does nothing at all; the selection does not
                    // change either.
                    if (onAnswerClickListener == null) {
                        return;
                    }
                    // The selection changes before any callback runs. notifyDataSetChanged rebinds
                    // every row, so the old highlight is cleared as well.
                    selectedId = data.getId();
                    notifyDataSetChanged();
                    // Captured now so the delayed callback reports the question that was clicked,
                    // even if setSelectedAnswer moves on to the next question during the 300 ms.
                    final int question = questionPosition;
                    onAnswerClickListener.onAnswerSubmit(data, position, question);
                    // The timer fires off the main thread, and observeOn brings the callback back
                    // to the main thread, where views may be touched.
                    Subscription subscription = Observable.timer(300, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    // Checked again because the listener may have been cleared
                                    // during the delay.
                                    if (onAnswerClickListener != null) {
                                        onAnswerClickListener.onAnswerSelected(data, position, question);
                                    }
                                }
                            });
                    // Each click starts its own timer, so two quick clicks give two delayed
                    // callbacks; the listener receives every Subscription through add.
                    onAnswerClickListener.add(subscription);
                }
            });
        }
    }

    /**
     * onAnswerSubmit runs immediately on a click, onAnswerSelected runs after the delay, and add
     * receives the delay's Subscription.
     */
    public interface OnAnswerClickListener {
        void onAnswerSelected(TestInfoBean.ResultBean.AnswerBean answerBean, int answerPosition, int questionPosition);

        void onAnswerSubmit(TestInfoBean.ResultBean.AnswerBean answerBean, int answerPosition, int questionPosition);

        void add(Subscription subscription);
    }
}
