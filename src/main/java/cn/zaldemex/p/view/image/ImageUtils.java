/*
 * Scales a bitmap to exact dimensions with filtering. A null bitmap, a non-positive size or an
 * unchanged size returns the input as is.
 */
package cn.zaldemex.p.view.image;

import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public class ImageUtils {

    /** 缩放到 width x height；尺寸不变时返回原图 */
    public static Bitmap imageScale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
