/*
 * Shows one reviewer's profile header and a paged list of their reviews. start packs the reviewer
 * id and the previous page's log bean into the intent; onCreate reads them, builds the adapter
 * with the header view, then asks KolReviewsModel for the first page through a KolReviewsCallback.
 * Paging runs through the page field: the load-more listener raises it before each load,
 * showReviews clears the list only when given page 1, and showReviewsError steps the field back so
 * a failed page is requested again. A scroll listener fades the title bar in as the first item
 * scrolls off.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import android.databinding.DataBindingUtil;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AuthorListBean;
import cn.zaldemex.p.bean.newbean.MyCommentBean;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import cn.zaldemex.p.adapter.comment.KolCommentAdapter;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.databinding.ActivityReviewsKolBinding;
import cn.zaldemex.p.databinding.HeaderviewReviewKolBinding;
import cn.zaldemex.p.model.KolReviewsModel;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.view.RecyclerHelper;

public class ReviewsKolActivity extends BaseLoadActivity<ActivityReviewsKolBinding> {


    /**
     * Key handed to KolCommentAdapter when it is created in setupRecycler.
     */
    public static final String kolReviewsCommentKey = "kol_reviews_comment";

    /**
     * Reviewer id from the "id" extra, 0 when absent; it is the id sent to loadKolReviews and the
     * userid in the page log parameters.
     */
    public int id;
    /**
     * One-based page to request next; load-more raises it before loading and showReviewsError
     * lowers it after a failed later page.
     */
    public int page = 1;
    public String articleMid;
    public int kolId;

    public KolReviewsModel presenter;
    public KolCommentAdapter adapter;
    public HeaderviewReviewKolBinding headerBinding;

    /**
     * The extra names written here must match those read in getIntentData.
     */
    public static void start(Context context, int id, AliyunLogBean logBeforeBean) {
        Intent intent = new Intent(context, ReviewsKolActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("AliyunLogBean", logBeforeBean);
        context.startActivity(intent);

    }


    /**
     * The order matters: getIntentData fills secondLogBean before setupRecycler hands it to the
     * adapter, setupRecycler inflates headerBinding before initView uses it, and presenter exists
     * before the first loadData dereferences it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews_kol);

        StatusBarUtils.setStatusBarViewHeight(this, contentBinding.viewStatusBar);
        StatusBarUtils.setTitleBarPadding(this, contentBinding.layoutTitle);

        getIntentData();
        setupRecycler();
        presenter = new KolReviewsModel();
        loadData();//加载页面

    }

    @Override
    public void setupBackButton(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }


    /**
     * Reloads with whatever page value is current; only a page value of 1 makes showReviews clear
     * the list first.
     */
    @Override
    public void onRefresh() {
        loadData();
    }


    /**
     * onPause and onResume report the end and start of the same page name to both MobclickAgent
     * and StatService, so the two sets of calls stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("点评达人页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "点评达人页");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("点评达人页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "点评达人页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the extras written by start; secondLogBean is tagged as the comment user page with
     * this reviewer's id as userid.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            id = getIntent().getIntExtra("id", 0);
            logBean= (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            secondLogBean.setPage_id("comment_user_page").setPage_par(new AliParBean().setUserid(id));
        }
    }

    private void initView() {
        ImageLoader.loadResource(headerBinding.ivBackground, R.drawable.bg_kol_detail);
        contentBinding.layoutTitle.setAlpha(0f);
        contentBinding.ivBack.setOnClickListener(v -> {
            finish();
        });
        contentBinding.btnArticle.setOnClickListener(new KolArticleClickListener(this));
        contentBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast requires the layout manager installed by RecyclerHelper.setup to be a
                // LinearLayoutManager.
                int position = ((LinearLayoutManager) contentBinding.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (position == 0) {//显示在第一个位置
                    View view = contentBinding.recyclerView.getLayoutManager().findViewByPosition(position);
                    if (view != null) {
                        // Alpha is the fraction of the first item scrolled above the top: an item
                        // 400 px tall with its top at -100 gives 0.25, and at -400 gives 1.
                        float alpha = (float) Math.abs(view.getTop()) / (float) view.getMeasuredHeight();
                        contentBinding.layoutTitle.setAlpha(alpha);
                    }
                } else if (position > 0) {
                    contentBinding.layoutTitle.setAlpha(1f);
                }
            }
        });


    }

    private void loadData() {
        presenter.loadKolReviews(id, page, new KolReviewsCallback(this));
    }

    /**
     * Leaves the header untouched when authorInfo is null; the skin line is hidden when the skin
     * text is empty and otherwise shown as formatted by UserUtils.
     */
    void bindAuthorInfo(AuthorListBean.ResultBean.AuthorInfoBean authorInfo) {
        if (authorInfo != null) {
            // The avatar URL gets AppConstants.IMAGE_STYLE_SUFFIX appended before loading.
            ImageLoader.displayImage(headerBinding.ivAvatar,authorInfo.getHeadimgurl()+ AppConstants.IMAGE_STYLE_SUFFIX);
            headerBinding.tvNickname.setText(authorInfo.getNickname());
            if (TextUtils.isEmpty(authorInfo.getSkinResults())) {
                headerBinding.tvSkin.setVisibility(View.GONE);
            } else {
                headerBinding.tvSkin.setVisibility(View.VISIBLE);
                headerBinding.tvSkin.setText(UserUtils.formatSkinResults(authorInfo.getSkinResults()));
            }

        }

    }


    /**
     * Page 1 replaces the list and later pages append; lastPage decides between loadMoreEnd, which
     * marks the end, and loadMoreComplete, which allows another load-more.
     */
    void showReviews(int page, List<MyCommentBean.ResultBean> list, boolean lastPage) {
        showContent();
        if (page == 1) {
            adapter.clear();
        }
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
        if (lastPage) {
            contentBinding.recyclerView.loadMoreEnd();
        } else {
            contentBinding.recyclerView.loadMoreComplete();
        }
    }

    /**
     * A failed first page shows the error view; a failed later page sets the field back one, so
     * after page 3 fails the field is 2 and the next load-more asks for 3 again.
     */
    void showReviewsError(int page) {
        if (page == 1) {
            showErrorView();
        } else {
            this.page = page - 1;
            contentBinding.recyclerView.loadMoreFail();
        }
    }

    private void setupRecycler() {
        // Inflated without a parent so it can be added to the recycler as a header.
        headerBinding = (HeaderviewReviewKolBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_review_kol, null, false);
        adapter = new KolCommentAdapter(this, kolReviewsCommentKey);
        adapter.setKolPage(true);
        adapter.setLogBean(secondLogBean);
        RecyclerHelper.setup(this,contentBinding.recyclerView);
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
        // The page is raised before loadData, which reads it.
        contentBinding.recyclerView.setOnLoadMoreListener(() -> {
            page+=1;
            loadData();
        });
        // Must run after headerBinding is inflated above, since initView loads the header
        // background.
        initView();
    }


}
