/*
 * Runs the scan screen, with two tabs: scan mode and photo-search mode. onResume builds a new
 * CameraManager and either opens the camera at once or waits for the preview surface through the
 * SurfaceHolder callbacks. Opening the camera creates a CaptureActivityHandler and starts an
 * endless scan-line animation. In scan mode, decoded text goes to handleDecodeResult, which either
 * hands it back to the caller as an activity result or opens QScanResultActivity. In photo mode, a
 * shutter press captures a frame, rotates it and may reject it as blurry when OpenCV loaded;
 * otherwise it saves the frame on a background task and opens CaptureCuterActivity. The crop
 * rectangle and decode mode are shared state kept in camera pixel coordinates and exposed through
 * public getters, and onPause tears down the handler and camera that the next onResume rebuilds.
 */
package cn.zaldemex.p.activity.all;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.CaptureBinding;
import cn.zaldemex.p.activity.home.QScanResultActivity;
import cn.zaldemex.p.listener.TabSelectedListener;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.module.qrcode.CaptureActivityHandler;
import cn.zaldemex.p.module.qrcode.camera.CameraManager;
import cn.zaldemex.p.module.qrcode.decode.QrDecoder;
import cn.zaldemex.p.module.qrcode.utils.BeepManager;
import cn.zaldemex.p.module.qrcode.utils.BlurDetector;
import cn.zaldemex.p.module.qrcode.utils.InactivityTimer;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UriUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.p.utils.bitmap.BitmapUtils;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;

import com.baidu.mobstat.StatService;
import com.gyf.barlibrary.ImmersionBar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.opencv.android.OpenCVLoader;

import p.jing.cn.frescohelper.FrescoLoader;
import p.jing.cn.frescohelper.listener.ImageCallback;

/**
 * 扫一扫
 */

public class CaptureActivity extends BaseLoadActivity<CaptureBinding> implements SurfaceHolder.Callback {

    /**
     * Request code used by openGallery and matched in onActivityResult to route the picked image.
     */
    public static final int REQUEST_PICK_IMAGE = 100;

    /**
     * 需要返回扫码结果时的请求码
     */
    public static final int REQUEST_SCAN_FOR_RESULT = 520;
    /**
     * 扫码结果的key
     */
    public static final String RESULT_CODE_KEY = "string_code";
    /**
     * A new instance is created in every onResume and its driver is closed in onPause, so it is
     * only usable between those two calls.
     */
    private CameraManager cameraManager;
    /**
     * Created in initCamera only after the camera driver opens, and set back to null in onResume,
     * onPause and onDestroy, so each resume gets a fresh handler.
     */
    private CaptureActivityHandler handler;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to decide whether to
     * open the camera now or wait for surfaceChanged.
     */
    private boolean hasSurface;
    /**
     * Tracks whether the torch was last switched on; onResume resets it to false along with the
     * flash button's selected state.
     */
    private boolean flashOn;

    /**
     * Created once in bindListeners rather than on resume, so it survives pause and resume and is
     * shut down only in onDestroy.
     */
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;

    /**
     * Crop frame sizes in pixels for QR and barcode modes, filled by loadCropSizes; the
     * mode-switch animation divides one size by the other to get its scale factors.
     */
    private int qrCropWidth = 0;
    private int qrCropHeight = 0;
    private int barcodeCropWidth = 0;
    private int barcodeCropHeight = 0;
    /**
     * Crop region in portrait camera-preview pixels, recomputed by updateCropRect whenever the
     * crop view's size or layout changes.
     */
    private Rect cropRect;
    /**
     * Starts in barcode mode; the radio group's animation-end listeners switch it between
     * MODE_BARCODE and MODE_QRCODE.
     */
    private int decodeMode = QrDecoder.MODE_BARCODE;

    /**
     * Kept as a field so onPause can cancel its infinite repeat.
     */
    private ObjectAnimator scanLineAnimator = null;

