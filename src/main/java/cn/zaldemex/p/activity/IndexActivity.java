/*
 * Entry screen for users who are not logged in, offering login, register and a browse button that
 * simply closes it. A logged-in user never sees it, because onCreate finishes at once. A code-0
 * RxBus message closes it after login or registration completes. The user-agreement dialog appears
 * only when stored preferences ask for it, and App.agreementShowing is set while it is up, then
 * cleared in both finish and onDestroy.
 */
package cn.zaldemex.p.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityIndexBinding;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.AgreementDialog;
import cn.zaldemex.p.view.dialog.LoadingDialog;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;

/**
 * 未登陆时显示Activity:登陆注册
 */
public class IndexActivity extends BaseLoadActivity<ActivityIndexBinding>  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        showContent();

        // finish() only schedules the close, so return to skip the rest of onCreate for a logged-in user.
        if(UserUtils.isLogin()){
            finish();
            return;
        }

        // Reads the bean passed by start and logs a page view under the page id "new_open".
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("new_open");
        AliyunLogger.logPageView(secondLogBean,logBean);

        //设置背景图
        ImageLoader.loadResource(contentBinding.ivBg,R.drawable.index_bg);

        StatusBarUtils.setStatusBar(this, 0, null);

        initRxBus();

        contentBinding.tvLogin.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Each button logs its own event key before opening the login or register flow.
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610_365",
                        new AliParBean().setE_key("new_open_login"));

                LoadingDialog.startLogin(IndexActivity.this, secondLogBean);
            }
        });


        contentBinding.tvRegister.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                AliyunLogger.logEvent(secondLogBean, logBean, "20190610_364",
                        new AliParBean().setE_key("new_open_register"));

                LoadingDialog.startRegister(IndexActivity.this, secondLogBean);
            }
        });

        // Browsing closes this screen without logging an event.
        contentBinding.tvBrowse.setOnClickListener(view -> {
            finish();
        });

        // The delay places checkCopyTask on the view's message queue, so it runs after onCreate
        // has returned.
        contentBinding.tvBrowse.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkCopyTask();
            }
        }, 5);

        //是否显示用户协议
        showUserAgreement();
    }

    /**
     * 弹出用户隐私protocol
     */
    private void showUserAgreement(){
        // Shown only when the show flag equals 1 and the agree flag is not 1. With both at their
        // default of 0, nothing is shown.
        if (SpUtils.getInt("show_app_user_agreement", 0) == 1  && SpUtils.getInt("agree_user_agreement", 0) != 1) {
            try {
                // Set before the dialog is shown and cleared only by finish or onDestroy.
                App.agreementShowing = true;
                final AgreementDialog dialog = new AgreementDialog(IndexActivity.this,secondLogBean);
                dialog.show();
                dialog.setOnAgreementListener(new AgreementDialog.AgreementListener(){
                    @Override
                    public void onAgree() {
                        // Storing 1 makes the check above skip the dialog on later visits.
                        // Disagreeing only shows a toast and records nothing.
                        SpUtils.putInt("agree_user_agreement", 1);
                    }
                    @Override
                    public void onDisagree() {
                        ToastUtils.showShortToast("需要获得你的同意后才能继续使用晴川的服务");
                    }
                });
            } catch (Exception e) {
                LogUtils.log("showAgreement"+e.getMessage());
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag again in case the activity is destroyed without finish.
        App.agreementShowing = false;
    }

    /**
     * 初始化rxbus
     */
    private void initRxBus() {
        // Any message on code 0 closes this screen; the subscription goes through the inherited
        // addSubscription.
        addSubscription(RxBus.getInstance()//RxBus模式 登录 注册 完成后finish（）
                .toObservable(0, RxBusBaseMessage.class)
                .subscribe(message -> {
                    LogUtils.log("----initRxBus-IndexActivity----登录成功");
                    finish();
                }));
    }

    @Override
    protected void setupBackButton(LinearLayout actionBack) {
        // Unlike CanLogoActivity, this does not call the base setup; it only hides the button.
        actionBack.setVisibility(View.GONE);
    }

    /**
     * 页面跳转时界面进出效果
     */
    @Override
    public void finish() {
        // Cleared before closing so the flag does not outlive the dialog's host.
        App.agreementShowing = false;
        super.finish();
        overridePendingTransition(R.anim.screen_up_in, R.anim.screen_down_out);
    }

    /**
     * 使用统一的进入页面方法
     */
    public static void start(Activity context, AliyunLogBean alliyunLogBean) {
        Intent intent = new Intent(context, IndexActivity.class);
        intent.putExtra("AliyunLogBean", alliyunLogBean);
        context.startActivity(intent);
        // Uses the slide-in pair, mirrored by the slide-out pair in finish.
        context.overridePendingTransition(R.anim.screen_down_in, R.anim.screen_up_out);
    }

}
