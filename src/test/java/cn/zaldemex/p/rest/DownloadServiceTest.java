package cn.zaldemex.p.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import cn.zaldemex.p.update.DownloadService;
import cn.zaldemex.p.update.download.DownloadManager;

/**
 * The update service downloads the new APK to its fixed path, and a file that is no valid APK of
 * the server's version is not taken as already downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void downloadsTheApkToItsPath() throws Exception {
        final byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                    .putExtra("downUrl", url).putExtra("autoInstall", false);
            Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);

            File file = new File(DownloadService.getApkPath());
            for (int i = 0; i < 100 && DownloadManager.getInstance().isDownloading(url); i++) {
                Thread.sleep(50);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertTrue(file.exists());
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            // Not a readable APK of version 4.1.0: deleted rather than installed.
            assertFalse(DownloadService.isApkUpToDate(RuntimeEnvironment.getApplication(), "4.1.0"));
            assertFalse(file.exists());
        } finally {
            server.stop(0);
        }
    }
}
