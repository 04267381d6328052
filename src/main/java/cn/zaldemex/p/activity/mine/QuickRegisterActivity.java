/*
 * Runs the phone-number registration screen: the number is checked as it is typed, a verification
 * code is sent by SMS or voice call, and the code is validated before the password-setup screen
 * opens. For China (+86) a number is checked once it reaches 11 digits; for other countries the
 * check waits until typing pauses for 300 ms, using the handler's delayed message.
 * BindPhonePresenter reports results back through onSendCodeStart, onCodeVerified and
 * onPhoneError, which drive the status icon, the send button and an animated error panel. The
 * flags canSendCode and tipVisible, plus the measured panel height, link the text watchers, the
 * 60-second resend timer and the animations. onCreate must build the presenter and handler before
 * the watchers can usefully fire.
 */
package cn.zaldemex.p.activity.mine;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.QuickRegisterBinding;
import cn.zaldemex.p.mvp.view.BindPhoneView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.bean.newbean.VcodeValidBean;
import cn.zaldemex.p.presenter.BindPhonePresenter;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.CaptchaDialog;
import cn.zaldemex.p.popu.InvitationPopup;
import cn.zaldemex.p.utils.log.AliyunLogUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.view.webview.WebViewActivity;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import rx.schedulers.Schedulers;
import rx.functions.Action1;

/**
 * 手机号一键注册
 */
public class QuickRegisterActivity extends BaseLoadActivity<QuickRegisterBinding> implements View.OnClickListener, BindPhoneView {
    /**
     * Text shown in the error panel. It is reset to the "check number" wording before each check
     * and switched to the network wording when offline; showErrorTip reads it only when the panel
     * is hidden.
     */
    private String errorMessage = "请核实手机号是否正确或该手机号已被注册";
    /**
     * Read from the launching intent. A value of 1 adds the slide transitions on open and close.
     */
    private int type = 0;
    /**
     * Height of the error panel in pixels, measured after layout. Both panels slide by this
     * distance; it stays 0 until measured.
     */
    private int height = 0;
    /**
     * True while the error panel is faded in. It is flipped only by fadeView, so show and hide
     * each animate at most once in a row.
     */
    private boolean tipVisible = false;
    private RotateAnimation rotateAnimation;
    private ResendTimer resendTimer;
    private BindPhonePresenter presenter;
    /**
     * Message code for the debounced phone check. Removing pending messages with this code cancels
     * a check that has not run yet.
     */
    private final int queryWhat = 100;
    private Handler handler;
    private TextWatcher phoneWatcher;
    private TextWatcher codeWatcher;
    /**
     * False while the resend countdown runs. During that time the watcher skips phone checks and a
     * verified number does not re-enable the send button.
     */
    private boolean canSendCode;
    /**
     * Invitation code from the popup. It stays null until a non-empty code is entered and is
     * passed on to the password-setup screen.
     */
    private String invitationCode;
    /**
     * Dialing prefix without the plus sign, such as "86". It selects which validation rules apply
     * and is sent with every request.
     */
    private String countryId;

