/*
 * Builds and shows a one-off update prompt from values set with setUpdateInfo. A forced update
 * hides the later button, cannot be cancelled, and stays open after the update tap. In every case
 * the tap starts DownloadService when a URL is present.
 */
package cn.zaldemex.p.update;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 新版本提示：版本号和更新说明，“立即更新”下载安装包。update 为 1 时是强制更新，不能关闭。
 */
public class AppUpdateDialog {
    private final Activity activity;
    private Integer update;
    private String content;
    private String version;
    private String url;

    public AppUpdateDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run before show; with no info set, update is null, so the dialog is not forced and the
     * version shows blank.
     */
    public void setUpdateInfo(Integer update, String content, String version, String url) {
        this.update = update;
        this.content = content;
        this.version = version;
        this.url = url;
    }

    public void show() {
        // Only exactly 1 forces; null or any other value gives a normal dialog.
        final boolean force = update != null && update == 1;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_update);
        // A forced dialog ignores back and outside taps, and its later button is hidden below, so
        // it has no way to be closed.
        dialog.setCancelable(!force);
        ((TextView) dialog.findViewById(R.id.tv_version)).setText("发现新版本 " + (version == null ? "" : version));
        ((TextView) dialog.findViewById(R.id.tv_update_content)).setText(content);
        View later = dialog.findViewById(R.id.tv_later);
        later.setVisibility(force ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_update).setOnClickListener(v -> {
            // An empty or null url starts no download, but a normal dialog still closes.
            if (!TextUtils.isEmpty(url)) {
                DownloadService.startUpdate(activity, url);
            }
            if (!force) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
