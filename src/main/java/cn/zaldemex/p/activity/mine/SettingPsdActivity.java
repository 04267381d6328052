/*
 * Collects a password for one of two flows chosen by the "type" extra: finishing a new account (by
 * phone, overseas phone or WeChat) or resetting a forgotten password. The static launch helpers
 * pack extras that initIntentData reads back into fields, and it uses them to set the title, hint
 * and button label. The next button only becomes clickable once the field holds non-blank text,
 * and a tap validates the trimmed password before submit runs. submit shows the loading state and
 * routes to one of five API calls, each run on the IO scheduler with results delivered on the main
 * thread, where onCompleted or onError hides loading again. Successful responses reach
 * UserInfoLoader, after which the activity finishes and either opens profile completion or posts
 * RxBus events.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.databinding.ActivitySettingPsdBinding;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.model.UserInfoLoader;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

/**
 * 设置密码Activity
 */
public class SettingPsdActivity extends BaseLoadActivity<ActivitySettingPsdBinding> {

    /**
     * These are the values of the "type" extra. initIntentData, submit and handleUserInfo test
     * them with TYPE_SETTING.endsWith(type), so TYPE_SETTING, or any suffix of it, picks the
     * registration flow. TYPE_FORGET is not a suffix, so it picks the reset flow.
     */
    public static final String TYPE_SETTING = "type_setting";
    public static final String TYPE_FORGET = "type_forget";

    /**
     * The phone number or email from the launch extras, sent as the account in both the
     * registration and reset requests. launchWechat does not set it.
     */
    private String phoneNumOrEmail;

    //用于区分，设置密码来源：1. 注册  2. 忘记密码
    private String type;

    /**
     * register turns an empty code, such as the "" that launch passes, into null before sending.
     */
    private String invitationCode;//邀请码

