/*
 * Reuses the scan loop for the barcode input screen by overriding the three hooks that read the
 * screen.
 */
package cn.zaldemex.p.module.qrcode;

import android.graphics.Rect;
import android.os.Bundle;

import cn.zaldemex.p.activity.all.CaptureImportActivity;
import cn.zaldemex.p.module.qrcode.camera.CameraManager;

/**
 * 输入条码页的识别循环：同扫码页的 CaptureActivityHandler，扫描框和识别模式取自输入条码页
 * （requestCode 即识别模式，10005 条形码），识别成功把结果填进输入框
 */
public class CaptureImportActivityHandler extends CaptureActivityHandler {

    private final CaptureImportActivity activity;

    public CaptureImportActivityHandler(CaptureImportActivity activity, CameraManager cameraManager) {
        // The base activity is null; every base hook that would read it is overridden below.
        super(null, cameraManager);
        this.activity = activity;
    }

    @Override
    protected Rect getCropRect() {
        return activity.getCropRect();
    }

    @Override
    protected int getDecodeMode() {
        // The screen's request code goes straight to QrDecoder as the mode.
        return activity.getRequestCode();
    }

    @Override
    protected void handleDecodeResult(String text, Bundle data) {
        activity.onDecodeResult(text, data);
    }
}