    //是否需要把扫码结果返回给上一页
    private boolean fromGetBack = false;

    /**
     * False on the scan tab (position 0) and true on the photo-search tab; it decides whether
     * decode results are acted on and how gallery images are handled.
     */
    private boolean photoMode;

    /**
     * Rotation applied to captured JPEG frames to turn them upright; refreshed on each resume and
     * after switching cameras.
     */
    private int rotation;

    /**
     * Guards against double shutter presses: it becomes true once the camera opens, false as soon
     * as a picture is requested, and true again inside the picture callback.
     */
    private boolean readyToCapture = false;

    /**
     * Result of loading the OpenCV native library; when false, every blur check is skipped and
     * images go straight to cropping.
     */
    private boolean openCvReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and status bar come first because the later steps use contentBinding views;
        // initPageData may hide the action views based on intent extras, and bindListeners creates
        // the timer and beep manager that onResume and onPause rely on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setupStatusBar();
        showContent();
        initPageData();
        bindListeners();
        showScanPopupIfNeeded();
        subscribeFinishEvent();
        initOpenCv();
    }

    private void initOpenCv() {
        // initDebug tries to load the native OpenCV library packaged with the app and returns
        // false if it can't.
        openCvReady = OpenCVLoader.initDebug();
        if (openCvReady) {
            Log.e("scan_log", "加载完了 ");
        }
    }

    private void setupStatusBar() {
        // Makes the status bar transparent with dark icons, then pushes the title layout down by
        // the status bar height so it isn't drawn underneath it.
        ImmersionBar.with(this).transparentStatusBar().navigationBarEnable(true).navigationBarColor(R.color.colorWhite).navigationBarAlpha(0.9F).statusBarDarkFont(true, 0.2F).init();
        ScreenUtils.setMargins(contentBinding.titleLayout,
                false, 0, 0, StatusBarUtils.getStatusBarHeight(this), 0);
    }

    private void subscribeFinishEvent() {
        // Finishes this screen when an RxBus event of code 4 is posted; the subscription is
        // registered through the base class's addSubscription.
        addSubscription(
                RxBus.getInstance().toObservable(4, RxBusBaseMessage.class)
                        .subscribe(s -> finish())
        );
    }

    private void showScanPopupIfNeeded() {
        // Shown only once: the preference defaults to true and is written false straight after the
        // dialog is shown.
        if (SpUtils.getBoolean("isShowScanPopu", true)) {
            DialogUtils.showConfirmDialog(contentBinding.captureCropView, "目前“扫一扫”是beta1.0版本\n修修酱邀请您参与测试使用，若对该功能有相关建议，可以进入意见反馈中提出哦～",
                    "我知道啦", null);
            SpUtils.putBoolean("isShowScanPopu", false);
        }
    }

    private void initPageData() {
        // photograph 0 matches the scan tab selected at start; the tab listener rewrites page_par
        // whenever the tab changes.
        secondLogBean.setPage_id("scan_code");
        secondLogBean.setPage_par(new AliParBean().setPhotograph(0));
        if (getIntent() != null) {
            fromGetBack = getIntent().getBooleanExtra("isGetBack", false);
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
            // When the caller wants the code back, the album/import actions and the mode tabs are
            // made invisible, which limits the user to scanning.
            if (fromGetBack) {
                contentBinding.scanActionLayout.setVisibility(View.INVISIBLE);
                contentBinding.modeTabContainer.setVisibility(View.INVISIBLE);
            }
        }
        AliyunLogger.logPageView(secondLogBean, logBean);
    }


    @Override
    protected void setupBackButton(LinearLayout llBack) {
        super.setupBackButton(llBack);
        // The default back button is hidden; closeButton is the exit on this screen.
        llBack.setVisibility(View.GONE);
    }

    private void bindListeners() {
        hasSurface = false;

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        loadCropSizes();

        // A failed camera switch shows the camera error overlay instead of propagating the
        // IOException.
        contentBinding.switchCameraButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                try {
                    switchCamera();
                } catch (IOException e) {
                    e.printStackTrace();
                    showCameraError();
                }
            }
        });

        contentBinding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentBinding.importButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The import flow replaces this screen rather than stacking on top of it.
                CaptureImportActivity.start(v.getContext());
                finish();
            }
        });

        // Both album buttons open the same picker; they differ only in the event they log, and
        // onActivityResult then branches on photoMode.
        contentBinding.scanAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                //相册按钮点击
                AliyunLogger.logEvent(secondLogBean, logBean,
                        "20190610_410", new AliParBean().setE_key("code_photo_btn"));
            }
        });

        contentBinding.photoAlbumButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                openGallery();
                //相册按钮点击
                AliyunLogger.logEvent(secondLogBean, logBean,
                        "20190610_411", new AliParBean().setE_key("photo_photo_btn"));
            }
        });

        contentBinding.flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the torch to the opposite of the tracked state, syncs the button's
                // selected look, then flips flagOn to match.
                if (flashOn) {
                    cameraManager.setTorch(false);
                    contentBinding.flashButton.setSelected(false);
                } else {
                    cameraManager.setTorch(true);
                    contentBinding.flashButton.setSelected(true);
                }
                flashOn=!flashOn;
            }
        });

        contentBinding.modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Animates from the QR frame to the barcode frame: the factors run from 1 to
                // barcode/QR and are multiplied by the QR size. For example, QR 600×600 and
                // barcode 800×300 give width factor 1→1.333 and height factor 1→0.5, so the view
                // goes from 600×600 to 800×300.
                if (checkedId == R.id.capture_mode_barcode) {
                    ValueAnimator animatorSet = ValueAnimator.ofPropertyValuesHolder(
                            PropertyValuesHolder.ofFloat("width",
                                    1.0f, (float) barcodeCropWidth / qrCropWidth),
                            PropertyValuesHolder.ofFloat("height",
                                    1.0f, (float) barcodeCropHeight / qrCropHeight)
                    );
                    animatorSet.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            Float width = (Float) valueAnimator.getAnimatedValue("width");
                            Float height = (Float) valueAnimator.getAnimatedValue("height");

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentBinding.captureCropView.getLayoutParams();
                            // The int cast truncates, so intermediate and final sizes can fall a
                            // pixel short of the exact product.
                            layoutParams.width = (int) (qrCropWidth * width);
                            layoutParams.height = (int) (qrCropHeight * height);
                            contentBinding.captureCropView.setLayoutParams(layoutParams);
                        }
                    });
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The crop rect and decode mode change only when the animation ends,
                            // so decoding keeps the old region and mode while the frame is still
                            // resizing.
                            updateCropRect();
                            setDecodeMode(QrDecoder.MODE_BARCODE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
                    animatorSet.start();
                } else if (checkedId == R.id.capture_mode_qrcode) {
                    // Mirror of the barcode branch: the factors scale the barcode size back up to
                    // the QR size, e.g. 800×300 with factors 1→0.75 and 1→2 ends at 600×600.
                    ValueAnimator animatorSet = ValueAnimator.ofPropertyValuesHolder(
                            PropertyValuesHolder.ofFloat("width",
                                    1.0f, (float) qrCropWidth / barcodeCropWidth),
                            PropertyValuesHolder.ofFloat("height",
                                    1.0f, (float) qrCropHeight / barcodeCropHeight)
                    );
                    animatorSet.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            Float width = (Float) valueAnimator.getAnimatedValue("width");
                            Float height = (Float) valueAnimator.getAnimatedValue("height");

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentBinding.captureCropView.getLayoutParams();
                            layoutParams.width = (int) (barcodeCropWidth * width);
                            layoutParams.height = (int) (barcodeCropHeight * height);
                            contentBinding.captureCropView.setLayoutParams(layoutParams);
                        }
                    });
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            updateCropRect();
                            setDecodeMode(QrDecoder.MODE_QRCODE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
                    animatorSet.start();
                }
            }
        });

        contentBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            protected void onSelected(TabLayout.Tab tab) {
                // Tab 0 shows the crop frame, the four mask views and the scan controls; any other
                // tab hides them and shows the photo controls, and each switch logs its own event.
                if (tab.getPosition() == 0) {
                    //扫一扫
                    photoMode = false;
                    secondLogBean.setPage_par(new AliParBean().setPhotograph(0));
                    contentBinding.photoModeLayout.setVisibility(View.GONE);
                    contentBinding.scanModeLayout.setVisibility(View.VISIBLE);
                    contentBinding.captureCropView.setVisibility(View.VISIBLE);
                    contentBinding.captureMaskTop.setVisibility(View.VISIBLE);
                    contentBinding.captureMaskBottom.setVisibility(View.VISIBLE);
                    contentBinding.captureMaskLeft.setVisibility(View.VISIBLE);
                    contentBinding.captureMaskRight.setVisibility(View.VISIBLE);
                    contentBinding.scanHintLayout.setVisibility(View.VISIBLE);
                    contentBinding.scanActionLayout.setVisibility(View.VISIBLE);
                    contentBinding.subTitleText.setText(getString(R.string.mlxx_scan_code_sub_title));
                    AliyunLogger.logEvent(secondLogBean, logBean,
                            "20190610_408", new AliParBean().setE_key("scan_scan_btn"));
                } else {
                    //拍照搜
                    photoMode = true;
                    secondLogBean.setPage_par(new AliParBean().setPhotograph(1));
                    contentBinding.photoModeLayout.setVisibility(View.VISIBLE);
                    contentBinding.scanModeLayout.setVisibility(View.GONE);
                    contentBinding.captureCropView.setVisibility(View.GONE);
                    contentBinding.captureMaskTop.setVisibility(View.GONE);
                    contentBinding.captureMaskBottom.setVisibility(View.GONE);
                    contentBinding.captureMaskLeft.setVisibility(View.GONE);
                    contentBinding.captureMaskRight.setVisibility(View.GONE);
                    contentBinding.scanHintLayout.setVisibility(View.GONE);
                    contentBinding.scanActionLayout.setVisibility(View.GONE);
                    contentBinding.subTitleText.setText(getString(R.string.mlxx_scan_code_sub_title2));
                    AliyunLogger.logEvent(secondLogBean, logBean,
                            "20190610_409", new AliParBean().setE_key("scan_photo_btn"));
                }
            }

        });

        contentBinding.takePhotoButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                takePhoto();
            }
        });

        contentBinding.instructionButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                Intent intent = new Intent(CaptureActivity.this, CaptureInstructionActivity.class);
                intent.putExtra("AliyunLogBean", secondLogBean);
                startActivity(intent);
            }
        });
    }

    private void takePhoto() {
        // Does nothing until the camera has opened, or while a previous capture is still waiting
        // for its callback.
        if (readyToCapture) {
            contentBinding.loadingView.setVisibility(View.VISIBLE);
            cameraManager.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {

                }
            }, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The platform camera stops its preview after takePicture, so the preview is
                    // restarted and capture re-enabled before the frame is processed.
                    cameraManager.startPreview();
                    readyToCapture = true;
                    // If the bytes don't decode to a bitmap, no crop task starts, but the capture
                    // event is still logged below.
                    Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bm != null) {
                        Bitmap newBm = BitmapUtils.rotateBitmap(bm, rotation);

                        if (openCvReady) {
                            // A blurry frame only shows a toast and hides the loading view; a
                            // sharp frame is saved and cropped on a background task.
                            boolean blur = BlurDetector.isBlurry(newBm);
                            if (blur) {
                                ToastUtils.showShortToast(getString(R.string.mlxx_scan_code_image_blur));
                                contentBinding.loadingView.setVisibility(View.GONE);
                            } else {
                                new SaveAndCropTask(newBm).execute();
                            }
                        } else {
                            new SaveAndCropTask(newBm).execute();
                        }
                    }

                    AliyunLogger.logEventWithExtra(secondLogBean, logBean,
                            "20190610_418", new AliParBean().setE_key("take_photo"), "photograph_list", null);

                }
            });
            // Cleared immediately after requesting the picture, so taps before the callback
            // arrives are ignored.
            readyToCapture = false;
        }
    }

    private void switchCamera() throws IOException {
        if (contentBinding.capturePreview != null) {
            // 1 minus the current id toggles between camera ids 0 and 1 (0→1→0), and the rotation
            // is re-read because the new camera may be mounted differently.
            cameraManager.openCamera(1 - cameraManager.getCameraId(), contentBinding.capturePreview.getHolder());
            rotation = cameraManager.getCameraRotation(this);
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image is read back through its content URI in onActivityResult, not from any
        // returned data.
        intent.putExtra("return-data", true);

        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void loadCropSizes() {
        // getDimensionPixelSize converts the dimension resources into whole pixels for this
        // screen's density.
        qrCropWidth = getResources().getDimensionPixelSize(R.dimen.qrcode_crop_width);
        qrCropHeight = getResources().getDimensionPixelSize(R.dimen.qrcode_crop_height);
        barcodeCropWidth = getResources().getDimensionPixelSize(R.dimen.barcode_crop_width);
        barcodeCropHeight = getResources().getDimensionPixelSize(R.dimen.barcode_crop_height);
    }

    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Maps the crop view from screen pixels into preview pixels by scaling with the
     * camera/container ratio on each axis. For example, a 1280×720 camera becomes 720 wide by 1280
     * high; with a 1080×1920 container and a 600×600 crop at (240,600), the rect is left 160, top
     * 400, 400×400, i.e. Rect(160,400,560,800).
     */
    public void updateCropRect() {
        // 相机分辨率是横向的，宽高互换
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        int[] location = new int[2];
        // The position is in window coordinates while the sizes come from the container, so the
        // mapping treats the container as starting at the window origin.
        contentBinding.captureCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        int cropTop = location[1];
        int cropWidth = contentBinding.captureCropView.getWidth();
        int cropHeight = contentBinding.captureCropView.getHeight();

        int containerWidth = contentBinding.captureContainer.getWidth();
        int containerHeight = contentBinding.captureContainer.getHeight();

        // Multiplying before dividing keeps integer precision; dividing first would truncate the
        // ratio to 0 or 1.
        int newLeft = cropLeft * cameraWidth / containerWidth;
        int newTop = cropTop * cameraHeight / containerHeight;
        int newWidth = cropWidth * cameraWidth / containerWidth;
        int newHeight = cropHeight * cameraHeight / containerHeight;
        setCropRect(new Rect(newLeft, newTop, newLeft + newWidth, newTop + newHeight));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页-扫码页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "首页-扫码页");
        // A new manager is created on every resume because onPause closed the previous one's
        // driver; the rotation is read from the new instance.
        cameraManager = new CameraManager(getApplication());
        rotation = cameraManager.getCameraRotation(this);
        handler = null;
        flashOn = false;
        contentBinding.flashButton.setSelected(false);

        // If the surface survived the pause, the camera can open immediately; otherwise this
        // activity registers as the surface callback and surfaceChanged opens it later.
        if (hasSurface) {
            initCamera(contentBinding.capturePreview.getHolder());
        } else {
            contentBinding.capturePreview.getHolder().addCallback(this);
        }

        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        // The decode handler is stopped before closeDriver releases the camera, so no decode step
        // runs against a closed camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        beepManager.close();
        inactivityTimer.onPause();
        cameraManager.closeDriver();

        // The callback is removed only when the surface never appeared, so a later onResume can
        // register it again.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = (contentBinding.capturePreview.getHolder());
            surfaceHolder.removeCallback(CaptureActivity.this);
        }

        // The scan line repeats indefinitely, so it is cancelled here; startScanLine creates a new
        // animator on the next camera open.
        if (scanLineAnimator != null && scanLineAnimator.isStarted()) {
            scanLineAnimator.cancel();
        }

        super.onPause();
        MobclickAgent.onPageEnd("首页-扫码页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "首页-扫码页");
    }

    @Override
    public void onDestroy() {
        // Shuts down the timer and drops any pending handler messages so nothing posted earlier
        // runs after destruction.
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
            inactivityTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        ImmersionBar.with(this).destroy();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only records the surface; the camera is opened in surfaceChanged, which follows surface
        // creation.
        if (!hasSurface) {
            hasSurface = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This can fire more than once, and initCamera returns early when the camera is already
        // open, so repeated calls don't reopen it.
        initCamera(holder);
    }

    /**
     * Public so decoders outside this class can deliver results; here the gallery decode path also
     * calls it. In photo mode the result is dropped apart from resetting the inactivity timer.
     */
    public void handleDecodeResult(String rawResult, Bundle bundle) {
        inactivityTimer.onActivity();

        if (!photoMode) {
            beepManager.playBeep();
            // When launched by startForResult, the text is returned under RESULT_CODE_KEY even if
            // it is empty; otherwise an empty result opens nothing.
            if (fromGetBack) {
                // 将扫码结果传回上一页
                Intent data = new Intent();
                data.putExtra(RESULT_CODE_KEY, rawResult);

                // 关闭
                setResult(RESULT_OK, data);
                finish();
            } else {
                if (!TextUtils.isEmpty(rawResult)) {
                    QScanResultActivity.start(this, rawResult, secondLogBean);
                }
            }
        }
    }

    private void startScanLine() {
        // 加载动态扫描线
        updateCropRect();
        contentBinding.cameraErrorView.setVisibility(View.GONE);

        // A pivot of (0,0) anchors the scale at the top edge, so scaling Y from 0 to 1 makes the
        // line sweep downward every 2000 ms and restart from the top.
        ViewHelper.setPivotX(contentBinding.captureScanLine, 0);
        ViewHelper.setPivotY(contentBinding.captureScanLine, 0);
        scanLineAnimator = ObjectAnimator.ofFloat(contentBinding.captureScanLine, "scaleY", 0f, 1f);
        scanLineAnimator.setDuration(2000);
        scanLineAnimator.setInterpolator(new DecelerateInterpolator());
        scanLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanLineAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanLineAnimator.start();
    }


    //初始化相机
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            // Because this throws before the try block, a null holder isn't caught as a camera
            // error.
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // The early return keeps repeated surfaceChanged calls from reopening the camera or
        // creating a second handler.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                // The handler is built only after openDriver succeeds, since it takes the opened
                // cameraManager.
                handler = new CaptureActivityHandler(this, cameraManager);
            }

            startScanLine();
            readyToCapture = true;
        } catch (IOException | RuntimeException e) {
            showCameraError();
        }
    }

    private void showCameraError() {
        contentBinding.cameraErrorView.setVisibility(View.VISIBLE);
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public int getDecodeMode() {
        return decodeMode;
    }

    public void setDecodeMode(int decodeMode) {
        this.decodeMode = decodeMode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // filePath stays empty when there is no intent data or the URI can't be resolved
                // to a path, and then nothing happens.
                String filePath = "";
                if (data != null) {
                    Uri uri = data.getData();
                    filePath = UriUtils.getPath(this, uri);
                }
                if (!TextUtils.isEmpty(filePath)) {
                    try {
                        String imagePath = "file://" + filePath;
                        // In photo mode a picked image goes to CaptureCuterActivity, after a blur
                        // check when OpenCV is loaded; a blurry image only shows a toast.
                        if (photoMode) {

                            if (openCvReady) {
                                boolean blur = BlurDetector.isFileBlurry(imagePath);
                                if (blur) {
                                    ToastUtils.showShortToast("照片模糊，请重新拍摄");
                                } else {
                                    Intent intent = new Intent(CaptureActivity.this, CaptureCuterActivity.class);
                                    intent.putExtra("data", filePath);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(CaptureActivity.this, CaptureCuterActivity.class);
                                intent.putExtra("data", filePath);
                                startActivity(intent);
                            }

                        } else {


                            // In scan mode the image is loaded asynchronously and decoded in the
                            // callback, so exceptions raised there are not caught by the
                            // surrounding try.
                            FrescoLoader.with(CaptureActivity.this).url(imagePath).callback(new ImageCallback() {
                                @Override
                                public void onResult(Object obj) {
                                    decodeBitmap((Bitmap) obj);
                                }

                                public void decodeBitmap(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        // Both decoders run on every image, each with a new
                                        // QrDecoder in MODE_ALL; a QR result wins over a barcode
                                        // result when both are found.
                                        QrDecoder decoder = new QrDecoder(QrDecoder.MODE_ALL);
                                        String barcodeResult = decoder.decodeBarcode(bitmap);

                                        decoder = new QrDecoder(QrDecoder.MODE_ALL);
                                        String qrcodeResult = decoder.decodeQrcode(bitmap);

                                        if (!TextUtils.isEmpty(qrcodeResult)) {
                                            Bundle bundle = new Bundle();
                                            // The bundle marks which decoder matched;
                                            // handleDecodeResult doesn't read it.
                                            bundle.putInt("DECODE_MODE", 10001);
                                            handleDecodeResult(qrcodeResult, bundle);
                                        } else if (!TextUtils.isEmpty(barcodeResult)) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("DECODE_MODE", 10002);
                                            handleDecodeResult(barcodeResult, bundle);
                                        } else {
                                            ToastUtils.showToastWithDuration(CaptureActivity.this, "抱歉，识别失败", 2000, 0);
                                        }
                                    }
                                }
                            }).load();
                        }
                    } catch (Exception e) {
                        // Catches only failures thrown while starting the blur check, the intent
                        // or the image load, and shows the exception message as a toast.
                        ToastUtils.showShortToast(e.getMessage());
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 保存拍摄的图片后进入裁剪页的异步任务
     */
    private class SaveAndCropTask extends AsyncTask<Void, Void, String> {


        /**
         * Owned by the task: it is written to disk in the background and then recycled once the
         * next screen has been started.
         */
        Bitmap bitmap;

        SaveAndCropTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A fixed file name in the cache directory, so each capture overwrites the previous
            // temp image.
            String imagePath = getCacheDir() + "/mlxx_ocr_temp.jpg";
            BitmapUtils.saveBitmap(bitmap,
                    imagePath);
            return imagePath;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The cropping screen receives the saved file path plus this page's log bean; the
            // loading view shown at capture time is hidden only after the save finishes.
            Intent intent = new Intent(CaptureActivity.this, CaptureCuterActivity.class);
            intent.putExtra("data", s);
            intent.putExtra("AliyunLogBean", secondLogBean);
            startActivity(intent);
            contentBinding.loadingView.setVisibility(View.GONE);
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }

        }

        @Override
        protected void onPreExecute() {

        }
    }

    /**
     * With isGetBack true, a scanned code is returned to the caller's onActivityResult with
     * request code 520 under RESULT_CODE_KEY, and the album and mode controls are hidden.
     */
    public static void startForResult(Activity activity, boolean isGetBack, AliyunLogBean aliyunLogBean) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("isGetBack", isGetBack);
        intent.putExtra("AliyunLogBean", aliyunLogBean);
        activity.startActivityForResult(intent, REQUEST_SCAN_FOR_RESULT);
    }

    /**
     * Plain launch: results open QScanResultActivity instead of being returned, and the log bean
     * becomes logBean in initPageData.
     */
    public static void start(Context context, AliyunLogBean al) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("AliyunLogBean", al);
        context.startActivity(intent);
    }
}
