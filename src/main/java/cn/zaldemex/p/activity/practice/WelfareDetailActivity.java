/*
 * Shows one apply_goods entity, fetched by the id from the launching intent, as a header above a
 * paged comment list, and drives an apply button whose behaviour depends on the entity's active
 * state. onCreate reads the id, inflates the header before building the recycler view that
 * attaches it, then loadData fetches the entity; showEntity fills the header, may start a
 * countdown and load trial reports, and loadComments fills the list. Fields such as activeState,
 * shareState, hasApplied, pendingApply, page and isFirst are shared between network callbacks, the
 * click listener, the timer and RxBus messages. When sharing is required, the application is
 * submitted in onResume after the user comes back from the share.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.UserPartDetailNewActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.activity.skin.CreateUserpartActivity;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.app.adapter.WelfareDetailAdapter;
import cn.zaldemex.core.adapter.search.CommentAdapter;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.EntityWelfareDetailBean;
import cn.zaldemex.p.bean.newbean.ProductCommentBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.bean.newbean.Vcode2SubmitBean;
import cn.zaldemex.p.bean.newbean.welfareUserPartListBean;
import cn.zaldemex.p.databinding.HeaderviewWelfareDetailBinding;
import cn.zaldemex.p.databinding.ItemWelfareUserPartBinding;
import cn.zaldemex.p.databinding.WelfareDetailBinding;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.model.UserPartLoader;
import cn.zaldemex.p.popu.ApplyPopup;
import cn.zaldemex.p.popu.ApplySuccessDialog;
import cn.zaldemex.p.popu.SharePopup;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ShareUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ImageLoader;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 福利详情页面
 * */
@Deprecated
public class WelfareDetailActivity extends BaseLoadActivity<WelfareDetailBinding> {
    
    /**
     * Read from the intent extra "id" and set to -1 when that extra is absent; it is used in every
     * request, share path and screen launched from here.
     */
    private int id;                         //福利id
    /**
     * Comment page number, starting at 1. It is reset to 1 on refresh or a new-comment message,
     * raised by one on load-more, and lowered by one if that load-more request fails.
     */
    private int page = 1;
    /**
     * Copied from the entity in showEntity; a value of 1 makes the apply click go through the
     * share popup before the application is submitted.
     */
    private int shareState;
    
    /**
     * Cached from the entity in showEntity and set to 4 by the countdown's onFinish; the apply
     * click acts only on states 1 and 5.
     */
    private int activeState;                // 活动状态
    /**
     * These four fields hold the countdown split into days, hours, minutes and seconds; showEntity
     * seeds them and computeTime lowers them by one second per tick.
     */
    private long remainDays;
    private long remainHours;
    private long remainMinutes;
    private long remainSeconds;
    
    /**
     * Set true only by a successful submitApply and false by a rejected one; while true it blocks
     * the apply click and the automatic submit in onResume.
     */
    private boolean hasApplied = false;     // 已申请过产品
    /**
     * Set by the new-comment RxBus message and cleared by scrollToComments, which uses it after
     * the next successful comment load.
     */
    private boolean needScrollToComments = false;  //评论列表刷新后自动滚到评论区域
    /**
     * Set by the detail-refresh RxBus message and reset only by onRetry, so while it is true every
     * loadData leaves the comment list alone.
     */
    private boolean skipCommentReload = false; //为true时加载详情后不再加载评论
    /**
     * Set when the share popup starts a share. onResume submits while it is true, and
     * submitApply's onNext clears it whatever the server answers.
     */
    private boolean pendingApply = false;  //分享后是否立刻申请试用
    
