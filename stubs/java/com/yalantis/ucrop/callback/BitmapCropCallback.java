package com.yalantis.ucrop.callback;

import android.net.Uri;

/**
 * Stand-in for the uCrop library's crop result callback (com.yalantis.ucrop, not served by any
 * registry here).
 */
public interface BitmapCropCallback {

    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY);

    void onCropFailure(Throwable t);
}
