/*
 * Shows the detail screen for one user item, picked by an int id from the launching intent, with a
 * paged comment list, a like toggle, sharing and an ad. UserPartDetailPresenter loads the detail
 * and the comments and calls back into showDetail, showLikeInfo, showList, showPlaceholder and
 * setListSize. The presenter holds the page number: this class sets it before each comment load
 * and reads it back in showList. RxBus subscriptions made in onCreate reload comments after a
 * submission, start a share, close the page, open the comment screen, or insert a just-sent
 * comment into the adapter. The flags canComment, scrollPending and resetAdapter carry state
 * between these callbacks.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityUserPartDetailBinding;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.app.adapter.CommentAdapter2;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.listener.view.UserPartDetailView;
import cn.zaldemex.p.listener.OnLoadingListener;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.itemtype.ItemTypeBaseBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.EntityRelationBean;
import cn.zaldemex.p.bean.newbean.RxSendCommentBean;
import cn.zaldemex.p.bean.newbean.ShareCommentOtherBean;
import cn.zaldemex.p.bean.newbean.UserPartDetailBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.model.CommentSender;
import cn.zaldemex.p.presenter.UserPartDetailPresenter;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.SharePopup;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ShareUtils;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.DialogUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @类描述 心得详情
 */

public class UserPartDetailNewActivity extends BaseLoadActivity<ActivityUserPartDetailBinding> implements UserPartDetailView {

    /**
     * Item id from the "id" extra, or -1 when the extra is missing; used for every request, the
     * adapter, the share link and the ad URL.
     */
    private int id;
    private CommentAdapter2 adapter;
    /**
     * Stays true until showLikeInfo gets a non-zero resultllid or a refresh event arrives; when
     * false, openComment shows a confirm dialog instead of opening the comment screen.
     */
    private boolean canComment = true;
    /**
     * Set only when a refresh event reloads comments, so that the next showList scrolls once to
     * the new comment; scrollToNewItem clears it.
     */
    private boolean scrollPending = false;
    /**
     * Null until showDetail runs; openComment and the top share icon do nothing while it is null.
     */
    private UserPartDetailBean.ResultBean detailBean;
    private LinearLayoutManager layoutManager;
    /**
     * Created lazily in onResume, and only when adUrl is non-empty.
     */
    private AdManager adLoader;
    private String adUrl;
    private UserPartDetailPresenter presenter;

    /**
     * Starts at 0; showLikeInfo replaces it only with a non-null server count.
     */
    private Integer likeNum = 0;
    private boolean isLiked;

