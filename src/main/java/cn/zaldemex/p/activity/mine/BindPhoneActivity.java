/*
 * A settings screen that runs in one of three modes, picked by the integer "id" extra: bind a
 * phone number (1), bind an email (2) or change the password (3). In phone mode, typing triggers a
 * check of the number. For country "86" the check runs as soon as the number has exactly 11
 * digits; for other countries it runs 500 ms after typing stops, through a Handler message. The
 * BindPhoneView callbacks then swap a status icon and fade and slide an error panel in or out.
 * Sending a code starts a 60-second VerifyCountDownTimer, whose canSendCode flag decides whether
 * the send buttons are enabled. The title-bar submit runs an RxJava request whose success replaces
 * the stored user info, finishes the screen and posts the new value on RxBus.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.BindPhoneBinding;
import cn.zaldemex.p.mvp.view.BindPhoneView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.presenter.BindPhonePresenter;
import cn.zaldemex.p.popu.CaptchaDialog;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AnimUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.p.callback.SendCodeCallback;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import rx.schedulers.Schedulers;

public class BindPhoneActivity extends BaseLoadActivity<BindPhoneBinding> implements BindPhoneView {

    /**
     * Mode selector read from the Intent: 1 is phone, 2 is email, 3 is password. It falls back to
     * -1 when the extra is absent, and then none of the mode branches in initView, the watcher or
     * the click handler run.
     */
    private int id;
    private String phoneOrEmail;  //手机号或者邮箱
    /**
     * Country code of the number already bound, shown before it as "+tel number". Only
     * startWithTel supplies it, so it is null after start().
     */
    private String tel;
    /**
     * Measured height of the error panel in pixels, read after layout in setupVoiceCodeButton.
     * Zero means the panel is hidden with GONE instead of being animated.
     */
    private int height = 0;
    private BindPhonePresenter bindPresenter;
    /**
     * Delivers the what=100 message carrying the typed number to checkPhone. onDestroy sets it to
     * null, which is why the watcher checks it before use.
     */
    private Handler handler;
    /**
     * Dial code without a leading "+". It is loaded from SpUtils, defaults to "86" and is replaced
     * by the CountryIdActivity result. Every 11-digit rule in this class applies only when it
     * equals "86".
     */
    private String countryId;
    //为true时错误提示正在显示
    private boolean isErrorHidden = false;
    /**
     * Pixel distance that both the error panel and its arrow travel when the error is shown. It is
     * set only in phone mode, after layout, and stays 0 otherwise.
     */
    private int errorOffset = 0;
    private RotateAnimation rotateAnimation;
    /**
     * Text that showErrorMessage puts in tvError. Before each check it is switched between the
     * network message and this default, so the panel explains the failure that actually happened.
     */
    private String errorMessage = "请核实手机号是否正确或该手机号已被注册";
    /**
     * False while the send-code countdown is ticking and true again in onFinish. While false, the
     * watcher starts no checks and showVerifySuccess leaves the send button disabled.
     */
    private boolean canSendCode = true;
    /**
     * The most recently started countdown, kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Used both as the request code and as the result code that onActivityResult expects from
     * CountryIdActivity.
     */
    private final int countryRequestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is set up before the layout, the bar and the views. initView must run
        // before anything reads contentBinding fields such as the watchers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_layout);
        setImmersionBar();
        showContent();
        initView();
        // The presenter is created after initView. Nothing reaches it until the user types or
        // taps, so the watcher attached in initView cannot call it early.
        bindPresenter = new BindPhonePresenter(this, this);
        // The same 4 is passed to getVerifyCode and to CaptchaDialog in sendVerifyCode.
        bindPresenter.setType(4);
        // Created on the main thread without an explicit Looper, so handleMessage runs on the UI
        // thread and can touch the views that checkPhone updates.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what=100 is handled. The number comes from the Bundle key "phone" written
                // by the text watcher.
                if (msg.what == 100) {
                    String phone = msg.getData().getString("phone");
                    checkPhone(phone);
                }
            }
        };
    }


    private void initView() {
        if (getIntent() != null) {
            // getInt defaults to -1. The other extras stay null when a launcher omits them, which
            // the isEmpty checks below allow for.
            id = getIntent().getExtras().getInt("id", -1);
            phoneOrEmail = getIntent().getStringExtra("phoneOrEmail");
            tel = getIntent().getStringExtra("tel");
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }
        // Each mode branch records its own page id for analytics, sets the title and shows exactly
        // one of the three input layouts.
        if (id == 1) {
            secondLogBean.setPage_id("setting_phone_page");
            AnalyticsUtils.sendPageLog(secondLogBean, logBean);
            setTitle("绑定手机号");
            contentBinding.layoutPhone.setVisibility(View.VISIBLE);
            contentBinding.layoutEmail.setVisibility(View.GONE);
            contentBinding.layoutPassword.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(phoneOrEmail)) {
                // With tel "86" and number N this shows "+86 N"; without tel the number is shown
                // bare.
                if (TextUtils.isEmpty(tel)) {
                    contentBinding.tvCurrentPhone.setText("当前绑定手机号为：" + phoneOrEmail);
                } else {
                    contentBinding.tvCurrentPhone.setText("当前绑定手机号为：+" + tel + " " + phoneOrEmail);
                }

            } else {
                contentBinding.tvCurrentPhone.setText("您当前还未绑定手机号");
            }
            contentBinding.etPhone.addTextChangedListener(textWatcher);

            // A saved country choice wins; an empty or missing value becomes "86", so countryId is
            // never empty in phone mode.
            countryId = SpUtils.getString("phone_country_id", "");
            if (TextUtils.isEmpty(countryId)) {
                countryId = "86";
            }
            contentBinding.tvCountryCode.setText("+" + countryId);

            // The chosen code comes back through onActivityResult, which updates countryId, the
            // label and the check.
            contentBinding.tvCountryCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BindPhoneActivity.this,CountryIdActivity.class);
                    intent.putExtra("AliyunLogBean",secondLogBean);
                    startActivityForResult(intent,countryRequestCode);
                }
            });

            // Called only in phone mode, so the error panel is measured and errorOffset is
            // computed only here.
            setupVoiceCodeButton();

        } else if (id == 2) {
            secondLogBean.setPage_id("setting_email_page");
            AnalyticsUtils.sendPageLog(secondLogBean, logBean);
            setTitle("绑定邮箱");
            contentBinding.layoutPhone.setVisibility(View.GONE);
            contentBinding.layoutEmail.setVisibility(View.VISIBLE);
            contentBinding.layoutPassword.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(phoneOrEmail)) {
                contentBinding.tvCurrentEmail.setText("当前绑定邮箱为：" + phoneOrEmail);
            } else {
                contentBinding.tvCurrentEmail.setText("您当前还未绑定邮箱");
            }
            contentBinding.etEmail.addTextChangedListener(textWatcher);
        } else if (id == 3) {
            secondLogBean.setPage_id("ret_key_page");
            AnalyticsUtils.sendPageLog(secondLogBean, logBean);
            setTitle("修改密码");
            contentBinding.layoutPhone.setVisibility(View.GONE);
            contentBinding.layoutEmail.setVisibility(View.GONE);
            contentBinding.layoutPassword.setVisibility(View.VISIBLE);
        }
    }

    private void setupVoiceCodeButton() {
        // Posting to the view's queue defers the work until after layout, when getHeight returns
        // the real size instead of 0.
        contentBinding.layoutError.post(new Runnable() {
            @Override
            public void run() {
                height = contentBinding.layoutError.getHeight();
                // errorOffset is used as the end value of the slide animations. For example, a 40
                // px panel on a density-2 screen gives 40 - 22 = 18.
                errorOffset = contentBinding.layoutError.getHeight() - ScreenUtils.dip2px(getActivity(), 11.0F);
                // A measured panel starts transparent and offset by its own height, converted with
                // px2dip, plus 1. showErrorMessage can then fade it in and move it by errorOffset.
                if (height != 0) {
                    contentBinding.layoutError.setAlpha(0);
                    ScreenUtils.setMargins(contentBinding.layoutError, true, 0, 0, -ScreenUtils.px2dip(BindPhoneActivity.this, height) - 1, 0);
                } else {
                    // Without a measured height, the translation and fade math would have nothing
                    // to work with, so the panel is removed instead.
                    contentBinding.layoutError.setVisibility(View.GONE);
                }
            }
        });

        contentBinding.tvVoiceCode.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                String phone = contentBinding.etPhone.getText().toString().trim();
                // The same rule as the watcher: an "86" number must have exactly 11 characters,
                // while any other country only needs a non-empty field.
                if (TextUtils.isEmpty(phone) || ("86".equals(countryId) && phone.length() != 11)) {
                    ToastUtils.showShortToast("请填写正确的手机号");
                    return;
                }

                // The voice call is requested only after the user confirms in the dialog, using
                // the number and country captured at tap time.
                DialogUtils.showConfirmDialog(v, "语音验证码", "我们将以电话的方式告知您的验证码，请注意接听", "确定", "取消", (dialog, which) -> bindPresenter.sendVoiceVcode(phone, countryId));
            }
        });
    }


    /**
     * Reached from the debounced Handler message. When offline it shows the network error without
     * a request; otherwise it restores the default message and lets the presenter check the
     * number.
     */
    private void checkPhone(String phone) {
        if (!NetworkUtils.isNetworkConnected(BindPhoneActivity.this)) {
            errorMessage = "请检查您的网络是否正常";
            showVerifyError();
        } else {
            errorMessage = "请核实手机号是否正确或该手机号已被注册";
            bindPresenter.checkPhone(countryId, phone);
        }
    }

    private void showLoadingIcon() {
        contentBinding.ivStatus.setVisibility(View.VISIBLE);
        contentBinding.ivStatus.setImageResource(R.drawable.icon_phone_check);
        // Rotates the status icon around its own centre. At 3000 ms per turn with 10 repeats it
        // can spin about 33 s, unless showVerifyError or showVerifySuccess cancels it first.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);//设置动画持续时间
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(10);
        contentBinding.ivStatus.setAnimation(rotateAnimation);
        rotateAnimation.startNow();
    }

    /**
     * One watcher is shared by etPhone and etEmail and dispatches on id. Only onTextChanged does
     * any work.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (id == 1) {
                String phone = contentBinding.etPhone.getText().toString().trim();
                // Three cases for "86". Exactly 11 digits checks at once, or shows the network
                // error when offline. More than 11 shows the error. Fewer than 11 resets the icon,
                // button and panel.
                if ("86".equals(countryId)) {
                    if (phone.length() == 11) {
                        if (canSendCode) {
                            if (!NetworkUtils.isNetworkConnected(BindPhoneActivity.this)) {
                                errorMessage = "请检查您的网络是否正常";
                                showVerifyError();
                            } else {
                                errorMessage = "请核实手机号是否正确或该手机号已被注册";
                                bindPresenter.checkPhone(countryId, phone);
                            }
                        }
                    } else if (phone.length() > 11) {
                        // The guard stops the show animation from replaying on every extra digit
                        // typed past 11.
                        if (!isErrorHidden) {
                            showVerifyError();
                        }
                        contentBinding.tvVoiceHint.setVisibility(View.INVISIBLE);
                    } else {
                        // Clearing the listener as well as the selected state keeps the send
                        // button inert until a later check succeeds.
                        contentBinding.ivStatus.setImageDrawable(null);
                        contentBinding.btnSendCode.setSelected(false);
                        contentBinding.btnSendCode.setOnClickListener(null);
                        hideError();
                        contentBinding.tvVoiceHint.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // For other countries the length is unknown, so any non-empty input is checked
                    // after a pause instead of at a fixed length.
                    contentBinding.tvVoiceHint.setVisibility(View.INVISIBLE);
                    if (TextUtils.isEmpty(phone)) {
                        // Dropping the pending message when the field is emptied stops a check of
                        // the old text from firing later.
                        if (handler != null && handler.hasMessages(100)) {
                            handler.removeMessages(100);
                        }
                        contentBinding.ivStatus.setImageDrawable(null);
                        contentBinding.btnSendCode.setSelected(false);
                        contentBinding.btnSendCode.setOnClickListener(null);
                        hideError();
                        contentBinding.tvVoiceHint.setVisibility(View.INVISIBLE);
                    } else if (canSendCode) {
                        if (handler != null) {
                            //停止输入500ms后再校验手机号
                            if (handler.hasMessages(100)) {
                                handler.removeMessages(100);
                            }
                            // Each keystroke removes the pending message and posts a new one. For
                            // example, typing three characters 200 ms apart leads to a single
                            // check, 500 ms after the last one.
                            Message message = new Message();
                            message.what = 100;
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phone);
                            message.setData(bundle);
                            handler.sendMessageDelayed(message, 500);
                        }
                    }
                }
            } else if (id == 2) {
                // The email button is enabled for any non-empty text while no countdown runs; the
                // format is not checked here.
                if (!TextUtils.isEmpty(contentBinding.etEmail.getText().toString().trim()) && canSendCode) {
                    contentBinding.btnSendEmailCode.setSelected(true);
                    contentBinding.btnSendEmailCode.setOnClickListener(clickListener);
                } else {
                    contentBinding.btnSendEmailCode.setSelected(false);
                    contentBinding.btnSendEmailCode.setOnClickListener(null);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The from and to values are passed to animateAlpha, and callers use 0 and 1. Fading from 0
     * marks the panel shown (isErrorHidden true); fading to 0 marks it hidden. Any other pair
     * leaves the flag as it was.
     */
    public void animateErrorView(View errorView, int fromHeight, int toHeight, int duration) {
        if (fromHeight == 0) {
            isErrorHidden = true;
        } else if (toHeight == 0) {
            isErrorHidden = false;
        }
        AnimUtils.animateAlpha(errorView, fromHeight, toHeight, duration);
    }

    /**
     * This is the reverse of showErrorMessage: alpha goes from 1 to 0, and the panel and arrow
     * slide from errorOffset back to 0 over 600 ms. It does nothing when the panel is not shown.
     */
    private void hideError() {
        if (isErrorHidden) {
            animateErrorView(contentBinding.layoutError, 1, 0, 600);
            AnimUtils.animateTranslationY(contentBinding.layoutError, errorOffset, 0, 600);
            AnimUtils.animateTranslationY(contentBinding.layoutErrorArrow, errorOffset, 0, 600);
        }
    }


    @Override
    public void onSendStart() {
        // The voice hint is hidden while the spinning status icon is up.
        contentBinding.tvVoiceHint.setVisibility(View.INVISIBLE);
        showLoadingIcon();
    }

    @Override
    public void onVerifySuccess() {
        showVerifySuccess();
    }

    @Override
    public void onVerifyError() {
        showVerifyError();
    }

    private void showVerifyError() {
        // In phone mode the error appears only if the field still has text. A result arriving
        // after the user cleared the field therefore leaves the cleared state alone. Other modes
        // always take the second branch.
        if (id == 1 && !TextUtils.isEmpty(contentBinding.etPhone.getText().toString().trim())) {
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            contentBinding.ivStatus.setImageResource(R.drawable.icon_phone_error);
            showErrorMessage();
            contentBinding.btnSendCode.setSelected(false);
            contentBinding.btnSendCode.setOnClickListener(null);
        } else if (id != 1) {
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            contentBinding.ivStatus.setImageResource(R.drawable.icon_phone_error);
            showErrorMessage();
            contentBinding.btnSendCode.setSelected(false);
            contentBinding.btnSendCode.setOnClickListener(null);
        }
    }

    private void showErrorMessage() {
        // Skipped when the panel is already shown, so the text and position stay put. Otherwise
        // the text is set first, then the panel fades in and the panel and arrow move down by
        // errorOffset over 600 ms.
        if (!isErrorHidden) {
            contentBinding.tvError.setText(errorMessage);
            animateErrorView(contentBinding.layoutError, 0, 1, 600);
            AnimUtils.animateTranslationY(contentBinding.layoutError, 0, errorOffset, 600);
            AnimUtils.animateTranslationY(contentBinding.layoutErrorArrow, 0, errorOffset, 600);
        }
    }

    private void showVerifySuccess() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        contentBinding.ivStatus.setImageResource(R.drawable.icon_phone_ok);
        // A number that checks out still cannot send a code during a countdown; onFinish
        // re-enables the button later.
        if (canSendCode) {
            contentBinding.btnSendCode.setSelected(true);
            contentBinding.btnSendCode.setOnClickListener(clickListener);
        } else {
            contentBinding.btnSendCode.setSelected(false);
            contentBinding.btnSendCode.setOnClickListener(null);
        }
        hideError();
    }

    @Override
    protected void setupBackButton(LinearLayout backLayout) {
        // The base class supplies the title-bar layout. Here its right-hand text becomes the
        // submit button, and it shares clickListener with the back button, which switches on view
        // id.
        ImageView mBackBtn = (ImageView) backLayout.findViewById(R.id.ib_base_back);
        TextView tvCommit = (TextView) backLayout.findViewById(R.id.tv_base_right_two);
        tvCommit.setVisibility(View.VISIBLE);
        tvCommit.setText("提交");
        tvCommit.setTextColor(getResources().getColor(R.color.hole_text));
        tvCommit.setOnClickListener(clickListener);
        mBackBtn.setOnClickListener(clickListener);
    }

    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            // One listener handles the back button, the submit text and both send-code buttons,
            // dispatching on the clicked view's id.
            switch (v.getId()) {
                case R.id.ib_base_back:
                    finish();
                    break;
                case R.id.tv_base_right_two:
                    // Submit validates per mode. Phone needs a number and a code and passes
                    // countryId as the country. Email needs an address and a code. Password must
                    // pass isValidPassword.
                    if (id == 1) {
                        String phone = contentBinding.etPhone.getText().toString().trim();
                        String vCode = contentBinding.etCode.getText().toString().trim();
                        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(vCode)) {
                            ToastUtils.showToastWithDuration(BindPhoneActivity.this, "请输入电话或验证码~", 2000, 0);
                        } else {
                            bindPhone(countryId, phone, vCode);
                        }
                    } else if (id == 2) {
                        String email = contentBinding.etEmail.getText().toString().trim();
                        String vCode = contentBinding.etEmailCode.getText().toString().trim();
                        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(vCode)) {
                            ToastUtils.showToastWithDuration(BindPhoneActivity.this, "请输入邮箱或验证码~", 2000, 0);
                        } else {
                            bindEmail(email, vCode);
                        }
                    } else if (id == 3) {
                        // The password is taken untrimmed, while the trimmed etAccount text goes
                        // into changePassword's first parameter.
                        String s = contentBinding.etPassword.getText().toString();
                        if (KeyboardUtils.isValidPassword(s)) {
                            changePassword(contentBinding.etAccount.getText().toString().trim(), s);
                        } else {
                            ToastUtils.showToastWithDuration(v.getContext(), "只能输入6-16个字母、数字组合的密码~", 2000, 0);
                        }
                    }
                    break;
                case R.id.btn_send_code:
                    String phone = contentBinding.etPhone.getText().toString().trim();
                    // An SMS code is sent only after confirmation, with type 2. The email button
                    // below sends at once with a null type.
                    DialogUtils.showConfirmDialog(v, "短信验证码", "验证码将以短信的形式发送至：" + phone + " 请注意查收", "确定", "取消", (dialog, which) -> {
                        sendVerifyCode(phone, 2);
                    });

                    break;
                case R.id.btn_send_email_code:
                    String email = contentBinding.etEmail.getText().toString().trim();
                    sendVerifyCode(email, null);
                    break;
            }
        }
    };

    //绑定邮箱
    private void bindEmail(final String phone, String vCode) {
        // The same pattern is used by all four requests below. The request runs on the io
        // scheduler and results arrive on the main thread. The loading view is hidden on
        // completion or error, and an error shows no message.
        showLoading();
        addSubscription(ApiClient.getApiService().bindEmail(phone, vCode).
                subscribeOn(Schedulers.io()).
                observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((AppRegisterBean) o);
                    }

                    private void handleResponse(AppRegisterBean appRegisterBean) {
                        if (appRegisterBean != null) {
                            // A non-zero ret shows the server's message and keeps the screen open.
                            // Zero with a result replaces the stored user, finishes the screen and
                            // then posts the event: code 11 in mode 1, code 12 in mode 2.
                            if (appRegisterBean.getRet() != 0) {
                                ToastUtils.showToastWithDuration(BindPhoneActivity.this, appRegisterBean.getMsg(), 2000, 0);
                            } else {
                                UserInfo userInfo = appRegisterBean.getResult();
                                if (userInfo != null) {
                                    UserUtils.clearUserInfo();
                                    UserUtils.saveUserInfo(userInfo);
                                    finishSelf();
                                    if (id == 1) {
                                        RxBus.getInstance().post(11, phone);
                                    } else if (id == 2) {
                                        RxBus.getInstance().post(12, phone);
                                    }
                                }
                            }
                        }
                    }
                }));
    }

    //绑定手机号
    private void bindPhone(String tel, final String phone, String vCode) {
        showLoading();
        // Strips any "+" from the country, for example "+852" becomes "852", before it is sent
        // with the number and code.
        if (!TextUtils.isEmpty(tel) && tel.contains("+"))
            tel = tel.replace("+", "");
        addSubscription(ApiClient.getApiService().bindPhone(phone, vCode, tel).
                subscribeOn(Schedulers.io()).
                observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((AppRegisterBean) o);
                    }

                    private void handleResponse(AppRegisterBean appRegisterBean) {
                        if (appRegisterBean != null) {
                            if (appRegisterBean.getRet() != 0) {
                                ToastUtils.showToastWithDuration(BindPhoneActivity.this, appRegisterBean.getMsg(), 2000, 0);
                            } else {
                                UserInfo userInfo = appRegisterBean.getResult();
                                if (userInfo != null) {
                                    UserUtils.clearUserInfo();
                                    UserUtils.saveUserInfo(userInfo);
                                    finishSelf();
                                    if (id == 1) {
                                        // Event 11 carries a UserInfo holding the number and the
                                        // countryId field, rather than only the number string that
                                        // bindEmail posts.
                                        UserInfo info = new UserInfo();
                                        info.setPhone(phone);
                                        info.setTel(countryId);
                                        RxBus.getInstance().post(11, info);
                                    } else if (id == 2) {
                                        RxBus.getInstance().post(12, phone);
                                    }
                                }
                            }
                        }
                    }
                }));
    }

    //修改密码
    private void changePassword(String vCode, String s) {
        showLoading();
        addSubscription(ApiClient.getApiService().updatePassword(s, vCode).
                subscribeOn(Schedulers.io()).
                observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((AppRegisterBean) o);
                    }

                    private void handleResponse(AppRegisterBean appRegisterBean) {
                        if (appRegisterBean != null) {
                            if (appRegisterBean.getRet() != 0) {
                                ToastUtils.showToastWithDuration(BindPhoneActivity.this, appRegisterBean.getMsg(), 2000, 0);
                            } else {
                                UserInfo userInfo = appRegisterBean.getResult();
                                if (userInfo != null) {
                                    // On success the stored user is replaced and the screen
                                    // finishes, but no RxBus event is posted.
                                    UserUtils.clearUserInfo();
                                    UserUtils.saveUserInfo(userInfo);
                                    finishSelf();
                                }
                            }
                        }
                    }
                }));
    }

    //发送验证码
    private void sendVerifyCode(String phone, Integer type) {
        showLoading();
        // countryId is sent even in email mode, together with the target, the fixed 4 and the type
        // (2 for SMS, null for email).
        addSubscription(ApiClient.getApiService().getVerifyCode(countryId, phone, 4, type).
                subscribeOn(Schedulers.io()).
                observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((Vcode3Bean) o);
                    }

                    private void handleResponse(Vcode3Bean vcode3Bean) {
                        if (vcode3Bean != null) {
                            int ret = vcode3Bean.getRet();
                            switch (ret) {
                                // ret 0 means sent: the 60000 ms timer ticks every 1000 ms. ret 10
                                // opens a captcha dialog for the same target and starts the
                                // countdown only from its success callback. Any other ret shows
                                // the server message.
                                case 0:
                                    ToastUtils.showToastWithDuration(BindPhoneActivity.this, "发送成功", 2000, 0);
                                    countDownTimer = new VerifyCountDownTimer(60000, 1000).start();
                                    break;
                                case 10:
                                    CaptchaDialog captchaDialog = new CaptchaDialog(BindPhoneActivity.this, countryId, phone, 4);
                                    captchaDialog.show();
                                    captchaDialog.setOnSuccessListener(new SendCodeCallback() {
                                        @Override
                                        public void onSuccess() {
                                            ToastUtils.showToastWithDuration(BindPhoneActivity.this, "发送成功", 2000, 0);
                                            countDownTimer = new VerifyCountDownTimer(60000, 1000).start();
                                        }
                                    });
                                    break;
                                default:
                                    ToastUtils.showToastWithDuration(BindPhoneActivity.this, vcode3Bean.getMsg(), 2000, 0);
                                    break;
                            }
                        }
                    }
                }));
    }

    /**
     * An inner class, so each tick reads id and countryId and writes canSendCode and the buttons
     * of the enclosing activity.
     */
    class VerifyCountDownTimer extends CountDownTimer {
        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, for example 42500 ms shows "42S 重新获取". For
            // "86" the voice-code hint appears on the tick where 1 second remains.
            canSendCode = false;
            if (id == 1) {
                contentBinding.btnSendCode.setClickable(false);
                contentBinding.btnSendCode.setSelected(false);
                contentBinding.btnSendCode.setOnClickListener(null);
                contentBinding.btnSendCode.setText((millisUntilFinished / 1000) + "S 重新获取");
                if (millisUntilFinished / 1000 == 1 && "86".equals(countryId)) {
                    contentBinding.tvVoiceHint.setVisibility(View.VISIBLE);
                }
            } else if (id == 2) {
                contentBinding.btnSendEmailCode.setClickable(false);
                contentBinding.btnSendEmailCode.setSelected(false);
                contentBinding.btnSendEmailCode.setOnClickListener(null);
                contentBinding.btnSendEmailCode.setText((millisUntilFinished / 1000) + "S 重新获取");
            }
        }

        @Override
        public void onFinish() {
            // Re-enables sending. The button is active again only if its field still has text;
            // otherwise it stays unselected with no listener.
            canSendCode = true;
            if (id == 1) {
                contentBinding.btnSendCode.setText("重新获取");
                if (!TextUtils.isEmpty(contentBinding.etPhone.getText().toString().trim())) {
                    contentBinding.btnSendCode.setSelected(true);
                    contentBinding.btnSendCode.setOnClickListener(clickListener);
                } else {
                    contentBinding.btnSendCode.setSelected(false);
                    contentBinding.btnSendCode.setOnClickListener(null);
                }
            } else if (id == 2) {
                contentBinding.btnSendEmailCode.setText("重新获取");
                if (!TextUtils.isEmpty(contentBinding.etEmail.getText().toString().trim())) {
                    contentBinding.btnSendEmailCode.setSelected(true);
                    contentBinding.btnSendEmailCode.setOnClickListener(clickListener);
                } else {
                    contentBinding.btnSendEmailCode.setSelected(false);
                    contentBinding.btnSendEmailCode.setOnClickListener(null);
                }
            }
        }
    }


    /**
     * Sends no "tel" extra, so initView shows the current number without a country prefix.
     */
    public static void start(Context context, int id, String phoneOrEmail, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("phoneOrEmail", phoneOrEmail);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(intent);
    }

    /**
     * Same as start() but also passes the bound number's country code, shown as a "+tel" prefix.
     */
    public static void startWithTel(Context target, int id, String tel, String phoneOrEmail, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(target, BindPhoneActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("phoneOrEmail", phoneOrEmail);
        intent.putExtra("tel", tel);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        target.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-start statistics for both analytics libraries, paired with the page-end calls in
        // onPause. The same label is used for all three modes.
        MobclickAgent.onPageStart("账户与安全--绑定/修改手机号");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "账户与安全--绑定/修改手机号");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("账户与安全--绑定/修改手机号");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "账户与安全--绑定/修改手机号");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from touching views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            // Pending what=100 checks are discarded, and the null handler makes the watcher skip
            // posting.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The choice is accepted only when the result code is also 100; a cancelled pick changes
        // nothing.
        if(requestCode == countryRequestCode && resultCode == countryRequestCode){
            countryId = data.getStringExtra("countryId");
            contentBinding.tvCountryCode.setText("+" + countryId);
            // A non-empty number is checked again right away, without the 500 ms delay and
            // regardless of canSendCode, because the country rule may have changed.
            if(!TextUtils.isEmpty(contentBinding.etPhone.getText().toString().trim())){
                bindPresenter.checkPhone(countryId, contentBinding.etPhone.getText().toString().trim());
            }

        }
    }
}
