/*
 * Opens the expert's detail page using the review page's id, passing null as the second start
 * argument.
 */
package cn.zaldemex.p.activity.practice;

import android.view.View;

/**
 * 点评达人页的“TA的文章”：进入达人主页
 */
public class KolArticleClickListener implements View.OnClickListener {

    private final ReviewsKolActivity activity;

    public KolArticleClickListener(ReviewsKolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KolDetailActivity.start(activity, activity.id, null);
    }
}
