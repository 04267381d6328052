package cn.zaldemex.p.view.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像压缩：长边缩到 1080 像素以内，以 JPEG（质量 80）写到原图旁的 *_compressed.jpg。
 */
public class ImageCompressor {
    private static final int MAX_SIZE = 1080;

    public interface CompressCallback {
        void onSuccess(File file);

        void onFailure(String text);
    }

    public static void compress(File source, CompressCallback callback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            callback.onFailure("图片读取失败");
            return;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            callback.onFailure("图片读取失败");
            return;
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(source.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_compressed.jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (Exception e) {
            callback.onFailure("图片压缩失败");
            return;
        } finally {
            bitmap.recycle();
        }
        callback.onSuccess(out);
    }
}