    private HeaderviewWelfareDetailBinding headerBinding;
    /**
     * Last entity and action from loadData; both are null until the first response and again after
     * onDestroy, which is why the click paths check them.
     */
    private EntityWelfareDetailBean.ResultBean.EntityBean entityBean;
    private EntityWelfareDetailBean.ResultBean.ActionBean actionBean;
    private CommentAdapter commentAdapter;
    private UserPartLoader userPartLoader;
    private LinearLayoutManager layoutManager;
    /**
     * At most one timer runs from this field: showEntity cancels the previous one before starting
     * another, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_detail);
        showContent();
        setTitle("福利详情");
        // Order matters: id must be read before loadData builds its request, and the header must
        // exist before loadData, because showEntity writes into headerBinding.
        initIntentData();
        initHeaderView();
        loadData();
        registerRxBus();
    }
    
    private void initHeaderView() {
        // Inflated without a parent; initRecyclerView attaches its root as the recycler view's
        // header, so it has to run after this line.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_welfare_detail, null, false);
        headerBinding.getRoot().setFocusable(true);
        headerBinding.getRoot().setFocusableInTouchMode(true);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page view started here is ended under the same page name in onPause.
        MobclickAgent.onPageStart("福利详情页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "福利详情页");
        // The header and its description image list are made non-focusable on each resume,
        // reversing the focusable flags set when the header was inflated.
        if (headerBinding != null) {
            headerBinding.getRoot().setFocusable(false);
            headerBinding.getRoot().setFocusableInTouchMode(false);
            headerBinding.rvDescImages.setFocusable(false);
            headerBinding.rvDescImages.setFocusableInTouchMode(false);
        }
        hideLoading();
        // This completes the share-first flow: the popup set pendingApply before leaving the
        // screen, and on return the application is submitted unless one already succeeded. If
        // submitApply ends in onError, pendingApply stays true and the next resume submits again.
        if (pendingApply && !hasApplied) {    //分享完成且未申请过产品
            submitApply();
        }
    }

    private void loadData() {
        // Only the kind "apply_goods" and the entity id are passed among the parameters; results
        // are delivered on the main thread because they update views.
        addSubscription(ApiClient.getApiService()
                .getEntityInfo(null, null, null, null, null, null, null, null, null, null, "apply_goods", String.valueOf(id), null)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        showContent();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // After the error view, the base class's retry path leads to onRetry,
                        // which reloads the detail together with the comments.
                        showErrorView();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Assumes the API emits EntityWelfareDetailBean; a response without a
                        // result or entity leaves the header as it was.
                        EntityWelfareDetailBean bean = (EntityWelfareDetailBean) o;
                        if (bean != null && bean.getResult() != null) {
                            if (bean.getResult().getEntity() != null) {
                                entityBean = bean.getResult().getEntity();
                                showEntity(bean.getResult().getEntity());
                                if (!skipCommentReload) {   //刷新详情时不重新加载评论
                                    loadComments();
                                }
                            }
                            if (bean.getResult().getAction() != null) {
                                actionBean = bean.getResult().getAction();
                                if (actionBean != null) {
                                    // Reads the entity through the field, so an action that
                                    // arrives without an entity uses the previously loaded
                                    // entity's state, or 0 if none has loaded yet.
                                    int activeState = entityBean != null ? entityBean.getActiveState() : 0;
                                    int apply = actionBean.getApply();
                                    if ((activeState == 1) && (apply == 1)) { //已申请过该福利，立即申请按钮置灰
                                        contentBinding.bottomBar.llApply.setSelected(false);
                                        contentBinding.bottomBar.tvApply.setText("立即申请");
                                    }
                                }
                            }
                        }
                    }
                })
        );
    }
    
    /**
     * Fills the header and bottom bar from one entity. It runs again on every successful loadData,
     * so each step overwrites earlier state instead of adding to it.
     */
    private void showEntity(final EntityWelfareDetailBean.ResultBean.EntityBean entity) {
        // commentAdapter exists once initRecyclerView has run and is set to null in onDestroy.
        if (commentAdapter != null) {
            commentAdapter.setEntityInfo("", entity.getTitle(), "");
        }
        // 顶部大图
        String imgUrl = entity.getImgSrc();
        // Everything from the first '@' onward is dropped before resizing, so "a.jpg@x" becomes
        // "a.jpg"; a URL with no '@' is used unchanged.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("@")) {
            int end = imgUrl.indexOf("@");
            imgUrl = imgUrl.substring(0, end);
        }
        // Loaded at the full screen width, with the height that ScreenUtils.getHeightByRatio gives
        // for the ratio 1.703.
        ImageLoader.displayResizedImage(headerBinding.ivCover, imgUrl, ScreenUtils.getScreenWidth(), ScreenUtils.getHeightByRatio(1.703f), 4);
        headerBinding.tvTitle.setText(entity.getTitle());
        
