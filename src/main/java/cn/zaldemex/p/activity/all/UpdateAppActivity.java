/*
 * Shows an update prompt for a version record passed in the launching intent and starts or
 * installs the download when the user taps update. start puts the record under the
 * "CheckVersionBean" key that loadVersionBean reads back, and initView then decides whether the
 * update is forced. The forceUpdate flag set there is shared by the close button, the update
 * handler and onKeyDown, so a forced prompt cannot be dismissed.
 */
package cn.zaldemex.p.activity.all;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.UpdateAppBinding;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.OpenAppResultBean;
import cn.zaldemex.p.update.DownloadService;
import cn.zaldemex.p.update.download.DownloadManager;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;

import com.gyf.barlibrary.ImmersionBar;

/**
 * 检查版本更新
 */
public class UpdateAppActivity  extends BaseLoadActivity<UpdateAppBinding>{

    private OpenAppResultBean.CheckVersionBean versionBean;
    /**
     * Stays false unless initView sets it, so a missing version record or a null update field
     * leaves the prompt dismissible.
     */
    private boolean forceUpdate=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_app);
        initStatusBar();
        showContent();
        // Must run before initView, which reads versionBean and does nothing when it is null.
        loadVersionBean();
        initView();
    }

    private void loadVersionBean() {
        if(getIntent()!=null){
            versionBean = (OpenAppResultBean.CheckVersionBean) getIntent().getSerializableExtra("CheckVersionBean");
        }
    }

    private void initView() {
        if(versionBean !=null){
            Integer update = versionBean.getUpdate();
            String version = versionBean.getVersion();
            String miniversion = versionBean.getMiniversion();
            contentBinding.tvUpdateContent.setText(versionBean.getUpdateCotent());

            // All three strings go through versionToInt so that they can be compared as plain
            // ints.
            int currentver = KeyboardUtils.versionToInt(version);
            int minver = KeyboardUtils.versionToInt(miniversion);
            // The literal "4.0.1" is the running app's version in both comparisons below.
            int appVer = KeyboardUtils.versionToInt("4.0.1");

            if(update!=null){
                // With update 1, the update is forced only when the offered version converts to
                // more than "4.0.1"; an equal or lower value leaves it optional.
                if(update == 1){//强制更新
                    if(currentver>appVer) forceUpdate=true;
                }else if(update==0){//非强制更新
                    // With update 0, the update is still forced when "4.0.1" converts to less than
                    // the minimum version.
                    if(appVer<minver) forceUpdate=true;
                }
            }
        }
        if(versionBean!=null){
            // Hiding the close views removes the only on-screen exit; the back key is blocked
            // separately in onKeyDown.
            if(forceUpdate){
                contentBinding.ivClose.setVisibility(View.GONE);
                contentBinding.closeLine.setVisibility(View.GONE);
            }
            contentBinding.ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The 100 ms post delays finish until after the click is handled.
                    contentBinding.closeLine.postDelayed(UpdateAppActivity.this::finish,100);
                }
            });
            contentBinding.tvUpdate.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View view) {
                    try {
                        // Nothing happens when the URL or version is empty, and the screen then
                        // stays open even when the update is optional.
                        if(!TextUtils.isEmpty(versionBean.getUrl())&&!TextUtils.isEmpty(versionBean.getVersion())){
                            if (DownloadManager.getInstance().isDownloading(versionBean.getUrl())) {

                                ToastUtils.showShortToast("正在下载中，请稍等~");

                            } else {
                                // If an up-to-date APK is already present, it is installed instead
                                // of being downloaded again.
                                if (!DownloadService.isApkUpToDate(UpdateAppActivity.this, versionBean.getVersion())) {
                                    if (!NetworkUtils.isNetworkConnected(UpdateAppActivity.this)) {

                                        ToastUtils.showShortToast("请检查您的网络是否正常！");
                                        return;
                                    }

                                    ToastUtils.showShortToast("开始下载...");

                                    DownloadService.start(UpdateAppActivity.this, versionBean.getUrl(), true);
                                } else {
                                    //安装
                                    DownloadService.installApkNow(UpdateAppActivity.this);
                                }
                            }
                            // This is skipped by the early return when the network is down, so the
                            // prompt stays open for a retry. A forced prompt also stays open after
                            // a download starts.
                            if(!forceUpdate)
                                finish();
                        }

                    }catch (Exception e){

                        // Any exception thrown while checking, downloading or installing ends up
                        // here as a toast.
                        ToastUtils.showShortToast("下载失败，请前往应用市场下载~");

                    }
                }
            });
        }

    }

    @Override
    protected void setupBackButton(LinearLayout backLL) {
        super.setupBackButton(backLL);
        // The update screen never shows the base class's back button.
        backLL.setVisibility(View.GONE);
    }

    private void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite)
                .navigationBarAlpha(0.7f)
                .init();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the delayed close and the finish after tapping update.
        overridePendingTransition(R.anim.push_alpha_out, R.anim.push_alpha_in);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.handlePermissionResult("", "文件权限被拒绝，请到设置中开启", requestCode, permissions, grantResults,null);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so a forced update cannot be left this way.
        if(keyCode == KeyEvent.KEYCODE_BACK && forceUpdate){//强制更新时返回键拦截
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    public static void start(Activity activity, OpenAppResultBean.CheckVersionBean checkVersionBean){
        Intent intent = new Intent(activity, UpdateAppActivity.class);
        // The key must match the one read in loadVersionBean, and the record must be Serializable.
        intent.putExtra("CheckVersionBean", checkVersionBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
