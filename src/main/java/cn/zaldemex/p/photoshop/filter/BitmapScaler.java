/*
 * Resizes a bitmap with bilinear filtering. It returns the input object itself when the input is
 * null, a target side is zero or less, or the size already matches.
 */
package cn.zaldemex.p.photoshop.filter;

import android.graphics.Bitmap;

/**
 * 把图片缩放到给定宽高；尺寸相同时返回原图
 */
public class BitmapScaler {

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
