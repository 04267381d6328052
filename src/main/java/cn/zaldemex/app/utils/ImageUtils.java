/*
 * Scales bitmaps and exposes the package ImageLoader as ImageUtils.ImageLoader, which adds a
 * square resource overload on top of the inherited static display methods.
 */
package cn.zaldemex.app.utils;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片工具：缩放；ImageLoader 为同包 ImageLoader 的另一个名字
 */
public class ImageUtils {

    public static class ImageLoader extends cn.zaldemex.app.utils.ImageLoader {

        //本地图片，显示为 size x size
        public static void displayImage(View view, int resId, int size) {
            // Passes size as both width and height.
            loadResource(view, resId, size, size);
        }
    }

    /**
     * 把 bitmap 缩放到 width x height
     */
    public static Bitmap imageScale(Bitmap bitmap, int width, int height) {
        // Filtering is on, so the scaled bitmap is smoothed rather than sampled by nearest pixel.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void load(View view, int resId, int width, int height) {
        // Inside this class, ImageLoader resolves to the nested subclass, which inherits
        // loadResource and displayResizedImage from the package class.
        ImageLoader.loadResource(view, resId, width, height);
    }

    public static void loadImage(View view, String url, float width, float height, int type) {
        ImageLoader.displayResizedImage(view, url, width, height, type);
    }
}