        headerBinding.tvDoyenScore.setText(String.valueOf(entity.getDoyenScore()));
        headerBinding.tvGoodsNum.setText(String.valueOf(entity.getGoodsNum()));
        headerBinding.tvPrice.setText("¥" + entity.getPrice());
        headerBinding.tvApplyNum.setVisibility(View.VISIBLE);
        headerBinding.tvApplyNum.setText(String.valueOf(entity.getApplyNum()));
        
        //申请状态
        contentBinding.bottomBar.llApply.setOnClickListener(clickListener);
        // Both states are cached for the shared clickListener, which reads them when a click
        // happens rather than when the listener is set.
        shareState = entity.getShareState();
        activeState = entity.getActiveState();
        switch (entity.getActiveState()) {
            case 1:     // 进行中
                long endTime = entity.getApplyEndTime();    //结束时间
                long currentTime = System.currentTimeMillis() / 1000; //当前时间
                // All three values are in seconds, because the current time in milliseconds is
                // divided by 1000 before the subtraction.
                long surplusTime = endTime - currentTime;               //剩余时间
                // Worked example: 90061 seconds left gives 1 day (86400 s), then 1 hour (3600 s),
                // then 1 minute (60 s), with 1 second remaining.
                remainDays = surplusTime / 60 / 60 / 24;                //剩余天数
                remainHours = (surplusTime - remainDays * 60 * 60 * 24) / 60 / 60;  //剩余小时
                remainMinutes = (surplusTime - remainDays * 60 * 60 * 24 - remainHours * 60 * 60) / 60;  //剩余分钟
                remainSeconds = surplusTime - remainDays * 60 * 60 * 24 - remainHours * 60 * 60 - remainMinutes * 60;  //剩余秒
                // Cancelling first stops a reload from leaving two timers writing into tvStateDesc
                // at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Seconds are turned back into milliseconds with a one-second tick; a zero or
                // negative remainder makes CountDownTimer.start call onFinish at once instead of
                // ticking.
                countDownTimer = new ApplyCountDownTimer(surplusTime * 1000, 1000);
                countDownTimer.start();
                contentBinding.bottomBar.llApply.setSelected(true);
                contentBinding.bottomBar.tvApply.setText("立即申请");
                break;
            case 2:     // 未开始
                headerBinding.tvApplyNum.setVisibility(View.GONE);
                headerBinding.tvStateLabel.setText("活动尚未开始");
                try {
                    long start = entity.getStartTime();
                    // Formatting the start time (seconds scaled to milliseconds) with '-' between
                    // every field lets split("-") give exactly five parts: year, month, day, hour,
                    // minute. The text uses parts 1 to 4 only.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
                    String time = sdf.format(start * 1000L);
                    if (!TextUtils.isEmpty(time)) {
                        String[] partition = time.split("-");
                        if (partition.length == 5) {
                            String startTimeText = "活动将于" + partition[1] + "月" + partition[2] + "日" + partition[3] + "点" + partition[4] + "分开始";
                            headerBinding.tvStateDesc.setText(startTimeText);
                        }
                    }
                } catch (Exception e) {
                    // If parsing or formatting throws, a general "starting soon" text is shown
                    // instead of a time.
                    headerBinding.tvStateDesc.setText("活动即将开始");
                }
                
                contentBinding.bottomBar.llApply.setSelected(false);
                contentBinding.bottomBar.tvApply.setText("立即申请");
                break;
            
            case 3:     // 已结束
                headerBinding.tvStateDesc.setText("活动已结束");
                contentBinding.bottomBar.llApply.setSelected(false);
                contentBinding.bottomBar.tvApply.setText("活动已结束");
                break;
            
            case 4:     // 申请已结束
                headerBinding.tvStateDesc.setText("申请已结束，名单筛选中...");
                contentBinding.bottomBar.llApply.setSelected(false);
                contentBinding.bottomBar.tvApply.setText("申请结束");
                break;
            
            case 5:     // 申请结束提交报告进行中
                headerBinding.tvStateDesc.setVisibility(View.GONE);
                headerBinding.llPrizeUsers.setVisibility(View.VISIBLE);
                headerBinding.tvPrizeNum.setText(String.valueOf(entity.getPrizeNum()));
                // Opens the applicant list with this id, the entity's last user-part time and the
                // shared log bean; the listener keeps the entity passed to showEntity.
                headerBinding.llPrizeUsers.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WelfareApplyUserActivity.start(v.getContext(), id, entity.getLastUserPartTime(), secondLogBean);
                    }
                });
                contentBinding.bottomBar.llApply.setSelected(true);
                contentBinding.bottomBar.tvApply.setText("提交试用报告");
                break;
            default:
                headerBinding.tvStateDesc.setText("");
                contentBinding.bottomBar.llApply.setSelected(false);
                contentBinding.bottomBar.tvApply.setText("立即申请");
                break;
        }
        // Must come after activeState is set above, because loadUserParts fetches only for states
        // 3 and 5.
        loadUserParts();
        
        // 图片集文案
        if (entity.getDescp() != null && entity.getDescp().size() > 0) {
            // Any exception while building the description image adapter hides the image list
            // instead of breaking the rest of the header.
            try {
                headerBinding.rvDescImages.setVisibility(View.VISIBLE);
                WelfareDetailAdapter adapter = new WelfareDetailAdapter(this);
                adapter.setAliyunLogBean(secondLogBean);
                adapter.addAll(entity.getDescp());
                headerBinding.rvDescImages.setAdapter(adapter);
            } catch (Exception e) {
                headerBinding.rvDescImages.setVisibility(View.GONE);
            }
        } else {
            headerBinding.rvDescImages.setVisibility(View.GONE);
        }
        contentBinding.bottomBar.tvComment.setOnClickListener(clickListener);
        
        // This listener captures the entity passed in, while the top-bar share in setupBackButton
        // reads entityBean at click time; the two pass 2 and 0 as the event's second argument.
        contentBinding.bottomBar.shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                SharePopup sharePopup = new SharePopup(WelfareDetailActivity.this, 3);
                String kind = "apply_goods";
                String path = "https://m.share.example/app_share/" + kind + "/" + id;
                sharePopup.setShareData(path, entity.getTitle(), null, entity.getImgSrc(), 9);
                sharePopup.setEventData("Share_Samples", 2, String.valueOf(id));
                sharePopup.show();
            }
        });
    }
    
    /**
     * Fetches page 1 of trial reports for this id; the loader is created once and reused on later
     * reloads.
     */
    private void loadUserParts() {
        if (activeState == 3 || activeState == 5) { //已结束或提交报告进行时
            if (userPartLoader == null) {
                userPartLoader = new UserPartLoader();
            }
            userPartLoader.loadUserParts(id, 1, new UserPartLoader.UserPartListCallback() {
                @Override
                public void onSuccess(welfareUserPartListBean result) {
                    // A null or empty result changes nothing. The section title shows
                    // result.getTotal(), which can be larger than the number of rows added below.
                    if (result != null && result.getResult() != null && result.getResult().size() > 0) {
                        headerBinding.llUserPart.setVisibility(View.VISIBLE);
                        headerBinding.tvUserPartTitle.setText("试用报告" + "(" + result.getTotal() + ")");
                        // At most three rows are shown: with 5 results, items 0 to 2 are added and
                        // the "more" text becomes visible with the shared click listener.
                        if (result.getResult().size() > 3) {
                            addUserPartViews(result.getResult().subList(0, 3));
                        } else {
                            addUserPartViews(result.getResult());
                        }
                        if (result.getResult().size() > 3) {    //大于3条，添加“更多”文案
                            headerBinding.tvUserPartMore.setVisibility(View.VISIBLE);
                            headerBinding.tvUserPartMore.setOnClickListener(clickListener);
                        } else {
                            headerBinding.tvUserPartMore.setVisibility(View.GONE);
                            headerBinding.tvUserPartMore.setOnClickListener(null);
                        }
                    }
                }

                @Override
                public void onSubscribe(rx.Subscription subscription) {
                    // The loader hands back its subscription so it is kept with the activity's
                    // other subscriptions through addSubscription.
                    addSubscription(subscription);
                }

                @Override
                public void onCompleted() {

                }
                // Errors and completion are ignored, so a failed load leaves the report section as
                // it was.
                @Override
                public void onError() {

                }
            });
        }
    }
    
    /**
     * Rebuilds llUserPartList from nothing; removeAllViews first keeps repeated loads from
     * stacking duplicate rows.
     */
    private void addUserPartViews(final List<welfareUserPartListBean.ResultBean> userParts) {
        headerBinding.llUserPartList.removeAllViews();
        for (int i = 0; i < userParts.size(); i++) {
            ItemWelfareUserPartBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_welfare_user_partlist, null, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            binding.getRoot().setLayoutParams(layoutParams);
            // The list image URL always gets AppConstants.IMAGE_STYLE_SUFFIX appended.
            ImageLoader.loadImageWithType(binding.ivCover, userParts.get(i).getImgSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 4);
            binding.tvTitle.setText(userParts.get(i).getTitle());
            // Only the first detail's content becomes the row text; a missing or empty detail
            // list, or empty content, hides tvContent.
            List<welfareUserPartListBean.ResultBean.UserPartDetailsBean> itemlist = userParts.get(i).getUserPartDetails();
            String content = "";
            if (itemlist != null && itemlist.size() > 0) {
                content = itemlist.get(0).getContent();
            }
            if (!TextUtils.isEmpty(content)) {
                binding.tvContent.setVisibility(View.VISIBLE);
                binding.tvContent.setText(content);
            } else {
                binding.tvContent.setVisibility(View.GONE);
            }
            // A final copy of the loop index, so each row's click opens the id of its own report.
            final int index = i;
            binding.llItem.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    UserPartDetailNewActivity.start(v.getContext(), userParts.get(index).getId());
                }
            });
            headerBinding.llUserPartList.addView(binding.getRoot());
        }
    }

    /**
     * Drives the on-screen countdown from the remain fields; the millisUntilFinished passed to
     * onTick is not used.
     */
    private class ApplyCountDownTimer extends CountDownTimer {
        ApplyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On expiry the screen switches to the application-ended texts without reloading, and
            // activeState 4 makes later apply clicks do nothing.
            headerBinding.tvStateDesc.setText("申请已结束，名单筛选中...");
            contentBinding.bottomBar.llApply.setSelected(false);
            contentBinding.bottomBar.tvApply.setText("申请结束");
            activeState = 4;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick first takes one second off and then shows the result, so from 1 day 0 h 0
            // min 0 s the tick shows 0 days 23 hours 59 minutes 59 seconds.
            computeTime();
            String timePrefix = "距离申请结束";
            String time = timePrefix + remainDays + "天" + remainHours + "小时" + remainMinutes + "分钟" + remainSeconds + "秒";
            headerBinding.tvStateDesc.setText(time);
        }
    }

    //秒减一，秒不足时依次向分、时、天借位
    private void computeTime() {
        // Borrowing goes to the nearest larger unit that is above zero; from 2 h 0 min 0 s, one
        // call gives 1 h 59 min 59 s.
        remainSeconds--;
        if (remainSeconds < 0) {
            if (remainMinutes > 0) {
                remainMinutes--;
                remainSeconds = 59;
            } else if (remainHours > 0) {
                remainSeconds = 59;
                remainMinutes = 59;
                remainHours--;
            } else if (remainDays > 0) {
                remainSeconds = 59;
                remainMinutes = 59;
                remainHours = 23;
                remainDays--;
            }
        }
    }
    
    private void initRecyclerView() {
        // The adapter is created here but only placed in the list by the first loadComments that
        // brings data.
        commentAdapter = new CommentAdapter(this, "apply_goods");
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
        // Pull-to-refresh and load-more start disabled; loadComments turns load-more on once page
        // 1 has comments.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingMoreEnabled(false);
        
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        // This EmptyAdapter stays in the list until a successful comment load replaces it with
        // commentAdapter (tracked by isFirst).
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));
        
        // Needs headerBinding already inflated, which is why initHeaderView calls this method.
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
    }
    
    /**
     * Handles the comment button and the apply button by comparing the clicked view's id.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            // This local id shadows the entity id field, which is why the field is reached as
            // WelfareDetailActivity.this.id below.
            final int id = v.getId();
            if (id == R.id.tv_comment) {
                openCommentList();
            } else if (id == R.id.ll_apply) {
                if (hasApplied) {       //已经申请过福利
                    ToastUtils.showToastWithDuration(WelfareDetailActivity.this, "已经申请过产品", 2000, 0);
                    return;
                }
                // Only states 1 and 5 act; any other state, including 4 set by the countdown, does
                // nothing on click.
                switch (activeState) {
                    case 1:     //立即申请
                        // Login is checked before the apply conditions, so a logged-out user never
                        // reaches the score or already-applied toasts.
                        if (UserUtils.checkLogin(WelfareDetailActivity.this) && checkApplyCondition()) {
                            if (shareState == 1) {      //分享后才能申请
                                ApplyPopup popup = new ApplyPopup(WelfareDetailActivity.this);
                                popup.setListener(new ApplyPopup.ApplyPopupListener() {
                                    @Override
                                    public void load() {
                                        if (entityBean != null) {
                                            // Set before the share starts, so that onResume
                                            // submits the application once the user returns from
                                            // sharing.
                                            pendingApply = true;        //当前分享目的为申请试用
                                            ShareUtils.share(WelfareDetailActivity.this,
                                                    6,
                                                    entityBean.getImgSrc(),
                                                    "https://m.share.example/app_share/" + "apply_goods" + "/" + WelfareDetailActivity.this.id,
                                                    entityBean.getTitle(), "");
                                        }
                                    }
                                });
                                popup.show();
                            } else {
                                // Without the share requirement, the application is submitted at
                                // once.
                                submitApply();
                            }
                        }
                        break;
                        
                    case 5:     //提交试用报告
                        if (UserUtils.checkLogin(WelfareDetailActivity.this)) {
                            CreateUserpartActivity.start(v.getContext(), 2, WelfareDetailActivity.this.id);
                        }
                        break;
                }
            }
        }
    };
    
    //申请时校验是否满足申请条件
    private boolean checkApplyCondition() {
        // Two checks in order: the user's score must reach the entity's required score (score 100
        // against 120 fails), then the cached action must not report an earlier application. A
        // missing user or entity fails the score check.
        UserInfo user = UserUtils.getUserInfo();
        boolean scoreQualify = (user != null && entityBean != null && user.getScore() >= entityBean.getDoyenScore());
        if (!scoreQualify) {
            ToastUtils.showToastWithDuration(WelfareDetailActivity.this, "抱歉，您的修行值不足~", 2000, 0);
            return false;
        }
        // This local hasApplied shadows the field and reflects only actionBean.getApply().
        boolean hasApplied = false;
        if (actionBean != null) {
            int applyState = actionBean.getApply();  //0代表未申请过,1代表申请过
            hasApplied = applyState == 1;
        }
        if (hasApplied) {
            ToastUtils.showToastWithDuration(WelfareDetailActivity.this, "已经申请过产品", 2000, 0);
            return false;
        }
        return true;
    }
    
    // 提交试用申请
    private void submitApply() {
        // The loading state stays until the request completes or fails.
        showLoading();
        addSubscription(ApiClient.getApiService()
                .applyGoods(id)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Cleared on any response, success or not, so onResume will not submit
                        // again; only onError leaves it set.
                        pendingApply = false;
                        Vcode2SubmitBean bean = (Vcode2SubmitBean) o;
                        if (bean != null) {
                            // ret 0 counts as success; any other ret shows the server's message as
                            // a toast.
                            if (bean.getRet() == 0) {   //申请成功
                                hasApplied = true;
                                if (actionBean != null) {
                                    // Updating the cached action keeps checkApplyCondition
                                    // refusing a second attempt even before the detail is
                                    // reloaded.
                                    actionBean.setApply(1);
                                }
                                contentBinding.bottomBar.llApply.setSelected(false);
                                contentBinding.bottomBar.tvApply.setText("立即申请");
                                
                                // The apply count is raised locally from the text on screen, so
                                // "12" becomes "13", instead of fetching the entity again; empty
                                // text is left unchanged.
                                String applyNum = headerBinding.tvApplyNum.getText().toString();
                                if (!TextUtils.isEmpty(applyNum)) {
                                    Integer num = Integer.valueOf(applyNum);
                                    headerBinding.tvApplyNum.setText(String.valueOf(num + 1));
                                }
                                
                                // The dialog's action opens the comment screen for the entity
                                // under the kind "apply_goods_reason".
                                ApplySuccessDialog dialog = new ApplySuccessDialog(WelfareDetailActivity.this);
                                dialog.setListener(new ApplySuccessDialog.ApplySuccessListener() {
                                    @Override
                                    public void load() {
                                        if (entityBean != null) {
                                            AllCommentActivity.startCommentActivity(
                                                    WelfareDetailActivity.this,
                                                    entityBean.getId(),
                                                    "apply_goods_reason",
                                                    entityBean.getImgSrc(),
                                                    entityBean.getTitle(),
                                                    null,
                                                    null,
                                                    false,
                                                    null,
                                                    secondLogBean);
                                        }
                                    }
                                });
                                dialog.show();
                            } else {    //申请失败
                                hasApplied = false;
                                ToastUtils.showToastWithDuration(WelfareDetailActivity.this, bean.getMsg(), 2000, 0);
                            }
                        }
                    }
                }));
    }
    
    /**
     * True while the list shows an EmptyAdapter; the next load that brings data installs
     * commentAdapter and sets it false.
     */
    private boolean isFirst = true;
    private void loadComments() {
        // Asks for 20 comments of the current page for this entity.
        addSubscription(ApiClient.getApiService()
                .getCommentList("apply_goods", String.valueOf(id), null, page, 20, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        showContent();
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showContent();
                        hideLoading();
                        // A failure shows the empty view and sets isFirst so a later success puts
                        // commentAdapter back.
                        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));
                        isFirst = true;
                        contentBinding.recyclerView.refreshComplete();
                        int index = commentAdapter.getItemCount();
                        // For load-more, page is lowered again so the next attempt asks for the
                        // same page; a failed request for page 3 leaves page at 2.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        final ProductCommentBean bean = (ProductCommentBean) o;
                        // Page 1 replaces the list: load-more is turned back on, and if both the
                        // hot and normal lists are empty, a zero count and the empty view are
                        // shown and load-more is turned off.
                        if (page == 1) {
                            contentBinding.recyclerView.setLoadingMoreEnabled(true);
                            if (bean == null
                                    || bean.getResult() == null
                                    || ((bean.getResult().getHotList() == null
                                    || bean.getResult().getHotList().size() <= 0)
                                    && (bean.getResult().getList() == null
                                    || bean.getResult().getList().size() <= 0))) { //无数据时显示空白图
                                headerBinding.tvCommentTitle.setVisibility(View.VISIBLE);
                                headerBinding.tvCommentTitle.setText("评论(0)");
                                contentBinding.recyclerView.setAdapter(EmptyAdapter.create(10));
                                isFirst = true;
                                contentBinding.recyclerView.setLoadingMoreEnabled(false);
                                return;
                            }
                            headerBinding.tvCommentTitle.setVisibility(View.VISIBLE);
                            // Both the header title and the bottom bar show the server's total,
                            // not the number of items received.
                            headerBinding.tvCommentTitle.setText("评论" + "(" + bean.getResult().getTotal() + ")");
                            contentBinding.bottomBar.tvCommentCount.setText("评论" + "(" + bean.getResult().getTotal() + ")");
                            // Clearing before adding keeps a refresh from appending to the old
                            // first page.
                            commentAdapter.clear();
                        } else if (bean == null || bean.getResult() == null
                                || (bean.getResult().getList() == null
                                || bean.getResult().getList().size() == 0)) {
                            // A later page with no normal comments ends paging; page is not
                            // lowered in this case.
                            contentBinding.recyclerView.noMoreLoading();
                            return;
                        }
                        // On page 1 hot comments go first and normal comments after, each passed
                        // through wrapList with different flags; later pages append the raw list
                        // without wrapping.
                        if (page == 1) {
                            if (bean.getResult().getHotList() != null
                                    && bean.getResult().getHotList().size() > 0) {
                                commentAdapter.addAll(commentAdapter
                                .wrapList(true, false, bean.getResult().getHotList()));
                            }
                        }
                        if (bean.getResult().getList() != null) {
                            if (page == 1) {
                                commentAdapter.addAll(commentAdapter
                                .wrapList(false, true, bean.getResult().getList()));
                            } else {
                                commentAdapter.addAll(bean.getResult().getList());
                            }
                        }
                        if (isFirst) {
                            contentBinding.recyclerView.setAdapter(commentAdapter);
                            isFirst = false;
                        }
                        commentAdapter.notifyDataSetChanged();
                        contentBinding.recyclerView.refreshComplete();

                        // Scrolls only when a new-comment message asked for it.
                        scrollToComments(bean);
                    }
                })
        );
    }

    /**
     * The target is the hot list size plus one when hot comments exist, plus the offset 2: with 5
     * hot comments it scrolls to position 8, with none to position 2. The flag is cleared first,
     * so only one load scrolls.
     */
    private void scrollToComments(ProductCommentBean bean) {
        if (needScrollToComments && layoutManager != null) {
            needScrollToComments = false;
            int hotCommentSize = 0;
            if (bean.getResult() != null && bean.getResult().getHotList() != null
                    && bean.getResult().getHotList().size() > 0) {
                hotCommentSize = bean.getResult().getHotList().size()+1;
            }
            int offset = 2;     //热门评论列表大小+2才是开始的评论位置
            layoutManager.scrollToPositionWithOffset(hotCommentSize + offset, 0);
        }
    }

    @Override
    protected void onRetry() {
        // Clearing the flag makes a retry after an error reload the comments as well as the
        // detail.
        skipCommentReload = false;
        loadData();
    }
    
    /**
     * Subscribes to four RxBus message codes; every subscription goes through addSubscription like
     * the network requests.
     */
    private void registerRxBus() {
        // 评论成功后刷新评论列表并滚动到评论区域
        addSubscription(RxBus.getInstance().toObservable(9, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage baseMessage) {
                        // The list's loading state is reset and page set to 1 before reloading, so
                        // the new first page replaces the old contents.
                        contentBinding.recyclerView.reset();
                        page = 1;
                        needScrollToComments = true;
                        loadComments();
                    }
                })
        );
        // 收到关闭消息时结束页面
        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage baseMessage) {
                        finish();
                    }
                })
        );
        // 刷新详情数据，不重新加载评论
        addSubscription(RxBus.getInstance().toObservable(14, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage baseMessage) {
                        // The flag stays set after this reload; only onRetry clears it.
                        skipCommentReload = true;
                        loadData();
                    }
                })
        );
        addSubscription(RxBus.getInstance().toObservable(23, Integer.class)
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                // Only the value 10 opens the comment list; any other value on
                                // this code is ignored.
                                if (10 == integer) {
                                    openCommentList();
                                }
                            }
                        })
        );
    }
    
    /**
     * "福利"详情页 点击添加评论进入用户评论列表
     */
    private void openCommentList() {
        // Does nothing unless the user is logged in and the entity has loaded.
        if (UserUtils.checkLogin(this) && entityBean != null) {
            AllCommentActivity.startCommentActivity(WelfareDetailActivity.this,
                    entityBean.getId(), "apply_goods", entityBean.getImgSrc(), entityBean.getTitle(), null, null, true, null, secondLogBean);
        }
    }

    @Override
    protected void setupBackButton(LinearLayout baseTopBar) {
        super.setupBackButton(baseTopBar);
        // Shows the right-hand top-bar icon as a share button; unlike the bottom-bar share, it
        // does nothing until entityBean has loaded.
        ImageView rightView = (ImageView) baseTopBar.findViewById(R.id.iv_base_right_one);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (entityBean != null) {
                    SharePopup sharePopup = new SharePopup(WelfareDetailActivity.this, 3);
                    String kind = "apply_goods";
                    String path = "https://m.share.example/app_share/" + kind + "/" + id;
                    sharePopup.setShareData(path, entityBean.getTitle(), null, entityBean.getImgSrc(), 9);
                    sharePopup.setEventData("Share_Samples", 0, String.valueOf(id));
                    sharePopup.show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        userPartLoader = null;
        // Cancelling the timer stops its ticks from writing into this activity's views after
        // destroy; cached beans and the adapter are dropped before the base onDestroy runs.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        actionBean = null;
        entityBean = null;
        if (commentAdapter != null) {
            commentAdapter.clear();
            commentAdapter = null;
        }
        super.onDestroy();
    }

    private void initIntentData() {
        if (getIntent() != null) {
            
            id = getIntent().getIntExtra("id", -1);
            
        }
    }
    
    /**
     * Launch helper; the id goes into the same "id" extra that initIntentData reads.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, WelfareDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page views started in onResume, using the same page name.
        MobclickAgent.onPageEnd("福利详情页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "福利详情页");
    }
}
