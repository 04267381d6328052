/*
 * Shows a bitmap with a colour matrix applied at draw time, and can render the same filtered
 * picture into a new bitmap. setImage and setFilter each update both the ImageView and the fields
 * that captureBitmap reads, so a capture matches the screen when both setters were used.
 */
package cn.zaldemex.p.photoshop.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示一张图片并套用一个滤镜；captureBitmap 取出套用滤镜后的图片。
 * Stand-in for the GPU filter view: the filter is a colour matrix drawn in software.
 */
public class GPUImageViewSingle extends ImageView {

    /**
     * Kept apart from the view's drawable so captureBitmap can redraw at the source resolution
     * instead of the view's size.
     */
    private Bitmap image;
    private ColorMatrix filter;

    public GPUImageViewSingle(Context context) {
        super(context);
    }

    public GPUImageViewSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        setImageBitmap(bitmap);
    }

    public void setFilter(ColorMatrix filter) {
        this.filter = filter;
        // A null matrix clears the view's colour filter and shows the unfiltered picture.
        setColorFilter(filter == null ? null : new ColorMatrixColorFilter(filter));
    }

    /** The picture with the current filter applied, at the picture's own size. */
    public Bitmap captureBitmap() throws InterruptedException {
        if (image == null) {
            throw new InterruptedException("no image");
        }
        // The output is ARGB_8888 at the source size, so a 1080x720 image gives a 1080x720 capture
        // however the view scales it.
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (filter != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(filter));
        }
        new Canvas(out).drawBitmap(image, 0, 0, paint);
        return out;
    }
}
