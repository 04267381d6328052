package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the uCrop library's crop view (com.yalantis.ucrop, not served by any registry
 * here). The crop area is the largest centred rectangle of the target aspect ratio; cropping
 * writes that part of the picture to the output Uri.
 */
public class GestureCropImageView extends TransformImageView {

    private float targetAspectRatio = 1f;
    private boolean rotateEnabled = true;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio > 0 ? ratio : 1f;
    }

    /** The whole crop area stays covered: the picture is shown centre-cropped. */
    public void setImageToWrapCropBounds() {
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void cancelAllAnimations() {
        clearAnimation();
    }

    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        if (bitmap == null || outputUri == null) {
            callback.onCropFailure(new IllegalStateException("no image loaded"));
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = Math.round(w / targetAspectRatio);
        if (cropH > h) {
            cropH = h;
            cropW = Math.round(h * targetAspectRatio);
        }
        int x = (w - cropW) / 2;
        int y = (h - cropH) / 2;
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, cropW, cropH);
        File out = new File(outputUri.getPath());
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (OutputStream stream = new FileOutputStream(out)) {
            cropped.compress(format, quality, stream);
        } catch (IOException e) {
            callback.onCropFailure(e);
            return;
        }
        callback.onBitmapCropped(outputUri, x, y);
    }
}