    /**
     * Set in prepareData when a cached comment is appended, and consumed in updateUi, which
     * re-attaches the adapter and then clears it.
     */
    private boolean resetAdapter = false;
    /**
     * True only when started through startForAnalysis; showDetail clears it, so a detail reload
     * through onRetry is not tracked a second time.
     */
    private boolean isAnalyze;//是否需要统计

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_part_detail);
        setImmersionBar();
        presenter = new UserPartDetailPresenter(this);
        setTitle("心得详情");
        // Must run before initRecyclerView and loadDetail, because both use id.
        readIntentExtras();
        initRecyclerView();
        presenter.loadDetail(id);
        subscribeEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("心得详情页"); //统计页面
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "心得详情页");
        // Clears any loading indicator raised through the adapter's OnLoadingListener before the
        // user returned to this page.
        hideLoading();
        //加载广告
        if (!TextUtils.isEmpty(adUrl)) {
            if (adLoader == null) {
                adLoader = new AdManager();
            }
            adLoader.loadAd(this, adUrl);
        }

    }

    /**
     * Uses the text from StringUtils.formatCount: non-empty text follows the label after a space,
     * and empty text leaves the label alone.
     */
    private void refreshLikeText() {
        String likeText = StringUtils.formatCount(likeNum);
        if (!TextUtils.isEmpty(likeText))
            contentBinding.bottomBar.tvCollectNum.setText(MessageFormat.format("收藏 {0}", likeText));
        else
            contentBinding.bottomBar.tvCollectNum.setText("收藏");
    }

    /**
     * Reacts only to the bottom comment button's id; showDetail attaches it.
     */
    private SafeClickListener commentClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            if (v.getId() == R.id.goods_list_buttom_comment) {
                openComment();
            }
        }
    };

    private void initRecyclerView() {
        adapter = new CommentAdapter2(this, "user_part_lists", id);
        adapter.setLogBean(secondLogBean);
        contentBinding.recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.colorWhite));
        // Load-more raises the page before the request (page 2 becomes 3), so showList sees a page
        // above 1 and appends; refresh goes back to page 1, so showList clears first.
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.setPage(1);
                presenter.loadComments(id);
            }

            @Override
            public void onLoadMore() {
                int pageNum = presenter.getPage() + 1;
                presenter.setPage(pageNum);
                presenter.loadComments(id);
            }

        });
        // Pull-to-refresh is off, so new pages come from load-more and from the bus-triggered
        // reload, which sets page 1 itself.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        // The adapter can start the activity's loading view through this listener.
        adapter.setOnLoadingListener(new OnLoadingListener() {
            @Override
            public void startLoading() {
                showLoading();
            }
        });
    }

    private void toggleLike() {
        // Sends the opposite of the current state: 0 when already liked, 1 when not.
        int likeStatus = isLiked ? 0 : 1;
        addSubscription(
                ApiClient.getApiService().likeEntity("user_part_lists", String.valueOf(id), likeStatus).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Vcode3Bean>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are ignored, so the icon and count stay as they were.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Vcode3Bean vcode3Bean) {
                        // Local state flips only when the server answers with ret 0.
                        if (vcode3Bean != null && vcode3Bean.getRet() == 0) {
                            isLiked = !isLiked;
                            if (isLiked) {
                                contentBinding.bottomBar.ivCollect.setSelected(true);
                                likeNum = likeNum + 1;
                                refreshLikeText();
                            } else {
                                contentBinding.bottomBar.ivCollect.setSelected(false);
                                // Clamps at zero: unliking with likeNum 0 leaves it at 0.
                                likeNum = (likeNum - 1) >= 0 ? (likeNum - 1) : 0;
                                refreshLikeText();
                            }
                        }
                    }
                })
        );
    }

    @Override
    protected void onRetry() {
        // Reloads only the detail; comments come through the presenter's own flow.
        presenter.loadDetail(id);
    }

    /**
     * The real adapter is attached on the first showList only.
     */
    private boolean isFirst = true;

    private void subscribeEvents() {
        //订阅广播，接收提交评论后刷新及分享的通知
        addSubscription(RxBus.getInstance().toObservable(9, ShareCommentOtherBean.class).subscribe(new Action1<ShareCommentOtherBean>() {
            @Override
            public void call(ShareCommentOtherBean bean) {
                if (bean != null) {
                    // A refresh means the user now has a comment, so canComment goes false; the
                    // list resets to page 1 and marks a pending scroll to the new comment.
                    if (bean.isRefresh()) {
                        canComment = false;
                        contentBinding.recyclerView.reset();
                        presenter.setPage(1);
                        scrollPending = true;
                        presenter.loadComments(id);
                    }
                    // A share starts only when the event carries a non-empty URL; the tracking
                    // label is "2_3_" plus the type name from EventTracker plus the share id.
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        ShareUtils.share(UserPartDetailNewActivity.this, bean.getTypeText(), bean.getThumb(),
                                bean.getUrl(), bean.getCircleTitle(), "");
                        EventTracker.onEvent(UserPartDetailNewActivity.this, "Share_Comments", "2_3_" + EventTracker.getTypeName("3") + "_" + bean.getShareId());
                    }
                }
            }
        }));
        //接收关闭页面的通知
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(new Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage message) {
                finish();
            }
        }));
        //检测是否是点击评论跳转
        addSubscription(RxBus.getInstance().toObservable(23, Integer.class).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer status) {
                // Only status 11 opens the comment screen; other values are ignored.
                if (11 == status) {
                    openComment();
                }
            }
        }));
        // Handles a just-sent comment: prepareData inserts a cached copy into the adapter, and
        // updateUi redraws and scrolls to it.
        addSubscription(RxBus.getInstance().toObservable(18, RxSendCommentBean.class).subscribe(new Action1<RxSendCommentBean>() {
            @Override
            public void call(final RxSendCommentBean sendBean) {
                try {
                    new CommentSender().send(new CommentSender.CommentSendCallback() {
                        @Override
                        public void prepareData() {
                            if (null != sendBean) {
                                if (null != sendBean.getCommentHotListBean()) {
                                    CommentHotListBean commentHotListBean = sendBean.getCommentHotListBean();
                                    if (commentHotListBean == null) {
                                        commentHotListBean = new CommentHotListBean();
                                    }
                                    // 已经评论过需要更新评论的缓存数据
                                    if (commentHotListBean.isUpdateComment()) {
                                        List<ItemTypeBaseBean> data = adapter.getData();
                                        if (null != data && data.size() > 0) {
                                            for (ItemTypeBaseBean bean : data) {
                                                if (bean instanceof CommentHotListBean) {
                                                    CommentHotListBean bean1 = (CommentHotListBean) bean;
                                                    if (commentHotListBean.getId() == bean1.getId()) {
                                                        // Breaking right after the removal stops the
                                                        // for-each loop from iterating over the changed
                                                        // list, which would throw
                                                        // ConcurrentModificationException.
                                                        data.remove(bean);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        adapter.removeCacheComment(commentHotListBean.getId());
                                    }
                                    // 构建装有缓存的数据列表
                                    List<ItemTypeBaseBean> commentHot = adapter.buildCacheList(commentHotListBean);

                                    // Only a cache list of exactly one item is appended; any other
                                    // size leaves the list unchanged.
                                    if (null != commentHot && commentHot.size() == 1) {
                                        adapter.addAll(commentHot);
                                        resetAdapter = true;
                                    }
                                }
                            }
                        }

                        @Override
                        public void updateUi() {
                            // Positions passed to the layout manager are the data index plus one:
                            // a cached comment at index 3 scrolls to position 4, and with none
                            // found it scrolls to position 1.
                            if (resetAdapter) {
                                contentBinding.recyclerView.setAdapter(adapter);
                                resetAdapter = false;
                            }
                            adapter.notifyDataSetChanged();
                            List<ItemTypeBaseBean> data = adapter.getData();
                            int i = 0;
                            if (null != data && data.size() > 0) {
                                for (i = 0; i < data.size(); i++) {
                                    ItemTypeBaseBean bean = data.get(i);
                                    if (null != bean && bean instanceof CommentHotListBean) {
                                        CommentHotListBean bean1 = (CommentHotListBean) bean;
                                        if (bean1.isCacheData()) {
                                            layoutManager.scrollToPositionWithOffset(i + 1, 0);
                                            return;
                                        }
                                    }
                                }
                            }
                            // 没有找到缓存评论时滚动到第一条
                            i = 0;
                            layoutManager.scrollToPositionWithOffset(i + 1, 0);
                        }

                        @Override
                        public void onSubscription(Subscription subscription) {
                            // Registers the sender's request with this activity's subscriptions,
                            // so it is tracked together with the bus subscriptions.
                            UserPartDetailNewActivity.this.addSubscription(subscription);
                        }
                    });
                } catch (Exception e) {
                    // Any exception from building or sending is only logged by its message.
                    LogUtils.logError(e.getMessage());
                }
            }
        }));
    }

    /**
     * Requires login; with canComment true and the detail loaded, it opens AllCommentActivity for
     * this item; otherwise it asks whether to update the existing comment.
     */
    private void openComment() {
        if (UserUtils.checkLogin(UserPartDetailNewActivity.this)) {
            if (canComment) {
                if (null != detailBean)
                    AllCommentActivity.startCommentActivity(UserPartDetailNewActivity.this, detailBean.getId(),
                            "user_part_lists", detailBean.getImgSrc(), detailBean.getTitle(), null, null, true, null, secondLogBean);
            } else {
                DialogUtils.showConfirmDialog(contentBinding.bottomBar.goodsListButtomComment,
                        "你已经评论过了哦～确定要更新评论吗？",
                        "确认",
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UserPartDetailBean.ResultBean bean = detailBean;
                            }
                        });
            }
        }
    }

    @Override
    protected void setupBackButton(LinearLayout llBack) {
        super.setupBackButton(llBack);
        // The right-hand header icon becomes a share button in report mode; it does nothing until
        // detailBean is set.
        ImageView ivShare = (ImageView) llBack.findViewById(R.id.iv_base_right_one);
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (detailBean != null) {
                    SharePopup popup = new SharePopup(UserPartDetailNewActivity.this, SharePopup.MODE_REPORT);
                    popup.setShareData("https://m.shop.example/app_share/topic_info?id=" + id,
                            detailBean.getTitle(), null, detailBean.getImgSrc(), 3);
                    popup.setReportInfo("user_part_lists", 3, detailBean.getTitle(), id);
                    popup.setEventData("Share_UGC", 0, String.valueOf(id));
                    popup.show();
                }
            }
        });
    }

    /**
     * Missing extras leave id at -1 and isAnalyze false; the ad URL is derived from the id either
     * way.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            id = getIntent().getIntExtra("id", -1);
            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
            adUrl = AdManager.getAdUrl("user_part_details", id);
        }
    }

    /**
     * Starts the screen without tracking; startForAnalysis adds the isAnalyze flag.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, UserPartDetailNewActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 启动并标记需要统计
     */
    public static void startForAnalysis(Context context, int id) {
        Intent intent = new Intent(context, UserPartDetailNewActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isAnalyze", true);
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page statistics opened in onResume, under the same page name.
        MobclickAgent.onPageEnd("心得详情页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "心得详情页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the adapter, layout manager, detail and ad loader before the presenter is torn
        // down; after this, adapter is null.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        layoutManager = null;
        detailBean = null;
        if (adLoader != null) {
            adLoader.onDestroy();
            adLoader = null;
        }
        presenter.onDestory();
    }

    @Override
    public void showLoadError() {
        // Both failure callbacks show the same error view.
        showErrorView();
    }

    @Override
    public void showLoadedContent() {
        showContent();
    }

    @Override
    public void showError() {
        showErrorView();
    }

    @Override
    public void showDetail(final UserPartDetailBean.ResultBean resultBean) {

        // Tracks the page at most once per instance, because the flag is cleared on first use.
        if (isAnalyze){
            AnalyticsHelper.trackPage("userPart_detail");
            isAnalyze = false;
        }

        // Stored so that openComment and the top share icon can use the title and image.
        detailBean = resultBean;
        if (adapter != null) {
            adapter.setTitleInfo("", resultBean.getTitle(), "");
        }

        // The bottom-bar listeners are attached only here, so like, comment and share do nothing
        // before the detail loads.
        contentBinding.bottomBar.llCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UserUtils.checkLogin(UserPartDetailNewActivity.this)) {
                    toggleLike();
                }
            }
        });
        contentBinding.bottomBar.goodsListButtomComment.setOnClickListener(commentClickListener);
        contentBinding.bottomBar.llShare.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The bottom share uses mode 3 and event type 2; the header icon uses MODE_REPORT
                // and event type 0.
                SharePopup popup = new SharePopup(UserPartDetailNewActivity.this, 3);
                popup.setShareData("https://m.shop.example/app_share/topic_info?id=" + id, resultBean.getTitle(), null, resultBean.getImgSrc(), 3);
                popup.setEventData("Share_UGC", 2, String.valueOf(id));
                popup.show();
            }
        });
    }

    /**
     * Sets the count, the icon state (liked only when getLike() is 1) and canComment, which is
     * true only when resultllid is 0; a null bean changes nothing.
     */
    @Override
    public void showLikeInfo(int resultllid, EntityRelationBean.ResultBean resultBean) {
        if (resultBean != null) {
            if (resultBean.getLikeNum() != null) {
                likeNum = resultBean.getLikeNum();
            }
            refreshLikeText();
            if (resultBean.getLike() == 1) {
                isLiked = true;
                contentBinding.bottomBar.ivCollect.setSelected(true);
            } else {
                isLiked = false;
                contentBinding.bottomBar.ivCollect.setSelected(false);
            }
            if (resultllid == 0) {
                canComment = true;
            } else {
                canComment = false;
            }
        }
    }

    @Override
    public void showPlaceholder() {
        // Replaces the list with EmptyAdapter 102 and stops the refresh indicator.
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));
        contentBinding.recyclerView.refreshComplete();
    }

    @Override
    public void showList(List<ItemTypeBaseBean> list) {
        if (isFirst) {
            contentBinding.recyclerView.setAdapter(adapter);
            isFirst = false;
        }
        // Page 1 always clears and then appends, even an empty list; a later page with no items
        // marks the end and returns without calling refreshComplete.
        if (presenter.getPage() == 1)
            adapter.clear();
        else if (list == null || list.size() == 0) {
            contentBinding.recyclerView.noMoreLoading();
            return;
        }
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
        contentBinding.recyclerView.refreshComplete();
        scrollToNewItem(list);
    }

    /**
     * Last count from setListSize; scrollToNewItem subtracts it from the new page's size.
     */
    private int size = 0;

    @Override
    public void setListSize(int listSize, Integer itemCount) {
        // Only listSize is kept; itemCount is not used.
        this.size = listSize;
    }

    /**
     * Scrolls once after a refresh: with 10 items loaded and size 8 it goes to position 2, and
     * with a null list it goes to position 0.
     */
    private void scrollToNewItem(List<ItemTypeBaseBean> list) {//滚动到新增评论的位置
        if (scrollPending && layoutManager != null) {
            scrollPending = false;
            int posIndex = 0;
            if (list != null) {
                posIndex = list.size() - size;
            }
            layoutManager.scrollToPositionWithOffset(posIndex, 0);
        }
    }
}
