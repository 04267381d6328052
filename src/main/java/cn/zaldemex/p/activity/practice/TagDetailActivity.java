/*
 * Shows a two-column staggered list of articles for the tag id and name passed in the launch
 * intent, loaded page by page through TagDetailPresenter. The presenter holds the current page
 * number: refresh sets it to 1 and load more raises it by one before each request, and
 * showArticleList uses it to decide whether to clear the list first. Load results come back
 * through the TagDetailView callbacks. Page views are reported to the analytics libraries on
 * resume and pause, and the page closes itself when RxBus event 4 arrives.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.TagDetailBinding;
import cn.zaldemex.app.adapter.TagArticleAdapter;
import cn.zaldemex.p.mvp.view.TagDetailView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.p.presenter.TagDetailPresenter;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.AliyunLogger;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 标签详情页
 * 加载标签文章列表数据
 * <p/>
 * 1.加载页面头部的标题
 * 2.加载文章列表数据
 * 3.处理错误、加载完成、点击重试、顶部下拉刷新、底部加载更多等操作
 * 4.页面统计，以及跳转过程中传递的数据处理
 */
public class TagDetailActivity extends BaseLoadActivity<TagDetailBinding> implements TagDetailView {

    private TagDetailPresenter tagPresenter;
    private TagArticleAdapter tagArticleAdapter;
    /**
     * Stays 0 when the intent carries no tag id, and that 0 is used for the request.
     */
    private int tagId = 0;
    private String tagName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_detail);
        setImmersionBar();
        // Must come before setTitle, which needs the tag name or its fallback.
        readIntentParams();
        setTitle(tagName);

        initView();
        tagPresenter = new TagDetailPresenter(this);
        registerRxBus();
        tagPresenter.loadArticles(tagId);
    }

    private void readIntentParams() {
        tagId = getIntent().getIntExtra("tagId", 0);
        tagName = getIntent().getStringExtra("tagName");
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        // A missing or empty tag name falls back to "详情" for the title.
        if (TextUtils.isEmpty(tagName)) {
            tagName = "详情";
        }

        secondLogBean.setPage_id("tag_article_list").setPage_par(new AliParBean().setTagid(tagId));
    }

    private void initView() {
        tagArticleAdapter = new TagArticleAdapter();
        tagArticleAdapter.setLogBean(secondLogBean);
        tagArticleAdapter.configure(true,false);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        contentBinding.xRecyclerView.setLayoutManager(layoutManager);
        contentBinding.xRecyclerView.setHasFixedSize(true);
        // Item animations are turned off; with a staggered grid that has fixed size and
        // auto-measure, inserts then just update in place.
        contentBinding.xRecyclerView.setItemAnimator(null);
        contentBinding.xRecyclerView.setPullRefreshEnabled(true);
        contentBinding.xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1, so showArticleList clears the old items before
                // adding the new ones.
                tagPresenter.setPage(1);
                tagPresenter.loadArticles(tagId);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, e.g. page 2 becomes 3 and page 3 is
                // loaded.
                int page = tagPresenter.getPage() + 1;
                tagPresenter.setPage(page);
                tagPresenter.loadArticles(tagId);
            }
        });
        contentBinding.xRecyclerView.setAdapter(tagArticleAdapter);
    }

    @Override
    public void showArticleList(List<TagArticleListItemBean> tagArticleBeanList) {
        // A page 1 result logs the page view and empties the adapter, so the view is logged again
        // on each refresh.
        if (tagPresenter.getPage() == 1) {
            AliyunLogger.logPageEvent(secondLogBean,logBean);
            tagArticleAdapter.clear();
            tagArticleAdapter.notifyDataSetChanged();
        }
        // Taken before the new items are added; e.g. 10 existing items and 6 new ones give
        // notifyItemRangeInserted(11, 6).
        int position = tagArticleAdapter.getItemCount() + 1;
        tagArticleAdapter.addData(tagArticleBeanList);
        tagArticleAdapter.notifyItemRangeInserted(position, tagArticleBeanList.size());
        contentBinding.xRecyclerView.refreshComplete();
    }

    @Override
    public void onNoMoreData() {
        contentBinding.xRecyclerView.noMoreLoading();
    }

    private void registerRxBus() {
        // 收到事件4时关闭页面
        addSubscription(RxBus.getInstance().toObservable(4,
                RxBusBaseMessage.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleMessage((RxBusBaseMessage) o);
            }

            public void handleMessage(RxBusBaseMessage entry) {
                finish();
            }
        }));
    }

    @Override
    public void onResume() {
        // Page start is reported to both analytics libraries, each matched by a page end in
        // onPause under the same page name.
        super.onResume();
        MobclickAgent.onPageStart("标签详情页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "标签详情页");
        hideLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("标签详情页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "标签详情页");
    }

    @Override
    public void onLoadFailed() {
        showErrorView();
    }

    @Override
    public void onLoadSuccess() {
        showContent();
    }

    @Override
    public void onSubscribe(Subscription m) {
        addSubscription(m);
    }

    @Override
    protected void onRetry() {
        // Reloads whatever page the presenter is on now, since the page number is not reset here.
        super.onRetry();
        tagPresenter.loadArticles(tagId);
    }

    /**
     * Extra keys here must match the ones readIntentParams reads.
     */
    public static void start(Context context, int tagId, String tagName, AliyunLogBean logBean) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagName", tagName);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @Override
    public void onLoadComplete() {}
}
