/*
 * Crops a bitmap to the largest centred region with a given width-to-height ratio, writes it as
 * JPEG into the app cache and hands it to the listener. handleActivityResult instead reports an
 * image that is already written, named by the result Intent's EXTRA_OUTPUT Uri.
 */
package cn.zaldemex.p.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪：按宽高比 ratio（宽 / 高）从图片中间裁出最大的一块，保存到缓存目录后回调。
 * 裁剪页（请求码 69）返回时由 handleActivityResult 读出结果。
 */
public class ImageCropper {

    public static final int REQUEST_CROP = 69;

    public void crop(Uri source, ImageCropListener listener, Activity activity, float ratio) {
        // The Uri is read as a plain file path, so only file-backed sources decode. A null bitmap
        // or a non-positive ratio returns without calling the listener.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null || ratio <= 0) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Start at full width and derive the height; if that is too tall, fit the height instead.
        // E.g. 1000x1200 at ratio 0.5 gives height 2000, which exceeds 1200, so the crop is
        // 600x1200 at x offset 200.
        int cropW = w;
        int cropH = Math.round(w / ratio);
        if (cropH > h) {
            cropH = h;
            cropW = Math.round(h * ratio);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        // The timestamp keeps successive crops from overwriting each other. A write failure
        // returns silently without notifying the listener.
        File out = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            return;
        }
        listener.onCropped(out.getAbsolutePath(), Uri.fromFile(out), cropped, out);
    }

    public void handleActivityResult(int requestCode, int resultCode, Activity activity, Intent data,
                                     ImageCropListener listener) {
        // Only a successful result for request code 69 that carries an Intent is handled.
        if (requestCode != REQUEST_CROP || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri output = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null && output.getPath() != null) {
            File file = new File(output.getPath());
            listener.onCropped(file.getAbsolutePath(), output, BitmapFactory.decodeFile(file.getAbsolutePath()), file);
        }
    }
}
