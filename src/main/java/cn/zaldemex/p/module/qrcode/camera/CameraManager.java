package cn.zaldemex.p.module.qrcode.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 相机管理：打开、预览、取帧、拍照、闪光灯。
 * Stand-in for the camera device: there is no camera here, so the picture in front of the lens is
 * the image file named by the system property "camera.frame" (read when the camera is opened).
 * Without that file, opening the camera fails as it does on a device without a camera.
 */
public class CameraManager {

    public static final String FRAME_PROPERTY = "camera.frame";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap frame;
    private int cameraId = 0;
    private boolean previewing;
    private boolean torch;

    public CameraManager(Context context) {
    }

    public boolean isOpen() {
        return frame != null;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        openCamera(cameraId, holder);
    }

    public void openCamera(int cameraId, SurfaceHolder holder) throws IOException {
        String path = System.getProperty(FRAME_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no camera");
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("camera frame unreadable: " + path);
        }
        this.cameraId = cameraId;
        frame = bitmap;
        startPreview();
    }

    public int getCameraId() {
        return cameraId;
    }

    /** The frame is upright already, so no rotation is needed. */
    public int getCameraRotation(Activity activity) {
        return 0;
    }

    /** Sensor resolution, landscape as a camera reports it: x is the frame's height, y its width. */
    public Point getCameraResolution() {
        if (frame == null) {
            return new Point(0, 0);
        }
        return new Point(frame.getHeight(), frame.getWidth());
    }

    public void startPreview() {
        previewing = frame != null;
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isTorchOn() {
        return torch;
    }

    public void setTorch(boolean on) {
        torch = on;
    }

    /** Sends the current preview frame (a Bitmap) to handler as message what. */
    public void requestPreviewFrame(Handler handler, int what) {
        if (previewing && handler != null) {
            handler.obtainMessage(what, frame).sendToTarget();
        }
    }

    /** Takes a JPEG of the current frame; the callbacks run on the main thread. */
    public void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
                            final Camera.PictureCallback jpeg) {
        if (frame == null) {
            return;
        }
        previewing = false;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        final byte[] data = out.toByteArray();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (raw != null) {
                    raw.onPictureTaken(null, null);
                }
                if (jpeg != null) {
                    jpeg.onPictureTaken(data, null);
                }
            }
        });
    }

    public void closeDriver() {
        previewing = false;
        torch = false;
        frame = null;
    }
}
