/*
 * Shows the detail of one list entity, chosen by the int "id" extra, with a header (cover, HTML
 * description, goods, counts) above a paged comment list in one XRecyclerView. loadData starts the
 * detail request and the comment request together. The detail response fills the header and wires
 * the bottom bar's share, like and comment buttons. The comment response fills CommentAdapter,
 * which replaces a placeholder adapter once comments exist. Fields such as page, isFirst,
 * detailFailed, needScrollToComment, isLiked, likeNum and canComment carry state between these
 * callbacks. Bus messages with code 9 refresh the comments and/or share, and code 4 closes the
 * screen.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.HotlistDetailBinding;
import cn.zaldemex.p.databinding.HotlistHeaderBinding;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.app.adapter.HotlistDetailAdapter;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.core.adapter.search.CommentAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.EntityHotlistsDetailBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.HotlistDetailBean;
import cn.zaldemex.p.bean.newbean.ProductCommentBean;
import cn.zaldemex.p.bean.newbean.ShareCommentOtherBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.SharePopup;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ShareUtils;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ImageLoader;

import com.example.xrecyclerview.XRecyclerView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.functions.Action1;

public class HotlistDetailActivity extends BaseLoadActivity<HotlistDetailBinding> {

    /**
     * Entity id from the "id" extra, -1 when the extra is missing. It is used in every request and
     * in the share URLs.
     */
    private int id;
    private HotlistHeaderBinding headerBinding;
    /**
     * 1-based comment page, 20 comments per request. Load-more raises it and a failed request
     * lowers it again.
     */
    private int page = 1;
    private CommentAdapter commentAdapter;
    /**
     * One-shot flag from the intent, cleared after the first detail response uploads the analyze
     * event.
     */
    private boolean isAnalyze;
    /**
     * Kept from the detail response so the comment button and the report button can read the id,
     * title and image later. Both do nothing while it is null.
     */
    private HotlistDetailBean.ResultBean detailInfo;
    private EntityHotlistsDetailBean.ResultBean.ActionBean actionInfo;
    /**
     * Mirrors the server's like state. toggleLike picks the request type from it and flips it only
     * after a successful response.
     */
    private boolean isLiked;
    /**
     * Set from the action's comment state: 0 allows commenting, 2 blocks it, and other values
     * leave it unchanged (false on the first load). A comment refresh event also clears it.
     */
    private boolean canComment;
    /**
     * Kept as a field so scrollToComment can position the list after comments load.
     */
    private LinearLayoutManager layoutManager;
    //评论后滚动到评论列表位置（用于评论后）
    private boolean needScrollToComment = false;

    /**
     * A null count from the server keeps the previous value. Unliking never takes it below 0.
     */
    private Integer likeNum = 0;//收藏数量/喜欢数量

    /**
     * True while the recycler shows an EmptyAdapter instead of commentAdapter. The first non-empty
     * comment page swaps commentAdapter in and clears the flag.
     */
    private boolean isFirst = true;

    /**
     * Set when the detail request fails, so a later comment response keeps the error view.
     */
    private boolean detailFailed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotlists_detail);
        setImmersionBar();//设置 沉浸式
        setTitle("清单详情");
        // readIntent has to run before loadData, because the requests use id. initHeader has to
        // run before the responses arrive, because they write into headerBinding and
        // commentAdapter.
        readIntent();
        initHeader();
        loadData();
        subscribeEvents();
    }

    private void initHeader() {
        // Inflated without a parent; initRecycler attaches it as the recycler's header.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_hotlist_detail, null, false);
        headerBinding.getRoot().setFocusable(false);
        headerBinding.getRoot().setFocusableInTouchMode(false);
        initRecycler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (headerBinding != null) {
            headerBinding.getRoot().setFocusable(false);
            headerBinding.getRoot().setFocusableInTouchMode(false);
            // onResume repeats the header's focus settings and also makes the nested goods list
            // non-focusable each time the screen returns.
            headerBinding.rvGoods.setFocusable(false);
        }
    }

    private void loadData() {
        // Reset so that, after a retry, the comment callbacks may show content again.
        detailFailed = false;
        // The detail request and the comment request run in parallel; loadComments below does not
        // wait for this response.
        addSubscription(ApiClient.getApiService().getEntityInfo(
                "lists", String.valueOf(id), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EntityHotlistsDetailBean>() {
                    @Override
                    public void onCompleted() {
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Recorded so comment callbacks that arrive after this error keep the
                        // error view instead of showing content.
                        detailFailed = true;
                        showErrorView();
                    }

                    @Override
                    public void onNext(EntityHotlistsDetailBean entityHotlistsDetailBean) {
                        if (entityHotlistsDetailBean != null && entityHotlistsDetailBean.getResult() != null) {
                            if (isAnalyze) {
                                AnalyticsHelper.uploadAnalyze("hotlist_detail");
                                isAnalyze = false;
                            }
                            // bindDetail fills the cover, description and goods and wires the
                            // share, like and comment buttons.
                            if (entityHotlistsDetailBean.getResult().getEntityInfo() != null) {
                                detailInfo = entityHotlistsDetailBean.getResult().getEntityInfo();
                                bindDetail(entityHotlistsDetailBean.getResult().getEntityInfo());
                            }
                            if (entityHotlistsDetailBean.getResult().getAction() != null) {
                                actionInfo = entityHotlistsDetailBean.getResult().getAction();
                                if (actionInfo != null) {
                                    // A null like count keeps the current likeNum, and the label
                                    // is refreshed either way.
                                    if (entityHotlistsDetailBean.getResult().getAction().getLikeNum() != null)
                                        likeNum = entityHotlistsDetailBean.getResult().getAction().getLikeNum();
                                    updateLikeCount();
                                    // Only 1 counts as liked; any other value is treated as not
                                    // liked.
                                    if (entityHotlistsDetailBean.getResult().getAction().getLike() == 1) {
                                        isLiked = true;
                                        contentBinding.bottomBar.ivLike.setSelected(true);
                                    } else {
                                        isLiked = false;
                                        contentBinding.bottomBar.ivLike.setSelected(false);
                                    }
                                    if (entityHotlistsDetailBean.getResult().getAction().getCommentState() == 0) {
                                        canComment = true;
                                    } else if (entityHotlistsDetailBean.getResult().getAction().getCommentState() == 2) {
                                        canComment = false;
                                    }
                                }
                            }
                            if (entityHotlistsDetailBean.getResult().getEntity() != null) {
                                EntityHotlistsDetailBean.ResultBean.EntityBean entity = entityHotlistsDetailBean.getResult().getEntity();
                                // The header counters show the raw numbers from the entity,
                                // without formatCount.
                                headerBinding.tvHitNum.setText("查看：" + entity.getHitNum());
                                headerBinding.tvCommentNum.setText("评论：" + entity.getCommentNum());
                                headerBinding.tvCollectionNum.setText("收藏：" + entity.getCollectionNum());
                            }
                        }
                    }
                }));
        // Uses the current page value, which is 1 on the first load.
        loadComments();
    }

    /**
     * Runs on every detail response, so the listeners and the goods adapter are replaced each
     * time.
     */
    private void bindDetail(HotlistDetailBean.ResultBean result) {
        if (result.getDetail() != null) {
            if (commentAdapter != null) {
                // Gives the comment adapter the list title.
                commentAdapter.setEntityInfo("", result.getDetail().getTitle(), "");
            }
            // Appends the app's image-style suffix to the cover URL before loading it.
            ImageLoader.loadImageWithType(headerBinding.ivCover, result.getDetail().getImgSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 2);
            // The description arrives as HTML and is rendered through Html.fromHtml.
            headerBinding.tvDescp.setText(Html.fromHtml(result.getDetail().getDescp()));
            // The bottom-bar share button is wired only when a detail block exists. Its URL ends
            // with the entity id.
            contentBinding.bottomBar.llShare.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    SharePopup sharePopup = new SharePopup(HotlistDetailActivity.this, 3);
                    sharePopup.setShareData(
                            "https://m.shop.example/app_share/lists/" + id,
                            result.getDetail().getTitle(), null, result.getDetail().getImgSrc(),
                            5);
                    sharePopup.show();
                }
            });
        }
        // An empty or missing goods list leaves the goods adapter unset, so the header shows no
        // goods.
        if (result.getGoods() != null && result.getGoods().size() > 0) {
            HotlistDetailAdapter adapter = new HotlistDetailAdapter();
            adapter.setAliyunLog(secondLogBean);
            adapter.addAll(result.getGoods());
            headerBinding.rvGoods.setAdapter(adapter);
        }
        contentBinding.bottomBar.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Liking needs a logged-in user; checkLogin decides whether the toggle runs.
                if (UserUtils.checkLogin(HotlistDetailActivity.this)) {
                    toggleLike();
                }
            }
        });
        contentBinding.bottomBar.llComment.setOnClickListener(commentClickListener);
    }

    private void initRecycler() {
        // "lists" is the entity type string sent with every request on this screen.
        commentAdapter = new CommentAdapter(this, "lists");
        commentAdapter.setLogBean(secondLogBean);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadComments();
            }
        });
        // Pull-to-refresh and load-more both start off. Load-more is turned on when the first
        // comment page arrives.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingMoreEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        // Placeholder adapter shown until comments exist; isFirst tracks whether it is still in
        // place.
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
    }

    private void loadComments() {
        // Requests 20 comments for the current page. Results come back on the main thread.
        addSubscription(ApiClient.getApiService().getCommentList(
                "lists", String.valueOf(id), null, page, 20, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductCommentBean>() {
                    @Override
                    public void onCompleted() {
                        // Content is shown only if the detail request has not already failed.
                        if (!detailFailed) {
                            showContent();
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!detailFailed) {
                            showContent();
                        }
                        hideLoading();
                        // On error the list gets an empty adapter until comments have been shown.
                        if (isFirst) {
                            contentBinding.recyclerView.setAdapter(EmptyAdapter.create(0));
                        }
                        contentBinding.recyclerView.refreshComplete();
                        commentAdapter.getItemCount();
                        // Rolls the page back so load-more retries it. Example: page 3 fails, page
                        // becomes 2, and the next load-more asks for 3 again.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onNext(ProductCommentBean productCommentBean) {
                        if (page == 1) {//第一页
                            // Load-more is enabled by any page-1 response, and turned off again
                            // just below if that page is empty.
                            contentBinding.recyclerView.setLoadingMoreEnabled(true);
                            // Page 1 counts as empty only when both the hot list and the regular
                            // list are missing or empty.
                            if (productCommentBean == null || productCommentBean.getResult() == null ||
                                    ((productCommentBean.getResult().getHotList() == null || productCommentBean.getResult().getHotList().size() <= 0) &&
                                            (productCommentBean.getResult().getList() == null || productCommentBean.getResult().getList().size() <= 0))) {
                                //没有数据
                                contentBinding.recyclerView.setAdapter(EmptyAdapter.create(0));
                                // With isFirst set again, the next non-empty page 1 swaps
                                // commentAdapter back in.
                                isFirst = true;
                                contentBinding.recyclerView.setLoadingMoreEnabled(false);
                                return;
                            }
                            // A zero total hides the comment title. The bottom-bar label changes
                            // only when formatCount returns a non-empty string.
                            if (productCommentBean.getResult().getTotal() != 0) {
                                headerBinding.tvCommentTitle.setVisibility(View.VISIBLE);
                                headerBinding.tvCommentTitle.setText("评论(" + productCommentBean.getResult().getTotal() + ")");

                                String str = StringUtils.formatCount(productCommentBean.getResult().getTotal());
                                if (!TextUtils.isEmpty(str)) {
                                    contentBinding.bottomBar.tvComment.setText("评论 " + str);
                                }
                            } else {
                                headerBinding.tvCommentTitle.setVisibility(View.GONE);
                            }
                            // Page 1 replaces the existing comments instead of appending to them.
                            commentAdapter.clear();
                        } else {
                            // Later pages check only the regular list, since hot comments come
                            // only on page 1. An empty one ends paging.
                            if (productCommentBean == null || productCommentBean.getResult() == null ||
                                    productCommentBean.getResult().getList() == null ||
                                    productCommentBean.getResult().getList().size() == 0) {
                                //没有数据了
                                contentBinding.recyclerView.noMoreLoading();
                                return;
                            }
                        }
                        // Hot comments come only on page 1 and go before the regular ones.
                        // wrapList gets (true, false) for the hot list and (false, true) for the
                        // first regular page, while later pages are added unmarked.
                        if (page == 1 && productCommentBean.getResult().getHotList() != null && productCommentBean.getResult().getHotList().size() > 0) {
                            List<CommentHotListBean> beanList = commentAdapter.wrapList(true, false, productCommentBean.getResult().getHotList());
                            commentAdapter.addAll(beanList);
                        }
                        if (productCommentBean.getResult().getList() != null && productCommentBean.getResult().getList().size() > 0) {

                            if (page == 1) {
                                List<CommentHotListBean> beanList = commentAdapter.wrapList(false, true, productCommentBean.getResult().getList());
                                commentAdapter.addAll(beanList);
                            } else {
                                // Later pages are added as they come, without the wrapList
                                // marking.
                                commentAdapter.addAll(productCommentBean.getResult().getList());
                            }
                        }
                        // The adapter is swapped only once. Later pages update commentAdapter in
                        // place.
                        if (isFirst) {
                            contentBinding.recyclerView.setAdapter(commentAdapter);
                            isFirst = false;
                        }
                        commentAdapter.notifyDataSetChanged();
                        contentBinding.recyclerView.refreshComplete();
                        //滚动到评论列表
                        scrollToComment(productCommentBean);
                    }
                }));


    }

    /**
     * Acts once per comment refresh event, because the flag is cleared before scrolling. The
     * target is hot-list size + 1 + 2, placed at offset 0. Examples: 3 hot comments scroll to 6,
     * an empty hot list scrolls to 3, and a missing hot list scrolls to 2.
     */
    private void scrollToComment(ProductCommentBean productCommentBean) {
        if (!needScrollToComment || layoutManager == null) {
            return;
        }
        needScrollToComment = false;
        int deviation = 0;
        if (productCommentBean.getResult() != null && productCommentBean.getResult().getHotList() != null)
            deviation = productCommentBean.getResult().getHotList().size() + 1;
        layoutManager.scrollToPositionWithOffset(deviation + 2, 0);
    }


    private void toggleLike() {
        int type;

        // Type 0 is sent when the list is currently liked and 1 when it isn't, so each tap asks
        // for the opposite state.
        if (isLiked) {
            type = 0;
        } else {
            type = 1;
        }

        addSubscription(ApiClient.getApiService().setLike("lists", String.valueOf(id), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Vcode3Bean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Vcode3Bean responseInfo) {
                        // Skips failed responses and responses whose target state already matches
                        // isLiked. Example: two quick taps both send type 1. The first success
                        // sets isLiked to true, so the second response returns here without
                        // counting again.
                        if (responseInfo == null || responseInfo.getRet() != 0 || isLiked == (type == 1)) return;

                        isLiked = !isLiked;
                        if (isLiked) {
                            contentBinding.bottomBar.ivLike.setSelected(true);
                            likeNum++;
                            updateLikeCount();
                        } else {
                            contentBinding.bottomBar.ivLike.setSelected(false);
                            // Clamps at 0, so a count of 0 stays 0 on unlike.
                            likeNum = likeNum - 1 >= 0 ? likeNum - 1 : 0;
                            updateLikeCount();
                        }
                    }
                }));
    }

    /**
     * Shows the bare label when formatCount returns an empty string.
     */
    private void updateLikeCount() {
        String str = StringUtils.formatCount(likeNum);
        if (!TextUtils.isEmpty(str)) {
            contentBinding.bottomBar.tvLike.setText("收藏 " + str);
        } else {
            contentBinding.bottomBar.tvLike.setText("收藏");
        }
    }

    /**
     * Only the ll_comment view reacts. A user who is not logged in gets no further. When
     * commenting is blocked, a two-second toast is shown. If the detail hasn't loaded, the tap
     * does nothing.
     */
    private SafeClickListener commentClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            if (v.getId() == R.id.ll_comment) {
                if (!UserUtils.checkLogin(HotlistDetailActivity.this)) {
                    return;
                }
                if (canComment) {
                    if (detailInfo != null && detailInfo.getDetail() != null) {
                        AllCommentActivity.startCommentActivity(HotlistDetailActivity.this, detailInfo.getDetail().getId(),
                                "lists", detailInfo.getDetail().getImgSrc(), detailInfo.getDetail().getTitle(),
                                null, null, true, null, secondLogBean);
                    }
                } else {
                    ToastUtils.showToastWithDuration(HotlistDetailActivity.this, "你已经评论过~", 2000, 0);
                }
            }
        }
    };

    /**
     * Code 9 carries ShareCommentOtherBean messages for refreshing comments and sharing; code 4
     * closes the screen.
     */
    private void subscribeEvents() {
        addSubscription(RxBus.getInstance().toObservable(9, ShareCommentOtherBean.class)
                .subscribe(new Action1<ShareCommentOtherBean>() {
                    @Override
                    public void call(ShareCommentOtherBean message) {
                        handleShareMessage(message);
                    }
                }));
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(new Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage message) {
                finish();
            }
        }));
    }

    /**
     * The refresh part and the share part are checked separately, so one message can do both.
     */
    private void handleShareMessage(ShareCommentOtherBean shareCommentOtherBean) {
        if (shareCommentOtherBean == null) return;
        if (shareCommentOtherBean.isRefresh()) {
            // Blocks further comments until a detail response with comment state 0 arrives.
            this.canComment = false;
            contentBinding.recyclerView.reset();
            // Restarts from page 1 so the reload replaces the list. needScrollToComment then
            // scrolls to the comments once they arrive.
            page = 1;
            //标记为评论刷新，刷新评论完成后滚动到评论列表
            needScrollToComment = true;
            loadComments();
        }
        if (!TextUtils.isEmpty(shareCommentOtherBean.getUrl())) {
            ShareUtils.share(HotlistDetailActivity.this, shareCommentOtherBean.getTypeText(),
                    shareCommentOtherBean.getThumb(), shareCommentOtherBean.getUrl(),
                    shareCommentOtherBean.getCircleTitle(), "");
            // The tracked event includes the share id from the message.
            EventTracker.onEvent(this, "Share_Comments", "2_3_" + EventTracker.getTypeCode("4") + "_" + shareCommentOtherBean.getShareId());
        }
    }

    @Override
    protected void setupBackButton(LinearLayout linearLayout) {
        super.setupBackButton(linearLayout);
        // Makes the right-hand bar button visible. It opens the popup in report mode and does
        // nothing until the detail has loaded.
        ImageView iv_base_right_one = (ImageView) linearLayout.findViewById(R.id.iv_base_right_one);
        iv_base_right_one.setVisibility(View.VISIBLE);
        iv_base_right_one.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (detailInfo == null || detailInfo.getDetail() == null)
                    return;
                SharePopup sharePopup = new SharePopup(HotlistDetailActivity.this, SharePopup.MODE_REPORT);
                sharePopup.setShareData(
                        "https://m.shop.example/app_share/lists/" + id,
                        detailInfo.getDetail().getTitle(), null, detailInfo.getDetail().getImgSrc(),
                        5);
                // Report info reuses the same entity type, title and id as the share data.
                sharePopup.setReportInfo("lists", 3, detailInfo.getDetail().getTitle(), id);
                sharePopup.show();
            }
        });
    }

    @Override
    protected void onRetry() {
        // Reloads the detail and the comments together.
        loadData();
    }

    private void readIntent() {
        if (getIntent() == null) return;
        // Falls back to -1 when no id was passed.
        id = getIntent().getIntExtra("id", -1);
        isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
    }

    public static void start(Context mContext, int id) {
        Intent intent = new Intent(mContext, HotlistDetailActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    /**
     * Same as start, but also sets isAnalyze so the first detail response uploads the analyze
     * event.
     */
    public static void startAnalyze(Context mContext, int id) {
        Intent intent = new Intent(mContext, HotlistDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isAnalyze", true);
        mContext.startActivity(intent);
    }
}
