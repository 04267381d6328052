package org.lasque.tusdk.core.utils.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stand-in for the TuSDK photo SDK's bitmap helper (not served by any registry here): an oval of
 * one colour on a transparent bitmap.
 */
public class BitmapHelper {

    public static Bitmap createOvalImage(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawOval(0, 0, width, height, paint);
        return bitmap;
    }
}
