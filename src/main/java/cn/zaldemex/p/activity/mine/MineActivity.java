/*
 * Shows the user's profile screen: avatar, nickname, like count, score, an unread-message badge,
 * and a menu of entries, several of them gated by a login check. The profile views are redrawn
 * from the user info stored in UserUtils when the activity is created and whenever one of several
 * RxBus events arrives; onResume refreshes only the badge and the status text. Tapping the avatar
 * opens a camera/album chooser, and the chosen file comes back through onActivityResult and is
 * uploaded by FileUploader. The upload result moves to the UI thread and through MineHandler,
 * which on success shows the new avatar and submits it with the current nickname through
 * UserInfoUpdater.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityMineBinding;
import cn.zaldemex.p.activity.skin.JubaoActivity;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.callback.UploadCallback;
import cn.zaldemex.p.callback.home.HomeInitCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AuthUpfileBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.dialog.MessageReadDialog;
import cn.zaldemex.p.model.UserInfoUpdater;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.AvatarSourcePopup;
import cn.zaldemex.p.popu.SharePopup;
import cn.zaldemex.p.view.dialog.LoadingDialog;

import cn.zaldemex.app.utils.FileUploader;
import cn.zaldemex.app.utils.FileUtils;
import cn.zaldemex.app.utils.PhotoHelper;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * Takes RxJava subscriptions from HomeInitCallback callers through manageSubscription and
 * registers them with the base class's addSubscription.
 */
public class MineActivity extends BaseLoadActivity<ActivityMineBinding> implements HomeInitCallback {
    /**
     * Epoch milliseconds of the last back press that only showed the exit toast; it stays zero
     * until the first press.
     */
    private long lastBackPressTime;
    private TextView msgBadge;
    /**
     * Always this activity; anonymous listeners and the upload callback use it in place of
     * MineActivity.this.
     */
    private MineActivity activity;
    /**
     * Created on the first avatar submit and reused after that.
     */
    private UserInfoUpdater userInfoUpdater;
    /**
     * Created on the first upload and cleared in onDestroy after its callback is removed.
     */
    private FileUploader uploader;
    /**
     * Image value from the last successful upload; submitNickname sends it along with the
     * nickname.
     */
    private String imageUpUrl;

