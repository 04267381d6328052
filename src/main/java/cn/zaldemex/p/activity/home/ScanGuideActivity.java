/*
 * Shows a scan guide for five seconds and then closes itself. Creation reads whether the screen
 * was opened from the guide flow, logs a page view, and stores false under SCAN_GUIDE_KEY. A
 * Handler then posts the close step. If the isGuide flag was set, that step also opens
 * CaptureActivity with secondLogBean. onDestroy removes the pending step, so it does not run for a
 * screen that has already gone.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityScanGuideBinding;
import cn.zaldemex.p.activity.all.CaptureActivity;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.SpUtils;

public class ScanGuideActivity extends BaseLoadActivity<ActivityScanGuideBinding> {

    public static final String SCAN_GUIDE_KEY = "isScanGuide";
    private boolean fromGuide;
    private final Handler guideHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_guide);
        showContent();
        readIntent();
        // False is written under SCAN_GUIDE_KEY each time this screen is created.
        SpUtils.putBoolean(SCAN_GUIDE_KEY, false);
        guideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentBinding.guideView.setVisibility(View.GONE);
                finish();
                // Only a launch through the three-argument start with guide true goes on to the
                // capture screen. The two-argument start leaves the extra unset, which reads as
                // false.
                if (fromGuide)
                    CaptureActivity.start(ScanGuideActivity.this, secondLogBean);
            }
        }, 5 * 1000);//5秒将该页面隐藏

    }

    @Override
    public void onDestroy() {
        // Removing all callbacks with a null token cancels the pending five-second step, so it
        // cannot finish the screen or open CaptureActivity after destroy.
        guideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void readIntent() {
        if (getIntent() != null) {
            fromGuide = getIntent().getBooleanExtra("isGuide", false);
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            // The page view is logged only when an intent is present.
            secondLogBean.setPage_id("scan_cartoon");
            AnalyticsUtils.AliyunLogger.logPageView(secondLogBean, logBean);
        }
    }

    @Override
    protected void setupBackButton(LinearLayout backButton) {
        super.setupBackButton(backButton);
        // The back button is hidden, so the guide closes through the timer.
        backButton.setVisibility(View.GONE);
    }

    public static void start(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, ScanGuideActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    public static void start(Context context, boolean guide, AliyunLogBean logBean) {
        Intent intent = new Intent(context, ScanGuideActivity.class);
        intent.putExtra("isGuide", guide);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

}
