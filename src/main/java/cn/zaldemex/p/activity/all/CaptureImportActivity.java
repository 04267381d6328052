/*
 * Barcode entry screen that combines a live camera preview with a text field for typing the code.
 * onResume creates a new CameraManager each time. If the preview surface already exists it starts
 * the camera at once; otherwise it registers as SurfaceHolder.Callback so surfaceChanged starts
 * it. startCamera opens the driver, creates a CaptureImportActivityHandler, then computes cropRect
 * and starts the scan-line animation. The handler is given this activity, whose getHandler,
 * getCameraManager and getCropRect are public. onDecodeResult only fills the input field, and the
 * search button opens the result screen after a length check. onPause releases the handler, beep,
 * timer and driver in turn.
 */
package cn.zaldemex.p.activity.all;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.CaptureImportBinding;
import cn.zaldemex.p.activity.home.QScanResultActivity;
import cn.zaldemex.p.activity.home.ScanGuideActivity;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.module.qrcode.CaptureImportActivityHandler;
import cn.zaldemex.p.module.qrcode.camera.CameraManager;
import cn.zaldemex.p.module.qrcode.utils.BeepManager;
import cn.zaldemex.p.module.qrcode.utils.InactivityTimer;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.io.IOException;

public class CaptureImportActivity extends BaseLoadActivity<CaptureImportBinding> implements SurfaceHolder.Callback {

