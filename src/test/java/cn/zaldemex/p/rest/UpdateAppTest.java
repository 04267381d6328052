package cn.zaldemex.p.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.all.UpdateAppActivity;
import cn.zaldemex.p.bean.newbean.OpenAppResultBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.update.DownloadService;
import cn.zaldemex.p.update.download.DownloadManager;

/**
 * The server's version answer opens the update dialog; "update" downloads the package it names,
 * and a package that is not this app's signed APK is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {

    @BeforeClass
    public static void server() {
        RestTestSupport.startServer();
    }

    @Test
    public void versionAnswerIsDownloadedButAForeignPackageIsNotInstalled() throws Exception {
        OpenAppResultBean.CheckVersionBean version =
                ApiClient.getApiService().openApp("android").toBlocking().single().getResult().getCheckVersion();
        assertEquals("4.1.0", version.getVersion());

        Intent start = new Intent(RuntimeEnvironment.getApplication(), UpdateAppActivity.class)
                .putExtra("CheckVersionBean", version);
        ActivityController<UpdateAppActivity> controller = Robolectric.buildActivity(UpdateAppActivity.class, start).setup();
        UpdateAppActivity activity = controller.get();
        assertEquals(version.getUpdateCotent(), ((TextView) activity.findViewById(R.id.tv_update_content)).getText().toString());
        // update 0 with this build at the minimum version or above: the user may close the dialog.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_close).getVisibility());

        activity.findViewById(R.id.tv_update).performClick();
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(version.getUrl(), service.getStringExtra("downUrl"));

        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        RestTestSupport.waitFor(() -> !DownloadManager.getInstance().isDownloading(version.getUrl()));
        // The downloaded file is no APK signed like this app: it is deleted and no installer opens.
        assertFalse(new File(DownloadService.getApkPath()).exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Without auto-install the download is kept: the server's package, byte for byte.
        Robolectric.buildService(DownloadService.class, new Intent(service).putExtra("autoInstall", false))
                .create().startCommand(0, 2);
        RestTestSupport.waitFor(() -> !DownloadManager.getInstance().isDownloading(version.getUrl()));
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("stubs.server.data", "stubs/server/data"),
                "downloads/app-4.1.0.apk").toPath()), Files.readAllBytes(new File(DownloadService.getApkPath()).toPath()));
    }
}
