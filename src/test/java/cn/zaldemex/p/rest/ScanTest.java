package cn.zaldemex.p.rest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.all.CaptureActivity;
import cn.zaldemex.p.activity.home.QScanResultActivity;
import cn.zaldemex.p.module.qrcode.camera.CameraManager;

/**
 * Scanning: the camera (a frame from an image file) shows a product's EAN-13 barcode inside the
 * scan frame; the scan screen decodes it and opens the scan result for that code.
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

    @Test
    public void barcodeInFrontOfTheCameraOpensItsResult() throws Exception {
        File file = folder.newFile("frame.png");
        RestTestSupport.barcodeFrame(file, "690000000010");
        System.setProperty(CameraManager.FRAME_PROPERTY, file.getPath());

        // The scan line repeats forever; with the host's default vsync (clock advanced on each frame
        // request) idling the main looper would never end, so frames follow the looper's clock.
        ShadowChoreographer.setPaused(true);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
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
        assertEquals("6900000000106", result[0].getStringExtra("code"));
    }
}