    {
        // The watchers are built in an instance initializer, before onCreate runs. Their bodies
        // only read contentBinding, countryId and presenter once initView attaches them, by which
        // point those fields are set.
        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = contentBinding.phoneEdit.getText().toString().trim();
                String code = contentBinding.codeEdit.getText().toString().trim();
                // Enables "next" only when the number is valid and the code has at least 4
                // characters. For +86 the number must be exactly 11 digits; for other countries
                // any non-empty number passes. For example, "1381234567" (10 digits) with code
                // "1234" stays disabled. The listener is removed as well as deselected, so taps do
                // nothing.
                if (countryId.equals("86") && !TextUtils.isEmpty(phone) && phone.length() == 11) {
                    //判断验证码
                    if (!TextUtils.isEmpty(code) && code.length() > 3) {
                        contentBinding.nextStepButton.setOnClickListener(QuickRegisterActivity.this);
                        contentBinding.nextStepButton.setSelected(true);
                    } else {
                        contentBinding.nextStepButton.setOnClickListener(null);
                        contentBinding.nextStepButton.setSelected(false);
                    }
                } else if (!countryId.equals("86") && !TextUtils.isEmpty(phone)) {
                    //判断验证码
                    if (!TextUtils.isEmpty(code) && code.length() > 3) {
                        contentBinding.nextStepButton.setOnClickListener(QuickRegisterActivity.this);
                        contentBinding.nextStepButton.setSelected(true);
                    } else {
                        contentBinding.nextStepButton.setOnClickListener(null);
                        contentBinding.nextStepButton.setSelected(false);
                    }
                } else {
                    contentBinding.nextStepButton.setOnClickListener(null);
                    contentBinding.nextStepButton.setSelected(false);
                }
                // The clear button follows the code field's content; the focus listener hides it
                // again when the field loses focus.
                if (!TextUtils.isEmpty(code)) {
                    //显示清除按钮
                    contentBinding.clearCodeButton.setVisibility(View.VISIBLE);
                    contentBinding.clearCodeButton.setOnClickListener(QuickRegisterActivity.this);
                } else {
                    contentBinding.clearCodeButton.setVisibility(View.GONE);
                    contentBinding.clearCodeButton.setOnClickListener(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = contentBinding.phoneEdit.getText().toString().trim();
                String code = contentBinding.codeEdit.getText().toString().trim();
                // For +86 the check fires as soon as the length reaches exactly 11, with no
                // debounce. Longer input shows the error at once without asking the server.
                if (countryId.equals("86")) {
                    if (phone.length() == 11) {
                        // During the resend countdown no check is made, so the status icon keeps
                        // its last state.
                        if (canSendCode) {
                            if (!NetworkUtils.isConnected(QuickRegisterActivity.this)) {
                                errorMessage = "请检查您的网络是否正常";
                                showPhoneError();
                            } else {
                                errorMessage = "请核实手机号是否正确或该手机号已被注册";
                                presenter.checkPhone(countryId, phone);
                            }
                        }
                    } else if (phone.length() > 11) {
                        // Guarded so that a 12th, 13th, and later digit do not replay the show
                        // animation.
                        if (!tipVisible) {
                            showPhoneError();
                        }
                        contentBinding.voiceCodeLayout.setVisibility(View.INVISIBLE);
                    } else {
                        // Fewer than 11 digits: clear the icon, disable sending and fold the error
                        // panel away.
                        contentBinding.phoneStateIcon.setImageDrawable(null);
                        contentBinding.sendCodeButton.setSelected(false);
                        contentBinding.sendCodeButton.setOnClickListener(null);
                        hideErrorTip();
                        //隐藏收语音验证码按钮
                        contentBinding.voiceCodeLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    contentBinding.voiceCodeLayout.setVisibility(View.INVISIBLE);
                    // An emptied field also drops any pending delayed check, so an old number is
                    // never checked after the user clears it.
                    if (TextUtils.isEmpty(phone)) {
                        if (handler != null && handler.hasMessages(queryWhat)) {
                            handler.removeMessages(queryWhat);
                        }
                        contentBinding.phoneStateIcon.setImageDrawable(null);
                        contentBinding.sendCodeButton.setSelected(false);
                        contentBinding.sendCodeButton.setOnClickListener(null);
                        hideErrorTip();
                        //隐藏收语音验证码按钮
                        contentBinding.voiceCodeLayout.setVisibility(View.INVISIBLE);
                    } else {
                        // Debounce: each keystroke cancels the queued check and queues a new one
                        // 300 ms later. Typing "4", "44", "447" quickly produces a single check of
                        // "447". The handler is null before onCreate creates it and after
                        // onDestroy, so nothing is queued then.
                        if (canSendCode && handler != null) {
                            if (handler.hasMessages(queryWhat)) {
                                handler.removeMessages(queryWhat);
                            }
                            Message message = new Message();
                            message.what = queryWhat;
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phone);
                            message.setData(bundle);
                            handler.sendMessageDelayed(message, 300);
                        }
                    }
                }
                // Same enable rule as in codeWatcher, repeated here so that editing either field
                // re-evaluates the "next" button.
                if (countryId.equals("86") && !TextUtils.isEmpty(phone) && phone.length() == 11) {
                    //判断验证码
                    if (!TextUtils.isEmpty(code) && code.length() > 3) {
                        contentBinding.nextStepButton.setOnClickListener(QuickRegisterActivity.this);
                        contentBinding.nextStepButton.setSelected(true);
                    } else {
                        contentBinding.nextStepButton.setOnClickListener(null);
                        contentBinding.nextStepButton.setSelected(false);
                    }
                } else if (!countryId.equals("86") && !TextUtils.isEmpty(phone)) {
                    //判断验证码
                    if (!TextUtils.isEmpty(code) && code.length() > 3) {
                        contentBinding.nextStepButton.setOnClickListener(QuickRegisterActivity.this);
                        contentBinding.nextStepButton.setSelected(true);
                    } else {
                        contentBinding.nextStepButton.setOnClickListener(null);
                        contentBinding.nextStepButton.setSelected(false);
                    }
                } else {
                    contentBinding.nextStepButton.setOnClickListener(null);
                    contentBinding.nextStepButton.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Sending starts allowed; ResendTimer clears this flag while it counts down and sets it
        // again when it finishes.
        canSendCode = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the country id from readIntentData must exist before initView
        // attaches the watchers and shows the prefix. The presenter and handler are created
        // afterwards, so a watcher firing in between would find a null presenter.
        setContentView(R.layout.activity_quick_register);
        setImmersionBar();
        showContent();
        readIntentData();
        initView();
        presenter = new BindPhonePresenter(this, this);
        //处理异步事件
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == queryWhat) {
                    Bundle data = msg.getData();
                    String phone = data.getString("phone");
                    checkPhone(phone);
                }
            }
        };
        registerRxBus();
    }

