/*
 * Binds a phone number, or in email mode an email address, to the identifiers passed in through
 * the launching intent: it sends a verification code, checks that code, and then registers with a
 * password. start() packs the extras, and readIntent() unpacks them and switches the labels and
 * buttons by type. Three text watchers and three focus listeners keep each button's selected
 * state, click listener and clear icon in step with the fields. Every tap goes through the single
 * clickListener; the next-step path runs validateVcode and then register, and only a successful
 * register followed by UserInfoLoader moves on to CompleteInfoActivity. A 60-second ResendTimer
 * owns resendEnabled, which decides whether another code may be requested.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.BindPhoneBinding2;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.bean.newbean.VcodeValidBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.model.UserInfoLoader;
import cn.zaldemex.p.popu.CaptchaDialog;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.ValidateUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

public class BindPhoneNumActivity extends BaseLoadActivity<BindPhoneBinding2> {

    /**
     * Filled from the intent in readIntent; getStringExtra returns null for a missing key, so
     * these empty defaults can be replaced by null before they reach appRegister and start.
     */
    String unionid = "";
    String openid = "";
    String nickname = "";
    String headimgurl = "";

    /**
     * Sent to appRegister and passed on by the question link; it travels in the extra
     * "headimgurl_1", which is separate from headimgurl.
     */
    private String avatarUrl;
    /**
     * Mode switch: BIND_EMAIL_TYPE selects the email layout and lets the back key close the
     * screen; any other value, null included, gives the phone layout.
     */
    private String type;
    public static final String BIND_EMAIL_TYPE = "bind_email";
    public static final String BIND_PHONE_TYPE = "bind_phone";

    /**
     * Runs on every edit of the phone field and recomputes three controls from the trimmed texts.
     * Unlike the code and password watchers, its next-step rule does not look at the password; the
     * next_step_btn branch checks the password again on click.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = contentBinding.phoneEdit.getText().toString().trim();
            String vcode = contentBinding.vcodeEdit.getText().toString().trim();

            // Enabling means attaching clickListener and selecting the button; disabling removes
            // the listener, so an unselected button cannot fire. Example: phone "13" with code
            // "1234" selects it, while code "123" (length 3) does not.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vcode) && vcode.length() > 3) {
                contentBinding.nextStepBtn.setOnClickListener(clickListener);
                contentBinding.nextStepBtn.setSelected(true);
            } else {
                contentBinding.nextStepBtn.setOnClickListener(null);
                contentBinding.nextStepBtn.setSelected(false);
            }
            // The length must be above 6: "123456" leaves resend off and "1234567" turns it on,
            // but only while no countdown is running.
            if (!TextUtils.isEmpty(phone) && phone.length() > 6 && resendEnabled) {
                contentBinding.resendBtn.setSelected(true);
                contentBinding.resendBtn.setOnClickListener(clickListener);
            } else {
                contentBinding.resendBtn.setSelected(false);
                contentBinding.resendBtn.setOnClickListener(null);
            }
            if (!TextUtils.isEmpty(phone)) {
                contentBinding.clearPhoneBtn.setVisibility(View.VISIBLE);
                contentBinding.clearPhoneBtn.setOnClickListener(clickListener);
            } else {
                contentBinding.clearPhoneBtn.setVisibility(View.GONE);
                contentBinding.clearPhoneBtn.setOnClickListener(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * The code and password watchers share one next-step rule that needs all three fields
     * non-empty and the trimmed code at least 4 characters long; each watcher then toggles its own
     * clear icon.
     */
    private TextWatcher vcodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = contentBinding.phoneEdit.getText().toString().trim();
            String vcode = contentBinding.vcodeEdit.getText().toString().trim();
            String password = contentBinding.passwordEdit.getText().toString().trim();

            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vcode) && vcode.length() > 3 && !TextUtils.isEmpty(password)) {
                contentBinding.nextStepBtn.setOnClickListener(clickListener);
                contentBinding.nextStepBtn.setSelected(true);
            } else {
                contentBinding.nextStepBtn.setOnClickListener(null);
                contentBinding.nextStepBtn.setSelected(false);
            }
            if (!TextUtils.isEmpty(vcode)) {
                contentBinding.clearVcodeBtn.setVisibility(View.VISIBLE);
                contentBinding.clearVcodeBtn.setOnClickListener(clickListener);
            } else {
                contentBinding.clearVcodeBtn.setVisibility(View.GONE);
                contentBinding.clearVcodeBtn.setOnClickListener(null);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same next-step rule as vcodeWatcher, so finishing the password last can select the button.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = contentBinding.phoneEdit.getText().toString().trim();
            String vcode = contentBinding.vcodeEdit.getText().toString().trim();
            String password = contentBinding.passwordEdit.getText().toString().trim();

            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vcode) && vcode.length() > 3 && !TextUtils.isEmpty(password)) {
                contentBinding.nextStepBtn.setOnClickListener(clickListener);
                contentBinding.nextStepBtn.setSelected(true);
            } else {
                contentBinding.nextStepBtn.setOnClickListener(null);
                contentBinding.nextStepBtn.setSelected(false);
            }
            if (!TextUtils.isEmpty(password)) {
                contentBinding.clearPasswordBtn.setVisibility(View.VISIBLE);
                contentBinding.clearPasswordBtn.setOnClickListener(clickListener);
            } else {
                contentBinding.clearPasswordBtn.setVisibility(View.GONE);
                contentBinding.clearPasswordBtn.setOnClickListener(null);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Single handler for every tappable control; controls are switched on and off by attaching or
     * removing this listener, not by their enabled state.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View view) {
            String phone;
            String vcode;
            switch (view.getId()) {
                case R.id.resend_btn:
                case R.id.send_code_btn:
                    // Guard for a tap that arrives during a countdown; the resend and send-code
                    // buttons share this path.
                    if (!resendEnabled) {
                        return;
                    }
                    phone = contentBinding.phoneEdit.getText().toString();
                    // In email mode the field must hold an address that ValidateUtils.isEmail
                    // accepts; in phone mode only emptiness is checked. In both modes the
                    // untrimmed text is sent.
                    if (BIND_EMAIL_TYPE.equals(type)) {
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtils.showToastWithDuration(BindPhoneNumActivity.this, "请填写手机号", 2000, 0);
                            return;
                        } else if (!ValidateUtils.isEmail(phone)) {
                            ToastUtils.showToastWithDuration(BindPhoneNumActivity.this, "请输入正确的邮箱", 2000, 0);
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtils.showToastWithDuration(BindPhoneNumActivity.this, "请填写手机号", 2000, 0);
                            return;
                        }
                    }
                    sendVcode(phone);
                    break;
                case R.id.next_step_btn:
                    phone = contentBinding.phoneEdit.getText().toString();
                    vcode = contentBinding.vcodeEdit.getText().toString();
                    // The password is checked first, on the untrimmed text, so a bad password is
                    // reported even when the phone or code is empty. Passing leads to
                    // validateVcode, which calls register only if the server accepts the code.
                    if (!isValidPassword(contentBinding.passwordEdit.getText().toString())) {
                        ToastUtils.showToastWithDuration(view.getContext(), "只能输入6-16个字母、数字组合的密码~", 2000, 0);
                        return;
                    }
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vcode)) {
                        validateVcode(phone, vcode);
                    } else {
                        ToastUtils.showToastWithDuration(BindPhoneNumActivity.this, "请输入手机号或验证码", 2000, 0);
                    }
                    break;
                case R.id.login_back:
                    finishSelf();
                    break;
                // Clearing the text fires vcodeWatcher, which also hides the icon and unselects
                // next step; the focus calls put the cursor back in the field and open the
                // keyboard.
                case R.id.clear_vcode_btn:
                    contentBinding.clearVcodeBtn.setVisibility(View.GONE);
                    contentBinding.vcodeEdit.setText("");
                    contentBinding.vcodeEdit.setFocusable(true);
                    contentBinding.vcodeEdit.setFocusableInTouchMode(true);
                    contentBinding.vcodeEdit.requestFocus();
                    KeyboardUtils.showSoftInput(BindPhoneNumActivity.this, contentBinding.vcodeEdit);
                    break;
                // Same pattern for the phone field; phoneWatcher then also turns resend off.
                case R.id.clear_phone_btn:
                    contentBinding.clearPhoneBtn.setVisibility(View.GONE);
                    contentBinding.phoneEdit.setText("");
                    contentBinding.phoneEdit.setFocusable(true);
                    contentBinding.phoneEdit.setFocusableInTouchMode(true);
                    contentBinding.phoneEdit.requestFocus();
                    KeyboardUtils.showSoftInput(BindPhoneNumActivity.this, contentBinding.phoneEdit);
                    break;
                // Opens a fresh instance of this screen in email mode with the same identifiers,
                // passing secondLogBean as its incoming log bean; readIntent wires this link only
                // in email mode.
                case R.id.question_text:
                    BindPhoneNumActivity.start(view.getContext(), unionid, openid, nickname, headimgurl, avatarUrl, BIND_EMAIL_TYPE, secondLogBean);
                    break;
                // Same pattern for the password field; passwordWatcher then unselects next step.
                case R.id.clear_password_btn:
                    contentBinding.clearPasswordBtn.setVisibility(View.GONE);
                    contentBinding.passwordEdit.setText("");
                    contentBinding.passwordEdit.setFocusable(true);
                    contentBinding.passwordEdit.setFocusableInTouchMode(true);
                    contentBinding.passwordEdit.requestFocus();
                    KeyboardUtils.showSoftInput(BindPhoneNumActivity.this, contentBinding.passwordEdit);
                    break;
            }
        }
    };

    /**
     * Cleared on every countdown tick and set again in ResendTimer.onFinish; both phoneWatcher and
     * the send path read it.
     */
    private boolean resendEnabled = true;//是否允许重新发送验证码
    /**
     * Holds the most recent countdown so onDestroy can cancel it; a new one is created each time a
     * code is sent.
     */
    private ResendTimer resendTimer;

    /**
     * The layout is set before readIntent and initView touch contentBinding, and readIntent
     * decides which buttons get clickListener before the watchers start reacting to input.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_num);
        setImmersionBar();
        showContent();
        readIntent();
        initView();


        // Listens for RxBus code 2 so that another screen can close this one.
        subscribeFinishEvent();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the views after the activity is gone.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Reads the extras that start() writes under the same keys; a null intent keeps the defaults
     * and skips all the view setup below, including the send-code wiring.
     */
    private void readIntent() {
        if (getIntent() != null) {
            unionid = getIntent().getStringExtra("unionid");
            openid = getIntent().getStringExtra("openid");
            nickname = getIntent().getStringExtra("nickname");
            headimgurl = getIntent().getStringExtra("headimgurl");
            avatarUrl = getIntent().getStringExtra("headimgurl_1");
            type = getIntent().getStringExtra("type");
            // In email mode this bean is sent together with secondLogBean, after secondLogBean's
            // page id is set to "wechat_email".
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            if (BIND_EMAIL_TYPE.equals(type)) {
                secondLogBean.setPage_id("wechat_email");
                AliyunLogger.sendPageLog(secondLogBean, logBean);
                contentBinding.titleText.setText("绑定邮箱");
                contentBinding.phoneEdit.setHint("请输入邮箱");
                contentBinding.questionText.setVisibility(View.VISIBLE);
                contentBinding.questionText.setOnClickListener(clickListener);
                // In email mode the only way to request a code is resend_btn, which phoneWatcher
                // drives.
                contentBinding.sendCodeBtn.setVisibility(View.GONE);
                contentBinding.sendCodeBtn.setOnClickListener(null);
            } else {
                contentBinding.titleText.setText("绑定手机号");
                contentBinding.phoneEdit.setHint("请输入手机号");
                // Phone mode switches the keyboard to phone input; email mode keeps the layout's
                // input type.
                contentBinding.phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                contentBinding.questionText.setVisibility(View.INVISIBLE);
                contentBinding.questionText.setOnClickListener(null);
                contentBinding.sendCodeBtn.setVisibility(View.VISIBLE);
                contentBinding.sendCodeBtn.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * The focus listeners show a field's clear icon only while the field has focus and text, and
     * hide it on blur. The text watchers attached at the end handle changes while typing.
     */
    private void initView() {
        contentBinding.phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String platform = contentBinding.phoneEdit.getText().toString().trim();
                if (hasFocus) {
                    if (!TextUtils.isEmpty(platform)) {
                        contentBinding.clearPhoneBtn.setVisibility(View.VISIBLE);
                        contentBinding.clearPhoneBtn.setOnClickListener(clickListener);
                    } else {
                        contentBinding.clearPhoneBtn.setVisibility(View.GONE);
                        contentBinding.clearPhoneBtn.setOnClickListener(null);
                    }
                } else {
                    contentBinding.clearPhoneBtn.setVisibility(View.GONE);
                    contentBinding.clearPhoneBtn.setOnClickListener(null);
                }
            }
        });
        contentBinding.vcodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String platform = contentBinding.vcodeEdit.getText().toString().trim();
                if (hasFocus) {
                    if (!TextUtils.isEmpty(platform)) {
                        contentBinding.clearVcodeBtn.setVisibility(View.VISIBLE);
                        contentBinding.clearVcodeBtn.setOnClickListener(clickListener);
                    } else {
                        contentBinding.clearVcodeBtn.setVisibility(View.GONE);
                        contentBinding.clearVcodeBtn.setOnClickListener(null);
                    }
                } else {
                    contentBinding.clearVcodeBtn.setVisibility(View.GONE);
                    contentBinding.clearVcodeBtn.setOnClickListener(null);
                }
            }
        });
        contentBinding.passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String platform = contentBinding.passwordEdit.getText().toString().trim();
                if (hasFocus) {
                    if (!TextUtils.isEmpty(platform)) {
                        contentBinding.clearPasswordBtn.setVisibility(View.VISIBLE);
                        contentBinding.clearPasswordBtn.setOnClickListener(clickListener);
                    } else {
                        contentBinding.clearPasswordBtn.setVisibility(View.GONE);
                        contentBinding.clearPasswordBtn.setOnClickListener(null);
                    }
                } else {
                    contentBinding.clearPasswordBtn.setVisibility(View.GONE);
                    contentBinding.clearPasswordBtn.setOnClickListener(null);
                }
            }
        });

        contentBinding.phoneEdit.addTextChangedListener(phoneWatcher);
        contentBinding.vcodeEdit.addTextChangedListener(vcodeWatcher);
        contentBinding.passwordEdit.addTextChangedListener(passwordWatcher);
    }

    /**
     * 只能输入长度为 6-16 位且 字母，数字组合的密码
     */
    public static boolean isValidPassword(String value) {
        // Accepts lengths 6 to 16 inclusive; a null value would throw here, but the caller passes
        // a toString() result.
        if (value.length() <= 5 || value.length() >= 17) {
            return false;
        }
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < value.length(); i++) {   //循环遍历字符串
            if (Character.isDigit(value.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            }
            if (Character.isLetter(value.charAt(i))) {   //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }

        // Character.isLetter also accepts non-ASCII letters, so the regex limits the whole string
        // to ASCII letters and digits. Examples: "abc123" passes, "abcdef" fails for lacking a
        // digit, and "abc 123" fails the regex. Because spaces fail, a valid password equals its
        // trimmed form, which is what register sends.
        if (isDigit && isLetter && value.matches("^[a-zA-Z0-9]+$")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests a code for the given address with purpose code 3, the same value that checkVcode
     * uses; the loading indicator shown here is hidden on completion or error.
     */
    private void sendVcode(final String phone) {

        showLoading();
        addSubscription(ApiClient.getApiService().sendVcode(phone, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Vcode3Bean>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(Vcode3Bean vcode3Bean) {
                        // A null response does nothing. ret 0 means the code was sent and starts
                        // the countdown; ret 10 shows CaptchaDialog and starts the countdown only
                        // from its success callback; any other ret shows the server's msg and
                        // leaves resending allowed.
                        if (vcode3Bean != null) {
                            int ret = vcode3Bean.getRet();
                            switch (ret) {
                                case 0:
                                    Vcode3Bean.ResultBean result = vcode3Bean.getResult();
                                    String vcode = result.getVcode();
                                    String type = result.getType();
                                    ToastUtils.showToastWithDuration(BindPhoneNumActivity.this, "发送成功", 2000, 0);
                                    // 60000 ms with 1000 ms ticks gives about sixty label updates
                                    // before onFinish re-enables resending.
                                    resendTimer = new ResendTimer(60000, 1000);
                                    resendTimer.start();
                                    break;
                                case 10:
                                    CaptchaDialog dialog = new CaptchaDialog(BindPhoneNumActivity.this, "", phone, 3);
                                    dialog.show();
                                    dialog.setOnSuccessListener(() -> {
                                        ToastUtils.showToastWithDuration(BindPhoneNumActivity.this, "发送成功", 2000, 0);
                                        resendTimer = new ResendTimer(60000, 1000);
                                        resendTimer.start();
                                    });
                                    break;
                                default:
                                    ToastUtils.showToastWithDuration(BindPhoneNumActivity.this, vcode3Bean.getMsg(), 2000, 0);
                                    break;
                            }
                        }
                    }

                }));

    }


    /**
     * Checks the code with purpose 3. Only ret 0 continues to register; otherwise the server
     * message is shown for 1000 ms. An error only hides the loading indicator, with no message.
     */
    private void validateVcode(final String phone, final String vcode) {
        showLoading();
        addSubscription(ApiClient.getApiService().checkVcode(phone, 3, vcode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VcodeValidBean>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(VcodeValidBean bean) {

                        if (bean != null) {
                            if (bean.getRet() == 0) {
                                //注册
                                register();
                            } else {
                                ToastUtils.showToastWithDuration(BindPhoneNumActivity.this, bean.getMsg(), 1000, 0);
                            }
                        }

                    }

                }));
    }

    /**
     * Reads the phone, password and code again from the fields, trimmed, instead of reusing the
     * values validated earlier, and sends them with the identifiers from the intent.
     */
    private void register() {
        String phone = contentBinding.phoneEdit.getText().toString().trim();
        String password = contentBinding.passwordEdit.getText().toString().trim();

        String vcode = contentBinding.vcodeEdit.getText().toString().trim();
        addSubscription(ApiClient.getApiService().appRegister(unionid, openid, nickname, phone, password, vcode, headimgurl, avatarUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppRegisterBean>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShortToast("请求失败");
                    }

                    @Override
                    public void onNext(final AppRegisterBean appRegisterBean) {
                        // A non-null result counts as success: the user info is cached, the
                        // analytics user id is set, and UserInfoLoader runs; only its onSuccess
                        // closes this screen and opens CompleteInfoActivity.
                        if (appRegisterBean != null) {
                            if (appRegisterBean.getResult() != null) {
                                SkinCacheUtils.cacheUserInfo(appRegisterBean.getResult());
                                AnalyticsHelper.setUserId(UserUtils.getUserId(appRegisterBean.getResult()));
                                new UserInfoLoader().load(appRegisterBean.getResult(), new UserInfoLoader.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        finish();
                                        CompleteInfoActivity.start(BindPhoneNumActivity.this,secondLogBean);
                                    }

                                    @Override
                                    public void onSubscribe(Subscription subscription) {
                                        // Registering the loader's subscription puts it under this
                                        // activity's subscription handling, like the other
                                        // requests.
                                        addSubscription(subscription);
                                    }
                                });
                            } else {
                                // With no result, the server message is shown, or a generic
                                // failure text when that message is empty.
                                if (!TextUtils.isEmpty(appRegisterBean.getMsg())) {
                                    ToastUtils.showShortToast(appRegisterBean.getMsg());
                                } else {
                                    ToastUtils.showShortToast("请求失败");
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Inner class, so it can change resendEnabled and relabel resend_btn directly.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables resending when the phone field is non-empty; unlike phoneWatcher, it does
            // not apply the 7-character minimum here.
            resendEnabled = true;
            contentBinding.resendBtn.setText("重新获取");
            String phone = contentBinding.phoneEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                contentBinding.resendBtn.setSelected(true);
                contentBinding.resendBtn.setOnClickListener(clickListener);
            } else {
                contentBinding.resendBtn.setSelected(false);
                contentBinding.resendBtn.setOnClickListener(null);
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables resending again; the label shows whole seconds by integer
            // division, so 42,700 ms left shows "42S".
            resendEnabled = false;
            contentBinding.resendBtn.setClickable(false);
            contentBinding.resendBtn.setSelected(false);
            contentBinding.resendBtn.setOnClickListener(null);
            contentBinding.resendBtn.setText((millisUntilFinished / 1000) + "S 重新获取");
        }
    }

    @Override
    protected void setupBackButton(LinearLayout llBack) {
        // Hides the base back control, so leaving depends on onKeyDown, a finish event or a
        // successful registration.
        llBack.setVisibility(View.GONE);
    }

    private void subscribeFinishEvent() {
        addSubscription(RxBus.getInstance().toObservable(2, RxBusBaseMessage.class)
                .subscribe(new rx.functions.Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage o) {
                        // Any message on code 2 closes the screen; its contents are ignored.
                        BindPhoneNumActivity.this.finish();
                    }
                }));
    }

    /**
     * Keys must match readIntent, and avatarUrl travels as "headimgurl_1". type should be
     * BIND_EMAIL_TYPE or BIND_PHONE_TYPE; any other value acts as phone mode.
     */
    public static void start(Context context, String unionid, String openid, String nickName, String headimgUrl, String avatarUrl, String type, AliyunLogBean aliyunLogBean) {
        Intent starter = new Intent(context, BindPhoneNumActivity.class);
        starter.putExtra("unionid", unionid);
        starter.putExtra("openid", openid);
        starter.putExtra("nickname", nickName);
        starter.putExtra("headimgurl", headimgUrl);
        starter.putExtra("headimgurl_1", avatarUrl);
        starter.putExtra("type", type);
        starter.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(starter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In email mode, back calls finish() and still falls through to super. In phone mode it
        // returns true and swallows the key, so with the back control hidden, the back key cannot
        // close the phone screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (BIND_EMAIL_TYPE.equals(type)) {
                finish();
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
