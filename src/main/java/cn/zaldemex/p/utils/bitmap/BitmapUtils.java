/*
 * Static helpers that decode a local image file downsampled on a background thread, rotate a
 * bitmap, and write it as JPEG. Only loadBitmap is asynchronous: the decode runs on a new thread
 * and the result is posted to the main thread, while the other two run on the caller's thread.
 */
package cn.zaldemex.p.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读取、旋转与保存
 */
public class BitmapUtils {

    public interface BitmapLoadCallback {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * 在后台线程读取本地图片，按 2 的倍数缩小到宽度不小于 reqWidth 的最小尺寸，读取失败回调 null；回调在主线程
     */
    public static void loadBitmap(Context context, final int reqWidth, final Uri uri, final BitmapLoadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the URI's path is used, as a file path.
                String path = uri.getPath();
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // Reads only the size; no pixels are loaded here.
                BitmapFactory.decodeFile(path, bounds);
                int sample = 1;
                // Doubles the sample while halving again would still be at least reqWidth. With
                // width 4000 and reqWidth 1000, the sample goes 1, 2, 4 and stops because 4000/8
                // is below 1000, so the decoded width is 1000. A reqWidth of 0 or less keeps full
                // size.
                while (reqWidth > 0 && bounds.outWidth / (sample * 2) >= reqWidth) {
                    sample *= 2;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                // Returns null when the file cannot be decoded, and that null is what the callback
                // receives.
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(bitmap);
                    }
                });
            }
        }).start();
    }

    /** 顺时针旋转 degrees 度；0 度返回原图 */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Any multiple of 360, such as -360 or 720, returns the same instance untouched, as does
        // null.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Creates a new bitmap with filtering on; the source bitmap is left as it was.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 以 JPEG 保存到 path，成功返回 true */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        // The result of mkdirs is ignored; if the folder still does not exist, opening the stream
        // throws and the method returns false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90; returns what compress reports.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
