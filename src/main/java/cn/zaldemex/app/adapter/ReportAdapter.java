/*
 * Builds a scoring form for each product. Each row's header shows its one-based number and total
 * score, and tapping the header flips the bean's expand flag and redraws the list. Under the
 * header, every bind creates one label and one five-star bar per question. Moving a bar writes the
 * whole-star rating into that question, adds up the scores of all the product's questions, stores
 * the sum on the bean and updates the header text in place.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.ApplyQuestionListBean;

/**
 * 试用报告的评分问卷：每个产品一组，点标题展开或收起；每题 1 到 5 分，总分是各题之和
 */
public class ReportAdapter extends BaseRecyclerAdapter<ApplyQuestionListBean.ResultBean> {
    /**
     * Used to create the question labels and rating bars built during binding.
     */
    private final Context context;

    public ReportAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected BaseViewHolder<ApplyQuestionListBean.ResultBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_question, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<ApplyQuestionListBean.ResultBean> {
        private final TextView title;
        private final LinearLayout questions;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            questions = view.findViewById(R.id.ll_questions);
        }

        @Override
        public void bindItem(final ApplyQuestionListBean.ResultBean data, final int position) {
            title.setText("产品评分 " + (position + 1) + "（" + data.getTotalScore() + " 分）");
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.setExpand(!data.getExpand());
                    notifyDataSetChanged();
                }
            });
            // Child views are rebuilt on every bind, because the holder may have been recycled
            // from another product.
            questions.removeAllViews();
            questions.setVisibility(data.getExpand() ? View.VISIBLE : View.GONE);
            // With no question list the group stays empty, and the header shows the total the bean
            // already holds.
            if (data.getQuestionList() == null) {
                return;
            }
            for (final ApplyQuestionListBean.QuestionListBean question : data.getQuestionList()) {
                TextView name = new TextView(context);
                name.setText(question.getTitle());
                questions.addView(name);
                RatingBar bar = new RatingBar(context);
                bar.setNumStars(5);
                // A step of 1 keeps ratings whole, so the int cast in the listener loses nothing.
                bar.setStepSize(1);
                // The rating is set before the listener is attached, so the starting value does
                // not trigger a recount.
                bar.setRating(question.getScore());
                bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        question.setScore((int) rating);
                        // Example: scores 4, 5 and 3 add up to 12, which becomes the bean total
                        // and the header figure.
                        int total = 0;
                        for (ApplyQuestionListBean.QuestionListBean q : data.getQuestionList()) {
                            total += q.getScore();
                        }
                        data.setTotalScore(total);
                        // Only this header is updated, without notifying the adapter, so the bars
                        // being dragged are not removed and rebuilt.
                        title.setText("产品评分 " + (position + 1) + "（" + total + " 分）");
                    }
                });
                questions.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
