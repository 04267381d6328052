/*
 * Shows a paged list of articles recommended for one goods id, and logs a page view tagged with
 * that id. onCreate reads the goods id and log bean from the intent, sets up the list, and asks
 * the presenter for articles. Results come back through showArticles, which replaces the list on
 * page 1 and appends on later pages, while stopLoadMore tells the list that there are no more
 * pages. Refresh reloads using the same goods id.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;

import cn.zaldemex.app.adapter.ArticleAdapter;
import cn.zaldemex.p.databinding.ArticleRecommendBinding;
import cn.zaldemex.p.contract.view.ArticleRecommendView;
import cn.zaldemex.p.presenter.ArticleRecommendPresenter;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.p.view.RecyclerHelper;

import java.util.List;

import rx.Subscription;

/**
 * 描述：文章推荐activity
 */
public class ArticleRecommendActivity extends BaseLoadActivity<ArticleRecommendBinding>
        implements ArticleRecommendView {

    /**
     * Stays 0 when the intent carries no "goodsId" extra.
     */
    public int goodsId;
    public ArticleRecommendPresenter presenter;
    public ArticleAdapter adapter;


    @Override
    public void onLoadSuccess() {
        showContent();
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void showArticles(List<TagArticleListItemBean> items) {
        showContent();
        // This resets the load-more footer so the next scroll to the end can request another page.
        contentBinding.recyclerView.loadMoreComplete();
        // The page number is read from the presenter, so a reload that restarts at page 1 clears
        // the old items before adding the new ones.
        if (presenter.getPage() == 1) {
            adapter.clear();
        }
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadError() {
        showErrorView();
    }

    @Override
    public void stopLoadMore() {
        // This marks the list as finished, so scrolling to the end no longer asks for more.
        contentBinding.recyclerView.loadMoreEnd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_recommend);
        setImmersionBarDarkFont();
        setTitle("文章推荐");
        initRecyclerView();
        if (getIntent() != null) {
            goodsId = getIntent().getIntExtra("goodsId", 0);
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("logBean");
            // secondLogBean is tagged only when an intent exists, but the page view is logged
            // regardless.
            secondLogBean.setPage_id("compare_goods_article")
                    .setPage_par(new AliParBean().setGoodsid(goodsId));

        }
        // Logged on every create, even when secondLogBean was not tagged because the intent was
        // null.
        AliyunLogger.logPage(secondLogBean, logBean);
        presenter = new ArticleRecommendPresenter(this);
        presenter.loadArticles(goodsId);
    }

    private void initRecyclerView() {
        RecyclerHelper.setup(this, contentBinding.recyclerView);
        adapter = new ArticleAdapter();
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.setOnItemChildClickListener(new ArticleItemChildClickListener(ArticleRecommendActivity.this));
        contentBinding.recyclerView.setOnLoadMoreListener(new ArticleLoadMoreListener(this));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads with the goodsId read in onCreate.
        presenter.loadArticles(goodsId);
    }

    @Override
    public void setupBackButton(LinearLayout layout) {
        super.setupBackButton(layout);
        final ImageView backView = (ImageView) layout.findViewById(R.id.ib_base_back);
        // Only the icon of the base class back button is swapped; its click behaviour comes from
        // super.
        backView.setImageResource(R.drawable.iv_left_back);
    }


    /**
     * The extra keys "goodsId" and "logBean" must match those read in onCreate.
     */
    public static void start(Context context, int goodsId, AliyunLogBean logBean) {
        Intent starter = new Intent(context, ArticleRecommendActivity.class);
        starter.putExtra("goodsId", goodsId);
        starter.putExtra("logBean", logBean);
        context.startActivity(starter);
    }

    @Override
    public void onSubscribe(Subscription d) {
        // Hands the subscription to the base class, which keeps track of it.
        addSubscription(d);
    }
}
