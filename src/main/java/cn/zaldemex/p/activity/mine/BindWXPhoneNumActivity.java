/*
 * Binds a third-party sign-in (unionid, openid, nickname and two avatar URLs, all received as
 * intent extras) to a phone number, or to an email address when the "type" extra is
 * BIND_EMAIL_TYPE. As the phone field changes, a watcher asks BindPhonePresenter to check the
 * number: at once for calling code 86 at exactly 11 characters, or after a 300 ms Handler delay
 * for other codes. The presenter answers through the BindPhoneView callbacks, which spin the check
 * icon, mark the number verified or slide in the error panel. Sending an SMS code may route
 * through a CaptchaDialog and starts a 60-second ResendCountDownTimer whose canResendCode flag
 * gates the send button in every other path. The fields height, panelHidden, errorTip and
 * countryId are shared by the watchers, panel animations and presenter calls.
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
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityBindWxPhoneNumBinding;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.mvp.view.BindPhoneView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.bean.newbean.VcodeValidBean;
import cn.zaldemex.p.presenter.BindPhonePresenter;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.CaptchaDialog;
import cn.zaldemex.app.utils.AnimUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.AliyunLogger;

import rx.schedulers.Schedulers;
import rx.functions.Action1;

public class BindWXPhoneNumActivity extends BaseLoadActivity<ActivityBindWxPhoneNumBinding> implements BindPhoneView {

    /**
     * Values of the "type" extra. Only BIND_EMAIL_TYPE is ever compared against, so any other
     * value, including null, selects phone mode.
     */
    public static final String BIND_EMAIL_TYPE = "bind_email";
    public static final String BIND_PHONE_TYPE = "bind_phone";

    /**
     * These default to "", but readIntentExtras overwrites them with getStringExtra, which yields
     * null for a missing extra. They are only forwarded to the email-binding and password screens.
     */
    private String unionid = "";
    private String openid = "";
    private String nickname = "";
    private String headimgurl = "";
    private String headImgUrlSecond;

    private RotateAnimation rotateAnimation;
    private String type;

    /**
     * Pixel height of llErrorTip, measured once after layout by adjustPanelHeight. The show and
     * hide methods translate both the panel and llContent by this amount, so a value of 0 means
     * nothing visibly moves.
     */
    private int height = 0;
    /**
     * animatePanel sets this true when a fade starts at alpha 0 and false when a fade ends at 0,
     * so it is true while the error panel is faded in. showErrorPanel and hideErrorPanel check it
     * so the same slide is not replayed.
     */
    private boolean panelHidden = false;
    /**
     * Text put into tvErrorTip. Callers assign it just before a check or showPhoneError, so the
     * panel explains the most recent failure.
     */
    private String errorTip = "请核实手机号是否正确或该手机号已被注册";
    /**
     * False from the first countdown tick until the timer finishes. While it is false, the send
     * button stays disabled and the phone watcher skips presenter checks entirely.
     */
    private boolean canResendCode = true;
    /**
     * Created on the first successful send and reused for every later send. Cancelled and cleared
     * in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private BindPhonePresenter presenter;
    private String countryId;
    /**
     * Request code for the country picker. onActivityResult also expects the picker to reply with
     * result code 100.
     */
    private final int countryRequestCode = 100;
    private Handler handler;

    /**
     * Order matters here. The layout must be set before readIntentExtras and initView touch
     * contentBinding, and the presenter must exist before listeners that call it are attached. The
     * handler is created last, so the phone watcher's null checks skip the delayed check for any
     * text change that comes earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wx_phone_num);
        setImmersionBar();
        showContent();
        presenter = new BindPhonePresenter(this, this);
        presenter.setType(3);
        readIntentExtras();
        initView();
        subscribeFinishEvent();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Fires only once 300 ms pass after the last non-86 edit, because the phone
                // watcher removes any pending message before posting a new one.
                if (msg.what == 100) {
                    String phone = msg.getData().getString("phone");
                    checkPhoneRegistered(phone);
                }
            }
        };
    }

    /**
     * Reads the launch extras and sets the title, hint, back button and onward link for the chosen
     * mode, then restores the saved calling code.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            unionid = getIntent().getStringExtra("unionid");
            openid = getIntent().getStringExtra("openid");
            nickname = getIntent().getStringExtra("nickname");
            headimgurl = getIntent().getStringExtra("headimgurl");
            headImgUrlSecond = getIntent().getStringExtra("headimgurl_1");
            type = getIntent().getStringExtra("type");

            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");

            // Email mode keeps the field's default input type and hides tvQuestion, so email mode
            // offers no further switch.
            if (BIND_EMAIL_TYPE.equals(type)) {
                //绑定邮箱
                contentBinding.tvTitle.setText("绑定邮箱");
                contentBinding.etPhone.setHint("请输入邮箱");
                contentBinding.loginBack.setVisibility(View.VISIBLE);
                contentBinding.loginBack.setOnClickListener(clickListener);
                contentBinding.tvQuestion.setVisibility(View.GONE);
                contentBinding.tvQuestion.setOnClickListener(null);
            } else {
                // secondLogBean, which is passed on to every screen this one opens, is tagged with
                // this page's id and linked to the incoming logBean; this happens only in phone
                // mode.
                secondLogBean.setPage_id("wechat_phone");
                AliyunLogger.bindParentPage(secondLogBean, logBean);
                //绑定手机号
                contentBinding.tvTitle.setText("绑定手机号");
                contentBinding.etPhone.setHint("请输入手机号");
                // Phone mode switches the keyboard to phone input and wires tvQuestion to open
                // email binding.
                contentBinding.etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
                contentBinding.loginBack.setVisibility(View.VISIBLE);
                contentBinding.loginBack.setOnClickListener(clickListener);
                contentBinding.tvQuestion.setOnClickListener(clickListener);
            }
        }
        // 获取国家/地区代号
        countryId = SpUtils.getString("phone_country_id", "");
        // A missing or empty saved calling code falls back to "86". That is the only code that
        // gets the 11-character rule, the immediate check and the voice-code option.
        if (TextUtils.isEmpty(countryId)) {
            countryId = "86";
        }
    }

    /**
     * Wires the focus listeners, text watchers, voice-code link and country picker. The panel
     * measurement is posted first so it runs after the first layout pass.
     */
    private void initView() {
        adjustPanelHeight();

        // The clear icon is shown and clickable only while this field has focus and non-empty
        // trimmed text; it is hidden and detached in every other case.
        contentBinding.etVcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String vcodetxt = contentBinding.etVcode.getText().toString().trim();
                if (hasFocus) {
                    if (!TextUtils.isEmpty(vcodetxt)) {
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

        // Applies the same rule as the code field, this time to the password clear icon.
        contentBinding.etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String pswtxt = contentBinding.etPassword.getText().toString().trim();
                if (hasFocus) {
                    // 此处为EditText获得焦点
                    if (!TextUtils.isEmpty(pswtxt)) {
                        contentBinding.ivClearEdtPsw.setVisibility(View.VISIBLE);
                        contentBinding.ivClearEdtPsw.setOnClickListener(clickListener);
                    } else {
                        contentBinding.ivClearEdtPsw.setVisibility(View.GONE);
                        contentBinding.ivClearEdtPsw.setOnClickListener(null);
                    }
                } else {
                    contentBinding.ivClearEdtPsw.setVisibility(View.GONE);
                    contentBinding.ivClearEdtPsw.setOnClickListener(null);
                }
            }
        });
        contentBinding.etPhone.addTextChangedListener(phoneWatcher);        //手机号输入框字符监听
        contentBinding.etVcode.addTextChangedListener(vcodeWatcher);        //验证码输入框字符监听
        contentBinding.etPassword.addTextChangedListener(passwordWatcher);  //密码输入框字符监听
        // Rejects an empty number, and for code 86 any length other than 11. For example,
        // "1380013800" (10 characters) only shows a toast. Otherwise the user confirms before the
        // presenter places the voice call with the current countryId.
        contentBinding.tvVoiceVcode.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                String phone = contentBinding.etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || ("86".equals(countryId) && phone.length() != 11)) {
                    ToastUtils.showShortToast("请填写正确的手机号");
                    return;
                }
                DialogUtils.showConfirmDialog(v, "语音验证码", "我们将以电话的方式告知您的验证码，请注意接听", "确定", "取消",
                        (dialog, which) -> presenter.sendVoiceVcode(phone, countryId));
            }
        });

        contentBinding.tvCountryId.setText("+" + countryId);

        // Opens the picker and passes this page's log bean; the choice returns through
        // onActivityResult under countryRequestCode.
        contentBinding.tvCountryId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindWXPhoneNumActivity.this, CountryIdActivity.class);
                intent.putExtra("AliyunLogBean", secondLogBean);
                startActivityForResult(intent, countryRequestCode);
            }
        });

    }

    /**
     * getHeight is 0 until the view is laid out, so the measurement is posted to run after layout.
     * A measured panel is made transparent and given a margin of minus its own height (converted
     * to dp), alongside the fixed 44 values. showErrorPanel later slides it and llContent down by
     * that height. If the height is still 0, the panel is set to GONE, and the later zero-length
     * translations have no visible effect.
     */
    private void adjustPanelHeight() {
        contentBinding.llErrorTip.post(new Runnable() {
            @Override
            public void run() {
                height = contentBinding.llErrorTip.getHeight();
                if (height != 0) {
                    contentBinding.llErrorTip.setAlpha(0);
                    ScreenUtils.setMargins(contentBinding.llErrorTip, true, 44, 44, -ScreenUtils.px2dip(BindWXPhoneNumActivity.this, height), 0);
                } else {
                    contentBinding.llErrorTip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 手机号输入框监听
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Next step is enabled only with a non-empty phone and a code longer than 3 characters, so
        // "123" disables it and "1234" enables it. For code 86, the number is checked once it has
        // exactly 11 characters; a longer number shows the error and a shorter one resets the
        // check state. Other codes get a debounced check instead.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = contentBinding.etPhone.getText().toString().trim();
            String vcode = contentBinding.etVcode.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vcode) && vcode.length() > 3) {
                contentBinding.rlNextStep.setOnClickListener(clickListener);
                contentBinding.rlNextStep.setSelected(true);
            } else {
                contentBinding.rlNextStep.setOnClickListener(null);
                contentBinding.rlNextStep.setSelected(false);
            }
            // Applies only when no countdown is running. At 11 characters, an offline device gets
            // the network tip at once; otherwise errorTip is set before the presenter check, so a
            // failure callback shows that tip.
            if ("86".equals(countryId)) {
                if (phone.length() == 11) {
                    if (canResendCode) {
                        if (!NetworkUtils.isNetworkConnected(BindWXPhoneNumActivity.this)) {
                            errorTip = "请检查您的网络是否正常";
                            showPhoneError();
                        } else {
                            errorTip = "请核实手机号是否正确";
                            presenter.checkPhone(countryId, phone);
                        }
                    }
                } else if (phone.length() > 11) {
                    // A 12th character shows the error panel with whatever errorTip was last set,
                    // and hides the voice-code row.
                    if (!panelHidden) showPhoneError();
                    contentBinding.llVoiceVcode.setVisibility(View.INVISIBLE);
                } else {
                    // Below 11 characters, the check icon is cleared and sending is disabled, so a
                    // send button only returns after a fresh successful check.
                    contentBinding.ivPhoneCheck.setImageDrawable(null);
                    contentBinding.registeSendcode.setSelected(false);
                    contentBinding.registeSendcode.setOnClickListener(null);
                    hideErrorPanel();
                    contentBinding.llVoiceVcode.setVisibility(View.INVISIBLE);
                }
            } else {
                // Non-86 codes have no length rule and never show the voice-code row. An empty
                // field cancels any pending check and resets the icon, button and panel.
                // Otherwise, while no countdown runs, a new delayed message replaces the pending
                // one. For example, typing "44", "447", "4471" less than 300 ms apart checks only
                // "4471".
                contentBinding.llVoiceVcode.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(phone)) {
                    if (handler != null) {
                        if (handler.hasMessages(100)) {
                            handler.removeMessages(100);
                        }
                    }
                    contentBinding.ivPhoneCheck.setImageDrawable(null);
                    contentBinding.registeSendcode.setSelected(false);
                    contentBinding.registeSendcode.setOnClickListener(null);
                    hideErrorPanel();
                    contentBinding.llVoiceVcode.setVisibility(View.INVISIBLE);
                } else {
                    if (canResendCode) {
                        if (handler != null) {
                            if (handler.hasMessages(100)) {
                                handler.removeMessages(100);
                            }
                            Message message = new Message();
                            message.what = 100;
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phone);
                            message.setData(bundle);
                            handler.sendMessageDelayed(message, 300);
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Fades the view between start and end alpha over duration ms. A fade from 0 sets panelHidden
     * true and a fade to 0 sets it false; any other pair leaves the flag unchanged.
     */
    public void animatePanel(View view, int start, int end, int duration) {
        if (start == 0) {
            panelHidden = true;
        } else if (end == 0) {
            panelHidden = false;
        }
        AnimUtils.animateAlpha(view, start, end, duration);
    }

    /**
     * Spins the check icon about its centre, one turn per 3000 ms with 10 repeats. That is at most
     * 11 turns (33 s) unless showPhoneError or showPhoneVerified cancels it first. Each call
     * builds a new RotateAnimation and replaces the field.
     */
    private void startPhoneChecking() {
        contentBinding.ivPhoneCheck.setVisibility(View.VISIBLE);
        contentBinding.ivPhoneCheck.setImageResource(R.drawable.icon_phone_check);
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(10);
        contentBinding.ivPhoneCheck.setAnimation(rotateAnimation);
        rotateAnimation.startNow();
    }

    /**
     * Does nothing when the field is empty, so a failure arriving after the user cleared the
     * number leaves the reset state untouched. Otherwise it stops the spinner, shows the error
     * icon and panel, and disables sending.
     */
    private void showPhoneError() {
        if (!TextUtils.isEmpty(contentBinding.etPhone.getText().toString().trim())) {
            if (rotateAnimation != null)
                rotateAnimation.cancel();
            contentBinding.ivPhoneCheck.setImageResource(R.drawable.icon_phone_error);
            showErrorPanel();
            contentBinding.registeSendcode.setSelected(false);
            contentBinding.registeSendcode.setOnClickListener(null);
        }
    }

    /**
     * Fades the panel out and slides it and llContent back by height, but only when panelHidden
     * says the panel is showing; repeated calls do nothing.
     */
    private void hideErrorPanel() {
        if (panelHidden) {
            animatePanel(contentBinding.llErrorTip, 1, 0, 600);
            AnimUtils.animateTranslationY(contentBinding.llErrorTip, height, 0, 600);
            AnimUtils.animateTranslationY(contentBinding.llContent, height, 0, 600);
        }
    }

    /**
     * Mirrors hideErrorPanel: fades the panel in and moves it and llContent down by height, for
     * example 120 px over 600 ms. While the panel is already showing, a newer errorTip is not
     * copied into tvErrorTip.
     */
    private void showErrorPanel() {
        if (!panelHidden) {
            contentBinding.tvErrorTip.setText(errorTip);
            animatePanel(contentBinding.llErrorTip, 0, 1, 600);
            AnimUtils.animateTranslationY(contentBinding.llErrorTip, 0, height, 600);
            AnimUtils.animateTranslationY(contentBinding.llContent, 0, height, 600);
        }
    }

    /**
     * Stops the spinner and shows the OK icon. Sending is enabled only when no countdown runs;
     * otherwise the timer's onFinish enables it later, provided the field is not empty.
     */
    private void showPhoneVerified() {
        if (rotateAnimation != null)
            rotateAnimation.cancel();
        contentBinding.ivPhoneCheck.setImageResource(R.drawable.icon_phone_ok);
        if (canResendCode) {
            contentBinding.registeSendcode.setSelected(true);
            contentBinding.registeSendcode.setOnClickListener(clickListener);
        } else {
            contentBinding.registeSendcode.setSelected(false);
            contentBinding.registeSendcode.setOnClickListener(null);
        }
        hideErrorPanel();
    }

    /**
     * 验证码输入框监听
     */
    private TextWatcher vcodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Uses the same next-step rule as the phone watcher (non-empty phone, code over 3
        // characters). It shows the code clear icon for any non-empty code, regardless of focus.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = contentBinding.etPhone.getText().toString().trim();
            String vcode = contentBinding.etVcode.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vcode) && vcode.length() > 3) {
                contentBinding.rlNextStep.setOnClickListener(clickListener);
                contentBinding.rlNextStep.setSelected(true);
            } else {
                contentBinding.rlNextStep.setOnClickListener(null);
                contentBinding.rlNextStep.setSelected(false);
            }
            if (!TextUtils.isEmpty(vcode)) {
                contentBinding.ivClearEdtVcode.setVisibility(View.VISIBLE);
                contentBinding.ivClearEdtVcode.setOnClickListener(clickListener);
            } else {
                contentBinding.ivClearEdtVcode.setVisibility(View.GONE);
                contentBinding.ivClearEdtVcode.setOnClickListener(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 密码输入框监听
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Adds a non-empty password to the next-step rule. The phone and code watchers ignore the
        // password, so whichever watcher fired last decides whether next step is enabled.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = contentBinding.etPhone.getText().toString().trim();
            String vcode = contentBinding.etVcode.getText().toString().trim();
            String password = contentBinding.etPassword.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vcode) && vcode.length() > 3 && !TextUtils.isEmpty(password)) {
                contentBinding.rlNextStep.setOnClickListener(clickListener);
                contentBinding.rlNextStep.setSelected(true);
            } else {
                contentBinding.rlNextStep.setOnClickListener(null);
                contentBinding.rlNextStep.setSelected(false);
            }
            if (!TextUtils.isEmpty(password)) {
                contentBinding.ivClearEdtPsw.setVisibility(View.VISIBLE);
                contentBinding.ivClearEdtPsw.setOnClickListener(clickListener);
            } else {
                contentBinding.ivClearEdtPsw.setVisibility(View.GONE);
                contentBinding.ivClearEdtPsw.setOnClickListener(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * @param phone 手机号
     */
    private void checkPhoneRegistered(String phone) {
        // Runs from the Handler after the 300 ms delay. An offline device gets the network tip;
        // otherwise the presenter check runs with the tip that also mentions an already-registered
        // number.
        if (!NetworkUtils.isNetworkConnected(BindWXPhoneNumActivity.this)) {
            errorTip = "请检查您的网络是否正常";
            showPhoneError();
        } else {
            errorTip = "请核实手机号是否正确或该手机号已被注册";
            presenter.checkPhone(countryId, phone);
        }
    }

    /**
     * One listener serves every clickable control, dispatching by view id. Other code enables or
     * disables a control by attaching or detaching this listener.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.login_back:
                    // Opens the main screen, posts event 3 with payload 0 on RxBus, and closes
                    // this screen. In phone mode this is the only way out, since onKeyDown
                    // consumes the back key.
                    MainActivity.start(BindWXPhoneNumActivity.this, secondLogBean);
                    RxBus.getInstance().post(3, 0);
                    finishSelf();
                    break;
                case R.id.rl_next_step:
                    //下一步
                    //检验手机号和验证码是否为空
                    String phontNum = contentBinding.etPhone.getText().toString();
                    // Checks the untrimmed text for emptiness, then goes straight to
                    // goToSetPassword, which passes the trimmed phone and code to the next screen.
                    String code = contentBinding.etVcode.getText().toString();
                    if (TextUtils.isEmpty(phontNum) || TextUtils.isEmpty(code)) {
                        ToastUtils.showToastWithDuration(BindWXPhoneNumActivity.this, "请输入手机号或验证码", 2000, 0);
                    } else {
                        goToSetPassword();
                    }
                    break;
                case R.id.registe_sendcode:
                    //发送验证码
                    String phone = contentBinding.etPhone.getText().toString().trim();
                    // An empty number only shows a toast. Otherwise the user confirms the
                    // displayed number before sendVcode runs with it.
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showToastWithDuration(BindWXPhoneNumActivity.this, "请填写手机号", 2000, 0);
                        return;
                    }
                    DialogUtils.showConfirmDialog(v, "短信验证码", "验证码将以短信的形式发送至：" + phone + " 请注意查收", "确定", "取消",
                            (dialog, which) -> sendVcode(phone));
                    break;
                case R.id.iv_clearEdt_vcode:
                    // Clearing the text fires vcodeWatcher, which disables next step; the field
                    // then takes focus and the keyboard opens.
                    contentBinding.ivClearEdtVcode.setVisibility(View.GONE);
                    contentBinding.etVcode.setText("");
                    contentBinding.etVcode.setFocusable(true);
                    contentBinding.etVcode.setFocusableInTouchMode(true);
                    contentBinding.etVcode.requestFocus();
                    KeyboardUtils.showSoftInput(BindWXPhoneNumActivity.this, contentBinding.etVcode);
                    break;
                case R.id.iv_clearEdt_psw:
                    // Does the same for the password; the clear fires passwordWatcher.
                    contentBinding.ivClearEdtPsw.setVisibility(View.GONE);
                    contentBinding.etPassword.setText("");
                    contentBinding.etPassword.setFocusable(true);
                    contentBinding.etPassword.setFocusableInTouchMode(true);
                    contentBinding.etPassword.requestFocus();
                    KeyboardUtils.showSoftInput(BindWXPhoneNumActivity.this, contentBinding.etPassword);
                    break;
                case R.id.tv_question:
                    //绑定邮箱
                    BindPhoneNumActivity.start(v.getContext(), unionid, openid, nickname, headimgurl, headImgUrlSecond, BIND_EMAIL_TYPE, secondLogBean);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 发送验证码
     */
    private void sendVcode(String phone) {
        // Loading is hidden on completion or error. ret 0 starts the countdown at once. ret 10
        // opens a CaptchaDialog for the same code and number, and only its success callback shows
        // a toast and starts the countdown. Any other ret shows the server message. A null
        // response changes nothing beyond the loading state.
        showLoading();
        // The request runs on the io scheduler and delivers to the main thread, so the callbacks
        // can touch views directly. addSubscription registers it alongside the screen's other
        // subscriptions.
        addSubscription(ApiClient.getApiService().getVerifyCode(countryId, phone, 3, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Vcode3Bean>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showToastWithDuration(BindWXPhoneNumActivity.this, "请检查您的网络是否正常", 2000, 0);
                    }

                    @Override
                    public void onNext(Vcode3Bean vcode3Bean) {
                        if (vcode3Bean != null) {
                            int ret = vcode3Bean.getRet();
                            switch (ret) {
                                case 0:
                                    // The timer is built on the first success; a later send calls
                                    // start() again on the same instance.
                                    if (countDownTimer == null) {
                                        countDownTimer = new ResendCountDownTimer(60000, 1000);
                                    }
                                    countDownTimer.start();
                                    break;
                                case 10:
                                    CaptchaDialog dialog = new CaptchaDialog(BindWXPhoneNumActivity.this, countryId, phone, 3);
                                    dialog.show();
                                    dialog.setOnSuccessListener(() -> {
                                        ToastUtils.showToastWithDuration(BindWXPhoneNumActivity.this, "发送成功", 2000, 0);
                                        if (countDownTimer == null) {
                                            countDownTimer = new ResendCountDownTimer(60000, 1000);
                                        }
                                        countDownTimer.start();
                                    });
                                    break;
                                default:
                                    ToastUtils.showToastWithDuration(BindWXPhoneNumActivity.this, vcode3Bean.getMsg(), 2000, 0);
                                    break;
                            }
                        }
                    }
                }));
    }

    /**
     * 验证验证码
     */
    private void verifyVcode(String phone, String vcode) {
        showLoading();
        addSubscription(ApiClient.getApiService().validateVcode(countryId, phone, 3, vcode).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<VcodeValidBean>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(VcodeValidBean vcodeValidBean) {
                        if (vcodeValidBean != null) {
                            if (vcodeValidBean.getRet() == 0) {
                                goToSetPassword();
                            } else {
                                ToastUtils.showToastWithDuration(BindWXPhoneNumActivity.this, vcodeValidBean.getMsg(), 1000, 0);
                            }
                        }
                    }
                }));
    }

    /**
     * Reads the trimmed phone and code at click time and passes them to SettingPsdActivity's
     * launcher, together with the identifiers, calling code, log bean, the "type_setting" label
     * and true. This screen is not finished here.
     */
    private void goToSetPassword() {
        // 跳转设置密码页面
        String phone = contentBinding.etPhone.getText().toString().trim();
        String vcode = contentBinding.etVcode.getText().toString().trim();
        SettingPsdActivity.launchWechat(this, "type_setting",
                unionid, openid, nickname, phone, vcode, headimgurl, headImgUrlSecond, true, countryId, secondLogBean);
    }

    /**
     * Presenter callback issued before a check: hides the voice-code row and starts the spinner.
     */
    @Override
    public void onPhoneCheckStart() {
        contentBinding.llVoiceVcode.setVisibility(View.INVISIBLE);
        startPhoneChecking();
    }

    @Override
    public void onPhoneVerified() {
        showPhoneVerified();
    }

    /**
     * A failed check shows whichever errorTip was last set. The recheck in onActivityResult does
     * not set one, so it reuses the previous tip.
     */
    @Override
    public void onPhoneCheckFailed() {
        showPhoneError();
    }

    /**
     * Ticks once per second. onTick keeps sending disabled and shows the seconds left; onFinish
     * restores canResendCode and re-enables sending if the phone field is not empty.
     */
    class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            canResendCode = false;
            contentBinding.registeSendcode.setClickable(false);
            contentBinding.registeSendcode.setSelected(false);
            contentBinding.registeSendcode.setOnClickListener(null);
            // Integer division gives whole seconds, so 59000 ms remaining reads "59S 重新获取".
            contentBinding.registeSendcode.setText(millisUntilFinished / 1000 + "S 重新获取");
            // On the tick whose whole-second count is 1, the voice-code row appears, but only for
            // calling code 86.
            if (millisUntilFinished / 1000 == 1) {
                if ("86".equals(countryId)) {
                    contentBinding.llVoiceVcode.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFinish() {
            // canResendCode is reset here, so later phone checks and the watcher can enable
            // sending again.
            canResendCode = true;
            contentBinding.registeSendcode.setText("重新获取");
            if (!TextUtils.isEmpty(contentBinding.etPhone.getText().toString().trim())) {
                contentBinding.registeSendcode.setSelected(true);
                contentBinding.registeSendcode.setOnClickListener(clickListener);
            } else {
                contentBinding.registeSendcode.setSelected(false);
                contentBinding.registeSendcode.setOnClickListener(null);
            }
        }
    }

    /**
     * Hides the base class's back control; leaving is handled by loginBack and onKeyDown.
     */
    @Override
    protected void setupBackButton(LinearLayout view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Finishes this screen when any RxBus event with code 2 arrives; the payload is ignored.
     */
    private void subscribeFinishEvent() {
        addSubscription(RxBus.getInstance().toObservable(2, RxBusBaseMessage.class)
                .subscribe(new Action1<RxBusBaseMessage>() {
                    @Override
                    public void call(RxBusBaseMessage rxBusBaseMessage) {
                        finish();
                    }
                }));
    }

    /**
     * @param context         上下文
     * @param bindType        绑定类型，邮箱或手机
     */
    public static void start(Context context, String unionid, String openid, String nickname, String headimgurl, String headimgurl_1, String bindType, AliyunLogBean secondLogBean) {
        // These extra keys must match the ones readIntentExtras reads. bindType is stored as
        // "type", so BIND_EMAIL_TYPE selects email mode and any other value selects phone mode.
        Intent intent = new Intent(context, BindWXPhoneNumActivity.class);
        intent.putExtra("unionid", unionid);
        intent.putExtra("openid", openid);
        intent.putExtra("nickname", nickname);
        intent.putExtra("headimgurl", headimgurl);
        intent.putExtra("headimgurl_1", headimgurl_1);
        intent.putExtra("type", bindType);
        intent.putExtra("AliyunLogBean", secondLogBean);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In phone mode the back key is consumed and nothing happens. In email mode the activity
        // finishes and the event still reaches the superclass. Other keys pass straight through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!BIND_EMAIL_TYPE.equals(type)){
                return true;
            }else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Accepts 6 to 16 characters, made only of ASCII letters and digits, with at least one of
     * each. The loop's Character checks would also count non-ASCII letters, but the regex then
     * rejects them. For example, "abc123" passes, "abcdef" fails for having no digit, "abc12"
     * fails on length, and "abc12é" fails the regex. A null argument throws at length().
     */
    public static boolean isValidPassword(String password) {
        // Check minimum and maximum length
        if (password.length() <= 5 || password.length() >= 17) {
            return false;
        }
        // Check alphabetic and numeric characters
        boolean hasDigit = false;
        boolean hasLetter = false;
        for (int i = 0; i < password.length(); i++) {
            if (Character.isDigit(password.charAt(i))) {
                hasDigit = true;
            }
            if (Character.isLetter(password.charAt(i))) {
                hasLetter = true;
            }
        }
        if (!hasDigit || !hasLetter) {
            return false;
        }

        String regex = "^[a-zA-Z0-9]+$";
        if (!password.matches(regex)){
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching views after the screen is destroyed; clearing the
        // field means nothing reuses the cancelled timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 from the picker is accepted. Its "countryId" extra replaces the
        // current code and updates the label. A non-empty number is rechecked immediately, with
        // neither the watcher's delay nor its length rule.
        if (requestCode == countryRequestCode && resultCode == 100){
            countryId = data.getStringExtra("countryId");
            contentBinding.tvCountryId.setText("+" + countryId);
            if (!TextUtils.isEmpty(contentBinding.etPhone.getText().toString().trim())) {
                presenter.checkPhone(countryId, contentBinding.etPhone.getText().toString().trim());
            }
        }
    }
}
