/*
 * Runs a task screen where the user invites friends to help and watches the helper count and a
 * deadline countdown. On create it reads the task id, project id, tag name and log bean from the
 * intent, then asks the presenter for the task detail; the presenter answers through
 * onTaskInfoLoaded, which fills the banner, user info, helper count and friend avatars and sets up
 * a CountDownTimer. The fields statue and showTime decide whether an invite first creates a task
 * (presenter.createTask, answered by onTaskIdReceived) or opens the share chooser directly.
 * Choosing a channel asks the presenter for share info, which returns through onShare to either
 * ShareHelper or a clipboard dialog. The timer is rebuilt on each load or task creation and
 * cancelled in onDestroy.
 */
package cn.zaldemex.p.activity.skin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.app.adapter.HelpFriendAdapter;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.HelpFriendBean;
import cn.zaldemex.p.bean.MainComment;
import cn.zaldemex.p.bean.RegisterProjectBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.databinding.ActivityHelpFriendBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.mvp.view.HelpFriendView;
import cn.zaldemex.p.popu.BoxPopup;
import cn.zaldemex.p.popu.ShareAmbushDialog;
import cn.zaldemex.p.popu.SharePopup2;
import cn.zaldemex.p.presenter.HelpFriendPresenter;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ShareHelper;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

/**
 * 助力好友
 */
public class HelpFriendActivity extends BaseLoadActivity<ActivityHelpFriendBinding> implements HelpFriendView {

    /**
     * Created in onCreate after readIntentExtras and initView; it calls back into the view methods
     * below.
     */
    private HelpFriendPresenter presenter;
    /**
     * Created on the first share with a non-empty ambush text on a channel other than 6 or 7, then
     * reused for later shares.
     */
    private ShareAmbushDialog ambushDialog;
    private BoxPopup permissionDialog;

