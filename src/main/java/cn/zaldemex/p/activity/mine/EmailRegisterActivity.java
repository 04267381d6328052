/*
 * Email registration screen: the user types an address, requests a verification code, types the
 * code and submits it, and a passing check opens the password-setting screen. Two text watchers
 * decide when the "get code" and "next step" controls are usable by attaching or detaching the one
 * shared click listener and toggling their selected state. After each code is sent, a 60-second
 * countdown timer keeps the resend control disabled through the shared canResendVcode flag. A code
 * request may need a captcha dialog first, an event on RxBus channel 2 closes the screen, and the
 * timer is cancelled in onDestroy.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.bean.newbean.VcodeValidBean;
import cn.zaldemex.p.databinding.ActivityEmailRegisterBinding;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.CaptchaDialog;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.ValidateUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.p.view.webview.WebViewActivity;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * Registration step that collects and verifies an email address; screen state lives in
 * contentBinding views plus the resend flag and timer fields declared further down.
 */
public class EmailRegisterActivity extends BaseLoadActivity<ActivityEmailRegisterBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_register);
        // initView runs after the layout is set because it reads and wires views through
        // contentBinding, and the close subscription is made last.
        setImmersionBar();
        showContent();
        initView();
        subscribeCloseEvent();
    }

    @Override
    protected void setupBackButton(LinearLayout back) {
        // The base class's back control is hidden; this layout's own backTv closes the screen
        // through onClickListener instead.
        back.setVisibility(View.GONE);
    }

    private void initView() {
        // The page id is set before the incoming log bean is merged in. If the screen was not
        // started through launch, getSerializableExtra returns null for logBean.
        secondLogBean.setPage_id("email_register");
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        AliyunLogger.fillLogBean(secondLogBean,logBean);
        
        contentBinding.agreementTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contentBinding.agreementTv.getPaint().setAntiAlias(true);

        contentBinding.privacyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contentBinding.privacyTv.getPaint().setAntiAlias(true);

        contentBinding.backTv.setOnClickListener(onClickListener);
        // The clear icon shows only while the field has focus and holds non-blank text. Whenever
        // it is hidden, its click listener is removed with it.
        contentBinding.emailEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String email = contentBinding.emailEdt.getText().toString().trim();
                if (hasFocus) {
                    if (!TextUtils.isEmpty(email)) {
                        contentBinding.clearEmailIv.setVisibility(View.VISIBLE);
                        contentBinding.clearEmailIv.setOnClickListener(onClickListener);
                    } else {
                        contentBinding.clearEmailIv.setVisibility(View.GONE);
                        contentBinding.clearEmailIv.setOnClickListener(null);
                    }
                }else{
                    contentBinding.clearEmailIv.setVisibility(View.GONE);
                    contentBinding.clearEmailIv.setOnClickListener(null);
                }
            }
        });

        contentBinding.vcodeEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String vcode = contentBinding.vcodeEdt.getText().toString().trim();
                if (hasFocus) {
                    if (!TextUtils.isEmpty(vcode)) {
                        contentBinding.clearVcodeIv.setVisibility(View.VISIBLE);
                        contentBinding.clearVcodeIv.setOnClickListener(onClickListener);
                    } else {
                        contentBinding.clearVcodeIv.setVisibility(View.GONE);
                        contentBinding.clearVcodeIv.setOnClickListener(null);
                    }
                }else{
                    contentBinding.clearVcodeIv.setVisibility(View.GONE);
                    contentBinding.clearVcodeIv.setOnClickListener(null);
                }
            }
        });
        // Both watchers recompute the button states on every edit, so the buttons follow the
        // current contents of both fields.
        contentBinding.emailEdt.addTextChangedListener(emailTextWatcher);
        contentBinding.vcodeEdt.addTextChangedListener(vcodeTextWatcher);

        contentBinding.agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the agreement link and the privacy link pass the same page-log tag and
                // secondLogBean to the web view screen.
                WebViewActivity.startWithPageLog(EmailRegisterActivity.this,"https://www.app-vendor.example/agreement.html","用户协议","setting_agreement",secondLogBean);
            }
        });

        contentBinding.privacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startWithPageLog(EmailRegisterActivity.this,"https://www.app-vendor.example/privacy.html","隐私政策","setting_agreement",secondLogBean);
            }
        });
    }


    /**
     * 获取验证码
     */
    private void requestVcode(String email) {
        showLoading();
        // Type 0 is passed for this request and again for checkVcode. Work runs on the io
        // scheduler and results come back on the main thread, because the handlers below change
        // views and show toasts.
        addSubscription(ApiClient.getApiService().sendVcode(email, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object result) {
                        handleVcodeResult((Vcode3Bean) result);
                    }

                    @Override
                    public void onCompleted() {
                        // On success onNext runs before onCompleted, so the result is handled
                        // while the loading view is still up; on error, onError hides it instead.
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showToastWithDuration(EmailRegisterActivity.this, "网络异常，请稍后重试", 2000, 0);
                    }

                    public void handleVcodeResult(Vcode3Bean vcodeResult) {
                        if (vcodeResult != null) {
                            // ret 0 means the code was sent and the countdown starts. ret 10 means
                            // a captcha must be passed first. Any other ret shows the server
                            // message, and nothing is shown if that message is empty.
                            switch (vcodeResult.getRet()) {
                                case 0:
                                    /*发送成功*/
                                    Vcode3Bean.ResultBean resultBean = vcodeResult.getResult();
                                    resultBean.getVcode();
                                    resultBean.getType();
                                    ToastUtils.showToastWithDuration(EmailRegisterActivity.this, "发送成功", 2000, 0);
                                    //获取验证码成功，开始倒计时
                                    vcodeCountDownTimer = new VcodeCountDownTimer(60 * 1000, 1000).start();
                                    break;
                                case 10:
                                    /*需要图片验证码二次校验*/
                                    //显示图片验证码窗口
                                    CaptchaDialog captchaDialog = new CaptchaDialog(EmailRegisterActivity.this, "", email,0);
                                    captchaDialog.show();

                                    captchaDialog.setOnSuccessListener(() -> {
                                        ToastUtils.showToastWithDuration(EmailRegisterActivity.this, "发送成功", 1000, 0);
                                        vcodeCountDownTimer = new VcodeCountDownTimer(60 * 1000, 1000).start();
                                    });
                                    break;
                                default:
                                    if (!TextUtils.isEmpty(vcodeResult.getMsg())) {
                                        ToastUtils.showToastWithDuration(EmailRegisterActivity.this, vcodeResult.getMsg(), 2000, 0);
                                    }
                                    break;
                            }

                        }
                    }

                }));

    }


    /**
     * 获取验证码按钮的倒计时
     */
    class VcodeCountDownTimer extends CountDownTimer {
        public VcodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // Resending is allowed again. The control is re-enabled only if the email field is
            // non-blank, and unlike the email watcher this check applies no length minimum.
            canResendVcode = true;
            contentBinding.getCodeTv.setText("重新获取");
            String email = contentBinding.emailEdt.getText().toString().trim();
            if (!TextUtils.isEmpty(email)) {
                contentBinding.getCodeTv.setSelected(true);
                contentBinding.getCodeTv.setOnClickListener(onClickListener);
            }else{
                contentBinding.getCodeTv.setSelected(false);
                contentBinding.getCodeTv.setOnClickListener(null);
            }
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick clears the flag and detaches the listener, so the email watcher cannot
            // re-enable the control during the countdown, since it also requires canResendVcode.
            canResendVcode = false;
            contentBinding.getCodeTv.setClickable(false);
            contentBinding.getCodeTv.setSelected(false);
            contentBinding.getCodeTv.setOnClickListener(null);
            contentBinding.getCodeTv.setText((millisUntilFinished / 1000) + "S 重新获取");
        }
    }

    /**
     * Shared by the timer and the email watcher. It starts true so the first request is allowed as
     * soon as the email is long enough.
     */
    private boolean canResendVcode = true;

    /**
     * Holds only the most recent countdown, which onDestroy cancels.
     */
    private CountDownTimer vcodeCountDownTimer;

    /**
     * A single listener for every control, dispatched by view id. A control counts as enabled only
     * while this listener is attached to it.
     */
    private SafeClickListener onClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.back_tv:
                    finish();
                    break;
                case R.id.get_code_tv:
                    // This path reads the untrimmed text, while the watchers trim it. An empty
                    // field and a malformed address each stop with their own toast before any
                    // request is made.
                    String email = contentBinding.emailEdt.getText().toString();
                    if (TextUtils.isEmpty(email)) {
                        ToastUtils.showShortToast("请填写邮箱");
                        return;
                    }
                    if (!ValidateUtils.isEmail(email)) {
                        ToastUtils.showShortToast("请输入正确的邮箱");
                        return;
                    }
                    requestVcode(email);
                    
                    break;

                case R.id.next_step_layout:
                    String newEmail = contentBinding.emailEdt.getText().toString();
                    String vcode = contentBinding.vcodeEdt.getText().toString();
                    // Only emptiness is checked here, because the length minimums were already
                    // enforced by the watchers that attach this listener. The login type is saved
                    // before the check runs, whatever its outcome.
                    if (!TextUtils.isEmpty(newEmail) && !TextUtils.isEmpty(vcode)) {
                        SpUtils.putString("ali_login_type", "email");
                        verifyVcode(newEmail, vcode);
                    } else {
                        ToastUtils.showToastWithDuration(EmailRegisterActivity.this, "请输入邮箱或验证码", 1000, 0);
                    }
                    break;

                case R.id.clear_email_iv:
                    contentBinding.clearEmailIv.setVisibility(View.GONE);
                    // Clearing the text fires emailTextWatcher, which hides the clear icon again
                    // and disables both buttons; focus and the soft keyboard then return to the
                    // field.
                    contentBinding.emailEdt.setText("");
                    contentBinding.emailEdt.setFocusable(true);
                    contentBinding.emailEdt.setFocusableInTouchMode(true);
                    contentBinding.emailEdt.requestFocus();
                    KeyboardUtils.showSoftInput(EmailRegisterActivity.this,contentBinding.emailEdt);
                    break;

                case R.id.clear_vcode_iv:
                    contentBinding.clearVcodeIv.setVisibility(View.GONE);
                    contentBinding.vcodeEdt.setText("");
                    contentBinding.vcodeEdt.setFocusable(true);
                    contentBinding.vcodeEdt.setFocusableInTouchMode(true);
                    contentBinding.vcodeEdt.requestFocus();
                    KeyboardUtils.showSoftInput(EmailRegisterActivity.this,contentBinding.vcodeEdt);
                    break;

            }
        }
    };

    /**
     * Recomputes three things on each email edit: the next-step button, the get-code button and
     * the email clear icon.
     */
    private TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String email = contentBinding.emailEdt.getText().toString().trim();
            String vcode = contentBinding.vcodeEdt.getText().toString().trim();
            if (!TextUtils.isEmpty(email) && email.length() > 6 && !TextUtils.isEmpty(vcode) && vcode.length() > 3) {
                contentBinding.nextStepLayout.setOnClickListener(onClickListener);
                contentBinding.nextStepLayout.setSelected(true);
            } else {
                contentBinding.nextStepLayout.setOnClickListener(null);
                contentBinding.nextStepLayout.setSelected(false);
            }

            // 获取验证码
            if (!TextUtils.isEmpty(email) && email.length() > 6 && canResendVcode) {
                contentBinding.getCodeTv.setSelected(true);
                contentBinding.getCodeTv.setOnClickListener(onClickListener);
            } else {
                contentBinding.getCodeTv.setSelected(false);
                contentBinding.getCodeTv.setOnClickListener(null);
            }

            if (!TextUtils.isEmpty(email)) {
                contentBinding.clearEmailIv.setVisibility(View.VISIBLE);
                contentBinding.clearEmailIv.setOnClickListener(onClickListener);
            } else {
                contentBinding.clearEmailIv.setVisibility(View.GONE);
                contentBinding.clearEmailIv.setOnClickListener(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Mirrors the email watcher for the next-step button and the code clear icon. It leaves the
     * get-code control alone, because that control depends only on the email.
     */
    private TextWatcher vcodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String email = contentBinding.emailEdt.getText().toString().trim();
            String vcode = contentBinding.vcodeEdt.getText().toString().trim();
            if (!TextUtils.isEmpty(email) && email.length() > 6 && !TextUtils.isEmpty(vcode) && vcode.length() > 3) {
                contentBinding.nextStepLayout.setOnClickListener(onClickListener);
                contentBinding.nextStepLayout.setSelected(true);
            } else {
                contentBinding.nextStepLayout.setOnClickListener(null);
                contentBinding.nextStepLayout.setSelected(false);
            }

            if (!TextUtils.isEmpty(vcode)) {
                contentBinding.clearVcodeIv.setVisibility(View.VISIBLE);
                contentBinding.clearVcodeIv.setOnClickListener(onClickListener);
            } else {
                contentBinding.clearVcodeIv.setVisibility(View.GONE);
                contentBinding.clearVcodeIv.setOnClickListener(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * 校验邮箱验证码，验证成功后，跳转到设置密码页面
     */
    private void verifyVcode(String email, String vcode) {
        showLoading();
        // On ret 0 the password-setting screen opens with the email and "type_setting". Any other
        // ret shows the server message. This screen itself stays open until a close event arrives.
        addSubscription(ApiClient.getApiService().checkVcode(email, 0, vcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object result) {
                        handleVerifyResult((VcodeValidBean) result);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showToastWithDuration(EmailRegisterActivity.this, "网络异常，请稍后重试", 1000, 0);
                    }

                    public void handleVerifyResult(VcodeValidBean validResult) {
                        if (validResult != null) {
                            if (validResult.getRet() == 0) {
                                SettingPsdActivity.launch(EmailRegisterActivity.this, email, "type_setting",secondLogBean);
                            } else {
                                ToastUtils.showToastWithDuration(EmailRegisterActivity.this, validResult.getMsg(), 1000, 0);
                            }
                        }
                    }

                }));

    }


    /**
     * 接收rxBus广播，关闭页面
     */
    private void subscribeCloseEvent() {
        // Any message on channel 2 closes this screen, and the message content is ignored.
        addSubscription(RxBus.getInstance()
                .toObservable(2, RxBusBaseMessage.class)
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onMessage((RxBusBaseMessage) o);
                    }

                    public void onMessage(RxBusBaseMessage event) {
                        finish();
                    }
                }));
    }


    /**
     * Puts the log bean under the same extra key that initView reads back.
     */
    public static void launch(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, EmailRegisterActivity.class);
        intent.putExtra("AliyunLogBean",logBean);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one passed to the matching end calls in onPause so the
        // analytics page pairs line up.
        MobclickAgent.onPageStart("邮箱注册");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "邮箱注册");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("邮箱注册");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "邮箱注册");
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from touching views after the
        // activity is destroyed.
        if (vcodeCountDownTimer != null) {
            vcodeCountDownTimer.cancel();
        }
        super.onDestroy();
    }

}
