/*
 * Runs the scan loop. It asks the CameraManager for a preview frame, decodes the frame on its own
 * background thread, and then either hands the text to the screen or waits 200 ms and asks for the
 * next frame. Message handling and the screen hooks run on the main looper, and only the QrDecoder
 * call runs on the decode thread. No new frame is requested after a successful decode, so the loop
 * stops there. running gates every step, which lets quitSynchronously stop the loop.
 */
package cn.zaldemex.p.module.qrcode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.zaldemex.p.activity.all.CaptureActivity;
import cn.zaldemex.p.module.qrcode.camera.CameraManager;
import cn.zaldemex.p.module.qrcode.decode.QrDecoder;

/**
 * 扫码页的识别循环：取一帧预览画面，在后台线程按页面当前的模式识别扫描框内的部分；
 * 识别成功交给页面，失败则取下一帧。输入条码页的 CaptureImportActivityHandler 换掉取页面的三处
 */
public class CaptureActivityHandler extends Handler {

    private static final int MSG_FRAME = 1;
    private static final int MSG_SUCCEEDED = 2;
    private static final int MSG_FAILED = 3;
    private static final long RETRY_DELAY_MS = 200;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private boolean running = true;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        cameraManager.startPreview();
        // The first frame is only queued here. When the handler is built on the main thread, the
        // hooks first run after the constructor returns, which lets CaptureImportActivityHandler
        // set its activity first.
        cameraManager.requestPreviewFrame(this, MSG_FRAME);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        switch (msg.what) {
            case MSG_FRAME:
                final Bitmap frame = (Bitmap) msg.obj;
                // Crop and mode are read on the main thread and captured as finals, so the decode
                // thread never calls into the screen.
                final Rect crop = getCropRect();
                final int mode = getDecodeMode();
                decodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String text = new QrDecoder(mode).decode(frame, crop);
                        if (text != null) {
                            Bundle bundle = new Bundle();
                            // 10001 is stored when mode is MODE_QRCODE (10004) and 10002 for any
                            // other mode, e.g. MODE_ALL 10003 gives 10002.
                            bundle.putInt("DECODE_MODE", mode == QrDecoder.MODE_QRCODE ? 10001 : 10002);
                            // obtainMessage targets this handler, so the result comes back on the
                            // main looper.
                            Message m = obtainMessage(MSG_SUCCEEDED, text);
                            m.setData(bundle);
                            m.sendToTarget();
                        } else {
                            obtainMessage(MSG_FAILED).sendToTarget();
                        }
                    }
                });
                break;
            case MSG_SUCCEEDED:
                handleDecodeResult((String) msg.obj, msg.getData());
                break;
            case MSG_FAILED:
                // running is checked again when the retry fires, since quitSynchronously may run
                // during the 200 ms.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (running) {
                            cameraManager.requestPreviewFrame(CaptureActivityHandler.this, MSG_FRAME);
                        }
                    }
                }, RETRY_DELAY_MS);
                break;
            default:
                break;
        }
    }

    protected Rect getCropRect() {
        return activity.getCropRect();
    }

    protected int getDecodeMode() {
        return activity.getDecodeMode();
    }

    protected void handleDecodeResult(String text, Bundle data) {
        activity.handleDecodeResult(text, data);
    }

    public void quitSynchronously() {
        // Cleared first so that messages already queued are ignored by handleMessage.
        running = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for a decode in progress; an interrupt is restored on the
            // current thread.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops queued frame and result messages and any pending retry.
        removeCallbacksAndMessages(null);
    }
}
