/*
 * Shows the detail page for one giveaway item. A header holds the cover, title, required score,
 * price, applicant count and a time or status line, and it sits above a paged comment list. A
 * bottom bar's label, selected state and click action follow the item's activity state and the
 * user's application result. onCreate reads the item id, builds the header and list, asks the
 * presenter for the detail and subscribes to bus channels. The presenter then reports back through
 * onWelfareLoaded, onActionLoaded and the comment callbacks. Fields such as activeState,
 * shareState, hasApplied and waitingForShare are shared by the binding code, the button listener
 * and onResume, so an apply that first needs a share is submitted when the user returns to the
 * page. While applications are open, a countdown timer updates the remaining time and switches the
 * page to the closed state when it ends.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.WelfareDetailBinding;
import cn.zaldemex.p.databinding.HeaderWelfareDetailBinding;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.app.adapter.WelfareCommentAdapter;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.app.AdManager;
import cn.zaldemex.p.mvp.view.WelfareDetailView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.itemtype.ItemTypeBaseBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.EntityWelfareDetailBean;
import cn.zaldemex.p.bean.newbean.ShareCommentOtherBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.bean.newbean.Vcode2SubmitBean;
import cn.zaldemex.p.model.ApplyAddressPresenter;
import cn.zaldemex.p.presenter.WelfareDetailPresenter;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.ApplyAddressDialog;
import cn.zaldemex.p.popu.SharePopup;
import cn.zaldemex.p.popu.ApplyPopup;
import cn.zaldemex.p.popu.ApplySuccessDialog;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ShareUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.DialogUtils;

import com.baidu.mobstat.StatService;
import com.example.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

/**
 * 福利详情
 */
@Deprecated
public class WelfareDetailNewActivity extends BaseLoadActivity<WelfareDetailBinding> implements WelfareDetailView {

    /**
     * Fetches the detail, the per-user action info and comment pages, and reports through the view
     * callbacks; it also holds the current comment page number used by refresh and load-more.
     */
    private WelfareDetailPresenter welfarePresenter;

    /**
     * Comment list adapter, built in initRecyclerView and attached to the list only when the first
     * comment page arrives (see isFirst); it is cleared and released in onDestroy.
     */
    private WelfareCommentAdapter commentAdapter;

    /**
     * Kept so scrollToNewComment can jump to a list position with zero offset.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Copied from the loaded entity and switched on by the apply button's click handler; the
     * countdown's onFinish sets it to 4, so later taps fall to the default case.
     */
    private int activeState;

    /**
     * Header layout added to the list as its header view; the detail fields and countdown text are
     * written into it.
     */
    private HeaderWelfareDetailBinding headerBinding;

    /**
     * Item id from the "id" extra, -1 when the extra is missing; it is used by every request,
     * share address and child screen opened here.
     */
    private int id;

    /**
     * Ad address for this item, resolved once while the header is built; when it is non-empty an
     * ad is requested on every resume.
     */
    private String adUrl;

    /**
     * Created lazily on the first resume that has an ad address, and destroyed in onDestroy.
     */
    private AdManager adHelper;

    /**
     * Days part of the remaining apply time, set once in bindWelfareDetail and then decremented by
     * computeTime together with the three fields below.
     */
    private long daysLeft;

    /**
     * Hours part, 0 to 23 after the initial split when time remains.
     */
    private long hoursLeft;

    /**
     * Minutes part, 0 to 59 after the initial split.
     */
    private long minutesLeft;

    /**
     * Seconds part, 0 to 59 after the initial split; computeTime takes one off it on each tick.
     */
    private long secondsLeft;

    /**
     * Set only by a successful apply response; it blocks further taps on the apply button and
     * stops onResume from submitting again.
     */
    private boolean hasApplied = false;

    /**
     * Armed when a bus event reloads the comments; the next loaded page scrolls to the new comment
     * and clears it.
     */
    private boolean scrollPending = false;

    /**
     * Whether the first detail result should send an analytics report; it is cleared after
     * sending, so later reloads don't report.
     */
    private boolean isAnalyze;

    /**
     * Defaults to an empty bean, is replaced by the helper's bean when the intent asks for
     * analytics, and goes with every detail request.
     */
    private AnalyzeDetailBean analyzeBean = new AnalyzeDetailBean();

    /**
     * Entity from the last detail result; the eligibility check, comment opener, title-bar share
     * and apply-success dialog read it and do nothing while it is null.
     */
    private EntityWelfareDetailBean.ResultBean.EntityBean welfareEntity;

    /**
     * Comment count last reported by the presenter, used to work out where the newest comment sits
     * after a reload.
     */
    private int size = 0;

    /**
     * Per-user action info whose apply flag of 1 means the user already applied; it is set to 1
     * locally after a successful submit.
     */
    private EntityWelfareDetailBean.ResultBean.ActionBean actionInfo;

