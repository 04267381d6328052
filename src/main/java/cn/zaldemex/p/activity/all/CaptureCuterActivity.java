/*
 * Shows a captured photo, lets the user mark a region with a crop frame, and sends that region for
 * text recognition. onCreate decodes the file named by the "data" extra, scales it to the screen
 * and sizes the frame to match. On confirm, the cut bitmap goes to CropSaveTask, which writes it
 * to a cache file off the UI thread. Its onPostExecute then calls recognizeText, which uploads the
 * file through FileUploader. A usable result opens CaputureOCRResultActivity; otherwise a toast is
 * shown. The loading view is shown in onPreExecute and hidden again in the upload's onSuccess or
 * onFailure.
 */
package cn.zaldemex.p.activity.all;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.CaptureCuterBinding;
import cn.zaldemex.p.listener.OcrImageCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.OCRImageBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.DeviceUtils;
import cn.zaldemex.app.utils.FileUploader;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.utils.bitmap.BitmapUtils;
import cn.zaldemex.p.view.image.ImageUtils;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.io.FileInputStream;

public class CaptureCuterActivity extends BaseLoadActivity<CaptureCuterBinding> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_cuter);
        initFullscreen();
        hideTitleBar();
        initStatusBar();
        showContent();

        String path = getIntent().getStringExtra("data");
        // The parent log bean comes from the launching screen and is paired with secondLogBean for
        // every page and click log on this screen.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("photograph_list");
        AliyunLogger.logPage(secondLogBean, logBean);
        //取景框宽度
        try {
            // If the file cannot be opened or decoded, the exception is printed and the screen
            // closes. The buttons below are still wired up.
            FileInputStream fis = new FileInputStream(path);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();

            // The frame starts at full screen size, and one side is then recomputed to keep the
            // image's aspect ratio. Integer math multiplies before dividing so precision is not
            // lost early.
            int cropWidth = ScreenUtils.getScreenWidth();
            int cropHeight = ScreenUtils.getScreenHeight();

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            //控制图片的宽高适配屏幕的大小
            if (width > height && width > cropWidth) {
                // A wide image larger than the screen keeps the screen width. For example, a
                // 4000x3000 image on a 1080-wide screen gives 3000*1080/4000 = 810 in height.
                cropHeight = height * cropWidth / width;
            } else if (height > width && height > cropHeight) {
                // A tall image taller than the screen keeps the screen height. For example, a
                // 1500x4000 image on a 1920-high screen gives 1500*1920/4000 = 720 in width.
                cropWidth = width * cropHeight / height;
            } else {
                // Square images and images smaller than the screen are stretched to the screen
                // width. For example, 800x800 on a 1080-wide screen becomes 1080x1080.
                cropWidth = ScreenUtils.getScreenWidth();
                cropHeight = height * cropWidth / width;
            }

            //设置裁剪之前的bitmap
            contentBinding.cropImageView.setImageBitmap(ImageUtils.imageScale(bitmap, cropWidth, cropHeight));
            //设置裁剪框的宽、高
            contentBinding.cropFrameView.setCropWidth(cropWidth);
            contentBinding.cropFrameView.setCropHeight(cropHeight);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        contentBinding.retakeButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                finish();
                // finish() only schedules the close, so the click is still logged after it.
                AliyunLogger.logClick(secondLogBean,
                        logBean,
                        "20190610_413", new AliParBean().setE_key("edit_photo_again"),
                        "scan_code", new AliParBean().setPhotograph(1));
            }
        });

        contentBinding.confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                Bitmap croppedBitmap = null;
                // The frame's rectangle is passed to the image view, which does the cut. The cut
                // runs on the UI thread; only the file write is moved to the background task.
                RectF cropRectF = contentBinding.cropFrameView.getCilpRectF();

                croppedBitmap = contentBinding.cropImageView.clipBitmap(cropRectF);
                new CropSaveTask(croppedBitmap).execute();
            }
        });

        contentBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFullscreen() {
        // The navigation bar is hidden only when the device reports one. The immersive flag lets a
        // swipe bring it back for a moment.
        if (DeviceUtils.hasNavigationBar(this)) {
            Window window = this.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            window.setAttributes(attributes);
        }
    }

    private void initStatusBar() {
        ImmersionBar
                .with(this)
                .transparentStatusBar()
                .navigationBarEnable(true)
                .navigationBarColor(R.color.colorWhite).navigationBarAlpha(0.9f).statusBarDarkFont(true, 0.2f)
                .init();
        // The status bar is transparent, so the back button is pushed down by the status bar
        // height to stay clear of it.
        ScreenUtils.setMargins(contentBinding.backButton, false, 0, 0, StatusBarUtils.getStatusBarHeight(this), 0);
    }

    private void recognizeText(File file) {
        new FileUploader().upload(file, new OcrImageCallback() {

            @Override
            public void onSuccess(OCRImageBean data) {
                // A blank string and the literal "[]" both count as "no text found".
                if (!TextUtils.isEmpty(data.getResult().getOcrStr()) &&
                        !data.getResult().getOcrStr().equals("[]")) {
                    Intent intent = new Intent(CaptureCuterActivity.this, CaputureOCRResultActivity.class);
                    intent.putExtra("ocrStr", data.getResult().getOcrStr());
                    intent.putExtra("imgUrl", data.getResult().getImageSrc());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                } else {
                    //未扫描到文字
                    if (data.getRet() == 0) {
                        ToastUtils.showShortToast("请选取商品名称区域");
                    } else {
                        if (!TextUtils.isEmpty(data.getMsg())) {
                            ToastUtils.showShortToast(data.getMsg());
                        }
                    }
                }
                // This line runs in both branches. onComplete is empty, so these two callbacks are
                // the only places that hide the loading view.
                contentBinding.loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {

                contentBinding.loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private class CropSaveTask extends AsyncTask<Void, Void, String> {

        private Bitmap bitmap;

        CropSaveTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            contentBinding.loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            // The same file name is used on every confirm, so each crop overwrites the previous
            // one.
            String cropSavePath = CaptureCuterActivity.this.getCacheDir() + "/mlxx_ocr_crop_temp.jpg";
            // saveBitmap's result is not checked, so the path is returned and uploaded even if the
            // write did not succeed.
            BitmapUtils.saveBitmap(bitmap, cropSavePath);
            return cropSavePath;
        }

        @Override
        protected void onPostExecute(String cropSavePath) {
            super.onPostExecute(cropSavePath);
            File file = new File(cropSavePath);
            recognizeText(file);
        }
    }
}
