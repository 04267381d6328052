/*
 * Runs the sign-in screen, which offers account/password login and WeChat login; both end in
 * onLoginSuccess or in a hand-off to phone-number binding. Text watchers and focus listeners keep
 * the login button and the two clear icons in step with what is typed. The button gets a click
 * listener only while the input passes the check. WeChat login chains an authorization, a profile
 * request, an optional unionid lookup and a server login by unionid; accounts that need a phone
 * first go through an avatar download and upload, then open BindWXPhoneNumActivity. The nickname,
 * avatar, openid, unionid and token fields carry data between these asynchronous steps, and an
 * RxBus message with code 2 closes the screen.
 */
package cn.zaldemex.p.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.bean.newbean.AuthUpfileBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.bean.newbean.WxLoginBean;
import cn.zaldemex.p.callback.UploadCallback2;
import cn.zaldemex.p.databinding.LoginBinding;
import cn.zaldemex.p.helper.WeChatLoginHelper;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.HeadImageDownloader;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UriUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.FileUploader;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.functions.Action1;

public class LoginActivity extends BaseLoadActivity<LoginBinding> implements View.OnClickListener {
    /**
     * 密码
     */
    private EditText passwordEdit;
    /**
     * 手机号
     */
    private EditText phoneEdit;
    /**
     * 清空密码
     */
    private ImageView clearPasswordButton;
    /**
     * 清空手机号
     */
    private ImageView clearPhoneButton;
    /**
     * 登录按钮
     */
    private TextView loginButton;

