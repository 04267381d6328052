/*
 * Shows one user_part_lists entry. A header holds the cover, title, counters, tags, author and
 * body list, a paged comment list follows it, and a bottom bar offers favorite, comment and share.
 * onCreate reads the id extra, builds the header and the comment RecyclerView, then fetches the
 * detail. A successful detail fetch binds the header, wires the buttons and starts loading comment
 * page 1. Comments load in pages of 20 on load-more, the page counter is rolled back on failure,
 * and the empty adapter is swapped for the comment adapter on the first non-empty page. RxBus
 * events can refresh the comments and scroll to them, trigger sharing, open the comment page or
 * finish the screen.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityUserPartDetailBinding;
import cn.zaldemex.p.databinding.HeaderUserPartDetailBinding;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.app.adapter.UserpartDetailAdapter;
import cn.zaldemex.core.adapter.search.CommentAdapter;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.UserPartListsTag;
import cn.zaldemex.p.bean.newbean.EntityRelationBean;
import cn.zaldemex.p.bean.newbean.EntityUserpartDetailBean;
import cn.zaldemex.p.bean.newbean.ProductCommentBean;
import cn.zaldemex.p.bean.newbean.ShareCommentOtherBean;
import cn.zaldemex.p.bean.newbean.UserPartDetailBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.SharePopup;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ShareSender;
import cn.zaldemex.app.utils.ShareUtils;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Builds on BaseLoadActivity, whose contentBinding, secondLogBean, addSubscription and loading,
 * content and error helpers are used throughout; every network and bus subscription is handed to
 * addSubscription.
 */
public class UserPartDetailActivity extends BaseLoadActivity<ActivityUserPartDetailBinding> {
    /**
     * Entity id taken from the "id" extra; every request and share link is built from it.
     */
    private int id;
    /**
     * 1-based comment page: reset to 1 on refresh or a refresh event, raised by load-more and
     * lowered again when that load fails.
     */
    private int page = 1;
    private CommentAdapter commentAdapter;
    private UserpartDetailAdapter userPartAdapter;
    private LinearLayoutManager layoutManager;
    private UserPartDetailBean.ResultBean detailResult;
    private EntityRelationBean.ResultBean relationResult;
    private HeaderUserPartDetailBinding headerBinding;
    /**
     * Starts true. commentState 0 keeps it true and 2 sets it false, while other values leave it
     * as it is; a refresh event also sets it false. When false, openCommentPage shows a toast
     * instead of opening comments.
     */
    private boolean commentAllowed = true;
    /**
     * Set by the refresh event so the next successful comment load scrolls the list to the
     * comments exactly once, after which scrollToComments clears it.
     */
    private boolean scrollToCommentsPending = false;
    /**
     * Local favorite state and count, seeded from the detail's action part and then adjusted after
     * each successful toggle without refetching.
     */
    private boolean isLiked;
    private Integer likeNum = 0;


