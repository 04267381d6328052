/*
 * Shows a full-screen guide image before the practice test. Tapping the image writes false under
 * TEST_GUIDE_KEY, closes the guide and opens PracticeTestActivity, passing on the tag id, source
 * flag, tab position and log bean it received.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.TestGuideBinding;
import cn.zaldemex.p.activity.skin.PracticeTestActivity;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.AliyunLogger;

/**
 * <p>
 * 测试一下引导页
 */
public class TestGuideActivity extends BaseLoadActivity<TestGuideBinding> {
    /**
     * Public so other code can read the same preference key.
     */
    public static final String TEST_GUIDE_KEY = "isTestGuide";
    /**
     * Starts at -1, but loadIntentExtras always overwrites it and falls back to 0 when the extra
     * is missing.
     */
    private int tabPosition = -1;
    private boolean skinPageFrom;
    private int tagId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_guide);
        showContent();
        loadIntentExtras();
        //加载引导背景图
        ImageLoader.loadResource(contentBinding.ivGuide, R.drawable.bg_pratice_test);
        contentBinding.ivGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the guide closes and the test opens.
                SpUtils.putBoolean(TEST_GUIDE_KEY, false);
                finish();
                //开始测试
                PracticeTestActivity.start(v.getContext(), tagId, skinPageFrom, tabPosition, secondLogBean);
            }
        });


    }

    private void loadIntentExtras() {
        tagId = getIntent().getIntExtra("tagId", 0);
        tabPosition = getIntent().getIntExtra("tabPosition", 0);
        skinPageFrom = getIntent().getBooleanExtra("isSkinPageFrom", false);
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("beauty_test_cartoon");
        // The page view is logged once, when the guide is created.
        AliyunLogger.logPageView(secondLogBean, logBean);

    }

    @Override
    protected void setupBackButton(LinearLayout container) {
        super.setupBackButton(container);
        // The base back button is hidden, so tapping the image is the only way on from this
        // screen.
        container.setVisibility(View.GONE);
    }


    /**
     * The extra keys must match those read in loadIntentExtras.
     */
    public static void start(Context context, int tagId, boolean isSkinPageFrom, int tabPosition, AliyunLogBean logBean) {
        Intent intent = new Intent(context, TestGuideActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("isSkinPageFrom", isSkinPageFrom);
        intent.putExtra("tabPosition", tabPosition);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }
}
