/*
 * Shows the about page: it logs a page view, reads the app's version name from the package manager
 * and shows it under the title.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.databinding.AboutUsBinding;

/**
 * 关于我们：应用名称与版本号。
 */
public class AboutUsActivity extends BaseLoadActivity<AboutUsBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setImmersionBar();
        showContent();
        setTitle("关于我们");
        // The log bean comes from the extra that start puts on the intent; it is null if the page
        // was started without that extra.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        AliyunLogger.logPageView(secondLogBean.setPage_id("setting_about"), logBean);
        String version = "";
        try {
            // If the package lookup fails, version stays empty, and a null versionName becomes an
            // empty string below, so the label then shows only the prefix.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        contentBinding.tvVersion.setText("版本 " + (version == null ? "" : version));
    }

    /**
     * Puts the log bean on the intent under the same key that onCreate reads.
     */
    public static void start(Context context, AliyunLogBean logBean) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }
}