    /**
     * Used by the bottom-bar comment button and only reacts to the view whose id is
     * comment_button.
     */
    private SafeClickListener commentClickListener=new SafeClickListener() {
        @Override
        protected void onSafeClick(View view) {

            if(view.getId() == R.id.comment_button){
                openCommentPage();
            }
        }
    };
    /**
     * True while the list still shows an empty adapter. The first successful non-empty page swaps
     * in commentAdapter and clears it, and an empty page 1 sets it back to true.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_part_detail);
        showContent();
        setTitle("心得详情");
        // Must run before loadData, otherwise the requests would go out with the default id.
        readCreateIntent();



        // Header and comment list must exist before loadData, because bindDetail writes to
        // headerBinding and commentAdapter.
        initHeaderView();

        loadData();

        initRxBus();
    }

    private void initHeaderView() {
        // Inflated without a parent; initCommentList attaches it as the list's header row, so that
        // call has to follow this inflate.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_userpart_detail, null, false);
        headerBinding.getRoot().setFocusable(true);
        headerBinding.getRoot().setFocusableInTouchMode(true);

        initCommentList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start analytics use the same page name that onPause ends.
        MobclickAgent.onPageStart("心得详情页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this,"心得详情页");
        // From the first resume on, the header and its body list lose the focusability given at
        // inflation; the null check covers a resume before the header exists.
        if (headerBinding != null){
            headerBinding.getRoot().setFocusable(false);
            headerBinding.getRoot().setFocusableInTouchMode(false);
            headerBinding.detailList.setFocusable(false);
        }
        // Also hides the spinner that each header share button shows before leaving for the share
        // target.
        hideLoading();
    }

    private void loadData() {
        // The detail response carries the entity and an action part. A failure shows the error
        // view, and onRetry calls this method again from there.
        addSubscription(ApiClient.getApiService().getEntityDetail("user_part_lists", String.valueOf(id), null)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        handleDetail((EntityUserpartDetailBean) o);
                    }

                    @Override
                    public void onCompleted() {

                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorView();
                    }

                    public void handleDetail(EntityUserpartDetailBean bean) {

                        // A null bean or result leaves the screen unchanged. Comments load only
                        // when the entity exists, so without it the list keeps its empty adapter.
                        if (bean != null && bean.getResult() != null) {
                            if (bean.getResult().getEntity() != null) {

                                // Stored before bindDetail runs, because setupShareButtons, called
                                // from there, returns early while detailResult is null.
                                detailResult = bean.getResult().getEntity();
                                bindDetail(bean.getResult().getEntity());
                                loadComments();
                            }

                            if (bean.getResult().getAction() != null) {
                                relationResult = bean.getResult().getAction();
                                if (relationResult != null) {

                                    // A null like count keeps the previous value, which is 0 at
                                    // start.
                                    if (relationResult.getLikeNum() != null) {
                                        likeNum = relationResult.getLikeNum();
                                    }
                                    updateFavoriteText();

                                    // Only the value 1 counts as liked; any other value clears the
                                    // state and the icon selection.
                                    if (relationResult.getLike() == 1) {
                                        isLiked = true;
                                        contentBinding.bottomBar.likeIcon.setSelected(true);
                                    } else {
                                        isLiked = false;
                                        contentBinding.bottomBar.likeIcon.setSelected(false);
                                    }
                                    if (relationResult.getCommentState() == 0) {           // 是否能评论按钮   已经评论  不能再评论
                                        commentAllowed = true;
                                    } else if (relationResult.getCommentState() == 2) {
                                        commentAllowed = false;
                                    }
                                }
                            }
                        }
                    }
                }));
    }

    private void updateFavoriteText() {
        // When the formatted count is empty, the label is shown without a number.
        String skinCount = StringUtils.formatCount(likeNum);
        if (!TextUtils.isEmpty(skinCount)) {
            contentBinding.bottomBar.likeText.setText("收藏 " + skinCount);
        } else {
            contentBinding.bottomBar.likeText.setText("收藏");
        }
    }

    private void bindDetail(final UserPartDetailBean.ResultBean detail) {
        // The null check covers a response that arrives after onDestroy has cleared
        // commentAdapter.
        if(commentAdapter != null) {
        commentAdapter.setEntityInfo("", detail.getTitle(), "");
        }
        ImageUtils.ImageLoader.displayResizedImage(headerBinding.coverImage, detail.getImgSrc(), ScreenUtils.getScreenWidth(),
                ScreenUtils.getHeightByRatio((float)1.703), 4);
        headerBinding.titleText.setText(detail.getTitle());
        headerBinding.hitNumText.setText(String.valueOf(detail.getHitNum()));
        headerBinding.commentNumText.setText(String.valueOf(detail.getCommentNum()));
        // Tag ids are resolved to titles in bindTags; a missing or empty tag list hides the row.
        if(detail.getTags()!=null && detail.getTags().size()>0) {
            headerBinding.tagLayout.setVisibility(View.VISIBLE);
            bindTags(detail.getTags());
        }else {
            headerBinding.tagLayout.setVisibility(View.GONE);
        }
        // A new body adapter is built only when body items exist; otherwise the list keeps
        // whatever adapter it already had.
        if(detail.getUserPartDetails() !=null && detail.getUserPartDetails().size()>0){
            userPartAdapter = new UserpartDetailAdapter(this);
            userPartAdapter.setAliyunLogBean(secondLogBean);
            userPartAdapter.addAll(detail.getUserPartDetails());
            userPartAdapter.updateManyImageFlag();
            headerBinding.detailList.setAdapter(userPartAdapter);
        }

        headerBinding.publishTimeText.setText(String.format("发布于：%s", DateUtils.formatDate(detail.getUpdateStamp())));

        // The avatar URL gets the app image-style suffix appended. The skin type is written only
        // when skinResults is non-empty, otherwise the view keeps its old text.
        if (detail.getUserBaseInfo() != null) {
            ImageUtils.ImageLoader.displayImage(headerBinding.avatarImage, detail.getUserBaseInfo().getHeadimgurl()+ AppConstants.IMAGE_STYLE_SUFFIX);
            headerBinding.nicknameText.setText(detail.getUserBaseInfo().getNickname());
            String tag = detail.getUserBaseInfo().getSkinResults();
            if(!TextUtils.isEmpty(tag)) {
                String skinType = UserUtils.formatSkinResults(tag);
                headerBinding.skinTypeText.setText(skinType);
            }
        }
        // Listeners are rebound on every detail bind. Like needs a logged-in user, and comment
        // goes through openCommentPage's login and permission checks.
        contentBinding.bottomBar.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserUtils.checkLogin(UserPartDetailActivity.this)) {
                    toggleLike();
                }
            }
        });
        contentBinding.bottomBar.commentButton.setOnClickListener(commentClickListener);
        contentBinding.bottomBar.shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {

                // Uses the same type argument 3 and share link as the header share bar, built from
                // id, title and cover.
                SharePopup popup =new SharePopup(UserPartDetailActivity.this, 3);
                popup.setShareData("https://m.share.example/app_share/topic_info?id=" + id, detail.getTitle(), null ,
                        detail.getImgSrc(), 3);
                popup.show();
            }
        });
        // Runs after detailResult is set, so the header share bar does get bound here.
        setupShareButtons();

    }



    private void initCommentList() {
        // Comments use the entity type user_part_lists, the same type sent by the detail, like and
        // comment-page calls.
        commentAdapter = new CommentAdapter(this, "user_part_lists");
        commentAdapter.setLogBean(secondLogBean);
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; handleComments then clears the adapter before adding
                // the new data.
                page = 1;

                loadComments();
            }

            @Override
            public void onLoadMore() {
                // Load-more advances first, and onError steps back on failure. Example: a request
                // for page 2 fails, page returns to 1, and the next load-more asks for 2 again.
                page++;
                loadComments();

            }
        });

        // Both pulls start disabled; handleComments turns load-more on once page 1 has comments.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingMoreEnabled(false);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);

        // Placeholder until comments arrive; isFirst records whether it has been replaced.
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));

        // The detail header is a row of the comment list, so header and comments scroll as one
        // list.
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());


    }

    /**
     * Sends the opposite of the current state. Local state changes only when the response's ret is
     * 0, and errors are ignored, leaving the icon and count as they were.
     */
    private void toggleLike() {
        int type = !isLiked ? 1 : 0; // 1 收藏，0 取消收藏
        addSubscription(ApiClient.getApiService().like("user_part_lists", String.valueOf(id), type)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        handleLikeResult((Vcode3Bean) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    public void handleLikeResult(Vcode3Bean bean) {
                        if (bean != null && bean.getRet() == 0) {
                            isLiked = !isLiked;
                            if (isLiked) {
                                contentBinding.bottomBar.likeIcon.setSelected(true);

                                // Count is adjusted locally, and a decrement is clamped: a count
                                // of 0 stays 0 instead of going to -1.
                                likeNum = likeNum + 1;
                                updateFavoriteText();
                            } else {
                                contentBinding.bottomBar.likeIcon.setSelected(false);

                                likeNum = likeNum - 1 >= 0 ? likeNum - 1 : 0;
                                updateFavoriteText();
                            }
                        }
                    }
                }));

    }



    private void loadComments() {
        // Asks for 20 items of the current page. handleComments reads the page field when the
        // response arrives, not the value that was sent.
        addSubscription(ApiClient.getApiService().getComments("user_part_lists", String.valueOf(id), null, page, 20, 0)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        handleComments((ProductCommentBean) o);
                    }
                    @Override
                    public void onCompleted() {

                        showContent();
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {

                        showContent();
                        hideLoading();
                        // While the empty adapter is still shown, a failure reinstalls it;
                        // comments that are already shown stay in place.
                        if (isFirst) {
                            contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));
                        }
                        contentBinding.recyclerView.refreshComplete();
                        commentAdapter.getItemCount();
                        // Undoes the load-more increment, and page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }


                    public void handleComments(ProductCommentBean bean) {
                        // Page 1 checks the hot and normal lists together. If either has items,
                        // the header title shows the total and the adapter is cleared for the new
                        // data; if both are empty, empty adapter 11 replaces the list, load-more
                        // is turned off and nothing more is added.
                        if (page == 1) {
                            contentBinding.recyclerView.setLoadingMoreEnabled(true);
                            headerBinding.commentTitleText.setVisibility(View.VISIBLE);

                            if (bean != null && bean.getResult() != null && (
                                    (bean.getResult().getHotList() != null && bean.getResult().getHotList().size() > 0)
                                            || (bean.getResult().getList() != null && bean.getResult().getList().size() > 0))) {
                                headerBinding.commentTitleText.setText("评论(" + bean.getResult().getTotal() + ")");

                                String commentCount = StringUtils.formatCount(bean.getResult().getTotal());
                                if (!TextUtils.isEmpty(commentCount)) {
                                    contentBinding.bottomBar.commentText.setText("评论 " + commentCount);
                                }
                                commentAdapter.clear();
                            } else {
                                headerBinding.commentTitleText.setText("评论(0)");
                                contentBinding.recyclerView.setAdapter(EmptyAdapter.create(11));
                                isFirst = true;
                                contentBinding.recyclerView.setLoadingMoreEnabled(false);
                                return;
                            }
                        } else if (bean == null || bean.getResult() == null || bean.getResult().getList() == null || bean.getResult().getList().size() == 0) {
                            // On later pages only the normal list counts, and an empty or missing
                            // one marks the end of loading.
                            contentBinding.recyclerView.noMoreLoading();
                            return;
                        }
                        // Hot comments are added only on page 1 and come first, wrapped with flags
                        // (true, false). The first normal batch is wrapped with (false, true), and
                        // later pages append raw items without wrapping.
                        if (page == 1 && bean.getResult().getHotList() != null) {
                            commentAdapter.addAll(commentAdapter.wrapList(true, false, bean.getResult().getHotList()));
                        }
                        if (bean.getResult().getList() != null) {
                            if (page == 1) {
                                commentAdapter.addAll(commentAdapter.wrapList(false, true, bean.getResult().getList()));
                            } else {
                                commentAdapter.addAll(bean.getResult().getList());
                            }
                        }
                        if (isFirst) { //设置访问成功后的adpater
                            contentBinding.recyclerView.setAdapter(commentAdapter);
                            isFirst = false;
                        }
                        // The data change is signalled before the refresh is completed, and any
                        // pending scroll runs after that.
                        commentAdapter.notifyDataSetChanged();
                        contentBinding.recyclerView.refreshComplete();

                        scrollToComments(bean);
                    }
                }));
    }
    /**
     * Runs once per refresh event. With no hot comments the target row is 2, otherwise the hot
     * count plus 3; for example, 4 hot comments give commentCount 5 and a scroll to row 7, placed
     * at the top edge with offset 0.
     */
    private void scrollToComments(ProductCommentBean bean) {
        if (scrollToCommentsPending && layoutManager != null) {
            scrollToCommentsPending = false;//滑动到评论
            int commentCount = 0;
            if (bean.getResult() != null) {
                if (bean.getResult().getHotList() != null) {
                    commentCount = bean.getResult().getHotList().size() + 1;
                }
            }
            layoutManager.scrollToPositionWithOffset(commentCount + 2, 0);
        }
    }

    /**
     * Rebuilds the tag row from scratch, so a rebind does not duplicate views. Each id is looked
     * up in the cached init info. An id with no match, or missing init info, still adds a tag view
     * with empty text, and when the lookup list repeats an id the last match wins.
     */
    private void bindTags(List<Integer> tags) {
        headerBinding.tagLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            String tag ="";
            // Init info is read again for every tag id.
            InitInfo init = UserUtils.getInitInfo();
            if(init == null){
                tag ="";
            }else {
                List<UserPartListsTag> tags1 = init.getUserPartListsTag();
                if (tags1 == null || tags1.size() <= 0) {    //判断数组是否为null
                    tag ="";
                }
                else {

                    for(int j=0;j<tags1.size();j++) {
                        if(tags1.get(j).getId().equals(tags.get(i))) {
                            tag = tags1.get(j).getTitle();
                        }
                    }
                }
            }
            // Each tag is a TextView from layout_choose_tag with a 5dp right margin, converted
            // through dip2px, and 14-unit text.
            TextView text = (TextView) View.inflate(this, R.layout.layout_choose_tag,null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins( 0,0,ScreenUtils.dip2px(headerBinding.tagLayout.getContext(), 5),0);
            text.setLayoutParams(layoutParams);
            text.setText(tag);
            text.setTextSize(14);
            text.setSelected(false);
            headerBinding.tagLayout.addView(text);
        }



    }

    @Override
    protected void onRetry() {
        loadData();

    }
    private void initRxBus() {
        // Bus code 9 carries ShareCommentOtherBean. Its refresh flag forbids further comments,
        // resets the list, reloads page 1 and requests a scroll to the comments. A non-empty url
        // is shared and logged as a Share_Comments event tagged with the share id.
        addSubscription(RxBus.getInstance().toObservable(9,ShareCommentOtherBean.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                handleShareEvent((ShareCommentOtherBean) o);
            }
            public void handleShareEvent(ShareCommentOtherBean bean){
                if (bean != null) {
                    if (bean.isRefresh()) {
                        commentAllowed = false;
                        contentBinding.recyclerView.reset();
                        page = 1;
                        scrollToCommentsPending = true;
                        loadComments();
                    }
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        ShareUtils.share(UserPartDetailActivity.this, bean.getTypeText(), bean.getThumb(), bean.getUrl(), bean.getCircleTitle(), "");
                        EventTracker.onEvent(UserPartDetailActivity.this, "Share_Comments", "2_3_" + EventTracker.eventTag("3") + "_" + bean.getShareId());

                    }
                }
            }
        }));

        // Any message on code 4 closes this screen; the message content is not read.
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                handleFinish((RxBusBaseMessage) o);
            }
            public void handleFinish(RxBusBaseMessage msg){
                finish();
            }
        }));
        // Code 23 with the value 11 opens the comment page the same way the comment button does;
        // other values are ignored.
        addSubscription(RxBus.getInstance().toObservable(23,Integer.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                handleCommentTrigger((Integer) o);
            }
            public void handleCommentTrigger(Integer value){
                if (11 == value) {
                    openCommentPage();
                }
            }
        }));
    }
    /**
     * Checks run in order: login, then permission, then a loaded detail. With no detail yet
     * nothing happens, and when commenting is not allowed a 1000 ms toast says the user has
     * already commented.
     */
    private void openCommentPage() {
        if (UserUtils.checkLogin(UserPartDetailActivity.this)) {
            if (commentAllowed) {

                if (detailResult != null) {
                    AllCommentActivity.startCommentActivity(
                            UserPartDetailActivity.this, detailResult.getId(),"user_part_lists", detailResult.getImgSrc(),
                            detailResult.getTitle(), null, null, true, null,secondLogBean);
                }
            } else {
                ToastUtils.showToastWithDuration(this,"你已经评论过~", 1000, 0);
            }
        }
    }

    /**
     * All three buttons send the same link, title and cover and differ only in the channel key.
     * Each shows the loading spinner, which onResume hides again.
     */
    private void setupShareButtons() {
        if (detailResult == null)
            return;

        headerBinding.shareBar.wechatButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                showLoading();

                new ShareSender(UserPartDetailActivity.this).share(
                        "weixin",
                        "https://m.share.example/app_share/topic_info?id=" + id,
                        detailResult.getTitle(), null, detailResult.getImgSrc(),
                        3,
                        "Share_UGC",
                        1,
                        "");
            }
        });

        headerBinding.shareBar.momentsButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                showLoading();
                new ShareSender(UserPartDetailActivity.this).share(
                        "weixin_circle",
                        "https://m.share.example/app_share/topic_info?id=" + id,
                        detailResult.getTitle(), null, detailResult.getImgSrc(),
                        3,
                        "Share_UGC",
                        1,
                        "");
            }
        });

        headerBinding.shareBar.weiboButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                showLoading();

                new ShareSender(UserPartDetailActivity.this).share(
                        "sina",
                        "https://m.share.example/app_share/topic_info?id=" + id,
                        detailResult.getTitle(), null, detailResult.getImgSrc(),
                        3,
                        "Share_UGC",
                        1,
                        "");
            }
        });

    }

    @Override
    protected void setupBackButton(LinearLayout rightMenuView) {
        super.setupBackButton(rightMenuView);
        ImageView shareImage = (ImageView) rightMenuView.findViewById(R.id.iv_base_right_one);
        shareImage.setVisibility(View.VISIBLE);
        shareImage.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                if (detailResult != null) {

                    SharePopup popup = new SharePopup(UserPartDetailActivity.this, SharePopup.MODE_REPORT);
                    popup.setShareData("https://m.share.example/app_share/topic_info?id=" + id, detailResult.getTitle(), null,
                            detailResult.getImgSrc(), 3);
                    popup.setReportInfo("user_part_lists", 3,detailResult.getTitle(),id);
                    popup.show();
                }
            }
        });
    }

    /**
     * A missing extra gives -1. With no intent at all, id keeps its field default of 0.
     */
    private void readCreateIntent() {
        if (getIntent() != null) {
            id = getIntent().getIntExtra("id", -1);
        }

    }

    /**
     * Launch helper that writes the same "id" key readCreateIntent reads.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, UserPartDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Page-end calls mirror the page-start calls in onResume, under the same page name.
        MobclickAgent.onPageEnd("心得详情页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this,"心得详情页");
    }


    @Override
    public void onDestroy() {
        // References are dropped after the base teardown, and the body adapter is also emptied
        // before it is released.
        super.onDestroy();
        commentAdapter = null;
        layoutManager = null;
        relationResult = null;
        detailResult = null;
        if (userPartAdapter != null) {
            userPartAdapter.clear();
            userPartAdapter = null;
        }
    }
}
