/*
 * Gets an image from the camera or the gallery and then sends it to a system square crop, or
 * copies the source when no crop activity exists. The capture and crop target files live in
 * instance fields, so the same instance that started a request must receive handleResult from
 * onActivityResult. The flow is takePhoto or pickPhoto, then handleResult starts the crop, then
 * handleResult for the crop result calls the listener with a null bitmap.
 */
package cn.zaldemex.p.view.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图，再交给系统裁剪（1:1）；没有可用的裁剪程序时直接用原图。
 * 结果在 Activity 的 onActivityResult 里交给 handleResult。
 */
public class ImageCropper {

    /**
     * These request codes route handleResult, so they must differ from any other codes the hosting
     * activity uses.
     */
    private static final int REQUEST_TAKE_PHOTO = 7101;
    private static final int REQUEST_PICK_PHOTO = 7102;
    private static final int REQUEST_CROP = 7103;

    /**
     * Set by takePhoto and read when the capture returns; it stays null if no photo was requested.
     */
    private File captureFile;
    /**
     * Set by each crop call, so the crop result reports whichever file the latest crop chose.
     */
    private File cropFile;

    public void takePhoto(Activity activity) {
        // The external cache is preferred, with the internal cache used when it is unavailable.
        captureFile = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "capture_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void pickPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    public void handleResult(int requestCode, int resultCode, Activity activity, Intent data, ImageCropListener listener) {
        // Cancelled or failed results are ignored for all three requests.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO && captureFile != null) {
            crop(activity, Uri.fromFile(captureFile), listener);
        } else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
            crop(activity, data.getData(), listener);
        } else if (requestCode == REQUEST_CROP && cropFile != null) {
            // The file name serves as the task id. The bitmap is null because nothing is decoded
            // here.
            listener.onImageCropped(cropFile.getName(), Uri.fromFile(cropFile), null, cropFile);
        }
    }

    private void crop(Activity activity, Uri source, ImageCropListener listener) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        cropFile = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        // aspectX and aspectY of 1 ask for a square. With return-data false, the cropper writes to
        // EXTRA_OUTPUT instead of returning pixels.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The crop starts only if some activity resolves the Intent; otherwise the code falls
        // through to the copy.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_CROP);
            return;
        }
        // 没有裁剪程序：复制原图作为结果
        try (InputStream in = activity.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(cropFile)) {
            // openInputStream may yield null, and then nothing is reported. Any read or write
            // failure also returns without calling the listener.
            if (in == null) {
                return;
            }
            byte[] buf = new byte[8192];
            int n;
            // Copies 8 KB chunks until read signals the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            return;
        }
        listener.onImageCropped(cropFile.getName(), Uri.fromFile(cropFile), null, cropFile);
    }
}
