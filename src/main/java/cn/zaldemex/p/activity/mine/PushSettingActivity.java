/*
 * Shows five push switches whose states come from a HomeInitRequest, or a hint panel when system
 * notifications are off. onCreate checks the network, and initView logs the page and creates the
 * request with its callbacks. Each onResume calls refreshNotificationState, which clears pending
 * requests, picks a panel and, when notifications are enabled, loads the switch states and binds
 * labels and listeners the first time. A toggle goes to onSwitchChanged, which sends only that
 * switch's new value. On failure revertSwitch flips the switch back, and a per-switch lock makes
 * the listener skip the change that this flip causes.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.PushSettingBinding;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.UploadUmengTokenBean;
import cn.zaldemex.p.request.HomeInitRequest;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.ToastUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;

/**
 * 推送通知设置页面
 */
public class PushSettingActivity extends BaseLoadActivity<PushSettingBinding> {

    /**
     * Made in loadSettings and set to null in onDestroy; refreshNotificationState and
     * onSwitchChanged check it for null first.
     */
    private HomeInitRequest pushPresenter;
    /**
     * One-shot flags: labels and listeners are bound the first time notifications are found
     * enabled, and the hint image and button the first time they are found disabled. Later
     * refreshes only switch the panels.
     */
    private boolean shouldAssignLabels = true;
    private boolean shouldShowNotificationHint = true;

    /**
     * 为false时忽略对应开关的下一次状态变化
     */