    /**
     * Filled by the WeChat callbacks and read later when the phone-binding screen opens; avatarUrl
     * is replaced by the uploaded image's address once uploadHeadImage succeeds.
     */
    private String nickName = "";
    private String avatarUrl = "";
    /**
     * Taken first from the authorization result, and overwritten from the profile result only when
     * still empty.
     */
    private String openid;
    private String unionid;
    /**
     * Used only to ask WeChat for the unionid when the platform profile lacks one.
     */
    private String accessToken = "";
    /**
     * 当前手机区号
     */
    private String phoneCountryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        setImmersionBar();
        showContent();
        // initView depends on the layout set just above, since every findViewById and
        // contentBinding lookup needs it.
        initView();
        // Registers for code-2 RxBus messages so that another screen can close this one.
        subscribeLoginFinish();
    }

    private void initView() {
        // The page id and the caller's AliyunLogBean extra are set before AliyunLogger.initPage,
        // so later click logs carry both; secondLogBean is null when the caller passed no such
        // extra.
        logBean.setPage_id("login");
        secondLogBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        AliyunLogger.initPage(logBean, secondLogBean);
        findViewById(R.id.login_back).setOnClickListener(this);
        findViewById(R.id.login_weixin).setOnClickListener(this);
        // The login button gets this activity as its click listener only from the text watchers
        // below, so it is inert until the input passes their check.
        loginButton = (TextView) findViewById(R.id.login_layout);
        clearPasswordButton = (ImageView) findViewById(R.id.iv_clearEdt);
        clearPhoneButton = (ImageView) findViewById(R.id.iv_clearEdt_user);
        findViewById(R.id.login_foget_psw).setOnClickListener(this);
        findViewById(R.id.login_regist_user).setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.login_user);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are read fresh rather than from s, because the button state depends
                // on phone and password together; passwordEdit is assigned further down in
                // initView, before the user can type.
                String phone = phoneEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                // Enabled only when the trimmed phone is non-empty and the trimmed password has at
                // least 6 characters; with any phone, password "abc12" keeps it disabled and
                // "abc123" enables it.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) || password.length() < 6) {
                    // Removing the listener, not just clearing the selected look, is what stops
                    // taps from submitting.
                    loginButton.setOnClickListener(null);
                    loginButton.setSelected(false);
                } else {
                    loginButton.setOnClickListener(LoginActivity.this);
                    loginButton.setSelected(true);
                }
                // The clear icon is shown with a click listener while the field has text, and
                // hidden and inert when it is empty.
                if (!TextUtils.isEmpty(phone)) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                    clearPhoneButton.setOnClickListener(LoginActivity.this);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                    clearPhoneButton.setOnClickListener(null);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String phone = phoneEdit.getText().toString().trim();
                // On losing focus the icon is hidden whatever the content, so a field's clear icon
                // shows only while that field has focus and text.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(phone)) {
                        clearPhoneButton.setVisibility(View.VISIBLE);
                        clearPhoneButton.setOnClickListener(LoginActivity.this);
                    } else {
                        clearPhoneButton.setVisibility(View.GONE);
                        clearPhoneButton.setOnClickListener(null);
                    }
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                    clearPhoneButton.setOnClickListener(null);
                }
            }
        });
        passwordEdit = (EditText) findViewById(R.id.login_psw);
        // The password field applies the same button rule through passwordWatcher, declared near
        // the end of the class.
        passwordEdit.addTextChangedListener(passwordWatcher);
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = passwordEdit.getText().toString().trim();
                if (hasFocus) {
                    if (!TextUtils.isEmpty(password)) {
                        clearPasswordButton.setVisibility(View.VISIBLE);
                        clearPasswordButton.setOnClickListener(LoginActivity.this);
                    } else {
                        clearPasswordButton.setVisibility(View.GONE);
                        clearPasswordButton.setOnClickListener(null);
                    }
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                    clearPasswordButton.setOnClickListener(null);
                }
            }
        });

        // The surrounding layout routes its clicks to onClick, where no case matches its id, so
        // those clicks do nothing.
        findViewById(R.id.login_linearlayou).setOnClickListener(this);
        /*获取手机号区号*/
        phoneCountryId = SpUtils.getString("phone_country_id", "");
        // A missing stored value falls back to "86"; the label then shows it with a leading plus,
        // e.g. "+86".
        if (TextUtils.isEmpty(phoneCountryId)) {
            /*默认中国区号*/
            phoneCountryId = "86";
        }
        contentBinding.tvCountryId.setText("+" + phoneCountryId);
        contentBinding.tvCountryId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, CountryIdActivity.class);
                intent.putExtra("AliyunLogBean", logBean);
                // Request code 100 is matched in onActivityResult, which reads the chosen code
                // from the "countryId" extra.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void onRetry() {
        // Retrying only shows the content view again; no request is repeated.
        showContent();
    }

    @Override
    protected void setupBackButton(LinearLayout back) {
        // Hides the base class's back button; this layout has its own login_back view, handled in
        // onClick.
        back.setVisibility(View.GONE);
    }


    private void loginWithAccount(String account, String password) {
        // Stores the account type under "ali_login_type": any "@" counts as email, everything else
        // as phone. This replaces the "phone" value onClick wrote just before.
        if (account.contains("@")) {
            SpUtils.putString("ali_login_type", "email");
        } else {
            SpUtils.putString("ali_login_type", "phone");
        }
        showLoading();
        // Strips any plus before sending, so "+852" becomes "852" and "86" is sent unchanged; the
        // plus is added only for display.
        String countryId = !TextUtils.isEmpty(phoneCountryId) && phoneCountryId.contains("+")
                ? phoneCountryId.replace("+", "") : phoneCountryId;
        // The request runs on the io scheduler and its callbacks on the main thread, so the toasts
        // and onLoginSuccess run where view calls are allowed.
        ApiClient.getApiService().login(countryId, account, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppRegisterBean>() {
                    @Override
                    public void onNext(AppRegisterBean appRegisterBean) {
                        if (appRegisterBean != null) {
                            // A response without a result counts as rejected and its message is
                            // toasted; a null response shows nothing, and onCompleted still hides
                            // the loading view.
                            if (appRegisterBean.getResult() != null) {
                                onLoginSuccess(appRegisterBean.getResult());
                            } else {
                                ToastUtils.showShortToast(appRegisterBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError ends the stream without onCompleted, so loading has to be hidden
                        // here as well.
                        hideLoading();
                        ToastUtils.showShortToast("抱歉，请求登录失败~");
                    }
                });
    }

    private void onLoginSuccess(UserInfo userInfo) {
        try {
            // finish() runs last, so the screen closes only after the user is cached and saved.
            // The catch block keeps the screen open and tells the user the login failed.
            SkinCacheUtils.cacheUserInfo(userInfo);
            UserUtils.saveUserInfo(userInfo);
            /*用户登录成功*/
            AnalyticsHelper.onUserLogin(UserUtils.getUserId(userInfo), userInfo.getNickname());
            // Posted with code 0 after the user is saved, so subscribers that react to it read the
            // newly stored user.
            RxBus.getInstance().post(0, new RxBusBaseMessage());
            finish();
        } catch (Exception e) {
            ToastUtils.showShortToast("抱歉，请求登录失败~");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*返回按钮*/
            case R.id.login_back:
                // Goes through the overridden finish, so the screen slides down.
                finish();
                break;
            /*微信登录*/
            case R.id.login_weixin:
                // The type is stored before the permission check, so it is kept even if the login
                // stops there.
                SpUtils.putString("ali_login_type", "wechat");
                startWeChatLogin();
                break;
            //忘记密码
            case R.id.login_foget_psw:
                ForgetPsdActivity.start(LoginActivity.this, logBean);
                break;
            //注册账号
            case R.id.login_regist_user:
                // The register click is logged with both page log beans before
                // QuickRegisterActivity opens.
                AliyunLogger.logClick(logBean, secondLogBean, "20190610_366", new AliParBean().setE_key("login_register"), "register", null);
                QuickRegisterActivity.start(this, 0, logBean);
                break;
            case R.id.login_layout:
                // A provisional value; loginWithAccount replaces it with "email" when the account
                // contains "@".
                SpUtils.putString("ali_login_type", "phone");
                String account = phoneEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // Checked again with the raw text; an empty field shows a one-second toast and
                // stops before any request.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showToastWithDuration(this, "请输入手机号/邮箱", 1000, 0);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToastWithDuration(this, "请输入密码", 1000, 0);
                    return;
                }
                loginWithAccount(account, password);
                break;
            case R.id.iv_clearEdt:
                // Setting empty text fires passwordWatcher, which hides this icon and disables the
                // login button; focus and the keyboard then return to the emptied field.
                passwordEdit.setText("");
                passwordEdit.setFocusable(true);
                passwordEdit.setFocusableInTouchMode(true);
                passwordEdit.requestFocus();
                KeyboardUtils.showSoftInput(this, passwordEdit);
                break;
            case R.id.iv_clearEdt_user:
                // Emptying the phone fires its watcher, which hides this icon and disables login;
                // focus and keyboard move back to the phone field.
                phoneEdit.setText("");
                phoneEdit.setFocusable(true);
                phoneEdit.setFocusableInTouchMode(true);
                phoneEdit.requestFocus();
                KeyboardUtils.showSoftInput(this, phoneEdit);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Shows a message when storage access is refused; the WeChat login is not resumed after
        // this result, so the user has to tap it again once access is granted.
        PermissionUtils.handlePermissionResult("", "文件权限被拒绝，请到设置中开启", requestCode, permissions, grantResults, null);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void startWeChatLogin() {
        // Without storage permission the WeChat login stops here, before any loading view is
        // shown.
        if (!PermissionUtils.checkPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }
        // An existing authorization is removed first, so both branches end with getPlatformInfo
        // reporting to weChatAuthListener on a fresh authorization.
        if (!UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN)) {
            showLoading();
            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, weChatAuthListener);
        } else {
            showLoading();
            UMShareAPI.get(LoginActivity.this).deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN, null);
            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, weChatAuthListener);
        }
    }

    private UMAuthListener weChatAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }


        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> config) {
            // Loading is hidden here although the profile request below is still pending; the
            // openid from this result is kept, and the second request fills in the rest.
            hideLoading();
            openid = config.get("openid");
            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> config) {
                    nickName = config.get("screen_name");
                    avatarUrl = config.get("profile_image_url");
                    unionid = config.get("unionid");
                    // The profile's openid is used only when the authorization result had none.
                    if (TextUtils.isEmpty(openid)) {
                        openid = config.get("openid");
                    }
                    accessToken = config.get("accessToken");
                    // Without an openid nothing can proceed. With an openid but no unionid, the
                    // access token is used to ask WeChat for the unionid; only then does the login
                    // continue.
                    if (TextUtils.isEmpty(openid)) {
                        showWeChatInfoError();
                    } else if (TextUtils.isEmpty(unionid)) {
                        /*平台未返回 unionid 时，用 accessToken 向微信再次获取*/
                        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openid)) {
                            showWeChatInfoError();
                        } else {
                            WeChatLoginHelper weChatLoginHelper = new WeChatLoginHelper();
                            weChatLoginHelper.getWxUserInfo(accessToken, openid, new WeChatLoginHelper.WeChatLoginCallback() {
                                @Override
                                public void onSuccess(WxLoginBean bean) {
                                    // A lookup that returns no unionid is treated like a failed
                                    // one.
                                    if (TextUtils.isEmpty(bean.getUnionid())) {
                                        showWeChatInfoError();
                                    } else {
                                        unionid = bean.getUnionid();
                                        loginWithUnionId(unionid);
                                    }
                                }
                                @Override
                                public void onFailure() {
                                    showWeChatInfoError();
                                }
                            });
                        }
                    } else {
                        loginWithUnionId(unionid);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    ToastUtils.showShortToast("获取平台数据失败");
                    hideLoading();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    hideLoading();
                }

            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int code, Throwable throwable) {
            // Both codes get the same message, and loading ends either way.
            if (code == 2002) {
                ToastUtils.showShortToast("抱歉，授权失败~");
            } else {
                ToastUtils.showShortToast("抱歉，授权失败~");
            }
            hideLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // A cancelled authorization only ends the loading view; no message is shown.
            hideLoading();
        }
    };

    /**
     * Signs in with the WeChat unionid. A ret of 1 completes the login. A ret of 3 with a result
     * opens phone binding with the server's nickname and head image. Any other ret, or 3 without a
     * result, downloads the WeChat avatar to "header.jpg" and uploads it before binding; when the
     * download gives no path, binding opens with the WeChat avatar address.
     */
    private void loginWithUnionId(final String unionId) {
        ApiClient.getApiService().loginByWeChat(unionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppRegisterBean>() {
                    @Override
                    public void onNext(AppRegisterBean appRegisterBean) {
                        if (appRegisterBean != null) {
                            // Loading is hidden before branching; uploadHeadImage shows it again
                            // for the upload.
                            hideLoading();
                            if (appRegisterBean.getRet() == 1) {
                                onLoginSuccess(appRegisterBean.getResult());
                            } else {
                                if (appRegisterBean.getRet() == 3) {
                                    if (appRegisterBean.getResult() != null) {
                                        String nickname = appRegisterBean.getResult().getNickname();
                                        String headimgurl = appRegisterBean.getResult().getHeadimgurl();
                                        // The server's head image goes in the argument after the
                                        // nickname, while the WeChat paths below leave that one
                                        // null and pass their avatar address in the next.
                                        BindWXPhoneNumActivity.start(LoginActivity.this, unionId, openid, nickname, headimgurl, null, "bind_phone", logBean);
                                    } else {
                                        new HeadImageDownloader(LoginActivity.this, avatarUrl, "header.jpg")
                                                .download(new HeadImageDownloader.ImageLoadCallback() {
                                                    @Override
                                                    public void load(String path) {
                                                        if (!TextUtils.isEmpty(path)) {
                                                            uploadHeadImage(path);
                                                        } else {
                                                            BindWXPhoneNumActivity.start(LoginActivity.this, unionId, openid, nickName, null, avatarUrl, "bind_phone", logBean);
                                                        }
                                                    }
                                                });
                                    }
                                } else {
                                    new HeadImageDownloader(LoginActivity.this, avatarUrl, "header.jpg")
                                            .download(new HeadImageDownloader.ImageLoadCallback() {
                                                @Override
                                                public void load(String path) {
                                                    if (!TextUtils.isEmpty(path)) {
                                                        uploadHeadImage(path);
                                                    } else {
                                                        BindWXPhoneNumActivity.start(LoginActivity.this, unionId, openid, nickName, null, avatarUrl, "bind_phone", logBean);
                                                    }
                                                }
                                            });
                                }
                            }
                        } else {
                            // A null response only shows a toast; onCompleted still ends the
                            // loading view.
                            ToastUtils.showShortToast("请求失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast("请求失败");
                        hideLoading();
                    }
                });
    }

    /**
     * finish localActivity
     */
    private void subscribeLoginFinish() {
        // Only messages posted with code 2 close this screen; the subscription is handed to the
        // base class through addSubscription.
        addSubscription(RxBus.getInstance().toObservable(2, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBusBaseMessage) {
                        finish();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI so that the WeChat authorization reaches
        // weChatAuthListener; this happens before the country check.
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100 for a country pick. The new code is shown at once and used by the
        // next login, but is not written back to preferences here.
        if (requestCode==100&&resultCode==100){
            phoneCountryId=data.getStringExtra("countryId");
            contentBinding.tvCountryId.setText("+" + phoneCountryId);
        }
    }

    /**
     * Uses the same button rule as the phone watcher, but toggles the password clear icon instead
     * of the phone one.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = phoneEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) || password.length() < 6) {
                loginButton.setOnClickListener(null);
                loginButton.setSelected(false);
            } else {
                loginButton.setOnClickListener(LoginActivity.this);
                loginButton.setSelected(true);
            }
            if (!TextUtils.isEmpty(password)) {
                clearPasswordButton.setVisibility(View.VISIBLE);
                clearPasswordButton.setOnClickListener(LoginActivity.this);
            } else {
                clearPasswordButton.setVisibility(View.GONE);
                clearPasswordButton.setOnClickListener(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void showWeChatInfoError() {
        // The dialog only informs, so its button handler is empty; hiding loading afterwards makes
        // the failures reported here end the busy state.
        DialogUtils.showConfirmDialog(contentBinding.rootLayout, "微信登录信息获取失败，请使用手机号注册或登录哦~", "我知道了", (dialog, which) -> {
        });
        hideLoading();
    }

    private void uploadHeadImage(String path) {
        showLoading();
        FileUploader uploader = new FileUploader();
        // Uploads the downloaded avatar. On success the server's address replaces avatarUrl, phone
        // binding opens and the local file is deleted; on failure or a null result, loading ends
        // and no binding screen opens.
        uploader.upload("upfile3", "UploadFile/head", new File(path), new UploadCallback2() {
            @Override
            public void onSuccess(AuthUpfileBean.ResultBean bean) {
                hideLoading();
                if (bean != null) {
                    avatarUrl = bean.getSrc();
                    // The unionid field holds the same value that loginWithUnionId received,
                    // because both callers pass that field.
                    BindWXPhoneNumActivity.start(LoginActivity.this, unionid, openid, nickName, null, avatarUrl, "bind_phone", logBean);
                    UriUtils.deleteFile(LoginActivity.this, path);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }

    /**
     * Entry point that forwards the caller's log bean. The slide-up transition is applied only
     * when context is an Activity, since overridePendingTransition is an Activity method.
     */
    public static void start(Context context, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_up_in,
                    R.anim.activity_up_out);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-down is applied after super.finish, so every close leaves with the same
        // animation: back button, login success or RxBus message.
        overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name "登录" is reported to both analytics services; these start calls are paired
        // with the end calls in onPause.
        MobclickAgent.onPageStart("登录");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "登录");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume for both analytics services, keeping each start
        // matched by an end.
        MobclickAgent.onPageEnd("登录");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "登录");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
