/*
 * Lets a user finish their profile by choosing an avatar and a nickname and then registering them.
 * When the page opens, it loads the current user info to fill in the avatar URL and nickname.
 * Tapping the avatar opens a camera/album popup; the picked image returns through
 * onActivityResult, is uploaded, and the returned URL replaces imageUpUrl. Submitting sends the
 * nickname and imageUpUrl to registerPic, stores the returned login through UserInfoLoader, posts
 * RxBus codes 0 and 2, and closes the page. The back key is consumed and the back icon hidden, so
 * the only finish() call here is the one after a successful submission.
 */
package cn.zaldemex.p.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.bean.newbean.AuthUpfileBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.callback.UploadCallback2;
import cn.zaldemex.p.callback.home.HomeInitCallback;
import cn.zaldemex.p.databinding.ActivityCompleteInfoBinding;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.model.UserInfoLoader;
import cn.zaldemex.p.popu.AvatarSourcePopup;
import cn.zaldemex.app.utils.FileUtils;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.PhotoHelper;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.FileUploader;

import java.io.File;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

public class CompleteInfoActivity extends BaseLoadActivity<ActivityCompleteInfoBinding> implements HomeInitCallback {
    /**
     * Created lazily by showPhotoDialog and set back to null when dismissed, so each opening
     * builds a fresh popup.
     */
    private AvatarSourcePopup photoDialog;
    /**
     * Filled either from the loaded profile or from a finished upload; submitInfo refuses to send
     * while it is empty.
     */
    private String imageUpUrl;//头像地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        setImmersionBar();
        setTitle("完善资料");
        showContent();
        initPageData();
    }

    private void initPageData() {
        // Set before secondLogBean is handed to AliyunLogger.initLog below.
        secondLogBean.setPage_id("register_pic");
        // Put there by start(); getSerializableExtra yields null when the extra is absent.
        this.logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");

        //日志收集
        AliyunLogger.initLog(secondLogBean, logBean);

        contentBinding.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });
        contentBinding.nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit and trims first, so a nickname of only spaces ("  " becomes
                // "") greys out the submit button and removes its listener, making taps do
                // nothing.
                if (TextUtils.isEmpty(contentBinding.nicknameEdit.getText().toString().trim())) {
                    contentBinding.submitButton.setSelected(false);
                    contentBinding.submitButton.setOnClickListener(null);
                } else {
                    contentBinding.submitButton.setSelected(true);
                    // A new listener replaces the previous one on each keystroke while the text
                    // stays non-empty.
                    contentBinding.submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitInfo();
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When the loaded nickname is put into the field, setText fires the watcher above, so a
        // prefilled nickname enables submit without typing.
        UserInfoLoader userInfoLoader = new UserInfoLoader();
        userInfoLoader.loadUserInfo(new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfo userInfo) {
                if (userInfo != null) {
                    //设置头像
                    imageUpUrl = userInfo.getHeadimgurl();
                    ImageLoader.displayImage(contentBinding.headImage, imageUpUrl);
                    String nickname = userInfo.getNickname();
                    if (!TextUtils.isEmpty(nickname)) {
                        contentBinding.nicknameEdit.setText(nickname);
                        // Puts the cursor after the prefilled text.
                        contentBinding.nicknameEdit.setSelection(nickname.length());
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void subscribe(Subscription m) {
                addSubscription(m);
            }
        });
    }

    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new AvatarSourcePopup(CompleteInfoActivity.this);
            photoDialog.setItems("拍照", "从本地照片选取");
            photoDialog.setListener(new AvatarSourcePopup.AvatarSourceListener() {
                @Override
                public void onCameraClick() {
                    // When the check fails, this choice stops here; replies to permission requests
                    // go through onRequestPermissionsResult.
                    if (!PermissionUtils.checkPermissions(CompleteInfoActivity.this,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        return;
                    }
                    //相机
                    PhotoHelper.openCamera(CompleteInfoActivity.this);
                }

                @Override
                public void onAlbumClick() {
                    if (!PermissionUtils.checkPermissions(CompleteInfoActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        return;
                    }
                    //相册
                    PhotoHelper.openAlbum(CompleteInfoActivity.this);
                }
            });
            // Clearing both the listener and the field means the next showPhotoDialog call builds
            // a new popup.
            photoDialog.setOnDismissListener(dialog -> {
                photoDialog.setListener(null);
                photoDialog = null;
            });
        }
        photoDialog.show();
    }

    public void submitInfo() {
        // The avatar is required: with no URL only a toast is shown and no request is made.
        if (TextUtils.isEmpty(imageUpUrl)) {
            ToastUtils.showShortToast("请上传头像哦");
            return;
        }
        String nickName = contentBinding.nicknameEdit.getText().toString().trim();

        // The request runs on the io scheduler, its result arrives on the main thread, and the
        // subscription is registered through addSubscription.
        Subscription GoodsDetailBeanOb = ApiClient.getApiService().registerPic(nickName, imageUpUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppRegisterBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a toast is shown; the button stays enabled, so the user can submit
                        // again.
                        ToastUtils.showShortToast("请求失败");
                    }

                    @Override
                    public void onNext(AppRegisterBean bean) {
                        handleRegisterResult(bean);
                    }
                });
        addSubscription(GoodsDetailBeanOb);
    }

    private void handleRegisterResult(AppRegisterBean bean) {
        // A null response is ignored. A missing result shows the server msg, or a generic failure
        // text when msg is empty.
        if (bean != null) {
            AppRegisterBean.ResultBean result = bean.getResult();
            if (result != null) {

                UserInfoLoader userInfoLoader = new UserInfoLoader();
                // The page finishes only inside onLoginSuccess, after the returned result has been
                // loaded as the logged-in user.
                userInfoLoader.load(result, new UserInfoLoader.LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        //日志收集
                        AliyunLogger.logEvent(secondLogBean, logBean, "20190610_369",
                                new AliParBean().setE_key("register_pic_complete"));

                        // Empty messages on codes 0 and 2 notify any RxBus subscribers listening
                        // on those codes before the page closes.
                        RxBus.getInstance().post(0, new RxBusBaseMessage());
                        RxBus.getInstance().post(2, new RxBusBaseMessage());
                        finish();
                    }

                    @Override
                    public void subscribe(Subscription m) {
                        addSubscription(m);
                    }
                });
            } else if (!TextUtils.isEmpty(bean.getMsg())) {
                ToastUtils.showShortToast(bean.getMsg());
            } else {
                ToastUtils.showShortToast("请求失败");
            }
        }
    }

    private void uploadHeadImage(File imgFile) {
        // The loading view is hidden in both the success and the error callback.
        showLoading();
        FileUploader uploader = new FileUploader();
        uploader.upload("upfile2", "UploadFile/head", imgFile,
                new UploadCallback2() {
                    @Override
                    public void onUploadSuccess(AuthUpfileBean.ResultBean result) {
                        CompleteInfoActivity.this.hideLoading();
                        if (result != null) {
                            // Only a non-null result replaces the avatar; with a null result the
                            // loading view hides and the old avatar stays.
                            imageUpUrl = result.getSrc();
                            ImageLoader.displayImage(contentBinding.headImage, imageUpUrl);
                            // The scan runs only after a successful upload.
                            FileUtils.scanFile(CompleteInfoActivity.this, PhotoHelper.croppedImagePath);
                        }
                    }

                    @Override
                    public void onUploadError() {
                        CompleteInfoActivity.this.hideLoading();
                    }

                    @Override
                    public void onUploadProgress() {
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoHelper decodes the request and result codes; its callback passes the image file,
        // which is then uploaded.
        PhotoHelper.handleResult(requestCode, resultCode, data, CompleteInfoActivity.this,
                (imgFile) -> {
                    //这里上传图片
                    uploadHeadImage(imgFile);
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // The two texts are shown for camera and album denial; the last argument is null.
        PermissionUtils.handlePermissionResult("拍照权限被拒绝，请到设置中开启",
                "相册权限被拒绝，请到设置中开启", requestCode, permissions, grantResults, null);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void setupBackButton(LinearLayout backButton) {
        super.setupBackButton(backButton);
        // Hides the back icon that the base setup shows.
        backButton.findViewById(R.id.ib_base_back).setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key so it cannot close the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void start(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, CompleteInfoActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @Override
    public void subscribe(Subscription m) {
        addSubscription(m);
    }
}