    /**
     * When 1, tapping apply first opens a popup that asks the user to share the item.
     */
    private int shareState;

    /**
     * Courier name, stored only in state 7 with button status 1 and shown by the courier dialog on
     * tap.
     */
    private String express;

    /**
     * Tracking number stored alongside the courier; the courier dialog shows nothing when it is
     * empty.
     */
    private String expressNumber;

    /**
     * Set when the share required before applying is started; the next onResume submits the
     * application, and any delivered response clears it.
     */
    private boolean waitingForShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_detail);
        setTitle("福利详情");
        setImmersionBar();

        welfarePresenter = new WelfareDetailPresenter(this);
        // Has to run before initHeaderView and loadData, because the ad address and the detail
        // request both read id.
        readIntent();
        initHeaderView();
        // Requested after the header and list exist, since the result callbacks write straight
        // into them.
        loadData();
        // Bus subscriptions are registered through addSubscription, so they are released with the
        // page's other subscriptions.
        registerRxBus();
    }

    private void initHeaderView() {
        // Inflated without a parent; initRecyclerView adds its root to the list as the header
        // view.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.headerview_welfare_detail_new, null, false);

        // Header, countdown text and list are made non-focusable here and again on every resume.
        disableFocus(headerBinding.getRoot());
        disableFocus(headerBinding.tvTime);
        disableFocus(contentBinding.recyclerView);

        // Has to follow the inflation, because initRecyclerView adds headerBinding's root as the
        // list header.
        initRecyclerView();

        // ad handle
        adUrl = AdManager.getAdUrl("apply_goods", id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start and duration analytics, paired with the page-end calls in onPause.
        MobclickAgent.onPageStart("福利详情页");
        MobclickAgent.onResume(this);          //统计时长
        StatService.onPageStart(this, "福利详情页");
        disableFocus(headerBinding.getRoot());
        disableFocus(contentBinding.recyclerView);

        // Any loading indicator still shown is hidden whenever the page comes back to the front.
        hideLoading();

        // after share
        if (waitingForShare && !hasApplied) {
            // Completes the share-then-apply flow started from the apply popup; submitApply's
            // response clears waitingForShare, and a success sets hasApplied, so this runs only
            // while neither has happened.
            submitApply();
        }

        // ad invoke
        if (!TextUtils.isEmpty(adUrl)) {
            // The ad helper is reused across resumes, while the ad itself is requested on every
            // resume with a non-empty address.
            if (adHelper == null) {
                adHelper = new AdManager();
            }
            adHelper.showAd(this, adUrl);
        }
    }

    private void disableFocus(View view) {
        // Removes focus by both key navigation and touch.
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    private void loadData() {
        // Detail request carrying the analytics bean; its results arrive in onWelfareLoaded and
        // onActionLoaded.
        welfarePresenter.loadDetail(analyzeBean, id);
    }

    private void bindWelfareDetail(final EntityWelfareDetailBean.ResultBean result) {
        // A result without an entity leaves the header and bottom bar unchanged.
        if (result.getEntity() != null) {

            final EntityWelfareDetailBean.ResultBean.EntityBean entity = result.getEntity();

            if (commentAdapter != null) {
                // Passes the title to the adapter for sharing comments; the other two values are
                // empty strings.
                commentAdapter.setShareInfo("", entity.getTitle(), "");
            }

            String imgSrc = entity.getImgSrc();
            //移除图片@后的内容，指定图片尺寸
            if (!TextUtils.isEmpty(imgSrc) && imgSrc.contains("@")) {
                // Example: "cover.jpg@300w" becomes "cover.jpg"; an address without "@" is used as
                // it is.
                imgSrc = imgSrc.substring(0, imgSrc.indexOf("@"));
            }
            // Cover drawn at screen width, with a height from the 1.703 ratio helper.
            ImageUtils.ImageLoader.displayResizedImage(headerBinding.ivCover, imgSrc, ScreenUtils.getScreenWidth(), ScreenUtils.getHeightByRatio(1.703f), 4);

            headerBinding.tvTitle.setText(entity.getTitle());
            headerBinding.tvScore.setText(String.valueOf(entity.getDoyenScore()));
            headerBinding.tvGoodsNum.setText(String.valueOf(entity.getGoodsNum()));
            headerBinding.tvPrice.setText(MessageFormat.format("¥{0}", entity.getPrice()));

            headerBinding.tvApplyNum.setVisibility(View.VISIBLE);
            headerBinding.tvApplyNum.setText(String.valueOf(entity.getApplyNum()));

            // The apply button gets the shared listener here; states where a tap must do nothing
            // set it back to null below.
            contentBinding.bottomBar.llGoodsListButtomApply.setOnClickListener(buttonClickListener);

            // Read by the apply click, which asks for a share first when it is 1.
            shareState = entity.getShareState();

            // Stored apart from the entity because the countdown's onFinish changes it to 4 while
            // the entity keeps its value.
            activeState = entity.getActiveState();
            switch (entity.getActiveState()) {
                case 1:
                    // Seconds left: the end time in seconds minus the current epoch seconds.
                    // Example: 90061 seconds splits into 1 day, 1 hour, 1 minute and 1 second.
                    long difLeft = entity.getApplyEndTime() - System.currentTimeMillis() / 1000;
                    daysLeft = difLeft / 60 / 60 / 24;
                    hoursLeft = (difLeft - daysLeft * 60 * 60 * 24) / 60 / 60;
                    minutesLeft = (difLeft - daysLeft * 60 * 60 * 24 - hoursLeft * 60 * 60) / 60;
                    secondsLeft = (difLeft - daysLeft * 60 * 60 * 24 - hoursLeft * 60 * 60 - minutesLeft * 60);

                    // Cancels the previous timer, so a reload through the bus or retry doesn't
                    // leave two timers writing the same text.
                    if (applyCountDown != null) {
                        applyCountDown.cancel();
                    }
                    // Runs for the whole remaining time with one-second ticks; onTick steps the
                    // split fields instead of reading millisUntilFinished.
                    applyCountDown = new ApplyCountDownTimer(difLeft * 1000, 1000);
                    applyCountDown.start();

                    // The selected state marks the button as active; the closed and waiting states
                    // clear it.
                    contentBinding.bottomBar.llGoodsListButtomApply.setSelected(true);
                    contentBinding.bottomBar.tvApply.setText("立即申请");
                    break;
                case 2:
                    headerBinding.tvApplyNum.setVisibility(View.GONE);
                    headerBinding.tvStatus.setText("活动尚未开始");
                    try {
                        // Start time is in seconds. Formatting it as "yyyy-MM-dd-HH-mm" and
                        // splitting on "-" gives five parts, and the month, day, hour and minute
                        // parts build the message; any other count leaves the text unchanged.
                        long startTime = entity.getStartTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
                        String time = sdf.format(new Date(startTime * 1000));
                        if (!TextUtils.isEmpty(time)) {
                            String[] split = time.split("-");
                            if (split.length == 5) {
                                String str = "活动将于" + split[1] + "月" + split[2] + "日" + split[3] + "点" + split[4] + "分开始";
                                headerBinding.tvTime.setText(str);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while formatting leaves a generic starting-soon message.
                        headerBinding.tvTime.setText("活动即将开始");
                    }
                    contentBinding.bottomBar.llGoodsListButtomApply.setSelected(false);
                    contentBinding.bottomBar.tvApply.setText("立即申请");
                    break;
                case 3:
                    headerBinding.tvTime.setText("活动已结束");
                    contentBinding.bottomBar.llGoodsListButtomApply.setSelected(false);
                    contentBinding.bottomBar.tvApply.setText("活动已结束");
                    break;
                case 4:
                    headerBinding.tvTime.setText("申请已结束，名单筛选中...");
                    contentBinding.bottomBar.llGoodsListButtomApply.setSelected(false);
                    contentBinding.bottomBar.tvApply.setText("申请结束");
                    break;
                case 5:
                case 6:
                case 7:
                    // States 5 to 7 replace the time line with the winner count and a link to the
                    // applicant list.
                    headerBinding.tvTime.setVisibility(View.GONE);
                    headerBinding.llPrizeUser.setVisibility(View.VISIBLE);
                    headerBinding.tvPrizeNum.setText(String.valueOf(entity.getPrizeNum()));
                    headerBinding.llPrizeUser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the applicant list with the item id and the entity's last
                            // participation time.
                            WelfareApplyUserActivity.start(v.getContext(), id, entity.getLastUserPartTime(), secondLogBean);
                        }
                    });

                    final int activeState = entity.getActiveState();
                    // Button status comes from the result, not the entity, and can be null; each
                    // state below treats null as not successful.
                    final Integer applyButtenStatus = result.getApplyButtenStatus();
                    // State 5: status 1 shows the success label with the button active; any other
                    // or missing status shows the failure label and removes the click listener.
                    if (activeState == 5) {

                        if (applyButtenStatus != null && applyButtenStatus == 1) {
                            contentBinding.bottomBar.llGoodsListButtomApply.setSelected(true);
                            contentBinding.bottomBar.tvApply.setText("恭喜你申请成功");
                        } else {
                            contentBinding.bottomBar.llGoodsListButtomApply.setSelected(false);
                            contentBinding.bottomBar.llGoodsListButtomApply.setOnClickListener(null);
                            contentBinding.bottomBar.tvApply.setText("申请失败，下次继续吧！");
                        }
                    } else if (activeState == 6) {

                        // State 6: missing status disables the button with the report label; 1
                        // keeps it active so a tap opens the report editor; 2 shows failure; 3
                        // shows the report label but disabled; any other value keeps the label and
                        // listener set earlier.
                        if (applyButtenStatus == null) {
                            contentBinding.bottomBar.llGoodsListButtomApply.setSelected(false);
                            contentBinding.bottomBar.llGoodsListButtomApply.setOnClickListener(null);
                            contentBinding.bottomBar.tvApply.setText("提交试用报告");
                        } else {
                            if (applyButtenStatus == 1) {
                                contentBinding.bottomBar.llGoodsListButtomApply.setSelected(true);
                                contentBinding.bottomBar.tvApply.setText("提交试用报告");
                            } else if (applyButtenStatus == 2) {
                                contentBinding.bottomBar.llGoodsListButtomApply.setSelected(false);
                                contentBinding.bottomBar.llGoodsListButtomApply.setOnClickListener(null);
                                contentBinding.bottomBar.tvApply.setText("申请失败，下次继续吧！");
                            } else if (applyButtenStatus == 3) {
                                contentBinding.bottomBar.llGoodsListButtomApply.setSelected(false);
                                contentBinding.bottomBar.llGoodsListButtomApply.setOnClickListener(null);
                                contentBinding.bottomBar.tvApply.setText("提交试用报告");
                            }
                        }

                    } else {
                        // Only state 7 reaches here: status 1 keeps the button active and stores
                        // the courier and tracking number that the tap later shows.
                        if (applyButtenStatus != null && applyButtenStatus == 1) {
                            contentBinding.bottomBar.llGoodsListButtomApply.setSelected(true);
                            contentBinding.bottomBar.tvApply.setText("已发货，请注意查收");

                            express = result.getExpress();
                            expressNumber = result.getExpressNumber();
                        } else {
                            contentBinding.bottomBar.llGoodsListButtomApply.setSelected(false);
                            contentBinding.bottomBar.llGoodsListButtomApply.setOnClickListener(null);
                            contentBinding.bottomBar.tvApply.setText("申请失败，下次继续吧！");
                        }
                    }

                    break;
                default:
                    // Unknown states clear the time line and show a disabled apply label.
                    headerBinding.tvTime.setText("");
                    contentBinding.bottomBar.llGoodsListButtomApply.setSelected(false);
                    contentBinding.bottomBar.tvApply.setText("立即申请");
                    break;
            }

            // The comment button shares the apply listener, which tells the two apart by view id.
            contentBinding.bottomBar.goodsListButtomComment.setOnClickListener(buttonClickListener);
            contentBinding.bottomBar.llShare.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Bottom-bar share; its tracking call passes 2 as the second argument, while
                    // the title-bar share passes 0.
                    SharePopup sharePopup = new SharePopup(WelfareDetailNewActivity.this, 3);
                    sharePopup.setShareData("https://m.welfare.example/app_share/apply_goods/" + id, entity.getTitle(), null, entity.getImgSrc(), 9);
                    sharePopup.setEventData("Share_Samples", 2, String.valueOf(id));
                    sharePopup.show();
                }
            });

            // Can open a follow-up dialog right after binding, depending on the user's own
            // application status.
            bindUserApplyStatus(result.getUser_apply_status());
        }
    }

    private void bindUserApplyStatus(EntityWelfareDetailBean.ResultBean.UserApplyStatusBean user_apply_status) {
        // Shows one dialog for the user's application: an address form for 1, courier info for 2,
        // a report prompt for 3; null or other statuses show nothing.
        if (user_apply_status != null) {
            int status = user_apply_status.getStatus();
            switch (status) {
                case 1:
                    // 待填选地址
                    showAddressDialog();
                    break;
                case 2:
                    // 已发货
                    String expressCompany = user_apply_status.getExpress();
                    String expressNumber = user_apply_status.getExpressNumber();
                    // Shows nothing when the tracking number is empty.
                    showExpressDialog(expressCompany, expressNumber);
                    break;
                case 3:
                    String content = "试用品使用感受如何呢？写份试用报告分享一下吧！";
                    DialogUtils.showConfirmDialog(contentBinding.recyclerView, content, "提交试用报告", "关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming opens the report editor for this item.
                            ReportEditActivity.start(WelfareDetailNewActivity.this, id, secondLogBean);
                        }
                    });
                    break;
                default:

                    break;

            }
        }
    }

    private void showExpressDialog(String expressCompany, final String expressNumber) {
        // Only shown when a tracking number exists; confirming copies that number to the clipboard
        // and shows a toast.
        if (!TextUtils.isEmpty(expressNumber)) {
            String content = "试用品已发货，物流公司：" + expressCompany + "，订单号：" + expressNumber;
            DialogUtils.showConfirmDialog(contentBinding.recyclerView, content, "点击复制单号", "关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    KeyboardUtils.copyToClipboard(expressNumber);
                    ToastUtils.showShortToast("复制成功");
                }
            });
        }

    }

    private void showAddressDialog() {
        // Address form fragment; each submit makes a fresh address presenter to send the form, and
        // a success closes the dialog.
        final ApplyAddressDialog applyAddressDialog = ApplyAddressDialog.newInstance();
        applyAddressDialog.setListener(new ApplyAddressDialog.AddressSubmitListener() {
            @Override
            public void onAddressSubmit(String id, String topic, String applyNo, String username, String mobile, String address) {
                // The id used below is the dialog's parameter, which shadows the activity's item
                // id.
                ApplyAddressPresenter presenter = new ApplyAddressPresenter();
                presenter.setListener(new ApplyAddressPresenter.ApplyRequestListener() {
                    @Override
                    public void onSuccess() {
                        applyAddressDialog.dismiss();
                    }

                    @Override
                    public void onSubscription(Subscription subscription) {
                        // Request subscriptions go through onRequestError, which only registers
                        // them with addSubscription.
                        onRequestError(subscription);
                    }
                });
                presenter.submitAddress(id, topic, applyNo, username, mobile, address);
            }

            @Override
            public void onSubscription(Subscription subscription) {
                // Subscriptions made by the dialog itself are registered with the activity as
                // well.
                addSubscription(subscription);
            }
        });
        applyAddressDialog.show(getSupportFragmentManager(), "address_apply_dialog_fragment");
    }

    /**
     * Counts down to the apply end. Each tick takes one second off the split fields and prints
     * them, and the finish sets the same labels as state 4 in bindWelfareDetail.
     */
    private class ApplyCountDownTimer extends CountDownTimer {

        ApplyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            headerBinding.tvTime.setText("申请已结束，名单筛选中...");
            contentBinding.bottomBar.llGoodsListButtomApply.setSelected(false);
            contentBinding.bottomBar.tvApply.setText("申请结束");
            // Later apply taps fall to the default case and do nothing.
            activeState = 4;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // CountDownTimer fires the first tick right after start, so the first shown value is
            // already one second below the initial split.
            computeTime();
            headerBinding.tvTime.setText(MessageFormat.format("距离申请结束{0}天{1}小时{2}分钟{3}秒", daysLeft, hoursLeft, minutesLeft, secondsLeft));
        }
    }

    @Override
    public void showLoadingStart() {
        // Both loading hooks from the presenter simply show the content view.
        showContent();
    }

    @Override
    public void showEmptyState() {
        // The presenter's empty case shows the base class's error view.
        showErrorView();
    }

    @Override
    public void showLoadingEnd() {
        showContent();
    }

    @Override
    public void onRequestError(Subscription code) {
        // Only registers the subscription with addSubscription; nothing is shown to the user here.
        addSubscription(code);
    }

    @Override
    public void onWelfareLoaded(EntityWelfareDetailBean.ResultBean result) {
        // Analytics go out once, on the first detail result after a launch that asked for them.
        if (isAnalyze) {
            AnalyticsHelper.sendAnalyze(analyzeBean, "apply_goods_detail");
            isAnalyze = false;
        }
        // A null result leaves the page as it was.
        if (result != null) {
            //活动详情也需要缓存在页面上
            welfareEntity = result.getEntity();
            bindWelfareDetail(result);
        }

    }

    @Override
    public void onActionLoaded(EntityWelfareDetailBean.ResultBean.ActionBean data) {
        actionInfo = data;

        if (actionInfo != null) {
            // 0 while no entity has arrived, so the label changes only if the detail came first
            // and the item is in state 1.
            final int entityState = welfareEntity != null ? welfareEntity.getActiveState() : 0;
            final int apply = actionInfo.getApply();
            //活动开始时才需要根据isApply状态进行按钮显示
            if (entityState == 1 && apply == 1) {
                // Marks the button as already applied without removing its listener; a tap then
                // hits the apply check in checkApplyEligible.
                contentBinding.bottomBar.llGoodsListButtomApply.setSelected(false);
                contentBinding.bottomBar.tvApply.setText("已申请");
            }
        }
    }


    @Override
    public void onCommentsEmpty() {
        hideLoading();
        // Swaps in a placeholder adapter and resets isFirst, so the next non-empty page attaches
        // the comment adapter again.
        contentBinding.recyclerView.setAdapter(EmptyAdapter.create(102));
        isFirst = true;
        contentBinding.recyclerView.refreshComplete();
    }

    /**
     * True until the comment adapter is attached, and true again after an empty result replaced
     * it.
     */
    private boolean isFirst = true;

    @Override
    public void onCommentsLoaded(List<ItemTypeBaseBean> data) {
        if (isFirst) {
            // Attaches the comment adapter, so the list stops showing the placeholder.
            contentBinding.recyclerView.setAdapter(commentAdapter);
            isFirst = false;
        }

        // Page 1 replaces the list; a later page that is null or empty ends load-more and keeps
        // the current items.
        if (welfarePresenter.getPage() == 1) {
            commentAdapter.clear();
        } else {
            if (data == null || data.size() == 0) {
                contentBinding.recyclerView.noMoreLoading();
                return;
            }
        }

        commentAdapter.addAll(data);
        commentAdapter.notifyDataSetChanged();
        contentBinding.recyclerView.refreshComplete();

        // Runs after the items are in the adapter, so the scroll target exists.
        scrollToNewComment(data);
    }

    @Override
    public void onCommentCountChanged(int size, Integer commentCount) {
        this.size = size;
        // A null count leaves the label as it was; 12 gives "评论(12)".
        if (commentCount != null) {
            contentBinding.bottomBar.tvCommentNum.setText(MessageFormat.format("评论({0})", commentCount));
        }
    }

    /**
     * Takes one second off the split fields on each tick, borrowing from minutes, then hours, then
     * days when seconds fall below zero. For example, 1d 0h 0m 0s becomes 0d 23h 59m 59s. The
     * fields count down on their own after the first split and are not read from the clock again.
     */
    private void computeTime() {
        secondsLeft--;
        // Borrowing stops at days, so once every field is zero nothing refills the seconds.
        if (secondsLeft < 0) {
            if (minutesLeft > 0) {
                minutesLeft--;
                secondsLeft = 59;
            } else if (hoursLeft > 0) {
                secondsLeft = 59;
                minutesLeft = 59;
                hoursLeft--;
            } else if (daysLeft > 0) {
                secondsLeft = 59;
                minutesLeft = 59;
                hoursLeft = 23;
                daysLeft--;
            }
        }
    }

    private void initRecyclerView() {

        // Built with the "apply_goods" type and given the second log bean before the list uses it.
        commentAdapter = new WelfareCommentAdapter(this, "apply_goods");
        commentAdapter.setSecondLogBean(secondLogBean);
        contentBinding.recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.colorWhite));
        // Refresh resets to page 1 and load-more advances the page by one before requesting; both
        // pass the item id, and pages come back through onCommentsLoaded.
        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            /**
             * 刷新
             */
            @Override
            public void onRefresh() {
                welfarePresenter.setPage(1);
                welfarePresenter.loadComments(id);
            }

            /**
             * 加载更多
             */
            @Override
            public void onLoadMore() {
                int page = welfarePresenter.getPage() + 1;
                welfarePresenter.setPage(page);
                welfarePresenter.loadComments(id);
            }
        });

        // The pull gesture is disabled; page-1 reloads come from the bus event on channel 9.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setLoadingMoreEnabled(true);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(linearLayoutManager);

        // The header takes list position 0, which is why scrollToNewComment adds one.
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
    }

    private boolean checkApplyEligible() {
        // Two checks in order, each showing a toast and returning false. First the user's score
        // must reach the entity's required score, with a missing user or entity counting as
        // failing; for example 80 against 100 fails. Then the action info must not already show an
        // apply.
        UserInfo userInfo = UserUtils.getUserInfo();
        final boolean scoreEligbile = userInfo != null && welfareEntity != null && userInfo.getScore() >= welfareEntity.getDoyenScore();
        if (!scoreEligbile) {
            ToastUtils.showToastWithDuration(this, "抱歉，您的修行值不足~", 2000, 0);
            return false;
        }

        final int apply = actionInfo != null ? actionInfo.getApply() : 0;
        if (apply == 1) {
            // 已经申请过
            ToastUtils.showToastWithDuration(this, "已经申请过产品", 2000, 0);
            return false;
        }

        return true;
    }

    private void submitApply() {
        // The loading indicator stays until the request completes or fails.
        showLoading();

        // Sends the apply request for this item on the IO scheduler, handles the response on the
        // main thread and registers the subscription with the page.
        addSubscription(ApiClient.getApiService().applyGoods(id)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Vcode2SubmitBean>() {
                    @Override
                    public void onNext(Vcode2SubmitBean vcode2SubmitPrizeResultBean) {
                        onResult(vcode2SubmitPrizeResultBean);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    public void onResult(Vcode2SubmitBean code2SubmitPrizeResultBean) {
                        // Cleared for any delivered response, so the next resume doesn't submit
                        // again.
                        waitingForShare = false;
                        if (code2SubmitPrizeResultBean != null) {
                            // Ret 0 means success: the page is marked applied locally, the button
                            // relabelled and the shown applicant count raised.
                            if (code2SubmitPrizeResultBean.getRet() == 0) {
                                hasApplied = true;

                                if (actionInfo != null) {
                                    actionInfo.setApply(1);
                                }

                                contentBinding.bottomBar.llGoodsListButtomApply.setSelected(false);
                                contentBinding.bottomBar.tvApply.setText("已申请");

                                String userCount = headerBinding.tvApplyNum.getText().toString();
                                if (!TextUtils.isEmpty(userCount)) {
                                    // Count read back from the header text, so "57" becomes "58";
                                    // empty text is left alone.
                                    int applyCount = Integer.valueOf(userCount);
                                    headerBinding.tvApplyNum.setText(String.valueOf(applyCount + 1));
                                }

                                // Success dialog whose action opens the comment screen with the
                                // "apply_goods_reason" type for this entity.
                                ApplySuccessDialog dialog = new ApplySuccessDialog(WelfareDetailNewActivity.this);
                                dialog.setListener(new ApplySuccessDialog.ApplySuccessListener() {
                                    @Override
                                    public void load() {
                                        if (welfareEntity != null) {
                                            AllCommentActivity.startCommentActivity(WelfareDetailNewActivity.this, welfareEntity.getId(), "apply_goods_reason",
                                                    welfareEntity.getImgSrc(), welfareEntity.getTitle(), null, null, false, null, secondLogBean);
                                        }
                                    }
                                });
                                dialog.show();
                            } else {
                                hasApplied = false;
                                // A non-zero ret shows the server's message and leaves the button
                                // unchanged.
                                ToastUtils.showToastWithDuration(WelfareDetailNewActivity.this, code2SubmitPrizeResultBean.getMsg(), 2000, 0);
                            }
                        }
                    }
                }));
    }

    private void scrollToNewComment(List<ItemTypeBaseBean> data) {
        // Acts once per armed flag. Target is data.size() - size + 1, with one added for the
        // header; for example 20 loaded items with size 19 gives position 2. Null data scrolls to
        // position 0.
        if (scrollPending && linearLayoutManager != null) {
            scrollPending = false;
            int index = 0;
            if (data != null) {
                index = data.size() - size + 1;  //加上headerView的高度
            }
            linearLayoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    @Override
    protected void onRetry() {
        // Retry reloads the detail with the refresh flag false, while bus channel 14 reloads with
        // it true.
        welfarePresenter.setRefresh(false);
        loadData();
    }

    private void registerRxBus() {
        // Channel 9 carries share and comment results; the subscription is registered so it is
        // released with the page.
        addSubscription(RxBus.getInstance().toObservable(9, ShareCommentOtherBean.class).subscribe(new rx.functions.Action1<ShareCommentOtherBean>() {
            @Override
            public void call(ShareCommentOtherBean shareCommentOtherBean) {
                onShareFinish(shareCommentOtherBean);
            }

            public void onShareFinish(ShareCommentOtherBean shareCommentOtherBean) {
                if (shareCommentOtherBean != null) {
                    if (shareCommentOtherBean.isRefresh()) {
                        // A refresh resets the list's loading state, reloads page 1 and arms
                        // scrollPending, so the list jumps to the new comment.
                        contentBinding.recyclerView.reset();
                        welfarePresenter.setPage(1);
                        scrollPending = true;
                        welfarePresenter.loadComments(id);
                    }

                    // A non-empty address means the comment should be shared; the tracking id
                    // joins a fixed prefix, the page code for "9" and the share id.
                    if (!TextUtils.isEmpty(shareCommentOtherBean.getUrl())) {
                        ShareUtils.share(WelfareDetailNewActivity.this, shareCommentOtherBean.getTypeText(), shareCommentOtherBean.getThumb(), shareCommentOtherBean.getUrl(), shareCommentOtherBean.getCircleTitle(), "");
                        EventTracker.onEvent(WelfareDetailNewActivity.this, "Share_Comments", "2_3_" + EventTracker.getPageCode("9") + "_" + shareCommentOtherBean.getShareId());
                    }
                }
            }
        }));

        addSubscription(RxBus.getInstance().toObservable(4, RxBusBaseMessage.class).subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage rxBusBaseMessage) {
                onFinishEvent(rxBusBaseMessage);
            }

            public void onFinishEvent(RxBusBaseMessage rxBusBaseMessage) {
                // Any message on channel 4 closes this page.
                finish();
            }
        }));

        addSubscription(RxBus.getInstance().toObservable(14, RxBusBaseMessage.class).subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
            @Override
            public void call(RxBusBaseMessage rxBusBaseMessage) {
                onRefreshEvent(rxBusBaseMessage);
            }

            public void onRefreshEvent(RxBusBaseMessage rxBusBaseMessage) {
                //刷新UI
                welfarePresenter.setRefresh(true);
                loadData();
            }
        }));

        addSubscription(RxBus.getInstance().toObservable(23, Integer.class).subscribe(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                onCommentEvent(integer);
            }

            public void onCommentEvent(Integer integer) {
                // Only the value 10 opens comments; other values are ignored.
                if (10 == integer) {
                    openComments();
                }
            }
        }));
    }

    private void openComments() {
        // Needs a logged-in user and a loaded entity; opens the comment screen with the flag true,
        // whereas the apply-success dialog passes false.
        if (UserUtils.checkLogin(WelfareDetailNewActivity.this) && welfareEntity != null) {
            AllCommentActivity.startCommentActivity(this, welfareEntity.getId(), "apply_goods",
                    welfareEntity.getImgSrc(), welfareEntity.getTitle(), null, null, true, null, secondLogBean);
        }
    }

    private SafeClickListener buttonClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            // One handler for the comment and apply buttons, told apart by view id.
            int viewId = v.getId();
            if (viewId == R.id.goods_list_buttom_comment) {
                openComments();
            } else if (viewId == R.id.ll_goods_list_buttom_apply) {
                // A local success blocks every later tap, whatever the state.
                if (hasApplied) {
                    ToastUtils.showToastWithDuration(WelfareDetailNewActivity.this, "已经申请过产品", 2000, 0);
                    return;
                }

                // State 1 applies, 6 opens the report editor and 7 shows the stored courier info;
                // the rest, including the 4 set by the timer, do nothing.
                switch (activeState) {
                    case 1:
                        if (!UserUtils.checkLogin(WelfareDetailNewActivity.this)) {
                            return;
                        }

                        if (!checkApplyEligible()) {
                            return;
                        }

                        // With shareState 1 the popup's action sets waitingForShare and starts a
                        // share, so onResume submits on return; otherwise the request goes out at
                        // once.
                        if (shareState == 1) {
                            final ApplyPopup applyPopup = new ApplyPopup(WelfareDetailNewActivity.this);
                            applyPopup.setListener(new ApplyPopup.ApplyPopupListener() {
                                @Override
                                public void load() {
                                    if (welfareEntity != null) {
                                        waitingForShare = true;
                                        ShareUtils.share(WelfareDetailNewActivity.this, 6, welfareEntity.getImgSrc(),
                                                "https://m.welfare.example/app_share/apply_goods/" + id, welfareEntity.getTitle(), "");
                                        EventTracker.onEvent(WelfareDetailNewActivity.this, "Share_Samples", "2_3_" + EventTracker.getPageCode("9") + "_" + id);
                                    }
                                }
                            });
                            applyPopup.show();
                        } else {
                            submitApply();
                        }
                        break;
                    case 6:
                        if (!UserUtils.checkLogin(WelfareDetailNewActivity.this)) {
                            return;
                        }
                        ReportEditActivity.start(WelfareDetailNewActivity.this, id, secondLogBean);
                        break;
                    case 7:
                        showExpressDialog(express, expressNumber);
                        break;
                    default:

                        break;
                }
            }
        }
    };

    @Override
    protected void setupBackButton(LinearLayout back_linear) {
        // Adds a share icon to the title bar; taps before the detail arrives do nothing.
        super.setupBackButton(back_linear);

        final ImageView share = back_linear.findViewById(R.id.iv_base_right_one);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (welfareEntity != null) {
                    SharePopup sharePopup = new SharePopup(WelfareDetailNewActivity.this, 3);
                    sharePopup.setShareData("https://m.welfare.example/app_share/apply_goods/" + id, welfareEntity.getTitle(), null, welfareEntity.getImgSrc(), 9);
                    sharePopup.setEventData("Share_Samples", 0, String.valueOf(id));
                    sharePopup.show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first, so no tick writes into views during teardown.
        if (applyCountDown != null) {
            applyCountDown.cancel();
            applyCountDown = null;
        }

        actionInfo = null;
        welfareEntity = null;

        // The presenter, adapter and ad helper are all released before the base class tears down.
        welfarePresenter.onDestory();

        if (commentAdapter != null) {
            commentAdapter.clear();
            commentAdapter = null;
        }

        if (adHelper != null) {
            adHelper.onDestroy();
            adHelper = null;
        }
        super.onDestroy();
    }

    private void readIntent() {
        // With no intent, id keeps 0 and the default analytics bean is used.
        if (getIntent() != null) {
            // Defaults to -1 when the launcher gave no id.
            id = getIntent().getIntExtra("id", -1);
            isAnalyze = getIntent().getBooleanExtra("isAnalyze", false);
            // The helper's analytics bean replaces the default only when the flag is set.
            if (isAnalyze) {
                analyzeBean = AnalyticsHelper.getAnalyzeBean();
            }
        }
    }

    /**
     * Launches without analytics; the first detail result sends no report.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, WelfareDetailNewActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Launches with isAnalyze set, so the first detail result sends one analytics report.
     */
    public static void startWithAnalyze(Context context, int id) {
        Intent intent = new Intent(context, WelfareDetailNewActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isAnalyze", true);
        context.startActivity(intent);
    }

    /**
     * The running countdown; null until state 1 is bound and again after onDestroy.
     */
    private CountDownTimer applyCountDown;

    @Override
    public void onPause() {
        super.onPause();
        // Page-end analytics, paired with the start calls in onResume.
        MobclickAgent.onPageEnd("福利详情页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "福利详情页");
    }

}
