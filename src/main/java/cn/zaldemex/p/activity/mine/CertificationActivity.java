/*
 * Runs the real-name verification screen, where the user enters a name and an ID card or passport
 * number. Two text watchers and two focus listeners keep three controls in step with the inputs:
 * the verify button's selected state and click listener, and each field's clear icon. The verify
 * click passes the trimmed values to verifyIdentity, which first checks the network, then calls
 * the server off the main thread. On success it marks the cached UserInfo as verified, records
 * analytics events and finishes the screen. A separate link opens OverseasUserActivity for users
 * from Hong Kong, Macau or Taiwan.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.CertificationBinding;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.bean.newbean.VerifyIdcardBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.NetworkUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import rx.schedulers.Schedulers;

/**
 * function: 实名认证页面
 */
public class CertificationActivity extends BaseLoadActivity<CertificationBinding> implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        setImmersionBar();
        showContent();
        initListeners();
    }

    /**
     * Only the back and overseas links get a permanent click listener; the verify button and clear
     * icons get theirs attached and removed as the text changes.
     */
    private void initListeners() {
        contentBinding.loginBack.setOnClickListener(this);
        contentBinding.tvHaiwaiUser.setOnClickListener(this);
        //姓名输入框输入内容
        contentBinding.etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = contentBinding.etName.getText().toString().trim();
                String idCard = contentBinding.etIdCard.getText().toString().trim();
                // The button is armed only when both trimmed fields are non-empty and the ID is at
                // least 9 characters. For example, a name "张三" with "12345678" stays disabled, and
                // typing a ninth character arms it.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard)&&idCard.length()>=9) {
                    //点击按钮认证
                    contentBinding.tvCertification.setOnClickListener(CertificationActivity.this);
                    contentBinding.tvCertification.setSelected(true);
                }else{
                    // Removing the listener, not just the selected look, is what stops taps on an
                    // incomplete form.
                    contentBinding.tvCertification.setOnClickListener(null);
                    contentBinding.tvCertification.setSelected(false);
                }
                //输入框获得焦点，当输入内容不为空时，右侧x号显示可点击
                if (!TextUtils.isEmpty(name)){
                    contentBinding.ivClearEdtUser.setVisibility(View.VISIBLE);
                    contentBinding.ivClearEdtUser.setOnClickListener(CertificationActivity.this);
                }else {
                    contentBinding.ivClearEdtUser.setVisibility(View.GONE);
                    contentBinding.ivClearEdtUser.setOnClickListener(null);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //监听焦点状态改变
        contentBinding.etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the clear icon only for non-empty text, and losing focus
                // always hides it and drops its listener, so only the focused field offers
                // clearing.
                String name = contentBinding.etName.getText().toString().trim();
                if (hasFocus){
                    //输入框获得焦点，当输入内容不为空时，右侧x号显示可点击
                    if (!TextUtils.isEmpty(name)){
                        contentBinding.ivClearEdtUser.setVisibility(View.VISIBLE);
                        contentBinding.ivClearEdtUser.setOnClickListener(CertificationActivity.this);
                    }else {
                        contentBinding.ivClearEdtUser.setVisibility(View.GONE);
                        contentBinding.ivClearEdtUser.setOnClickListener(null);
                    }
                }else {
                    //失去焦点
                    contentBinding.ivClearEdtUser.setVisibility(View.GONE);
                    contentBinding.ivClearEdtUser.setOnClickListener(null);
                }
            }
        });
        //身份证号输入
        contentBinding.etIdCard.addTextChangedListener(idCardWatcher);
        //监听焦点状态改变
        contentBinding.etIdCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same focus rule as the name field, applied to the ID field's own clear icon.
                String idCard = contentBinding.etIdCard.getText().toString().trim();
                if (hasFocus){
                    //输入框获得焦点，当输入内容不为空时，右侧x号显示可点击
                    if (!TextUtils.isEmpty(idCard)){
                        contentBinding.ivClearEdt.setVisibility(View.VISIBLE);
                        contentBinding.ivClearEdt.setOnClickListener(CertificationActivity.this);
                    }else {
                        contentBinding.ivClearEdt.setVisibility(View.GONE);
                        contentBinding.ivClearEdt.setOnClickListener(null);
                    }
                }else {
                    //失去焦点
                    contentBinding.ivClearEdt.setVisibility(View.GONE);
                    contentBinding.ivClearEdt.setOnClickListener(null);
                }
            }
        });
    }
    /**
     * 详细说明:身份证输入框文字改变的监听器
     */
    private TextWatcher idCardWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Repeats the name watcher's button rule so the button updates whichever field is edited.
        // Here the clear icon tracks the ID text instead of the name.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String name = contentBinding.etName.getText().toString().trim();
            String idCard = contentBinding.etIdCard.getText().toString().trim();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard)&&idCard.length()>=9) {
                //点击按钮认证
                contentBinding.tvCertification.setOnClickListener(CertificationActivity.this);
                contentBinding.tvCertification.setSelected(true);
            }else{
                contentBinding.tvCertification.setOnClickListener(null);
                contentBinding.tvCertification.setSelected(false);
            }
            //输入框获得焦点，当输入内容不为空时，右侧x号显示可点击
            if (!TextUtils.isEmpty(idCard)){
                contentBinding.ivClearEdt.setVisibility(View.VISIBLE);
                contentBinding.ivClearEdt.setOnClickListener(CertificationActivity.this);
            }else {
                contentBinding.ivClearEdt.setVisibility(View.GONE);
                contentBinding.ivClearEdt.setOnClickListener(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    @Override
    public void onClick(View v) {
        // One handler serves every clickable view on the page and dispatches on the view id.
        switch (v.getId()){
            // 点击右侧X时，清空输入框内容
            case R.id.iv_clearEdt_user:
                // Setting empty text also fires the field's watcher, which hides the clear icon
                // and disarms the verify button.
                contentBinding.etName.setText("");
                contentBinding.etName.setFocusable(true);
                contentBinding.etName.setFocusableInTouchMode(true);
                contentBinding.etName.requestFocus();
                // After refocusing the emptied field, KeyboardUtils.hideSoftInput is called for
                // it.
                KeyboardUtils.hideSoftInput(this,contentBinding.etName);
                break;
            case R.id.iv_clearEdt:
                contentBinding.etIdCard.setText("");
                contentBinding.etIdCard.setFocusable(true);
                contentBinding.etIdCard.setFocusableInTouchMode(true);
                contentBinding.etIdCard.requestFocus();
                KeyboardUtils.hideSoftInput(this,contentBinding.etIdCard);
                break;
            //返回
            case R.id.login_back:
                finish();
                break;
            // 跳转港澳台用户绑定页面
            case R.id.tv_haiwai_user:
                OverseasUserActivity.start(this);
                break;
            //验证用户信息
            case R.id.tv_certification:
                // Like the watchers, these checks and the request use the trimmed text.
                String name = contentBinding.etName.getText().toString().trim();
                String idCard = contentBinding.etIdCard.getText().toString().trim();
                // Each empty field gets its own 1-second toast, and the method returns before any
                // request is made.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToastWithDuration(this,"请输入姓名",1000,0);
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.showToastWithDuration(this,"请输入身份证/护照",1000,0);
                    return;
                }
                verifyIdentity(name,idCard);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setupBackButton(LinearLayout ll_backLayout) {
        super.setupBackButton(ll_backLayout);
        // The base title bar is hidden; this layout supplies its own back control (login_back).
        ll_backLayout.setVisibility(View.GONE);
    }

    /**
     * Stops with a 2-second toast when NetworkUtils reports no network; otherwise it shows the
     * loading view before subscribing.
     */
    private void verifyIdentity(final String realName, final String idcard) {
        if (!NetworkUtils.isNetworkAvailable(this)){
            ToastUtils.showToastWithDuration(this,"请检测网络连接",2000,0);
            return;
        }
        showLoading();
        // The verification runs on an IO thread, and the result is handled on the Android main
        // thread.
        addSubscription(ApiClient.getApiService().verifyIdcard(realName,idcard).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // A failed request swaps in the error view; onRetry below just brings the
                        // form back without resending.
                        showErrorView();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((VerifyIdcardBean) o);
                    }

                    public void handleResult(VerifyIdcardBean result) {
                        if (result != null) {
                            // A ret of 0 is the only success case, and success closes the screen
                            // even when no cached UserInfo exists.
                            if (result.getRet() == 0) {
                                //成功
                                ToastUtils.showToastWithDuration(CertificationActivity.this, "认证成功", 2000, 0);
                                UserInfo userInfo = UserUtils.getUserInfo();
                                if (userInfo != null) {
                                    //改为已认证
                                    userInfo.setVerifyState(true);
                                    // The updated flag is written back through
                                    // UserUtils.saveUserInfo.
                                    UserUtils.saveUserInfo(userInfo);
                                    int userId = UserUtils.getUserId(userInfo);
                                    HashMap<String, String> eventMap = new HashMap<>();
                                    eventMap.put("ID", String.valueOf(userId));
                                    // The same "ID_bind_ok" event, carrying the user id, goes to
                                    // both Umeng (MobclickAgent) and Baidu (StatService).
                                    MobclickAgent.onEvent(CertificationActivity.this, "ID_bind_ok", eventMap);
                                    StatService.onEvent(CertificationActivity.this, "ID_bind_ok", "ID_bind_ok", 1, eventMap);
                                    // Removes the per-user key "is_show_certification_" followed
                                    // by the id. For example, user 42 clears
                                    // "is_show_certification_42".
                                    SpUtils.remove("is_show_certification_"+userId);
                                }
                                finish();
                            } else {
                                // On a non-zero ret, the server message is shown if present, and
                                // "操作失败" (operation failed) is shown otherwise.
                                if (!TextUtils.isEmpty(result.getMsg())) {
                                    ToastUtils.showToastWithDuration(CertificationActivity.this, result.getMsg(), 2000, 0);
                                } else {
                                    ToastUtils.showToastWithDuration(CertificationActivity.this, "操作失败", 2000, 0);
                                }
                            }
                        } else {
                            // A null response is reported with the same generic failure toast.
                            ToastUtils.showToastWithDuration(CertificationActivity.this, "操作失败", 2000, 0);
                        }
                    }
                }));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CertificationActivity.class));
    }

    @Override
    protected void onRetry() {
        // Returns to the form after the base retry handling; the user must tap verify again to
        // resend.
        super.onRetry();
        showContent();
    }
}
