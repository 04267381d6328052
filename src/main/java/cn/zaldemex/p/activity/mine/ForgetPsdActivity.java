/*
 * Drives the forgot-password screen, where the user enters a phone number or email and a
 * verification code, checks that code, and moves on to SettingPsdActivity. Two text watchers and
 * two focus listeners decide whether the get-code and next buttons and the two clear icons are
 * selected and clickable. sendVcode and checkVcode run API calls on the io scheduler and handle
 * results on the main thread. The shared canResend flag and ResendTimer lock the get-code button
 * for 60 seconds after each send. The activity also closes when an RxBus message arrives on code
 * 2.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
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
import cn.zaldemex.p.databinding.ActivityForgetPsdBinding;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.CaptchaDialog;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.p.view.webview.WebViewActivity;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import rx.schedulers.Schedulers;
import rx.Subscriber;

public class ForgetPsdActivity extends BaseLoadActivity<ActivityForgetPsdBinding> {

    /**
     * False only while ResendTimer is ticking; phoneTextWatcher reads it so that typing can't
     * re-enable the get-code button during the countdown.
     */
    private boolean canResend=true;
    /**
     * Built lazily on the first successful send and then restarted with start() for each later
     * send; it is cancelled and cleared in onDestroy.
     */
    private ResendTimer resendTimer;
    /**
     * Sent with every get-code and validate request; it is loaded in initView, falls back to "86",
     * and can be replaced by the country picker result.
     */
    private String countryId;

    /**
     * Re-evaluates both buttons and the phone clear icon on each change of the phone field.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String phoneStr = contentBinding.etPhone.getText().toString().trim();
            String vcodeStr = contentBinding.etVcode.getText().toString().trim();

            // Next needs a trimmed phone of more than 6 characters and a code of more than 3; for
            // example, a 7-character phone with a 4-digit code enables it, but a 3-digit code does
            // not.
            if (!TextUtils.isEmpty(phoneStr) && phoneStr.length() > 6 && !TextUtils.isEmpty(vcodeStr) && vcodeStr.length() > 3) {
                contentBinding.tvForgetNext.setOnClickListener(clickListener);
                contentBinding.tvForgetNext.setSelected(true);
            }else {
                // Unlike the rest of the file, the disabled state is shown both by the selected
                // flag and by removing the listener, so a tap on a grey button does nothing.
                contentBinding.tvForgetNext.setOnClickListener(null);
                contentBinding.tvForgetNext.setSelected(false);
            }

            // Checking canResend keeps the get-code button disabled while the countdown runs, even
            // when the phone text changes.
            if (!TextUtils.isEmpty(phoneStr) && canResend) {
                contentBinding.tvForgetGetCode.setSelected(true);
                contentBinding.tvForgetGetCode.setOnClickListener(clickListener);
                //显示清空手机号按钮
                contentBinding.ivClearEdtPhone.setVisibility(View.VISIBLE);
                contentBinding.ivClearEdtPhone.setOnClickListener(clickListener);
            } else {
                contentBinding.tvForgetGetCode.setSelected(false);
                contentBinding.tvForgetGetCode.setOnClickListener(null);
                contentBinding.ivClearEdtPhone.setVisibility(View.GONE);
                contentBinding.ivClearEdtPhone.setOnClickListener(null);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Re-evaluates the next button and the code clear icon on each change of the code field.
     */
    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String phoneStr = contentBinding.etPhone.getText().toString().trim();
            String vcodeStr = contentBinding.etVcode.getText().toString().trim();

            // Unlike phoneTextWatcher, this only needs a non-empty phone, not more than 6
            // characters, so the next button's state follows whichever field was edited last.
            if (!TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(vcodeStr) && vcodeStr.length() > 3) {
                contentBinding.tvForgetNext.setOnClickListener(clickListener);
                contentBinding.tvForgetNext.setSelected(true);
            }else {
                contentBinding.tvForgetNext.setOnClickListener(null);
                contentBinding.tvForgetNext.setSelected(false);
            }
            if (!TextUtils.isEmpty(vcodeStr)) {
                contentBinding.ivClearEdtVcode.setVisibility(View.VISIBLE);
                contentBinding.ivClearEdtVcode.setOnClickListener(clickListener);
            } else {
                contentBinding.ivClearEdtVcode.setVisibility(View.GONE);
                contentBinding.ivClearEdtVcode.setOnClickListener(null);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Handles clicks for every view on the screen. Views that should be inert have their listener
     * set to null instead of a check being made here.
     */
    SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View view) {
            switch (view.getId()) {
                case R.id.iv_clearEdt_phone: {
                    contentBinding.ivClearEdtPhone.setVisibility(View.GONE);
                    // Clearing the text also fires the matching watcher, which hides the icon and
                    // disables the buttons that depend on it; the explicit GONE just takes effect
                    // at once.
                    contentBinding.etPhone.setText("");
                    contentBinding.etPhone.setFocusable(true);
                    contentBinding.etPhone.setFocusableInTouchMode(true);
                    contentBinding.etPhone.requestFocus();
                    KeyboardUtils.showSoftInput(ForgetPsdActivity.this, contentBinding.etPhone);
                }
                break;
                case R.id.iv_clearEdt_vcode: {
                    contentBinding.ivClearEdtVcode.setVisibility(View.GONE);
                    contentBinding.etVcode.setText("");
                    contentBinding.etVcode.setFocusable(true);
                    contentBinding.etVcode.setFocusableInTouchMode(true);
                    contentBinding.etVcode.requestFocus();
                    KeyboardUtils.showSoftInput(ForgetPsdActivity.this, contentBinding.etVcode);
                }
                break;
                case R.id.tv_forget_back:
                    finish();
                    break;
                // This case is only reached while the button has a listener, so the phone is
                // non-empty and no countdown is running.
                case R.id.tv_forget_get_code: {
                    //获取验证码按钮
                    String phoneStr = contentBinding.etPhone.getText().toString();
                    if (TextUtils.isEmpty(phoneStr)){
                        ToastUtils.showToastWithDuration(ForgetPsdActivity.this,"请填写手机号/邮箱",1000,0);
                    }else if (!TextUtils.isEmpty(phoneStr)&&(phoneStr.contains("@")||phoneStr.length()!=11)||!"86".equals(countryId)){
                        //不是手机号或手机号的国家id不是86(邮箱或者国际手机号）
                        sendVcode(phoneStr);
                    }else{
                        DialogUtils.showConfirmDialog(view,"短信验证码","验证码将以短信的形式发送至："+phoneStr+" 请注意查收","确定","取消",(dialog, which) -> sendVcode(phoneStr));
                    }
                }
                break;
                case R.id.tv_forget_next: {
                    //跳转设置密码页面

                    String phoneStr = contentBinding.etPhone.getText().toString();
                    String vcodeStr = contentBinding.etVcode.getText().toString();

                    // The code has to be checked on the server before the password page opens;
                    // empty fields only show a toast.
                    if (!TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(vcodeStr)) {
                        //需要先验证验证码
                        checkVcode(phoneStr, vcodeStr);
                    } else {
                        ToastUtils.showToastWithDuration(ForgetPsdActivity.this, "请输入邮箱或验证码", 1000, 0);
                    }
                }
                break;
                case R.id.tv_xieyi:
                    WebViewActivity.startWithPageLog(ForgetPsdActivity.this, "https://www.company.example/agreement.html", "用户协议", "setting_agreement", secondLogBean);
                    break;
                case R.id.tv_yinshi:
                    WebViewActivity.startWithPageLog(ForgetPsdActivity.this, "https://www.company.example/privacy.html", "隐私政策", "setting_agreement", secondLogBean);
                    break;
            }
        }
    };

    /**
     * Asks the server whether vcodeStr is valid for mailStr under the current countryId. The
     * loading state ends in onCompleted or onError.
     */
    private void checkVcode(final String mailStr, final String vcodeStr) {

        showLoading();

        addSubscription(
                ApiClient.getApiService().validateVcode(countryId, mailStr, 1, vcodeStr)
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object o) {
                                // The service call is untyped here, so the response is cast to
                                // VcodeValidBean.
                                VcodeValidBean vcodeValid = (VcodeValidBean) o;
                                handleVcodeValid(vcodeValid);
                            }

                            @Override
                            public void onCompleted() {
                                hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                            }

                            public void handleVcodeValid(VcodeValidBean vcodeValidBean) {
                                // A null body is ignored with no message to the user.
                                if (vcodeValidBean == null) {
                                    return;
                                }
                                // ret 0 means the code was accepted; the same account and country
                                // are passed on with the "type_forget" mode. This activity stays
                                // open, and the RxBus handler below is what closes it. Any other
                                // ret shows the server's message.
                                if (vcodeValidBean.getRet() == 0) {
                                    SettingPsdActivity.launchWithCountry(ForgetPsdActivity.this, mailStr, "type_forget", "", countryId, secondLogBean);
                                } else {
                                    ToastUtils.showToastWithDuration(ForgetPsdActivity.this, vcodeValidBean.getMsg(), 2000, 0);
                                }
                            }
                        })
        );
    }

    /**
     * Requests a verification code for mailStr. The result decides whether to start the countdown
     * at once, first show a CaptchaDialog, or show the server's error.
     */
    private void sendVcode(String mailStr) {

        showLoading();

        addSubscription(
                ApiClient.getApiService().getVerifyCode(countryId, mailStr, 1, 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object o) {
                                Vcode3Bean vcode3Bean = (Vcode3Bean) o;
                                handleVcode3(vcode3Bean);
                            }

                            @Override
                            public void onCompleted() {
                                hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                            }

                            public void handleVcode3(Vcode3Bean vcode3Bean) {
                                if (vcode3Bean == null) {
                                    return;
                                }
                                switch (vcode3Bean.getRet()) {
                                    // Success: confirm to the user and start the 60-second lock
                                    // with 1-second ticks.
                                    case 0:
                                        Vcode3Bean.ResultBean resultBean = vcode3Bean.getResult();
                                        resultBean.getVcode();
                                        resultBean.getType();
                                        ToastUtils.showToastWithDuration(ForgetPsdActivity.this, "发送成功", 1000, 0);
                                        if (resendTimer == null){
                                            resendTimer = new ResendTimer(60000,1000);
                                        }
                                        resendTimer.start();
                                        break;
                                    // ret 10 needs the picture check first; the countdown starts
                                    // only from the dialog's success callback, so closing the
                                    // dialog without passing leaves the button usable.
                                    case 10:
                                        // 需要图形验证，验证通过后再开始倒计时
                                        CaptchaDialog captchaDialog = new CaptchaDialog(ForgetPsdActivity.this,countryId,mailStr,1);
                                        captchaDialog.show();
                                        captchaDialog.setOnSuccessListener(() -> {
                                            ToastUtils.showToastWithDuration(ForgetPsdActivity.this, "发送成功", 1000, 0);
                                            if (resendTimer == null){
                                                resendTimer = new ResendTimer(60000,1000);
                                            }
                                            resendTimer.start();
                                        });
                                        break;
                                    // Any other ret shows the server's message with no countdown,
                                    // so the user can try again at once.
                                    default:
                                        ToastUtils.showToastWithDuration(ForgetPsdActivity.this, vcode3Bean.getMsg(), 1000, 0);
                                        break;
                                }
                            }
                        })

        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psd);
        setImmersionBar();
        // initView works with the contentBinding views, so it runs after setContentView.
        showContent();
        //初始化view
        initView();
        // Subscribed here and added through addSubscription, like the API calls.
        subscribeFinishEvent();
    }

    private void initView() {

        secondLogBean.setPage_id("forget_key");
        // Filled from the extra that start() puts in the intent; its fields are then copied onto
        // secondLogBean, which is passed on to every page opened from here.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");

        AliyunLogger.copyLogInfo(secondLogBean,logBean);

        contentBinding.tvForgetBack.setOnClickListener(clickListener);

        // setFlags replaces the paint's flags, so anti-aliasing is set again right after adding
        // the underline.
        contentBinding.tvXieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contentBinding.tvXieyi.getPaint().setAntiAlias(true);
        contentBinding.tvYinshi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contentBinding.tvYinshi.getPaint().setAntiAlias(true);
        contentBinding.tvXieyi.setOnClickListener(clickListener);
        contentBinding.tvYinshi.setOnClickListener(clickListener);

        // The phone clear icon shows only while the field has focus and holds text; losing focus
        // hides it and removes its listener.
        contentBinding.etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String emailStr = contentBinding.etPhone.getText().toString().trim();
                if (b) {
                    if (!TextUtils.isEmpty(emailStr)) {
                        contentBinding.ivClearEdtPhone.setVisibility(View.VISIBLE);
                        contentBinding.ivClearEdtPhone.setOnClickListener(clickListener);
                    } else {
                        contentBinding.ivClearEdtPhone.setVisibility(View.GONE);
                        contentBinding.ivClearEdtPhone.setOnClickListener(null);
                    }
                } else {
                    contentBinding.ivClearEdtPhone.setVisibility(View.GONE);
                    contentBinding.ivClearEdtPhone.setOnClickListener(null);
                }
            }
        });
        // Same focus rule as the phone field, applied to the code field and its clear icon.
        contentBinding.etVcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String vcodeStr = contentBinding.etVcode.getText().toString().trim();
                if (b) {
                    if (!TextUtils.isEmpty(vcodeStr)) {
                        contentBinding.ivClearEdtVcode.setVisibility(View.VISIBLE);
                        contentBinding.ivClearEdtVcode.setOnClickListener(clickListener);
                    } else {
                        contentBinding.ivClearEdtVcode.setVisibility(View.GONE);
                        contentBinding.ivClearEdtVcode.setOnClickListener(null);
                    }
                } else {
                    contentBinding.ivClearEdtVcode.setVisibility(View.GONE);
                    contentBinding.ivClearEdtVcode.setOnClickListener(null);
                }
            }
        });
        // The watchers are added after the initial state is set, so they react only to later
        // edits.
        contentBinding.etPhone.addTextChangedListener(phoneTextWatcher);
        contentBinding.etVcode.addTextChangedListener(codeTextWatcher);

        //国家代码和国家id
        countryId = SpUtils.getString("phone_country_id", "");
        // An empty or missing stored value falls back to "86", which sendVcode's confirmation rule
        // relies on.
        if (TextUtils.isEmpty(countryId)) {
            countryId = "86";
        }
        contentBinding.tvCountryId.setText("+" + countryId);
        contentBinding.tvCountryId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForgetPsdActivity.this, CountryIdActivity.class);
                intent.putExtra("AliyunLogBean", secondLogBean);
                // Request code 100 is matched in onActivityResult, which also requires result code
                // 100 before using the returned country.
                startActivityForResult(intent, 100);
            }
        });
    }

    private void subscribeFinishEvent() {
        // Any RxBusBaseMessage posted under code 2 closes this screen, whatever its content.
        addSubscription(RxBus.getInstance().toObservable(2, RxBusBaseMessage.class)
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleMessage((RxBusBaseMessage) o);
                    }

                    public void handleMessage(RxBusBaseMessage message) {
                        finish();
                    }
                })
        );

    }

    @Override
    protected void setupBackButton(LinearLayout vg_title_back) {
        // The base title's back control is hidden; tv_forget_back handles going back instead.
        vg_title_back.setVisibility(View.GONE);
    }

    /**
     * Entry point for other screens; the log bean passed here is what initView reads back under
     * the "AliyunLogBean" key.
     */
    public static void start(Context context, AliyunLogBean aliyunLogBean) {
        Intent i = new Intent(context, ForgetPsdActivity.class);
        i.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(i);
    }

    //友盟和百度页面统计
    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume are reported to both analytics services under the same page name
        // that onPause ends.
        MobclickAgent.onPageStart("忘记密码");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "忘记密码");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("忘记密码");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "忘记密码");
    }


    /**
     * Drives the get-code button's countdown text and turns canResend off and back on.
     */
    private class ResendTimer extends CountDownTimer {

        ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, re-enabling the button depends on the current phone text,
            // the same rule phoneTextWatcher uses.
            ForgetPsdActivity.this.canResend = true;
            contentBinding.tvForgetGetCode.setText("重新获取");

            String phoneStr = contentBinding.etPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(phoneStr)) {
                contentBinding.tvForgetGetCode.setSelected(true);
                contentBinding.tvForgetGetCode.setOnClickListener(clickListener);
            } else {
                contentBinding.tvForgetGetCode.setSelected(false);
                contentBinding.tvForgetGetCode.setOnClickListener(null);
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, so the lock holds from the first tick until onFinish.
            ForgetPsdActivity.this.canResend = false;
            contentBinding.tvForgetGetCode.setClickable(false);
            contentBinding.tvForgetGetCode.setSelected(false);
            contentBinding.tvForgetGetCode.setOnClickListener(null);
            // Integer division floors the remaining time; for example, 45300 ms left shows "45S
            // 重新获取".
            contentBinding.tvForgetGetCode.setText((millisUntilFinished / 1000) + "S 重新获取");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks and onFinish from touching the binding of a destroyed
        // activity.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 100) {
            // The new country is used only for this screen's later requests and label; it is not
            // written back to SpUtils here.
            countryId = data.getStringExtra("countryId");
            contentBinding.tvCountryId.setText("+"+countryId);
        }
    }

}