    private HelpFriendAdapter friendAdapter;
    //任务ID
    private long taskId;
    //项目ID
    private long projectId;
    /**
     * Set by onTaskInfoLoaded; onCountdownFinish, onTaskIdReceived and showDefaultFriends read it
     * without a null check, so they rely on a loaded result.
     */
    private RegisterProjectBean.ProjectContentBean result;
    /**
     * -1 means no countdown is running for the current task, so handleInvite creates a task first;
     * 0 means a countdown is running or due to run.
     */
    private int showTime;
    /**
     * Task status from the server; only 0 and 2 change the UI. It stays 0 until a load brings a
     * task info.
     */
    private int statue;
    private String tagName;
    /**
     * Holds the invite source (2 button, 3 placeholder avatar) across the createTask round trip;
     * onTaskIdReceived passes it to the share chooser.
     */
    private int pendingShareType = 0;
    private CountDownTimer countDownTimer;
    /**
     * Copied from the result on each load; onCountdownFinish compares them to decide whether the
     * task timed out.
     */
    private int taskCompleteNum;
    private int taskNeedNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_friend);
        initStatusBar();
        // The status bar is made transparent in initStatusBar, so its height is added as top
        // padding to the back and share icons to keep them below it.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.topMargin = 1;
        ScreenUtils.setPadding(contentBinding.ivBack, false, 0, 0, statusBarHeight, 0);
        ScreenUtils.setPadding(contentBinding.ivShare, false, 0, 0, statusBarHeight, 0);

        // The share icon stays hidden, though initView still gives it a listener that opens the
        // chooser with type 0.
        contentBinding.ivShare.setVisibility(View.GONE);
        // Must run before loadTaskDetail because it sets taskId and projectId; missing extras
        // leave both at -1.
        readIntentExtras();
        initView();

        presenter = new HelpFriendPresenter(this);
        //获取详情
        presenter.loadTaskDetail(taskId, projectId);
    }

    private void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite)
                .navigationBarAlpha(0.9f)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Sets the page id on the inherited secondLogBean and restores logBean; both are passed to
     * AliyunLogger on load and on each share.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            secondLogBean.setPage_id("Invitation_page");
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");

            taskId = getIntent().getLongExtra("id", -1);
            projectId = getIntent().getLongExtra("projectId", -1);
            tagName = getIntent().getStringExtra("tagName");
        }
    }

    private void initView() {
        // Five columns per row for the friends list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        contentBinding.recyclerFriends.setLayoutManager(layoutManager);
        friendAdapter = new HelpFriendAdapter();
        contentBinding.recyclerFriends.setAdapter(friendAdapter);

        contentBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentBinding.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareChooser(0);
            }
        });
        contentBinding.tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleInvite(2);
            }
        });
        // The popup appears only when the keyboard is not showing; confirming hides the soft input
        // and dismisses it, cancelling does nothing.
        if (!KeyboardUtils.isKeyboardShowing()) {
            permissionDialog = new BoxPopup(this);
            permissionDialog.show();
            permissionDialog.setListener(new BoxPopup.Listener() {
                @Override
                public void onConfirm() {
                    KeyboardUtils.hideSoftInput(HelpFriendActivity.this);
                    permissionDialog.dismiss();
                }

                @Override
                public void onCancel() {
                }
            });

        }
    }

    /**
     * Hides the base class back button, since the layout uses its own ivBack.
     */
    @Override
    protected void setupBackButton(LinearLayout viewBtnBack) {
        super.setupBackButton(viewBtnBack);
        viewBtnBack.setVisibility(View.GONE);
    }

    /**
     * A response with a null result changes nothing; otherwise every view on the page is refilled
     * from it.
     */
    @Override
    public void onTaskInfoLoaded(RegisterProjectBean registerProjectBean) {
        //根据状态码和时间显示状态码
        if (registerProjectBean.getResult() != null) {
            AliyunLogger.logPage(secondLogBean, logBean);
            result = registerProjectBean.getResult();
            taskCompleteNum = result.getTaskCompleteNum();
            taskNeedNum = result.getTaskNeedNum();
            ImageLoader.displayResizedImage(contentBinding.ivBanner, result.getBanner(), ScreenUtils.getScreenWidth(), ScreenUtils.getHeightByRatio(1.703f), 4);
            ImageLoader.loadImageWithType(contentBinding.ivProject, result.getProjectImgSrc(), 4);
            // statue keeps its previous value when the result has no task info.
            if (result.getTaskInfo() != null) {
                statue = registerProjectBean.getResult().getTaskInfo().getStatus();
            }
            // Only status 0 and 2 restyle the invite button; any other status leaves its current
            // text and background.
            if (statue == 0) {
                //邀请好友下载app帮我助力
                contentBinding.tvInvite.setText("邀请好友下载APP帮我助力");
                contentBinding.tvInvite.setBackgroundResource(R.drawable.purpue_solid_22);
            } else if (statue == 2) {
                contentBinding.tvInvite.setText("任务已超时，请重新邀请");
                contentBinding.tvInvite.setBackgroundResource(R.drawable.gray_solid_radius_22);
            }
            //当前用户映射信息
            if (result.getCurrentUserMap() != null) {
                MainComment.UserInfoBean currentUserMap = registerProjectBean.getResult().getCurrentUserMap();
                contentBinding.tvTitle.setText(currentUserMap.getNickname() + "的" + "专属小紫盒套装");
                contentBinding.tvNickname.setText(currentUserMap.getNickname());
                ImageLoader.displayImage(contentBinding.ivAvatar, currentUserMap.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
            }
            // Cancels the previous timer so a reload through onRetry does not leave two timers
            // updating the same views.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // getTime is in seconds; e.g. 3600 gives 3,600,000 ms, ticking every second until
            // onCountdownFinish.
            countDownTimer = new CountDownTimer(result.getTime() * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    showCountdown(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    onCountdownFinish();
                }
            };

            // Status 2 shows zeros and sets showTime -1, so the next invite creates a new task.
            if (statue == 2) {
                showTime = -1;
                resetCountdownView();
                contentBinding.tvTimeLabel.setText("任务仅剩");
            } else {
                // A server showTime other than -1 means the task is counting: start the timer, or
                // show zeros when no time is left. A showTime of -1 shows the full task limit
                // without ticking, e.g. 86400 s is shown as 86,400,000 ms.
                if (result.getShowTime() != -1) {
                    showTime = 0;
                    if (registerProjectBean.getResult().getTime() != 0) {
                        countDownTimer.start();
                    } else {
                        resetCountdownView();
                    }

                    contentBinding.tvTimeLabel.setText("任务仅剩");
                } else {
                    showTime = -1;
                    showCountdown(registerProjectBean.getResult().getTaskTimeLimit() * 1000L);
                    contentBinding.tvTimeLabel.setText("任务时间");
                }
            }


            // Shows completed over needed helpers, e.g. "2/3" before the suffix text.
            contentBinding.tvHelpCount.setText(result.getTaskCompleteNum() + "/" + result.getTaskNeedNum() + "已助力");
            //已经助力好友接口
            List<HelpFriendBean> recommendedUserMap = registerProjectBean.getResult().getRecommendedUserMap();
            // Appends one add placeholder while helpers are fewer than needed; e.g. 2 helpers of 3
            // gives three items, the last an add button, and 3 of 3 gives none. A null list
            // becomes the placeholder alone.
            if (recommendedUserMap != null) {
                if (recommendedUserMap.size() < registerProjectBean.getResult().getTaskNeedNum()) {
                    HelpFriendBean helpFriendBean = new HelpFriendBean();
                    helpFriendBean.setAdd(true);
                    recommendedUserMap.add(helpFriendBean);
                }
            } else {
                recommendedUserMap = new ArrayList<>();
                HelpFriendBean helpFriendBean = new HelpFriendBean();
                helpFriendBean.setAdd(true);
                recommendedUserMap.add(helpFriendBean);
            }
            // Cleared first so a reload does not duplicate the avatars.
            contentBinding.llFriends.removeAllViews();
            for (int i = 0; i < recommendedUserMap.size(); i++) {
                addFriendView(recommendedUserMap.get(i));
            }

        }
    }

    /**
     * 邀请好友
     *
     * @param shareType 2 邀请按钮，3 添加好友头像
     */
    private void handleInvite(int shareType) {
        // Status 0 with no running countdown creates a task first and remembers the type;
        // onTaskIdReceived then opens the chooser. Status 0 with a countdown opens the chooser
        // directly, and status 2 does nothing.
        if (statue == 0) {
            if (showTime == -1) {
                pendingShareType = shareType;
                presenter.createTask(tagName);
            } else {
                showShareChooser(shareType);
            }
        } else if (statue == 2) {
        }
    }


    /**
     * 显示倒计时
     *
     * @param millisUntilFinished
     */
    private void showCountdown(long millisUntilFinished) {
        // Needs at least three parts, read as hour, minute and second; otherwise the display is
        // left unchanged.
        List<String> strings = DateUtils.splitCountdown(millisUntilFinished);
        if (strings != null && strings.size() > 2) {
            contentBinding.layoutCountdown.tvHour.setText(strings.get(0));
            contentBinding.layoutCountdown.tvMinute.setText(strings.get(1));
            contentBinding.layoutCountdown.tvSecond.setText(strings.get(2));
        }
    }

    /**
     * Zeros the display; only when helpers are still short does it mark the task timed out (statue
     * 2, showTime -1) and show a count of 0. After that handleInvite ignores clicks until
     * resetInviteState sets statue back to 0.
     */
    private void onCountdownFinish() {
        resetCountdownView();
        if (taskCompleteNum < taskNeedNum) {//重置状态码
            contentBinding.tvInvite.setText("任务已超时，请重新邀请");
            contentBinding.tvInvite.setBackgroundResource(R.drawable.gray_solid_radius_22);
            taskCompleteNum = 0;
            contentBinding.tvHelpCount.setText(taskCompleteNum + "/" + result.getTaskNeedNum() + "已助力");
            statue = 2;
            showTime = -1;
        }
    }

    private void resetCountdownView() {
        contentBinding.layoutCountdown.tvHour.setText("00");
        contentBinding.layoutCountdown.tvMinute.setText("00");
        contentBinding.layoutCountdown.tvSecond.setText("00");
    }

    /**
     * Each item is inflated without a parent and appended to llFriends. The placeholder keeps its
     * name slot INVISIBLE so the layout size stays, and a click invites with type 3; a real
     * friend's avatar URL gets IMAGE_STYLE_SUFFIX and any click listener is cleared.
     */
    private void addFriendView(HelpFriendBean helpFriendBean) {
        View itemView = LayoutInflater.from(HelpFriendActivity.this).inflate(R.layout.item_help_friend, null, false);
        SimpleDraweeView ivAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_friend_avatar);
        TextView name = (TextView) itemView.findViewById(R.id.tv_friend_name);

        if (helpFriendBean.isAdd()) {
            //如果是添加好友，name隐藏，显示默认图标
            ImageLoader.loadResource(ivAvatar, R.drawable.icon_help_friend_add);
            name.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleInvite(3);
                }
            });
        } else {
            //如果不是添加好友，展示本名和头像
            ImageLoader.displayImage(ivAvatar, helpFriendBean.getHeadimgurl() + AppConstants.IMAGE_STYLE_SUFFIX);
            name.setText(helpFriendBean.getNickname());
            name.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(null);
        }

        contentBinding.llFriends.addView(itemView);
    }

    @Override
    public void onLoading() {
        hideLoading();
    }

    /**
     * Logs the share event before sharing. An empty ambush text shares through ShareHelper with
     * businessId as a string. Channels 6 and 7 replace the URL with the ambush text and share the
     * same way; other channels copy it to the clipboard and show the dialog. Exceptions are only
     * logged.
     */
    @Override
    public void onShare(int shareChannel, ShareInfoBean shareInfoBean, int shareBusinessType, long businessId) {

        HashMap<String, AliParBean> map = AliLogMapBuilder.buildShareMap(shareBusinessType, shareChannel, 12);

        AliyunLogger.logEvent(secondLogBean, logBean, AliyunLogParams.getEventId(map), AliyunLogParams.getEventParams(map));

        if (TextUtils.isEmpty(shareInfoBean.getAmbush())) {
            new ShareHelper(this).share(shareChannel, shareInfoBean, "Share_task", shareBusinessType, "" + businessId, -1);
        } else {
            try {
                if (shareChannel == 6 || shareChannel == 7) {
                    shareInfoBean.setUrl(shareInfoBean.getAmbush());
                    new ShareHelper(this).share(shareChannel, shareInfoBean, "Share_task", shareBusinessType, "" + businessId, -1);
                } else {
                    KeyboardUtils.copyToClipboard(shareInfoBean.getAmbush());
                    if (ambushDialog == null) {
                        ambushDialog = new ShareAmbushDialog(this);
                    }
                    ambushDialog.show();
                    ambushDialog.showAmbush(shareInfoBean.getAmbush());
                    // Channels 1 and 2 get one button text with mode 0, channels 4 and 5 another
                    // with mode 1, and others an empty text.
                    if (shareChannel == 1 || shareChannel == 2) {
                        ambushDialog.setButtonText("去微信粘贴给好友", 0);
                    } else if (shareChannel == 4 || shareChannel == 5) {
                        ambushDialog.setButtonText("去QQ粘贴给好友", 1);
                    } else {
                        ambushDialog.setButtonText("", 0);
                    }
                    // The listener is replaced on every share because the dialog is reused, so
                    // confirm acts on the latest channel.
                    ambushDialog.setListener(new ShareAmbushDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            if (shareChannel == 1 ||
                                    shareChannel == 2) {
                                openWeChat();
                            } else if (shareChannel == 4 ||
                                    shareChannel == 5) {
                                openQq();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                LogUtils.e("HelpFriend", e.getMessage());
            }
        }
    }

    /**
     * Starts the app's launcher activity explicitly, with NEW_TASK; any exception, such as the
     * activity not being found, shows the not-installed toast.
     */
    private void openWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortToast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * Uses the package manager's launch intent for the package; any exception from starting it
     * shows the not-installed toast.
     */
    private void openQq() {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortToast("检查到您手机没有QQ，请安装后使用该功能");
        }
    }

    /**
     * Puts the page back to status 0 with the add placeholder and a zero count; showTime is left
     * unchanged.
     */
    @Override
    public void resetInviteState() {
        contentBinding.tvInvite.setText("邀请好友下载APP帮我助力");
        contentBinding.tvInvite.setBackgroundResource(R.drawable.purpue_solid_22);
        statue = 0;
        showDefaultFriends();
    }

    /**
     * Stores the new task id, which later share requests use, and opens the chooser with the
     * remembered type. With no countdown running it starts a fresh timer from the full task limit
     * and sets showTime 0, so later invites skip createTask. Then it posts event 53 on RxBus.
     */
    @Override
    public void onTaskIdReceived(long taskId) {
        this.taskId = taskId;
        showShareChooser(pendingShareType);

        if (showTime == -1) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new CountDownTimer(1000L * result.getTaskTimeLimit(), 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    showCountdown(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    onCountdownFinish();
                }
            };

            showTime = 0;
            countDownTimer.start();
            contentBinding.tvTimeLabel.setText("任务仅剩");
        }
        RxBus.getInstance().post(53, new Object());

    }

    @Override
    public void onClose() {
        finish();
    }

    /**
     * Shows only the add placeholder and "0/need"; reads result, so it needs a completed load.
     */
    private void showDefaultFriends() {
        contentBinding.llFriends.removeAllViews();
        List<HelpFriendBean> helpFriendBeens = new ArrayList<>();
        HelpFriendBean helpFriendBean = new HelpFriendBean();
        helpFriendBean.setAdd(true);
        helpFriendBeens.add(helpFriendBean);
        for (int i = 0; i < helpFriendBeens.size(); i++) {
            addFriendView(helpFriendBeens.get(i));
        }
        contentBinding.tvHelpCount.setText("0/" + result.getTaskNeedNum() + "已助力");
    }

    /**
     * A new popup is built on each call; the lambda captures the business type (0 share icon, 2
     * invite button, 3 placeholder).
     */
    private void showShareChooser(int shareBusinessType) {
        SharePopup2 sharePopup = new SharePopup2(this);
        sharePopup.setShareTypeListener(shareChannel -> onShareChannelSelected(true, shareChannel, shareBusinessType, sharePopup));
        sharePopup.show();
    }

    private void onShareChannelSelected(boolean isAnimate, int shareChannel, int shareBusinessType, SharePopup2 sharePopup) {
        shareTask(shareChannel, shareBusinessType);
    }

    /**
     * Shows loading before the request. Channels 1, 2, 4, 5, 6 and 7 use loadThirdShareInfo and
     * all others loadShareInfo; both send the current taskId, which onTaskIdReceived may have
     * replaced.
     */
    private void shareTask(int shareChannel, int shareBusinessType) {
        showLoading();
        if (shareChannel == 1 ||
                shareChannel == 2 ||
                shareChannel == 4 ||
                shareChannel == 5 ||
                shareChannel == 6 ||
                shareChannel == 7) {
            presenter.loadThirdShareInfo(taskId, projectId, shareChannel, shareBusinessType);
        } else {
            presenter.loadShareInfo(taskId, projectId, shareChannel, shareBusinessType);
        }
    }

    /**
     * Reloads with the same ids from the intent or from the last created task.
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        //获取详情
        presenter.loadTaskDetail(taskId, projectId);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onShowProgress() {
        showErrorView();
    }

    @Override
    public void onHideProgress() {
        showContent();
    }

    /**
     * Passes the presenter's subscriptions to the base class.
     */
    @Override
    public void addRxSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    /**
     * Cancels the timer so its ticks no longer touch views after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The extra keys must match those read in readIntentExtras: "AliyunLogBean", "id", "projectId"
     * and "tagName".
     */
    public static void start(Context context, long taskId, long projectId, String tagName, AliyunLogBean logBean) {
        Intent starter = new Intent(context, HelpFriendActivity.class);
        starter.putExtra("AliyunLogBean", logBean);
        starter.putExtra("id", taskId);
        starter.putExtra("projectId", projectId);
        starter.putExtra("tagName", tagName);
        context.startActivity(starter);
    }
}
