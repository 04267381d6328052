package cn.zaldemex.p.rest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.all.CaptureActivity;
import cn.zaldemex.p.activity.home.QScanResultActivity;
import cn.zaldemex.p.module.qrcode.camera.CameraManager;

/**
 * Scanning: the camera (a frame from an image file) shows a product's EAN-13 barcode inside the
 * scan frame; the scan screen decodes it and opens the scan result for that code, whose row opens the product.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void noCamera() {
        System.clearProperty(CameraManager.FRAME_PROPERTY);
    }

    /** Scans the EAN-13 barcode of the 12 digits (a picture made here) and answers the scan result's intent. */
    private Intent scan(String digits) throws Exception {
        File file = folder.newFile(digits + ".png");
        RestTestSupport.barcodeFrame(file, digits);
        System.setProperty(CameraManager.FRAME_PROPERTY, file.getPath());

        // The scan line repeats forever; with the host's default vsync (clock advanced on each frame
        // request) idling the main looper would never end, so frames follow the looper's clock.
        ShadowChoreographer.setPaused(true);
        org.robolectric.android.controller.ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity activity = capture.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out
        // The host creates the preview surface.
        SurfaceView preview = activity.findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
            callback.surfaceChanged(preview.getHolder(), 0, 720, 1280);
        }

        Intent[] result = new Intent[1];
        RestTestSupport.waitFor(() -> (result[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(QScanResultActivity.class.getName(), result[0].getComponent().getClassName());
        capture.pause(); // the result screen comes on top: the scan screen stops its scan line
        return result[0];
    }

    /** Seed goods 101 and 104: their barcodes scan, the result lists the goods and its row opens its product. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void barcodesOfTwoGoodsOpenTheirProducts() throws Exception {
        RestTestSupport.startServer();
        String[][] goods = {{"690000000101", "6900000001011", "g101", "水润坊 玻尿酸保湿精华"},
                {"690000000104", "6900000001042", "g104", "清研 水杨酸净肤水"}};
        for (String[] g : goods) {
            Intent found = scan(g[0]);
            assertEquals(g[1], found.getStringExtra("code"));
            ShadowChoreographer.setPaused(false);
            QScanResultActivity result = Robolectric.buildActivity(QScanResultActivity.class, found).setup().get();
            View root = result.getWindow().getDecorView();
            RestTestSupport.waitFor(() -> UserTaps.showsText(root, g[3]));
            UserTaps.tapText(root, g[3]);
            Intent product = shadowOf(result).getNextStartedActivity();
            assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
            assertEquals(g[2], product.getStringExtra("mid"));
            ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, product).setup().get();
            TextView title = detail.findViewById(R.id.tv_title);
            RestTestSupport.waitFor(() -> g[3].contentEquals(title.getText()) && UserTaps.shown(title));
        }
    }
}
