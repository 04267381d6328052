/*
 * Compresses images for upload and sharing, and saves bitmaps to the public Pictures folder. The
 * file-based compress and saveBitmap each work on a new thread and post the outcome to the main
 * looper, so callbacks run on the UI thread. The bitmap compress runs on the caller's thread and
 * returns a small re-encoded copy. The callback interfaces chain default methods, so callers
 * invoke onSuccess while implementers may override either name.
 */
package cn.zaldemex.p.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与保存：
 * 上传前把图片长边缩到 1920 以内、以 JPEG 80 写到原图旁的 compress_ 文件（后台线程，结果回到主线程）；
 * 分享用的缩略图缩到 150 像素以内；分享图保存到相册目录。
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 80;
    private static final int THUMB_SIDE = 150;

    /**
     * 各页面给这一步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface CompressCallback {
        /**
         * Unless overridden, this forwards to onCompressed, whose default does nothing; if neither
         * is overridden, the result is dropped silently.
         */
        default void onSuccess(File file) {
            onCompressed(file);
        }

        default void onCompressed(File file) {
        }

        /**
         * The only required method. It receives the short message that was set on the worker
         * thread.
         */
        void onFailure(String error);
    }

    /**
     * 各页面给这一步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface ImageSaveCallback {
        default void onSuccess(String path) {
            onSaved(path);
        }

        default void onSaved(String path) {
        }

        void onFailure(String error);
    }

    public static void compress(final File file, final CompressCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The output goes next to the source with a compress_ prefix and overwrites any
                // earlier file of that name.
                final File out = new File(file.getParentFile(), "compress_" + file.getName());
                String error = null;
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // Only the dimensions are read at first, so no pixels are loaded while the sample
                // size is chosen.
                BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
                int sample = 1;
                // Doubles the sample until the long side fits, using integer division. For
                // 4000x3000 the checks are 4000, then 2000, then 1000, so the sample is 4. If the
                // bounds could not be read, outWidth is -1, the loop stops at 1 and the full
                // decode reports failure.
                while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                    sample *= 2;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (bitmap == null) {
                    error = "图片读取失败";
                } else {
                    try (FileOutputStream fos = new FileOutputStream(out)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
                    } catch (IOException e) {
                        error = "图片压缩失败";
                    }
                }
                // Copied into a final local so that the posted Runnable can read it.
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(out);
                        } else {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 分享缩略图：按比例缩到长边不超过 150 像素，再以 JPEG 重新编码
     */
    public static Bitmap compress(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The scale is capped at 1, so small images are never enlarged: 600x400 scales by 0.25 to
        // 150x100, while 100x80 stays as it is. Math.max(1, ...) keeps a very thin image at least
        // one pixel wide.
        float scale = Math.min(1f, THUMB_SIDE / (float) Math.max(width, height));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        byte[] bytes = out.toByteArray();
        // Decoding the JPEG bytes gives a bitmap that carries the compression. If decoding fails,
        // the scaled bitmap is returned instead.
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result != null ? result : scaled;
    }

    /**
     * 保存到相册目录（Pictures/zaldemex），结果回到主线程
     */
    public static void saveBitmap(final Bitmap bitmap, final String fileName, final ImageSaveCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "zaldemex");
                // The result of mkdirs is ignored. A missing directory shows up as the write
                // failure below.
                dir.mkdirs();
                // An existing file with the same name is overwritten.
                final File out = new File(dir, fileName);
                String error = null;
                if (bitmap == null) {
                    error = "没有可保存的图片";
                } else {
                    try (FileOutputStream fos = new FileOutputStream(out)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    } catch (IOException e) {
                        error = "保存图片失败";
                    }
                }
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(out.getAbsolutePath());
                        } else {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        }).start();
    }
}
