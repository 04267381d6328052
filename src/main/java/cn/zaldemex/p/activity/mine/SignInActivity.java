/*
 * Runs the earn-points page: on create it loads the sign-in state and the point total in two
 * separate requests, and the sign-in button sends a sign-in request. Each request is added through
 * addSubscription, runs on an io thread and delivers its result on the main thread. A successful
 * sign-in disables the button, shows the new total and saves it to the stored user info, then
 * posts the bus events.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.databinding.SignInBinding;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 赚积分：显示当前积分和今天是否已签到（签到状态非空即已签到），每天可签到一次领积分。
 * 签到成功后发出 60 号事件，积分商城据此刷新积分；再发 21 号事件，我的页据此刷新修行值。
 */
public class SignInActivity extends BaseLoadActivity<SignInBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setImmersionBar();
        setTitle("赚积分");
        // The log bean is read from the extra that start puts on the intent.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("task_page");
        contentBinding.tvSignIn.setOnClickListener(v -> signIn());
        loadStatus();
    }

    private void loadStatus() {
        // Only the status request sets the page state: its success shows the content and its
        // failure shows the error view.
        addSubscription(ApiClient.getApiService().getSignInStatus("Android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    showContent();
                    showSigned(bean != null && !TextUtils.isEmpty(bean.getResult()));
                }, e -> showErrorView()));
        // A failed point request is ignored, so the points text keeps whatever it showed before.
        addSubscription(ApiClient.getApiService().getUserIntegral()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean != null && bean.getResult() != null) {
                        contentBinding.tvIntegral.setText(String.valueOf(bean.getResult()));
                    }
                }, e -> {
                }));
    }

    private void showSigned(boolean signed) {
        // Once the user is signed in, the button is disabled, so this page cannot send a second
        // sign-in.
        contentBinding.tvSignIn.setEnabled(!signed);
        contentBinding.tvSignIn.setText(signed ? "今日已签到" : "签到领积分");
    }

    private void signIn() {
        // The loading indicator is hidden on both the success and the failure path below.
        showLoading();
        addSubscription(ApiClient.getApiService().signIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseResultBean<Integer> bean) -> {
                    hideLoading();
                    // Only ret 0 takes the success path; any other ret just shows the server
                    // message, and a null bean shows nothing.
                    if (bean != null && bean.getRet() == 0) {
                        showSigned(true);
                        // The result is treated as the new point total: it is shown here and saved
                        // below as the user's score.
                        contentBinding.tvIntegral.setText(String.valueOf(bean.getResult()));
                        ToastUtils.showShortToast(bean.getMsg());
                        RxBus.getInstance().post(60, new Object());
                        UserInfo userInfo = UserUtils.getUserInfo();
                        // Without stored user info, the score is not saved and event 21 is not
                        // posted, but event 60 has already been sent.
                        if (userInfo != null) {
                            userInfo.setScore(bean.getResult());
                            UserUtils.saveUserInfo(userInfo);
                            RxBus.getInstance().post(21, new RxBusBaseMessage());
                        }
                    } else if (bean != null) {
                        ToastUtils.showShortToast(bean.getMsg());
                    }
                }, e -> {
                    hideLoading();
                    ToastUtils.showShortToast("签到失败，请稍后重试");
                }));
    }

    @Override
    protected void onRetry() {
        loadStatus();
    }

    /**
     * @param fromTask 由任务提醒打开时为 true
     */
    public static void start(Context context, boolean fromTask, AliyunLogBean logBean) {
        // fromTask and the log bean travel as extras, and onCreate reads the log bean under the
        // same key.
        Intent intent = new Intent(context, SignInActivity.class);
        intent.putExtra("fromTask", fromTask);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }
}