    /**
     * Created lazily inside a runOnUiThread block, so it is bound to the main looper.
     */
    private MineHandler handler;
    //图片获取底部选择菜单
    private AvatarSourcePopup imagePickerPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any binding field is read, because msgBadge and all later steps
        // use those views.
        setContentView(R.layout.activity_mine);
        msgBadge = contentBinding.msgBadge;
        activity = this;
        showContent();
        refreshUserInfo();
        // Each subscription is registered through addSubscription from the base class.
        subscribeRxEvents();
        initClickListeners();
        FileUtils.init(this);
    }

    /**
     * Chooses between the logged-in and logged-out layout from the stored user info. With info
     * present, the login prompt is hidden and the nickname, like count, score and avatar are
     * filled in. Without it, the prompt and a default avatar are shown and both info rows are
     * hidden. The page is tracked on every call, including each refresh driven by the bus.
     */
    private void refreshUserInfo() {
        AnalyticsHelper.trackPage("我的首页");
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {
            contentBinding.tab04LoginTxt.setVisibility(View.GONE);
            contentBinding.userInfoLayout.setVisibility(View.VISIBLE);
            contentBinding.userStatsLayout.setVisibility(View.VISIBLE);
            contentBinding.tvNickname.setText(userInfo.getNickname());
            // MessageFormat puts the value at {0}. If the value is numeric it is formatted with
            // locale grouping, so 12345 shows as 12,345 in an English locale.
            contentBinding.tvLikeNum.setText(MessageFormat.format("获赞  {0}", userInfo.getCommentLikeNum()));
            contentBinding.tvScore.setText(MessageFormat.format("修行值  {0}", userInfo.getScore()));
            ImageUtils.ImageLoader.displayImage(contentBinding.ivMyImg, userInfo.getHeadimgurl());
        } else {
            contentBinding.tab04LoginTxt.setVisibility(View.VISIBLE);
            ImageUtils.ImageLoader.displayDefaultImage(contentBinding.ivMyImg, 6);
            contentBinding.userInfoLayout.setVisibility(View.GONE);
            contentBinding.userStatsLayout.setVisibility(View.GONE);
        }
    }

    private void subscribeRxEvents() {
        // Each subscription listens for one integer code on the shared RxBus. Codes 6, 33 and 0
        // trigger a full profile and badge refresh, 7 resets the view to logged-out, and 21
        // rewrites only the score.
        addSubscription(RxBus.getInstance().toObservable(6, RxBusBaseMessage.class).subscribe(rxBusBaseMessage -> {
            refreshUserInfo();
            refreshMsgBadge();
        }));

        addSubscription(RxBus.getInstance().toObservable(33, RxBusBaseMessage.class).subscribe(rxBusBaseMessage -> {
            refreshUserInfo();
            refreshMsgBadge();
        }));

        //登录成功
        addSubscription(RxBus.getInstance().toObservable(0, RxBusBaseMessage.class).subscribe(rxBusBaseMessage -> {
            LogUtils.log("------Mine---登录成功");
            refreshUserInfo();
            refreshMsgBadge();
        }));

        //退出登录后刷新UI
        addSubscription(RxBus.getInstance().toObservable(7, RxBusBaseMessage.class).subscribe(rxBusBaseMessage -> {
            LogUtils.log("------Mine---退出登录");
            // This is done by hand instead of through refreshUserInfo, so the stored user info is
            // not read and the old name and count texts stay in the hidden rows.
            contentBinding.tab04LoginTxt.setVisibility(View.VISIBLE);
            ImageUtils.ImageLoader.displayDefaultImage(contentBinding.ivMyImg, 6);
            contentBinding.userInfoLayout.setVisibility(View.GONE);
            contentBinding.userStatsLayout.setVisibility(View.GONE);
            // Every direct use of the badge checks it for null.
            if (msgBadge != null) {
                msgBadge.setVisibility(View.GONE);
            }
        }));

        //修改修行值的
        addSubscription(RxBus.getInstance().toObservable(21, RxBusBaseMessage.class).subscribe(rxBusBaseMessage -> {
            // Reads the stored score again; if the user info is gone, the old text is left as it
            // was.
            UserInfo userInfo = UserUtils.getUserInfo();
            if (userInfo != null)
                contentBinding.tvScore.setText(MessageFormat.format("修行值  {0}", userInfo.getScore()));
        }));
    }

    private void initClickListeners() {
        // Every entry shares one listener, which dispatches on the view id.
        contentBinding.tab04LoginTxt.setOnClickListener(clickListener);
        contentBinding.tab04MyExperience.setOnClickListener(clickListener);
        contentBinding.llMyLikeAuthor.setOnClickListener(clickListener);
        contentBinding.tab04MyLike.setOnClickListener(clickListener);
        contentBinding.tab04MyComment.setOnClickListener(clickListener);
        contentBinding.tab04MyQaq.setOnClickListener(clickListener);
        contentBinding.rlShareFriend.setOnClickListener(clickListener);
        contentBinding.rlSkinCategory.setOnClickListener(clickListener);
        contentBinding.llGoCertification.setOnClickListener(clickListener);
        contentBinding.rlMineItem.setOnClickListener(clickListener);
        contentBinding.ivMyImg.setOnClickListener(clickListener);
    }

    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.ll_go_certification:
                    //去认证
                    CertificationActivity.start(MineActivity.this);
                    break;
                case R.id.tab04_my_comment:
                    //我的评价
                    UserUtils.checkLogin(activity);
                    break;
                case R.id.tab04_my_like:
                    //我的喜欢
                    UserUtils.checkLogin(activity);
                    break;
                case R.id.ll_my_like_author:
                    //我的获赞
                    UserUtils.checkLogin(activity);
                    break;
                case R.id.tab04_my_experience:
                    // checkLogin returns whether the user is logged in, and the screen opens only
                    // when it returns true.
                    if (UserUtils.checkLogin(activity)) {
                        //我的皮肤心得
                        MyUserPartActivity.start(v.getContext());
                    }
                    break;
                case R.id.rl_share_friend:
                    //分享给好友
                    SharePopup sharePopup = new SharePopup(activity, 3);
                    sharePopup.setShareData("http://a.app.qq.com/o/simple.jsp?pkgname=cn.zaldemex.p", "", "", "", 7);
                    sharePopup.show();
                    break;
                case R.id.tab04_my_qaq:
                    if (UserUtils.checkLogin(activity)) {
                        //意见反馈
                        JubaoActivity.start(activity, "suggestion", 2, null, -1, secondLogBean);
                    }
                    break;
                case R.id.rl_skin_category:
                    if (UserUtils.checkLogin(activity)) {
                        //我的测肤记录
                        MySkinCategoryActivity.start(MineActivity.this);
                    }
                    break;
                case R.id.tab04_login_txt:
                    // Uses isLogin rather than checkLogin, so the loading dialog appears only when
                    // no user is stored and nothing happens otherwise.
                    if (!UserUtils.isLogin()) {
                        //登陆
                        LoadingDialog.show(activity, secondLogBean);
                    }
                    break;
                case R.id.iv_my_img:
                    if (UserUtils.checkLogin(activity)) {
                        //头像
                        if (imagePickerPopup == null) {
                            imagePickerPopup = new AvatarSourcePopup(activity);
                            imagePickerPopup.setItems("拍照", "从本地照片选取");
                            imagePickerPopup.setListener(new AvatarSourcePopup.AvatarSourceListener() {
                                @Override
                                public void onTakePhoto() {
                                    // The camera or album result comes back through
                                    // onActivityResult.
                                    PhotoHelper.openCamera(activity);
                                }

                                @Override
                                public void onPickFromAlbum() {
                                    PhotoHelper.openAlbum(activity);
                                }
                            });
                            imagePickerPopup.setOnDismissListener(dialog -> {
                                imagePickerPopup.setListener(null);
                                imagePickerPopup = null;
                            });
                        }
                        imagePickerPopup.show();
                    }
                    break;
            }
        }
    };

    @Override
    public void manageSubscription(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses less than 1000 ms apart leave the screen. A press at 5000 ms shows the
        // toast and stores 5000. A press at 5600 ms is 600 ms later and goes to the default
        // handling, while one at 6200 ms would show the toast again and restart the window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime < 1000L) {
                return super.onKeyDown(keyCode, event);
            } else {
                ToastUtils.showToastWithDuration(this, "再按一次退出美妆日记", 1000, 0);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Picks the badge count in two tiers. A positive general new-message count is shown as it is
     * and also opens the clear dialog. Otherwise the four category counts are summed, so 2
     * comment, 1 system, 0 like and 3 more give 6. A zero total or missing user info hides the
     * badge.
     */
    private void refreshMsgBadge() {
        if (msgBadge != null) {
            UserInfo userInfo = UserUtils.getUserInfo();
            if (userInfo != null) {
                int newMsgNum = userInfo.getNewMsgNum();
                if (newMsgNum > 0) {
                    msgBadge.setText(String.valueOf(newMsgNum));
                    msgBadge.setVisibility(View.VISIBLE);
                    // Runs on every refresh, including each onResume, for as long as the stored
                    // count stays positive.
                    showMsgClearDialog();
                } else {
                    int num = userInfo.getNewCommentMsgNum() + userInfo.getNewSysMsgNum() + userInfo.getNewCommentLikeMsgNum() + userInfo.getNewXxjMsgNum();
                    if (num > 0) {
                        msgBadge.setText(String.valueOf(num));
                        msgBadge.setVisibility(View.VISIBLE);
                    } else {
                        msgBadge.setVisibility(View.GONE);
                    }
                }
            } else {
                msgBadge.setVisibility(View.GONE);
            }
        }
    }

    private void showMsgClearDialog() {
        //有新消息时弹出框
        MessageReadDialog messageReadDialog = new MessageReadDialog();
        messageReadDialog.show(MineActivity.this, new MessageReadDialog.MessageReadListener() {
            @Override
            public void onConfirm() {
                // Only confirm zeroes and saves the stored count, so after a cancel the next
                // refresh shows the badge and the dialog again.
                UserInfo heartUserInfo = UserUtils.getUserInfo();
                if (heartUserInfo != null) {
                    heartUserInfo.setNewMsgNum(0);
                    UserUtils.saveUserInfo(heartUserInfo);
                }
                msgBadge.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                msgBadge.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoHelper checks the request code and result, then calls back with the resulting file,
        // which is uploaded.
        PhotoHelper.handleResult(requestCode, resultCode, data, activity, file -> {
            uploadAvatar(file);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The two messages cover camera and album denials; the result is then passed on to the
        // base class.
        PermissionUtils.handlePermissionResult("拍照权限被拒绝，请到设置中开启", "相册权限被拒绝，请到设置中开启", requestCode, permissions, grantResults, null);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人中心首页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "个人中心首页");
        // The badge is refreshed on every return to the screen, and the status label is refilled
        // from the stored status when the binding exists.
        refreshMsgBadge();
        if (contentBinding != null)
            contentBinding.tvStatus.setText(UserUtils.getStatusText(UserUtils.getStatus()));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心首页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "个人中心首页");
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(File file) {
        // One uploader is reused for all uploads, and the callback is attached only when it is
        // first created.
        if (uploader == null) {
            uploader = new FileUploader();
            uploader.setCallback(uploadCallback);
        }
        Map<String, String> map = new HashMap<>();
        // Extra form field sent with the file part named "file".
        map.put("dir", "UploadFile/head");
        uploader.upload(file, "file", "https://api.beauty-app.example/auth/upfile2", map, 0);
    }

    private UploadCallback uploadCallback = new UploadCallback() {
        @Override
        public void onUploadResult(int flag, final String desc, int index) {
            // The result is moved to the UI thread before any view is touched, which also binds
            // the lazily built handler to the main looper.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (handler == null) {
                            handler = new MineHandler(activity);
                        }
                        Message msg = Message.obtain();
                        // The flag travels in arg1 and the server response text in obj for
                        // MineHandler to decode.
                        msg.arg1 = flag;
                        msg.obj = desc;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        LogUtils.log(e.getMessage());
                    }
                }
            });
        }

        @Override
        public void onUploadStart(int index) {
        }

        @Override
        public void onUploadFinish(int index) {

        }
    };

    private void submitNickname() {
        if (userInfoUpdater == null) {
            userInfoUpdater = new UserInfoUpdater(this);
        }
        String nickname = contentBinding.tvNickname.getText().toString().trim();
        // Sends the trimmed nickname currently on screen together with imageUpUrl, passing null
        // for every other field.
        userInfoUpdater.update(null, null, nickname, null, null, imageUpUrl);
    }

    /**
     * Static, and it holds the activity only weakly, so queued upload messages don't keep the
     * activity reachable. Messages that arrive after the activity is collected are dropped.
     */
    static class MineHandler extends Handler {
        private WeakReference<MineActivity> activityRef;

        MineHandler(MineActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MineActivity activity = activityRef.get();
            if (activity != null) {
                handleUploadResult(activity, msg);
            }
        }

        // arg1: 1 上传成功, 2 文件不存在, 3 上传失败
        private void handleUploadResult(MineActivity activity, Message msg) {
            switch (msg.arg1) {
                case 2:
                    activity.hideLoading();
                    ToastUtils.showToastWithDuration(activity, "文件不存在", 1000, 0);
                    break;
                case 3:
                    activity.hideLoading();
                    ToastUtils.showToastWithDuration(activity, "上传失败", 1000, 0);
                    break;
                case 1:
                    // The success response is parsed into AuthUpfileBean. A parse error is logged
                    // and treated like an empty result. The avatar is replaced only when
                    // result.image is non-empty: src is displayed, while image is stored and
                    // submitted.
                    Gson gson = new Gson();
                    AuthUpfileBean upfileBean;
                    try {
                        upfileBean = gson.fromJson((String) msg.obj, AuthUpfileBean.class);
                    } catch (JsonParseException e) {
                        LogUtils.log(e.getMessage());
                        upfileBean = null;
                    }
                    if (upfileBean != null && upfileBean.getResult() != null && !TextUtils.isEmpty(upfileBean.getResult().getImage())) {
                        activity.imageUpUrl = upfileBean.getResult().getImage();
                        ImageUtils.ImageLoader.displayImage(activity.contentBinding.ivMyImg, upfileBean.getResult().getSrc());
                        activity.submitNickname();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is removed and the uploader dropped when the activity is destroyed.
        if (uploader != null) {
            uploader.setCallback(null);
            uploader = null;
        }
    }

    @Override
    protected void setupBackButton(LinearLayout backButton) {

    }

    /**
     * 百川交易结果回调
     */
    public class DemoTradeCallback implements AlibcTradeCallback {

        @Override
        public void onTradeSuccess(AlibcTradeResult tradeResult) {
            // Shows a toast for cart-add and payment results, the payment toast listing the paid
            // orders; any other result type shows nothing. Toasts use the application context
            // rather than this activity.
            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                Toast.makeText(App.getContext(), "加购成功", Toast.LENGTH_SHORT).show();
            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                Toast.makeText(App.getContext(), "支付成功,成功订单号为" + tradeResult.payResult.paySuccessOrders, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            // The failure toast shows the SDK's error code and message as received.
            Toast.makeText(App.getContext(), "电商SDK出错,错误码=" + code + " / 错误消息=" + msg, Toast.LENGTH_SHORT).show();
        }
    }
}
