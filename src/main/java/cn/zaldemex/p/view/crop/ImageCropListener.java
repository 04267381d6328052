/*
 * Receives one cropped image in four forms at once: absolute path, file Uri, decoded bitmap and
 * the file itself.
 */
package cn.zaldemex.p.view.crop;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * 裁剪完成回调
 */
public interface ImageCropListener {

    void onCropped(String croppedImagePath, Uri resultUri, Bitmap bitmap, File croppedFile);
}
