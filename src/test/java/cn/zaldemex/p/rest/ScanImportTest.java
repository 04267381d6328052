/*
 * Runs CaptureImportActivity, reached from CaptureActivity's import button, and the instructions
 * page, reached from its instruction button. Camera tests write an EAN-13 frame and pass its path
 * through the system property CameraManager.FRAME_PROPERTY. They then fire the preview surface
 * callbacks by hand so the camera starts. The @After method clears the property, so a later test
 * starts without a frame. Other tests cover the torch toggle, the refusal of a short typed code
 * and the instructions title.
 */
package cn.zaldemex.p.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.all.CaptureActivity;
import cn.zaldemex.p.activity.all.CaptureImportActivity;
import cn.zaldemex.p.activity.all.CaptureInstructionActivity;
import cn.zaldemex.p.activity.home.QScanResultActivity;
import cn.zaldemex.p.module.qrcode.camera.CameraManager;

/**
 * From the scan screen: the barcode-input screen (a code seen by the camera or typed, then searched)
 * and the instructions page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanImportTest {

    /**
     * Holds each test's barcode frame file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void noCamera() {
        System.clearProperty(CameraManager.FRAME_PROPERTY);
    }

    /** Opens the input screen from the scan screen's import button. */
    private CaptureImportActivity openImport() {
        ShadowChoreographer.setPaused(true); // the scan line repeats forever: frames follow the looper clock
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scan.findViewById(R.id.import_button).performClick();
        // The click only records the started intent; the next activity is built from that same
        // intent, so its extras carry over.
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(CaptureImportActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CaptureImportActivity.class, next).setup().get();
    }

    @Test
    public void codeSeenByTheCameraIsSearched() throws Exception {
        File frame = folder.newFile("frame.png");
        // The writer is given 12 digits and adds the check digit: the odd-position digits sum to 8
        // and the even-position digits to 9, times 3 is 27, 35 in all, so the 13th digit is 5.
        RestTestSupport.barcodeFrame(frame, "690000000020");
        System.setProperty(CameraManager.FRAME_PROPERTY, frame.getPath());
        CaptureImportActivity activity = openImport();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out
        SurfaceView preview = activity.findViewById(R.id.preview_surface);
        // Robolectric has no real surface, so the test calls each registered callback itself, with
        // surfaceCreated and then a 720x1280 surfaceChanged, the frame's size.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
            callback.surfaceChanged(preview.getHolder(), 0, 720, 1280);
        }

        EditText input = activity.findViewById(R.id.barcode_input);
        // The wait ends once the decoded code has been written into the input.
        RestTestSupport.waitFor(() -> input.getText().length() > 0);
        assertEquals("6900000000205", input.getText().toString());
        activity.findViewById(R.id.search_button).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(QScanResultActivity.class.getName(), result.getComponent().getClassName());
        // Search passes the input's text on as the code extra.
        assertEquals("6900000000205", result.getStringExtra("code"));
    }

    @Test
    public void flashButtonTurnsTheLightOnAndOff() throws Exception {
        File frame = folder.newFile("frame.png");
        RestTestSupport.barcodeFrame(frame, "690000000020");
        System.setProperty(CameraManager.FRAME_PROPERTY, frame.getPath());
        // The camera is started in the same way as above before the torch is toggled.
        CaptureImportActivity activity = openImport();
        SurfaceView preview = activity.findViewById(R.id.preview_surface);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
            callback.surfaceChanged(preview.getHolder(), 0, 720, 1280);
        }
        View flash = activity.findViewById(R.id.flash_button);
        flash.performClick();
        // The first click selects the button and turns the torch on; the second turns it off.
        assertTrue(flash.isSelected());
        assertTrue(activity.getCameraManager().isTorchOn());
        flash.performClick();
        assertFalse(activity.getCameraManager().isTorchOn());
    }

    @Test
    public void typedCodeShorterThanEightIsRefused() {
        CaptureImportActivity activity = openImport();
        ((EditText) activity.findViewById(R.id.barcode_input)).setText(" 1234567 ");
        activity.findViewById(R.id.search_button).performClick();
        // Nothing is started, and a toast shows the error text instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请输入正确的条形码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instructionsOpenFromTheScanScreen() {
        // No frame property is set here; only the instruction button is used.
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scan.findViewById(R.id.instruction_button).performClick();
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(CaptureInstructionActivity.class.getName(), next.getComponent().getClassName());
        CaptureInstructionActivity page = Robolectric.buildActivity(CaptureInstructionActivity.class, next).setup().get();
        assertEquals("使用说明", ((TextView) page.findViewById(R.id.tv_base_title)).getText().toString());
    }
}
