/*
 * Shows one author's profile and a paged list of their articles, with a button to follow or
 * unfollow. onCreate reads the author id from the intent, builds the list, subscribes to a close
 * event and starts loading through the presenter. The presenter reports back through
 * showAuthorInfo, showArticleCount, showArticles and the load-state callbacks. A loading indicator
 * is shown before each load and each follow request, and those callbacks hide it again. The page
 * number lives in the presenter, and both the list listener and showArticles read it.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.app.adapter.AuthorArticleAdapter;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AuthorListBean;
import cn.zaldemex.p.bean.newbean.FindListBean;
import cn.zaldemex.p.databinding.ActivityAuthorDetailBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.mvp.view.AuthorDetailView;
import cn.zaldemex.p.presenter.AuthorDetailPresenter;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ImageLoader;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.List;

import rx.Subscription;

/**
 * 作者详情页
 */
public class AuthorDetailActivity extends BaseLoadActivity<ActivityAuthorDetailBinding> implements View.OnClickListener, AuthorDetailView {

    private AuthorDetailPresenter presenter;
    private AuthorArticleAdapter adapter;
    private int authorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_detail);

        // The presenter must exist before loadData, and initAuthorId must run before loadData so
        // the request carries the right id.
        presenter = new AuthorDetailPresenter(this, this);
        showContent();
        initAuthorId();
        initView();
        subscribeRxBus();
        showLoading();
        loadData();
    }

    /**
     * 初始化作者id
     */
    private void initAuthorId() {
        // Falls back to 0 when the intent has no author id.
        authorId = getIntent().getIntExtra("authorId", 0);
    }

    /**
     * 初始化页面
     */
    private void initView() {
        //设置标题背景色
        contentBinding.collapsingToolbar.setContentScrimColor(ResourceUtils.getColor(R.color.colorWhite));
        contentBinding.collapsingToolbar.setExpandedTitleColor(ResourceUtils.getColor(R.color.colorTransparentWhite));
        contentBinding.collapsingToolbar.setCollapsedTitleTextColor(ResourceUtils.getColor(R.color.hole_text));

        //返回按钮事件
        contentBinding.flTitleBack.setOnClickListener(this);

        //初始化RecycleView
        initRecyclerView();
    }

    /**
     * 加载作者数据
     */
    private void loadData() {
        presenter.loadAuthorData(authorId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_title_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * The error view appears only when nothing has loaded yet, so a failed next page leaves the
     * existing articles on screen.
     */
    @Override
    public void showLoadFailed() {
        //隐藏加载
        hideLoading();
        //加载完成
        contentBinding.recyclerView.refreshComplete();
        //没有数据显示错误页
        if (adapter.getItemCount() == 0) {
            showErrorView();
        }
    }

    @Override
    public void showLoadSuccess() {
        hideLoading();
    }

    @Override
    public void showEmptyState() {
        hideLoading();
        // Replaces the article adapter with an empty-state adapter built for this list.
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(contentBinding.recyclerView, 103));
    }

    @Override
    public void addRxSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public void stopRefresh() {
        // Called when there are no more pages; it turns off load-more.
        contentBinding.recyclerView.noMoreLoading();
    }

    @Override
    public void showAuthorInfo(AuthorListBean.ResultBean.AuthorInfoBean authorInfo, Integer followStatus) {
        // A null author leaves the header and the follow button unchanged.
        if (authorInfo != null) {
            //作者头像
            ImageLoader.displayImage(contentBinding.ivAvatar, authorInfo.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
            //作者昵称
            contentBinding.tvNickname.setText(authorInfo.getNickname());
            //作者个性签名
            contentBinding.tvSignature.setText(authorInfo.getDescz());
            //是否关注
            updateFollowState(followStatus);
        }
    }

    @Override
    public void showArticleCount(int articleCount) {
        // A count of 0 clears the text instead of showing a zero count.
        if (articleCount != 0) {
            contentBinding.tvArticleCount.setText(MessageFormat.format("TA有{0}篇文章", articleCount));
        } else {
            contentBinding.tvArticleCount.setText("");
        }
    }

    @Override
    public void showArticles(List<FindListBean.ListBean> list) {
        // Page 1 replaces the list and later pages append to it, and the whole list is redrawn
        // each time.
        if (presenter.getPage() == 1) {
            adapter.clear();
        }
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
        contentBinding.recyclerView.refreshComplete();
    }

    @Override
    public void updateFollowState(final Integer followStatus) {
        // Status 1 shows the followed state, selected and without the plus icon. Status 2 shows
        // the unfollowed state, and any other value leaves the look unchanged.
        if (followStatus == 1) {
            contentBinding.followLayout.setSelected(true);
            contentBinding.tvFollow.setText("已关注");
            contentBinding.ivFollowAdd.setVisibility(View.GONE);
        } else if (followStatus == 2) {
            contentBinding.followLayout.setSelected(false);
            contentBinding.tvFollow.setText("关注");
            contentBinding.ivFollowAdd.setVisibility(View.VISIBLE);
        }
        // The click handler is set again on each update. It needs a logged-in user, and it sends 2
        // to unfollow when the layout is selected and 1 to follow otherwise.
        contentBinding.followLayout.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (UserUtils.checkLogin(AuthorDetailActivity.this)) {
                    int startFollow;
                    if (contentBinding.followLayout.isSelected()) {
                        startFollow = 2;
                    } else {
                        startFollow = 1;
                    }
                    showLoading();
                    presenter.followAuthor(authorId, startFollow);
                }
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {

        adapter = new AuthorArticleAdapter(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(linearLayoutManager);
        // onRefresh resets to page 1, but pull-to-refresh is disabled below. Load-more raises the
        // page, for example from 1 to 2, and loadData requests it.
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.setPage(1);
                loadData();
            }

            @Override
            public void onLoadMore() {
                int page = presenter.getPage() + 1;
                presenter.setPage(page);
                loadData();
            }
        });
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setAdapter(adapter);
    }

    /**
     * 收到消息后关闭页面
     */
    private void subscribeRxBus() {
        // Any bus message with code 4 closes this page. The subscription is registered with the
        // base class like the presenter's subscriptions.
        addSubscription(RxBus.getInstance()
                .toObservable(4, RxBusBaseMessage.class)
                .subscribe(baseMessage -> {
                    finish();
                }));
    }

    @Override
    protected void setupBackButton(LinearLayout back) {
        super.setupBackButton(back);
        back.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TA的主页页面");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "TA的主页页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TA的主页页面");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "TA的主页页面");
    }

    /**
     * Retries with whatever page the presenter currently holds.
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        loadData();
    }

    /**
     * Passes the author id under the key that initAuthorId reads.
     */
    public static void start(Context context, int authorId) {
        Intent intent = new Intent(context, AuthorDetailActivity.class);
        intent.putExtra("authorId", authorId);
        context.startActivity(intent);
    }


}
