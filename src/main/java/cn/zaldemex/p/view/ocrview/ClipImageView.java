/*
 * ImageView that maps a rectangle given in its own coordinates back to bitmap pixels and copies
 * that region. clipBitmap removes the padding, applies the inverse image matrix, clips the result
 * to the bitmap and crops.
 */
package cn.zaldemex.p.view.ocrview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示待识字的照片；clipBitmap 按裁剪框（本视图坐标）从照片中截出对应部分
 */
public class ClipImageView extends ImageView {

    public ClipImageView(Context context) {
        super(context);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap clipBitmap(RectF rectInView) {
        // Only bitmap drawables can be clipped; any other drawable or a null rect gives null.
        if (!(getDrawable() instanceof BitmapDrawable) || rectInView == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap to content coordinates, and its inverse maps back. With
        // scale 0.5 and no padding, view rect (10,10,110,110) becomes bitmap rect (20,20,220,220).
        getImageMatrix().invert(inverse);
        RectF r = new RectF(rectInView);
        r.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(r);
        // A rect lying entirely outside the bitmap returns null; otherwise r is trimmed to the
        // bitmap bounds.
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        int left = (int) r.left;
        int top = (int) r.top;
        // After rounding, width and height are at least 1 and never run past the bitmap edge.
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(r.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(r.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
