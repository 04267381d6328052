/*
 * Opens the first article recommended on the comparison detail, reading it from the host
 * activity's current result at click time.
 */
package cn.zaldemex.p.fragment.practice;

import android.view.View;

import java.util.List;

import cn.zaldemex.p.activity.practice.FindDetailActivity;
import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;

/**
 * 对比详情“信息”页推荐的第一篇文章：进入文章详情
 */
public class ArticleClickListener implements View.OnClickListener {

    private final ProductCompareInfoFragment fragment;

    public ArticleClickListener(ProductCompareInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.activity == null || fragment.activity.getResult() == null) {
            return;
        }
        List<EntityProductCompareDetailBean.ResultBean.ArticleBean> articles = fragment.activity.getResult().getArticleList();
        // Needs at least one article and a non-null first entry; an empty list opens nothing.
        if (articles != null && articles.size() > 0 && articles.get(0) != null) {
            // The article id is narrowed to int for the start call.
            FindDetailActivity.start(fragment.activity, (int) articles.get(0).getArticleId());
        }
    }
}
