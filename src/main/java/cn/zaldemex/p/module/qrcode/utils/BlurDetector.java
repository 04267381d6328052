/*
 * Judges a photo blurry when the variance of a 4-neighbour Laplacian over its grayscale pixels is
 * below 100. Large images are first scaled so the longer side is 500 pixels. isFileBlurry decodes
 * a path and hands the bitmap to isBlurry.
 */
package cn.zaldemex.p.module.qrcode.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 照片模糊检测：灰度图拉普拉斯响应的方差低于阈值即为模糊
 */
public class BlurDetector {

    private static final double BLUR_THRESHOLD = 100;
    /** 检测前把长边缩到这个尺寸以内 */
    private static final int MAX_SIDE = 500;

    public static boolean isBlurry(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap, which includes a file that failed to decode, counts as blurry.
            return true;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Example: 2000x1000 gives scale 0.25, so the image is checked at 500x250; images already
        // within 500 keep scale 1 and are used as they are.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(w, h));
        // The minimum of 3 per side leaves at least one interior pixel for the Laplacian.
        Bitmap small = scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.max(3, (int) (w * scale)), Math.max(3, (int) (h * scale)), true) : bitmap;
        w = small.getWidth();
        h = small.getHeight();
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        int[] gray = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            // Integer luma with weights 299, 587 and 114 per thousand, so each value is 0 to 255.
            gray[i] = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
        }
        double sum = 0;
        double sumSq = 0;
        int n = 0;
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int lap = gray[i - 1] + gray[i + 1] + gray[i - w] + gray[i + w] - 4 * gray[i];
                sum += lap;
                sumSq += (double) lap * lap;
                n++;
            }
        }
        // n stays 0 only when an unscaled image is under 3 pixels on a side.
        if (n == 0) {
            return true;
        }
        double mean = sum / n;
        // Variance computed as the mean of squares minus the square of the mean.
        return sumSq / n - mean * mean < BLUR_THRESHOLD;
    }

    /** path may start with "file://". */
    public static boolean isFileBlurry(String path) {
        if (path != null && path.startsWith("file://")) {
            // Removes the prefix so decodeFile receives a plain file path.
            path = path.substring("file://".length());
        }
        return isBlurry(BitmapFactory.decodeFile(path));
    }
}
