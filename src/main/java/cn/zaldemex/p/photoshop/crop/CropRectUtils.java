/*
 * Computes the rectangle an image occupies inside a view when scaled to fit with its aspect kept
 * and centred, in the view's own coordinates. getDisplayedBitmapRect reads the sizes from a bitmap
 * and a view and passes them to computeBitmapRect.
 */
package cn.zaldemex.p.photoshop.crop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * 图片在视图中按比例居中显示时所占的矩形
 */
public class CropRectUtils {

    /**
     * 图片在视图中显示的矩形（视图自身的坐标）
     */
    public static Rect getDisplayedBitmapRect(Bitmap bitmap, View view) {
        // A view that has not been laid out reports width 0, which gives an empty Rect.
        return computeBitmapRect(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
    }

    /**
     * 宽高为 bitmapWidth x bitmapHeight 的图片按比例缩放后居中放进 viewWidth x viewHeight 的矩形；
     * 例如 2000x1000 放进 1000x800 得到 (0, 150, 1000, 650)
     */
    public static Rect computeBitmapRect(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        // Any zero or negative size gives an empty Rect (0, 0, 0, 0).
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return new Rect();
        }
        // The smaller of the two scales makes both sides fit. Example: 1000x1000 in 1080x1920 uses
        // 1.08, giving 1080x1080 at top 420.
        float scale = Math.min((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight);
        int width = Math.round(bitmapWidth * scale);
        int height = Math.round(bitmapHeight * scale);
        // Integer division drops an odd leftover pixel, so the extra pixel goes to the right or
        // bottom margin.
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
