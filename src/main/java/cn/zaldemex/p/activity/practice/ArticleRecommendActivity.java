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

import app.lib.core.activity.recommend.ArticleItemChildClickListener;
import app.lib.core.activity.recommend.ArticleLoadMoreListener;
import app.lib.core.adapter.ArticleAdapter;
import app.lib.core.databinding.ArticleRecommendBinding;
import app.lib.core.view.contract.ArticleRecommendView;
import app.lib.core.presenter.ArticleRecommendPresenter;
import app.lib.core.util.log.AliyunLogger;
import app.lib.core.widget.RecyclerHelper;

import java.util.List;

import reactive.Disposable;

/**
 * 描述：文章推荐activity
 */
public class ArticleRecommendActivity extends BaseLoadActivity<ArticleRecommendBinding>
        implements ArticleRecommendView {

    public int goodsId;
    public ArticleRecommendPresenter presenter;
    public ArticleAdapter adapter;


    @Override
    public void onLoadSuccess() {
        showContentView();
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void showArticles(List<TagArticleListItemBean> items) {
        showContentView();
        // The load-more footer is reset before new data is bound, so another page can be
        // requested.
        bindingView.recyclerView.loadMoreComplete();
        // Page 1 is a fresh load or refresh, so old items are cleared first. Later pages keep the
        // current items.
        if (presenter.getPage() == 1) {
            adapter.clear();
        }
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadError() {
        showError();
    }

    @Override
    public void stopLoadMore() {
        // This marks the list as exhausted, so no further load-more requests fire.
        bindingView.recyclerView.loadMoreEnd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_recommend);
        showWhiteKeyboardBar();
        setTitle("文章推荐");
        // The adapter must exist before loadArticles, because showArticles writes into it.
        initRecyclerView();
        if (getIntent() != null) {
            // A missing extra gives goodsId 0, which is still logged and loaded.
            goodsId = getIntent().getIntExtra("goodsId", 0);
            logBeforeBean = (AliyunLogBean) getIntent().getSerializableExtra("logBeforeBean");
            // logThisBean is tagged only when an intent exists, but the page view is logged
            // regardless.
            logThisBean.setPage_id("compare_goods_article")
                    .setPage_par(new AliParBean().setGoodsid(goodsId));

        }
        AliyunLogger.logPage(logThisBean, logBeforeBean);
        presenter = new ArticleRecommendPresenter(this);
        presenter.loadArticles(goodsId);
    }

    private void initRecyclerView() {
        RecyclerHelper.setup(this, bindingView.recyclerView);
        adapter = new ArticleAdapter();
        bindingView.recyclerView.setAdapter(adapter);
        bindingView.recyclerView.setOnItemChildClickListener(new ArticleItemChildClickListener(ArticleRecommendActivity.this));
        bindingView.recyclerView.setOnLoadMoreListener(new ArticleLoadMoreListener(this));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadArticles(goodsId);
    }

    @Override
    public void setTitleBar(LinearLayout layout) {
        super.setTitleBar(layout);
        final ImageView backView = (ImageView) layout.findViewById(R.id.ib_base_back);
        backView.setImageResource(R.drawable.iv_left_back);
    }


    /**
     * The extra keys "goodsId" and "logBeforeBean" must match those read in onCreate.
     */
    public static void start(Context context, int goodsId, AliyunLogBean logBeforeBean) {
        Intent starter = new Intent(context, ArticleRecommendActivity.class);
        starter.putExtra("goodsId", goodsId);
        starter.putExtra("logBeforeBean", logBeforeBean);
        context.startActivity(starter);
    }

    @Override
    public void onSubscribe(Disposable d) {
        addSubscription(d);
    }
}