    /**
     * The fields from here through headImgUrlAlt are filled only by launchWechat, and only the
     * WeChat registration request sends them.
     */
    private String unionid;
    private String openId;
    private String nickName;
    private String account;
    private String vcode;
    /**
     * When true, register uses the WeChat request. It stays false when the extra is absent.
     */
    private boolean isWeixin = false;
    private String headImgUrl, headImgUrlAlt;
    /**
     * A blank value selects the domestic requests, and a non-blank one selects the country
     * variants. register removes '+' from it in place before sending, so "+1" becomes "1", while
     * the reset path sends it as received.
     */
    private String countryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_psd);
        setImmersionBar();
        showContent();

        // This comes after the layout is set because initIntentData writes into contentBinding's
        // title, hint and button views.
        initIntentData();

        // No listener is put on the next button here. inputWatcher attaches clickListener only
        // after the field gets non-blank text, so the button does nothing until then.
        contentBinding.backButton.setOnClickListener(clickListener);
        contentBinding.passwordEdit.addTextChangedListener(inputWatcher);

        contentBinding.showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The selection is read before the transformation method changes and restored
                // afterwards, so the cursor stays where the user left it when the password is
                // shown or hidden.
                int selectionEnd = contentBinding.passwordEdit.getSelectionEnd();
                int selectionStart = contentBinding.passwordEdit.getSelectionStart();
                if (isChecked) {
                    contentBinding.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    contentBinding.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                Selection.setSelection(contentBinding.passwordEdit.getText(), selectionStart, selectionEnd);
            }
        });

    }

    /**
     * 初始化
     */
    private void initIntentData() {
        // Every extra is optional: a missing string extra reads as null and a missing isWeixin
        // reads as false.
        if (getIntent() != null) {
            phoneNumOrEmail = getIntent().getStringExtra("phoneNumOrEmail");
            type = getIntent().getStringExtra("type");
            invitationCode = getIntent().getStringExtra("invitationCode");
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            unionid = getIntent().getStringExtra("unionid");
            openId = getIntent().getStringExtra("openid");
            nickName = getIntent().getStringExtra("nickname");
            account = getIntent().getStringExtra("account");
            vcode = getIntent().getStringExtra("vcode");
            headImgUrl = getIntent().getStringExtra("headimgUrl");
            headImgUrlAlt = getIntent().getStringExtra("headImagUrl_1");
            isWeixin = getIntent().getBooleanExtra("isWeixin", false);
            countryId = getIntent().getStringExtra("countryId");
            // The page id for the analytics log and the screen texts depend on the flow.
            // Registration shows "set password" wording with a next label, and reset shows "reset
            // password" wording with a done label.
            if (TYPE_SETTING.endsWith(type)) {
                secondLogBean.setPage_id("set_key");
                AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);
                contentBinding.titleText.setText("设置密码");
                contentBinding.passwordEdit.setHint("输入密码");
                contentBinding.nextButton.setText("下一步");
            } else {
                secondLogBean.setPage_id("forget_setkey");
                AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);
                contentBinding.titleText.setText("重置密码");
                contentBinding.passwordEdit.setHint("设置密码不少于6个字符");
                contentBinding.nextButton.setText("完成");
            }
        }
    }

    /**
     * 判断密码 6-16个字母、数字组合
     */
    public static boolean isValidPassword(String password) {
        // Only lengths 6 through 16 get past this check. For example, length 5 returns false here,
        // and length 16 goes on to the character checks.
        if (password.length() <= 5 || password.length() >= 17) {
            return false;
        }
        boolean isDigit = false;// 定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;// 定义一个boolean值，用来表示是否包含字母

        // The loop only records whether at least one digit and at least one letter appear anywhere
        // in the string. The password must be non-null.
        for (int i = 0; i < password.length(); i++) {
            if (Character.isDigit(password.charAt(i))) {  // 用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            }
            if (Character.isLetter(password.charAt(i))) {  // 用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        // Character.isLetter also accepts non-ASCII letters, so this regex is what limits the
        // password to ASCII letters and digits. For example, "abc123" passes all three checks,
        // "abcdef" fails because it has no digit, and "abc12é" has a letter and a digit but fails
        // the regex.
        boolean regex = password.matches("^[a-zA-Z0-9]+$");
        return isDigit && isLetter && regex;
    }

    /**
     * 点击事件
     **/
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.back_button:
                    finish();
                    break;
                case R.id.next_button:
                    // Validation uses the trimmed text, and submit trims the field the same way.
                    if (isValidPassword(contentBinding.passwordEdit.getText().toString().trim())) {
                        submit();
                    } else {
                        ToastUtils.showToastWithDuration(v.getContext(), "只能输入6-16个字母、数字组合的密码~", 2000, 0);
                    }
                    break;
            }
        }
    };

    /**
     * 输入框监听
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The watcher checks the whole trimmed field rather than the change described by the
            // callback arguments. A field of only spaces counts as empty, so the listener is
            // removed and the selected look is cleared.
            if (!TextUtils.isEmpty(contentBinding.passwordEdit.getText().toString().trim())) {
                contentBinding.nextButton.setOnClickListener(clickListener);
                contentBinding.nextButton.setSelected(true);
            } else {
                contentBinding.nextButton.setOnClickListener(null);
                contentBinding.nextButton.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void submit() {
        // Loading stays visible until the chosen request's subscriber reaches onCompleted or
        // onError.
        showLoading();
        String psd = contentBinding.passwordEdit.getText().toString().trim();
        // The registration flow takes the register branch. Every other type is a reset, which uses
        // the country request only when countryId is non-blank.
        if (TYPE_SETTING.endsWith(type)) {
            register(psd);
        } else {
            if (TextUtils.isEmpty(countryId)) {
                registerByPhone(psd);
            } else {
                registerWithCountry(psd,countryId);
            }
        }
    }

    /**
     * 走这个方法重置密码
     */
    private void registerByPhone(String psd) {
        // The reset request runs on the IO scheduler and delivers its result on the main thread.
        // addSubscription gives the subscription to the base activity, and handleRegisterResult
        // decides between a toast and handleUserInfo.
        addSubscription(ApiClient.getApiService().resetPassword(phoneNumOrEmail, psd).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<AppRegisterBean>() {
            @Override
            public void onNext(AppRegisterBean appRegisterBean) {
                handleRegisterResult(appRegisterBean);
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                ToastUtils.showToastWithDuration(SettingPsdActivity.this, "请求错误", 2000, 0);
            }
        }));
    }

    /**
     * 海外手机走这个重置密码方法
     */
    private void registerWithCountry(String psd, String code) {
        // Unlike the registration path, this reset sends countryId exactly as received, including
        // any '+'.
        addSubscription(ApiClient.getApiService()
                .resetPasswordWithCountry(code, phoneNumOrEmail, psd)
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppRegisterBean>() {
                    @Override
                    public void onNext(AppRegisterBean appRegisterBean) {
                        handleRegisterResult(appRegisterBean);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showToastWithDuration(SettingPsdActivity.this, "请求错误", 2000, 0);
                    }
                }));
    }

    /**
     * 存本地
     */
    private void handleUserInfo(UserInfo userInfo) {
        //保存用户相关信息
        if (TYPE_SETTING.endsWith(type)) {
            // In the registration flow, the user serialized as JSON becomes the analytics user id
            // before the loader runs.
            AnalyticsHelper.setUserId(UserUtils.toJson(userInfo));
            new UserInfoLoader().load(userInfo, new UserInfoLoader.LoginCallback() {
                @Override
                public void onSuccess() {
                    // After the user info loads, the screen closes, the next-step event is logged,
                    // and profile completion opens with the same secondLogBean.
                    finish();
                    AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610_368",
                            new AliParBean().setE_key("set_key_next"), "register_pic",null);
                    CompleteInfoActivity.start(SettingPsdActivity.this,secondLogBean);
                }

                @Override
                public void onFailure(Subscription subscription) {
                    // On failure, the loader hands back a subscription, which is registered with
                    // the base activity like the request subscriptions.
                    addSubscription(subscription);
                }
            });
        } else {
            new UserInfoLoader().load(userInfo, new UserInfoLoader.LoginCallback() {
                @Override
                public void onSuccess() {
                    // In the reset flow, the user is cached and RxBus codes 0 and 2 are posted, in
                    // that order, before the screen closes. Registration does not send these
                    // events.
                    SkinCacheUtils.cacheUserInfo(userInfo);
                    RxBus.getInstance().post(0, new RxBusBaseMessage());
                    RxBus.getInstance().post(2, new RxBusBaseMessage());
                    finish();
                }

                @Override
                public void onFailure(Subscription subscription) {
                    addSubscription(subscription);
                }
            });
        }
    }

    /**
     * 注册
     *
     * @param password 密码
     */
    private void register(String password) {
        // The WeChat registration does not use handleRegisterResult. It treats any non-null result
        // as success without checking ret, and it caches the user itself.
        if (isWeixin) {
            addSubscription(ApiClient.getApiService().registerWechat(countryId, unionid, openId, nickName, account, password, vcode, headImgUrl, headImgUrlAlt).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<AppRegisterBean>() {
                @Override
                public void onNext(AppRegisterBean appRegisterBean) {
                    if (appRegisterBean != null) {
                        UserInfo user = appRegisterBean.getResult();
                        if (user != null) {
                            AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610_444", new AliParBean().setE_key("wechat_phone_ok"), null,null);
                            // The user is cached and set as the analytics id before UserInfoLoader
                            // runs. Profile completion opens only when the load succeeds.
                            SkinCacheUtils.cacheUserInfo(appRegisterBean.getResult());
                            AnalyticsHelper.setUserId(UserUtils.toJson(appRegisterBean.getResult()));
                            new UserInfoLoader().load(user, new UserInfoLoader.LoginCallback() {
                                @Override
                                public void onSuccess() {
                                    finish();
                                    CompleteInfoActivity.start(SettingPsdActivity.this,secondLogBean);
                                }

                                @Override
                                public void onFailure(Subscription subscription) {
                                    addSubscription(subscription);
                                }
                            });
                        } else {
                            // When the result is null, the server message is shown, or a generic
                            // failure text if that message is empty. A null response shows
                            // nothing.
                            String errorMsg = appRegisterBean.getMsg();
                            if (!TextUtils.isEmpty(errorMsg))
                                ToastUtils.showShortToast(errorMsg);
                            else {
                                ToastUtils.showShortToast("请求失败");
                            }
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    hideLoading();
                }

                @Override
                public void onError(Throwable throwable) {
                    hideLoading();
                    ToastUtils.showToastWithDuration(SettingPsdActivity.this, "请求错误", 2000, 0);
                }
            }));
        } else {
            // An empty invitation code and an empty stored promote_id are both sent as null
            // instead of "".
            if (TextUtils.isEmpty(invitationCode)) {
                invitationCode = null;
            }
            String promote = SpUtils.getString("promote_id", "");
            if (TextUtils.isEmpty(countryId)) {
                addSubscription(ApiClient.getApiService().register(phoneNumOrEmail, password, invitationCode, TextUtils.isEmpty(promote)?null:promote).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<AppRegisterBean>() {
                    @Override
                    public void onNext(AppRegisterBean appRegisterBean) {
                        handleRegisterResult(appRegisterBean);
                        // Event 55 is posted whenever result is non-null, whatever ret says. It is
                        // posted after handleRegisterResult has already started loading the user.
                        if (appRegisterBean != null && appRegisterBean.getResult() != null)//判定注册成功！
                            RxBus.getInstance().post(55, new Object());
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Registration errors only hide loading. Unlike the reset requests, no
                        // toast is shown here.
                        hideLoading();
                    }
                }));
            } else {//海外注册 走这个
                if (!TextUtils.isEmpty(countryId)) {
                    // Every '+' is removed before the overseas request, so "+1" is sent as "1".
                    // Because the field itself is changed, a second submit sends the stripped
                    // value.
                    if(countryId.contains("+")){
                        countryId = countryId.replace("+","");
                    }
                }
                addSubscription(ApiClient.getApiService().registerWithCountry(countryId, phoneNumOrEmail, password, invitationCode, TextUtils.isEmpty(promote)?null:promote).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<AppRegisterBean>() {
                    @Override
                    public void onNext(AppRegisterBean appRegisterBean) {
                        handleRegisterResult(appRegisterBean);
                        if (appRegisterBean != null && appRegisterBean.getResult() != null)//判定注册成功！
                            RxBus.getInstance().post(55, new Object());
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }
                }));
            }
        }
    }

    /*
    * 处理注册结果
    * */
    private void handleRegisterResult(AppRegisterBean appRegisterBean) {
        // There are three outcomes. If ret is 0 and result is non-null, handleUserInfo runs. A
        // non-zero ret shows the server message. A null response shows the generic error toast.
        // When ret is 0 but result is null, nothing happens and no message appears.
        if (appRegisterBean != null) {
            if (appRegisterBean.getRet() == 0) {
                if (appRegisterBean.getResult() != null) {
                    handleUserInfo(appRegisterBean.getResult());
                }
            } else {
                ToastUtils.showToastWithDuration(this, appRegisterBean.getMsg(), 2000, 0);
            }
        } else {
            ToastUtils.showToastWithDuration(this, "请求错误", 2000, 0);
        }
    }

    //关闭返回键
    @Override
    protected void setupBackButton(LinearLayout backButton) {
        // The back button from the base activity is hidden, and leaving the screen goes through
        // contentBinding.backButton and clickListener.
        backButton.setVisibility(View.GONE);
    }


    /**
     * 跳转前准备
     *
     * @param phoneNumOrEmail 手机号/邮箱
     * @param type            跳转类型
     */
    public static void launch(Context context, String phoneNumOrEmail, String type, AliyunLogBean logBean) {
        // The empty invitation code sent here later becomes null in register.
        launchWithInvitation(context, phoneNumOrEmail, type, "", logBean);
    }

    /**
     * This is the only launcher that sends countryId for a phone flow. Without it, countryId reads
     * as null and the domestic requests are used.
     */
    public static void launchWithCountry(Context context, String phoneNumOrEmail, String type, String invitationCode, String countryId, AliyunLogBean logBean){
        Intent intent = new Intent(context, SettingPsdActivity.class);
        intent.putExtra("phoneNumOrEmail", phoneNumOrEmail);
        intent.putExtra("type", type);
        intent.putExtra("invitationCode", invitationCode);
        intent.putExtra("countryId",countryId);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    /**
     * 跳转前准备，附带邀请码
     *
     * @param phoneNumOrEmail 手机号/邮箱
     * @param type            跳转类型
     * @param invitationCode  邀请码
     */
    public static void launchWithInvitation(Context context, String phoneNumOrEmail, String type, String invitationCode, AliyunLogBean logBean) {
        // The extra keys must match the strings read in initIntentData. countryId is left out, so
        // this launcher always leads to the domestic requests.
        Intent intent = new Intent(context, SettingPsdActivity.class);
        intent.putExtra("phoneNumOrEmail", phoneNumOrEmail);
        intent.putExtra("type", type);
        intent.putExtra("invitationCode", invitationCode);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    /**
     * 微信跳转
     */
    public static void launchWechat(Context context,
                                    String type,
                                    String unionid,
                                    String openid,
                                    String nickname,
                                    String account,
                                    String vcode,
                                    String headUrl,
                                    String headUrlAlt,
                                    boolean isWeixin,
                                    String countryId,
                                    AliyunLogBean logBean) {
        // The key strings, such as "openid", "headimgUrl" and "headImagUrl_1", must match those
        // read in initIntentData. phoneNumOrEmail and invitationCode are left unset.
        Intent intent = new Intent(context, SettingPsdActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("unionid", unionid);
        intent.putExtra("openid", openid);
        intent.putExtra("nickname", nickname);
        intent.putExtra("account", account);
        intent.putExtra("vcode", vcode);
        intent.putExtra("headimgUrl", headUrl);
        intent.putExtra("headImagUrl_1", headUrlAlt);
        intent.putExtra("AliyunLogBean", logBean);
        intent.putExtra("isWeixin", isWeixin);
        intent.putExtra("countryId", countryId);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported to both analytics SDKs under the same page name. onPause
        // must use that exact name to close the page started here.
        MobclickAgent.onPageStart("设置密码");
        MobclickAgent.onResume(SettingPsdActivity.this);
        StatService.onPageStart(SettingPsdActivity.this, "设置密码");
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with onResume, using the same page name, so that each SDK closes the page it
        // opened.
        MobclickAgent.onPageEnd("设置密码");
        MobclickAgent.onPause(SettingPsdActivity.this);
        StatService.onPageEnd(SettingPsdActivity.this, "设置密码");
    }
}