    private boolean collectionSwitchLock = true;
    /**
     * Like collectionSwitchLock, each lock stays true except between revertSwitch clearing it and
     * consumeSwitchLock restoring it.
     */
    private boolean commentSwitchLock = true;
    private boolean likeSwitchLock = true;
    private boolean replySwitchLock = true;
    private boolean expireSwitchLock = true;
    /**
     * 为true时开关状态由服务器数据填充，不发起修改请求
     */
    private boolean applyingSwitchStates = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        setImmersionBar();
        setTitle("推送通知设置");
        // Without a network the error view is shown and initView is skipped, so pushPresenter
        // stays null; onRetry is the way back.
        if (!NetworkUtils.isConnected(this)) {
            showErrorView();
            return;
        } else {
            initView();
            showContent();
        }
    }
    public void initView(){
        // Reads the bean passed by start() and logs the page view before the request object
        // exists.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        AnalyticsUtils.AliyunLogger.log(secondLogBean.setPage_id("push_setting"),logBean);
        loadSettings();
    }
    /**
     * 加载网络数据，填充视图
     */
    private void loadSettings() {
        // Each call makes a new request object; onRetry calls initView again, so a retry gets a
        // fresh one.
        pushPresenter = new HomeInitRequest();
        // Loaded switch states reach showSwitchStates through this callback; the load itself is
        // started in refreshNotificationState.
        pushPresenter.setCallback(new HomeInitRequest.Callback() {
            @Override
            public void onSuccess(UploadUmengTokenBean dataBean) {
                showSwitchStates(dataBean);
            }

            @Override
            public void onSubscribe(Subscription d) {
                addSubscription(d);
            }
        });
        pushPresenter.setSubscriptionListener(this::addSubscription);
    }

    /**
     * 填充界面的按钮状态
     *
     * @param initData data
     */
    private void showSwitchStates(UploadUmengTokenBean initData) {
        // Missing data or a missing umeng section leaves the switches as they are.
        if (initData == null || initData.getUmeng()==null) {
            return;
        }
        Integer needPushCollection = initData.getUmeng().getCollection();
        Integer needPushComment = initData.getUmeng().getComment();
        Integer needPushExpire = initData.getUmeng().getExpire();
        Integer needPushLike = initData.getUmeng().getLike();
        Integer needPushReply = initData.getUmeng().getReply();

        // While the flag is set, the setChecked calls below reach onSwitchChanged but return
        // before any request, so loaded values are not sent back to the server. A switch is on
        // only when its value equals 1; null or any other number leaves it off.
        applyingSwitchStates = true;
        contentBinding.collectionItem.switchButton.setChecked(needPushCollection != null && needPushCollection == 1);
        contentBinding.commentItem.switchButton.setChecked(needPushComment != null && needPushComment == 1);
        contentBinding.likeItem.switchButton.setChecked(needPushLike != null && needPushLike == 1);
        contentBinding.replyItem.switchButton.setChecked(needPushReply != null && needPushReply == 1);
        contentBinding.expireItem.switchButton.setChecked(needPushExpire != null && needPushExpire == 1);
        applyingSwitchStates = false;
    }


    /**
     * 刷新界面:如果已开启通知权限
     */
    public void refreshNotificationState() {
        if (pushPresenter == null) {
            return;
        }
        // Pending requests are cleared before the reload, because this runs on every onResume and
        // on retry.
        pushPresenter.clearRequests();
        // The notification permission decides which panel is shown; while it is off, no switch
        // states are loaded.
        if (KeyboardUtils.isNotificationEnabled()) {
            contentBinding.switchPanel.setVisibility(View.VISIBLE);
            contentBinding.notificationClosedPanel.setVisibility(View.GONE);
            pushPresenter.loadSwitchStates();
            if (shouldAssignLabels) {
                shouldAssignLabels = false;
                bindSwitchLabels();
            }

        } else {
            contentBinding.switchPanel.setVisibility(View.GONE);
            contentBinding.notificationClosedPanel.setVisibility(View.VISIBLE);
            if (shouldShowNotificationHint) {
                shouldShowNotificationHint = false;
                ImageUtils.ImageLoader.loadResource(contentBinding.ivNotificationClosed, R.drawable.bg_notification_noopen);
                // The button calls KeyboardUtils.openNotificationSettings; when the user comes
                // back, onResume runs this refresh again.
                contentBinding.openNotificationBar.btnOpen.setOnClickListener(v -> KeyboardUtils.openNotificationSettings(this));
            }
        }
    }

    /**
     * 绑定监听器和文字标签
     */
    private void bindSwitchLabels() {
        contentBinding.collectionItem.tvLabel.setText("收藏我");
        contentBinding.commentItem.tvLabel.setText("评论我");
        contentBinding.likeItem.tvLabel.setText("赞我");
        contentBinding.replyItem.tvLabel.setText("回复我");
        contentBinding.expireItem.tvLabel.setText("接收方案产品临期通知");

        // Codes 1 to 5 stand for collection, comment, like, reply and expire, and the same codes
        // are used by onSwitchChanged, consumeSwitchLock and revertSwitch.
        contentBinding.collectionItem.switchButton.setOnCheckedChangeListener((button, checked) -> onSwitchChanged(checked, 1));
        contentBinding.commentItem.switchButton.setOnCheckedChangeListener((button, checked) -> onSwitchChanged(checked, 2));
        contentBinding.likeItem.switchButton.setOnCheckedChangeListener((button, checked) -> onSwitchChanged(checked, 3));
        contentBinding.replyItem.switchButton.setOnCheckedChangeListener((button, checked) -> onSwitchChanged(checked, 4));
        contentBinding.expireItem.switchButton.setOnCheckedChangeListener((button, checked) -> onSwitchChanged(checked, 5));
    }

    /**
     * 按钮状态改变的响应
     *
     * @param checked    按钮状态
     * @param whichOne 按钮类型
     */
    private void onSwitchChanged(boolean checked, final int whichOne) {
        // Three checks in order: no request object, a fill from server data, or a lock left by
        // revertSwitch each stop the request.
        if (pushPresenter == null) {
            return;
        }
        if (applyingSwitchStates) {
            return;
        }
        if (!consumeSwitchLock(whichOne)) {
            return;
        }
        //发起修改请求
        Integer needCollection = null;
        Integer needComment = null;
        Integer needExpire=null;
        Integer needLike = null;
        Integer needReply = null;
        switch (whichOne){
            case 1:
                  needCollection = checked?1:0;
                break;
            case 2:
                  needComment = checked?1:0;
                break;
            case 3:
                 needLike = checked?1:0;
                break;
            case 4:
                 needReply= checked?1:0;
                break;
            case 5:
                 needExpire = checked?1:0;
                break;
        }
        // Success does nothing because the switch already shows the new state; failure shows a
        // toast and flips the switch back.
        pushPresenter.updateSwitches(needCollection, needComment, needExpire, needLike, needReply,new HomeInitRequest.ActionCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showShortToast("抱歉，操作失败~");
                        revertSwitch(whichOne, checked);
                    }

                    @Override
                    public void onSubscribe(Subscription d) {
                        addSubscription(d);
                    }
                });
    }

    /**
     * 消耗掉Switch Lock，Switch Lock为false时，忽略本次Switch监听并复位为true
     *
     * @param whichOne 按钮类型
     * @return 是否处理本次Switch监听
     */
    private boolean consumeSwitchLock(int whichOne) {
        if (whichOne == 1) { //收藏我
            if (!collectionSwitchLock) {
                collectionSwitchLock = true;
                return false;
            }
        } else if (whichOne == 2) { //评论我
            if (!commentSwitchLock) {
                commentSwitchLock = true;
                return false;
            }
        } else if (whichOne == 3) { //赞我
            if (!likeSwitchLock) {
                likeSwitchLock = true;
                return false;
            }
        } else if (whichOne == 4) { //回复我
            if (!replySwitchLock) {
                replySwitchLock = true;
                return false;
            }
        } else if (whichOne == 5) { //临期通知
            if (!expireSwitchLock) {
                expireSwitchLock = true;
                return false;
            }
        }
        // Any other code, and any switch whose lock is true, goes on to the request.
        return true;
    }

    /**
     * 还原按钮状态
     *
     * @param type       Switch类型
     * @param needCheck 改变后的状态，还原为其相反状态
     */
    private void revertSwitch(int type, final boolean needCheck) {
        // The lock is cleared at once, and the switch is flipped back 200 ms later through a post
        // on the collection row. When that flip calls the listener, consumeSwitchLock skips it and
        // resets the lock, so the revert sends no request. Example: like turned on fails, like's
        // lock becomes false, and 200 ms later the switch is set off without a request.
        switch (type) {
            case 1:
                contentBinding.collectionItem.itemLayout.postDelayed(() -> contentBinding.collectionItem.switchButton.setChecked(!needCheck), 200);
                collectionSwitchLock = false;
                break;
            case 2:
                contentBinding.collectionItem.itemLayout.postDelayed(() -> contentBinding.commentItem.switchButton.setChecked(!needCheck), 200);
                commentSwitchLock = false;
                break;
            case 3:
                contentBinding.collectionItem.itemLayout.postDelayed(() -> contentBinding.likeItem.switchButton.setChecked(!needCheck), 200);
                likeSwitchLock = false;
                break;
            case 4:
                contentBinding.collectionItem.itemLayout.postDelayed(() -> contentBinding.replyItem.switchButton.setChecked(!needCheck), 200);
                replySwitchLock = false;
                break;
            case 5:
                contentBinding.collectionItem.itemLayout.postDelayed(() -> contentBinding.expireItem.switchButton.setChecked(!needCheck), 200);
                expireSwitchLock = false;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("推送通知设置");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "推送通知设置");
        // Runs on every return to the page, so a permission change made in system settings is
        // picked up.
        if (NetworkUtils.isConnected(this)) {
            refreshNotificationState();
        }
    }

    @Override
    protected void onRetry() {
        initView();
        refreshNotificationState();
        showContent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing that onResume started, with the same page name for both analytics
        // libraries.
        MobclickAgent.onPageEnd("推送通知设置");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "推送通知设置");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // With the reference gone, refreshNotificationState and onSwitchChanged return early if
        // they are reached after this.
        if (pushPresenter != null) {
            pushPresenter = null;
        }
    }

    /**
     * Launch helper; the log bean is read back in initView.
     */
    public static void start(Context context, AliyunLogBean logBean) {
        Intent starter = new Intent(context, PushSettingActivity.class);
        starter.putExtra("AliyunLogBean", logBean);
        context.startActivity(starter);
    }
}