    private void readIntentData() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            // Tags the page log as "register" and links it to the log bean from the caller;
            // secondLogBean is then forwarded to every screen opened from here.
            secondLogBean.setPage_id("register");
            AliyunLogUtils.initPageLog(secondLogBean, logBean);
        }
        // The last chosen country is read from shared preferences; with none saved it falls back
        // to +86.
        countryId = SpUtils.getString("phone_country_id", "");
        if (TextUtils.isEmpty(countryId)) {
            countryId = "86";
        }
    }

    private void initView() {
        hideErrorPanelInitially();
        contentBinding.backButton.setOnClickListener(this);
        contentBinding.invitationText.setOnClickListener(this);
        contentBinding.questionText.setOnClickListener(this);
        contentBinding.agreementText.setOnClickListener(this);
        contentBinding.privacyText.setOnClickListener(this);
        contentBinding.voiceCodeButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                String phone = contentBinding.phoneEdit.getText().toString().trim();
                // The 11-digit rule applies only to +86; for any other country a non-empty number
                // is enough to request a voice code.
                if (TextUtils.isEmpty(phone) || (phone.length() != 11 && "86".equals(countryId))) {
                    ToastUtils.showShortToast("请填写正确的手机号");
                } else {
                    // The voice call is requested only after the user confirms in the dialog.
                    DialogUtils.showConfirmDialog(v, "语音验证码", "我们将以电话的方式告知您的验证码，请注意接听", "确定", "取消", (dialog, which) -> presenter.sendVoiceVcode(phone, countryId));
                }
            }
        });
        //底部协议文字添加下划线
        contentBinding.agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contentBinding.agreementText.getPaint().setAntiAlias(true);
        contentBinding.privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contentBinding.privacyText.getPaint().setAntiAlias(true);

        contentBinding.codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Despite the variable name, this is the verification code field's text. The clear
                // button shows only while that field is focused and non-empty.
                String phone = contentBinding.codeEdit.getText().toString().trim();
                if (hasFocus) {
                    if (!TextUtils.isEmpty(phone)) {
                        //显示清除按钮
                        contentBinding.clearCodeButton.setVisibility(View.VISIBLE);
                        contentBinding.clearCodeButton.setOnClickListener(QuickRegisterActivity.this);
                    } else {
                        contentBinding.clearCodeButton.setVisibility(View.GONE);
                        contentBinding.clearCodeButton.setOnClickListener(null);
                    }
                } else {
                    contentBinding.clearCodeButton.setVisibility(View.GONE);
                    contentBinding.clearCodeButton.setOnClickListener(null);
                }
            }
        });
        //监听输入
        contentBinding.phoneEdit.addTextChangedListener(phoneWatcher);
        contentBinding.codeEdit.addTextChangedListener(codeWatcher);
        contentBinding.countryCodeText.setText("+" + countryId);
        contentBinding.countryCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuickRegisterActivity.this, CountryIdActivity.class);
                intent.putExtra("AliyunLogBean", secondLogBean);
                // Request code 100 is matched in onActivityResult, which also expects result code
                // 100.
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * 使错误文案处于不可见状态
     */
    private void hideErrorPanelInitially() {
        // Posting defers the measurement until after layout; reading getHeight directly in
        // onCreate would return 0.
        contentBinding.errorLayout.post(new Runnable() {
            @Override
            public void run() {
                height = contentBinding.errorLayout.getHeight();
                // A measured panel is made transparent and offset by its own height, converted
                // from pixels to dp, so it stays out of view until showErrorTip slides it down. If
                // the height is still 0 the panel is removed instead, and the later slides move by
                // 0.
                if (height != 0) {
                    contentBinding.errorLayout.setAlpha(0);
                    ScreenUtils.setMargins(contentBinding.errorLayout, true,
                            32,
                            32,
                            -ScreenUtils.px2dip(QuickRegisterActivity.this, height),
                            0);
                } else {
                    contentBinding.errorLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * View淡入、淡出
     */
    public void fadeView(View view, int start, int end, int duration) {
        // The visibility flag is set when the animation starts, not when it ends. A fade from 0
        // counts as shown and a fade to 0 counts as hidden, which is what showErrorTip and
        // hideErrorTip check.
        if (start == 0) {
            tipVisible = true;
        } else if (end == 0) {
            tipVisible = false;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    //View上下滑动
    public void slideView(View view, int start, int end, int duration) {
        // Animates translationY, so the layout position is untouched and sliding back to 0
        // restores the original place.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", start, end);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();
    }

    /**
     * 验证手机号
     */
    private void checkPhone(String phone) {
        if (!NetworkUtils.isConnected(this)) {
            errorMessage = "请检查您的网络是否正常";
            showPhoneError();
        } else {
            errorMessage = "请核实手机号是否正确或该手机号已被注册";
            presenter.checkPhone(countryId, phone);
        }
    }

    @Override
    protected void setupBackButton(LinearLayout back) {
        back.setVisibility(View.GONE);
    }

    /**
     * 显示旋转的校验图标
     */
    private void showSendingState() {
        contentBinding.phoneStateIcon.setVisibility(View.VISIBLE);
        contentBinding.phoneStateIcon.setImageResource(R.drawable.icon_phone_check);
        // Spins around the icon's centre: 3000 ms per turn, with 10 repeats, gives 11 turns or
        // about 33 seconds unless a result cancels it sooner.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(10);       // 旋转循环
        contentBinding.phoneStateIcon.setAnimation(rotateAnimation);
        rotateAnimation.startNow();
    }

    /**
     * 验证通过的图标被显示
     */
    private void showCodeSuccess() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        contentBinding.phoneStateIcon.setImageResource(R.drawable.icon_phone_ok);
        // The send button is enabled only outside a countdown, so a verified number cannot trigger
        // a second SMS before the 60 seconds pass.
        if (canSendCode) {
            contentBinding.sendCodeButton.setSelected(true);
            contentBinding.sendCodeButton.setOnClickListener(this);
        } else {
            contentBinding.sendCodeButton.setSelected(false);
            contentBinding.sendCodeButton.setOnClickListener(null);
        }
        hideErrorTip();
    }

    private void showPhoneError() {
        String phone = contentBinding.phoneEdit.getText().toString().trim();
        // The error is shown only while the field still has text. If the user has cleared it
        // before the result arrives, the stale error is ignored.
        if (!TextUtils.isEmpty(phone)) {
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            contentBinding.phoneStateIcon.setImageResource(R.drawable.icon_phone_error);
            showErrorTip();
            contentBinding.sendCodeButton.setSelected(false);
            contentBinding.sendCodeButton.setOnClickListener(null);
        }
    }

    /**
     * 显示错误文案的动画
     */
    private void showErrorTip() {
        // The text is set only when the panel is hidden; a new errorMessage while the panel shows
        // takes effect after it is hidden and shown again.
        if (!tipVisible) {
            contentBinding.errorText.setText(errorMessage);
            fadeView(contentBinding.errorLayout, 0, 1, 600);
            // The error panel and the input block both move down by the panel height, so the
            // inputs make room for the message; hideErrorTip reverses both moves.
            slideView(contentBinding.errorLayout, 0, height, 600);
            slideView(contentBinding.inputLayout, 0, height, 600);
        }
    }

    /**
     * 隐藏Error提示的动画
     */
    private void hideErrorTip() {
        if (tipVisible) {
            fadeView(contentBinding.errorLayout, 1, 0, 600);
            slideView(contentBinding.errorLayout, height, 0, 600);
            slideView(contentBinding.inputLayout, height, 0, 600);
        }
    }

    @Override
    public void onClick(View v) {
        // The views are told apart by their resource id. Several of them are attached and detached
        // as listeners dynamically, so a case runs only while its view is enabled.
        switch (v.getId()) {
            case R.id.clear_code_button:
                contentBinding.clearCodeButton.setVisibility(View.GONE);
                contentBinding.codeEdit.setText("");
                // Focus is requested again and the keyboard reopened so the user can retype the
                // code straight away.
                contentBinding.codeEdit.setFocusable(true);
                contentBinding.codeEdit.setFocusableInTouchMode(true);
                contentBinding.codeEdit.requestFocus();
                KeyboardUtils.showSoftInput(this, contentBinding.codeEdit);
                break;
            case R.id.back_button:
                finish();
                // type 1 screens open with a slide-up transition, so closing plays the matching
                // slide-down.
                if (type == 1) {
                    overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
                }
                break;
            case R.id.send_code_button:
                String phone = contentBinding.phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastWithDuration(this, "请填写手机号", 2000, 0);
                    return;
                }
                // The SMS request goes out only after the user confirms the number shown in the
                // dialog.
                DialogUtils.showConfirmDialog(v,
                        "短信验证码",
                        "验证码将以短信的形式发送至：" + phone + " 请注意查收",
                        "确定",
                        "取消",
                        (dialog, which) -> sendVerifyCode(phone));
                break;
            case R.id.next_step_button:
                // These values are not trimmed here, unlike in the watchers, so they are sent
                // exactly as typed.
                String phoneNum = contentBinding.phoneEdit.getText().toString();
                String authCode = contentBinding.codeEdit.getText().toString();
                if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(authCode)) {
                    ToastUtils.showToastWithDuration(this, "请输入手机号或验证码", 2000, 0);
                } else {
                    // Stores "phone" as the login type before the code is validated.
                    SpUtils.putString("ali_login_type", "phone");
                    //校验验证码
                    submitRegister(phoneNum, authCode);
                }
                break;
            case R.id.invitation_text:
                InvitationPopup popup = new InvitationPopup();
                popup.setListener(new InvitationPopup.InvitationListener() {
                    @Override
                    public void onCodeEntered(String inviteCode) {
                        // An empty entry keeps any earlier code rather than clearing it; the
                        // current code is passed to the popup to prefill it.
                        if (!TextUtils.isEmpty(inviteCode)) {
                            invitationCode = inviteCode;
                        }
                    }
                });
                popup.show(v, invitationCode);
                break;
            case R.id.question_text:
                EmailRegisterActivity.launch(this, secondLogBean);
                break;
            case R.id.agreement_text:
                WebViewActivity.startWithPageLog(this, "https://www.register.example/agreement.html", "用户协议", "setting_agreement", secondLogBean);
                break;
            case R.id.privacy_text:
                WebViewActivity.startWithPageLog(this, "https://www.register.example/privacy.html", "隐私政策", "setting_agreement", secondLogBean);
                break;
            default:
                break;
        }
    }

    /**
     * Validates the code on an IO thread and handles the result on the main thread. Only ret 0
     * moves on to password setup, carrying the phone, country and invitation code; any other ret
     * shows the server's message. A null response is ignored, but loading is still hidden because
     * in RxJava 1 either onCompleted or onError ends the stream.
     */
    private void submitRegister(final String phone, String authCode) {
        showLoading();
        addSubscription(ApiClient.getApiService().validateVcode(countryId, phone, 0, authCode)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<VcodeValidBean>() {
                    @Override
                    public void onNext(VcodeValidBean bean) {
                        if (bean != null) {
                            if (bean.getRet() == 0) {
                                AliyunLogUtils.logEvent(secondLogBean, logBean, "20190610_367", new AliParBean().setE_key("register_next"), "set_key", null);
                                SettingPsdActivity.launchWithCountry(QuickRegisterActivity.this, phone, "type_setting", invitationCode, countryId, secondLogBean);
                            } else {
                                ToastUtils.showShortToast(bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Connectivity is checked after the failure so the toast can tell an
                        // offline device apart from a server-side error.
                        if (!NetworkUtils.isConnected(QuickRegisterActivity.this)) {
                            ToastUtils.showShortToast("请检查您的网络是否正常");
                        } else {
                            ToastUtils.showShortToast("验证失败，请稍后重试");
                        }
                    }
                }));
    }

    /**
     * Asks the server to send an SMS code (the call passes the fixed arguments 0 and 2). ret 0
     * starts the countdown; ret 10 means a captcha is needed first, and the countdown starts only
     * after the captcha dialog reports success; any other ret shows the server's message. Errors
     * only hide the loading state.
     */
    private void sendVerifyCode(String phone) {
        showLoading();
        addSubscription(ApiClient.getApiService().getVerifyCode(countryId, phone, 0, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Vcode3Bean>() {
                    @Override
                    public void onNext(Vcode3Bean bean) {
                        if (bean != null) {
                            switch (bean.getRet()) {
                                case 0:
                                    // The timer is created once and reused, so each successful
                                    // send restarts the same 60-second countdown.
                                    if (resendTimer == null) {
                                        resendTimer = new ResendTimer(60000, 1000);
                                    }
                                    resendTimer.start();
                                    break;
                                case 10:
                                    CaptchaDialog captchaDialog = new CaptchaDialog(QuickRegisterActivity.this, countryId, phone, 0);
                                    captchaDialog.show();
                                    captchaDialog.setOnSuccessListener(() -> {
                                        ToastUtils.showToastWithDuration(QuickRegisterActivity.this, "发送成功", 2000, 0);
                                        if (resendTimer == null) {
                                            resendTimer = new ResendTimer(60000, 1000);
                                        }
                                        resendTimer.start();
                                    });
                                    break;
                                default:
                                    ToastUtils.showToastWithDuration(QuickRegisterActivity.this, bean.getMsg(), 2000, 0);
                                    break;
                            }
                        }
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

    /**
     * Called when a phone check begins: the voice-code row is hidden and the spinning icon is
     * shown until onCodeVerified or onPhoneError.
     */
    @Override
    public void onSendCodeStart() {
        contentBinding.voiceCodeLayout.setVisibility(View.INVISIBLE);
        showSendingState();
    }

    @Override
    public void onCodeVerified() {
        showCodeSuccess();
    }

    @Override
    public void onPhoneError() {
        showPhoneError();
    }

    /**
     * 发送验证码倒计时60秒
     */
    class ResendTimer extends CountDownTimer {

        ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The disabled state is reapplied on every tick, overriding showCodeSuccess or a
            // watcher that re-enabled the button meanwhile.
            canSendCode = false;
            contentBinding.sendCodeButton.setClickable(false);
            contentBinding.sendCodeButton.setSelected(false);
            contentBinding.sendCodeButton.setOnClickListener(null);
            contentBinding.sendCodeButton.setText(millisUntilFinished / 1000 + "S 重新获取");
            // Near the end, when the whole-second value reaches 1 (for example 1 400 ms left), +86
            // users are offered the voice-code option.
            if (millisUntilFinished / 1000 == 1 && "86".equals(countryId)) {
                contentBinding.voiceCodeLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            // After the countdown the button is re-enabled only if a number is present; the number
            // is not checked again here.
            canSendCode = true;
            contentBinding.sendCodeButton.setText("重新获取");
            if (!TextUtils.isEmpty(contentBinding.phoneEdit.getText().toString().trim())) {
                contentBinding.sendCodeButton.setSelected(true);
                contentBinding.sendCodeButton.setOnClickListener(QuickRegisterActivity.this);
            } else {
                contentBinding.sendCodeButton.setSelected(false);
                contentBinding.sendCodeButton.setOnClickListener(null);
            }
        }

    }

    /**
     * Listens on two RxBus channels: code 1 requests a new SMS code for the current number and
     * code 2 closes this screen. The subscriptions are added with addSubscription like the network
     * calls.
     */
    private void registerRxBus() {
        //重新获取短信验证码
        addSubscription(RxBus.getInstance().toObservable(1, RxBusBaseMessage.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onMessage((RxBusBaseMessage) o);
                    }

                    public void onMessage(RxBusBaseMessage message) {
                        // Uses the untrimmed field text, unlike the send button path.
                        sendVerifyCode(contentBinding.phoneEdit.getText().toString());
                    }
                }));
        addSubscription(RxBus.getInstance().toObservable(2, RxBusBaseMessage.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onMessage((RxBusBaseMessage) o);
                    }

                    public void onMessage(RxBusBaseMessage message) {
                        finish();
                    }
                }));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking for both analytics SDKs is started here and ended in onPause under the
        // same page name.
        MobclickAgent.onPageStart("手机注册");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "手机注册");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("手机注册");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "手机注册");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen itself, with the slide-down transition for type 1, and
        // still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == 1) {
                finish();
                overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Launch helper; type 1 adds the slide-up opening transition, which is possible only when the
     * context is an Activity.
     */
    public static void start(Context context, int type, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(context, QuickRegisterActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        if (type == 1) {
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_up_in, R.anim.activity_up_out);
            }
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its ticks stop touching views, and stops the spin animation.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        if (presenter != null) {
            presenter.onDestory();
        }
        if (handler != null) {
            // Pending debounced checks are dropped, and the null handler makes the phone watcher
            // skip queueing from now on.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 100 from the country picker is accepted. The new country id is shown at
        // once, and any entered number is checked again under its rules, straight through the
        // presenter without the offline check.
        if (requestCode == 100 && resultCode == 100) {
            countryId = data.getStringExtra("countryId");
            contentBinding.countryCodeText.setText("+" + countryId);
            if (!TextUtils.isEmpty(contentBinding.phoneEdit.getText().toString().trim())) {
                presenter.checkPhone(countryId, contentBinding.phoneEdit.getText().toString().trim());
            }
        }
    }

}
