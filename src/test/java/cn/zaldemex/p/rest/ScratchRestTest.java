package cn.zaldemex.p.rest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;
import java.nio.file.Files;

import cn.zaldemex.p.activity.all.UriSchemeProcessActivity;
import cn.zaldemex.p.module.qrcode.camera.CameraManager;
import cn.zaldemex.p.module.qrcode.decode.QrDecoder;
import cn.zaldemex.p.module.qrcode.utils.BlurDetector;
import cn.zaldemex.p.update.DownloadService;
import cn.zaldemex.p.update.download.DownloadManager;
import cn.zaldemex.p.view.crop.ImageCropper;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.bean.newbean.OpenAppResultBean;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchRestTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test public void all() throws Exception {
        RestTestSupport.startServer();
        BitMatrix code = new EAN13Writer().encode("690000000010", BarcodeFormat.EAN_13, 300, 120);
        Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        Bitmap bars = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < code.getWidth(); x++) for (int y = 0; y < code.getHeight(); y++)
            bars.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        new Canvas(frame).drawBitmap(bars, 210, 580, null);
        File f = folder.newFile("frame.png");
        try (FileOutputStream o = new FileOutputStream(f)) { frame.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.setProperty(CameraManager.FRAME_PROPERTY, f.getPath());
        CameraManager cm = new CameraManager(RuntimeEnvironment.getApplication());
        cm.openDriver(null);
        assertEquals(new Point(1280, 720), cm.getCameraResolution());
        Bitmap fromFile = BitmapFactory.decodeFile(f.getPath());
        assertEquals("6900000000106", new QrDecoder(10005).decode(fromFile, new Rect(90, 300, 630, 1000)));
        assertNull(new QrDecoder(10004).decode(fromFile, null));
        assertEquals("6900000000106", new QrDecoder(10003).decodeBarcode(fromFile));
        assertFalse(BlurDetector.isBlurry(fromFile));
        Bitmap plain = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888); plain.eraseColor(Color.GRAY);
        assertTrue(BlurDetector.isBlurry(plain));

        OpenAppResultBean.CheckVersionBean v = ApiClient.getService().openApp("android").toBlocking().single().getResult().getCheckVersion();
        assertEquals("4.1.0", v.getVersion());
        Intent si = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).putExtra("downUrl", v.getUrl()).putExtra("autoInstall", false);
        Robolectric.buildService(DownloadService.class, si).create().startCommand(0, 1);
        RestTestSupport.waitFor(() -> !DownloadManager.getInstance().isDownloading(v.getUrl()));
        assertTrue(new File(DownloadService.getApkPath()).exists());
        assertEquals(97, Files.size(new File(DownloadService.getApkPath()).toPath()));

        File wide = folder.newFile("wide.jpg");
        Bitmap w = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888); w.eraseColor(Color.RED);
        try (FileOutputStream o = new FileOutputStream(wide)) { w.compress(Bitmap.CompressFormat.JPEG, 90, o); }
        String[] out = new String[1];
        android.app.Activity act = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new ImageCropper().crop(Uri.fromFile(wide), (p, u, b, file) -> out[0] = p, act, 1.0f);
        Bitmap c = BitmapFactory.decodeFile(out[0]);
        assertEquals(200, c.getWidth()); assertEquals(200, c.getHeight());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zaldemex://open?type=23&taskId=7"));
        UriSchemeProcessActivity a = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup().get();
        assertEquals("cn.zaldemex.p.activity.TransitionActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