    /**
     * Tracks whether the preview surface exists. It decides whether onResume can start the camera
     * directly or must wait for callbacks.
     */
    private boolean isSurfaceCreated;
    /**
     * Torch state is kept here, not read from the camera. onResume sets it back to false along
     * with the button's selected state.
     */
    private boolean isFlashOn;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private Rect cropRect;
    private CaptureImportActivityHandler captureHandler;
    private CameraManager cameraManager;
    private ObjectAnimator scanAnimator = null;
    /**
     * Defaults to 10005 and can be changed through the setter below.
     */
    private int requestCode = 10005;//自定义requestCode

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_import);
        initStatusBar();

        showContent();

        initListeners();
        // The soft keyboard is hidden 1000 ms after creation, once the container has been attached
        // and posted to.
        contentBinding.captureContainer.postDelayed(() -> KeyboardUtils.hideSoftInput(CaptureImportActivity.this), 1000);

        subscribeMessages();
    }

    private void initStatusBar() {
        ImmersionBar
                .with(this)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite).navigationBarAlpha(0.9f).statusBarDarkFont(true, 0.2f)
                .init();
        ScreenUtils.setMargins(contentBinding.titleBar, false, 0, 0, StatusBarUtils.getStatusBarHeight(this), 0);
    }

    private void subscribeMessages() {
        // Any RxBus message with code 4 closes this screen. The subscription is kept through
        // addSubscription.
        addSubscription(RxBus.getInstance()
                .toObservable(4, RxBusBaseMessage.class)
                .subscribe(rxBusMessage -> {
                    finish();
                }));
    }

    @Override
    protected void setupBackButton(LinearLayout lltBack) {
        super.setupBackButton(lltBack);
        // The base class's back container is hidden; the layout's own backButton closes the screen
        // instead.
        lltBack.setVisibility(View.GONE);
    }

    private void initListeners() {
        isSurfaceCreated = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        contentBinding.guideButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                ScanGuideActivity.start(v.getContext(), secondLogBean);
            }
        });
        contentBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentBinding.searchButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                String result = contentBinding.barcodeInput.getText().toString().trim();
                // Trimmed input shorter than 8 characters is rejected. For example, "1234567"
                // shows the toast, while "12345678" opens QScanResultActivity.
                if (TextUtils.isEmpty(result) || result.length() < 8) {
                    ToastUtils.showToastWithDuration(CaptureImportActivity.this, "请输入正确的条形码", 2000, 0);
                    return;
                }
                QScanResultActivity.start(v.getContext(), result, secondLogBean);
            }
        });
        contentBinding.photoButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The photo capture screen replaces this one; finish() keeps this screen off the
                // back stack.
                CaptureActivity.start(v.getContext(), secondLogBean);
                finish();
            }
        });
        contentBinding.flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFlashOn) {
                    cameraManager.setTorch(false);
                    contentBinding.flashButton.setSelected(false);
                } else {
                    cameraManager.setTorch(true);
                    contentBinding.flashButton.setSelected(true);
                }
                // The flag is flipped after the torch call, so it always records the state just
                // requested.
                isFlashOn = !isFlashOn;
            }
        });
        contentBinding.barcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty and hides the clear button. The clear
                // listener is set again on every change while text is present.
                if (!TextUtils.isEmpty(contentBinding.barcodeInput.getText().toString().trim())) {
                    contentBinding.clearButton.setVisibility(View.VISIBLE);
                    contentBinding.clearButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            contentBinding.barcodeInput.setText("");
                            contentBinding.barcodeInput.setFocusable(true);
                            KeyboardUtils.showSoftInput(CaptureImportActivity.this, contentBinding.barcodeInput);
                        }
                    });
                } else {
                    contentBinding.clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void updateCropRect() {
        // x and y of the camera resolution are read swapped. For example, a 1920x1080 resolution
        // gives cameraWidth 1080 and cameraHeight 1920.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        contentBinding.cropFrame.getLocationInWindow(location);

        int cropLeft = location[0];
        int cropTop = location[1];

        int cropWidth = contentBinding.cropFrame.getWidth();
        int cropHeight = contentBinding.cropFrame.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = contentBinding.captureContainer.getWidth();
        int containerHeight = contentBinding.captureContainer.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        setCropRect(new Rect(x, y, width + x, height + y));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh manager on every resume. Clearing captureHandler makes startCamera build a new
        // handler for it.
        cameraManager = new CameraManager(getApplication());
        captureHandler = null;
        isFlashOn = false;
        contentBinding.flashButton.setSelected(false);
        // If the surface survived the pause, the camera starts now. Otherwise it waits for
        // surfaceChanged.
        if (isSurfaceCreated) {
            startCamera(contentBinding.previewSurface.getHolder());
        } else {
            contentBinding.previewSurface.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        if (captureHandler != null) {
            // The handler is stopped before closeDriver below, while the camera is still open.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        beepManager.close();
        inactivityTimer.onPause();
        cameraManager.closeDriver();
        // The callback is removed only when no surface was created. A live surface keeps this
        // activity registered, so its later destroy still clears isSurfaceCreated.
        if (!isSurfaceCreated) {
            contentBinding.previewSurface.getHolder().removeCallback(this);
        }

        // The infinite scan-line animation is cancelled here; startScanLine creates a new one on
        // the next start.
        if (scanAnimator != null && scanAnimator.isStarted()) {
            scanAnimator.cancel();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
            inactivityTimer = null;
        }
        if (captureHandler != null) {
            // Drops any pending messages so none reach the activity after it is destroyed.
            captureHandler.removeCallbacksAndMessages(null);
            captureHandler = null;
        }
        ImmersionBar.with(this).destroy();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the flag is set here. The camera is started from surfaceChanged, which follows
        // creation.
        if (!isSurfaceCreated) {
            isSurfaceCreated = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceCreated = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceChanged can fire more than once; startCamera returns early when the camera is
        // already open.
        startCamera(holder);
    }

    public void onDecodeResult(String result, Bundle bundle) {
        // The timer is reset and the beep plays even for an empty result. The field is changed
        // only when there is text, with the cursor placed at the end.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();

        if (!TextUtils.isEmpty(result)) {
            contentBinding.barcodeInput.setText(result);
            contentBinding.barcodeInput.setSelection(result.length());
        }
    }

    private void startScanLine() {
        updateCropRect();
        //加载扫描动画
        contentBinding.errorView.setVisibility(View.GONE);
        // Pivot at the top-left, so scaleY from 0 to 1 grows the line downward. Each 2000 ms pass
        // decelerates and then restarts from 0 without end.
        ViewHelper.setPivotX(contentBinding.scanLine, 0F);
        ViewHelper.setPivotY(contentBinding.scanLine, 0F);
        scanAnimator = ObjectAnimator.ofFloat(contentBinding.scanLine, "scaleY", 0F, 1F);
        scanAnimator.setDuration(2000);
        scanAnimator.setInterpolator(new DecelerateInterpolator());
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanAnimator.start();
    }

    private void startCamera(SurfaceHolder holder) {
        if (holder == null) {
            // This check is outside the try, so a null holder propagates instead of showing the
            // error view.
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A second call while the driver is open does nothing, so no duplicate handler or
        // animation is created.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            if (captureHandler == null) {
                captureHandler = new CaptureImportActivityHandler(this, cameraManager);
            }
            startScanLine();
        } catch (IOException | RuntimeException ioe) {
            showScanError();
        }
    }

    /**
     * 初始化相机出现问题提示
     */
    private void showScanError() {
        contentBinding.errorView.setVisibility(View.VISIBLE);
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Launches the screen with no extras; the search and guide buttons use secondLogBean as set up
     * by the base class.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CaptureImportActivity.class);
        context.startActivity(starter);
    }
}
